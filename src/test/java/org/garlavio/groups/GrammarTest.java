/*
 * Builds grammars whose start rule is registered as "start-" plus the grammar's name, then checks
 * matching, path listing, scoring and validation, and the static RuleRegistry. Each test uses its
 * own name, so the rules one test adds stay apart from another's.
 */
package org.garlavio.groups;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// A grammar checks a sequence of line ids against the rules registered under its name. The rule text separators are
// blank hidden strings, so a rule text splits into one alternative per character: "123" reads as 1 | 2 | 3.
class GrammarTest {

    /**
     * With 1 as the third argument, a grammar named "digits" reports the name "digits1". The later
     * selection of "ranked1" shows that its rules are looked up under that full name.
     */
    static Grammar grammar(String name, String startRule) {
        Grammar grammar = new Grammar(name, "", 1, new Vector<>());
        RuleRegistry.getRule("start-" + name, true).parseRules(startRule);
        return grammar;
    }

    @Test
    void aSequenceMatchesWhenSomeRuleTakesAllOfIt() {
        Grammar grammar = grammar("digits", "123");
        assertEquals("digits1", grammar.getName());
        // Each alternative of "123" is a single id, so {2} matches, {4} matches no alternative and
        // {1, 2} is longer than any alternative.
        assertTrue(grammar.matches2(new int[] { 2 }));
        assertFalse(grammar.matches2(new int[] { 4 }));
        assertFalse(grammar.matches2(new int[] { 1, 2 }));
        assertArrayEquals(new int[][] { { 1 }, { 2 }, { 3 } }, grammar.getIntPaths());
        assertTrue(grammar.validate());
    }

    @Test
    void scoringGivesTheRankOfTheStartRuleOrOfTheBestRule() {
        Grammar grammar = grammar("ranked", "57");
        // {7} matches the alternative 7 of "57", giving rank 1 and index 0 for either flag given
        // to getIndex.
        Rank hit = grammar.scoreSequence(new int[] { 7 }, true);
        assertTrue(hit.isActive());
        assertEquals(1, hit.getRank());
        assertEquals(0, hit.getIndex(true));
        assertEquals(0, hit.getIndex(false));

        Rank miss = grammar.scoreSequence(new int[] { 6 }, false);
        assertFalse(miss.isActive());
        assertEquals(0, miss.getRank());

        // a rule that was named but never given alternatives makes the grammar invalid
        RuleRegistry.selectOrCreate("ranked1");
        // Selecting "ranked1" first puts "empty" among this grammar's rules, and a rule with no
        // alternatives makes validate fail.
        RuleRegistry.getRule("empty", true);
        assertFalse(grammar.validate());
    }

    @Test
    void aGrammarWithoutAStartRuleScoresAgainstNoPaths() {
        Grammar grammar = new Grammar("nostart", "", 1, new Vector<>());
        RuleRegistry.getRule("r", true).parseRules("12");
        assertEquals(0, grammar.getIntPaths().length);
        // With no start rule there are no paths, yet scoring with false still gives an active
        // result at index 0, while true gives an inactive one.
        Rank best = grammar.scoreSequence(new int[] { 2 }, false);
        assertTrue(best.isActive());
        assertEquals(0, best.getIndex(true));
        assertFalse(grammar.scoreSequence(new int[] { 2 }, true).isActive());
    }

    @Test
    void registryKeepsOneRuleAndOneLiteralPerName() {
        RuleRegistry.selectOrCreate("shared");
        Production rule = RuleRegistry.getRule("r", true);
        assertSame(rule, RuleRegistry.getRule("r", true));
        // With false the registry only looks the name up, so an unknown name gives null.
        assertEquals(null, RuleRegistry.getRule("other", false));
        rule.parseRules("99");
        assertEquals(null, new Chapter("x").findOrAddItem("9", false));
        // Parsing "99" has already created the literal "9", so asking with or without creation
        // returns the same object.
        assertSame(RuleRegistry.getLiteral("9", false), RuleRegistry.getLiteral("9", true));

        Vector<String> tokens = new Vector<>(List.of("3", "9"));
        // From position 1, where "9" stands, the score is 2; from 0, where "3" matches no
        // alternative, it is -1.
        assertEquals(2, rule.score(tokens, 1));
        assertEquals(-1, rule.score(tokens, 0));
        assertTrue(rule.lookup(tokens, 1).isActive());

        List<Rank> ranks = new Vector<>(List.of(new Rank(false, 3), new Rank(true, 1), new Rank(false, 2)));
        Collections.sort(ranks);
        // After sorting, the rank of 3 ends last whatever its active flag.
        assertEquals(3, ranks.get(2).getRank());
    }
}
