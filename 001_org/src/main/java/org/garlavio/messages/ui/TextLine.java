/*
 * Shows read-only text in a ColoredPanel: the constructor sets the panel color, then adds a
 * non-editable field with the given text and font size; setText replaces the shown text, and
 * getHeight reports the field's height.
 */
package org.garlavio.messages.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;

/**
 * A non-editable text line on a colored panel. The text can be changed at
 * any time.
 */
public class TextLine extends ColoredPanel {
  private static final long serialVersionUID = 1L;
  private JTextField field;
  private String text;
  private int fontSize;

  @Override
  public void setText(String newText) {
    text = newText;
    field.setText(text);
    repaint();
  }

  private void initialize(String label, int size) {
    text = label;
    fontSize = size;
    field = new JTextField(text);
    field.setEditable(false);
    Font font = new Font("SansSerif", Font.PLAIN, fontSize);
    field.setFont(font);
    add(field);
  }

  @Override
  public int getHeight() {
    // Copies the field's current height into the inherited height before returning it, so the
    // panel's height follows the field.
    height = field.getHeight();
    return height;
  }

  public TextLine(String label, int size, Color color) {
    super(color);
    initialize(label, size);
  }

}
