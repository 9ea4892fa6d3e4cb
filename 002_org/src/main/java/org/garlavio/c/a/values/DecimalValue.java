/*
 * Holds a decimal number as its text and supplies the parsing, rounding, matching and
 * answer-feedback logic that FloatValue inherits. Every numeric method reparses the text field, so
 * text must stay a string Double.parseDouble accepts, and round rewrites that text in place.
 * createEntry is the main path: it checks the model and student responses, parses them through a
 * TextFormatter, then tests the parsed result in a fixed order and fills a Template with a code
 * and feedback fragments for the first case that applies. randomInRange builds random literals,
 * and main prints sample rounding results.
 */
package org.garlavio.c.a.values;

import java.util.Vector;

import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;
import org.garlavio.format.text.TextFormatter;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.element.HelpBlock;

public class DecimalValue extends Value {

    /**
     * Static, so a single copy of each of these is shared by every instance of this class and its
     * subclasses.
     */
    protected static double lastDecimal;
    protected static double initialBase;
    protected static int maxDigits;

    /**
     * Initialize value.
     */

    protected DecimalValue (String vs, int st){
	super(vs, st);
    }

    /**
     * Draws r uniformly from [mn, mx) because Math.random lies in [0, 1); for example mn = -100,
     * mx = 100 and a draw of 0.75 give 50.0, which a RealNumber then rounds to the given digits
     * before its text is returned.
     */
    public static String randomInRange (double mn, double mx, int digits){
	double r;
	
	r = Math.random()*(mx - mn) + mn;
	RealNumber rn = new RealNumber(r);
	rn.round(digits);
	return rn.getText();	
    }

    @Override
    public double getNumericValue (){
	// Parses text on each call, so a non-numeric text throws NumberFormatException here, as it
	// does in round and isLiteral, which also parse without a try.
	return Double.parseDouble(text);
    }

    @Override
    public int getMissingValue (){
	// The cast truncates toward zero, so a text of -2.7 gives -2 and 2.7 gives 2.
	return (int) Double.parseDouble(text);
    }

    @Override
    public String getSymbol(){
	return RegexTester.unscramble("");
    }

    @Override
    public boolean isLiteral (){
	// Any non-zero value counts as literal; 0.0 and -0.0 both compare equal to 0 and give false.
	if (Double.parseDouble(text)!=0)
	    return true;
	return false;
    }

    @Override
    public boolean matchesText (String s){
	// Both sides are trimmed first, so surrounding spaces never cause a mismatch; a null s throws
	// here, before the try.
	String t = text.trim();
	s = s.trim();

	if (t.equals(s))
	    return true;
	// Text that fails to parse, on either side, lands in the catch and yields false unless the
	// trimmed strings were already equal.
	try{
	    double d = Double.parseDouble(t);
	    // Numeric comparison: 1.50 and 1.5 pass this test, 1.5 and 1.6 do not; NaN never equals
	    // itself, so a NaN text matches only through the string test above.
	    if (d != Double.parseDouble(s))
		return false;
	    /**
	     * if the two decimal numbers are both 0
	     * they should match no matter what the rest of 
	     * the response to the decimal value is
	     */
	    if (d == 0){
		return true;
	    }
	    
	    /**
	     * Truncated doubles are doubles that
	     * don't contain a decimal portion.
	     * Treat them as different types
	     * so that students can be prompted to 
	     * type the right part.
	     */

	    if (s.indexOf("") == -1)
		return false;
	    
	    // Reached when the numbers are equal but the strings differ, for example 1.50 against 1.5.
	    return true;
	} catch (NumberFormatException e){
	    return false;
	}
    }

