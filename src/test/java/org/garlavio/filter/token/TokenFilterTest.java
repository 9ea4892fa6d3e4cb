/*
 * Runs the filter over small hand-built trees of Compound and Text elements, each carrying a token
 * code and a stubbed session that serves as its scope. Most filter numbers pick elements by token
 * code. Filter 6 picks by scope instead, and its range comes from the static problem-kind name in
 * Metadata. The tests may change that name, and the AfterEach hook restores it.
 */
package org.garlavio.filter.token;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Element;
import org.garlavio.model2.Text;
import org.garlavio.settings.Metadata;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// TokenFilter picks the texts of a tree of code elements by their token code: an accepted compound gives all the
// texts below it, a rejected one is searched further down. RangeFilter picks by the scope of the element, in a
// range that depends on the kind of problem being run.
class TokenFilterTest {

    /**
     * Captured when the test instance is built, so restore can undo any change a test makes to the
     * shared static.
     */
    private final String problemKind = Metadata.defaultName;

    @AfterEach
    void restore() {
        Metadata.defaultName = problemKind;
    }

    // a scope whose step count RangeFilter reads as the element's scope number
    private static AbstractSession scope(int steps) {
        // Only getMaxSteps carries meaning here; the other two methods return empty values.
        return new AbstractSession() {
            @Override
            public int getMaxSteps() {
                return steps;
            }

            @Override
            public String[] getValues() {
                return new String[0];
            }

            @Override
            public String getDisplayName() {
                return "";
            }
        };
    }

    private static Text text(int code, String value) {
        // Every Text gets a scope of 0 steps and a last argument of 0.
        return new Text(scope(0), code, value, 0);
    }

    private static Compound compound(int code, AbstractSession scope, Element... elements) {
        return new Compound(scope, code, new Vector<>(List.of(elements)), 0);
    }

    /**
     * Each selected item is cast to Text, so a filter that returns a Compound makes this helper
     * throw ClassCastException.
     */
    private static List<String> values(Vector v) {
        List<String> out = new ArrayList<>();
        for (Object o : v) {
            out.add(((Text) o).getValue());
        }
        return out;
    }

    /**
     * Compound 10 holds text 63 'a' and compound 45; compound 45 holds text 1 'b' and compound 2,
     * which holds text 3 'c'; text 95 'd' sits at the top level.
     */
    private final Vector<Element> tree = new Vector<>(List.of(
            compound(10, scope(0), text(63, "a"),
                    compound(45, scope(0), text(1, "b"), compound(2, scope(0), text(3, "c")))),
            text(95, "d")));

    @Test
    void filtersPickTextsByTokenCode() {
        TokenFilter filter = new TokenFilter();
        assertEquals(List.of("a"), values(filter.selectFiltered(tree, 5)));
        // Filter 7 accepts compound 45, so it returns both 'b' and the 'c' nested deeper below it.
        assertEquals(List.of("b", "c"), values(filter.selectFiltered(tree, 7)));
        assertEquals(List.of("d"), values(filter.selectFiltered(tree, 4)));
        assertEquals(List.of("a", "d"), values(filter.selectFiltered(tree, 2)));
        // Filter 9 reaches 'c' by searching down through the compounds it rejects.
        assertEquals(List.of("c"), values(filter.selectFiltered(tree, 9)));
        // Filter 10 accepts compound 10 whole, so everything beneath it is returned, but not the
        // top-level 'd'.
        assertEquals(List.of("a", "b", "c"), values(filter.selectFiltered(tree, 10)));
        assertEquals(List.of(), values(filter.selectFiltered(tree, 8)));
        // no filter picks nothing, an unknown one picks everything
        assertEquals(List.of(), values(filter.selectFiltered(tree, 0)));
        assertEquals(List.of("a", "b", "c", "d"), values(filter.selectFiltered(tree, 3)));
    }

    @Test
    void rangeFilterPicksByTheScopeOfTheProblemKind() {
        // 'if' sits under scope 1000 together with a nested compound of scope 1500 holding 'loop';
        // 'var' sits under 500 and 'for' under 1700.
        Vector<Element> scoped = new Vector<>(List.of(
                compound(0, scope(1000), text(0, "if"), compound(0, scope(1500), text(0, "loop"))),
                compound(0, scope(500), text(0, "var")),
                compound(0, scope(1700), text(0, "for"))));
        TokenFilter filter = new TokenFilter();
        Metadata.defaultName = "Variable";
        // 'Variable' selects only the 500 scope, and 'for' selects only 1700.
        assertEquals(List.of("var"), values(filter.selectFiltered(scoped, 6)));
        Metadata.defaultName = "for";
        assertEquals(List.of("for"), values(filter.selectFiltered(scoped, 6)));
        Metadata.defaultName = "Selection";
        // 'Selection' yields the texts of the 1000 compound and of its nested 1500 compound, while
        // 1700 stays out.
        assertEquals(List.of("if", "loop"), values(filter.selectFiltered(scoped, 6)));
        Metadata.defaultName = "something else";
        // An unrecognised kind applies no range, so every text is returned in tree order.
        assertEquals(List.of("if", "loop", "var", "for"), values(filter.selectFiltered(scoped, 6)));
    }
}
