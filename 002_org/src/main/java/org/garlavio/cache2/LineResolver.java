/*
 * Gives two item names special handling during ProgramEntity emission: each produces one Label
 * that records this resolver as a unique entry and takes the next index. Every other item is left
 * to the superclass.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Label;
import org.garlavio.cache.FlaggedText;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.filter.Item;
import org.demo.FieldHolder;

public class LineResolver extends ProgramEntity {

  public LineResolver(Scope _from, HistoryList _collection, String _name) {
    super(_from,_collection,_name);
  }

  @Override
  protected int emitNested(Item _one, int _idx, Vector _table, Session _chart) {
    String _k1 = _one.getName();
    // The index is set on the item before any branch, so the superclass path sees it too; both
    // special branches return the index plus one, e.g. 3 becomes 4.
    _one.setIndex(_idx);
    if (_k1.equals("")) {
      Label _l = new Label(FlaggedText.unscramble(""),_k1,_idx,this);
      _idx = _idx+1;
      _l.addUnique(this);
      _table.addElement(_l);
      return _idx;
    }    
    else if(_k1.equals("")) {
      Label _l = new Label(StringDecoder.decode(""),_k1,_idx,this);
      _idx = _idx+1;
      _l.addUnique(this);
      _table.addElement(_l);
      return _idx;
    }
    else {
      return super.emitNested(_one,_idx,_table,_chart);
    }
  }

  public static void main(String[] args) {
    
  }
}
