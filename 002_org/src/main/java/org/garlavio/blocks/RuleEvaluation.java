package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer.Choice;
import org.garlavio.parser.Utils;
import org.garlavio.parser.VectorPair;

/**
 * The answers and the analysis of an exercise (keys and values, by line) with the program lines they were
 * written for, as the rule set groups and compares them.
 */
public class RuleEvaluation extends VectorPair {

	private int level;

	private Vector outputLines = new Vector();

	public RuleEvaluation(int level, Vector outputLines, Vector keys, Vector values) {
		super(keys, values);
		this.level = level;
		this.outputLines = outputLines;
	}

	public int getLevel() {
		return level;
	}

	public Vector getOutputLines() {
		return outputLines;
	}

	/** Removes from each group of the list the choices that match no choice of the correct list. */
	private void removeUnmatched(Vector unmatchedList, Vector correctList) {
		for (int i = 0; i < unmatchedList.size(); i++)
			for (int j = 0; j < ((Vector) unmatchedList.elementAt(i)).size();) {
				int k;
				for (k = 0; k < correctList.size()
						&& !((Choice) ((Vector) unmatchedList.elementAt(i)).elementAt(j))
								.transform((Choice) correctList.elementAt(k)); k++)
					;
				if (k == correctList.size())
					((Vector) unmatchedList.elementAt(i)).removeElementAt(j);
				else
					j++;
			}
	}

	/** Splits the choices of rt into runs, keeps the matched ones and drops the pairs left empty. */
	public void trimEmptyPairs(RuleEvaluation rt, Vector ans, Vector cor) {
		rt.splitRuns(ans, cor);
		removeUnmatched(ans, keys);
		removeUnmatched(cor, values);
		for (int i = 0; i < ans.size(); i++)
			if (((Vector) ans.elementAt(i)).isEmpty() && ((Vector) cor.elementAt(i)).isEmpty()) {
				ans.removeElementAt(i);
				cor.removeElementAt(i--);
			}
	}

	public void printResults() {
		printOutputLines();
		System.out.println(StringDecoder.decode(""));
		for (int i = 0; i < keys.size();)
			System.out.println(((Choice) keys.elementAt(i++)).toString());
		System.out.println(StringDecoder.decode(""));
		for (int i = 0; i < values.size();)
			System.out.println(((Choice) values.elementAt(i++)).toString());
	}

	public void copyInto(Vector destKeys, Vector destValues) {
		destKeys.addElement(keys);
		destValues.addElement(values);
	}

	/** Groups the choices of the list by their line. */
	private Vector groupByLevel(Vector list) {
		int maxLevel = 0;
		for (int i = 0; i < list.size(); i++)
			if (((Choice) list.elementAt(i)).getIndex() > maxLevel)
				maxLevel = ((Choice) list.elementAt(i)).getIndex();
		if (maxLevel == 0) {
			if (list.isEmpty())
				return list;
			Vector vec = new Vector();
			vec.addElement(list);
			return vec;
		}
		Vector groupedVec = new Vector(maxLevel + 1);
		for (int i = 0; i < maxLevel + 1; groupedVec.addElement(new Vector()), i++)
			;
		for (int i = 0; i < list.size();)
			((Vector) groupedVec.elementAt(((Choice) list.elementAt(i)).getIndex())).addElement(list.elementAt(i++));
		return groupedVec;
	}

	private void printOutputLines() {
		for (int i = 0; i < outputLines.size();)
			System.out.println(outputLines.elementAt(i++));
	}

	/** Pads both lists with empty groups to the same size and drops the pairs where both are empty. */
	private void padToSameSize(Vector a1, Vector a2) {
		if (a2.size() < a1.size())
			while (a2.size() < a1.size())
				a2.addElement(new Vector());
		else if (a2.size() > a1.size())
			while (a2.size() > a1.size())
				a1.addElement(new Vector());
		for (int i = 0; i < a2.size(); i++)
			if ((a2.elementAt(i) == null && a1.elementAt(i) == null)
					|| (((Vector) a2.elementAt(i)).isEmpty() && ((Vector) a1.elementAt(i)).isEmpty())) {
				a1.removeElementAt(i);
				a2.removeElementAt(i--);
			} else if (a2.elementAt(i) == null)
				a1.insertElementAt(new Vector(), i);
			else if (a1.elementAt(i) == null)
				a2.insertElementAt(new Vector(), i);
	}

