package org.garlavio.layout.box;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.view.items.CellPainter;
import org.garlavio.view.items.Token;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.editor.misc.TextPair;
import org.garlavio.command.response.ComposedNode;
import org.garlavio.command.response.InfixNode;
import org.garlavio.command.response.LogicalLayout;
import org.garlavio.command.response.Or;
import org.garlavio.tutor.model.expr.eval.walk.Connection2;
import org.garlavio.navigation.NodeStack;
import org.garlavio.settings.TutorSettings;

/**
 * Expression nodes wrapped to support a layout, different for each subclass.
 * 
 */
public class ActionText implements Cloneable
{
  protected ActionText next;
  protected ActionText previous;
  protected Vector drawables;
  protected ExpressionNode node;
  protected int baseline;
  protected FontMetrics fontMetrics;
  protected int top;
  protected int right;
  protected int textWidth;
  protected int textX;
  protected int textEnd;
  protected int textRight;
  protected int bottom;
  protected int left;

  /**
   * @param left - receives the binary boxes
   * @param right - receives the other nodes
   */
  public void collect(Vector left, Vector right)
  {
    if (previous != null)
    {
      previous.collect(left, right);
    }
    ActionText node = this;
    if (node instanceof BinaryBox)
    {
      left.addElement(this);
    }
    else
    {
      right.addElement(this);
    }
    if (node.next != null)
    {
      next.collect(left, right);
    }
  }

  /**
   * extract our node
   * 
   * @return the wrapped node
   */
  public ExpressionNode getNode()
  {
    return node;
  }

  /**
   * @param text
   * @return
   */
  public static String decode(String text)
  {
    int mask1 = 3;
    int seed = (mask1 ^ 5) << 4;
    seed ^= (mask1 ^ 5) << 1;
    int len = text.length();
    char[] composed = new char[len];
    int mask = (2 ^ 5) << 3 ^ 1;
    int i = len - 1;
    int base = 2 << 3;
    while (i >= 0)
    {
      int index;
      int ch = (int) text.charAt(index = i--);
      ch ^= base;
      composed[index] = (char) ch;
      if (i < 0)
      {
        break;
      }
      composed[index = i--] = (char) (((int) text.charAt(index) ^ mask));
    }
    return new String(composed);

  }

  /**
   * get the text of the result value of our node
   * 
   * @return - the formatted text
   */
  public String getFormattedText()
  {
    String result;
    // override if needed
    return result = node.getResult().getText();
  }

  /**
   * get the drawables for the children of our node
   * 
   * @return our drawables
   */
  public Vector getDrawables()
  {
    if (this.drawables != null)
    {
      return this.drawables;
    }
    this.drawables = new Vector(1, 1);
    Vector children;
    if ((children = node.getChildren()) == null)
    {
      return this.drawables;
    }
    int count = children.size();
    for (int i = 0; i < count; ++i)
    {
      this.drawables.addElement(new CellPainter((Token) children.elementAt(i)));
    }
    return this.drawables;
  }

  /**
   * for testing/diagnosis print the text of our node
   */
  public void printText()
  {
    System.out.println(node.getTextValue());
  }

  /**
   * return if the given point is within our text
   * 
   * @param x - the x coordinate
   * @param y - the y coordinate
   * @return whether our label contains the point
   */
  public boolean containsPoint(int x, int y)
  {
    if (TutorSettings.diagnosisFlag)
    {
      System.out.println(new StringBuilder(
              NodeStack.xorText("")).append(x).append(
              "").append(y).append(
              StringDecoder.decode("")).append(
              baseline).append("").append(
              textEnd).append(
              NodeStack.xorText("")).append(
              node.getTextValue()).toString());
    }
    return (x <= textX && bottom <= y);
  }

  /**
   * @return the end x of the text
   */
  public int getTextRight()
  {
    return textRight;
  }

  /**
   * @return Returns the text.
   */
  public String getText()
  {
    return node.getTextValue();
  }

  /**
   * gives the metric used for the last layout
   * 
   * @return my stored font metrics
   */
  public FontMetrics getFontMetricsValue()
  {
    return fontMetrics;
  }

  /**
   * @param expNode the node to wrap
   */
  public ActionText(ExpressionNode expNode)
  {
    this.node = expNode;
    this.next = null;
    this.previous = null;
    this.drawables = null;
  }

