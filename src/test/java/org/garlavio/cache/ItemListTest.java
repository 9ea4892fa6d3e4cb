package org.garlavio.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.filter.Rule;
import org.garlavio.model2.Label;
import org.junit.jupiter.api.Test;

// The list is given its labels directly: with the blank hidden strings no rule can be loaded (load is skipped),
// and moving labels needs only the labels.
class ItemListTest {

    @Test
    void aLabelMovedForwardLandsOnItsTargetPosition() {
        ItemList list = new ItemList(null) {
            @Override
            public void load(Rule rule) {
            }
        };
        list.setItems(new Vector<>(List.of(new Label("a", "", 1, null), new Label("b", "", 2, null),
                new Label("c", "", 3, null))));
        list.moveItem(1, 2);
        assertEquals("bac", texts(list));
        list.moveItem(1, 3);
        assertEquals("acb", texts(list));
    }

    private static String texts(ItemList list) {
        return list.getItem(1).getText() + list.getItem(2).getText() + list.getItem(3).getText();
    }
}
