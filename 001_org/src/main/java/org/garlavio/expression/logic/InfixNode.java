/*
 * Builds the step-by-step explanation for an infix binary operator. collectMatches handles a
 * missing operand first, then recurses into the left operand, adds a description of the left
 * value, and then does the same for the right operand. It finishes by wrapping the gathered steps
 * and a summary line into one ItemList appended to matches. Along the way it appends Element
 * records to nodes. TutorSettings language and survey flags choose which descriptions are written
 * and whether the walk stops early. The other methods join the operands' name values, evaluate
 * through the superclass, and report the operator as symmetric.
 */
package org.garlavio.expression.logic;

import java.util.Vector;

import org.garlavio.tree.TreeNode;
import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.layout.TemplateParser;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.ItemList;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.KeywordValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Infix operator that passes precedence 15 and spacing 2, with the PREFIX and SUFFIX strings, to
 * the BinaryOperator constructor.
 */
public class InfixNode extends BinaryOperator
{
    public static final String PREFIX = "";
    public static final String SUFFIX = "";
    private final static String SEPARATOR = "";

    private final static int SPACING = 2;

    private static final int PRECEDENCE = 15;

    /**
     * Appends exactly one entry to matches describing this node and may append Element records to
     * nodes. It returns early when an operand is missing, when either operand value is an
     * ErrorText, or when a flag setting ends the walk.
     */
    @Override
    public void collectMatches(final Vector matches,
                               final Vector nodes)
    {
        // The two-space gap separates left text, operator name and right text in every summary
        // line built below.
        final String space = "  ";

        // A missing left operand gives a single NullTextBuffer holding the name, followed by the
        // right operand's status text when a right operand exists, and records one Element.
        if (leftOperand == null)
        {
            if (rightOperand == null)
            {
                matches.addElement(new NullTextBuffer(name, depth, status.getText()));
            }
            else
            {
                matches.addElement(new NullTextBuffer(name + space + rightOperand.getStatus().getText(), depth, status.getText()));
            }
            nodes.addElement(new Element(getName(), getName(), LessonPlan.decode(SEPARATOR), 0));

            return;
        }
        else if (rightOperand == null)
        {
            matches.addElement(new NullTextBuffer(leftOperand.getStatus().getText() + space + name, depth, status.getText()));

            nodes.addElement(new Element(getName(), getName(), TreeNode.decodeText(SEPARATOR), 0));

            return;
        }
        else
        {
            // nd collects the left operand's steps; its capacity starts at 3 and grows by 1.
            final Vector nd = new Vector(3, 1);

            leftOperand.collectMatches(nd,
                                       nodes);

            // Steps from an OperatorPattern child are sorted. A LinkResolver child instead has its
            // last step re-levelled to this node's depth.
            if (leftOperand instanceof OperatorPattern)
            {
                TemplateParser.sortNodes(nd);
            }
            else if (leftOperand instanceof LinkResolver)
            {
                ((TextBuffer)nd.lastElement()).setLevel(this.depth);
            }

            final Literal leftValue = leftOperand.getStatus();
            final Literal rightValue = rightOperand.getStatus();

            // An ErrorText on the left means the right operand is never explored, and the summary
            // uses the right operand's name rather than its value.
            if (leftValue instanceof ErrorText)
            {
                nd.addElement(new NullTextBuffer(leftValue.getText() + space + name + space + rightOperand.getName(), depth, status.getText()));

                matches.addElement(new ItemList(name, depth, status.getText(), nd));
                return;
            }
            else if ((leftValue instanceof KeywordValue) && !TutorSettings.defaultPerProblemSurvey)
            {
                Vector result = new Vector(3, 1);
                if (rightOperand instanceof OperatorPattern)
                {
                    rightOperand.collectMatches(result, nodes);
                    TemplateParser.sortNodes(result);
                }
                Vector match = new Vector(3, 1);
                match.addAll(nd);
                match.addAll(result);

                match.addElement(new TextBuffer(getName(), depth, status.getText()));

                matches.addElement(new ItemList(name, depth, status.getText(), match));
                return;
            }

            // Cleared once the left value has been explained for languages 2 and 3
            boolean describeOperands = true;

            // For a non-boolean left value, the description starts a new step when nd is empty and
            // is otherwise appended to the tail of the last left step.
            if (!(leftValue instanceof BooleanType))
            {
                // Languages 2 and 3 embed the left value itself and record an Element in either
                // branch.
                if (3 == TutorSettings.defaultProgrammingLanguage || 2 == TutorSettings.defaultProgrammingLanguage)
                {
                    final String open = LessonPlan.decode(SEPARATOR);
                    if (nd.size() == 0)
                    {
                        nd.addElement(new TextBuffer(open + TreeNode.decodeText(SEPARATOR) + leftValue + SUFFIX, depth));

                        nodes.addElement(new Element(getName(), getName(), TreeNode.decodeText(SEPARATOR), 0));
                    }
                    else
                    {
                        ((TextBuffer)nd.lastElement()).appendToTail(LessonPlan.decode(SEPARATOR) + open + SUFFIX);

                        nodes.addElement(new Element(getName(), getName(), TreeNode.decodeText(SEPARATOR), 0));
                    }

                    // With the survey flag on, the walk ends after the left side, and the summary
                    // names the right operand instead of its value.
                    if (TutorSettings.defaultPerProblemSurvey)
                    {
                        nd.addElement(new NullTextBuffer(leftValue.getText() + space + name + space + rightOperand.getName(), depth, status.getText()));

                        matches.addElement(new ItemList(name, depth, status.getText(), nd));
                        return;
                    }

                    // Clearing the flag skips the true/false connector below, so languages 2 and 3
                    // never receive it for a non-boolean left value.
                    describeOperands = false;
                }
                else if (TutorSettings.defaultProgrammingLanguage == 0 || 1 == TutorSettings.defaultProgrammingLanguage)
                {
                    // Languages 0 and 1 put the left value's text together with its isTrue result
                    // in the description.
                    final String open = LessonPlan.decode(SEPARATOR) + leftValue.getText() + TreeNode.decodeText("") + leftValue.isTrue() + SUFFIX;
                    System.out.println(LessonPlan.decode(""));
                    if (nd.size() == 0)
                    {
                        nd.addElement(new TextBuffer(open, depth));
                    }
                    else
                    {
                        ((TextBuffer)nd.lastElement()).appendToTail(TreeNode.decodeText("") + open);

                    }
                    System.out.println(((TextBuffer)nd.lastElement()).getText());
                }
            }

            // The connector is added only when the right operand is an OperatorPattern or a
            // LinkResolver, and its text depends on whether the left value is true.
            if (describeOperands)
            {
                boolean showMatch = false;
                String open = "";

                if (leftValue.isTrue())
                {
                    if ((rightOperand instanceof OperatorPattern) || (rightOperand instanceof LinkResolver))
                    {
                        open = TreeNode.decodeText("");

                        showMatch = true;
                    }
                }
                else if ((rightOperand instanceof OperatorPattern) || (rightOperand instanceof LinkResolver))
                {
                    open = LessonPlan.decode("");

                    showMatch = true;
                }

                if (showMatch)
                {
                    if (nd.size() == 0)
                    {
                        nd.addElement(new TextBuffer(open, depth));
                    }
                    else
                    {
                        ((TextBuffer)nd.lastElement()).appendToTail(LessonPlan.decode("") + open);

                    }
                }
            }

            // result holds the right operand's steps so they can be included or dropped as a block
            // later.
            final Vector result = new Vector(3, 1);

            if (rightOperand instanceof OperatorPattern)
            {
                rightOperand.collectMatches(result, nodes);
                TemplateParser.sortNodes(result);
            }
            else if (rightOperand instanceof LinkResolver)
            {
                if (!(leftOperand instanceof LinkResolver) ||
                    ((LinkResolver)leftOperand).getOperator() != ((LinkResolver)rightOperand).getOperator())
                {
                    rightOperand.collectMatches(matches, nodes);
                    ((TextBuffer)matches.lastElement()).setLevel(this.depth);
                }
            }

            // An ErrorText on the right ends the walk with the left steps, the right steps and an
            // error summary line.
            if (rightValue instanceof ErrorText)
            {
                result.addElement(new NullTextBuffer(leftValue.getText() + space + name + space + rightValue.getText(), depth, status.getText()));

                nd.addAll(result);
                matches.addElement(new ItemList(name, depth, status.getText(), nd));
                return;
            }
            else if (!(rightValue instanceof BooleanType) && !(rightValue instanceof KeywordValue))
            {
                if (3 == TutorSettings.defaultProgrammingLanguage || 2 == TutorSettings.defaultProgrammingLanguage) {

                    final String open = TreeNode.decodeText(SEPARATOR);

                    if (result.size() == 0)
                    {
                        result.addElement(new TextBuffer(open + LessonPlan.decode(SEPARATOR) + rightValue + SUFFIX, depth));

                        nodes.addElement(new Element(getName(), getName(), LessonPlan.decode(SEPARATOR), 0));
                    }
                    else
                    {
                        ((TextBuffer)result.lastElement()).appendToTail(TreeNode.decodeText(SEPARATOR) + open + SUFFIX);

                        nodes.addElement(new Element(getName(), getName(), LessonPlan.decode(SEPARATOR), 0));
                    }
                }
                else if (TutorSettings.defaultProgrammingLanguage == 0 || 1 == TutorSettings.defaultProgrammingLanguage)
                {
                final String open = TreeNode.decodeText(SEPARATOR) + rightValue.getText() + LessonPlan.decode(SEPARATOR) + rightValue.isTrue() + SUFFIX;

                if (result.size() == 0)
                {
                    result.addElement(new TextBuffer(open, depth));
                }
                else
                {
                    ((TextBuffer)result.lastElement()).appendToTail(TreeNode.decodeText(SEPARATOR) + open);

                }
             }
            }

            Vector list = new Vector(3, 1);
            list.addAll(nd);

            // The right operand's steps are kept only when matchesValue(false) holds.
            if (this.matchesValue(false))
            {
                list.addAll(result);
            }

            // The summary is a NullTextBuffer when this node's status is an ErrorText and a
            // TextBuffer otherwise. An empty right value text falls back to the right operand's
            // name.
            if (status instanceof ErrorText)
            {
                String rv = rightValue.getText();
                if (rv.equals(""))
                    rv = rightOperand.getName();
                list.addElement(new NullTextBuffer(leftValue.getText() + space + name + space + rv, depth, status.getText()));

                matches.addElement(new ItemList(name, depth, status.getText(), list));
            }
            else
            {
                String rv = rightValue.getText();
                if (rv.equals(""))
                    rv = rightOperand.getName();
                list.addElement(new TextBuffer(leftValue.getText() + space + name + space + rv, depth, status.getText()));

                matches.addElement(new ItemList(name, depth, status.getText(), list));
            }
        }
    }

    @Override
    protected String getDescription() { return PREFIX; }

    /**
     * Both operands must be non-null here, because their name values are joined around the decoded
     * separator.
     */
    @Override
    public String getNameValue()
    {
        return leftOperand.getNameValue() + LessonPlan.decode(SEPARATOR) + rightOperand.getNameValue();
    }

    /**
     * Reading the value delegates to the superclass evaluation with true as its argument.
     */
    @Override
    public Literal showAndRead()
    {
        return super.evaluate(true);
    }

    @Override
    public boolean isSymmetric()
    {
        return true;
    }

    /**
     * The constructor passes the operator's constants to BinaryOperator.
     */
    public InfixNode()
    {
        super(PREFIX, PRECEDENCE, SUFFIX, SPACING);
    }
}
