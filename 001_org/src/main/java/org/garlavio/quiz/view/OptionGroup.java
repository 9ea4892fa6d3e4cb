/*
 * Radio-button group for a lesson's answer choices. It wires one listener to every button and
 * reports which button is selected, using optionCount and buttons from RadioChoiceField.
 */
package org.garlavio.quiz.view;

import java.awt.Color;
import java.awt.event.ActionListener;

import org.garlavio.browser.topics.RadioChoiceField;

public class OptionGroup extends RadioChoiceField {

    public static void main(String[] args) {
    }

    public OptionGroup(String title, String[] options, Color background) {
        super(title, options, background, false);
    }

    public void addActionListener2(ActionListener listener) {
        for (int i = 0; i < optionCount; i++) {
            buttons[i].addActionListener(listener);
        }
    }

    /**
     * Returns the index of the first selected button, or -1 when none is selected.
     */
    public int findSelected() {
        for (int i = 0; i < optionCount; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
