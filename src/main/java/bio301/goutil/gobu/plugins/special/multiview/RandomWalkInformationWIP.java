/*
 * Builds a wizard page with two checkboxes that choose which random-walk values to list for the
 * "up" and "down" subsets. Each box is linked to its answer key ("randomwalk:prob" or
 * "randomwalk:percent") and to its default in the maps inherited from GOListingWipBasic. The page
 * is a final step, because next is disabled and no following page exists.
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

class RandomWalkInformationWIP extends GOListingWipBasic{

    public RandomWalkInformationWIP(String title, Map ansMap, Object refObj){
    	super(title,ansMap,refObj);
    }

    public void wipSetup(Object refObj){
    	// A line border in the panel's own background colour acts as a 20-pixel blank margin.
    	this.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
    	this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

    	JLabel label01 = new JLabel
    			("<html>There are \"up\" and \"down\" subsets, select random walk<br> information you want to list</html>");
    	JLabel label02 = new JLabel
    			("");
   		JCheckBox jcbProb = new JCheckBox("Random walk probability");
   		JCheckBox jcbPercent = new JCheckBox("up/down percentage");

    	this.add(label01); 
    	this.add(label02);
    	
   		JPanel subPanel = new JPanel();
   		subPanel.setBorder(BorderFactory.createLineBorder(this.getBackground(),20));
   		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
   	
   		subPanel.add(jcbProb);
   		subPanel.add(jcbPercent);

   		this.add(subPanel);
   		controlSymbolMap.put(jcbProb, "randomwalk:prob");
   		controlSymbolMap.put(jcbPercent, "randomwalk:percent");

   		controlDefaultMap.put(jcbProb, new Boolean(true));
   		controlDefaultMap.put(jcbPercent, new Boolean(false));


    }

    public boolean isEnable(String key ){
    
		// Next is disabled because getNextWIP returns null, so no further page exists to move to.
		if(key.equals(SimpleWizard.nextStr)) return false;
		else return true;
	}

    public WizardInsidePanel getNextWIP(){ return null; }

}
