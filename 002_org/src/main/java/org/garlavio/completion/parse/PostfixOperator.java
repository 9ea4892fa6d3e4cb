package org.garlavio.completion.parse;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.blockfeedback.AnswerResult;

/**
 * The operator class has information about the attributes (op, value and
 * priority) of every operator used. All applicable methods used for setting and
 * getting values of the operator's attributes are present in this class.
 * 
 */

public class PostfixOperator extends StepOperator {

  /** default text */
  public static final String DEFAULT_TEXT = "";

  /** Name of the associativity */
  private static final String ASSOCIATIVITY_NAME = "Left to Right";

  /** arity of the operator */
  private static final int ARITY = 3;

  /** the operator text */
  private static final String OPERATOR_TEXT = "";

  /** precedence */
  private static final int PRECEDENCE = 1;

  /**
   * Constructs an operator with the specified arity, associativity and
   * precedence.
   * 
   * @return void
   */
  public PostfixOperator() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
  }

  @Override
  public String describe() {
    String snapshot = leftOperand.describe()
        + AnswerResult.unscramble("");
    return snapshot;
  }

  @Override
  protected Value createOperand() {
    return new StringValueType(
        "Operand not of the correct data type for postfix ");
  }

  @Override
  protected void emitOperand(Vector snapshots, Vector children) {
    snapshots.addElement(new NullTextBuffer(AnswerResult
        .unscramble(""), position, "Syntax Error"));
    Header child = new Header(getLabel(),
        getLabel(), StringDecoder.decode(""),
        0);
    children.addElement(child);
  }

  @Override
  protected String getKindName() {
    return AnswerResult.unscramble("");
  }

  @Override
  public String getDisplayText() {
    return StringDecoder.decode("");
  }

  @Override
  protected int getStep() {
    return -1;
  }

  @Override
  public void addMessages(Vector errors) {
    if (!(result instanceof StringValueType)) {
      errors.addElement(StringDecoder.decode(""));
    }
  }

  public static void main(String[] args) {
    // Do Nothing
  }
}
