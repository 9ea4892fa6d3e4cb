/*
 * Panel implements the listener with a plain list and turns a pointer height into a row. Each test
 * drags one LineFeedback from source to target and checks both panels, the answers recorded on the
 * line and the session log. EventCodes.currentEvent, the CodeChange counter and, in one test,
 * DistracterSettings.pairsEnabled are static, so they are set before each test and restored after
 * it.
 */
package org.garlavio.editor.rearrange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garlavio.feedback.LineFeedback;
import org.garlavio.model.Element;
import org.garlavio.model.NamedValue;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.practice.ui.SessionRecorder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The rearrange controller carries a dragged line from one code panel to the row it is dropped on in another,
// records the move on the line and in the session log, and refuses moves while rearranging is not allowed.
class RearrangeControllerTest {

    static class Panel implements CodeRearrangeListener {
        final String label;
        final List<Element> lines = new ArrayList<>();
        Panel(String label) { this.label = label; }
        public String getLabel() { return label; }
        public void insertLine(Element line, int index) { lines.add(index, line); }
        public void removeLine(Element line) { lines.remove(line); }
        /**
         * Rows are 20 units tall: y 25 is row 1, and y 45 is row 2.
         */
        public int findLineIndex(int y) { return y / 20; }
    }

    int oldEvent;
    SessionRecorder log;
    RearrangeController controller;
    Panel source, target;
    LineFeedback line;

    @BeforeEach
    void setUp() {
        oldEvent = EventCodes.currentEvent;
        // Moves go through under event 1; the third test switches to 5, and then commitMove
        // changes nothing.
        EventCodes.currentEvent = 1;
        // The count is reset so that the first recorded move of each test is numbered 1.
        CodeChange.resetCount();
        log = new SessionRecorder(null);
        controller = new RearrangeController(log);
        source = new Panel("source");
        target = new Panel("target");
        // x = 1; is the dragged line and the only line in source; target starts with a and b.
        line = new LineFeedback(new Element("x = 1;", "", 0, null));
        source.lines.add(line);
        target.lines.add(new Element("a", "", 0, null));
        target.lines.add(new Element("b", "", 0, null));
    }

    @AfterEach
    void tearDown() {
        EventCodes.currentEvent = oldEvent;
        CodeChange.resetCount();
    }

    // the drop row is read while the pointer is still over the source panel, then the target panel takes over
    void drag(int y) {
        controller.begin(line, source);
        controller.claimTarget(source);
        controller.updateTargetIndex(y);
        controller.setTarget(target);
    }

    String lastLogged() {
        Vector events = log.getEvents();
        return ((NamedValue) events.lastElement()).getName();
    }

    @Test
    void aDroppedLineMovesToTheRowUnderThePointer() {
        drag(25);
        assertEquals(1, controller.getIndex());
        // commitMove takes the line out of source, inserts it at row 1 between a and b, and
        // records a change numbered 1 with both panel labels and the row. The log entry adds the
        // line's text to that.
        controller.commitMove();
        assertEquals(List.of(), source.lines);
        assertEquals(line, target.lines.get(1));
        assertEquals(3, target.lines.size());
        assertEquals(1, line.getAnswers().size());
        assertEquals("1Movedsourcetarget1", line.getAnswers().get(0).toString());
        assertEquals("1Movedsourcetarget1x = 1;", lastLogged());
        // After the commit the controller drops its drag state: no document, and index -1.
        assertNull(controller.getDocument());
        assertEquals(-1, controller.getIndex());
    }

    @Test
    void aDisabledLineOnlyRecordsTheAttempt() {
        boolean old = DistracterSettings.pairsEnabled;
        DistracterSettings.pairsEnabled = false;
        try {
            // A disabled line stays where it is, and only an Attempted change is recorded. It is
            // not numbered because pairsEnabled is off, and its row is 2, from y 45.
            line.setEnabled(false);
            drag(45);
            controller.commitMove();
            assertEquals(List.of(line), source.lines);
            assertEquals(2, target.lines.size());
            assertEquals("Attemptedsourcetarget2", line.getAnswers().get(0).toString());
        } finally {
            DistracterSettings.pairsEnabled = old;
        }
    }

    @Test
    void noMoveWithinOnePanelNorWhileRearrangingIsClosed() {
        int logged = log.getEvents().size();
        controller.begin(line, source);
        controller.claimTarget(source);
        // Claiming target after source leaves source as the target, so the commit that follows
        // moves nothing and clears the source.
        controller.claimTarget(target);
        assertEquals(source, controller.getTarget());
        controller.commitMove();
        assertNull(controller.getSource());

        // Under event 5 even a full drag to target is refused: panels, answers and the number of
        // log events stay as they were.
        EventCodes.currentEvent = 5;
        drag(25);
        controller.commitMove();
        assertEquals(List.of(line), source.lines);
        assertEquals(2, target.lines.size());
        assertEquals(0, line.getAnswers().size());
        assertEquals(logged, log.getEvents().size());
    }
}
