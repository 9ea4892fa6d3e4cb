package org.garlavio.completion.parse;

import java.util.Vector;

import org.garlavio.core.data.strings.TextConverter;
import org.garlavio.model2.Header;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.format.text.Expression;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.grid.Cell;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.Variable;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;

/**
 * Compound assignment operator: combines the left operand with the right one
 * through {@link #separator} and assigns the result to the left operand.
 */

public class OperatorFormat extends AssignmentOperator {

    /**
     * True when {@link #evaluate()} found the left operand declared and its value
     * not a {@link StringValueType}.
     */

    private boolean deferred;

    /**
     * Operator symbol used to build the combined expression.
     */

    protected String separator = new String(new char[]{(char) REDECLARED_PARAM_ERROR.charAt(0)});

    public static final String EMPTY_LABEL = "";

    public static final String EMPTY_SUFFIX = "";

    public static String[] labels = {

            EMPTY_LABEL,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""

    };

    /**
     * This method render this operand for output.
     *
     * @param result    parameter contains the output form of this operand.
     * @param actionMode parameter contains the output print.
     */

    @Override
    public void emit(Vector result, Vector actionMode) {

        Expression expression = null;
        Value resultType = null;
        Vector lines = new Vector(3, 1);
        boolean useExpression = true;

        /**
         * A checker on the right is emitted first; a string result there ends the output.
         */

        if (rightOperand instanceof BaseChecker) {

            rightOperand.emit(result, actionMode);

            if (rightOperand.getResultValue() instanceof StringValueType) {

                useExpression = false;
            }
        }

        if (leftOperand instanceof OperandRule && ((OperandRule) leftOperand).isActive()) {

            Variable var;

            if ((var = ((OperandRule) leftOperand).getRule()).isBound() && var.isConstant()) {

                this.leftOperand.emit(lines, actionMode);
                ((TextBuffer) lines.lastElement()).setLevel(this.depth);

                /**
                 * Without a usable left value the left operand's steps are the whole output.
                 */

                if (!deferred) {

                    useExpression = false;
                    result.addAll(lines);
                }
            } else {

                this.leftOperand.emit(result, actionMode);
                ((TextBuffer) result.lastElement()).setLevel(this.depth);
                useExpression = false;
            }
        } else {

            result.addElement(new NullTextBuffer(Cell.unmaskText(EMPTY_LABEL), this.depth, EMPTY_LABEL));
            actionMode.addElement(new Header(this.getColumn(), this.getColumn(), TextConverter.convertText(EMPTY_LABEL), 0));
            useExpression = false;
        }

        if (this.rightOperand instanceof BaseResolver) {

            /**
             * A right variable is emitted unless it is the same variable as the left one.
             */

            if (!(this.leftOperand instanceof OperandRule) || ((OperandRule) this.leftOperand).getRule() != ((BaseResolver) this.rightOperand).getVariable()) {

                if ((this.rightOperand).getResultValue() instanceof StringValueType) {

                    rightOperand.emit(result, actionMode);
                    ((TextBuffer) result.lastElement()).setLevel(this.depth);
                    useExpression = false;
                } else {

                    rightOperand.emit(lines, actionMode);
                    ((TextBuffer) lines.lastElement()).setLevel(this.depth);
                }
            }
        }

        final String ruler = "  ";
        String expressionType = "";

        /**
         * Evaluate "left separator right" and emit its steps.
         */

        if (useExpression) {

            expression = new Expression(this.leftOperand.getResultValue().getText() + ruler + this.separator + ruler + this.rightOperand.getResultValue().getText());
            resultType = expression.getResultType();

            expression.getRoot().emit(lines, actionMode);
            ((TextBuffer) lines.lastElement()).setLevel(this.depth);

            if (resultType instanceof StringValueType) {

                TextBuffer item = (TextBuffer) lines.lastElement();

                result.addElement(item);

                for (int j = 0, limit = lines.size() - 1; j < limit; j++) {

                    expressionType += ((TextBuffer) lines.elementAt(j)).render() + Cell.unmaskText(EMPTY_LABEL);
                }

                if (!expressionType.equals("")) {

                    item.appendToHead(expressionType);
                }

                item.appendToTail(TextConverter.convertText(EMPTY_SUFFIX) + this.leftOperand.getOperandText() + ruler + this.separator + EMPTY_SUFFIX + ruler + this.rightOperand.getResultValue().getText() + ruler + Cell.unmaskText(EMPTY_SUFFIX) + ruler + this.result.getText());
                useExpression = false;
            }
        }

        /**
         * Emit the assignment of the combined value to the left operand.
         */

        if (useExpression) {

            if (this.result instanceof StringValueType) {

                final String IS = TextConverter.convertText(EMPTY_SUFFIX) + this.rightOperand.getResultValue().getText() + Cell.unmaskText(EMPTY_SUFFIX) + this.leftOperand.getOperandText();
                ((TextBuffer) lines.lastElement()).appendToTail(IS);
                result.addAll(lines);

                String value = ((StringValueType) this.result).getValue();
                String name = "";
                int op;

                if (!value.equals("") && (op = value.indexOf("")) != -1) {

                    name = value.substring(0, op);
                    value = value.substring(op + 2);
                }

                result.addElement(new NullTextBuffer(value, this.depth, name));
                actionMode.addElement(new Header(this.getColumn(), this.getColumn(), name + TextConverter.convertText(EMPTY_SUFFIX) + value, 0));
            } else {

                lines.addElement(new TextBuffer(this.result.getText() + Cell.unmaskText(EMPTY_SUFFIX) + this.leftOperand.getOperandText(), this.depth));
                this.addAssignmentSteps(lines, (OperandRule) this.leftOperand, resultType, depth);
                result.addElement(new TextBuffer(this.leftOperand.getOperandText() + ruler + this.separator + EMPTY_SUFFIX + ruler + this.rightOperand.getResultValue().getText(), this.depth, this.result.getText()));
                ((TextBuffer) result.lastElement()).appendToHead(this.joinOperands(lines));
            }
        }
    }

