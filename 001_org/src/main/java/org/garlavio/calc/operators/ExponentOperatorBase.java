/*
 * Shared base for exponent operators: the protected constructor passes its four arguments to
 * BinaryOperator unchanged, and getNameValue joins the left name, a decoded separator and the
 * right name.
 */
package org.garlavio.calc.operators;

import org.garlavio.input.view.Cell;

public class ExponentOperatorBase extends BinaryOperator {
	
	   public static final String CARET_SYMBOL = "^";

	   private static final String ASSOCIATIVITY_LEFT = "Left to Right";

	   private static final int   EXPONENT_PRECEDENCE = 2;

	   private static final int   EXPONENT_ARITY      = 5;

	   protected ExponentOperatorBase(String symbol, int arity, String score, int testResult)
	   {
	      super(symbol, arity, score, testResult);
	   }

	   public String getNameValue()
	   {
	     return  leftOperand.getNameValue() + Cell.decode("") + rightOperand.getNameValue();
	   }

	 }
