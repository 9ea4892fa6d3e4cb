/*
 * Draws an Answer's text at a caller-supplied point and tests whether a mouse point falls on it.
 * draw records where it started and advances the caller's Point past the text, so labels can be
 * laid out one after another. contains relies on that stored x and y and the same FontMetrics, so
 * it reflects the last draw. Text containing '\n' is split into tokens with the delimiters kept; a
 * token equal to LayoutBox.decode("") moves to x 0 on the next line.
 */
package org.garlavio.answers.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import org.garlavio.answers.Answer;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.tree.BoardMouseHandler;

public class TextLabel
{
  protected boolean selected =false;
  protected Answer item;
  protected int x;
  protected int y;
  private Font font;
  private FontMetrics metrics;

  public void setSelected(boolean state)
  {
    selected = state;
  }
  public void setPosition(int x, int y)
  {
    this.x=x;
    this.y=y;
  }
  public String getText()
  {
    return item.getText();
  }
  public int getX()
  {
    return x;
  }


  private TextLabel(Answer item, int x, int y, Font font, FontMetrics metrics)
  {
    this.item = item;
    this.font = font;
    this.metrics = metrics;
    this.x = x;
    this.y = y;
  }
  public boolean isSelected()
  {
    return selected;
  }
  /**
   * Here y is the text baseline, and the selection box starts maxDescent below one line height
   * above it. In the multi-line branch x does not advance between tokens on a line; only the last
   * token's width is added after the loop.
   */
  public void draw(Point position, Graphics g)
  {
    String text = item.getText();
    int lineHeight = metrics.getHeight();
    x = position.x;
    y = position.y;
    
    if(text.indexOf('\n')<0)
    {
      Rectangle2D r = metrics.getStringBounds(text, g);
      if(selected)
      {
        g.drawRect(position.x, position.y-lineHeight+metrics.getMaxDescent(), (int)r.getWidth(), (int)r.getHeight());
      }
      g.drawString(text,position.x, position.y);
      position.x+=(int)(r.getWidth());
    }
    else
    {
      StringTokenizer st = new StringTokenizer(text, BoardMouseHandler.decodeXor("") , true);
      Rectangle2D r = null;
      while(st.hasMoreTokens())
      {
        text = st.nextToken();
        if(text.equals(LayoutBox.decode("")))
        {
          position.x = 0;
          position.y += lineHeight;
          continue;
        }
		if(selected)
        {
          r = metrics.getStringBounds(text, g);
          g.drawRect(position.x, position.y-lineHeight+metrics.getMaxDescent(), (int)r.getWidth(), (int)r.getHeight());
        }
        g.drawString(text, position.x, position.y);
      }
      r = metrics.getStringBounds(text, g);
      position.x +=(int)(r.getWidth());
    }
  }
  public void translate(int dx, int dy)
  {
    x += dx;
    y += dy;
  }
  public static void main(String[] args)
  {
  }
 
  /**
   * Counts '\n' characters, e.g. "a\nb\n" gives 2 and text with no newline gives 0.
   */
  public int countLines()
  {
    int count = 0;
    String text = item.getText();
    for(int index=0 ; (index = text.indexOf('\n', index))+1>0 ; count++,index++);
    return count;
  }
  /**
   * The hit box spans from one line height above the baseline down to it and is as wide as the
   * string. In multi-line text each token is tested from its own line's start x.
   */
  public boolean contains(int xPos, int yPos, Graphics g)
  {
    String text = item.getText();
    int lineHeight = metrics.getHeight();
    if(text.indexOf('\n')<0)
    {
      Rectangle2D r = metrics.getStringBounds(text, g);
      if((xPos>=x && xPos<=x+(int)r.getWidth()) && (yPos>=y-lineHeight && yPos<=y))
      {
        return true;
      }
    }
    else
    {
      StringTokenizer st = new StringTokenizer(item.getText(), BoardMouseHandler.decodeXor(""), true);
      int startX = x;
      int startY = y;
      Rectangle2D r = null;
      while(st.hasMoreTokens())
      {
        text = st.nextToken();
        if((text.equals(LayoutBox.decode(""))))
        {
          startX = 0;
          startY += lineHeight;
          continue;
        }
		r = metrics.getStringBounds(text, g);
		if((xPos>=startX && xPos<=startX+(int)r.getWidth()) && (yPos>=startY-lineHeight && yPos<=startY))
        {
          return true;
        }
      }
    }
    return false;
  }
  public Answer getItem()
  {
    return item;
  }
  public int getY()
  {
    return y;
  }
  /**
   * Position stays at -1,-1 until setPosition or draw sets it.
   */
  public TextLabel(Answer item, Font font, FontMetrics metrics)
  {
    this(item, -1, -1, font, metrics);
  }
}
