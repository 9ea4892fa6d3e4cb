/*
 * Shared base for two-operand integer operators that, before a subclass computes a value, turns a
 * BooleanType evaluation result into an ErrorText status in two cases: when an operand's status is
 * a RoundingDemo, or when it is a BooleanType under programming language 2 or 3. showAndRead runs
 * resolveOperand, which checks the right operand after the inherited evaluation, and then checks
 * the left operand. Subclasses call it and compute their own value only when a BooleanType comes
 * back. appendIfNotLiteral and collectMatches later read the same status and operand statuses to
 * add error messages or a bit-level explanation to the caller's vectors. adjustSpacing reports
 * problems on neighbouring literal units, and every language switch reads the static
 * TutorSettings.defaultProgrammingLanguage.
 */
package org.garlavio.calc.operator;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.batch.EntryBatcher;
import org.garlavio.model.Element;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.parser.NumberLiteral;
import org.garlavio.parser.Item;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.LiteralBase;
import org.garlavio.parser.Unit;

public class BinaryOperator extends OperatorPattern {
  public static final int MAX_DEPTH = 7;
  public static final int BIT_WIDTH = 32;
  private static final String PREFIX_TEXT = "";
  public static final String EMPTY_TEXT = "";

  /**
   * The fixed prefix text goes to the parent first, ahead of the subclass's description,
   * precedence, delimiter and kind; the subclasses shown pass their MAX_DEPTH as kind.
   */
  protected BinaryOperator (String descr, int pr, String del, int kind) {
    super(PREFIX_TEXT, descr, pr, del, kind);
  }

  /**
   * @return java.lang.String
   */
  @Override
  public String getSymbol() {
		// The symbol is a fixed prefix followed by the inherited delimiter.
		String text = new StringBuilder()//
				.append(StringDecoder.decode(""))//
				.append(delimiter).toString();
		return text;
  }

  // a boolean result with a rounding or boolean right operand becomes an error
	protected Literal resolveOperand(boolean ck) {
		Literal s;
		// The inherited evaluation runs first, and only a BooleanType result is re-examined; any
		// other result, including an earlier error, is returned unchanged.
		if ((s = super.showAndRead()) instanceof BooleanType) {
			if (rightOperand.getStatus() instanceof RoundingDemo) {
				status = new ErrorText("");
				return status;
			}
			if (rightOperand.getStatus() instanceof BooleanType) {
				// Only languages 2 and 3 reject a BooleanType right operand; any other language
				// code falls through and keeps the result.
				switch (TutorSettings.defaultProgrammingLanguage) {
				case 2:
				case 3: {
					status = new ErrorText("");
					return status;
				}
				}
			}
		}
		return s;
	}
  
