/*
 * Draws the text of a Choice at a baseline point with the given FontMetrics and remembers where it
 * drew, so hitTest can later decide whether a point falls on that text. Text containing a newline
 * is split into tokens, delimiters included, and a token equal to the StringDecoder string starts
 * a new line at x 0, one line height lower. When wrap is set, an outline is drawn around each
 * drawn piece. hitTest relies on posX and posY, which are -1 until draw or setPosition sets them.
 */
package org.garlavio.answer.ui;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import org.garlavio.answer.Choice;
import org.garlavio.grid.Cell;

public class TextBox {

  protected Choice item;
  private Font font;
  private FontMetrics metrics;
  protected int posY;
  protected int posX;
  protected boolean wrap;


  public void setWrap(boolean wrap) {
    this.wrap = wrap;
  }


  public void setPosition(int x, int y) {
    posX = x;
    posY = y;
  }

  public static void main(String[] a) {

  }

  public void draw(Point point, Graphics g) {
    String s = item.getText();
    int i = metrics.getHeight();
    Rectangle2D rect;
    posX = point.x;
    posY = point.y;
    if (s.indexOf('\n') < 0) {
      rect = metrics.getStringBounds(s, g);
      if (wrap) {
        // drawString places y on the baseline, so the box top is the baseline minus the line
        // height plus the maximum descent.
        g.drawRect(point.x, point.y - i + metrics.getMaxDescent(),
                (int) rect.getWidth(),
                (int) rect.getHeight());
      }
      g.drawString(s, point.x, point.y);
      // Advancing the caller's Point lets the next box be drawn right after this one.
      point.x += (int) rect.getWidth();
    } else {
      StringTokenizer tokenizer;
      tokenizer = new StringTokenizer(s, Cell.unmaskText(""), true);
      String s1 = s;
      for (; tokenizer.hasMoreTokens(); ) {
        if ((s1 = tokenizer.nextToken()).equals(StringDecoder.decode(""))) {
          point.x = 0;
          point.y += i;
        } else {
          if (wrap) {
            rect = metrics.getStringBounds(s1, g);
            g.drawRect(point.x,
                    point.y - i  + metrics.getMaxDescent(),
                    (int) rect.getWidth(),
                    (int) rect.getHeight());
          }
          g.drawString(s1, point.x, point.y);
        }
      }
      // Only the last token's width is added; if there were no tokens, s1 is still the whole text.
      rect = metrics.getStringBounds(s1, g);
      point.x += (int) rect.getWidth();
    }
  }


  public boolean isWrap() {
    return wrap;
  }


  public boolean hitTest(int x, int y, Graphics g) {
    String s = item.getText();
    int i = metrics.getHeight();
    Rectangle2D rect;
    if (s.indexOf('\n') < 0) {
      rect = metrics.getStringBounds(s, g);
      // Example: posX 10, posY 50, width 40 and line height 12 give hits for x 10 to 50 and y 38
      // to 50.
      if (x < posX || x > posX + (int) rect.getWidth()) {
        return false;
      }
      if (y < posY - i || y > posY) {
        return false;
      }
    } else {
      StringTokenizer tokenizer;

      tokenizer = new StringTokenizer(item.getText(), Cell.unmaskText(""), true);
      String s1 = null;
      int k = posX;
      int l = posY;
      // Each non-break token is tested in turn, and the first one containing the point answers
      // true.
      for (; tokenizer.hasMoreTokens(); ) {
        if ((s1 = tokenizer.nextToken()).equals(StringDecoder.decode(""))) {
          k = 0;
          l += i;
        } else {
          rect = metrics.getStringBounds(s1, g);
          if (x < k || x > k + (int) rect.getWidth()) {
            continue;
          }
          if (y < l - i || y > l) {
            continue;
          }
          return true;
        }
      }

      return false;
    }
    return true;
  }


  /**
   * Counts newline characters, so "a\nb" gives 1 and text without a newline gives 0.
   */
  public int countLines() {
    String s = item.getText();
    int i = 0;
    int j;
    int lines = 0;
    j = s.indexOf('\n', i);
    for (; j >= 0; j = s.indexOf('\n', i)) {
      i = j + 1;
      lines++;
    }
    return lines;
  }

  public TextBox(Choice choice,
                 Font font,
                 FontMetrics fontmetrics) {
    this(choice, -1, -1, font, fontmetrics);
  }


  public Choice getItem() {
    return item;
  }


  public int getPosX() {
    return posX;
  }


  public int getPosY() {
    return posY;
  }

  private TextBox(Choice choice,
                  int i,
                  int j,
                  Font font,
                  FontMetrics fontmetrics) {
    wrap = false;
    item = choice;
    this.font = font;
    metrics = fontmetrics;
    posX = i;
    posY = j;
  }


  public String getText() {
    return item.getText();
  }


  public void translate(int i,
                               int j) {
    posX += i;
    posY += j;
  }


}
