/*
 * A distracter line that copies a puzzle line and reports the distracter id given at construction
 * as its error id, with a fixed apology message.
 */
package org.garlavio.parsons.feedback;

public class BuggyLine extends FeedbackLine
{

	public static void main(String[] args)
	{

	}

	public BuggyLine(PuzzleLine original, int index)
	{
		// The protected parent constructor leaves the rule null, so getErrorId is overridden to
		// avoid reading the missing rule.
		super(original);
		bugId = index;
		message = "Sorry, that line has a bug";
	}

	@Override
	public int getErrorId()
	{
		return bugId;
	}

	private int bugId;

}
