/*
 * Turns a batch of answer entries into summary text. addLabel expects twelve entries, splits each
 * on a delimiter and drops the first piece, which should leave 48 answer strings. parseCounts then
 * tallies them into five counters: four sums chosen by position modulo 4, and a fifth that counts
 * unanswered items. boxShape picks a label from two differences between those sums, and addLabel
 * appends lines that depend on that label. buildSummary takes the same path through parseCounts
 * and boxShape, but first strips every fifth element and then joins the five counters and the
 * label into one string.
 */
package org.garlavio.field;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.forms.QuestionPanel2;

public class ScoreSheet extends FieldViewFactory {

	private final static long serialVersionUID = 1L;
	/**
	 * These index constants also serve as plain numbers: SEGMENT_SIZE - 1 (4) is the unanswered
	 * counter's slot, and SECOND_INDEX (2) is used as a vector capacity and as a constructor
	 * argument.
	 */
	private static final int START_INDEX = 0;
	private static final int END_INDEX = 3;
	private static final int SECOND_INDEX = 2;
	private static final int FIRST_INDEX = 1;
	private static final int SEGMENT_SIZE = 5;

	/**
	 * Needs at least four counters. For counts {10, 4, 15, 12}, diffHigh is 12 - 4 = 8, which is
	 * over 5, and diffLow is 15 - 10 = 5, which is over the 5 - 2 = 3 threshold, so the first
	 * branch is taken.
	 */
	protected static String boxShape(final int[] counts) {
		final int diffHigh = counts[END_INDEX] - counts[FIRST_INDEX];
		final int diffLow = counts[SECOND_INDEX] - counts[START_INDEX];

		String result = "";

		if (diffHigh > SEGMENT_SIZE)
			if (diffLow > (SEGMENT_SIZE - SECOND_INDEX))
				result = HandlerList.decodeString("");
			else
				result = Evaluator.decodeString("");
		else if (diffLow > (SEGMENT_SIZE - SECOND_INDEX))
			result = HandlerList.decodeString("");
		else
			result = Evaluator.decodeString("");

		return result;
	}

	/**
	 * Builds a new collection of summary entries from the given entries. If
	 * the number of entries is not as expected, the entries gathered so far
	 * are returned instead.
	 * <p>
	 * 
	 * @param entries
	 *            the entries to summarize
	 **/
	@Override
	protected Vector addLabel(final Vector entries) {

		int count = entries.size();

		// Any other count is printed as a diagnostic, and the caller's vector is returned
		// unchanged.
		if (count != 12) {
			System.out.println(HandlerList.decodeString("") + count
					+ Evaluator.decodeString(""));
			return entries;
		}
		String text;
		final Vector localCopy = new Vector(48, 4);

		for (int i = 0; i < count; ++i) {
			text = (String) entries.elementAt(i);
			System.out.println(text);

			final Vector taggedSplit = StringUtils.splitOn(text,
					HandlerList.decodeString(""));
			// The piece before the first delimiter is discarded, so each entry must give exactly
			// four remaining pieces to reach 12 × 4 = 48.
			taggedSplit.removeElementAt(0);

			localCopy.addAll(taggedSplit);
		}

		count = localCopy.size();

		// On a mismatch, the flattened pieces are returned rather than the original entries.
		if (count != 48) {
			System.out.println(Evaluator.decodeString("")
					+ count 
					+ HandlerList.decodeString(""));
			return localCopy;
		}

		final int[] counts = parseCounts(localCopy);
		final Vector finalCopy = new Vector(SECOND_INDEX, 1);

		finalCopy.addElement(Evaluator.decodeString(""));
		finalCopy.addElement(HandlerList.decodeString(""));

		finalCopy.addElement(Evaluator.decodeString("") + counts[0]);
		finalCopy.addElement(HandlerList.decodeString("") + counts[1]);

		finalCopy.addElement(Evaluator.decodeString("") + counts[SECOND_INDEX]);
		finalCopy.addElement(HandlerList.decodeString("") + counts[END_INDEX]);

		// The unanswered line is added only when at least one answer was unanswered.
		if (counts[SEGMENT_SIZE - 1] > 0) {
			finalCopy.addElement(Evaluator.decodeString("")
					+ counts[SEGMENT_SIZE - 1] + HandlerList.decodeString(""));
		}

		final String shape = boxShape(counts);
		finalCopy.addElement(Evaluator.decodeString(""));
		finalCopy.addElement(HandlerList.decodeString("") + shape);
		finalCopy.addElement(Evaluator.decodeString(""));
		
		// At most one branch runs, the first whose decoded string equals the shape. If none
		// matches, only the common lines above are returned.
		if (shape.equals(HandlerList.decodeString(""))) {
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
		} else if (shape.equals(Evaluator.decodeString(""))) {
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
		} else if (shape.equals(HandlerList.decodeString(""))) {
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
		} else if (shape.equals(HandlerList.decodeString(""))) {
			
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
			finalCopy.addElement(Evaluator.decodeString(""));
			finalCopy.addElement(HandlerList.decodeString(""));
		}

		return finalCopy;
	}

