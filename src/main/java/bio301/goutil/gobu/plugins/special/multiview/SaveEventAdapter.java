package bio301.goutil.gobu.plugins.special.multiview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener adapter for MultiviewTableFrame (for save button)
 */
class SaveEventAdapter implements ActionListener {
	MultiviewTableFrame src;
	
	/**
	 * Creates an ActionListener adapter for MultiviewTableFrame to handle save button event
	 * @param source MultiviewTableFrame related to this adapter
	 */
	public SaveEventAdapter(MultiviewTableFrame source) {
		src = source;
	}

	public void actionPerformed(ActionEvent e) {
		// Only forwards the click; saving is done by the frame's Save_actionPerformed.
		src.Save_actionPerformed(e);
	}
}
