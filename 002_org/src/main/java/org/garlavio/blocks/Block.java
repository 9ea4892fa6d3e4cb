package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Label;

/** The lines of one block of the program, the kind of its keyword line and the rule results found for it. */
public class Block {

	private Vector lines; // code lines as labels

	private int index; // keyword line type

	private Vector details; // list of associated rule results

	public Block(Vector lines, int index) {
		this.lines = lines;
		this.index = index;
	}

	public Vector getLines() {
		return lines;
	}

	public Label getLine(int i) {
		return (Label) lines.elementAt(i);
	}

	public int getIndex() {
		return index;
	}

	public int lineCount() {
		return lines.size();
	}

	public void setDetails(Vector details) {
		this.details = details;
	}

	public void print() {
		System.out.println("" + StringDecoder.decode(""));
		for (int i = 0; i < lines.size(); i++)
			System.out.println(getLine(i).getIndex() + StringDecoder.decode("") + getLine(i).getText());
		System.out.println("" + StringDecoder.decode(""));
		int i = 0;
		while (i < details.size())
			((TestResult) details.elementAt(i++)).printDetails();
	}
}
