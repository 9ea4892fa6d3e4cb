/*
 * Implements the shared evaluation and feedback for two-operand logical operators. resolve
 * evaluates the left operand and stops early on an error value, on a non-boolean value at feedback
 * levels 2 or 3, or when the left literal equals the short-circuit value; otherwise it evaluates
 * the right operand and returns that operand's boolean. Each outcome is stored in the inherited
 * result field. addMessages later reads that field together with both operand results to append
 * feedback, so resolve has to run before addMessages.
 */
package org.garlavio.command.response;

import java.util.Vector;

import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.cache.PageCache;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.resolve.ResolverSupport;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.Match;

public class BinaryLogicalOperator extends LogicalOperator
{

  /**
   * adds messages about the operands' results to the given list.
   */
  @Override
  public void addMessages(Vector errorList)
  {
    // Without both operands there is nothing to compare, so no message is added.
    if (leftOperand == null || right == null) return;
    Value leftValue = leftOperand.getResult();
    Value rightValue = right.getResult();

    // result holds a StringValueType when resolve stopped with an error message instead of a
    // boolean.
    if (result instanceof StringValueType) {
      // When an operand already produced the error, that operand's own messages cover it, so
      // nothing more is added here.
      if ( (leftValue instanceof StringValueType) ||
          (rightValue instanceof StringValueType) ) {
        return;
      }
      else if ( (3 == TutorSettings.feedbackAmountLevel) ||
          (2 == TutorSettings.feedbackAmountLevel)
       ){
        // Two boolean operands mean the error was not an operand-type error, so no type message is
        // added.
        if ( (leftValue instanceof TextValue ) &&
             (rightValue instanceof TextValue ) )
          return;
        // InfixNode is treated as the and case and any other subclass as the or case; within each
        // case, the left value's literal flag picks which of two decoded messages follows the type
        // message.
        if (this instanceof InfixNode) {
          errorList.addElement("Incorrect operand type for and (&&) operator");
          if (leftValue.isLiteral()) errorList.addElement(Match.unscramble(""));
          else errorList.addElement(PageCache.decode(""));
        }
        else {
          errorList.addElement("Incorrect operand type for or (||) operator");
          if (leftValue.isLiteral() ) errorList.addElement(PageCache.decode(""));
          else errorList.addElement(Match.unscramble(""));
        }
      }
    }
    else {
      // A right value whose text is Short Circuit was never evaluated, so only the left value's
      // type decides the message.
      if ( rightValue.getText().equals("Short Circuit")) {
        if ( leftValue instanceof TextValue ) errorList.addElement(Match.unscramble(""));
        else errorList.addElement(PageCache.decode(""));

      }
      else if ( right instanceof ResolverSupport &&
        (  (! (leftValue.isLiteral()) && this instanceof InfixNode) || (leftValue.isLiteral() && this instanceof Or)) ){
        // Reached when the right operand is a ResolverSupport and either the left literal is false
        // under InfixNode or true under Or.
        if ( leftValue instanceof TextValue ) errorList.addElement(Match.unscramble(""));
        else errorList.addElement(PageCache.decode(""));
      }
      else if ((leftValue instanceof TextValue ) && (rightValue instanceof TextValue )) {
        errorList.addElement(Match.unscramble(""));
      }
      else errorList.addElement(PageCache.decode(""));
      return;
    }
    return;
  }

 /**
  * Starts from the superclass comparison. Only when bailoutFlag is set and that comparison passes
  * does a BaseChecker right operand also have to report the student's right subexpression as
  * referenced.
  */
 @Override
 public boolean isEquivalent(ExpressionNode studentExpr) {
    boolean valid = super.isEquivalent(studentExpr);
    if (!TutorSettings.bailoutFlag) return valid;
    if (!valid) return valid;
    if ((right != null) && (right instanceof BaseChecker)) {
      return ((BaseChecker)right).isReferenced(studentExpr.getRight());
    }
    return true;
  }

  /**
   * evaluates the operands, skipping the right operand when the left one
   * yields shortValue.
   */
  public Value resolve(boolean shortValue)
  {
    Value leftValue = null;
    Value rightValue = null;

    if (leftOperand == null) {
      result = new StringValueType("Incorrect number of operands supplied to the operator");
      return result;
    }

    // An error value from the left operand is copied into result, and the right operand is marked
    // skipped instead of being evaluated.
    leftValue = leftOperand.evaluate();
    if (leftValue instanceof StringValueType){
      result = (StringValueType)leftValue.clone();
      if (right != null) right.markSkipped();
      return result;
    }
    // A non-boolean left value is an error only at feedback levels 2 and 3; at other levels
    // evaluation continues on its literal flag.
    if ( ! (leftValue instanceof TextValue ))
      if ((3 == TutorSettings.feedbackAmountLevel) ||
          (2 == TutorSettings.feedbackAmountLevel)){
        result = new StringValueType(getErrorMessage());
        if (right != null) right.markSkipped();
        return result;
      }

    // For example, Or passes true: a true left literal marks the right operand short-circuited and
    // returns true, while a false one falls through to evaluate the right operand.
    if (leftValue.isLiteral() == shortValue) {
      if (right != null) right.markShortCircuit();
      result = new TextValue(shortValue);
      return result;
    }

    // A missing right operand is reported only when its value is actually needed.
    if (right == null) {
      result = new StringValueType("Incorrect number of operands supplied to the operator");
      return result;
    }
    rightValue = right.evaluate();
    if ( rightValue instanceof StringValueType) {
      result = (StringValueType)rightValue.clone();
      return result;
    } else if (
         ! (rightValue instanceof TextValue ) &&
           ! (rightValue.getText().equals("Short Circuit")))
      if (
              ( 3 == TutorSettings.feedbackAmountLevel ) ||
              (2 == TutorSettings.feedbackAmountLevel) ){
        // A non-boolean right value is an error at levels 2 and 3, unless its text is Short
        // Circuit.
        result = new StringValueType(getErrorMessage());
        return result;
      }
    // The left value did not decide the outcome, so the right literal alone becomes the result.
    result = new TextValue(rightValue.isLiteral());
    return result;
  }

	public BinaryLogicalOperator(String keyword, int priority, String mapKey, int symbol)
  {
		super(keyword, priority, mapKey, symbol);
	}

	public static void main(String[] args)
  {
  }


  /**
   * Default error text; Or overrides it.
   */
  protected String getErrorMessage()
  {
    return Match.unscramble("");
  }

}
