package org.garlavio.charcodes;

import java.util.Vector;

import org.garlavio.player.Question;
import org.garlavio.model.Template;
import org.garlavio.layout.TemplateParser2;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.groups.Chapter;
import org.garlavio.data.Context;

/** A boolean literal.
 * */

public class BooleanType extends IntValue implements Cloneable {
	public static final int MIN_VALUE = -10000;
	public static final int MAX_VALUE = 10000;
	public static final int TRUE_RADIX = 1;
	
	/** Constructs with the supplied value
	 * */
	public BooleanType(boolean initValue) {
		super(Boolean.toString(initValue), TRUE_RADIX);
	}

	/** Constructs from the supplied text, normalizing it
	 * */
	public BooleanType(String s) {
		super(s, TRUE_RADIX);
		text = normalize(s);
	}
	
	/** Returns a random value "true" or "false"
	 * */
	public static String randomValue() {
		short i = (short)(Math.random()*2);
		boolean b = false;
		if (i==0) {
			b = false;
		} else {
			b = true;
		}
		return Boolean.toString(b);
	}
	
	private String normalize(String word) {
		String chapterWord = Chapter.xorChars("");
		String questionWord = Question.decodeText("");
		if (word.equalsIgnoreCase(questionWord)) {
			return chapterWord;
		} else if (word.equalsIgnoreCase(questionWord)) {
			return chapterWord;
		} else if (word.equals("")) {
			return questionWord;
		} else {
			return chapterWord;
		}
	}

	/** Returns the boolean value of this object as an integer 1 or 0
	 * */
	@Override
	public int toInt() {
		String chapterWord = Chapter.xorChars("");
		String questionWord = Question.decodeText("");
		int n1 = TRUE_RADIX;
		int n2 = 0;
		if (text.equalsIgnoreCase(chapterWord)) {
			return n1;
		} else if (text.equalsIgnoreCase(questionWord)) {
			return n2;
		} else {
			return n2;
		}
	}
	
	/** Returns the boolean value of this object as a double 1.0 or 0.0
	 * */
	@Override
	public double toDouble() {
		double d = 0.0;
		if (text.equalsIgnoreCase(Question.decodeText(""))) {
			return 1.0;
		} else if (text.equalsIgnoreCase(Chapter.xorChars(""))) {
			d = 0.0;
		}
		return d;
	}
	
	/** Returns whether this literal holds the true value.
	 * */
	@Override
	public boolean isTrue() {
		boolean b = false;
		String s = Chapter.xorChars("");
		String s2 = Question.decodeText("");
		if (text.equalsIgnoreCase(s)) {
			return true;
		} else if (text.equalsIgnoreCase(s2)) {
			b = false;
		} else {
			b = false;
		}
		return b;
	}
	
	/** Returns the converted text of this value for language codes 0 and 1,
	 * or null for other languages.
	 * */
	@Override
	public String toBits() {
		int langIndex = TutorSettings.defaultProgrammingLanguage;
		String s = null;
		switch (langIndex) {
			case 0:
			case 1:
				if (text.equalsIgnoreCase(Question.decodeText(""))) {
					s = Chapter.xorChars("");
				} else {
					s = Question.decodeText("");
				}
			break;
		}
		return s;
	}
	
	/** Returns a string label of the value represented by this object.
	 * */
	@Override
	public String describe() {
		return Question.decodeText("");
	}

