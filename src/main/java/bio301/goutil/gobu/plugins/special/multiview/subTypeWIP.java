/*
 * Builds a wizard page with one check box per child of the GO tree root, each labelled with that
 * child's term name. Each box is registered under "observe:subType:" plus its name, with a default
 * of true, in maps inherited from the base class. Next is enabled only while at least one box is
 * ticked, Finish is always disabled, and the following page is ObserveInformationWIP01.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GoTree;
import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;
import bio301.misc.XYCoordinate;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data observation WIP (select sub GO catalog)
 */
class subTypeWIP extends GOListingWipBasic
{
	/** Check boxes for sub catalogs */
	private JCheckBox subTypeCheckBoxes[];

	/**
	 * Creates WIP for selecting sub GO catalog
	 * @param title String containing title of WIP
	 * @param ansMap Map containing control & answers
	 * @param refObj Object contains references of tree
	 */
	public subTypeWIP(String title, Map ansMap, Object refObj)
	{
		super(title, ansMap, refObj);
	}
	
	public void wipSetup(Object refObj)
	{
		setBorder(BorderFactory.createLineBorder(this.getBackground(), 20));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JLabel label01 = new JLabel("Select GO sub-catalog you want to list:");
		add(label01);
		
		// Get tree references from the object reference
		GobuFrame gobuFrame = (GobuFrame)(((XYCoordinate)refObj).objY);
		GoTree goTree = gobuFrame.goTree;
		
		// Get the sub GO catalogs
		LinkedList subTypeList = new LinkedList();
		for (int i = 0; i < goTree.getTreeRoot().getChildCount(); i++)
		{
			// Every child of the root must carry a GoNode as its user object, or the cast below
			// fails.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)goTree.getTreeRoot().getChildAt(i);
			subTypeList.add(((GoNode)node.getUserObject()).termName);
		}
		
		JPanel subTypePanel = new JPanel();
		subTypePanel.setBorder(BorderFactory.createLineBorder(this.getBackground(), 20));
		subTypePanel.setLayout(new BoxLayout(subTypePanel, BoxLayout.Y_AXIS));
		// The array is sized from the collected names, so each index matches one name in list
		// order.
		subTypeCheckBoxes = new JCheckBox[subTypeList.size()];
		int i = 0;
		Iterator iterator = subTypeList.iterator();
		while (iterator.hasNext())
		{
			String subTypeString = (String)iterator.next();
			subTypeCheckBoxes[i] = new JCheckBox(subTypeString);
			subTypePanel.add(subTypeCheckBoxes[i]);
			controlSymbolMap.put(subTypeCheckBoxes[i], "observe:subType:" + subTypeString);
			controlDefaultMap.put(subTypeCheckBoxes[i], new Boolean(true));
			i++;
		}
		
		add(subTypePanel);
	}
	
	public boolean isEnable(String key)
	{
		if (key.equals(SimpleWizard.finishStr))
			return false;
		else if (key.equals(SimpleWizard.nextStr))
		{
			boolean check = false;
			// With no root children the array is empty, so Next stays disabled.
			for (int i=0; i < subTypeCheckBoxes.length; i++)
			{
				if (subTypeCheckBoxes[i].isSelected())
					check = true;
			}
			return check;
		}
		else 
			return true;
	}
	
	public WizardInsidePanel getNextWIP()
	{
		// Passes on the same title, answer map and reference object, so the next page records into
		// the same answers.
		return new ObserveInformationWIP01(title, ansMap, refObj);
	}
}
