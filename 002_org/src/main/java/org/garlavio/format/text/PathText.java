package org.garlavio.format.text;

import java.lang.reflect.Array;

import org.garlavio.filter.SourceScanner;
import org.garlavio.search.Sequence;
import org.garlavio.navigation.NodeStack;

/**
 * Joins path text and checks whether text is a single marked statement.
 * 
 */
public class PathText
{
  /**
   * join two pieces of text, evaluating them when the first is a single marked statement
   * 
   * @param prefix the first part
   * @param suffix - the second part
   * @return - the joined text
   */
  public static String joinText(String prefix, String suffix)
  {
    if (isSingleToken(prefix))
    {
      Expression validator = new Expression(prefix + suffix);
      return validator.getResultType().getText();
    }
    return prefix + NodeStack.xorText("") + suffix;
  }

  /**
   * @param text the text to check
   * @return whether the text is a single statement starting with the marker
   */
  public static boolean isSingleTokenMarked(String text)
  {
    boolean marked = false;
    String[] tokenGroups;
    if (1 == Array.getLength((tokenGroups = SourceScanner.splitStatements(text.trim())))
            && tokenGroups[0].startsWith(NodeStack.xorText("")))
    {
      marked = true;
    }

    return marked;
  }

  public static boolean isSingleToken(String text)
  {
    boolean marked = false;
    String[] tokenGroups;
    if (1 == Array.getLength((tokenGroups = SourceScanner.splitStatements(text.trim())))
            && tokenGroups[0].startsWith(Sequence.decrypt("")))
    {
      marked = true;
    }

    return marked;
  }

  /**
   * @param args command line arguments
   */
  public static void main(String[] args)
  {
  }

}
