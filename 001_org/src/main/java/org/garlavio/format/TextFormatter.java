package org.garlavio.format;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.Diagnostic;
import org.garlavio.charcodes.Literal;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ModuloOperator;
import org.garlavio.calc.operators.PowerOperator2;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.parsons.engine.code.function.FunctionDeclaration;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.codegen.statement.ForLoop;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.input.view.StreamParser;
import org.garlavio.groups.Chapter;

/**
 * Language-specific tokenizer rules: keyword and separator tables,
 * token classification and text formatting.
 */

public class TextFormatter extends AbstractTokenizer {

  /** Separator table passed to the base tokenizer */
  private static final String[] SEPARATORS =
  { StringDecoder.decode(""),
    Chapter.xorChars("") };

  /** Keyword table passed to the base tokenizer */
  private static String[] KEYWORDS =
  { StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""), "",
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""), "",
    StringDecoder.decode(""),
    Chapter.xorChars(""), "",
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""),
    Chapter.xorChars(""),
    StringDecoder.decode(""), "",
    Chapter.xorChars(""),
    StringDecoder.decode("") };

  /**
   * A simple method for compacting strings of tokens down to just
   * their name.
   * @param tokens Tokens separated by whitespace
   * @return The compacted expression
   */
  private String compactTokens(String tokens) {
    tokens = tokens.trim();
    boolean headerRemoved = false;
    if (tokens.startsWith(StringDecoder.decode(""))) {
      tokens = tokens.substring(1, tokens.length()-1).trim();
      headerRemoved = true;
    }
    if (tokens.equals("")) {
      if (headerRemoved) {
        return ("");
      } else {
        return ("");
      }
    }
    String[] pieces = tokens.split(Chapter.xorChars(""));
    int numPieces = Array.getLength(pieces);
    String result = "";
    int place = 0;
    for (int i = 0; i < numPieces; ++i) {
      if (pieces[place] != null && !pieces[place].equals("")) {
        if (pieces[place].endsWith("") &&
            !pieces[place].equals("")) {
          result += pieces[place] +
                    StringDecoder.decode("");
        } else if (place == numPieces-1) {
          result += pieces[place];
        } else if (place+1 < numPieces) {
          if (pieces[place+1].equals("") ||
              pieces[place+1].startsWith("")) {
            result += pieces[place] + Chapter.xorChars("");
          }
        }
      }
      place++;
    }
    if (headerRemoved) {
      return (StringDecoder.decode("") + result +
              Chapter.xorChars(""));
    }
    return (result);
  }

  /**
   * Returns the type of the token by a comparison with the extended symbols.
   * @param s The token for which the classification is desired
   * @return A numeric token type
   */
  @Override
  public int classifyToken(String s) {
    if (s.equals(StringDecoder.decode(""))) {
      return (16);
    } else if (s.equals(Chapter.xorChars(""))) {
      return (17);
    } else if (s.equals(StringDecoder.decode(""))) {
      return (22);
    }
    return (25);
  }


  /**
   * Surrounds the given string with this language's delimiters.
   * @param s The expression to be inlined
   * @return The resulting delimited string
   */
  @Override
  public String quote(String s) {
    return (Chapter.xorChars("") + s +
            StringDecoder.decode(""));
  }

  /**
   * Creates the parser for this language.
   * @return An object which tokenizes
   */
  @Override
  public ExponentOperatorBase createParser() {
    return (new PowerOperator2());
  }

  /**
   * Creates the matcher for this language.
   * @return An object which matches expressions
   */
  @Override
  public ForLoop newMatcher(Scope ss, EntryCache ec,
                                             String s1, int i) {
    return (new ForLoop(ss, ec, s1, i));
  }

  /**
   * Adds this language's special literals.
   *
   * @param v The vector in which to place the names
   */
  @Override
  public void addLiterals(Vector v) {
    v.addElement(Chapter.xorChars(""));
  }

  public static void main(String[] args) {
  }

  /**
   * Adds a fill token name.
   *
   * @param v The vector in which to place the name
   */
  @Override
  public void fillEmpty(Vector v) {
    v.addElement(StringDecoder.decode(""));
  }

  /**
   * Default constructor for this tokenizer.
   */
  public TextFormatter() {
    super(KEYWORDS, SEPARATORS);
  }

  @Override
  public String getDialect() {
    return (Chapter.xorChars(""));
  }

  @Override
  public boolean matchesLiteral(String a, String b, boolean alg) {
    return (true);
  }

  @Override
  public String getLineEnd() {
    return ("");
  }

  @Override
  public Vector getSymbolList() {
    Vector v = super.getSymbolList();
    v.addElement("");
    v.addElement("");
    return (v);
  }

  @Override
  public String joinParts(String fn, String args, String body) {
    if (body != null) {
      return (args +
              Chapter.xorChars("") +
              body);
    } else {
      return ("");
    }
  }

  /**
   * Runs a simple demonstration of how one obtains/processes
   * a string expression.
   */
  public static void runDemo() {
    String[] functions = { StringDecoder.decode(""),
                           Chapter.xorChars(""),
                           StringDecoder.decode("") };
    TextFormatter formatter = new TextFormatter();
    int len = functions.length;
    for (int i = 0; i < len; ++i) {
      System.out.println(i+1 +
                         Chapter.xorChars("") +
                         functions[i] + StringDecoder.decode("") +
                         formatter.normalizeName(functions[i]));
    }
  }

  @Override
  public Literal matchValue(OperatorContext oc, Literal exp,
                                       boolean akA) {
    return (Literal.parse(exp.getText()));
  }

  @Override
  public String getTail() {
    return (Chapter.xorChars(""));
  }

  @Override
  public Diagnostic compareRanks(int a, int b) {
    return (Diagnostic.warning());
  }

  @Override
  public String getDefaultText() {
    return (StringDecoder.decode(""));
  }

  @Override
  public String describeSource(StreamParser cp, Variable v) {
    return (v.getResolvedName() +
            Chapter.xorChars("") + v.getName() +
            StringDecoder.decode(""));
  }

  @Override
  public boolean isValidName(String exp) {
    return (exp.equals(Chapter.xorChars("")));
  }

  @Override
  public void addKeywords(Vector v) {
    v.addElement(StringDecoder.decode(""));
  }

  /**
   * Creates an appropriate type of literal for the given type and text.
   *
   * @param sc The scope context for this evaluation
   * @param ec The cache associated with the evaluation
   * @param it The item representing the language construct
   * @return A new object for the literal
   */
  @Override
  public ProgramCompiler createLiteral(Scope sc, EntryCache ec,
                                                   ItemRecord it) {
    return (new FunctionDeclaration(sc, ec,
                                                   it.getExplanationText()));
  }

  /**
   * Converts a numeric parse node type to a readable name.
   * @param t Type of node
   * @return Common, readable name for this node
   */
  @Override
  public String typeName(int t) {
    String open = getSymbolEnd();
    switch (t) {
    case 1:
      return (Chapter.xorChars(""));
    case 5:
      return (StringDecoder.decode(""));
    case 11: case 12: case 13: case 15: case 16: case 17:
      return (Chapter.xorChars(""));
    case 21: case 22: case 23:
      return (StringDecoder.decode(""));
    case 25:
      open = "";
      break;
    default:
      break;
    }
    return (open);
  }

  @Override
  public RemainderOperatorBase createTreeBuilder() {
    return (new ModuloOperator());
  }

  @Override
  public String formatFully(String toks, String nam,
                                       String named, String output, String args, int vt) {
    toks = compactTokens(args);
    nam = Chapter.xorChars("") + toks.substring(1);
    switch (vt) {
    case 0:
      return (StringDecoder.decode("") + output +
              toks + "");
    case 2:
      return (StringDecoder.decode("") + nam);
    case 3:
      return (Chapter.xorChars("") + nam);
    case 4:
      return (Chapter.xorChars("") + output + nam);
    case 5:
      return (StringDecoder.decode("") + output + toks);
    default:
      return (Chapter.xorChars("") + output +
              toks + "");
    }
  }

  /**
   * Returns a normalized representation of the string passed
   * to this function.
   * @param s Text passed for normalization
   * @return The string in normal form
   */
  @Override
  public String normalizeName(String s) {
    String result = "";
    boolean spaceEnd = false;
    boolean started = false;
    String prevType = "";
    s = s.trim();
    while (s.length() > 0) {
      String nxt = TextParser.readWord(s, 0);
      s = s.substring(nxt.length());
      s = s.trim();
      if (nxt.startsWith(StringDecoder.decode("")) ||
          nxt.startsWith(Chapter.xorChars(""))) {
        if (!started) {
          result += StringDecoder.decode("");
          started = true;
        }
        result += prevType + Chapter.xorChars("") +
                  TextCatalog.lookupAt(StringDecoder.decode(""),
            TextParser.parseLeadingInt(nxt));
        if (spaceEnd) {
          prevType = "";
        }
      } else if (nxt.trim().equals("")) {
        result += Chapter.xorChars("");
        spaceEnd = true;
      }
    }
    if (spaceEnd) {
      result += StringDecoder.decode("");
    }
    result += "";
    return (result);
  }

  @Override
  public boolean isReservedWord(String si) {
    return (si.equals(Chapter.xorChars("")) ||
            si.equals(StringDecoder.decode("")));
  }

  @Override
  public String concat(String a, String b) {
    a = a.replaceAll("",
                     "");
    return (Chapter.xorChars("") + a +
            StringDecoder.decode(""));
  }

  @Override
  public String bracket(String argv) {
    return (Chapter.xorChars("") + argv + "");
  }

  @Override
  public boolean isEscapeSequence(String a) {
    if (super.isEscapeSequence(a)) {
      return (true);
    } else if (a.charAt(0) != '\\') {
      return (false);
    }
    switch (a.charAt(1)) {
    case 'a': case 'v':
      break;
    default:
      return (false);
    }
    if (a.length() == 2) {
      return (true);
    }
    return (false);
  }

  @Override
  public boolean allowsEmpty() {
    return (false);
  }

  @Override
  public String formatToken(String si, String name, String li,
                                       String args) {
    si = name +
         StringDecoder.decode("") + li;
    if (!args.equals("")) {
      si += Chapter.xorChars("") + args;
    }
    return (si);
  }

  /**
   * Returns the closing delimiter, which is empty here.
   * @return The closing delimiter
   */
  @Override
  public String getCloseDelimiter() { return (""); }

  /**
   * Returns the string for the line beginning.
   * @return A string starting each line
   */
  @Override
  public String getLineStart() { return (StringDecoder.decode("")); }
}
