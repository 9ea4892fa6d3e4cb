package org.garlavio.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// TopicNode (002) and its twin outline.Node (001) find the bracketed blocks in a topic outline and print each
// block's line range and lines. The outline and its open and close markers are blank hidden strings, so every
// line opens a block and the one block found runs from line 1 to the end of the outline.
class TopicNodeTest {

    @Test
    void bothFindOneBlockRunningToTheEnd() throws Exception {
        // start 1 and end 14 run together: the separator between them is a blank hidden string
        List<String> expected = new java.util.ArrayList<>(List.of("114"));
        expected.addAll(Collections.nCopies(13, ""));
        assertEquals(expected, ConsoleRun.lines(TopicNode::main));
        assertEquals(expected, ConsoleRun.lines(org.garlavio.outline.Node::main));
    }

    // a child's attribute lines as writeLines writes them (indented), running to the end of its lines
    @Test
    void bothReadTheIndentedAttributeLinesOfAChild() {
        Vector<String> lines = new Vector<>(List.of("    loops", "    descriptionWhile loops", "    filenameloops.txt"));
        assertEquals("While loops", new TopicNode(null, lines).getDescription());
        assertEquals("While loops", new org.garlavio.outline.Node(null, lines).getDescription());
    }
}
