/*
 * Holds the state of one drag across panels: the dragged line, its source panel, the panel under
 * the pointer and the drop index. Panels call begin on press, setTarget on enter and
 * updateTargetIndex on release. commitMove then does one of three things: it leaves the state
 * alone, records only an attempt, or removes the line from the source, inserts it into the target
 * and logs a move CodeChange. reset clears all four fields.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import javax.swing.JComponent;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;

public class RearrangeController {
	private SessionRecorder model;
	private LineFeedback document;
	private CodeRearrangeListener source;
	private CodeRearrangeListener target;
	/**
	 * Stays -1 after reset until updateTargetIndex sets it.
	 */
	private int index;

	public RearrangeController(SessionRecorder model) {
		this.model = model;
		reset();
	}

	/**
	 * Shifts y by the source's screen y minus the target's, so with the source at screen y 100 and
	 * the target at 300, a y of 250 becomes 50. y is returned unchanged when either panel is
	 * missing or both are the same panel.
	 */
	public int toLocalY(int screenY) {
		if (source == null || target == null) {
			return screenY;
		}
		if (source == target) {
			return screenY;
		}
		int oldY = ((JComponent) source).getLocationOnScreen().y;
		int newY = ((JComponent) target).getLocationOnScreen().y;
		return screenY + oldY - newY;
	}

	/**
	 * Keeps an existing target and fills only an empty one.
	 */
	public void claimTarget(CodeRearrangeListener candidate) {
		if (this.target == null) {
			this.target = candidate;
		}
	}

	public static void main(String[] args) {

	}

	/**
	 * Returns false and changes nothing when DistracterSettings.disabledFlag is set or the line is
	 * enabled. Otherwise it logs an attempt, attaches a non-verbose CodeChange to the line and
	 * resets, so the caller must not apply the move. single builds a reorder whose line is the
	 * line's depth and whose depth is -1; otherwise it builds a move to the target's label at
	 * index.
	 */
	public boolean moveLine(boolean single) {
		if (DistracterSettings.disabledFlag
				|| this.document.isEnabled()) {
			return false;
		}
		model.addEntry(describeMove(single), 12);
		CodeChange change;
		if (single) {
			change = new CodeChange(this.source.getLabel(),
					this.document.getDepth(), -1, false);
		} else {
			change = new CodeChange(this.source.getLabel(),
					this.target.getLabel(), this.index, false);
		}
		this.document.addAnswer(change);

		reset();
		return true;
	}

	/**
	 * The checks run in order. A missing source, target or line leaves the state as it is. A drop
	 * on the source panel, or one made while isRearrangeAllowed reports true, clears the state.
	 * Finally, moveLine may take over the drop as an attempt.
	 */
	public void commitMove() {
		if (this.source == null) {
			return;
		} else if (this.target == null) {
			return;
		} else if (this.document == null) {
			return;
		} else if (this.source == this.target) {
			reset();
			return;
		} else if (isRearrangeAllowed()) {
			reset();
			return;
		} else if (moveLine(false)) {
			return;
		}

		// Reached only after every check has passed and the source and target are different
		// panels.
		this.source.removeLine(this.document);
		this.target.insertLine(this.document, this.index);

		CodeChange change = new CodeChange(this.source.getLabel(),
				this.target.getLabel(), this.index);
		this.document.addAnswer(change);
		model.addEntry(change.toString()
				+ StringDecoder.decode("")
				+ document.toString(), 12);

		reset();
	}

	/**
	 * The single form names only the line; the other form also names the source, the target and
	 * the index.
	 */
	private String describeMove(boolean single) {
		if (single) {
			String s = StringDecoder.decode("") + this.document.toString()
					+ StringDecoder.decode("");
			return s;
		}
		String s = StringDecoder.decode("") + this.source.getLabel()
				+ StringDecoder.decode("") + this.target.getLabel() + StringDecoder.decode("")
				+ this.index + StringDecoder.decode("") + this.document.toString()
				+ StringDecoder.decode("");
		return s;
	}

	public void setTarget(CodeRearrangeListener target) {
		this.target = target;
	}

	/**
	 * True once feedback is done, or right after a submission when the default feedback type is 1
	 * or 2; panels ignore releases while this holds.
	 */
	public static boolean isRearrangeAllowed() {
		if (EventCodes.currentEvent == EventCodes.FEEDBACK_DONE) {
			return true;
		} else if (EventCodes.currentEvent == EventCodes.ANSWER_SUBMITTED
				&& (TutorSettings.defaultFeedbackType == 1 || TutorSettings.defaultFeedbackType == 2)) {
			return true;
		}
		return false;
	}

	/**
	 * Clears target so that the panel from an earlier drag is not reused; a panel's mouseEntered
	 * sets it again.
	 */
	public void begin(LineFeedback line, CodeRearrangeListener source) {
		this.document = line;
		this.source = source;
		this.target = null;
	}

	/**
	 * Needs a target; y goes through toLocalY before the target maps it to an index.
	 */
	public void updateTargetIndex(int y) {
		this.index = this.target.findLineIndex(toLocalY(y));
	}

	public LineFeedback getDocument() {
		return this.document;
	}

	public CodeRearrangeListener getSource() {
		return source;
	}

	public CodeRearrangeListener getTarget() {
		return this.target;
	}

	public void setSource(CodeRearrangeListener source) {
		this.source = source;
		this.target = null;
	}

	public void setDocument(LineFeedback document) {
		this.document = document;
	}

	public int getIndex() {
		return this.index;
	}

	public void dumpState() {
		System.out.println(StringDecoder.decode("")
				+ (source == null ? StringDecoder.decode("") : source.getClass()
						.getName()));
		System.out.println(StringDecoder.decode("")
				+ (target == null ? StringDecoder.decode("") : target.getClass()
						.getName()));
		System.out.println(StringDecoder.decode("") + index);

	}

	/**
	 * An index of -1 marks that there is no drop position.
	 */
	public void reset() {
		this.source = null;
		this.target = null;
		this.document = null;
		this.index = -1;
	}

}
