/*
 * Defines a two-operand operator node labelled Bitwise, with precedence 17 and right-to-left
 * associativity. Its check first resets the symbol, then runs the inherited assignment check.
 */
package org.garlavio.checker.rules;

public class BitwiseOperator extends OperatorNode {

    private static final int ARITY = 2;

    public static final String EMPTY_TEXT3 = "";

    private static final int PRECEDENCE = 17;

    private static final String ASSOCIATIVITY = "Right to Left";

    public String getNameValue() {
        // Builds the name in this order: left operand, right operand, left operand again, with
        // helper text before each part.
        return org.garlavio.dowhile.StatementFactory.xorDecode(EMPTY_TEXT3)
                + leftOperand.getNameValue()
                + org.garlavio.nav.ScoreSnapshot.lookupText(EMPTY_TEXT3)
                + rightOperand.getNameValue()
                + org.garlavio.dowhile.StatementFactory.xorDecode(EMPTY_TEXT3)
                + leftOperand.getNameValue();
    }

    public org.garlavio.charcodes.Literal showAndRead() {
        // The symbol must be set before calling the superclass, because that check puts symbol
        // into the combined expression text it parses.
        symbol = new String(EMPTY_TEXT3.charAt(0) + "");
        return super.showAndRead();
    }

    public BitwiseOperator() {
        super(EMPTY_TEXT3, PRECEDENCE, ASSOCIATIVITY, ARITY);
        label2 = "Bitwise";
    }
}
