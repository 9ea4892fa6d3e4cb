/*
 * Builds operator nodes over literal operands, evaluates them with showAndRead and checks the type
 * and text of each result, including the error literals given for a zero divisor, a missing
 * operand or an erroneous operand.
 */
package org.garlavio.calc.operators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.LongDoubleType;
import org.garlavio.layout.node.LayoutNode;
import org.junit.jupiter.api.Test;

// The arithmetic operators evaluate their operand nodes; with a floating-point operand the result takes the
// widest floating type of the two and is rounded to that type's places.
class FloatingArithmeticTest {

    /**
     * Wraps a literal in a layout node so it can be set as an operator's operand.
     */
    private static LayoutNode operand(Literal value) {
        LayoutNode node = new LayoutNode();
        node.setValue(value);
        return node;
    }

    private static Literal evaluate(BinaryOperator op, Literal left, Literal right) {
        // A null operand is left unset, which the tests use for the one-operand negation and for a
        // missing right operand.
        if (left != null) op.setLeftOperand(operand(left));
        if (right != null) op.setRightOperand(operand(right));
        return op.showAndRead();
    }

    @Test
    void resultsTakeTheWidestFloatingTypeAndItsPlaces() {
        Literal sum = evaluate(new AdditionOperator(), new FloatValue(1.5f), new LongDoubleType(2.125));
        assertInstanceOf(LongDoubleType.class, sum);
        // FloatValue plus LongDoubleType gives a LongDoubleType, and 1.5 + 2.125 keeps all three
        // places as 3.625.
        assertEquals("3.625", sum.getText());
        Literal product = evaluate(new MultiplyOperator(), new DoubleType(1.5), new DoubleType(2.5));
        assertInstanceOf(DoubleType.class, product);
        assertEquals("3.75", product.getText());
        // 7.5 / 2.0 keeps its fraction with this operator, giving 3.75.
        assertEquals("3.75", evaluate(new DivideOperator(), new DoubleType(7.5), new DoubleType(2.0)).getText());
        // the other division operator keeps only the whole part of the quotient
        assertEquals("3.0", evaluate(new DivisionOperator(), new DoubleType(7.5), new DoubleType(2.0)).getText());
        // Modulo leaves 7.5 - 3*2.0 = 1.5.
        assertEquals("1.5", evaluate(new ModuloOperator(), new DoubleType(7.5), new DoubleType(2.0)).getText());
        assertEquals("2.25", evaluate(new PowerOperator(), new DoubleType(1.5), new DoubleType(2.0)).getText());
        // 2.0 to the power 3.0 gives 8.0; whole results still show one decimal, as "3.0" does
        // above.
        assertEquals("8.0", evaluate(new PowerOperator2(), new DoubleType(2.0), new DoubleType(3.0)).getText());
    }

    @Test
    void negativeResultsRoundAwayFromZero() {
        assertEquals("-2.5", evaluate(new NegateOperator(), null, new DoubleType(2.5)).getText());
        assertEquals("-0.75", evaluate(new SubtractionOperator(), new DoubleType(1.5), new DoubleType(2.25)).getText());
        // Shown to two places, -1.2351 becomes -1.24, its magnitude rounded up.
        assertEquals("-1.24", new DoubleType(-1.2351).getText());
    }

    @Test
    void divisionByZeroMissingOperandsAndFaultyOperandsGiveErrors() {
        Literal quotient = evaluate(new DivideOperator(), new DoubleType(7.5), new DoubleType(0.0));
        // Each division operator reports its own divide-by-zero text through getText3 of the
        // ErrorText it returns.
        assertEquals(DivideOperator.ERROR_DIVIDE_BY_ZERO, ((ErrorText) quotient).getText3());
        quotient = evaluate(new DivisionOperator(), new DoubleType(7.5), new DoubleType(0.0));
        assertEquals(DivisionOperator.ZERO_DIVISION_MESSAGE, ((ErrorText) quotient).getText3());
        assertInstanceOf(ErrorText.class, evaluate(new ModuloOperator(), new DoubleType(7.5), new DoubleType(0.0)));
        // a two-operand operator with one operand
        assertEquals(ErrorText.ERROR, evaluate(new AdditionOperator(), new DoubleType(2.5), null).getText());
        // a faulty left operand is handed on as it is
        Literal faulty = evaluate(new AdditionOperator(), new ErrorText(ErrorText.UNASSIGNED, "garbage"), new DoubleType(1.0));
        // The error arrives unchanged, keeping both its UNASSIGNED text and its extra text.
        assertEquals(ErrorText.UNASSIGNED, faulty.getText());
        assertEquals("garbage", ((ErrorText) faulty).getText3());
    }
}
