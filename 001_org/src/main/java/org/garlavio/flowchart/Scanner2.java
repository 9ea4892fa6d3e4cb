/*
 * Text scanner for C-like statement text. Static helpers skip blanks and comments, match closing
 * brackets and quotes with nesting, find a character outside nested groups, find statement ends,
 * and remove comments. These helpers call one another and pass positions along, and most of them
 * signal running off the text with -1. The instance form walks a string one statement at a time,
 * starting from a stored position.
 */
package org.garlavio.flowchart;

import org.garlavio.evaluation.Template;

public class Scanner2
{
	// Attributes

	private String text;
	/**
	 * Start of the next statement; it can become negative once no statement end is found.
	 */
	private int position;

	// Constuctors

	public Scanner2(String s) { this(s, 0); }
	public Scanner2(String s, int pos) {
		text = s; position = pos;
	}

	// Operations

	public int getPosition() { return position; }
	public String getText() { return text; }

	/* Returns the statement at the current position without comments
	   and advances past it */
	public String nextStatement()
	{
		int start;
		int n = text.length();

		if (position >= 0 && position < n) {
			start = position;
			position = skipStatement(text, position);
			if (position >= 0 && position < n) {
				position++;
				return stripComments(text.substring(start, position));
			}
			return null;
		}
		return null;
	}

	/**
	 * p is the index just after the opening '/'. A line comment gives the index of its newline, or
	 * the last index of the text, and callers' loops then step past it. A block comment gives one
	 * more than the index of the end marker found by indexOf.
	 */
	public static int commentEnd(String text, char tag, int p)
	{
		if (tag == '/') {
			/* One line comment */
			/* skip over */
			int to = text.indexOf('\n', p);
			/* a comment on the last line ends at the text's end */
			return to < 0 ? text.length() - 1 : to;
		}
		else
		if (tag == '*') {
			/* Multiple line comment */
			int q =
				text.indexOf(Template.xorDecode(""), p);
			return q + 1;
		}
		else return -1;
	}

	/**
	 * Returns the index of the first character that is neither blank nor inside a comment; a '/'
	 * that starts no comment counts as content. It returns -1 when it runs off the text or p
	 * starts out of range.
	 */
	public static int skipWhitespace(String text, int p)
	{
		char c, tag;
		for (int maxLoop = 32;
			p >= 0 && p < text.length();
			p++) {
			c = text.charAt(p);
			if (c == '/') {
				tag = text.charAt(p + 1);
				if (tag == '/' || tag == '*') {
					p = commentEnd(text, tag, p + 1);
					continue;
				}
				else return p;
			}
			else if (Character.isWhitespace(c))
				continue;  // for-loop increments p
			else return p;
		}
		return -1;
	}

	public static char closingChar(char c)
	{
		// Any character without a pair gives the char 0.
		switch (c) {
			case '(' : return ')';
			case '"' : return '"';
			case '\'': return '\'';
			case '[' : return ']';
			case '{' : return '}';
		}
		return 0;
	}

	/**
	 * Same backward, alternating-XOR walk as NodeFactory.decryptString, with different keys.
	 */
	public static String decryptString(String text)
	{
		char[] cs;
		char c;
		int p, n;
		int key, key1, key2;

		key = (3 ^ 5) << 3 ^ (3 ^ 5);

		n = text.length();
		cs = new char[n];

		key1 = (2 ^ 5) << 4 ^ 3;
		key2 = (2 ^ 5) << 4;

		for(p = n - 1; p >= 0; p--) {
			c = text.charAt(p);
			cs[p--] = (char)(c ^ key2);
			if (p < 0) break;
			c = text.charAt(p);
			cs[p] = (char)(c ^ key1);
		}
		return new String(cs);
	}

	/**
	 * Skips blanks, then runs over letters, digits, '_' and '.', and returns the first other index
	 * or the text length. Example: "  a.b(x)" from 0 gives 5.
	 */
	public static int findWordEnd(String text, int p)
	{
		char c;
		int maxLoop;

		try {
			p = skipWhitespace(text, p);
			for (maxLoop = 32;
				p >= 0 && p < text.length();
				p++) {
				c = text.charAt(p);
				if (c != '_' && c != '.' &&
					!Character.isLetter(c) &&
					!Character.isDigit(c)) {
					break;
				}
			}
			return p;
		}
		catch(Exception e) { }
		return -1;
	}

	public static String tokenAt(String text, int p)
	{
		int q;
		// Example: "  a.b(x)" gives "a.b". It gives null when no non-blank character remains.
		p = skipWhitespace(text, p);
		if (p < 0) return null;
		q = findWordEnd(text, p);
		if (q < 0) return null;
		return text.substring(p, q);
	}

