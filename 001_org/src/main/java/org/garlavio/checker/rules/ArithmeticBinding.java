/*
 * Defines a two-operand operator node labelled Arithmetic, with precedence 17 and right-to-left
 * associativity, whose name value names the left operand twice around the right operand.
 */
package org.garlavio.checker.rules;

public class ArithmeticBinding extends OperatorNode {

    private static final int ARITY = 2;

    private static final String ASSOCIATIVITY = "Right to Left";

    public static final String EMPTY_TEXT4 = "";

    private static final int PRECEDENCE = 17;

    public ArithmeticBinding() {
        super(EMPTY_TEXT4, PRECEDENCE, ASSOCIATIVITY, ARITY);
        label2 = "Arithmetic";
    }

    public String getNameValue() {
        // Builds the name in this order: helper text, left operand, helper text, right operand,
        // helper text, then the left operand again.
        return org.garlavio.timer.StageTimer.decodeString(EMPTY_TEXT4)
                + leftOperand.getNameValue()
                + org.garlavio.groups.GroupIndex.xorChars(EMPTY_TEXT4)
                + rightOperand.getNameValue()
                + org.garlavio.timer.StageTimer.decodeString(EMPTY_TEXT4)
                + leftOperand.getNameValue();
    }
}
