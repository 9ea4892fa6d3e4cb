package org.garlavio.cache2;

import java.util.Stack;
import java.util.Vector;
import org.garlavio.services.KnowledgeModel;
import org.garlavio.filter.Item;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.layout2.TokenScanner;
import org.garlavio.settings.TutorSettings;

/**
 *	This class contains other body elements.
 */
public class GroupNode extends Compiler {
  protected Vector items = new Vector(5);
  /*	Action handlers collected from the body */

  /**
   *	Collect the elements to sub-element vector.
   *
   *	@param item The item to collect
   *	@param navHistory The navigation history
   */
  @Override
  protected void collectItem(Item item, HistoryList navHistory) {
    String source = item.getName();
    if (source.startsWith("") == true) {
      ActionHandler evtNode = new ActionHandler(scope, navHistory, source);
      items.addElement(evtNode);
      item.setParent(evtNode);
    } else {
      super.collectItem(item, navHistory);
    }
  }

  /**
   *	Constructs this object
   *
   *	@param context	the scope
   *	@param history	the navigation history
   *	@param body       the code contents
   */
  public GroupNode(Scope context, HistoryList history, String body) {
    super(context, history, body);

    int total2 = elements.size();
    for (int loop = 0; loop < total2; loop++) {
      Item item = (Item) elements.elementAt(loop);
      collectItem(item, history);
    }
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
    String body = name.getName();
    name.setIndex(cursor);
    if (body.startsWith("") == true) {
      Compiler element = (Compiler) name.getParent();
      element.addChildren(list, sess);
      cursor += element.getDepth();
    } else {
      cursor = super.emitNested(name, cursor, list, sess);
    }
    return cursor;
  }

  /**
   *	Evaluates a nested item
   *
   *	@param item The item
   *	@param session The session
   *	@param parent The node tree
   *	@param direction The direction
   *	@return The resulting location
   */
  @Override
  protected SourceLocation evaluateNested(Item item, Session session, NodeTree parent,
      boolean direction) {
    if (item.getName().startsWith("") == true) {
      Compiler eventNode = (Compiler) item.getParent();
      return eventNode.parse(session, parent, direction);
    } else {
      return super.evaluateNested(item, session, parent, direction);
    }
  }

  /**
   *	Evaluates the items and returns the resulting location
   *
   *	@param session 	the session.
   *  @param parent 	the node tree.
   *  @param sibling  true to evaluate one item at a time
   *	@return the resulting location.
   */
  @Override
  public SourceLocation parse(Session session, NodeTree parent, boolean sibling) {
    Stack history = session.getHistory();
    SourceLocation section = new SourceLocation(5);
    int total2 = elements.size();
    if (sibling == true) {
      Item item = null;

      Counter context = null;
      if ((history.empty() == true)
          || ((context = (Counter) history.peek()).getSource() != this)) {
        context = new Counter(this);
        history.push(context);
      }
      SourceLocation limit = new SourceLocation(context.getLimit());
      if (limit.getLine() <= 0) {
        history.pop();
        if (history.empty() == false) {
          ((Counter) history.peek()).setLimit(limit.getLine());
        }
        return limit;
      }

      int position = context.getCount();
      if (position >= total2) {
        history.pop();
        if (history.empty() == false) {
          return ((Counter) history.peek()).getSource().parse(session, parent, true);
        } else {
          return new SourceLocation(0);
        }
      }

      item = (Item) elements.elementAt(position);
      context.increment();
      section = evaluateNested(item, session, parent, sibling);
      if (section.getLine() <= 0) {
        history.pop();
        if (history.empty() == false) {
          ((Counter) history.peek()).setLimit(section.getLine());
        }
        return section;
      }
    } else {
      for (int loop = 0; (loop < total2) && (section.getLine() > 0); loop++) {
        Item item = (Item) elements.elementAt(loop);
        section = evaluateNested(item, session, parent, sibling);
        if (TutorSettings.diagnosisFlag) {
          String text = KnowledgeModel.unscramble("");
          text += item.getName() + TokenScanner.transformText("") +
              section + KnowledgeModel.unscramble("") +
              getClass().getName();
          System.out.println(text);
        }
      }
    }
    return section;
  }

  /**
   *	Empty entry point.
   *
   *	@param startArgs unused.
   */
  public static void main(String[] startArgs) {
  }

  /**
   *	Gets the display name
   *
   *	@return The name
   */
  @Override
  public String getDisplayName() {
    return TokenScanner.transformText("");
  }

  /**
   *  Emits the items of this node to the end of the tree nodes.
   *
   *	@param html 	the vector to fill.
   *	@param sess 	session
   */
  @Override
  public void addChildren(Vector html, Session sess) {
    index = html.size() + 1;
    int cursor = index;
    int total2 = elements.size();
    for (int loop = 0; loop < total2; loop++) {
      Item element = (Item) elements.elementAt(loop);
      cursor = emitNested(element, cursor, html, sess);
    }
    depth = html.size() - index + 1;
  }

  /**
   *	Constructs this object for subclasses.
   *
   *	@param dummy the code contents
   */
  protected GroupNode(String dummy) {
    super(dummy);
  }
}
