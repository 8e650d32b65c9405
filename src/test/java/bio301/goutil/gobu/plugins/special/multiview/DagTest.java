/*
 * Drives the DAG View launched from a MultiView table over the sample data, checking the first-use
 * setup of the dot executable and the ini file that keeps its path. It also checks the nodes and
 * picture the drawer produces and the two save buttons. Before each test, openTable points
 * GlobalSetting.currentDir at a fresh temporary folder, creates the plug-in folder there, and
 * opens the host and its table window. After each test, closeWindows disposes every window and
 * puts currentDir back. Launches go through selectAndLaunch, which clicks later on the event
 * thread, so the test thread stays free to answer the dialogs and file choosers they raise.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import static bio301.goutil.gobu.plugins.special.multiview.Gui.button;
import static bio301.goutil.gobu.plugins.special.multiview.Gui.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bio301.goutil.gobu.GlobalSetting;
import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SortableTable2;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J8: Tools > Launch DAG View draws the selected terms' paths with dot. */
public class DagTest {
    /**
     * Resolved once when the class loads; without a dot on PATH the AssertionError from dotPath
     * fails class initialization, so no test in the class runs.
     */
    static final String DOT = dotPath();
    /**
     * The terms drawn in the first and last tests; the first test expects each among the drawer's
     * nodes and filled red in the picture.
     */
    static final String[] SELECTED = {"GO:0006281", "GO:0005739", "GO:0006096"};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    GobuFrame host;
    Window tableFrame;
    SortableTable2 table;
    /**
     * The GraphvizPlugin.ini under the temporary plug-in folder; tests read it to see which dot
     * path was stored, and write it to skip the setup prompt or, with a path that does not exist,
     * to force it.
     */
    File ini;

