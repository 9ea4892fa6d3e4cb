/*
 * Holds one graded outcome: its specification record, weight, attempts, score, maximum points and
 * a message text that is built by appending and prepending. ResultGrader creates it and lets the
 * comparator append variant messages and clear the flag. It then sets the score and maximum points
 * and prepends the expanded final line.
 */
package org.garlavio.blocks;

import org.demo.StringDecoder;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.parser.Record;
import org.garlavio.parser.Segment;

public class TestResult extends Segment 
{

    private int attempts;
    private double score;
    private int weight;
    private int maxPoints;

    /**
     * computeScore gives matches per teacher token, or 1, and visitAll later drops results scoring
     * at or below THRESHOLD.
     */
    public void setScore( double score )
        { this.score = score; }

    /** Initializes the result with its record, weight, attempts, score, maximum points and text */
    public TestResult(Record prefix, int weight, int attempts, double score, int maxPoints, String text)
    {
        this.record = prefix;  
        this.weight = weight;
        this.attempts = attempts;
        this.text = text;
        this.score = score;
        this.maxPoints = maxPoints;
        // The record's validity seeds the flag; the comparator may later clear it.
        if (prefix!=null)   // flag is inherited from Segment
           flag = prefix.isValid();
        
     }

    public double getScore() 
        { return score; }

    public int getAttempts()
    { return attempts; } 
    

        
    /** Prints the result's fields to standard output */
    public void printDetails()
        { System.out.println(StringDecoder.decode("")+attempts+
             StringDecoder.decode("")+weight+
             StringDecoder.decode("")+((int)(score*100))+
             StringDecoder.decode("")+maxPoints+
             StringDecoder.decode("")+text);
         }


    /**
     * Starts with score and maximum points 0 and empty text, so appendText and prependText never
     * work on null; ResultGrader.accept passes the spec's level as weight and its kind as
     * attempts.
     */
    public TestResult(Record prefix, int weight, int attempts)
        { this(prefix, weight, attempts, 0, 0, ""); }
 
    // constructor used during grading
    public TestResult(int weight, int attempts, double score, int maxPoints, String text) 
       { this(null, weight, attempts, score, maxPoints, text); }


    public void appendText( String str )
        { text = text+str; }

    @Override
    public String toString()
        { return text; }

    public void setMaxPoints( int points )
        { maxPoints = points; }
    /**
     * Prepends, so the final line added by accept ends up ahead of messages appended during
     * comparison.
     */
    public void prependText( String str )
        { text = str+text; }

    public int getMaxPoints()
        { return maxPoints; }
    
    public int getWeight()
        { return weight; }

    public static void main(String argv[])
    {


    }

}
