/*
 * Second and last wizard page: lists each source column from index 2 on as a check box labelled
 * Number or String by the type of its first-row value, each registered under an index:i answer.
 * Columns 0 and 1 are forced on without boxes, and an invert button flips every box. Finish, which
 * opens PDPFrame through PdpWipBasic, is allowed once at least two numeric columns are chosen.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.SortableTable2;
import bio301.graphics.gui.WizardInsidePanel;
import bio301.misc.XYCoordinate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PdpWip02 extends PdpWipBasic {
    /**
     * Boxes in column order, kept so the invert button can flip all of them.
     */
    private LinkedList indexCheckBoxes;

    public PdpWip02(String title, Map ansMap, Object refObj) {
        super(title, ansMap, refObj);
    }

    public void wipSetup(Object refObj) {
        SortableTable2 stable = (SortableTable2) ((XYCoordinate) refObj).objX;

        this.setBorder(BorderFactory.createLineBorder(this.getBackground(), 20));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel label01 = new JLabel("Select indices you want to display:");
        this.add(label01);
        JButton invertSelection = new JButton("invert selection");
        this.add(invertSelection);
        JPanel subSetPanel = new JPanel();
        subSetPanel.setBorder(BorderFactory.createLineBorder(this.getBackground(), 20));
        subSetPanel.setLayout(new BoxLayout(subSetPanel, BoxLayout.Y_AXIS));
        //the first two columns are always displayed
        this.ansMap.put("index:0", new Boolean(true));
        this.ansMap.put("index:1", new Boolean(true));
        //add a check box for each remaining column
        String[] columnNames = stable.getColumnNames();
        indexCheckBoxes = new LinkedList();
        // Both branches register the box the same way and differ only in the label; the type comes
        // from row 0 of the sorted table, the same test makeModel uses to pick axes.
        for (int i = 2; i < columnNames.length; i++) {
            Object cell = stable.getValueAtTableSorter(0, i);
            if (cell instanceof Number) {
                String indexString = columnNames[i] + " (Number)";
                JCheckBox jcb = new JCheckBox(indexString);
                //need to save in a list.
                this.indexCheckBoxes.add(jcb);
                subSetPanel.add(jcb);
                //update map...it is not selected by default
                this.controlSymbolMap.put(jcb, "index:" + i);
                this.controlDefaultMap.put(jcb, new Boolean(false));

            } else {
                String indexString = columnNames[i] + " (String)";
                JCheckBox jcb = new JCheckBox(indexString);
                //need to save in a list.
                this.indexCheckBoxes.add(jcb);
                subSetPanel.add(jcb);
                //update map...it is not selected by default...no matter whether it is number or not...
                this.controlSymbolMap.put(jcb, "index:" + i);
                this.controlDefaultMap.put(jcb, new Boolean(false));
            }
        }
        this.add(subSetPanel);
        invertSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                for (Iterator iterator = indexCheckBoxes.iterator(); iterator.hasNext(); ) {
                    JCheckBox jcb = (JCheckBox) iterator.next();
                    jcb.setSelected(!jcb.isSelected());
                }
            }
        });
    }

    /**
     * Finish is enabled once at least two numeric indices are selected;
     * next is always disabled.
     */
    public boolean isEnable(String key) {
        SortableTable2 stable = (SortableTable2) ((XYCoordinate) this.refObj).objX;
        if (key.equals(SimpleWizard.finishStr)) {
            // Counts the index:i answers that are true and whose column has a Number in row 0;
            // columns 0 and 1 count too when numeric, since they are always true. Each counted
            // column becomes one axis, so two are required.
            int trueNumCnt = 0;
            for (int i = 0; i < stable.getColumnNames().length; i++) {
                String query = "index:" + i;
                if (ansMap.containsKey(query)) {
                    Boolean value = (Boolean) ansMap.get(query);
                    if (stable.getValueAtTableSorter(0, i) instanceof Number
                            && value.booleanValue()) {
                        trueNumCnt++;
                    }
                }//end if
            }//end for
            if (trueNumCnt >= 2)
                return true;
            else
                return false;
        } else if (key.equals(SimpleWizard.nextStr)) {
            return false;
        }
        return true;
    }

    public WizardInsidePanel getNextWIP() {
        // Returning null marks this as the last page, in line with next being disabled.
        return null;
    }
}
