/*
 * Starts the parallel display wizard with an empty insertion-ordered answer map and, as its
 * reference object, the source table paired with the GobuFrame.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.SortableTable2;
import bio301.misc.XYCoordinate;

import java.util.LinkedHashMap;

import javax.swing.JFrame;

public class PDPLauncher extends SimpleWizard {
    public PDPLauncher(JFrame owner, GobuFrame gobuFrame, SortableTable2 stable) {
        super(new PdpWip01("Parallel Dispaly wizard", new LinkedHashMap(), new XYCoordinate(stable, gobuFrame)), owner);
    }
}
