/*
 * Modulo operator that reports whole-number results as Sample values: createResult turns result
 * text that parses to an integral double into a Sample and leaves every other case to
 * ModuloOperator.
 */
package org.garlavio.calc.operators;

import org.garlavio.ui.callout.link.LinkList;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.lesson.sequence.LessonPlan;

public class ModOperator extends ModuloOperator {

  public static final String MOD_SYMBOL = "mod";
  private static final int      MOD_PRECEDENCE = 6;
  private static final int      MOD_ARITY      = 2;

  private static final String ASSOCIATIVITY_LEFT2 = "Left to Right";

  public String getSymbol()
  {
    return LessonPlan.decode("");
  }

  public String getNameValue()
  {
    return new StringBuilder(LinkList.unscramble("")).append(leftOperand.getNameValue()).append(LessonPlan.decode("")).append(rightOperand.getNameValue()).toString();
  }

  public ModOperator()
  {
    super(MOD_SYMBOL, MOD_PRECEDENCE, ASSOCIATIVITY_LEFT2, MOD_ARITY);
  }

  public Literal createResult(Literal leftValue,Literal rightValue,
                              String resultText)
  {
    // For "2.0" this returns Sample(2), while "2.5" or text that new Double cannot parse goes to
    // the superclass; a value past int range such as 3e10 also goes there, because intValue clamps
    // it and the equality fails.
    try {
      Double dbl = new Double(resultText);
      if ((dbl.intValue()) == (dbl.doubleValue()))
        return(new Sample( dbl.intValue() ));
      else
        return(super.createResult(leftValue,rightValue,resultText));
    }
    catch (NumberFormatException error) {
      return(super.createResult(leftValue,rightValue,resultText));
    }
  }


}
