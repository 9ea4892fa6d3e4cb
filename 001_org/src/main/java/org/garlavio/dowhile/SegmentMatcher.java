package org.garlavio.dowhile;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.diff.DiffCell;
import org.garlavio.groups.Grammar;
import org.garlavio.text.TextUtil;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.TextCatalog;
import org.garlavio.data.Context;
import org.garlavio.data.parse.formula.FragmentFactory;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;

public class SegmentMatcher {

	/**
	 * Returns the depth of the first formula line that is still open, or -1 if there is none.
	 */
	public static int firstOpenIndex(Vector list) {
		Element E;
		for (int i = 0, iMax = list.size(); i < iMax; i++) {
			E = (Element) list.elementAt(i);
			if (E instanceof FormulaLine) {
				if (!((FormulaLine) E).allSectionsFinished()) {
					return E.getDepth();
				}
			}
		}
		return -1;
	}

	/**
	 * Returns true unless the element before the index is an unfinished formula line.
	 */
	public static boolean isClosedAt(Vector list, int index) {
		Element E;
		E = (Element) list.elementAt(index - 1);
		if (!(E instanceof FormulaLine))
			return true;
		return ((FormulaLine) E).allSectionsFinished();
	}

	private static String matchPrefix(String prefix, String text)
	{
		String remainder = text.trim();
		if(remainder.equals(""))
			return "";
		String rest = prefix.trim();
		if(rest.equals(""))
			return "";
		String [] arWords = rest.split(DiffCell.decodeString(""));// words in prefix
		String [] vWords = new String[Array.getLength(arWords)];// non-empty words in prefix
		int wordsStored = 0;// Number of words saved
		for(int i = 0; i < vWords.length; i++)
			if(!arWords[i].equals(""))
				vWords[wordsStored++] = arWords[i];
		if(wordsStored == 0)
			return "";
		int iword = 0;// Index of word in prefix that we are searching for
		String word = vWords[iword];// Word in prefix that we are searching for
		String nextText;
		String mismatch;
		// Parse until all text exhausted or all words found.
		while(remainder.length() > 0 && iword < wordsStored)
		{
			// First word in remainder
			if(!remainder.startsWith(word)) {
				// Decompose some words into sub words, i.e. cocktail -> cock tail
				mismatch = TextParser.readFirstToken(remainder);
				remainder = remainder.substring(mismatch.length());
				remainder = remainder.trim();
				if(remainder.startsWith(""))
				{
				}
				else if(remainder.startsWith(""))
				{
				}
				if(mismatch.startsWith("") && mismatch.endsWith(""))
					mismatch = TextCatalog.expand(mismatch);
				if(!word.equals(mismatch))
				{
					if(word.startsWith(mismatch))
					{
						nextText = word.substring(mismatch.length());// Part of word that does not match.
						word = word.substring(0, mismatch.length());// Matching part.
						// Push word back.
						vWords[iword--] = nextText;
					}
					else if(mismatch.startsWith(word))
					{
						nextText = mismatch.substring(word.length());// Part of mismatch that does not match words in prefix.
						nextText = nextText.trim();
						// Does mismatch start with multiple words in prefix?
						while(!nextText.equals("")) {
							word = vWords[++iword];
							if(nextText.startsWith(word)) {
								nextText = nextText.substring(word.length());
								nextText = nextText.trim();
							}
							else {
								iword--;
								word = vWords[iword];
								break;
							}
						}
					}
					else {
						System.out.println(new StringBuilder(Grammar.xorDecode("")).append(mismatch).append(DiffCell.decodeString("")).append(word).toString());
						return "";
					}
				}
			}
			else {
				remainder = remainder.substring(word.length());// word is in focus, parse text for next word
				remainder = remainder.trim();
			}
			int iTextStart = rest.indexOf(word) + word.length();
			iword++;// Done with that word
			if(iword < wordsStored)
				word = vWords[iword];
			rest = rest.substring(iTextStart);
			rest = rest.trim();
		}
		if(rest.equals(""))
			return prefix;
		int offset = prefix.indexOf(rest);
		String match = prefix.substring(0, offset);
		return match;
	}

