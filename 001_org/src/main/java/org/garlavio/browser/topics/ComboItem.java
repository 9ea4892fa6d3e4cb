package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;
import java.lang.reflect.Array;

import javax.swing.JComboBox;

/**
 * A panel with a combo box of selectable options.
 */
public class ComboItem extends QuestionPanel2 {

  /**
    * The combo box.
    */
  protected JComboBox comboBox;

  /**
    * The number of items.
    */
  protected int itemCount;

  /**
    * Instantiates a new combo item.
    *
    * @param itemName the component name.
    *
    * @param options the selectable options.
    *
    * @param background the panel background color.
    *
    * @param isTitled should the panel be titled?
    */
  public ComboItem(String itemName, Object[] options,
                                    Color background, boolean isTitled) {

    super(itemName, background, isTitled);
    if (isTitled) {
      setLayout(new GridLayout(2, 1));
      add(titleLabel);
    }
    itemCount = Array.getLength(options);
    // Initialize the combo box
    comboBox = new JComboBox();
    comboBox.setEditable(false);
    comboBox.setBackground(background);
    comboBox.setFont(normalFont);
    // Add the items to the combo box
    addItems(options);
    add(comboBox);
  }

  @Override
  public String getAnswer() {
    return translatedText + SEPARATOR + (String) comboBox.getSelectedItem();
  }
  
  /**
    * Instantiates a new combo item.
    *
    * @param itemName the component name.
    *
    * @param options the selectable options.
    *
    * @param background the panel background color.
    */
  public ComboItem(String itemName, Object[] options, Color background) {
    this(itemName, options, background, true);
  }

  /**
    * Adds the options to the combo box.
    *
    * @param options the selectable options.
    */
  protected void addItems(Object[] options) {
    // Select the combo box item to display when nothing is selected
    comboBox.addItem(new String(NOT_ANSWERED));
    int i = 0;
    // Add the combo box options
    for (; i < itemCount; ) {
      comboBox.addItem(options[i++]);
    }
  }

}
