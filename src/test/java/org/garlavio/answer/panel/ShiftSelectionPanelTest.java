/*
 * Builds a ShiftSelectionPanel over an anonymous Session that adds two labels to the panel's item
 * vector and returns a fixed Rule. The mouse handlers are then called directly with a press and a
 * release at the same y. Only the row under that y is expected to change its indent.
 */
package org.garlavio.answer.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.cache.Session;
import org.garlavio.filter.Rule;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.junit.jupiter.api.Test;

class ShiftSelectionPanelTest {

    @Test
    void aDragAlongTheLastRowIndentsThatRow() {
        Label first = new Label("a", "", 1, null);
        Label last = new Label("b", "", 2, null);
        // The overridden bindItems is what fills the panel's rows, in order, with first then last.
        Session session = new Session("") {
            public void bindItems(Vector items) {
                items.add(first);
                items.add(last);
            }

            public Rule getWorkingModel() {
                return new Rule(1, "", "", "", "", "", "", "", "", 0, "");
            }
        };
        ShiftSelectionPanel panel = new ShiftSelectionPanel(session, null, null, new ActivityRecorder(null), null);
        int indent = first.getIndent();
        // Calling the handlers directly skips event dispatch, so no window or listener
        // registration is needed.
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 30, 1, false));
        panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 50, 30, 1, false)); // row 2, 40 pixels right
        assertEquals(indent, first.getIndent());
        // Forty pixels giving two steps matches the 20 pixels per step that the main frame test
        // expects of the reorder panel.
        assertEquals(indent + 2, last.getIndent());
    }
}
