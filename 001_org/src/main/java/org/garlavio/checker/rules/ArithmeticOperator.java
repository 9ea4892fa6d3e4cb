/*
 * Defines a two-operand Arithmetic operator node with precedence 17 and right-to-left
 * associativity, passing its text constant to the shared operator constructor.
 */
package org.garlavio.checker.rules;

import org.demo.StringDecoder;

public class ArithmeticOperator extends OperatorNode {

    private static final int ARITY = 2;

    private static final int PRECEDENCE = 17;

    private static final String ASSOCIATIVITY = "Right to Left";

    public static final String EMPTY_TEXT2 = "";

    public String getNameValue() {
        // Builds the name in this order: left operand, right operand, then the left operand once
        // more, each preceded by text from the helper calls.
        return StringDecoder.decode(EMPTY_TEXT2)
                + leftOperand.getNameValue() + org.garlavio.editor.Feedback
                        .unscramble(EMPTY_TEXT2)
                + rightOperand.getNameValue()
                + StringDecoder.decode(EMPTY_TEXT2)
                + leftOperand.getNameValue();
    }

    public ArithmeticOperator() {
        super(EMPTY_TEXT2, PRECEDENCE, ASSOCIATIVITY, ARITY);
        label2 = "Arithmetic";
    }
}
