package org.garlavio.grammar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

// A grammar checks a sequence of line ids against the phrases registered under its key. The phrase separators are
// blank hidden strings, so a phrase text splits into one branch per character: "12" reads as 1 | 2.
class GrammarTest {

    @Test
    void aGrammarWithoutAStartPhraseScoresAgainstNoSequences() {
        Grammar grammar = new Grammar("nostart", "", 1, new Vector<>());
        Registry2.getPhrase("r", true).parse("12");
        assertEquals(0, grammar.getTokenIds().length);
        Match best = grammar.matchTokens(new int[] { 2 }, false);
        assertTrue(best.isMatched());
        assertEquals(0, best.getEnd(true));
        assertFalse(grammar.matchTokens(new int[] { 2 }, true).isMatched());
    }
}