	/** Breaks the keys and values into runs that each end where the line of the first key comes again. */
	private void splitRuns(Vector A1, Vector A2) {
		A1.addAll(keys);
		A2.addAll(values);
		Vector a1, a2;
		if (A1.size() > 2
				&& Utils.noneEqual(A1, 0, A1.size() - 1, ((Choice) A1.elementAt(A1.size() - 1)).getIndex())) {
			if (!A2.isEmpty()
					&& ((Choice) A2.elementAt(A2.size() - 1)).getIndex() == ((Choice) A1.elementAt(A1.size() - 1)).getIndex()) {
				a1 = sublist(A1, 0, A1.size() - 1);
				a2 = sublist(A2, 0, A2.size() - 1);
			} else {
				a1 = sublist(A1, 0, A1.size() - 1);
				a2 = new Vector();
				a2.addAll(A2);
			}
		} else if (A1.size() > 2 && Utils.noneEqual(A1, 1, A1.size(), ((Choice) A1.elementAt(0)).getIndex())) {
			if (!A2.isEmpty() && ((Choice) A2.elementAt(0)).getIndex() == ((Choice) A1.elementAt(0)).getIndex()) {
				a1 = sublist(A1, 1, A1.size());
				a2 = sublist(A2, 1, A2.size());
			} else {
				a1 = sublist(A1, 1, A1.size());
				a2 = new Vector();
				a2.addAll(A2);
			}
		} else {
			a1 = new Vector();
			a1.addAll(A1);
			a2 = new Vector();
			a2.addAll(A2);
		}
		A1.removeAllElements();
		A2.removeAllElements();
		if (a1.isEmpty())
			return;
		Vector b1, b2;
		for (int i = ((Choice) a1.firstElement()).getIndex(); !a1.isEmpty() || !a2.isEmpty();) {
			b1 = new Vector();
			b2 = new Vector();
			do {
				if (a1.isEmpty()) {
					b1.addElement(a2.firstElement());
					a2.removeElementAt(0);
					continue;
				}
				if (a2.isEmpty()) {
					b2.addElement(a1.firstElement());
					a1.removeElementAt(0);
					continue;
				}
				for (int j = 0; j < a2.size(); j++)
					if (((Choice) a2.elementAt(j)).getIndex() == ((Choice) a1.firstElement()).getIndex()) {
						b1.addElement(a2.elementAt(j));
						a2.removeElementAt(j);
						break;
					}
				b2.addElement(a1.firstElement());
				a1.removeElementAt(0);
			} while ((!a1.isEmpty() && ((Choice) a1.firstElement()).getIndex() != i)
					|| (a1.isEmpty() && !a2.isEmpty() && ((Choice) a2.firstElement()).getIndex() != i));
			A2.addElement(b1);
			A1.addElement(b2);
		}
	}

	/** Collects the keys and values whose line is one of the lines of the block. */
	public void collectMatching(Block pat, Vector destKeys, Vector destValues) {
		for (int i = 0; i < keys.size(); i++)
			for (int j = 0; j < pat.lineCount(); j++)
				if (((Choice) keys.elementAt(i)).getIndex() == pat.getLine(j).getIndent()) {
					destKeys.addElement(keys.elementAt(i));
					break;
				}
		for (int i = 0; i < values.size(); i++)
			for (int j = 0; j < pat.lineCount(); j++)
				if (((Choice) values.elementAt(i)).getIndex() == pat.getLine(j).getIndent()) {
					destValues.addElement(values.elementAt(i));
					break;
				}
	}

	/** Adds the keys and the values grouped by line, padded to the same number of groups. */
	public void appendLists(Vector destKeys, Vector destValues) {
		destKeys.addAll(groupByLevel(keys));
		destValues.addAll(groupByLevel(values));
		padToSameSize(destKeys, destValues);
	}

	private Vector sublist(Vector A, int lowest, int highestPlusOne) {
		Vector s = new Vector();
		for (int i = lowest; i < highestPlusOne; i++)
			s.addElement(A.elementAt(i));
		return s;
	}
}
