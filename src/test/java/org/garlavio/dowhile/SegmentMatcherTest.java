package org.garlavio.dowhile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.garlavio.data.Context;
import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// The segment matcher picks the open formula line to be filled in next.
// The section markers are blank hidden strings: a four-character text makes one section, whose pending text is blank.
class SegmentMatcherTest {

    @Test
    void anOpenLineIsPickedByItsPendingText() {
        Vector<Context> models = new Vector<>();
        models.add(null);
        Vector<Object> lines = new Vector<>();
        lines.add(new Element("a", "a", 2, null));
        lines.add(new FormulaLine("abcd", "b", new Element("b", "b", 5, null), true, models));
        assertEquals(5, SegmentMatcher.minOpenKeyIndex(lines));
    }
}
