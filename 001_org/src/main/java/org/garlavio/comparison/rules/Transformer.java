/*
 * Builds rule candidates for a report's output lines, block by block. transform parses the lines
 * into blocks, and processNodes visits each block, taking the output and answer lines that match
 * it: RuleEngine.classify settles the simple cases, and otherwise the block is reparsed and either
 * expanded as a leaf or recursed into one level deeper. Blocks that gain candidates receive them
 * through setDetails and are collected in order.
 */
package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.quiz2.ResponseUtil;

public class Transformer {

	private RuleEngine ruleEngine;

	private KeywordParser keywordParser;

	private Vector workList;

	/**
	 * Matches three pairs of row lists taken from srcReport under different titles, then sorts all
	 * accumulated candidates and drops those at or below RuleEngine.MIN_SCORE.
	 */
	public Vector expand(TestReport report, TestReport srcReport, int kind) {
		Vector mergedRules = new Vector();

		Vector outLines = new Vector();
		Vector answerLines = new Vector();

		TestReport leftReport;
		srcReport.copyInto(outLines, answerLines);
		leftReport = srcReport;
		applyMatches(outLines, answerLines, mergedRules, leftReport.getLevel(), "", kind);
		outLines = new Vector();
		answerLines = new Vector();
		srcReport.appendLists(outLines, answerLines);

		applyMatches(outLines, answerLines, mergedRules, leftReport.getLevel(),
				StringDecoder.decode(""), kind);
		outLines = new Vector();
		answerLines = new Vector();
		srcReport.trimEmptyPairs(report, outLines, answerLines);
		applyMatches(outLines, answerLines, mergedRules, leftReport.getLevel(), StringDecoder.decode(""), kind);
		ruleEngine.prepare(mergedRules);
		ruleEngine.initialize(mergedRules);
		return mergedRules;

	}

	/**
	 * i and j advance together, so rows pair by index and the shorter list sets the count: 3
	 * output rows against 2 answer rows give 2 iterations. recordMatch receives the counts of
	 * non-empty rows and runs before processRow for the same pair, so the selector holds that
	 * pair's context.
	 */
	private void applyMatches(Vector outLines, Vector answerLines, Vector rules, int source,
			String title, int kind) {
		int i = 0, j = 0;
		while (i < outLines.size() && j < answerLines.size()) {
			ruleEngine.recordMatch(source, (Vector) answerLines.elementAt(i), (Vector) outLines
					.elementAt(j), title, j, outLines.size() - ResponseUtil.countEmpty(outLines),
					answerLines.size() - ResponseUtil.countEmpty(answerLines));
			ruleEngine.processRow((Vector) outLines.elementAt(j),
					(Vector) answerLines.elementAt(i), rules, kind);
			i++;
			j++;
		}

	}

	/**
	 * level starts at -1: at the top level a leaf expands the new report against itself, while
	 * nested leaves expand against leftReport.
	 */
	public void processNodes(Vector srcBlocks, TestReport leftReport, Vector mergedRules, int level) {

		int index = 0;
		TestReport newInfo;
		Vector rules;

		while (index < srcBlocks.size()) {
			rules = new Vector();
			Vector outLines = new Vector();
			Vector answerLines = new Vector();
			leftReport.collectMatching((Block) srcBlocks.elementAt(index), outLines, answerLines);
			if (outLines.isEmpty() && answerLines.isEmpty()) {
				index++;
				continue;
			}
			if (!ruleEngine.classify(outLines, answerLines, rules)) {
				Vector blocks = keywordParser.parseBlocks(((Block) srcBlocks.elementAt(index))
						.getLines());
				newInfo = new TestReport(leftReport.getLevel(), leftReport.getOutputLines(),
						outLines, answerLines);
				if (blocks == null || blocks.isEmpty()) {
					if (level >= 0)
						rules.addAll(expand(leftReport, newInfo, ((Block) srcBlocks
								.elementAt(index)).getIndex()));
					else {

						rules.addAll(expand(newInfo, newInfo, ((Block) srcBlocks.elementAt(index))
								.getIndex()));
					}

				} else
				{
					// Besides recursing, an ELSE_IF_KIND block also gets its own candidates from
					// expand.
					processNodes(blocks, leftReport, mergedRules, level + 1);
					if (((Block) srcBlocks.elementAt(index)).getIndex() == KeywordParser.ELSE_IF_KIND) {
						TestReport rightReport = new TestReport(leftReport.getLevel(), leftReport
								.getOutputLines(), outLines, answerLines);
						if (level >= 0) {
							rules
									.addAll(expand(leftReport, rightReport, ((Block) srcBlocks
											.elementAt(index)).getIndex()));
						} else
							rules.addAll(expand(rightReport, newInfo, ((Block) srcBlocks
									.elementAt(index)).getIndex()));
					}
				}
			}
			if (rules.size() > 0) {
				((Block) srcBlocks.elementAt(index)).setDetails(rules);
				mergedRules.addElement(srcBlocks.elementAt(index));
			}
			index++;
		}

	}

	/**
	 * parseBlocks returns null when no line carries a keyword, so the output lines need at least
	 * one keyword line.
	 */
	public Vector transform(TestReport leftReport) {

		Vector mergedRules = new Vector();
		Vector blocks = keywordParser.parseBlocks(leftReport.getOutputLines());
		processNodes(blocks, leftReport, mergedRules, -1);
		return mergedRules;

	}

	public static void main(String[] args) {

	}

	public Transformer(String rootPath, Vector ruleSet) {
		ruleEngine = new RuleEngine(rootPath, ruleSet);
		keywordParser = new KeywordParser();
	}

	/**
	 * Prints each block with a 1-based number before its own print output.
	 */
	public void printNodes(Vector base) {
		System.out.println("" + StringDecoder.decode(""));
		int index = 0;
		while (index < base.size()) {
			System.out.println(StringDecoder.decode("") + (index + 1)
					+ StringDecoder.decode(""));
			((Block) base.elementAt(index++)).print();
		}
		System.out.println();
	}

}
