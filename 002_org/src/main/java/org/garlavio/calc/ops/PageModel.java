/*
 * Extends a binary-operation checker with tutor feedback. After the inherited gather and evaluate
 * run, it adds notes to the last text buffer of the output about text operands and about mixed
 * real and integer operands, and addMessages adds matching messages. At feedback levels 2 and 3,
 * evaluate turns a text result into a StringValueType when an operand holds a text value. gather
 * then takes its string branch, because it tests that same result field. createItem picks a
 * numeric result type from two operands' modes, and wrapCell checks a doubled operator in a token
 * list.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;
import org.garlavio.naming.Finding;
import org.garlavio.model2.Header;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.MediumUnsignedType;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.RealNumber;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.NonNegativeIntegerType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

public class PageModel extends BaseChecker {

    public static final String EMPTY_TEXT = "";
    private static final String PLACEHOLDER = "";
    public static final int MAX_DEPTH = 5;

    /**
     * The first checker argument is always EMPTY_TEXT; the other four arguments pass straight
     * through.
     */
    protected PageModel(String name, int handle, String label, int horizon) {
        super(EMPTY_TEXT, name, handle, label, horizon);
    }

    @Override
    public void gather(Vector out, Vector messages) {
        // The inherited gather runs first and must leave a TextBuffer as the last element of out,
        // because every append below casts out.lastElement().
        super.gather(out, messages);
        if(!(result instanceof StringValueType)) {
            // The mixed real/integer note is added only for kind 2, and only when
            // REDECLARED_PARAM_ERROR differs from EMPTY_TEXT.
            if(!REDECLARED_PARAM_ERROR.equals(EMPTY_TEXT) && (kind == 2)) {
                appendCombined(leftOperand.getValue(),this.right.getValue(), out);
            }

            // describe each operand that holds a text value
            if(leftOperand != null && leftOperand.getValue() instanceof  TextValue) {
                // Each token is the operand's text and its missing value joined by decoded
                // separators and added to the tail of the last buffer; left and right are handled
                // alike, so both may append.
                StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
                builder.append(leftOperand.getValue().getText());
                builder.append(StringDecoder.decode(""));
                builder.append(leftOperand.getValue().getMissingValue());
                String token = builder.toString();
                TextBuffer tb = (TextBuffer) out.lastElement();
                tb.appendToTail(token);
            }
            if (this.right != null && this.right.getValue() instanceof  TextValue) {
                StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
                builder.append(this.right.getValue().getText());
                builder.append(StringDecoder.decode(""));
                builder.append(this.right.getValue().getMissingValue());
                String token = builder.toString();
                TextBuffer tb = (TextBuffer) out.lastElement();
                tb.appendToTail(token);
            }
        } else {
            // at feedback levels 3 and 2 a text operand adds a note and a message
            if(((3 == TutorSettings.feedbackAmountLevel) || (2 == TutorSettings.feedbackAmountLevel)) &&
                    ((leftOperand != null && leftOperand.getValue() instanceof TextValue) ||
                            this.right != null && this.right.getValue() instanceof TextValue)
                    ) {
                String note = StringDecoder.decode("");
                TextBuffer tb = (TextBuffer) out.lastElement();
                tb.appendToTail(note);
                // The note and the Header are each added once, even when both operands are text.
                messages.addElement(new Header(getTextValue(), getTextValue(), StringDecoder.decode(""), 0));
            }
        }
    }


    @Override
    public Value evaluate() {
        // The inherited result is kept unless it is a TextValue at feedback level 2 or 3 with a
        // text operand.
        Value action = super.evaluate();

        if (action instanceof TextValue) {
            if(((3 == TutorSettings.feedbackAmountLevel) || (2 == TutorSettings.feedbackAmountLevel)
                    )) {
                // a text operand turns the result into a string value
                if(this.leftOperand != null &&
                        leftOperand.getValue() instanceof  TextValue) {
                    // Assigning the field as well makes later gather and addMessages calls see a
                    // StringValueType; when both operands are text, the right-hand check replaces
                    // it with a second new instance.
                    action = this.result = new StringValueType(PLACEHOLDER);
                }

                if(this.right != null &&
                        this.right.getValue() instanceof  TextValue) {
                    action = this.result = new StringValueType(PLACEHOLDER);
                }
            }
        }
        return action;
    }

    /**
     * The local result and the parameter right shadow the fields, so this method only builds a
     * value and never touches the checker's own operands. Modes are tested in the fixed priority
     * 23, 22, 21, 13, 17, 12, and the first code found on either side decides; anything else
     * yields SignedRangeType. Example: left mode 12 and right mode 21 give FloatValue, because 21
     * is checked before 12.
     */
    public Value createItem(Value left, Value right, String description) {
        Value result = null;
        int leftType = left.getMode();
        int rightType = right.getMode();
        if(23 == leftType || 23 == rightType) {
            result = new RealNumber(description);
        } else if (22 == leftType || 22 == rightType) {
            result = new NumberValue(description);
        } else if (21 == leftType || 21 == rightType) {
            result = new FloatValue(description);
        } else if (13 == leftType || 13 == rightType) {
            result = new MediumUnsignedType(description);
        } else if (17 == leftType || 17 == rightType) {
            result = new IntegerValue(description);
        } else if (12 == leftType || 12 == rightType) {
            result = new NonNegativeIntegerType(description);
        } else {
            result = new SignedRangeType(description);
        }
        return result;
    }

    @Override
    public String getDisplayText() {
        // The display text is a decoded prefix followed by REDECLARED_PARAM_ERROR.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        builder.append(REDECLARED_PARAM_ERROR);
        return builder.toString();
    }


    @Override
    public void addMessages(Vector out) {
        // Messages are added only for kind 2 operations whose result has not become a string; the
        // first decoded message always goes in, and the second only for a mixed pair.
        if(!(result instanceof StringValueType) &&
                (kind == 2)) {
            out.addElement(StringDecoder.decode(""));
            // real and integer operands mixed, in either order
            Value left = leftOperand.getValue();
            Value right = this.right.getValue();
            // Because && binds tighter than ||, the condition reads as two pairs, one for each
            // order.
            if (left instanceof RealNumber &&
                    right instanceof IntegerValue ||
                    left instanceof IntegerValue &&
                            right instanceof RealNumber) {

                out.addElement(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Appends a note on mixed real and integer operands to the last text buffer
     * when the integer operand is not zero.
     */
    protected void appendCombined(Value left, Value right, Vector out) {
        if(left instanceof IntegerValue &&
                right instanceof RealNumber ||
                left instanceof RealNumber &&
                        right instanceof IntegerValue) {


            String sv = PLACEHOLDER;
            String rv = PLACEHOLDER;
            double rvn = 0;

            // sv always holds the real operand's text, and rv with rvn hold the integer's,
            // whichever side each is on. Example: a left integer 3 and a right real 2.5 give sv
            // "2.5", rv "3" and rvn 3.0.
            if(left instanceof RealNumber) {
                sv = left.getText();
            } else {
                sv = right.getText();
            }

            if(left instanceof IntegerValue) {
                rv = left.getText();
                rvn = left.getNumericValue();
            } else {
                rv = right.getText();
                rvn = right.getNumericValue();
            }

            // A zero integer skips the note; rvn is appended as a double, so 3 shows as 3.0 beside
            // rv's own text.
            if(rvn != 0) {
                StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
                builder.append(sv);
                builder.append(StringDecoder.decode(""));
                builder.append(rv);
                builder.append(StringDecoder.decode(""));
                builder.append(rvn);
                builder.append(StringDecoder.decode(""));
                String combined = builder.toString();
                TextBuffer tb = (TextBuffer) out.lastElement();
                tb.appendToTail(combined);
            }
        }
    }


    /**
     * Adds a note to the operator at the given index when the token before it
     * is the same operator, depending on the tokens around the pair.
     */
    protected void wrapCell(Vector candidates, int counter) {
        // Index 0 has no predecessor, so nothing is checked; candidates.elementAt(counter) must be
        // an Operator or the cast fails.
        if(counter == 0) {
            return;
        }

        Operator node = (Operator) candidates.elementAt(counter);
        Finding prev = (Finding) candidates.elementAt(counter - 1);

        if(!(prev instanceof Operator)) {
            return;
        }

        String pos = node.getText();

        if(!prev.getText().equals(pos)) {
            return;
        }

        // first means the pair starts the list, so there is no token before prev; the prevprev and
        // next flags are set only when that token is an Operator or a Reference.
        boolean first = counter == 1;
        boolean prevIsOperator = false;
        boolean prevIsReference = false;

        if(counter > 1) {
            Finding prevprev = (Finding) candidates.elementAt(counter-2);
            if(prevprev instanceof Operator) {
                prevIsOperator = true;
            } else if (prevprev instanceof Reference){
                prevIsReference = true;
            }
        }


        int size = candidates.size();
        boolean last = counter == size - 1;
        boolean nextIsOperator = false;
        boolean nextIsReference = false;
        if((counter + 1) < size) {
            Finding next = (Finding) candidates.elementAt(counter+1);
            if(next instanceof Operator) {
                nextIsOperator = true;
            } else if (next instanceof Reference) {
                nextIsReference = true;
            }

        }

        // duplicated is the operator written twice, for example "+" gives "++".
        StringBuilder builder = new StringBuilder(pos);
        builder.append(pos);
        String duplicated = builder.toString();

        // A doubled operator between an operator (or the list start) and a reference, or between a
        // reference and an operator, gets a message. Since the reference-then-operator case is
        // caught here, the reportProblem branch below fires only when prevprev is a Reference and
        // the pair ends the list. Example: Reference, +, + at counter 2 reports a problem, while
        // +, +, Reference at counter 1 appends a message.
        if((first || prevIsOperator) && nextIsReference || prevIsReference && nextIsOperator) {
            builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(duplicated);
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
            builder.append(pos);
            builder.append(StringDecoder.decode(""));
            builder.append(pos);
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
            node.appendMessage(builder.toString());
        } else if (prevIsReference && (last || nextIsOperator)) {
            builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(duplicated);
            builder.append(StringDecoder.decode(""));
            builder.append(StringDecoder.decode(""));
            builder.append(pos);
            builder.append(StringDecoder.decode(""));
            builder.append(pos);
            builder.append(StringDecoder.decode(""));
            node.reportProblem(builder.toString());
        }
    }

}
