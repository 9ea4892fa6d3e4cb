/*
 * Compares two numeric sequences of Literal values held in Vectors and builds feedback text about
 * how they relate. stepDelta estimates the change per step from the first three elements, and
 * closes uses it to decide whether the gap between two sequences still shrinks.
 * buildRangeDescription starts from the first element of each sequence and steps both in the
 * directions their last two elements move until they cross. It returns text naming the values
 * around the crossing, or an empty string. buildDifferenceReport checks a parsed template's root
 * node and operands against the last two values of each sequence and returns a Vector holding a
 * message and an empty string, an empty Vector, or the statement's code list when the conjunction
 * is null.
 */
package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.lookup.WrapperNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Every member is static and the class has no fields, so calls share no state and can come in any
 * order.
 */
public class SequenceComparator {

  // Step between successive elements, taken from the first three; 0 when there are fewer than three.
  public static double stepDelta(Vector vector, int index) {
    // Stays 0 for vectors shorter than three, so a caller stepping by it never moves that side.
    double result = 0;
    if (vector.size() >= 3) {
      // Elements must be Literal, or the cast throws ClassCastException. Gaps are taken as
      // absolute values, so direction is lost here and each caller applies its own sign.
      double left = Math.abs(((Literal) vector.elementAt(1)).toDouble() - ((Literal) vector.elementAt(0)).toDouble());
      double right = Math.abs(((Literal) vector.elementAt(2)).toDouble() - ((Literal) vector.elementAt(1)).toDouble());
      // Equal gaps give a fixed step whatever the index: 1,3,5 gives 2. Otherwise the step grows
      // linearly with index: 1,2,4 has gaps 1 and 2, so index 3 yields 3 * 1 = 3.
      if (left == right) result = left;
      else result = index * Math.abs(right - left);
    }
    return result;
  }

  // Whether the gap still closes from the step after index on: each step closes it by the signed steps of the two
  // sides, and that amount changes by the same amount every step, so once it is neither positive nor growing the
  // two never meet.
  private static boolean closes(Vector left, int leftSign, Vector right, int rightSign, int index) {
    // The caller picks the signs: +1 when that side's movement narrows the gap, -1 when it widens
    // it, and 0 when that side is held fixed. For example, a left step of 3 with sign 1 and a
    // right step of 1 with sign -1 gives next = 2 > 0, so the result is true.
    double next = leftSign * stepDelta(left, index + 1) + rightSign * stepDelta(right, index + 1);
    // Even when next is not positive, a larger value one step later still counts as closing. For
    // example, -1 followed by 0 returns true.
    return next > 0 || leftSign * stepDelta(left, index + 2) + rightSign * stepDelta(right, index + 2) > next;
  }

  public static void main(String[] values) {
  }

