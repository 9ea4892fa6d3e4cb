/*
 * Wraps a source string and a Scope in an Expression built once in the constructor, and answers
 * most queries by delegating to that expression's root node. When the root is itself a
 * FormulaElement, getText, getTypeName and getWrappedText recurse until they reach a different
 * kind of root. insertSpacing rewrites operator tokens around a given index and uses
 * findClosingIndex to pair them. createEntry checks how the arrow command pairs its markers, then
 * either builds a Template directly or hands the inner text to the expression. The static inline
 * flag, shared by every instance, changes what getText and gather produce.
 */
package org.garlavio.editor.misc;

import java.util.Vector;

import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.Scope;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Template;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.timer.ui.StageTimer;

public class FormulaElement extends BaseChecker {
  private static final int KIND = 1;

  private static final int MAX_DEPTH = 2;

  public static final String EMPTY_TEXT = "";

  private String source;

  protected Scope context;

  private Expression parser;

  /**
   * Public and static, so setting it affects every instance at once: getText returns the inherited
   * text field, and gather appends one extra buffer.
   */
  public static boolean inline = false;

  private static final String SPACE_TEXT = "";

  /**
   * The base gets fixed values plus MAX_DEPTH and KIND, and the expression is parsed here, so
   * later changes to source do not reparse it.
   */
  public FormulaElement(String source, Scope context) {
    super(EMPTY_TEXT, EMPTY_TEXT, FormulaElement.MAX_DEPTH,
      EMPTY_TEXT, FormulaElement.KIND);
    this.source = source;
    this.context = context;
    parser = new Expression(this.source, this.context);
  }

  @Override
  public void insertSpacing(Vector results, int index) {
    Operator temp;
    // The token at index must be an Operator, or the cast fails. Three cases follow: its text
    // matches the unscramble marker, its kind differs from that marker, or neither.
    if ((temp = (Operator) results
      .elementAt(index)).getText().equals(RegexTester.unscramble(""))) {
      int result = findClosingIndex(results, index);
      // With no matching token, the text is rebuilt around the previous token's text if there is
      // one; at index 0 only the markers are used.
      if (-1 == result) {
        String cmd = EMPTY_TEXT;
        if (index > 0) {
          cmd = StageTimer.decrypt("")
           + ((Finding) results.elementAt(index - 1))
            .getText();
        }
        temp.setText(RegexTester.unscramble("")
         + cmd + StageTimer.decrypt(""));
      } else {
        // An adjacent pair, with closing index equal to index + 1, has its text replaced unless
        // the preceding Reference identifier starts with the marker.
        if (result == index + 1) {
          if (index == 0
           || !(results.elementAt(index - 1) instanceof Reference)
           || !((Reference) results.elementAt(index - 1))
            .getIdentifier()
            .startsWith(RegexTester.unscramble(""))) {
            temp.setText(StageTimer.decrypt(""));
          }
        }
        // Sets the kind on both tokens of the matched pair.
        temp.setKind(RegexTester.unscramble(""));
        ((Operator) results.elementAt(result))
         .setKind(StageTimer.decrypt(""));
      }
      // Runs after both branches above, so it can override the text they set when the previous
      // token's text equals the marker.
      if (index > 0
       && ((Finding) results.elementAt(index - 1)).getText()
        .equals(RegexTester.unscramble(""))) {
        temp.setText(StageTimer.decrypt(""));
      }
    } else if (!temp.getKind().equals(RegexTester.unscramble(""))) {
      String cmd = EMPTY_TEXT;
      if (index > 0) {
        cmd = StageTimer.decrypt("")
         + ((Finding) results.elementAt(index - 1)).getText();
      }
      temp.setText(RegexTester.unscramble("") + cmd
       + StageTimer.decrypt(""));
    } else if (index > 0) {
      Finding str;
      // Rewrites the previous operator's text only when its kind differs from the marker and its
      // text does not already match the decrypt text.
      if ((str = (Finding) results.elementAt(index - 1)) instanceof Operator
       && !((Operator) str).getKind().equals(RegexTester.unscramble(""))) {
        if (!str.getText().equals(StageTimer.decrypt(""))) {
          ((Operator) str).setText(RegexTester.unscramble(""));
        }
      }
    }
  }

  // Index of the token that closes the one at start, or -1 if none does
  private int findClosingIndex(Vector results, int start) {
    // Counts depth from 1. Tokens matching the unscramble text raise it and tokens matching the
    // decrypt text lower it. For the tokens [m1, a, m1, b, m2, m2] with start 0, depth goes 2 at
    // index 2, 1 at index 4 and 0 at index 5, so 5 is returned.
    int size = results.size();
    int depth = 1;
    int index = start + 1;
    while (index < size) {
      String text = ((Finding) results.elementAt(index)).getText();
      if (text.equals(RegexTester.unscramble(""))) {
        depth++;
      } else if (text.equals(StageTimer.decrypt(""))) {
        depth--;
        if (depth == 0) {
          return index;
        }
      }
      index++;
    }
    return -1;
  }

