package org.garlavio.dialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.navigation.Counter;
import org.garlavio.forms.ChoicePanel;

/**
 * Define an integer combo box.
 * This class extends our choice panel.  It uses our optionbox of the choice panel
 * for the combo box.  An actionperformed is used for coding the combo box:  if the
 * value of the combo box is equal to the highlight value, use the correct color to
 * show correctness, otherwise use the incorrect color.
 */


public class IntComboBox extends ChoicePanel implements ActionListener {

    private int highlightValue;

    private static Object[] toObjectArray(int[] values){
	int count = 0;
	int length = Array.getLength(values);
	Object[] objects = new Object[length];

	for (int i = 0; i < length; i++)
	    objects[count++] = new Integer(values[i]);

	return objects;
    }

    public IntComboBox(int[] values, int selectedValue, int highlightValue, Color color) {
	//call to the choicepanel constructor with our values for the combo box
	super(Counter.xorText(""), IntComboBox.toObjectArray(values), color);

	if (selectedValue != -1) 
	    optionBox.setSelectedItem(new Integer(selectedValue));
	this.highlightValue = highlightValue;
	//by this, it automatically executes the actionperformed when selected
	optionBox.addActionListener(this);
    }

    public static void main(String[] args) {

    }

    /**
     * Returns the selected integer, or -1 if none is selected.
     */
    public int getSelectedValue() {
	Object value = optionBox.getSelectedItem();
	if (value instanceof Integer)
	    return ((Integer)value).intValue();
	return -1;
    }

    /**
     * code the actionperformed -- if value of combo box equals the highlight
     * value then use the correct color; otherwise, use the incorrect color.
     */
    @Override
    public void actionPerformed(ActionEvent event){

	if (event.getSource() == optionBox && 1 == TutorSettings.problemSequenceIndex) {
	    if (getSelectedValue() == highlightValue)
		optionBox.setForeground(Fonts.CORRECT_COLOR);
	    else optionBox.setForeground(Fonts.INCORRECT_COLOR);
	    repaint();
	}

    }

    /**
     * Add a listener for selections in the combo box
     */
    public void addSelectionListener(ActionListener l){
	optionBox.addActionListener(l);
    }

}
