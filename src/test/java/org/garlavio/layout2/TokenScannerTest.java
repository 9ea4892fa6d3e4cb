/*
 * Feeds TokenScanner short texts and checks the statements it reads and the positions its helpers
 * return, with quotes, nested brackets and comments in the way.
 */
package org.garlavio.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

// TokenScanner splits program text into statements, skipping comments, quotes and bracketed parts.
class TokenScannerTest {

    @Test
    void readTokenReturnsOneStatementOrBlockAtATime() {
        // Neither the ';' inside f(...), nor the comment line, nor the braces and quotes of the
        // while block, nor the ';' inside "x;y" or ';' ends a statement early.
        String source = "int a = f(1; 2);\n// note; here\nwhile (a < 3) { a++; print(\"}\"); }\n"
                + "s = \"x;y\"; c = ';';\n";
        TokenScanner scanner = new TokenScanner(source);
        List<String> statements = new ArrayList<>();
        for (String s; (s = scanner.readToken()) != null;) {
            statements.add(s);
        }
        assertEquals(List.of("int a = f(1; 2);", "while (a < 3) { a++; print(\"}\"); }", "s = \"x;y\";", "c = ';';"),
                statements);
    }

    @Test
    void findClosingSkipsNestedBracketsAndQuotes() {
        // Scanning starts at 0, before the '(' at 1. The nested (b) closes at 7 and the quoted ')'
        // at 11 is passed over, so the match is at 13.
        assertEquals(13, TokenScanner.findClosing("f(a, (b), \")\") + 1", '(', 0));
        assertEquals(18, TokenScanner.findClosing("{ x = '}'; { y; } }", '{', 0));
        // The ';' at 3 lies inside parentheses and the one at 8 inside quotes, so the first one
        // counted is at 11.
        assertEquals(11, TokenScanner.indexOfUnquoted("f(a;b) \";\" ; x", ';', 0));
        assertEquals(']', TokenScanner.closingChar('['));
        assertEquals(0, TokenScanner.closingChar('x'));
    }

    @Test
    void commentsAndSpacesArePassedOver() {
        // The comment and its line break go, and the space before "//" is left between the
        // statements.
        assertEquals("a = 1; b = 2;", TokenScanner.stripComments("a = 1; // one\nb = 2;"));
        // Spaces 0 to 2, the comment from 3 to 7 and spaces 8 and 9 are skipped, which reaches x
        // at 10.
        assertEquals(10, TokenScanner.skipSpaces("   // c\n  x", 0));
        assertEquals(-1, TokenScanner.skipSpaces("   ", 0));
        assertEquals("count", TokenScanner.tokenAt("  // c\n  count += 1", 0));
        // a name runs on through dots and underscores
        assertEquals(13, TokenScanner.findIdentifierEnd("  obj.field_2 = 3", 0));
    }

    @Test
    void aCommentOnTheLastLineEndsTheText() {
        // The comment runs to the end of the text with no line break; the five-second limit fails
        // the test if either call does not return.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            assertEquals("a = 1;", TokenScanner.stripComments("a = 1; // one"));
            assertEquals(-1, TokenScanner.indexOfUnquoted("a = 1; // one", ':', 0));
        });
    }
}
