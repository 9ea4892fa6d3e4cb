/*
 * Tests RuleEngine. prepare sorts the fired candidates, initialize removes those that scored
 * nothing, and classify settles plain outcomes before any rule is tried. Each plain outcome that
 * classify settles adds a candidate to the found vector.
 */
package org.garlavio.comparison.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.junit.jupiter.api.Test;

// The rule engine ranks the rules that fired on an output by score, drops the ones that scored nothing, and
// settles plain outcomes (all lines right, no answer, no output) before any rule is tried.
class RuleEngineTest {

    private final RuleEngine engine = new RuleEngine("rules", new Vector());

    private static Candidate fired(String rule, double score, int position) {
        // Builds a candidate for a rule that fired, with its score and position; its toString
        // gives the rule name that names collects.
        return new Candidate(1, 0, score, position, rule);
    }

    private static List<String> names(Vector candidates) {
        return candidates.stream().map(Object::toString).toList();
    }

    @Test
    void candidatesAreRankedByScoreThenByPositionAndEmptyOnesDropped() {
        // prepare sorts by score ascending: e 0.01, d 0.2, then a and c tied at 0.5, and b 0.9
        // last. Ties put the higher position first, so c (3) comes before a (1).
        Vector candidates = new Vector(List.of(fired("a", 0.5, 1), fired("b", 0.9, 2), fired("c", 0.5, 3),
                fired("d", 0.2, 4), fired("e", 0.01, 5)));
        engine.prepare(candidates);
        assertEquals(List.of("e", "d", "c", "a", "b"), names(candidates));
        // initialize removes e (0.01) and keeps d (0.2) and the others.
        engine.initialize(candidates);
        assertEquals(List.of("d", "c", "a", "b"), names(candidates));
    }

    private static Vector<Answer> lines(String... texts) {
        Vector<Answer> lines = new Vector<>();
        for (String text : texts)
            lines.add(new Answer(text, 0));
        return lines;
    }

    @Test
    void plainOutcomesAreSettledWithoutRules() {
        Vector found = new Vector();
        // An identical output, a second vector holding only Answer.NONE2, and an empty first
        // vector each return true. Each adds a candidate with score 1.0 and position 500.
        assertTrue(engine.classify(lines("1", "2"), lines("1", "2"), found));
        assertTrue(engine.classify(lines("1"), new Vector(List.of(Answer.NONE2)), found));
        assertTrue(engine.classify(new Vector(), lines("1"), found));
        assertEquals(3, found.size());
        for (Object candidate : found) {
            assertEquals(1.0, ((Candidate) candidate).getScore());
            assertEquals(500, ((Candidate) candidate).getPosition());
        }
        // a wrong output is left to the rules
        assertFalse(engine.classify(lines("1", "3"), lines("1", "2"), found));
        // A wrong line and a missing line both return false and add nothing, so found stays at 3.
        assertFalse(engine.classify(lines("1"), lines("1", "2"), found));
        assertEquals(3, found.size());
    }
}
