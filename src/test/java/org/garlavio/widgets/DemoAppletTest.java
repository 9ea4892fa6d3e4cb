/*
 * Loads DemoApplet through AppletHost, which calls init and start, then paints it twice into an
 * offscreen image on the Swing event thread and samples pixels. The host is closed in finally, so
 * the applet is stopped and destroyed and its window disposed.
 */
package org.garlavio.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import host.AppletHost;

class DemoAppletTest {

    @Test
    void startPaintsItsShapesSideBySide() throws Exception {
        // With no parameters, the host's window takes its default size of 800 by 600.
        AppletHost host = AppletHost.open(DemoApplet.class.getName());
        try {
            BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
            // Painting runs on the event thread, and the 40-second limit ends the test if the
            // animated first paint does not finish.
            assertTimeoutPreemptively(Duration.ofSeconds(40), () -> SwingUtilities.invokeAndWait(() -> {
                for (int paint = 0; paint < 2; paint++) { // the first paint animates every shape, the next draws them at once
                    Graphics g = image.getGraphics();
                    g.setColor(Color.white);
                    g.fillRect(0, 0, 800, 600);
                    host.getApplet().paint(g);
                    g.dispose();
                }
            }));
            // The image is cleared to white before each paint, so any pixel that is not white was
            // drawn by the applet.
            assertEquals(Color.red.getRGB(), image.getRGB(80, 90));   // the circle outline at x 0..80
            assertEquals(Color.white.getRGB(), image.getRGB(40, 90)); // ... not filled
            Color box = new Color(image.getRGB(130, 90));            // the filled translucent blue box at x 90..170
            // Blended over white, a translucent blue keeps blue well above green and green well
            // above red; the colour is passed as the failure message.
            assertTrue(box.getBlue() > box.getGreen() + 30 && box.getGreen() > box.getRed() + 30, box.toString());
        } finally {
            host.close();
        }
    }
}
