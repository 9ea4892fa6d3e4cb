/*
 * Holds one quiz result as plain counters (level, stage, correct answers, total questions, hints,
 * bonus, limit) plus elapsed time and a timestamp. The setters ignore out-of-range input and keep
 * the earlier value. getAccuracy derives a fraction from the counters. toString and printSummary
 * build text by joining counter values with strings from the decoder helpers. The static xorDecode
 * transforms a string character by character and uses no instance state.
 */
package org.garlavio.quiz3;

import org.demo.StringDecoder;
import org.garlavio.flowchart.NodeFactory;

public class Score
{
    private int level;

    private int correct;

    private int hints;

    private int total;

    private long elapsedTime;

    private long timestamp;

    private int stage;
    
    private int bonus ;
    private int limit;

    public int getCorrect()
    {
        return correct;
    }

    /**
     * Returns correct divided by total as a fraction, for example 3 correct of 4 gives 0.75. A
     * zero total returns 0 so the division never runs. A negative total, which only the
     * seven-argument constructor can set, also returns 0.
     */
    public double getAccuracy()
    {
        if (total > 0)
            return ((double) correct) / total;
        else
            return 0;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * A negative value is ignored and the old total is kept. Zero is accepted.
     */
    public void setTotal(int t)
    {
        if (t >= 0)
            this.total = t;
    }

    /**
     * Only a positive value replaces the timestamp, so this setter cannot reset it to zero once it
     * is set.
     */
    public void setTimestamp(long t)
    {
        if (t > 0)
            this.timestamp = t;
    }

    public String toString()
    {
        return new StringBuilder(StringDecoder.decode("")).append(
                correct).append(NodeFactory.decryptString("")).append(total)
                .append(StringDecoder.decode("")).toString();
    }
    
 

    public void setElapsedTime(long t)
    {
        if (t > 0)
            this.elapsedTime = t;
    }

    /**
     * Copies the characters and walks them from the last one toward the first. The last character
     * is xored with xorCode, the one before it with xorKey1, and the two keys keep alternating.
     * With an odd length the first character takes xorCode and the loop exits through the break.
     * The result has the same length as the input.
     */
    public static String xorDecode(String inputString) {
		char[] curArray = inputString.toCharArray();
		int index = curArray.length-1;
		// obtain 2 xor keys between 0 and 65535.
		int xorKey0 = 2 << 3 ^ 3;
		int xorKey1 = (2 ^ 5) << 4 ^ 5 << 1;
		int xorCode = 1;
		while (index >= 0) {
			// work from back to front
			curArray[index] = (char) (((int) curArray[index--]) ^ xorCode);
			if (index < 0) { // no character left for the second key
				break;
			}
			curArray[index] = (char) (((int) curArray[index--]) ^ xorKey1); // xor 2nd
		} // char using xorKey1

		return new String(curArray);
	}
    public int getTotal()
    {
        return total;
    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public static void main(String[] args)
    {
     
    }

    public void setHints(int h)
    {
        if (h >= 0)
            this.hints = h;
    }

    public Score()
    {
        level = 0;

        correct = 0;

        hints = 0;

        total = 0;

        elapsedTime = 0;

        timestamp = 0;

        stage = 0;
        
    }

    public int getStage()
    {
        return stage;
    }

    /**
     * Parameters map as l to level, t to total, h to hints and c to correct, which is not the
     * order the fields are declared in. The values are stored without the range checks the setters
     * apply. Both time fields start at zero.
     */
    public Score(int l, int t, int h, int c, int limit, int b, int s)
    {
        level = l;

        total = t;

        hints = h;

        correct = c;

        this.limit = limit;
        this.bonus = b;

        elapsedTime = 0;

        timestamp = 0;

        stage = s;

    }

    public void setCorrect(int c)
    {
        if (c >= 0)
            this.correct = c;
    }

    /**
     * Counters start at zero. bonus and limit are not assigned, so they keep Java's default of 0.
     */
    public Score(int l, int h, int s)
    {

        level = l;

        stage = s;

        hints = h;

        correct = 0;

        total = 0;

        elapsedTime = 0;

        timestamp = 0;
    }

    public int getHints()
    {
        return hints;
    }

    /**
     * Prints correct, total, timestamp and elapsedTime in that order, each followed by a separator
     * string from the decoder helpers.
     */
    public void printSummary()
    {
        System.out.println(new StringBuilder(NodeFactory.decryptString(""))
                .append(correct).append(StringDecoder.decode("")).append(total)
                .append(NodeFactory.decryptString("")).append(timestamp)
                .append(StringDecoder.decode("")).append(elapsedTime).append(NodeFactory.decryptString(""))
                .toString());
    }
}
