/*
 * Models a two-operand bitwise OR. The operand integers are combined only when the inherited
 * evaluate returns a TextValue, and the outcome is stored in the shared result field. gather reads
 * that field afterwards, and insertSpacing rewrites this operator's displayed text depending on
 * the element just before it.
 */
package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class BitwiseOr extends ValueChecker {
  /**
   * EMPTY is passed in the associativity position of the base constructor.
   */
  private static final String EMPTY = "";
  private static final int ARITY = 2;
  private static final int PRECEDENCE = 13;
  public static final String SYMBOL = "";


    @Override
    public void gather(Vector msg, Vector answers) {
      super.gather(msg, answers);

      // Text is appended only for a numeric result. The cast below assumes the last element of msg
      // is a TextBuffer.
      if (result instanceof StringValueType) {
        ;
      } else {
        org.garlavio.view.items.TextBuffer tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
        String str = org.garlavio.quiz.sequence.Node.decodeString(
            "");
        tb.appendToTail(str);
      }
    }

  @Override
  public String getLabel() {
      // The same SYMBOL is passed through two different helpers, FlaggedText.unscramble before the
      // left label and Node.decodeString between the operands.
      return new StringBuilder(org.garlavio.cache.FlaggedText.unscramble(
          SYMBOL)).append(leftOperand.getLabel()).append(
          org.garlavio.quiz.sequence.Node.decodeString(SYMBOL)).append(
          right.getLabel()).toString();
  }

  public BitwiseOr() {
    super(SYMBOL, PRECEDENCE, EMPTY, ARITY);
  }

  @Override
  public void insertSpacing(Vector msgs, int index) {
    super.insertSpacing(msgs, index);
      org.garlavio.naming.Operator el = (org.garlavio.naming.Operator) msgs.elementAt(
          index);
    // The index check prevents reading before the first element. Only an Operator neighbour whose
    // text equals SYMBOL triggers the rewrite.
    if (index >=1) {
        org.garlavio.naming.Finding prev = (org.garlavio.naming.Finding) msgs.elementAt(
            index - 1);
      if (prev instanceof org.garlavio.naming.Operator) {
        if (prev.getText().equals(SYMBOL))
            el.setText(org.garlavio.cache.FlaggedText.unscramble(
                SYMBOL));
      }
    }
  }

  @Override
  public boolean isCommutative() { return true; }

  @Override
  public Value evaluate() {
    Value r = super.evaluate();
    if (r instanceof TextValue) {
      Value l = leftOperand.getValue();
      Value rv = right.getValue();
      // Example: 5 (0101) | 3 (0011) gives 7 (0111).
      r = result = new SignedRangeType(
              l.getMissingValue() | rv.getMissingValue());
    }
    return r;
  }
}
