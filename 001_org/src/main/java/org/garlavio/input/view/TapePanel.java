/*
 * Swing panel that draws a StreamParser's cells as a grid of rounded boxes, one row per input
 * line, so a user sees how much input has been consumed. paintComponent calls drawTape, which
 * sizes the grid from parser.measure() and draws each character gray once marked and dark blue
 * while unread. readToken consumes through readByKind and repaints so the new marks appear.
 * setParser swaps the source without repainting.
 */
package org.garlavio.input.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.editor.Feedback;
import org.garlavio.charcodes.Literal;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.Checkpoint;

public class TapePanel extends JPanel
{
   private static final int PREFERRED_WIDTH   = 400;
   private static final int PREFERRED_HEIGHT  = 250;

   public static final String EMPTY_TEXT = "";

   protected final int     padding      = 2;
   protected final int     cellSize     = 20;
   protected final int     topOffset    = 0;
   protected final int     leftOffset   = 0;
   protected final int     lineHeight   = cellSize;

   protected final Color   background   = Color.white;
   protected final Color   textColor    = Color.black;
   protected final Color   markColor    = Color.gray;
   protected final Color   accentColor  = Color.blue.darker();

   protected StreamParser parser;

   protected FontMetrics  metrics;
   protected Font         font;
   protected Font         boldFont;

   public TapePanel(StreamParser parser)
   {
      super();

      setParser(parser);
      setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
   }

   public void setParser(StreamParser a) {
    this.parser=a;
    }

   /**
    * Draws a heading, the box grid, the characters and a footer label, starting at leftX and topY.
    * It returns the y just below the footer so a caller can draw beneath it.
    */
   public int drawTape( Graphics g, int leftX, int topY )
   {
      final int cellOffset = 2;
      final int borderOffset = 2;
      final int arcDiameter = 3;
      final int baseScalar = 6;

      int x = leftX;
      int y = topY;

      initFonts(g);

      g.setColor(textColor);

      y += cellSize;
      g.setFont(boldFont);
      String s = Feedback.unscramble("");
      g.drawString(s, x + cellOffset, y);
      y += baseScalar;

      // Saves the grid's top so the character pass can draw over the same rows.
      int st = y;

      Dimension dim = parser.measure();
      int rows = (int)dim.getHeight();
      int cols = (int)dim.getWidth();

      // cell outlines
      g.setFont(font);
      // Draws rows times cols boxes, each cellSize square, with a cellOffset gap between boxes and
      // between rows.
      int r = 0;
      while (r < rows)
      {
         int c = 0;
         int cx = x + borderOffset;
         while (c < cols)
         {
            g.drawRoundRect( cx, y, cellSize, cellSize, arcDiameter, arcDiameter );
            cx += cellSize + cellOffset;
            ++c;
         }
         ++r;
         y += cellSize + cellOffset;
      }

      // cell contents, one line of input per row
      int i = 0;
      // i runs through the cells across all rows. A newline cell is taken by i++ and ends its row,
      // and the END_CHAR from cellAt ends the last row. Example: "ab\ncd" draws a and b in row 0,
      // takes the newline there, then draws c and d in row 1 and stops at END_CHAR in the third
      // column. The baseline sits cellSize minus 5 below the box top.
      y = st + (cellSize - 5);
      r = 0;
      while (r < rows)
      {
         int c = 0;
         int cx = x + borderOffset + 6;
         while (c < cols)
         {
            Cell cell = parser.cellAt(i++);

            char ch = cell.getSymbol();
            if (cell.isMarked())
               g.setColor(markColor);
            else
               g.setColor(accentColor);
            if ( '\n' == ch )
            {
               String tx = "";
               g.drawString(tx, cx, y + cellOffset);
               break;
            }
            if (StreamParser.END_CHAR == ch)
               break;

            String s1 = "" + ch;
            g.drawString(s1, cx, y);
            cx += cellSize + cellOffset;
            ++c;
         }
         ++r;
         y += cellSize + cellOffset;
      }

      g.setColor(textColor);
      String label3 = Checkpoint.unscramble("");
      g.drawString( label3, x + 2, y );
      y += cellSize + 2;
      return y;
   }

   /**
    * Creates the plain and bold fonts and the metrics on the first call only; later calls just
    * reset the plain font on g.
    */
   public void initFonts( Graphics g )
   {
      if ( null == font )
      {
         font     = new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);
         metrics  = g.getFontMetrics(font);
         boldFont = new Font(TutorSettings.defaultFontName, Font.BOLD,  14);
      }
      g.setFont( font );
   }

   /**
    * Passes d as a kind code to readByKind and returns the Literal as an Object after asking for a
    * repaint.
    */
   public Object readToken( int d ) {
    Literal value = parser.readByKind(d);
    repaint();
    return value;
   }

   @Override
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      this.setBackground(background);

      drawTape( g, 0, 0 );
   }
}
