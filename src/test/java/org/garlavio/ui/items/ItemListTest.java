/*
 * Builds ItemList panels over a Vector and checks that a click changes that same vector, removes
 * the clicked row and sends one event to the listener. The second test sets the static
 * TutorSettings.defaultFeedbackType and puts it back afterwards.
 */
package org.garlavio.ui.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

import org.garlavio.engine.Validatable;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.settings.Fonts;
import org.junit.jupiter.api.Test;

// An item list shows one button row per item; pushing a row's button takes the item out of the list and tells the
// listener which one it was. Rows alternate in colour, or in the coloured feedback mode show whether the item is valid.
class ItemListTest {

    /**
     * A row's first component is taken to be its push button.
     */
    static JButton buttonOf(ItemButton row) {
        return (JButton) row.getComponent(0);
    }

    /**
     * An item that reports its own validity; the plain String put in the same list does not
     * implement Validatable.
     */
    static class Checked implements Validatable {
        final String name;
        final boolean valid;
        Checked(String name, boolean valid) { this.name = name; this.valid = valid; }
        public boolean isValid() { return valid; }
        public String toString() { return name; }
    }

    @Test
    void pushingARowRemovesItsItemAndNamesItToTheListener() {
        List<ActionEvent> heard = new ArrayList<>();
        Vector<Object> items = new Vector<>(List.of("alpha", "beta", "gamma"));
        // The list works on the caller's vector, so removals show up in items itself, and the
        // third argument becomes the start of each action command.
        ItemList list = new ItemList(heard::add, items, "remove");
        assertEquals(3, list.getComponentCount());
        ItemButton beta = (ItemButton) list.getComponent(1);

        // Clicking beta leaves two rows, and the event carries the list as its source, id 1 and
        // "remove" followed by the item's text.
        buttonOf(beta).doClick();
        assertEquals(List.of("alpha", "gamma"), items);
        assertEquals(2, list.getComponentCount());
        assertEquals(1, heard.size());
        assertSame(list, heard.get(0).getSource());
        assertEquals(1, heard.get(0).getID());
        assertEquals("removebeta", heard.get(0).getActionCommand());

        // After the removal, gamma's row has moved to index 1, so this second click hits gamma.
        buttonOf((ItemButton) list.getComponent(1)).doClick();
        assertEquals(List.of("alpha"), items);
        assertEquals("removegamma", heard.get(1).getActionCommand());
    }

    @Test
    void rowsAlternateOrShowValidityInColouredFeedback() {
        int old = TutorSettings.defaultFeedbackType;
        try {
            TutorSettings.defaultFeedbackType = 0;
            Vector<Object> items = new Vector<>(List.of(new Checked("a", true), "b", new Checked("c", false)));
            ItemList plain = new ItemList(e -> { }, items, "x");
            // Mode 0 colours rows by position, white and light gray in turn, whatever the items'
            // validity.
            assertEquals(Color.white, plain.getComponent(0).getBackground());
            assertEquals(Color.lightGray, plain.getComponent(1).getBackground());
            assertEquals(Color.white, plain.getComponent(2).getBackground());

            TutorSettings.defaultFeedbackType = 1;
            ItemList coloured = new ItemList(e -> { }, items, "x");
            // Mode 1 colours each Validatable by isValid and leaves the String's row white.
            assertEquals(Fonts.VALID_COLOR, coloured.getComponent(0).getBackground());
            assertEquals(Color.white, coloured.getComponent(1).getBackground());
            assertEquals(Fonts.INVALID_COLOR, coloured.getComponent(2).getBackground());
        } finally {
            TutorSettings.defaultFeedbackType = old;
        }
    }
}
