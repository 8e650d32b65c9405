/*
 * First page of the MultiView wizard. It shows a fixed, read-only, word-wrapped explanation of the
 * table and its tools, registers no controls and leads to GeneralInformationWIP with the same
 * title, answer map and reference object.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTextArea;

class MvDiscriptionWIP extends GOListingWipBasic {
    
    public MvDiscriptionWIP(String title, Map ansMap, Object refObj) {
        super(title,ansMap,refObj);
    }
    
    public void wipSetup(Object refObj) {
        
        this.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        String text="This wazard will ask you a few questions then generate the MultiView table. In the MultiView table, rows are indexed by GO terms where each GO term is associated with enriched significance levels of your data. Enriched significance levels will lie between 0 and 1: close to 0 means the corresponding GO term is highly associated with your data, close to 1 means the GO term has less assocation with your data.\n\nYou could click (or <ctrl>-click) on column header to perform sorting (or compound-sorting) operations. Additionally, you could also launch directed acyclic graph (DAG) viewer or parallel coordinate viewer after selecting some interested GO terms.";
        // A non-editable JTextArea painted in the panel background is used so the long text wraps
        // at word boundaries.
        JTextArea label01=new JTextArea(text);
        label01.setLineWrap(true);
        label01.setWrapStyleWord(true);
        label01.setEditable(false);
        label01.setBackground(this.getBackground());
        
        this.add(label01);
        
        
    }
    
    /**
     * Only next and cancel are enabled; any other key, finish included, is disabled, so the wizard
     * cannot end on this page.
     */
    public boolean isEnable(String key) {
        boolean isEnable=false;
        
        if (key.equals(SimpleWizard.nextStr) || key.equals(SimpleWizard.cancelStr) ) {
            isEnable=true;
        } else {
            isEnable=false;
        }
        
        return(isEnable);
    }
    
    public WizardInsidePanel getNextWIP() {
        return (new GeneralInformationWIP(title,ansMap,refObj));
    }
    
}
