/*
 * Builds the answer options for one problem. It picks one concept from the problem's path at
 * random as the correct choice and removes every path concept from a copy of the leaf list, so
 * none of them can appear as a distractor. It then adds up to four other leaf descriptions. main
 * is a console driver: it takes a heading and an optional number, builds a Question through
 * Question.create, prints each problem's options and asks yes/no before continuing.
 */
package org.garlavio.quiz.ui;

import org.demo.StringDecoder;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.nav.Concept;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.player.Question;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.ui.callout.link.ConnectorSet;

public class DistractorPicker
{
	// picks the correct choice and up to four distractors for a problem

	private NodeLocator context;
	private Random random;
	private Vector allChoices;

	public DistractorPicker(NodeLocator descriptions)
	{
		context = descriptions;
		random = new Random();
		// The leaves are read once. pickChoices works on a clone, so the removals it makes never
		// shrink this list.
		allChoices = context.getLeaves();
	}

	public Vector pickChoices(String path)
	{
		// find correct choice
		Vector nodes = ItemRecord.splitAndExpand(path);
		int size = nodes.size();
		// A path with a single concept skips the random draw.
		int which = (1 == size) ? 0 : random.nextInt(size);

		String correct = (String) nodes.elementAt(which);
		// This fallback text is used only when no leaf path ends with the correct name. Otherwise
		// it is replaced by that leaf's description.
		String text = ConnectorSet.unscramble("") + correct;
		Vector options = (Vector) allChoices.clone();

		// remove it if found
		for (int i = 0; i < size; i++)
		{
			String name = (String) nodes.elementAt(i);
			int count = options.size();
			// For each path concept, only the first leaf whose path ends with that name is
			// removed, and the break then moves on to the next concept.
			for (int j = 0; j < count; j++)
			{
				Concept concept = (Concept) options.elementAt(j);

				if (concept.getPath().endsWith(name))
				{
					options.removeElementAt(j);
					if (i == which)
					{
						// found it!
						text = concept.getDescription();
					}

					break;
				}
			}
		}

		// correct choice first, then the distractors
		Vector choices = new Vector(5);
		choices.addElement(text);
		size = options.size();

		// With four or fewer leaves left, all of them are added, so three remaining leaves give
		// four choices, the correct one first.
		if (size <= 4)
		{
			// all the rest
			for (int i = 0; i < size; i++)
			{
				choices.addElement(((Concept) options.elementAt(i)).getDescription());
			}

			return choices;
		}

		// pick four at random
		for (int i = 0; i < 4; i++)
		{
			// find one

			int option = random.nextInt(size);
			Concept choice = (Concept) options.elementAt(option);

			// add it
			size--;
			text = choice.getDescription();
			choices.addElement(text);

			// remove it too
			options.removeElementAt(option);
		}

		return choices;
	}
	public static void main(String[] args)
	{
		if (0 == Array.getLength(args))
		{
			System.out.println(StringDecoder.decode(""));
			System.out.println(ConnectorSet.unscramble(""));
			System.out.println(StringDecoder.decode(""));
			return;
		}
		ReportInfo.heading = args[0];

		// get data and model
		NodeLocator descriptions = new NodeLocator("", ReportInfo.heading, null);
		DistractorPicker picker = new DistractorPicker(descriptions);
		QuizModel data = new QuizModel(descriptions);
		final int arguments = Array.getLength(args);
		// A second argument must parse as an int, or parseInt throws NumberFormatException before
		// any question is built.
		if (1 == arguments)
		{
			// default
			TutorSettings.defaultProblemSequence = "";
		}
		else
		{
			// explicit number
			TutorSettings.defaultProblemSequence = ConnectorSet.unscramble("")
				+ Integer.parseInt(args[1]);
		}

		Question questions;
		questions = Question.create(args[0], TutorSettings.defaultProblemSequence,
			descriptions, data);

		BufferedReader reader =
				new BufferedReader(new InputStreamReader(System.in));

		// Stops when the sequence reports it is finished or when the user answers no.
		for (; !questions.isFinished();)
		{
			ItemRecord problem = questions.nextProblem();
			String path = problem.getText();
			Vector choices = picker.pickChoices(path);
			TextUtil.printBlock(StringDecoder.decode("") + path, choices);

			boolean answer = TextUtil.askYesNo(reader, ConnectorSet.unscramble(""));

			if (!answer)
			{
				// done
				return;
			}
		}
	}
}
