/*
 * Evaluates rule records against one row's answer and output lines and turns each passing rule
 * into a scored Candidate. The constructor installs a RuleSetLoader, RangeSelector and
 * OutputComparer in inherited fields, and later methods cast them back to those types. recordMatch
 * loads the selector with a row's context, which matchAll, applyTokens and normalize then use.
 */
package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;
import org.garlavio.answers.Answer;
import org.garlavio.groups.GroupIndex;
import org.garlavio.quiz2.Evaluator;
import org.garlavio.quiz2.Record;
import org.garlavio.quiz2.ResponseUtil;
import org.garlavio.quiz2.Slot;

public class RuleEngine extends Evaluator {

	public static final double MIN_SCORE = 0.01;

	public static final char ESCAPE_CHAR = '$';

	public RuleEngine(String rootPath, Vector ruleSet) {

		table = new RuleSetLoader(rootPath, ruleSet);
		converter = new RangeSelector();
		decoder = new OutputComparer();

	}

	/**
	 * Bubble-sorts by ascending score, then a second pass swaps neighbours inside runs of equal
	 * score so that larger positions come first; scores 0.4, 0.9, 0.4 with positions 1, 2, 7 end
	 * as (0.4,7), (0.4,1), (0.9,2).
	 */
	@Override
	public void prepare(Vector rules) {
		for (int j = rules.size() - 1; j >= 0; j--) {
			for (int i = 0; i < j; i++) {
				if (((Candidate) rules.elementAt(i)).getScore() > ((Candidate) rules
						.elementAt(i + 1)).getScore()) {

					Slot temp = (Slot) rules.elementAt(i);
					rules.setElementAt(rules.elementAt(i + 1), i);
					rules.setElementAt(temp, i + 1);
				}
			}
		}
		for (int j = rules.size() - 1; j >= 0; j--) {
			double maxScore = ((Candidate) rules.elementAt(j)).getScore();
			for (int i = 0; i < j; i++) {
				if (maxScore == ((Candidate) rules.elementAt(i)).getScore()
						&& ((Candidate) rules.elementAt(i)).getPosition() < ((Candidate) rules
								.elementAt(i + 1)).getPosition()) {
					Slot temp = (Slot) rules.elementAt(i);
					rules.setElementAt(rules.elementAt(i + 1), i);
					rules.setElementAt(temp, i + 1);
				}
			}
		}

	}

	/**
	 * Tokens beginning with '$' are replaced by the selector's conversion of the rest of the
	 * token, other tokens are kept as they are, and the joined result is trimmed.
	 */
	private String normalize(String target) {
		String output = "";
		target = target.trim();
		StringTokenizer tokens = new StringTokenizer(target, "" + StringDecoder.decode(""));

		while (tokens.hasMoreTokens()) {
			String current = tokens.nextToken();
			if (current.charAt(0) == '$') {
				Object value = converter.convert(current.substring(1));
				output = output + value.toString() + StringDecoder.decode("");
			} else
				output = output + current + GroupIndex.xorChars("");
		}
		return output.trim();
	}

	/**
	 * With a footer, the score is matched lines over output lines, so 3 of 4 gives 0.75, and an
	 * empty output yields NaN or Infinity. Match mode 1 or a missing footer returns 1.0, though
	 * with a footer applyTokens still runs for its effects on the match and the selector.
	 */
	public double computeScore(Record rule, Vector answer, Vector output, Candidate match) {
		double score = 0.0;
		if (rule.getFooter() != null) {
			int outlines = applyTokens(rule.getFooter(), answer, output, match);
			score = (double) outlines / (double) output.size();
		}
		if (((RuleEntry) rule).getMatchMode() != 1 && rule.getFooter() != null)
			return score;
		return 1.0;
	}

	public void recordMatch(int source, Vector answer, Vector output, String title, int copy,

	int outlines, int answers) {
		((RangeSelector) converter).init(source, answer, output, title, copy, outlines, answers);
	}

