/*
 * Tests the Parallel Display launched from MultiView table windows: the wizard's choice of records
 * and columns, brushing an axis, the selection dialog, the tab of brushed records and its save. It
 * also checks the errors for tables the display refuses. Each test builds its own host and table
 * windows, and closeWindows disposes every window afterwards. Windows are found by title prefix
 * through Gui, and clicks that open modal dialogs go through Gui.later.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import static bio301.goutil.gobu.plugins.special.multiview.Gui.button;
import static bio301.goutil.gobu.plugins.special.multiview.Gui.edt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.ParallelDisplayPanel;
import bio301.graphics.gui.SortableTable2;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J9: Tools > Launch Parallel Display, its wizard, the display and its "selected" tab. */
public class ParallelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    /**
     * Press, drag and release at one x from fromY to toY, all in one event-thread task, so the
     * brush is drawn along a single axis before the test reads it.
     */
    private static void drag(ParallelDisplayPanel pdp, int x, int fromY, int toY) throws Exception {
        Gui.run(() -> {
            pdp.dispatchEvent(new MouseEvent(pdp, MouseEvent.MOUSE_PRESSED, 0, 0, x, fromY, 1, false));
            pdp.dispatchEvent(new MouseEvent(pdp, MouseEvent.MOUSE_DRAGGED, 0, 0, x, toY, 1, false));
            pdp.dispatchEvent(new MouseEvent(pdp, MouseEvent.MOUSE_RELEASED, 0, 0, x, toY, 1, false));
        });
    }

    @Test
    public void brushedRecordsFillTheSelectedTab() throws Exception {
        GobuFrame host = Gui.host();
        Window tableFrame = TableFrameTest.tableWindow(host);
        SortableTable2 table = edt(() -> Gui.one(tableFrame, SortableTable2.class, t -> true));
        // Gui.run is enough here because this click does not wait on a modal dialog; a modal
        // wizard would block invokeAndWait.
        Gui.run(() -> button(tableFrame, "Launch Parallel Display").doClick());
        Window wizard = Gui.window("Parallel Dispaly wizard");
        // With no table rows selected, Selected is disabled and All is the choice.
        assertFalse(edt(() -> button(wizard, "Selected").isEnabled()));
        assertTrue(edt(() -> button(wizard, "All").isSelected()));
        Gui.run(() -> button(wizard, "Next").doClick());
        // Finish stays disabled until a column is ticked; inverting twice leaves the ticks as they
        // were.
        assertFalse(edt(() -> button(wizard, "Finish").isEnabled()));
        Gui.run(() -> button(wizard, "invert selection").doClick());
        Gui.run(() -> button(wizard, "invert selection").doClick());
        for (String box : new String[] {"Term Type (String)", "Depth (Number)", "cnt(up) (Number)"}) {
            Gui.run(() -> button(wizard, box).doClick());
        }
        assertTrue(edt(() -> button(wizard, "Finish").isEnabled()));
        Gui.run(() -> button(wizard, "Finish").doClick());

        Window frame = Gui.window("Parallel Display");
        ParallelDisplayPanel pdp = edt(() -> Gui.one(frame, ParallelDisplayPanel.class, p -> true));
        // All records means one record per table row.
        assertEquals(table.getRowCount(), pdp.getModel().getRecordCount());
        assertEquals("cnt(up)", pdp.getModel().getAxisLabel(1));
        // brush the top of the cnt(up) axis: the terms that hold all 6 up genes
        drag(pdp, pdp.getWidth() - 40, 30, 45);
        List<String> expected = new ArrayList<>();
        // Rows whose column 5, cnt(up), is 6, kept as "GOID depth" from columns 1 and 3 to compare
        // with the tab below.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (Integer.valueOf(6).equals(table.getValueAt(r, 5))) {
                expected.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 3));
            }
        }
        assertEquals(expected.size(), pdp.getBrushedSet().size());
        Gui.run(() -> button(frame, "Selection manipulation").doClick());
        // Invert swaps the brushed set for its complement, and the second Invert restores it, so
        // the tab shows the original brush.
        Gui.run(() -> button(pdp.getSelectionDialog(), "Invert").doClick());
        assertEquals(table.getRowCount() - expected.size(), pdp.getBrushedSet().size());
        Gui.run(() -> button(pdp.getSelectionDialog(), "Invert").doClick());

        JTabbedPane tabs = edt(() -> Gui.one(frame, JTabbedPane.class, t -> true));
        Gui.run(() -> tabs.setSelectedIndex(1));
        SortableTable2 selected = edt(() -> Gui.one(frame, SortableTable2.class, t -> true));
        assertArrayEquals(new String[] {"Term Name", "GOID", "Term Type", "Depth", "cnt(up)"}, selected.getColumnNames());
        List<String> shown = new ArrayList<>();
        for (int r = 0; r < selected.getRowCount(); r++) {
            Object[] row = selected.getRowAtTableSorter(r);
            // Depth is read as a Number and cnt(up) compared with the float 6f; the name must
            // match the host's GO term for the number after "GO:", so "GO:0006281" looks up 6281.
            shown.add(row[1] + " " + ((Number) row[3]).intValue());
            assertEquals(6f, row[4]);
            assertEquals(host.goTree.getGoTerm(Integer.parseInt(((String) row[1]).substring(3))), row[0]);
        }
        // Both lists are sorted because the tab's order need not follow the table's.
        java.util.Collections.sort(expected);
        java.util.Collections.sort(shown);
        assertEquals(expected, shown);

        Gui.run(() -> selected.setRowSelectionInterval(0, 0));
        Gui.later(() -> button(frame, "Save selected").doClick());
        Gui.chooseFile(new File(folder.getRoot(), "brushed"));
        // With one row selected the save holds the header and just that row; the poll waits until
        // the file ends with that row's last cell and CRLF, and the name gets .xls added.
        String saved = new String(Gui.written(new File(folder.getRoot(), "brushed.xls"), (selected.getValueAt(0, 4) + "\r\n")
                .getBytes()), StandardCharsets.UTF_8);
        Object[] first = selected.getRowAtTableSorter(0);
        assertEquals("Term Name\tGOID\tTerm Type\tDepth\tcnt(up)\r\n" + first[0] + "\t" + first[1] + "\t" + first[2] + "\t"
                + first[3] + "\t" + first[4] + "\r\n", saved);

        // Reset empties the brushed set.
        Gui.run(() -> button(frame, "Reset").doClick());
        assertTrue(pdp.getBrushedSet().isEmpty());
    }

    /** A table of up with the answers keys, besides the GO id. */
    private static Window table(GobuFrame host, String... keys) throws Exception {
        // Mimics the wizard's answers: the GO id plus each key, all TRUE, in insertion order; the
        // RowDataProducer constructor opens the MultiView Table window itself.
        Map ansMap = new LinkedHashMap();
        ansMap.put("goInfo:GOID", Boolean.TRUE);
        for (String key : keys) {
            ansMap.put(key, Boolean.TRUE);
        }
        Gui.run(() -> new RowDataProducer(ansMap, host));
        return Gui.window("MultiView Table");
    }

    @Test
    public void emptyOrSingleNumberTablesAreRefused() throws Exception {
        GobuFrame host = Gui.host();
        Window empty = table(host, "observe:subSet:up", "observe:method:gocnt"); // no sub-catalog: no rows
        Gui.later(() -> button(empty, "Launch Parallel Display").doClick());
        assertTrue(Gui.answerMessage("Error").startsWith("Parallel Display needs at least one row"));
        Gui.run(empty::dispose);

        // One subset with only counting yields a single Number column, so the launch is refused
        // before any wizard opens.
        Window oneNumber = table(host, "observe:subType:biological_process", "observe:subSet:up", "observe:method:gocnt");
        Gui.later(() -> button(oneNumber, "Launch Parallel Display").doClick());
        assertTrue(Gui.answerMessage("Error").startsWith("Parallel Display needs more than one Number column"));
        assertFalse(Gui.showing("Parallel Dispaly wizard"));
        Gui.run(oneNumber::dispose);

        Window two = table(host, "observe:subType:biological_process", "observe:subSet:reference", "observe:subSet:up",
                "observe:method:gocnt");
        SortableTable2 table = edt(() -> Gui.one(two, SortableTable2.class, t -> true));
        Gui.run(() -> {
            // Rows 2 and 3 are selected in the same task as the click, so the wizard opens with
            // Selected chosen and the display holds those 2 records.
            table.setRowSelectionInterval(2, 3);
            button(two, "Launch Parallel Display").doClick();
        });
        Window wizard = Gui.window("Parallel Dispaly wizard");
        assertTrue(edt(() -> button(wizard, "Selected").isSelected()));
        Gui.run(() -> button(wizard, "Next").doClick());
        Gui.run(() -> button(wizard, "invert selection").doClick());
        Gui.run(() -> button(wizard, "Finish").doClick());
        Window frame = Gui.window("Parallel Display");
        ParallelDisplayPanel pdp = edt(() -> Gui.one(frame, ParallelDisplayPanel.class, p -> true));
        assertEquals(2, pdp.getModel().getRecordCount());
        // Record 0's first value, as an int, must equal row 2's column 2, which ties the first
        // record to the first selected row.
        assertEquals(table.getValueAt(2, 2), (int) pdp.getModel().getValues(0)[0]);
    }
}
