/*
 * Gives concrete parsers shared state (name, depth, position, index and a vector of elements) and
 * default ParseListener behaviour: adding no children and answering every parse with a retry
 * location. Result codes are plain ints, with zero for success, a positive code for retry and
 * negative codes for the failure kinds. Its main helper, buildPrefix, builds a qualifier string
 * from an Expression's root value.
 */
package org.garlavio.parser2;

import java.util.Vector;

import org.garlavio.bkt.Topic;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.AbstractSession;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Session;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public abstract class AbstractParser
   extends AbstractSession implements ParseListener
{
   public final static int RESULT_ERROR = -5;
   protected Vector elements;
   public final static int RESULT_SYNTAX_ERROR = -15;
   protected int depth;
   public final static int RESULT_OK = 0;
   public final static int RESULT_RETRY = 5;
   protected String name;
   public final static int RESULT_FATAL = -4;
   protected int position;
   public final static int RESULT_NOT_FOUND = -2;
   public final static int RESULT_INVALID = -3;
   public final static int RESULT_NONE = -1;
   protected int index;
   public final static int RESULT_ABORTED = -10;

   public String getPrefix() { return ""; }
   public void addChildren(Vector a, Session a1) { }
   /**
    * The argument is ignored; the count is always the size of the elements vector.
    */
   public int countChildren(int a) { return elements.size(); }
   public int getDepth() { return depth; }
   public AbstractParser(String a)
   {
      name = a;
      position = 0;
   }
   /**
    * The location's line holds RESULT_RETRY and its column is -1; subclasses change this by
    * overriding parse.
    */
   public SourceLocation parse(Session a, NodeTree a1, boolean a2) { return new SourceLocation(RESULT_RETRY); }
   protected String buildPrefix(String a, Expression a4) {
      String out = "";
      // Grouped or flagged expressions skip everything below, so the result is an empty string.
      if (!a4.isGrouped() && !a4.isFlagged()) {
         Value temp = a4.getRoot().getValue();
         String text = temp.getText();

         // Only the first matching test adds a wrapped copy of the root value's text; a literal
         // expression adds none here.
         if (a.startsWith(Topic.xorDecode(""))) {
            out += StringUtils.xorCharPairs("") + text + Topic.xorDecode("");
         }
         else if (a4.isVariable()) {
            out += StringUtils.xorCharPairs("") + text + Topic.xorDecode("");
         }
         else if (a4.isLiteral()) {
            // literals get no qualifier
         }
         else if (a4.isTypedNode()) {
            out += StringUtils.xorCharPairs("") + text + Topic.xorDecode("");
         }
         else if (a4.isBlock() || a4.isValueChecker()) {
            out += StringUtils.xorCharPairs("") + text + Topic.xorDecode("");
         }
         // TextValue roots get no suffix; any other value gets one of two suffixes depending on
         // whether it reports itself as a literal.
         if (!(temp instanceof TextValue)) {
            if (temp.isLiteral()) {
               out += StringUtils.xorCharPairs("");
            }
            else {
               out += Topic.xorDecode("");
            }
         }
      }
      return out;
   }
   public int getIndex() { return index; }
   public static void main(String[] a) { };
   public String getSeparator() { return StringUtils.xorCharPairs(""); }
}
