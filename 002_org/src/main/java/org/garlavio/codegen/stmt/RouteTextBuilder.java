/*
 * Turns the histories of two changing values into feedback sentences about an expression.
 * describeTurn walks the expression's root node and its two operands, picks one message case, and
 * returns it as a Vector of lines. describeAlignment steps two value sequences forward to find
 * where they cross, using spacingOf for the step size and closes to stop early. The message
 * fragments come from TableSet.unscramble and Topic.xorDecode, and some of the cases depend on the
 * static TutorSettings.feedbackAmountLevel.
 */
package org.garlavio.codegen.stmt;

import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.LineSection;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.grammar.TableSet;
import org.garlavio.bkt.Topic;

public class RouteTextBuilder {
	/**
	 * Returns the feedback lines for one step of an expression. values1 and values2 are the value
	 * histories of the left and right operands. values1 must hold at least two entries, and
	 * values2 must too once the code gets past the early returns. Each message case adds the
	 * sentence and then an empty line, then returns at once.
	 */
	public static Vector describeTurn(Vector values1, Vector values2,
			String baseExpressionText, Expression e,
			AbstractStatement loop) {

		Vector lines = new Vector(2);
		// Every sentence built below starts with this prefix.
		String prefix = TableSet
				.unscramble("");

		if (baseExpressionText == null)
			return loop.createBuffer(); // no expression text: use the statement's default lines
		
		ExpressionNode e_root = e.getRoot();

		// The newest value and the one before it are compared throughout, so a history of fewer
		// than two entries throws here.
		Value value1 = (Value) values1.lastElement();
		double valueD1 = value1.getNumericValue();
		Value secondToLastValue1 = (Value) values1.elementAt(values1.size() - 2);
		double secondToLastValueD1 = secondToLastValue1.getNumericValue();
		
		// A LineSection root whose newest value is nonzero gets one fixed message, but only at
		// feedback levels 0 and 1. Higher levels fall through to the cases below.
		if(e_root instanceof LineSection &&
				valueD1 != 0) {
			switch (TutorSettings.feedbackAmountLevel) {
			case 0:
			case 1:
				lines.addElement(prefix
						+ Topic.xorDecode(""));
				lines.addElement("");
				return lines;
			default:
				break;
			}
		}

		// A resolver root whose value did not change between the last two steps returns at this
		// point at every feedback level.
		if((e_root instanceof BaseResolver) &&
				valueD1 == secondToLastValueD1) {
			lines.addElement(prefix
					+ TableSet.unscramble(""));
			lines.addElement("");
			return lines;
		}

		// An expression with no children has no operands to describe, so levels 0 and 1 stop here.
		if(e.getAllChildren().size() == 0){
			switch (TutorSettings.feedbackAmountLevel) {
			case 0:
			case 1:
				lines.addElement(prefix
						+ Topic.xorDecode(""));
				lines.addElement("");
				return lines;
			default:
				break;
			}
		}
		
		if (baseExpressionText.startsWith(
			 TableSet.unscramble(""))
			 && valueD1 != 0) {
			lines.addElement(prefix + Topic.xorDecode("") + value1.toString()
					+ TableSet.unscramble(""));
			lines.addElement("");
			return lines;
		}

		// The right operand's history is read only now, so the earlier cases work even when
		// values2 is short.
		Value value2 = (Value) values2.lastElement();
		double valueD2 = value2.getNumericValue();
		Value secondToLastValue2 = (Value) values2.elementAt(values2.size() - 2);
		double secondToLastValueD2 = secondToLastValue2.getNumericValue();
		
		ExpressionNode left = e_root.getLeftOperand();
		ExpressionNode right = e_root.getRight();
		boolean swappedValue = false;
		// When only the right operand is a resolver, the two sides are swapped so that value1 and
		// its previous value always belong to the resolver side. swappedValue records this so the
		// direction checks below can be mirrored.
		if(!( left instanceof BaseResolver) && (right 
				instanceof BaseResolver) ) {
			swappedValue = true;

			Value temp = value1;
			value1 = value2;
			value2 = temp;

			Value tempValue = secondToLastValue2;
			secondToLastValue2 = secondToLastValue1;
			secondToLastValue1 = tempValue;

			valueD1 = value1.getNumericValue();
			secondToLastValueD1 = secondToLastValue1.getNumericValue();

			valueD2 = value2.getNumericValue();
			secondToLastValueD2 = secondToLastValue2.getNumericValue();
		}

		String leftDescription = "";

		// Each side is described by its type: a checker by its label, a resolver by its rule's
		// name, and anything else by the first entry of its history.
		if (left instanceof BaseChecker) {
			leftDescription = Topic.xorDecode("")
					+ left.getLabel();
		} else if (left instanceof BaseResolver) {
			leftDescription = TableSet.unscramble(
					"")
					+ ((BaseResolver) left)
							.getRule().getName();
		} else
			leftDescription = Topic.xorDecode(
					"")
					+ values1.elementAt(0);

		String rightDescription = "";

		if (right instanceof BaseChecker) {
			rightDescription = TableSet.unscramble(
					"")
					+ right.getLabel();
		} else if (right instanceof BaseResolver) {
			rightDescription = Topic.xorDecode("")
					+ ((BaseResolver) right)
							.getRule().getName();
		} else
			rightDescription = TableSet.unscramble(
					"")
					+ values2.elementAt(0);

		// This swaps the descriptions back in step with the values, so leftDescription keeps
		// naming the side that value1 now holds.
		if (swappedValue) {
			String temp = leftDescription;
			leftDescription = rightDescription;
			rightDescription = temp;
		}

		// This case is decided only by the root's text and a nonzero newest value, and again only
		// at feedback levels 0 and 1.
		if (e_root.getTextValue().equals("")
				&& valueD1 != 0) {
			switch (TutorSettings.feedbackAmountLevel) {
			case 0:
			case 1:
				lines.addElement(prefix
						+ Topic.xorDecode(
								"") + leftDescription
						+ TableSet.unscramble("")
						+ value1.getText()
						+ Topic.xorDecode(""));
				lines.addElement("");
				return lines;
			default:
				break;
			}
		}

		String index = e.getRoot().getTextValue();

		// The second side held still across the last step. The rest of the method explains the
		// turn through how the first side moved.
		if (secondToLastValueD2 == valueD2) {
			// Neither side moved, so the first side's description is reported as unchanged.
			if (secondToLastValueD1 == valueD1) {
				lines.addElement(prefix
						+ TableSet.unscramble(
								"")
						+ leftDescription
						+ Topic.xorDecode(""));
				lines.addElement("");
				return lines;
			} else if (index.startsWith("")) {
				if (swappedValue){
					if (valueD1 > secondToLastValueD1) {
						lines.addElement(prefix
								+ TableSet.unscramble(
										"")
								+ leftDescription
								+ Topic.xorDecode(
										"")
								+ value2.toString());
						lines.addElement("");
						return lines;
					}
				}else{
					if (valueD1 < secondToLastValueD1) {
						lines.addElement(prefix
								+ TableSet.unscramble(
										"")
								+ leftDescription
								+ Topic.xorDecode(
										"")
								+ value2.toString());
						lines.addElement("");
						return lines;
					}
				}
			} else if (index.startsWith(
					"")) {
				if (swappedValue){
					if (valueD1 < secondToLastValueD1) {
						lines.addElement(prefix
								+ TableSet.unscramble(
										"")
								+ leftDescription
								+ Topic.xorDecode(
										"")
								+ value2.toString());
						lines.addElement("");
						return lines;
					}
				}else{
					if (valueD1 > secondToLastValueD1) {
						lines.addElement(prefix
								+ TableSet.unscramble(
										"")
								+ leftDescription
								+ Topic.xorDecode(
										"")
								+ value2.toString());
						lines.addElement("");
						return lines;
					}
				}
			} else if (index.equals("")) {

				// Three outcomes, for the equality operator: the first value dropped below the
				// second and also fell, it rose above the second and also rose, or anything else,
				// including ties. Each outcome ends with the second side's newest value.
				if (valueD1 < valueD2 && valueD1 < secondToLastValueD1) {
					lines.addElement(prefix
							+ TableSet.unscramble(
									"")
							+ leftDescription
							+ Topic.xorDecode(
									"")
							+ value2.toString());
					lines.addElement("");
					return lines;
				} else if (valueD1 > valueD2 && valueD1 > secondToLastValueD1) {
					lines.addElement(prefix
							+ TableSet.unscramble(
									"")
							+ leftDescription
							+ Topic.xorDecode(
									"")
							+ value2.toString());
					lines.addElement("");
					return lines;
				} else {
					lines.addElement(prefix
							+ TableSet.unscramble(
									"")
							+ leftDescription
							+ Topic.xorDecode(
									"")
							+ value2.toString());
					lines.addElement("");
					return lines;
				}

			}

		} else {
			// The second side changed, so the message names rightDescription instead.
			lines.addElement(prefix
					+ TableSet.unscramble(
							"")
					+ rightDescription
					+ Topic.xorDecode(""));
			lines.addElement("");
			return lines;
		}
		// Reached only when the second side was unchanged, the first side moved, and no operator
		// branch matched. The caller then gets an empty Vector.
		return lines;
	}

