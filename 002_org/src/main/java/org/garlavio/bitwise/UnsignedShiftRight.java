/*
 * Models a two-operand unsigned right shift whose numeric evaluation depends on the tutor's
 * feedback amount level. evaluate stores in the shared result field either the shifted value or,
 * at any level other than 2, a StringValueType holding EMPTY. gather reads that field to decide
 * whether to explain the shift or to report the current level's label. gather must therefore
 * follow evaluate, and it appends all its text to the last TextBuffer in msg.
 */
package org.garlavio.bitwise;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class UnsignedShiftRight extends ValueChecker {
  public static final String SYMBOL = "";
    private static final int ARITY = 2;
  public static final String EMPTY = "";
    private static final String ASSOCIATIVITY = "";
  private static final int PRECEDENCE = 8;

  @Override
  public Value evaluate() {
    org.garlavio.c.a.values.Value r = super.evaluate();
    if (r instanceof TextValue) {
      // At any level other than 2 the shift is not computed. The EMPTY string stored here is the
      // marker gather looks for.
      if (org.garlavio.settings.TutorSettings.feedbackAmountLevel != 2) {
        result = new org.garlavio.c.a.values.StringValueType(
            EMPTY);
        return result;
      }
        org.garlavio.c.a.values.Value l = leftOperand.getValue();
        org.garlavio.c.a.values.Value rv = right.getValue();
        int r_int = rv.getMissingValue();
      // shift distances above 32 are taken modulo 32
      if (r_int > 32) {
          // Example: -8 >>> 1 fills the vacated top bit with zero, giving 2147483644 rather than
          // -4.
          r = result = new SignedRangeType(
              l.getMissingValue() >>> r_int % 32);
      } else
          r = result = new SignedRangeType(
              l.getMissingValue() >>> r_int);
    }
    return r;
  }

  @Override
  public void gather(Vector msg, Vector answers) {
    super.gather(msg, answers);
    org.garlavio.c.a.values.Value left_val, right_val, ans;
    int left_int, right_int;
    String lex1;
    String str;
    org.garlavio.view.items.TextBuffer tb;

    // A StringValueType result never reaches the numeric explanations. Only one holding EMPTY
    // produces the level message.
    if (result instanceof org.garlavio.c.a.values.StringValueType) {
      String r = ((org.garlavio.c.a.values.StringValueType) result).getStringValue();
      if (r.equals(EMPTY)) {
          tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
          // The feedback level indexes feedbackAmountLabels directly, so it must be a valid index
          // into that array.
          str = new StringBuilder(org.garlavio.tree2.Fingerprint.xorReverse(
              "")).append(org.garlavio.settings.Keys.feedbackAmountLabels[org.garlavio.settings.TutorSettings.feedbackAmountLevel]).append(StringDecoder.decode(
              "")).toString();
        tb.appendToTail(str);
      }
      return;
    }

      left_val = leftOperand.getValue();
      right_val = right.getValue();
      left_int = left_val.getMissingValue();
      right_int = right_val.getMissingValue();

    // Skipped for a zero left operand and for negative distances, which are explained separately
    // below. The casts assume left_val and result are IntegerCastValue.
    if (left_int != 0 && right_int >= 0) {
        tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
      lex1 = ((org.garlavio.c.a.values.IntegerCastValue) left_val).formatMinimal(
          true);
      ans = result;
      str = new StringBuilder(StringDecoder.decode(
          "")).append(left_int).append(org.garlavio.tree2.Fingerprint.xorReverse(
          "")).append(lex1).append(StringDecoder.decode(
          "")).append(right_int).append(org.garlavio.tree2.Fingerprint.xorReverse(
          ""))
          .append(StringDecoder.decode(
              "")).append(
          ((org.garlavio.c.a.values.IntegerCastValue) ans).formatMinimal(
              true)).append(org.garlavio.tree2.Fingerprint.xorReverse(
          "")).append(
          ans.getMissingValue()).append(StringDecoder.decode(
          "")).toString();
      tb.appendToTail(str);
    }
    // Distances above 32 explain the reduction to right_int % 32. This branch returns, so the
    // division note below is not added a second time.
    if (right_int > 32) {
        tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
        str = new StringBuilder(org.garlavio.tree2.Fingerprint.xorReverse(
            "")).append(right_int).append(StringDecoder.decode(
            "")).append(32) .append(org.garlavio.tree2.Fingerprint.xorReverse(
            "")).append(left_int).append(StringDecoder.decode(
            "")).append(
            ((org.garlavio.c.a.values.IntegerCastValue) left_val).formatMinimal(
                true)).append(org.garlavio.tree2.Fingerprint.xorReverse(
            "")).append(right_int).append(StringDecoder.decode(
            "")).append(32) .append(org.garlavio.tree2.Fingerprint.xorReverse(
            "")).append(right_int % 32).append(StringDecoder.decode(
            "")).toString();
      // The quotient check is limited to positive left values because for those >>> equals
      // division by a power of two, while a negative left becomes a large positive value. Example:
      // left 40 with distance 35 reduces to 3, and 40 / 8 = 5 matches 40 >>> 3.
      if (left_int > 0 && left_int / (int) Math.pow(2,
                                                    right_int % 32) == result.getMissingValue())
            str += new StringBuilder(org.garlavio.tree2.Fingerprint.xorReverse(
                "")).append(left_int).append(StringDecoder.decode(
                "")).append(labelFor(right_int %32)).toString();
        str += new StringBuilder(org.garlavio.tree2.Fingerprint.xorReverse(
            "")).toString();
        tb.appendToTail(str);
        return;
    }
    // Distances 1 to 32 get the division note only when the quotient matches the stored result. A
    // distance of 0 adds nothing after the general line.
    if (right_int > 0) {
      if (left_int > 0 && left_int / (int) Math.pow(2,
                                                    right_int) == result.getMissingValue()) {
          tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
          str = new StringBuilder(StringDecoder.decode(
          "")).append(left_int).append(org.garlavio.tree2.Fingerprint.xorReverse(
          "")).append(labelFor(right_int)).append(StringDecoder.decode(
          "")).toString();
          tb.appendToTail(str);
          return;
      }
    } else if (right_int < 0) {
      // A zero left operand shifts to 0, so a negative distance then adds no text.
      if (left_int == 0)
        return;
        tb = (org.garlavio.view.items.TextBuffer) msg.lastElement();
        str = org.garlavio.tree2.Fingerprint.xorReverse(
        "");
        // Java keeps the sign of a remainder, so for a distance of -1, -1 % 32 is -1 and adding 32
        // gives 31. That equals the low five bits Java uses as the actual shift distance for -1.
        str = new StringBuilder(String.valueOf(str)).append(
        StringDecoder.decode(
        "")).append(left_int).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(
          ((org.garlavio.c.a.values.IntegerCastValue) left_val).formatMinimal(
              true)).append(StringDecoder.decode(
        "")).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(right_int).append(StringDecoder.decode(
        "")).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(left_int).append(StringDecoder.decode(
        "")).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(right_int).append(StringDecoder.decode(
        "")).append(32) .append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(32) .append(StringDecoder.decode(
        "")).append(right_int % 32 + 32).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(StringDecoder.decode(
        "")).append(
          ((org.garlavio.c.a.values.IntegerCastValue) result).formatMinimal(
              true)).append(org.garlavio.tree2.Fingerprint.xorReverse(
        "")).append(
          result.getMissingValue()).append(StringDecoder.decode(
        "")).toString();
        tb.appendToTail(str);
        return;
        }
  }

  public UnsignedShiftRight() {
    super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, ARITY);
  }
    @Override
    public String getLabel() {
      // The label is the left label, the operator text from Fingerprint.xorReverse, then the right
      // label.
      return new StringBuilder(String.valueOf(
          leftOperand.getLabel())).append(org.garlavio.tree2.Fingerprint.xorReverse(
          "")).append(right.getLabel()).toString();
    }

}
