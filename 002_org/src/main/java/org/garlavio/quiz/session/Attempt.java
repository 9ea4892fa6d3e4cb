/*
 * Holds one recorded response: the question, the answer, a type code, whether it was correct and a
 * timestamp, all fixed at construction. toString builds a log line of question, answer and
 * timestamp joined by separator text. It picks the separators from
 * TutorSettings.problemSequenceIndex, the type and the correctness.
 */
package org.garlavio.quiz.session;

import org.garlavio.codegen.stmt.RouteTextBuilder;
import org.garlavio.settings.TutorSettings;
import org.garlavio.feedback.SessionDriver;

/**
* Stores a single user response to a quiz question
*/
public class Attempt {
    private String answer;
    private String question;
    private int type;
    private boolean correct;
    private long timestamp;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Session passes the time as milliseconds from Date.getTime at the moment of recording.
     */
    public Attempt(String ans, String q, int t, boolean cor, long time) {
	answer = ans;
	question = q;
	type = t;
	correct = cor;
        timestamp = time;			
    }

    @Override
    public String toString() {

	String repr;
	
	// With sequence index 2, the type is ignored and only correctness picks the layout. An
	// incorrect attempt gets one extra separator before the timestamp.
	if (TutorSettings.problemSequenceIndex == 2) {
	    if (correct) {
	repr = question + RouteTextBuilder.unmaskString("") 
		+ answer + RouteTextBuilder.unmaskString("") + timestamp;
	    }
	    else {
		repr = question + SessionDriver.unscramble("") 
		    + answer + RouteTextBuilder.unmaskString("") 
		    + RouteTextBuilder.unmaskString("") + timestamp;
	    }
	}

	else {
    	// Otherwise only TYPE_ONE attempts vary with correctness, and every other type uses a
    	// single layout.
    	if (type == TYPE_ONE) {
	if (correct) {
	repr = question + SessionDriver.unscramble("") + answer
		+ RouteTextBuilder.unmaskString("") + timestamp;
	}
	else {
	    repr = question + RouteTextBuilder.unmaskString("") + answer
		+ RouteTextBuilder.unmaskString("") + timestamp;
	}
	}
    	else {
    	repr = question + SessionDriver.unscramble("") + answer
		+ RouteTextBuilder.unmaskString("") + timestamp;
    	}
	}
	
	return(repr);
    }

    public static void main(String[] args) {
    }

    public int getType() {
	return type;
    }

    public boolean isCorrect() {
	return correct;
    }

    public String getAnswer() {
	return answer;
    }

    public String getQuestion() {
	return question;
    }
}