  public static void main(String[] args) {
  }

  @Override
  public Value evaluate() {
    // Stores the parsed result type in the inherited result field. gather reads that field, so it
    // depends on this method or setResult having run first.
    result = parser.getResultType();
    return result;
  }

  @Override
  public String getLabel() {
    return RegexTester.unscramble("") + parser.getSource()
     + StageTimer.decrypt("");
  }

  public Expression getParser() {
    return parser;
  }

  public String getText() {
    ExpressionNode temp;
    if (inline) {
      return text;
    }
    if ((temp = parser.getRoot()) instanceof FormulaElement) {
      return ((FormulaElement) temp).getText();
    }
    return temp.getTextValue();
  }

  private String getTypeName() {
    ExpressionNode temp;
    if ((temp = parser.getRoot()) instanceof FormulaElement) {
      return ((FormulaElement) temp).getTypeName();
    }
    if (temp instanceof BaseChecker) {
      return ((BaseChecker) temp).getLiteral();
    }
    return RegexTester.unscramble("");
  }

  public String getWrappedText() {
    // Each nesting level adds its own wrapper around the inner wrapped text, so a root that is two
    // levels deep is wrapped twice.
    String text = parser.getRoot() instanceof FormulaElement ? ((FormulaElement) parser
      .getRoot()).getWrappedText()
     : parser.getRoot().getValue().toString();
    return RegexTester.unscramble("")
     + StageTimer.decrypt("") + text
     + StageTimer.decrypt("")
     + StageTimer.decrypt("");
  }

  @Override
  public void gather(Vector results, Vector expressions) {
    Vector values = new Vector<>(3, 2);
    ExpressionNode temp;
    // A BaseChecker root gathers its items and sorts them by priority. A BaseResolver root must
    // add at least one TextBuffer, because lastElement is cast and given this level.
    if ((temp = parser.getRoot()) instanceof BaseChecker) {
      temp.gather(values, expressions);
      Expression.sortByPriority(values);
    }
    if (temp instanceof BaseResolver) {
      temp.gather(values, expressions);
      ((TextBuffer) values.lastElement()).setLevel(level);
    }
    if (inline) {
      // A StringValueType result gets a NullTextBuffer; every other result gets a plain TextBuffer
      // with the same text and level.
      values
        .addElement(this.result instanceof StringValueType ? new NullTextBuffer(
          RegexTester.unscramble("") + SPACE_TEXT
           + this.result.getText() + SPACE_TEXT
           + StageTimer.decrypt(""), level,
          this.result.getText()) : new TextBuffer(
          RegexTester.unscramble("") + SPACE_TEXT
           + this.result.getText() + SPACE_TEXT
           + StageTimer.decrypt(""), level,
          this.result.getText()));
    }
    // All the child items collected above are nested inside one ItemList, so results grows by
    // exactly one element.
    results.addElement(new ItemList(
      RegexTester.unscramble("") + SPACE_TEXT
       + this.result.getText() + SPACE_TEXT
       + StageTimer.decrypt(""), level,
      this.result.getText(), values));
  }

  @Override
  public String describe() {
    return parser.getExpressionText() + RegexTester.unscramble("");
  }

  @Override
  public ExpressionNode copyDetached() {
    // The copy drops source, context and parser. setParser must be called on it before any method
    // that reads the parser.
    FormulaElement temp = (FormulaElement) super.copyDetached();
    temp.source = SPACE_TEXT;
    temp.context = null;
    temp.parser = null;
    return temp;
  }

