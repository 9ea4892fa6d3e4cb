/*
 * Holds one graded answer (the learner's answer, its feedback text and a completion flag), set
 * once in the constructor and only read afterwards. The static unscramble method rebuilds a string
 * by XORing each character with one of two fixed masks.
 */
package org.garlavio.blockfeedback;

public class AnswerResult {

	private String studentAnswer;
	private String feedback;
	private Boolean complete;
	
	public AnswerResult(String feedback, String studentAnswer, Boolean isComplete) {
		this.feedback = feedback;
		this.studentAnswer = studentAnswer;
		this.complete = isComplete;
	}
	
	public static void main(String[] args) {

	}

	public Boolean getComplete() {
		return complete;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getStudentAnswer() {
		return studentAnswer;
	}
	public static String unscramble(String scrambledString) {
		
		int bitSet = (2 << 3) ^ 4;
		
		int length = scrambledString.length();
		char[] buffer = new char[length];
		int mask2 = ((2 ^ 5) << 3) ^ 4;
		int mask1 = ((3 ^ 5) << 4) ^ (2 << 1);
		int index = length - 1;
		// walks backwards, XORing the characters with the two masks in turn

		while (index >= 0) {
			// The last character always takes mask1 and the masks alternate towards the front. The
			// break is needed when the length is odd, since then no character is left for mask2.
			// An empty string returns an empty string, and a null argument throws at length().
			buffer[index] = (char) (scrambledString.charAt(index--) ^ mask1);
			if (index < 0)
				break;
			buffer[index] = (char) (scrambledString.charAt(index--) ^ mask2);
		}
		return new String(buffer);
	}

}
