/*
 * A SimpleWIP subclass whose help action opens a fixed manual page in the main frame's help
 * window, and whose finish step passes the collected answer map to RowDataProducer. Both steps
 * expect refObj to be an XYCoordinate holding the GobuFrame in objY.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.goutil.gobu.GlobalSetting;
import bio301.goutil.gobu.GobuFrame;
import bio301.graphics.gui.SimpleWIP;
import bio301.misc.XYCoordinate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Map;

/**
 * Basic of GO listing wip.
 */
abstract class GOListingWipBasic extends SimpleWIP
{


    public GOListingWipBasic(String title, Map ansMap, Object refObj)
    {
        super(title, ansMap, refObj);
    }


    protected ActionListener getHelpActionListener()
    {
        // The cast runs when the listener is built, so a refObj of any other shape fails here,
        // before any click.
        final GobuFrame gobuFrameRef = (GobuFrame) ( (XYCoordinate) refObj).objY;
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The page is currentDir/manualDir/pluginDir/pl007/index.html.
                File pageFile = new File(new File(new File(new File(new File(GlobalSetting.currentDir), GlobalSetting.manualDir),
                        GlobalSetting.pluginDir), "pl007"), "index.html");
                try
                {
                    gobuFrameRef.helpFrame.setPageWithHistory(pageFile.toURI().toURL());
                }
                catch (MalformedURLException ex)
                {
                    // Never going to happen
                }
                gobuFrameRef.helpFrame.setVisible(true);
            }
        };
    }


    /**
     * Override for {@link SimpleWIP#finishClicked()}. Delegate job to
     * {@link RowDataProducer}.
     *
     */
    @Override
    public void finishClicked()
    {
        // The new instance is not kept; only its constructor's work is used.
        new RowDataProducer(ansMap, ( (XYCoordinate) refObj).objY);            
        System.gc();
    }

}
