/*
 * Records one scored rule match for a code line: its line number, level, score and position, plus
 * the label, matched record (item) and selected flag inherited from Slot. RuleEngine creates,
 * scores and orders these, and Block keeps them as its details, printing them through dump or
 * toString.
 */
package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import org.garlavio.quiz2.Record;
import org.garlavio.quiz2.Slot;

public class Candidate extends Slot {

	private double score;

	private int level; // line type

	private int lineNumber;

	private int position; // match position

	/**
	 * The score is printed as a truncated percentage, so 0.756 shows as 75.
	 */
	public void dump() {
		System.out.println(StringDecoder.decode("") + level + StringDecoder.decode("")
				+ lineNumber + StringDecoder.decode("") + (int) (score * 100) + StringDecoder.decode("")
				+ position + StringDecoder.decode("") + label);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLevel() {
		return level;
	}

	public double getScore() {
		return score;
	}

	@Override
	public String toString() {
		return label;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public Candidate(int lineNumber, int level, double escore, int position, String ruleName) {
		this(null, lineNumber, level, escore, position, ruleName);
	}

	public void appendText(String text) {
		label += text;

	}

	public Candidate(Record source, int line, int level) {
		this(source, line, level, 0.0, 0, "");

	}

	public void prependText(String text) {
		label = text + label;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Every other constructor ends here; selected is set from the record's completeness only when
	 * a record is given, so the line-number-only constructor leaves it untouched.
	 */
	public Candidate(Record source, int line, int level, double escore, int position, String ruleName) {
		this.item = source;
		this.lineNumber = line;
		this.level = level;
		this.label = ruleName;
		this.score = escore;
		this.position = position;
		if (item != null)
			selected = source.isComplete();
	}

	public static void main(String[] args) {

	}

}
