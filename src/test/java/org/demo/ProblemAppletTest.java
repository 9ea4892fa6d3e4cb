/*
 * Opens ProblemApplet through the applet host and expects an IllegalArgumentException that
 * BorderLayout throws inside the help panel's constructor. Windows open before the attempt are
 * recorded, so only windows opened here are disposed.
 */
package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.AppletHost;

class ProblemAppletTest {

    // The help panel places its page selector under a BorderLayout constraint that is a blank hidden string.
    @Test
    void startStopsWhenTheHelpPanelPlacesItsPages() {
        List<Window> before = Arrays.asList(Window.getWindows());
        try {
            IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                    () -> AppletHost.open(ProblemApplet.class.getName()));
            // A BorderLayout top frame shows that the layout itself rejected the add.
            assertEquals("java.awt.BorderLayout", stop.getStackTrace()[0].getClassName());
            // Frames from the JDK are skipped until the first project frame, which names the
            // caller that passed the constraint.
            StackTraceElement at = Arrays.stream(stop.getStackTrace())
                    .filter(element -> element.getClassName().startsWith("org.")).findFirst().get();
            assertEquals("org.garlavio.gui.HelpPanel.<init>", at.getClassName() + "." + at.getMethodName());
        } finally {
            Arrays.stream(Window.getWindows()).filter(window -> !before.contains(window)).forEach(Window::dispose);
        }
    }
}
