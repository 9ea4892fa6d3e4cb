/*
 * Shows a sequence of Answer objects as a flowing run of text labels on a scrollable Swing panel,
 * and lets the user reorder them by pressing on one label and releasing over another. The items
 * vector is the model, and layoutItems holds one TextLabel per Answer, kept in model order by
 * updateLayout. Each label's position comes from a shared cursor that marks where the next label
 * would start. appendLayout, insertLayout and removeItemAt move later labels and the cursor, and
 * return a size estimate that applySize uses to grow the preferred size. The font and its metrics
 * are set on the first paint, and every layout method measures text with them.
 */
package org.garlavio.answers.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz2.Converter;
import org.garlavio.quiz3.Solver;

public class OutputStreamView extends JPanel
                             implements Scrollable, MouseListener, Fonts
{

   /**
    * Labels alternate between this colour and inactiveColor in drawing order, unless the feedback
    * scheme overrides it.
    */
   private static final Color activeColor = Color.BLUE;
   private static final Color inactiveColor = Color.DARK_GRAY;

   /**
    * Horizontal pixels added to the shared cursor after each label is drawn.
    */
   private static final int itemGap = 10;
   private static final long serialVersionUID = 1L;

   private ActionListener   actionListener;   
   /**
    * Sent as the action command to actionListener after a drag has reordered items.
    */
   public static final String MODIFIED_COMMAND = "OutputStreamView modified output";

   /**
    * End of the laid-out text, starting at (-1,-1). paintComponent reuses this same point as the
    * drawing pen, so after a paint it holds where drawing finished, and later layout calls
    * continue from there.
    */
   protected Point   cursor = new Point(-1, -1);
   /**
    * Label under the last mouse press, or -1 for none. It is read again on release to decide the
    * move.
    */
   protected int     selectedIndex = -1;

   protected Vector  layoutItems;
   /**
    * When true, paintComponent rebuilds layouts from items first. updateLayout clears it before
    * growing the panel, so the repaint that growth triggers skips one rebuild, and paint then sets
    * it back to true.
    */
   protected boolean layoutValid = true;

   protected Vector items;

   private Font       font;
   private FontMetrics fontMetrics;

   /**
    * Starts at a preferred size of 800x600 and listens to its own mouse events. No labels exist
    * until the first paint, because font metrics are needed to build them.
    */
   public OutputStreamView(ActionListener actionListener, Vector items )
   {
      this.actionListener = actionListener;

      this.items = items;
      this.layoutItems= new Vector(items.size());
      this.setPreferredSize( new Dimension(800, 600) );
      this.setBackground(Color.white);
      this.addMouseListener(this);
      this.setAutoscrolls(true);
   }

   /**
    * Drops all layouts, so the next paint with layoutValid set rebuilds one label per Answer.
    */
   public void setItems(Vector items)
   {
      this.items = items;
      this.layoutItems= new Vector(items.size());
      this.repaint();
   }

   /**
    * Only an existing index is accepted, so index equal to the label count is ignored here, even
    * though insertLayout would append in that case.
    */
   public void insertItem(Answer item, int idx)
   {
      if ((idx < 0) || (idx >= layoutItems.size()) || (item == null))
         return;

      TextLabel itemLayout = new TextLabel(item, font, fontMetrics);

      applySize(insertLayout(itemLayout, idx));
   }

   public void appendItem(Answer item)
   {
      if (item == null)
         return;

      TextLabel itemLayout = new TextLabel(item, font, fontMetrics);

      applySize(appendLayout(itemLayout));
   }

   /**
    * Matches by identity, not equals. A found label is removed from layoutItems only, and items
    * keeps the Answer, so a later updateLayout can create a label for it again.
    */
   public void showItem(Answer item)
   {
      int idx = 0;
      while ((idx < layoutItems.size()) &&
             (item != ((TextLabel) layoutItems.elementAt(idx)).getItem()))
         idx++;

      if (idx >= layoutItems.size())
         return;

      applySize(removeItemAt(idx));
   }

   /**
    * No bounds check: Vector.remove throws ArrayIndexOutOfBoundsException for an index outside the
    * labels.
    */
   public void removeItem(int idx)
   {
      applySize(removeItemAt(idx));
   }

   /**
    * Clears labels only and leaves items untouched, so the next rebuilding paint lays them all out
    * again.
    */
   public void clear()
   {
      layoutItems.removeAllElements();
      cursor.x = cursor.y = selectedIndex = -1;
      repaint();
   }

   /**
    * Changes only the label's flag, not selectedIndex, so a later mouse press does not clear this
    * selection.
    */
   public void setItemSelected(int idx, boolean selected)
   {
      if ((idx < 0) || (idx >= layoutItems.size()))
         return;  
      ((TextLabel) layoutItems.elementAt(idx)).setSelected(selected);

      repaint();
   }

   public int getSelectedIndex()
   {
      return this.selectedIndex;
   }

   public static void main(String[] args)
   {
   }

   /**
    * Only grows, comparing against the current on-screen size. For example, a size of 800x600 and
    * a layout of 900x500 give a preferred size of 900x600 and a revalidate. If neither dimension
    * is exceeded, the panel only repaints.
    */
   private void applySize(Dimension lSize)
   {
      // check and update output stream view size
      boolean doValidate = false;
      Dimension osvSize = getSize();
      if (lSize.width > osvSize.width)
      {
         osvSize.width = lSize.width;
         doValidate = true;
      }

      if (lSize.height > osvSize.height)
      {
         osvSize.height = lSize.height;
         doValidate = true;
      }

      if (!doValidate) {
         repaint();
         return;
      }

      this.setPreferredSize(osvSize);
      this.revalidate();
   }
   
   /**
    * Brings layoutItems into line with items. For each Answer it keeps a label already at that
    * index, moves a matching label found further on back to that index, or appends or inserts a
    * new one. osvSize collects the largest extent reported along the way.
    */
   private void updateLayout()
   {
      Dimension osvSize = getSize();
      Answer item;
      TextLabel itemLayout;
      Dimension lSize = null;

      int idx = 0;
      while (idx < items.size())
      {
         // check item, locate corresponding layout
         if (!(items.elementAt(idx) instanceof Answer)) {
            idx++;
            continue;
         } 
         item = (Answer) items.elementAt(idx);
         if (idx >= layoutItems.size())
         {
            // add missing layout
            itemLayout = new TextLabel(item, font, fontMetrics);
            lSize = appendLayout(itemLayout);

            // check and update output stream view size
            if (lSize.width > osvSize.width)
               osvSize.width = lSize.width;
            if (lSize.height > osvSize.height)
               osvSize.height = lSize.height;

            idx++;
            continue;
         }

         // look for given item
         itemLayout = (TextLabel) layoutItems.elementAt(idx);
         if (item == itemLayout.getItem())
         {
            idx++;
            continue;
         }

         // find corresponding item
         int lIdx = idx+1;
         while ((lIdx < layoutItems.size()) && (item != (itemLayout = (TextLabel) layoutItems.elementAt(lIdx)).getItem()))
            lIdx++;

         if (lIdx < layoutItems.size())
         {
            // remove existing layout
            lSize = removeItemAt(lIdx);

            // check and update output stream view size
            if (lSize.width > osvSize.width)
               osvSize.width = lSize.width;
            if (lSize.height > osvSize.height)
               osvSize.height = lSize.height;
         }
         if (lIdx >= layoutItems.size())
            itemLayout = new TextLabel(item, font, fontMetrics);

         // (re)insert current layout
         lSize = insertLayout(itemLayout, idx);

         // check and update output stream view size
         if (lSize.width > osvSize.width)
            osvSize.width = lSize.width;
         if (lSize.height > osvSize.height)
            osvSize.height = lSize.height;

         idx++;
      }

      // check for redundant layout, remove if necessary
      for (idx = layoutItems.size(); idx > items.size(); idx--)
      {
         // remove redundant layout
         removeItemAt(idx-1);
      }

      // check if the layout size is bigger than panel, update as needed
      if ((osvSize.width > getWidth()) || (osvSize.height > getHeight())) {
         layoutValid = false;
         applySize(osvSize);
      }
   }

   /**
    * The 16-point plain font and its metrics are fixed by the first Graphics painted with, and
    * never change afterwards.
    */
   private void ensureFont(Graphics g)
   {
      if (font == null) {

         font = new Font(TutorSettings.defaultFontName, Font.PLAIN, 16);
         fontMetrics = g.getFontMetrics(font);

      }
      g.setFont(font);
   }

   /**
    * Places the label at the cursor and moves the cursor to the label's end. Single-line text only
    * advances x. For multi-line text the tokenizer returns delimiters as tokens, and a token equal
    * to the Solver value starts a new line. For example, with a line height of 20, a cursor at
    * (0,20), and pieces 30 and 12 pixels wide around one break, the cursor ends at (12,40) and the
    * result is 30x40.
    */
   private Dimension appendLayout(TextLabel item)
   {
      item.setPosition(cursor.x, cursor.y);
      layoutItems.addElement(item);

      String text = item.getText();
      Graphics g = getGraphics();

      if (text.indexOf('\n')<0) {
         cursor.x += (int) fontMetrics.getStringBounds(text, g).getWidth();
         return new Dimension(cursor.x, cursor.y);
      }

      StringTokenizer sTokens = new StringTokenizer(text, Converter.decode(""), true); //$NON-NLS-1$
      int height = fontMetrics.getHeight();
      Dimension dimension = new Dimension(-1, -1);
      while (sTokens.hasMoreTokens())
      {
         String nextToken = sTokens.nextToken();
         if (nextToken.equals(Solver.decode("")))
         {
            cursor.x = 0;
            cursor.y += height;
            continue;
         }
         cursor.x += (int)fontMetrics.getStringBounds(nextToken, g).getWidth();
         if (cursor.x>dimension.width)
            dimension.width = cursor.x;
      }
      dimension.height = cursor.y;
      return dimension;
   }

   /**
    * Gives the new label the position of the label currently at idx, then shifts later labels by
    * the new label's extent. That extent is nLines line heights down, and across by the last
    * line's end minus the old x, or by the full width for one-line text.
    */
   private Dimension insertLayout(TextLabel item, int idx)
   {
      if (idx == layoutItems.size())
         return appendLayout(item);

      TextLabel tmpItem = (TextLabel) layoutItems.elementAt(idx);
      item.setPosition(tmpItem.getX(), tmpItem.getY());
      layoutItems.insertElementAt(item, idx);

      Graphics g = getGraphics();
      Dimension deltaSize = new Dimension(-1, -1);

      int lnhgt = 0;
      int lnwid = 0;

      int nLines = item.countLines();
      lnhgt = nLines * fontMetrics.getHeight();

      if (nLines == 0)
         lnwid = (int) fontMetrics.getStringBounds(item.getText(), g).getWidth();
      else
      {
         // measure the lines of the inserted text
         StringTokenizer sTokens = new StringTokenizer(item.getText(), Converter.decode(""), true); //$NON-NLS-1$
         lnwid = item.getX();
         while (sTokens.hasMoreTokens())
         {
            String nextToken = sTokens.nextToken();
            if (nextToken.equals(Solver.decode("")))
            {         // end of line
               lnwid = 0;
               continue;
            }
            lnwid += (int)fontMetrics.getStringBounds(nextToken, g).getWidth();
            if (lnwid > deltaSize.width)
               deltaSize.width = lnwid;
         }
         // Turns the end of the last line into an offset from where the displaced label started.
         lnwid -= tmpItem.getX();
      }

      // adjust position of subsequent items
      int lidx = idx+1;

      String text = null;
      int offset = -1;
      // Always runs at least once, because the label that was at idx now sits at idx+1, so text is
      // set before it is measured below. It stops after the first label containing a newline, and
      // only that label's first line counts toward width.
      while (lidx < layoutItems.size())
      {
         TextLabel layout = (TextLabel) layoutItems.elementAt(lidx);
         tmpItem = layout;
         layout.translate(lnwid, lnhgt);

         text = layout.getText();

         offset = text.indexOf('\n');
         if (offset > -1)
         {
            text = text.substring(0, offset);

            break;
         }

         lidx++;
      }
      // update output stream view size

      int length = tmpItem.getX() + (int) fontMetrics.getStringBounds(text, g).getWidth();
      if (length > deltaSize.width)
         deltaSize.width = length;
      // The cursor's x follows only when no shifted label broke the line, because the shifted run
      // then ends the text.
      if (offset < 0)
         cursor.x = deltaSize.width;

      // update cursor position
      cursor.y += lnhgt;

      // update output stream view size
      deltaSize.height = cursor.y;

      return deltaSize;
   }
   
   /**
    * Removing the last label moves the cursor back to its start and reports the current size, so
    * applySize grows nothing. Otherwise later labels shift so the next one takes the removed
    * label's spot. For example, removed at (100,20) and next at (160,20), the shift is (-60,0).
    */
   private Dimension removeItemAt(int idx)
   {
      TextLabel itemLayout = (TextLabel) layoutItems.remove(idx);
      if (idx == layoutItems.size())
      {
         cursor.x = itemLayout.getX();
         cursor.y = itemLayout.getY();

         return getSize();
      }

      TextLabel lLayout = (TextLabel) layoutItems.elementAt(idx);
      int lnwid = itemLayout.getX() - lLayout.getX();
      int lnhgt = itemLayout.getY() - lLayout.getY();


      int offset = -1;
      String text = null;
      while (idx < layoutItems.size())
      {
         lLayout = (TextLabel) layoutItems.elementAt(idx);
         lLayout.translate(lnwid, lnhgt);

         text = lLayout.getText();

         offset = text.indexOf('\n');
         if (offset > -1)
         {
            text = text.substring(0, offset);
            break;
         }

         idx++;
      }

      // update position of cursor
      Graphics g = getGraphics();
      cursor.y += lnhgt;
      if (offset < 0)
         cursor.x += lnwid;

      // Height is the cursor's new y. Width is the end of the first line of the last label
      // shifted.
      Dimension lSize = new Dimension(-1, cursor.y);

      // update output stream view size
      lSize.width = lLayout.getX() + (int) fontMetrics.getStringBounds(text, g) .getWidth();

      return lSize;
   }

   @Override
   public void paintComponent(Graphics g)
   {
      // Must come before updateLayout, which measures with fontMetrics.
      ensureFont(g);

      // compute layout
      if (layoutValid) updateLayout();

      super.paintComponent(g);
     
      layoutValid = true;

      // draw the items
      int idx = 0;
      boolean draw = true;
      cursor.x = 0;
      cursor.y = g.getFontMetrics().getHeight();


      TextLabel item = null;
      while (idx < layoutItems.size())
      {
         g.setColor( draw ? activeColor : inactiveColor);
         item = (TextLabel) layoutItems.elementAt(idx);
         
         // changes colour of txt depending on feedback scheme
         if(1==TutorSettings.defaultFeedbackType)         
         {
            
                Answer answer = item.getItem();
                
               if (answer instanceof AnswerStatus)
               {
                   AnswerStatus sa = (AnswerStatus) answer;
                   if (sa.isStarted())
                       g.setColor(Fonts.STARTED_COLOR);
               
               else
                   g.setColor(Fonts.UNSTARTED_COLOR);

                
               }
          
        }
         
         item.draw( cursor, g );
         cursor.x += itemGap;
         
         draw = !draw;
         idx++;
      } // while (idx < layoutItems.size())

   }

   /**
    * Returns the index of the label containing the point, or -1. It assumes cursor.y is the y of
    * the last line, so points below it miss.
    */
   private int indexAt(int x, int y)
   {
      // y of the first item at or below the point
      int fOor = -1;

      int nIndex = 0;

      // point below the last line, exit
      if (y > cursor.y)
         return -1;

      // locate first item at or below current point
      while ((nIndex < layoutItems.size())
            && ((fOor = ((TextLabel) layoutItems.elementAt(nIndex)).getY()) < y))
         nIndex++;

      // start with the item before it, if any
      if (nIndex == 0)
         nIndex = 0;
      else
         nIndex--;

      // check each item at this level
      Graphics g = getGraphics();
      while (nIndex < layoutItems.size())
      {
         // check if we are still in view range
         TextLabel tLayout = (TextLabel) layoutItems.elementAt(nIndex);
         // Scanning stops once labels begin below the row found above.
         if (tLayout.getY() > fOor)
            return -1;

         if (tLayout.contains(x, y, g))
            return nIndex;

         nIndex++;
      }

      // no item at this point
      return -1;
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // MouseListener support
   //
   ///////////////////////////////////////////////////////////////////////////

   @Override
   public void mouseClicked(MouseEvent e)
   {
   }

   @Override
   public void mouseEntered(MouseEvent e)
   {
   }

   @Override
   public void mouseExited(MouseEvent e)
   {
   }

   @Override
   public void mousePressed(MouseEvent e)
   {
      if ((selectedIndex != -1) && (selectedIndex < layoutItems.size()))
         ((TextLabel) layoutItems.elementAt(selectedIndex)).setSelected(false);

      // The old selection flag is cleared first, so at most one label from a press stays selected.
      selectedIndex = indexAt( e.getX(), e.getY() );

      if (selectedIndex != -1)
         ((TextLabel) layoutItems.elementAt(selectedIndex)).setSelected(true);

      repaint();
   }

   @Override
   public void mouseReleased(MouseEvent e)
  {
      if (selectedIndex == -1)
         return;
      
      int idx = indexAt(e.getX(), e.getY());
      // Releasing on the same label or on empty space leaves the order unchanged.
      if ((selectedIndex == idx) || (idx < 0))
         return;

      // exchange answer
      TextLabel lLayout = (TextLabel) layoutItems.elementAt(selectedIndex);
      lLayout.setSelected(false);
      
      // Remove-then-insert moves the Answer in the model. The label is moved the same way below,
      // so that items and layoutItems stay in the same order.
      Answer answer = (Answer) items.remove(selectedIndex);
      items.insertElementAt(answer, idx);
 
      // exchange layout
      Dimension delta = removeItemAt(selectedIndex);
      Dimension lSize = insertLayout(lLayout, idx);

      // Keeps the larger of the two size estimates so applySize covers both the removal and the
      // reinsertion.
      delta.width = (delta.width > lSize.width ? delta.width : lSize.width);
      delta.height = (delta.height > lSize.height ? delta.height : lSize.height);
      applySize(delta);

      actionListener.actionPerformed(new ActionEvent(this, 0, MODIFIED_COMMAND));
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Scrollable support
   //
   ///////////////////////////////////////////////////////////////////////////

   @Override
   public Dimension getPreferredScrollableViewportSize()
   {
      // The viewport's preferred size is the panel's own preferred size, which applySize grows.
      return getPreferredSize();
   }

   @Override
   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      // Vertical scrolling moves by one text line of the current Graphics font, and horizontal
      // scrolling by 8 pixels.
      if (orientation == SwingConstants.VERTICAL)
         return this.getGraphics().getFontMetrics().getHeight();
      else
         return 8;
   }

   @Override
   public boolean getScrollableTracksViewportHeight()
   {
      // Returning false lets the panel stay larger than the viewport, so scroll bars appear
      // instead of the panel being squeezed.
      return false;
   }

   @Override
   public boolean getScrollableTracksViewportWidth()
   {
      return false;
   }

   @Override
   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
   {
      if (orientation == SwingConstants.VERTICAL)
         return this.getGraphics().getFontMetrics().getHeight();
      else
         return 8;
   }
   
}