	/**
	 * The footer's first token picks the output range and its second the answer range; the
	 * best-diff count is stored in the selector only when output is non-empty.
	 */
	private int applyTokens(String footer, Vector answer, Vector output, Candidate match) {
		StringTokenizer tokens = new StringTokenizer(footer, "");
		Vector originalOutLines = ((RangeSelector) converter).applyRanges(output, tokens.nextToken());
		Vector answerLines = ((RangeSelector) converter).applyRanges(answer, tokens.nextToken());
		if (output.isEmpty()) {
			return ((OutputComparer) decoder).chooseBestDiff(originalOutLines, answerLines, match);
		}

		int c = ((OutputComparer) decoder).chooseBestDiff(originalOutLines, answerLines, match);
		((RangeSelector) converter).setCount(c);
		return c;
	}

	/**
	 * Walks backwards so removals don't shift entries not yet visited; a score of exactly 0.01 is
	 * removed.
	 */
	@Override
	public void initialize(Vector rules) {
		for (int i = rules.size() - 1, j = i; i >= 0; i--, j = i) {
			if (((Candidate) rules.elementAt(j)).getScore() <= MIN_SCORE)
				rules.removeElementAt(j);
		}

	}

	public boolean classify(Vector outLines, Vector answerLines, Vector output) {
		if (ResponseUtil.allMatch(answerLines, outLines)) {
			output.addElement(new Candidate(1, 6, 1.0,
					Math.abs(-500), GroupIndex.xorChars("")));
			return true;
		}
		if ((answerLines.isEmpty() || answerLines.elementAt(0) == Answer.NONE2) && outLines.isEmpty()) {
			output.addElement(new Candidate(1, 6, 1.0, Math.abs(-500), StringDecoder.decode("")));
			return true;
		}

		if ((answerLines.isEmpty() || answerLines.elementAt(0) == Answer.NONE2) && !outLines.isEmpty()) {
			output.addElement(new Candidate(1, 6, 1.0, Math.abs(-500), GroupIndex.xorChars("")));
			return true;
		}
		if (!answerLines.isEmpty() && outLines.isEmpty()) {
			output.addElement(new Candidate(1, 6, 1.0, Math.abs(-500), StringDecoder.decode("")));
			return true;
		}
		return false;
	}

	/**
	 * The candidate takes its line from the record's line kind and its level from the record's
	 * line type; the normalized target is prepended so it leads any label text already present.
	 */
	@Override
	public boolean evaluate(Record r, Vector outLines, Vector answerLines, Vector output) {
		Candidate match = new Candidate(r, ((RuleEntry) r).getLineKind(),
				((RuleEntry) r).getLineType());

		if (!matchAll(r, answerLines, outLines, match))
			return false;

		match.setScore(computeScore(r, answerLines, outLines, match));
		match.setPosition(((RuleEntry) r).weightedDistance(match.isSelected()));
		match.prependText(normalize(((RuleEntry) r).getTarget()));
		output.addElement(match);
		return true;
	}

	public static void main(String[] args) {

	}

	/**
	 * Every header clause must hold: each splits into source, operator and target, with both
	 * operands converted by the selector. The first failing clause returns false, and a header
	 * with no clauses returns true.
	 */
	public boolean matchAll(Record record, Vector answer, Vector output, Slot s) {
		StringTokenizer tokens = new StringTokenizer(record.getHeader(), "");
		while (tokens.hasMoreTokens()) {
			StringTokenizer rule = new StringTokenizer(tokens.nextToken(), GroupIndex.xorChars(""));
			Object source = ((RangeSelector) converter).convert(rule.nextToken());
			String operator = rule.nextToken();

			Object target = ((RangeSelector) converter).convert(rule.nextToken());
			if (!((OutputComparer) decoder).matches(source, operator, target, s))
				return false;
		}
		return true;
	}

}
