package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.feedback.AnswerSelector;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.lang.expr.trace.step.Explanation;
import org.garlavio.lang.expr.value.ErrorValue;
import org.garlavio.lang.expr.value.IntValue;
import org.garlavio.lang.expr.value.IntegralValue;
import org.garlavio.lang.expr.value.PendingValue;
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
    public Value getCellAt()
    {
        Value model = super.getCellAt();
        if(model instanceof PendingValue)
        {
            int cl = leftOperand.getValue().intValue();
            int cr = rightOperand.getValue().intValue();
            // shift counts above 32 are reduced modulo 32
            return (cr > 32) ? (result = new IntValue(cl >> cr % 32)) : (result = new IntValue(cl >> cr));
        }
        else
            return model;
    }

    @Override
    public void checkAndReport(Vector vec, Vector debug)
    {
        super.checkAndReport(vec, debug);
        if(!(result instanceof ErrorValue))
        {
            Value cl = leftOperand.getValue();
            Value cr = rightOperand.getValue();
            int x = cl.intValue();
            int y = cr.intValue();
            Explanation errorReporter;
            String message;
            if(x != 0 && y >= 0)
            {
                message = (new StringBuilder()).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(((IntegralValue)cl).format(true)).append(HandlerList.decodeString("")).append(y).append("").toString();
                if(x >= 0)
                    message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(AnswerSelector.xorTransform("")).toString();
                else
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).toString();
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(((IntegralValue)(result)).format(true)).append(HandlerList.decodeString("")).append(result.intValue()).append(AnswerSelector.xorTransform("")).toString();
                errorReporter = (Explanation)vec.lastElement();
                errorReporter.addLine(message);
            }
            if(y > 32)
            {
                message = (new StringBuilder()).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(((IntegralValue)cl).format(true)).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(y % 32).append(AnswerSelector.xorTransform("")).toString();
                if(x != 0 && (x / (int)java.lang.Math.pow(2D, y % 32) == result.intValue()))
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(labelFor(y % 32)).toString();
                message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).toString();
                errorReporter = (Explanation)vec.lastElement();
                errorReporter.addLine(message);
            } else
            if(y > 0)
            {
                if(x != 0 && (x / (int)java.lang.Math.pow(2D, y) == result.intValue()))
                {
                    message = (new StringBuilder()).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(labelFor(y)).append(AnswerSelector.xorTransform("")).toString();
                    errorReporter = (Explanation)vec.lastElement();
                    errorReporter.addLine(message);
                }
            } else
            if(y < 0 && x != 0)
            {
                message = HandlerList.decodeString("");
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(((IntegralValue)cl).format(true)).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).append(y).append(AnswerSelector.xorTransform("")).append(32).append(HandlerList.decodeString("")).append(32).append(AnswerSelector.xorTransform("")).append(y % 32 + 32).append(HandlerList.decodeString("")).toString();
                if(x >= 0)
                    message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(x).append(HandlerList.decodeString("")).append(AnswerSelector.xorTransform("")).toString();
                else
                    message = (new StringBuilder()).append(message).append(HandlerList.decodeString("")).append(x).append(AnswerSelector.xorTransform("")).append(HandlerList.decodeString("")).toString();
                message = (new StringBuilder()).append(message).append(AnswerSelector.xorTransform("")).append(((IntegralValue)(result)).format(true)).append(HandlerList.decodeString("")).append(result.intValue()).append(AnswerSelector.xorTransform("")).toString();
                errorReporter = (Explanation)vec.lastElement();
                errorReporter.addLine(message);
            }
        }
    }

    @Override
    public void addMessages(Vector msgs)
    {
        super.addMessages(msgs);
        if(!(result instanceof ErrorValue))
        {
            String errataString = HandlerList.decodeString("");
            msgs.remove(errataString);
            errataString = (leftOperand.getValue().intValue() < 0) ? HandlerList.decodeString("") : AnswerSelector.xorTransform("");
            msgs.addElement(errataString);
        }
    }

    @Override
    public String toExpressionString()
    {
        return (new StringBuilder()).append(leftOperand.toExpressionString()).append(AnswerSelector.xorTransform("")).append(rightOperand.toExpressionString()).toString();
    }
}
