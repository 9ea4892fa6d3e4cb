/*
 * Bitwise AND operator built on BinaryOperator. Once the shared checks accept the operands, it
 * stores the AND of the two operand integers as a Sample status. Its explanation adds one fixed
 * line after the base explanation when there is no error, and its spacing step may change its own
 * unit's text depending on the previous unit.
 */
package org.garlavio.calc.operator;

import org.demo.StringDecoder;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;

public class BitwiseAndOperator extends BinaryOperator
{
	public static final String AND_SYMBOL="";
	private static final String OPERATOR_TEXT="";

	private static final int MAX_DEPTH=2;
	private static final int PRECEDENCE=11;

	public BitwiseAndOperator()	{
		// Precedence 11 and the AND delimiter are passed on, and MAX_DEPTH fills the kind
		// parameter.
		super(OPERATOR_TEXT,PRECEDENCE,AND_SYMBOL, MAX_DEPTH);
	}

	@Override
	public String getNameValue() {
		// The name is a fixed prefix, the left name, a fixed separator and the right name.
		return StringDecoder.decode("") + leftOperand.getNameValue() + StringDecoder.decode("") + rightOperand.getNameValue();
	}
	
	/**  
	 * @param v java.util.Vector
	 * @param vs java.util.Vector
	 */
	@Override
	public void collectMatches(java.util.Vector v, java.util.Vector vs) {
		super.collectMatches(v, vs);

		// The extra line is skipped on error, so it never follows an error message.
		if(status instanceof ErrorText)
			return;
		
		String t = StringDecoder.decode("");
		
		((TextBuffer)v.lastElement()).appendToTail(t);
	}

	/**
	 * Changes the description of this operator's unit when the
	 * preceding unit has a particular description.
	 *
	 * @param v java.util.Vector
	 * @param idx int
	 */
	@Override
	public void adjustSpacing(java.util.Vector v, int idx) {
		super.adjustSpacing(v, idx);

		Unit b = (Unit)v.elementAt(idx);

		// The first unit has no predecessor to compare.
		if(idx < 1)
			return;

		AnalysisResult a = (AnalysisResult)v.elementAt(idx-1);

		if(a instanceof Unit && a.getText().equals("")) {
			b.setText(StringDecoder.decode(""));
		}

		return;
	}

	@Override
	public boolean isSymmetric() 
	{
		// a & b always equals b & a, so the order of the operands does not change the result.
		return true;
	}

	/**
	 * @return Literal
	 */
	@Override
	public Literal showAndRead() {
		Literal v = super.showAndRead();

		// Any non-BooleanType result, such as the ErrorText set by the base checks, is passed
		// through unchanged.
		if(!(v instanceof BooleanType))
			return v;

		// Example: 12 & 10 is 1100 & 1010 = 1000, so the status becomes 8.
		Literal statusc = new Sample(leftOperand.getStatus().toInt() 
				& rightOperand.getStatus().toInt());
		status = statusc;
		return statusc;
	}

}
