/*
 * Places a TextPanel with the record's prompt beside an ExplainPanel, in one row of two cells. The
 * view acts as the panel's listener and passes its events upward as TutorEvents that carry this
 * view as source and the same action command. setInstruction refreshes both halves for a new
 * record.
 */
package org.garlavio.editor.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.messages.ui.TextPanel;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

/**
 * Container for the ExplainPanel.
 *
 */
@SuppressWarnings("serial")
public class ExplainView extends BasePanel {
	private TextPanel textArea;

	public static void main(String[] args) {
	}

	private ExplainPanel explainPanel;
	private ActionListener forwardListener;

	public ExplainView(ItemRecord instruction, SessionRecorder reporter,
			ActionListener listener) {
		forwardListener = listener;
		textArea = new TextPanel(instruction.getPrompt(), 14);
		explainPanel = new ExplainPanel(instruction, reporter, this);

		setLayout(new GridLayout(1, 2));

		add(textArea);
		add(explainPanel);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any other source are dropped.
		if (e.getSource() == explainPanel) {
			forwardListener.actionPerformed(new TutorEvent(this, e
					.getActionCommand()));
		}
	}

	public void setInstruction(ItemRecord newInstruction) {
		textArea.setText(newInstruction.getPrompt());
		explainPanel.setInstruction(newInstruction);
	}

}
