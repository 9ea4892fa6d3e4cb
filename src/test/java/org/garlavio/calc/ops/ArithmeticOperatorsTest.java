/*
 * Tests the arithmetic operators by placing value leaves under an operator node and checking the
 * type and text that evaluate returns. It also checks the type chosen by createItem, which is
 * called directly. Each operator gets its operands through setLeftOperand and setRight before
 * evaluate is called. The unary operators get only a right operand. A zero divisor comes back as a
 * string value that carries an error message.
 */
package org.garlavio.calc.ops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.MediumUnsignedType;
import org.garlavio.c.a.values.NonNegativeIntegerType;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.RealNumber;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.layout.box.ExpressionNode;
import org.junit.jupiter.api.Test;

// The arithmetic operators of an expression tree evaluate their operands and give the result the widest type of
// the two (real, then number, then float, ...). Integer texts are cut at a blank hidden marker, so the operands
// here are decimals, or integers whose value is set afterwards.
class ArithmeticOperatorsTest {

    /**
     * Builds an anonymous node whose result field is set in an instance initializer, so an operand
     * holds the given value without any parsing.
     */
    private static ExpressionNode leaf(Value v) {
        return new ExpressionNode() {
            {
                result = v;
            }
        };
    }

    /**
     * Starts from 0 and sets the number afterwards, so integer(4) holds 4.
     */
    private static IntegerValue integer(int n) {
        IntegerValue v = new IntegerValue(0);
        v.setInt(n);
        return v;
    }

    /**
     * A null left leaves the operator with only its right operand, which is how UnaryMinus and
     * UnaryPlus are driven; the right operand is always set. Each call builds fresh leaves.
     */
    private static Value apply(PageModel op, Value left, Value right) {
        if (left != null) {
            op.setLeftOperand(leaf(left));
        }
        op.setRight(leaf(right));
        return op.evaluate();
    }

    @Test
    void resultsTakeTheWidestOperandType() {
        // Float with Number gives Number: 1.5 + 2.25 = 3.75.
        Value sum = apply(new AdditionOperator(), new FloatValue("1.5"), new NumberValue("2.25"));
        assertInstanceOf(NumberValue.class, sum);
        assertEquals("3.75", sum.getText());
        // Real outranks Float: 5.125 - 0.5 = 4.625, kept as Real.
        Value difference = apply(new SubtractionOperator(), new RealNumber("5.125"), new FloatValue("0.5"));
        assertInstanceOf(RealNumber.class, difference);
        assertEquals("4.625", difference.getText());
        // Float times integer stays Float, and 1.5 * 4 prints as 6.0, with one decimal place.
        Value product = apply(new MultiplicationOperator(), new FloatValue("1.5"), integer(4));
        assertInstanceOf(FloatValue.class, product);
        assertEquals("6.0", product.getText());

        // createItem takes two operand values and the result text, and returns an object of the
        // type chosen for that pair. Here the types are ranked against each other:
        // NonNegativeIntegerType with an integer gives IntegerValue, an integer with
        // MediumUnsignedType keeps MediumUnsignedType, and Float outranks MediumUnsignedType.
        PageModel model = new AdditionOperator();
        assertInstanceOf(IntegerValue.class, model.createItem(new NonNegativeIntegerType(1), integer(2), "3"));
        assertInstanceOf(MediumUnsignedType.class, model.createItem(integer(2), new MediumUnsignedType(1), "3"));
        assertInstanceOf(SignedRangeType.class, model.createItem(new SignedRangeType(1), new SignedRangeType(2), "3"));
        assertInstanceOf(FloatValue.class, model.createItem(new MediumUnsignedType(1), new FloatValue("1.0"), "2"));
    }

    @Test
    void divisionsAndTheirErrors() {
        // 7.5 / 2.0 = 3.75, typed Number because Number outranks Float.
        Value quotient = apply(new DivisionOperator(), new NumberValue("7.5"), new FloatValue("2.0"));
        assertInstanceOf(NumberValue.class, quotient);
        assertEquals("3.75", quotient.getText());
        // A zero divisor yields a string value whose text is the DivisionOperator.ERROR_MESSAGE
        // constant; the cast fails if any other type comes back.
        Value byZero = apply(new DivisionOperator(), new NumberValue("7.5"), new FloatValue("0"));
        assertEquals(DivisionOperator.ERROR_MESSAGE, ((StringValueType) byZero).getStringValue());

        // integer division of decimals rounds down
        assertEquals("3.0", apply(new IntegerDivisionOperator(), new FloatValue("7.5"), new FloatValue("2.0")).getText());
        // The quotient rounds down, not toward zero: -7.5 / 2.0 = -3.75 becomes -4.0, not -3.0.
        assertEquals("-4.0", apply(new IntegerDivisionOperator(), new FloatValue("-7.5"), new FloatValue("2.0")).getText());
        assertInstanceOf(StringValueType.class, apply(new IntegerDivisionOperator(), new FloatValue("1.5"),
                new FloatValue("0")));

        // Kept in a variable because, after evaluate, the whole quotient is read from its quotient
        // field: 7.5 = 3 * 2.0 + 1.5.
        Remainder remainder = new Remainder();
        Value rest = apply(remainder, new FloatValue("7.5"), new FloatValue("2.0"));
        assertEquals("1.5", rest.getText());
        assertEquals("3", remainder.quotient);
        assertInstanceOf(StringValueType.class, apply(new Remainder(), new FloatValue("7.5"), new FloatValue("0")));
    }

    @Test
    void signsAndPowers() {
        // Negating a Float gives a Number here, so the type widens as well as the sign flipping.
        Value negated = apply(new UnaryMinus(), null, new FloatValue("2.5"));
        assertInstanceOf(NumberValue.class, negated);
        assertEquals("-2.5", negated.getText());
        assertEquals("2.5", apply(new UnaryPlus(), null, new FloatValue("2.5")).getText());

        // a power that is not whole keeps the operands' type, a whole one becomes an integer
        Value root = apply(new PowerOperator(), new FloatValue("2.0"), new FloatValue("0.5"));
        // The square root of 2 is given as 1.4, a single decimal place.
        assertInstanceOf(FloatValue.class, root);
        assertEquals("1.4", root.getText());
        // 2.0 to the power 3.0 is whole (8), so PowerOperator returns SignedRangeType, an integer
        // type.
        assertInstanceOf(SignedRangeType.class, apply(new PowerOperator(), new FloatValue("2.0"), new FloatValue("3.0")));
        // Unlike PowerOperator, StarPowerOperator keeps Float for a whole result and prints 8.0.
        Value cube = apply(new StarPowerOperator(), new FloatValue("2.0"), new FloatValue("3.0"));
        assertInstanceOf(FloatValue.class, cube);
        assertEquals("8.0", cube.getText());
    }
}
