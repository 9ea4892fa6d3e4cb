/*
 * Builds small expression trees from OperatorPattern nodes and checks three things: where a node's
 * symbol sits in a line of text, whether two trees agree down to a given depth, and whether a
 * node's operands fit its operator. showAndRead reports the operand check as a BooleanType or an
 * ErrorText. A ParenthesisNode that wraps a tree through a TemplateParser is compared by the tree
 * it wraps.
 */
package org.garlavio.pattern.ops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutNode;
import org.junit.jupiter.api.Test;

// An operator pattern is a node of an expression tree: it finds its symbol in a line of text, compares itself with
// another tree down to a given depth, and checks that it has as many operands as its operator takes.
class OperatorPatternTest {

    /**
     * The fourth constructor argument is the escape string and the last one is the operator's
     * operand count.
     */
    static OperatorPattern op(String symbol, int operands, LayoutNode left, LayoutNode right) {
        OperatorPattern op = new OperatorPattern("L", symbol, 1, "", operands);
        op.setLeftOperand(left);
        op.setRightOperand(right);
        return op;
    }

    /**
     * A leaf is a node with no operands and an operand count of 0; its symbol serves as its name.
     */
    static OperatorPattern leaf(String name) {
        return op(name, 0, null, null);
    }

    @Test
    void theSymbolIsFoundOutsideHashMarkedParts() {
        OperatorPattern plus = leaf("+");
        // without an escape the last occurrence counts, with one the first
        assertEquals(6, plus.findDelimiter("  a + b + c "));
        assertEquals(2, new OperatorPattern("L", "+", 1, "x", 2).findDelimiter("a + b + c"));
        // Text between two '#' marks is skipped, so only the '+' at 2 lies outside. When every
        // occurrence is inside the marks, the result is -1.
        assertEquals(2, plus.findDelimiter("a + #b + c#"));
        assertEquals(8, new OperatorPattern("L", "+", 1, "x", 2).findDelimiter("#a + b# + c"));
        assertEquals(-1, plus.findDelimiter("#a + b#"));
        // A two-character symbol is found at the index of its first character, and no space has to
        // follow it.
        assertEquals(2, new OperatorPattern("L", "&&", 1, "", 2).findDelimiter("a &&b"));
    }

    @Test
    void treesAreComparedDownToTheGivenDepth() {
        // The two trees differ only in their deepest right leaf, c against d.
        OperatorPattern sum = op("+", 2, leaf("a"), op("*", 2, leaf("b"), leaf("c")));
        OperatorPattern other = op("+", 2, leaf("a"), op("*", 2, leaf("b"), leaf("d")));
        // Depth 0 and matchesDepthOne do not reach the leaf two levels down, so they agree. Depth
        // 2 and the unbounded comparison do reach it, so they don't.
        assertTrue(sum.matchesDepth(other, 0));
        assertTrue(sum.matchesDepthOne(other));
        assertFalse(sum.matchesDepth(other, 2));
        assertFalse(sum.matchesUnbounded(other));
        assertTrue(sum.matchesUnbounded(op("+", 2, leaf("a"), op("*", 2, leaf("b"), leaf("c")))));

        // Even at depth 0 the root symbols must match, and a null tree never matches.
        assertFalse(sum.matchesDepth(op("-", 2, leaf("a"), leaf("b")), 0));
        assertFalse(sum.matchesDepth(null, 0));
        // a missing operand on either side is a difference
        assertFalse(op("-", 1, null, leaf("a")).matchesDepthOne(op("-", 2, leaf("b"), leaf("a"))));
        assertFalse(op("-", 2, leaf("b"), leaf("a")).matchesDepthOne(op("-", 1, null, leaf("a"))));
    }

    @Test
    void aBracketedTreeIsComparedByItsInnerTree() {
        ParenthesisNode bracketed = new ParenthesisNode("a + b", null);
        // The operand set here decides the result, so at depth 2 the leaves a and b are compared
        // against the other tree.
        bracketed.setOperand(new TemplateParser(op("+", 2, leaf("a"), leaf("b"))));
        assertTrue(bracketed.matchesDepth(op("+", 2, leaf("a"), leaf("b")), 2));
        assertFalse(bracketed.matchesDepth(op("+", 2, leaf("a"), leaf("c")), 2));
        assertFalse(op("+", 2, leaf("a"), leaf("c")).matchesDepth(bracketed, 2));
    }

    @Test
    void theOperandCountMustFitTheOperator() {
        // A two-operand operator with both operands present reads back as a BooleanType.
        Literal both = op("+", 2, leaf("a"), leaf("b")).showAndRead();
        assertTrue(both instanceof BooleanType);

        OperatorPattern missing = op("+", 2, leaf("a"), null);
        // A two-operand operator with no right operand gives an ErrorText, which getStatus then
        // also returns.
        assertTrue(missing.showAndRead() instanceof ErrorText);
        assertTrue(missing.getStatus() instanceof ErrorText);
        // A one-operand operator needs only its right operand.
        assertTrue(op("-", 1, null, leaf("a")).showAndRead() instanceof BooleanType);

        // an error in an operand is handed on
        LayoutNode unassigned = new LayoutNode();
        // The whole result's text is exactly ErrorText.UNASSIGNED, the left operand's error, even
        // though the right operand is present.
        Literal passed = op("+", 2, unassigned, leaf("b")).showAndRead();
        assertEquals(ErrorText.UNASSIGNED, passed.getText());
    }
}
