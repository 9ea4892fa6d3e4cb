/*
 * Checks that ShapeViewer.main, run with no arguments, stops with a NullPointerException thrown in
 * ShapeViewer's own code after creating a JFrame, before showing it or installing a ShapeViewer as
 * its content.
 */
package org.garlavio.flowchart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ShapeViewerTest {

    @Test
    void theBlankProgramTextGivesNoShapeSoTheViewerStopsBeforeTheWindowShows() {
        // The windows that already exist are recorded so that the frame made by main can be picked
        // out, and so that only new windows are disposed at the end.
        List<Window> before = Arrays.asList(Window.getWindows());
        try {
            assertNull(NodeFactory.createNode(NodeFactory.decryptString(""), null));
            NullPointerException stop = assertThrows(NullPointerException.class, () -> ShapeViewer.main(new String[0]));
            assertEquals(ShapeViewer.class.getName(), stop.getStackTrace()[0].getClassName());
            // The first new window whose class is exactly JFrame is taken as main's frame; get()
            // fails the test if main made none.
            JFrame frame = (JFrame) Arrays.stream(Window.getWindows())
                    .filter(window -> window.getClass() == JFrame.class && !before.contains(window)).findFirst().get();
            assertFalse(frame.isVisible());
            assertFalse(frame.getContentPane() instanceof ShapeViewer);
        } finally {
            Arrays.stream(Window.getWindows()).filter(window -> !before.contains(window)).forEach(Window::dispose);
        }
    }
}
