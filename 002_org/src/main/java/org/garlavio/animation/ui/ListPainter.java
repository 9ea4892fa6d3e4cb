/*
 * Draws a Vector of items top to bottom through a MarkupRenderer, each starting where the previous
 * one ended, and returns the y below the last item. When TutorSettings.showStats is on, every
 * second item gets a translucent band behind it and is redrawn over the band. codeLinedFlag
 * switches the renderer on or off before drawing.
 */
package org.garlavio.animation.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.gui.panels.MarkupRenderer;
import org.garlavio.settings.TutorSettings;

public class ListPainter {
  protected int fontSize;
  /**
   * Alpha 160 of 255 keeps the band see-through.
   */
  protected Color highlightColor = new Color(210, 240, 240, 160);
  protected MarkupRenderer textRenderer = new MarkupRenderer();

  public int drawItems(Graphics g, Vector v, int x, int y, int indent, Font f) {
    g.setFont(f);
    fontSize = f.getSize();

    int clip;
    String item;
    Vector items = v;

    if (TutorSettings.codeLinedFlag) {
      textRenderer.setEnabled(true);
    } else {
      textRenderer.setEnabled(false);
    }

    int size = items.size();
    boolean shade = false;
    int i = 0;
    while (i < size) {
      Object obj = items.elementAt(i);
      item = obj.toString();
      // drawText returns the y where the next item starts, so clip - y is this item's height.
      clip = textRenderer.drawText(g, x, y, indent, 0, item);
      if (TutorSettings.showStats) {
        if (shade) {
          g.setColor(highlightColor);
          // The first draw only measures the item, and the fill covers it, so the text is drawn
          // again on top of the band.
          g.fillRect(x, y - fontSize, indent, clip - y);
          g.setColor((Color.black.darker()).darker().darker());
          clip = textRenderer.drawText(g, x, y, indent, 0, item);
        }
        shade = (shade) ? false : true;
      }
      y = clip;
      i++;
    }
    return y;
  }

  public ListPainter() {
  }

  public static void main(String[] args) {
  }

}
