/*
 * Applies graded rules to an evaluation block by block: evaluate groups the evaluation's output
 * lines into blocks with BlockParser and processBlocks walks them, recursing into nested blocks.
 * For each block the keys and values on its lines are collected; if
 * ResultGrader.gradeTrivialOutput does not handle them, expand feeds the grader three pairings of
 * the same lists through applyMatches and then lets it visit the results. Blocks that end up with
 * results carry them as details and are returned in a list, nested blocks before their parent.
 */
package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.parser.Utils;

/** The rules of the rule-based tutor, applied block by block to the answers of an exercise. */
public class RuleSet {

	/**
	 * One grader is shared by every block and pass, so the registerTest call before each walk sets
	 * the test being graded.
	 */
	private ResultGrader grader;

	private BlockParser blockParser;

	public RuleSet(String rootPath, Vector ruleFiles) {
		grader = new ResultGrader(rootPath, ruleFiles);
		blockParser = new BlockParser();
	}

	/** The blocks of the program lines, each with the rule results of the answers written for it. */
	public Vector evaluate(RuleEvaluation evaluation) {
		Vector mergedRules = new Vector();
		Vector blocks = blockParser.groupBlocks(evaluation.getOutputLines());
		// -1 marks the top call; nested calls get level + 1.
		processBlocks(blocks, evaluation, mergedRules, -1);
		return mergedRules;
	}

	public void report(Vector blocks) {
		System.out.println("" + StringDecoder.decode(""));
		int index = 0;
		while (index < blocks.size()) {
			System.out.println(StringDecoder.decode("") + (index + 1) + StringDecoder.decode(""));
			((Block) blocks.elementAt(index++)).print();
		}
		System.out.println();
	}

	/**
	 * Three passes over the same source (whole lists, groups by line, runs split from evaluation)
	 * add to one result list before the grader visits it twice.
	 */
	private Vector expand(RuleEvaluation evaluation, RuleEvaluation source, int kind) {
		Vector mergedRules = new Vector();
		Vector outLines = new Vector();
		Vector answerLines = new Vector();

		// copyInto adds the whole key list and the whole value list as a single pair.
		source.copyInto(outLines, answerLines);
		applyMatches(outLines, answerLines, mergedRules, source.getLevel(), "", kind);
		outLines = new Vector();
		answerLines = new Vector();
		source.appendLists(outLines, answerLines);
		applyMatches(outLines, answerLines, mergedRules, source.getLevel(), StringDecoder.decode(""), kind);
		outLines = new Vector();
		answerLines = new Vector();
		// The runs come from evaluation's keys and values, then only the choices that source
		// matches are kept.
		source.trimEmptyPairs(evaluation, outLines, answerLines);
		applyMatches(outLines, answerLines, mergedRules, source.getLevel(), StringDecoder.decode(""), kind);
		grader.visit(mergedRules);
		grader.visitAll(mergedRules);
		return mergedRules;
	}

	private void applyMatches(Vector outLines, Vector answerLines, Vector rules, int source, String title,
			int kind) {
		int i = 0, j = 0;
		// i and j always move together, so pairs are taken by position and the loop stops at the
		// shorter list.
		while (i < outLines.size() && j < answerLines.size()) {
			grader.registerTest(source, (Vector) answerLines.elementAt(i), (Vector) outLines.elementAt(j), title, j,
					outLines.size() - Utils.countEmpty(outLines), answerLines.size() - Utils.countEmpty(answerLines));
			grader.walk((Vector) outLines.elementAt(j), (Vector) answerLines.elementAt(i), rules, kind);
			i++;
			j++;
		}
	}

	private void processBlocks(Vector srcBlocks, RuleEvaluation evaluation, Vector mergedRules, int level) {
		int index = 0;
		RuleEvaluation newInfo;
		Vector rules;

		while (index < srcBlocks.size()) {
			Block block = (Block) srcBlocks.elementAt(index);
			rules = new Vector();
			Vector outLines = new Vector();
			Vector answerLines = new Vector();
			evaluation.collectMatching(block, outLines, answerLines);
			// Blocks with no keys or values on their lines are skipped and get no details.
			if (outLines.isEmpty() && answerLines.isEmpty()) {
				index++;
				continue;
			}
			// When gradeTrivialOutput returns true, the block keeps only what that call put into
			// rules.
			if (!grader.gradeTrivialOutput(outLines, answerLines, rules)) {
				Vector blocks = blockParser.groupBlocks(block.getLines());
				newInfo = new RuleEvaluation(evaluation.getLevel(), evaluation.getOutputLines(), outLines, answerLines);
				// A block without inner blocks is expanded on its own lines; only at the top level
				// is its own evaluation also passed in place of the whole evaluation.
				if (blocks == null || blocks.isEmpty()) {
					if (level >= 0)
						rules.addAll(expand(evaluation, newInfo, block.getIndex()));
					else
						rules.addAll(expand(newInfo, newInfo, block.getIndex()));
				} else {
					// Nested blocks are added to mergedRules directly, so they come before this
					// block; only an ELSE_IF block is then expanded itself as well.
					processBlocks(blocks, evaluation, mergedRules, level + 1);
					if (block.getIndex() == BlockParser.ELSE_IF) {
						RuleEvaluation rightInfo = new RuleEvaluation(evaluation.getLevel(),
								evaluation.getOutputLines(), outLines, answerLines);
						if (level >= 0)
							rules.addAll(expand(evaluation, rightInfo, block.getIndex()));
						else
							rules.addAll(expand(rightInfo, newInfo, block.getIndex()));
					}
				}
			}
			// Only blocks with at least one result are kept.
			if (rules.size() > 0) {
				block.setDetails(rules);
				mergedRules.addElement(block);
			}
			index++;
		}
	}
}
