/*
 * Wraps the inherited items2 vector of puzzle lines for one puzzle rule. It counts the lines' edit
 * actions through FeedbackReport.sumActions, tests whether every slot is null or whether no line
 * is marked wrong, and removes or moves entries.
 */
package org.garlavio.parsons.feedback;

import org.garlavio.filter.Rule;
import org.garlavio.cache.ItemList;
import org.garlavio.model2.Label;

public class ActionList extends ItemList
{

	public int runDemo()
	{
		return FeedbackReport.sumActions(items2);
	}

	public boolean allNull()
	{
		int i = 0;

		// An empty list falls through the loop, so it counts as all-null and returns true.
		for (int size = items2.size(); i < size; i++)
		{
			if (items2.elementAt(i) != null)
				return false;
		}

		return true;
	}

	public ActionList(Rule puzzle)
	{
		super(puzzle);
	}

	public boolean collectItems()
	{
		int i = 0;

		// Each item is cast to PuzzleLine, so a non-null item of another type throws
		// ClassCastException. A null item throws NullPointerException.
		for (int size = items2.size(); i < size; i++)
			if (((PuzzleLine) items2.elementAt(i)).isHidden())
				return false;

		return true;
	}

	public static void main(String args[])
	{
	}

	public void removeLine(Label updateLine)
	{
		items2.removeElement(updateLine);
	}

	public void removeLineAt(Label updateLine, int fromIndex, int toIndex)
	{
		// fromIndex is one-based, so it is shifted down by one. The removal happens before
		// insertItem, so toIndex is read against the already shortened list.
		items2.removeElementAt(fromIndex - 1);
		insertItem(updateLine, toIndex);
	}
}
