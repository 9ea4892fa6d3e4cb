package org.garlavio.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

// TemplateParser.tokenize splits a line of code into identifiers, number literals (with a sign or a decimal point),
// quoted strings and operators. The dialect's operator list is made of blank hidden strings, so every operator
// comes out one character long.
class TemplateParserTest {

    @Test
    void wordsNumbersAndStringsBecomeTokens() {
        assertEquals(List.of("count", "=", "count", "+", "1.5", ";"), TemplateParser.tokenize("count = count + 1.5;"));
        assertEquals(List.of("total_2", "*", "-3", "/", ".25"), TemplateParser.tokenize("  total_2*-3 / .25 "));
        assertEquals(List.of("s", "=", "\"hi there\"", "+", "t"), TemplateParser.tokenize("s = \"hi there\" + t"));
        assertEquals(List.of("a", "[", "i", "]", "<", "b"), TemplateParser.tokenize("a[i]<b"));
        assertEquals(List.of(), TemplateParser.tokenize(" \t "));
    }

    @Test
    void aLoneSignStaysAnOperatorAndAnOpenStringRunsToTheEnd() {
        assertEquals(List.of("-"), TemplateParser.tokenize("-"));
        assertEquals(List.of("x", "=", "\"open"), TemplateParser.tokenize("x = \"open"));
    }
}
