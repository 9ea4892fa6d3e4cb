/*
 * Bitwise compound assignment rule with precedence 17 and right-to-left order. Its name text lists
 * the left operand's name, then the right operand's, then the left operand's again.
 */
package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import org.garlavio.charcodes.Literal;
import org.garlavio.data.ConfigParser;

public class BitwiseAssignmentOperator extends OperatorNode 
{
	private static final int PRECEDENCE = 17;
	public static final String EMPTY_TEXT = "";
	private static final String ASSOCIATIVITY = "Right to Left";
	/**
	 * Passed as the last constructor argument. Every compound assignment rule in this package
	 * passes the same value.
	 */
	private static final int DELTA = 2;

    @Override
    public String getNameValue(){
        return StringDecoder.decode("") + leftOperand.getNameValue() + 
        	ConfigParser.decodeText("") + rightOperand.getNameValue() + 
        	StringDecoder.decode("") + leftOperand.getNameValue();
    }
    
    @Override
    public Literal showAndRead()
    {
    	symbol = new String(EMPTY_TEXT.charAt(0)+"");
    	return super.showAndRead();
    }
    
	public BitwiseAssignmentOperator()
	{	super(EMPTY_TEXT, PRECEDENCE, ASSOCIATIVITY, DELTA);
		// Set after the inherited constructor runs, so this value overrides any label that the
		// constructor set.
		label2 = "Bitwise";
	}
	
	
}
