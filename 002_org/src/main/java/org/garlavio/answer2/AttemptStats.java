package org.garlavio.answer2;

import org.demo.StringDecoder;

/**
 * AttemptStats stores features related to the attempts a student has made while 
 * solving a given problem; including the number of times successfully solved, 
 * the entire number of tries, elapsed time, and the score.
 */
public class AttemptStats
{
	private int problemId;
	private int correctCount;
	private int totalCount;
	private int weight;
	private long startTime;
	private long endTime;
	private int timeLimit;
	private int score;
	private int maxScore;
	
	public static void main (String[] args) {
		
	}
	
	/**
	 * Simple constructor creates all fields to 0. 
	 */
	public AttemptStats () {
		this.problemId = 0;
		this.correctCount = 0;
		this.score = 0;
		this.totalCount = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.maxScore = 0;
	}
	
	/**
	 * This is the standard constructor to use.
	 *  
	 * @param	problemId	the ID of the problem being solved
	 * @param	attemptCount the number of attempts
	 * @param	score		the student's current score on the problem
	 * @param	correctCount the number of right answers
	 * @param	weight		the importance of this particular problem
	 * @param	timeLimit	the time allocated to solving the problem
	 * @param	maximumScore the maximum number of points for solving the problem
	 */
	public AttemptStats (int problemId, int attemptCount, int score, int correctCount, int weight, int timeLimit, int maximumScore) {
		this.problemId = problemId;
		this.totalCount = attemptCount;
		this.score = score;
		this.correctCount = correctCount;
		this.weight = weight;
		this.timeLimit = timeLimit;
		this.startTime = 0;
		this.endTime = 0;
		this.maxScore = maximumScore;
	}

	/**
	 * This constructor starts with no attempts and no right answers.
	 *  
	 * @param	problemId	the ID of the problem being solved
	 * @param	score		the student's current score on the problem
	 * @param	maximumScore the maximum number of points for solving the problem
	 */
	public AttemptStats (int problemId, int score, int maximumScore) {
		this.problemId = problemId;
		this.maxScore = maximumScore;
		this.score = score;
		this.correctCount = 0;
		this.totalCount = 0;
		this.startTime = 0;
		this.endTime = 0;

	}
	
	public void setCorrectCount (int count) {
		if (count >= 0) {
			this.correctCount = count;
		}
	}
	
	public int getCorrectCount () { return this.correctCount; }
	
	public long getEndTime () { return this.endTime; }
	
	public int getMaxScore () { return this.maxScore; }
	
	@Override
	public String toString () {
		StringBuffer buff = new StringBuffer();
		
		buff.append(StringDecoder.decode(""));
		buff.append(this.correctCount);
		buff.append(StringDecoder.decode(""));
		buff.append(this.totalCount);
		buff.append(StringDecoder.decode(""));
		
		return buff.toString();
	}
	
	public void setEndTime (long endTime) {
		if (endTime > 0) {
			this.endTime = endTime;
		}
	}
	
	public static String decodeText(String text) {
		int i, j, len = text.length();
		int mask = 1 << 3 ^ (3 ^ 5);
		int seed = 4 << 4 ^ (2 ^ 5);
		int key = 4 << 4 ^ (3 ^ 5) << 1;
		char[] toEncode = new char[len];
		
		// Characters are decoded from the end, alternating between the two keys.
		for (i=len-1;i>=0;) {
			j = i;
			i--;
			
			toEncode[j] = (char) (((int) text.charAt(j)) ^ key);

			if(i < 0) {
				break;
			}
			
			j = i;
			i--;
			
			toEncode[j] = (char) (((int) text.charAt(j)) ^ seed);
		}
		
		return new String(toEncode);
	}
	
	public double getAccuracy () {
		if (this.totalCount > 0) {
			return ((double) this.correctCount / (double) this.totalCount);
		} else {
			return 0.0;
		}
	}
	
	public void setTotalCount (int count) {
		if (count >= 0) {
			this.totalCount = count;
		}
	}
	
	public long getStartTime () { return this.startTime; }
	
	public void printStats () {
		System.out.println(StringDecoder.decode("") + this.correctCount + StringDecoder.decode("") + this.totalCount + StringDecoder.decode("") + this.endTime + StringDecoder.decode("") + this.startTime + StringDecoder.decode(""));
	}
	
	public int getTotalCount () { return this.totalCount; }
	
	
	/**
	 * Sets the start time of problem-solving; non-positive values are ignored.
	 * 
	 * @param	startTime	the time when the problem was seen
	 */
	public void setStartTime (long startTime) {
		if (startTime > 0) {
			this.startTime = startTime;
		}
	}
	
	public int getScore () { return this.score; }
	
	/**
	 * Sets the new score on the problem; negative values are ignored.
	 * @param	newScore	the new score on the problem
	 */
	public void setScore (int newScore) {
		if (newScore >= 0) {
			this.score = newScore;
		}
	}
}
