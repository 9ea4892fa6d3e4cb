package org.garlavio.outline2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// The list is given its items directly: with the blank hidden strings no document can be loaded (setDocument is
// skipped), and moving items needs only the items.
class ItemListTest {

    @Test
    void anItemMovedForwardLandsOnItsTargetPosition() {
        ItemList list = new ItemList(null) {
            @Override
            public void setDocument(ItemRecord document) {
            }
        };
        list.setItems(new Vector<>(List.of(new Element("a", "", 1, null), new Element("b", "", 2, null),
                new Element("c", "", 3, null))));
        list.moveItem(1, 2);
        assertEquals("bac", texts(list));
        list.moveItem(1, 3);
        assertEquals("acb", texts(list));
    }

    private static String texts(ItemList list) {
        return list.getItemAt(1).getText() + list.getItemAt(2).getText() + list.getItemAt(3).getText();
    }
}
