/*
 * Unary minus: showAndRead negates the right operand's value, collectMatches adds a step note when
 * that operand was negative, and adjustSpacing checks the token after the operator before calling
 * markGrouping. Only rightOperand is read throughout.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.node.LayoutBox;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.services.TopicLoader;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.NumberLiteral;
import org.garlavio.parser.Unit;

public class NegateOperator extends BinaryOperator {

  private static final String PREFIX_EMPTY     = "";
  public static final String DISPLAY_EMPTY = "";
  private static final int    NEGATE_PRECEDENCE = 4;
  private static final int    NEGATE_ARITY      = 1;

  public NegateOperator()
  {
    super(PREFIX_EMPTY, NEGATE_PRECEDENCE, DISPLAY_EMPTY, NEGATE_ARITY);
  }

  public String getNameValue()
  {
    return LayoutBox.decode("") + rightOperand.getNameValue();
  }
  
  public Literal showAndRead()
  {
    Literal result = super.showAndRead();
    if (result instanceof BooleanType) {
      Literal rightVal = rightOperand.getStatus();
      // Integer operands stay integral: 5 becomes Sample(-5), while 2.5 becomes DoubleType(-2.5).
      if (rightVal instanceof IntValue)
        return (status =
                  new Sample(-1 * rightVal.toInt()));
      result = status =
                 new DoubleType(-1.0 * rightVal.toDouble());
    }
    return (result);
  }

  public void collectMatches(Vector steps, Vector errors)
  {
    super.collectMatches(steps, errors);
    if (!(status instanceof ErrorText)) {
       // Only a negative operand, as in -(-3), gets the extra note; the cast expects the last step
       // to be a TextBuffer.
       if(rightOperand.getStatus().toDouble() < 0){
         String msg = LayoutBox.decode("");
         ((TextBuffer)steps.lastElement()).appendToTail(msg);
      }
   }
  }
  
  public void adjustSpacing(Vector spaced, int cont)
  {
    super.adjustSpacing(spaced,cont);

    Unit su = (Unit)spaced.elementAt(cont);
    // A problem is reported when the operator is the last token or the next token's text equals
    // the decoded text; the message wraps the inherited delimiter.
    if (cont+1 == spaced.size() ||
       (((AnalysisResult)spaced.elementAt(cont+1)).getText().equals(StringDecoder.decode("")))) {
       su.reportProblem(new StringBuilder(LayoutBox.decode("")).append(delimiter).append(StringDecoder.decode("")).toString());
    }
    else {
	  AnalysisResult sem = (AnalysisResult)spaced.elementAt(cont+1);
	  if(sem instanceof NumberLiteral){
	    // Only a flagged NumberLiteral causes the operator's own text to be rewritten around the
	    // number's text.
	    if(((NumberLiteral)sem).isFlagged()){
	      su.setText(new StringBuilder(LayoutBox.decode("")).append(sem.getText()).append(StringDecoder.decode("")).toString());
	    }
       }
    }
    markGrouping(spaced,cont);
  }

}
