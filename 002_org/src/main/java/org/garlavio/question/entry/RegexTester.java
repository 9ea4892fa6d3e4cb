/*
 * Loads question records from a resource file and runs regular-expression checks against them,
 * printing results to standard output. The constructor splits the resource lines into segments and
 * turns each into a QuestionEntry held in records, which findById and findMatching then search. A
 * question's description serves as the regex and its label as the replacement text;
 * printReplaceResults and printMatchResults apply them to sample strings supplied by the small
 * demo methods. main loads the records, takes the entry whose level is 1450 and runs one report on
 * it.
 */
package org.garlavio.question.entry;

import org.demo.StringDecoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.console.StringUtils;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.services.KnowledgeModel;

public class RegexTester {

	/**
	 * Filled once by the constructor and only read afterwards, in file order.
	 */
	private Vector<QuestionEntry> records;
	
	
	
	private static void replaceFirstDemo(QuestionEntry question) {
		String lines[] = {StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode("")};
		printReplaceResults(question, lines);
	}



	/**
	 * Linear scan that returns the first record whose getLevel() equals id, or null if none does
	 * or records is empty.
	 */
	public QuestionEntry findById(int id) {
		int end = records.size(), k = 0;
		while(k < end && records.elementAt(k).getLevel() !=id)
			k++;
		return k < end ? records.elementAt(k) : null;
	}



	/**
	 * Keeps every record that accepts both the code and the type index, in the original order;
	 * with no matches the result is an empty vector, never null.
	 */
	public Vector<QuestionEntry> findMatching(int typeIndex,
			String typeDwarf) {
		Vector<QuestionEntry> result = new Vector<QuestionEntry>(10,5);
		int end = records.size(), k = 0;
		while(k < end) { 
			QuestionEntry entry = records.elementAt(k);
			if(entry.isCodeAllowed(typeDwarf) && entry.isTypeIndexAllowed(typeIndex))
				result.addElement(entry);
			k++;
		}
		return result;
	}


	public static void main(String[] args) {
    	RegexTester tester = new RegexTester();
        // If no record has level 1450, findById returns null and the report throws a
        // NullPointerException when it calls getLevel.
        QuestionEntry question = tester.findById(1450);
        reportPatternOnlyAlt(question);
	}



