package org.garlavio.markup.format;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Each language dialect tells which value types may be assigned to which (type codes: 1 boolean, 5 character,
// 11-13 integers, 15-17 reals, 21-23 the widest types).
class DialectConversionTest {

    private static final int[] CODES = { 1, 5, 11, 12, 13, 15, 16, 17, 21, 22, 23 };

    // one row per source type, one letter per target type: '+' allowed, '-' refused
    private static String table(BaseScanner dialect) {
        StringBuilder rows = new StringBuilder();
        for (int from : CODES) {
            for (int to : CODES) {
                rows.append(dialect.compare(from, to).isNotError() ? '+' : '-');
            }
            rows.append('\n');
        }
        return rows.toString();
    }

    @Test
    void looserDialectsAllowMostConversions() {
        // numbers and characters convert among themselves but not into the widest types
        assertEquals("+++++++++++\n" + "++++++++---\n".repeat(7) + "+++++++++++\n".repeat(3),
                table(new EscapedSyntax()));
        assertEquals("+++++++++++\n".repeat(CODES.length), table(new TextFormatter2()));
    }

    @Test
    void booleansAndCharactersStayApartInTheStricterDialects() {
        assertEquals("+----------\n" + "-+---+++---\n" + "-----------\n".repeat(3) + "-+---+++---\n".repeat(3)
                + "-+---++++++\n".repeat(3), table(new SignatureChecker()));
        assertEquals("+----------\n" + "-+---------\n" + "-+++++++---\n".repeat(6) + "-++++++++++\n".repeat(3),
                table(new TextFormatter()));
        // the base rule of the scanners
        String base = table(new DefaultSyntax());
        for (int i = 0; i < CODES.length; i++) {
            // only a type's own values are allowed
            assertEquals("-".repeat(i) + "+" + "-".repeat(CODES.length - i - 1), base.split("\n")[i]);
        }
    }
}
