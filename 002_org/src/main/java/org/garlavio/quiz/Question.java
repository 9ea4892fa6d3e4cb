package org.garlavio.quiz;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.settings.TutorSettings;
import org.garlavio.parser.RecordSet;

/**
* Captures a presented question within a quiz set. Data sources are line
* sets holding the number, kind, text, body, hint and answer blocks.
*/
public class Question {
  private String text;
  private int number = -1;
  /** Hint text */
  private String hint;
  // Answer set selections may be afforded for any question
  private Vector answers;
  
  // Tags
  private String kind;
  public static final int START_INDEX = 0, NO_NUMBER = -1;
  private String body;

  /** Provide answers so that consumers can use this Question information */
  public Vector getAnswers() {
    return (Vector) answers.clone();
  }

  /** Provide the kind of question */
  public String getKind() {
    return kind;
  }
  
  /**
  * Provide the question body
  */
  public String getBody() {
    return body;
  }

  /** test harness, display to terminal */
  static public void main(String[] args) {
  }
  
  /** Provide question text to question consumers */
  public String getText() {
    return text;
  }
    
  /** Provide question number to question consumers */
  public int getNumber() {
    return number;
  }
  
  public boolean hasBody() {
    if(body.equals("")) { return false; }
    return true;
  }

  /**
  * Extract data from a line set.
  */
  public Question(Vector aLines) {
    
    int i=0,
      start=1, end=1,
      sz = aLines.size();
    
    // Initial data
    text = body = hint = "";
    answers = new Vector(2,1);

    // Question NUMBER
    for(start = i, end= i;
      start < sz && end < sz;
      )
    {
      // Match
      for(i= start;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith("")) 
        { 
          end = i; 
          break;
        }
      }
      if(i>= sz) {  break; }
      
      // Parse
      try {
        number = Integer.parseInt(((String) aLines.elementAt(i)).substring(1).trim());
      }
      catch(NumberFormatException nfEx) { number = NO_NUMBER; }
      i++;
      
      break;
    }
    // Bail
    if(i>= sz) { return; }
   


    // TYPE of question
    for(start = i, end = i;start < sz && end < sz;) {
      // Match
      for(i =start;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(RecordSet.decrypt(""))) {
          end = i;
          break;
        }
      }
      if(i>= sz) {  break;  }
      
      // Parse
      kind = ((String) aLines.elementAt(i++)).substring(5).trim();
      
      // Done?
      break;
    }
    // Bail
    if(i>= sz) { return; }
    





    // TEXT or prompt
    for(start = i, end = i;start < sz && end < sz;) {
      // Match
      for(i=start;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(StringDecoder.decode("")))
        {
          end = i;
          break;
        }
      }
      if(i>= sz) {  break; }
      
      // Parse, may be many lines, run together up to the next separator
      text = text+((String)aLines.elementAt(i++)).substring(5).trim();
      for(;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(RecordSet.decrypt(""))) 
        { 
          break;
        }
        text = text+aLines.elementAt(i);
      }
      // Bail
      if(i>= sz) { return; }
      
      // Done
      break;
    }
    // Bail
    if(i>= sz) { return; }
    
    // BODY, the separator line that ends the text
    body = ((String)aLines.elementAt(i++)).substring(6).trim();
    // Bail
    if(i>= sz) { return; }

    // HINT
    for(start = i, end = i;start < sz && end < sz;) {
      // Match
      for(i=start;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(StringDecoder.decode("")))
        {
          end = i;
          break;
        }
      }
      if(i>= sz) {  break; }
      
      // Parse
      hint = ((String)aLines.elementAt(i++)).substring(6).trim();
      
      break;
    }
    // Bail
    if(i>= sz) { return; }

    // Answers? There may be multiple answers, take all available
    // Skip past the next separator
    for(;i< sz;i++) {
      if(((String) aLines.elementAt(i)).startsWith(RecordSet.decrypt(""))) { break; }
    }
    i++;

    // Find the first answer block
    for(;i< sz;i++) {
      if(((String) aLines.elementAt(i)).startsWith(StringDecoder.decode(""))) { break; }
    }

    // Collect each answer block separately
    while(i < sz) {
      Vector picks = new Vector(2,2);
      picks.addElement(aLines.elementAt(i++));
      // Remaining lines up to the next separator belong to this answer
      for(;i< sz;i++) {
        if(((String) aLines.elementAt(i)).startsWith(RecordSet.decrypt(""))) { break; }
        picks.addElement(aLines.elementAt(i));
      }
        
      // At this point, the answer has been collected.
      // Add as a vector
      Answer anAnswer = new Answer(picks);
      answers.addElement(anAnswer);
        
      // Diagnose?
      if(TutorSettings.diagnosisFlag == true) {
        System.out.println(StringDecoder.decode("")+anAnswer.toString());
      }
    }
  }
}
/*_____
| End Question class definition
|_____*/
