/*
 * Defines an arithmetic right-shift operator on top of ValueChecker. evaluate shifts the left
 * operand's int value by the right one once the inherited evaluation yields a TextValue, and
 * stores the outcome in result. gather reads result and both operands, and appends explanatory
 * messages to the TextBuffer at the end of vec, chosen by the sign and size of the two values.
 * addMessages swaps one entry of the message list for one picked by the left operand's sign. Both
 * gather and addMessages rely on evaluate having run first.
 */
package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.feedback.AnswerSelector;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class ShiftOperator extends ValueChecker
{
    public static final String TOKEN =
            "";
    private static final String SYMBOL =
            "";
    private static final int OPCODE = 8;
    private static final int PRECEDENCE = 2;

    public ShiftOperator()
    {
        super(SYMBOL, OPCODE, TOKEN, PRECEDENCE);
    }

    @Override
    public Value evaluate()
    {
        Value model = super.evaluate();
        if(model instanceof TextValue)
        {
            int cl = leftOperand.getValue().getMissingValue();
            int cr = right.getValue().getMissingValue();
            // shift counts above 32 are reduced modulo 32
            return (cr > 32) ? (result = new SignedRangeType(cl >> cr % 32)) : (result = new SignedRangeType(cl >> cr));
        }
        else
            return model;
    }

    @Override
    public void gather(Vector vec, Vector debug)
    {
        super.gather(vec, debug);
        if(!(result instanceof StringValueType))
        {
            Value cl = leftOperand.getValue();
            Value cr = right.getValue();
            // The left operand and result are cast to IntegerCastValue below, so they must be of
            // that type whenever a message is built.
            int x = cl.getMissingValue();
            int y = cr.getMissingValue();
            TextBuffer errorReporter;
            String message;
            // This message covers any non-zero value with a non-negative count. The separate
            // checks below can add a second message, so one call may append two.
            if(x != 0 && y >= 0)
            {
                message = (new StringBuilder()).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(((IntegerCastValue)cl).formatMinimal(true)).append(HandlerList.decodeString("")).append(y).append("").toString();
                // Only the wording placed around x differs between the non-negative and negative
                // cases.
                if(x >= 0)
                    message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(AnswerSelector.xorTransform("")).toString();
                else
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).toString();
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(((IntegerCastValue)(result)).formatMinimal(true)).append(HandlerList.decodeString("")).append(result.getMissingValue()).append(AnswerSelector.xorTransform("")).toString();
                errorReporter = (TextBuffer)vec.lastElement();
                errorReporter.appendToTail(message);
            }
            if(y > 32)
            {
                message = (new StringBuilder()).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(((IntegerCastValue)cl).formatMinimal(true)).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(y % 32).append(AnswerSelector.xorTransform("")).toString();
                // The extra part is added only when dividing by 2 to the reduced count matches the
                // shift. For x = 40, y = 35 it gives 40 / 8 = 5, equal to result. For x = -7, y =
                // 33 it gives -7 / 2 = -3 against -7 >> 1 = -4, because / truncates toward zero,
                // so nothing is added.
                if(x != 0 && (x / (int)java.lang.Math.pow(2D, y % 32) == result.getMissingValue()))
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(labelFor(y % 32)).toString();
                message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).toString();
                errorReporter = (TextBuffer)vec.lastElement();
                errorReporter.appendToTail(message);
            } else
            if(y > 0)
            {
                // Reached for counts from 1 to 32. A count of 0 skips all three of these branches.
                if(x != 0 && (x / (int)java.lang.Math.pow(2D, y) == result.getMissingValue()))
                {
                    message = (new StringBuilder()).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(labelFor(y)).append(AnswerSelector.xorTransform("")).toString();
                    errorReporter = (TextBuffer)vec.lastElement();
                    errorReporter.appendToTail(message);
                }
            } else
            if(y < 0 && x != 0)
            {
                // The message shows y % 32 + 32 because Java's % keeps the dividend's sign. For
                // example, y = -3 gives -3 + 32 = 29.
                message = HandlerList.decodeString("");
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(((IntegerCastValue)cl).formatMinimal(true)).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(32).append(AnswerSelector.xorTransform("")).append(y % 32 + 32).append(HandlerList.decodeString("")).toString();
                if(x >= 0)
                    message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(AnswerSelector.xorTransform("")).toString();
                else
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).toString();
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(((IntegerCastValue)(result)).formatMinimal(true)).append(HandlerList.decodeString("")).append(result.getMissingValue()).append(AnswerSelector.xorTransform("")).toString();
                errorReporter = (TextBuffer)vec.lastElement();
                errorReporter.appendToTail(message);
            }
        }
    }

    @Override
    public void addMessages(Vector msgs)
    {
        super.addMessages(msgs);
        if(!(result instanceof StringValueType))
        {
            String errataString = HandlerList.decodeString("");
            // Vector.remove(Object) drops only the first equal entry and does nothing if there is
            // none. The replacement is then chosen by whether the left operand's value is
            // negative.
            msgs.remove(errataString);
            errataString = (leftOperand.getValue().getMissingValue() < 0) ? HandlerList.decodeString("") : AnswerSelector.xorTransform("");
            msgs.addElement(errataString);
        }
    }

    @Override
    public String getLabel()
    {
        // The label is the left label, a separator and the right label, with no prefix.
        return (new StringBuilder()).append(leftOperand.getLabel()).append(AnswerSelector.xorTransform("")).append(right.getLabel()).toString();
    }
}