	public static void main(String[] args) {

	}

	/**
	 * Returns how far a sequence moves per step, judged from its first three values, with 0 for
	 * fewer than three. When the first two gaps are equal, the spacing is that gap, so 2,5,8 gives
	 * 3 for any offset. Otherwise the growth between the gaps is scaled by offset, so 1,2,4 gives
	 * gaps 1 and 2 and returns 1*offset.
	 */
	public static double spacingOf(Vector values, int offset) {
		if (values.size() < 3)
			return 0;
		double firstdiff = Math
				.abs(((Value) values.elementAt(1)).getNumericValue()
						- ((Value) values.elementAt(0)).getNumericValue());
		double seconddiff = Math
				.abs(((Value) values.elementAt(2)).getNumericValue()
						- ((Value) values.elementAt(1)).getNumericValue());

		if (firstdiff == seconddiff)
			return firstdiff;

		// otherwise they are different

		return Math.abs(seconddiff - firstdiff) * offset;
	}

	// Whether the gap still closes from the step after multiplier on: each step closes it by the signed spacings
	// of the two, and that amount changes by the same amount every step, so once it is neither positive nor
	// growing the two never meet.
	private static boolean closes(Vector values1, int sign1, Vector values2, int sign2, int multiplier) {
		// The two signs choose whether each sequence's spacing widens or narrows the gap. A sign
		// of 0 leaves that sequence out.
		double next = sign1 * spacingOf(values1, multiplier + 1) + sign2 * spacingOf(values2, multiplier + 1);
		// When the next step does not narrow the gap, the method still reports true if the step
		// after it narrows it by more.
		return next > 0
				|| sign1 * spacingOf(values1, multiplier + 2) + sign2 * spacingOf(values2, multiplier + 2) > next;
	}

