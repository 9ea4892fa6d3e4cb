/*
 * A VariableMap that picks a response category for an input token. getNextValue tries, in order: a
 * keyword contained in the token (Superstring), a keyword containing the token (Substring), a
 * consumed text equal to the token (Duplicate), and otherwise the token itself as the key. A
 * keyword match that differs from the previous one resets repeatCount and records the new keyword
 * with addValue. The constructor reads keywords and consumed texts from a TagSelection and stores
 * one token vector under each label.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.spec.script.TagSelection;
import org.garlavio.editor.Feedback;
import org.garlavio.groups.Chapter;

/**
 *
 * <p>MatchClassifier.java (VariableMap extended)</p>
 *
 */
public class MatchClassifier extends VariableMap {
	/**
	 * Holds the keyword from the previous keyword match, so a switch to a different keyword can be
	 * detected.
	 */
	protected String lastMatch;
	
	protected Vector<String> keywords;
	protected Vector<String> duplicates;
	protected Vector<String> extras;
	
	private static final String SUPERSTRING_LABEL = "Superstring";
	private static final String SUBSTRING_LABEL = "Substring";
	private static final String DUPLICATE_LABEL = "Duplicate";
	
	@Override
	public String getNextValue(String test) { //test is the input token
		String keywordTest;
		
		// The Superstring check comes first, so a token equal to a keyword, e.g. keyword "cat" and
		// token "cat", is labelled Superstring.
		if ( (keywordTest = findContained(test, keywords)) != null ) {
			//check for restarting
			if (!((keywordTest).equals(lastMatch))) {
				//restart - different keyword
				super.repeatCount = 0;
				// Repeated matches of the same keyword leave repeatCount as it is; a new keyword
				// resets it to zero and becomes lastMatch.
				addValue("", (lastMatch = keywordTest));
			}
			
			return super.getNextValue(MatchClassifier.SUPERSTRING_LABEL);
		} else if ( (keywordTest = findContaining(test, keywords)) != null ) {
			//check for restarting
			if (!((keywordTest).equals(lastMatch))) {
				//restart - different keyword
				super.repeatCount = 0;
				addValue("", (lastMatch = keywordTest));
			}
			
			return super.getNextValue(MatchClassifier.SUBSTRING_LABEL);
		} else if (duplicates.contains(test)) {
			//for consumed words
			addValue("", test);
			
			// A duplicate token changes neither lastMatch nor repeatCount.
			return super.getNextValue(MatchClassifier.DUPLICATE_LABEL);
		} else {
			// With no category found, the raw token is the lookup key.
			return super.getNextValue(test);
		}
	}
	
	/**
	 * Returns the first keyword in list order that occurs in test, e.g. keywords [ab,b] and test
	 * abc give ab; returns null when none does.
	 */
	private String findContained(String test, Vector<String> keywords) { //test String is superstring of keywords
		String keyword;
		int len = keywords.size();
		
		for (int i = 0, j = 0; i < len; i++) {
			j = i;
			
			keyword = keywords.get(j);
			
			if (test.indexOf(keyword) != -1) {
				return keyword;
			}
		}
		
		return null;
	}
	
	/**
	 * This is the reverse check: it returns the first keyword that contains test, or null.
	 */
	private String findContaining(String test, Vector<String> keywords) { //test String is substring of keywords
		String keyword;
		int len = keywords.size();
		
		for (int i = 0, j = 0; i < len; i++) {
			j = i;
			
			keyword = keywords.get(j);
			
			if (keyword.indexOf(test) != -1) {
				return keyword;
			}
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		
	}
	
	public MatchClassifier(int entryCount, TagSelection selection) {
		super(entryCount); 
		
		// The keyword and duplicate vectors come from the selection, and getNextValue reads both
		// of them.
		this.keywords = selection.getTaggedTexts();
		this.duplicates = selection.getConsumedTexts();
		this.lastMatch = "";
		
		addValue("", Feedback.unscramble(""));
		
		Vector tokens;
		
		tokens = new Vector(3);
		
		tokens.add(Chapter.xorChars(""));
		tokens.add(Feedback.unscramble(""));
		tokens.add(Chapter.xorChars(""));
		
		// Each label maps to its own token vector: three tokens for Superstring and Substring, two
		// for Duplicate.
		super.put(MatchClassifier.SUPERSTRING_LABEL, tokens);
		
		tokens = new Vector(3);
		
		tokens.add(Feedback.unscramble(""));
		tokens.add(Chapter.xorChars(""));
		tokens.add(Feedback.unscramble(""));
		
		super.put(MatchClassifier.SUBSTRING_LABEL, tokens);
		
		tokens = new Vector(2);
		
		tokens.add(Chapter.xorChars(""));
		tokens.add(Feedback.unscramble(""));
		
		super.put(MatchClassifier.DUPLICATE_LABEL, tokens);
	}

}
