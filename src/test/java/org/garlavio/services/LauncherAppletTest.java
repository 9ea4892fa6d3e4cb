package org.garlavio.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LauncherAppletTest {

    // The concept file is read from a URL whose base, folder and name are blank hidden strings (and a blank
    // comment prefix would skip every line), so the concept tree is built from no lines and the start stops there.
    @Test
    void startStopsBuildingTheConceptTree() throws Exception {
        String trace = StoppedStart.trace(ArrayIndexOutOfBoundsException.class, "java.util.Vector",
                LauncherApplet.class.getName(), "=1", "1=");
        assertTrue(trace.startsWith("org.garlavio.tree2.ConceptNode.<init> org.garlavio.tree2.PathResolver.build"), trace);
        assertTrue(trace.endsWith("org.garlavio.services.LauncherApplet.init"), trace);
    }
}
