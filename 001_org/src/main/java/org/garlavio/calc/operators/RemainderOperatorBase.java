/*
 * Abstract base for remainder operators: showAndRead handles operands that are not RoundingDemo
 * itself and hands RoundingDemo cases to the subclass through checkOperands. collectMatches and
 * appendIfNotLiteral read the status that showAndRead left and call the subclass hooks
 * applyRemainder and addErrorMessage for RoundingDemo operands, so showAndRead must run first.
 */
package org.garlavio.calc.operators;

import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;
import org.garlavio.diff.Match;

public abstract class RemainderOperatorBase extends BinaryOperator {


  public static final String REMAINDER_EMPTY   = "";

  private static final String ASSOCIATIVITY_LEFT = "Left to Right";

  private static final int   REMAINDER_PRECEDENCE = 2;
  private static final int   REMAINDER_ARITY      = 6;
  /**
   * Reset to "error" on every showAndRead and replaced by the integer quotient only when the
   * integer remainder succeeds.
   */
  protected String lastRemainderText;

  public RemainderOperatorBase()
  {
    super(REMAINDER_EMPTY,REMAINDER_ARITY,ASSOCIATIVITY_LEFT,REMAINDER_PRECEDENCE);
  }

  /**
   * Lets subclasses pass their own symbol and ordering values to BinaryOperator unchanged.
   */
  protected RemainderOperatorBase(String symbol, int arity, String score, int testResult)
  {
    super(symbol,arity,score,testResult);
  }

  abstract protected void checkOperands(Literal leftVal,Literal rightVal);

  public Literal showAndRead()
  {
    Literal result = super.showAndRead();
    lastRemainderText = "error";
    // Unlike the other operators here, this tests for an ErrorText rather than a BooleanType, so
    // any other base result goes on to evaluation.
    if (result instanceof ErrorText)
      return (result);

    Literal leftVal = leftOperand.getStatus();
    Literal rightVal = rightOperand.getStatus();
    if ( ! ((leftVal instanceof RoundingDemo)
           || rightVal instanceof RoundingDemo)) {
       // The integer path tests toInt against zero and reuses DivideOperator's zero-divisor text;
       // for 7 and 3 it stores "1" as the result and "2" as lastRemainderText, and since Java
       // keeps the dividend's sign, -7 and 3 give "-1" and "-2".
       if (rightVal.toInt() == 0)
          status = new ErrorText(DivideOperator.ERROR_DIVIDE_BY_ZERO);
       else  {
          String resultText = Integer.toString(leftVal.toInt() % rightVal.toInt());
          status = createResult(leftVal,rightVal,resultText);
          lastRemainderText = Integer.toString(leftVal.toInt() / rightVal.toInt());
       }
      return (status);
    }
    // RoundingDemo operands are left to the subclass, and whatever status holds afterwards is
    // returned.
    checkOperands(leftVal,rightVal);

    return (status);
  }

  abstract protected void applyRemainder(Literal leftFactor,Literal rightFactor,
									     Vector steps,
									     Vector errors);

	abstract protected void addErrorMessage(Vector messages);


 public void collectMatches(Vector steps, Vector errorModelStack)
  {
    super.collectMatches(steps, errorModelStack);
    Literal leftVal = leftOperand.getStatus();
    Literal rightVal = rightOperand.getStatus();
    String resultStr = "";
    if (!(status instanceof ErrorText)) {
         // Prepends a text built around both operand texts to the last step, which must be a
         // TextBuffer.
         resultStr = Match.decodeString("") + leftVal.getText() + StringDecoder.decode("") + rightVal.getText() + Match.decodeString("");
         ((TextBuffer)steps.lastElement()).prependTail(resultStr);
    }
    if (((leftVal)) instanceof RoundingDemo
          || rightVal instanceof RoundingDemo) {
          applyRemainder(leftVal,rightVal,steps,errorModelStack);
    }
    // The zero-divisor note and Element are added only for an IntValue divisor equal to zero.
    if ((rightVal instanceof IntValue) && rightVal.toInt() == 0)  {
          resultStr = StringDecoder.decode("");
          ((TextBuffer)steps.lastElement()).appendToTail(resultStr);
          errorModelStack.addElement(new Element (getName(),
                                                        getName(),
                                                        Match.decodeString(""),
                                                        0));
    }
 }

  /*
   * Adds the messages that describe how this remainder was evaluated.
   */
  public void appendIfNotLiteral(Vector messages)
  {
    Literal leftVal = leftOperand.getStatus();
    Literal rightVal = rightOperand.getStatus();
    if (status instanceof ErrorText) {
      if (!(leftVal instanceof ErrorText) &&
          !(rightVal instanceof ErrorText)) {
          // Both messages can be added: a zero divisor that is also a RoundingDemo case gets the
          // fixed text and then the subclass's message.
          if(rightVal.toDouble() == 0){
              messages.addElement("Dividing By Zero");
          }
          if (((leftVal)) instanceof RoundingDemo
              || rightVal instanceof RoundingDemo)  {
              addErrorMessage(messages);
          }
      }
    }
    else {
      if (((leftVal)) instanceof RoundingDemo
          || rightVal instanceof RoundingDemo)
        messages.addElement(StringDecoder.decode(""));
       else
        messages.addElement(Match.decodeString(""));
    }

  }


}