    /**
     * This method returns the text of this operator.
     *
     * @return the text of this operator.
     */

    @Override
    public String operatorText() {

        return TextConverter.convertText(EMPTY_SUFFIX);
    }


    /**
     * This method adds the kind name and the dialog-specific notes for this operator.
     *
     * @param processor parameter receives the added lines.
     */

    @Override
    public void emitPrefix(Vector processor) {

        if (this.rightOperand.getResultValue() instanceof StringValueType) return;

        if (this.leftOperand instanceof OperandRule && ((OperandRule) this.leftOperand).isActive()) {

            Value value;
            Variable variable;

            if ((variable = ((OperandRule) this.leftOperand).getRule()).isBound() && variable.isConstant()) {

                if (!this.deferred) {

                    return;
                }

                processor.addElement(Cell.unmaskText(EMPTY_SUFFIX) + this.kindName);
                value = this.rightOperand.getResultValue();

                final String result = ((OperandRule) this.leftOperand).getRule().getName();
                BaseScanner dialog = DialogFactory.getDefaultDialog();

                if (dialog.isValid(result) && value instanceof IntegerCastValue) {

                    processor.addElement(TextConverter.convertText(EMPTY_SUFFIX));
                    return;
                }

                if (dialog.isValidName(result) && value instanceof DecimalValue) {

                    processor.addElement(Cell.unmaskText(EMPTY_SUFFIX));
                }
            } else return;
        }
        else return;
    }

    /**
     * This method reports a problem on this operator when the token before it is not a reference.
     *
     * @param expressions    parameter contains the tokens.
     * @param previousIndex parameter contains the index of this operator in the tokens.
     */

    @Override
    public void render(Vector expressions, int previousIndex) {

        super.render(expressions, previousIndex);

        Operator operator = (Operator) expressions.elementAt(previousIndex);

        if (previousIndex >= 1 && !((Finding) expressions.elementAt(previousIndex - 1) instanceof Reference)) {

            operator.reportProblem(TextConverter.convertText(EMPTY_SUFFIX) + REDECLARED_PARAM_ERROR + Cell.unmaskText(EMPTY_SUFFIX) + TextConverter.convertText(EMPTY_SUFFIX));
        }
    }

    /**
     * Constructor for the OperatorFormat object
     *
     * @param operator     parameter contains the symbol for this operator.
     * @param precedence  parameter contains the precedence level for the operator.
     * @param direction       parameter contains the associativity for the operator.
     * @param arguments the number of operands for this operator.
     */

    protected OperatorFormat(String operator, int precedence, String direction, int arguments) {

        super(operator, precedence, direction, arguments);
        deferred = false;
    }

    protected String kindName;

    /**
     * This method returns this kind name.
     *
     * @return string with the kind name.
     */

    public String getKindName() {

        return this.kindName;
    }

    /**
     * This method evaluates this operator.
     *
     * @return the value result.
     */

    @Override
    public Value evaluate() {

        Value resultValue = super.evaluate();

        if (!((OperandRule) this.leftOperand).getRule().isDeclared()) {

            this.deferred = false;
            this.result = resultValue = new StringValueType("");
        } else if (this.leftOperand.getResultValue() instanceof StringValueType) {

            this.deferred = false;
            this.result = resultValue = (StringValueType) this.leftOperand.getResultValue().clone();
        } else {

            this.deferred = true;
        }

        if (resultValue instanceof TextValue) {

            Expression expression = new Expression(this.leftOperand.getResultValue().getText() + "  " + this.separator + "  " + this.rightOperand.getResultValue().getText());
            Value resultType = expression.getResultType();

            this.result = resultValue = resultType;

            if (!(resultType instanceof StringValueType)) {

                this.result = resultValue = this.assignValue((OperandRule) this.leftOperand, resultValue);
            }
        }

        return resultValue;
    }
}
