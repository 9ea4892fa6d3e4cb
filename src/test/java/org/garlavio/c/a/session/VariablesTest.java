package org.garlavio.c.a.session;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VariablesTest {

    @Test
    void blockWhoseItemsAreAllFinishedIsAllEnabled() {
        Block block = new Block("b");
        ElementNode item = new ElementNode("g", "c");
        item.open();
        block.addItem(item);
        assertTrue(block.isAllEnabled());
    }
}
