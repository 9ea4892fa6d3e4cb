/*
 * Wraps an Expression's root in an ActionText layout chain, splits its boxes into a BinaryBox list
 * and a list of all others, and caches two derived results: the priority-sorted drawables and the
 * laid-out width. Both constructors and setRoot go through initialize, which rebuilds the layout
 * and clears both caches, so every getter reflects the most recent root. addLinesTo works from the
 * Expression itself rather than the layout and appends its emitted lines to a caller's Vector.
 */
package org.garlavio.format.text;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.template.Match;
import org.garlavio.model2.Text;
import org.garlavio.layout.box.ActionText;
import org.garlavio.navigation.NodeTree;
import org.garlavio.error.ProblemException;
import org.garlavio.settings.TutorSettings;

/**
 * Holds the layout of an expression and the layout nodes collected from it.
 * 
 */
public class ExpressionTable
{
  private Vector leftNodes;
  private Expression root;
  private Vector rightNodes;
  private Vector cachedNodes;
  private Vector segments;
  private ActionText layout;
  /**
   * Sentinel for "width not computed"; a layout that really returns -100 would be recomputed on
   * every call.
   */
  private static final int UNSET = -100;
  private int cachedWidth = UNSET;

  private void initialize(Expression newRoot, boolean resetFlag)
  {
    root = newRoot;
    segments = root.getLines();
    if (resetFlag)
    {
      // The returned value is discarded, so this runs only for its effect on root, and before the
      // layout is wrapped.
      root.getResultType();
    }
    // If root.getRoot() is null, wrap returns null and the collect call below throws
    // NullPointerException.
    layout = ActionText.wrap(root.getRoot());
    leftNodes = new Vector(2, 1);
    rightNodes = new Vector(2, 1);
    // collect walks previous, then self, then next, so both lists keep chain order.
    layout.collect(leftNodes, rightNodes);
    cachedWidth = UNSET;

    if (TutorSettings.diagnosisFlag)
    {
      System.out.println(ProblemException.unscramble(""));
      for (int i = 0; i < leftNodes.size(); ++i)
      {
        ((ActionText) leftNodes.elementAt(i)).printText();
      }
      System.out.println(StringDecoder.decode(""));
      for (int i = 0; i < rightNodes.size(); ++i)
      {
        ((ActionText) rightNodes.elementAt(i)).printText();
      }
    }
    // Cleared so the next collectNodes builds from the new layout, not the old one.
    cachedNodes = null;
  }
  
  public Vector getSegments()
  {
    return segments;
  }

  public Vector getLeftNodes()
  {
    return leftNodes;
  }

  /**
   * collect the drawable nodes of the layout once and sort them
   * 
   * @return - the sorted nodes
   */
  public Vector collectNodes()
  {
    if (cachedNodes != null)
    {
      return cachedNodes;
    }
    cachedNodes = new Vector(2, 1);
    layout.collectDrawables(cachedNodes);
    // Sorts the cached Vector in place; callers receive this same shared instance.
    Expression.sortByPriority(cachedNodes);

    return cachedNodes;
  }

  public static String decodeString(String text)
  {
    int seed = (2 ^ 5) << 4;
    seed ^= 4 << 1;
    int l = text.length();
    char[] composed = new char[l];
    int mask2 = 5;
    int i = l - 1;
    int low = (2 ^ 5) << 3 ^ 1;
    while (i >= 0)
    {
      int index = i--;
      int ch = text.charAt(index) ^ low;
      composed[index] = (char) (ch);
      if (i < 0)
      {
        break;
      }
      index = i--;
      composed[index] = (char) (text.charAt(index) ^ mask2);
    }
    return new String(composed);
  }

  /**
   * compute the required width
   * 
   * @param g - the graphics to use for computation
   * @param fm - the font metric to use
   * @return the required width
   */
  public int computeWidth(Graphics g, FontMetrics fm, int x, int y, int max)
  {
    // Computed once: later calls return the cached value and ignore new g, fm, x, y or max until
    // initialize resets it.
    if (UNSET == cachedWidth)
    {
      cachedWidth = layout.layout(g, fm, x, y, max);
    }
    return cachedWidth;
  }

  public ExpressionTable(Expression newRoot)
  {
    setRoot(newRoot);
  }

  public void setRoot(Expression newRoot)
  {
    initialize(newRoot, true);
  }

  public Expression getRoot()
  {
    return root;
  }

  public void addLinesTo(Vector destination)
  {
    NodeTree tree = new NodeTree();
    this.root.emitTo(tree, 0);
    Vector source = tree.currentLevel();
    // Drops the first emitted element; an empty level here throws ArrayIndexOutOfBoundsException.
    source.removeElementAt(0);
    boolean leftHasRoot = root.hasChildNamed("");
    boolean rightHasRoot = root.hasChildNamed("");
    String rootStr = "";
    boolean hasRoot = true;
    if (leftHasRoot)
    {
      rootStr = rightHasRoot ? ProblemException.unscramble("") : "";
    }
    else if (rightHasRoot)
    {
      rootStr = "";
    }
    else
    {
      hasRoot = false;
    }
    if (hasRoot)
    {
      String text = StringDecoder.decode("") + rootStr
              + ProblemException.unscramble("");
      Text header = new Text(null, 75, text, 0);
      // The header goes in front of the emitted lines.
      source.insertElementAt(header, 0);
    }
    destination.addAll(source);
  }

  public Vector getRightNodes()
  {
    return rightNodes;
  }

  public ActionText getLayout()
  {
    return layout;
  }

  public ExpressionTable(Expression newRoot, boolean resetUserID)
  {
    // Passing false skips the getResultType call that setRoot always makes.
    initialize(newRoot, resetUserID);
  }

  /**
   * @param args
   */
  public static void main(String[] args)
  {
  }
}
