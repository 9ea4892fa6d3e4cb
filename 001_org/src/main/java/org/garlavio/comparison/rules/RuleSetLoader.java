/*
 * Loads rule files into one shared list of RuleEntry objects and records which list positions hold
 * the rules usable for each known file. Leading 'reference to:' lines name further files, which
 * are loaded recursively. labels records every file already read, so each file is loaded once even
 * when references form a cycle. indexMaps, indexed by fileNameToIndex, holds for each file the
 * positions of rules from that file and from every file it reaches.
 */
package org.garlavio.comparison.rules;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.input.view.Cell;
import org.garlavio.quiz2.Record;
import org.garlavio.quiz2.Table;

public class RuleSetLoader extends Table
{
	public RuleSetLoader( String folderName
												, Vector fileNames)
	{
		super();
		items = new Vector();
		// One null slot per keyword, so setElementAt can later place each file's array at its
		// fixed index.
		indexMaps = new Vector(KeywordParser.keywordCount);
		for(int i = 0; i < KeywordParser.keywordCount; i++)
			indexMaps.addElement(null);
		labels = new Vector();
		for(int i = 0; i < fileNames.size(); i++)
    {
      if(!containsString(labels, (String) fileNames.elementAt(i)))
        recordMatchingRules(loadItems(folderName
                                 , (String) fileNames.elementAt(i))
                                 , (String) fileNames.elementAt(i));
    }
	}
	public RuleSetLoader( Vector ruleSet )
	{
		items = ruleSet;
	}
  public static final String defaultFileName = "";
  public static final String ifElseFileName = "RBIfElse.txt";
  public static final String forLoopFileName = "RBForLoop.txt";
  public static final String whileFileName = "RBWhile.txt";
  public static final String doWhileFileName = "RBDoWhile.txt";
  public static final String outputFileName = "RBOutput.txt";
  public static final String fallbackFileName = "";
  @Override
  public Vector loadItems(String ruleDirName, String fileName)
  {
    if(containsString(labels, fileName))
      return(null);
    Vector newItems = new Vector();
    labels.addElement(fileName);
    Vector ruleLines = TextUtil.readFileLines(ruleDirName, fileName, "//");
    // references to other rule files may only appear before the first block
    while(!ruleLines.isEmpty()
          && ((String) ruleLines.firstElement()).indexOf("reference to:")
                                                                != -1)
    {
      String includeFile =
    ((String) ruleLines.firstElement()).substring(((String) ruleLines
    .firstElement()).indexOf("reference to:") + "reference to:".length())
                                                          .trim();
      newItems.addElement(includeFile);
      ruleLines.removeElementAt(0);
    }
    while(!ruleLines.isEmpty())
    {
      Vector blockLines = new Vector();
      // Each block takes at least one line and stops before the next line containing the decoded
      // block marker, which starts the following block.
      do
      {
        blockLines.addElement(ruleLines.firstElement());
        ruleLines.removeElementAt(0);
      }
      while( !ruleLines.isEmpty()
             && ((String) ruleLines.firstElement()).indexOf(
               Cell.decode(""))
                    == -1 );
      items.addElement(new RuleEntry(blockLines, fileName));
    }
    // newItems grows inside this loop, so references found in nested files are visited too. The
    // nested list ends with that file's own name, added by recordMatchingRules, so the caller's
    // matching covers its rules as well.
    for(int i = 0; i < newItems.size(); i++)
      if( !labels.contains((String) newItems.elementAt(i)) )
      {
        Vector nestedItems = loadItems( ruleDirName
                        , (String) newItems.elementAt(i));
        recordMatchingRules(nestedItems, (String) newItems.elementAt(i));
        newItems.addAll(nestedItems);
      }
    return(newItems);
  }
  private void recordMatchingRules(Vector labellessItems, String title)
  {
    labellessItems.addElement(title);
    // Holds up to 30 rule positions, and unused slots stay -1. A rule counts when its title is in
    // the list, so rules of a file loaded earlier still count. For example, RBWhile.txt
    // referencing RBOutput.txt gets positions from both files at index 4.
    int[] matchingRules = newFilledArray(30, -1);
    for(int i = 0, j = 0; i < items.size(); i++)
      if( containsString(
        labellessItems, ((Record) items.elementAt(i)).getTitle()) )
      matchingRules[j++] = i;
    indexMaps.setElementAt(matchingRules, fileNameToIndex(title));
  }
  /**
   * Any name outside these six gives -1, which setElementAt rejects with an exception.
   */
  private int fileNameToIndex(String fileName)
  {
    if(fileName.equals(forLoopFileName))
      return(2);
    if(fileName.equals(outputFileName))
      return(1);
    if(fileName.equals(defaultFileName))
      return(0);
    if(fileName.equals(whileFileName))
      return(4);
    if(fileName.equals(doWhileFileName))
      return(5);
    if(fileName.equals(ifElseFileName))
      return(3);
    return(-1);
  }
}
