/*
 * Forwards a Help menu action to the owning MultiviewTableFrame, which registers this adapter in
 * AddMenuItemListeners.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpEventAdapter implements ActionListener {
    MultiviewTableFrame src;

    public HelpEventAdapter(MultiviewTableFrame src) {
        this.src = src;
    }

    public void actionPerformed(ActionEvent e) {
        src.help_actionPerformed(e);
    }
}
