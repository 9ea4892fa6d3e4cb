/*
 * A labelled text field whose answer is the cleaned label, the separator and the trimmed input, or
 * NOT_ANSWERED when the input is blank. On a tabbed pane the title sits above the field in a
 * two-row grid; otherwise the superclass layout places the field after the title.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JTextField;

//!a labelled text field
public class TextInput extends QuestionPanel2 {
	private static final long serialVersionUID = 1L;
	private static final int COLUMNS = 2;
	private static final int DEFAULT_COLUMNS = 30;
    private JTextField textField;
	
    public TextInput(String label, int columns,Color selectionColor, boolean onTabbedPane){
    	super(label, selectionColor, onTabbedPane);
    	this.columns = columns;
        textField = new JTextField(this.columns);
        textField.setFont(normalFont);
    	if(onTabbedPane){
            this.setLayout(new GridLayout(COLUMNS,1));
    		this.add(titleLabel);
    	}
        this.add(textField);
    }
    
    public TextInput(String label,Color selectionColor){
    	this(label, DEFAULT_COLUMNS, selectionColor, true);
    }
    
    /**
     * Field initializers run before the constructor body, so this 0 is overwritten by the columns
     * argument.
     */
    private int columns = 0; 
            
	@Override
	public String getAnswer(){
	    //!system input that specifies an answer
	    String input;
		if(!(input = textField.getText().trim()).equals(""))
            return translatedText+SEPARATOR+input;
		else return translatedText+SEPARATOR+NOT_ANSWERED;
	}
}
