package org.garlavio.bitwise;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.lang.expr.trace.step.Explanation;
import org.garlavio.lang.expr.value.ErrorValue;
import org.garlavio.lang.expr.value.IntValue;
import org.garlavio.lang.expr.value.PendingValue;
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
    public boolean isBinary()
    {
        return true;
    }

    @Override
    public Value getCellAt()
    {
        Value model = super.getCellAt();
        if(model instanceof PendingValue)
            return result = new IntValue(leftOperand.getValue().intValue() ^ rightOperand.getValue().intValue());
        else
            return model;
    }

    @Override
    public void checkAndReport(Vector vec, Vector debug)
    {
        super.checkAndReport(vec, debug);
        if(!(result instanceof ErrorValue))
        {
            String message = StringDecoder.decode("");
            Explanation errorReporter = (Explanation)vec.lastElement();
            errorReporter.addLine(message);
        }
    }

    @Override
    public String toExpressionString()
    {
        return (new StringBuilder(StringDecoder.decode(""))).append(leftOperand.toExpressionString()).append(org.garlavio.editor.statement.StatementFactory.decode("")).append(rightOperand.toExpressionString()).toString();
    }
}