	/**
	 * Match proposal text with formal sub texts.
	 * @param v elements to match
	 * @param input proposed text
	 * @return matched elements
	 */
	public static Vector matchTokens(Vector v, String input) {
		int i, ic, iStart, iSplit, iEnd;
		String Q, qField, qText, prefix, formula, consumed, fullText;
		String rule, qn;
		Vector vContext;
		Element E;
		Context X = null, x;
		Vector answer = new Vector(v.size());
		input = input.trim();
		for(i = 0, ic = v.size(); i < ic; i++) {
			E = (Element) v.elementAt(i);
			prefix = E.getPrefix().trim();
			if(TextParser.matchesSpec(input, prefix)) {
				input = TextParser.adjustName(input, prefix);
				answer.addElement(E.clone());
				// Save the context for the elements that follow
				if(prefix.startsWith(Grammar.xorDecode(""))) {
					x = (Context) E.getOwner();
					X = (Context) x;
				}
				continue;
			}

			System.out.println(new StringBuilder(DiffCell.decodeString("")).append(input).append(Grammar.xorDecode("")).toString());
			iStart = input.indexOf("", 0);
			if(iStart == -1) {
				System.out.println(new StringBuilder(DiffCell.decodeString("")).append(input).toString());
				input = input.substring(prefix.length()).trim();
				answer.addElement(E.clone());
				continue;
			}
			iSplit = input.indexOf("", iStart + 1);
			if(-1 == iSplit) {
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(input).toString());
				input = input.substring(prefix.length()).trim();
				answer.addElement(E.clone());
				continue;
			}
			iEnd = input.indexOf("", iSplit + 1);
			if(-1 == iEnd) {
				System.out.println(new StringBuilder(DiffCell.decodeString("")).append(input).toString());
				input = input.substring(prefix.length()).trim();
				answer.addElement(E.clone());
				continue;
			}
			rule = input.substring(iSplit + 1, iEnd).trim();
			Q = E.getText();
			qField = Q.trim();
			Q = Q.substring(0, Q.indexOf(qField));// Leading white space of the element text
			consumed = "";// Input taken over by the formula parts
			vContext = new Vector(2, 1);// Ordered list of contexts
			System.out.println(Grammar.xorDecode(""));
			System.out.println(new StringBuilder(DiffCell.decodeString("")).append(rule).toString());
			System.out.println(new StringBuilder(Grammar.xorDecode("")).append(qField).toString());
			formula = input.substring(iStart, iSplit + 1).trim();
			qText = formula;
			System.out.println(new StringBuilder(DiffCell.decodeString("")).append(qText).toString());
			if(X != null)
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(X.getText()).toString());
			if(formula.startsWith("") && formula.endsWith("") &&
					formula.substring(1, formula.length() - 1).trim().equals("")) {
				;
			}
			else {
				// Parse the formula into a context
				x = FragmentFactory.create(formula);
				vContext.addElement(x);
				qText = x.getText();
			}
			if(vContext.size() == 0)
				vContext.addElement(X);
			if(TextUtil.matchIgnoringSpaces(rule, prefix)) {
				System.out.println(DiffCell.decodeString(""));
				fullText = Q + qText + qField + "" + rule + "";
				answer.addElement(new FormulaLine(fullText, input.substring(0, iEnd + 1), E, false, vContext));
				input = input.substring(iEnd + 1);
				input = input.trim();
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(input).toString());
				continue;
			}
			if(qText.startsWith(DiffCell.decodeString(""))) {
				System.out.println(Grammar.xorDecode(""));
				fullText = Q + qText + rule.replaceAll("", "") + "" + rule + "";
				answer.addElement(new FormulaLine(fullText, rule, E, true, vContext));
				if(E.getOwner() != null)
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(E.getOwner().getClass().getName()).toString());
				// Skip the following elements whose prefixes are covered by the rest of the rule
				while(!(rule = skipToOffset(rule, prefix)).trim().equals("")) {
					if(++i >= ic) {
						System.out.println(Grammar.xorDecode(""));
						break;
					}
					E = (Element) v.elementAt(i);
					prefix = E.getPrefix().trim();
					if(!TextUtil.startsWithIgnoringSpaces(rule, prefix))
						break;
				}
				if(rule.trim().equals("")) {
					System.out.println(DiffCell.decodeString(""));
					System.out.println(new StringBuilder(Grammar.xorDecode("")).append(rule).append(DiffCell.decodeString("")).toString());
				}
				input = input.substring(iEnd + 1);
				input = input.trim();
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(i).toString());
			}
			// Compare only if input is longer then prefix
			else if(TextUtil.startsWithIgnoringSpaces(rule, prefix) && TextUtil.countNonSpace(rule) > TextUtil.countNonSpace(prefix)) {
				System.out.println(DiffCell.decodeString(""));
				fullText = Q + qText + qField + "" + prefix + "";
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(input).toString());
				System.out.println(new StringBuilder(DiffCell.decodeString("")).append(rule).toString());
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(prefix).toString());
				System.out.println(new StringBuilder(DiffCell.decodeString("")).append(fullText).toString());
				System.out.println(Grammar.xorDecode(""));
				if(E.getOwner() != null)
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(E.getOwner().getClass().getName()).toString());
				answer.addElement(new FormulaLine(fullText, prefix, E, true, vContext));
				input = formula + skipToOffset(input, prefix);
				System.out.println(new StringBuilder(Grammar.xorDecode("")).append(input).toString());
				continue;
			}
			else {
				// Match formula parts and the text around them one after another
				while(iStart < prefix.length()) {
					System.out.println(DiffCell.decodeString(""));
					x = null;
					if(iStart > 0) {
						// Match the text before the formula
						qn = matchPrefix(qField, input.substring(0, iStart));
						Q = Q + qn;
						System.out.println(new StringBuilder(Grammar.xorDecode("")).append(input).toString());
						System.out.println(new StringBuilder(DiffCell.decodeString("")).append(qn).toString());
						System.out.println(new StringBuilder(Grammar.xorDecode("")).append(Q).toString());
						System.out.println(new StringBuilder(DiffCell.decodeString("")).append(qField).toString());
						qField = qField.substring(qn.length());
						prefix = prefix.substring(iStart).trim();
					}
					// Next formula part
					formula = input.substring(iStart, iSplit + 1).trim();
					qText = formula;
					if(formula.startsWith("") && formula.endsWith("") &&
							formula.substring(1, formula.length() - 1).trim().equals("")) {
						;
					}
					else {
						// Parse the formula into a context
						x = FragmentFactory.create(formula);
						vContext.addElement(x);
						qText = x.getText();
					}
					fullText = Q + qText;
					qn = matchPrefix(qField, input.substring(iSplit + 1, iEnd));
					System.out.println(new StringBuilder(Grammar.xorDecode("")).append(qText).toString());
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(qn).append(Grammar.xorDecode("")).toString());
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(iSplit).append(Grammar.xorDecode("")).append(iEnd).toString());
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(input.substring(iSplit + 1, iEnd)).append(Grammar.xorDecode("")).toString());
					System.out.println(new StringBuilder(DiffCell.decodeString("")).append(prefix).append(Grammar.xorDecode("")).toString());
					fullText = fullText + qn + "";
					Q = fullText + input.substring(iSplit + 1, iEnd + 1);
					qField = qField.substring(qn.length());
					prefix = prefix.substring(iEnd - iSplit - 1).trim();
					consumed = consumed + input.substring(0, iEnd + 1);
					input = input.substring(iEnd + 1).trim();
					if(prefix.equals("") || (iStart = input.indexOf("", 0)) == -1) {
						break;
					}
					iSplit = input.indexOf("", iStart + 1);
					if(-1 == iSplit) {
						break;
					}
					iEnd = input.indexOf("", iSplit + 1);
					if(-1 == iEnd) {
						break;
					}
				}
				fullText = Q + qField;
				qn = consumed + prefix;
				input = TextUtil.remainderAfter(input, prefix);
				if(vContext.size() == 0)
					vContext.addElement(X);
				System.out.println(new StringBuilder(DiffCell.decodeString("")).append(input).toString());
				answer.addElement(new FormulaLine(fullText, qn, E, false, vContext));
			}
		}
		return answer;
	}

	/**
	 * Fills the source of the working document with the described items.
	 * @param space session whose working document is updated
	 */
	public static void fillPlaceholder(DocumentSession space) {
		String message, explanation;
		int beginIndex;
		explanation = space.getWorkingDoc().getExplanation();
		message = "";
		if(explanation.equals("")) {
			if(space.getWorkingDoc().getTitle().equalsIgnoreCase(Grammar.xorDecode(""))) {
				explanation = new StringBuilder(DiffCell.decodeString("")).append(space.describeItems()).toString();
				space.getWorkingDoc().setExplanation(explanation);
			}
			return;
		}
		beginIndex = explanation.indexOf(Grammar.xorDecode(""));
		if(-1 != beginIndex) {
			message = new StringBuilder(explanation.substring(0, beginIndex)).append(DiffCell.decodeString("")).append(space.describeItems()).append(Grammar.xorDecode("")).append(explanation.substring(beginIndex + 3)).toString();
		}
		explanation = Context.normalize(message.trim());
		space.getWorkingDoc().setExplanation(explanation);
	}

	/**
	 * Returns true if no formula line in the list is still open.
	 * @param list Vector of Element objects.
	 * @return true if all formula lines are finished
	 */
	public static boolean allClosed(Vector list) {
		Element E;
		for(int i = 0, ic = list.size(); i < ic; i++) {
			E = (Element) list.elementAt(i);
			if(E instanceof FormulaLine) {
				if(!((FormulaLine) E).allSectionsFinished())
					return false;
			}
		}
		return true;
	}

	/**
	 * Get the open item with the lexicographically smallest pending text.<br>
	 * If there is no such item, -1 is returned.
	 * @param list Vector of Element objects.
	 * @return depth of the item, or -1
	 */
	public static int minOpenKeyIndex(Vector list) {
		String key = null;
		String trueKey;
		int best = -1;
		Element E;
		for(int i = 0, ic = list.size(); i < ic; i++) {
			E = (Element) list.elementAt(i);
			if(E instanceof FormulaLine) {
				if(!((FormulaLine) E).allSectionsFinished()) {
					trueKey = ((FormulaLine) E).minPendingText();
					if(key == null || key.compareTo(trueKey) > 0) {
						key = trueKey;
						best = E.getDepth();
					}
				}
			}
		}
		return best;
	}

	/**
	 * Get the preferred open item, falling back to the first open one.
	 * @param list Vector of Element objects.
	 * @return depth of the item, or -1
	 */
	public static int preferredIndex(Vector list) {
		int best;
		best = minOpenKeyIndex(list);
		if(-1 == best)
			best = firstOpenIndex(list);
		return best;
	}

	/**
	 * Runs a sample match and dumps the results.
	 */
	public static void main(String[] args) {
		String explanation = DiffCell.decodeString("");
		// Construct sample problem
		Vector vlist = new Vector(5, 2);
		vlist.addElement(Grammar.xorDecode(""));
		vlist.addElement("");
		vlist.addElement("");
		vlist.addElement(DiffCell.decodeString(""));
		vlist.addElement(explanation);
		vlist.addElement("");
		vlist.addElement(Grammar.xorDecode(""));
		vlist.addElement(DiffCell.decodeString(""));
		Vector v = new Vector(2, 2);
		ItemRecord items = new ItemRecord(vlist);
		DocumentSession space = new DocumentSession(items);
		space.fillItems(v);
		v = matchTokens(v, space.getSourceDoc().getExplanationText());
		fillPlaceholder(space);
		int i, ic;
		Element E;
		for(i = 0, ic = v.size(); i < ic; i++) {
			E = (Element) v.elementAt(i);
			E.dump();
		}
	}

	/**
	 * Get the texts of all formula lines matched against the explanation text.
	 * @param space
	 * @return collected texts
	 */
	public static Vector collectSegments(DocumentSession space) {
		Vector answer = new Vector(5, 2);
		Vector items = new Vector(5, 2);
		space.fillItems(items);
		Vector matches = matchTokens(items, space.getSourceDoc().getExplanationText());
		for(int i = 0, iMax = matches.size(); i < iMax; i++)
			if(matches.elementAt(i) instanceof FormulaLine)
				answer.addAll(((FormulaLine)matches.elementAt(i)).getTexts());
		return answer;
	}

	private static String skipToOffset(String input, String key) {
		int offset;
		if(input.startsWith("")) {
			offset = input.indexOf("", 1);
			input = input.substring(offset + 1);
		}
		offset = TextUtil.findIgnoringSpaces(input, key);
		input = input.substring(offset);
		input = TextUtil.remainderAfter(input, key);
		return input;
	}

}
