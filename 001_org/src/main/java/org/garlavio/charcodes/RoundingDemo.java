package org.garlavio.charcodes;

import java.util.Vector;
import org.garlavio.evaluation.Topic;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.layout.TemplateParser2;
import org.garlavio.model.Template;
import org.garlavio.data.Context;
import org.garlavio.groups.PatternScorer;

/**
 * base class for data elements which have a numerical value that
 * can be used as an operand
 */
public class RoundingDemo extends Literal {

	protected static double baseValue;
	protected static int precision;
	protected static double epsilon;


	

	/** test */
	public static void main (String [] arg) {
		FloatValue f1, f2, f3, f4, f5;
		f1 = new FloatValue( 1.234f);
		f1.roundTo(1);
		System.out.println(f1.getText());
		f2 = new FloatValue( 1.256f);
		f2.roundTo(1);
		System.out.println(f2.getText());
		f3 = new FloatValue( 1.278f);
		f3.roundTo(1);
		System.out.println(f3.getText());
		f4 = new FloatValue( 1.0f);
		f4.roundTo(1);
		System.out.println(f4.getText());
		f5 = new FloatValue( 123.0f);
		f5.roundTo(1);
		System.out.println(f5.getText());

		DoubleType d1, d2, d3, d4, d5;
		d1 = new DoubleType ( 1.23456);
		d1.roundTo(2);
		System.out.println(d1.getText());
		d2 = new DoubleType( 1.23567);
		d2.roundTo(2);
		System.out.println(d2.getText());
		d3 = new DoubleType( 1.23678);
		d3.roundTo(2);
		System.out.println(d3.getText());
		d4 = new DoubleType ( 1.20);
		d4.roundTo(2);
		System.out.println(d4.getText());
		d5 = new DoubleType ( 123.0);
		d5.roundTo(2);
		System.out.println(d5.getText());


		LongDoubleType r1, r2, r3, r4, r5;
		r1 = new LongDoubleType( 1.234345);
		r1.roundTo(3);
		System.out.println(r1.getText());
		r2 = new LongDoubleType( 1.2345678);
		r2.roundTo(3);
		System.out.println(r2.getText());
		r3 = new LongDoubleType( 1.2346789);
		r3.roundTo(3);
		System.out.println(r3.getText());
		r4 = new LongDoubleType( 1.23);
		r4.roundTo(3);
		System.out.println(r4.getText());
		r5 = new LongDoubleType( 123.0);
		r5.roundTo(3);
		System.out.println(r5.getText());

	}
	/** matches only the value, but not the decoration */
	@Override
	public boolean matches (String val) {
		String s1 = this.text.trim();
		val = val.trim();
		if (s1.equals(val))
			return true;
		try {
			double s1value =
				Double.parseDouble(s1);
			double s2value = Double.parseDouble(val);
			if (s1value != s2value)
				return false;
			if (s1value == 0)
				return true;
			if (val.indexOf("")==-1)
				return false;

			return true;
		} catch (NumberFormatException ne) {
			return false;
		}
	}
	
	/** Creates a new operand with a text.
	 * @param itemText the text
	 * @param scale the scale of the literal
	 */
	protected RoundingDemo (String itemText, int scale) {
		super(itemText, scale);
	}

	
	/* (non-Javadoc)
	 * @see Literal#describe()
	 */
	@Override
	public String describe() {
		return (Topic.xorDecode(""));
    }
	/** difference between two arbitrary Literals */
	public static String describeDifference (Literal datum1, Literal datum2) {
		if (datum1 instanceof LongDoubleType || datum2 instanceof LongDoubleType) {
			return ("");
		} else if (datum1 instanceof DoubleType || datum2 instanceof DoubleType) {
			return ("");
		} else {
			return "";
		}
	}
	
	/**
	 * round the value of this operand.
	 * @param precision  the number of places after the decimal point to round to
	 */
	protected void roundTo(int precision) { 
		double val = Double.parseDouble(this.text);
		if (0.0==val)
			return;

		// scale keeps one extra digit, which is used to round half away from zero
		int i, scale =1;
		for (i = 0; i <= precision; i++) {
			scale *= 10;
		}
		long rounded = (long)(val*scale);
		rounded += (rounded < 0) ? -5 : 5;
		rounded /= 10;
		this.text = Double.toString( (double) rounded/(scale/10));
	}
	/** generate an arbitrary value in the range [lower, upper) rounded to 
	 * the given precison
	 * @param lower lower range bound
	 * @param upper upper range bound
	 * @param precision the precision, i.e. the number of digits after the decimal
	 * point to round to.
	 * @return a (String) representation of the rounded value
	 */
	public static String randomRounded (double lower, double upper, int precision) {
		double val = Math.random()*(upper-lower)+lower;
		LongDoubleType randval = new LongDoubleType( val);
		randval.roundTo(precision);
		return randval.getText();
	}
	