  public static Vector buildDifferenceReport(Vector left, Vector right, String conjunction, TemplateParser parser, BaseStatement statement) {
    // Capacity two covers the usual result: a message followed by an empty string.
    Vector report = new Vector(2);
    String prefix = LayoutBox.decode("");
    // A null conjunction returns before any vector is read, so left and right are not checked in
    // that case.
    if (conjunction == null) return statement.newCodeList();
    LayoutNode template = parser.getRootNode();
    Literal leftLast = (Literal) left.lastElement();
    double valueLeftLast = leftLast.toDouble();
    Literal leftPrevious = (Literal) left.elementAt(left.size() - 2);
    double valueLeftPrevious = leftPrevious.toDouble();
    if (template instanceof WrapperNode) {
      if (valueLeftLast != 0) {
        // Only language settings 0 and 1 produce a message here. Any other value falls through to
        // the later checks.
        switch (TutorSettings.defaultProgrammingLanguage) {
          case 0:
          case 1:
            report.addElement(prefix + StringDecoder.decode(""));
            report.addElement("");
            return report;
        }
      }
    }
    // A LinkResolver root whose left sequence ends on two equal values is reported without looking
    // at the right side.
    if (template instanceof LinkResolver) {
      if (valueLeftLast == valueLeftPrevious) {
        report.addElement(prefix + LayoutBox.decode(""));
        report.addElement("");
        return report;
      }
    }

    // A parser with no items is reported, again only for language settings 0 and 1.
    if (parser.getAllItems().size() == 0) {
      switch (TutorSettings.defaultProgrammingLanguage) {
        case 0:
        case 1:
          report.addElement(prefix + StringDecoder.decode(""));
          report.addElement("");
          return report;
      }
    }

    if (conjunction.startsWith(LayoutBox.decode(""))) {
      // The message embeds the left sequence's last value as text.
      if (valueLeftLast != 0) {
        report.addElement(prefix + StringDecoder.decode("") + leftLast.toString() + LayoutBox.decode(""));
        report.addElement("");
        return report;
      }
    }

    // The right vector needs at least two elements from this point on.
    Literal rightLast = (Literal) right.lastElement();
    double valueRightLast = rightLast.toDouble();
    Literal rightPrevious = (Literal) right.elementAt(right.size() - 2);
    double valueRightPrevious = rightPrevious.toDouble();
    LayoutNode templateLeft = template.getLeftOperand();
    LayoutNode templateRight = template.getRightOperand();
    boolean swap = false;
    // The sides swap only when the right operand is a LinkResolver and the left one is not.
    // Afterwards the left variables hold the LinkResolver side's values. For example, an
    // OperatorPattern on the left and a LinkResolver on the right sets swap and moves right's last
    // literal into leftLast.
    if (!(templateLeft instanceof LinkResolver)) {
      if ((templateRight instanceof LinkResolver)) {
        Literal bkpLeftLast = leftLast;
        leftLast = rightLast;
        rightLast = bkpLeftLast;

        Literal bkpLeftPrevious = leftPrevious;
        leftPrevious = rightPrevious;
        rightPrevious = bkpLeftPrevious;
        // Recompute the values after swapping the two sides
        valueLeftLast = leftLast.toDouble();
        valueLeftPrevious = leftPrevious.toDouble();
        valueRightLast = rightLast.toDouble();
        valueRightPrevious = rightPrevious.toDouble();
        swap = true;
      }

    }
    String leftCond;
    // Each operand's condition text comes from the label for an OperatorPattern, the operator name
    // for a LinkResolver, and otherwise the first element of that operand's own vector.
    if (templateLeft instanceof OperatorPattern) {
      leftCond = StringDecoder.decode("") + templateLeft.getLabel();
    } else if (templateLeft instanceof LinkResolver) {
      leftCond = LayoutBox.decode("") + ((LinkResolver) templateLeft).getOperator().getName();
    } else {
      leftCond = StringDecoder.decode("") + left.elementAt(0);
    }
    String rightCond;
    if (templateRight instanceof OperatorPattern) {
      rightCond = LayoutBox.decode("") + templateRight.getLabel();
    } else if (templateRight instanceof LinkResolver) {
      rightCond = StringDecoder.decode("") + ((LinkResolver) templateRight).getOperator().getName();
    } else {
      rightCond = LayoutBox.decode("") + right.elementAt(0);
    }
    // Swapping the conditions keeps them paired with the swapped values, so leftCond names the
    // LinkResolver side whenever exactly one operand is a LinkResolver.
    if (swap) {
      String switchCond = leftCond;
      leftCond = rightCond;
      rightCond = switchCond;
    }
    if (template.getName().equals("")) {
      if (valueLeftLast != 0) {
        switch (TutorSettings.defaultProgrammingLanguage) {
          case 0:
          case 1:
            report.addElement(prefix + StringDecoder.decode("") + leftCond + LayoutBox.decode("") + leftLast.getText() + StringDecoder.decode(""));
            report.addElement("");
            return report;
        }
      }
    }
    String rootName = parser.getRootNode().getName();
    // If the right side's last two values are equal, the left side is inspected. If they differ,
    // control drops to the final message naming rightCond.
    if (valueRightPrevious == valueRightLast) {
      // Both sides are steady at the end, so the message names only leftCond.
      if (valueLeftPrevious == valueLeftLast) {
        report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode(""));
        report.addElement("");
        return report;
      } else {
        if (rootName.startsWith("")) {
          // The direction test flips under swap because the values were exchanged. Unswapped, a
          // falling left value is reported; swapped, a rising one is.
          if (swap) {
            if (valueLeftLast > valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          } else {
            if (valueLeftLast < valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          }
        } else if (rootName.startsWith("")) {
          // This is the mirror of the previous branch: unswapped a rising value is reported,
          // swapped a falling one.
          if (swap) {
            if (valueLeftLast < valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          } else {
            if (valueLeftLast > valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          }
        } else if (rootName.equals("")) {
          // Reports when the left value is below the right one and falling, or above it and
          // rising, meaning it is moving away from the right value.
          if (valueLeftLast < valueRightLast) {
            if (valueLeftLast < valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          } else if (valueLeftLast > valueRightLast) {
            if (valueLeftLast > valueLeftPrevious) {
              report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
              report.addElement("");
              return report;
            }
          }
          // Reached when left and right end equal, or when the left value is not moving away. The
          // message has the same form as the two above.
          report.addElement(prefix + LayoutBox.decode("") + leftCond + StringDecoder.decode("") + rightLast.toString());
          report.addElement("");
          return report;
        }

        // When no root-name branch matches or a direction test fails, the returned Vector is
        // empty, so callers must allow for size 0.
        return report;
      }
    }
    // The right side still changes at its end, so the message names rightCond.
    report.addElement(prefix + LayoutBox.decode("") + rightCond + StringDecoder.decode(""));
    report.addElement("");
    return report;
  }

  /**
   * Both vectors need at least two Literal elements. The result is empty when the first elements
   * are equal, when the sequences stop closing, or when they meet exactly instead of crossing.
   */
  public static String buildRangeDescription(Vector leftOperand, Vector rightOperand, String conjunction, String relopText) {
    String empty = "";
    Literal lastLHSValue = (Literal) leftOperand.lastElement();
    double lastLHSNumber = lastLHSValue.toDouble();
    Literal lastRHSValue = (Literal) rightOperand.lastElement();
    double lastRHSNumber = lastRHSValue.toDouble();
    Literal PreviousLHSValue = (Literal) leftOperand.elementAt(leftOperand.size() - 2);
    double PreviousLHSNumber = PreviousLHSValue.toDouble();

    Literal previousRHSValue = (Literal) rightOperand.elementAt(rightOperand.size() - 2);
    double previousRHSNumber = previousRHSValue.toDouble();

    Literal firstLHSValue = (Literal) leftOperand.elementAt(0);
    Literal firstRHSValue = (Literal) rightOperand.elementAt(0);
    double firstLHSNumber = firstLHSValue.toDouble();
    double firstRHSNumber = firstRHSValue.toDouble();
    double leftDelta = Math.abs(lastLHSNumber - PreviousLHSNumber);
    double rightDelta = Math.abs(lastRHSNumber - previousRHSNumber);
    // Counts the steps taken. It is passed to stepDelta so that non-arithmetic sequences take
    // growing steps.
    int factorIndex = 0;
    // The left sequence starts below, and its last two elements choose which way each side is
    // stepped.
    if (firstLHSNumber < firstRHSNumber) {
      if (lastLHSNumber > PreviousLHSNumber) {
        if (lastRHSNumber > previousRHSNumber) {
          // Example: left 1,4,7 (step 3) and right 10,11,12 (step 1). The pairs go (4,11), (7,12),
          // (10,13), (13,14), (16,15), and the loop ends with 16 above 15.
          while (firstLHSNumber < firstRHSNumber) {
            // Checking before each step turns a widening gap into an empty result instead of an
            // endless loop.
            if (!closes(leftOperand, 1, rightOperand, -1, factorIndex)) return empty;
            firstLHSNumber += stepDelta(leftOperand, ++factorIndex);
            firstRHSNumber += stepDelta(rightOperand, factorIndex);
          }
          // Meeting exactly on one value is not reported; only a strict crossing is.
          if (firstLHSNumber == firstRHSNumber) return empty;
          // Taking the last step back off gives the values just before the cross, for example 13
          // and 14 in the trace above, next to the values just after it.
          return LayoutBox.decode("") + conjunction + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("")
                  + (firstLHSNumber - stepDelta(leftOperand, factorIndex)) + StringDecoder.decode("") + LayoutBox.decode("") + (firstRHSNumber - stepDelta(rightOperand, factorIndex)) + StringDecoder.decode("") +
                  firstLHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("");
        } else if (lastRHSNumber < previousRHSNumber) {
          // The right side falls while the left rises, so both movements close the gap and both
          // signs are 1.
          while (firstLHSNumber < firstRHSNumber) {
            if (!closes(leftOperand, 1, rightOperand, 1, factorIndex)) return empty;
            firstLHSNumber += stepDelta(leftOperand, ++factorIndex);
            firstRHSNumber -= stepDelta(rightOperand, factorIndex);
          }
          if (firstLHSNumber == firstRHSNumber) return empty;
          // The right side was stepped down, so its value before the cross adds the step back.
          return StringDecoder.decode("") + conjunction + LayoutBox.decode("") + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") +
                  (firstLHSNumber - stepDelta(leftOperand, factorIndex)) + LayoutBox.decode("") + StringDecoder.decode("") + (firstRHSNumber + stepDelta(rightOperand, factorIndex)) + LayoutBox.decode("") + StringDecoder.decode("") +
                  firstLHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("") + StringDecoder.decode("");
        } else {
          // The right sequence ends on two equal values, so it stays at its first value and only
          // the left side moves (sign 0).
          while (firstLHSNumber < firstRHSNumber) {
            if (!closes(leftOperand, 1, rightOperand, 0, factorIndex)) return empty;
            firstLHSNumber += stepDelta(leftOperand, ++factorIndex);
          }
          if (firstLHSNumber == firstRHSNumber) return empty;
          return LayoutBox.decode("") + conjunction + StringDecoder.decode("") + LayoutBox.decode("") + relopText + StringDecoder.decode("") + LayoutBox.decode("") +
                  (firstLHSNumber - stepDelta(leftOperand, factorIndex)) + StringDecoder.decode("") + firstLHSNumber + LayoutBox.decode("");
        }
      } else if (lastLHSNumber < PreviousLHSNumber) {
        // The left sequence falls while starting below. Both sides step down, and the signs are -1
        // for left and 1 for right.
        while (firstLHSNumber < firstRHSNumber) {
          if (!closes(leftOperand, -1, rightOperand, 1, factorIndex)) return empty;
          firstLHSNumber -= stepDelta(leftOperand, ++factorIndex);
          firstRHSNumber -= stepDelta(rightOperand, factorIndex);
        }
        if (firstLHSNumber == firstRHSNumber) return empty;
        return StringDecoder.decode("") + conjunction + LayoutBox.decode("") + relopText + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") +
                (firstLHSNumber + stepDelta(leftOperand, factorIndex)) + LayoutBox.decode("") + StringDecoder.decode("") + (firstRHSNumber + stepDelta(rightOperand, factorIndex)) + LayoutBox.decode("") +
                firstLHSNumber + StringDecoder.decode("") + LayoutBox.decode("") + firstRHSNumber + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("");
      }
      // Reached when the left sequence's last two values are equal: the left side stays fixed and
      // the right side steps down toward it.
      while (firstLHSNumber < firstRHSNumber) {
        if (!closes(leftOperand, 0, rightOperand, 1, factorIndex)) return empty;
        firstRHSNumber -= stepDelta(rightOperand, ++factorIndex);
      }
      if (firstLHSNumber == firstRHSNumber) return empty;
      // Here relopText comes before the conjunction, the reverse of the other branches.
      return LayoutBox.decode("") + relopText + StringDecoder.decode("") + LayoutBox.decode("") + conjunction + StringDecoder.decode("") + LayoutBox.decode("") +
              (firstRHSNumber + stepDelta(rightOperand, factorIndex)) + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("");
    } else if (firstLHSNumber > firstRHSNumber) {
      if (lastLHSNumber < PreviousLHSNumber) {
        if (lastRHSNumber > previousRHSNumber) {
          while (firstLHSNumber > firstRHSNumber) {
            // The left side falls and the right side rises, so both narrow the gap.
            if (!closes(leftOperand, 1, rightOperand, 1, factorIndex)) return empty;
            firstLHSNumber -= stepDelta(leftOperand, ++factorIndex);
            firstRHSNumber += stepDelta(rightOperand, factorIndex);
          }
          if (firstLHSNumber == firstRHSNumber) return empty;
          return StringDecoder.decode("") + conjunction + LayoutBox.decode("") + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") +
                  (firstLHSNumber + stepDelta(leftOperand, factorIndex)) + LayoutBox.decode("") + StringDecoder.decode("") + (firstRHSNumber - stepDelta(rightOperand, factorIndex)) + LayoutBox.decode("") + StringDecoder.decode("") +
                  firstLHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("") + StringDecoder.decode("");
        } else if (lastRHSNumber < previousRHSNumber) {
          // Both sides fall, so the left side closes the gap and the right side widens it.
          while (firstLHSNumber > firstRHSNumber) {
            if (!closes(leftOperand, 1, rightOperand, -1, factorIndex)) return empty;
            firstLHSNumber -= stepDelta(leftOperand, ++factorIndex);
            firstRHSNumber -= stepDelta(rightOperand, factorIndex);
          }
          if (firstLHSNumber == firstRHSNumber) return empty;
          return LayoutBox.decode("") + conjunction + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") +
                  (firstLHSNumber + stepDelta(leftOperand, factorIndex)) + StringDecoder.decode("") + LayoutBox.decode("") + (firstRHSNumber + stepDelta(rightOperand, factorIndex)) + StringDecoder.decode("") +
                  firstLHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("");
        } else {
          // The right side is steady and stays at its first value while the left side steps down.
          while (firstLHSNumber > firstRHSNumber) {
            if (!closes(leftOperand, 1, rightOperand, 0, factorIndex)) return empty;
            firstLHSNumber -= stepDelta(leftOperand, ++factorIndex);
          }
          if (firstLHSNumber == firstRHSNumber) return empty;
          return StringDecoder.decode("") + conjunction + LayoutBox.decode("") + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") +
                  (firstLHSNumber + stepDelta(leftOperand, factorIndex)) + LayoutBox.decode("") + firstLHSNumber + StringDecoder.decode("");
        }
      } else if (lastLHSNumber > PreviousLHSNumber) {
        // The left side rises while starting above. Both sides step up, with signs -1 for left and
        // 1 for right.
        while (firstLHSNumber > firstRHSNumber) {
          if (!closes(leftOperand, -1, rightOperand, 1, factorIndex)) return empty;
          firstLHSNumber += stepDelta(leftOperand, ++factorIndex);
          firstRHSNumber += stepDelta(rightOperand, factorIndex);
        }
        if (firstLHSNumber == firstRHSNumber) return empty;
        return LayoutBox.decode("") + conjunction + StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("") +
                (firstLHSNumber - stepDelta(leftOperand, factorIndex)) + StringDecoder.decode("") + LayoutBox.decode("") + (firstRHSNumber - stepDelta(rightOperand, factorIndex)) + StringDecoder.decode("") +
                firstLHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + firstRHSNumber + LayoutBox.decode("") + StringDecoder.decode("") + LayoutBox.decode("");
      }
      // The left side is steady, so only the right side steps up toward it.
      while (firstLHSNumber > firstRHSNumber) {
        if (!closes(leftOperand, 0, rightOperand, 1, factorIndex)) return empty;
        firstRHSNumber += stepDelta(rightOperand, ++factorIndex);
      }
      if (firstLHSNumber == firstRHSNumber) return empty;
      return StringDecoder.decode("") + relopText + LayoutBox.decode("") + StringDecoder.decode("") + conjunction + LayoutBox.decode("") + StringDecoder.decode("") +
              (firstRHSNumber - stepDelta(rightOperand, factorIndex)) + LayoutBox.decode("") + firstRHSNumber + StringDecoder.decode("");
    }
    // Equal first elements need no stepping and give the empty result.
    return empty;
  }

  // Decodes a string by XOR-ing its characters from the end with two alternating keys.
  public static String reverseXorText(String encoded) {
    int keyA = 5 << 4 ^ (3 << 2 ^ 1);
    int keyB = (3 ^ 5) << 3 ^ 4;
    int keyC = 5 ^ 5 << 3;
    int length = encoded.length();
    char[] buffer = new char[length];

    // The walk runs from the last character to the first. A flag of 1 means the current character
    // takes keyB, and the character before it then takes keyC.
    int index = length;
    int flag = 1;
    char c;
    while (index > 0) {
      c = encoded.charAt(index - 1);
      if (flag == 1) {
        buffer[index - 1] = (char) (c ^ keyB);
        flag = 0;
        index--;
        // For odd lengths this stops once the keyB character was the first one. For length 3,
        // positions 3, 2 and 1 take keyB, keyC and keyB.
        if (index <= 0) break;
        c = encoded.charAt(index - 1);
      }
      buffer[index - 1] = (char) (c ^ keyC);
      flag = 1;
      index--;
    }
    // The output has the same length as the input, with each position transformed in place.
    return new String(buffer);
  }
}
