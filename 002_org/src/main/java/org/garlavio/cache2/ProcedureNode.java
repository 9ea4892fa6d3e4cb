package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.Section;
import org.garlavio.messages.TreeNode;
import org.garlavio.model2.Text;
import org.garlavio.filter.Item;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.net.client.SocketClient;

public class ProcedureNode extends PropertyAccess {
  @Override
  protected SourceLocation evaluateNested(Item entry, Session session,
    NodeTree cacheTree, boolean parseRules) {
    SourceLocation loc = super.evaluateNested(entry, session, cacheTree,
      parseRules);
    // This extension runs only on a result line of 5; any other location from the parent
    // evaluation is returned unchanged.
    if (loc.getLine() != 5)
      return loc;

    Vector recordRoot;
    String lexeme = entry.getName();
    if (lexeme.equals("")) {
      recordRoot = cacheTree.currentLevel();
      int lineNumber = entry.getIndex();
      // target is an inherited field, and its text serves as the table name in every message built
      // below.
      String tableName = target.getText();

      int nChildren = target.childCount();
      if (nChildren > 0) {
        String messageText = IntRingBuffer.decode("");
        // One child and several children get differently ordered message text, both built around
        // the child names joined by target.
        messageText += (nChildren == 1) ? SocketClient
          .unscramble("")
          + target.joinChildNames()
          + IntRingBuffer.decode("")
          + tableName
          + SocketClient.unscramble("")
          : IntRingBuffer.decode("") + tableName
            + SocketClient.unscramble("")
            + target.joinChildNames()
            + IntRingBuffer.decode("");

        recordRoot.addElement(new Text(this, 45,
          messageText, lineNumber));

        Vector nodes = ((TreeNode) target).childNodes();
        int max = nodes.size();
        for (int i = 0; i < max; ++i) {
          TreeNode tn = (TreeNode) nodes.elementAt(i);
          // Children with no marked children produce neither a message nor a call chain expansion.
          if (!tn.hasMarkedChildren()) {
            continue;
          }
          String messageDetails = SocketClient
            .unscramble("")
            + tn.getText()
            + IntRingBuffer.decode("")
            + tn.getContext().getSuffix().toLowerCase()
            + SocketClient.unscramble("")
            + tn.getContext().getName() + IntRingBuffer.decode("");

          recordRoot.addElement(new Text(this, 45,
            messageDetails, lineNumber));

          // For each marked child the title nests two indices: the child text's word-bank index is
          // wrapped around the signature, then the table name's index is prepended around that.
          String basename = formatSignature(tn);
          int indexPlus1 = WordBank.indexOfWord(SocketClient
            .unscramble(""), tn.getText());
          String title = IntRingBuffer.decode("") + indexPlus1
            + SocketClient.unscramble("") + basename
            + IntRingBuffer.decode("");

          int indexPlus2 = WordBank.indexOfWord(SocketClient
            .unscramble(""), tableName);
          title = IntRingBuffer.decode("") + indexPlus2
            + SocketClient.unscramble("") + title;

          if ((loc = expandCallChain(session, cacheTree, title, lineNumber,
            false, true)).getLine() != 5)
            return loc;
        }
      }

      // After the children, a marked parent adds one more message and one more expansion, and that
      // expansion's location becomes the result.
      TreeNode parentNode = (TreeNode) target.getParent();
      if (parentNode != null && parentNode.hasMarkedChildren()) {
        String messageText = IntRingBuffer.decode("")
          + target.getContext().getSuffix().toLowerCase()
          + SocketClient.unscramble("")
          + target.getContext().getName()
          + IntRingBuffer.decode("") + tableName
          + SocketClient.unscramble("")
          + parentNode.getContext().getName()
          + IntRingBuffer.decode("")
          + parentNode.getContext().getName()
          + SocketClient.unscramble("");
        recordRoot.addElement(new Text(this, 45,
          messageText, lineNumber));
        String parentTitle = formatSignature(parentNode);
        int indexPlus3 = WordBank.indexOfWord(IntRingBuffer
          .decode(""), tableName);
        parentTitle = SocketClient.unscramble("")
          + indexPlus3 + IntRingBuffer.decode("") + parentTitle
          + SocketClient.unscramble("");
        loc = expandCallChain(session, cacheTree, parentTitle, lineNumber, false,
          true);
      }
    }
    // When the entry does not match, loc is still the line-5 location returned by the parent
    // evaluation.
    return loc;
  }

  public ProcedureNode(Scope ancestor, HistoryList historyList,
    String message, RuleNode backChainNode, boolean display, int level) {
    super(ancestor, historyList, message, backChainNode, display, level);
  }

  @Override
  public String getKind() {
    return SocketClient.unscramble("");
  }

  @Override
  public boolean isIndexed() {
    return true;
  }

  /**
   * The function name is the section name passed through the default dialog's normalize.
   */
  protected void assignName(Section section) {
    functionName = DialogFactory.getDefaultDialog().normalize(
      section.getName());
  }

  @Override
  protected String getQualifier() {
    return "";
  }

  /**
   * Builds a signature from the word-bank index of the section name under its suffix, wrapped in
   * decoded text; the child and parent lookups above use it as the basename.
   */
  public static String formatSignature(TreeNode node) {
    Section section = node.getContext();
    String temp = IntRingBuffer.decode("")
      + WordBank.indexOfWord(section.getSuffix(), section.getName())
      + SocketClient.unscramble("");
    return temp;
  }

  public static void main(String[] argv) {
  }
}
