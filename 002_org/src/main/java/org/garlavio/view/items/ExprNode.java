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

  public int indexOfChild(Vector nodes){
    int cursor = 0;
    int max = nodes.size();
    while( cursor < max ) {
      ExprNode node = (ExprNode) nodes.elementAt(cursor);
      if (this.inner == ((Connection2) node.inner).getAction())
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
    return inner.getExpression().sameAs( other.inner.getExpression());
  }

  public String getPrefix(){
    return "";
  }

  public int getDepth2(){
    return inner.getDepth();
  }

  public ExpressionNode getState(){
    return inner.getExpression();
  }

  public ActionText getInner(){
    return inner;
  }

  @Override
  public String getText(){
    return inner.getText();
  }

  @Override
  public void setLevel(int newLevel){
    inner.getExpression().setIndex(newLevel);
  }

  @Override
  public int getLevel(){
    return inner.getExpression().getIndex();
  }

  @Override
  public void print(){
    System.out.println(ActivityRecorder.xorString("") + inner.getName() +
        NumberBase.unscramble("") + inner.getPosition() +
        ActivityRecorder.xorString("") + text +
        NumberBase.unscramble("") + level);
  }

  public void applyDelta(Vector first,Vector second){
    ((Connection2)inner).applyDelta(first,second);
  }

  public boolean hasResult(){
    Vector items = inner.getExpression().getItems();
    if (items == null) {
      return false;
    }
    if (items.size() == 0)
      return false;
    return true;
  }

  public void applyChanges(Vector first,Vector second){
    ((Connection2)inner).applyChanges(first,second);
  }

  public void evaluate(Vector nodes){
    matched = ((Connection2)inner).evaluate(nodes);
  }

  public boolean isMatched(){
    return matched;
  }

  @Override
  public String toString(){
    if( inner instanceof Connection2 )
      return (((Connection2)inner).getKey() + ActivityRecorder.xorString("") +
              getText());
    else 
      return (inner.getExpression().getLabel() +
              NumberBase.unscramble("") + getText());
  }

  public boolean hasNextMatch(Vector nodes)
  {
    int level = inner.getExpression().getIndex() - 1;
    if (level >= nodes.size()) {
      valid = false;
      return false;
    }
    ExprNode previous = (ExprNode) nodes.elementAt(level);
    if (inner.getExpression().followsFrom(previous.inner.getExpression())) {
      valid=true;
      return true;
    }
    valid=false;
    return false;
  }

  public void assign(String newText,Vector scope){
    this.setText(newText);

    ready=((Connection2) inner).isReady();
  }

  @Override
  public void setText(String newText){
    inner.getExpression().setText(newText);
  }

  public boolean isValid(){
    return valid;
  }

  public ExprNode( ActionText action ){
    inner = action;
    matched = false;
  }

  public boolean isShallowerThan( ExprNode other ){
    if (((Connection2) inner).getAction().getExpression().getIndex() < ((Connection2) other.inner).getAction().getExpression().getIndex()) {
      return true;
    }
    return false;
  }

  public static void main(String args[]){};
 
  public int getIndex3(){
    return inner.getIndex();
  }
}
