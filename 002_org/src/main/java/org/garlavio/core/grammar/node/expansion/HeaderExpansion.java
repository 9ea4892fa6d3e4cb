/*
 * Defines an optional grammar expansion that builds a delegate node from a value found in its own
 * name and label text. The delegate is a GroupNode or a LiteralNode. parse runs the inherited
 * parse inside a fresh node-tree level, may then parse the delegate, and wraps what was collected
 * into one Compound for the enclosing level. addChildren appends this node's labels and the
 * delegate's children in a layout set by TutorSettings.feedbackAmountLevel, and adjusts the
 * inherited depth to match. createEntry sends header-like text to a staged checker that returns a
 * Template carrying a code and message fragments; countChildren picks body or delegate by
 * position.
 */
package org.garlavio.core.grammar.node.expansion;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache.parse.Expansion;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.GroupNode;
import org.garlavio.cache2.LiteralNode;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.course.sequence.KeyedValues;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

/** An optional expansion whose value is parsed by a delegate node.
 */

public class HeaderExpansion extends Expansion {
  
  /**
   * After addChildren returns, this holds how many entries this node and its delegate appended
   * after the inherited ones. While addChildren runs, it briefly holds the list size taken as a
   * snapshot.
   */
  protected int addedCount;
  /**
   * Set once in the constructor; it stays null when extractValue finds no value.
   */
  protected Compiler delegate;
  
  /** Tester program.
   *  @param args Command-line arguments (not used).
   */
  
  public static void main ( String args[] ) {
    // Only calls Walker.xorText once and discards the result; the arguments are ignored.
    Walker.xorText("");
  }
  
  /** Get the default text.
   *  @return The default text.
   */
  
  public static String getDefaultText ( ) {
    String s = "";
    // The result is whatever KeyedValues.xorDecode returns for the literal; it is not cached.
    String s2 = KeyedValues.xorDecode(s);
    return s2;
  }
  
  /** Parse a HeaderExpansion, then its delegate.
   *  @param      s          The session of the tutor.
   *  @param      tabNode    The node tree.
   *  @param      pastFlag   A flag passed on to the parsers.
   *  @return    The parse status.
   */
  
  @Override
  public SourceLocation parse ( Session s, NodeTree tabNode, boolean pastFlag ) {
    boolean flag = pastFlag;
    SourceLocation source = new SourceLocation(5);
    // vector keeps a handle on the level the inherited parse fills, so its last element can be
    // read after the level is popped.
    Vector vector = tabNode.pushLevel();

    SourceLocation source2 = super.parse(s, tabNode, flag);
    Vector vector2 = tabNode.popLevel();
    // Every return path below pops this level and adds exactly one Compound of kind 75 to the
    // enclosing level, so callers see one element per call.
    Vector vector3 = tabNode.pushLevel();
    // This assumes the inherited parse left a Compound as the last element: an empty level makes
    // lastElement throw NoSuchElementException, and another element type makes the cast fail.
    vector3.addAll(((Compound)vector.lastElement()).getElements());
    // A line value of zero or below, such as -1, ends the parse here without touching the
    // delegate.
    if (source2.getLine() <= 0) {
      tabNode.popLevel().addElement(new Compound(this, 75, vector3, index));
      return source2;
    }
    else {
      // Literal result types skip the delegate entirely and go straight to the final wrap with the
      // inherited status.
      if (!reference.getResultType().isLiteral()) {
        // Store a copy of the delegate's scope in the session
        s.getNodeStack().pushNode(delegate.getScope().deepCopy());
        source2 = delegate.parse(s, tabNode, flag);
        if (source2.getLine() <= 0 && -2 != source2.getLine() && -3 != source2.getLine()) {
          tabNode.popLevel().addElement(new Compound(this, 75, vector3, index));
          return source2;
        }
        else {
          // This is the position of the last element this node covers; for example, index 4 and
          // depth 3 give 6.
          int offset = index + depth - 1;
          reportError(s, tabNode, offset, "");
          if (argument != null) {
            // When an argument is present, a second report is made at the same offset.
            reportError(s, tabNode, offset, "");
          }
          // Only a delegate result whose line is 5 adds a Text of kind 51. It carries the position
          // just past the covered range; with index 4 and depth 3 that position is 7.
          if (5 == source2.getLine()) {
            int oldIndex = index + depth;
            String contents = Walker.xorText("");
            contents = contents + oldIndex + KeyedValues.xorDecode("");
            vector3.addElement(new Text(this, 51, contents, oldIndex));
          }
        }
      }
      
    }
   
    tabNode.popLevel().addElement(new Compound(this, 75, vector3, index));
    return source2;
    
  }
  
