/*
 * Splits a list of code-line elements into Block groups keyed by the keyword that opens them.
 * parseBlocks finds the first recognised line, then groupBlocks consumes a copy of the list from
 * the front: it drops everything through that keyword's header, then alternates between runs of
 * plain lines and keyword-led constructs with their braced bodies. classifyLine reads
 * keywordTable, a static array shared by all instances that the constructor fills.
 */
package org.garlavio.comparison.rules;

import java.util.Vector;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.groups.GroupIndex;
import org.garlavio.model.Element;

public class KeywordParser {

	public static final int NONE_KIND = 0;

	public static final int MAIN_KIND = 1;

	public static final int FOR_KIND = 2;

	public static final int ELSE_IF_KIND = 3;

	public static final int LABEL_KIND = 4;

	public static final int PLAIN_KIND = 5;

	public static final int ELSE_KIND = 6;

	public static final int SWITCH_KIND = 7;

	public static final int CLASS_KIND = 8;

	public static int keywordCount = 9;

	private static String spacerKeyword = "";

	private static String padKeyword = "";

	private static String classKeyword = "public class";

	private static String elseKeyword = "else";

	private static String switchKeyword = "switch(";

	private static String emptyKeyword = "";

	private static String mainKeyword = "main(";

	private static String elseIfKeyword = "else if(";

	private static String forKeyword = "for(";

	private static String[] keywordTable = new String[keywordCount];

	private int findKeywordIndex(Vector lines) {
		int i = 0;
		while (i < lines.size()) {
			int cline = classifyLine(((Element) lines.elementAt(i++)).getText());
			if (cline != -1) {
				return cline;
			}
		}
		return -1;
	}

	/**
	 * Comment-only lines never classify, and a trailing comment is cut off before matching.
	 * Entries are tried in index order and the first one that begins the line wins, so
	 * ELSE_IF_KIND (3) is tried before ELSE_KIND (6); only mainKeyword may also match in the
	 * middle of a line.
	 */
	private int classifyLine(String line) {
		String fraction = "";
		line = line.trim();
		int at = line.indexOf("//");
		if (at == 0)
			return -1;
		if (at != -1)
			line = line.substring(0, at);
		for (int i = 0; i < keywordTable.length; i++) {
			if (line.indexOf(keywordTable[i]) == 0)
				return i;
			if (line.indexOf(keywordTable[i]) != -1) {
				if (keywordTable[i].equals(mainKeyword))
					return i;
			}
		}

		return -1;
	}

	public KeywordParser() {
		keywordTable[MAIN_KIND] = mainKeyword;
		keywordTable[PLAIN_KIND] = padKeyword;
		keywordTable[FOR_KIND] = forKeyword;
		keywordTable[NONE_KIND] = emptyKeyword;
		keywordTable[ELSE_IF_KIND] = elseIfKeyword;
		keywordTable[LABEL_KIND] = spacerKeyword;
		keywordTable[ELSE_KIND] = elseKeyword;
		keywordTable[SWITCH_KIND] = switchKeyword;
		keywordTable[CLASS_KIND] = classKeyword;
	}

