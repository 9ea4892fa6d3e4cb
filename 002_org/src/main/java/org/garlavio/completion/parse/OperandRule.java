/*
 * Declares an operand backed by a session variable, which operators read through getRule and
 * update through setOperand.
 */
package org.garlavio.completion.parse;

import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.Variable;

/**
 * Operand that refers to a variable.
 */

public interface OperandRule {


    public boolean isActive();

    /**
     * StepOperator stores the left operand's new stepped value through this after computing it.
     */
    public void setOperand(Value variable);

    public Variable getOperandRule();

    public Variable getRule();
}
