/*
 * Implements a two-operand logical AND on top of BinaryOperator. showAndRead evaluates with short
 * circuit on a false left operand, and collectMatches turns the already evaluated operands into a
 * nested list of explanation steps. collectMatches reads the statuses that evaluation left on both
 * operands and on this node, so it must run after showAndRead. It writes display items into out,
 * usually one ItemList per call, and appends Element explanations to ss when an operand is missing
 * or has the wrong type. TutorSettings flags choose the language-dependent wording and whether the
 * right operand's steps are shown.
 */
package org.garlavio.expression.logic;

import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.KeywordValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.diff.DiffCell;
import org.garlavio.layout.TemplateParser;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.ItemList;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.model.Element;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.OperatorPattern;

public class AndOperator extends BinaryOperator {

    public static final String SYMBOL = "";
    public static final String DISPLAY_NAME = "";
    private static final int ARITY = 2;
    private static final String OPERATOR_TEXT = "";
    private static final int PRECEDENCE = 14;

    /**
     * Precedence and arity are fixed here, so every node built by this constructor shares them.
     */
    public AndOperator() {
        super(SYMBOL, PRECEDENCE, DISPLAY_NAME, ARITY);
    }

    /**
     * The result is settled once the left operand is false, so evaluation short-circuits on false.
     * A false left operand gives false and marks the right operand as short-circuited; a true left
     * operand gives the right operand's truth value.
     */
    @Override
    public Literal showAndRead() {
        return super.evaluate(false);
    }


    /**
     * Swapping the operands does not change the result of AND.
     */
    @Override
    public boolean isSymmetric() {
        return true;
    }

    /**
     * Joins the operands' own name values around a decoded separator; both operands must be
     * non-null here, since they are dereferenced without a check.
     */
    @Override
    public String getNameValue() {
        return this.leftOperand.getNameValue() + PagingSimulator.decodeString("") + this.rightOperand.getNameValue();
    }

