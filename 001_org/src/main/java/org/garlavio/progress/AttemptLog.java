/*
 * Accumulates Attempt objects and free-text notes, keeping running counts of correct attempts and
 * of MODE_ONE attempts as each one is recorded. reset zeroes the counts and replaces both vectors,
 * so vectors returned earlier by getAttempts or getNotes keep their old contents. A static helper
 * XORs a string's characters with two alternating keys.
 */
package org.garlavio.progress;

import java.util.Date;
import java.util.Vector;

public class AttemptLog
{

  public void addNote(String note)
  {
    notes.addElement(note);
  }

  public int getCorrectCount()
  {
    return correctCount;
  }

  public Vector getAttempts()
  {
    return attempts;
  }

  public Vector getNotes()
  {
    return notes;
  }

  public static void main(String[] args)
  {
  }

  public void reset()
  {
    correctCount = 0;
    modeOneCount = 0;
    notes = new Vector();
    attempts = new Vector();
  }

  // walks the string from the end, XOR-ing characters alternately with two keys
  public static String unscramble(String s)
  {
    // Shifts bind tighter than XOR, so k = 1 ^ 0 ^ 0 = 1 and tmp = 64 ^ 8 ^ 1 = 73.
    int k = 1 ^ 2 >> 2 ^ 4 >> 4;
    int tmp = 4 << 4 ^ 2 << 2 ^ 1;
    char[] cs = new char[s.length()];
    // The last character uses tmp, the one before it uses k, and so on; for odd lengths the first
    // character gets tmp, for even lengths k. An empty string returns an empty string.
    int i = s.length() - 1;
    while (i >= 0)
    {
      cs[i] = (char) (s.charAt(i--) ^ tmp);
      if (i < 0)
        break;
      cs[i] = (char) (s.charAt(i--) ^ k);
    }
    return new String(cs);
  }

  public int getNoteCount()
  {
    return notes.size();
  }

  public AttemptLog()
  {
    reset();
  }

  public void recordAttempt(String rowSequence, String question,
      int mode, boolean correct)
  {
    // The timestamp is the wall-clock time in milliseconds at the moment of recording.
    attempts.addElement(new Attempt(rowSequence, question, mode, correct,
        new Date().getTime()));
    if (mode == Attempt.MODE_ONE)
      modeOneCount++;
    if (correct)
      correctCount++;
  }

  public int getModeOneCount()
  {
    return modeOneCount;
  }

  private int correctCount;
  private int modeOneCount;
  private Vector attempts;
  private Vector notes;
}
