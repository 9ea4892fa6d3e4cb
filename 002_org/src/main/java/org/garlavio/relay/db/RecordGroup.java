/*
 * Keeps Parameter name/value pairs in insertion order and turns them into strings, with the
 * delimiters coming from Quiz.decode and AnswerResult.unscramble. Names and values are rendered
 * separately and then combined, or selected by key, or paired by a caller-given separator; merge
 * grows a group one item at a time.
 */
package org.garlavio.relay.db;

import java.util.Objects;
import java.util.Vector;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.quiz.Quiz;

public class RecordGroup {

	/**
	 * Raw Vector that every reader casts to Parameter, so any other element type fails with
	 * ClassCastException when read.
	 */
	protected Vector items = new Vector();

	public RecordGroup() {

	}

	public int size() {
		return items.size();
	}

	public String joinItems() {
		String joinedElements = Quiz.decode("");
		for (int i = 0; i < items.size(); i++) {
			joinedElements += AnswerResult.unscramble("") + ((Parameter) items.elementAt(i)).getValue() + Quiz.decode("");

			// The separator goes between values only; with no items, just the opening and closing
			// pieces remain.
			if (i != items.size() - 1) {
				joinedElements += AnswerResult.unscramble("");
			}
		}
		joinedElements += Quiz.decode("");
		return joinedElements;
	}

	public void addItem(Parameter rp) {
		items.addElement(rp);
	}

	public String format() {
		String toReturn = AnswerResult.unscramble("");
		for (int i = 0; i < items.size(); i++) {
			toReturn += ((Parameter) items.elementAt(i)).getName();
			if (i != items.size() - 1) {
				toReturn += Quiz.decode("");
			}
		}
		toReturn += AnswerResult.unscramble("");
		for (int i = 0; i < items.size(); i++) {
			toReturn += Quiz.decode("")
					+ ((Parameter) items.elementAt(i)).getValue() + AnswerResult.unscramble("");

			if (i != items.size() - 1) {
				toReturn += Quiz.decode("");
			}
		}
		toReturn += AnswerResult.unscramble("");
		// the result is built from the summary and the joined items only
		toReturn = summary() + Quiz.decode("") + joinItems();
		return toReturn;
	}

	// adds only the first item of rg
	public RecordGroup merge(RecordGroup rg) {
		// An empty rg makes elementAt(0) throw ArrayIndexOutOfBoundsException; returning this lets
		// callers store the merged group directly.
		Parameter toAdd = rg.getItem(0);
		addItem(toAdd);

		return this;

	}

	public Parameter getItem(int i) {
		return (Parameter) items.elementAt(i);
	}

	// joins the names of all items
	public String summary() {
		String toReturn = AnswerResult.unscramble("");
		for (int i = 0; i < items.size(); i++) {
			toReturn += ((Parameter) items.elementAt(i)).getName();
			if (i != items.size() - 1) {
				toReturn += Quiz.decode("");
			}
		}
		toReturn += AnswerResult.unscramble("");
		return toReturn;
	}

	/**
	 * Elements are copied without a type check.
	 */
	public void addAll(Vector v) {
		for (int i = 0; i < v.size(); i++) {
			items.addElement(v.elementAt(i));
		}

	}

	public void printItems() {
		for (int i =0; i < items.size(); i++){
			System.out.println(((Parameter)items.elementAt(i)).getName() + Quiz.decode("") + ((Parameter)items.elementAt(i)).getValue());
		}
		System.out.println(joinItems());
		
	}

	public String selectByKeys(Vector nd) {
		String toReturn = AnswerResult.unscramble("");
		// Keys are visited in their own order; each item whose name matches is appended, so
		// duplicate names add several values.
		for (int i = 0; i < nd.size(); i++) {
			for (int j = 0; j < items.size(); j++) {
				// Objects.equals lets a null name match a null key.
				if (Objects.equals(((Parameter) items.elementAt(j)).getName(), nd.elementAt(i)))
					toReturn += Quiz.decode("")
							+ ((Parameter) items.elementAt(j)).getValue() + AnswerResult.unscramble("");
			}
			// The key separator is added even when no item matched.
			if (i < nd.size() - 1)
				toReturn += Quiz.decode("");
		}
		toReturn += AnswerResult.unscramble("");
		return toReturn;
	}

	// renders each item as name, separator and value, then trims the tail
	public String render(String separator) {
		// An empty group returns "" before the trailing trim, which would otherwise index below
		// zero.
		if (items.size() == 0)
			return "";

		StringBuffer paramList = new StringBuffer(Quiz.decode(""));
		for (int i = 0; i < items.size(); i++) {
			paramList.append(getItem(i).getName());
			paramList.append(AnswerResult.unscramble("")).append(separator).append(Quiz.decode(""));
			paramList.append(getItem(i).getValue());
			paramList.append(AnswerResult.unscramble(""));
			System.out.println(i + Quiz.decode("") + paramList.toString());
		}
		// With length 20 this deletes indices 15 to 18, dropping four characters and keeping the
		// last one.
		paramList.delete(paramList.length() - 5, paramList.length() - 1);
		paramList.append(AnswerResult.unscramble(""));
		return paramList.toString();

	}

	/**
	 * Demo: two items are printed, then their values are selected by two keys.
	 */
	public static void main(String[] args) {

		Parameter rp = new Parameter(Quiz.decode(""), AnswerResult.unscramble(""));

		RecordGroup rg = new RecordGroup();
		rg.addItem(rp);
		Parameter rp2 = new Parameter(Quiz.decode(""), AnswerResult.unscramble(""));
		rg.addItem(rp2);
		rg.printItems();
		Vector v = new Vector();
		v.addElement(Quiz.decode(""));
		v.addElement(AnswerResult.unscramble(""));
		String t = rg.selectByKeys(v);
		
		System.out.println(t);
		
	}

}
