// Stand-in for the host program's main window, and the host example: main loads the GO and the
// user's subsets, shows the GO tree and offers the MultiView plug-in in a Plugins menu.
package bio301.goutil.gobu;

import bio301.goutil.gobu.plugin.GobuPlugin01Adapter;
import bio301.goutil.gobu.plugins.special.multiview.MultiViewLauncher;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class GobuFrame extends JFrame {
    public GoTree goTree;
    public UserTree userTree;
    public JTree jTreeLeft;
    public HelpFrame helpFrame = new HelpFrame();

    public GobuFrame(GoTree goTree, UserTree userTree) {
        super("GO browser");
        this.goTree = goTree;
        this.userTree = userTree;
        jTreeLeft = new JTree(goTree.getTreeRoot());
        getContentPane().add(new JScrollPane(jTreeLeft));
        setJMenuBar(new JMenuBar());
        getJMenuBar().add(new JMenu("Plugins"));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(400, 600);
    }

    /** Puts the plug-in's menuName as an item of the Plugins menu that calls its menuLaunch(). */
    public void addPlugin(GobuPlugin01Adapter plugin) {
        plugin.gobuFrame = this;
        JMenuItem item = new JMenuItem(plugin.menuName);
        item.addActionListener(e -> plugin.menuLaunch());
        getJMenuBar().getMenu(0).add(item);
    }

    /** Arguments: OBO file, annotation file, then one file a subset. */
    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: GobuFrame go.obo annotations.txt subset.txt...");
            System.exit(2);
        }
        GoTree goTree = new GoTree(new File(args[0]), new File(args[1]));
        File[] subsets = Arrays.stream(args, 2, args.length).map(File::new).toArray(File[]::new);
        UserTree userTree = new UserTree(subsets);
        new File(GlobalSetting.currentDir, GlobalSetting.pluginDir).mkdirs();
        SwingUtilities.invokeLater(() -> {
            GobuFrame frame = new GobuFrame(goTree, userTree);
            frame.addPlugin(new MultiViewLauncher());
            frame.setVisible(true);
        });
    }
}
