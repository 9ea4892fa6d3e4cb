/*
 * Abstract base for problem sequences, plus a factory and a resource loader they share. create
 * maps a lowercased, trimmed kind string to a concrete subclass by testing prefixes in order.
 * pickVariant handles the kind that depends on the course or semester held in ReportInfo. Each
 * constructor lowercases the name and calls matchChoices, which reads resource lines through
 * loadProblems. loadProblems groups those lines into ItemRecord entries and keeps only the ones
 * that match the preferred choices and the language set in TutorSettings. Subclasses supply
 * isFinished and nextProblem.
 */
package org.garlavio.player;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.groups.GroupIndex;
import org.garlavio.lesson.sequence.SequenceSelector;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.scheduling.ScheduleRunner;
import org.garlavio.scheduling.SelectionSimulator;
import org.garlavio.text.TextUtil;

public abstract class Question
{
	protected Vector sourceItems;

	public static final String LABEL_PREFIX_1 = "";

	protected Vector keywords;
	protected Vector choices;
	protected String name;
	protected int index;

	public static final String LABEL_PREFIX_2 = "";
	public static final String LABEL_PREFIX_3 = "";
	public static final String LABEL_PREFIX_4 = "";

	protected Vector filteredChoices;

	public Vector getFilteredChoices()
	{
		return filteredChoices;
	}
	public abstract String describe();
	/**
	 * The prefix tests run top to bottom and return on the first match, so their order decides
	 * which subclass wins when prefixes overlap. A kind that matches none gets a
	 * SequentialPlaylist with zero points.
	 */
	public static Question create(final String name, final String kind,
			final NodeLocator descriptions, final QuizModel data)
	{
		// create the right type

		final Vector allAnswers = data.getOriginalAnswers();
		final Vector allItems = data.getSourceItems();

		String spec = kind.toLowerCase().trim();
		if (spec.startsWith(GroupIndex.xorChars("")))
		{
			return pickVariant(name, spec, allItems, allAnswers);
		}

		if (spec.startsWith(StringDecoder.decode("")))
		{
			return new SelectionSimulator(name, allItems);
		}

		if (spec.startsWith(GroupIndex.xorChars("")))
		{
			// Points are the text after the last separator, parsed as an int. A missing separator
			// leaves 0, and a non-numeric tail makes parseInt throw NumberFormatException.
			int points = 0;
			if (spec.lastIndexOf("") != -1)
			{
				points = Integer.parseInt(spec.substring(1 + spec.lastIndexOf("")));
			}

			return new SequentialPlaylist(name, allItems, points);
		}

		if (spec.startsWith(StringDecoder.decode("")))
		{
			int points = 0;
			if (spec.lastIndexOf("") != -1)
			{
				points = Integer.parseInt(spec.substring(1 + spec.lastIndexOf("")));
			}

			return new OneShotQuestion(name, allItems, points);
		}

		if (spec.startsWith(GroupIndex.xorChars("")))
		{
			return new ScheduleRunner(name, allItems, allAnswers);
		}

		if (spec.startsWith(StringDecoder.decode("")))
		{
			// The tail after the last separator is passed on in both cases. The endsWith test only
			// decides whether CyclingPlaylist receives the item list or null.
			if (spec.endsWith(GroupIndex.xorChars("")))
			{
				return new CyclingPlaylist(name, null,
						spec.substring(1 + spec.lastIndexOf("")));
			}

			return new CyclingPlaylist(name, allItems, spec.substring(1 + spec
					.lastIndexOf("")));
		}

		if (spec.startsWith(StringDecoder.decode("")))
		{
			return new SequenceSelector(name, spec.substring(1 + spec
					.lastIndexOf("")), allItems, allAnswers, data, descriptions);
		}

		return new SequentialPlaylist(name, allItems, 0);
	}
	public static void main(String[] args)
	{
	}
	/**
	 * Returns a new Vector of ItemRecord, one for each record kept. A record is a run of lines
	 * from one record-start line up to, but not including, the next one.
	 */
	public static Vector loadProblems(String path, String pathPrefix, Vector preferredChoices)
	{
		Vector items = new Vector(10, 2);
		Vector lines = TextUtil.readResourceLines(path, pathPrefix, "");
		final int lineCount = lines.size();

		if (TutorSettings.defaultOpenStudentModel)
		{
			// dump
			for (int i = 0; i < lineCount; i++)
			{
				System.out.println((String) lines.elementAt(i));
			}
		}

		// keep problems matching the preferred choices and the language as ItemRecord

		// filter out only requested choices
		final boolean filtered = (null != preferredChoices && preferredChoices.size() > 0);

		// Cursor shared by both loops below. Each loop advances i itself, while j only caps the
		// number of steps so that i cannot pass lineCount.
		int i = 0;

		// skip to the first record start
		for (int j = i; j < lineCount; j++)
		{
			if (((String) lines.elementAt(i)).startsWith(""))
			{
				break;
			}

			i++;
		}

		// read one record at a time, up to the next record start
		for (int start = i; ; start = i)
		{
			if (start >= lineCount)
			{
				// done, no more left
				if (TutorSettings.defaultOpenStudentModel)
				{
					System.out.println(StringDecoder.decode("") + items.size());
				}

				return items;
			}

			// pick one problem
			Vector record = new Vector(10, 2);
			// The start line is taken before the inner loop runs, so the inner loop's break test
			// cannot stop on the record's own first line.
			record.addElement(lines.elementAt(i++));
			for (int j = i; j < lineCount; j++)
			{
				String line = (String) lines.elementAt(i);
				if (line.startsWith(""))
				{
					break;
				}

				record.addElement(lines.elementAt(i++));
			}

			ItemRecord singleItem = new ItemRecord(record);

			// With a null or empty preferredChoices every record passes this step. Otherwise a
			// record needs at least one concept from its expanded text in common with the
			// preferred list, and a rejected record is logged with its points.
			if (filtered)
			{
				// get concepts
				Vector pieces = ItemRecord.splitAndExpand(singleItem.getText());

				// check there is a match
				if (!TextUtil.hasCommonElement(pieces, preferredChoices))
				{
					System.out.println(GroupIndex.xorChars("")
						+ singleItem.getPoints() + StringDecoder.decode(""));
					// no match, try next one
					continue;
				}
			}

			// filter by language
			if (!singleItem.matchesOption(Labels.languageOptions[TutorSettings.defaultProgrammingLanguage]))
			{
				continue;
			}

			// found, add it
			items.addElement(singleItem);

			if (TutorSettings.defaultOpenStudentModel)
			{
				System.out.println(GroupIndex.xorChars("")
					+ singleItem.getPoints());

				// dump, too
				singleItem.printSummary();
			}
		}
	}
	/**
	 * Walks from the last character to the first and XORs them alternately with firstKey and then
	 * secondKey. For a 5-character input, positions 4, 2 and 0 use firstKey and positions 3 and 1
	 * use secondKey. The result is always the same length as the input.
	 */
	public static String decodeText(String data)
	{
		// decode obfuscated strings, alternating two keys from the end
		int key = 4 << 4 ^ 1 << 1;
		final int length = data.length();
		char[] dataChars = new char[length];

		int secondKey = 3 ^ 5;
		int pos = length - 1;
		int firstKey = (2 ^ 5) << 3 ^ (2 ^ 5);

		for (; pos >= 0; )
		{
			// must always have one left, so checking here okay
			int value = data.charAt(pos);
			dataChars[pos] = (char) (value ^ firstKey);
			pos--;

			// This check after the first write of each pair stops inputs of odd length from
			// reading below index 0.
			if (pos < 0)
			{
				break;
			}

			value = data.charAt(pos);
			dataChars[pos] = (char) (value ^ secondKey);
			pos--;
		}

		return new String(dataChars);
	}
	/**
	 * Runs from the Question constructor, before any subclass field initializers. An override must
	 * not rely on its own class's fields being set.
	 */
	public Vector matchChoices(final String name, final Vector choices)
	{
		// name is lowercased
		// load matched ones by default
		return loadProblems("", name + GroupIndex.xorChars("") + "", choices);
	}
	/**
	 * Parses a spec of the form prefix/field/value/…. Any missing slash, empty part, unknown field
	 * or empty current value falls back to a SelectionSimulator. The ending flag reverses the
	 * outcome. For example, with the course "Biology" and requested value "c", 'b' <= 'c', so a
	 * ScheduleRunner is returned without the flag and a SelectionSimulator with it.
	 */
	private static Question pickVariant(final String name, final String spec,
			final Vector allItems, final Vector allAnswers)
	{
		// get first /
		int boundary = spec.indexOf('/');
		if (-1 == boundary)
		{
			return new SelectionSimulator(name, allItems);
		}

		// second /
		int endBoundary = spec.indexOf('/', boundary + 1);
		if (-1 == endBoundary)
		{
			return new SelectionSimulator(name, allItems);
		}

		// field name
		String field = spec.substring(boundary + 1, endBoundary).toLowerCase();
		if (field.equals(""))
		{
			return new SelectionSimulator(name, allItems);
		}

		// third /
		boundary = endBoundary;
		endBoundary = spec.indexOf('/', boundary + 1);
		if (-1 == endBoundary)
		{
			return new SelectionSimulator(name, allItems);
		}

		// requested value
		String value = spec.substring(boundary + 1, endBoundary).toLowerCase();
		if (value.equals(""))
		{
			return new SelectionSimulator(name, allItems);
		}

		// option
		boolean increment = false;
		if (spec.endsWith(""))
		{
			increment = true;
		}

		// current value of the field
		String text = "";
		if (field.equals(StringDecoder.decode("")))
		{
			text = ReportInfo.course;
		}
		else if (field.equals(GroupIndex.xorChars("")))
		{
			text = ReportInfo.semester;
		}
		else
		{
			// unexpected field name

			return new SelectionSimulator(name, allItems);
		}

		// no current value
		if (text.equals(""))
		{
			return new SelectionSimulator(name, allItems);
		}

		// Both sides are now lowercase, because value was lowercased when it was extracted.
		text = text.toLowerCase();

		if (field.equals(StringDecoder.decode("")))
		{
			// compare the first characters of current and requested course

			if (text.charAt(0) <= value.charAt(0))
			{
				if (increment)
				{
					// simulation
					return new SelectionSimulator(name, allItems);
				}
				else
				{
					// schedule
					return new ScheduleRunner(name, allItems, allAnswers);
				}
			}
			else
			{
				if (increment)
				{
					// schedule
					return new ScheduleRunner(name, allItems, allAnswers);
				}
				else
				{
					// simulation
					return new SelectionSimulator(name, allItems);
				}
			}
		}

		if (field.equals(GroupIndex.xorChars("")))
		{
			// requested value contained in the current semester
			if (text.indexOf(value) != -1)
			{
				if (increment)
				{
					// simulation
					return new SelectionSimulator(name, allItems);
				}
				else
				{
					// schedule
					return new ScheduleRunner(name, allItems, allAnswers);
				}
			}

			if (increment)
			{
				// schedule
				return new ScheduleRunner(name, allItems, allAnswers);
			}
			else
			{
				// simulation
				return new SelectionSimulator(name, allItems);
			}

		}

		return new SelectionSimulator(name, allItems);
	}
	/**
	 * name must be lowercased before matchChoices uses it to build the resource prefix. Because
	 * name is the first keyword, indexOfKeyword(name) returns 0.
	 */
	public Question(final String args, final Vector choices, final Vector allItems)
	{
		name = args.toLowerCase();
		keywords = new Vector(4, 2);
		keywords.addElement(name);

		// save choices
		this.choices = choices;

		// record items
		sourceItems = allItems;

		// load problems matching the name and choices
		filteredChoices = matchChoices(name, choices);
	}
	protected ItemRecord copy(ItemRecord source)
	{
		// The result is only as deep as ItemRecord.clone makes it.
		return (ItemRecord) source.clone();
	}

	/**
	 * Changes the given items in place. A minimumPoints of zero or less leaves them untouched. For
	 * example, 3 adds 3 to every item's points.
	 */
	protected void applyDifficulty(Vector itemCollection, int minimumPoints)
	{
		// add points to each item, if positive
		if (minimumPoints <= 0)
		{
			return;
		}

		final int count = itemCollection.size();

		for (int i = 0; i < count; i++)
		{
			ItemRecord item = (ItemRecord) itemCollection.elementAt(i);
			item.addPoints(minimumPoints);
		}
	}
	public abstract boolean isFinished();
	public abstract ItemRecord nextProblem();
	public Vector getChoices()
	{
		return choices;
	}
	/**
	 * Returns the first keyword equal to the argument when case is ignored, or -1 if none is.
	 */
	public int indexOfKeyword(String keyword)
	{
		// index of the keyword, or -1
		final int count = keywords.size();

		for (int i = 0; i < count; i++)
		{
			String key = (String) keywords.elementAt(i);
			if (key.equalsIgnoreCase(keyword))
			{
				return i;
			}
		}

		return -1;
	}
}
