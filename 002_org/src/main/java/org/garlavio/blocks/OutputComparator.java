/*
 * Decides whether grading conditions hold, either by comparing expected and given token vectors or
 * by comparing two string values. compareOutputs classifies the first token to pick a comparison.
 * Each comparison scores several lenient variants of the match and keeps the best. It then appends
 * that variant's message to the TestResult and clears the result's flag when a variant other than
 * the exact one won. matches sends vector operands to the token comparison and string operands to
 * equality or integer ordering. The message and code fields are set once in the constructor.
 */
package org.garlavio.blocks;

import java.util.Vector;

import org.garlavio.answer.Choice;
import org.garlavio.parser.Rule;
import org.garlavio.parser.Segment;
import org.garlavio.parser.Utils;

public class OutputComparator extends Rule
{
  /**
   * CODE_TOKENS and CODE_STRING share the value 2, so these codes alone cannot tell those two
   * apart.
   */
  public OutputComparator()
      { CODE_EXACT = 1;
        CODE_TOKENS = 2;
        CODE_CASE = 3;
        CODE_PRECISION = 4;
        CODE_STRING = 2;
        MSG_SPACES = " when all spaces were removed";
        MSG_STRING_LINE = " when the output was compared as a string and line number was ignored";
        MSG_CASE = " when case was ignored";
        MSG_SPACES_CASE = " when all spaces were removed and case was ignored";
        MSG_PRECISION = " when precision was removed"; }

  /** Counts the matching tokens as given, with spaces removed, with case ignored and with
      both, appends the message of the best variant and returns its count */
  private int compareWithFallbacks(Vector tknPred, Vector tknReal, TestResult record)
  {
   // The message index matches the variant: 0 exact, 1 stripDigits, 2 upper-cased, 3 both
   // together; the exact variant adds no text.
   Vector messages = new Vector();
   messages.addElement("");
   messages.addElement(MSG_SPACES);
	
   messages.addElement(MSG_CASE); 
   messages.addElement(MSG_SPACES_CASE);
    
   Vector realNonum = Utils.stripDigits(tknReal);
   Vector predNonum = Utils.stripDigits(tknPred);
       
   int[] scores = new int[3];
     
   scores[0] = Utils.computeMatchDiff(tknReal, tknPred, 0, tknPred.size(), new Vector());
   scores[1] = Utils.computeMatchDiff(realNonum, predNonum, 0, tknPred.size(), new Vector());
   scores[2] = Utils.computeMatchDiff(Utils.upperCaseAll(tknReal), Utils.upperCaseAll(tknPred), 0, tknPred.size(), 
                            new Vector());
     
    // indexOfMax keeps the first highest score, so ties favour the exact variant, then
    // stripDigits; for example, scores {3,5,5} give index 1.
    int idx = indexOfMax(scores, 3);
    // spaces removed and case ignored together
    int add = Utils.computeMatchDiff(Utils.upperCaseAll(Utils.stripDigits(tknReal)),
                 Utils.upperCaseAll(Utils.stripDigits(tknPred)), 0, tknPred.size(), new Vector());
   // The combined variant must beat the best single score strictly; with {3,5,5} and add 5, the
   // stripDigits message still wins and 5 is returned.
   if (add > scores[idx])
   {
    record.appendText((String)messages.elementAt(3));
    record.setFlag(false);
    return add;
   }
      
    record.appendText((String)messages.elementAt(idx));
    // Any lenient win clears the flag, which decides whether computeDifference later divides the
    // maximum points by ten.
    if (idx > 0) record.setFlag(false); 
   return scores[idx];
  }
  
  /** Return the index of the max within the given vector */
  private int indexOfMax(int[] vector, int length)
  {
    // Assumes length is at least 1 and within the array; the strict comparison returns the first
    // index of the maximum.
    int max = vector[0], index = 0; 
    for (int i = 1; i < length; i++)
        if (vector[i] > max)
        {
         max = vector[i];
         index = i;
        }
    return index;
  }  

  /** Check a given condition based on the computed result vector, letting the student
  * handle small errors (such as adding an extra space, using case etc.) */
  private boolean matchesVectorOp(Vector first, String Operator, Vector sec,
                                 TestResult record)
  {  
   // compareOutputs runs for every operator, so the record gets a message and may lose its flag
   // even when the condition then fails.
   int result = compareOutputs(first, sec, record);
   if (Operator.equals("=")&&(result!=first.size()))
      return false;
   if (Operator.equals("!=")&&(result==first.size()))
      return false;
   // An equality also fails when every expected token matched but the given side is longer, e.g. 4
   // of 4 matched against 5 given tokens.
   if ((Operator.equals("="))&&(result==first.size())&&(result<sec.size()))
      return false;   
    // Operators other than = and != always hold here.
    return true;  
   }
   
