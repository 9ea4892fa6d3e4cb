package org.garlavio.checker.rules;

import java.util.Vector;

/**
 * A unary postfix operator node with precedence 3, left-to-right associativity and a step of -1.
 * Its value computation always yields a type error, and its explanation reports a syntax error.
 * The name value places its text after the left operand.
 */
public class PostfixOperator extends IncrementDecrementOperator {

    private static final String EMPTY_SYMBOL2 = "";

    private static final int ARITY = 1;

    public static final String EMPTY_TEXT = "";

    private static final String ASSOCIATIVITY = "Left to Right";

    private static final int PRECEDENCE = 3;

    protected String getSymbol2() {
        return org.garlavio.lesson.sequence.LessonPlan.decode(EMPTY_SYMBOL2);
    }

    protected int getDelta() {
        // The negative step distinguishes this node from PrefixNode, whose step is its arity of 1.
        return -1;
    }

    public void appendIfNotLiteral(Vector list) {
        // Adds an entry only when the status is not an ErrorText, so a failed operand contributes
        // nothing to the list.
        if (!(status instanceof org.garlavio.charcodes.ErrorText))
            list.addElement(org.garlavio.input.view.Cell.decode(EMPTY_TEXT));
    }

    protected org.garlavio.charcodes.Literal computeValue() {
        // Every call yields this type error, whatever the operand is.
        return new org.garlavio.charcodes.ErrorText("Operand not of the correct data type for postfix ");
    }

    public String getNameValue() {
        return leftOperand.getNameValue()
                + org.garlavio.lesson.sequence.LessonPlan
                        .decode(EMPTY_SYMBOL2);
    }

    /**
     * Adds one placeholder step labelled Syntax Error at the current depth, plus a matching
     * context element. This keeps the explanation and context vectors aligned.
     */
    protected void appendSteps(Vector explanation, Vector context) {
        explanation.addElement(new org.garlavio.view.items.NullTextBuffer(
                org.garlavio.lesson.sequence.LessonPlan.decode(EMPTY_SYMBOL2),
                depth, "Syntax Error"));
        context.addElement(new org.garlavio.model.Element(getLabel(),
                getLabel(), org.garlavio.input.view.Cell
                        .decode(EMPTY_TEXT), 0));
    }

    public String getSymbol() {
        return org.garlavio.input.view.Cell.decode(EMPTY_TEXT);
    }

    public static void main(String[] args) {
    }

    public PostfixOperator() {
        super("", PRECEDENCE, ASSOCIATIVITY, ARITY);
    }
}
