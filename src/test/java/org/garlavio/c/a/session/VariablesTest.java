/*
 * Checks that a block with one opened item reports itself all enabled, and that emitting an
 * operation for an int variable x holding 3 gives a result whose line is -5.
 */
package org.garlavio.c.a.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garlavio.c.a.values.Value;
import org.garlavio.navigation.NodeTree;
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

    @Test
    void unusedVariableWithAValueGivesTheUseError() {
        CommandParser variable = new CommandParser("int", "x");
        variable.setValue(Value.parse("3"));
        assertEquals(-5, variable.emitOperation(null, null, new NodeTree(), "x", 12, 1, true).getLine());
    }
}