	/* An XOR based method for unmasking strings */
	public static String unmaskString(String literal) {

		int swap = 3;
		int i = 5;
		int mask = (swap ^ i);
		mask = mask << 3;
		mask= mask ^ 4;
		
		// In Java, ^ is XOR and not a power, so this is 2 XOR 5, which is 7. After the shift and
		// the XOR it becomes 60.
		int maskcomp = (2^5);
		maskcomp = maskcomp << 3;
		maskcomp = maskcomp ^ 4;//part of the masking key
		
		int len = literal.length();
		char[] res = new char[len];

		// key for the last character and every second one before it
		int lastMask = 1 << 3;
		
		// The loop fills res from its end toward its start, two characters per pass. The character
		// at endIdx uses lastMask, and the one just before it uses maskcomp.
		int endIdx = res.length-1;		
		for(int _idx = endIdx; _idx >= 0; _idx = endIdx){
			res[endIdx--] = (char) (literal.charAt(_idx) ^ lastMask);
			// With an odd length, the first character is reached by the lastMask half of a pass,
			// so the loop stops here before it can index -1.
			if(endIdx < 0){
				break;
			}
			res[endIdx] = (char) (literal.charAt(endIdx) ^ maskcomp);
			endIdx--;
		}		
		return new String(res);
	}
	
