package org.garlavio.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

// A conditional block lists its lines for the trace view: its own line, a blank one, its branches, a closing line.
class ConditionalBlockTest {

    @Test
    void aBlockWhoseConditionCouldNotBeReadStillListsItsLines() {
        ConditionalBlock block = new ConditionalBlock(null, null, "(x) {y = 1;}");
        Vector lines = new Vector();
        block.collect(lines, null);
        assertEquals(3, lines.size());
    }
}