    /**
     * Scales by 10^(decimal_places + 1), truncates, adds or subtracts 5, drops the extra digit,
     * then divides back. With 1.256 and one place: 1.256 × 100 = 125.6, truncated to 125, plus 5
     * is 130, divided by 10 is 13, divided by 10 is 1.3; for -1.256 the steps give -125, -130, -13
     * and -1.3.
     */
    public void round(int decimal_places)
    {
        double dVal = Double.parseDouble(this.text);
        // Zero returns early, so its text is left exactly as given, for example 0.000 stays 0.000.
        if(dVal == 0){
            return;
        }

        // The multiplier is an int, so it holds 10^(decimal_places + 1) only for decimal_places up
        // to 8.
        int adjustInteger = 1;
        for(int i = 0; i <= decimal_places; i++) {
            adjustInteger *= 10;
        }

        dVal = dVal*adjustInteger;
        // The long cast truncates toward zero, which is why half is added with the sign of lVal
        // instead of always being added.
        long lVal = (long)dVal;
        long half = (10/2);
        // round half away from zero
        lVal += (lVal < 0) ? -half : half;
        lVal /= 10;
        // adjustInteger/10 equals 10^decimal_places; with decimal_places 0 the divisor is 1 and
        // the result is a whole number such as 13.0.
        dVal = (double) lVal / (adjustInteger/10);
        this.text = Double.toString(dVal);
    }

    /**
     * Prints sample rounding results; each FloatValue is already rounded to one place by its
     * constructor, so 1.256f is stored as 1.3 and round(1) prints 1.3.
     */
    public static void main(String[] args) {
        FloatValue fv = new FloatValue(1.234f);
        fv.round(1);
        System.out.println(fv.getText());
        FloatValue fv2 = new FloatValue(1.256f);
        fv2.round(1);
        System.out.println(fv2.getText());
        FloatValue fv3 = new FloatValue(1.278f);
        fv3.round(1);
        System.out.println(fv3.getText());
        FloatValue fv4 = new FloatValue(1.0f);
        fv4.round(1);
        System.out.println(fv4.getText());
        FloatValue fv5 = new FloatValue(123.0f);
        fv5.round(1);
        System.out.println(fv5.getText());

        NumberValue num = new NumberValue(1.23456);
        num.round(2);
        System.out.println(num.getText());
        NumberValue num2 = new NumberValue(1.23567);
        num2.round(2);
        System.out.println(num2.getText());
        NumberValue num3 = new NumberValue(1.23678);
        num3.round(2);
        System.out.println(num3.getText());
        NumberValue num4 = new NumberValue(1.2);
        num4.round(2);
        System.out.println(num4.getText());
        NumberValue num5 = new NumberValue(123.0);
        num5.round(2);
        System.out.println(num5.getText());

        RealNumber rn = new RealNumber(1.234345);
        rn.round(3);
        System.out.println(rn.getText());
        RealNumber rn2 = new RealNumber(1.2345678);
        rn2.round(3);
        System.out.println(rn2.getText());
        RealNumber rn3 = new RealNumber(1.2346789);
        rn3.round(3);
        System.out.println(rn3.getText());
        RealNumber rn4 = new RealNumber(1.23);
        rn4.round(3);
        System.out.println(rn4.getText());
        RealNumber rn5 = new RealNumber(123.0);
        rn5.round(3);
        System.out.println(rn5.getText());


    }

    public static String describeMismatch(Value v1, Value v2){
	// The RealNumber test comes first, so a pair holding both a RealNumber and a NumberValue takes
	// that branch.
	if (v1 instanceof RealNumber || v2 instanceof RealNumber){
	    	 return "";
	} else if (v1 instanceof NumberValue || v2 instanceof NumberValue){
		return "";
	} 
	return "";
    }

    /**
     * Cases run in a fixed order and the first that applies returns: the inherited check, the
     * formatter's source, typed node, operands, a string result type, a text match, an equal
     * IntegerCastValue, then the rest. Reordering them changes which feedback a response gets,
     * since a later case may also hold for an earlier one.
     */
    @Override
    public Template createEntry (String modelResponse, String studentResponse, 
			      HelpBlock sol){
	// Echoes both responses, only when the global diagnosis flag is set.
	if (TutorSettings.diagnosisFlag)
	    System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(modelResponse).append(RegexTester.unscramble("")).append(studentResponse).toString());

