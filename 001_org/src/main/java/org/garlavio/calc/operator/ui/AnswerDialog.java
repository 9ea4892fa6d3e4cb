/*
 * A two-operand answer dialog. It shows each operand's digits in a BitRowPanel row, a summary line
 * of the expression, and a SumPanel grid whose target digits come from evaluating the expression.
 * The constructors store the question and the operand digits, compute the target, then call
 * buildLayout, which creates every label and row and places them with a SpringLayout. update later
 * refills those same components for a new question of the same shape, so it relies on buildLayout
 * having built a row for each operand it gets. computeValues also sets firstValue and secondValue,
 * which the labels and summary read afterwards.
 */
package org.garlavio.calc.operator.ui;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.calc.operator.ShiftLeftOperator;
import org.garlavio.calc.operator.ShiftOperator;
import org.garlavio.calc.operator.ShiftRightOp;
import org.garlavio.checker.rules.LeftShiftAssignmentOperator;
import org.garlavio.checker.rules.OperatorNode;
import org.garlavio.checker.rules.RightShiftAssignmentOperator;
import org.garlavio.groups.Grammar;
import org.garlavio.input.view.Token;
import org.garlavio.layout.TemplateParser;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.OperatorPattern;

public class AnswerDialog extends BaseDialog implements ActionListener {

    private JLabel firstValueLabel;
    private JLabel titleLabel;
    private JLabel secondValueLabel;
    private JLabel summaryLabel;
    private BitRowPanel firstSelector;
    private BitRowPanel secondSelector;
    /**
     * Operand values shown in the labels. computeValues sets them from the question's operands,
     * and the int constructor sets them directly.
     */
    private int firstValue;
    private int secondValue;
    /**
     * Digit arrays for each operand. A null array means the question has no such operand, and that
     * operand's label and row are then left out.
     */
    private int[] firstValues;
    private int[] secondValues;
    private OperatorPattern question;

    @Override
    protected boolean isCorrect() {

        // Evaluates a clone of the question rather than question itself and splits the result into
        // size digits. These are compared with the digits read from the dialog, and the answer
        // counts as correct only when base.countDifferences returns exactly 1.
        int targetValue = ((OperatorPattern) question.clone()).showAndRead().toInt();
        int[] targetValues = base.toDigits(targetValue, size);
        int[] givenValues = readDigits();

        if (base.countDifferences(targetValues, givenValues) == 1)
            return true;
        return false;
    }

    public void update(OperatorPattern question, int[] firstValues,
            int[] secondValues, boolean usingMachineRules) {

        this.question = question;
        this.firstValues = firstValues;
        this.secondValues = secondValues;

        // This call must come before the labels are set, because it assigns firstValue and
        // secondValue, which the label texts and the summary below read.
        int[] computedValues = computeValues(question, firstValues,
                secondValues, size);

        if (this.firstValues != null) {
            firstValueLabel.setText(firstValue
                    + Grammar.xorDecode(""));
            int[] currentValues = base.toDigits(question.getLeftOperand().getStatus()
                    .toInt(), size);
            firstSelector.setValues(this.firstValues, currentValues);
        }

        // secondSelector is null for shift operators, since buildLayout builds no second row for
        // them, so checking secondValues alone could reach a null selector.
        if (this.secondValues != null && secondSelector != null) {
            secondValueLabel.setText(secondValue
                    + Token.decode(""));
            int[] currentValues = base.toDigits(question.getRightOperand()
                    .getStatus().toInt(), size);
            secondSelector.setValues(this.secondValues, currentValues);
        }

        String summaryText = "";

        if (this.firstValues != null) {
            summaryText += "" + firstValue
                    + Grammar.xorDecode("");
        }

        String op = "" + question.getDelimiter() + "" + Token.decode(
                "");

        summaryText += op;

        if (this.secondValues != null) {
            summaryText += secondValue;
        }

        summaryLabel.setText(summaryText);

        // The grid keeps its components and only receives the new target digits.
        grid.setTargetValues(computedValues);
        titleLabel.setText(buildLabelText(summaryText, usingMachineRules));

        // With feedback type 2, the submit button is disabled after every update.
        if (TutorSettings.defaultFeedbackType == 2)
            submitButton.setEnabled(false);
    }

    /**
     * Builds the dialog from operand digit arrays, either of which may be null. computeValues
     * gives the target digits and also sets firstValue and secondValue before buildLayout reads
     * them.
     */
    public AnswerDialog(OperatorPattern question, int[] istValues,
            int[] zweiteValues, int size, boolean useMachineRules) {

        super(2, size);

        this.question = question;
        this.firstValues = istValues;
        this.secondValues = zweiteValues;

        int[] computedValues = computeValues(question, this.firstValues,
                this.secondValues, size);
        grid = new SumPanel(base, computedValues, size, true, this);

        buildLayout(useMachineRules);
    }

