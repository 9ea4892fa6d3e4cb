/*
 * Two small checks on evaluation objects. An entry field whose one entry is marked done reports
 * itself all valid. A variable holding a value, checked through dispatchNodeChecked, yields a node
 * of depth -5.
 */
package org.garlavio.compiler.eval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garlavio.cache.DocumentModel;
import org.garlavio.charcodes.Literal;
import org.junit.jupiter.api.Test;

class VariablesTest {

    @Test
    void fieldWhoseEntriesAreAllFinishedIsAllValid() {
        EntryField field = new EntryField("f");
        CommandNode entry = new CommandNode("l", "n");
        // The entry is marked done before it is added, so the field holds no unfinished entry when
        // isAllValid is asked.
        entry.markDone();
        field.addEntry(entry);
        assertTrue(field.isAllValid());
    }

    @Test
    void unmarkedVariableWithAValueGivesTheUseError() {
        ExpressionParser variable = new ExpressionParser("int", "x");
        variable.setValue(Literal.parse("3"));
        // The test names the returned node's depth the use error; the call gets two nulls, a fresh
        // DocumentModel, the name x, 12, 1 and true.
        assertEquals(-5, variable.dispatchNodeChecked(null, null, new DocumentModel(), "x", 12, 1, true).getDepth());
    }
}
