/*
 * Evaluates and explains a two-operand division: showAndRead stores the quotient in the inherited
 * status, and appendIfNotLiteral and collectMatches then read that status with both operand
 * statuses to add messages, step notes and error elements. Because of this, both reporting methods
 * depend on showAndRead having run first for the current operands.
 */
package org.garlavio.calc.operators;

import java.util.Vector;

import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;
import org.garlavio.engine.ResultCache;
import org.garlavio.page.PageCache;

public class DivideOperator extends BinaryOperator {

  private static final String ASSOCIATIVITY_LEFT = "Left to Right";

  private static final int DIVIDE_PRECEDENCE = 6;

  public static final String DIVIDE_EMPTY    = "";
  private static final int    DIVIDE_ARITY      = 2;
  /**
   * Public; RemainderOperatorBase reuses this text for its own zero-divisor error.
   */
  public static final String ERROR_DIVIDE_BY_ZERO = "Dividing By Zero";


  public String getNameValue()
  {
    return new StringBuilder(PageCache.decodeString("")).append(leftOperand.getNameValue()).append(ResultCache.xorTransform("")).append(rightOperand.getNameValue()).toString();
  }

  public Literal showAndRead()
  {
     Literal result = super.showAndRead();
     // Only a BooleanType from the base evaluation lets the division run; any other result is
     // returned unchanged.
     if (result instanceof BooleanType) {
      Literal leftVal = leftOperand.getStatus();
      Literal rightVal = rightOperand.getStatus();
      // Checked before either division, so no quotient is computed for a zero divisor.
      if (rightVal.toDouble() == 0)
        return (status = new ErrorText(ERROR_DIVIDE_BY_ZERO));

       String resultText = "";
       // For 7 and 2 the double path gives "3.5" and the integer path gives "3", since int
       // division truncates toward zero.
       if (hasTerminal(leftVal,rightVal))
         resultText = Double.toString(leftVal.toDouble() / rightVal.toDouble());
       else
         resultText = Integer.toString(leftVal.toInt() / rightVal.toInt());
    
       result = status = createResult(leftVal,rightVal,resultText);
    }
    return (result);
  }

  /*
   * Adds the messages that describe how this division was evaluated.
   */
  public void appendIfNotLiteral(Vector messages)
  {
    Literal numericOperand1Value = leftOperand.getStatus();
    Literal rightVal = rightOperand.getStatus();
    // An error coming from an operand adds nothing; only a zero divisor between two non-error
    // operands adds the divide-by-zero text.
    if (status instanceof ErrorText) {
      if (!(numericOperand1Value instanceof ErrorText) &&
          !(rightVal instanceof ErrorText)) {
          if(rightVal.toDouble() == 0){
            messages.addElement(ERROR_DIVIDE_BY_ZERO);
          }
      }
    }
    else {
      if ((numericOperand1Value instanceof IntValue) &&
          (rightVal instanceof IntValue))
        messages.addElement(PageCache.decodeString(""));
      else {
        messages.addElement(ResultCache.xorTransform(""));
		 // Two IntValue operands were handled above, so this extra message is added only when
		 // exactly one operand is an IntValue.
		 if ((numericOperand1Value instanceof IntValue)
		     || (rightVal instanceof IntValue) )
		  messages.addElement(PageCache.decodeString(""));
      }
    }

  }

  public void collectMatches(Vector steps, Vector errorModelStack)
  {
    super.collectMatches(steps, errorModelStack);
    String msg = "";
    if (!(status instanceof ErrorText)) {
      // Notes an integer quotient that dropped a remainder: 7 / 2 has 7 % 2 = 1 and gets the note,
      // 6 / 3 does not, and a zero dividend skips the test; the cast expects the last step to be a
      // TextBuffer.
      if (status instanceof IntValue
          && leftOperand.getStatus().toInt() != 0
          && ((leftOperand.getStatus().toInt() %
               rightOperand.getStatus().toInt()) != 0)) {
         msg = ResultCache.xorTransform("");
         ((TextBuffer)steps.lastElement()).appendToTail(msg);
      }
     }
    if (rightOperand.getStatus().toDouble() == 0) {
       msg = PageCache.decodeString("");
       ((TextBuffer)steps.lastElement()).appendToTail(msg);
       errorModelStack.addElement(new Element (getName(),
                                                     getName(),
                                                     ResultCache.xorTransform(""),
                                               0));
    }
  }

  public DivideOperator()
  {
    super(DIVIDE_EMPTY,DIVIDE_PRECEDENCE,ASSOCIATIVITY_LEFT,DIVIDE_ARITY);
  }

}
