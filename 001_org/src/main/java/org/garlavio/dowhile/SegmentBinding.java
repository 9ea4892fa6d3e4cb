package org.garlavio.dowhile;

import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.editor.statement.InputSource;

// An input segment placed on a formula line: remembers where it was drawn so that a click can find it.
public class SegmentBinding {
   private static final String EMPTY_SLOT = "    ";

   private InputSource segment;
   private int left;
   private int right;

   public SegmentBinding(InputSource segment) {
      this.segment = segment;
      this.left = -1;
      this.right = -1;
   }

   public InputSource getSegment() {
      return segment;
   }

   public boolean contains(int x) {
      return left <= x && x < right;
   }

   // Draws the segment's text underlined from x on and returns where the next part starts.
   public int draw(Graphics g, int x, int baseLine) {
      FontMetrics metrics = g.getFontMetrics();
      String shown = segment.getValue();
      int width = Math.max(metrics.stringWidth(shown), metrics.stringWidth(EMPTY_SLOT));
      g.drawString(shown, x, baseLine);
      g.drawLine(x, baseLine + 1, x + width, baseLine + 1);
      left = x;
      right = x + width;
      return right;
   }
}
