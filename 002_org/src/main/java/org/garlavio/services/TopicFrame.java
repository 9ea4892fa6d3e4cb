/*
 * Topic chooser dialog that shows a nested menu of topics from the inherited topic index, with a
 * Done button below it. Pressing Done copies the chosen entry into the inherited selectedTopic and
 * hides the dialog, unless nothing was chosen, in which case the dialog stays open.
 */
package org.garlavio.services;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;

import org.garlavio.forms.NestedMenuButton;
import org.garlavio.forms.QuestionPanel2;

public class TopicFrame extends TopicChooserDialog implements ActionListener {

	private NestedMenuButton instructionPanel;
	private JButton doneButton;

	public void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();
		if (source == doneButton) {
			selectedTopic = instructionPanel.getAnswer();
			// Keeps only the part after the first separator, trimmed, as the topic name.
			final int firstSeparatorIndex = selectedTopic.indexOf(NestedMenuButton.SEPARATOR);
			selectedTopic = selectedTopic.substring(firstSeparatorIndex + NestedMenuButton.SEPARATOR.length()).trim();
			// keep the frame open until a topic is chosen
			if (selectedTopic.equals(QuestionPanel2.NOT_ANSWERED)) {
				return;
			}
			setVisible(false);
		}
	}

	@Override
	protected Dimension defaultPanelSize() {
		return new Dimension(400, 250);
	}

	public TopicFrame(final Hashtable commSettings) {
		super(commSettings);
		instructionPanel = new NestedMenuButton("Please select the topic below and click on 'Done':",
						topicIndex.getRoot(), Color.white, true);
		contentPanel.add(instructionPanel);
		labels.add(instructionPanel);
		doneButton = new JButton(org.garlavio.bkt.PredictionResult.decode(""));
		doneButton.addActionListener(this);
		// As the default button, Done is triggered by pressing Enter in the dialog.
		getRootPane().setDefaultButton(doneButton);
		contentPanel.add(doneButton);
		labels.add(doneButton);
		final int hOffset = 20;
		final int layoutHeight = 10;
		// Lays out the menu and the button in the order they were added to labels, with 20 and 10
		// as the offset and height arguments.
		layoutLabels(labels, contentPanel, layout, hOffset, layoutHeight);
	}

	public static void main(final String[] args) {
	}
}
