/*
 * A white panel that draws its Vector of items as lines of markup text from a top margin downward.
 * It records where each item ends so a y coordinate can be mapped back to an item. Each paint
 * rebuilds itemBottoms and stores the final y, which getScrollValue reports. Fonts are created
 * once, on the first paint, from TutorSettings.fontName. Subclasses can override getItemCount to
 * paint only the first part of the list.
 */
package org.garlavio.animation.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.gui.BasePanel;
import org.garlavio.gui.panels.MarkupRenderer;
import org.garlavio.gui.panels.ScrollValueSource;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

public class TextPanel extends BasePanel implements ScrollValueSource {
  protected Vector items;

  /**
   * Final y of the last paint, or 0 before any paint.
   */
  private int contentHeight;
  protected int width;
  private static final long serialVersionUID = 1L;

  protected static final int INDENT = 25;
  protected static final int TOP_MARGIN = 20;
  protected Font plainFont;
  protected FontMetrics plainMetrics;
  protected Font boldFont;
  protected FontMetrics boldMetrics;

  protected int fontSize;

  protected MarkupRenderer renderer;
  /**
   * Per-item lower thresholds, rebuilt on each paint and null until the first one.
   */
  protected int[] itemBottoms;

  protected Color highlightColor;

  public void setItems(Vector items) {
    this.items = items;
  }

  public void actionPerformed(ActionEvent event) {
  }

  public static void main(String[] args) {
  }

  public int getScrollValue() {
    return contentHeight;
  }

  /**
   * Returns the first item whose threshold lies below y, or -1 past the last item; it needs a
   * prior paint. With thresholds 30 and 60, a y of 45 gives 1.
   */
  protected int indexAt(int y) {

    int size = itemBottoms.length;
    for (int i = 0; i < size; i++)
      if (y < itemBottoms[i]) return i;

    return -1;
  }

  public TextPanel(Vector items) {
    this.items = items;
    renderer = new MarkupRenderer();
    setPreferredSize(new Dimension(400, 4000));
  }

  protected void printItems() {
    int size = items.size();
    int i = 0;
    while (i < size) {
      Object obj = items.elementAt(i++);
      System.out.println(obj.toString());
    }
  }

  public TextPanel() {
    items = new Vector(1);
    renderer = new MarkupRenderer();
    setPreferredSize(new Dimension(400, 4000));
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    setBackground(Color.white);
    initFonts(g);
    width = getWidth();

    contentHeight = paintItems(g, TOP_MARGIN);
  }

  /**
   * The null check makes font setup run only once, using the metrics of the first Graphics passed
   * in.
   */
  public void initFonts(Graphics g) {
    if (plainFont == null) {
      plainFont = new Font(TutorSettings.fontName, Font.PLAIN, 14);
      plainMetrics = g.getFontMetrics(plainFont);

      boldFont = new Font(TutorSettings.fontName, Font.BOLD, 14);
      boldMetrics = g.getFontMetrics(boldFont);

      highlightColor = Fonts.highlightColor;
      fontSize = plainFont.getSize();
    }

    g.setFont(plainFont);
  }

  protected int getItemCount() {
    return items.size();
  }

  /**
   * The count comes from getItemCount, which can be smaller than items.size(). Items beyond it are
   * neither drawn nor indexed.
   */
  public int paintItems(Graphics g, int y) {
    String line;
    int clip;
    if (TutorSettings.codeLinedFlag)
      renderer.setEnabled(true);
    else
      renderer.setEnabled(false);

    int size = getItemCount();
    itemBottoms = new int[size];

    boolean shade = false;

    for (int i = 0; i < size;) {
      Object obj = items.elementAt(i);
      line = obj.toString();
      clip = renderer.drawText(g, INDENT, y, width, 0, line);
      if (TutorSettings.showStats) {
        if (shade) {
          g.setColor(highlightColor);
          // The band spans the full panel width, starting fontSize plus three pixels above the
          // baseline y.
          g.fillRect(0, y - fontSize - 3, width, clip - y);
          g.setColor((Color.black.darker()).darker().darker());
          clip = renderer.drawText(g, INDENT, y, width, 0, line);
        }
        shade = (shade) ? false : true;
      }

      // The threshold is the next start minus one font height. For example, clip 54 with size 14
      // stores 40.
      itemBottoms[i++] = (clip - fontSize);
      y = clip;
    }
    return y;
  }

}
