/*
 * Supplies one dialect's rules to the AbstractTokenizer it extends: the constructor hands the
 * static keyword and symbol tables to the base class, and the overrides answer the base class's
 * questions about names, escapes, literals and output text. classifyToken maps a token to a
 * numeric kind (1, 5, 11–13, 15–17, 21–23, or 25 when nothing matches), and matchesLiteral,
 * compareRanks, typeName and matchValue all branch on those kind numbers, so a new kind must be
 * added to each switch to be handled consistently. quoteToken is the shared helper that concat and
 * describeSource use to turn a token into a quoted name. The class keeps no mutable instance
 * state.
 */
package org.garlavio.format;

import java.util.Vector;

import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.text.TextUtil;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ImplicitOperator;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.charcodes.Diagnostic;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.checker.function.ReturnStatement;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.input.view.StreamParser;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;


public class MarkupRules extends AbstractTokenizer {

  /**
   * Public constant set to true; nothing in this class reads it.
   */
  public static final boolean IGNORE_CASE = true;
    
  /**
   * Fourteen symbol entries handed to the base class by the constructor; addSymbols adds three
   * more on top of whatever the base class lists.
   */
  private static final String[] symbols = {
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor("")
  };

  /**
   * Keyword table handed to the base class by the constructor; unlike symbols it is not final, so
   * the array reference itself could be reassigned.
   */
  private static String[] keywords = {
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    "", "",
    PagingSimulator.decodeString(""), "",
    BoardMouseHandler.decodeXor(""), PagingSimulator.decodeString(""),
    BoardMouseHandler.decodeXor(""), "",
    PagingSimulator.decodeString(""), "",
    BoardMouseHandler.decodeXor(""), PagingSimulator.decodeString(""),
    BoardMouseHandler.decodeXor(""), PagingSimulator.decodeString(""),
    BoardMouseHandler.decodeXor(""), PagingSimulator.decodeString(""),
    BoardMouseHandler.decodeXor(""), PagingSimulator.decodeString(""),
    BoardMouseHandler.decodeXor(""), "",
    PagingSimulator.decodeString(""), BoardMouseHandler.decodeXor(""),
    PagingSimulator.decodeString(""), "",
    BoardMouseHandler.decodeXor(""), ""
  };

  @Override
  public String getDialect() {
    String id = BoardMouseHandler.decodeXor("");
    return id;
  }

