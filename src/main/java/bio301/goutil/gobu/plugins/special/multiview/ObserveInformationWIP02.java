/*
 * Builds the last wizard step, where the user picks how to observe the chosen subsets: plain GO
 * term counts, or enrichment by binomial test, Fisher's exact test and/or the elim method with a
 * numeric threshold. wipSetup lays the controls out on a GridBag grid and registers each one in
 * controlSymbolMap with its answer key and in controlDefaultMap with its default. Change listeners
 * keep the enrichment sub-options in step with their parent boxes. isEnable then gates the Finish
 * button on the current selections.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;
import bio301.misc.XYCoordinate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fields are kept so the change listeners and isEnable can read the controls after wipSetup
 * returns.
 */
class ObserveInformationWIP02 extends GOListingWipBasic {
    private JCheckBox	jcbGoCnt;
    private JCheckBox	jcbGoEnriched;
    private JCheckBox	jcbGOEnrichedBinomial;
    private JCheckBox	jcbGOEnrichedFisherTest;
	private JCheckBox	jcbGOEnrichedElim;
	private JTextField	elimThresholdField;

    public ObserveInformationWIP02(String title, Map ansMap, Object refObj) {

        super(title, ansMap, refObj);
    }

    /**
     * refObj must be an XYCoordinate whose objX is the list of subset names, and ansMap must
     * already hold the Boolean answers for the "observe:subSet:" keys.
     */
    public void wipSetup(Object refObj) {
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        List subSetList = (List) ((XYCoordinate) refObj).objX;

        JLabel label01 = new JLabel("For these selected subsets, you want to observe:");
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        add(label01, c);

        jcbGoCnt = new JCheckBox("Their counts for given GO terms");
        c.gridy = 1;
        c.insets = new Insets(5, 20, 0, 0);
        add(jcbGoCnt, c);
        controlSymbolMap.put(jcbGoCnt, "observe:method:gocnt");
        controlDefaultMap.put(jcbGoCnt, new Boolean(false));

        // Becomes true when at least one subset other than "reference" was ticked on an earlier
        // step, for example "observe:subSet:A" = true.
        boolean subsetSelection = false;
        for (Iterator iterator = ansMap.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if(key.startsWith("observe:subSet:")){
				String subsetName = key.substring("observe:subSet:".length());
				if(!subsetName.equals("reference")){
					boolean value = ((Boolean) ansMap.get(key)).booleanValue();
					if(value){
						subsetSelection = true;
					}
				}
			}
		}

        jcbGoEnriched = new JCheckBox();
        c.gridy = 2;
        c.insets = new Insets(5, 20, 0, 0);
        add(jcbGoEnriched, c);
        // Enrichment compares selected subsets against the reference, so it needs both a
        // "reference" subset and some other selected subset.
        if (subSetList.contains("reference") && subsetSelection ) {
            jcbGoEnriched.setEnabled(true);
            jcbGoEnriched.setText("<html>Their enriched significance (enabled if subset <br>\"reference\" exists and non-reference sets selected)</html>");

        } else {
            jcbGoEnriched.setEnabled(false);
            jcbGoEnriched.setText("<html><body text=gray>Their enriched significance (enabled if subset <br>\"reference\" exists and non-reference sets selected)</body></html>");
        }
        controlSymbolMap.put(jcbGoEnriched, "observe:method:enriched");
        controlDefaultMap.put(jcbGoEnriched, new Boolean(false));

        jcbGOEnrichedBinomial = new JCheckBox("by binomial test");
        // A new checkbox starts unselected, so the three method boxes and the threshold controls
        // start disabled until the enrichment box is ticked.
        jcbGOEnrichedBinomial.setEnabled(jcbGoEnriched.isSelected());
        c.gridy = 3;
        c.insets = new Insets(0, 40, 0, 0);
        add(jcbGOEnrichedBinomial, c);
        controlSymbolMap.put(jcbGOEnrichedBinomial, "observe:method:binomial");
        controlDefaultMap.put(jcbGOEnrichedBinomial, new Boolean(false));

        jcbGOEnrichedFisherTest = new JCheckBox("by Fisher's exact test");
        jcbGOEnrichedFisherTest.setEnabled(jcbGoEnriched.isSelected());
        c.gridy = 4;
        c.insets = new Insets(0, 40, 0, 0);
        add(jcbGOEnrichedFisherTest, c);
        controlSymbolMap.put(jcbGOEnrichedFisherTest, "observe:method:fisher");
        controlDefaultMap.put(jcbGOEnrichedFisherTest, new Boolean(false));

        jcbGOEnrichedElim = new JCheckBox("by TopGO elim method (PMID:16606683)");
        jcbGOEnrichedElim.setEnabled(jcbGoEnriched.isSelected());
        c.gridy = 5;
        c.insets = new Insets(0, 40, 0, 0);
        add(jcbGOEnrichedElim, c);
        controlSymbolMap.put(jcbGOEnrichedElim, "observe:method:elim");
        controlDefaultMap.put(jcbGOEnrichedElim, new Boolean(false));

		final JLabel label02 = new JLabel("threshold parameter (>0):");
		// Declared final so the anonymous listeners below can update it.
		label02.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());