	public static int findClosing(String text, char tag, int p)
	{
		char tag2, close;
		int maxLoop;
		int n;

		// tag is found first, outside groups; if it is absent, -1 becomes 0 and 0 is returned.
		p = indexOfOutside(text, tag, p);
		if (++p <= 0) return p;
		n = text.length();
		// Inside quotes, a backslash skips the next character, and the next same quote ends the
		// group.
		if (tag == '"' || tag == '\'') {
			/* Quoted string */
			tag2 = 0;
			for (maxLoop = 32; p >= 0 && p < n; p++) {
				tag2 = text.charAt(p);
				if (tag2 == tag) return p;
				if (tag2 != '\\') continue;
				p++;
			}
		}
		else {
			/* Code block */
			close = closingChar(tag);
			// The matching closer ends the scan, while nested brackets and quotes are jumped over
			// by recursion and comments are skipped. Example: "f(a(b))" with '(' from 0 finds the
			// inner pair at 3 to 5 and returns 6.
			for (maxLoop = 32; p >= 0 && p < n; p++) {
				tag2 = text.charAt(p);
				if (tag2 == close) return p;
				if (tag2 == '/') {
					tag2 = text.charAt(p + 1);
					if (tag2 == '/' || tag2 == '*') {
						p = commentEnd(text, tag2, p + 1);
					}
				}
				else if (tag2 == '\\') p++;
				else if (tag2 == tag || tag2 == '(' ||
						tag2 == '{' || tag2 == '\'' || tag2 == '"')
					p = findClosing(text, tag2, p);
			}
		}
		return -1;
	}

	/**
	 * Returns the first index of tag from the first non-blank at pos, jumping over comments,
	 * escaped characters and whole (, {, ' and " groups. A tag inside those groups is therefore
	 * not found, but an opening character equal to tag is matched before it is skipped.
	 */
	public static int indexOfOutside
			(String text, char tag, int pos) {
		char tag2;
		char c;
		int maxLoop;

			pos = skipWhitespace(text, pos);
			if (pos < 0) return pos;
			for (maxLoop = 32; pos >= 0 && pos < text.length();
				pos++) {
				c = text.charAt(pos);
				if (c == tag) return pos;
				if (c == '/') {
					tag2 = text.charAt(pos + 1);
					if (tag2 == '/' || tag2 == '*') {
						pos = commentEnd(text, tag2, pos + 1);
					}
				}
				else if (c == '\\') pos++; // skip this
				else if (c == '(' || c == '{' ||
						c == '\'' || c == '"') {
					pos = findClosing(text, c, pos);
				}
			}
			return -1;
	}
	/**
	 * Returns the index of the first top-level ';', or of the closing brace of a '{' block that
	 * comes first. Example: "x = f(a;b); y;" gives 10, since the ';' inside the parentheses is
	 * skipped.
	 */
	private static int findStatementEnd(String text, int p)
	{
		char c;
		int maxLoop;

		p = skipWhitespace(text, p);
		for (maxLoop = 32; p >= 0 && p < text.length();
			p++) {
			c = text.charAt(p);
			if (c == ';') return p;
			if (c == '{') return findClosing(text, c, p);
			if (c == '/') {
				c = text.charAt(p + 1);
				if (c == '/' || c == '*')
					p = commentEnd(text, c, p + 1);
			}
			else if (c == '\\') p++;  // skip this character
			else if (c == '(' || c == '\'' || c == '"')
				p = findClosing(text, c, p);
		}
		return -1;
	}

	/**
	 * Returns the end index of the statement at p, or -1 when no token is left. For one keyword
	 * form, a following else is taken in as part of the same statement by skipping its four
	 * letters and recursing. For another form, two statement ends are found in a row.
	 */
	public static int skipStatement(String text, int p)
	{
		String word;

		word = tokenAt(text, p);
		if (word == null) return -1;
		if (word.equals("")) {
			p = findStatementEnd(text, p);
			word = tokenAt(text, p + 1);
			if (word == null || !word.equals("else"))
				return p;
			/* Skip "else" as part of same statement */
				if (word.equals("else")) {
					p = skipWhitespace(text, p + 1);
					return skipStatement(text, p + 4);
				}
				else return -1;
		}
		else if (word.equals("")) {
			p = findStatementEnd(text, p);
			return findStatementEnd(text, p + 1);
		}
		else {
			return findStatementEnd(text, p);
		}
	}

	/**
	 * Copies the text segment by segment and drops each comment, while jumping over bracket and
	 * quote groups so that comment markers inside them are kept. The result is trimmed, and any
	 * exception gives null.
	 */
	public static String stripComments(String text)
	{
		try
		{
			int n = text.length();

			String seg;
			char tag, tah;
			int pos = 0;
			int seg_st = 0;
			int maxLoop  = 32;
			StringBuffer result = new StringBuffer();

			for (seg_st = 0, pos = 0;
				pos >= 0 && pos < n; pos++) {
				tag = text.charAt(pos);
				if (tag == '/') {
					tah = text.charAt(pos + 1);
					if (tah == '/' || tah == '*') {
						seg = text.substring(seg_st, pos);
						result.append(seg);
						pos = commentEnd(text, tah, pos + 1);
						seg_st = pos + 1;
					}
				}
				else if (tag == '(' || tag == '{' ||
						tag == '"' || tag == '\'') {
					pos = findClosing(text, tag, pos);
				}
				else if (tag == '\\') pos++;
			}
			// The last segment is added only when the scan ran past the end; if a helper returned
			// -1, the loop stopped early and that segment is left out.
			if (pos >= n)
				result.append(text.substring(seg_st, n));
			return result.toString().trim();
		}
		catch(Exception e) { }
		return null;
	}

	public static void main(String args[])
	{
	}
}