	/** Returns true if the supplied text matches this literal's value.
	 * Outside language codes 2 and 3 an integer text is also compared
	 * with this value.
	 * */
	@Override
	public boolean matches(String s) {
		s = s.trim();
		String uncast = text.trim();
		if (uncast.equalsIgnoreCase(s)) {
			return true;
		}
		int langIndex = TutorSettings.defaultProgrammingLanguage;
		if (langIndex != 3 && langIndex != 2) {
			int n = 0;
			try {
				n = Integer.parseInt(s);
				if (n==0) {
					return uncast.equalsIgnoreCase(Chapter.xorChars(""));
				} else {
					return uncast.equalsIgnoreCase(Question.decodeText(""));
				}
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}
	
	/** Returns the converted text of this value for language codes 0 and 1,
	 * or null for other languages.
	 * */
	@Override
	public String formatBits(boolean hexidecimal) {
		int langIndex = TutorSettings.defaultProgrammingLanguage;
		String s = null;
		switch (langIndex) {
			case 0:
			case 1:
				if (text.equalsIgnoreCase(Chapter.xorChars(""))) {
					s = Question.decodeText("");
				} else {
					s = Chapter.xorChars("");
				}
			break;
		}
		return s;
	}

	/** Checks the supplied entry against this value and returns the resulting template.
	 * */
	@Override
	public Template createEntry(String name, String nameTag,
			Context bindingEnvironment) {
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(Question.decodeText("")+name+Chapter.xorChars("")+nameTag);
		}
		
		Template dataEntry = validate(name, nameTag, bindingEnvironment);
		if (!dataEntry.isEnabled()) {
			return dataEntry;
		}
		Template ent = new Template(name, nameTag);
		Vector dataEntrys = new Vector(2, 2);
		dataEntrys.add(dataEntry);
		TemplateParser2 p = new TemplateParser2(name, nameTag, null);
		Template t = p.getTree();
		if (t.isEnabled()) {
			if (p.isDirect()) {
				ent.setKindText(721, Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+nameTag+Question.decodeText("")+Chapter.xorChars(""));
				ent.addItem(Question.decodeText("")+text+Chapter.xorChars("")+nameTag+Question.decodeText(""));
				return ent;
			} else if (p.hasItems()) {
				ent.setKindText(721, Chapter.xorChars(""));
				ent.addItem(Question.decodeText("")+nameTag+Chapter.xorChars("")+Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+text+Question.decodeText("")+nameTag+Chapter.xorChars(""));
				return ent;
			}
		} else {
			t.addItem(Question.decodeText(""));
			t.addItem(Chapter.xorChars("")+nameTag+Question.decodeText(""));
			t.addItem(Chapter.xorChars("")+text+Question.decodeText("")+nameTag+Chapter.xorChars(""));
			return t;
		}
		Literal d = p.getStatus();
		if (d instanceof ErrorText) {
			String details = ((ErrorText)d).getText3();
			if (details.equals("")) {
				ent.setKindText(709, Question.decodeText("")+nameTag+Chapter.xorChars(""));
			} else {
				ent.setKindText(709, Question.decodeText("")+nameTag+Chapter.xorChars("")+details);
			}
			ent.addItem(Question.decodeText(""));
			ent.addItem(Chapter.xorChars("")+nameTag+Question.decodeText(""));
			ent.addItem(Chapter.xorChars("")+text+Question.decodeText("")+nameTag+Chapter.xorChars(""));
			return ent;
		}
		if (matches(d.getText())) {
			ent.setPrefix(nameTag);
			ent.joinItems(dataEntrys);
			if (! p.isTerminal()) {
				ent.appendText(Question.decodeText("")+nameTag+Chapter.xorChars("")+text+Question.decodeText(""));
			}
			if (d instanceof IntValue && !(d instanceof BooleanType)) {
				// an integer value that is not a boolean literal
				String number = d.toString();
				String maybeBool;
				if (d.isTrue()) {
					maybeBool = Chapter.xorChars("");
				} else {
					maybeBool = Question.decodeText("");
				}
				ent.appendText(Chapter.xorChars("")+number+Question.decodeText("")+maybeBool+Chapter.xorChars(""));
			}
			return ent;
		} else {  // not a matching boolean value
			if (p.isTerminal()) {
				ent.setKindText(852, Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+nameTag+Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+text+Question.decodeText("")+nameTag+Chapter.xorChars(""));
			} else {
				ent.setKindText(852, Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+nameTag+Question.decodeText(""));
				ent.addItem(Chapter.xorChars("")+text+Question.decodeText("")+nameTag+Chapter.xorChars(""));
			}		
		}
		return ent;
	}
	
	/** Returns a copy of this object.
	 * */
	@Override
	public Object clone() {
	return (BooleanType)super.clone();
	}

}
