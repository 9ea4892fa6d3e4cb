/*
 * Scores trace answers made of Binding items whose unset entries, as ChoiceItems, carry lists of
 * Rule values. classifyAnswers fills the result vectors and resets and recounts errorCount and
 * matchCount. countSegments, countTokens and classifyCase read those counts, so they reflect only
 * the latest classifyAnswers call. Only the first recorded entry of an attempt is evaluated.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.model2.Item;
import org.garlavio.cache.Session;
import org.garlavio.navigation.Binding;
import org.garlavio.navigation.ChoiceItem;
import org.garlavio.navigation.NodeTree;
import org.garlavio.c.a.session.Rule;

public class TraceEvaluator extends AnswerEvaluator {
	/**
	 * Number of answered rule values that differ, reported as the segment count.
	 */
	private int errorCount;
	
	/**
	 * Number of rule positions where the expected value differs, reported as the token count and
	 * tested by classifyCase.
	 */
	private int matchCount;

	public TraceEvaluator(AttemptTracker answer, Session session, ActivityRecorder recorder) {
		super(answer, session, recorder);
	}
	
	/*
	 * Returns the first entry, or an empty vector if there is none.
	 */
	@Override
	protected Vector fetchEntries(AttemptTracker answer) {
		Vector records = answer.getEntries();
		// No records yields a fresh empty vector; otherwise the first record must itself be a
		// Vector or the cast fails.
		if (records.size() <= 0) return new Vector(2);
		
		return (Vector) records.firstElement();
	}
	
	/*
	 * Concatenates the descriptions of the unset bindings.
	 */
	@Override
	protected String joinItems(Vector items) {
		String range = "";
		int size = items.size();
		for (int i=0; i<size; i++) {
			Binding binding = (Binding) items.elementAt(i);
			
			// Only unset bindings contribute, and each such binding must be a ChoiceItem.
			if (binding.isUnset()) {
				range += ((ChoiceItem) binding).describe(StringDecoder.decode(""));
			}
		}
		return range;
	}

	@Override
	protected boolean isApplicable(Item item) {
		return item instanceof Binding;
	}

	@Override
	protected void flushMessages(Vector items, boolean detailed) {
		// Detailed output goes to the logger in one call and skips the superclass handling.
		if (detailed) {
			logger.addLines(items, 12);
			return;
		}
		super.flushMessages(items, detailed);
	}

	@Override
	protected int countTokens(Vector expectedItems) {
		return matchCount;
	}

	public static void main(String[] args) {

	}

	@Override
	protected Vector collectCandidates(NodeTree root) {
		return NodeTree.keepContainers(root.getRoots());
	}

	@Override
	public boolean accepts(Item item) {
		return false;
	}

	@Override
	protected int classifyCase(int corrects, int totalDistracters, int countAtMost, int countAtLeast, int truePositives, int falsePositives) {
		// Tests run in order: no distracters gives 5, any false positive gives 3, matchCount 0
		// gives 1 or 3 by errorCount, then countAtMost and countAtLeast choose 1, 2 or 3, else 4;
		// for example matchCount 2, countAtMost 0 and countAtLeast 1 return 3.
		if (totalDistracters <= 0) return 5;
				
		if (falsePositives > 0) return 3;

		if (matchCount == 0) {
			if (errorCount == 0) {
				return 1;
			} else {
				return 3;
			}
		}
		
		if (countAtMost > 0) { 
			if (countAtLeast == 0 && truePositives == 0) return 1; 

			return 2;
		} else if (countAtLeast > 0) {
			return 3;  
		}  
		
		return 4;
	}

	@Override
	protected void classifyAnswers(Vector answers, Vector expectedItems, Vector matched, Vector missingItems, Vector extraItems) {
		errorCount = 0;
		matchCount = 0;
		
		// With nothing expected, every differing rule of an unset answer is extra and counts as an
		// error.
		if (expectedItems.size() <= 0) {
			int limit = answers.size();
			for (int k=0; k<limit; k++) {
				Binding value = (Binding) answers.elementAt(k);
				if (value.isUnset()) {
					Vector elements = ((ChoiceItem) value).getItems();
					int theSize = elements.size();
					for (int m=0; m<theSize; m++) {
						Rule theValue = (Rule) elements.elementAt(m);
						if (theValue.differsFrom()) {
							extraItems.add(theValue);
							
							errorCount++;
						}
					}
				}
			}
			return;
		}
		
		int end = answers.size();
		// Pairs answer i with expected i, so expectedItems needs at least as many entries as
		// answers and each expected rule list at least as many rules as its answer list.
		for (int i=0; i<end; i++) {	
			Binding first = (Binding) answers.elementAt(i);
			Binding second = (Binding) expectedItems.elementAt(i);
			
			if (first.isUnset()) {
				Vector elements = ((ChoiceItem) first).getItems();
				Vector expected = ((ChoiceItem) second).getItems();
				int theSize = elements.size();
				for (int m=0; m<theSize; m++) {
					Rule theValue = (Rule) elements.elementAt(m);
					Rule expectedValue = (Rule) expected.elementAt(m);
					
					// For example, answer rules [differs, unchanged] against expected [differs and
					// sameAs, differs] give errorCount 1 and matchCount 2, the first rule goes to
					// matched and the second expected rule to missing.
					if (theValue.differsFrom()) {
						errorCount++;
						if (expectedValue.differsFrom()) {
							matchCount++;
							if (theValue.sameAs(expectedValue)) {
								matched.add(theValue);
							} else {
								missingItems.add(expectedValue);
							}
						} else {
							extraItems.add(theValue);
						}
					} else {
						if (expectedValue.differsFrom()) {
							matchCount++;
							missingItems.add(expectedValue);
						}
					}
				}
					
			}
		}
	}
	
	@Override
	protected int countSegments(Vector extraItems) {
		return errorCount;
	}


}
