/*
 * Plugin behind the MultiView menu entry. On launch it collects the lower-cased names of the user
 * tree's top-level nodes. It then opens a SimpleWizard starting at the description page, passing
 * an empty answer map and an XYCoordinate holding those names and the host frame.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.goutil.gobu.UserNode;
import bio301.goutil.gobu.UserTree;
import bio301.goutil.gobu.plugin.GobuPlugin01Adapter;
import bio301.graphics.gui.SimpleWizard;
import bio301.misc.XYCoordinate;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class MultiViewLauncher extends GobuPlugin01Adapter {

    public MultiViewLauncher() {
        super();
        preDisplaySetup();
        this.menuName="MultiView";
    }
    
    /**
     * Switches Swing to the platform look and feel before any wizard is built; a failure only
     * prints the stack trace.
     */
    private void preDisplaySetup() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public void menuLaunch(){
        UserTree userTree=gobuFrame.userTree;
        LinkedList subSetList=new LinkedList();
        
        // Only direct children of the root are read; each becomes one subset name that
        // ObserveInformationWIP01 later reads from XYCoordinate.objX.
        for (int i=0; i< userTree.getTreeRoot().getChildCount();i++) {
            DefaultMutableTreeNode node=(DefaultMutableTreeNode) userTree.getTreeRoot().getChildAt(i);
            subSetList.add(((UserNode) node.getUserObject()).getNodeName().toLowerCase());
        }
        
        new SimpleWizard(new MvDiscriptionWIP("MultiView wizard",new LinkedHashMap(),new XYCoordinate(subSetList,gobuFrame)), gobuFrame);
    }
}
