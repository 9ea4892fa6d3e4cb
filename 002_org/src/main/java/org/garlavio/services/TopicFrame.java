package org.garlavio.services;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;

import org.garlavio.forms.NestedMenuButton;
import org.garlavio.forms.QuestionPanel2;

public class TopicFrame extends BaseFrame implements ActionListener {

	private NestedMenuButton instructionPanel;
	private JButton doneButton;

	public void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();
		if (source == doneButton) {
			selection = instructionPanel.getAnswer();
			final int firstSeparatorIndex = selection.indexOf(NestedMenuButton.SEPARATOR);
			selection = selection.substring(firstSeparatorIndex + NestedMenuButton.SEPARATOR.length()).trim();
			// keep the frame open until a topic is chosen
			if (selection.equals(QuestionPanel2.NOT_ANSWERED)) {
				return;
			}
			setVisible(false);
		}
	}

	@Override
	protected Dimension getFrameSize() {
		return new Dimension(400, 250);
	}

	public TopicFrame(final Hashtable commSettings) {
		super(commSettings);
		instructionPanel = new NestedMenuButton("Please select the topic below and click on 'Done':",
						source.getTopics(), Color.white, true);
		contentPane.add(instructionPanel);
		components.add(instructionPanel);
		doneButton = new JButton(org.garlavio.bkt.PredictionResult.decode(""));
		doneButton.addActionListener(this);
		getRootPane().setDefaultButton(doneButton);
		contentPane.add(doneButton);
		components.add(doneButton);
		final int hOffset = 20;
		final int layoutHeight = 10;
		layoutVertically(components, contentPane, layout, hOffset, layoutHeight);
	}

	public static void main(final String[] args) {
	}
}