	/**
	 * Precondition: some line contains keywordTable[keywordKind], otherwise the skip loop empties
	 * the list and firstElement throws. Plain lines left after the last construct become a block
	 * only if at least one block already exists.
	 */
	private Vector groupBlocks(Vector lines, int keywordKind) {
		Vector blocks = new Vector();
		Vector stmts = new Vector();
		while (((Element) lines.firstElement()).getText().indexOf(keywordTable[keywordKind]) == -1)
			lines.removeElementAt(0);
		// The header's balance is the count of the GroupIndex marker minus the StatementFactory
		// marker; when the latter appears on the header, lines are dropped until the running
		// balance returns to zero.
		int level = countOccurrences(((Element) lines.firstElement()).getText(),
				GroupIndex.xorChars(""));
		level -= countOccurrences(((Element) lines.firstElement()).getText(),
				StatementFactory.xorDecode(""));
		// drop header lines until the two counts balance
		if (((Element) lines.firstElement()).getText().indexOf(StatementFactory.xorDecode("")) != -1) {
			lines.removeElementAt(0);

			while (level != 0) {
				level = level
						+ countOccurrences(((Element) lines.firstElement()).getText(),
								GroupIndex.xorChars(""));
				level -= countOccurrences(((Element) lines.firstElement()).getText(),
						StatementFactory.xorDecode(""));
				lines.removeElementAt(0);
			}
		} else
			lines.removeElementAt(0);
		if (((Element) lines.firstElement()).getText().indexOf("{") == 0)
			lines.removeElementAt(0);
		while (!lines.isEmpty()) {
			int clineKind = classifyLine(((Element) lines.firstElement()).getText());

			if (lines.isEmpty() || clineKind == -1) {
				stmts.addElement(lines.firstElement());
				lines.removeElementAt(0);
			} else {
				if (!stmts.isEmpty()) {
					blocks.addElement(new Block(stmts, keywordKind));
					stmts = new Vector();
				}
				// Here the balance is reversed, counting the StatementFactory marker minus the
				// GroupIndex one, and the keyword line plus the lines after it stay in stmts until
				// it returns to zero.
				if (((Element) lines.firstElement()).getText().indexOf(GroupIndex.xorChars("")) != -1) {
					level = countOccurrences(((Element) lines.firstElement()).getText(),
							StatementFactory.xorDecode(""));
					level -= countOccurrences(((Element) lines.firstElement()).getText(),
							GroupIndex.xorChars(""));
					stmts.addElement(lines.firstElement());
					lines.removeElementAt(0);

					while (level != 0) {
						level = level
								+ countOccurrences(((Element) lines.firstElement()).getText(),
										StatementFactory.xorDecode(""));
						level -= countOccurrences(((Element) lines.firstElement()).getText(),
								GroupIndex.xorChars(""));
						stmts.addElement(lines.firstElement());
						lines.removeElementAt(0);
					}
				} else {
					stmts.addElement(lines.firstElement());
					lines.removeElementAt(0);
				}
				if (!lines.isEmpty()) {
					// collect the braced body, plus any directly following else part
					level = 0;
					// Braces are counted per line, not per character: a line with '{' adds one,
					// and subtracts it again if it also has '}'; a line with only '}' subtracts
					// one. For "if(x){", "a;", "}" the level goes 1, 1, 0, and collection stops
					// unless the next line is an else, which is absorbed and relabels the block
					// ELSE_IF_KIND.
					do {
						if (level == 0 && classifyLine(((Element) lines.firstElement()).getText()) == ELSE_KIND) {
							stmts.addElement(lines.firstElement());
							lines.removeElementAt(0);
							clineKind = ELSE_IF_KIND;
						}

						if (!lines.isEmpty() && ((Element) lines.firstElement()).getText().indexOf(
								"{") != -1) {
							level++;
							if (((Element) lines.firstElement()).getText().indexOf("}") != -1)
								level--;
							stmts.addElement(lines.firstElement());
						} else {
							if (!lines.isEmpty()
									&& ((Element) lines.firstElement()).getText()
											.indexOf("}") != -1)
								level--;
							stmts.addElement(lines.firstElement());
						}
						lines.removeElementAt(0);
					} while (!lines.isEmpty()
							&& (level != 0 || (level == 0 && classifyLine(((Element) lines
									.firstElement()).getText()) == ELSE_KIND)));

				}

				if (!stmts.isEmpty()) {
					blocks.addElement(new Block(stmts, clineKind));
					stmts = new Vector();
				}
			}
		}

		if (!stmts.isEmpty() && !blocks.isEmpty()) {
			blocks.addElement(new Block(stmts, keywordKind));
		}

		return blocks;
	}

	public static void main(String[] args) {

	}

	/**
	 * Moves one character past each hit, so overlapping matches count: "aaa" with "aa" gives 2 (a
	 * hit at 0, then at 0 of "aa"), and a missing pattern gives 0.
	 */
	private int countOccurrences(String line, String pat) {
		int index = -1;
		int count = 0;
		int oindex = 0;
		if ((index = line.indexOf(pat)) >= 0)
			line = line.substring(index + 1);
		oindex = index;
		while (true) {
			if (oindex != -1)
				count++;
			else
				return count;
			if ((index = line.indexOf(pat)) >= 0)
				line = line.substring(index + 1);
			oindex = index;
		}
	}

	/**
	 * Returns null when no line classifies; working on a copy keeps groupBlocks' removals off the
	 * caller's vector.
	 */
	public Vector parseBlocks(Vector lines) {
		Vector clines = new Vector();
		int probType = findKeywordIndex(lines);
		if (probType == -1)
			return null;
		clines.addAll(lines);
		return groupBlocks(clines, probType);

	}
}
