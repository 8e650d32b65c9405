// Stand-in for the host program's help window: shows one HTML page.
package bio301.goutil.gobu;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HelpFrame extends JFrame {
    private final JEditorPane page = new JEditorPane();

    public HelpFrame() {
        super("Help");
        page.setEditable(false);
        getContentPane().add(new JScrollPane(page));
        setSize(600, 500);
    }

    public void setPageWithHistory(URL url) {
        try {
            page.setPage(url);
        } catch (IOException e) {
            page.setText("Cannot open " + url);
        }
    }
}
