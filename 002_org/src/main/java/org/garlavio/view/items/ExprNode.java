/*
 * Wraps an ActionText so it can be used as a Message in expression matching. Text, level and state
 * are read from and written to the wrapped action and its ExpressionNode, not the inherited
 * fields. Most matching methods cast the action to Connection2, so they throw ClassCastException
 * unless it is one. evaluate stores the result later read by isMatched, hasNextMatch sets the flag
 * read by isValid, and assign refreshes isEnabled.
 */
package org.garlavio.view.items;

import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.tutor.model.expr.eval.walk.Connection2;

public class ExprNode extends Message
{
  private ActionText inner;
  private boolean ready = true;
  private boolean matched;
  private boolean valid = true;

  private static final int NO_INDEX = -100;

  /**
   * Returns the index of the first node whose Connection2 source is this same action object, by
   * identity and not by equality, or -1 if there is none. Every element must be an ExprNode with a
   * Connection2 action.
   */
  public int indexOfChild(Vector nodes){
    int cursor = 0;
    int max = nodes.size();
    while( cursor < max ) {
      ExprNode node = (ExprNode) nodes.elementAt(cursor);
      if (this.inner == ((Connection2) node.inner).getSource())
        return cursor;
      else
        cursor++;
    }
    return -1;
  }

  public boolean isEnabled(){
    return ready;
  }

  public boolean matches(ExprNode other){
    return inner.getNode().sameValue( other.inner.getNode());
  }

  public String getPrefix(){
    return "";
  }

  public int getDepth2(){
    return inner.getTextEnd();
  }

  public ExpressionNode getState(){
    return inner.getNode();
  }

  public ActionText getInner(){
    return inner;
  }

  @Override
  public String getText(){
    return inner.getText();
  }

  /**
   * Level lives in the node's position, so print, which shows the inherited level field, does not
   * reflect it.
   */
  @Override
  public void setLevel(int newLevel){
    inner.getNode().setPosition(newLevel);
  }

  @Override
  public int getLevel(){
    return inner.getNode().getPosition();
  }

  @Override
  public void print(){
    System.out.println(ActivityRecorder.xorString("") + inner.getText() +
        NumberBase.unscramble("") + inner.getBaseline() +
        ActivityRecorder.xorString("") + text +
        NumberBase.unscramble("") + level);
  }

  public void applyDelta(Vector first,Vector second){
    ((Connection2)inner).detach(first,second);
  }

  /**
   * Null and empty child lists both count as no result.
   */
  public boolean hasResult(){
    Vector items = inner.getNode().getChildren();
    if (items == null) {
      return false;
    }
    if (items.size() == 0)
      return false;
    return true;
  }

  public void applyChanges(Vector first,Vector second){
    ((Connection2)inner).removeFrom(first,second);
  }

  public void evaluate(Vector nodes){
    matched = ((Connection2)inner).matchesAll(nodes);
  }

  public boolean isMatched(){
    return matched;
  }

  @Override
  public String toString(){
    if( inner instanceof Connection2 )
      return (((Connection2)inner).getText4() + ActivityRecorder.xorString("") +
              getText());
    else 
      return (inner.getNode().getLabel() +
              NumberBase.unscramble("") + getText());
  }

  /**
   * Positions are read as 1-based: position 3 is compared with element 2 of nodes. A position
   * above nodes.size() clears valid and returns false, and 0 or less makes elementAt throw.
   */
  public boolean hasNextMatch(Vector nodes)
  {
    int level = inner.getNode().getPosition() - 1;
    if (level >= nodes.size()) {
      valid = false;
      return false;
    }
    ExprNode previous = (ExprNode) nodes.elementAt(level);
    if (inner.getNode().isEquivalent(previous.inner.getNode())) {
      valid=true;
      return true;
    }
    valid=false;
    return false;
  }

  public void assign(String newText,Vector scope){
    this.setText(newText);

    ready=((Connection2) inner).isMatch();
  }

  @Override
  public void setText(String newText){
    inner.getNode().setText(newText);
  }

  public boolean isValid(){
    return valid;
  }

  public ExprNode( ActionText action ){
    inner = action;
    matched = false;
  }

  /**
   * Compares the positions of both sources' nodes; equal positions give false.
   */
  public boolean isShallowerThan( ExprNode other ){
    if (((Connection2) inner).getSource().getNode().getPosition() < ((Connection2) other.inner).getSource().getNode().getPosition()) {
      return true;
    }
    return false;
  }

  public static void main(String args[]){};
 
  public int getIndex3(){
    return inner.getBaseline();
  }
}
