package org.garlavio.editor.misc;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.garlavio.format.text.Expression;
import org.junit.jupiter.api.Test;

// A member access (left.member) whose left operand is itself a member access that names no structure gives the
// error notice.
class ReferenceExpressionTest {

    @Test
    void aMemberOfAMemberAccessThatNamesNoStructure() {
        ReferenceExpression left = new ReferenceExpression();
        left.setLeftOperand(new Expression("shape").getRoot());
        left.setRight(new Expression("origin").getRoot());
        ReferenceExpression access = new ReferenceExpression();
        access.setLeftOperand(left);
        access.setRight(new Expression("y").getRoot());
        assertNotNull(access.createSemanticError(3));
    }
}