  /**
   * Checks three prefixes in turn, trimming between them and dropping 2 and then 1 characters
   * after the first two matches. Each substring call assumes the prefix it follows is at least
   * that long.
   */
  private boolean isHeaderLine ( String s ) {
    String s1 = s.trim();
    if (!s1.startsWith(""))
      return false;
    s1 = s1.substring(2);
    s1 = s1.trim();
    String s2 = Walker.xorText("");
    if (!s1.startsWith(s2))
      return false;
    s1 = s1.substring(1);
    s1 = s1.trim();
    s2 = KeyedValues.xorDecode("");
    if (!s1.startsWith(s2))
      return false;
    else
      return true;
  }
  
  /**
   * Returns null when the marker is absent from the part after contextString. Otherwise it reads
   * from four characters past the marker's start; for example, a marker at 10 means reading starts
   * at 14.
   */
  private String extractValue ( String codeString, String contextString ) {
    String s = substringAfter(codeString, contextString);

    int i = s.indexOf("");
    if (-1 == i)
      return null;
    s = s.substring(i + 4).trim();
    if (s.startsWith("")) {
      // The cut keeps the character at the position findMatchingClose returns, hence the + 1.
      int i2 = SourceScanner.findMatchingClose(s, 0);
      s = s.substring(0, i2 + 1);
    }
    else
      s = SourceScanner.readUntilSemicolon(s, 0);
    return s;
  }
  
