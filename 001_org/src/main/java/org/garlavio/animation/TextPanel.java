/*
 * Draws a vector of text items as markup lines down a white panel, starting at topMargin. It
 * records where each line ends so that a y coordinate can be mapped back to a line. Every paint
 * runs initFonts and then layoutLines, and getItemCount decides how many items are drawn;
 * subclasses override it. count returns the height reached by the last paint, not the number of
 * items.
 */
package org.garlavio.animation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.messages.ui.Measurable;
import org.garlavio.messages.ui.MarkupRenderer;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

public class TextPanel extends BasePanel implements Measurable {
	private static final long serialVersionUID = 1L;
	protected static final int topMargin = 20;
	protected static final int leftIndent = 25;
	/**
	 * One entry per drawn line, holding that line's bottom minus lineHeight. It is rebuilt on each
	 * layout and stays null until the first paint.
	 */
	protected int[] lineBottoms;
	protected Vector items;
	protected int viewWidth;
	protected FontMetrics plainMetrics;
	protected Font plainFont;
	protected FontMetrics boldMetrics;
	protected Color highlightColor;
	protected Font boldFont;
	private int contentHeight;
	protected int lineHeight;
	protected MarkupRenderer renderer;
	
	/**
	 * Each item is drawn at leftIndent, and y moves down to the bottom the renderer returns. When
	 * lined feedback is on, every second line (index 1, 3 and so on) gets a highlight fill. The
	 * text is then drawn again, because the fill covers the first drawing. Returns the y below the
	 * last line.
	 */
	public int layoutLines(Graphics graphics, int y) {

		if (TutorSettings.defaultFeedbackFormatted) renderer.setTextEnabled(true);
	     else renderer.setTextEnabled(false);

	     int size = getItemCount();
	     lineBottoms = new int[size];

	     int k = 0;
	     boolean highlighted = false;

	     while (k < size) {
	        String text = items.elementAt(k).toString();

	        int bottom = renderer.drawMarkupWithOffset(graphics, TextPanel.leftIndent, y, viewWidth, 0, text);

	        if (TutorSettings.defaultFeedbackLined) {
	           if (highlighted) {
	              graphics.setColor(highlightColor);

	              // With y 20, lineHeight 14 and bottom 40, the fill starts at 3 and is 20 high,
	              // so it covers the line's text above its baseline.
	              graphics.fillRect(0, y - lineHeight - 3, viewWidth, bottom - y);

	              graphics.setColor(Color.black.darker().darker().darker());

	              bottom = renderer.drawMarkupWithOffset(graphics, TextPanel.leftIndent, y, viewWidth, 0, text);
	              }

	           highlighted = !highlighted;
	           }

	        lineBottoms[k++] = (bottom - lineHeight);
	        y = bottom;
	        }

	     return (y);
	     }
	
	/**
	 * Fonts, metrics and highlight colour are made once, when plainFont is still null; lineHeight
	 * is the 14-point size.
	 */
	public void initFonts(Graphics graphics) {
		if (plainFont == null) {
		     plainFont = new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);

		     plainMetrics = graphics.getFontMetrics(plainFont);
		     boldFont = new Font(TutorSettings.defaultFontName, Font.BOLD, 14);

		     boldMetrics = graphics.getFontMetrics(boldFont);
		     highlightColor = Fonts.highlightColor;

		     lineHeight = plainFont.getSize();
		     }

		  graphics.setFont(plainFont);
		  }

		public static void main(String[] args) {
		}
		
		public void setItems(Vector v) {
		      items = v;
		      }

		     /**
		      * Returns the first line whose stored bottom is greater than y, or -1 below every
		      * line. It relies on the bottoms rising in order, and on a paint having already
		      * filled lineBottoms.
		      */
		     protected int findLine(int y) {
		        int k = 0;

		        while (k < lineBottoms.length) {
		           if (y < lineBottoms[k]) return (k);

		           k++;
		           }

		        return (-1);
		        }

		     protected void printItems() {
		        int size = items.size();

		        for (int k = 0; k < size; k++) System.out.println(items.elementAt(k).toString());
		        }

		     public void paintComponent(Graphics graphics) {
		        super.paintComponent(graphics);
		        
		        this.setBackground(Color.white);

		        initFonts(graphics);

		        viewWidth = getWidth();

		        contentHeight = layoutLines(graphics, topMargin);
		        }

		     public void actionPerformed(ActionEvent ae) {
		        }

		     public TextPanel() {
		        items = new Vector(1);
		        renderer = new MarkupRenderer();


		        // The tall fixed preferred size gives a surrounding scroll pane room to scroll.
		        setPreferredSize(new Dimension(400, 4000));
		        }

		     public int count() {
		        return (contentHeight);
		        }

		     public TextPanel(Vector v) {
		        items = v;
		        renderer = new MarkupRenderer();


		        setPreferredSize(new Dimension(400, 4000));
		        }

		     protected int getItemCount() {
		        return (items.size());
		        }
		   }
