package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.answer.Choice;
import org.garlavio.parser.Record;
import org.garlavio.parser.Segment;
import org.garlavio.parser.Utils;
import org.garlavio.parser.Walker;

public class ResultGrader extends Walker 
{
  
  /** Grades one specification record and adds the resulting TestResult to records */
  @Override
  public boolean accept(Record prefix, Vector labels, 
                 Vector tokens, Vector records )  
  { 
  TestResult rec = new TestResult(prefix, ((TestSpec)prefix).getLevel(), ((TestSpec)prefix).getKind());
  if (!gradeStudentOutput(prefix, tokens, labels, rec))
         return false; // a condition of the record did not hold
  rec.setScore(computeScore(prefix, tokens, labels, rec));
  rec.setMaxPoints(((TestSpec)prefix).computeDifference(rec.isFlag()));
  rec.prependText(expandMacros(((TestSpec)prefix).getFinalLine()));
  records.addElement(rec);
  return true;
  }

  /** Adds a fixed result when the given tokens match the expected ones, when nothing
      is expected, or when the given tokens are empty or start with Choice.NONE;
      returns false otherwise */
  public boolean gradeTrivialOutput(Vector expected, Vector given, Vector records)
  {
   if (Utils.sameValues(given, expected))
   {
     records.addElement(new TestResult(1, 6, 1.0, Math.abs(-500), StringDecoder.decode("")));
     return true;
   }
   if (expected.isEmpty())
   {
     records.addElement(new TestResult(1, 6, 1.0, Math.abs(-500), StringDecoder.decode("")));
     return true;
   }
   if (!given.isEmpty() && given.elementAt(0) != Choice.NONE)
     return false;
   records.addElement(new TestResult(1, 6, 1.0, Math.abs(-500), StringDecoder.decode("")));
   return true;
  }

    /** Sorts the records by ascending score, then moves records with more maximum
        points ahead of a neighbour when their score equals that of the pass's last record */
    @Override
    public void visit(Vector records)
    {
       TestResult a, b;
       for (int j = records.size()-1; j >= 0; j--)
         for (int i = 0; i < j; i++)
         {
           a = (TestResult)records.elementAt(i);
           b = (TestResult)records.elementAt(i+1); 
           if (a.getScore() > b.getScore())
           {
             Segment dummy = (Segment)records.elementAt(i);
             records.setElementAt((Segment)records.elementAt(i+1), i);
             records.setElementAt(dummy, i+1);
           }
         }

       // then swap neighbours whose score equals that of record j
       // when the later one has more maximum points
        int j;    
        double score1;     
        for (j = records.size()-1; j >= 0; j--)
        {
          score1 = ((TestResult)records.elementAt(j)).getScore();     
          for (int i = 0; i < j; i++)
          {
           if ((score1 == ((TestResult)records.elementAt(i)).getScore()) &&
               (((TestResult)records.elementAt(i)).getMaxPoints() <  
                ((TestResult)records.elementAt(i+1)).getMaxPoints()))
           {
             Segment dummy = (Segment)records.elementAt(i);
             records.setElementAt(records.elementAt(i+1), i);
             records.setElementAt(dummy, i+1);
           }
          }    
        }
     }
  
  public void registerTest(int points, 
                           Vector data, 
                           Vector expecteds, 
                           String input,
                           int level,
                           int complexity,
                           int weight)
      { ((RecordSet)resolver).registerTest(points, data, expecteds, input, level, complexity, weight ); }
  
  public ResultGrader(String dirName, Vector fileNames) 
    { container = new SpecLoader(dirName, fileNames); 
	  resolver  = new RecordSet();
	  rule      = new OutputComparator(); }
  
  /** Compares the expected and given tokens selected by the labels in candidates
      and returns the number of matches found by the comparator */
 private int gradeTokens(String candidates, 
                         Vector parsed, 
                         Vector expecteds, 
                         TestResult info)
 {
  StringTokenizer st = new StringTokenizer(candidates, "");
  Vector expectedTokens = 
      ((RecordSet)resolver).filterByLabel(expecteds, st.nextToken());    
  Vector givenTokens    = 
      ((RecordSet)resolver).filterByLabel(parsed, st.nextToken());
  
  if (expecteds.isEmpty())
      { 
          return ((OutputComparator)rule).compareOutputs(expectedTokens, 
                                               givenTokens,
                                               info); }

  else
  {
     int result =((OutputComparator)rule).compareOutputs(expectedTokens, 
                                               givenTokens,
                                               info);
     ((RecordSet)resolver).select(result);
     return result;
  }
}     

   /** Checks every condition listed in the record's prefix; returns false as soon
       as one of them does not hold */
    public boolean gradeStudentOutput( Record prefix, 
                                       Vector givenTokens,     
                                       Vector parsed,
                                       Segment info  )
    {
    String candidates = prefix.getPrefix();
    StringTokenizer st = new StringTokenizer(candidates, "");
   
    while (st.hasMoreTokens())
    {
        StringTokenizer st1 = new StringTokenizer(st.nextToken(),
                                                 StringDecoder.decode(""));
        Object first   = ((RecordSet)resolver).resolve(st1.nextToken());
        String operator= st1.nextToken(); 
        Object second  = ((RecordSet)resolver).resolve(st1.nextToken());
        if (!(((OutputComparator)rule).matches(first, operator, second, info)))
            return false; // no test score produced
    }

   return true;               
} 

    /** Grades the tokens named by the record's tail; a record with a tail and a mode other than
        MODE_OTHER scores the matches found per teacher token, any other record scores 1 */
    public double computeScore(Record prefix, 
                               Vector parsedStudent,
                               Vector parsedTeacher,
                               TestResult info)
      { 
       double count = 0;
       if (prefix.getTail()!=null)
         count = ((double)gradeTokens(prefix.getTail(), parsedStudent, 
                                      parsedTeacher, info))/(parsedTeacher.size());
 
       if ((((TestSpec)prefix).getMode()!=TestSpec.MODE_OTHER)&&
           prefix.getTail()!=null)
          return count;
       return 1;
     }
     
     /** Removes the records whose score is at most THRESHOLD */
     @Override
     public void visitAll(Vector records)
     {
         for (int i = records.size()-1; i >= 0; i--)
            if (((TestResult)records.elementAt(i)).getScore()<=THRESHOLD)
            {
              records.removeElementAt(i);
            }
             
     }

     /** Replaces the tokens starting with MARKER_CHAR by their resolved values */
     private String expandMacros(String eqs)
     {
        String eq = "";
        eqs = eqs.trim();
        StringTokenizer st = new StringTokenizer(eqs, StringDecoder.decode("")); 
        for (StringTokenizer eqst = st; st.hasMoreTokens(); st = eqst)
        {    
         String sections = st.nextToken();
         if (sections.charAt(0)!=MARKER_CHAR)
         {
          eq = eq+sections+StringDecoder.decode("");
          continue;
          }
         eq = eq+resolver.resolve(sections.substring(1)).toString()+
             StringDecoder.decode("");
         }
         return eq.trim();
     }

     public static void main( String argv[] )
       { }


    public static final double THRESHOLD = 0.01;    
    public static final char MARKER_CHAR='$'; // marks values to resolve in final lines


}
