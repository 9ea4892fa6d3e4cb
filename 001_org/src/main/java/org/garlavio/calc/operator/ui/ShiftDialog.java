/*
 * A dialog that shows a value as digits in the dialog's number base inside a SumPanel and checks
 * the user's edit against the panel's target digits. shiftAmount holds the value that appears in
 * the title and that getValue returns. setShift replaces it, reloads the digits and rebuilds the
 * title.
 */
package org.garlavio.calc.operator.ui;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.quiz2.StringDecoder;
import org.garlavio.cache.DocumentModel;
import org.garlavio.settings.Fonts;

public class ShiftDialog extends BaseDialog implements ActionListener {
    protected int shiftAmount;
    private JLabel valueLabel;
    
    public ShiftDialog(String name, int negMax, int originalValue, int negBits) {
        super(negMax, negBits);
        grid = new SumPanel(base, base.toDigits(originalValue, negBits), negBits, originalValue < 0, this);
        // shiftAmount must be set before buildLayout, because buildTitle includes it in the label
        // text.
        shiftAmount = originalValue;
        buildLayout(name);
    }
    
    @Override
    protected boolean isCorrect() {
        // The edit counts as correct only when exactly one digit differs from the target; zero
        // differences counts as incorrect.
        if ( base.countDifferences(readDigits(), grid.getTargetValues()) == 1 ) {
            return true;
        }
        return false;
    }
    
    public int getValue() {
        return shiftAmount;
    }
    
    private void buildLayout(String name) {
        JPanel panel = (JPanel) getContentPane();
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);
        valueLabel = new JLabel(buildTitle(name));
        valueLabel.setFont(Fonts.labelFont);
        panel.add(valueLabel);
        panel.add(grid);
        panel.add(submitButton);
        panel.add(cancelButton);
        layout.putConstraint(SpringLayout.WEST, valueLabel, 15, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, valueLabel, 10, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, grid, -10, SpringLayout.WEST, valueLabel);
        layout.putConstraint(SpringLayout.NORTH, grid, 10, SpringLayout.SOUTH, valueLabel);
        // Width grows by 76 pixels per digit; with size 8 it is 638, so the submit button ends at
        // 299 and cancel starts at 309, leaving a gap near the centre.
        int width = size * 76 + 30;
        layout.putConstraint(SpringLayout.EAST, submitButton, width / 2 - 20, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, submitButton, 10, SpringLayout.SOUTH, grid);
        layout.putConstraint(SpringLayout.WEST, cancelButton, width / 2 - 10, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, cancelButton, 10, SpringLayout.SOUTH, grid);
        setSize(width, 250);
    }
    
    public void setShift(String intLabel, int newValue) {
        shiftAmount = newValue;
        // Digits are converted here with size, not with the negBits used in the constructor.
        super.setDigits(base.toDigits(newValue, size));
        valueLabel.setText(buildTitle(intLabel));
    }
    
    private String buildTitle(String name) {
        String label = StringDecoder.decode("") + base.getBase() + DocumentModel.decodeString("") + shiftAmount + ":";
        // name must not be null; an empty name leaves out the name part.
        if (!name.equals("")) {
            label += StringDecoder.decode("") + name;
        }
        return (label += DocumentModel.decodeString(""));
    }
}
