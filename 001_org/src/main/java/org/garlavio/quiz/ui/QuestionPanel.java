package org.garlavio.quiz.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.nav.NodeLocator;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.view.BasePanel;

public class QuestionPanel extends BasePanel
{
	private SessionRecorder reporter;
	private ActionListener listener;

	// feed it problems repeatedly via showProblem
	// routes events to the listener and feedback to the session recorder
	private static final long serialVersionUID = 1;

	// prompt
	private static final String QUESTION_PROMPT =
		"Select the MOST SPECIFIC concept illustrated by this problem:";

	private Random random;
	private DistractorPicker chooser;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// route event
		listener.actionPerformed(event);
	}
	public void showProblem(ItemRecord problem)
	{
		// find correct choice and others, then present it together
		String path = problem.getText();

		Vector choices = chooser.pickChoices(path);
		int size = choices.size();
		String[] variants = new String[size];
		choices.toArray(variants);

		// move correct choice to a random position
		int option = random.nextInt(size);
		if (option != 0)
		{
			String swap = variants[0];
			variants[0] = variants[option];
			variants[option] = swap;
		}

		// correct answer is at option
		current = new AnswerPanel(this, reporter, QUESTION_PROMPT, variants, option);

		// add problem and choices and view it
		removeAll();
		add(current, BoardMouseHandler.decodeXor(""));

		validate();
		repaint();
	}
	public static void main(String[] args)
	{
	}
	public static final String FEEDBACK_HEADER =
		"You chose the correct option on distinct attempt # ";
	public static final int OPTION_COUNT = 5;

	private AnswerPanel current;

	public QuestionPanel(NodeLocator descriptions, SessionRecorder reporter,
		ActionListener relay)
	{
		chooser = new DistractorPicker(descriptions);
		this.reporter = reporter;
		listener = relay;

		random = new Random();
		current = null;

		setLayout(new BorderLayout());
	}
}
