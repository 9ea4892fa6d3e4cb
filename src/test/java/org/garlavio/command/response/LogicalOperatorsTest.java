/*
 * Tests the two BinaryLogicalOperator kinds, Or and InfixNode, using counting operand nodes, and
 * tests ResponseCommand with no operand. When the left value decides the result, the right node
 * receives a note and is never evaluated. The static TutorSettings.feedbackAmountLevel and
 * bailoutFlag change how numbers and short-circuiting are treated. Because several tests set them,
 * every test puts them back afterwards.
 */
package org.garlavio.command.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.settings.TutorSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The logical operators of an expression tree (Or, and InfixNode for and) evaluate the left operand first and
// skip the right one when the left already decides the result, marking it as short-circuited; an error on the
// left skips the right operand and becomes the result. A nonzero number counts as true.
class LogicalOperatorsTest {

    /**
     * Read when each test instance is built, before the test body changes the static settings, so
     * restore can put back the values they had.
     */
    private final int level = TutorSettings.feedbackAmountLevel;
    private final boolean bailout = TutorSettings.bailoutFlag;

    @AfterEach
    void restore() {
        TutorSettings.feedbackAmountLevel = level;
        TutorSettings.bailoutFlag = bailout;
    }

    // an operand that records the notes it gets and how often it is evaluated
    static class Operand extends ExpressionNode {
        /**
         * Holds the notes the operator sends instead of evaluating the node, such as Short Circuit
         * or Skip.
         */
        final List<String> notes = new ArrayList<>();
        /**
         * Counts evaluate calls, so a test can prove the right operand was never evaluated.
         */
        int evaluations;

        Operand(Value v) {
            result = v;
        }

        /**
         * Returns the constructor's value on every call; nothing is computed.
         */
        @Override
        public Value evaluate() {
            evaluations++;
            return result;
        }

        @Override
        public void recordNote(String note) {
            notes.add(note);
        }
    }

    /**
     * Unlike the arithmetic helper, both operands are always set, the left one first.
     */
    private static Value apply(BinaryLogicalOperator op, Operand left, Operand right) {
        op.setLeftOperand(left);
        op.setRight(right);
        return op.evaluate();
    }

    @Test
    void aDecidingLeftOperandShortCircuitsTheRight() {
        // Or with a nonzero left (2.5, true) is decided without the right, which gets exactly one
        // Short Circuit note; the result is a TextValue.
        Operand right = new Operand(new FloatValue("0"));
        assertInstanceOf(TextValue.class, apply(new Or(), new Operand(new FloatValue("2.5")), right));
        assertEquals(List.of("Short Circuit"), right.notes);
        assertEquals(0, right.evaluations);

        Operand right2 = new Operand(new FloatValue("0"));
        // InfixNode, the and, with a zero left is false without looking at the right.
        assertInstanceOf(TextValue.class, apply(new InfixNode(), new Operand(new FloatValue("0")), right2));
        assertEquals(List.of("Short Circuit"), right2.notes);
        assertEquals(0, right2.evaluations);
    }

    @Test
    void anUndecidedLeftOperandEvaluatesTheRight() {
        Operand right = new Operand(new FloatValue("1.5"));
        // Or with a false left needs the right, which is evaluated once and gets no note.
        assertInstanceOf(TextValue.class, apply(new Or(), new Operand(new FloatValue("0")), right));
        assertEquals(1, right.evaluations);
        assertTrue(right.notes.isEmpty());

        // An unassigned operand carries the text garbage; InfixNode returns that string value as
        // its result.
        Operand right2 = new Operand(new StringValueType("unassigned", "garbage"));
        Value and = apply(new InfixNode(), new Operand(new FloatValue("1.5")), right2);
        assertEquals(1, right2.evaluations);
        assertEquals("garbage", ((StringValueType) and).getStringValue());
    }

    @Test
    void errorsAndMissingOperandsBecomeTheResult() {
        Operand right = new Operand(new FloatValue("1.5"));
        // With an error on the left, the right gets Skip instead of Short Circuit and is not
        // evaluated, and the left's string value becomes the result.
        Value or = apply(new Or(), new Operand(new StringValueType("unassigned", "garbage")), right);
        assertEquals("garbage", ((StringValueType) or).getStringValue());
        assertEquals(List.of("Skip"), right.notes);
        assertEquals(0, right.evaluations);

        Or alone = new Or();
        alone.setRight(new Operand(new FloatValue("1.5")));
        // Without a left operand, Or returns the operand-count message as a string value.
        assertEquals("Incorrect number of operands supplied to the operator",
                ((StringValueType) alone.evaluate()).getStringValue());

        // at the higher feedback levels a number is no truth value
        TutorSettings.feedbackAmountLevel = 2;
        Operand right3 = new Operand(new FloatValue("1.5"));
        // At level 2 the left 1.5 is an error, so the result is a string value and the right is
        // skipped.
        assertInstanceOf(StringValueType.class, apply(new InfixNode(), new Operand(new FloatValue("1.5")), right3));
        assertEquals(List.of("Skip"), right3.notes);
    }

    @Test
    void aMissingLeftOperandGivesNoOperandTypeMessages() {
        // With no left operand there are no operand types to report, so addMessages adds nothing.
        Or alone = new Or();
        alone.setRight(new Operand(new TextValue(true)));
        alone.evaluate();
        Vector<String> messages = new Vector<>();
        alone.addMessages(messages);
        assertTrue(messages.isEmpty());
    }

    @Test
    void aLoneNotListsItsLineWithoutTheOperand() {
        TutorSettings.feedbackAmountLevel = 1;
        // At level 1, a ResponseCommand with no operand evaluates to a string value, and gather
        // lists exactly one step for its line.
        ResponseCommand not = new ResponseCommand();
        assertInstanceOf(StringValueType.class, not.evaluate());
        Vector<Object> steps = new Vector<>();
        not.gather(steps, new Vector<>());
        assertEquals(1, steps.size());
    }

    @Test
    void withBailoutOnlyADecidingLeftValueShortCircuits() {
        InfixNode and = new InfixNode();
        and.setLeftOperand(new Operand(new FloatValue("0")));
        // Without bailout the call returns true for true. With bailout set, only false returns
        // true; false is the value that decides an and. At level 3 even false returns false, and
        // Or returns false too.
        assertTrue(and.canShortCircuit(true));
        TutorSettings.bailoutFlag = true;
        assertTrue(and.canShortCircuit(false));
        assertFalse(and.canShortCircuit(true));
        TutorSettings.feedbackAmountLevel = 3;
        assertFalse(and.canShortCircuit(false));
        assertFalse(new Or().canShortCircuit(false));
    }
}
