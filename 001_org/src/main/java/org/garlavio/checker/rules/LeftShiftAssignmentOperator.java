/*
 * Left shift compound assignment rule. The full "<<=" text goes to the inherited constructor,
 * while symbol is kept at "<<" both after construction and at the start of each evaluation.
 */
package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import org.garlavio.charcodes.Literal;
import org.garlavio.groups.Rank;

public class LeftShiftAssignmentOperator extends OperatorNode {
	
	private static final String ASSOCIATIVITY = "Right to Left";
	public static final String SYMBOL = "<<=";
	private static final int DELTA = 2;
	private static final int PRECEDENCE = 17;

	@Override
    public Literal showAndRead()
    {
    	// Dropping the last character of "<<=" (length 3, so substring 0 to 2) gives "<<", the
    	// same value the constructor stores.
    	symbol = new String(SYMBOL.substring(0, SYMBOL.length()-1));
    	return super.showAndRead();
    }
	
	public static void main(String args[])
	{
    	// Prints "<<", the symbol that showAndRead derives.
    	System.out.println(SYMBOL.substring(0, SYMBOL.length()-1));
	}
	
    @Override
    public String getNameValue()
    {
        return leftOperand.getNameValue() + Rank.decode("")+
	        rightOperand.getNameValue() + StringDecoder.decode("")+
	        leftOperand.getNameValue();
    }
	
	public LeftShiftAssignmentOperator() {
		
		super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, DELTA);
		symbol = "<<";
		label2 = "Bitwise";
	}

}
