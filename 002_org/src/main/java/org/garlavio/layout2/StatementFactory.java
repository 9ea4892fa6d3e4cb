/*
 * Chooses the layout box for one statement's text from its first token. for gives a LoopNode,
 * while gives a CallNode2, and four decoded keywords give a LeafNode. Any other text holding an
 * unquoted '{' gives a CallNode, and the rest give a plain BoxNode. Any exception thrown while
 * building a box makes the result null.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;

import org.demo.StringDecoder;

/** Builds the box that lays out one statement, chosen by the keyword the statement starts with. */
public class StatementFactory {

  public static Box2 create(String text, FontMetrics fm) {
    try {
      String first = TokenScanner.tokenAt(text, 0);
      if (first.equals("")) {
        // Skips two characters past the leading spaces, finds the end of that block and reads the
        // token after it. No token gives a ConditionalBlock, "else" gives an ElseNode, and any
        // other token gives null.
        int p = TokenScanner.skipSpaces(text, 0) + 2;
        p = TokenScanner.findBlockEnd(text, p);
        String second = TokenScanner.tokenAt(text, p + 1);
        if (second == null) {
          return new ConditionalBlock(0, 0, text, fm);
        } else if (second.equals("else")) {
          return new ElseNode(0, 0, text, fm);
        } else {
          return null;
        }
      } else if (first.equals("for")) {
        return new LoopNode(0, 0, text, fm);
      } else if (first.equals("while")) {
        return new CallNode2(0, 0, text, fm);
      } else if (first.equals(StringDecoder.decode(""))
          || first.equals(StringDecoder.decode(""))
          || first.equals(StringDecoder.decode(""))
          || first.equals(StringDecoder.decode(""))) {
        return new LeafNode(0, 0, text, fm);
      } else if (TokenScanner.indexOfUnquoted(text, '{', 0) >= 0) {
        return new CallNode(0, 0, text, fm);
      } else {
        return new BoxNode(0, 0, text, fm);
      }
    } catch (Exception ex) {
    }
    return null;
  }
}
