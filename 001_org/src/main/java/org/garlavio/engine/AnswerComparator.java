/*
 * Compares the filled-in value pairs of the student's checked parts with the parts of the first
 * stored answer group. partition walks both lists by index, sorts pairs into matched, mismatched
 * and unmatched, and counts answered and expected pairs into two fields. sizeOf, countOf and
 * computeStatus read those fields, so partition must run before them.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.model.BaseItem;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Part;
import org.garlavio.cache.TreeNode;
import org.garlavio.compiler.eval.ValuePair;
import org.garlavio.quiz2.StringDecoder;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

public class AnswerComparator extends Stage {
	private int matchedCount;
	private int answeredCount;

	@Override
	protected Vector getSessionItems(final QuizModel quiz) {
		Vector items;
		// Only the first answer group is compared; with no groups, an empty vector stands in as
		// the session.
		if ((items = quiz.getAnswers()).size() <= 0)
			return new Vector(2);

		return (Vector) items.firstElement();
	}


	@Override
	protected int computeStatus(int size, int sessionCount, int matched,
			int mismatched, int unmatched, int filled) {
		// Example: no filled parts, matchedCount 2, matched 2, mismatched 0, unmatched 0 gives 1;
		// matched 1 and unmatched 1 gives 2. With matchedCount 0, the result is 1 only if nothing
		// was answered either.
		if (sessionCount <= 0)
			return 5;
		else if (filled > 0)
			return 3;
		else if (matchedCount == 0)
			if (answeredCount == 0)
				return 1;
			else
				return 3;
		else if (matched > 0)
			if (mismatched == 0 && unmatched == 0)
				return 1;
			else
				return 2;
		else if (mismatched > 0)
			return 3;
		else
		return 4;
	}

	@Override
	public boolean matches(BaseItem item) {
		return false;
	}

	@Override
	protected String joinStrings(Vector parts) {
		String text = "";
		int i = 0;
		Part part;
		for (int numParts = parts.size(); i < numParts; i++) {
			part = (Part) parts.elementAt(i);
			// Only parts whose check() holds contribute their description.
			if (part.check())
				text = new StringBuilder(
						String.valueOf(text))
						.append(
						((TreeNode) part)
								.describe(StringDecoder
										.decode("")))
							.toString();
		}
		return text;
	}

	public static void main(String[] strings) {
	}

	@Override
	protected int sizeOf(Vector items) {
		// Ignores its argument and returns the count of expected pairs from the last partition.
		return matchedCount;
	}

	@Override
	protected void report(Vector sessionItems, boolean correct) {
		if (correct)
			reporter.addLines(sessionItems, 12);
		else
			super.report(sessionItems, correct);
	}

	@Override
	protected int countOf(Vector items) {
		return answeredCount;
	}

	public AnswerComparator(QuizModel engine, DocumentSession source,
			SessionRecorder reporter) {
		super(engine, source, reporter);
	}

	@Override
	protected boolean accepts(BaseItem item) {
		return item instanceof Part;
	}

	@Override
	protected Vector createItems(DocumentModel cache) {
		return DocumentModel.keepPlain(cache.getEntries());
	}

	@Override
	protected void partition(Vector items, Vector sessionItems,
			Vector matched, Vector mismatched, Vector unmatched) {
		Part part;
		Vector answers;
		int i;
		ValuePair pair;
		answeredCount = matchedCount = 0;
		int numItems = items.size();
		// With no session items, every differing pair in a checked part is counted as answered and
		// put in unmatched.
		if (sessionItems.size() <= 0) {
			for (int j = 0; j < numItems; j++) {
				part = (Part) items.elementAt(j);
				if (part.check()) {
					answers = ((TreeNode) part).getItems();
					i = answers.size();
					for (int k = 0; k < i; k++) {
						pair = (ValuePair) answers.elementAt(k);
						if (pair.differs()) {
							unmatched.add(pair);
							answeredCount++;
						}
					}
				}
			}

			return;
		}
		int j = 0;
		for (; j < numItems; j++) {
			Part item;
			Part sessionItem;
			ValuePair sessionPair;
			item = (Part) items.elementAt(j);
			// Assumes the session list is at least as long as the item list and that paired parts
			// have child lists of at least the same length; otherwise elementAt throws.
			sessionItem = (Part) sessionItems.elementAt(j);
			if (item.check()) {
				Vector children;
				Vector correctChildren;
				children = ((TreeNode) item).getItems();
				correctChildren = ((TreeNode) sessionItem).getItems();
				int numChildren = children.size();
				for (int k = 0; k < numChildren; k++) {
					pair = (ValuePair) children.elementAt(k);
					sessionPair = (ValuePair) correctChildren.elementAt(k);
					// Both differ: the student's pair goes to matched if sameAs holds, else the
					// session pair goes to mismatched. Only the student's differs: unmatched. Only
					// the session's differs: the session pair goes to mismatched and still counts
					// towards matchedCount.
					if (pair.differs()) {
						answeredCount++;
						if (sessionPair.differs()) {
							matchedCount++;
							if (pair.sameAs(sessionPair))
								matched.add(pair);
							else
								mismatched.add(sessionPair);
						} else
							unmatched.add(pair);
					} else if (sessionPair.differs()) {
						matchedCount++;
						mismatched.add(sessionPair);
					}
				}

			}
		}

	}




}
