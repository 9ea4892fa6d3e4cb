/*
 * Handles a do-while statement: parse runs the superclass parse, then asks
 * RouteTextBuilder.describeTurn for two strings, adding the first as Text to the current level and
 * the second as a "do-while loop" Header in the options. Both return paths give
 * SourceLocation(-10, index), whether or not the texts were added.
 */
package org.garlavio.codegen.stmt;

import java.util.Vector;

import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.relay.db.RecordIndex;

public class DoWhileStatement extends DirectiveParser {

  @Override
  public String getCloseToken() {
    return RecordIndex.flipChars("");
  }

  @Override
  public void addChildren(Vector outList, Session session) {
    super.addChildren(outList, session);
  }

  @Override
  public SourceLocation parse(Session session, NodeTree outList, boolean justHighlight) {
    Vector selections;

    super.parse(session, outList, justHighlight);

    selections = RouteTextBuilder.describeTurn(leftItems, rightItems, body, expression, this);

    // Any count other than two adds nothing, so neither Text nor Header appears.
    if (selections.size() != 2) {
      return new SourceLocation(-10, index);
    }

    outList.currentLevel().addElement(new Text(this, 51, (String) selections.firstElement(), index));

    outList.getOptions().addElement(new Header(getCloseToken(), "do-while loop", (String) selections.lastElement(), index));
    return new SourceLocation(-10, index);
  }

  public DoWhileStatement(Scope scope, HistoryList stack, String sEditBoxTxt, int iIndex) {
    super(scope, stack, sEditBoxTxt, iIndex);
    maxLoops = 3;
  }

  public static void main(String[] args) {
    HistoryList stack = new HistoryList();

    Vector v3 = new Vector();
    Vector v2 = new Vector();
    Vector v1 = new Vector();

  }
}
