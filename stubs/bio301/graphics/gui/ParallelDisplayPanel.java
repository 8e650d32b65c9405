// Stand-in for the maker's library class bio301.graphics.gui.ParallelDisplayPanel: parallel
// coordinates, one vertical axis a model axis and one polyline a record. Dragging along an axis
// brushes the records whose value there lies in the dragged range.
package bio301.graphics.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class ParallelDisplayPanel extends JPanel {
    private static final int MARGIN = 40;
    private SimpleParallelSpaceModel model;
    private int[] axisOrder = new int[0]; // position to model axis
    private final TreeSet<Integer> brushed = new TreeSet<>();
    private boolean axisPosTip, recordLabelTip;
    private JFrame frameOwner;
    private JDialog selectionDialog, axisOrderDialog;
    private final DefaultListModel<String> axisList = new DefaultListModel<>();
    private int dragPosition = -1, dragStartY, dragEndY;

    public ParallelDisplayPanel() {
        setBackground(Color.WHITE);
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter brushing = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragPosition = positionAt(e.getX());
                dragStartY = dragEndY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                if (dragPosition >= 0) {
                    dragEndY = e.getY();
                    brush(dragPosition, Math.min(dragStartY, dragEndY), Math.max(dragStartY, dragEndY));
                }
            }

            public void mouseReleased(MouseEvent e) {
                dragPosition = -1;
                repaint();
            }
        };
        addMouseListener(brushing);
        addMouseMotionListener(brushing);
    }

    /** Shows model afresh: nothing brushed, axes in model order. */
    public void setModel(SimpleParallelSpaceModel model) {
        this.model = model;
        brushed.clear();
        axisOrder = new int[model.getAxisCount()];
        for (int i = 0; i < axisOrder.length; i++) {
            axisOrder[i] = i;
        }
        updateAxisList();
        repaint();
    }

    public SimpleParallelSpaceModel getModel() {
        return model;
    }

    /** The brushed records' indices (Integer). */
    public Set getBrushedSet() {
        return new TreeSet<>(brushed);
    }

    public void setAxisPosTipEnabled(boolean enabled) {
        axisPosTip = enabled;
    }

    public void setRecordLabelTipEnabled(boolean enabled) {
        recordLabelTip = enabled;
    }

    public void setFrameOwner(JFrame frame) {
        frameOwner = frame;
    }

    private int axisX(int position) {
        int width = getWidth() - 2 * MARGIN;
        return axisOrder.length < 2 ? getWidth() / 2 : MARGIN + position * width / (axisOrder.length - 1);
    }

    private int valueY(int axis, float value) {
        float min = model.getMin(axis), max = model.getMax(axis);
        float share = max > min ? (value - min) / (max - min) : 0.5f;
        return getHeight() - MARGIN - Math.round(share * (getHeight() - 2 * MARGIN));
    }

    private float valueAt(int axis, int y) {
        float min = model.getMin(axis), max = model.getMax(axis);
        return min + (max - min) * (getHeight() - MARGIN - y) / (float) (getHeight() - 2 * MARGIN);
    }

    /** The position of the axis within 6 pixels of x, or -1. */
    private int positionAt(int x) {
        for (int p = 0; p < axisOrder.length; p++) {
            if (Math.abs(axisX(p) - x) <= 6) {
                return p;
            }
        }
        return -1;
    }

    private void brush(int position, int top, int bottom) {
        brushed.clear();
        int axis = axisOrder[position];
        for (int r = 0; r < model.getRecordCount(); r++) {
            int y = valueY(axis, model.getValues(r)[axis]);
            if (top <= y && y <= bottom) {
                brushed.add(r);
            }
        }
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (model == null) {
            return;
        }
        for (int r = 0; r < model.getRecordCount(); r++) {
            if (!brushed.contains(r)) {
                drawRecord(g, r, Color.LIGHT_GRAY);
            }
        }
        for (int r : brushed) {
            drawRecord(g, r, Color.RED);
        }
        g.setColor(Color.BLACK);
        for (int p = 0; p < axisOrder.length; p++) {
            int axis = axisOrder[p], x = axisX(p);
            g.drawLine(x, MARGIN, x, getHeight() - MARGIN);
            g.drawString(model.getAxisLabel(axis), x - 20, MARGIN - 20);
            g.drawString(String.valueOf(model.getMax(axis)), x + 3, MARGIN);
            g.drawString(String.valueOf(model.getMin(axis)), x + 3, getHeight() - MARGIN + 12);
        }
        if (dragPosition >= 0) {
            g.setColor(Color.BLUE);
            g.drawRect(axisX(dragPosition) - 6, Math.min(dragStartY, dragEndY), 12, Math.abs(dragEndY - dragStartY));
        }
    }

    private void drawRecord(Graphics g, int r, Color color) {
        g.setColor(color);
        float[] v = model.getValues(r);
        for (int p = 1; p < axisOrder.length; p++) {
            g.drawLine(axisX(p - 1), valueY(axisOrder[p - 1], v[axisOrder[p - 1]]), axisX(p), valueY(axisOrder[p], v[axisOrder[p]]));
        }
    }

    public String getToolTipText(MouseEvent e) {
        if (model == null) {
            return null;
        }
        int position = positionAt(e.getX());
        if (axisPosTip && position >= 0) {
            int axis = axisOrder[position];
            return model.getAxisLabel(axis) + ": " + valueAt(axis, e.getY());
        }
        for (int p = 1; recordLabelTip && p < axisOrder.length; p++) {
            int x0 = axisX(p - 1), x1 = axisX(p);
            if (x0 <= e.getX() && e.getX() <= x1) {
                for (int r = 0; r < model.getRecordCount(); r++) {
                    float[] v = model.getValues(r);
                    int y0 = valueY(axisOrder[p - 1], v[axisOrder[p - 1]]), y1 = valueY(axisOrder[p], v[axisOrder[p]]);
                    if (Math.abs(y0 + (y1 - y0) * (e.getX() - x0) / Math.max(1, x1 - x0) - e.getY()) <= 3) {
                        String label = model.getRecordLabel(r);
                        return "<html>" + (label == null ? "record " + r : label.replace("\n", "<br>")) + "</html>";
                    }
                }
            }
        }
        return null;
    }

    /** A dialog to select all, clear or invert the brushed records. */
    public JDialog getSelectionDialog() {
        if (selectionDialog == null) {
            selectionDialog = new JDialog(frameOwner, "Selection manipulation");
            JButton all = new JButton("Select all"), clear = new JButton("Clear"), invert = new JButton("Invert");
            all.addActionListener(e -> changeBrushed(true, false));
            clear.addActionListener(e -> changeBrushed(false, false));
            invert.addActionListener(e -> changeBrushed(false, true));
            selectionDialog.getContentPane().setLayout(new java.awt.FlowLayout());
            selectionDialog.getContentPane().add(all);
            selectionDialog.getContentPane().add(clear);
            selectionDialog.getContentPane().add(invert);
            selectionDialog.pack();
        }
        return selectionDialog;
    }

    private void changeBrushed(boolean all, boolean invert) {
        TreeSet<Integer> before = new TreeSet<>(brushed);
        brushed.clear();
        for (int r = 0; r < model.getRecordCount(); r++) {
            if (all || (invert && !before.contains(r))) {
                brushed.add(r);
            }
        }
        repaint();
    }

    /** A dialog to move an axis left or right. */
    public JDialog getAxisOrderDialog() {
        if (axisOrderDialog == null) {
            axisOrderDialog = new JDialog(frameOwner, "Axis operation");
            final JList<String> list = new JList<>(axisList);
            JButton left = new JButton("Move left"), right = new JButton("Move right");
            left.addActionListener(e -> list.setSelectedIndex(moveAxis(list.getSelectedIndex(), -1)));
            right.addActionListener(e -> list.setSelectedIndex(moveAxis(list.getSelectedIndex(), 1)));
            JPanel buttons = new JPanel();
            buttons.add(left);
            buttons.add(right);
            axisOrderDialog.getContentPane().add(list, BorderLayout.CENTER);
            axisOrderDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            axisOrderDialog.pack();
        }
        return axisOrderDialog;
    }

    /** Swaps the axis at position with its neighbour by step; gives the axis's new position. */
    private int moveAxis(int position, int step) {
        int other = position + step;
        if (position < 0 || other < 0 || other >= axisOrder.length) {
            return position;
        }
        int axis = axisOrder[position];
        axisOrder[position] = axisOrder[other];
        axisOrder[other] = axis;
        updateAxisList();
        repaint();
        return other;
    }

    private void updateAxisList() {
        axisList.clear();
        for (int axis : axisOrder) {
            axisList.addElement(model.getAxisLabel(axis));
        }
    }
}
