/*
 * Turns the left and right operands of a page into digit arrays and asks a question about them in
 * a QuestionFrame, returning that frame's result. evaluate converts each operand either directly
 * or through digitsOf and cachedDigits, which show one of two dialogs chosen by the operand's
 * sign, and then builds or refreshes the frame. The dialogs, the frame and the last operand
 * pattern live in fields, so state carries from one call to the next.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.completion.parse.ShiftLeftAssignOperator;
import org.garlavio.completion.parse.SignedShiftAssign;
import org.garlavio.bitwise.ShiftLeft;
import org.garlavio.bitwise.ShiftOperator;
import org.garlavio.bitwise.UnsignedShiftRight;
import org.garlavio.bitwise.ValueChecker;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.Value;

/**
 * Converts the operands of a page to digit arrays and shows them in a
 * QuestionFrame. Conversion dialogs are cached and reused between calls.
 *
 * @see QuestionFrame
 * @see ConversionFrame
 */
public 
class Evaluator {
  private BaseChecker manager;
  private static final int DEFAULT_RADIX = 2;
  private int radixDepth;
  private QuestionFrame evaluation;
  /**
   * Used for operand values of zero or more, while secondaryCache takes negative ones; each is
   * built on first use and refilled afterwards.
   */
  private IndexedDialog primaryCache;
  private ConversionFrame secondaryCache;
  /**
   * Operand pattern behind the current frame, compared with the new depth to decide whether the
   * frame can be reused.
   */
  private int lastDepth;  

  /**
   * Returns the dialog's result for the operands of the given page, or
   * null if the digits of an operand could not be obtained.
   */
  public String evaluate(BaseChecker page) {
    manager = page;
    // Gets 10 for a left operand plus 1 for a right one: both operands give 11, and only a right
    // operand gives 1.
    int depth = 0;
    // Cleared when dialog digits, read back in base 2, differ from the operand's value.
    boolean exactRadix = true;
    NumberBase base = new NumberBase(DEFAULT_RADIX);
    ExpressionNode leftExpression = manager.getLeftOperand();
    int leftVal = 0;
    int leftDigits[] = null;
    if(leftExpression != null) {
      leftVal = leftExpression.getValue().getMissingValue();
      if(leftExpression instanceof ValueChecker) {
        leftDigits = base.toDigits(leftVal,radixDepth);
      } else {
        leftDigits = digitsOf(leftExpression.getValue(),DEFAULT_RADIX, 
                          radixDepth);
        // A null from the dialog ends the call with null before the frame is touched; otherwise, a
        // value of 5 whose digits read back as 4 clears exactRadix.
        if(leftDigits == null) return null;
        if(base.digitsToValue(leftDigits,true) != leftVal) {
          exactRadix = false;
        }
      }
      depth += 10;
    }
    ExpressionNode rightExpression = manager.getRight();
    int rightVal;
    int rightDigits[] = null;
    if(rightExpression != null) {
      rightVal = rightExpression.getValue().getMissingValue();
      // An equal right value reuses the left digits without a second dialog; the clone keeps the
      // two arrays separate.
      if(leftExpression != null && leftVal == rightVal) {
        rightDigits = (int[])leftDigits.clone();
      }
      else if(rightExpression instanceof ValueChecker) {
        rightDigits = base.toDigits(rightVal,radixDepth);
      } else if(manager instanceof ShiftLeft ||
               manager instanceof ShiftLeftAssignOperator ||
               manager instanceof ShiftOperator ||
               manager instanceof SignedShiftAssign ||
               manager instanceof UnsignedShiftRight) {
        rightDigits = base.toDigits(rightVal, 
                        radixDepth);
      } else { 
        rightDigits = digitsOf(rightExpression.getValue(),
                               DEFAULT_RADIX,
                               radixDepth); 
        if(rightDigits == null) return null;
        if(base.digitsToValue(rightDigits, true) != rightVal)
          exactRadix = false;
      }
      depth += 1;
    }
    if(evaluation == null) {
      evaluation = new QuestionFrame(manager, leftDigits,
                                            rightDigits,
                                            radixDepth,
                                            exactRadix);
    } else {
      // A frame is reused only when the same operands are present as in the last call; otherwise a
      // new one replaces it.
      if(lastDepth == depth)
        evaluation.setQuestion(manager,leftDigits,rightDigits,
                               exactRadix);
      else
        evaluation = new QuestionFrame(page,leftDigits,
                            rightDigits,
                            radixDepth,
                            exactRadix);
      lastDepth = depth;
    }
    return evaluation.getResult();
  }

  /**
   * The encoding stays empty unless the value is a DecimalValue; both base arguments pass to
   * cachedDigits unchanged.
   */
  private int [] digitsOf(Value v, int sourceBase,int destinationBase) {
      int val = v.getMissingValue();
      String encoding = "";
      if(v instanceof DecimalValue)
          encoding =
              StringDecoder.decode("") + v.getNumericValue() + StringDecoder.decode("") + val + StringDecoder.decode("");
      return cachedDigits(encoding,val,sourceBase,destinationBase);
  }

  public static void main(String args[]) {
  }

   /**
    * The radixDepth parameter hides the field; zero counts as non-negative and goes to
    * primaryCache.
    */
   private int[] cachedDigits(String encoding, int val, int sourceBase, 
                              int radixDepth) {
      InputDialog cacheDialog = null;
      if(val >= 0) {
        if(primaryCache == null)
          primaryCache = new IndexedDialog(encoding,
                                                  sourceBase,
                                                  val,
                                                  radixDepth);
        else
          primaryCache.setIndex(encoding,val);
        cacheDialog = primaryCache;
      } else {
        if(secondaryCache == null) {
          secondaryCache = new ConversionFrame(encoding,
                                                    val,
                                                    radixDepth);
        } else 
          secondaryCache.update(encoding,val);
        cacheDialog = secondaryCache;
      }
      return cacheDialog.showAndGet();
  }

  /**
   * Creates an evaluator that converts operands to the given number of digits.
   */
  public Evaluator(int depth) {
    radixDepth = depth;
    primaryCache = null;
    secondaryCache = null;
    evaluation = null;
    // -1 matches none of the depths that evaluate computes.
    lastDepth = -1;
  }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternately
     * with 1 and with 78.
     */
    public static String decodeString(String toDecode) {
        int length = toDecode.length();
        char[] buffer = new char[length];
        int evenKey = 4 << 4 ^ (2 ^ 5) << 1;
        int oddKey = 1;
        // Walks from the last character down, so the last character always gets oddKey; for length
        // 3, indexes 2, 1, 0 get oddKey, evenKey, oddKey.
        for (int i = length - 1; i >= 0; ) {
            buffer[i] = (char) (toDecode.charAt(i) ^ oddKey);
            i--;
            if (i < 0) {
                break;
            }
            buffer[i] = (char) (toDecode.charAt(i) ^ evenKey);
            i--;
        }
        return new String(buffer);
    }
}
