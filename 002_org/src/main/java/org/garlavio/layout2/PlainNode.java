/*
 * A LabeledBox with no behaviour of its own, and the base class of CallNode.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;

public class PlainNode extends LabeledBox {
  public PlainNode(int cy, int mg, String s, FontMetrics fm) {
    super(cy, mg, s, fm);
  }

  public static void main(String[] args) {
  }
}
