/*
 * Date question that puts three non-editable combo boxes for month, day and year in one row under
 * the question set up by QuestionPanel2. Each box starts with the NOT_ANSWERED placeholder.
 * getAnswer joins the three choices after the translated question text and SEPARATOR.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.flowchart.Scanner2;

public class DateQuestion extends QuestionPanel2 {

    public DateQuestion(String question, Color bgcolor) {
        super(question, bgcolor);
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new GridLayout(1, 3));
        monthBox = new JComboBox();
        monthBox.setEditable(false);
        monthBox.setBackground(bgcolor);
        monthBox.setFont(normalFont);
        // The placeholder goes in first, at index 0, so it is the initial selection and a box the
        // user never touched reads as unanswered.
        monthBox.addItem(NOT_ANSWERED);
        for (int i = 0; i < 12; i++)
            monthBox.addItem(new String(MONTHS[i]));
        datePanel.add(monthBox);
        dayBox = new JComboBox();
        dayBox.setEditable(false);
        dayBox.setBackground(bgcolor);
        dayBox.setFont(normalFont);
        dayBox.addItem(NOT_ANSWERED);
        // Days are offered as the strings 1 through 31 whatever month is chosen.
        for (int i = 1; i <= 31; i++)
            dayBox.addItem(Integer.toString(i));
        datePanel.add(dayBox);
        yearBox = new JComboBox();
        yearBox.setEditable(false);
        yearBox.setBackground(bgcolor);
        yearBox.setFont(normalFont);
        yearBox.addItem(NOT_ANSWERED);
        yearBox.addItem(Integer.toString(2005));
        yearBox.addItem(Integer.toString(2006));
        datePanel.add(yearBox);
        add(datePanel);
    }

    @Override
    public String getAnswer() {
        String month = (String) monthBox.getSelectedItem();
        String day = (String) dayBox.getSelectedItem();
        String year = (String) yearBox.getSelectedItem();
        // One unset box is enough to report the whole date as unanswered. For example, a chosen
        // month and day with the year still at the placeholder returns the text, SEPARATOR and
        // NOT_ANSWERED.
        if (month.equals(NOT_ANSWERED) || day.equals(NOT_ANSWERED) || year.equals(NOT_ANSWERED))
            return translatedText + SEPARATOR + NOT_ANSWERED;
        return translatedText + SEPARATOR + month + "" + day + "" + year;
    }

    /**
     * Twelve month labels, in the order they are added to monthBox after the placeholder.
     */
    private static final String[] MONTHS = { SuffixFileFilter.decode(""),
        Scanner2.decryptString(""), SuffixFileFilter.decode(""), Scanner2.decryptString(""),
        SuffixFileFilter.decode(""), Scanner2.decryptString(""),
        SuffixFileFilter.decode(""), Scanner2.decryptString(""), SuffixFileFilter.decode(""),
        Scanner2.decryptString(""), SuffixFileFilter.decode(""), Scanner2.decryptString("") };

    private JComboBox yearBox;

    private JComboBox dayBox;

    private JComboBox monthBox;

    private static final long serialVersionUID = 1L;

}
