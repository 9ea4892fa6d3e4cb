package org.garlavio.completion.parse;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Header;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.Token;
import org.garlavio.grid.ScanResult;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.Variable;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;

/**
 * Operator that adds a fixed step to the value of its variable operand.
 */

public abstract class StepOperator extends AssignmentOperator {


    public static final String EMPTY_TEXT = "";

    public static final String EMPTY_SEPARATOR = "";


    protected abstract String getKindName();

    /**
     * This method reports a problem on this operator depending on the token before it.
     *
     * @param vector parameter contains the tokens.
     * @param index parameter contains the index of this operator in the tokens.
     */

    @Override
    public void insertSpacing(Vector vector, int index) {

        super.insertSpacing(vector, index);

        Operator operator = (Operator) vector.elementAt(index);

        if (index == 0 || ((Finding) vector.elementAt(index - 1)).getText().equals(ScanResult.unmaskText(EMPTY_SEPARATOR))) {

            operator.reportProblem(StringDecoder.decode(EMPTY_SEPARATOR) + REDECLARED_PARAM_ERROR + ScanResult.unmaskText(EMPTY_SEPARATOR));
        } else {

            Finding finding;

            if (!((finding = (Finding) vector.elementAt(index - 1)) instanceof Reference)) {

                operator.reportProblem(StringDecoder.decode(EMPTY_SEPARATOR) + REDECLARED_PARAM_ERROR + ScanResult.unmaskText(EMPTY_SEPARATOR) + StringDecoder.decode(EMPTY_SEPARATOR) + finding.getText() + ScanResult.unmaskText(EMPTY_SEPARATOR));
            }
        }
    }

    /**
     * This method render this operand for output.
     *
     * @param array parameter contains the output form of this operand.
     * @param persist parameter contains the output print.
     */

    @Override
    public void gather(Vector array, Vector persist) {

        if (!(this.leftOperand instanceof BaseResolver)) {

            array.addElement(new NullTextBuffer(StringDecoder.decode(EMPTY_SEPARATOR) + this.text + ScanResult.unmaskText(EMPTY_SEPARATOR), this.position, EMPTY_SEPARATOR));
            persist.addElement(new Header(this.getTextValue(), this.getTextValue(), StringDecoder.decode(EMPTY_SEPARATOR) + this.getKindName() + ScanResult.unmaskText(EMPTY_SEPARATOR), 0));
        } else {

            Variable variable;

            if ((variable = ((BaseResolver) this.leftOperand).getRule()).isDeclared() && variable.isUsed() && variable.isAssigned()) {

                Value result = this.leftOperand.getValue();

                if (result instanceof StringValueType) {

                    array.addElement(new TextBuffer(this.leftOperand.getTextValue() + EMPTY_SEPARATOR + this.text, this.position, this.result.getText()));
                } else if (result instanceof TextValue) {

                    this.emitOperand(array, persist);
                } else {

                    array.addElement(new TextBuffer(this.leftOperand.getTextValue() + this.text + EMPTY_SEPARATOR, this.position, this.result.getText()));
                    ((TextBuffer) array.lastElement()).appendToTail(StringDecoder.decode(EMPTY_SEPARATOR) + this.text + ScanResult.unmaskText(EMPTY_SEPARATOR) + this.getKindName() + StringDecoder.decode(EMPTY_SEPARATOR));
                    array.addElement(new TextBuffer(this.leftOperand.getTextValue() + ScanResult.unmaskText(EMPTY_SEPARATOR) + this.getKindName() + StringDecoder.decode(EMPTY_SEPARATOR) + variable.getValue(), this.position));
                }
            } else {

                this.leftOperand.gather(array, persist);
                ((TextBuffer) array.lastElement()).setLevel(this.position);
            }
        }
    }

    protected abstract void emitOperand(Vector array, Vector persist);

    protected abstract int getStep();

    protected abstract Value createOperand();

    /**
     * This method adds the prefix line for this operator when its result is not a string value.
     *
     * @param vector parameter receives the added line.
     */

    @Override
    public void addMessages(Vector vector) {

        if (!(this.result instanceof StringValueType)) {

            vector.addElement(StringDecoder.decode(EMPTY_SEPARATOR));
        }
    }

    /**
     * This method evaluates this operator.
     *
     * @return the value result of this operator.
     */

    @Override
    public Value evaluate() {

        if (this.leftOperand == null) {

            return this.result = new StringValueType(EMPTY_TEXT);
        } else if (!(this.leftOperand instanceof BaseResolver)) {

            return this.result = new StringValueType(EMPTY_TEXT);
        } else {

            Variable variable;

            if (!(variable = ((BaseResolver) this.leftOperand).getRule()).isDeclared()) {

                return this.result = new StringValueType(EMPTY_TEXT);
            } else if (!variable.isUsed()) {

                return this.result = new StringValueType(EMPTY_TEXT);
            } else if (!variable.isAssigned()) {

                return this.result = new StringValueType(EMPTY_TEXT);
            } else {

                Value result;

                if ((result = this.leftOperand.getValue()) instanceof StringValueType) {

                    return this.result = (StringValueType) result.clone();
                }

                Value resultType = null;
                String value = null;

                if (result instanceof DecimalValue) {

                    resultType = Value.create(value = Double.toString(result.getNumericValue() + this.getStep()), result.getMode());
                } else if (result instanceof TextValue) {

                    resultType = this.createOperand();
                } else {

                    resultType = Value.create(value = Integer.toString(result.getMissingValue() + this.getStep()), result.getMode());
                }

                this.result = result;
                ((OperandRule) this.leftOperand).setOperand(resultType);

                this.operands.addElement(new Token((Variable) ((BaseResolver) this.leftOperand).getRule().clone(), true));

                return this.result;
            }
        }
    }

    /**
     * Constructor for the StepOperator object
     *
     * @param symbol parameter contains the symbol for this operator.
     * @param precedence parameter contains the precedence level for the operator.
     * @param association parameter contains the associativity for the operator.
     * @param operands parameter contains the number of operands for this operator.
     */

    public StepOperator(String symbol, int precedence, String association, int operands) {

        super(symbol, precedence, association, operands);
    }

    /**
     * Empty entry point.
     *
     * @param args parameter contains an array of command line arguments.
     */

    public static void main(String args[]) {
    }
}
