/*
 * Holds one recorded answer to a question: the answer text, the question, a mode number, whether
 * it was correct, and a millisecond timestamp, all fixed at construction. toString builds a
 * one-line summary whose layout depends first on the global TutorSettings.defaultFeedbackType and
 * then on the mode, and the summary always ends with the timestamp.
 */
package org.garlavio.progress;

import org.demo.StringDecoder;
import org.garlavio.diff.Match;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz2.Record;

public class Attempt
{
  public final static int MODE_TWO = 2;
  public boolean isCorrect()
  {
    return correct;
  }
  public int getMode()
  {
    return mode;
  }
  public Attempt(String answer, String question, int mode, boolean correct,
      long timestamp)
  {
    this.answer = answer;
    this.question = question;
    this.mode = mode;
    this.correct = correct;
    this.timestamp = timestamp;
  }

  public String getAnswer()
  {
    return answer;
  }

  public static void main(String[] args)
  {

  }

  @Override
  public String toString()
  {
    String answer = "";
    // Feedback type 2 takes precedence over mode: when it is set, the correct/incorrect split
    // below is used for every mode, and the incorrect form also appends a trailing decoded piece
    // after the answer.
    if (TutorSettings.defaultFeedbackType == 2)
    {
      if (correct)
      {
        answer =
            question + StringDecoder.decode("") + this.answer;
      }
      else
      {
        answer =
            question + Record.decode("") + this.answer + StringDecoder.decode("");
      }
    }
    else if (mode == MODE_ONE)
    {
      if (correct)
      {
        answer =
            question + Record.decode("") + this.answer;
      }
      else
      {
        answer =
            question + StringDecoder.decode("") + this.answer;
      }
    }
    else
    {
      // Reached for any mode other than MODE_ONE, such as MODE_TWO, when feedback type is not 2;
      // correctness does not change the text here.
      answer = question + Record.decode("") + this.answer;
    }
    answer += (StringDecoder.decode("") + timestamp);
    return answer;
  }

  public String getQuestion()
  {
    return question;
  }

  private String question;
  private int mode;
  private long timestamp;
  private boolean correct;
  private String answer;
  public static final int MODE_ONE = 1;
}