  public static boolean containsOperator(String s) {
		// Splits on a fixed separator and returns true at the first part equal to one of the fixed
		// tokens. The last token counts only when language 2 is selected, and no match in any part
		// gives false.
		String[] parts = s.split(StringDecoder.decode(""));
		int n = Array.getLength(parts), i = 0;
		while (i < n) {
			if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))return true;
			else if (parts[i].equals(""))
				if (TutorSettings.defaultProgrammingLanguage == 2)
					return true;
			i++;
		}
		return false;
  }
	
  protected String shiftAmountText(int shiftAmt) {
	  String text = EMPTY_TEXT;
	  // Counts 1 and 2 have their own fixed wording; any other count, for example 5, becomes the
	  // number followed by a fixed suffix.
	  switch (shiftAmt) {
	  case 1:{
		  return text = EntryBatcher.decode("");
	  }
	  case 2:{
		  return text = StringDecoder.decode("");
	  }
	  default:{
		  return text = shiftAmt + EntryBatcher.decode("");
		  }
	  }
	  
  }

  /**
   * @param v java.util.Vector
   * @param idx int
   */
  @Override
  public void adjustSpacing(java.util.Vector v, int idx) {
    // The element at idx is this operator's own unit; the casts assume the vector holds
    // AnalysisResult elements with a Unit at idx.
    super.adjustSpacing(v, idx);

    Unit a = (Unit)v.elementAt(idx);

    // in mode 2 the preceding operand is attached as well
    if((mode == 2) && (idx > 0)) {
      AnalysisResult av = (AnalysisResult)v.elementAt(idx - 1);

      hasTerminal(av, a);
    }

    // An operator in the last slot has no following operand, so only the preceding one, in mode 2,
    // is examined.
    if(idx == v.size()-1)
      return;

    // how to deal with operator that isn't at the end of the array?

    AnalysisResult as = (AnalysisResult)v.elementAt(idx + 1);

    hasTerminal(as, a);
  }

  /**
   * Reports a problem on unit u for operand l only when l is a LiteralBase: a NumberLiteral only
   * when it is flagged, only an Item under languages 0 and 1, and every other LiteralBase under
   * any other language. Each message joins fixed text, the unit's text and the operand's text.
   */
  private void hasTerminal(AnalysisResult l, AnalysisResult u) {
    if((l instanceof LiteralBase) == false)
      return;

    if(l instanceof NumberLiteral) {
      NumberLiteral fl = (NumberLiteral)l;

      if(fl.isFlagged()){
        String s = new StringBuilder()//
				.append(EntryBatcher.decode(""))//
				.append(u.getText())//
				.append(StringDecoder.decode(""))//
				.append(l.getText()).toString();
        u.reportProblem(s);
      }
    } else if ((TutorSettings.defaultProgrammingLanguage == 0) || (TutorSettings.defaultProgrammingLanguage == 1)) {
    	if (l instanceof Item) {
	        String s = new StringBuilder()//
					.append(EntryBatcher.decode(""))//
					.append(u.getText())//
					.append(StringDecoder.decode(""))//
					.append(l.getText()).toString();
	        u.reportProblem(s);
    	}
    }
    else {
        String s = new StringBuilder()//
				.append(EntryBatcher.decode(""))//
				.append(u.getText())//
				.append(StringDecoder.decode(""))//
				.append(l.getText()).toString();
        u.reportProblem(s);
    }

    return;
  }

  /**
   * @return Literal
   */
  @Override
  public Literal showAndRead() {
	    // The right operand is checked first inside resolveOperand, so a RoundingDemo on the right
	    // returns before any left-side check runs.
	    Literal v = resolveOperand(true);
	    // a boolean result with a rounding or boolean left operand
	    // becomes an error
	    if (v instanceof BooleanType) {
		      if (leftOperand.getStatus() instanceof RoundingDemo) {
			status = new ErrorText("");
			return status;
		      }
		      if (leftOperand.getStatus() instanceof BooleanType) {
		    	  // This is the same language rule that resolveOperand applies to the right
		    	  // operand.
		    	  switch (TutorSettings.defaultProgrammingLanguage) {
					case 2:
					case 3:
				           status = new ErrorText("");
				           return status;
		    	  }
		      }
	    }
	    return v;  
  }

  /**
   * @param v java.util.Vector
   */
  @Override
  public void appendIfNotLiteral(java.util.Vector v) {
    // Runs after evaluation. With an error status it adds a message only for errors this operator
    // produced; otherwise it adds one fixed element.
    if(status instanceof ErrorText) {

      Literal ls = leftOperand.getStatus();
      Literal rs = rightOperand.getStatus();
      
      // An error already held by an operand comes from that operand, so nothing is added for this
      // operator.
      if (ls instanceof ErrorText || rs instanceof ErrorText)
      	return;

      if (ls instanceof RoundingDemo || rs instanceof RoundingDemo) {
      	String message = "";
      	v.addElement(message);
      }
	  else if (ls instanceof BooleanType || rs instanceof BooleanType) {
		  // A BooleanType operand yields a message only under languages 2 and 3, the same cases in
		  // which showAndRead set the error; otherwise nothing is added.
		  switch (TutorSettings.defaultProgrammingLanguage) {
		  
		   	  case 2:
		   	  case 3:{
		   		  String message = "";
		   		  v.addElement(message);
		   	  }
		  } 
	  }
      
    } else {
      v.addElement(EntryBatcher.decode(""));
    }
  }

  /**
   * @param v java.util.Vector
   * @param vs java.util.Vector
   */
  @Override
  public void collectMatches(java.util.Vector v, java.util.Vector vs) {
    super.collectMatches(v, vs);
    
    // The left status stays null when there is no left operand, which selects the single-operand
    // wording below; the right operand is always read.
    Literal ls = null;
    if (leftOperand!=null)
    	ls = leftOperand.getStatus();
    Literal rs = rightOperand.getStatus();

    // In the error case the text goes onto the tail of the last TextBuffer in v, and one Element
    // labelled with this operator is added to vs; any other error cause adds nothing.
    if (status instanceof ErrorText) {
        if (ls instanceof RoundingDemo || rs instanceof RoundingDemo) {
            String ms = EntryBatcher.decode("");
            
            ((TextBuffer)v.lastElement()).appendToTail(ms);

            Element b = new Element(getLabel(), getLabel(),
                    StringDecoder.decode(""), 0);
            vs.addElement(b);
            return;
      }
      else if (ls instanceof BooleanType || rs instanceof BooleanType) {
    	  switch (TutorSettings.defaultProgrammingLanguage) {
      	  
    	  case 2:
    	  case 3:{
    		  String message = EntryBatcher.decode("");
    		  ((TextBuffer)v.lastElement()).appendToTail(message);

    	      Element bs = new Element(getLabel(), getLabel(),
    	              StringDecoder.decode(""), 0);
    	      vs.addElement(bs);
    	      return;
    	  }
    	  }
      }
 
      return;
    }

    // Two spaces separate the bit patterns from the operator name in the aligned lines.
    String s = "  ";
    String t = "";
    // Single-operand form: the right operand's text and bits, a line with the name and those bits,
    // then the result's bits and integer value. The casts require IntValue statuses.
    if (leftOperand == null) {
			t = new StringBuilder()//
					.append(EntryBatcher.decode(""))//
					.append(rs.getText())//
					.append(StringDecoder.decode(""))//
					.append((((IntValue) rs).formatBits(true)))//
					.append(EntryBatcher.decode(""))//
					.append(name)//
					.append(s)//
					.append(((IntValue) rs).formatBits(true))//
					.append(StringDecoder.decode(""))//
					.append(EntryBatcher.decode(""))//
					.append(((IntValue) status).formatBits(true))//
					.append(StringDecoder.decode(""))//
					.append(status.toInt())//
					.append(EntryBatcher.decode("")).toString();
    } else if (delimiter.equals("") || delimiter.equals("") ||
    		delimiter.equals("")) {
    	// these delimiters get an empty explanation
    } else {
			// Two-operand form: the left value and the right text, each with its bits, then an
			// aligned line of left bits, name and right bits, then the result's bits and integer
			// value.
			t = new StringBuilder()//
					.append(StringDecoder.decode(""))//
					.append(ls.toInt())//
					.append(EntryBatcher.decode(""))//
					.append(((IntValue) ls).formatBits(true))//
					.append(StringDecoder.decode(""))//
					.append(rs.getText())//
					.append(EntryBatcher.decode(""))//
					.append(((IntValue) rs).formatBits(true))//
					.append(StringDecoder.decode(""))//
					.append(((IntValue) ls).formatBits(true))//
					.append(s)//
					.append(name)//
					.append(s)//
					.append(((IntValue) rs).formatBits(true))//
					.append(EntryBatcher.decode(""))//
					.append(StringDecoder.decode(""))//
					.append(((IntValue) status).formatBits(true))//
					.append(EntryBatcher.decode(""))//
					.append(status.toInt())//
					.append(StringDecoder.decode("")).toString();
    }

    ((TextBuffer)v.lastElement()).appendToTail(t);
    
  }
}