  /**
   * Walks contextString through a fixed series of stages. Each stage trims the text, returns a
   * code when nothing is left (mostly 0x481), and reads the next word. A word that fails the
   * expected check is classified and returned with its code; a passing word drops a fixed count of
   * characters and moves on. Only text that passes every stage and the final check gets setExtra
   * and no code. contextHelpBlock does not affect the result.
   */
  private Template validateArgs ( String codeString, String contextString, HelpBlock contextHelpBlock ) {
    String s8;
    Template template = new Template(codeString, contextString);
    s8 = contextString.trim();
    // Context that is blank after trimming gets code 0x47f, the only place that code is used.
    if (s8.equals("")) {
      template.assign(0x47f, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      return template;
    }
    String s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (s9.equalsIgnoreCase("")) {
        template.assign(0x484, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      // A word that isSimilar judges close to the expected one gets 0x486, and the word itself
      // goes into the fragment.
      if (StringUtils.isSimilar("", s9)) {
        template.assign(0x486, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9);
        return template;
      }
      template.assign(0x480, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode("") + s9 + Walker.xorText(""));
      return template;
    }
    // The dropped counts per stage are 2, 1, 1, 1, 1, 4, 1 and 1. Each assumes the remaining text
    // is at least that long.
    s8 = s8.substring(2);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals(KeyedValues.xorDecode(""))) {
      if (s9.equals(Walker.xorText(""))) {
        template.assign(0x481, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText(""));
        return template;
      }
      // Words that SourceScanner.startsWithBracket accepts get 0x480, with the word in the
      // fragment.
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText("") + s9);
        return template;
      }
      template.assign(0x480, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals(KeyedValues.xorDecode(""))) {
      if (s9.equalsIgnoreCase("")) {
        template.assign(0x481, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9 + Walker.xorText(""));
        return template;
      }
      template.assign(0x488, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode("") + s9);
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (s9.equals("")) {
        // This stage alone can return 0x456.
        template.assign(0x456, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (s9.equals("")) {
        template.assign(0x481, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9);
        return template;
      }
      if (s9.equalsIgnoreCase("")) {
        template.assign(0x481, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      template.assign(0x488, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (s9.equalsIgnoreCase("")) {
        template.assign(0x481, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9);
        return template;
      }
      template.assign(0x488, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode("") + s9 + Walker.xorText(""));
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (s9.equalsIgnoreCase("")) {
        template.assign(0x484, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText(""));
        return template;
      }
      if (StringUtils.isSimilar("", s9)) {
        template.assign(0x486, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText("") + s9);
        return template;
      }
      if (s9.equals("")) {
        template.assign(0x481, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText(""));
        return template;
      }
      template.assign(0x480, KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText("") + s9 + KeyedValues.xorDecode(""));
      return template;
    }
    s8 = s8.substring(4);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      template.addFragment(Walker.xorText(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (s9.equals("")) {
        template.assign(0x488, KeyedValues.xorDecode(""));
        template.addFragment(Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (s9.equals("")) {
        template.assign(0x481, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode(""));
        return template;
      }
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9);
        return template;
      }
      template.assign(0x488, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    if (s8.equals("")) {
      template.assign(0x481, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode(""));
      return template;
    }
    s9 = SourceScanner.readNextWord(s8, 0);
    if (!s9.equals("")) {
      if (SourceScanner.startsWithBracket(s9)) {
        template.assign(0x480, Walker.xorText(""));
        template.addFragment(KeyedValues.xorDecode("") + s9);
        return template;
      }
      template.assign(0x488, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode("") + s9 + Walker.xorText(""));
      return template;
    }
    s8 = s8.substring(1);
    s8 = s8.trim();
    // Leftover text after the last stage is accepted only when it is empty or starts with one of
    // two prefixes; anything else is reported with 0x480 and quoted in full.
    if (!s8.equals("") && !s8.startsWith("") && !s8.startsWith(KeyedValues.xorDecode(""))) {
      template.assign(0x480, Walker.xorText(""));
      template.addFragment(KeyedValues.xorDecode("") + s8 + Walker.xorText(""));
      return template;
    }
    // On success the full, untrimmed contextString is stored, not the remainder.
    template.setExtra(contextString);
    return template;
  }
  
  /** Check a text, using the header check when the text is a header line.
   *  @param      text        The text to check.
   *  @param      err         The context text.
   *  @param      hbErr       The help block.
   *  @return    The resulting template.
   */
   
  @Override
  public Template createEntry ( String text, String err, HelpBlock hbErr ) {
    
    // Text that isHeaderLine rejects is handled by the reference node's createEntry, so only
    // header-like text reaches the staged checker.
    if (isHeaderLine(text)) {
      return validateArgs(text, err, hbErr);
    }
    else {
      return reference.createEntry(text, err, hbErr);
    }   
  }
  
  /** add the necessary labels
   *  @param  groupNode the list the labels are added to
   *  @param  s        the session of the tutor
   */
  @Override
  public void addChildren ( Vector groupNode, Session s ) {
    super.addChildren(groupNode, s);
    // At level 5 the last inherited entry is removed, and offset and depth each drop by one to
    // stay consistent with the shorter list.
    if (5 == TutorSettings.feedbackAmountLevel) {
      groupNode.removeElementAt(groupNode.size() - 1);
      offset = offset - 1;
      depth = depth - 1;
    }
    addedCount = groupNode.size();
    
    // This is the 1-based position of the next label; with 3 entries in the list it is 4.
    int currentIndex = groupNode.size() + 1;
    switch (TutorSettings.feedbackAmountLevel) {
      case 5:
        // Add initial labels
        groupNode.addElement(new Label(KeyedValues.xorDecode(""), "", currentIndex, this));
        // incrementCounter and decrementCounter bracket each delegate.addChildren call and must
        // stay paired, or the shared Label counter drifts.
        Label.incrementCounter();
        delegate.addChildren(groupNode, s);
        Label.decrementCounter();
        // Add label after expression
        if (TutorSettings.enableParsons) {
          groupNode.addElement(new Label(Walker.xorText("") + currentIndex, "", groupNode.size() + 1, this));
          // This is the count this node appended. For example, a snapshot of 3, one label, two
          // delegate entries and a closing label give 7 - 3 = 4, and depth grows by 4.
          addedCount = groupNode.size() - addedCount;
          depth = depth + addedCount;
          return;
        }
        else {
          groupNode.addElement(new Label(KeyedValues.xorDecode(""), "", groupNode.size() + 1, this));
          addedCount = groupNode.size() - addedCount;
          depth = depth + addedCount;
          return;
        }
      // Level 6 adds only the leading label and the delegate's children, with no closing label.
      case 6:
        groupNode.addElement(new Label(Walker.xorText(""), "", currentIndex, this));
        Label.incrementCounter();
        delegate.addChildren(groupNode, s);
        Label.decrementCounter();
        addedCount = groupNode.size() - addedCount;
        depth = depth + addedCount;
        return;
      default:
        // A GroupNode delegate gets two leading labels, at currentIndex and currentIndex + 1,
        // before its children.
        if (delegate instanceof GroupNode) {
          groupNode.addElement(new Label("", "", currentIndex, this));
          groupNode.addElement(new Label("", "", currentIndex + 1, this));
          Label.incrementCounter();
          delegate.addChildren(groupNode, s);
          Label.decrementCounter();
          // Add label after expression
          if (TutorSettings.enableParsons) {
            groupNode.addElement(new Label(KeyedValues.xorDecode("") + currentIndex, "", groupNode.size() + 1, this));
            addedCount = groupNode.size() - addedCount;
            depth = depth + addedCount;
            return;
          }
          else {
            groupNode.addElement(new Label("", "", groupNode.size() + 1, this));
            addedCount = groupNode.size() - addedCount;
            depth = depth + addedCount;
            return;
          }
        }
        else {
          // Any other delegate gets one leading label and no closing label, as at level 6.
          groupNode.addElement(new Label("", "", currentIndex, this));
          Label.incrementCounter();
          delegate.addChildren(groupNode, s);
          Label.decrementCounter();
          addedCount = groupNode.size() - addedCount;
          depth = depth + addedCount;
          return;
        }
    }
  }
  
  /** Construct a node of type HeaderExpansion and its delegate node.
   *  @param      scope      the scope for this HeaderExpansion
   *  @param      list       the history list for this HeaderExpansion
   *  @param      labelPrefix  the text passed on to the superclass
   */
  
  public HeaderExpansion ( Scope scope, HistoryList list, String labelPrefix ) {
    super(scope, list, labelPrefix);
    this.optional = true;
    addedCount = 0;
    
    // name and label are inherited fields; they must be set by the superclass constructor before
    // this call.
    String s2 = extractValue(name, label);
    if (s2 == null) {
      System.out.println(Walker.xorText(""));
      // This early return leaves delegate null and limit unchanged.
      return;
    }
    if (TutorSettings.diagnosisFlag) {
      System.out.println(KeyedValues.xorDecode("") + name);
      System.out.println(Walker.xorText("") + s2);
    }
    Scope s = null;
    // The inherited context scope, when present, takes priority over the scope argument.
    s = (context != null) ? context:scope;
    if (s2.startsWith("")) {
      // The first and last characters are removed before the GroupNode is built; a five-character
      // value keeps its middle three.
      s2 = s2.substring(1, s2.length() - 1);
      delegate = new GroupNode(s, list, s2);
    }
    else
      delegate = new LiteralNode(s, list, s2);
    this.limit = 1100;
  }
  
  /**
   * Positions up to index + offset are counted by body, and later ones by the delegate. With index
   * 2 and offset 3, a max of 5 uses body and a max of 6 uses delegate.
   */
  @Override
  public int countChildren ( int max ) {
    if (max < (index + offset) + 1)
      return body.countChildren(max);
    else
      return delegate.countChildren(max);
  }

  
}
