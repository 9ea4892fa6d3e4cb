/*
 * Shared base for two-operand logical operators. evaluate computes the result with short circuit
 * and stores it in status, and appendIfNotLiteral later turns that status and the operands'
 * statuses into explanatory text. Subclasses choose the short-circuit value, with AndOperator
 * passing false, and may override getDescription to change the type-error message.
 * TutorSettings.defaultProgrammingLanguage values 2 and 3 make a non-boolean operand an error,
 * while other values let it through by its truth value.
 */
package org.garlavio.expression.logic;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.ExprNode;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.OperatorPattern;

public class BinaryOperator extends LogicalCondition {

    public BinaryOperator(String new_symbol, int new_precedence, String new_display_name, int new_arity) {
        super(new_symbol, new_precedence, new_display_name, new_arity);
    }

    public static void main(String[] argv) {
    }


    /**
     * Adds one check to the superclass match when the per-problem survey flag is set: a right
     * operand that is an OperatorPattern must also match the other operator's right operand
     * without a depth bound.
     */
    @Override
    public boolean matchesDepthOne(LayoutNode operator) {

        boolean matches = super.matchesDepthOne(operator);
        if (!TutorSettings.defaultPerProblemSurvey) return matches;
        if (!matches) return matches;
        if (rightOperand != null && rightOperand instanceof OperatorPattern)
            return ((OperatorPattern) rightOperand).matchesUnbounded(operator.getRightOperand());

        return true;

    }

    // Evaluates the operator with short circuit: once the left operand equals value,
    // the right operand is skipped and value is the result.
    public Literal evaluate(boolean value) {


        // Each failure path stores an ErrorText in status and returns it, so callers can read the
        // outcome from status as well as from the return value.
        if (leftOperand == null) {
            this.status = new ErrorText("Incorrect number of operands supplied to the operator");
            return status;
        }

        Literal input = leftOperand.showAndRead();

        // The error is cloned rather than shared, and the right operand is marked skipped because
        // it will not be evaluated.
        if (input instanceof ErrorText) {
            this.status = (ErrorText)input.clone();
            if (rightOperand != null) rightOperand.markSkip();
            return status;
        }

        if (!(input instanceof BooleanType) && ((TutorSettings.defaultProgrammingLanguage == 3) || (TutorSettings.defaultProgrammingLanguage == 2))) {
            this.status = new ErrorText(getDescription());
            if (rightOperand != null) rightOperand.markSkip();
            return status;
        }

        boolean left = input.isTrue();

        // Short circuit: for AND, evaluate(false) with a false left operand returns false here and
        // marks the right operand without reading it.
        if (left == value) {
            if (rightOperand != null) rightOperand.markShortCircuit();
            this.status = new BooleanType(value);
            return this.status;
        }

        if (rightOperand == null) {
            this.status = new ErrorText("Incorrect number of operands supplied to the operator");
            return status;
        }

        // This is reached only when the left value differs from value, so the result is the right
        // operand's truth value. For example, AND with left true and right false gives false.
        Literal input2 = rightOperand.showAndRead();

        if (input2 instanceof ErrorText) {
            this.status = (ErrorText)input2.clone();
            return status;
        }

        // A right status whose text is Short Circuit is accepted even when it is not boolean.
        if (!(input2 instanceof BooleanType) && !(input2.getText().equals("Short Circuit")) && ((TutorSettings.defaultProgrammingLanguage == 3) || (TutorSettings.defaultProgrammingLanguage == 2))) {
            this.status = new ErrorText(getDescription());
            return status;
        }

        this.status = new BooleanType(input2.isTrue());
        return status;
    }

    /**
     * Adds explanation strings to out from the finished statuses, and does nothing unless both
     * operands exist.
     */
    @Override
    public void appendIfNotLiteral(Vector out) {

        if (leftOperand == null || rightOperand == null) return;
        Literal lhs = leftOperand.getStatus();
        Literal rhs = rightOperand.getStatus();

        if (!(this.status instanceof ErrorText)) {

            // A right operand left unevaluated by short circuit gets one of two messages, chosen
            // by whether the left status is boolean.
            if (rhs.getText().equals("Short Circuit")) {

                if (lhs instanceof BooleanType)
                    out.addElement(StringDecoder.decode(""));
                else
                    out.addElement(StringDecoder.decode(""));
                return;

            }

            if (rightOperand instanceof ExprNode) {


                // When the right operand is an ExprNode and the left side already decides the
                // result (false for AndOperator, true for InfixNode), the short-circuit messages
                // are used instead of the normal one.
                if ((!lhs.isTrue() && this instanceof AndOperator) || (lhs.isTrue() && this instanceof InfixNode)) {

                    if (lhs instanceof BooleanType)
                        out.addElement(StringDecoder.decode(""));
                    else
                        out.addElement(StringDecoder.decode(""));
                    return;

                }

            }


            if (lhs instanceof BooleanType && rhs instanceof BooleanType)
                out.addElement(StringDecoder.decode(""));
            else
                out.addElement(StringDecoder.decode(""));

        } else {


            // On an error status, text is added only for a type error under languages 2 or 3 where
            // neither operand is itself an error and at least one operand is not boolean.
            if (lhs instanceof ErrorText || rhs instanceof ErrorText) return;


            if ((TutorSettings.defaultProgrammingLanguage != 3) && (TutorSettings.defaultProgrammingLanguage != 2)) return;

            if (lhs instanceof BooleanType && rhs instanceof BooleanType) return;

            // Every subclass other than AndOperator gets the or message; the follow-up line
            // depends on the left operand's truth value.
            if (this instanceof AndOperator) {

                out.addElement("Incorrect operand type for and (&&) operator");
                if (lhs.isTrue())
                    out.addElement(StringDecoder.decode(""));
                else
                    out.addElement(StringDecoder.decode(""));

            } else {

                out.addElement("Incorrect operand type for or (||) operator");
                if (!lhs.isTrue())
                    out.addElement(StringDecoder.decode(""));
                else
                    out.addElement(StringDecoder.decode(""));

            }

        }


    }

    /**
     * Default type-error text for evaluate; subclasses may replace it.
     */
    protected String getDescription() {
        return StringDecoder.decode("");
    }
}
