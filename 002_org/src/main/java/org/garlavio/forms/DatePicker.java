/*
 * A date question made of three uneditable combo boxes for month, day and year, placed side by
 * side in a one-row, three-column panel. Each box gets the not-answered marker as its first item,
 * so that marker is selected until the user picks a value. getAnswer turns the three selections
 * into one answer string.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.garlavio.template.PlaceholderEditor;
import org.garlavio.navigation.NodeStack;

public class DatePicker extends QuestionPanel2 {
    
    @Override
    public String getAnswer() {
        // The casts hold because every item added to the three boxes is a String.
        String month = (String)monthBox.getSelectedItem();
        String day = (String)dayBox.getSelectedItem();
        String year = (String)yearBox.getSelectedItem();
    
        // If any of the three boxes still shows the marker, the whole date counts as unanswered
        // and no partial date is reported.
        if (month.equals(NOT_ANSWERED) || day.equals(NOT_ANSWERED)
         || year.equals(NOT_ANSWERED)) 
            return answer + SEPARATOR + NOT_ANSWERED;        
        else 
            return answer + SEPARATOR + month + "" + day + ""  + year;        
    }
    
    public DatePicker(String question, Color bgc) {
        super(question, bgc);
        JPanel bpanel = new JPanel();
        bpanel.setLayout(new GridLayout(1,3));
        
        monthBox = new JComboBox();
        monthBox.setEditable(false);
        monthBox.setBackground(bgc);
        monthBox.setFont(BASE_FONT);
        monthBox.addItem(NOT_ANSWERED);        
        // monthNames has exactly twelve entries, which this loop relies on.
        for (int i = 0; i < 12; ++i)
            monthBox.addItem(new String(monthNames[i]));
        bpanel.add(monthBox);
    
        dayBox = new JComboBox();
        dayBox.setEditable(false);
        dayBox.setBackground(bgc);
        dayBox.setFont(BASE_FONT);
        dayBox.addItem(NOT_ANSWERED);
        
        // Days run from 1 to 31 for every month, and no check ties the day to the chosen month.
        for (int i = 1; i <= 31; ++i)
            dayBox.addItem(Integer.toString(i));
        bpanel.add(dayBox);
    
        yearBox = new JComboBox();
        yearBox.setEditable(false);
        yearBox.setBackground(bgc);
        yearBox.setFont(BASE_FONT);
        yearBox.addItem(NOT_ANSWERED);
        
        // The year box offers only these two fixed entries after the marker.
        yearBox.addItem(Integer.toString(2005));
        yearBox.addItem(Integer.toString(2006));
        bpanel.add(yearBox);
    
        add(bpanel);
    }
    
    private JComboBox monthBox;
    private JComboBox dayBox;
    private JComboBox yearBox;
    private static final String[] monthNames =  
            {
                    PlaceholderEditor.unscramble(""), NodeStack.xorText(""),
                    PlaceholderEditor.unscramble(""), NodeStack.xorText(""),
                    PlaceholderEditor.unscramble(""), NodeStack.xorText(""),
                    PlaceholderEditor.unscramble(""), NodeStack.xorText(""),
                    PlaceholderEditor.unscramble(""), NodeStack.xorText(""),
                    PlaceholderEditor.unscramble(""), NodeStack.xorText("")
            };
    private static final long serialVersionUID = 1L;
}