		c.gridy = 6;
        c.insets = new Insets(0, 60, 0, 0);
        add(label02, c);

        elimThresholdField = new JTextField();
        elimThresholdField.setText("0.01");
        elimThresholdField.setColumns(10);
        label02.setLabelFor(elimThresholdField);
        elimThresholdField.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());
        c.gridy = 7;
        c.insets = new Insets(0, 60, 0, 0);
        add(elimThresholdField, c);
        controlSymbolMap.put(elimThresholdField, "observe:methodParameter:elim");
        controlDefaultMap.put(elimThresholdField, "0.01");



        // Re-applies the enabling rules whenever the enrichment box changes. The threshold field
        // also depends on the elim box, hence the combined test.
        jcbGoEnriched.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                jcbGOEnrichedBinomial.setEnabled(jcbGoEnriched.isSelected());
                jcbGOEnrichedFisherTest.setEnabled(jcbGoEnriched.isSelected());
                jcbGOEnrichedElim.setEnabled(jcbGoEnriched.isSelected());
                elimThresholdField.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());
				label02.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());
            }
        });
        jcbGOEnrichedElim.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				elimThresholdField.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());
				label02.setEnabled(jcbGOEnrichedElim.isSelected() && jcbGoEnriched.isSelected());
			}
        });
    }

    /**
     * Finish needs either the count box, or enrichment with at least one usable method. Elim
     * counts as usable only when its threshold parses to a value above 0. Next is always refused
     * because this is the final page.
     */
    public boolean isEnable(String option) {

        if (option.equals(SimpleWizard.finishStr)) {
			double elimThreshold = 0;
			try{
				// Text that does not parse leaves the threshold at 0, so it is treated as invalid.
				// For example, "abc" or "-1" blocks Finish while elim is ticked.
				elimThreshold = Double.parseDouble(this.elimThresholdField.getText());
			}catch(NumberFormatException e){
			}
            if (!jcbGoCnt.isSelected() && !(jcbGoEnriched.isSelected() && (jcbGOEnrichedBinomial.isSelected() || jcbGOEnrichedFisherTest.isSelected()|| (jcbGOEnrichedElim.isSelected() && elimThreshold>0)))){
                return false;
            }
			// Even when binomial or Fisher is also chosen, a ticked elim box with a bad threshold
			// keeps Finish disabled.
			if(jcbGoEnriched.isSelected() && jcbGOEnrichedElim.isSelected() && !(elimThreshold>0)){
				return false;
			}
            return true;
        } else if (option.equals(SimpleWizard.nextStr)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns null because no step follows this one.
     */
    public WizardInsidePanel getNextWIP() {
        return null;
    }

}