    /**
     * Builds the dialog from plain operand values. Both are split into size digits, so both rows
     * exist. The target comes from evaluating a clone of the question, not from the text
     * expression that computeValues builds.
     */
    public AnswerDialog(OperatorPattern question, int istValue, int zweiteValue,
            int size, boolean useMachineRules) {

        super(2, size);

        this.question = question;
        this.firstValue = istValue;
        this.secondValue = zweiteValue;

        this.firstValues = base.toDigits(this.firstValue, size);
        this.secondValues = base.toDigits(this.secondValue, size);

        int targetValue = ((OperatorPattern) this.question.clone()).showAndRead()
                .toInt();
        int[] computedValues = base.toDigits(targetValue, size);
        grid = new SumPanel(base, computedValues, size, true, this);

        buildLayout(useMachineRules);
    }

    /*
     * An operand's value is taken from the question where it has one,
     * otherwise it is read from its digits.
     */
    private int[] computeValues(OperatorPattern question, int[] istValues,
            int[] zweiteValues, int size) {

        String text = null;

        if (istValues != null) {
            if (question.getLeftOperand() != null) {
                firstValue = question.getLeftOperand().getStatus().toInt();
            } else {
                firstValue = base.toValue(istValues, true);
            }
        }

        if (zweiteValues != null) {
            if (question.getRightOperand() != null) {
                secondValue = question.getRightOperand().getStatus().toInt();
            } else {
                secondValue = base.toValue(zweiteValues, true);
            }
        }

        text = question.getDelimiter();

        // For OperatorNode questions the delimiter is cut at its first '=', so an assignment form
        // such as '<<=' contributes '<<' to the expression.
        if (question instanceof OperatorNode) {
            int idx = text.indexOf("=");
            text = text.substring(0, idx);
        }

        // The expression uses the values read back from the digit arrays, not firstValue or
        // secondValue, so the target follows the digits even where these differ from the operands'
        // status.
        if (istValues != null) {
            int val = base.toValue(istValues, true);
            text = val + Grammar.xorDecode("") + text;
        }

        if (zweiteValues != null) {
            int val = base.toValue(zweiteValues, true);
            text = text + Token.decode("") + val;
        }

        // TemplateParser parses and evaluates the assembled text, and its int result is split into
        // size digits for the grid.
        TemplateParser temp = new TemplateParser(text, null);
        int value = temp.getStatus().toInt();
        int[] digits = base.toDigits(value, size);

        return digits;
    }

    /**
     * Wraps the summary text, escaped by TemplateParser.escapeSymbols, into the title. When
     * machine rules are off it also appends a feedback fragment, whose source depends on whether
     * the feedback type is 1.
     */
    private String buildLabelText(String text, boolean useMachineRules) {

        String feedback = null;

        if (!useMachineRules) {
            String source = null;

            if (TutorSettings.defaultFeedbackType == 1)
                source = Grammar.xorDecode("");
            else
                source = Token.decode("");

            feedback = "" + source + "" + Grammar.xorDecode(
                    "");
        }

        text = "" + Token.decode("")
                + TemplateParser.escapeSymbols(text) + ":";

        if (!useMachineRules)
            text += "" + Grammar.xorDecode("") + ""
                    + feedback;
        text += "" + Token.decode("");

        return text;
    }

    /**
     * Creates all components and fixes their positions. It runs from a constructor after grid,
     * firstValue and secondValue are set. The component fields are nulled first, so an absent
     * operand leaves its label and selector null.
     */
    private void buildLayout(boolean usingMachineRules) {

        JPanel panel = (JPanel) getContentPane();
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);

        // The dialog width grows with the digit count: size 8 gives 8 × 80 + 50 = 690 pixels. The
        // height is fixed.
        int width = size * 80 + 50;
        int height = 350;
        setSize(width, height);

        int absoluteXOffset = 10;
        int relativeXOffset = 96;
        int relativeYOffset = 20;

        String op = question.getDelimiter();

        titleLabel = new JLabel();
        titleLabel.setFont(Fonts.labelFont);
        panel.add(titleLabel);

        firstValueLabel = null;
        firstSelector = null;
        secondValueLabel = null;
        secondSelector = null;

        String text = "";

        if (firstValues != null) {
            firstValueLabel = new JLabel(firstValue
                    + Grammar.xorDecode(""));
            firstValueLabel.setFont(Fonts.labelFont);
            panel.add(firstValueLabel);

            // The row's current digits come from the left operand's status, so a left operand must
            // exist whenever firstValues is non-null.
            int[] currentValues = base.toDigits(question.getLeftOperand()
                    .getStatus().toInt(), size);
            firstSelector = new BitRowPanel(firstValues, currentValues, size);
            panel.add(firstSelector);

            text += "" + firstValue
                    + Token.decode("");
        }

