/*
 * Grades the indentation of placed lines. matches rebuilds the line list from the inherited
 * context and passes each line to a link method chosen by DistracterSettings.mode: 1 checks a line
 * against both the previous and the next line, 2 checks it against the previous line only, and any
 * other mode links nothing. Both link methods mark correctness and positions on the lines
 * themselves, so each call to matches rewrites the marks of every line, not only the one asked
 * about.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.feedback.MatchedLine;
import org.garlavio.model.BaseItem;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.TutorDefaults;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

/**
 * Checks the indentation of each selected line against its neighbouring
 * lines and marks the lines correct or not.
 */
public class ControlFlowTutor extends Stage implements TutorDefaults {

	public boolean matches(BaseItem student) {
		Vector selected = new Vector(10, 2);
		context.fillItems(selected);
		int i = selected.indexOf(student);
		int top = selected.size();
		// Lines are visited in list order, so a position written on a later line by linkBackward
		// is in place before that line's own turn.
		for (int position = 0; position < top; position++) {
			LineFeedback line = (LineFeedback) selected
					.elementAt(position);
			switch (DistracterSettings.mode) {
			case 1:
				linkBackward(selected, line, position);
				break;
			case 2:
				linkForward(selected, line, position);
				break;
			}
		}
		LineFeedback specimen = (LineFeedback) student;
		// A successful line matches and an unanswered one does not; any other line also counts as
		// a match, so false comes only from the unanswered case.
		if (specimen.isSuccessful())
			return true;
		if (specimen.isUnanswered())
			return false;
		return true;
	}

	protected void partition(Vector steps, Vector proposed,
			Vector correct, Vector extraneous, Vector missing) {
	}

	public ControlFlowTutor(QuizModel clock, DocumentSession source,
			SessionRecorder session) {
		super(clock, source, session);
	}

	private void linkForward(Vector selected, LineFeedback line,
			int position) {
		if (line instanceof MatchedLine) {
			line.setCorrect(false);
			return;
		}
		int previous;
		LineFeedback current;
		// With no line above, the first line is measured against level 0, so it must land on level
		// 1 to pass.
		if (position == 0) { // the first line starts from level 0
			previous = 0;
			current = line;
		} else {
			previous = ((Element) selected.elementAt(position - 1))
					.getLevel();
			current = line;
		}
		int next;
		// The line must go exactly one level deeper than its predecessor: with previous level 2, a
		// result of 3 marks it correct and moves it to 3, while 2 or 4 marks it incorrect and
		// leaves its position alone.
		if ((next = current.nextPosition(previous)) == previous + 1) {
			line.setCorrect(true);
			line.setPosition(next);
		} else {
			line.setCorrect(false);
		}
	}

	private void linkBackward(Vector selected, LineFeedback line,
			int position) {
		// we need to check first that *this* line will be indented
		// properly.
		// Then we check the next line.

		LineFeedback next;
		int previous;
		if (line instanceof MatchedLine) {
			line.setCorrect(false);
			return;
		}
		// Starts as correct so that only a failed neighbour check clears the mark.
		line.setCorrect(true);
		// check for prev line indentation
		if (position > 0) {
			previous = ((Element) selected.elementAt(position - 1))
					.getLevel();
			int newIndent;
			// Any level at or above the previous one passes here; with previous level 2, a result
			// of 1 fails and returns before the next line is looked at.
			if ((newIndent = line.nextPosition(previous)) < previous) {
				line.setCorrect(false);
				return;
			}
			line.setPosition(newIndent);
		}
		// Also places the following line from this line's level, writing that line's position
		// ahead of its own check; the last line skips this step.
		if (position < selected.size() - 1) {
			next = (LineFeedback) selected.elementAt(position + 1);
			int level = line.getLevel();
			int nextIndent;
			if ((nextIndent = next.nextPosition(level)) < level) {
				// check for next line
				line.setCorrect(false);
				return;
			}
			next.setPosition(nextIndent);
		}
	}

	public static void main(String[] args) {
	}

	protected Vector createItems(DocumentModel model) {
		Vector v = new Vector(2, 1);
		return v;
	}
}
