/*
 * Describes prefix increment as a StepOperator that moves its operand by a step of 1, right to
 * left at precedence 1.
 */
package org.garlavio.core.model.expr.tree.operator.assign;

import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.completion.parse.StepOperator;
import org.garlavio.model2.Header;
import org.garlavio.view.items.NullTextBuffer;

/** The prefix increment operator. */
public class PreIncrementOperator extends StepOperator {

  private static final int PRECEDENCE = 1;

  private static final int ARITY = 4;

  private static final String ASSOCIATIVITY_NAME = "Right to Left";

  public PreIncrementOperator() {
    super(StringDecoder.decode(""), ARITY, ASSOCIATIVITY_NAME, PRECEDENCE);
  }

  /**
   * The operand error value is a StringValueType holding a message about the wrong data type.
   */
  @Override
  protected Value createOperand() {
    return new StringValueType(
        "Operand not of the correct data type for prefix ");
  }

  @Override
  protected int getStep() {
    return 1;
  }

  /**
   * Adds a syntax error buffer at position to snapshot and a Header built from this operator's
   * label to child.
   */
  @Override
  protected void emitOperand(Vector snapshot, Vector child) {
    snapshot.addElement(new NullTextBuffer(StringDecoder.decode(""), position, "Syntax Error"));
    child.addElement(new Header(getLabel(), getLabel(), StringDecoder.decode(""), 0));
  }

  /**
   * Adds its message only when result is not a StringValueType, the type createOperand uses for
   * its error value.
   */
  @Override
  public void addMessages(Vector errorMessages) {
    if (!(result instanceof StringValueType)) {
      errorMessages.addElement(StringDecoder.decode(""));
    }
  }

  /**
   * The description is the right operand's description followed by a fixed suffix.
   */
  @Override
  public String describe() {
    return right.describe() + StringDecoder.decode("");
  }

  @Override
  protected String getKindName() {
    return StringDecoder.decode("");
  }

  @Override
  public String getDisplayText() {
    return StringDecoder.decode("");
  }
}