  /**
   * find index of object in vector
   * 
   * @param node - the node to find
   * @param nodes - the list to look for it in.
   * @return the location of the node
   */
  protected int indexOf(ActionText node, Vector nodes)
  {
    int count = nodes.size();
    for (int i = 0; i < count; ++i)
    {
      ActionText unwrapped;
      if ((unwrapped = ((ActionText) nodes.elementAt(i))) instanceof Connection2)
      {
        if (node == ((Connection2) unwrapped).getSource())
        {
          return i;
        }
      }
      else if (node == unwrapped)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * correctly wrap a node to get a layout box for it
   * 
   * @param node - the expression node to wrap
   * @return the layout box that wraps it
   */
  public static ActionText wrap(ExpressionNode node)
  {
    if (node == null)
    {
      return null;
    }
    if (node instanceof FormulaElement)
    {
      return new TextPair(node);
    }
    if (node instanceof InfixNode)
    {
      return new ComposedNode(node);
    }
    if (node instanceof Or)
    {
      return new LogicalLayout(node);
    }
    if (node instanceof BaseChecker)
    {
      return new BinaryBox(node);
    }
    return new ActionText(node);
  }

  /**
   * get our text width after the layout
   * 
   * @return the text width
   */
  public int getTextWidth()
  {
    return textWidth;
  }

  /**
   * the cloneable interface
   * 
   * @return the clone that is created
   */
  @Override
  public Object clone()
  {
    try
    {
      ActionText result;
      (result = (ActionText) super.clone()).drawables = null;
      return result;
    }
    catch (CloneNotSupportedException ex)
    {
      throw new InternalError();
    }
  }

  /**
   * accessor
   * 
   * @return the top coordinate
   */
  public int getTop()
  {
    return top;
  }

  /**
   * accessor
   * 
   * @return the bottom coordinate
   */
  public int getBottom()
  {
    return bottom;
  }

  /**
   * accessor
   * 
   * @return the end x coordinate
   */
  public int getBoxRight()
  {
    return right;
  }

  /**
   * accessor
   * 
   * @return the next node in the list
   */
  public ActionText getNext()
  {
    return next;
  }

  /**
   * remove ourselves, or the connection that points to us, from the vector
   * 
   * @param sections - the list to take from
   * @param aLabel - the label
   * @return - the connection that was removed, ourselves, or null if not found
   */
  public ActionText takeFrom(Vector sections, String aLabel)
  {
    int pos;
    if ((pos = indexOf(this, sections)) != -1)
    {
      ActionText result = (ActionText) sections.elementAt(pos);
      sections.removeElementAt(pos);
      if (result instanceof Connection2)
      {
        return result;
      }
      return this;
    }
    return null;
  }

  /**
   * accessor
   * 
   * @return the start x coordinate of the text to draw
   */
  public int getTextX()
  {
    return textX;
  }

  /**
   * @param node the previous node
   */
  public void setPrevious(ActionText node)
  {
    previous = node;
  }

  /**
   * accessor
   * 
   * @return the end x coordinate of the text
   */
  public int getTextEnd()
  {
    return textEnd;
  }

  /**
   * accessor
   * 
   * @return the start x of the box
   */
  public int getBoxLeft()
  {
    return left;
  }

  /**
   * accessor
   * 
   * @return the baseline for the text
   */
  public int getBaseline()
  {
    return baseline;
  }

  /**
   * @return the previous
   */
  public ActionText getPrevious()
  {
    return previous;
  }

  /**
   * @param result the vector to add drawables to
   */
  public void collectDrawables(Vector result)
  {
  }

  /**
   * @param node the next node
   */
  public void setNext(ActionText node)
  {
    next = node;
  }

  /**
   * draw the text in the node
   * 
   * @param g - the graphics to draw on
   * @param baseline - the y coordinate to draw at
   */
  public void draw(Graphics g, int baseline)
  {
    if (previous != null)
    {
      previous.draw(g, baseline);
    }

    g.drawString(node.getTextValue(), textX, baseline);

    if (next != null)
    {
      next.draw(g, baseline);
    }
  }

  /**
   * @param g - the graphics to use for computation
   * @param theMetrics - the font metric to use
   * @return the x position after this node and the following ones
   */
  public int layout(Graphics g, FontMetrics theMetrics, int posX, int posY,
          int buffer)
  {
    this.fontMetrics = theMetrics;
    String nodeLabel = node.getTextValue();

    int pos = posX;
    if (previous != null)
    {
      pos = previous.layout(g, fontMetrics, pos, posY, buffer);
    }
    left = pos - buffer;
    pos += buffer;
    top = pos;
    baseline = pos;
    textX = pos;
    textWidth = fontMetrics.stringWidth(nodeLabel);
    pos += fontMetrics.stringWidth(nodeLabel);
    textRight = pos;
    textEnd = pos;
    bottom = pos;
    pos += buffer;
    right = pos + buffer;

    if (next != null)
    {
      pos = next.layout(g, fontMetrics, pos, posY, buffer);
    }
    return pos;
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    String message = "";
    message += StringDecoder.decode("");
    message += left;
    message += "";
    message += baseline;
    message += "";
    message += textX;
    message += "";
    message += top;
    message += NodeStack.xorText("");
    message += node.toString();
    message += StringDecoder.decode("");
    message += textRight;
    message += "";
    message += textEnd;
    message += "";
    message += bottom;
    message += "";
    message += right;
    message += NodeStack.xorText("");
    return message;
  }
}
