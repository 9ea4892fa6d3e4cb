package org.garlavio.quiz3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// A student's item is checked against the template items at its depth: a blank key, label or address accepts
// anything from there on, otherwise each must agree (ignoring case). Its status needs an item equal in every part.
class ItemTest {

    static final Vector<Element> TEMPLATE = new Vector<>(List.of(
            new Element("int", "count", "main:1", 2),
            new Element("double", "sum", "main:2", 3)));

    @Test
    void checkingAcceptsBlankPartsAsWildcards() {
        assertEquals(1, new Item("INT", "Count", "MAIN:1", 2).checkAgainst(TEMPLATE));
        assertEquals(1, new Item("int", "", "other:9", 2).checkAgainst(TEMPLATE));
        assertEquals(1, new Item("", "anything", "", 3).checkAgainst(TEMPLATE));
        assertEquals(1, new Item("double", "sum", "", 3).checkAgainst(TEMPLATE));
        assertEquals(3, new Item("int", "count", "main:1", 3).checkAgainst(TEMPLATE));
        assertEquals(3, new Item("int", "total", "main:1", 2).checkAgainst(TEMPLATE));
        assertEquals(3, new Item("int", "count", "main:7", 2).checkAgainst(TEMPLATE));
        // an item without depth is not checked
        assertEquals(0, new Item("x", "y", "z:1", -1).checkAgainst(TEMPLATE));
    }

    @Test
    void theStatusIsValidOnlyForAnItemEqualToATemplateItem() {
        Item same = new Item("Double", "SUM", "main:2", 3);
        same.assignStatus(TEMPLATE);
        assertEquals(1, same.getStatus());
        assertTrue(same.isValid());

        Item wildcard = new Item("double", "", "main:2", 3);
        wildcard.assignStatus(TEMPLATE);
        assertEquals(3, wildcard.getStatus());
        assertFalse(wildcard.isValid());
    }
}
