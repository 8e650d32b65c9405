/*
 * Wizard page that follows the MultiView description page and asks which GO term details to list.
 * wipSetup builds labelled check boxes and records each one in the inherited controlSymbolMap and
 * controlDefaultMap. Each box gets an answer key such as "goInfo:CFP" and an initial selected
 * state. isEnable keeps finish off, and getNextWIP passes the same title, answer map and reference
 * object on to subTypeWIP.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class GeneralInformationWIP extends GOListingWipBasic{
    
    public GeneralInformationWIP(String title, Map ansMap, Object refObj) {
        super(title,ansMap,refObj);
    }

    /**
     * Only the CFP and depth boxes are placed in the panel, and they sit inside a padded
     * sub-panel; all three boxes are still registered in the maps.
     */
    public void wipSetup(Object refObj) {
        setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        JLabel label01=new JLabel("Select GO term information you want to list");
        JLabel label02=new JLabel(""); // blank line
        JCheckBox jcbGOID=new JCheckBox("GOID");
        JCheckBox jcbCFP=new JCheckBox("<html>First level catalog: component (C), function (F),<br> and process (P).</html>");
        JCheckBox jcbDepth=new JCheckBox("GO term depth");
        
        add(label01);
        add(label02);
        JPanel subPanel=new JPanel();
        subPanel.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
        subPanel.setLayout(new BoxLayout(subPanel,BoxLayout.Y_AXIS));
        subPanel.add(jcbCFP);
        subPanel.add(jcbDepth);
        add(subPanel);
        
        controlSymbolMap.put(jcbGOID,"goInfo:GOID");
        controlSymbolMap.put(jcbCFP,"goInfo:CFP");
        controlSymbolMap.put(jcbDepth,"goInfo:Depth");
        controlDefaultMap.put(jcbGOID,new Boolean(true));
        controlDefaultMap.put(jcbCFP,new Boolean(true));
        controlDefaultMap.put(jcbDepth,new Boolean(false));
        
    }
    
    /**
     * Finish stays disabled here so the wizard cannot end on this page; every other button key,
     * next included, is enabled.
     */
    public boolean isEnable(String key) {
        boolean isEnable=false;
        
        if (key.equals(SimpleWizard.finishStr)) {
            isEnable=false; // confiusing end point
        } else {
            isEnable=true;
        }
        
        return(isEnable);
    }
    
    public WizardInsidePanel getNextWIP() {
        return (new subTypeWIP(title,ansMap,refObj));
    }
    
}
