/*
 * ExpressionCompiler is a BranchBlock variant that pairs its inherited branch handling with a
 * delegate block built from the text that follows a marker in its source line. The constructor
 * extracts that text and wraps it in a BlockCompiler or an ExpressionBlock. collect then adds this
 * block's own entries around the delegate's entries, and which entries it adds depends on
 * TutorSettings.defaultProgrammingLanguage. evaluate runs the superclass logic and, in some cases,
 * the delegate, gathering the produced nodes into one CompositeNode inside a pushed frame.
 * createEntry sends recognised header lines to a step-by-step checker that returns a Template
 * carrying a kind code and message items.
 */
package org.garlavio.expression;

import java.util.Vector;

import org.garlavio.editor.Feedback;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;
import org.garlavio.text.TextUtil;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

public class ExpressionCompiler extends BranchBlock {

    /**
     * Set only in the constructor: a BlockCompiler when the extracted value starts with the block
     * marker, otherwise an ExpressionBlock.
     */
    protected StatementParser delegate;
    /**
     * Within collect, this first holds the entry count before this block's own entries are added,
     * and then the number of entries added, which is also added to kind.
     */
    protected int emittedCount = 0;

    /**
     * Applies three prefix tests to the trimmed line, cutting 2 and then 1 characters between
     * them, and returns false at the first test that fails.
     */
    final private boolean isDirective(String line) {
        if (!((line = line.trim()).startsWith(""))) return false;
        if (!((line = line.substring(2).trim()).startsWith(Feedback.unscramble("")))) return false;
        if (!((line = line.substring(1).trim()).startsWith(HistoryStack.decodeString("")))) return false;
        return true;
    }

    @Override
    public int getChildCount(int viewMode) {
        // Lower view modes are answered by body and the rest by the delegate; with depthLevel 2
        // and jumpOffset 1, modes up to 3 use body and mode 4 and above use the delegate.
        return (viewMode < depthLevel + jumpOffset + 1) ? body.getChildCount(viewMode) : delegate.getChildCount(viewMode);
    }

    @Override
    public Outcome evaluate(Session context, DocumentModel state, boolean o) {
        // This initial Outcome is replaced right away by the superclass result.
        Outcome outcome = new Outcome(5);
        // This frame collects the nodes the superclass evaluation produces; its last element is
        // cast to CompositeNode so that its children can be copied into banner.
        Vector targetNodes = state.pushFrame();
        outcome = super.evaluate(context, state, o);
        state.popFrame();
        // banner is a second frame that gathers this block's output; every return path pops it and
        // appends a CompositeNode with code 75 at depthLevel to the vector that popFrame returns.
        Vector banner = state.pushFrame();
        banner.addAll(((CompositeNode) targetNodes.lastElement()).getChildren());
        int authRole;
        // When the superclass depth is zero or negative, the delegate is skipped entirely.
        if (outcome.getDepth() <= 0) {
            state.popFrame().addElement(new CompositeNode(this, 75, banner, depthLevel));
            return outcome;
        }
        // The delegate runs only when the operand's root status is not true.
        if (!operand.getRootNode().getStatus().isTrue()) {
            // A deep copy of the delegate's scope goes onto the session history before the
            // delegate is evaluated.
            context.getHistory().pushEntry(delegate.getScope().deepCopy());
            // The method stops here when the delegate depth is zero or below, except for -2 and
            // -3, which fall through to the emitted lines; for example, depth 0 returns here and
            // -2 continues.
            if((outcome = delegate.evaluate(context, state, o)).getDepth() <= 0 && -2 != outcome.getDepth() && -3 != outcome.getDepth()) {
                state.popFrame().addElement(new CompositeNode(this, 75, banner, depthLevel));
                return outcome;
            }
            // The line number is one below depthLevel + kind; with depthLevel 3 and kind 4 it is
            // 6.
            authRole = depthLevel + kind - 1;
            emitLine(context, state, authRole, "");
            // The second line is emitted only when an innerBlock exists.
            if(innerBlock != null) emitLine(context, state, authRole, "");
            // For a depth of exactly 5, a TextItem with code 51 is added, numbered one past the
            // emitted lines (depthLevel + kind).
            if (5 == outcome.getDepth()) {
                authRole = depthLevel + kind;
                String recordText = new StringBuilder(Feedback.unscramble("")).append(authRole).append(HistoryStack.decodeString("")).toString();
                banner.addElement(new TextItem(this, 51, recordText, authRole));
            }
        }
        state.popFrame().addElement(new CompositeNode(this, 75, banner, depthLevel));
        return outcome;
    }

