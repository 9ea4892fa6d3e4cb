package org.garlavio.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProblemAppletTest {

    // The parameter names are blank hidden strings: "" holds the page count, "1" the mode of page 1. A blank
    // mode selects the answer list, any other the field view; each places a panel under a BorderLayout constraint
    // that is a blank hidden string, and the start stops there.
    @Test
    void modeOfTheFirstPageSelectsItsPanel() throws Exception {
        String trace = StoppedStart.trace(IllegalArgumentException.class, "java.awt.BorderLayout",
                ProblemApplet.class.getName(), "=1", "1=");
        assertTrue(trace.startsWith("org.garlavio.gui.panels.ContentPanel.<init>"), trace);
        assertTrue(trace.contains("org.garlavio.gui.panels.AnswerListPanel.<init>"), trace);

        trace = StoppedStart.trace(IllegalArgumentException.class, "java.awt.BorderLayout",
                ProblemApplet.class.getName(), "=1", "1=xfelderviz");
        assertTrue(trace.startsWith("org.garlavio.forms.SurveyPanel.init"), trace);
        assertTrue(trace.contains("org.garlavio.field.FieldReport.<init>"), trace);
    }
}
