/*
 * Checks Choice answers in two ways: classifyAnswers matches them against the expected items
 * position by position until the first mismatch, and evaluate runs a rule set over the session's
 * bound items, the answers and an analysis vector. The rule set is static and is rebuilt by every
 * constructor call from a fixed list of file names, so evaluate relies on at least one instance
 * having been constructed.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.blocks.RuleEvaluation;
import org.garlavio.blocks.RuleSet;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.model2.Item;
import org.garlavio.cache.Session;
import org.garlavio.answer.Choice;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.TutorSettings;
import org.garlavio.blockfeedback.ValidationMessage;

/*
 * Represents a Rule-based exercise checker.
 */
public class RuleBasedExercise extends AnswerEvaluator {

	/**
	 * Shared by all instances; each constructor call replaces it with a newly loaded RuleSet.
	 */
	private static RuleSet ruleSet;
	/*
	 * If true, answers are compared with sameAs; otherwise with transform.
	 */
	public static boolean strictMatching = true;

	@Override
	protected boolean hasContent(Vector choices) {
		if (!super.hasContent(choices))
			return false;

		// After the superclass check passes, rejects input whose first element is the Choice.NONE
		// instance itself, compared by identity.
		if ((Choice) choices.firstElement() == Choice.NONE) {
			return false;
		}

		return true;
	}

	public static void main(String[] args) {

	}

	@Override
	protected Vector collectCandidates(NodeTree root) {
		return root.getLeaves();

	}

	private boolean matches(Choice first, Choice second) {
		// strictMatching is static, so changing it alters the next classifyAnswers of every
		// instance.
		if (strictMatching) {
			if (first.sameAs(second) == true) {
				return true;
			} 
			return false;
		}

		if (first.transform(second))
			return true;

		return false;
	}

	/*
	 * Evaluates the answers and the analysis against the loaded rule set.
	 */
	public Vector evaluate(Vector answers, Vector analysis) {
		Vector inputlist = new Vector(5, 2);
		// Filled by the session, then handed to RuleEvaluation together with the working model's
		// score.
		session.bindItems(inputlist);

		if (TutorSettings.diagnosisFlag) {
			StringUtils.printListWithTitle(Counter
					.xorText(""), answers);
			StringUtils.printListWithTitle(ValidationMessage
					.unmask(""), analysis);
		}

		RuleEvaluation rbEvaluation = new RuleEvaluation(session
				.getWorkingModel().getScore(), inputlist, answers, analysis);
		Vector ruleMatches = ruleSet.evaluate(rbEvaluation);

		if (TutorSettings.diagnosisFlag) {
			rbEvaluation.printResults();
			ruleSet.report(ruleMatches);
		}

		return ruleMatches;
	}

	@Override
	public boolean accepts(Item item) {
		return false;
	}

	@Override
	protected boolean isApplicable(Item item) {
		return item instanceof Choice;
	}

	public RuleBasedExercise(AttemptTracker answer, Session session,
			ActivityRecorder recorder) {
		super(answer, session, recorder);

		Vector rbFileNames = new Vector();

		rbFileNames.addElement("RBForLoop.txt");
		rbFileNames.addElement("RBOutput.txt");
		rbFileNames.addElement("");
		rbFileNames.addElement("RBWhile.txt");
		rbFileNames.addElement("RBDoWhile.txt");
		rbFileNames.addElement("RBIfElse.txt");
		ruleSet = new RuleSet("data/system/tutor/rbes", rbFileNames);
	}

	/*
	 * Matches the common prefix of both vectors; the remaining expected items
	 * are missing and the remaining answers are extra.
	 */
	@Override
	protected void classifyAnswers(Vector answers, Vector expectedItems,
			Vector matched, Vector missingItems, Vector extraItems) {
		// end becomes the shorter length; for example, answers [a, b, x] against expected [a, b,
		// c, d] give end 3, the walk stops at x so m is 2, matched gets a and b, missing gets c
		// and d, and extra gets x.
		int end = answers.size();

		int limit = expectedItems.size();
		if (limit < end)
			end = limit;

		int m = 0;
		while (m < end) {
			Choice first = (Choice) answers.elementAt(m);
			Choice second = (Choice) expectedItems.elementAt(m);

			if (!matches(first, second))
				break;

			m++;
		}

		// Matched receives the expected items, not the answers, for the agreed prefix.
		for (int i = 0; i < m; i++)
			matched.addElement(expectedItems.elementAt(i));

		for (int k = m; k < limit; k++)
			missingItems.addElement(expectedItems.elementAt(k));

		for (int k = m; k < answers.size(); k++)
			extraItems.addElement(answers.elementAt(k));
	}

}