	/**
	 * Gleans summary information from the given collection of count entries.
	 * <p>
	 * 
	 * @param entries
	 *            the count entries; every fifth entry, counted back from the
	 *            end, is removed from it
	 **/
	public static String buildSummary(final Vector entries) {

		// Removing from the back keeps earlier indices stable. With 23 entries, it removes indices
		// 18, 13, 8 and 3, leaving 19. The caller's vector is modified in place.
		for (int i = entries.size() - SEGMENT_SIZE; i
				>= START_INDEX; i -= SEGMENT_SIZE) {
			entries.removeElementAt(i);
		}

		final int[] counts = parseCounts(entries);
		final String shape = boxShape(counts);
		final StringBuffer buffer = new StringBuffer();

		Evaluator.decodeString("");
		buffer.append(HandlerList.decodeString(""));

		// Each of the five counters, including the unanswered count, is followed by the same
		// decoded separator, and then the shape label is appended.
		for (int i = 0; i < SEGMENT_SIZE; ++i) {
			buffer.append(counts[i]);
			buffer.append(Evaluator.decodeString(""));
		}

		buffer.append(shape);

		return buffer.toString();
	}

	public ScoreSheet(final ActionListener listener,
			final ServerConnector connector) {
		super(listener, null, connector, HandlerList
				.decodeString(""), SECOND_INDEX);
	}

	protected static int[] parseCounts(final Vector taggedEntries) {

		// Slots 0 to 3 hold sums by position, and slot 4 counts unanswered entries.
		final int[] counts = new int[SEGMENT_SIZE];

		for (int i = 0; i < SEGMENT_SIZE; ++i) {
			counts[i] = 0;
		}

		int index;
		String text;
		String answer; //last token
		final int tagOffset = QuestionPanel2.SEPARATOR.length();
		final int maxIndex = taggedEntries.size();

		for (int i = 0; i < maxIndex; ++i) {

			answer = text = (String) taggedEntries.elementAt(i);
			// The answer is the text after the last separator. If the separator is absent,
			// lastIndexOf returns -1, so the start index becomes the separator's length minus one.
			index = text.lastIndexOf(QuestionPanel2.SEPARATOR) + tagOffset;

			answer = text.substring(index).trim();

			if (answer.equals(QuestionPanel2.NOT_ANSWERED)) {
				counts[SEGMENT_SIZE - 1]++;
			} else {
				// Entries 0, 4, 8 and so on add to counts[0], entries 1, 5, 9 and so on add to
				// counts[1], and so forth. An unanswered entry still takes up its position in this
				// cycle. A non-numeric answer throws NumberFormatException from Integer.parseInt.
				counts[i % (END_INDEX + 1)] += Integer.parseInt(answer);
			}
		}

		return counts;
	}

	public static void main(final String[] args) {
	}
}
