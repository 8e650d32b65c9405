package bio301.goutil.gobu.plugins.special.multiview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//This class is assigned to receive click event for DAG view button
class DAGEventAdapter
    implements ActionListener
{
    // Frame that handles the event
    MultiviewTableFrame src;

    /**
     * Forwards clicks on the DAG view button to the given frame's DAG_actionPerformed.
     */
    public DAGEventAdapter(MultiviewTableFrame src)
    {
        this.src = src;
    }

    public void actionPerformed(ActionEvent e)
    {
        src.DAG_actionPerformed(e);
    }
}
