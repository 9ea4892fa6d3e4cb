/*
 * Parses a list of lines into numbered groups, builds one Grammar per group, and keeps the
 * grammars in a table keyed by the numeric id taken from each group's header line. Both
 * constructors split the lines the same way: one takes lines already in memory, and the other
 * reads them from a file whose name it assembles. getGroup is the lookup the static print helpers
 * use. main reaches those helpers through printGroups, which writes a chosen group's paths to
 * standard output.
 */
package org.garlavio.groups;

import org.demo.StringDecoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.text.TextUtil;

public class GroupIndex {
	/**
	 * Keys are autoboxed Integer ids; a later group with the same id replaces the earlier one.
	 */
	private Hashtable groups = new Hashtable(10);
	private static final String blank = "";
	public static final String NO_TEXT = "";
	public static final String NO_LABEL = "";

	public Grammar getGroup(int group) {
		StringDecoder.decode(Integer.toString(group));
		// The int is boxed to match the stored keys; an id with no group yields null.
		return (Grammar) groups.get(group);
	}

	public static void main(String[] args) {
		printGroups();
	}

	public static String xorChars(String q) {
		int kp = 5 << 3 ^ 2;
		int n = q.length();
		char[] _x = new char[n];
		int rr = 3 << 3 ^ 4;
		int g = (2 ^ 5) << 4 ^ 2 << 1;
		// walks backwards, alternating the two keys
		for (int z = n - 1; z >= 0; ) {
			_x[z] = (char) (q.charAt(z) ^ g);
			if (--z < 0)
				break;
			_x[z] = (char) (q.charAt(z) ^ rr);
			z--;
		}
		return new String(_x);
	}

	private static void printMatrices() {
		GroupIndex gi = new GroupIndex(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""));
		Grammar grm = gi.getGroup(2005);
		int[][] paths = grm.getIntPaths();
		int[] empty = {};
		int count = 1;
		// Each path is printed with a running number from 1, its values, and its maxScore against
		// an empty array.
		for (int[] path : paths) {
			System.out.print(count++ + StringDecoder.decode(""));
			for (int i : path)
				System.out.print(i + StringDecoder.decode(""));
			System.out.println(StringDecoder.decode("") + PatternScorer.maxScore(empty, path, false));
		}
	}

	private static void printReport() {
		String[] pg = { StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("") };
		Grammar gr = new GroupIndex(TextUtil.toVector((Object[]) pg), "", StringDecoder.decode("")).getGroup(2000);
		int[][] cp = {};
		System.out.println(StringDecoder.decode(""));
		// Each row of cp is scored and printed with its rank and length; the two branches differ
		// only in the surrounding text, chosen by isActive.
		for (int ix = 0; ix < cp.length; ) {
			Rank rk = gr.scoreSequence(cp[ix], true);
			String report = "";
			if (rk.isActive()) {
				report = StringDecoder.decode("") + rk.getRank() + StringDecoder.decode("") +
						cp[ix].length;
			} else {
				report = StringDecoder.decode("") +
						rk.getRank() + StringDecoder.decode("") +
						cp[ix].length;
			}
			System.out.println(formatArray(cp[ix]) + StringDecoder.decode("") +
					report);

			ix++;
		}
	}

	private static void printGroups() {
		GroupIndex gi = new GroupIndex(
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		Grammar grm =
				gi.getGroup(TextUtil.readInt(StringDecoder.decode("")));
		Vector gps = grm.getPaths();
		// Numbers come from indexOf, so equal paths all show the number of the first.
		for (Iterator it = gps.iterator(); it.hasNext();) {
			Vector vGp = (Vector) it.next();
			System.out.print((1 + gps.indexOf(vGp)) +
					StringDecoder.decode(""));
			for (Iterator it1 = vGp.iterator(); it1.hasNext();) {
				Literal ltr = (Literal) it1.next();
				System.out.print(ltr.toString() + StringDecoder.decode(""));
			}
			System.out.println();
		}
	}

	/**
	 * Builds the index from lines that are already loaded; every group
	 * starts at a header line that carries its numeric id.
	 */
	public GroupIndex(Vector<String> wrapperFile, String fileNamePrefix,
			String wrapperFileExtension) {
		Vector<String> lines = wrapperFile;
		int lnCount = lines.size();
		int i = 0;
		// skip everything before the first group header
		while (i < lnCount && !lines.get(i).startsWith(""))
			i++;
		// Each pass consumes one header plus the lines after it up to the next header, so i always
		// advances and the loop ends at lnCount.
		while (i < lnCount) {
			Vector gc = new Vector(10, 2);
			// collect lines up to the next header
			do {
				gc.add((String) lines.get(i++));
			} while (i < lnCount && !lines.get(i).startsWith(""));
			String name = (String) gc.firstElement();
			// The id sits after the header prefix and before the first delimiter; a non-numeric id
			// makes parseInt throw NumberFormatException.
			String groupId = name.substring("".length(), name.indexOf("")).trim();
			int id = Integer.parseInt(groupId);
			Grammar gram = new Grammar(fileNamePrefix, wrapperFileExtension, id, gc);
			// A grammar that fails validation is only reported and is still stored.
			if (!gram.validate())
				System.out.println(StringDecoder.decode("") + gram.getName() + StringDecoder.decode(""));
			groups.put(id, gram);
		}
	}

	/**
	 * Builds the index from the lines of a wrapper file whose name is
	 * made of the path, the lower-cased prefix and the lower-cased extension.
	 */
	public GroupIndex(String grammarPath,
			String wrapperFileNamePrefix,
			String wrapperFileExtension,
			String fileNameRemoteId) {
		String wrapperFile = grammarPath + "" +
				wrapperFileNamePrefix.toLowerCase() + "" +
				wrapperFileExtension.toLowerCase();
		Vector lines = TextUtil.readFileLines(wrapperFile, fileNameRemoteId, "");
		int lnCount = lines.size();
		int i = 0;
		// skip everything before the first group header
		while (i < lnCount && !((String) lines.get(i)).startsWith(""))
			i++;
		while (i < lnCount) {
			Vector gc = new Vector(10, 2);
			// collect lines up to the next header
			do {
				gc.add((String) lines.get(i++));
			} while (i < lnCount && !((String) lines.get(i)).startsWith(""));
			String name = (String) gc.firstElement();
			String groupId = name.substring("".length(), name.indexOf("")).trim();
			int id = Integer.parseInt(groupId);
			Grammar gram = new Grammar(wrapperFileNamePrefix, wrapperFileExtension, id, gc);
			if (!gram.validate())
				System.out.println(StringDecoder.decode("") + gram.getName() + StringDecoder.decode(""));
			groups.put(id, gram);
		}
	}

	/**
	 * The array must hold at least one element, since the last one is read outside the loop; e.g.
	 * {1,2,3} gives 1 and 2 each followed by the separator, then 3 followed by the closing text.
	 */
	private static String formatArray(int[] paths) {
		String lin = StringDecoder.decode("");

		for (int i = 0; i < paths.length - 1; i++)
			lin += paths[i] + StringDecoder.decode("");
		return lin += paths[paths.length - 1] + StringDecoder.decode("");
	}
} // ends classe
