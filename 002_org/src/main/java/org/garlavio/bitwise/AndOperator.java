/*
 * Defines a commutative bitwise AND operator on top of ValueChecker. evaluate ANDs the two
 * operands' int values once the inherited evaluation yields a TextValue. gather appends a note to
 * the trailing TextBuffer when the stored result is not a StringValueType, and getLabel joins the
 * operand labels. gather reads result, so evaluate must run first.
 */
package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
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

    /**
     * True because a & b equals b & a, for example 6 & 3 and 3 & 6 both give 2.
     */
    @Override
    public boolean isCommutative()
    {
        return true;
    }

    @Override
    public void insertSpacing(Vector v, int i)
    {
        super.insertSpacing(v, i);
        org.garlavio.naming.Operator op = (org.garlavio.naming.Operator)v.elementAt(i);
        
        // annotate this operator when it directly follows a matching operator
        if(i >= 1)
        {
            org.garlavio.naming.Finding f = (org.garlavio.naming.Finding)v.elementAt(i - 1);
            if((f instanceof org.garlavio.naming.Operator) && f.getText().equals(""))
                op.setText(org.garlavio.parser.Rule.decrypt(""));
        }
    }

    @Override
    public Value evaluate()
    {
        Value model = super.evaluate();
        if(model instanceof TextValue)
            return result = new SignedRangeType(leftOperand.getValue().getMissingValue() & right.getValue().getMissingValue());
        else
            return model;
    }

    @Override
    public void gather(Vector vec, Vector debug)
    {
        super.gather(vec, debug);
        if(!(result instanceof StringValueType))
        {
            String message = org.garlavio.search.Cell.decrypt("");
            // The last element of vec must be a TextBuffer for this cast to succeed.
            TextBuffer errorReporter = (TextBuffer)vec.lastElement();
            errorReporter.appendToTail(message);
        }
    }

    @Override
    public String getLabel()
    {
        return (new StringBuilder(org.garlavio.parser.Rule.decrypt(""))).append(leftOperand.getLabel()).append(org.garlavio.search.Cell.decrypt("")).append(right.getLabel()).toString();
    }
}
