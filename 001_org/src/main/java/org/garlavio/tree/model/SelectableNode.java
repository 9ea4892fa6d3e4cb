/*
 * A link between two ProblemNodes that carries a selection flag; the flag starts true, and
 * ProblemNode's update and copy set it.
 */
package org.garlavio.tree.model;

import org.garlavio.outline.Link;

public class SelectableNode extends Link {
  
  private boolean selected;
  
  public boolean getSelected() {
    return this.selected;
  }
  
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public SelectableNode(ProblemNode parent, ProblemNode child) {
    super(parent, child);
    selected = true;
  } 
  
  
  public static void main(String args[]) {
  }
}