  @Override
  public Template createEntry(String expressionCommand, String arrowCommand,
   HelpBlock arrowName) {
    if (TutorSettings.diagnosisFlag) {
      System.out.println(new StringBuilder("").append(
        StageTimer.decrypt("")).append(expressionCommand).append(
        RegexTester.unscramble("")).append(
        StageTimer.decrypt("")).append(arrowCommand)
       .append(
         RegexTester.unscramble(""))
       .toString());
    }

    // The Template keeps the original commands. Only afterwards is expressionCommand cut to the
    // text between the first decrypt marker and the last unscramble marker.
    Template template = new Template(expressionCommand, arrowCommand);
    expressionCommand = expressionCommand.substring(expressionCommand
      .indexOf(StageTimer.decrypt("")) + 1, expressionCommand
      .lastIndexOf(RegexTester.unscramble("")));
    String trimmed = arrowCommand.trim();
    int thisIndex;
    // The three branches depend on whether the trimmed arrow command starts with the decrypt
    // marker, ends with the unscramble marker, or does neither.
    if (trimmed.startsWith(StageTimer.decrypt(""))) {
      if (trimmed
        .endsWith(StageTimer.decrypt(""))) {
        // The indices are taken on the untrimmed arrowCommand, while the start and end checks used
        // the trimmed copy.
        thisIndex = arrowCommand.lastIndexOf(StageTimer.decrypt(""));
        int prevIndex = arrowCommand.indexOf(RegexTester.unscramble(""));
        int size = SourceScanner.findMatchingClose(arrowCommand,
          prevIndex);
        if (-1 == size) {
          template.assign(626,
            RegexTester.unscramble("") + arrowCommand
             + StageTimer.decrypt(""));
          template.addFragment(RegexTester.unscramble("")
           + arrowCommand + StageTimer.decrypt(""));
          return template;
        }
        // Finding a match is not enough: the first marker must close at the last one. With two
        // separate pairs, such as a marked part followed by a second marked part, the match comes
        // before the final marker, so the input is treated as malformed (code 626).
        if (size != thisIndex) {
          template.assign(626,
            RegexTester.unscramble("") + arrowCommand
             + StageTimer.decrypt(""));
          template.addFragment(RegexTester.unscramble("")
           + arrowCommand + StageTimer.decrypt(""));
          return template;
        }
        // Look up the text between the outer pair
        arrowCommand = arrowCommand.substring(prevIndex + 1, thisIndex);
        // The template built by the expression replaces the local one, and control falls through
        // to the final return.
        template = parser.createEntry(expressionCommand, arrowCommand, arrowName);
      } else {
        // When the trimmed text starts with the marker but does not end with it, it needs a
        // closing bracket. If none is found it gets code 626; otherwise it gets 625 and two
        // fragments.
        thisIndex = SourceScanner.findClosingBracket_helper(trimmed, 0, true);
        if (-1 == thisIndex) {
          template.assign(626,
            RegexTester.unscramble("") + arrowCommand
             + StageTimer.decrypt(""));
          template.addFragment(RegexTester.unscramble("")
           + arrowCommand + StageTimer.decrypt(""));
          return template;
        }
        template.assign(625,
          RegexTester.unscramble("") + arrowCommand
           + StageTimer.decrypt(""));
        template
         .addFragment(RegexTester.unscramble("")
          + arrowCommand + StageTimer
          .decrypt(""));
        template
         .addFragment(RegexTester.unscramble("")
          + arrowCommand + StageTimer
          .decrypt(""));
        return template;
      }
    } else if (trimmed.endsWith(RegexTester.unscramble(""))) {
      // Scans backward from the last character to find the partner of the trailing marker; -1
      // means it has none.
      thisIndex = org.garlavio.cache2.TextParser.scanBackward(trimmed, trimmed
        .length() - 1, true);
      if (-1 == thisIndex) {
        template.assign(626,
          StageTimer.decrypt("") + arrowCommand
           + RegexTester.unscramble(""));
        template.addFragment(StageTimer.decrypt("")
         + arrowCommand + RegexTester.unscramble(""));
        return template;
      }
      template.assign(625,
        StageTimer.decrypt("") + arrowCommand
         + RegexTester.unscramble(""));
      template.addFragment(StageTimer.decrypt("")
       + arrowCommand + RegexTester.unscramble(""));
      template.addFragment(StageTimer.decrypt("")
       + arrowCommand + RegexTester.unscramble(""));
      return template;
    } else {
      // Text with neither marker is accepted as it is, with code 625 and two fragments.
      template.assign(625,
        StageTimer.decrypt("") + arrowCommand
         + RegexTester.unscramble(""));
      template.addFragment(StageTimer.decrypt("")
       + arrowCommand + RegexTester.unscramble(""));
      template.addFragment(StageTimer.decrypt("")
       + arrowCommand + RegexTester.unscramble(""));
      return template;
    }
    return template;
  }

  @Override
  public String getDisplayText() {
    return new StringBuilder().append(
      getTypeName()).append(StageTimer.decrypt("")).toString();
  }

  @Override
  public void setResult(String arg) {
    // Keeps this node's result and the root's result in step by parsing the same string for both.
    this.result = Value.parse(arg);
    parser.getRoot().setResult(arg);
  }

  public void setParser(Expression parser) {
    // The old source and context no longer describe the new parser, so they are cleared.
    this.parser = parser;
    source = SPACE_TEXT;
    context = null;
  }

}
