/*
 * Decides whether program output matches expected output under a comparison operator, for vectors
 * of answer lines or for plain strings. Vectors go through chooseBestDiff: the kind of the first
 * answer picks one of three comparers. Each comparer scores several loosened copies of the lines
 * with ResponseUtil.computeShift and keeps the highest score. When a loosened copy wins, its note
 * is appended to the Candidate and the Candidate is deselected, so callers can tell an exact match
 * from a tolerated one.
 */
package org.garlavio.comparison.rules;

import java.util.Vector;

import org.garlavio.answers.Answer;
import org.garlavio.quiz2.StringDecoder;
import org.garlavio.quiz2.ResponseUtil;
import org.garlavio.quiz2.Slot;

public class OutputComparer extends StringDecoder
{
  protected final String stringCompareNote;
  // the kind of the first answer decides which comparison is used
  public int chooseBestDiff(Vector actual, Vector expected, Candidate comp)
  {
    // At least one vector must be non-empty, since element 0 of expected is read when actual is
    // empty. Any kind without a case, such as spacesCaseMode (3), returns -1.
    int kind = (actual.isEmpty()) ?
               ResponseUtil.kindOf(((Answer)expected.elementAt(0)).getText()) :
               ResponseUtil.kindOf(((Answer)actual.elementAt(0)).getText());
    switch (kind)
    {
      case exactMode:
        return(compareIgnoringLineNumbers(actual, expected, comp));
      case spacesMode:
        return(comparePrecisionIgnored(actual, expected, comp));
      case caseMode:
        return(compareIgnoringCaseAndSpaces(actual, expected, comp));
      default:
        return(-1);
    }
	}
  protected final int maxDistance = 4;
  protected final int lineWindow = 2;
  protected final int exactMode = 0;
  protected final int spacesMode = 1;
  protected final int caseMode = 2;
  protected final int spacesCaseMode = 3;
  public OutputComparer()
  {
		spacesRemovedNote = " when all spaces were removed";
		stringCompareNote = " when the output was compared as a string and line"
												+ " number was ignored";
		caseNote = " when case was ignored";
		spacesCaseNote = " when all spaces were removed and case was ignored";
		precisionNote = " when precision was removed";
	}
  public static void main(String[] unused) { }
  /**
   * Returns the first index of the largest of diff[0..size-1]. Ties keep the earlier index, so the
   * unmodified comparison at 0 wins any tie; for example, {3, 3, 2} gives 0.
   */
  private int indexOfMax(int[] diff, int size)
  {
    int maxIndex = 0, maxValue = diff[0];
    for (int i = 1; i < size; i++)
      if (diff[i] > maxValue)
      {
        maxValue = diff[i];
        maxIndex = i;
      }
    return(maxIndex);
  }
  private int comparePrecisionIgnored(
		Vector actual
	, Vector expected
	, Candidate comp)
	{
    // The rounded score must be strictly higher to win. compareIgnoringLineNumbers has already
    // appended its own note, so a winning rounded score adds precisionNote after it.
    int[] diff = new int[2];
    diff[0] = compareIgnoringLineNumbers(actual, expected, comp);
    diff[1] = ResponseUtil.computeShift(ResponseUtil.roundValues(expected)
                              , ResponseUtil.roundValues(actual)
                              , 0, actual.size(), new Vector());
		if(diff[1] > diff[0])
		{
			comp.appendText(precisionNote);
			comp.setSelected(false);
			return(diff[1]);
		}
		else
			return(diff[0]);
	}
  private int compareIgnoringLineNumbers(
		Vector a1
	, Vector a2
	, Candidate comp)
  {
    // Note i names the loosening behind diff[i], so both must keep the same order.
    Vector note = new Vector();
		note.addElement("");
		note.addElement(spacesRemovedNote);
		note.addElement(stringCompareNote);
		int[] diff = new int[3];
    diff[0] = ResponseUtil.computeShift(a2, a1, 0, a1.size(), new Vector());
    diff[1] = ResponseUtil.computeShift( ResponseUtil.copyStripped(a2)
                              , ResponseUtil.copyStripped(a1)
                              , 0, a1.size(), new Vector());
		// This check is all or nothing: it scores a1.size() when the concatenated tokens of the
		// two vectors are equal, and 0 otherwise.
		diff[2] = 0;
		{
			String uStr = ResponseUtil.concatTokens(a2);
			String vStr = ResponseUtil.concatTokens(a1);
			if(uStr.equals(vStr))
				diff[2] = a1.size();
		}
    int diffIndex = indexOfMax(diff, 3);
    comp.appendText((String) note.elementAt(diffIndex));
    if(diffIndex > 0)
      comp.setSelected(false);
    return(diff[diffIndex]);
  }
  private int compareIgnoringCaseAndSpaces(
		Vector a1
	, Vector a2
	, Candidate comp)
  {
    Vector note = new Vector();
		note.addElement("");
		note.addElement(spacesRemovedNote);
		note.addElement(caseNote);
		note.addElement(spacesCaseNote);
		// Only the first three notes are scored here. The combined stripped and uppercased copy
		// must strictly beat the best of these three to use note 3.
		int[] diff = new int[3];
    diff[0] = ResponseUtil.computeShift(a2, a1, 0, a1.size(), new Vector());
    diff[1] = ResponseUtil.computeShift( ResponseUtil.copyStripped(a2)
                              , ResponseUtil.copyStripped(a1)
                              , 0, a1.size(), new Vector());
    diff[2] = ResponseUtil.computeShift( ResponseUtil.copyUppercase(a2)
                              , ResponseUtil.copyUppercase(a1)
                              , 0, a1.size(), new Vector());
    int diffIndex = indexOfMax(diff, 3);
    int spacesCaseDiff;
    if ((spacesCaseDiff = ResponseUtil.computeShift( ResponseUtil.copyUppercase(
		  ResponseUtil.copyStripped(a2))
                              , ResponseUtil.copyUppercase(
		 ResponseUtil.copyStripped(a1))
                              , 0, a1.size(), new Vector()))
             > diff[diffIndex])
    {
      comp.appendText((String) note.elementAt(3));
      comp.setSelected(false);
      return(spacesCaseDiff);
    }
    comp.appendText((String) note.elementAt(diffIndex));
    if(diffIndex > 0)
      comp.setSelected(false);
    return(diff[diffIndex]);
  }

