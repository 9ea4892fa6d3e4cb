package org.garlavio.cache2;

import java.util.Vector;
import org.garlavio.relay.db.Parameter;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Item;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.model2.Template;

/**
 *	A node made of a single item, with a text and a separator.
 */
public class LiteralNode extends Compiler {
  private String text;
  /*	Text of this node */
  private String label = "";
  /*	Separator of this node */


  /**
   *	Gets the title
   *
   *	@return The title
   */
  public final static String getTitle() {
    return NodeTree.decode("");
  }

  /**
   *	Constructs this object
   *
   *	@param context	the scope.
   *	@param history	the navigation history.
   *	@param body       the code contents.
   */
  public LiteralNode(Scope context, HistoryList history, String
      body) {
    super(context, history, body);
    text = "";
    collectItem((Item) elements.firstElement(), history);
  }

  /**
   *  Creates a LiteralNode instance with given separator and text.
   *
   *  @param context  the scope.
   *  @param history  the navigation history.
   *  @param body     the code contents.
   *  @param sepText  separator text.
   *  @param labelText text of this node.
   */
  public LiteralNode(Scope context, HistoryList history, String body,
      String sepText, String labelText) {
    super(context, history, body);
    text = "";
    label = sepText;
    text = labelText;
  }

  /**
   *	Returns the title
   *
   *	@return The title
   */
  @Override
  public String getDisplayName() {
    return getTitle();
  }

  /**
   *	Gets the text of this node.
   *
   *	@return A String array containing the text.
   */
  @Override
  public String[] getValues() {
    return new String[]{
        text,
    };
  }

  /**
   *	Emits this node to the tree nodes from the given offset
   *
   *	@param work the vector to fill.
   *	@param sess -- session
   *	@param level - offset of this node
   */
  public void layoutAt(Vector work, Session sess, int level) {
    index = level;
    Item entry = ((Item) elements.firstElement());
    entry.setIndex(index);
    emitNested(entry, index, work, sess);
    depth = work.size() - index + 1;
  }

  /**
   *	Evaluates the item of this node
   *
   *	@param session 	the session.
   *  @param parent 	the node tree.
   *  @param sibling  true if sibling
   *	@return the resulting location.
   */
  @Override
  public SourceLocation parse(Session session, NodeTree parent, boolean sibling) {
    return evaluateNested((Item) elements.firstElement(), session, parent, sibling);
  }

  /**
   *	Returns the separator text
   *
   *	@return	the separator text assigned to this node.
   */
  @Override
  public String getSeparator() {
    return label;
  }

  /**
   *	Creates a template entry
   *
   *	@param titleText 	title of the entry.
   *  @param formatText 	text of the entry, also set as its extra text.
   *  @param msgText		help block.
   * @return The template
   */
  @Override
  public Template createEntry(String titleText, String formatText,
      HelpBlock msgText) {
    System.out.println(Parameter.xorDecode(""));
    Template element = new Template(titleText, formatText);
    element.setExtra(formatText);
    return element;
  }

  /**
   *	Empty entry point.
   *
   *	@param startArgs unused.
   */
  public static void main(String[] startArgs) {

  }

  /**
   *  Emits this node to the end of the tree nodes.
   *
   *	@param html 	the vector to fill.
   *	@param sess -- session
   */
  @Override
  public void addChildren(Vector html, Session sess) {
    index = html.size() + 1;
    Item elementItem = ((Item) elements.firstElement());
    elementItem.setIndex(index);
    emitNested(elementItem, index, html, sess);
    depth = html.size() - index + 1;
  }
}
