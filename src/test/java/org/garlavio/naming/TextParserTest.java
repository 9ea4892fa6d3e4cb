package org.garlavio.naming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garlavio.model2.Template;
import org.junit.jupiter.api.Test;

// TextParser checks the keyword a learner typed against the expected one and scans expressions for quotes,
// parentheses and leading words.
class TextParserTest {

    private static Template keyword(String typed) {
        return TextParser.analyzeMatch("while", typed, "7");
    }

    @Test
    void analyzeMatchClassifiesHowTheTypedKeywordDiffers() {
        Template exact = keyword("while (x < 3)");
        assertTrue(exact.isEnabled());
        assertEquals("while", exact.getExtra());
        // each kind of slip disables the template and is told apart by its code
        assertEquals(306, keyword("While (x < 3)").getMode()); // wrong case
        assertEquals(306, keyword("WHILEX").getMode());
        Template joined = keyword("whiles (x)"); // letters run on past the keyword
        assertEquals(309, joined.getMode());
        assertEquals("whiles", joined.getExtra());
        assertEquals(308, keyword("whlie (x)").getMode()); // misspelt
        assertEquals(302, keyword("for (x)").getMode()); // another word
        assertEquals(301, keyword("").getMode()); // nothing typed
        Template noWord = keyword("  (x)");
        assertEquals(302, noWord.getMode());
        assertFalse(noWord.isEnabled());
        assertFalse(noWord.isActive());
    }

    @Test
    void charactersInsideQuotesAreRecognized() {
        assertTrue(TextParser.isCharLiteralAt("c = ';';", ';', 0));
        assertTrue(TextParser.isCharLiteralAt("c = '\\;'", ';', 0));
        assertFalse(TextParser.isCharLiteralAt("a = b; c = ';'", ';', 0));
        assertTrue(TextParser.hasQuotedCharAt("print(\"a;b\")", ';', 0));
        assertTrue(TextParser.hasQuotedCharAt("s = \"say \\\"hi;\\\"\"", ';', 0));
        assertFalse(TextParser.hasQuotedCharAt("x = 1; print(\"b\")", ';', 0));
    }

    @Test
    void isBalancedReportsAParenthesisLeftOpenOrClosedTooOften() {
        // its callers take true as the error
        assertFalse(TextParser.isBalanced("(a + (b))"));
        assertTrue(TextParser.isBalanced("(a + b"));
        assertTrue(TextParser.isBalanced("a) + (b"));
    }

    @Test
    void leadingPartsOfAnExpression() {
        assertEquals("while", TextParser.leadingLetters("  while(x)"));
        assertEquals("<=", TextParser.leadingSymbols("<= 3"));
        assertEquals("3.25", TextParser.parseNumber("3.25e4").getText());
    }
}
