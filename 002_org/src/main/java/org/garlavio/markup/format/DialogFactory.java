/*
 * Hands out one shared BaseScanner per index from a seven-slot cache, creating each on first
 * request, so repeated calls with the same index return the same object. getDefaultDialog picks
 * the slot from TutorSettings.feedbackAmountLevel, and applyDialog passes that scanner to every
 * Item in a vector. getTitle maps indices 1 to 3 to decoded titles.
 */
package org.garlavio.markup.format;

import java.util.Vector;

import org.garlavio.quiz.Quiz;
import org.garlavio.cache.PageCache;
import org.garlavio.model2.Item;
import org.garlavio.settings.TutorSettings;

public class DialogFactory {
	/**
	 * Slots 0 to 6 match the switch cases; an index outside that range throws
	 * ArrayIndexOutOfBoundsException at the null check.
	 */
	private static BaseScanner[] cache=new BaseScanner[7];
	// Creates the scanner for the given index on first use and keeps it.
	public static BaseScanner getDialog(int dialogNo) {
		if (cache[dialogNo] == null) {
			switch (dialogNo) {
			case 0: {
				BaseScanner[] p = cache;
				if (!true)
					break;
				p[dialogNo]=new EscapedSyntax();
				break;
			}
			case 1:
				cache[dialogNo]=new ValueListParser();
				break;
			case 2:
				cache[dialogNo]=new SignatureChecker();
				break;
			case 3:
				cache[dialogNo]=new TextFormatter();
				break;
			case 4:
				cache[dialogNo]=new DefaultSyntax();
				break;
			case 5:
				cache[dialogNo]=new TagFormatter();
				break;
			case 6:
				cache[dialogNo]=new TextFormatter2();
				break;
			default:
				break;
			}
		}
		return(cache[dialogNo]);
	}
	public static void applyDialog(Vector directives) {
		// The scanner is looked up once before the loop; each element must be an Item, or the cast
		// throws ClassCastException.
		int n = directives.size();
		BaseScanner s = getDefaultDialog();
		for (int i = 0; i < n; i++) {
			Item d = (Item) directives.elementAt(i);
			d.transform(s);
		}
	}
	public static BaseScanner getDefaultDialog() {
		return(getDialog(TutorSettings.feedbackAmountLevel));
	}
	public static void main(String[] args) {
	}
	public static String getTitle(int dialogNo) {
		// Indices other than 1, 2 and 3 return this empty title.
		String title = "";
		switch (dialogNo) {
		case 1: {
			if (true)
				title = Quiz.decode("");
			break;
		}
		case 2: {
			title = PageCache.decode("");
			break;
		}
		case 3: {
			title = Quiz.decode("");
			break;
		}
		}
		return(title);
	}
}
