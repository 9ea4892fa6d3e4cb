/*
 * Left-shift operator built on BinaryOperator. Once the shared checks accept the operands,
 * showAndRead shifts the left integer by the right one and stores the result as a Sample status.
 * collectMatches then adds a bit-level explanation plus, depending on the shift count, a note on
 * counts above 32 wrapping modulo 32, on repeated doubling, or on negative counts. Each of these
 * notes reads the status that showAndRead computed.
 */
package org.garlavio.calc.operator;

import org.demo.StringDecoder;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.services.TopicLoader;

public class ShiftLeftOperator extends BinaryOperator {
	public static final String SHIFT_SYMBOL = "";
	private static final int MAX_DEPTH = 2;
	private static final int PRECEDENCE = 8;
	private static final String OPERATOR_TEXT = "";

	public ShiftLeftOperator() {
		super(OPERATOR_TEXT, PRECEDENCE, SHIFT_SYMBOL, MAX_DEPTH);
	}

	@Override
	public String getNameValue(){
		// The name is the left name, a fixed separator and the right name.
		return leftOperand.getNameValue() + TopicLoader.decode("") + rightOperand.getNameValue();
	}

	/**
	 * @param V
	 *            java.util.Vector
	 * @param VS
	 *            java.util.Vector
	 */
	@Override
	public void collectMatches(java.util.Vector V, java.util.Vector VS) {
		super.collectMatches(V, VS);

		if (!(status instanceof ErrorText)) {// no error

			Literal ls = leftOperand.getStatus();
			Literal rs = rightOperand.getStatus();
			
			// Both statuses are read as plain ints, and the casts to IntValue below also require
			// IntValue statuses.
			int leftBinaryValue = ls.toInt();
			int rightBinaryValue = rs.toInt();

			// A count of 0 matches none of the count branches below, so only the normal-case text
			// can appear for it.
			String explanation = "";
			
			//normal case
			if (leftBinaryValue!=0 && rightBinaryValue >= 0) { 
			
			// Example 5 << 3: shows 5 and its bits, the count 3, then the result's bits and 40.
			// This text is skipped when the left value is 0 or the count is negative.
			explanation = new StringBuilder()//
					.append(StringDecoder.decode(""))//
					.append(leftBinaryValue)//
					.append(TopicLoader.decode(""))//
					.append(((IntValue) ls).formatBits(true))//
					.append(StringDecoder.decode(""))//
					.append(rightBinaryValue)//
					.append(TopicLoader.decode(""))//
					.append(StringDecoder.decode(""))//
					.append(((IntValue) status).formatBits(true))//
					.append(TopicLoader.decode(""))//
					.append(status.toInt())//
					.append(StringDecoder.decode("")).toString();
			
			((TextBuffer) V.lastElement()).appendToTail(explanation);
			}
			
			// shifting by more than 32 bits
			if (rightBinaryValue > 32) {
				
				// Example count 35: explains that 35 wraps modulo 32 to 3. This text replaces the
				// variable, but the normal-case text has already been appended.
				explanation = new StringBuilder()//
						.append(TopicLoader.decode(""))//
						.append(rightBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(32)//
						.append(TopicLoader.decode(""))//
						.append(leftBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(((IntValue) ls).formatBits(true))//
						.append(TopicLoader.decode(""))//
						.append(rightBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(32)//
						.append(TopicLoader.decode(""))//
						.append(rightBinaryValue % 32)//
						.append(StringDecoder.decode("")).toString();
				
				// when no overflow occurred, also tell how often the value was doubled
				if (!(leftBinaryValue==0) && leftBinaryValue*(int)Math.pow(2 , rightBinaryValue%32) == (status.toInt())){
					// Example 3 with count 34: 34 % 32 = 2, and 3 * 2^2 = 12 matches the status
					// 12, so the doubling wording for 2 is added.
					explanation = new StringBuilder()//
							.append(explanation).append(TopicLoader.decode(""))//
							.append(leftBinaryValue)
							.append( "  ")
							.append(shiftAmountText((rightBinaryValue % 32)))//
							.toString();
				}
				
				explanation= new StringBuilder()//
						.append(explanation)//
						.append(StringDecoder.decode("")).toString();
				
				((TextBuffer) V.lastElement()).appendToTail(explanation);
				return;
			}

			else if (rightBinaryValue > 0) {
				// For counts 1 to 32 the doubling note is added only when left × 2^count, computed
				// in int, equals the status; otherwise nothing more is appended. Example 5 << 3: 5
				// × 8 = 40.
				if (!(leftBinaryValue==0) && leftBinaryValue*(int)Math.pow(2 , rightBinaryValue) == (status.toInt())){
					explanation = new StringBuilder()//
							.append(TopicLoader.decode(""))//
							.append(leftBinaryValue)
							.append( "  ")
							.append(shiftAmountText((rightBinaryValue)))//
							.append(StringDecoder.decode("")).toString();
				}
				else return;
				
				((TextBuffer) V.lastElement()).appendToTail(explanation);
				return;
			}

			else if (rightBinaryValue < 0) {
				// A zero left value gives zero for any count, so no negative-count explanation is
				// shown.
				if (leftBinaryValue == 0) return;
				// Example count -3: -3 % 32 is -3 in Java, so the effective count shown is -3 + 32
				// = 29.
				explanation = new StringBuilder()//
						.append(TopicLoader.decode(""))//
						.append(StringDecoder.decode(""))//
						.append(leftBinaryValue)//
						.append(TopicLoader.decode(""))//
						.append(((IntValue) ls).formatBits(true))//
						.append(StringDecoder.decode(""))//
						.append(TopicLoader.decode(""))//
						.append(rightBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(TopicLoader.decode(""))//
						.append(leftBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(TopicLoader.decode(""))//
						.append(rightBinaryValue)//
						.append(StringDecoder.decode(""))//
						.append(32)//
						.append(TopicLoader.decode(""))//
						.append(32)//
						.append(StringDecoder.decode(""))//
						.append(rightBinaryValue % 32+32)//
						.append(TopicLoader.decode(""))//
						.append(StringDecoder.decode(""))//
						.append(((IntValue) status).formatBits(true))//
						.append(TopicLoader.decode(""))//
						.append(status.toInt())//
						.append(StringDecoder.decode("")).toString();
				
				((TextBuffer) V.lastElement()).appendToTail(explanation);
			}
		}
	}

	/**
	 * @return Literal
	 */
	@Override
	public Literal showAndRead() {
		Literal v = super.showAndRead();
		// Only a BooleanType from the base checks means the operands were accepted; other results,
		// such as an ErrorText, are returned as they are.
		if (v instanceof BooleanType) {
			Literal leftOperandStatus = leftOperand.getStatus();
			int shift = rightOperand.getStatus().toInt();
			//bit shifting more than 32-bits
			if (shift > 32) {
				// Counts above 32 are reduced modulo 32 first; for example, 1 shifted by 35 uses 3
				// and gives 8.
				Sample statusc = new Sample(leftOperandStatus.toInt() << (shift % 32));
				status = statusc;
				return statusc;
			}
			// Counts up to 32, and negative counts, go straight to Java's <<, which uses only the
			// low five bits of the count: 3 << 2 is 12, and a count of -3 acts as 29.
			Sample statusc = new Sample(leftOperandStatus.toInt() << shift);
			status = statusc;
			return statusc;
		}
		return v;
	}



}
