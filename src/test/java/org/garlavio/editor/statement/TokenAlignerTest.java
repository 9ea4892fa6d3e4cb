package org.garlavio.editor.statement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.garlavio.element.HelpBlock;
import org.garlavio.model2.Label;
import org.junit.jupiter.api.Test;

// The token aligner picks the open text run to be filled in next.
// The segment markers are blank hidden strings: a four-character text makes one segment, whose label is blank.
class TokenAlignerTest {

    @Test
    void anOpenRunIsPickedByItsLabel() {
        Vector<HelpBlock> helpBlocks = new Vector<>();
        helpBlocks.add(null);
        Vector<Object> items = new Vector<>();
        items.add(new Label("a", "a", 2, null));
        items.add(new StyledTextRun("abcd", "b", new Label("b", "b", 5, null), true, helpBlocks));
        assertEquals(5, TokenAligner.smallestKeyIndex(items));
    }
}