	/** all non-zero values are considered true */
	@Override
	public boolean isTrue() {
        if (0.0 == Double.parseDouble(this.text))
            return false;
        return true; }
	
	/** the value of the item */
	@Override
	public double toDouble() {
		return Double.parseDouble(this.text);
	}
	/* (non-Javadoc)
	 * @see Literal#createEntry(java.lang.String, java.lang.String, org.garlavio.data.Context)
	 */
	@Override
	public Template createEntry(String studentID, String input, Context context) {
	
		
			if (TutorSettings.defaultOpenStudentModel)
				System.out.println(PatternScorer.xorDecode("")+studentID +
					    Topic.xorDecode("")+input);
		Template result = validate (studentID, input, context);
		if (!result.isEnabled()) {
			return result;
		}
		Template item = new Template(studentID, input);

		Vector<Template> vec = new Vector(2,2);
		vec .add(result);
		final TemplateParser2 parser = 
			new TemplateParser2(studentID, input, null );
		Template uItem = parser.getTree();
		if (!uItem.isEnabled()) {
			uItem.addItem(PatternScorer.xorDecode(""));
			uItem.addItem(Topic.xorDecode("")+input + PatternScorer.xorDecode(""));
			uItem.addItem(Topic.xorDecode("")+this.text + PatternScorer.xorDecode("")+input + Topic.xorDecode(""));
			return uItem;
		}
		if (parser.isDirect()) {
			item.setKindText(721, PatternScorer.xorDecode(""));
			item.addItem(Topic.xorDecode("")+input + PatternScorer.xorDecode("") + Topic.xorDecode(""));
			item.addItem(PatternScorer.xorDecode("")+this.text + Topic.xorDecode("")+input + PatternScorer.xorDecode(""));
			return item;
		}
		if (parser.hasItems()) {
			item.setKindText(721, Topic.xorDecode(""));
			item.addItem(PatternScorer.xorDecode("")+input + Topic.xorDecode("") + PatternScorer.xorDecode(""));
			item.addItem(Topic.xorDecode("")+this.text + PatternScorer.xorDecode("")+input + Topic.xorDecode(""));
			return item;
		}
		Literal thisDatum = parser.getStatus();
		if (thisDatum instanceof ErrorText) {
			String mes = ((ErrorText)thisDatum).getText3();
			if (mes.equals("")) {
				item.setKindText(709, PatternScorer.xorDecode("")+input +
					    Topic.xorDecode(""));
			} else {
				item.setKindText(709, PatternScorer.xorDecode("")+input +
					    Topic.xorDecode("")+mes);
			}
			item.addItem(PatternScorer.xorDecode(""));
			item.addItem(Topic.xorDecode("")+input +PatternScorer.xorDecode(""));
			item.addItem(Topic.xorDecode("")+this
		    		.text + PatternScorer.xorDecode("") + input +Topic.xorDecode(""));
			return item;
			


		}
		if (matches(thisDatum.getText())) {

			item.setPrefix(input);
			item.joinItems(vec);
			if (!parser.isTerminal() && !studentID.startsWith("")) {
				item.appendText(PatternScorer.xorDecode("")+input+
						Topic.xorDecode("")+this.text
						+PatternScorer.xorDecode(""));
			}
			return item;
		}
		if (thisDatum instanceof IntValue && 
			this.toDouble()==thisDatum.toDouble()) {
			if (parser.isTerminal()) {
				item.setKindText(811,Topic.xorDecode(""));
				item.addItem(PatternScorer.xorDecode("")+input+
					    Topic.xorDecode(""));
				item.addItem(PatternScorer.xorDecode("")+this.text+
					    Topic.xorDecode("")+input+PatternScorer.xorDecode(""));
			} else {
				item.setKindText(721,Topic.xorDecode(""));
				item.addItem(PatternScorer.xorDecode("")+input+
					    Topic.xorDecode("")+PatternScorer.xorDecode(""));
				item.addItem(Topic.xorDecode("")+this
						.text + PatternScorer.xorDecode("") + input +Topic.xorDecode(""));
			}
			return item;
		}
		if (parser.isTerminal()) {
			item.setKindText(792, PatternScorer.xorDecode(""));
		} else {
			item.setKindText(792, PatternScorer.xorDecode(""));
			
		}
		item.addItem(Topic.xorDecode("")+input + PatternScorer.xorDecode(""));
		item.addItem(Topic.xorDecode("")+this
				.text + PatternScorer.xorDecode("") + input +Topic.xorDecode(""));
		
		return item;

	}
	/** the value of the item truncated to an integer */
	@Override
	public int toInt() {
		return (int)Double.parseDouble(this.text);
	}
}
