/*
 * A question panel with a password field whose trimmed text is the answer, with blank input
 * reported as NOT_ANSWERED.
 */
package org.garlavio.forms;

import java.awt.Color;

import javax.swing.JPasswordField;

public class PasswordInput extends QuestionPanel2 {
    
    @Override
    public String getAnswer() {
        // Because the text is trimmed, input made only of spaces counts as unanswered, and leading
        // or trailing spaces are never reported.
        String userInput = passwordField.getText().trim();
        if (userInput.equals("")) {
            return answer + SEPARATOR + NOT_ANSWERED;
        }
        else
            return answer + SEPARATOR + userInput;
    }
    
    public PasswordInput(String question, Color bgc) {
        this(question, DEFAULT_WIDTH, bgc);
    }
    
    public PasswordInput(String question, int columns, Color bgc) {
        super(question, bgc);
        width = columns;
        passwordField = new JPasswordField(width);
        passwordField.setFont(BASE_FONT);
        add(passwordField);
    }
    private int width = 0;
    /**
     * Default field width in columns, used by the two-argument constructor.
     */
    private static final int DEFAULT_WIDTH = 30;
    private JPasswordField passwordField;
    private static final long serialVersionUID = 1L;
    private static final int ROWS_HINT = 2;
}