    /**
     * Walks the operands in evaluation order: left steps, type notes, a short-circuit note, right
     * steps, and finally this node's own result line, all nested under one ItemList named after
     * the operator. Early returns cover a missing operand, an error on either side and a
     * keyword-valued left operand, and each one closes the list at that point.
     */
    @Override
    public void collectMatches(Vector out, Vector ss) {

        Literal rhs;
        Literal lhs;

        // Two spaces separate the parts of every summary line built below, such as left text,
        // operator name and right text.
        String space = "  ";

        // With no left operand there is nothing to evaluate, so only a placeholder line and a
        // static explanation are emitted; the right operand's status text is added when that
        // operand exists.
        if (leftOperand == null) {


            if (rightOperand == null)
                out.addElement(new NullTextBuffer(name, depth, status.getText()));
            else
                out.addElement(new NullTextBuffer(name + space + rightOperand.getStatus().getText(), depth, status.getText()));

            Element static_expl = new Element(getName(), getName(),
                    DiffCell.decodeString(""), 0);
            ss.addElement(static_expl);
            return;
        }

        // With the right operand missing, the line shows the left status text followed by the
        // operator name.
        if (rightOperand == null) {

            String info = leftOperand.getStatus().getText() + space + name;
            out.addElement(new NullTextBuffer(info, depth, status.getText()));
            Element static_expl = new Element(getName(), getName(),
                    PagingSimulator.decodeString(""), 0);
            ss.addElement(static_expl);
            return;

        }

        Vector left = new Vector(3, 1);

        // Left steps go into a private vector so that notes can be appended to its last step
        // before the vector is nested.
        leftOperand.collectMatches(left, ss);

        if (this.leftOperand instanceof OperatorPattern)
            TemplateParser.sortNodes(left);
        else if (leftOperand instanceof LinkResolver) {

            // A LinkResolver operand adds its step last, so that step is moved to this operator's
            // depth.
            TextBuffer toFix = (TextBuffer) left.lastElement();
            toFix.setLevel(depth);

        }

        // The statuses were set by the earlier evaluation; this method only reads them.
        lhs = this.leftOperand.getStatus();

        rhs = rightOperand.getStatus();

        // An error on the left ends the explanation: evaluate skipped the right operand, so only
        // its name appears in the closing line.
        if (lhs instanceof ErrorText) {
            String info = lhs.getText() + space + name + space + rightOperand.getName();
            left.addElement(new NullTextBuffer(info, depth, status.getText()));
            out.addElement(new ItemList(name, depth, status.getText(), left));
            return;
        }

        // For a keyword-valued left operand with the per-problem survey flag off, right steps are
        // gathered only for an OperatorPattern operand. The group then ends with a line holding
        // the operator's name instead of an evaluated result.
        if (lhs instanceof KeywordValue && !TutorSettings.defaultPerProblemSurvey) {

            Vector right = new Vector(3, 1);

            if (rightOperand instanceof OperatorPattern) {
                rightOperand.collectMatches(right, ss);
                TemplateParser.sortNodes(right);
            }

            Vector additional = new Vector(3, 1);
            additional.addAll(left);
            additional.addAll(right);

            TextBuffer additionalItem = new TextBuffer(getName(), depth, status.getText());
            additional.addElement(additionalItem);
            out.addElement(new ItemList(name, depth, status.getText(), additional));
            return;
        }


        // Cleared when a type error means no short-circuit note should follow.
        boolean evaluate = true;

        if (!(lhs instanceof BooleanType)) {

            // Languages 2 and 3 treat a non-boolean left operand as an error, as evaluate does,
            // which stops there for those languages.
            if (TutorSettings.defaultProgrammingLanguage == 3 || TutorSettings.defaultProgrammingLanguage == 2) {

                String lError = DiffCell.decodeString("");

                // The note starts a new step when the left side produced none; otherwise it
                // extends the last step.
                if (left.size() == 0) {
                    left.addElement(new TextBuffer(lError + PagingSimulator.decodeString("") + lhs + "", depth));
                } else {
                    TextBuffer step = (TextBuffer) left.lastElement();
                    step.appendToTail(DiffCell.decodeString("") + lError + "");
                }

                Element static_expl = new Element(getName(), getName(),
                        PagingSimulator.decodeString(""), 0);
                ss.addElement(static_expl);

                // With the survey flag set, the explanation ends at the type error, as it does on
                // a left error.
                if (TutorSettings.defaultPerProblemSurvey) {
                    String info = lhs.getText() + space + name + space + rightOperand.getName();
                    left.addElement(new NullTextBuffer(info, depth, status.getText()));
                    out.addElement(new ItemList(name, depth, status.getText(), left));
                    return;
                }


                evaluate = false;

            } else if (TutorSettings.defaultProgrammingLanguage == 0 || TutorSettings.defaultProgrammingLanguage == 1) {
                String lError = DiffCell.decodeString("") + lhs.getText() + PagingSimulator.decodeString("") + lhs.isTrue() + "";


                if (left.size() == 0) {
                    left.addElement(new TextBuffer(lError, depth));
                } else {
                    TextBuffer step = (TextBuffer) left.lastElement();
                    step.appendToTail(DiffCell.decodeString("") + lError);
                }

            }
        }


        if (evaluate) {

            String remember = "";

            // A note is added only when the right operand is an OperatorPattern or a LinkResolver;
            // the true and false branches choose different note text.
            if (lhs.isTrue()) {

                boolean express = false;

                if ((rightOperand instanceof OperatorPattern) || (rightOperand instanceof LinkResolver)) {
                    remember = PagingSimulator.decodeString("");
                    express = true;
                }


                if (express) {
                    if (left.size() == 0) {
                        left.addElement(new TextBuffer(remember, depth));
                    } else {
                        TextBuffer step = (TextBuffer) left.lastElement();
                        step.appendToTail(PagingSimulator.decodeString("") + remember);
                    }
                }

            } else {

                boolean express = false;

                if ((rightOperand instanceof OperatorPattern) || (rightOperand instanceof LinkResolver)) {
                    remember = DiffCell.decodeString("");
                    express = true;
                }


                if (express) {
                    if (left.size() == 0) {
                        left.addElement(new TextBuffer(remember, depth));
                    } else {
                        TextBuffer step = (TextBuffer) left.lastElement();
                        step.appendToTail(PagingSimulator.decodeString("") + remember);
                    }
                }

            }
        }

        Vector right = new Vector(3, 1);


        // A nested pattern gets its own sorted step list, while a LinkResolver writes straight
        // into out, outside this operator's group.
        if (rightOperand instanceof OperatorPattern) {
            rightOperand.collectMatches(right, ss);
            TemplateParser.sortNodes(right);
        } else if (rightOperand instanceof LinkResolver) {


            // a variable already shown for the left operand is not listed again
            if (!(leftOperand instanceof LinkResolver) ||
                    (((LinkResolver) leftOperand).getOperator() != ((LinkResolver) rightOperand).getOperator())) {
                rightOperand.collectMatches(out, ss);
                // The step just added to out belongs to the right operand, and it takes this
                // operator's depth.
                TextBuffer toFix = (TextBuffer) out.lastElement();
                toFix.setLevel(depth);
            }
        }


        // A right error closes the group with the left and right steps and a line naming both
        // statuses.
        if (rhs instanceof ErrorText) {
            String info = lhs.getText() + space + name + space + rhs.getText();
            right.addElement(new NullTextBuffer(info, depth, status.getText()));
            left.addAll(right);
            out.addElement(new ItemList(name, depth, status.getText(), left));
            return;
        }


        // A KeywordValue passes this check on the right, so only other non-boolean right values
        // get a type note.
        if (!(rhs instanceof BooleanType) && !(rhs instanceof KeywordValue)) {

            if (TutorSettings.defaultProgrammingLanguage == 3 || TutorSettings.defaultProgrammingLanguage == 2) {

                String rError = DiffCell.decodeString("");

                if (right.size() == 0) {
                    right.addElement(new TextBuffer(rError + PagingSimulator.decodeString("") + rhs + "", depth));
                } else {
                    TextBuffer step = (TextBuffer) right.lastElement();
                    step.appendToTail(DiffCell.decodeString("") + rError + "");
                }


                Element static_expl = new Element(getName(), getName(),
                        PagingSimulator.decodeString(""), 0);
                ss.addElement(static_expl);

            } else if (TutorSettings.defaultProgrammingLanguage == 0 || TutorSettings.defaultProgrammingLanguage == 1) {
                String rError = DiffCell.decodeString("") + rhs.getText() + PagingSimulator.decodeString("") +
                        rhs.isTrue() + "";

                if (right.size() == 0) {
                    right.addElement(new TextBuffer(rError, depth));
                } else {
                    TextBuffer step = (TextBuffer) right.lastElement();
                    step.appendToTail(DiffCell.decodeString("") + rError);
                }

            }
        }


        Vector combined = new Vector(3, 1);

        combined.addAll(left);
        // matchesValue(true) decides whether the right operand's steps are included; the left
        // steps are added in every case.
        if (matchesValue(true)) combined.addAll(right);


        // The closing line falls back to the right operand's name when its status text is empty.
        // For example, lhs text true, the operator name and an empty rhs text with right operand b
        // give true, two spaces, the name, two spaces, b. An error status yields a NullTextBuffer;
        // any other status yields a TextBuffer.
        if (status instanceof ErrorText) {
            String rightString = rhs.getText();
            if (rightString.equals("")) rightString = rightOperand.getName();
            String info = lhs.getText() + space + name + space + rightString;
            combined.addElement(new NullTextBuffer(info, depth, status.getText()));
        } else {
            String rightString = rhs.getText();
            if (rightString.equals("")) rightString = rightOperand.getName();
            String info = lhs.getText() + space + name + space + rightString;

            TextBuffer evaluateItem = new TextBuffer(info, depth, status.getText());

            combined.addElement(evaluateItem);
        }


        out.addElement(new ItemList(name, depth, status.getText(), combined));
    }

    /**
     * Replaces BinaryOperator's default description, which evaluate uses as the error text for a
     * non-boolean operand under languages 2 and 3.
     */
    @Override
    protected String getDescription() {
        return "";
    }
}
