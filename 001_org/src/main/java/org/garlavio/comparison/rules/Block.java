/*
 * Holds one group of code-line elements made by KeywordParser.groupBlocks, tagged with the kind
 * that formed it, plus the Candidate list that Transformer.processNodes attaches through
 * setDetails; print and collectDetails read that list, so setDetails must run before either is
 * called.
 */
package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.cache.Scope;
import org.garlavio.model.Element;

public class Block {

	private Vector lines; // code lines as elements

	private int index; // keyword line type

	private Vector details; // list of associated rules

	public Vector getLines() {
		return lines;
	}

	public void setDetails(Vector details) {
		this.details = details;
	}

	public Element getLine(int i) {
		return (Element) lines.elementAt(i);
	}

	public static void main(String[] args) {

	}

	public Block(Vector lines, int index) {
		super();
		this.lines = lines;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Each line is shown as its depth and then its text, and the attached candidates are dumped
	 * afterwards in stored order.
	 */
	public void print() {
		System.out.println("" + StringDecoder.decode(""));
		for (int i = 0; i < lines.size(); i++)
			System.out.println(((Element) lines.elementAt(i)).getDepth() + Scope.unscramble("")
					+ ((Element) lines.elementAt(i)).getText());
		System.out.println("" + StringDecoder.decode(""));
		int i = 0;
		while (i < details.size())
			((Candidate) details.elementAt(i++)).dump();

	}

	public int lineCount() {
		return lines.size();
	}

	/**
	 * Adds a heading string and then each candidate's label (via Candidate.toString) to the
	 * caller's vector, in the order the details were stored.
	 */
	public void collectDetails(Vector results) {
		int i = 0;
		results.addElement("" + Scope.unscramble(""));
		while (i < details.size())
			results.addElement(((Candidate) details.elementAt(i++)).toString());
	}
}
