package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.model2.Item;
import org.garlavio.model2.Label;
import org.garlavio.cache.Session;
import org.garlavio.navigation.NodeTree;
import org.garlavio.parsons.feedback.FeedbackLine;
import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.ServerConfig;

/**
 * The OrderChecker is an evaluator for problems where order is important.
 *
 */
public class OrderChecker extends AnswerEvaluator implements ServerConfig {
	
	  
	/**
	 *  Disable feedback lines; enable any other line only if its next level is
	 *  exactly one deeper than the level of the line before.
	 */
	private void checkForward(Vector<Label> lines, PuzzleLine line, int pos) {
		if (line instanceof FeedbackLine) {
			line.setState(false);
			return;
		}

		int previousIndent = 0;
		if (pos > 0) {
			Label previousLine = lines.elementAt(pos-1);
			previousIndent = previousLine.getIndent();
		}

		int lastIndent = line.nextLevelAbove(previousIndent);
		if (lastIndent == previousIndent + 1) {
			line.setState(true);
			line.setIndent2(lastIndent);
		} else {
			line.setState(false);
		}
	}
	
	public OrderChecker(AttemptTracker answer, Session session, ActivityRecorder recorder) {
		super(answer, session, recorder);
	}

	@Override
	protected Vector collectCandidates(NodeTree root) {
		Vector nodes = new Vector(2,1);
		
		return nodes;

	}

	/**
	 *  Returns false only if the line is neither correct nor visible.
	 */
	@Override
	public boolean accepts(Item item) {
		Vector nodes = new Vector(10,2);
		session.bindItems(nodes);
		nodes.indexOf(item);
		
		int size = nodes.size();
		
		for (int i=0; i<size; i++) {
			PuzzleLine line = (PuzzleLine) nodes.elementAt(i);
			switch (DistracterOptions.optionCount) {
			case 1:
				checkBackward(nodes, line, i);
				break;
			case 2:
				checkForward(nodes, line, i);
				break;
			default:
			}
		}
		PuzzleLine thisLine = (PuzzleLine) item;
		if (thisLine.isCorrect()) {
			return true;
		} else if (thisLine.isHidden()) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 *  Does nothing for this evaluator.
	 */
	@Override
	protected void classifyAnswers(Vector answers, Vector expectedItems, Vector matched, Vector missingItems, Vector extraItems) {
	}

	public static void main(String[] args) {

	}

	/**
	 * Disable feedback lines; disable any other line if its next level is less than the
	 * level of the line before, or if the next line's next level is less than its own.
	 */
	private void checkBackward(Vector<Label> lines, PuzzleLine line, int pos) {
		if (line instanceof FeedbackLine) {
			line.setState(false);
			return;
		}

		line.setState(true);

		if (pos > 0) {
			Label previousLine = lines.elementAt(pos-1);
			int previousIndent = previousLine.getIndent();

			int lastIndent = line.nextLevelAbove(previousIndent);
			if (lastIndent < previousIndent) {
				line.setState(false);
				return;
			} else {
				line.setIndent2(lastIndent);
			}
		}

		if (pos < lines.size()-1) {
			PuzzleLine nextLine = (PuzzleLine) lines.elementAt(pos+1);
			int currentIndent = line.getIndent();

			int lastIndent = nextLine.nextLevelAbove(currentIndent);
			if (lastIndent < currentIndent) {
				line.setState(false);
			} else {
				nextLine.setIndent2(lastIndent);
			}
		}
	}

}