	Template first;

	// A disabled result from the inherited check ends processing and is returned as is; an enabled
	// one is kept for the match case below.
	if ((first = check(modelResponse, studentResponse, sol)).isEnabled() == false)
	    return first;

	Template ret = new Template(modelResponse, studentResponse);

	// Holds the check result so it can be appended to ret when the response matches.
	Vector temp = new Vector(2,2);
	temp.add(first);
	
	// Parses the model and student responses; later steps read its source template, node flags and
	// result value.
	TextFormatter tf = new TextFormatter(modelResponse, studentResponse, null);
	Template ret2 = tf.getSource2();
	// A disabled source template is returned with three fragments added, the last quoting this
	// value's text beside the student response, and ret is dropped.
	if (ret2.isEnabled() == false){
	    ret2.addFragment(AnswerResult.unscramble(""));
	    ret2.addFragment(new StringBuilder(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
	    ret2.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	    return ret2;
	}

	// Typed nodes and responses with operands both get code 721 with two fragments, the second
	// quoting this value's text and the student response.
	if (tf.isTypedNode() == true){
	    ret.assign(721, 
		       AnswerResult.unscramble(""));
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).append(RegexTester.unscramble("")).toString());
	    ret.addFragment(new StringBuilder(AnswerResult.unscramble("")).append(text).append(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
	    return ret;
	}

	if (tf.hasOperands()){
	    ret.assign(721, 
		       RegexTester.unscramble(""));
	    ret.addFragment(new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).append(AnswerResult.unscramble("")).toString());
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	    return ret;
	}

	// The remaining cases compare this result from the formatter with this value.
	Value val = tf.getResultType();
	if (val instanceof StringValueType){
	    String overtype = ((StringValueType) val).getStringValue();
	    // An empty overtype gives a message with the student response only; otherwise overtype is
	    // appended to it, both under code 709.
	    if (overtype.equals("")){
		ret.assign(709, 
			   new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	    } else {
		ret.assign(709, 
			   new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).append(overtype).toString());
	    }
	    ret.addFragment(AnswerResult.unscramble(""));
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	    return ret;
	}

	// A match, textual or numeric as matchesText decides, sets the student response as extra and
	// appends the saved check result; this is the only path here that returns ret without
	// assigning it a code.
	if (matchesText(val.getText())){
	    ret.setExtra(studentResponse);
	    ret.appendAll(temp);

	    if (tf.isLiteral() == false &&
		modelResponse.startsWith("") == false){
		ret.appendText(new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).toString());
	    }
	    return ret;
	}

	// Reached only when matchesText rejected val's text: an IntegerCastValue whose number still
	// equals this value gets code 811 when the formatter reports a literal and 721 otherwise.
	if (val instanceof IntegerCastValue &&
	    getNumericValue() == val.getNumericValue()){
	    if (tf.isLiteral()){
		ret.assign(811, 
			   RegexTester.unscramble(""));
		ret.addFragment(new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
		ret.addFragment(new StringBuilder(AnswerResult.unscramble("")).append(text).append(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
		return ret;
	    } else {
		ret.assign(721, 
			   RegexTester.unscramble(""));
		ret.addFragment(new StringBuilder(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).append(AnswerResult.unscramble("")).toString());
		ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
		return ret;
	    }
	}

	// Every remaining mismatch gets code 792, with the same fragments whether or not the response
	// is literal.
	if (tf.isLiteral()){
	    ret.assign(792, 
		       AnswerResult.unscramble(""));
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
	    ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	    return ret;
	} 

	//discrepancy is not literal
	ret.assign(792, 
		   AnswerResult.unscramble(""));
	ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(studentResponse).append(AnswerResult.unscramble("")).toString());
	ret.addFragment(new StringBuilder(RegexTester.unscramble("")).append(text).append(AnswerResult.unscramble("")).append(studentResponse).append(RegexTester.unscramble("")).toString());
	return ret;
    }

}