    /**
     * Walks the PATH entries in order and returns the first one holding a regular file named
     * exactly dot, so the earliest match wins.
     */
    static String dotPath() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "dot").isFile()) {
                return new File(dir, "dot").getPath();
            }
        }
        throw new AssertionError("Graphviz's dot is not installed");
    }

    @Before
    public void openTable() throws Exception {
        // Set before the host is built, and the plug-in folder is made under the same root, so the
        // ini checked by the tests lies inside the temporary folder.
        GlobalSetting.currentDir = folder.getRoot().getPath();
        new File(folder.getRoot(), GlobalSetting.pluginDir).mkdirs();
        ini = new File(new File(folder.getRoot(), GlobalSetting.pluginDir), "GraphvizPlugin.ini");
        host = Gui.host();
        tableFrame = TableFrameTest.tableWindow(host);
        // The table window holds the SortableTable2 the tests select rows in; it is looked up on
        // the event thread.
        table = edt(() -> Gui.one(tableFrame, SortableTable2.class, t -> true));
    }

    @After
    public void closeWindows() throws Exception {
        // currentDir is a static shared by every test, so it is reset here to the working
        // directory; disposing every window keeps one test's windows from matching a title in the
        // next.
        Gui.disposeAll();
        GlobalSetting.currentDir = System.getProperty("user.dir");
    }

    private void selectAndLaunch(String... goids) {
        // Runs later rather than through invokeAndWait: the click can open a modal message or file
        // chooser, and waiting for it would block the test thread that must answer it.
        Gui.later(() -> {
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 holds the GO id; each row whose id is among goids is added to the
                // selection, and ids not in the table are ignored.
                if (java.util.Arrays.asList(goids).contains(table.getValueAt(r, 1))) {
                    table.addRowSelectionInterval(r, r);
                }
            }
            button(tableFrame, "Launch DAG View").doClick();
        });
    }

    /**
     * Indexes the drawer's nodes by GO id in a TreeMap, so keySet prints in sorted order, as the
     * expected string needs; a repeated id keeps the last node.
     */
    private Map<String, GraphvizNode> nodes(DAGDrawer drawer) {
        Map<String, GraphvizNode> nodes = new TreeMap<>();
        for (Object node : drawer.GraphvizNodeList) {
            nodes.put(((GraphvizNode) node).getGOID(), (GraphvizNode) node);
        }
        return nodes;
    }

    /**
     * The first JLabel with an icon; one does not wait, so this fails at once if the picture is
     * not there yet.
     */
    private static JLabel picture(Window dagView) throws Exception {
        return edt(() -> Gui.one(dagView, JLabel.class, l -> l.getIcon() != null));
    }

    @Test
    public void firstUseSetsUpDotAndDrawsEveryPath() throws Exception {
        selectAndLaunch(SELECTED);
        // With no ini yet, launching first shows this message, then a file chooser in which DOT is
        // approved.
        assertTrue(Gui.answerMessage("Message").contains("needs to be set up at first time"));
        Gui.chooseFile(new File(DOT));
        Window dagView = Gui.window("DAG View");
        // The ini holds exactly the chosen path, with nothing after it.
        assertEquals(DOT, new String(Files.readAllBytes(ini.toPath())));
        String[] tmp = new File(System.getProperty("user.dir"), "tmp_graph").list();
        // No graph files are left in tmp_graph under the working directory; a missing folder
        // counts as empty.
        assertTrue(tmp == null || tmp.length == 0);

        // the selected terms, both parents of each and every ancestor up to the root
        DAGDrawer drawer = edt(() -> new DAGDrawer(SELECTED, host));
        Map<String, GraphvizNode> nodes = nodes(drawer);
        assertEquals("[GO:0003673, GO:0005575, GO:0005622, GO:0005737, GO:0005739, GO:0006096, GO:0006259, GO:0006281,"
                + " GO:0006950, GO:0006974, GO:0008150, GO:0008152, GO:0009987, GO:0043226, GO:0043231, GO:0044237,"
                + " GO:0050896, GO:0110165]", nodes.keySet().toString());
        assertEquals("Gene Ontology", nodes.get("GO:0003673").text);
        assertEquals("cellular response to DNA damage stimulus", nodes.get("GO:0006974").text);
        assertEquals("DNA repair", nodes.get("GO:0006281").text);

        // the selected terms' boxes are filled red where the layout puts them
        JLabel label = picture(dagView);
        // The icon is painted into an RGB image of the label's size so that pixels can be read at
        // node coordinates.
        BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
        Gui.run(() -> ((ImageIcon) label.getIcon()).paintIcon(label, image.getGraphics(), 0, 0));
        for (String goid : SELECTED) {
            GraphvizNode n = nodes.get(goid);
            // Four points just inside each box, 3 pixels in from the middle of each side, with n.x
            // and n.y taken as its centre: a node at (100, 50), 80 wide and 36 high, gives (100,
            // 65), (100, 35), (137, 50) and (63, 50).
            for (double[] d : new double[][] {{0, 1}, {0, -1}, {1, 0}, {-1, 0}}) {
                int rgb = image.getRGB((int) (n.x + d[0] * (n.width / 2 - 3)), (int) (n.y + d[1] * (n.height / 2 - 3)));
                // Red passes when the red byte is above 0xc0 and the top two bits of green and
                // blue are clear, so both stay under 0x40.
                assertTrue(goid + " " + Integer.toHexString(rgb), (rgb & 0xff0000) > 0xc00000 && (rgb & 0xc0c0) == 0);
            }
        }

        GraphvizNode repair = nodes.get("GO:0006281");
        // Moving over the DNA repair node sets the label's tooltip; a click with a count of 2 at
        // the same point then selects that term in the host's left tree.
        Gui.run(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, (int) repair.x, (int) repair.y, 0, false)));
        assertEquals("<html>DNA repair (GO:0006281)<br>Double click to goto", label.getToolTipText());
        Gui.run(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, (int) repair.x, (int) repair.y, 2, false)));
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) host.jTreeLeft.getSelectionPath().getLastPathComponent();
        assertEquals("GO:0006281", ((GoNode) selected.getUserObject()).getFirstGOID());
    }

    @Test
    public void laterUsesReadTheIniAndAStalePathAsksAgain() throws Exception {
        Gui.run(() -> table.clearSelection());
        Gui.later(() -> button(tableFrame, "Launch DAG View").doClick());
        assertEquals("At least one row should be selected to generate DAG", Gui.answerMessage("Error"));
        assertTrue(Gui.windows("DAG View").isEmpty());

        Files.write(ini.toPath(), DOT.getBytes());
        selectAndLaunch("GO:0006281");
        Gui.window("DAG View");
        assertFalse(Gui.showing("Message"));

        Files.write(ini.toPath(), (folder.getRoot() + "/gone/dot").getBytes());
        selectAndLaunch("GO:0006281");
        assertTrue(Gui.answerMessage("Message").contains("needs to be set up"));
        Gui.chooseFile(new File(DOT));
        for (int i = 0; i < 100 && Gui.windows("DAG View").size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, Gui.windows("DAG View").size());
        assertEquals(DOT, new String(Files.readAllBytes(ini.toPath())));
    }

    @Test
    public void saveImageAndDot() throws Exception {
        Files.write(ini.toPath(), DOT.getBytes());
        selectAndLaunch(SELECTED);
        Window dagView = Gui.window("DAG View");
        JLabel label = picture(dagView);

        // a folder that does not exist: an error dialog, and the program goes on
        Gui.later(() -> button(dagView, "Save image").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "missing/dag"));
        assertTrue(Gui.answerMessage("Error").startsWith("Could not save the image: "));
        Gui.later(() -> button(dagView, "Save DOT").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "missing/dag"));
        assertTrue(Gui.answerMessage("Error").startsWith("Could not save the DOT file: "));

        Gui.later(() -> button(dagView, "Save image").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "dag"));
        byte[] jpeg = Gui.written(new File(folder.getRoot(), "dag.jpg"), (byte) 0xff, (byte) 0xd9);
        BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
        assertNotNull(image);
        assertEquals(label.getWidth(), image.getWidth());

        Gui.later(() -> button(dagView, "Save DOT").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "dag"));
        String text = new String(Gui.written(new File(folder.getRoot(), "dag.dot"), "}\n".getBytes()));
        assertTrue(text.startsWith("digraph G {\n"));
        assertTrue(text.contains("\"DNA repair\\nGO:0006281\"[style=filled  color=red]\n"));
        assertTrue(text.contains("\"cytoplasm\\nGO:0005737\" -> \"mitochondrion\\nGO:0005739\" [color=red]\n"));
    }
}
