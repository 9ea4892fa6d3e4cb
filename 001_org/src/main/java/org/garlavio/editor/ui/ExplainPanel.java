/*
 * Shows an explanation one sentence at a time. splitSteps turns the answer text of an ItemRecord
 * into a vector of steps, with a fixed entry before and after the split pieces. The first entry is
 * shown at once, and each press of the button appends the next entry. Each press also logs that
 * entry to the SessionRecorder and passes a TutorEvent to the parent listener. stepIndex is shared
 * by the constructor, setInstruction and actionPerformed, and always points at the next entry to
 * show.
 */
package org.garlavio.editor.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.groups.Rank;
import org.garlavio.messages.ui.TextPanel;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

/**
 * View for Explain Instruction behavior. Each time the explain instruction
 * button is pressed, the next sentence in the explanation is displayed to the
 * user.
 *
 */
@SuppressWarnings("serial")
public class ExplainPanel extends BasePanel {
	/** button that shows explanation */
	private JButton explainButton;

	private TextPanel textArea;

	/** index of the next sentence to show */
	private int stepIndex;
	public static final int STEP_MODE = 1;

	/** sentences of the explanation */
	private Vector<String> steps;

	/** listener for parent container */
	private ActionListener forwardListener;
	private SessionRecorder commandListener;

	public static final String EXPLAIN_COMMAND = "Explain Instruction";

	/**
	 * Empty pieces are skipped and the rest are trimmed, so the vector always holds the split
	 * pieces plus two fixed entries. For example, a split giving three pieces, one of them empty,
	 * yields four entries. Text with no usable pieces still yields two.
	 */
	private Vector<String> splitSteps(String rawSteps) {
		String commandText = Rank.decode("");

		String split = DocumentModel.decodeString("");

		String token = Rank.decode("");
		Vector<String> stepVector = new Vector<String>(5, 2);
		stepVector.add(DocumentModel.decodeString(""));
		String[] tokenArray = rawSteps.split(Rank.decode(""));
		for (String nextStep : tokenArray) {
			if ((nextStep != null) && (!nextStep.equals(""))) {
				stepVector.add(nextStep.trim());
			}
		}
		stepVector.add(DocumentModel.decodeString(""));
		return stepVector;
	}

	/**
	 * Resets the same state the constructor sets up. It shows entry 0 and leaves stepIndex at 1,
	 * so the next press appends entry 1. It re-enables the button, which a finished earlier
	 * explanation may have disabled.
	 */
	public void setInstruction(ItemRecord instruction) {
		steps = splitSteps(instruction.getAnswer());
		stepIndex = 0;

		textArea.setText(steps.get(stepIndex));

		stepIndex++;
		explainButton.setEnabled(true);

	}

	public ExplainPanel(ItemRecord instruction, SessionRecorder reporter,
			ActionListener listener) {
		forwardListener = listener;
		commandListener = reporter;

		steps = splitSteps(instruction.getAnswer());
		stepIndex = 0;

		textArea = new TextPanel(steps.get(stepIndex), 14);
		stepIndex++;

		explainButton = new JButton(Rank.decode(""));
		explainButton.setActionCommand(EXPLAIN_COMMAND);
		explainButton.addActionListener(this);
		explainButton.addActionListener(commandListener);
		explainButton.setEnabled(true);

		setLayout(new BorderLayout());
		add(textArea, DocumentModel.decodeString(""));
		JPanel buttonHolder = new JPanel();
		buttonHolder.setLayout(new GridLayout(1, 1));
		buttonHolder.add(explainButton);
		add(buttonHolder, BorderLayout.EAST);
	}

	public static void main(String[] args) {
	}

	/**
	 * Before each press, stepIndex is below steps.size(), because the button is disabled once the
	 * last entry is shown. With four entries, construction shows entry 0 and presses append
	 * entries 1, 2 and 3. After the third press, stepIndex equals 4, so the button is turned off.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == explainButton) {
			textArea.appendText(steps.get(stepIndex));
			commandListener.addEntry(steps.get(stepIndex), 26);
			stepIndex++;
			if (stepIndex < steps.size()) {
				forwardListener.actionPerformed(new TutorEvent(this, ""));
			} else {
				explainButton.setEnabled(false);
				forwardListener.actionPerformed(new TutorEvent(this, ""));
			}
		}
	}

}
