/*
 * A MatchFilter variant whose getMessages returns the string forms of the reporter's events in
 * place of the messages that execute builds.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.model.NamedValue;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

public class StringListStage extends MatchFilter {	

	@Override
	public Vector getMessages() {
		// A new list is built on each call, and every event must be a NamedValue.
		Vector list = new Vector(100,20);		
		Vector messages = reporter.getEvents();
		for(int i = 0 , n = messages.size() ; i < n ; i++) {
			NamedValue e = (NamedValue) (messages.elementAt(i));
			list.addElement(e.toString());
		}
		return list;
		
   } 	
	
	public static void main(String[] args) {
		return ;
	}
	
	public StringListStage(QuizModel session,DocumentSession context,
		SessionRecorder reporter) {
		
		super(session,context,reporter);
	}
}
