/*
 * Sets up a Parsons puzzle for display. It builds a session rule and three action lists: the
 * shuffled lines, then empty answer and bonus lists. loadPuzzle turns each original string into a
 * one-based label and puzzle line, keeps the unshuffled order, shuffles the lines and inserts
 * randomly chosen distracter lines before handing them to the fixed list. The lists must exist
 * before loadPuzzle runs, which is why the constructor calls it last.
 */
package org.garlavio.parsons.feedback;

import java.util.Vector;

import org.demo.UnitConverter;
import org.garlavio.tree.SectionList;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.filter.Rule;
import org.garlavio.lib.comm.rmi.ParsonsPuzzle;
import org.garlavio.console.StringUtils;
import org.garlavio.model2.Label;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.TutorSettings;

public class PuzzleLoader extends PaperGenerator
{

	public static void main(String[] args)
	{

	}

	public PuzzleLoader(ParsonsPuzzle puzzle, ActivityRecorder progress)
	{
		super(progress);
		String description = SectionList.unscramble("");
		session = new Rule(100, "", "", "", "", description, null, UnitConverter.xorTransform(""), 
"", 10, null);
		fixed = new ActionList(session);
		answers = new ActionList(session);
		bonus = new ActionList(session);
		loadPuzzle(puzzle);
	}

	private String normalizeText(String rawLine)
	{
		rawLine = rawLine.trim();
		if (rawLine.equals(""))
			return "";
		if (rawLine.equals(""))
			return "";
		return "";
	}

	public void loadPuzzle(ParsonsPuzzle puzzle)
	{
		String original[] = puzzle.getOriginalStrings();
		int count = original.length;
		Vector lines = new Vector(count);
		int i = 0;

		for (int len = count; i < len; i++)
		{
			String tmp = normalizeText(original[i]);
			// Labels are numbered from 1, and distracter line numbers are shifted to this
			// one-based scheme later.
			lines.addElement(new Label(original[i], tmp, i + 1, null));
		}

		if (TutorSettings.diagnosisFlag)
			StringUtils.printListWithTitle(SectionList.unscramble(""), lines);

		label = joinStrings(puzzle.getDescription());
		Vector puzLines = new Vector(count);
		i = 0;

		for (int length = count; i < length; i++)
		{
			PuzzleLine line = new PuzzleLine((Label) lines.elementAt(i));
			puzLines.addElement(line);
		}

		this.linkDuplicates(puzLines);
		// This is a shallow copy taken before shuffling, so it keeps the source order while
		// sharing the same line objects.
		originalOrder = (Vector) puzLines.clone();
		setPositions(puzLines);

		answers.load(session);
		answers.setItems(new Vector(2, 1));
		bonus.load(session);
		bonus.setItems(new Vector(2, 1));
		Vector items = shuffled(puzLines);
		addDistractors(items, puzzle);
		fixed.load(session);
		fixed.setItems(items);
		// Holds a separate vector of the same line objects, so reordering it does not reorder the
		// fixed list's items.
		selected = (Vector) items.clone();
	}

	private void addDistractors(Vector<Label> puzLines, ParsonsPuzzle puzzle)
	{
		String distracters[] = puzzle.getDistractorStrings();
		int distracterLine[] = puzzle.getDistracterLines();
		int distracterIds[] = puzzle.getDistracterIds();

		// Shifts each target line number by one so it lines up with the one-based label indices
		// used when pairing.
		for (int i = 0; i < distracterLine.length; i++)
			distracterLine[i] = distracterLine[i] + 1;

		int maxDistracters = DistracterOptions.distracterTotal;
		int possible = distracters.length;

		// The requested total is capped at the number of distracters, so 6 requested with 4
		// available places at most 4.
		if (maxDistracters > possible)
			maxDistracters = possible;

		int index = 0, live = possible;
		// maxDistracters counts the distracters still to be placed, live those not yet used or rejected
		while (maxDistracters > 0 && live > 0)
		{
			index = rng.nextInt(possible);

			// An entry of -1 marks a distracter already placed or rejected. Picking one just draws
			// again.
			if (-1 == distracterLine[index])
				continue;

			String distracterString = distracters[index];

			if (containsAnswer(distracterString, puzLines))
			{
				distracterLine[index] = -1;
				live--;
				continue;
			}

			Label distracter = new Label(distracterString, "", distracterLine[index], null);
			PuzzleLine puzzleLine = new PuzzleLine(distracter);
			BuggyLine bugLine = new BuggyLine(puzzleLine, distracterIds[index]);

			if (DistracterOptions.pairDistracterFlag)
			{
				int xSize = puzLines.size();
				int i = 0;

				// Finds the puzzle line whose index equals the distracter's target line. A target
				// that is not found is reported, retired and not counted as placed.
				for (; i < xSize && puzLines.elementAt(i).getIndex() != distracterLine[index]; i++);

				if (i < xSize)
				{
					// Adding 0 or 1 puts the distracter either just before the matching line or
					// just after it.
					int lineIndex = i + rng.nextInt(2);
					puzLines.insertElementAt(bugLine, lineIndex);
				} else
				{
					System.out.println((new StringBuilder()).append(UnitConverter.xorTransform("")).append(distracterLine[index]).toString());
					distracterLine[index] = -1;
					live--;
					continue;
				}
			} else
			{
				int size = puzLines.size();
				int lineIndex = rng.nextInt(size);
				puzLines.insertElementAt(bugLine, lineIndex);
			}

			// With resetFlag set, a placed distracter stays live and may be drawn and inserted
			// again.
			if (!DistracterOptions.resetFlag)
			{
				distracterLine[index] = -1;
				live--;
			}

			maxDistracters--;
		}
	}

	private String joinStrings(String answer[])
	{
		String answerString = "";

		for (int i = 0; i < answer.length; i++)
		{
			// A separator is appended after every element, including the last, and an empty array
			// gives an empty string.
			answerString = (new StringBuilder()).append(answerString).append(answer[i]).append(UnitConverter.xorTransform("")).toString();
		}

		return answerString;
	}
}
