package org.garlavio.parsing.text.markup;

/** Reads the markup comment of a program line into the block it names. */
public class MarkupParser {

	public static final String COLON = ":";
	public static final String TYPE_KEY = "type";
	public static final String BLOCK_KEY = "block";

	/**
	 * The block of the line: the word after the type key, else a plain block
	 * when the block key is given, else an unnamed block.
	 */
	public static MarkupNode parse(String line) {
		String[] words = line.trim().split("\\s+");
		for (int i = 0; i < words.length - 1; i++) {
			if (words[i].toLowerCase().equals(TYPE_KEY + COLON)) {
				return new MarkupNode(words[i + 1].trim().toLowerCase(), line);
			}
		}
		for (int i = 0; i < words.length; i++) {
			if (words[i].toLowerCase().equals(BLOCK_KEY + COLON)) {
				return new MarkupNode(BLOCK_KEY, line);
			}
		}
		return new MarkupNode("", line);
	}
}
