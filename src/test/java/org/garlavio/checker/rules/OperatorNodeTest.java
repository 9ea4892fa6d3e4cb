package org.garlavio.checker.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TemplateParser;
import org.junit.jupiter.api.Test;

// A compound assignment checks its left operand first; one that is no variable (here the literal 5) is the
// assignment's error.
class OperatorNodeTest {

    @Test
    void aLeftOperandThatIsNoVariableGivesTheOperandError() {
        LeftShiftAssignmentOperator op = new LeftShiftAssignmentOperator();
        op.setLeftOperand(new TemplateParser("5").getRootNode());
        op.setRightOperand(new TemplateParser("3").getRootNode());
        Literal result = op.showAndRead();
        assertInstanceOf(ErrorText.class, result);
        assertEquals(AssignmentOperator.INCORRECT_OPERAND_MESSAGE, ((ErrorText) result).getText3());
    }
}
