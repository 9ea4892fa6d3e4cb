package org.garlavio.parsons.ui.layout.step;

import java.util.Vector;

import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.layout.pages.PageNode;
import org.garlavio.view.items.Message;

/**
 * A step of a solution: the layout box of the marked part of the problem
 * (a page box for a step the student made), with the value given for it.
 */
public class StepWrapper extends Message
{
  private LayoutBox box;
  private boolean complete = true;
  private boolean matched;
  private boolean literal = true;

  public StepWrapper(LayoutBox box)
  {
    this.box = box;
    matched = false;
  }

  public LayoutNode getNode()
  {
    return box.getNode();
  }

  public LayoutBox getInner()
  {
    return box;
  }

  /** Left end of the marked range. */
  public int getLeft()
  {
    return box.getX();
  }

  /** Right end of the marked range (a page box keeps it as its width). */
  public int getRight()
  {
    return box.getWidth();
  }

  @Override
  public String getText()
  {
    return box.getTextValue();
  }

  @Override
  public void setText(String newText)
  {
    box.getNode().setText(newText);
  }

  /**
   * Checks the step against the model steps: the step at its own position
   * must match this step's operator and operands.
   */
  public boolean setLabels(Vector labels)
  {
    int level = box.getNode().getBase() - 1;
    if (level >= labels.size()) {
      literal = false;
      return false;
    }
    StepWrapper previous = (StepWrapper) labels.elementAt(level);
    if (box.getNode().matchesDepthOne(previous.box.getNode())) {
      literal = true;
      return true;
    }
    literal = false;
    return false;
  }

  public boolean isLiteral()
  {
    return literal;
  }

  /** Sets the value given for the step and checks it by evaluating the step. */
  public void setTextAndLabels(String newText, Vector labels)
  {
    setText(newText);
    complete = ((PageNode) box).tryMerge();
  }

  public boolean isComplete()
  {
    return complete;
  }

  /** Checks the variable changes given for the step. */
  public void setChanges(Vector changes)
  {
    matched = ((PageNode) box).matchDelimiters(changes);
  }

  public boolean isMatched()
  {
    return matched;
  }

  /** Puts the step's box in place of the boxes it was made of. */
  public void captureSteps(Vector nodes, Vector children)
  {
    ((PageNode) box).detach(nodes, children);
  }

  /** Takes the step's box out again and puts back the boxes it was made of. */
  public void restoreSteps(Vector nodes, Vector children)
  {
    ((PageNode) box).attach(nodes, children);
  }

  public boolean hasSubItems()
  {
    Vector items = box.getNode().getSubNodes();
    if (items == null)
      return false;
    return items.size() > 0;
  }

  /** Position of the student step that was made from this step's box, or -1. */
  public int findMatch(Vector steps)
  {
    for (int i = 0, n = steps.size(); i < n; i++) {
      StepWrapper step = (StepWrapper) steps.elementAt(i);
      if (box == ((PageNode) step.box).getParent2())
        return i;
    }
    return -1;
  }
}