  /**
   * Maps a token to a display name by comparing it against eleven fixed tokens in order, first
   * match wins, and wraps the result in double quotes; a token matching none of them gets the
   * fallback name from the else branch rather than its own text.
   */
  private String quoteToken(String token) {
    String name = "";
    if (token.equals(PagingSimulator.decodeString(""))) {  
      name = BoardMouseHandler.decodeXor(""); 
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor(""); 
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else if (token.equals(PagingSimulator.decodeString(""))) {
      name = BoardMouseHandler.decodeXor("");
    } else {
      name = PagingSimulator.decodeString("");
    }
    // The parameter is reused as the result, so the caller's original token text is not part of
    // the returned value.
    token ='"' + name +'"'; 
    return token; 
  }

  @Override
  public RemainderOperatorBase createTreeBuilder() {
     // Builds a new ImplicitOperator on every call; nothing is cached or shared between callers.
     return new ImplicitOperator();
  }

  @Override
  public boolean matchesLiteral(String item, String pattern, 
    boolean caseFree) {
      
    // Only the item is lowered; the pattern is classified as given, so case folding depends on the
    // pattern already being in the expected case.
    if (caseFree) {
      item = item.toLowerCase();
    }

    String name = item;

    // The item is classified after any lowering, so its kind reflects the lowered text.
    int testKind = classifyToken(item);
    switch (classifyToken(pattern)) {
      
      // A pattern of kind 1 accepts an item of kind 1, 11–13 or 15–17; for example an item of kind
      // 16 matches, while kinds 5, 21–23 and the unmatched kind 25 do not.
      case 1 : {
        switch (testKind) {
          case 1 :
          case 11 :
          case 12 :
          case 13 :
          case 15 :
          case 16 :
          case 17 : {
            return true;
          } 
          default : {
            return false;
          }
        }
      }
      
      default : {
        // Passes the possibly lowered item, not the caller's original text, to the base class.
        return super.matchesLiteral(name, pattern, caseFree);
      }
      
    }

  }

  @Override
  public String normalizeName(String name) {
    // Rebuilds the name word by word: words with one of four prefixes are replaced by a catalog
    // entry keyed on their leading integer, and all other words are copied with a separator after
    // each.
    String id = "";
    boolean opened = false;
    // Holds the unconsumed remainder of the trimmed name; each pass removes one word and trims
    // again, so a blank or empty name skips the loop and yields an empty result.
    String[] here = new String[]{name.trim()};
    String word = ""; 
    while (here[0].length() > 0) {
      word = TextParser.readWord(here[0], 0);
      here[0] = here[0].substring(word.length()).trim();
      if (word.startsWith(BoardMouseHandler.decodeXor("")) || 
        word.startsWith(PagingSimulator.decodeString("")) || 
        word.startsWith(BoardMouseHandler.decodeXor("")) || 
        word.startsWith(PagingSimulator.decodeString(""))) {
        String classID = BoardMouseHandler.decodeXor("");
        // the opening text goes in front of the first matching word only
        if (!opened) {
          id += PagingSimulator.decodeString("");
          opened = true;
        }
        // The numeric part of the word selects the entry within the fixed catalog class.
        int key = TextParser.parseLeadingInt(word);
        id += TextCatalog.lookupAt(classID, key) + BoardMouseHandler.decodeXor("");
      } else {
        id += word + PagingSimulator.decodeString("");
      }
    }
    return id;
  }

  public static void main(String[] args) {
  }

  @Override
  public boolean allowsEmpty() {
    // Always true: this dialect accepts empty input.
    return true;
  }

  @Override
  public void addLiterals(Vector definitions) {
    // Appends three literal definitions to the caller's vector without calling the base class, so
    // only these three are added here.
    definitions.addElement(BoardMouseHandler.decodeXor(""));
    definitions.addElement(PagingSimulator.decodeString(""));
    definitions.addElement(BoardMouseHandler.decodeXor(""));
  }

  @Override
  public ExponentOperatorBase createParser() {
    // Returns null, so callers receive no parser object from this dialect.
    return null;
  }

  @Override
  public String getLineStart() {
    return PagingSimulator.decodeString("");  
  }

  /**
   * Joins gap, kind and value with fixed separators; the trailer and its separator are appended
   * only when the trailer is non-empty.
   */
  @Override
  public String formatToken( String gap, String kind, String value, String trailer) {
    gap += BoardMouseHandler.decodeXor("") + kind + PagingSimulator.decodeString("") + value; 
    if (!trailer.equals("")) {
      gap += BoardMouseHandler.decodeXor("") + trailer;
    }
    gap += 
      "";
    return gap; 
  }
  
  @Override
  public Diagnostic compareRanks(int leftKind, int rightKind) {
    Diagnostic result = Diagnostic.warning();
    switch (leftKind) {
      case 1 : {
        switch (rightKind) {
          case 1 : {
            return Diagnostic.warning();
          }
          // The table is not symmetric: for example (5, 15) gives a warning with text, while (15,
          // 5) below gives an error, so argument order matters.
          case 5 : {
            return Diagnostic.error(PagingSimulator.decodeString("")); 
          }
          case 11 :
          case 12 :
          case 13 : {
            return Diagnostic.error("");
          }
          case 15 :
          case 16 :
          case 17 : {
            return Diagnostic.error("");
          }
          case 21 :
          case 22 :
          case 23 : {
            return Diagnostic.error("");
          }
          default : {
            return result;
          }
        }
      }
      case 5 : {
        switch (rightKind) {
          case 1 : {
            return Diagnostic.error(BoardMouseHandler.decodeXor(""));
          }
          case 5 : {
            return Diagnostic.warning();
          }
          case 11 :
          case 12 :
          case 13 : {
            return Diagnostic.error("");
          }
          case 15 :
          case 16 :
          case 17 : {
            return Diagnostic.warningWithText(PagingSimulator.decodeString("")); 
          }
          case 21 :
          case 22 :
          case 23 : {
            // A left kind of 5 against 21–23 yields only a note, whereas the reversed pair yields
            // an error.
            return Diagnostic.note("");
          }
          default : {
            return result;
          }
        }
      }
      case 11 :
      case 12 :
      case 13 : {
        switch (rightKind) {
          case 1 : {
            return Diagnostic.error("");
          }
          case 5 : {
            return Diagnostic.error("");
          }
          case 11 :
          case 12 :
          case 13 : {
            return Diagnostic.warning();
          }
          case 15 :
          case 16 :
          case 17 : {
            return Diagnostic.warningWithText("");
          }
          case 21 :
          case 22 :
          case 23 : {
            // Kinds 11–13 and 15–17 against 21–23 also yield notes, while 21–23 on the left yield
            // errors against every other listed group.
            return Diagnostic.note("");
          }
          default : {
            return result;
          }
        }
      }
      case 15 :
      case 16 :
      case 17 : {
        switch (rightKind) {
          case 1 : {
            return Diagnostic.error("");
          }
          case 5 : {
            return Diagnostic.error("");
          }
          case 11 :
          case 12 :
          case 13 : {
            return Diagnostic.warningWithText("");
          }
          case 15 :
          case 16 :
          case 17 : {
            return Diagnostic.warning();
          }
          case 21 :
          case 22 :
          case 23 : {
            return Diagnostic.note("");
          }
          default : {
            return result;
          }
        }
      }
      case 21 :
      case 22 :
      case 23 : {
        switch (rightKind) {
          case 1 : {
            return Diagnostic.error(BoardMouseHandler.decodeXor(""));
          }
          case 5 : {
            return Diagnostic.error(PagingSimulator.decodeString(""));
          }
          case 11 :
          case 12 :
          case 13 : {
            return Diagnostic.error("");
          }
          case 15 :
          case 16 :
          case 17 : {
            return Diagnostic.error("");
          }
          case 21 :
          case 22 :
          case 23 : {
            return Diagnostic.warning();
          }
          default : {
            return result;
          }
        }
      }
      default : {
        return result;
      }  
    }
  }

  @Override
  public String concat(String leftRef, String rightRef) {
    return BoardMouseHandler.decodeXor("") + quoteToken(rightRef) + PagingSimulator.decodeString("") +
      leftRef + BoardMouseHandler.decodeXor("");   
  }

  /**
   * Passes the static tables to the base class; every instance shares the same arrays.
   */
  public MarkupRules() {
    super(keywords, symbols);
  }

  @Override
  public String typeName(int type) {
    String name = getSymbolEnd(); 
    switch (type) {
      case 1 : {
        name = BoardMouseHandler.decodeXor("");
        break;
      }
      case 5 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 11 : {
        name = BoardMouseHandler.decodeXor("");
        break;
      }
      case 12 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 13 : {
        name = BoardMouseHandler.decodeXor("");
        break;
      }
      case 15 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 16 : {
        name = BoardMouseHandler.decodeXor("");
        break;
      }
      case 17 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 21 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 22 : {
        name = BoardMouseHandler.decodeXor("");
        break;
      }
      case 23 : {
        name = PagingSimulator.decodeString("");
        break;
      }
      case 25 : {
        name = "";
        break;
      }
    }
    return name;
  }
  
  @Override
  public void addSymbols(Vector refs) {
    super.addSymbols(refs);
    refs.addElement(PagingSimulator.decodeString(""));
    refs.addElement(BoardMouseHandler.decodeXor(""));
    refs.addElement(PagingSimulator.decodeString(""));
  }

  @Override
  public void addKeywords(Vector refs) {
    super.addKeywords(refs);
    refs.addElement(BoardMouseHandler.decodeXor(""));
  }

  @Override
  public boolean isValidName(String name) {
    boolean allowed = false;
    if (name.equals(PagingSimulator.decodeString("")) || 
      name.equals(BoardMouseHandler.decodeXor("")) || 
      name.equals(PagingSimulator.decodeString(""))) {
      allowed = true;
    }
    return allowed;
  }

  @Override
  public int classifyToken(String item) {
    int kind = 25;
    
    if (item.equals(BoardMouseHandler.decodeXor(""))) {  
      kind = 15; 
    } else if (item.equals(PagingSimulator.decodeString(""))) {
      kind = 16;
    } else if (item.equals(BoardMouseHandler.decodeXor(""))) {
      kind = 17; 
    } else if (TextUtil.sameWords(item, PagingSimulator.decodeString(""))) {
      kind = 15; 
    } else if (TextUtil.sameWords(item, BoardMouseHandler.decodeXor(""))) {
      kind = 16;
    } else if (TextUtil.sameWords(item, PagingSimulator.decodeString(""))) {
      kind = 17; 
    } else if (TextUtil.sameWords(item, BoardMouseHandler.decodeXor(""))) {
      kind = 11;
    } else  if (item.equals(PagingSimulator.decodeString(""))) {
      kind = 12;
    } else  if (TextUtil.sameWords(item, BoardMouseHandler.decodeXor(""))) {
      kind = 12;
    } else  if (TextUtil.sameWords(item, PagingSimulator.decodeString(""))) {
      kind = 13;
    } else if (item.equals(BoardMouseHandler.decodeXor(""))) {
      kind = 21; 
    } else if (item.equals(PagingSimulator.decodeString(""))) {
      kind = 22;
    } else if (TextUtil.sameWords(item, BoardMouseHandler.decodeXor(""))) {
      kind = 23;
    } else if (item.equals(PagingSimulator.decodeString(""))) {
      kind = 1;
    } else if (item.equals(BoardMouseHandler.decodeXor(""))) {
      kind = 5;
    }
    return kind;
  }

  @Override
  public boolean isEscapeSequence(String item) {
    if (super.isEscapeSequence(item)) {
      return true;
    }

    char trailChar = 0;
    // Reads charAt(0) and then charAt(1), so the item must be non-empty and, when it starts with a
    // backslash, at least two characters long, or a StringIndexOutOfBoundsException is thrown.
    if (item.charAt(0) != '\\') { 
      return false;
    }

    char trail = item.charAt(1);
    switch (trail) {
      case 'a': case 'v': {
        trailChar = trail; 
        break;
      }
      default : {
        trailChar = 0; 
      }
    }

    boolean found = false;
    // Zero marks a second character other than 'a' or 'v', so only those two reach the length
    // test.
    if (trailChar > 1) {
      found = item.length() == 2;
    }

    return found;
  }

  @Override
  public boolean isReservedWord(String item) {
    if (item.equals(PagingSimulator.decodeString("")) ||
      item.equals(BoardMouseHandler.decodeXor("")) || 
      item.equals(PagingSimulator.decodeString("")) ||
      item.equals(BoardMouseHandler.decodeXor("")) ||
      item.equals(PagingSimulator.decodeString("")) ||
      item.equals(BoardMouseHandler.decodeXor("")) ||
      item.equals(PagingSimulator.decodeString("")) ||
      item.equals(BoardMouseHandler.decodeXor(""))) {
      return true;
    }
    return false;
  }

  @Override
  public ProgramCompiler createLiteral(
    Scope scope, 
    EntryCache cache, ItemRecord options){
    return new ReturnStatement(scope, cache, options.getExplanationText());
  }

  @Override
  public String formatFully(String target, String rule, String actual,
    String details, String tail, int options) {
      
    switch (options) {
      case 0 : {
        return BoardMouseHandler.decodeXor("") + details + tail;
      }
      case 2:
      case 3 : {
         return (rule.equals("") ? "" : "") 
           + details + tail;
      }
      case 4 : {
         return (rule.equals("") ? "" : "") 
           + actual + PagingSimulator.decodeString("") + details + tail;
      }
      case 5 : {
         return (rule.equals("") ? "" : "") 
           + PagingSimulator.decodeString("") + actual + BoardMouseHandler.decodeXor("") 
           + details + tail; 
      }
      
      default : {
        return actual + PagingSimulator.decodeString("") 
          + details + tail; 
      }
      
    }

  }

  @Override
  public Literal matchValue(OperatorContext source,
    Literal expr, boolean verify) {
  
    boolean OK = false;
    switch (source.getOperator().getNameIndex()) {
      case 1: 
      case 15: 
      case 16: 
      case 17: 
      case 21: 
      case 22: 
      case 23: {
        // For operators with index 1, 15–17 or 21–23, every listed value kind is accepted; an
        // unlisted kind such as 25 leaves the flag false.
        switch (expr.getKind()) {
          case 1 : {
            OK = true; 
            break;
          }
          case 5 :
          case 11 :
          case 12 :
          case 13 :
          case 15 :
          case 16 :
          case 17 :
          case 21 :
          case 22 :
          case 23 : {
            OK = true; 
            break;
          }
        }
        break;
      }
      
      case 5 : 
      case 11 : 
      case 12 : 
      case 13 : {
        switch (expr.getKind()) {
          case 1 : {
            OK = true; 
            break;
          }
          // negative values are rejected for these kinds here
          case 15 :
          case 16 :
          case 17 : {
            // For example, with operator index 11, a value of kind 16 that converts to -3 is
            // rejected, while 0 is accepted.
            OK = expr.toInt() >= 0;
            break;
          }
          case 5 :
          case 11 :
          case 12 :
          case 13 :
          case 21 :
          case 22 :
          case 23 : {
            OK = true; 
            break;
          }
        }
        break;
      }
    }

    // An operator index outside both groups never sets the flag, so it always yields the error.
    if (OK) {
      String name = source.getOperator().getName();
      return Literal.parseWithUnit(expr.getText(), name); 
    }
    return new ErrorText(
      "");
  }

  @Override
  public String describeSource(
    StreamParser symbols, Variable dref) {
    StringBuilder source = new StringBuilder();
    source.append(BoardMouseHandler.decodeXor(""));
    source.append(quoteToken(dref.getName()) + PagingSimulator.decodeString("")); 
    source.append(dref.getResolvedName()) ;
    source.append(BoardMouseHandler.decodeXor(""));
    return source.toString();
  }

  
}
