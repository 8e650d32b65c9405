// Stand-in for the maker's library class bio301.graphics.GraphicsMisc: saves a component as a picture.
package bio301.graphics;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class GraphicsMisc {

    /** Paints the component into an RGB image of its size and writes it in the given format. */
    public static void savePanel(JComponent component, File file, String format) throws IOException {
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(component.getBackground());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        component.paint(g);
        g.dispose();
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("no writer for " + format);
        }
    }
}
