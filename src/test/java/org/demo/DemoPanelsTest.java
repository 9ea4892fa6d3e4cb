package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.settings.SessionEvent;
import org.junit.jupiter.api.Test;

// The demo panels of org.demo that put a question beside the log of what the learner did.
class DemoPanelsTest {

    private static Vector events(JPanel panel, String field) throws Exception {
        Field f = panel.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object recorder = f.get(panel);
        return recorder instanceof SessionRecorder ? ((SessionRecorder) recorder).getEvents()
                : ((ActivityRecorder) recorder).getEvents();
    }

    @Test
    void aSubmittedAnswerIsRecordedInTheLog() throws Exception {
        int event = EventCodes.currentEvent;
        int state = org.garlavio.settings.EventCodes.currentState;
        try {
            // (ActionPanel, built the same way, needs the blank content type of its text pane)
            JPanel[] panels = { new ControlPanel(), new DemoPanel() };
            String[] fields = { "controller", "model" };
            for (int i = 0; i < panels.length; i++) {
                JPanel panel = panels[i];
                // the answer panel sends this when the learner picks an accepted answer
                ActionEvent submitted = panel instanceof DemoPanel
                        ? new TutorEvent(panel.getComponent(0), TutorEvent.ANSWER_SUBMITTED_EVENT)
                        : new SessionEvent(panel.getComponent(0), SessionEvent.ANSWER_SUBMITTED);
                int before = events(panel, fields[i]).size();
                ((ActionListener) panel).actionPerformed(submitted);
                assertEquals(before + 1, events(panel, fields[i]).size(), panel.getClass().getSimpleName());
            }
        } finally {
            EventCodes.currentEvent = event;
            org.garlavio.settings.EventCodes.currentState = state;
        }
    }

    @Test
    void theFontPanelPaintsWhenItsFontFilesCannotBeRead() {
        // the font resources named by the panel are no font files here, so the fallback fonts are taken
        FontPanel panel = new FontPanel();
        panel.setSize(200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        assertEquals(java.awt.Color.white.getRGB(), image.getRGB(5, 190));
    }
}
