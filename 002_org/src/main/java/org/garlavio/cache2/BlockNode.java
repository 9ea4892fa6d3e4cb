package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.filter.Item;
import org.garlavio.view.items.Token;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Label;

/**
 *	This class is used to contain and display a block element.
 */
public class BlockNode extends ProgramEntity {

  /**
   *	Creates a BlockNode
   *
   *	@param context - the scope
   *	@param history - The navigation history
   *	@param entryText - the code contents
   */
  public BlockNode(Scope context, HistoryList history, String entryText) {
    super(context, history, entryText);
  }

  /**
   *	Generates the intermediate presentation
   *
   * @param name - filtered item to process
   * @param cursor - current tree node offset
   * @param list - Vector of Nodes representing this tree
   * @param sess - session
   * @return - next tree node offset
   */
  @Override
  protected int emitNested(Item name, int cursor, Vector list, Session sess) {
    Label element;
    String body = name.getName();
    name.setIndex(cursor);
    if (body.equals("")) {
      element = new Label(Token.decrypt(""), body,
          cursor, this);
      ++cursor;
      element.addUnique(this);
      list.addElement(element);
      element = new Label(StringDecoder.decode(""),
          "", cursor, this);
      ++cursor;
      list.addElement(element);
      element = new Label(Token.decrypt(""),
          "", cursor, this);
      ++cursor;
      list.addElement(element);
      ++cursor;
    } else if (body.equals("")) {
      ++cursor;
    } else {
      cursor = super.emitNested(name, cursor, list, sess);
    }
    return cursor;
  }

  /**
   *	Empty entry point.
   *
   *	@param startArgs unused.
   */
  public static void main(String[] startArgs) {

  }

}
