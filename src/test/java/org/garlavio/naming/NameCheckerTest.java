package org.garlavio.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.garlavio.parser.AbbreviationMatcher;
import org.junit.jupiter.api.Test;

// NameChecker (002) and its twin AbbreviationMatcher (001) suggest the known name that a learner's name misspells.
class NameCheckerTest {

    @Test
    void mainsStopAtTheirFirstAttemptWhichIsABlankHiddenString() {
        // each attempt is split into the name and its abbreviation; a blank attempt has no second part
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ConsoleRun.lines(NameChecker::main));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ConsoleRun.lines(AbbreviationMatcher::main));
    }

    @Test
    void bothTwinsSuggestTheKnownNameWithinOneFifthOfTheLetters() {
        Vector<String> known = new Vector<>(List.of("totalCount", "studentName", "maxValue"));
        String[][] cases = { { "totlCount", "totalCount" }, { "studentNme", "studentName" }, { "maxVal", "" } };
        for (String[] c : cases) {
            assertEquals(c[1], NameChecker.suggest(c[0], known), c[0]);
            assertEquals(c[1], AbbreviationMatcher.findSimilar(c[0], known), c[0]);
        }
    }

    @Test
    void bothTwinsSuggestForANameWithALetterOutsideAToZ() {
        // such a letter has no slot in the letter counts and is left out of them
        Vector<String> known = new Vector<>(List.of("totalCount", "studentName"));
        String[][] cases = { { "totalCo\u00fcnt", "totalCount" }, { "total\u00c7ount", "totalCount" } };
        for (String[] c : cases) {
            assertEquals(c[1], NameChecker.suggest(c[0], known), c[0]);
            assertEquals(c[1], AbbreviationMatcher.findSimilar(c[0], known), c[0]);
        }
    }
}
