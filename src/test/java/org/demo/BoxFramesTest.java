/*
 * Runs each frame's main method and checks that it fails while adding the centre panel, after the
 * four side boxes have already been built.
 */
package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** LayoutDemoFrame (001_org) and BoxLayoutFrame (002_org): the same frame of four boxes round a centre panel. */
class BoxFramesTest {

    @Test
    void layoutDemoFrameBuildsItsBoxesAndStopsAtTheBlankCentreConstraint() {
        assertBoxesThenStop(() -> LayoutDemoFrame.main(new String[0]), LayoutDemoFrame.class);
    }

    @Test
    void boxLayoutFrameBuildsItsBoxesAndStopsAtTheBlankCentreConstraint() {
        assertBoxesThenStop(() -> BoxLayoutFrame.main(new String[0]), BoxLayoutFrame.class);
    }

    private static void assertBoxesThenStop(Executable main, Class<? extends JFrame> type) {
        // Windows open before the call are recorded so that the new frame can be told apart, and
        // so that only the windows this test opened are disposed.
        List<Window> before = Arrays.asList(Window.getWindows());
        try {
            IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, main);
            // The expected message has nothing after the colon, so the constraint named in it is
            // blank.
            assertEquals("cannot add to layout: unknown constraint: ", stop.getMessage());
            JFrame frame = (JFrame) Arrays.stream(Window.getWindows())
                    .filter(window -> type.isInstance(window) && !before.contains(window)).findFirst().get();
            assertFalse(frame.isVisible());
            BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
            for (String side : new String[] {BorderLayout.NORTH, BorderLayout.EAST, BorderLayout.SOUTH, BorderLayout.WEST}) {
                Box box = (Box) layout.getLayoutComponent(side);
                // Each of NORTH, EAST, SOUTH and WEST must hold a Box with exactly three JButton
                // children; other children are not counted.
                assertEquals(3, Arrays.stream(box.getComponents()).filter(part -> part instanceof JButton).count(), side);
            }
            // The failed add leaves the centre slot empty.
            assertNull(layout.getLayoutComponent(BorderLayout.CENTER));
        } finally {
            // Disposing in finally frees the new windows even when an assertion fails.
            Arrays.stream(Window.getWindows()).filter(window -> !before.contains(window)).forEach(Window::dispose);
        }
    }
}
