package org.garlavio.completion.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.format.text.Expression;
import org.junit.jupiter.api.Test;

// A compound assignment checks its left operand first; one that is no variable (here the literal 5) is the
// assignment's error.
class OperatorFormatTest {

    @Test
    void aLeftOperandThatIsNoVariableGivesTheOperandError() {
        ShiftLeftAssignOperator op = new ShiftLeftAssignOperator();
        op.setLeftOperand(new Expression("5").getRoot());
        op.setRight(new Expression("3").getRoot());
        Value result = op.evaluate();
        assertInstanceOf(StringValueType.class, result);
        assertEquals(AssignmentOperator.INVALID_LEFT_OPERAND_MESSAGE, ((StringValueType) result).getStringValue());
    }
}
