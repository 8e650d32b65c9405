/*
 * Tests the MultiView Table window built from a fixed set of wizard answers over the sample data.
 * It covers sorting by header clicks, tooltips, a double click that selects the term in the host's
 * tree, saving the shown order, copying selected rows into a new window, and the Help button.
 * openTable builds a fresh host and table for each test, and closeWindows disposes every window
 * afterwards. DagTest and ParallelTest reuse tableWindow to get the same table.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import static bio301.goutil.gobu.plugins.special.multiview.Gui.button;
import static bio301.goutil.gobu.plugins.special.multiview.Gui.edt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bio301.goutil.gobu.GoNode;
import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SortableTable2;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J5, J6, J7, J10: the MultiView Table window. */
public class TableFrameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    GobuFrame host;
    Window frame;
    SortableTable2 table;

    /** The answers the wizard gives for counts and Fisher's test of up and down, handed to Finish's RowDataProducer. */
    static Window tableWindow(GobuFrame host) throws Exception {
        // Every answer is set to TRUE in insertion order; the RowDataProducer built on the event
        // thread opens the window itself, which is then polled for by title.
        Map ansMap = new LinkedHashMap();
        for (String key : new String[] {"goInfo:GOID", "goInfo:CFP", "goInfo:Depth", "observe:subType:biological_process",
                "observe:subType:cellular_component", "observe:subType:molecular_function", "observe:subSet:reference",
                "observe:subSet:up", "observe:subSet:down", "observe:method:gocnt", "observe:method:enriched",
                "observe:method:fisher"}) {
            ansMap.put(key, Boolean.TRUE);
        }
        Gui.run(() -> new RowDataProducer(ansMap, host));
        return Gui.window("MultiView Table");
    }

    @Before
    public void openTable() throws Exception {
        host = Gui.host();
        frame = tableWindow(host);
        table = edt(() -> Gui.one(frame, SortableTable2.class, t -> true));
    }

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    /**
     * Finds the column by name in getColumnNames and clicks 3 pixels inside its header; modifiers
     * such as CTRL_DOWN_MASK turn the click into a secondary sort.
     */
    private void clickHeader(String column, int modifiers) throws Exception {
        Gui.run(() -> {
            int c = java.util.Arrays.asList(table.getColumnNames()).indexOf(column);
            Rectangle r = table.getTableHeader().getHeaderRect(c);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    0, modifiers, r.x + 3, r.y + 3, 1, false));
        });
    }

    /**
     * Built on the calling thread, 2 pixels inside the cell, for tooltip lookups and for clicks
     * sent to the table.
     */
    private MouseEvent at(int row, int column, int clicks) {
        Rectangle r = table.getCellRect(row, column, true);
        return new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, clicks, false);
    }

    /**
     * Reads each row through table.getModel() by index, so the order checks below hold only if
     * header clicks reorder those rows.
     */
    private List<Object> column(int c) throws Exception {
        return edt(() -> {
            List<Object> values = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add(table.getModel().getValueAt(r, c));
            }
            return values;
        });
    }

    @Test
    public void headerClicksSortAndDoubleClickGoesToTheTerm() throws Exception {
        // The first click sorts cnt(up) upward; a second click reverses it, so the largest count,
        // 6, comes first.
        clickHeader("cnt(up)", 0);
        List<Object> up = column(5);
        for (int r = 1; r < up.size(); r++) {
            assertTrue((Integer) up.get(r - 1) <= (Integer) up.get(r));
        }
        clickHeader("cnt(up)", 0);
        assertEquals(6, column(5).get(0));
        clickHeader("Term Type", 0);
        // A plain click on Term Type followed by a Ctrl-click on cnt(reference) orders rows by
        // type, then by reference count within each type; the first row being 'C' shows the type
        // order is ascending.
        clickHeader("cnt(reference)", InputEvent.CTRL_DOWN_MASK);
        List<Object> type = column(2), reference = column(4);
        assertEquals('C', type.get(0));
        for (int r = 1; r < type.size(); r++) {
            int byType = type.get(r - 1).toString().compareTo(type.get(r).toString());
            assertTrue(byType < 0 || byType == 0 && (Integer) reference.get(r - 1) <= (Integer) reference.get(r));
        }

        int last = table.getRowCount() - 1;
        String goid = (String) table.getValueAt(last, 1);
        // The name column's tooltip is HTML with a hint, while other columns show the value as
        // text.
        assertEquals("<html>" + table.getValueAt(last, 0) + "<br>Double click to goto</html>", table.getToolTipText(at(last, 0, 1)));
        assertEquals(String.valueOf(table.getValueAt(last, 4)), table.getToolTipText(at(last, 4, 1)));
        // A double click on the last row's name selects that GO id in the host's left tree and
        // leaves the host showing.
        Gui.run(() -> table.dispatchEvent(at(last, 0, 2)));
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) host.jTreeLeft.getSelectionPath().getLastPathComponent();
        assertEquals(goid, ((GoNode) selected.getUserObject()).getFirstGOID());
        assertTrue(host.isShowing());
    }

    @Test
    public void saveTableWritesTheShownOrder() throws Exception {
        clickHeader("GOID", 0);
        // Two clicks on GOID give a descending order, checked at the end against the saved rows.
        clickHeader("GOID", 0);
        Gui.later(() -> button(frame, "Save table").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "counts"));
        // The poll waits until the file ends with the last row's last cell and CRLF; the name gets
        // .xls added.
        byte[] saved = Gui.written(new File(folder.getRoot(), "counts.xls"), (table.getValueAt(table.getRowCount() - 1, table.getColumnCount() - 1) + "\r\n").getBytes());
        // The limit -1 keeps the empty piece after the final CRLF, giving header, one line per row
        // and an empty last line.
        String[] lines = new String(saved, StandardCharsets.UTF_8).split("\r\n", -1);
        assertEquals(table.getRowCount() + 2, lines.length);
        assertEquals(String.join("\t", table.getColumnNames()), lines[0]);
        assertEquals("", lines[lines.length - 1]);
        for (int r = 0; r < table.getRowCount(); r++) {
            String[] cells = lines[r + 1].split("\t");
            assertEquals(table.getColumnCount(), cells.length);
            // Columns 1 and 7 of each line must match the view in that row's position, so the file
            // follows the shown order.
            assertEquals(table.getValueAt(r, 1), cells[1]);
            assertEquals(String.valueOf(table.getValueAt(r, 7)), cells[7]);
        }
        assertTrue(column(1).get(0).toString().compareTo(column(1).get(1).toString()) > 0);
    }

    /**
     * Collects the tables of every showing MultiView Table window, in window order.
     */
    private List<SortableTable2> tables() throws Exception {
        List<Window> frames = Gui.windows("MultiView Table");
        return edt(() -> {
            List<SortableTable2> found = new ArrayList<>();
            for (Window w : frames) {
                found.addAll(Gui.all(w, SortableTable2.class, t -> true));
            }
            return found;
        });
    }

    @Test
    public void newWindowHoldsTheSelectedRows() throws Exception {
        Gui.run(() -> table.clearSelection());
        Gui.later(() -> button(frame, "Create new window").doClick());
        // With nothing selected the button reports an error and opens no window, so only the
        // original table is found.
        assertTrue(Gui.answerMessage("Error").startsWith("At least one row should be selected"));
        assertEquals(1, tables().size());

        Gui.run(() -> {
            // Rows 1 and 3 are selected and the button pressed in one task; the copy must hold
            // just those rows, in the same order.
            table.addRowSelectionInterval(1, 1);
            table.addRowSelectionInterval(3, 3);
            button(frame, "Create new window").doClick();
        });
        List<SortableTable2> tables = tables();
        assertEquals(2, tables.size());
        // The copy is whichever table is not the original, since window order is not fixed.
        SortableTable2 copy = tables.get(0) == table ? tables.get(1) : tables.get(0);
        assertEquals(2, copy.getRowCount());
        assertArrayEquals(table.getRowAtTableSorter(1), copy.getRowAtTableSorter(0));
        assertArrayEquals(table.getRowAtTableSorter(3), copy.getRowAtTableSorter(1));
    }

    @Test
    public void helpShowsThePluginPage() throws Exception {
        Gui.run(() -> button(frame, "Help").doClick());
        assertTrue(host.helpFrame.isShowing());
        // The help frame's page must be the plug-in's manual page.
        assertTrue(edt(() -> Gui.one(host.helpFrame, JEditorPane.class, p -> true).getPage().toString()
                .endsWith("manual/plugins/pl007/index.html")));
    }
}
