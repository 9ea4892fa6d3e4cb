/*
 * Runs each comparison operator on pairs of operands and checks whether it returns a refusal or a
 * result. A refusal is a StringValueType carrying one of RelationalOperator's message constants,
 * and a result is a TextValue. Every test changes the static feedback level, so each test instance
 * saves it and puts it back afterwards.
 */
package org.garlavio.relational;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.c.a.values.RealNumber;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.resolve.LineSection;
import org.garlavio.settings.TutorSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The comparison operators of the expression tutor: at the higher feedback levels they refuse boolean
// operands, the ordering operators always and the equality operators unless both sides are boolean.
class RelationalOperatorTest {

    /**
     * JUnit creates a new instance for each test by default, so this captures the level in force
     * before that test runs.
     */
    private final int level = TutorSettings.feedbackAmountLevel;

    @AfterEach
    void restore() {
        TutorSettings.feedbackAmountLevel = level;
    }

    private static Value compare(BaseChecker operator, Value left, Value right) {
        // Both sides are set before every evaluate, so one operator object can be reused for
        // several comparisons.
        operator.setLeftOperand(new LineSection(left));
        operator.setRight(new LineSection(right));
        return operator.evaluate();
    }

    private static BaseChecker[] ordering() {
        return new BaseChecker[] { new LessThan(), new LessOrEqual(), new GreaterThan(), new GreaterOrEqual() };
    }

    private static BaseChecker[] equality() {
        return new BaseChecker[] { new Equal(), new NotEqual(), new NotEqualAlt(), new SingleEquals() };
    }

    @Test
    void booleanOperandsAreRefusedAtTheHigherFeedbackLevels() {
        for (int feedback : new int[] { 2, 3 }) {
            TutorSettings.feedbackAmountLevel = feedback;
            for (BaseChecker op : ordering()) {
                // A boolean on the left of a number draws the invalid-operand message. The
                // operator's class name serves as the failure message.
                Value v = compare(op, new TextValue(true), new RealNumber(1.0));
                assertEquals(RelationalOperator.INVALID_OPERAND_MESSAGE,
                        assertInstanceOf(StringValueType.class, v).getStringValue(), op.getClass().getName());
                // Even two booleans are refused by the ordering operators, though only the type of
                // the refusal is checked here.
                v = compare(op, new TextValue(true), new TextValue(false));
                assertInstanceOf(StringValueType.class, v, op.getClass().getName());
                assertInstanceOf(TextValue.class, compare(op, new RealNumber(2.5), new RealNumber(1.0)));
            }
            for (BaseChecker op : equality()) {
                // For the equality operators, a number facing a boolean gives the
                // incompatible-types message.
                Value v = compare(op, new RealNumber(1.0), new TextValue(true));
                assertEquals(RelationalOperator.INCOMPATIBLE_TYPES_MESSAGE,
                        assertInstanceOf(StringValueType.class, v).getStringValue(), op.getClass().getName());
                assertInstanceOf(TextValue.class, compare(op, new TextValue(true), new TextValue(false)));
            }
        }
    }

    @Test
    void theLowestFeedbackLevelComparesWithoutTypeChecks() {
        // At level 1 both mixed pairs pass, and each operator returns a TextValue result.
        TutorSettings.feedbackAmountLevel = 1;
        for (BaseChecker op : ordering()) {
            assertInstanceOf(TextValue.class, compare(op, new TextValue(true), new RealNumber(1.0)));
        }
        for (BaseChecker op : equality()) {
            assertInstanceOf(TextValue.class, compare(op, new RealNumber(1.0), new TextValue(true)));
        }
    }
}
