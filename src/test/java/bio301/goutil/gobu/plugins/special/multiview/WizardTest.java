/*
 * These tests drive the MultiView wizard opened from the host's "MultiView" item. They click
 * buttons by their text, tick boxes and type into the page's text field, then check which buttons
 * are enabled and which table Finish shows. Each test begins with openWizard, which also stores
 * the host frame in the host field. Widget state is read through edt and actions go through
 * Gui.run. row turns one table row into a map keyed by column header, so assertions can name cells
 * by their heading.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import static bio301.goutil.gobu.plugins.special.multiview.Gui.button;
import static bio301.goutil.gobu.plugins.special.multiview.Gui.edt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SortableTable2;

import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** J1-J4: Plugins > MultiView, the wizard's pages and their rules, and the table Finish builds. */
public class WizardTest {
    /**
     * Set only by openWizard; the help check in pageRulesEnableTheButtons reads host.helpFrame, so
     * openWizard must run first.
     */
    private GobuFrame host;

    @After
    public void closeWindows() throws Exception {
        // JUnit calls this after each test, passed or failed, so the clean-up still runs when an
        // assertion stops a test partway.
        Gui.disposeAll();
    }

    private Window openWizard() throws Exception {
        host = Gui.host();
        Gui.run(() -> button(host, "MultiView").doClick());
        // The wizard is found by its window title after the host item is clicked.
        return Gui.window("MultiView wizard");
    }

    private static void click(Window w, String text) throws Exception {
        Gui.run(() -> button(w, text).doClick());
    }

    private static boolean enabled(Window w, String text) throws Exception {
        return edt(() -> button(w, text).isEnabled());
    }

    private static boolean ticked(Window w, String text) throws Exception {
        return edt(() -> button(w, text).isSelected());
    }

    private static void type(Window w, String text) throws Exception {
        // The filter accepts any JTextField, so this needs a page with a single text field, which
        // is the elim threshold in these tests.
        Gui.run(() -> Gui.one(w, JTextField.class, f -> true).setText(text));
    }

    private static SortableTable2 table(Window w) throws Exception {
        return edt(() -> Gui.one((Container) w, SortableTable2.class, t -> true));
    }

