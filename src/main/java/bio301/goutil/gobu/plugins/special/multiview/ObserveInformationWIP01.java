/*
 * Wizard page offering one check box per subset name taken from the shared XYCoordinate, all
 * unchecked by default, plus a button that flips every box. Each box is stored in controlSymbolMap
 * under "observe:subSet:" plus its name. Next is enabled only while at least one box is checked,
 * and it leads to ObserveInformationWIP02.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;
import bio301.misc.XYCoordinate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ObserveInformationWIP01 extends GOListingWipBasic {
    
    /**
     * Kept as a field so both the invert button and isEnable can reach the boxes built in
     * wipSetup.
     */
    private JCheckBox[] subSetCheckBoxes;
    
    public ObserveInformationWIP01(String title, Map ansMap, Object refObj) {
        super(title,ansMap,refObj);
    }
    
    public void wipSetup(Object refObj) {
        
        this.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        
        
        // objX holds the lower-cased subset names collected by MultiViewLauncher; each element is
        // cast to String below.
        List subSetList=(List) ((XYCoordinate) refObj).objX;
        
        JLabel label01=new JLabel("Select subsets you want to observe:");
        this.add(label01);
        
        final JButton invertSelection=new JButton("invert selection");
        this.add(invertSelection);
        
        
        
        JPanel subSetPanel=new JPanel();
        subSetPanel.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
        subSetPanel.setLayout(new BoxLayout(subSetPanel,BoxLayout.Y_AXIS));
        subSetCheckBoxes=new JCheckBox[subSetList.size()];
        int i=0;
        // i advances together with the iterator, so each name fills the matching array slot; two
        // equal names would get the same answer key.
        for (Iterator iterator=subSetList.iterator();iterator.hasNext(); i++) {
            String subSetString=(String) iterator.next();
            subSetCheckBoxes[i]=new JCheckBox( subSetString);
            subSetPanel.add(subSetCheckBoxes[i]);
            controlSymbolMap.put(subSetCheckBoxes[i],"observe:subSet:"+subSetString);
            controlDefaultMap.put(subSetCheckBoxes[i],new Boolean(false));
        }
        this.add(subSetPanel);
        
        invertSelection.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent actionEvent) {
                for (int i=0;i<subSetCheckBoxes.length;i++) {
                    JCheckBox jcb=subSetCheckBoxes[i];
                    jcb.setSelected(!jcb.isSelected());
                }
            }
            
        });
        
    }
    
    public boolean isEnable(String key) {
        boolean isEnable=false;
        
        // ORs the state of every box; with an empty subset list the array is empty, so next stays
        // disabled.
        if (key.equals(SimpleWizard.nextStr)) {
            boolean ans=false;
            for (int i=0;i<subSetCheckBoxes.length;i++) {
                ans=ans||subSetCheckBoxes[i].isSelected();
            }
            isEnable=ans; // there must be selections before next button is appeared
        } else if (key.equals(SimpleWizard.finishStr)) {
            isEnable=false; // confiusing end point
        } else {
            isEnable=true;
        }
        
        return(isEnable);
    }
    
    public WizardInsidePanel getNextWIP() {
        return (new ObserveInformationWIP02(title,ansMap,refObj));
    }
    
}
