/*
 * A puzzle line carrying a feedback message. The public constructor matches a rule's description
 * as a regex against the line text and replaces the first match with the rule's label. It fills
 * numbered placeholders in the rule's hint with the captured groups. The protected constructor
 * copies the line without a rule, for subclasses that supply their own message and error id.
 */
package org.garlavio.parsons.feedback;

import org.demo.StringDecoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.question.entry.QuestionEntry;

public class FeedbackLine extends PuzzleLine
{

	public String getMessage()
	{
		return message;
	}

	public FeedbackLine(PuzzleLine orig, QuestionEntry q)
	{
		super(orig);
		enabled = true;
		state = -1;
		// The action and indent vectors are cloned, so later additions to this line do not change
		// the source line's lists. The cloned vectors still share their element objects.
		actions = (Vector) orig.actions.clone();
		indentLevels = (Vector) orig.indentLevels.clone();
		rule = q;
		Pattern p = Pattern.compile(rule.getDescription());
		Matcher m = p.matcher(text);
		text = m.replaceFirst(rule.getLabel());
		String msg = rule.getHint();
		// Each capture group number, appended to a decoded prefix, is replaced in the hint by that
		// group's text, from group 1 up to the pattern's group count.
		int count = m.groupCount();

		for (int i = 1; i <= count; i++)
			msg = msg.replaceAll((new StringBuilder(StringDecoder.decode(""))).append(i).toString(), 
m.group(i));

		message = msg;
	}

	public static void main(String args[])
	{
	}

	public int getErrorId()
	{
		// Only valid when a rule was supplied. Lines built through the protected constructor have
		// a null rule.
		return rule.getLevel();
	}

	protected FeedbackLine(PuzzleLine source)
	{
		super(source);
		enabled = true;
		state = -1;
		actions = (Vector) source.actions.clone();
		indentLevels = (Vector) source.indentLevels.clone();
		rule = null;
	}

	protected String message;
	private QuestionEntry rule;
}
