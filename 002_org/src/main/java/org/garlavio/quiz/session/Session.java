/*
 * Collects a quiz session's free-text answers and its Attempt records, keeping counts of type 1
 * attempts and of correct attempts that only recordAttempt raises. The constructor calls reset so
 * both Vectors exist before any use. The getters hand out the live Vectors. Because reset swaps in
 * new ones, a Vector fetched earlier keeps its old contents.
 */
package org.garlavio.quiz.session;

import java.util.Date;
import java.util.Vector;

/**
* Stores user responses to the quiz questions and keeps counts of them
*/
public class Session {
    private Vector attempts;
    private Vector answers;
    private int correctCount;
    private int typeOneCount;

    public Vector getAttempts() {
	return (attempts);
    }

    public int getAnswerCount() {
	return(answers.size());
    }

    /**
     * Each character is XORed with one of the two keys built below, alternating from the last
     * character backwards. Since the key depends only on position, applying decrypt twice returns
     * the input. Empty input gives an empty string.
     */
    public static String decrypt(String scrambled) {

	char decrypted[] = new char[scrambled.length()];
	int i, length, two_char_sub, one_char_sub = 0;
	
	two_char_sub =  3 << 2;
	two_char_sub = two_char_sub ^ 01;
	two_char_sub = two_char_sub ^ ((3 ^ 5) << 4);
	
      	one_char_sub = 2 << 2;
	one_char_sub = one_char_sub ^ 01;
	one_char_sub = one_char_sub ^ ((2 ^ 5) << 4); 			

        length = scrambled.length(); 

	// characters are taken in pairs from the end: the later one of each
	// pair with one_char_sub, the one before it with two_char_sub
	for (i=length-1; i >= 0; i--) {

	    decrypted[i] = (char) (scrambled.charAt(i) ^ one_char_sub);
	    i--;

	    if (i < 0)
		break;

	    decrypted[i] = (char) (scrambled.charAt(i) ^ two_char_sub);
	    			    
	}
	return new String(decrypted);
    }

    public void addAnswer(String answer) {
	answers.addElement(answer);
    }

    public Session() {
	reset();
    }

    public Vector getAnswers() {
	return(answers);
    }

    public int getTypeOneCount() {

	return typeOneCount;

    }

    public void reset() {
	correctCount = 0;
	typeOneCount = 0;
	answers = new Vector();
	attempts = new Vector();
    }

    public static void main(String[] args) {
    }

    public int getCorrectCount() {
	return correctCount;
    }

    public void recordAttempt(String answer, String question, int type, boolean result) {
	// The timestamp is taken at the time of this call. The two counters are kept apart from the
	// answers Vector, so addAnswer does not change them.
	attempts.addElement(new Attempt(answer, question, type, result, new Date().getTime()));
	if(type == 1) {
	    typeOneCount++;
	}
	if(result) {
	    correctCount++;
	}
    }
}
