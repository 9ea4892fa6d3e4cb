/*
 * Static store of Chapters keyed by name, with one current chapter that every rule and literal
 * lookup uses. selectOrCreate must run before getRule, getRules or getLiteral, since current is
 * null until then. Because the state is global, selecting a chapter affects every later caller.
 */
package org.garlavio.groups;

import java.util.Vector;

public class RuleRegistry {
	/**
	 * Chapters in creation order; searches stop at the first name match.
	 */
	private static Vector<Chapter> entries = new Vector<Chapter>(4, 2);
	private static Chapter current = null;

	public static Production getRule(String key, boolean createIfMissing) {
		return current.findOrAddSection(key, createIfMissing);
	}

	public static void main(String[] args) {
		// no-op
	}

	/**
	 * Prints the first chapter whose name is the decimal form of targetId; does not change
	 * current, and does nothing when no chapter matches.
	 */
	public static void resetById(int targetId) {
		Chapter chapterMatch = null;
		String idString = Integer.toString(targetId);
		int numEntries = entries.size();
		for (int idx = 0; idx < numEntries; idx++) {
			if (entries.get(idx).getName().equals(idString)) {
				chapterMatch = entries.get(idx);
				break;
			}
		}
		if (chapterMatch != null) {
			chapterMatch.printAll();
		}
	}

	public static Vector<Production> getRules() {
		return current.getSections();
	}

	public static Literal getLiteral(String key, boolean strictMode) {
		return current.findOrAddItem(key, strictMode);
	}

	/**
	 * Linear search by name that appends a new chapter when none matches, so this method never
	 * creates two chapters with the same name, and then makes that chapter current.
	 */
	public static void selectOrCreate(String chapterName) {
		boolean hasMatch = false;
		Chapter chapterMatch = null;
		int totalEntries = entries.size();
		for (int idx = 0; idx < totalEntries; idx++) {
			if (entries.get(idx).getName().equals(chapterName)) {
				chapterMatch = entries.get(idx);
				hasMatch = true;
				break;
			}
		}
		if (!hasMatch) {
			chapterMatch = new Chapter(chapterName);
			entries.add(chapterMatch);
		}
		current = chapterMatch;
	}
}
