/*
 * Keeps nodes whose isOwnerEnabled value lies in an inclusive range picked from the topic in
 * ReportInfo.heading, instead of testing getPosition as the base filter does. filterInto
 * recomputes the range on each call, so a new heading applies on the next pass; accepted
 * composites are flattened to leaves and rejected ones searched child by child.
 */
package org.garlavio.tutor.filters;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.quiz2.Record;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Node;
import org.garlavio.outline2.Thresholds;
import org.garlavio.parsons.support.ReportInfo;

public class StateFilter extends TokenFilter implements Thresholds {
	/**
	 * Static, so every StateFilter shares one range, and the last configureBounds call sets it.
	 */
	private static int lowerBound;
	private static int upperBound;

	public static void main(String[] args) {
	}

	// the accepted state range depends on the current topic
	private void configureBounds() {
		String topic = ReportInfo.heading;
		// The heading must be non-null, since equalsIgnoreCase is called on it; branches are tried
		// in order and the first match wins.
		if (topic.equalsIgnoreCase("Variable")) {
			lowerBound = upperBound = 500;
		}
		else if (topic.equalsIgnoreCase("Pointer")) {
			lowerBound = upperBound = 600;
		}
		else if (topic.equalsIgnoreCase(StringDecoder.decode(""))) {
			lowerBound = upperBound = 700;
		}
		else if (topic.equalsIgnoreCase(Record.decode("")) || topic.equalsIgnoreCase("Expression")) {
			lowerBound = upperBound = 300;
		}
		else if (topic.equalsIgnoreCase("")) {
			lowerBound = upperBound = 1000;
		}
		else if (topic.equalsIgnoreCase(StringDecoder.decode(""))) {
			lowerBound = upperBound = 1100;
		}
		else if (topic.equalsIgnoreCase("Pretest") || topic.equalsIgnoreCase(Record.decode(""))) {
			lowerBound = upperBound = 1500;
		}
		else if (topic.equalsIgnoreCase(StringDecoder.decode("")) || topic.equalsIgnoreCase(Record.decode(""))) {
			lowerBound = upperBound = 1600;
		}
		else if (topic.equalsIgnoreCase(StringDecoder.decode("")) || topic.equalsIgnoreCase("for")) {
			lowerBound = upperBound = 1700;
		}
		else if (topic.equalsIgnoreCase(Record.decode(""))) {
			// A wider band: 1500 through 1700 takes in the single values set by the three branches
			// above.
			lowerBound = 1500;
			upperBound = 1700;
		}
		else if (topic.equalsIgnoreCase("Selection")) {
			lowerBound = 1000;
			upperBound = 1100;
		}
		else {
			lowerBound = 0;
			upperBound = 5000;
		}
	}

	@Override
	protected boolean accepts(int state) {
		// Both ends are inclusive, so when the bounds are equal, as for "Variable" at 500, only
		// that one value passes.
		if (lowerBound <= state && state <= upperBound) {
			return (true);
		}
		else {
			return (false);
		}
	}

	@Override
	protected void filterInto(Vector src, Vector dst) {
		configureBounds();
		for (int i = 0, n = src.size(); i < n; i++) {
			Node node = (Node )src.elementAt(i);
			if (accepts(node.isOwnerEnabled())) {
				if (node instanceof CompositeNode) {
					collectLeaves(dst, ( (CompositeNode )node).getChildren());
				}
				else {
					dst.addElement(node);
				}
			}
			else {
				if (node instanceof CompositeNode) {
					filterInto(( (CompositeNode )node).getChildren(), dst);
				}
			}
		}
	}
}
