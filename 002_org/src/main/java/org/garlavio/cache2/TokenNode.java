package org.garlavio.cache2;

import java.util.Vector;
import org.garlavio.course.sequence.KeyedValues;
import org.garlavio.filter.Item;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.model2.Label;

/**
 *	This class is used to contain and display an element.
 */
public class TokenNode extends ProgramEntity {
  //  Text of the blank line label.
  private static final String EMPTY_STRING = "";


  /**
   *  Generates the intermediate presentation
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
      element = new Label(KeyedValues.xorDecode(""),
          body, cursor, this);
      ++cursor;
      element.addUnique(this);
      list.addElement(element);
      element = new Label(SourceLocation.decodeString(""), "", cursor, this);
      ++cursor;
      list.addElement(element);
      element = new Label(EMPTY_STRING, "", cursor, this);
      ++cursor;
      list.addElement(element);
      element = new Label(KeyedValues.xorDecode(""),
          "", cursor, this);
      ++cursor;
      list.addElement(element);
      element = new Label("", "", cursor, this);
      ++cursor;
      list.addElement(element);
      Label.incrementCounter();
    } else if (body.equals("")) {
      Label.decrementCounter();
      element = new Label(SourceLocation.decodeString(""), body, cursor, this);
      ++cursor;
      list.addElement(element);
    } else {
      cursor = super.emitNested(name, cursor, list, sess);
    }
    return cursor;
  }

  /**
   *  Returns the description of this node.
   */
  @Override
  protected String getDescription() {
    return KeyedValues.xorDecode("");
  }

  /**
   *  Empty entry point.
   *
   *  @param mainArgs unused.
   */
  public static void main(String[] mainArgs) {
  }

  /**
   *  Calls super to create the ProgramEntity instance.
   *
   *  @param context -- the scope.
   *  @param history -- the navigation history.
   *  @param start -- the code contents.
   */
  public TokenNode(Scope context, HistoryList history, String start) {
    super(context, history, start);
  }
}
