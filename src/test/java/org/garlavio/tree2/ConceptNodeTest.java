/*
 * Builds a small concept tree from text lines and checks how ConceptNode reads it, scores it,
 * searches it and copies it. Each test calls tree() for a fresh root, then sets counts on the
 * leaves with setCounts. Scores are worked out from the leaves upward, each parent averaging its
 * children.
 */
package org.garlavio.tree2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.garlavio.relay.db.Parameter;
import org.junit.jupiter.api.Test;

// ConceptNode holds the learner's record per concept: six counts (attempted, correct, ..., not attempted),
// read from the concept tree file, with scores and thresholds computed over the tree.
class ConceptNodeTest {

    private static ConceptNode tree() {
        // Each concept is a name line, then optional "@description" and "#n" lines, then its
        // children between "{" and "}"; "#8" sets the first count to 8.
        Vector<String> lines = new Vector<>(List.of("java", "@description The language", "{",
                "loops", "#8", "{", "}",
                "arrays", "@description Indexing", "#4", "{",
                    "index", "{", "}",
                    "bounds", "{", "}",
                "}",
            "}"));
        ConceptNode root = new ConceptNode(null, lines);
        // The constructor uses up the lines it reads, leaving the vector empty.
        assertEquals(List.of(), lines);
        return root;
    }

    private static ConceptNode child(ConceptNode node, int i) {
        return (ConceptNode) node.getItems().get(i);
    }

    @Test
    void theTreeIsReadWithDescriptionsAndCounts() {
        ConceptNode root = tree();
        assertEquals("The language", root.getDescription());
        // The root has no "#" line and no parent, so all six of its counts are 0.
        assertEquals("0/0/0/0/0/0", root.formatCounts());
        ConceptNode loops = child(root, 0);
        assertEquals("java.loops", loops.getPath());
        // loops has no description line, so it gets the default description.
        assertEquals(ConceptNode.DEFAULT_DESCRIPTION, loops.getDescription());
        assertEquals("8/0/0/0/0/0", loops.formatCounts());
        ConceptNode arrays = child(root, 1);
        assertEquals("Indexing", arrays.getDescription());
        // a concept without a counts line takes its parent's
        assertEquals("4/0/0/0/0/0", child(arrays, 0).formatCounts());
        // Only nodes without children are collected, in tree order (loops, index, bounds); arrays
        // and the root are left out.
        Vector<Object> leaves = new Vector<>();
        root.collectLeaves(leaves);
        assertEquals(List.of(loops, child(arrays, 0), child(arrays, 1)), leaves);
    }

    @Test
    void scoresAverageOverChildrenAndThresholdsNeedAttemptsAndRate() {
        ConceptNode root = tree();
        ConceptNode loops = child(root, 0);
        ConceptNode arrays = child(root, 1);
        loops.setCounts(new int[] { 8, 6, 0, 0, 0, 2 });
        child(arrays, 0).setCounts(new int[] { 4, 1, 0, 0, 0, 0 });
        child(arrays, 1).setCounts(new int[6]);
        // correct over attempted, the not attempted ones left out
        assertEquals(1.0, loops.getScore());
        // loops has 6 correct over 8 attempted minus 2 not attempted, which gives 1.0; index has 1
        // over 4, which gives 0.25; bounds, with no attempts, gives 0.
        assertEquals(0.25, child(arrays, 0).getScore());
        assertEquals(0.0, child(arrays, 1).getScore());
        // A parent averages its children: arrays is (0.25 + 0.0) / 2 = 0.125, and the root is (1.0
        // + 0.125) / 2 = 0.5625.
        assertEquals(0.125, arrays.getScore());
        assertEquals(0.5625, root.getScore());

        ConceptNode threshold = new ConceptNode(null, "threshold");
        threshold.setCounts(new int[] { 6, 80 }); // at least 6 attempts, 80 percent correct
        assertTrue(loops.meetsThreshold(threshold));
        assertFalse(child(arrays, 0).meetsThreshold(threshold));
        threshold.setCounts(new int[] { 7, 10 });
        assertFalse(loops.meetsThreshold(threshold));
        // With a minimum of 0 attempts, bounds passes with no attempts at all, even against 99
        // percent.
        threshold.setCounts(new int[] { 0, 99 });
        assertTrue(child(arrays, 1).meetsThreshold(threshold));
    }

    @Test
    void nodesAreFoundByPathAndBySuffix() {
        ConceptNode root = tree();
        // The path is taken below the root, without the root's own name; a name that is not among
        // a node's children gives null.
        assertSame(child(child(root, 1), 1), root.findNode(new Vector<>(List.of("arrays", "bounds"))));
        assertNull(root.findNode(new Vector<>(List.of("arrays", "loops"))));
        Vector<Object> found = new Vector<>();
        // A node is collected when its full path ends with one of the strings: "a.loops" ends
        // "java.loops", and "ounds" ends "java.arrays.bounds".
        root.collectMatching(found, "", new Vector<>(List.of("a.loops", "ounds")));
        assertEquals("[java.loops, java.arrays.bounds]", found.toString());
        Vector<Parameter> entries = new Vector<>();
        // Every node is listed in tree order under its full dotted name.
        root.collectEntries("", entries, false);
        assertEquals(List.of("java", "java.loops", "java.arrays", "java.arrays.index", "java.arrays.bounds"),
                entries.stream().map(Parameter::getName).collect(Collectors.toList()));
        // only leaves are marked
        assertEquals(List.of(false, true, false, true, true),
                entries.stream().map(Parameter::isSecure).collect(Collectors.toList()));
    }

    @Test
    void copyAndResetLeavesTheOriginalAlone() {
        ConceptNode root = tree();
        child(root, 0).setCounts(new int[] { 2, 2 });
        // In the copy every count is zero and each child points to the copy as its parent, while
        // the original keeps its 2/2.
        ConceptNode copy = root.copyAndReset();
        assertEquals("0/0/0/0/0/0", child(copy, 0).formatCounts());
        assertSame(copy, child(copy, 0).getParent());
        assertEquals("2/2/0/0/0/0", child(root, 0).formatCounts());
    }
}
