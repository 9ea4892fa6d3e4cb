/*
 * Mod operator built on Remainder that turns whole-number results into SignedRangeType values and
 * leaves other results to the inherited createItem.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.Value;

/**
 * Defines the behavior of the mod operator. Whole-number results are
 * produced as SignedRangeType values.
 *
 * @see PageModel
 *  
 */
public 
class ModuloOperator extends Remainder {

	private static final String ASSOCIATIVITY4  = "Left to Right";
	public static final String SYMBOL = "mod";
	private static final int PRECEDENCE3 = 6;
	private static final int ARITY = 2;
	
	@Override
	public String getDisplayText() {
			return StringDecoder.decode("");
	}

	public ModuloOperator() {
		super(SYMBOL,PRECEDENCE3,ASSOCIATIVITY4,ARITY);
	}
	@Override
	public Value createItem(Value left, Value right, String subValue) {
		// "4.0" becomes SignedRangeType(4); "1.5", text that is not a number, NaN and values
		// beyond int range such as 1e10 (whose intValue is clamped) fall back to super.createItem.
		Double dv;
		try {
			dv = new Double(subValue);
			if(dv.intValue() == dv.doubleValue()) {
					return new SignedRangeType(dv.intValue());
			} 
			else {
				return super.createItem(left,right,subValue);
			}
		} catch(NumberFormatException e) {
			return super.createItem(left,right,subValue);
		}
	}
	@Override
	public String describe() { 
		StringBuilder s = new StringBuilder(StringDecoder.decode(""));
		s.append(leftOperand.getLabel());
		s.append(StringDecoder.decode(""));
		s.append(this.right.getLabel());
		return s.toString();
	}
}
