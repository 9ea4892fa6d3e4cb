/*
 * One line of a Parsons puzzle, extending a label with its edit actions, an enabled flag, a
 * correctness state and a sorted list of alternative indent levels. The state is -1 until checked,
 * then 1 for correct or 0 for wrong. It drives the check or cross drawn after the text, the label
 * text and isHidden. Indent changes swap the line's current index with a level in the sorted list.
 */
package org.garlavio.parsons.feedback;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.net.client.SocketClient;
import org.garlavio.view.items.Token;
import org.garlavio.gui.BasePanel;
import org.garlavio.editor.rearrange.EditAction;
import org.garlavio.model2.Label;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

public class PuzzleLine extends Label
	implements Fonts, Cloneable
{

	public Vector getActions()
	{
		return actions;
	}

	public PuzzleLine(Label source)
	{
		super(source);
		depth = 1;
		enabled = true;
		state = -1;
		// Each line starts with its own empty action and indent vectors. Subclass constructors may
		// replace them with copies of another line's lists.
		actions = new Vector<>(3, 1);
		indentLevels = new Vector<>(5, 2);
	}

	public boolean isCorrect()
	{

		if (state == 1)
			return true;
		else
			return false;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setState(boolean isCorrect)
	{

		if (isCorrect)
		{
			state = 1;
		} else
		{
			state = 0;
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void addAction(EditAction action)
	{
		actions.add(action);
	}

	@Override
	public Object clone()
	{
		// The vectors are cloned, so the copy can gain actions or levels without touching this
		// line. The EditAction objects stay shared.
		PuzzleLine copy = (PuzzleLine) super.clone();
		copy.actions = (Vector) actions.clone();
		copy.indentLevels = (Vector) indentLevels.clone();
		return copy;
	}

	private void addLevel(int level, Vector<Integer> levels)
	{
		int size = levels.size();
		int i = 0;

		// Finds the first level not less than the new one, so the list stays ascending and
		// duplicates are kept. For example, inserting 3 into [2,4] gives [2,3,4].
		for (; i < size && levels.elementAt(i).intValue() < level; i++);

		if (i < size)
			levels.insertElementAt(new Integer(level), i);
		else
			levels.addElement(new Integer(level));
	}

	private void removeLevel(int level, Vector<Integer> levels)
	{
		int size = levels.size();
		int i = 0;

		// Only the first equal entry is removed. A missing level prints a diagnostic and leaves
		// the list unchanged.
		for (; i < size && levels.elementAt(i).intValue() != level; i++);

		if (i < size)
		{
			levels.removeElementAt(i);
		} else
		{
			System.out.println((new StringBuilder()).append(SocketClient.unscramble("")).append(level).append(Token.decrypt("")).append(
				index).toString());
		}
	}

	public void setIndent2(int level)
	{

		// For example, with index 2 and levels [4,6], setIndent2(4) first makes [2,4,6], then sets
		// index to 4 and removes 4, leaving [2,6]. Nothing changes when the level equals the index
		// or the list is empty.
		if (index == level)
		{
			return;
		} else
		{
			if (indentLevels.size() == 0)
			{
				return;
			}

			addLevel(index, indentLevels);
			index = level;
			removeLevel(level, indentLevels);
			return;
		}
	}

	public void addIndent(int level)
	{
		addLevel(level, indentLevels);
	}

	public int nextLevelAbove(int level)
	{
		if (indentLevels.size() == 0)
		{
			return index;
		} else
		{
			// The search runs on a clone merged with the current index, so the stored levels stay
			// untouched. For example, index 3, levels [1,5] and level 3 give 5, and level 6 falls
			// back to the index.
			Vector newIndents = (Vector) indentLevels.clone();
			addLevel(index, newIndents);
			int i = 0;

			for (int size = newIndents.size(); i < size; i++)
			{
				if (((Integer) newIndents.elementAt(i)).intValue() > level)
					return ((Integer) newIndents.elementAt(i)).intValue();
			}

			return index;
		}
	}

	@Override
	public void draw(Graphics g, int indent, int size, int cursor)
	{
		// The text x offset is the caller's indent plus this line's indent times the unit size.
		// The mark is placed 20 pixels after the text and raised by four fifths of the font
		// height.
		indent += this.indent * size;
		g.drawString(text, indent, cursor);
		FontMetrics fm = g.getFontMetrics();
		indent += fm.stringWidth(text);
		boolean visible = isVisible();
		indent += 20;

		if (visible)
		{

			switch (state)
			{

				case 1: // '\001'
					BasePanel.drawCheck(g, checkColor, indent, cursor - (fm.getHeight() * 4) / 5);
					break;

				case 0: // '\0'
					BasePanel.drawCross(g, crossColor, indent, cursor - (fm.getHeight() * 4) / 5);
					break;
			}
		}
	}

	public String getLabel()
	{

		// An unset state gives an empty label, while correct and wrong each map to their own
		// decoded text.
		switch (state)
		{
			default:
				break;

			case -1:
				return "";

			case 1: // '\001'
				return Token.decrypt("");

			case 0: // '\0'
				return SocketClient.unscramble("");
		}
		return "";
	}

	/**
	 * Disabled or unchecked lines never show a mark. Sequence indices 1 and 2 always show it,
	 * while index 0 shows it only once the current state is submitted.
	 */
	private boolean isVisible()
	{
		if (!enabled)
			return false;
		if (-1 == state)
			return false;

		if ((1 == TutorSettings.problemSequenceIndex || 2 == 
TutorSettings.problemSequenceIndex))
		{
			return true;
		} else if (0 == TutorSettings.problemSequenceIndex && EventCodes.currentState 
== EventCodes.STATE_SUBMITTED)
		{
			return true;
		} else
		{
			if (0 == TutorSettings.problemSequenceIndex)
				return false;

			return false;
		}
	}

	public static void main(String args[])
	{
	}

	public boolean isHidden()
	{
		// True only for a line marked wrong. Unchecked lines are not hidden.
		if (state == 0)
			return true;
		else
			return false;
	}

	public void reset()
	{
		state = -1;
	}

	protected final int depth;
	protected Vector<EditAction> actions;
	protected boolean enabled;
	protected int state;
	protected Vector<Integer> indentLevels;
	protected final int NO_VALUE = -1;
	protected final int FIRST_INDEX = 0;

}
