package bio301.goutil.gobu.plugins.special.multiview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//This class is for handling the event when button "Filter" is clicked
class FilterEventAdapter
    implements ActionListener
{
    MultiviewTableFrame src;

    /**
     * Forwards clicks on the Filter button to the given frame's filter_actionPerformed.
     */
    public FilterEventAdapter(MultiviewTableFrame src)
    {
        this.src = src;
    }

    public void actionPerformed(ActionEvent e)
    {
        src.filter_actionPerformed(e);
    }
}