        text += "" + op + "" + Grammar.xorDecode(
                "");

        if (secondValues != null) {

            // Shift questions get no label or row for the second operand, yet its value still goes
            // into the summary text below.
            if (!(question instanceof ShiftLeftOperator)
                    && !(question instanceof LeftShiftAssignmentOperator)
                    && !(question instanceof ShiftRightOp)
                    && !(question instanceof RightShiftAssignmentOperator)
                    && !(question instanceof ShiftOperator)) {
                secondValueLabel = new JLabel(secondValue
                        + Token.decode(""));
                secondValueLabel.setFont(Fonts.labelFont);
                panel.add(secondValueLabel);

                int[] currentValues = base.toDigits(question.getRightOperand()
                        .getStatus().toInt(), size);
                secondSelector = new BitRowPanel(secondValues, currentValues,
                        size);
                panel.add(secondSelector);
            }

            text += secondValue;
        }

        summaryLabel = new JLabel(text + "" + Grammar.xorDecode(
                ""));
        summaryLabel.setFont(Fonts.labelFont);
        panel.add(summaryLabel);

        titleLabel.setText(buildLabelText(text, usingMachineRules));

        panel.add(grid);
        panel.add(submitButton);
        panel.add(cancelButton);

        // relativeY tracks the bottom of the last operand row placed. It starts at 70 when there
        // is no row, and each next row starts relativeYOffset below it.
        int anchorY;
        int anchorX;
        int relativeY = 70;

        // title
        anchorX = absoluteXOffset;
        anchorY = 10;

        layout.putConstraint(SpringLayout.WEST, titleLabel, anchorX,
                SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, titleLabel, anchorY,
                SpringLayout.NORTH, this);

        anchorX = 20;

        if (firstValues != null) {
            layout.putConstraint(SpringLayout.WEST, firstValueLabel, anchorX,
                    SpringLayout.WEST, this);
            layout.putConstraint(SpringLayout.NORTH, firstValueLabel, relativeY
                    + relativeYOffset, SpringLayout.NORTH, this);

            layout.putConstraint(SpringLayout.WEST, firstSelector, relativeXOffset,
                    SpringLayout.WEST, this);
            // The row's top edge is 10 pixels above its label's top edge.
            layout.putConstraint(SpringLayout.NORTH, firstSelector, -10,
                    SpringLayout.NORTH, firstValueLabel);

            // The value of the SOUTH spring is the label's bottom edge, and the next row or the
            // summary is placed under it.
            relativeY = layout.getConstraint(SpringLayout.SOUTH, firstValueLabel)
                    .getValue();
        }

        // shift operators show no row for their second operand
        if ((secondValues != null)
                && !(question instanceof ShiftLeftOperator)
                && !(question instanceof LeftShiftAssignmentOperator)
                && !(question instanceof ShiftRightOp)
                && !(question instanceof RightShiftAssignmentOperator)
                && !(question instanceof ShiftOperator)) {
            layout.putConstraint(SpringLayout.WEST, secondValueLabel, anchorX,
                    SpringLayout.WEST, this);
            layout.putConstraint(SpringLayout.NORTH, secondValueLabel, relativeY
                    + relativeYOffset, SpringLayout.NORTH, this);

            layout.putConstraint(SpringLayout.WEST, secondSelector, relativeXOffset,
                    SpringLayout.WEST, this);
            layout.putConstraint(SpringLayout.NORTH, secondSelector, -10,
                    SpringLayout.NORTH, secondValueLabel);

            relativeY = layout.getConstraint(SpringLayout.SOUTH, secondValueLabel)
                    .getValue();
        }

        // The summary goes 30 pixels under the last operand row, or at 70 + 30 = 100 when there
        // are no rows.
        anchorY = relativeY + 30;

        // summary text
        layout.putConstraint(SpringLayout.WEST, summaryLabel, anchorX,
                SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, summaryLabel, anchorY,
                SpringLayout.NORTH, this);

        // The grid starts at x 90, with its top 30 pixels above the summary label's top.
        anchorX = 90;
        anchorY = -30;

        // answer grid
        layout.putConstraint(SpringLayout.WEST, grid, anchorX,
                SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, grid, anchorY,
                SpringLayout.NORTH, summaryLabel);

        // command buttons, either side of the middle of the dialog
        anchorX = (width / 2) - 20;
        anchorY = 5;

        layout.putConstraint(SpringLayout.EAST, submitButton, anchorX,
                SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, submitButton, anchorY,
                SpringLayout.SOUTH, grid);

        anchorX = (width / 2) - 10;
        anchorY = 5;

        layout.putConstraint(SpringLayout.WEST, cancelButton, anchorX,
                SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, cancelButton, anchorY,
                SpringLayout.SOUTH, grid);
    }
}
