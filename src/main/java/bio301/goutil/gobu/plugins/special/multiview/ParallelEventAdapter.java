/*
 * Forwards every action event it receives to parallel_actionPerformed on the MultiviewTableFrame
 * given at construction.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParallelEventAdapter implements ActionListener {
    MultiviewTableFrame src;

    public ParallelEventAdapter(MultiviewTableFrame src) {
        this.src = src;
    }

    public void actionPerformed(ActionEvent e) {
        src.parallel_actionPerformed(e);
    }
}
