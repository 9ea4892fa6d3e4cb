package org.garlavio.charcodes;

import org.garlavio.regex.Section;
import org.garlavio.model.Template;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.Cell;
import org.garlavio.data.Context;
import org.garlavio.parser.Lexer;

/** Represents a literal value. Literal values include text fragments, integer numbers
 * strings etc. The literal does not represent any statement or other programming language
 * structure.
 * 
 * <p>The value of the literal is stored as a string.
 * 
 */

public class Literal  extends AbstractDiagnostic  {
	protected String text;
	private int sourceIndex;
	public static final String EMPTY_TEXT = "";
	/** Constant used to indicate that the value of this literal is unknown.
	 * */
	public static final int UNKNOWN_INT_VALUE = -99999;
	
	/**
	 * Factory method to acquire a literal object whose type matches the supplied text.
	 * For example, if the supplied item is "2" produces the integer literal value two.
	 * */
	public static Literal parse(String s) {
		try {
			Integer.parseInt(s);
			Sample l = new Sample(s);
			return l;
		} catch (NumberFormatException e) {
			try {
				Double.parseDouble(s);
				DoubleType d = new DoubleType(s);
				return d;
			} catch (NumberFormatException e1) {
				if (s.equalsIgnoreCase(Cell.decode(""))
					|| s.equalsIgnoreCase(Section.decodeString(""))) {
					BooleanType l = new BooleanType(s);
					return l;
				} else if (s.equalsIgnoreCase("")) {
					return new ErrorText(s,"");
				} else if (s.trim().startsWith(Cell.decode(""))) {
					return new PrintableChar(s);
				} else if (s.trim().startsWith("")) {
					return NumberValidator.create(s);
				} else if (KeywordValue.isKeyword(s)) {
					return new KeywordValue(s);
				} else {
					return new Literal(s);
				}
			}
		}
	}
	
	/** Factory method that returns a literal of the class belonging to the supplied kind code.
	 * */
	public static Literal create(String s, int magnitude) {
		switch (magnitude) {
			case 5:
				return new PrintableChar(s);
			case 7:
				return NumberValidator.create(s);
			case 21:
				return new FloatValue(s);
			case 23:
				return new LongDoubleType(s);
			case 15:
				return new PercentValue(s);	
			case 12:
				return new BoundedIntValue(s);
			case 11:
				return new IntegerOperand(s);
			case 13:
				return new IntegerType(s);
			case 1:
				return new BooleanType(s);
			case 16:
				return new Sample(s);
			case 22:
				return new DoubleType(s);
			case 17:
				return new ThousandValue(s);
			default:
				return new ErrorText(s, "");
			}
	}
	
	/** Creates a literal with the supplied text and kind code.
	 * */
	protected Literal(String textRep, int kind) {
		text = textRep;
		this.sourceIndex = kind;
		limit = 100;
	}
	
	/** Creates a punctuation or other generic literal value
	 * with the supplied text.
	 * */
	protected Literal(String s) {
		text = s;
		sourceIndex = -1;
		limit = 100;
	}
	

	/** Returns a string representation of this literal.
	 * */
	public String getText() {
		return text;
	}

	/** Checks the supplied entry text and returns a template holding the result.
	 * Enclosing parentheses are stripped from the entry before it is checked.
	 * */
	protected Template validate(String constraintName, String query, Context bindingEnvironment) {
		Template END = new Template(constraintName, query);
		String trimNoSpaces = query.trim();
		if (trimNoSpaces.equals("")) {
			END.setKindText(631, Cell.decode("")+
				describe()+Section.decodeString(""));
			END.addItem(Cell.decode("")+text+Section.decodeString(""));
			return END;
		}
		
		boolean stripped = false;
		String parenthesisStrippedText = trimNoSpaces;
		while (Lexer.isParenthesized(parenthesisStrippedText)) {
			// one level at a time
			parenthesisStrippedText = parenthesisStrippedText.substring(parenthesisStrippedText.indexOf(Cell.decode(""))+1, 
					parenthesisStrippedText.lastIndexOf(Section.decodeString(""))).trim();
			stripped = true;
		}
		if (stripped) {
			END.setText(Cell.decode("")+parenthesisStrippedText+Section.decodeString(""));
		}
		if (Lexer.hasUnmatchedParen(parenthesisStrippedText)) {
			END.setKindText(626, Cell.decode("")+
				parenthesisStrippedText+Section.decodeString(""));
			END.addItem(Cell.decode("")+
				parenthesisStrippedText+Section.decodeString(""));
			return END;
		}
		END.setPrefix(parenthesisStrippedText);
		return END;
	}
	
	/** Returns true if the two strings are equal
	 * */
	public static boolean equalsText(String s, String t) {
		if (s.equals(t)) {
			return true;
		}
		return false;
	}
	
	/** Returns true if the supplied text equals this object's text
	 * */
	public boolean matches(String s) {
		s = s.trim();
		String uncast = text.trim();
		if (uncast.equals(s)) {
			return true;
		}
		return false;
	}
	
	/** Returns true if the other literal's text matches this object's text.
	 * */
	public boolean sameAs(Literal other) {
		return matches(other.text);
	}
	
	/** Updates the text of this object to refer to the supplied char.
	 * */
	public void setChar(char c) {
		text = (c+"");
	}
	
	/** Updates the text of this object to refer to the supplied integer.
	 * */
	public void setInt(int n) {
		text = (n+"");
	}
	
	/** Updates the text of this object to refer to the supplied double.
	 * */
	public void setDouble(double n) {
		text = (n+"");
	}
	
	/** Updates the text of this obejct to refer to the supplied string.
	 * */
	public void setText(String s) {
		text = new String(s);
	}
	
	/** Updates the text of this obejct to refer to the supplied boolean.
	 * */
	public void setBoolean(boolean n) {
		if (n) {
			text = new String(Section.decodeString(""));
		} else {
			text = new String(Cell.decode(""));
		}
	}
	
	/** Prints the text of this literal followed by a line end.
	 * */
	public void print() {
		System.out.println(text);
	}
	
	/** Returns a string label of the value represented by this object.
	 * */
	public String describe() {
		return "";
	}
	
	/** Returns an integer data kind code for this object.
	 * */
	public int getKind() {
		return sourceIndex;
	}
	
	/** Returns the text value of this object.
	 * */
	@Override
	public String toString() {
		return text;
	}
	
	/** Returns this literal's value as an integer.
	 * */
	public int toInt() {
		return UNKNOWN_INT_VALUE;
	}
	
	/** Returns this literal's value as a double.
	 * */
	public double toDouble() {
		return UNKNOWN_INT_VALUE;
	}
	
	/** Abstract to all literals
	 * @return True false
	 * */
	public boolean isTrue() {
		return false;
	}
	
	/** Returns the title of a literal.
	 * */
	@Override
	public final String getTitle() {
		return Section.decodeString("");
	}
	
	/** Returns null, since there are no options associated with this interface.
	 * */
	@Override
	public String[] getOptions() {
		return null;
	}

	/** Returns a literal based on the supplied arguments.
	 * @param textRep A string representation of the designated literal, for example 2, true, 'a'...
	 * @param typeIndex A type name that the component factory turns into a kind code
	 * */
	public static Literal parseWithUnit(String textRep, String typeIndex) {
		int index = ComponentFactory.getDefault().classifyToken(typeIndex);
		return create(textRep, index);
	}
}
