/*
 * Holds one feedback message in one of two forms. The first is a prefix/detail pair that toString
 * joins with a separator. The second is a keyed form carrying only a flag, which picks between two
 * fixed messages. The constructor used decides the form, and no method changes the fields
 * afterwards. unscramble is a static character transform that does not touch any instance.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;

public class Feedback {
	private String prefix, detail;
	private boolean keyed, flagged;
	public static final String MSG_INCORRECT_ORDER = "Incorrect Order", 
	MSG_NO_SECTION = "No section", MSG_INCORRECT_SECTION = "Incorrect Section",
	MSG_LINE_NOT_BLANK = "Line not blank";

	public static void main(String[] args) {

	}
	
	@Override
	public String toString() {
		if (this.keyed) {
			if (this.flagged) return StringDecoder.decode("");
			else return org.garlavio.services.KnowledgeAttributes.unscramble("");
		}
		else return new StringBuilder().append(this.prefix).append(StringDecoder.decode("")).append(this.detail).toString();
	}
	
	public boolean isKeyed() {
		return this.keyed;
	}

	public static String unscramble(String msg) {
		int key2 = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);
		int key1 = (2 ^ 5) << 4 ^ 5 << 1;
		int key3 = 5 << 4 ^ (3 << 2 ^ 3);
		
		int length = msg.length();
		char[] chars = new char[length];
		// Walks backwards from the last character, XORing alternately with key3 and key1. Each
		// character's key therefore depends on its distance from the end, not its index. Because
		// XOR undoes itself, applying the method twice returns the original text.
		int index = length - 1; 
		while (index >= 0) {
			chars[index] = (char) (msg.charAt(index--) ^ key3);
			if (index < 0) break;
			chars[index] = (char) (msg.charAt(index--) ^ key1);
		}
		String result = new String(chars);
		return result;
	}

	public String getDetail() {
		return this.detail;
	}

	public Feedback(String prefix, String detail) {
		this.keyed = false;
		this.flagged = false;
		this.prefix = prefix;
		this.detail = detail;
	}
	
	/**
	 * In the keyed form, getDetail returns null and getPrefix returns an empty string.
	 */
	public Feedback(boolean flagged) {
		this.keyed = true;
		this.flagged = flagged;
		this.prefix = "";
		this.detail = null;
	}
	
	public boolean isFlagged() {
		return this.flagged;
	}
	
	public String getPrefix() { return this.prefix; }
}