	/**
	 * Returns a sentence about where two sequences cross. The first values are treated as
	 * positions, and each is moved by its own spacing in the direction its last step went, until
	 * their order flips. An empty result means the first values are equal, the positions land
	 * exactly on each other, or closes says they never meet.
	 */
	public static String describeAlignment(Vector values1, Vector values2,
			String label1, String label2) {

		String text = "";

		// Both histories need at least two values here, and spacingOf needs three before it
		// returns a nonzero step.
		double value1 = ((Value) values1.lastElement()).getNumericValue();
		double value2 = ((Value) values2.lastElement()).getNumericValue();
		double secondToLastValue1 = ((Value) values1
				.elementAt(values1.size() - 2)).getNumericValue();
		double secondToLastValue2 = ((Value) values2
				.elementAt(values2.size() - 2)).getNumericValue();
		double firstValue1 = ((Value) values1.elementAt(0)).getNumericValue();
		double firstValue2 = ((Value) values2.elementAt(0)).getNumericValue();

		Math.abs(value1 - secondToLastValue1);
		Math.abs(value2 - secondToLastValue2);

		// This counts the steps taken. It is passed to spacingOf as the offset, so sequences whose
		// gaps grow move further with each step.
		int multiplier = 0;

		// The outer branch fixes which sequence starts lower. The inner branches pick the loop by
		// each sequence's last direction: up, down or unchanged.
		if (firstValue1 < firstValue2) {
			if (value1 > secondToLastValue1) {
				if (value2 > secondToLastValue2) {
					// up up
					while (firstValue1 < firstValue2) {
						// Example: values1 0,3,6 has spacing 3 and values2 5,6,7 has spacing 1.
						// The positions go 0/5, then 3/6, then 6/7, then 9/8, and the loop exits
						// after three steps.
						if (!closes(values1, 1, values2, -1, multiplier))
							return text;
						multiplier++;
						firstValue1 += spacingOf(values1, multiplier);
						firstValue2 += spacingOf(values2, multiplier);
					}

					// Landing exactly on each other counts as no crossing and yields an empty
					// string.
					if (firstValue1 == firstValue2)
						return text;
					else {
						// Subtracting the last spacing gives the positions before the crossing
						// step. In the example above these are 6 and 7, and the positions after it
						// are 9 and 8.
						text = 
						TableSet.unscramble("")
						+ label1
						+ Topic.xorDecode("")
						+ label2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ (firstValue1 - spacingOf(values1, multiplier))
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ (firstValue2 - spacingOf(values2, multiplier))
						+ Topic.xorDecode("")
						+ firstValue1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("");
						return text;
					}

				} else if (value2 < secondToLastValue2) {
					// up down
					while (firstValue1 < firstValue2) {
						if (!closes(values1, 1, values2, 1, multiplier))
							return text;
						multiplier++;
						firstValue1 += spacingOf(values1, multiplier);
						firstValue2 -= spacingOf(values2, multiplier);
					}

					if (firstValue1 == firstValue2)
						return text;
					else {
						text = 
						Topic.xorDecode("")
						+ label1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ label2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ (firstValue1 - spacingOf(values1, multiplier))
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ (firstValue2 + spacingOf(values2, multiplier))
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("");
						return text;
					}
				} else {
					// up same
					while (firstValue1 < firstValue2) {
						if (!closes(values1, 1, values2, 0, multiplier))
							return text;
						multiplier++;
						firstValue1 += spacingOf(values1, multiplier);
					}

					if (firstValue1 == firstValue2)
						return text;
					else {
						text = 
						TableSet.unscramble("")
						+ label1
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ label2
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ (firstValue1 - spacingOf(values1, multiplier))
						+ Topic.xorDecode("")
						+ firstValue1
						+ TableSet.unscramble("");
						return text;
					}
				}

			} else if (value1 < secondToLastValue1) {
				// down
				while (firstValue1 < firstValue2) {
					// Here the first sequence falls, so its positions are lowered each step, and
					// the values before the step are found by adding the spacing back.
					if (!closes(values1, -1, values2, 1, multiplier))
						return text;
					multiplier++;
					firstValue1 -= spacingOf(values1, multiplier);
					firstValue2 -= spacingOf(values2, multiplier);
				}

				if (firstValue1 == firstValue2)
					return text;
				else {
					text = 
					Topic.xorDecode("")
					+ label1
					+ TableSet.unscramble("")
					+ label2
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ (firstValue1 + spacingOf(values1, multiplier))
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ (firstValue2 + spacingOf(values2, multiplier))
					+ TableSet.unscramble("")
					+ firstValue1
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ firstValue2
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ Topic.xorDecode("");
					return text;
				}
			} else {
				// same
				while (firstValue1 < firstValue2) {
					// The first sequence is flat here, so only the second one moves, and its
					// spacing alone decides whether the gap closes.
					if (!closes(values1, 0, values2, 1, multiplier))
						return text;
					multiplier++;
					firstValue2 -= spacingOf(values2, multiplier);
				}

				if (firstValue1 == firstValue2)
					return text;
				else {
					text = 
					TableSet.unscramble("")
					+ label2
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ label1
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ (firstValue2 + spacingOf(values2, multiplier))
					+ Topic.xorDecode("")
					+ firstValue2
					+ TableSet.unscramble("");
					return text;
				}
			}

		} else if (firstValue1 > firstValue2) {

			// This is the mirror case, where the first sequence starts higher. The loops run while
			// it stays above the second, and each message restores the positions from before the
			// last step in the same way.
			if (value1 < secondToLastValue1) {
				if (value2 > secondToLastValue2) {
					// down up
					while (firstValue1 > firstValue2) {
						if (!closes(values1, 1, values2, 1, multiplier))
							return text;
						multiplier++;
						firstValue1 -= spacingOf(values1, multiplier);
						firstValue2 += spacingOf(values2, multiplier);
					}

					if (firstValue1 == firstValue2)
						return text;
					else {
						text = 
						Topic.xorDecode("")
						+ label1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ label2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ (firstValue1 + spacingOf(values1, multiplier))
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ (firstValue2 - spacingOf(values2, multiplier))
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("");
						return text;
					}

				} else if (value2 < secondToLastValue2) {
					// down down
					while (firstValue1 > firstValue2) {
						if (!closes(values1, 1, values2, -1, multiplier))
							return text;
						multiplier++;
						firstValue1 -= spacingOf(values1, multiplier);
						firstValue2 -= spacingOf(values2, multiplier);
					}

					if (firstValue1 == firstValue2)
						return text;
					else {
						text = 
						TableSet.unscramble("")
						+ label1
						+ Topic.xorDecode("")
						+ label2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ (firstValue1 + spacingOf(values1, multiplier))
						+ Topic.xorDecode("")
						+ TableSet.unscramble("")
						+ (firstValue2 + spacingOf(values2, multiplier))
						+ Topic.xorDecode("")
						+ firstValue1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ firstValue2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ TableSet.unscramble("");
						return text;
					}
				} else {
					// down same
					while (firstValue1 > firstValue2) {
						if (!closes(values1, 1, values2, 0, multiplier))
							return text;
						multiplier++;
						firstValue1 -= spacingOf(values1, multiplier);
					}

					if (firstValue1 == firstValue2)
						return text;
					else {
						text = 
						Topic.xorDecode("")
						+ label1
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ label2
						+ TableSet.unscramble("")
						+ Topic.xorDecode("")
						+ (firstValue1 + spacingOf(values1, multiplier))
						+ TableSet.unscramble("")
						+ firstValue1
						+ Topic.xorDecode("");
						return text;
					}

				}

			} else if (value1 > secondToLastValue1) {
				// up
				while (firstValue1 > firstValue2) {
					if (!closes(values1, -1, values2, 1, multiplier))
						return text;
					multiplier++;
					firstValue1 += spacingOf(values1, multiplier);
					firstValue2 += spacingOf(values2, multiplier);
				}

				if (firstValue1 == firstValue2)
					return text;
				else {
					text = 
					TableSet.unscramble("")
					+ label1
					+ Topic.xorDecode("")
					+ label2
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ (firstValue1 - spacingOf(values1, multiplier))
					+ Topic.xorDecode("")
					+ TableSet.unscramble("")
					+ (firstValue2 - spacingOf(values2, multiplier))
					+ Topic.xorDecode("")
					+ firstValue1
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ firstValue2
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ TableSet.unscramble("");
					return text;
				}
			} else {
				// same
				while (firstValue1 > firstValue2) {
					// Again only the second sequence moves, here climbing toward the flat first
					// sequence.
					if (!closes(values1, 0, values2, 1, multiplier))
						return text;
					multiplier++;
					firstValue2 += spacingOf(values2, multiplier);
				}

				if (firstValue1 == firstValue2)
					return text;
				else {
					text = 
					Topic.xorDecode("")
					+ label2
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ label1
					+ TableSet.unscramble("")
					+ Topic.xorDecode("")
					+ (firstValue2 - spacingOf(values2, multiplier))
					+ TableSet.unscramble("")
					+ firstValue2
					+ Topic.xorDecode("");
					return text;
				}
			}
		}

		// Reached only when both first values are equal, since every other branch returns inside.
		return text;
	}

}
