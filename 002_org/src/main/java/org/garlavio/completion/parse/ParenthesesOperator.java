package org.garlavio.completion.parse;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.parser.RecordSet;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.settings.TutorSettings;

/**
 * 
 * ParenthesesOperator class is used for parenthesized expressions
 */

public class ParenthesesOperator extends StepOperator {

  /** default text */
  public static final String DEFAULT_TEXT = "";

  /** precedence */
  private static final int PRECEDENCE = 1;

  /** Name of the associativity */
  private static final String ASSOCIATIVITY_NAME = "";

  /** arity of the operator */
  private static final int ARITY = 3;

  /** default label */
  private static final String DEFAULT_LABEL = "";

  /**
   * Construct operator with the specified arity, associativity and precedence
   * 
   * @return void
   */
  public ParenthesesOperator() {
    super(DEFAULT_LABEL, ARITY, ASSOCIATIVITY_NAME, PRECEDENCE);
    // do nothing
  }

  /**
   * Build snapshot
   * 
   * @return String
   */
  @Override
  public String describe() {
    String returnString = leftOperand.describe()
        + StringDecoder.decode("");
    return returnString;
  }

  /**
   * Returns the default operand value for the current feedback amount
   * 
   * @return Value
   */
  @Override
  protected Value createOperand() {
    switch (TutorSettings.feedbackAmountLevel) {
    case 0:
    case 1:
      return new TextValue(StringDecoder.decode(""));
    case 2:
    case 3:
      return new StringValueType("");
    default:
      return new TextValue(RecordSet.decrypt(""));
    }
  }

  /**
   * Adds the error message to the errors vector unless the value is an error
   * 
   * @param errors
   *          error messages
   * @return void
   */
  @Override
  public void addMessages(Vector errors) {
    if (! (result instanceof StringValueType)) {
      errors.addElement(RecordSet.decrypt(""));
    }
  }

  /**
   * Emits the operand
   * 
   * @param snapshots
   *          snapshot of all the individual operators
   * @param children
   *          all children
   * @return void
   */
  @Override
  protected void emitOperand(Vector snapshots, Vector children) {
    Header child;
    switch (TutorSettings.feedbackAmountLevel) {
    case 0:
    case 1:
      snapshots.addElement(new TextBuffer(leftOperand.getLabel()
          + text + "  ", position, result.getText()));
      String prefix2 = StringDecoder.decode(""),
          text;

      ((TextBuffer) snapshots.lastElement()).appendToTail(prefix2);
      snapshots.addElement(new TextBuffer(leftOperand
          .getLabel()
          + RecordSet.decrypt("")
          + ( (BaseResolver) leftOperand)
              .getRule().getValue(),
          position));
      text = StringDecoder.decode(""); ((TextBuffer) snapshots
          .lastElement()).appendToTail(text);
      break;
    default:
      snapshots.addElement(new NullTextBuffer(RecordSet
          .decrypt(""), position, ""));
      child = new Header(getLabel(),
          getLabel(), StringDecoder.decode(""),
          0);
      children.addElement(child);
      break;
    }

  }

  /** main method */
  public static void main(String[] args) {
    // do nothing
  }

  /**
   * Returns the error message
   * 
   * @return String
   */
  @Override
  public String getDisplayText() {
    return RecordSet.decrypt("");
  }

  /**
   * Returns the default label
   * 
   * @return String
   */
  @Override
  protected String getKindName() {
    return StringDecoder.decode("");
  }

  /**
   * Returns the step value
   * 
   * @return int
   */
  @Override
  protected int getStep() {
    return 1;
  }
}
