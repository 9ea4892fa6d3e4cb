/*
 * Unary plus: showAndRead copies the right operand's value into the inherited status, getNameValue
 * returns the operand's name alone, and adjustSpacing checks the following token before calling
 * markGrouping.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.evaluation.Topic;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.NumberLiteral;
import org.garlavio.parser.Unit;

public class PlusOperator extends BinaryOperator {


  private static final int UNARY_ARITY = 1;

  public static final String PLUS_EMPTY = "";

  private static final String PLUS_EMPTY_TEXT      = "";
  private static final int    PLUS_PRECEDENCE = 4;

  public PlusOperator()
  {
    super(PLUS_EMPTY, PLUS_PRECEDENCE, PLUS_EMPTY_TEXT, UNARY_ARITY);
  }

  public String getNameValue()
  {
    return rightOperand.getNameValue();
  }

  public void adjustSpacing(Vector spaced, int cont)
  {
    super.adjustSpacing(spaced,cont);
    Unit su = (Unit)spaced.elementAt(cont);
    // cont is the operator's own index, so cont+1 == spaced.size() means no operand follows; that
    // case, or a next token whose text equals the decoded text, is reported as a problem.
    if (cont+1 == spaced.size() ||
       (((AnalysisResult)spaced.elementAt(cont+1)).getText().equals(StringDecoder.decode("")))) {
       su.reportProblem(new StringBuilder(Topic.xorDecode("")).append(delimiter).append(StringDecoder.decode("")).toString());
    }
    else {
	  AnalysisResult sem = (AnalysisResult)spaced.elementAt(cont+1);
	  // Unlike the minus operator, any NumberLiteral, flagged or not, has its text folded into
	  // this operator's Unit.
	  if(sem instanceof NumberLiteral)
	      su.setText(new StringBuilder(Topic.xorDecode("")).append(sem.getText()).append(StringDecoder.decode("")).toString());
	}
    markGrouping(spaced,cont);
  }

  public Literal showAndRead()
  {
   Literal result = super.showAndRead();
   if (result instanceof BooleanType) {
     Literal rightVal = rightOperand.getStatus();
     // An IntValue operand yields a Sample with the same int and anything else a DoubleType, so 3
     // stays 3 and 2.5 stays 2.5.
     if (rightVal instanceof IntValue)
       return(status =
               new Sample(rightVal.toInt()));
     else
       result = status =
               new DoubleType(rightVal.toDouble());
   }
   return (result);
  }

}