  public static String getDescription() {
    return Feedback.unscramble("");
  }

    public static void main(String[] a) {
        // Only decodes a literal and discards the result.
        HistoryStack.decodeString("");
    }

    @Override
    public Template createEntry(String header, String input, Context ctx) {
        // Headers that isDirective accepts are checked locally; every other header is passed on
        // unchanged to operand.
        if(isDirective(header)) return parseAndValidate(header, input, ctx);
        else return operand.createEntry(header, input, ctx);
    
    }


    // Walks the directive token by token and reports the first part that does not match.
    private Template parseAndValidate(String attr, String value, Context ctx) {
        // Every failure returns early with a numeric kind, a message and one or more items. Only a
        // value that passes every step reaches setPrefix at the end.
        Template transform = new Template(attr, value);

        String body;
        // A blank value gets its own code, 1151.
        if ((body = value.trim()).equals("")) {
            transform.setKindText(1151, Feedback.unscramble(""));
            transform.addItem(HistoryStack.decodeString(""));
            return transform;
        }
        String qualName;
        // Any non-empty first word ends the check: 1156 for one exact word, 1158 with the word
        // appended when TextUtil.isSimilar reports a near match, and 1152 otherwise. Checking
        // continues only when readWord returns an empty string.
        if(!(qualName = TextParser.readWord(body, 0)).equals("")) {
            if (qualName.equalsIgnoreCase("")) {
                transform.setKindText(1156, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;
            }else if(TextUtil.isSimilar("", qualName)) {
                transform.setKindText(1158, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(qualName).toString());
                return transform;
            }
          transform.setKindText(1152, Feedback.unscramble(""));
          transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(qualName).append(Feedback.unscramble("")).toString());
          return transform;
        }
        String tail;
        // Each step skips a fixed number of characters (2, 1, 1, 1, 1, 4, 1, 1 in order). Each
        // count is tied to the length of the token expected at that step, so changing a token
        // means changing its count. Every empty remainder in this method is reported with 1153.
        if ((tail = body.substring(2).trim()).equals("")) {
            transform.setKindText(1153, HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        String dataKey;
        // At each step, a word that starts with a bracket is reported with 1152 and has the word
        // quoted in its item.
        if (!(dataKey = TextParser.readWord(tail, 0)).equals(HistoryStack.decodeString(""))) {
            if (dataKey.equals(Feedback.unscramble(""))) {
                transform.setKindText(1153, HistoryStack.decodeString(""));
                transform.addItem(Feedback.unscramble(""));
                return transform;
            } else if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, HistoryStack.decodeString(""));
                transform.addItem(new StringBuilder(Feedback.unscramble("")).append(dataKey).toString());
                return transform;
            }
            transform.setKindText(1152, HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        if ((tail = tail.substring(1).trim()).equals("")) {
            transform.setKindText(1153, HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        // A word here that is neither the expected one nor bracketed gets code 1160 and two items,
        // the second naming the word.
        if(!(dataKey = TextParser.readWord(tail, 0)).equals(HistoryStack.decodeString(""))) {
            if (dataKey.equalsIgnoreCase("")) {
                transform.setKindText(1153, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;
            }else if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).append(Feedback.unscramble("")).toString());
                return transform;
            }
          transform.setKindText(1160, HistoryStack.decodeString(""));
          transform.addItem(Feedback.unscramble(""));
          transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).toString());
          return transform;
       }
        if ((tail = tail.substring(1).trim()).equals("")) {
            transform.setKindText(1153, Feedback.unscramble(""));
            transform.addItem(HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        // This step has its own code, 1110, for one particular word, with two message items.
        if(!(dataKey = TextParser.readWord(tail, 0)).equals("")) {
            if (dataKey.equals("")) {
                transform.setKindText(1110, HistoryStack.decodeString(""));
                transform.addItem(Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;  
            }else if(dataKey.equals("")) {
                transform.setKindText(1153, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;        
            }else if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).toString());
                return transform;
            }else if(dataKey.equalsIgnoreCase("")) {
                transform.setKindText(1153, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;
            }
          transform.setKindText(1160, Feedback.unscramble(""));
          transform.addItem(HistoryStack.decodeString(""));
          return transform;
       }
        if ((tail = tail.substring(1).trim()).equals("")) {
            transform.setKindText(1153, Feedback.unscramble(""));
            transform.addItem(HistoryStack.decodeString(""));
            return transform;
        }
        if(!(dataKey = TextParser.readWord(tail, 0)).equals("")) {
            if (dataKey.equalsIgnoreCase("")) {
                transform.setKindText(1153, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;
            }else if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).toString());
                return transform;
            }
            transform.setKindText(1160, Feedback.unscramble(""));
            transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).append(Feedback.unscramble("")).toString());
            return transform;
        }
        if ((tail = tail.substring(1).trim()).equals("")) {
            transform.setKindText(1153, HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        // This step repeats the first word's checks (1156 exact, 1158 similar), but its fallback
        // is 1152 with the word wrapped between two texts.
        if(!(dataKey = TextParser.readWord(tail, 0)).equals("")) {
            if (dataKey.equalsIgnoreCase("")) {
                transform.setKindText(1156, HistoryStack.decodeString(""));
                transform.addItem(Feedback.unscramble(""));
                return transform;
            }else if(TextUtil.isSimilar("", dataKey)) {
                transform.setKindText(1158, HistoryStack.decodeString(""));
                transform.addItem(new StringBuilder(Feedback.unscramble("")).append(dataKey).toString());
                return transform;        
            }else if(dataKey.equals("")) {
                transform.setKindText(1153, HistoryStack.decodeString(""));
                transform.addItem(Feedback.unscramble(""));
                return transform;        
            }
          transform.setKindText(1152, HistoryStack.decodeString(""));
          transform.addItem(new StringBuilder(Feedback.unscramble("")).append(dataKey).append(HistoryStack.decodeString("")).toString());
          return transform;
       }
        // A four-character token is skipped here, unlike the one- and two-character skips
        // elsewhere.
        if ((tail = tail.substring(4).trim()).equals("")) {
            transform.setKindText(1153, Feedback.unscramble(""));
            transform.addItem(HistoryStack.decodeString(""));
            transform.addItem(Feedback.unscramble(""));
            return transform;
        }
        if(!(dataKey = TextParser.readWord(tail, 0)).equals("")) {
            if (dataKey.equals("")) {
                transform.setKindText(1160, HistoryStack.decodeString(""));
                transform.addItem(Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;  
            }else if(dataKey.equals("")) {
                transform.setKindText(1153, Feedback.unscramble(""));
                transform.addItem(HistoryStack.decodeString(""));
                return transform;        
            }else if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).toString());
                return transform;
            }
          transform.setKindText(1160, Feedback.unscramble(""));
          transform.addItem(HistoryStack.decodeString(""));
          return transform;
       }
        if ((tail = tail.substring(1).trim()).equals("")) {
            transform.setKindText(1153, Feedback.unscramble(""));
            transform.addItem(HistoryStack.decodeString(""));
            return transform;
        }
        if(!(dataKey = TextParser.readWord(tail, 0)).equals("")) {
            if(TextParser.startsWithBracket(dataKey)) {
                transform.setKindText(1152, Feedback.unscramble(""));
                transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).toString());
                return transform;
            }
            transform.setKindText(1160, Feedback.unscramble(""));
            transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(dataKey).append(Feedback.unscramble("")).toString());
            return transform;
         }
        String suffix;
        // Trailing text after the last token is accepted only when it is empty or starts with one
        // of two prefixes; otherwise it is quoted under 1152.
        if (!(suffix = tail.substring(1).trim()).equals("") && !suffix.startsWith("") && !suffix.startsWith(HistoryStack.decodeString(""))) {
            transform.setKindText(1152, Feedback.unscramble(""));
            transform.addItem(new StringBuilder(HistoryStack.decodeString("")).append(suffix).append(Feedback.unscramble("")).toString());
            return transform;
        }
          // The prefix is the original untrimmed value, not body.
          transform.setPrefix(value);
        return transform;
    }


    public ExpressionCompiler(Scope scope, EntryCache entry, String line) {
        super(scope, entry, line);
        // negated is set before extraction, so it holds even when the constructor returns early.
        negated = true;
        String expression;
        // name and this.expression are inherited fields that the superclass constructor fills in.
        // A null result prints a message and returns, leaving delegate unset and limit at its
        // inherited value.
        if((expression = extractValue(name, this.expression)) == null) {
            System.out.println(HistoryStack.decodeString(""));
            return;
        }
        // Debug output of the name and the extracted value, shown only when
        // TutorSettings.defaultOpenStudentModel is set.
        if(TutorSettings.defaultOpenStudentModel) {
          System.out.println(new StringBuilder(Feedback.unscramble("")).append(name).toString());
          System.out.println(new StringBuilder(HistoryStack.decodeString("")).append(expression).toString());
        }
      // sourceContext, when present, takes precedence over the scope argument as the delegate's
      // scope.
      Scope context = sourceContext!=null?sourceContext:scope;
      if(expression.startsWith("")) {
        // The first and last characters are removed; a 10-character value keeps only indexes 1 to
        // 8.
        expression = expression.substring(1, expression.length() - 1);
        delegate = new BlockCompiler(context, entry, expression);
      }else delegate = new ExpressionBlock(context, entry, expression);
        limit = 1100;
    }


    @Override
    public void collect(Vector entries, Session context) {
        // The superclass entries come first; the entries added below number from the current size.
        super.collect(entries, context);
        // Language 5 drops the last superclass entry and lowers both jumpOffset and kind by one to
        // match.
        if (TutorSettings.defaultProgrammingLanguage == 5) {
            entries.removeElementAt(entries.size() - 1);
            jumpOffset--;
            kind--;
        }
        emittedCount = entries.size();
        // TEMP is the one-based number of the next entry; with 7 entries already present it is 8.
        final int TEMP = entries.size() + 1;
        switch (TutorSettings.defaultProgrammingLanguage) {
          // Language 5 adds an opener, the delegate's entries (wrapped in the Element counter's
          // increment and decrement), and a closer. With traceEnabled, the closer's text ends with
          // TEMP so it refers back to the opener.
          case 5:
                entries.addElement(new Element(Feedback.unscramble(""), "", TEMP, this));
                Element.incrementCount();
                delegate.collect(entries, context);
                Element.decrementCount();
                if (TutorSettings.traceEnabled) entries.addElement(new Element(new StringBuilder(HistoryStack.decodeString("")).append(TEMP).toString(), "", entries.size()+1, this));
                else entries.addElement(new Element(Feedback.unscramble(""), "", entries.size() + 1, this));
                break;
          // Language 6 adds only an opener and the delegate's entries, with no closer.
          case 6:
                entries.addElement(new Element(HistoryStack.decodeString(""), "", TEMP, this));
                Element.incrementCount();
                delegate.collect(entries, context);
                Element.decrementCount();
                break;
            default:
              // Otherwise a BlockCompiler delegate gets two openers (TEMP and TEMP + 1), its
              // entries and a closer, while an ExpressionBlock gets one opener and its entries.
              if(delegate instanceof BlockCompiler) {
                entries.addElement(new Element("", "", TEMP, this));
                entries.addElement(new Element("", "", TEMP + 1, this));
                Element.incrementCount();
                delegate.collect(entries, context);
                Element.decrementCount();
                if (TutorSettings.traceEnabled) entries.addElement(new Element(Feedback.unscramble("") + TEMP, "", entries.size()+1, this));
                else entries.addElement(new Element("", "", entries.size()+ 1, this));
              }else {
                entries.addElement(new Element("", "", TEMP, this));
                Element.incrementCount();
                delegate.collect(entries, context);
                Element.decrementCount();
              }
        }
        // Example: with 7 entries after super and a BlockCompiler delegate adding 3 in the default
        // case, 2 + 3 + 1 = 6 entries are added, so size becomes 13, emittedCount becomes 6 and
        // kind grows by 6. The entry removed for language 5 is not counted here.
        emittedCount = entries.size() - emittedCount;
        kind += emittedCount;
    }
    
    // Returns the value after the marker: a whole bracketed block or a single statement, or null if the marker is absent.
    private String extractValue(String name, String expression) {
      // cutAfterMarker, inherited, first narrows the text using name.
      expression = cutAfterMarker(name, expression);
      int prePos;
      if(-1 == (prePos = expression.indexOf(""))) return null;
      String binding;
      // Skips four characters from the start of the match and trims what is left.
      expression = expression.substring(prePos + 4).trim();
      // Text that does not start with the block marker is read up to a semicolon. Otherwise the
      // slice runs through the closing brace that TextParser.findClosingBrace finds; if that
      // returns 5, characters 0 to 5 are kept.
      if(!(binding = expression).startsWith("")) binding = TextParser.readUntilSemicolon(binding, 0);
      else binding = binding.substring(0, TextParser.findClosingBrace(binding, 0) + 1);
      return binding;
    }
}
