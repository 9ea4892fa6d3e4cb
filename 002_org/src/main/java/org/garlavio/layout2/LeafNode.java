/*
 * A BoxNode that always reports being a container and never having content.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;

public class LeafNode extends BoxNode {
  public static void main(String[] args) {
  }

  @Override
  public boolean isContainer() {
    return true;
  }

  @Override
  public boolean hasContent() {
    return false;
  }

  public LeafNode(int cy, int mg, String s,
                  FontMetrics fm) {
    super(cy, mg, s, fm);
  }
}
