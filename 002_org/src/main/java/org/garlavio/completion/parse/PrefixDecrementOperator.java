package org.garlavio.completion.parse;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;

/**
 * 
 * PrefixDecrementOperator class has the description of the prefix decrement
 * operator
 */

public class PrefixDecrementOperator extends StepOperator {

  /** Error message for incorrect right operand */
  public static final String INCORRECT_OPERAND_MESSAGE = "Incorrect operand for prefix decrement operator";

  /** default text */
  public static final String DEFAULT_TEXT = "";

  /** precedence */
  private static final int PRECEDENCE = 1;

  /** arity of the operator */
  private static final int ARITY = 4;

  /** Name of the associativity */
  private static final String ASSOCIATIVITY_NAME = "Right to Left";

  /**
   * Returns the default operator
   * 
   * @return Value
   */
  @Override
  protected Value createOperand() {
    return new StringValueType(
        "Operand not of the correct data type for prefix ");
  }

  /**
   * Returns the step value
   * 
   * @return int
   */
  @Override
  protected int getStep() {
    return -1;
  }

  /**
   * Construct operator with default values
   * 
   * @return void
   */
  public PrefixDecrementOperator() {
    super(DEFAULT_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
  }

  /**
   * Emits the operand
   * 
   * @return void
   */
  @Override
  protected void emitOperand(Vector snapshot, Vector child) {
    snapshot.addElement(new NullTextBuffer(AttemptStats
        .decodeText(""), position, "Syntax Error"));
    Header childElement = new Header(getLabel(),
        getLabel(), StringDecoder.decode(""),
        0);
    child.addElement(childElement);
  }

  /**
   * Adds the error message unless the value is an error
   * 
   * @param errorMessages
   *          error messages
   * @return void
   */
  @Override
  public void addMessages(Vector errorMessages) {
    if (!(result instanceof StringValueType)) {
      errorMessages.addElement(StringDecoder.decode(""));
    }
  }

  /**
   * Build the snapshot statements
   * 
   * @return String
   */
  @Override
  public String describe() {
    String snapshotStatement = right.describe()
        + StringDecoder.decode("");
    return snapshotStatement;
  }

  /**
   * Returns the kind name
   * 
   * @return String
   */
  @Override
  protected String getKindName() {
    return AttemptStats.decodeText("");
  }

  /**
   * Returns the error message
   * 
   * @return String
   */
  @Override
  public String getDisplayText() {
    return AttemptStats.decodeText("");
  }

  /**
   * Main method
   * 
   * @return void
   */
  public static void main(String[] args) {
    // It's empty, Boss
  }
}
