/*
 * Keeps an optional array of highlighted line numbers for the painting code: setHighlights stores
 * the caller's array and repaints, clearHighlights drops it, and isHighlighted tests membership by
 * a linear scan.
 */
package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.practice.ui.SessionRecorder;

/** Marks a given set of line numbers as highlighted
 *
 */

public class HighlightPanel extends NumberedTemplatePanel {
	private int[] highlights;

	public void setHighlights(int[] highlights) {
		this.highlights = highlights;
		repaint();
	}

	public HighlightPanel(Vector contents, SessionRecorder recorder,
			ActionListener listener) {
		super(contents, recorder, listener);
		clearHighlights();
	}

	public void clearHighlights() {
		this.highlights = null;
	}

	public static void main(String[] args) {
	}

	/**
	 * A null array, as left by the constructor or clearHighlights, means no line is highlighted.
	 */
	protected boolean isHighlighted(int challengedLine) {
		if (this.highlights == null)
			return false;
		for (int i = 0; i < this.highlights.length; ++i) {
			if (highlights[i] == challengedLine)
				return true;
		}
		return false;
	}
}
