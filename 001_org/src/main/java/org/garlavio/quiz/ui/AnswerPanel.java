/*
 * Multiple-choice panel that stays active until the correct box is ticked. It records the order in
 * which distinct options were first chosen. Every box reports to both the SessionRecorder and this
 * panel. The first correct tick sends the feedback lines to the recorder once. Every correct tick
 * notifies the listener with a FEEDBACK COMPLETED event.
 */
package org.garlavio.quiz.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

import org.garlavio.batch.EntryBatcher;
import org.garlavio.browser.topics.CheckMark;
import org.garlavio.browser.topics.RadioGroupItem;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;

public class AnswerPanel extends RadioGroupItem implements ActionListener
{
	private ActionListener listener;
	private int correctIndex;

	private SessionRecorder reporter;

	private static final long serialVersionUID = 1;

	// acts as a coach, giving feedback until the correct option is chosen

	// for proper feedback
	private int[] chosenOrder;
	private int attempts;
	private boolean done;
	private static final int NO_SELECTION = -1;

	public Vector getFeedbackLines()
	{
		Vector lines = new Vector(3);
		lines.addElement("You chose the correct option on distinct attempt # "
			+ attempts);

		for (int i = 0; i < attempts; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				if (chosenOrder[j] == i)
				{
					lines.addElement((i+1) + EntryBatcher.decode("") + boxes[j].getText());
					break;
				}
			}
		}

		return lines;
	}
	public static void main(String[] args)
	{
	}
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// check answer and respond
		Object source = event.getSource();
		event.getActionCommand();
		int i = 0;

		// figure out what happened
		for (; i < count; i++)
		{
			if (source == boxes[i])
			{
				if (boxes[i].isSelected())
				{
					// track distinct attempts - not how often correct was selected
					if (chosenOrder[i] == NO_SELECTION)
					{
						chosenOrder[i] = attempts;
						attempts++;
					}
					if (i == correctIndex)
					{
						if (!done)
						{
							reporter.addLines(getFeedbackLines(), 5);
							done = true;
						}
						// The listener hears every correct tick, while done limits the recorder to
						// a single report.
						listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
					}
				}

				return;
			}
		}
	}
	public AnswerPanel(ActionListener report, SessionRecorder reporter, String prompt,
			String[] options, int correctAnswer)
	{
		super(prompt, options, correctAnswer, Color.white, true);

		listener = report;
		this.reporter = reporter;
		correctIndex = correctAnswer;

		for (int i = 0; i < count; i++)
		{
			((CheckMark) boxes[i]).addActionListener(reporter);
			JCheckBox box = boxes[i];
			((CheckMark) box).addActionListener(this);
		}

		chosenOrder = new int[5];
		for (int i = 0; i < 5; i++)
		{
			chosenOrder[i] = NO_SELECTION;
		}
		attempts = 0;
		done = false;
	}
}
