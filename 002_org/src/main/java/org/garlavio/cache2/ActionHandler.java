/*
 * Extends group-node parsing so that one kind of nested item pushes a deep copy of the scope onto
 * the session's node stack, and another dispatches into the top scope and then pops it, with each
 * recording a Text entry. parse delegates to the superclass and then pops the stack for results
 * whose line is -1, -2 or -3, so a scope pushed during a failed parse is not left behind.
 * emitNested does the matching work at emission time: it adds Label entries and raises or lowers
 * Label's shared counter.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.filter.Item;
import org.garlavio.element.HelpBlock;
import org.garlavio.grammar.SequenceScorer;
import org.demo.FieldHolder;

public class ActionHandler extends GroupNode {

  public static final int MAX_LENGTH = 2100;

  public ActionHandler(Scope _target, HistoryList _collection, String _body) {
    super(_target,_collection,_body);
  }

  protected ActionHandler(String _body) {
    super(_body);
  }

  @Override
  public Template createEntry(String _target, String _body, HelpBlock _variant) {
    System.out.println(StringDecoder.decode(""));
    Template token = new Template(_target,_body);
    token.setExtra(_body);
    return token;
  }

  @Override
  protected void collectItem(Item _this, HistoryList _that) {
    // Only items whose name passes this check reach the superclass; any other item is dropped
    // without notice.
    String _n = _this.getName();
    if (!_n.equals(""))
      if (!_n.equals("")) {
        super.collectItem(_this,_that);
      }
  }

  @Override
  protected SourceLocation evaluateNested(Item _one, Session _src, NodeTree _seg, boolean _stat) {
    // The node stack belongs to the session, so a push in the first branch must be balanced later
    // by the pop in the second branch or by parse's negative-result handling.
    NodeStack _pile = _src.getNodeStack();
    Vector _final = _seg.currentLevel();

    String input = _one.getName();
    int _a_1 = _one.getIndex();
    if (input.equals("")) {
      // A deep copy is pushed so changes made while nested do not alter this node's own scope.
      _pile.pushNode(scope.deepCopy());
      _final.addElement(new Text(this,45,StringDecoder.decode("")+_a_1+StringDecoder.decode(""),_a_1));
      SourceLocation _result = new SourceLocation(5,_a_1);
      return _result;
    }
    else if (input.equals("")) {
      // The top scope is read without removing it and receives the dispatch first; it is popped
      // only after the dispatch returns.
      Scope target = (Scope)_pile.peek();
      _final.addElement(new Text(this,51,StringDecoder.decode("")+_a_1+StringDecoder.decode(""),_a_1));
      target.dispatchEvent(_src,_seg,input,15,_a_1);
      _pile.pop();
      SourceLocation _result = new SourceLocation(5,_a_1);
      return _result;
    }
    else {
      SourceLocation _result = super.evaluateNested(_one,_src,_seg,_stat);
      return _result;
    }
  }

  protected SourceLocation popOnFailure(SourceLocation _loc, Session _src, NodeTree _seg) {
    NodeStack _pile = _src.getNodeStack();
    _pile.pop();
    return _loc;
  }

  protected SourceLocation popFrame(SourceLocation _loc, Session _src, NodeTree _seg) {
    NodeStack _pile = _src.getNodeStack();
    _pile.pop();
    return _loc;
  }

  @Override
  public SourceLocation parse(Session _src, NodeTree _seg, boolean _dim) {

    SourceLocation _result = super.parse(_src,_seg,_dim);
    // Negative results leave the pushed scope behind, so it is removed here.
    switch (_result.getLine()) {
      // Each of the three helpers pops one stack entry and returns the location unchanged; any
      // other line value, including 5, is returned with the stack untouched.
      case -3:
        return popFrame(_result,_src,_seg);
      case -2:
        return unwindContext(_result,_src,_seg);
      case -1:
        return popOnFailure(_result,_src,_seg);
      default:
      return _result;
    }
  }

  protected SourceLocation unwindContext(SourceLocation _loc, Session _src, NodeTree _seg) {
    NodeStack _pile = _src.getNodeStack();
    _pile.pop();
   return _loc;
  }

  @Override
  protected int emitNested(Item _self, int _idx, Vector _els, Session _src) {
    String value = _self.getName();
    // The index is stored on the item before branching, so every path, including the superclass
    // one, sees the position it is emitted at.
    _self.setIndex(_idx);
    if (value.equals("")) {
      Label next = new Label("","",_idx,this);
      _els.addElement(next);
      // Each special branch uses exactly one index for the label it adds, so entering with 4
      // returns 5.
      _idx = _idx+1;
      Label.incrementCounter();
      return _idx;
    }
    else if (value.equals("")) {
      // This branch lowers Label's shared counter before building its label, while the first
      // branch raises it after adding its label.
      Label.decrementCounter();
      Label _l = new Label(StringDecoder.decode(""),"",_idx,this);
      _idx = _idx+1;
      // Links from the new label's unique items are gathered into this node's scope before the
      // label is added to the output.
      scope.collectLinks(_l.getUniqueItems());
      _els.addElement(_l);
      return _idx;
    }
    else {
      return super.emitNested(_self,_idx,_els,_src);
    }
  }

  public static void main(String[] args) {

  }
}
