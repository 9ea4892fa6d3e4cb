/*
 * Parses a learner's entry and compares it with this item's text, building a Template that
 * describes the outcome. createEntry first runs validate, then lexes the trimmed input with
 * Lexer.parseToken and splits it into a leading token and whatever text follows. That token is
 * compared with the item text, first exactly without regard to case, then through
 * matchesIgnoringAffixes. The create factory chooses the concrete subclass from
 * TutorSettings.defaultProgrammingLanguage.
 */
package org.garlavio.charcodes;

import java.util.Vector;
import org.garlavio.text.TextUtil;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.model.Template;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.Item;
import org.garlavio.data.Context;
import org.garlavio.net.client.ProtocolClient;

/** Used for parsing entries and checking them against the text of the item. */
public abstract class NumberValidator extends Literal {
	/**
	 * Every validator passes this scale to the Literal constructor.
	 */
	public static final int DEFAULT_SCALE = 7;
	/**
	 * Both strings are trimmed and then cut at their ends by the checks below before
	 * TextUtil.matchesAllTerms compares them, with the learner's value passed first.
	 */
	public static boolean matchesIgnoringAffixes(String studentAns, String correctAns) {
		String correctVal, givenVal;
		correctVal = correctAns.trim();
		givenVal = studentAns.trim();
        if (correctVal.startsWith("")) {
                correctVal = correctVal.substring(1);
        }
        if (correctVal.endsWith("")) {
            correctVal = correctVal.substring(0, correctVal.length()-1);
        }
		if (givenVal.startsWith("")) {
			givenVal = givenVal.substring(1);
		}
		if (givenVal.endsWith("")) {
			givenVal = givenVal.substring(0, givenVal.length()-1);
		}
		return TextUtil.matchesAllTerms(givenVal, correctVal);
	}

	public NumberValidator(String itemText) {
		super(itemText, DEFAULT_SCALE);
	}


	@Override
	public abstract boolean isTrue() ;
	/**  checks if the entry is erroneous.
	 * @param studentID the identifier of the learner
	 * @param input the entry
	 * @param context
	 * @return the representation of the entry
	 */
	@Override
	public Template createEntry (
			String studentID, String input, Context context) {
				
		// The trace is printed only while the open student model setting is on.
		if (TutorSettings.defaultOpenStudentModel)
			System.out.println(StatementFactory.xorDecode("")+studentID +
				    ProtocolClient.decode("")+input);
		// validate runs before any parsing, and a disabled result is returned unchanged.
		Template result = validate (studentID, input, context);
		if (!result.isEnabled()) {
			return result;
		}
		Template uItem = new Template(studentID, input);

		// vec holds only the validate result, so that an exact match can merge it into the
		// returned template.
		Vector<Template> vec = new Vector(2,2);
		vec .add(result);
		AnalysisResult parseResult = Lexer.parseToken(input.trim());
		// Any analysis result that is not an Item ends here with kind 731.
		if (! (parseResult instanceof Item)) {
			uItem.setKindText(731, StatementFactory.xorDecode(""));
			uItem.addItem(ProtocolClient.decode("")+input + StatementFactory.xorDecode(""));
			uItem.addItem(ProtocolClient.decode(""));
			uItem.addItem(StatementFactory.xorDecode("")+input + ProtocolClient.decode(""));
			
			return uItem;
		}
		// For an invalid parse, the lexer's own code and message are copied into the template.
		if (! parseResult.isValid()) {
			uItem.setKindText(parseResult.getCode(), parseResult.getMessage());
			uItem.addItem(StatementFactory.xorDecode("")+input + ProtocolClient.decode(""));
			return uItem;
		}
		String intlPart = parseResult.getText();
		// The trailing text starts after the first occurrence of the token. For example, input "12
		// abc" with token "12" leaves "abc".
		String fractionalPart = input.substring(input.indexOf(intlPart)+intlPart.length()).trim();
		
		// On an exact match, trailing text gives kind 739. Otherwise the input becomes the prefix
		// and the validate result is joined in.
		if (intlPart.equalsIgnoreCase(this.text)) {
			if (fractionalPart.length()> 0) {
				uItem.setAll(739, intlPart, StatementFactory.xorDecode(""));
				uItem.addItem(ProtocolClient.decode("")+intlPart + StatementFactory.xorDecode(""));
				
				uItem.addItem(ProtocolClient.decode("")+fractionalPart + StatementFactory.xorDecode(""));
				
				return uItem;
			} 
			uItem.setPrefix(input);
			uItem.joinItems(vec);
	
			return uItem;
		} else {
			// This looser match lowercases both sides, and unlike the exact branch it never joins
			// the validate result.
			if (matchesIgnoringAffixes(intlPart.toLowerCase(), this.text.toLowerCase())) {
					if (fractionalPart.length() > 0) {
					uItem.setAll(739, intlPart, ProtocolClient.decode(""));
					uItem.addItem(StatementFactory.xorDecode("")+intlPart + ProtocolClient.decode(""));
					uItem.addItem(StatementFactory.xorDecode("") + fractionalPart + ProtocolClient.decode(""));
					} else {
					uItem.setPrefix(input);
					uItem.setText(StatementFactory.xorDecode(""));
					
						
					
				}
				return uItem;	
			}
			
			// When neither comparison matched, kind 732 records both the token and the expected
			// text.
			uItem.setKindText(732, ProtocolClient.decode(""));
			uItem.addItem(StatementFactory.xorDecode("")+intlPart + ProtocolClient.decode(""));
			uItem.addItem(StatementFactory.xorDecode("")+this
		    		.text + ProtocolClient.decode("") + intlPart +StatementFactory.xorDecode(""));
				

			return uItem;
		}
	}

	public static String emptyText() {
		return "";
	}
	@Override
	public String describe() {
		return "";
	}
	public static void main(String [] args) {
		
	}

	/** creates the validator for the configured programming language
	 * @return the validator for the given answer
	 */
	public static NumberValidator create(String ans) {
        // A setting of 2 gives a StringValue, and any other value gives a ValidValue.
        switch (TutorSettings.defaultProgrammingLanguage) {
        case	2: return new StringValue(ans);
        default: return new ValidValue(ans);
    }
	}
}
