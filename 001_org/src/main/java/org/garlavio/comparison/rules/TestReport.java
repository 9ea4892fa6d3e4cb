package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.garlavio.quiz2.ResponseUtil;
import org.garlavio.quiz2.Section;
import org.garlavio.engine.ResultCache;

/**
includes the set of groups of answers and the corresponding
user interaction lines made before those groups were written
*/
public class TestReport extends Section
{
  private int level;
  public int getLevel() { return(level); }
  private Vector outputLines = new Vector();
  public Vector getOutputLines() { return(outputLines); }
	/**
	Removes from the list of attribute answer any response that does not
	match an element in the set of correct answers.
	Receives as arguments:

	<br>A vector for the attribute answer.
	<br>A vector for the correct answers.
  */
  public void removeUnmatched( Vector unmatchedList, Vector correctList )
  {
    for(int i = 0; i < unmatchedList.size(); i++)
      for(int j = 0; j < ((Vector) unmatchedList.elementAt(i)).size();)
      {
        int k;
        for(k = 0; k < correctList.size()
                  && !((Answer) ((Vector) unmatchedList.elementAt(i))
                      .elementAt(j))
                                 .apply((Answer) correctList
                        .elementAt(k)); k++);
        if(k == correctList.size())
          ((Vector) unmatchedList.elementAt(i)).removeElementAt(j);
        else
          j++;
      }
  }
	/**
	Removes pairs which have no answers.
  */
  public void trimEmptyPairs(TestReport rt, Vector ans, Vector cor)
  {
    rt.splitRuns(ans, cor);
    removeUnmatched(ans, items);
    removeUnmatched(cor, answers);
    for(int i = 0; i < ans.size(); i++)
      if( ((Vector) ans.elementAt(i)).isEmpty()
        && ((Vector) cor.elementAt(i)).isEmpty() )
      {
        ans.removeElementAt(i);
        cor.removeElementAt(i--);
      }
	}
	/**
	prints the report of the student's performance from an exercise
  */
  public void printReport()
  {
    printOutputLines();
    System.out.println(StringDecoder.decode(""));
    for(int i = 0; i < items.size();)
      System.out.println(((Answer) items.elementAt(i++)).toString());
    System.out.println(StringDecoder.decode(""));
    for(int i = 0; i < answers.size();)
      System.out.println(((Answer) answers.elementAt(i++)).toString());
  }
  public static void main(String[] unused)
  {
  }
  public void copyInto( Vector destItems, Vector destAnswers )
  {
    destItems.addElement(items);
    destAnswers.addElement(answers);
  }
  public TestReport(
    int level, Vector outputLines, Vector items, Vector answers )
  {
    super(items, answers);
    this.level = level;
    this.outputLines = outputLines;
  }
	/**
	Splits a set of response answer into subsets, grouping them by level.
	Receives as arguments:
	
	<br>An original set list.
  */
  public Vector groupByLevel(Vector list)
  {
    int maxLevel = 0;
    for(int i = 0; i < list.size(); i++)
      if(((Answer) list.elementAt(i)).getDepth() > maxLevel)
        maxLevel = ((Answer) list.elementAt(i)).getDepth();
    if(maxLevel == 0)
    {
      if(list.isEmpty())
        return(list);
      Vector vec = new Vector();
      vec.addElement(list);
      return(vec);
    }
    Vector groupedVec = new Vector(maxLevel + 1);
    for(int i = 0; i < maxLevel + 1; groupedVec.addElement(new Vector()), i++);
    for(int i = 0; i < list.size();)
      ((Vector) groupedVec
                          .elementAt(((Answer) list.elementAt(i)).getDepth()))
            .addElement(list.elementAt(i++));
    return(groupedVec);
  }
  public void printOutputLines()
  {
    for( int i = 0; i < outputLines.size();)
      System.out.println(outputLines.elementAt(i++));
  }
	/**
	Ensuring that both lists to be compared have the same number of elements,
	if necessary add empty vectors to balance everything.
	Receives as arguments:

	<br>If necessary, it will pad list1.
	<br>If necessary, it will pad list2.
  */
  public void padToSameSize(Vector a1, Vector a2)
  {
    if(a2.size() < a1.size())
      while(a2.size() < a1.size())
        a2.addElement(new Vector());

    else if(a2.size() > a1.size())
      while(a2.size() > a1.size())
        a1.addElement(new Vector());
    for(int i = 0; i < a2.size(); i++)
      if(
        (a2.elementAt(i) == null && a1.elementAt(i) == null)
        || ( ((Vector) a2.elementAt(i)).isEmpty()
            && ((Vector) a1.elementAt(i)).isEmpty()
           )
        )
      {
        a1.removeElementAt(i);
        a2.removeElementAt(i--);
      }
      else if(a2.elementAt(i) == null)
        a1.insertElementAt(new Vector(), i);
      else if(a1.elementAt(i) == null)
        a2.insertElementAt(new Vector(), i);
  }
	/**
	Break original vectors level into subgroups.
	Receives as arguments:
	
	<br>An original set list.
	<br>An original answer list.
  */
  public void splitRuns(Vector A1, Vector A2)
  {
    A1.addAll(items);
    A2.addAll(answers);
    Vector a1, a2;
    if(A1.size() > 2
      && ResponseUtil.noneMatch( A1, 0, A1.size()-1
                            , ((Answer)
                      A1.elementAt(A1.size()-1))
                                 .getDepth() ))
    {

      if(!A2.isEmpty() && ((Answer) A2.elementAt(A2.size()-1)).getDepth()
        == ((Answer) A1.elementAt(A1.size()-1)).getDepth())
      {
        a1 = sublist(A1, 0, A1.size()-1);
        a2 = sublist(A2, 0, A2.size()-1);
      }
      else
      {
        a1 = sublist(A1, 0, A1.size()-1);
        a2 = new Vector();
        a2.addAll(A2);
      }
    }

    else if(A1.size() > 2
            && ResponseUtil.noneMatch( A1, 1, A1.size()
                            , ((Answer) A1.elementAt(0))
                                      .getDepth() ) )
    {

      if(!A2.isEmpty() && ((Answer) A2.elementAt(0)).getDepth()
        == ((Answer) A1.elementAt(0)).getDepth())
      {
        a1 = sublist(A1, 1, A1.size());
        a2 = sublist(A2, 1, A2.size());
      }

      else
      {
        a1 = sublist(A1, 1, A1.size());
        a2 = new Vector();
        a2.addAll(A2);
      }
    }

    else
    {
      a1 = new Vector();
      a1.addAll(A1);
      a2 = new Vector();
      a2.addAll(A2);
    }
    A1.removeAllElements();
    A2.removeAllElements();
    if(a1.isEmpty())
      return;
    Vector b1, b2;
    // each run ends where the level of the first item appears again
    for(int i = ((Answer) a1.firstElement()).getDepth();
        !a1.isEmpty() || !a2.isEmpty();)
    {
      b1 = new Vector();
      b2 = new Vector();
      do
      {
        if(a1.isEmpty())
        {
          b1.addElement(a2.firstElement());
          a2.removeElementAt(0);
          continue;
        }
        if(a2.isEmpty())
        {
          b2.addElement(a1.firstElement());
          a1.removeElementAt(0);
          continue;
        }
        for(int j = 0; j < a2.size(); j++)
          if(((Answer) a2.elementAt(j)).getDepth()
            == ((Answer) a1.firstElement()).getDepth())
          {
            b1.addElement(a2.elementAt(j));
            a2.removeElementAt(j);
            break;
          }
        b2.addElement(a1.firstElement());
        a1.removeElementAt(0);
      }
      while(
        (!a1.isEmpty() && ((Answer) a1.firstElement()).getDepth() != i)
        || (a1.isEmpty()
          && !a2.isEmpty()
          && ((Answer) a2.firstElement()).getDepth() != i));
      A2.addElement(b1);
      A1.addElement(b2);
    }
	}
	/**
	Collects all elements whose level matches a line of a LineBlock.
	Receives as arguments:
	
	<br>The block in question.
	<br>Items in the block.
	<br>Responses list.
  */
  public void collectMatching( Block pat
                               , Vector destItems, Vector destAnswers )
  {
    for(int i = 0; i < items.size(); i++)
      for(int j = 0; j < pat.lineCount(); j++)
        if(((Answer) items.elementAt(i)).getDepth()
                            == pat.getLine(j).getLevel())
        {
          destItems.addElement(items.elementAt(i));
          break;
        }
    for(int i = 0; i < answers.size(); i++)
      for(int j = 0; j < pat.lineCount(); j++)
        if(((Answer) answers.elementAt(i)).getDepth()
                            == pat.getLine(j).getLevel())
        {
          destAnswers.addElement(answers.elementAt(i));
          break;
        }
  }
	/**
	adds a vector of report items and a vector of answers
  */
  public void appendLists(Vector destItems, Vector destAnswers)
  {
    Vector destItemGroups = groupByLevel(items);
    destItems.addAll(destItemGroups);
    Vector destAnswerGroups = groupByLevel(answers);
    destAnswers.addAll(destAnswerGroups);
    padToSameSize(destItems, destAnswers);
  }
  public Vector sublist(Vector A, int lowest, int highestPlusOne)
  {
    Vector s = new Vector();
    for(int i = lowest; i < highestPlusOne; i++)
      s.addElement(A.elementAt(i));
    return(s);
  }
}
