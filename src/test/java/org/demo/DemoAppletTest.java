/*
 * Opens DemoApplet through the applet host and expects its start to fail with an
 * IllegalArgumentException from the help panel's constructor. Every window still open after each
 * test is disposed, so frames left by the failed start do not reach later tests.
 */
package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.AppletHost;

class DemoAppletTest {

    @AfterEach
    void closeWindows() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    void startStopsAtTheHelpPanelsBlankConstraint() {
        // assertThrows returns the exception for the checks below, and the outer timeout stops a
        // start that never returns.
        IllegalArgumentException stop = assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> assertThrows(IllegalArgumentException.class, () -> AppletHost.open(DemoApplet.class.getName())));
        assertTrue(stop.getMessage().startsWith("cannot add to layout: unknown constraint"), stop.getMessage());
        // The first frame in an org. package is the project code that made the failing call; the
        // toolkit frames above it are skipped.
        StackTraceElement panel = Arrays.stream(stop.getStackTrace()).filter(f -> f.getClassName().startsWith("org."))
                .findFirst().orElseThrow();
        assertEquals("org.garlavio.view.HelpPanel", panel.getClassName());
        assertEquals("<init>", panel.getMethodName());
    }
}
