/*
 * An evaluator whose hooks do little. classifyAnswers leaves all its vectors untouched, and
 * collectCandidates returns a new empty vector. accepts fills a scratch vector through the
 * session's bindItems and then returns true, whatever the item is.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Item;
import org.garlavio.navigation.NodeTree;

public class MatchSession extends AnswerEvaluator
{
    @Override
    protected void classifyAnswers(Vector input, Vector answers, Vector matches, Vector missing, Vector extra)
    {
	
    }// classifyAnswers

	
    @Override
    public boolean accepts(Item item)
    {
	Vector temp;
	
        temp = new Vector(10, 2);

	session.bindItems(temp);

	// The position that indexOf finds plays no part in the result.
	temp.indexOf(item);
	
	return true;
    }// accepts
	
   
    public MatchSession(AttemptTracker data, Session source, ActivityRecorder context)
    {
	super(data, source, context);
    }// MatchSession

    public static void main(String[] args)
    {
    }// main

	
    @Override
    protected Vector collectCandidates(NodeTree input)
    {
	return new Vector(2, 1);
    }// collectCandidates
	

}// class MatchSession
