/*
 * Shows the chosen columns of a source GO table as a parallel-coordinates display, and lists the
 * records brushed there in a second tab. The constructor builds the model with makeModel from the
 * wizard answers and from the XYCoordinate pair of source table and GobuFrame, then wires the
 * buttons and listeners. Opening the second tab calls updateSelected, which rebuilds rows from
 * each brushed record's axis values and text label. From that table the user can save rows as
 * tab-separated text, open a DAG of the selected GO ids, or double-click to move the GobuFrame's
 * left tree to a term. The answer map must hold a Boolean under index:i for every source column
 * and under display:selected.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.dataproc.DefaultTokenPreprocessor;
import bio301.fileutil.FileUtilMisc;
import bio301.goutil.gobu.GlobalSetting;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.goutil.gobu.GobuTreeUtility;
import bio301.graphics.gui.ParallelDisplayPanel;
import bio301.graphics.gui.SimpleParallelSpaceModel;
import bio301.graphics.gui.SortableTable2;
import bio301.misc.XYCoordinate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PDPFrame extends JFrame {
    /**
     * Parallel-coordinates panel; its brushed set of record indices is what updateSelected turns
     * into table rows.
     */
    private ParallelDisplayPanel pdp;
    /**
     * Table of brushed records, limited to the chosen source columns in source-column order and
     * rebuilt each time its tab is opened.
     */
    private SortableTable2 selected;
    private JTabbedPane tabbedPane;
    /**
     * Main window whose go tree and left JTree are used for navigation, and which DAGDrawer
     * receives.
     */
    private GobuFrame gobuFrame;

    public PDPFrame(Map ansMap, Object refObj) {
        super("Parallel Display");
        //cast from Object
        this.gobuFrame = (GobuFrame) ((XYCoordinate) refObj).objY;

        //dispose it when closed
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        //parallel display tab
        JPanel pdpPanel = new JPanel();
        pdpPanel.setLayout(new BorderLayout());

        //top control panel of the parallel display tab
        JPanel pdpControlPanel = new JPanel();
        pdpControlPanel.setLayout(new FlowLayout());
        JButton pdpSetButton = new JButton("Selection manipulation");
        JButton pdpOrderButton = new JButton("Axis operation");
        JButton pdpResetButton = new JButton("Reset");
        final JCheckBox pdpAxisToolTip = new JCheckBox("Axis tooltip");
        pdpAxisToolTip.setSelected(true);
        final JCheckBox pdpRecToolTip = new JCheckBox("Record tooltip");
        pdpRecToolTip.setSelected(true);
        pdpControlPanel.add(pdpSetButton);
        pdpControlPanel.add(pdpOrderButton);
        pdpControlPanel.add(pdpResetButton);
        pdpControlPanel.add(pdpAxisToolTip);
        pdpControlPanel.add(pdpRecToolTip);
        pdpPanel.add(pdpControlPanel, BorderLayout.NORTH);

        //center
        pdp = new ParallelDisplayPanel();
        pdp.setFrameOwner(this);
        pdp.setAxisPosTipEnabled(true);
        pdp.setRecordLabelTipEnabled(true);
        pdpPanel.add(pdp, BorderLayout.CENTER);

        //get model into pdp
        SimpleParallelSpaceModel pdpModel = makeModel(ansMap, refObj);
        pdp.setModel(pdpModel);

        //selected tab
        JPanel selectedPanel = new JPanel();
        selectedPanel.setLayout(new BorderLayout());

        //top control panel of the selected tab (save, save selected, dag view)
        JPanel selectedControlPanel = new JPanel();
        selectedControlPanel.setLayout(new FlowLayout());
        JButton selectedSaveAllButton = new JButton("Save");
        JButton selectedSaveSelectedButton = new JButton("Save selected");
        JButton selectedDagButton = new JButton("DAG View");
        selectedPanel.add(selectedControlPanel, BorderLayout.NORTH);
        selectedControlPanel.add(selectedSaveAllButton);
        selectedControlPanel.add(selectedSaveSelectedButton);
        selectedControlPanel.add(selectedDagButton);

        //center (selected)
        SortableTable2 srcTable = (SortableTable2) ((XYCoordinate) refObj).objX;
        // Columns 0 and 1 get a double-click hint in their tooltip because
        // selectedDoubleClick_actionPerformed reacts only to those two columns.
        selected = new SortableTable2(selectedColumnNames(ansMap, srcTable.getColumnNames())) {
            public String getToolTipText(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                int x = table.rowAtPoint(e.getPoint());
                int y = table.columnAtPoint(e.getPoint());
                Object item = table.getModel().getValueAt(x, y);

                if (y == 0 || y == 1)
                    return "<html>" + item.toString() + "<br>Double click to goto</html>";
                else
                    return item.toString();
            }
        };
        selected.setCellSelectionEnabled(false);
        selected.setRowSelectionAllowed(true);
        selected.getTableHeader().setReorderingAllowed(false);
        selected.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scrollPane = new JScrollPane(selected);
        selectedPanel.add(scrollPane, BorderLayout.CENTER);

        //add 2 panes to frame
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("parallel display", pdpPanel);
        tabbedPane.addTab("selected", selectedPanel);

        //Finish
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(tabbedPane);
        this.setSize(600, 400);

        //add listeners related to pdp
        pdpOrderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                pdp.getAxisOrderDialog().setVisible(true);
            }
        });

        pdpSetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                pdp.getSelectionDialog().setVisible(true);
            }
        });

        pdpResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Re-applies the panel's current model instead of building a new one, so the
                // records and axes stay those made by makeModel.
                pdp.setModel(pdp.getModel());
            }
        });

        //listener related to whether selected is to be updated.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                // The selected table is rebuilt only when its tab becomes visible, so it shows the
                // brushing as it stands at that moment rather than following it live.
                if (tabbedPane.getSelectedIndex() == tabbedPane.indexOfTab("selected"))
                    updateSelected();
            }
        });

        //selected listener, for double clicking
        selected.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    selectedDoubleClick_actionPerformed(e);
                }
            }
        });

        //selected listener, to save all
        selectedSaveAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                save(false);
            }
        });

        //selected listener, to save selected
        selectedSaveSelectedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                save(true);
            }
        });

        //listener about dag
        selectedDagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                DAG_actionPerformed();
            }
        });

        pdpAxisToolTip.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                pdp.setAxisPosTipEnabled(pdpAxisToolTip.isSelected());
            }
        });

        pdpRecToolTip.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                pdp.setRecordLabelTipEnabled(pdpRecToolTip.isSelected());
            }
        });

        //position the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        // Clamping the 600x400 size to the screen before centring keeps the computed window origin
        // from going negative on a small screen.
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        this.setVisible(true);
    }

    /**
     * Keeps the source column names whose index:i answer is true, in source-column order; e.g.
     * names [A,B,C,D] with index:2 false give [A,B,D]. Every i from 0 to length-1 needs a Boolean
     * entry, because the value is unboxed without a null check.
     */
    private String[] selectedColumnNames(Map ansMap, String[] srcColumnNames) {
        LinkedList nameList = new LinkedList();
        for (int i = 0; i < srcColumnNames.length; i++) {
            String key = "index:" + i;
            Boolean value = (Boolean) ansMap.get(key);
            if (value.booleanValue())
                nameList.add(srcColumnNames[i]);
        }
        return (String[]) nameList.toArray(new String[nameList.size()]);
    }

    private void DAG_actionPerformed() {
        // Only tests whether any row is selected; the loop stops at the first hit, so numCnt ends
        // as 0 or 1.
        int numCnt = 0;
        JTable table = selected.getTable();
        for (int i = 0; i < table.getRowCount(); i++)
            if (table.isCellSelected(i, 0)) {
                numCnt++;
                break;
            }
        if (numCnt <= 0) {
            JOptionPane.showMessageDialog(this, "At least one row should be selected to generate DAG", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Column 1 holds the GO id, the same column the double-click reads, so the DAG is drawn
        // from the ids of every selected row.
        ArrayList SelectedGOIDs = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++)
            if (table.isCellSelected(i, 0))
                SelectedGOIDs.add(table.getValueAt(i, 1));
        new DAGDrawer(SelectedGOIDs.toArray(), gobuFrame);
    }

    /**
     * @param selectedOnly: If true, only selected rows are saved;
     *                      Otherwise, all the rows are saved.
     */
    private void save(boolean selectedOnly) {
        // Writes a header line and then rows as tab-separated text with CRLF line ends; e.g.
        // columns GO term, GOID and p give the header "GO term\tGOID\tp\r\n".
        File dataFile = null;
        JFileChooser fc = new JFileChooser(GlobalSetting.currentDir);
        FileFilter excelFilter = FileUtilMisc.simpleFileFilter("xls", "Excel files");
        fc.setFileFilter(excelFilter);
        int returnVal = fc.showSaveDialog(null);

        if (returnVal != JFileChooser.APPROVE_OPTION)
            return;

        dataFile = fc.getSelectedFile();
        String filePath = dataFile.getPath();
        // The .xls suffix is added only while the Excel filter is the active one and the chosen
        // name is not already accepted by it, so "out" becomes "out.xls" but "out.xls" stays as it
        // is.
        if (fc.getFileFilter().equals(excelFilter)) {
            if (!excelFilter.accept(new File(filePath)))
                filePath += ".xls";
        }

        try {
            String line = null;
            String LB = "\r\n";
            // The size of the table's row data decides both the empty-file case and how many rows
            // are scanned.
            ArrayList data = selected.getTableRowData();
            int rows = data.size();

            FileWriter fw = new FileWriter(filePath);
            BufferedWriter bw = new BufferedWriter(fw);
            // With no rows the file is still created, but left empty without even the header line.
            if (rows == 0) {
                bw.close();
                return;
            }
            // The column count comes from the first row's data, and every row is written with that
            // width.
            int columns = ((ArrayList) data.get(0)).size();

            String[] ColumnNames = selected.getColumnNames();
            line = "";
            int i, j;
            // The loop leaves i on the last column name, so that name is followed by the line
            // break instead of a tab.
            for (i = 0; i < ColumnNames.length - 1; i++)
                line += ColumnNames[i] + "\t";
            line += ColumnNames[i] + LB;
            bw.write(line);
            for (i = 0; i < rows; i++) {
                // In selected-only mode a row is written when its first cell is selected; the
                // inner loop stops at columns-2 so the last value ends with the line break.
                if (!selectedOnly || selected.isCellSelected(i, 0)) {
                    line = "";
                    for (j = 0; j <= columns - 2; j++) {
                        line += selected.getValueAtTableSorter(i, j) + "\t";
                    }
                    line = line + selected.getValueAtTableSorter(i, j) + LB;
                    bw.write(line);
                }
            }
            bw.close();
            fw.close();
        } catch (Exception ee) {
            ee.printStackTrace();
            JOptionPane.showMessageDialog(this, "Could not save the table: " + ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void selectedDoubleClick_actionPerformed(MouseEvent e) {
        int x, y;
        // Whichever of the first two columns is clicked, the id is read from column 1 of that row.
        if ((y = selected.columnAtPoint(e.getPoint())) <= 1) {
            //it is clicking on "go term" or "goid"column
            //update gobu gotree panel
            x = selected.rowAtPoint(e.getPoint());
            Object goid = selected.getValueAtTableSorter(x, 1);
            updateGobuGoTree(goid.toString());
        }
    }

    //helper method, to update the gobu go tree.
    private void updateGobuGoTree(String goid) {
        DefaultMutableTreeNode node = null;
        GoTree goTree = gobuFrame.goTree;
        DefaultTokenPreprocessor dtpproc = new DefaultTokenPreprocessor(":", 2, false);
        // The id string is preprocessed into the integer key of the go tree's hashtable, which
        // maps to a set of GoNodes; only the first node of that set is used.
        Set goSet = (Set) goTree.getHashtable().get(new Integer(dtpproc.preprocess(goid)));
        if (goSet != null) {
            for (Iterator iterator = goSet.iterator(); iterator.hasNext(); ) {
                node = (DefaultMutableTreeNode) ((GoNode) iterator.next()).getHostObject();
                break;
            }
        } else {
            // An id missing from the hashtable falls back to the tree root, which is selected,
            // scrolled to and shown right away.
            node = goTree.getTreeRoot();
            gobuFrame.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
            gobuFrame.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
            gobuFrame.setVisible(true);
        }
        // The node is mapped through its path string onto the node with the same path under the
        // left JTree's current model root, so the selection targets a node the tree displays; a
        // null result leaves the selection unchanged.
        node = GobuTreeUtility.getNodeFromPathString((DefaultMutableTreeNode) gobuFrame.jTreeLeft.getModel().getRoot(), GobuTreeUtility.getPathString(node));
        if (node != null) {
            gobuFrame.jTreeLeft.setSelectionPath(new TreePath(node.getPath()));
            gobuFrame.jTreeLeft.scrollPathToVisible(new TreePath(node.getPath()));
            gobuFrame.setVisible(true);
        }
    }

    private void updateSelected() {
        //clean from previous selection
        selected.clearTable();
        selected.sorterReset();

        // The brushed set holds Integer record indices into the panel's model.
        Set pdpSelected = pdp.getBrushedSet();
        String[] columns = selected.getColumnNames();
        for (Iterator it = pdpSelected.iterator(); it.hasNext(); ) {
            int idx = ((Integer) it.next()).intValue();
            String pdpLabel = pdp.getModel().getRecordLabel(idx);
            float[] vals = pdp.getModel().getValues(idx);
            LinkedList rowList = new LinkedList();
            // i walks the table columns while j walks the numeric values: a column whose "name: "
            // line appears in the label takes that text, any other takes vals[j]. E.g. columns
            // [A,B,C] with label "A: x\nC: z" and vals [0.5] give the row [x, 0.5, z]. This lines
            // up only while the axes keep the same relative order as the table's numeric columns.
            for (int i = 0, j = 0; i < columns.length; i++) {
                // Records built without text columns have a null label, which is read as empty, so
                // every column falls through to the numeric values.
                StringTokenizer st = new StringTokenizer(pdpLabel == null ? "" : pdpLabel, "\n");
                boolean found = false;
                while (st.hasMoreTokens()) {
                    String tmpStr = st.nextToken();
                    if (tmpStr.startsWith(columns[i] + ": ")) {
                        rowList.add(tmpStr.substring((columns[i] + ": ").length()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    //not a text column: take the next numeric value
                    rowList.add(new Float(vals[j]));
                    j++;
                }
            }
            Object[] row = rowList.toArray();
            selected.addRowData(row);
        }

        selected.updateUI();
    }

    /**
     * Each chosen column is sorted into numeric or text in the order the answer map's keys are
     * iterated, and that order becomes the axis order.
     */
    private SimpleParallelSpaceModel makeModel(Map ansMap, Object refObj) {
        SortableTable2 srcTable = (SortableTable2) ((XYCoordinate) refObj).objX;
        LinkedList labels = new LinkedList();
        LinkedList numIndices = new LinkedList();
        LinkedList strIndices = new LinkedList();

        //Filter useful column names
        String[] srcLabels = srcTable.getColumnNames();
        for (Iterator it = ansMap.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            if (!key.startsWith("index:"))
                continue;
            Boolean value = (Boolean) ansMap.get(key);
            if (!value.booleanValue())
                continue;
            //numeric columns become axes, the others go into the record label
            int idx = Integer.parseInt(key.substring("index:".length()));
            // The type is judged from row 0 of the source table, so the table needs at least one
            // row, and every later row's value in a numeric column is cast to Number.
            if (srcTable.getValueAtTableSorter(0, idx) instanceof Number) {
                labels.add(srcLabels[idx]);
                numIndices.add(new Integer(idx));
            } else {
                strIndices.add(new Integer(idx));
            }
        }
        SimpleParallelSpaceModel model = new SimpleParallelSpaceModel(labels.size());
        model.setAxisLabels((String[]) labels.toArray(new String[labels.size()]));

        //load data into model
        boolean selectedOnly = ((Boolean) ansMap.get("display:selected")).booleanValue();
        for (int i = 0; i < srcTable.getRowCount(); i++) {
            if (selectedOnly && !srcTable.isCellSelected(i, 0))
                continue;

            // curVal follows numIndices order, so value j belongs to axis label j.
            float[] curVal = new float[labels.size()];
            int j = 0;
            for (Iterator it = numIndices.iterator(); it.hasNext(); ) {
                int idx = ((Integer) it.next()).intValue();
                curVal[j] = ((Number) srcTable.getValueAtTableSorter(i, idx)).floatValue();
                j++;
            }
            String label = null;
            for (Iterator it = strIndices.iterator(); it.hasNext(); ) {
                int idx = ((Integer) it.next()).intValue();
                // Lines are joined with "\n"; e.g. text columns GO term and GOID give "GO term:
                // t\nGOID: id", the format updateSelected parses back. With no text columns the
                // label stays null.
                if (label == null)
                    label = srcLabels[idx] + ": " + srcTable.getValueAtTableSorter(i, idx);
                else
                    label = label + "\n" + srcLabels[idx] + ": " + srcTable.getValueAtTableSorter(i, idx);
            }
            model.addRecord(curVal, label);
        }

        return model;
    }

}
