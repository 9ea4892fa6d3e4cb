/*
 * A labeled box whose getLabel returns null unless a subclass such as LoopNode overrides it.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;

public class BlankNode extends LabeledBox {
  public ArrowBox getLabel() {
    return null;
  }

  public static void main(String[] args) {
  }

  public BlankNode(int cy, int mg, String s, FontMetrics fm) {
    super(cy, mg, s, fm);
  }
}