    private static Map<String, Object> row(SortableTable2 table, String goid) throws Exception {
        return edt(() -> {
            Map<String, Object> row = new HashMap<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 is GOID in both tables checked here. A GOID that is not in the table
                // gives an empty map, and a second matching row would overwrite the first.
                if (goid.equals(table.getValueAtTableSorter(r, 1))) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        // Keys are header texts, so two columns with the same header would keep
                        // only the later cell.
                        row.put(table.getColumnNames()[c], table.getValueAtTableSorter(r, c));
                    }
                }
            }
            return row;
        });
    }

    @Test
    public void finishBuildsTheTableFromTheMenu() throws Exception {
        Window wizard = openWizard();
        click(wizard, "Next");
        // Ticks depth on the GO term information page; the table at 97 then has Term Type and
        // Depth columns.
        click(wizard, "GO term depth");
        click(wizard, "Next");
        click(wizard, "Next");
        // The subsets page offers reference, up and down in that order, none ticked yet.
        assertEquals("reference up down", edt(() -> String.join(" ",
                Gui.all(wizard, JCheckBox.class, b -> true).stream().map(JCheckBox::getText).toArray(String[]::new))));
        click(wizard, "reference");
        click(wizard, "up");
        click(wizard, "down");
        click(wizard, "Next");
        for (String box : new String[] {"Their counts", "<html>Their enriched", "by binomial", "by Fisher", "by TopGO elim"}) {
            click(wizard, box);
        }
        // The threshold typed here shows up in the table frame's title at 94.
        type(wizard, "0.01");
        click(wizard, "Finish");

        Window frame = Gui.window("MultiView Table [elim threshold: 0.01]");
        assertFalse(wizard.isShowing());
        SortableTable2 table = table(frame);
        // Each ticked subset adds a count column, and subsets other than reference also get bin,
        // fsh and elim. Here that is 4 fixed columns plus 1 for reference and 4 each for up and
        // down, 13 in all.
        assertArrayEquals(new String[] {"Term Name", "GOID", "Term Type", "Depth", "cnt(reference)", "cnt(up)", "bin(up)",
                "fsh(up)", "elim(up)", "cnt(down)", "bin(down)", "fsh(down)", "elim(down)"}, table.getColumnNames());
        // cellular metabolic process: 18 reference genes, the 6 up genes, 4 of the 5 down genes
        Map<String, Object> row = row(table, "GO:0044237");
        assertEquals("cellular metabolic process", row.get("Term Name"));
        // The cell holds a Character, so the expected value is the char 'P'; likewise 3 boxes to
        // an Integer, so a Long cell would fail.
        assertEquals('P', row.get("Term Type"));
        assertEquals(3, row.get("Depth"));
        assertEquals(18, row.get("cnt(reference)"));
        assertEquals(6, row.get("cnt(up)"));
        assertEquals(4, row.get("cnt(down)"));
        // All 6 up genes lie under this term, and the expected value is 0.6 to the sixth power,
        // 0.046656, checked within 1e-12.
        assertEquals(Math.pow(0.6, 6), (Double) row.get("bin(up)"), 1e-12);
        // a term of down only: no up gene under it
        assertEquals(0, row(table, "GO:0006096").get("cnt(up)"));
        // With no up gene under the term, the Fisher value must be exactly 1.0, as the delta of 0
        // allows no rounding.
        assertEquals(1.0, (Double) row(table, "GO:0006096").get("fsh(up)"), 0);
    }

    @Test
    public void uncheckedSubCatalogAndReferenceLeaveTheirPartsOut() throws Exception {
        Window wizard = openWizard();
        click(wizard, "Next");
        // This option adds no column: the table at 127 has neither Term Type nor Depth.
        click(wizard, "<html>First level catalog");
        click(wizard, "Next");
        // All three sub-catalogs start ticked, so this click leaves out cellular_component.
        click(wizard, "cellular_component");
        click(wizard, "Next");
        // Only up is ticked; reference stays off, so there is no cnt(reference) column.
        click(wizard, "up");
        click(wizard, "Next");
        click(wizard, "Their counts");
        click(wizard, "Finish");

        // With no elim method chosen, the title carries no threshold suffix.
        SortableTable2 table = table(Gui.window("MultiView Table"));
        assertArrayEquals(new String[] {"Term Name", "GOID", "cnt(up)"}, table.getColumnNames());
        assertEquals(18, table.getRowCount()); // the 24 terms of up less its 6 components
        // A term that the unticked sub-catalog leaves out gives an empty map from row.
        assertTrue(row(table, "GO:0005634").isEmpty());
        assertEquals(6, row(table, "GO:0006281").get("cnt(up)"));
    }

    @Test
    public void pageRulesEnableTheButtons() throws Exception {
        Window wizard = openWizard();
        // On the first page only Next is enabled.
        assertTrue(enabled(wizard, "Next"));
        assertFalse(enabled(wizard, "Finish"));
        assertFalse(enabled(wizard, "Previous"));
        click(wizard, "Help");
        // Waits until the help frame is showing and its page mentions the MultiView table.
        Gui.await("help page shown", () -> host.helpFrame.isShowing()
                && Gui.one(host.helpFrame, JEditorPane.class, p -> true).getText().contains("MultiView Table"));

        click(wizard, "Next"); // GO term information
        assertFalse(enabled(wizard, "Finish"));
        click(wizard, "Next"); // sub-catalogs
        click(wizard, "biological_process");
        click(wizard, "cellular_component");
        click(wizard, "molecular_function");
        // Unticking all three sub-catalogs disables Next, so at least one must stay ticked.
        assertFalse(enabled(wizard, "Next"));
        click(wizard, "molecular_function");
        assertTrue(enabled(wizard, "Next"));
        click(wizard, "Next"); // subsets
        // The subsets page starts with nothing ticked, and Next stays off until a box is ticked.
        assertFalse(enabled(wizard, "Next"));
        click(wizard, "reference");
        assertTrue(enabled(wizard, "Next"));
        // Inverting flips every box: reference goes off, and up and down come on.
        click(wizard, "invert selection");
        assertFalse(ticked(wizard, "reference"));
        assertTrue(ticked(wizard, "up") && ticked(wizard, "down"));

        // Going back keeps the sub-catalog ticks, and going forward again at 163 keeps the
        // inverted subsets.
        click(wizard, "Previous"); // the sub-catalog page, as it was left
        assertFalse(ticked(wizard, "biological_process"));
        assertTrue(ticked(wizard, "molecular_function"));
        click(wizard, "Next");
        assertTrue(ticked(wizard, "up") && !ticked(wizard, "reference"));

        click(wizard, "Next"); // methods: a subset "reference" exists, and up and down are ticked
        assertTrue(enabled(wizard, "<html>"));
        click(wizard, "Previous");
        // Inverting again leaves only reference, and with no other subset the enrichment box turns
        // off at 171.
        click(wizard, "invert selection"); // reference only: no enrichment
        click(wizard, "Next");
        assertFalse(enabled(wizard, "<html>"));
        click(wizard, "Previous");
        click(wizard, "up");
        click(wizard, "Next");
        assertTrue(enabled(wizard, "<html>"));
        // The method boxes stay disabled until the enrichment box is ticked.
        assertFalse(enabled(wizard, "by binomial"));
        // Finish needs at least one output chosen, and Next is off because this is the last page.
        assertFalse(enabled(wizard, "Finish"));
        assertFalse(enabled(wizard, "Next"));
        click(wizard, "Their counts");
        assertTrue(enabled(wizard, "Finish"));
        click(wizard, "Their counts");
        click(wizard, "<html>");
        assertTrue(enabled(wizard, "by binomial") && enabled(wizard, "by Fisher") && enabled(wizard, "by TopGO"));
        // Enrichment without any method keeps Finish off, and one method at 185 is enough.
        assertFalse(enabled(wizard, "Finish"));
        click(wizard, "by Fisher");
        assertTrue(enabled(wizard, "Finish"));
        click(wizard, "by TopGO elim");
        // With elim ticked, Finish stays off for text that is not a number and for 0, and 0.05
        // enables it.
        type(wizard, "abc");
        assertFalse(enabled(wizard, "Finish"));
        type(wizard, "0");
        assertFalse(enabled(wizard, "Finish"));
        type(wizard, "0.05");
        assertTrue(enabled(wizard, "Finish"));
    }
}
