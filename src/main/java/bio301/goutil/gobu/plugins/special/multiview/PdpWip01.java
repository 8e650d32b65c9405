/*
 * First wizard page: chooses whether the display uses only the rows selected in the source table
 * or all rows. Two grouped check boxes are registered under display:selected and display:all, with
 * defaults taken from the source table's current selection. Next leads to the column page,
 * PdpWip02, which shares the same answer map and reference object.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.SortableTable2;
import bio301.graphics.gui.WizardInsidePanel;
import bio301.misc.XYCoordinate;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

class PdpWip01 extends PdpWipBasic {
    public PdpWip01(String title, Map ansMap, Object refObj) {
        super(title, ansMap, refObj);
    }

    public void wipSetup(Object refObj) {
        this.setBorder(BorderFactory.createLineBorder(this.getBackground(), 20));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel label01 = new JLabel("Select GO terms you want to display:");
        JLabel label02 = new JLabel("");
        JCheckBox jcbSelected = new JCheckBox("Selected");
        JCheckBox jcbAll = new JCheckBox("All");
        //add them into a group
        ButtonGroup group = new ButtonGroup();
        group.add(jcbSelected);
        group.add(jcbAll);
        //add them into this panel
        this.add(label01);
        this.add(label02);
        this.add(jcbSelected);
        this.add(jcbAll);

        //map update ..
        this.controlSymbolMap.put(jcbSelected, "display:selected");
        this.controlSymbolMap.put(jcbAll, "display:all");

        //preselect something
        SortableTable2 stable = (SortableTable2) ((XYCoordinate) refObj).objX;
        JTable table = stable.getTable();
        boolean selected = false;
        // Any row with its first cell selected makes "Selected" the default; with none, "Selected"
        // is disabled, so the choice is forced to all rows.
        for (int i = 0; i < table.getRowCount(); i++)
            if (table.isCellSelected(i, 0)) {
                selected = true;
            }
        if (selected) {
            jcbSelected.setSelected(true);
            jcbAll.setSelected(false);
            this.controlDefaultMap.put(jcbSelected, new Boolean(true));
            this.controlDefaultMap.put(jcbAll, new Boolean(false));
        } else {
            jcbAll.setSelected(true);
            jcbSelected.setEnabled(false);
            this.controlDefaultMap.put(jcbSelected, new Boolean(false));
            this.controlDefaultMap.put(jcbAll, new Boolean(true));
        }
    }

    /**
     * Only next is enabled on this page: finish and previous are off, so the column choice must
     * follow.
     */
    public boolean isEnable(String key) {
        if (key.equals(SimpleWizard.finishStr) || key.equals(SimpleWizard.previousStr)) {
            return false;
        }
        return true;
    }

    public WizardInsidePanel getNextWIP() {
        return new PdpWip02(this.title, this.ansMap, this.refObj);
    }
}