  /** Check a given condition on two string values */   
 private boolean compareStrings(String first, String Operator, 
                               String second, TestResult record )      
{
  if (Operator.equals("=")&&(!first.equals(second)))
      return false;
   if (Operator.equals("!=")&&(first.equals(second)))
      return false;
   // Ordering operators parse both sides as int, so non-numeric text throws NumberFormatException;
   // unknown operators hold.
   if (Operator.equals("<")&&(Integer.parseInt(first)>=Integer.parseInt(second)))
      return false;
   if (Operator.equals(">")&&(Integer.parseInt(first)<=Integer.parseInt(second)))
      return false;   
   if (Operator.equals("<=")&&(Integer.parseInt(first)>Integer.parseInt(second)))
      return false;
   if (Operator.equals(">=")&&(Integer.parseInt(first)<Integer.parseInt(second)))
      return false;
   return true;   
}
 @Override
 public boolean  matches(Object first, String Operator, Object sec, Segment record )  
 { 
  // Dispatch goes by the type of first; sec and record are cast without checks, and any other type
  // makes the condition fail.
  if (first instanceof Vector)
    return matchesVectorOp((Vector)first, Operator, (Vector)sec, (TestResult)record);
  if (first instanceof String)
    
    return compareStrings((String)first, Operator, (String)sec, (TestResult)record);
  return false;
 }

  /** Counts the matching tokens as given, with spaces removed, and compared as one
  *   string, appends the message of the best variant and returns its count */
  private int compareLines( Vector tknPred, Vector tknReal, TestResult record )
   { 
   Vector messages  = new Vector();
   messages.addElement("");
   messages.addElement(MSG_SPACES);
   messages.addElement(MSG_STRING_LINE); 
         
   Vector realNonum = Utils.stripDigits(tknReal);
   Vector predNonum = Utils.stripDigits(tknPred);
       
   int[] scores = new int[3];
     
   scores[0] = Utils.computeMatchDiff(tknReal, tknPred, 0, tknPred.size(), new Vector());
   scores[1] = Utils.computeMatchDiff(realNonum, predNonum, 0, tknPred.size(), new Vector());
   scores[2] = 0;
   // The joined-string variant is all or nothing: equal joined text scores every predicted token,
   // otherwise 0.
   if (Utils.joinTokens(tknReal).equals(Utils.joinTokens(tknPred)))
            scores[2] = tknPred.size(); 
    
   // Ties keep the lower index, so the joined variant wins only when it beats both token counts.
   int idx = indexOfMax(scores, 3);
   record.appendText((String)messages.elementAt(idx));
   if (idx > 0) 
       record.setFlag(false);

   return scores[idx];
  }

    /** Like compareLines, but also tries the tokens with precision removed */
  private int compareWithPrecision(Vector tknPred, Vector tknReal, TestResult record)
  {
   int[] scores = new int[2];
   // compareLines has already appended its message, so a winning precision variant adds
   // MSG_PRECISION after it.
   scores[0] = compareLines(tknPred, tknReal, record);
   scores[1] = Utils.computeMatchDiff(Utils.roundValues(tknReal), Utils.roundValues(tknPred), 0, tknPred.size(), new Vector());
    
   // Only a strictly better rounded count wins; e.g. 2 line matches against 3 rounded matches
   // returns 3.
   if (scores[1] > scores[0])
   {
     record.appendText(MSG_PRECISION);
     record.setFlag(false);
     return scores[1];
    } 

    return scores[0];
  }


    /** Chooses the comparison by the kind of the first token and returns its match count */
  public int compareOutputs(Vector predicted, Vector given, TestResult record)
  {
   int kind; 
   // When predicted is empty, the given side's first Choice decides the kind; if both are empty,
   // elementAt(0) throws ArrayIndexOutOfBoundsException.
   if (predicted.isEmpty())
      kind = Utils.classify((((Choice)given.elementAt(0)).getText()));
   else
      kind = Utils.classify((((Choice)predicted.elementAt(0)).getText()));
 
   switch (kind)
   {
   case 0: 
         return compareLines(predicted, given, record);
   case 1:
         return compareWithPrecision(predicted, given, record);
   case 2:
         return compareWithFallbacks(predicted, given, record);            
    // Unclassified kinds return -1, which never equals a vector size, so an = condition fails and
    // != holds.
    default: return -1;
    }

  }


  public static void main( String argv[] )
  { }
  

    protected final String MSG_PRECISION;
    protected final String MSG_SPACES;

    protected final String MSG_STRING_LINE;
    protected final String MSG_CASE; 
    protected final String MSG_SPACES_CASE; 

    protected final int CODE_EXACT;
    protected final int CODE_TOKENS;
    protected final int CODE_STRING;
    protected final int CODE_CASE;
    /**
     * CODE_NONE is the only code with an initializer; the rest are assigned in the constructor.
     */
    protected final int CODE_NONE        = 0;
    protected final int CODE_PRECISION;
    
}