	/**
	 * The array holds 26 strings read as 13 pairs, where the first of each pair is tested against
	 * the second as a whole-string regex; stepping by two relies on the length being even.
	 */
	private static void printMatchTable() {
    	String 	patterns[] = {StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""),  
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""),
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""),  
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""),  
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode(""), 
    			              StringDecoder.decode(""), StatementFactory.decode("")
    	                     };
    	int k = 0;
    	while(k < patterns.length) {
    		System.out.println(patterns[k] + StringDecoder.decode("") + patterns[k + 1] + StatementFactory.decode("") + patterns[k].matches(patterns[k + 1]));
    		k += 2;
    	}
	}



	private static void replaceFirstDemoAlt(QuestionEntry question) {
		String lines[] = {StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode("")};
		printReplaceResults(question, lines);
	}



	private static void reportPatternOnly(QuestionEntry question) {
		String lines[] = {};
		printMatchResults(question, lines);
	}



	/**
	 * String.matches requires the whole line to match, so replaceFirst runs only on fully matching
	 * lines. It recompiles the pattern for each call, and any $ or backslash in the label is read
	 * as a group reference or escape.
	 */
	private static void printReplaceResults(QuestionEntry question, String[] lines) {
		int typeIndex = question.getLevel();
    	String typeDwarf = question.getDescription(); 
        String flag = question.getLabel();
		System.out.println(StringDecoder.decode("") + typeIndex + StatementFactory.decode(""));
		int k = 0;
		while (k < lines.length) {
			if (lines[k].matches(typeDwarf)) {
				System.out.println(lines[k] + StringDecoder.decode("") + lines[k].replaceFirst(typeDwarf, flag));
			}
			else {
				System.out.println(lines[k] + StatementFactory.decode(""));
			}
			k++;
		}
	}



	private static void reportPatternOnlyAlt(QuestionEntry question) {
		String lines[] = {};
		printMatchResults(question, lines);
	}



	/**
	 * Compiles the pattern once and reuses it for every line.
	 */
	private static void printMatchResults(QuestionEntry question, String[] lines) {
		int typeIndex = question.getLevel();
    	String typeDwarf = question.getDescription(), handlingCode = question.getLabel(); 
        Pattern pattern = Pattern.compile(typeDwarf);
        // message is not reset per line, so substitutions made for one matching line carry over
        // into the next.
        String message = question.getHint();
		System.out.println(StringDecoder.decode("") + typeIndex + StatementFactory.decode(""));
		Matcher matcher = null;
		int k = 0;
		while (k < lines.length) {
			matcher = pattern.matcher(lines[k]);
			if (matcher.matches()) {
				System.out.println(lines[k] + StringDecoder.decode("") + matcher.replaceFirst(handlingCode));
				System.out.println(StatementFactory.decode("") + matcher.groupCount());
				for (int p = 1; p <= matcher.groupCount(); p++) {
					System.out.println(StringDecoder.decode("") + p + StatementFactory.decode("") + matcher.group(p));
					// Replaces the hint's placeholder for group p with that group's text; a group
					// that took no part in the match yields null, which replaceAll rejects with a
					// NullPointerException.
					message = message.replaceAll(StringDecoder.decode("") + p, matcher.group(p));
				}
				System.out.println(StatementFactory.decode("") + message);
			}
			else {
				System.out.println(lines[k] + StringDecoder.decode(""));
			}
			k++;
		}
	}



	/**
	 * The first loop skips lines before the first segment start. Each segment then takes its
	 * starting line unconditionally, which guarantees progress, and gathers lines up to the next
	 * start line or the end of the file.
	 */
	public RegexTester() {
		Vector<String> lines = StringUtils.readResourceLines("", "", "");
		int k = 0, end = lines.size();
		while(k < end && !(lines.elementAt(k).startsWith("")))
			k++;
		records = new Vector<QuestionEntry>(50,10);
		while(k < end) {
			Vector<String> segmentLines = new Vector<String>(10, 2);
			segmentLines.addElement(lines.elementAt(k++));
			while(k < end && ! (lines.elementAt(k).startsWith("") ) ) { 
				segmentLines.addElement(lines.elementAt(k++));
			}
			QuestionEntry entry = new QuestionEntry(segmentLines);
			records.addElement(entry);
		}
	}



	/**
	 * With an empty array, only the header line is printed.
	 */
	private static void reportPatternOnlyBasic(QuestionEntry question) {
		String lines[] = {};
		printMatchResults(question, lines);
	}



	// XORs the characters from the last one backwards, alternating between two masks.
	public static String unscramble(String plainString) {
		int unusedMask = (3 ^ 5) << 3;
		int len = plainString.length();
		char[] transformed = new char[len];
		int secondMask = (3 ^ 5) << 4 ^ (2 ^ 5) << 1;
		// Starting at the last index, firstMask hits the positions at even distance from the end.
		// For length 3, indexes 2 and 0 use firstMask and index 1 uses secondMask.
		int posn = len - 1;
		int firstMask = 2 << 3 ^ 4;
		while(posn >= 0) {
			transformed[posn] = (char) (plainString.charAt(posn) ^ firstMask);
			posn--;
			if(posn < 0)
				break;
			transformed[posn] = (char) (plainString.charAt(posn) ^ secondMask);
			posn--;
		}
		return new String(transformed);
	}



	private static void matchDemo(QuestionEntry question) {
		String lines[] = {StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode(""), StringDecoder.decode(""), StatementFactory.decode("")};
		printReplaceResults(question, lines);
	}

}
