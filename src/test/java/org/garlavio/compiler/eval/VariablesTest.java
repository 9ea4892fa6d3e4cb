package org.garlavio.compiler.eval;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VariablesTest {

    @Test
    void fieldWhoseEntriesAreAllFinishedIsAllValid() {
        EntryField field = new EntryField("f");
        CommandNode entry = new CommandNode("l", "n");
        entry.markDone();
        field.addEntry(entry);
        assertTrue(field.isAllValid());
    }
}