	/**
	calls the method chooseBestDiff()
  */
  private boolean evaluateVectorCheck(
		Vector a1
	, String op
	, Vector a2
	, Candidate comp)
  {
    // '=' needs every actual line matched and no fewer actual than expected lines. For example, 3
    // matched actual lines against 4 expected lines give 3, which fails '=' because 3 < 4. '!='
    // needs any other score, and an unknown operator passes.
    int bestDiff = chooseBestDiff(a1, a2, comp);
    if(op.equals("=") && bestDiff != a1.size())
      return(false);
    if(op.equals("!=") && bestDiff == a1.size())
      return(false);
    if(op.equals("=") && bestDiff == a1.size()
	    && bestDiff < a2.size())
      return(false);
    return(true);
  }
	/**
	Compares the given items in the manner specified by the
	parameters .
	Receives as arguments:

	<br>The first item.
	<br>The operator.
	<br>The second item.
	<br>Comparer object.
	
	@return the result of the comparison of the items
	*/
  @Override
  public boolean matches(
		Object i1
	, String op
	, Object i2
	, Slot comp )
  {
    // Only the type of i1 is tested; i2 and comp are cast to match, and any other type gives
    // false.
    if(i1 instanceof Vector)
      return(evaluateVectorCheck((Vector) i1, op, (Vector) i2
                                , (Candidate) comp));
    else if(i1 instanceof String)
      return(evaluateStringCheck((String) i1, op
                     , (String) i2, (Candidate) comp));
    else
      return(false);
  }
  private boolean evaluateStringCheck( String a1, String op, String a2
                                   , Candidate comp   )
  {
    // Each test rejects only its own operator, so an unknown operator returns true. Ordering
    // operators parse both strings as integers, and Integer.parseInt throws NumberFormatException
    // on non-numeric text.
    if( op.equals("=") && !a1.equals(a2) )
      return(false);
    if( op.equals("!=") && a1.equals(a2) )
      return(false);
    if( op.equals("<") && Integer.parseInt(a1) >= Integer.parseInt(a2) )
      return(false);
    if( op.equals(">") &&  Integer.parseInt(a1) <= Integer.parseInt(a2) )
      return(false);
    if( op.equals("<=") &&Integer.parseInt(a1) > Integer.parseInt(a2) )
      return(false);
    if( op.equals(">=") && Integer.parseInt(a1) < Integer.parseInt(a2) )
      return(false);
    return(true);
  }
	protected final String spacesRemovedNote;
	protected final String caseNote;
	protected final String spacesCaseNote;
	protected final String precisionNote;
}
