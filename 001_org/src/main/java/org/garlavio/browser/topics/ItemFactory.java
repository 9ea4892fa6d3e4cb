package org.garlavio.browser.topics;

import java.awt.Color;
import java.lang.reflect.Array;

/**
 * Instantiates a question panel item.
 */
public class ItemFactory {
  /** 
   * Instantiates a question panel item.
   *
   * @param questionData the question data required to instantiate the item.
   *
   * @param background the background color of the question panel item.
   *
   * @return the new question panel item, or null if an item could not be 
   *         created.
   */
  public static QuestionPanel2 create(QuestionData questionData, Color background) {
    // Get the item type
    String itemType = questionData.getLabel();
    // Select the item corresponding to the type
    if (itemType.equalsIgnoreCase("Likert")) {
      // A likert scale
      return new ChoiceGroup(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("Boolean")) {
      // A true/false question
      return new BinaryChoiceQuestion(questionData.getValue(), background);
    } else if (itemType.toLowerCase().startsWith("CustomRadio".toLowerCase())) {
      // A likert scale with custom choices, named after a "/".
      int separatorIndex = itemType.indexOf("/");
      if (separatorIndex == -1) {
        return new ChoiceGroup(questionData.getValue(), background);
      } else {
        String customFileName = itemType.substring(separatorIndex + 1);
        customFileName = customFileName.trim();
        return new ResourceChoiceGroup(questionData.getValue(), customFileName, background);
      }
    } else if (itemType.equalsIgnoreCase("RadioButton")) {
      // A radio button
      return new RadioChoiceField(questionData.getValue(), 
                                   questionData.getOptions(), background, true);
    } else if (itemType.equalsIgnoreCase("ComboBox")) {
      // A combo box
      return new ComboItem(questionData.getValue(), 
                                   questionData.getOptions(), background);
    } else if (itemType.equalsIgnoreCase("CheckBox")) {
      // A set of checkboxes
      if (Array.getLength(questionData.getOptions()) > 2) {
        // More than 2 options
        return new CheckBoxGroup(questionData.getValue(), 
                                 questionData.getOptions(), background, true);
      } else {
        // Only 2 options
        return new CheckBoxGroup(questionData.getValue(), 
                                 questionData.getOptions(), background);
      }
    } else if (itemType.equalsIgnoreCase("Slider")) {
      // A slider
      return new SliderChoice(questionData.getValue(), 
                              questionData.getOptions(), background, true);
    } else if (itemType.toLowerCase().startsWith("TextArea".toLowerCase())) {
      // A text area, its row count may follow a "/"
      int separatorIndex = itemType.indexOf("/");
      if (separatorIndex == -1) {
        return new TextAreaField(questionData.getValue(), 
                                 3, 
                                 45,
                                 background);
      } else {
        int maxRows = 3;
        try {
          maxRows = Integer.parseInt(itemType.substring(separatorIndex + 1));
        } catch (NumberFormatException e) {
          // Keep the default row count
          maxRows = 3;
        }
        return new TextAreaField(questionData.getValue(), 
                                 maxRows, 
                                 45,
                                 background);
      }
    } else if (itemType.equalsIgnoreCase("TextField")) {
      // A text input line
      return new TextInput(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("RankedChoice")) {
      // Question table
      return new CheckBoxGrid(questionData.getValue(), 
                              questionData.getOptions(), background);
    } else if (itemType.equalsIgnoreCase("DateInput")) {
      // A date
      return new DateQuestion(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("Text")) {
      // A label panel
      return new LabelPanel(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("Title")) {
      // Also a label panel
      return new LabelPanel(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("Subtitle")) {
      // Another label panel
      return new LabelPanel(questionData.getValue(), background);
    } else if (itemType.toLowerCase().startsWith("Label".toLowerCase())) {
      // A label item to display text
      return new LabelItem(questionData.getValue(),
                           questionData.getOptions()[0], background);
    } else if (itemType.equalsIgnoreCase("Password")) {
      // Password item
      return new PasswordItem(questionData.getValue(), background);
    } else if (itemType.equalsIgnoreCase("")) {
      // Data use notice
      return new DataUseNotice(questionData.getValue(), background);
    } else {
      return null;
    }

  }

  public static void main(String[] args) {
  }

  public static String unscramble(String cript) {
    int evenKey = 5 << 4 ^ 3;
    int index = 1;
    int nextIndex = 1;
    evenKey = (2 ^ 5) << 4 ^ 1 ^ 3 << 2;
    int oddKey = (3 ^ 5) << 4 ^ 1 ^ 2 << 2;
    int criptLength = cript.length();
    char[] decription = new char[criptLength];
    index = criptLength - 1;

    while (index >= 0) {
      char sdaf = cript.charAt(index);
      decription[index--] = (char) (sdaf ^ evenKey);
      nextIndex = index;
      if (index < 0) {
        break;
      }

      decription[index--] = (char) (cript.charAt(nextIndex) ^ oddKey);
    }

    return new String(decription);
  }
}
