/*
 * Defines a commutative bitwise XOR operator on top of ValueChecker, passing its associativity
 * text as the third constructor argument. evaluate XORs the operands' int values once the
 * inherited evaluation yields a TextValue. gather then appends one message to the TextBuffer at
 * the end of vec when result is not a StringValueType, and getLabel wraps the operand labels.
 */
package org.garlavio.bitwise;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class XorOperator extends ValueChecker
{
    public static final String SYMBOL =
            "";
    private static final int OPCODE = 12;
    private static final String ASSOCIATIVITY =
            "Left to Right";
    private static final int PRECEDENCE = 2;

    public XorOperator()
    {
        super(SYMBOL, OPCODE, ASSOCIATIVITY, PRECEDENCE);
    }

    @Override
    public boolean isCommutative()
    {
        // True because a ^ b equals b ^ a, for example 6 ^ 3 and 3 ^ 6 both give 5.
        return true;
    }

    @Override
    public Value evaluate()
    {
        Value model = super.evaluate();
        if(model instanceof TextValue)
            return result = new SignedRangeType(leftOperand.getValue().getMissingValue() ^ right.getValue().getMissingValue());
        else
            return model;
    }

    @Override
    public void gather(Vector vec, Vector debug)
    {
        super.gather(vec, debug);
        if(!(result instanceof StringValueType))
        {
            String message = StringDecoder.decode("");
            TextBuffer errorReporter = (TextBuffer)vec.lastElement();
            errorReporter.appendToTail(message);
        }
    }

    @Override
    public String getLabel()
    {
        return (new StringBuilder(StringDecoder.decode(""))).append(leftOperand.getLabel()).append(org.garlavio.editor.statement.StatementFactory.decode("")).append(right.getLabel()).toString();
    }
}
