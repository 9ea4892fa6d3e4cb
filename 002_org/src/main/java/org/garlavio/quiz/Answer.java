package org.garlavio.quiz;

import java.util.Vector;

import org.garlavio.question.entry.RegexTester;
import org.garlavio.parser.RecordSet;

/**
* Captures an answer to a question
*/
public class Answer {
  private String text;
  private int value;

  /** Provide the number of the section this answer leads to */
  public int getValue() {
    return value;
  }

  /** Provide the answer text */
  public String getText() {
    return text;
  }

  /** test harness */
  static public void main(String[] args) 
  {
  }

  /**
  * String representation for list builders and displays
  */
  @Override
  public String toString() {
    return text + RegexTester.unscramble("")+value;
  }

  /**
  * Extract answer data from a line set.
  */
  public Answer(Vector aLines) {
    text = "";
    value = -1;
    int i=0,
      start=1, end=1,
      sz = aLines.size();

    // TEXT
    for(start = i, end= i;
      start < sz && end < sz;
      )
    {
      // Match
      for(;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(RecordSet.decrypt(""))) 
        { 
          start = i+1; 
          end = i+1;
          break;
        }
      }
      if(i>= sz) { break; }
      
      // Parse
      text = ((String) aLines.elementAt(i)).substring(6).trim();
      
      break;
    }
    // Bail
    if(i>= sz) { return; }
   
    // VALUE
    for(start = i, end= i;
      start < sz && end < sz;
      )
    {
      // Match
      for(;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(RegexTester.unscramble("")))
        { 
          start = i+1; 
          end = i+1;
          break;
        }
      }
      // Bail
      if(i>= sz) {  return; }
      
      // Parse
      try {
        value = Integer.parseInt(((String) aLines.elementAt(i)).substring(6).trim());
      }
      catch(NumberFormatException nfEx) { value = -1; }
      
      // Done
      break;
    }
    
  }

}
/*_____
| End Answer class definition
|_____*/
