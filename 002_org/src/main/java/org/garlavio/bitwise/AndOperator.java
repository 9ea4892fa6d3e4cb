package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.lang.expr.trace.step.Explanation;
import org.garlavio.lang.expr.value.ErrorValue;
import org.garlavio.lang.expr.value.IntValue;
import org.garlavio.lang.expr.value.PendingValue;
import org.garlavio.c.a.values.Value;

public class AndOperator extends ValueChecker
{
    public static final String TOKEN =
            "";
    private static final String SYMBOL =
            "";
    private static final int OPCODE = 11;
    private static final int PRECEDENCE = 2;

    public AndOperator()
    {
        super(SYMBOL, OPCODE, TOKEN, PRECEDENCE);
    }

    @Override
    public boolean isBinary()
    {
        return true;
    }

    @Override
    public void validateAt(Vector v, int i)
    {
        super.validateAt(v, i);
        org.garlavio.naming.Operator op = (org.garlavio.naming.Operator)v.elementAt(i);
        
        // annotate this operator when it directly follows a matching operator
        if(i >= 1)
        {
            org.garlavio.naming.Finding f = (org.garlavio.naming.Finding)v.elementAt(i - 1);
            if((f instanceof org.garlavio.naming.Operator) && f.getText().equals(""))
                op.setNote(org.garlavio.parser.Rule.decrypt(""));
        }
    }

    @Override
    public Value getCellAt()
    {
        Value model = super.getCellAt();
        if(model instanceof PendingValue)
            return result = new IntValue(leftOperand.getValue().intValue() & rightOperand.getValue().intValue());
        else
            return model;
    }

    @Override
    public void checkAndReport(Vector vec, Vector debug)
    {
        super.checkAndReport(vec, debug);
        if(!(result instanceof ErrorValue))
        {
            String message = org.garlavio.search.Cell.decrypt("");
            Explanation errorReporter = (Explanation)vec.lastElement();
            errorReporter.addLine(message);
        }
    }

    @Override
    public String toExpressionString()
    {
        return (new StringBuilder(org.garlavio.parser.Rule.decrypt(""))).append(leftOperand.toExpressionString()).append(org.garlavio.search.Cell.decrypt("")).append(rightOperand.toExpressionString()).toString();
    }
}
