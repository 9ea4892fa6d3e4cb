/*
 * Turns the inherited logger's event buffer into text. getOutput reads every buffered event and
 * returns each one's string form, and the constructor hands its arguments straight to
 * AnswerFilter.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Token;

public class ListingSession extends AnswerFilter
{
    @Override
    public Vector getOutput()
    {
	Vector output;
	int i, n;
	Object item;
	Vector buffer;

	output = new Vector(100, 20);

	buffer = logger.getEvents();

	n = buffer.size();

	// Every buffered event must be a Token, or the cast below throws ClassCastException.
	for(i = 0; i < n; i++)
	{
	    item = buffer.elementAt(i);

	    output.addElement(((Token)item).toString());
	}// for

	return output;
    }// getOutput
	
    public static void main(String[] args)
    {}

   
    public ListingSession(AttemptTracker data, Session source, ActivityRecorder context)
    {
	super(data, source, context);
    }// ListingSession
}// class ListingSession
