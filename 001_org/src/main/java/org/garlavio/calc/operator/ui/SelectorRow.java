/*
 * A row of digit selectors whose entered digits are checked against target digits. The constructor
 * creates one selector per digit through createSelector and lays them out in a flow panel with
 * narrow separators. It also registers the row itself as a listener on every combo. With feedback
 * type 1 or 2, each combo change is compared with the target digit at that selector's position and
 * marked correct or wrong.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

public class SelectorRow extends BasePanel {

    protected int digitCount;
    protected DigitSelector[] selectors;
    protected boolean firstIsSpecial;
    protected NumberBase model;
    /**
     * Expected digits, indexed by array offset with the leftmost first. setTargetValues may
     * replace them.
     */
    protected int[] targetValues;

    public int[] getValues() {
        int[] values = new int[digitCount];

        for (int i = 0; i < digitCount; i++) {
            values[i] = selectors[i].getValue();
        }

        return values;
    }

    public int[] getTargetValues() {
        return targetValues;
    }

    protected void addSeparator(JPanel panel) {
        JLabel label = new JLabel();
        label.setBackground(Fonts.background);
        label.setPreferredSize(new Dimension(7, 10));
        panel.add(label);
    }

    public void addActionListener(ActionListener listener) {
        for (int i = 0; i < digitCount; i++)
            selectors[i].addActionListener(listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        DigitSelector selector;

        if (TutorSettings.defaultFeedbackType == 2
                || TutorSettings.defaultFeedbackType == 1) {

            for (int i = 0; i < digitCount; i++) {

                selector = selectors[i];

                // Only the selector whose combo fired the event is checked, and the cast requires
                // the event source to be a combo box.
                if (selector.isComboBox((JComboBox) e.getSource())) {

                    // Converts the selector's digit index back to its array offset: with 4 digits,
                    // the selector at offset 0 has index 3, and 4 − 3 − 1 = 0.
                    int index = digitCount - selector.getIndex() - 1;

                    if (selector.getValue() == targetValues[index]) {
                        selector.markCorrect();
                    } else {
                        selector.markWrong();
                    }
                }
            }
        }
    }

    public NumberBase getModel() {
        return model;
    }

    public SelectorRow(NumberBase model, int[] targetValues, int digitCount,
            boolean firstIsSpecial, ActionListener listener) {
        // The outside listener is added after buildLayout has registered the row itself, so both
        // run on each change.
        this(model, targetValues, digitCount, firstIsSpecial);

        for (int i = 0; i < digitCount; i++)
            selectors[i].addActionListener(listener);
    }

    public SelectorRow(NumberBase model, int[] targetValues, int digitCount,
            boolean firstIsSpecial) {

        setBackground(Fonts.background);

        this.model = model;
        this.targetValues = targetValues;
        this.digitCount = digitCount;
        this.firstIsSpecial = firstIsSpecial;

        selectors = new DigitSelector[digitCount];

        // i is the array offset and n the digit index, counting down, so offset 0 gets the highest
        // index. Only offset 0 can be special.
        for (int i = 0, n = digitCount - 1; i < digitCount; i++, n--) {
            boolean isSpecial = firstIsSpecial && (i == 0);
            createSelector(i, model, n, isSpecial);
        }

        buildLayout();
    }

    /**
     * Override point for the selector type. The constructor calls it before buildLayout, so an
     * override must fill every offset.
     */
    protected void createSelector(int offset, NumberBase model, int index,
            boolean isSpecial) {
        selectors[offset] = new ValuePanel(model, index, isSpecial);
    }

    public int getDigitCount() {
        return digitCount;
    }

    public DigitSelector[] getSelectors() {
        return selectors;
    }

    /**
     * Resetting every selector puts each back on its first entry and clears its icon, so old marks
     * do not carry over to the new targets.
     */
    public void setTargetValues(int[] targetValues) {
        this.targetValues = targetValues;

        for (int i = 0; i < digitCount; i++)
            selectors[i].reset();
    }

    public void buildLayout() {

        JPanel panel = new JPanel();
        panel.setBackground(Fonts.background);
        setLayout(new FlowLayout());

        for (int i = 0; i < digitCount; i++) {

            DigitSelector digitSelector = selectors[i];
            panel.add(digitSelector);

            // Separators go only between selectors, so n digits get n − 1 separators.
            if (i != (digitCount - 1)) {
                addSeparator(panel);
            }
        }

        add(panel);
        addActionListener(this);
    }
}
