package org.garlavio.completion.parse;

import java.util.Vector;

import org.demo.StringDecoder;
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
    public void gather(Vector result, Vector actionMode) {

        Expression expression = null;
        Value resultType = null;
        Vector lines = new Vector(3, 1);
        boolean useExpression = true;

        /**
         * A checker on the right is emitted first; a string result there ends the output.
         */

        if (right instanceof BaseChecker) {

            right.gather(result, actionMode);

            if (right.getValue() instanceof StringValueType) {

                useExpression = false;
            }
        }

        if (leftOperand instanceof OperandRule && ((OperandRule) leftOperand).isActive()) {

            Variable var;

            if ((var = ((OperandRule) leftOperand).getRule()).isDeclared() && var.isUsed()) {

                this.leftOperand.gather(lines, actionMode);
                ((TextBuffer) lines.lastElement()).setLevel(this.position);

                /**
                 * Without a usable left value the left operand's steps are the whole output.
                 */

                if (!deferred) {

                    useExpression = false;
                    result.addAll(lines);
                }
            } else {

                this.leftOperand.gather(result, actionMode);
                ((TextBuffer) result.lastElement()).setLevel(this.position);
                useExpression = false;
            }
        } else {

            result.addElement(new NullTextBuffer(Cell.unmaskText(EMPTY_LABEL), this.position, EMPTY_LABEL));
            actionMode.addElement(new Header(this.getLiteral(), this.getLiteral(), StringDecoder.decode(EMPTY_LABEL), 0));
            useExpression = false;
        }

        if (this.right instanceof BaseResolver) {

            /**
             * A right variable is emitted unless it is the same variable as the left one.
             */

            if (!(this.leftOperand instanceof OperandRule) || ((OperandRule) this.leftOperand).getRule() != ((BaseResolver) this.right).getRule()) {

                if ((this.right).getValue() instanceof StringValueType) {

                    right.gather(result, actionMode);
                    ((TextBuffer) result.lastElement()).setLevel(this.position);
                    useExpression = false;
                } else {

                    right.gather(lines, actionMode);
                    ((TextBuffer) lines.lastElement()).setLevel(this.position);
                }
            }
        }

        final String ruler = "  ";
        String expressionType = "";

        /**
         * Evaluate "left separator right" and emit its steps.
         */

        if (useExpression) {

            expression = new Expression(this.leftOperand.getValue().getText() + ruler + this.separator + ruler + this.right.getValue().getText());
            resultType = expression.getResultType();

            expression.getRoot().gather(lines, actionMode);
            ((TextBuffer) lines.lastElement()).setLevel(this.position);

            if (resultType instanceof StringValueType) {

                TextBuffer item = (TextBuffer) lines.lastElement();

                result.addElement(item);

                for (int j = 0, limit = lines.size() - 1; j < limit; j++) {

                    expressionType += ((TextBuffer) lines.elementAt(j)).render() + Cell.unmaskText(EMPTY_LABEL);
                }

                if (!expressionType.equals("")) {

                    item.appendToHead(expressionType);
                }

                item.appendToTail(StringDecoder.decode(EMPTY_SUFFIX) + this.leftOperand.getTextValue() + ruler + this.separator + EMPTY_SUFFIX + ruler + this.right.getValue().getText() + ruler + Cell.unmaskText(EMPTY_SUFFIX) + ruler + this.result.getText());
                useExpression = false;
            }
        }

        /**
         * Emit the assignment of the combined value to the left operand.
         */

        if (useExpression) {

            if (this.result instanceof StringValueType) {

                final String IS = StringDecoder.decode(EMPTY_SUFFIX) + this.right.getValue().getText() + Cell.unmaskText(EMPTY_SUFFIX) + this.leftOperand.getTextValue();
                ((TextBuffer) lines.lastElement()).appendToTail(IS);
                result.addAll(lines);

                String value = ((StringValueType) this.result).getStringValue();
                String name = "";
                int op;

                if (!value.equals("") && (op = value.indexOf("")) != -1) {

                    name = value.substring(0, op);
                    value = value.substring(op + 2);
                }

                result.addElement(new NullTextBuffer(value, this.position, name));
                actionMode.addElement(new Header(this.getLiteral(), this.getLiteral(), name + StringDecoder.decode(EMPTY_SUFFIX) + value, 0));
            } else {

                lines.addElement(new TextBuffer(this.result.getText() + Cell.unmaskText(EMPTY_SUFFIX) + this.leftOperand.getTextValue(), this.position));
                this.addAssignmentSteps(lines, (OperandRule) this.leftOperand, resultType, position);
                result.addElement(new TextBuffer(this.leftOperand.getTextValue() + ruler + this.separator + EMPTY_SUFFIX + ruler + this.right.getValue().getText(), this.position, this.result.getText()));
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
    public String getDisplayText() {

        return StringDecoder.decode(EMPTY_SUFFIX);
    }


    /**
     * This method adds the kind name and the dialog-specific notes for this operator.
     *
     * @param processor parameter receives the added lines.
     */

    @Override
    public void addMessages(Vector processor) {

        if (this.right.getValue() instanceof StringValueType) return;

        if (this.leftOperand instanceof OperandRule && ((OperandRule) this.leftOperand).isActive()) {

            Value value;
            Variable variable;

            if ((variable = ((OperandRule) this.leftOperand).getRule()).isDeclared() && variable.isUsed()) {

                if (!this.deferred) {

                    return;
                }

                processor.addElement(Cell.unmaskText(EMPTY_SUFFIX) + this.kindName);
                value = this.right.getValue();

                final String result = ((OperandRule) this.leftOperand).getRule().getName();
                BaseScanner dialog = DialogFactory.getDefaultDialog();

                if (dialog.isValid(result) && value instanceof IntegerCastValue) {

                    processor.addElement(StringDecoder.decode(EMPTY_SUFFIX));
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
    public void insertSpacing(Vector expressions, int previousIndex) {

        super.insertSpacing(expressions, previousIndex);

        Operator operator = (Operator) expressions.elementAt(previousIndex);

        if (previousIndex >= 1 && !((Finding) expressions.elementAt(previousIndex - 1) instanceof Reference)) {

            operator.reportProblem(StringDecoder.decode(EMPTY_SUFFIX) + REDECLARED_PARAM_ERROR + Cell.unmaskText(EMPTY_SUFFIX) + StringDecoder.decode(EMPTY_SUFFIX));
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

        // A left operand that is no variable has been reported by the superclass.
        if (!(this.leftOperand instanceof OperandRule) || !((OperandRule) this.leftOperand).isActive()) {

            this.deferred = false;
            return resultValue;
        }

        if (!((OperandRule) this.leftOperand).getRule().isAssigned()) {

            this.deferred = false;
            this.result = resultValue = new StringValueType("");
        } else if (this.leftOperand.getValue() instanceof StringValueType) {

            this.deferred = false;
            this.result = resultValue = (StringValueType) this.leftOperand.getValue().clone();
        } else {

            this.deferred = true;
        }

        if (resultValue instanceof TextValue) {

            Expression expression = new Expression(this.leftOperand.getValue().getText() + "  " + this.separator + "  " + this.right.getValue().getText());
            Value resultType = expression.getResultType();

            this.result = resultValue = resultType;

            if (!(resultType instanceof StringValueType)) {

                this.result = resultValue = this.assignValue((OperandRule) this.leftOperand, resultValue);
            }
        }

        return resultValue;
    }
}
