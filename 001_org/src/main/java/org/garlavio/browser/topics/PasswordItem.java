package org.garlavio.browser.topics;

import java.awt.Color;

import javax.swing.JPasswordField;

/**
 * A panel to obtain a user password.
 */
public class PasswordItem extends QuestionPanel2 {

  private static final long serialVersionUID = 1L;

  private static final int FLAG_SIZE = 2;

  /*
   * The text field used for the password.
   */
  private JPasswordField passwordField;

  /*
   * The number of characters that can be viewed in the field.
   */
  private int columns = 0;

  /*
   * Default number of columns.
   */
  private static final int DEFAULT_COLUMNS = 30;

  @Override
  public String getAnswer() {
    String value = passwordField.getText().trim();
    if (value.equals("")) {
      return translatedText + SEPARATOR + NOT_ANSWERED;
    } else {
      return translatedText + SEPARATOR + value;
    }
  }

  public PasswordItem(String title, Color background) {
    this(title, DEFAULT_COLUMNS, background);
  }

  /**
   * Instantiates a new text field component.
   * 
   * @param title the component title.
   * @param columns the component width in number of characters.
   * @param background the component background color.
   */
  public PasswordItem(String title, int columns, Color background) {
    super(title, background);
    this.columns = columns;
    passwordField = new JPasswordField(this.columns);
    passwordField.setFont(normalFont);
    add(passwordField);
  }

}
