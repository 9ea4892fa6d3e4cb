/*
 * Tests relational operators in two ways. One is the search for the operator's position in an
 * expression text. The other is evaluation of two literals, each hung under a LayoutNode operand.
 * Evaluation depends on the global programming-language setting, which the second test switches
 * between 2 and 1 and then restores. With 2, a boolean compared against a number is refused, with
 * one message for ordering operators and another for equality operators.
 */
package org.garlavio.expr.relational;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.parsons.support.TutorSettings;
import org.junit.jupiter.api.Test;

class RelationalOperatorTest {

    /**
     * Direction passed to indexOfWord; as the first assertion shows, with it the match is the
     * rightmost standalone operator.
     */
    private static final String LEFT_TO_RIGHT = "Left to Right";

    @Test
    void lessThanIsFoundOutsideLongerOperators() {
        LessThan op = new LessThan();
        // Index 7 holds the standalone '<', while the '<' at index 2 starts '<=' and is skipped.
        assertEquals(7, op.indexOfWord("a <= b < c", "<", LEFT_TO_RIGHT));
        // the rightmost '<' starts "<=", so the one before it is taken
        assertEquals(2, op.indexOfWord("a < b <= c", "<", LEFT_TO_RIGHT));
        // The text holds only a '<=', so no match is found.
        assertEquals(-1, op.indexOfWord("a <= b", "<", LEFT_TO_RIGHT));
        // an entry that ends in the operator
        assertEquals(2, op.indexOfWord("a <", "<", LEFT_TO_RIGHT));
    }

    /**
     * Returns whatever showAndRead gives, which is either a result literal or an ErrorText.
     */
    private static Literal compare(RelationalOperator op, Literal left, Literal right) {
        LayoutNode l = new LayoutNode();
        l.setValue(left);
        LayoutNode r = new LayoutNode();
        r.setValue(right);
        op.setLeftOperand(l);
        op.setRightOperand(r);
        return op.showAndRead();
    }

    /**
     * The cast throws ClassCastException when the result is not an error, so an unexpected success
     * fails the test.
     */
    private static String errorOf(Literal result) {
        return ((ErrorText) result).getText3();
    }

    @Test
    void booleanOperandsAreRefusedWhereTheLanguageKeepsThemApart() {
        int language = TutorSettings.defaultProgrammingLanguage;
        try {
            TutorSettings.defaultProgrammingLanguage = 2;
            // Ordering operators give BAD_OPERAND_MESSAGE whichever side holds the boolean.
            assertEquals(RelationalOperator.BAD_OPERAND_MESSAGE,
                    errorOf(compare(new LessThan(), new BooleanType(true), new DoubleType(1.5))));
            assertEquals(RelationalOperator.BAD_OPERAND_MESSAGE,
                    errorOf(compare(new GreaterOrEqual(), new DoubleType(1.5), new BooleanType(false))));
            // Equality operators give TYPE_MISMATCH_MESSAGE instead for a boolean against a
            // number.
            assertEquals(RelationalOperator.TYPE_MISMATCH_MESSAGE,
                    errorOf(compare(new Equal(), new BooleanType(true), new DoubleType(1.5))));
            assertEquals(RelationalOperator.TYPE_MISMATCH_MESSAGE,
                    errorOf(compare(new NotEqual(), new DoubleType(1.5), new BooleanType(true))));
            // two booleans may be compared for equality
            assertInstanceOf(BooleanType.class, compare(new Equal(), new BooleanType(true), new BooleanType(false)));
            assertInstanceOf(BooleanType.class, compare(new LessThan(), new DoubleType(1.5), new DoubleType(2.5)));

            // With setting 1, the same mixed comparison yields a boolean result rather than an
            // error.
            TutorSettings.defaultProgrammingLanguage = 1;
            assertInstanceOf(BooleanType.class, compare(new LessThan(), new BooleanType(true), new DoubleType(1.5)));
        } finally {
            TutorSettings.defaultProgrammingLanguage = language;
        }
    }
}
