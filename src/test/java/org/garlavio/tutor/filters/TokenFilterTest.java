/*
 * Checks TokenFilter.filterByType on a fixed mix of leaves and groups, with each filter chosen by
 * an int code. The state filter, code 6, also reads the static ReportInfo.heading and the limit of
 * each node's owner, so that test saves the heading and puts it back. Each call gets a freshly
 * built tree.
 */
package org.garlavio.tutor.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.garlavio.model.CompositeNode;
import org.garlavio.model.Node;
import org.garlavio.model.TextItem;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.parsons.support.ReportInfo;
import org.junit.jupiter.api.Test;

// TokenFilter picks the leaves of a node tree whose kind code the chosen filter accepts: an accepted group gives
// all its leaves, a rejected group is searched for accepted nodes below it.
class TokenFilterTest {

    /**
     * The owner is null and the trailing 0 is passed unchanged; only the kind code and the text
     * vary.
     */
    static TextItem leaf(int kind, String text) {
        return new TextItem(null, kind, text, 0);
    }

    static CompositeNode group(int kind, Node... children) {
        return new CompositeNode(null, kind, new Vector<>(Arrays.asList(children)), 0);
    }

    /**
     * Turns the found nodes into their text, so that results compare as plain lists.
     */
    static List<String> texts(Vector found) {
        List<String> result = new ArrayList<>();
        for (Object node : found) result.add(node.toString());
        return result;
    }

    /**
     * Groups 91 and 5 are the top-level groups: 91 holds c and group 2 with d, and 5 holds e, f
     * and group 45 with g; a and b are top-level leaves.
     */
    static Vector<Node> tree() {
        return new Vector<>(Arrays.asList(
                leaf(95, "a"),
                leaf(10, "b"),
                group(91, leaf(1, "c"), group(2, leaf(3, "d"))),
                group(5, leaf(92, "e"), leaf(51, "f"), group(45, leaf(63, "g")))));
    }

    @Test
    void eachKindCodeSelectsItsOwnFilter() {
        TokenFilter filter = new TokenFilter();
        // Code 4 takes a, everything under group 91 (c and d), and e from inside group 5; b, f and
        // g are left out.
        assertEquals(List.of("a", "c", "d", "e"), texts(filter.filterByType(tree(), 4)));
        // Codes 7 and 10 both return f and g here, while code 5 keeps g alone.
        assertEquals(List.of("f", "g"), texts(filter.filterByType(tree(), 7)));
        assertEquals(List.of("g"), texts(filter.filterByType(tree(), 5)));
        // Code 2 returns the leaves of code 4 together with code 5's g, in tree order.
        assertEquals(List.of("a", "c", "d", "e", "g"), texts(filter.filterByType(tree(), 2)));
        assertEquals(List.of("f", "g"), texts(filter.filterByType(tree(), 10)));
        // Codes 0 and 1 accept nothing in this tree.
        assertEquals(List.of(), texts(filter.filterByType(tree(), 0)));
        assertEquals(List.of(), texts(filter.filterByType(tree(), 1)));
        // any other code takes every leaf
        assertEquals(List.of("a", "b", "c", "d", "e", "f", "g"), texts(filter.filterByType(tree(), 3)));
    }

    /**
     * A small concrete diagnostic that only sets the limit field the state filter reads; its other
     * methods return empty values.
     */
    static class Owner extends AbstractDiagnostic {
        Owner(int limit) { this.limit = limit; }
        public String[] getOptions() { return new String[0]; }
        public String getTitle() { return ""; }
    }

    @Test
    void theStateFilterTakesTheRangeOfTheCurrentTopic() {
        // Owner limits place the nodes: 500 for "variable", 1050 for "selection", 4000 for the
        // group, and 1100 for the group's child "inner".
        Vector<Node> nodes = new Vector<>(Arrays.asList(
                new TextItem(new Owner(500), 1, "variable", 0),
                new TextItem(new Owner(1050), 1, "selection", 0),
                new CompositeNode(new Owner(4000), 1, new Vector<>(List.of(
                        new TextItem(new Owner(1100), 1, "inner", 0))), 0)));
        String old = ReportInfo.heading;
        try {
            // Under "Variable" only the leaf with limit 500 is taken; under "Selection", the 1050
            // leaf and the 1100 child are taken, but not the group as a whole; an unknown heading
            // takes every leaf.
            ReportInfo.heading = "Variable";
            assertEquals(List.of("variable"), texts(new TokenFilter().filterByType(nodes, 6)));
            ReportInfo.heading = "Selection";
            assertEquals(List.of("selection", "inner"), texts(new TokenFilter().filterByType(nodes, 6)));
            ReportInfo.heading = "Unknown";
            assertEquals(List.of("variable", "selection", "inner"), texts(new TokenFilter().filterByType(nodes, 6)));
        } finally {
            ReportInfo.heading = old;
        }
    }
}
