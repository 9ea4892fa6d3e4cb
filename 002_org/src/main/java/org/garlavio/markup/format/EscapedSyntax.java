/*
 * Extends BaseScanner with a dialect-specific set of keyword and alias tables, extra escape
 * sequences, type-name classification and text builders for variables, tags and prefixed blocks.
 * classify turns a type name into an integer code, and matches, nameOf, combine and compare all
 * switch on those same codes. The codes fall into groups 1, 5, 11–13, 15–17 and 21–23, with 25 as
 * the fallback, so a code added or moved in one method must be mirrored in the others. Most
 * literal text is produced by DataStore.xorDecode and SectionList.unscramble calls, so the shape
 * of generated output depends on what those return. The add* methods append to Vectors the caller
 * supplies, and addDefaults and addOperators let the base class add its entries first.
 */
package org.garlavio.markup.format;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.calc.ops.BinaryOperator;
import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.calc.ops.Exponentiation;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.cache2.BlockStartParser;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.relay.db.DataStore;
import org.garlavio.tree.SectionList;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;

public class EscapedSyntax extends BaseScanner {

  public static final boolean ENABLED = true;
  /**
   * Keyword table handed to the base constructor; it holds 32 entries, some decoded and some given
   * directly as empty literals, and the order of entries is kept as written.
   */
  private static String[] KEYWORDS = new String[] {
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    "",
    "",
    DataStore.xorDecode(""),
    "",
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    "",
    DataStore.xorDecode(""),
    "",
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    "",
    DataStore.xorDecode(""),
    SectionList.unscramble(""),
    DataStore.xorDecode(""),
    "",
    SectionList.unscramble(""),
    ""
  };

  /**
   * Alias table handed to the base constructor alongside KEYWORDS; it holds 14 entries, written
   * two per line.
   */
  private static final String[] ALIASES = {
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble(""),
    DataStore.xorDecode(""), SectionList.unscramble("")
  };

  public EscapedSyntax()
  {
    // Both tables are passed straight to BaseScanner, so any lookup the base class does against
    // keywords or aliases uses exactly these arrays.
    super(KEYWORDS, ALIASES);
  }

  @Override
  public boolean isEscapeSequence(String s)
  {
    // Anything the base class already accepts stays accepted; this method only widens the set.
    if (super.isEscapeSequence(s)) {
      return true;
    }

    // Past this point s must have at least one character, and for a backslash-led string at least
    // two, because charAt(1) is read next.
    if (s.charAt(0) != '\\') {
      return false;
    }

    // Only a backslash followed by 'a' or 'v', with nothing after it, is accepted here; a longer
    // string such as "\ab" falls through from the length test into default and returns false.
    switch (s.charAt(1)) {
      case 'a':
      case 'v':
        if (s.length() == 2) {
          return true;
        }
      default:
        return false;
    }
  }

  @Override
  public void addNothing(Vector v)
  {
    // Appends three decoded entries to the caller's Vector without calling the base class, so the
    // Vector ends up with only these entries added.
    v.addElement(DataStore.xorDecode(""));
    v.addElement(SectionList.unscramble(""));
    v.addElement(DataStore.xorDecode(""));
  }

  @Override
  public boolean matches(String word1, String word2, boolean ignoreCase)
  {
    // Only word1 is lowercased; word2 is classified exactly as given, and the lowercased word1 is
    // also what reaches the base implementation.
    if (ignoreCase) {
      word1 = word1.toLowerCase();
    }

    int type1 = classify(word1);

    // When word2 classifies as code 1, it matches word1 codes 1, 11, 12, 13, 15, 16 and 17 but not
    // 5, 21–23 or the fallback 25; for any other word2 code the decision is left to the base
    // class.
    switch (classify(word2)) {
      case 1:
        switch (type1) {
          case 1:
          case 11:
          case 12:
          case 13:
          case 15:
          case 16:
          case 17:
            return true;
          default:
            return false;
        }

      default:
        break;
    }

    return super.matches(word1, word2, ignoreCase);
  }

  // Maps a type name to its type code; 25 when the name is not recognized
  @Override
  public int classify(String s)
  {
    // Tests run top to bottom and the first hit wins, so a string that satisfies several tests
    // gets the earliest code; some tests use exact equals and others StringUtils.equalsNormalized,
    // which affects which spellings are caught.
    if (s.equals(SectionList.unscramble("")))     { return 15; }
    if (s.equals(DataStore.xorDecode("")))   { return 16; }
    if (s.equals(SectionList.unscramble(""))) { return 17; }

    if (StringUtils.equalsNormalized(s, DataStore.xorDecode(""))) { return 15; }
    if (StringUtils.equalsNormalized(s, SectionList.unscramble(""))) { return 16; }
    if (StringUtils.equalsNormalized(s, DataStore.xorDecode(""))) { return 17; }
    // Code 12 can be reached by an exact match here or by a normalized match a few lines below;
    // both lead to the same code.
    if (StringUtils.equalsNormalized(s, SectionList.unscramble(""))) { return 11; }
    if (s.equals(DataStore.xorDecode("")))     { return 12; }

    if (StringUtils.equalsNormalized(s, SectionList.unscramble(""))) { return 12; }
    if (StringUtils.equalsNormalized(s, DataStore.xorDecode(""))) { return 13; }
    if (s.equals(SectionList.unscramble(""))) { return 21; }
    if (s.equals(DataStore.xorDecode(""))) { return 22; }
    if (StringUtils.equalsNormalized(s, SectionList.unscramble(""))) { return 23; }

    // Codes 1 and 5 are checked last among the known names, only by exact equality.
    if (s.equals(DataStore.xorDecode("")))   { return 1; }

    if (s.equals(SectionList.unscramble("")))  { return 5; }

    // Code 25 is the fallback; nameOf maps it to an empty string and compare has no case for it,
    // so it yields the initial empty warning there.
    return 25;
  }

  @Override
  public boolean isValidName(String s)
  {
    // Returns true only for an exact, case-sensitive match against one of eight decoded names; no
    // normalization is applied.
    if (s.equals(DataStore.xorDecode("")) ||
        s.equals(SectionList.unscramble("")) ||
        s.equals(DataStore.xorDecode("")) ||
        s.equals(SectionList.unscramble("")) ||
        s.equals(DataStore.xorDecode("")) ||
        s.equals(SectionList.unscramble("")) ||
        s.equals(DataStore.xorDecode("")) ||
        s.equals(SectionList.unscramble(""))) {
      return true;
    }

    return false;
  }

  @Override
  public boolean isValid(String s)
  {
    // Same exact-match rule as isValidName, but against a list of three decoded names.
    if (s.equals(DataStore.xorDecode("")) ||
        s.equals(SectionList.unscramble("")) ||
        s.equals(DataStore.xorDecode(""))) {

      return true;
    }

    return false;
  }

  /**
   * Maps a type name to a replacement string through an if/else chain and wraps the result in
   * double quotes; for a name matching none of the eleven branches, the else branch supplies the
   * replacement text.
   */
  private String quote2(String s)
  {
    String quoteChar = "";

    if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }

    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }

    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }

    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else if (s.equals(DataStore.xorDecode(""))) {
      quoteChar = SectionList.unscramble("");
    }
    else {
      quoteChar = DataStore.xorDecode("");
    }

    // The char '"' followed by a String switches to string concatenation, so the result is quote +
    // replacement + quote, not a numeric sum.
    return '\"' + quoteChar + '\"';
  }

  @Override
  public String render(TokenReader buffer, Variable variable)
  {
    StringBuilder s = new StringBuilder();
    // Builds the text as fixed piece, quoted type name from quote2, separator, variable name,
    // closing piece; the buffer argument does not take part.
    s.append(SectionList.unscramble("")).append(quote2(variable.getTypeName()));
    s.append(DataStore.xorDecode("")).append(variable.getName());
    s.append(SectionList.unscramble(""));

    return s.toString();
  }

  @Override
  public void addDefaults(Vector v)
  {
    super.addDefaults(v);
    v.addElement(DataStore.xorDecode(""));
    v.addElement(SectionList.unscramble(""));
    v.addElement(DataStore.xorDecode(""));
  }

  @Override
  public String formatTag(String prefix, String tag, String attrList, String str)
  {
    // String.valueOf lets a null prefix become the text "null" instead of failing; str, however,
    // must be non-null because equals is called on it.
    StringBuilder s = new StringBuilder(String.valueOf(prefix));

    s.append(DataStore.xorDecode("")).append(tag).append(SectionList.unscramble(""));
    s.append(attrList);

    // The separator and str are added only when str is non-empty, so an empty str leaves just
    // prefix, tag text and attrList.
    if(!str.equals("")) {
      s.append(DataStore.xorDecode("")).append(str);
    }

    s.append("");

    return s.toString();
  }

  @Override
  public String formatFull(String prefix, String tag, String str1, String innerStr,
      String str2, int type)
  {
    StringBuilder s = new StringBuilder();

    // Type selects the layout: 0 returns early without str1; 2 and 3 give innerStr+str2; 4 puts
    // str1 and a separator in front; 5 wraps str1 in two decoded pieces; any other value uses
    // str1, separator, innerStr, str2.
    switch (type) {
      case 0:
        // Returns at once, so the StringBuilder is not used for this case.
        return DataStore.xorDecode("") + innerStr + str2;

      case 2:
      case 3:
        tag.equals("");

        s.append(innerStr).append(str2);
        break;

      case 4:
        tag.equals("");

        s.append(str1).append(SectionList.unscramble(""));
        s.append(innerStr).append(str2);
        break;

      case 5:
        tag.equals("");

        s.append(SectionList.unscramble("")).append(str1).append(DataStore.xorDecode(""));
        s.append(innerStr).append(str2);
        break;

      default:
          s.append(str1).append(SectionList.unscramble("")).append(innerStr).append(str2);
        break;
    }

    return s.toString();
  }

  @Override
  public String prefixed(String innerStr, String tag)
  {
    StringBuilder s = new StringBuilder();

    // Produces a decoded opening piece, the quoted tag from quote2, a separator, innerStr and a
    // decoded closing piece, in that order.
    s.append(DataStore.xorDecode("")).append(quote2(tag));
    s.append(SectionList.unscramble("")).append(innerStr).append(DataStore.xorDecode(""));

    return s.toString();
  }

  @Override
  public BinaryOperator newTemplate()
  {
    // Each call returns a new Exponentiation as the template operator.
    return new Exponentiation();
  }

  @Override
  public ExponentOperator newCodeBuffer()
  {
    // Returns null, so callers must handle the absence of a code buffer for this dialect.
    return null;
  }

  @Override
  public ProgramEntity createSink(Scope scope, HistoryList historyList, Rule rule)
  {
    // Builds a BlockStartParser over the given scope and history, with the rule's pattern body as
    // its input.
    return new BlockStartParser(scope, historyList, rule.getPatternBody());
  }

  @Override
  public String getSymbol()
  {
    return SectionList.unscramble("");
  }

  @Override
  public String nameOf(int id)
  {
    // getComment() is the result for any id not listed below, so unknown ids give that value
    // instead of a name.
    String name = getComment();

    // Reverses classify: each code classify can return has a case here, with 25 mapped to an empty
    // string.
    switch (id) {
      case 1:
        name = DataStore.xorDecode("");
        break;

      case 5:
        name = SectionList.unscramble("");
        break;

      case 11:
        name = DataStore.xorDecode("");
        break;

      case 12:
        name = SectionList.unscramble("");
        break;

      case 13:
        name = DataStore.xorDecode("");
        break;

      case 15:
        name = SectionList.unscramble("");
        break;

      case 16:
        name = DataStore.xorDecode("");
        break;

      case 17:
        name = SectionList.unscramble("");
        break;

      case 21:
        name = SectionList.unscramble("");
        break;

      case 22:
        name = DataStore.xorDecode("");
        break;

      case 23:
        name = SectionList.unscramble("");
        break;

      case 25:
        name = "";
        break;

      default:
        break;
    }

    return name;
  }

  @Override
  public void addOperators(Vector v)
  {
    // The base operators are added first, then one decoded operator is appended after them.
    super.addOperators(v);
    v.addElement(SectionList.unscramble(""));
  }

  @Override
  public Value combine(OperandRule rule, Value v, boolean selfIsLeft)
  {
    boolean applies = false;
    // Stays empty, so when the rule and value codes do not combine, the result is an empty
    // StringValueType.
    String result = "";

    // The outer switch uses the rule's index and the inner switches use the value's mode, both in
    // the same code space as classify.
    int type = rule.getRule().getIndex();

    // Almost every pair of known codes applies; the exceptions are rule codes 5 and 11–13 with
    // mode 15–17, which apply only when getMissingValue() is zero or more, and any unknown rule
    // code or mode, which does not apply.
    switch (type) {
      case 1:
        switch (v.getMode()) {
          case 1:
            applies = true;
            break;

          case 5:
            applies = true;
            break;

          case 11:
          case 12:
          case 13:
            applies = true;
            break;

          case 15:
          case 16:
          case 17:
            applies = true;
            break;

          case 21:
          case 22:
          case 23:
            applies = true;
            break;

          default:
            break;
        }
        break;

      case 5:
        switch (v.getMode()) {
          case 1:
            applies = true;
            break;

          case 5:
            applies = true;
            break;

          case 11:
          case 12:
          case 13:
            applies = true;
            break;

          case 15:
          case 16:
          case 17:
            // A negative missing value turns this pair into the empty result; for example, rule
            // code 5, mode 16 and missing value -1 return an empty StringValueType.
            if (v.getMissingValue() < 0) {
              applies = false;
            }
            else {
              applies = true;
            }
            break;

          case 21:
          case 22:
          case 23:
            applies = true;
            break;

          default:
            break;
        }
        break;

      case 11:
      case 12:
      case 13:
        switch (v.getMode()) {
          case 1:
            applies = true;
            break;

          case 5:
            applies = true;
            break;

          case 11:
          case 12:
          case 13:
            applies = true;
            break;

          case 15:
          case 16:
          case 17:
            if (v.getMissingValue() < 0) {
              applies = false;
            }
            else {
              applies = true;
            }
            break;

          case 21:
          case 22:
          case 23:
            applies = true;
            break;

          default:
            break;
        }
        break;

      case 15:
      case 16:
      case 17:
        switch (v.getMode()) {
          case 1:
            applies = true;
            break;

          case 5:
            applies = true;
            break;

          case 11:
          case 12:
          case 13:
            applies = true;
            break;

          case 15:
          case 16:
          case 17:
            applies = true;
            break;

          case 21:
          case 22:
          case 23:
            applies = true;
            break;

          default:
            break;
        }
        break;

      case 21:
      case 22:
      case 23:
        switch (v.getMode()) {
          case 1:
            applies = true;
            break;

          case 5:
            applies = true;
            break;

          case 11:
          case 12:
          case 13:
            applies = true;
            break;

          case 15:
          case 16:
          case 17:
            applies = true;
            break;

          case 21:
          case 22:
          case 23:
            applies = true;
            break;

          default:
            break;
        }
        break;

      default:
        break;
    }

    // When the pair applies, the value's text is combined with the rule's name through
    // Value.fromTexts; selfIsLeft does not change the outcome.
    if (applies) {
      String tag = rule.getRule().getName();
      return Value.fromTexts(v.getText(), tag);
    }
    else {
      return new StringValueType(result);
    }
  }

  @Override
  public ConversionResult compare(int id1, int id2)
  {
    // Starting with an empty warning means any id pair not matched below, including code 25,
    // returns an empty warning.
    ConversionResult info = ConversionResult.emptyWarning();

    // Equal groups give an empty warning; 5 and 11–13 against 15–17, and the reverse, give
    // information; 5, 11–13 and 15–17 into 21–23 give an error; the remaining pairs give warnings.
    switch (id1) {
      case 1:
        switch (id2) {
          case 1:
            info = ConversionResult.emptyWarning();
            break;

          case 5:
            // Only some warning cells carry decoded text, while others pass an empty literal, so
            // the message differs by pair even inside one severity.
            info = ConversionResult.warning(SectionList.unscramble(""));
            break;

          case 11:
          case 12:
          case 13:
            info = ConversionResult.warning("");
            break;

          case 15:
          case 16:
          case 17:
            info = ConversionResult.warning("");
            break;

          case 21:
          case 22:
          case 23:
            info = ConversionResult.warning("");
            break;

          default:
            break;
        }
        break;

      case 5:
        switch (id2) {
          case 1:
            info = ConversionResult.warning(DataStore.xorDecode(""));
            break;

          case 5:
            info = ConversionResult.emptyWarning();
            break;

          case 11:
          case 12:
          case 13:
            info = ConversionResult.warning("");
            break;

          case 15:
          case 16:
          case 17:
            info = ConversionResult.information(SectionList.unscramble(""));
            break;

          case 21:
          case 22:
          case 23:
            info = ConversionResult.error("");
            break;

          default:
            break;
        }
        break;

      case 11:
      case 12:
      case 13:
        switch (id2) {
          case 1:
            info = ConversionResult.warning("");
            break;

          case 5:
            info = ConversionResult.warning("");
            break;

          case 11:
          case 12:
          case 13:
            info = ConversionResult.emptyWarning();
            break;

          case 15:
          case 16:
          case 17:
            info = ConversionResult.information("");
            break;

          case 21:
          case 22:
          case 23:
            info = ConversionResult.error("");
            break;

          default:
            break;
        }
        break;

      case 15:
      case 16:
      case 17:
        switch (id2) {
          case 1:
            info = ConversionResult.warning("");
            break;

          case 5:
            info = ConversionResult.warning("");
            break;

          case 11:
          case 12:
          case 13:
            info = ConversionResult.information("");
            break;

          case 15:
          case 16:
          case 17:
            info = ConversionResult.emptyWarning();
            break;

          case 21:
          case 22:
          case 23:
            info = ConversionResult.error("");
            break;

          default:
            break;
        }
        break;

      case 21:
      case 22:
      case 23:
        switch (id2) {
          case 1:
            info = ConversionResult.warning(DataStore.xorDecode(""));
            break;

          case 5:
            info = ConversionResult.warning(SectionList.unscramble(""));
            break;

          case 11:
          case 12:
          case 13:
            info = ConversionResult.warning("");
            break;

          case 15:
          case 16:
          case 17:
            info = ConversionResult.warning("");
            break;

          case 21:
          case 22:
          case 23:
            info = ConversionResult.emptyWarning();
            break;

          default:
            break;
        }
        break;

      default:
        break;
    }

    return info;
  }

  @Override
  public boolean isComplete()
  {
    // Always reports the dialect as complete.
    return true;
  }

  @Override
  public String getBlank()
  {
    return DataStore.xorDecode("");
  }

  @Override
  public String escape(String s)
  {
    // Tracks whether the one-time delimiter has already been written, so it appears at most once,
    // before the first special word.
    StringBuilder s2 = new StringBuilder();
    String word = "";
    boolean needDelimiter = false;

    // Each pass takes the next word from the front of the remaining text and trims again, so runs
    // of whitespace between words are dropped.
    s = s.trim();
    
    while (s.length() > 0) {
      word = SourceScanner.readNextWord(s, 0);
      s = s.substring(word.length()).trim();

      // A word starting with any of four decoded prefixes is replaced by a lookup; every other
      // word is copied through followed by a decoded separator.
      if (word.startsWith(SectionList.unscramble("")) ||
          word.startsWith(DataStore.xorDecode("")) ||
          word.startsWith(SectionList.unscramble("")) ||
          word.startsWith(DataStore.xorDecode("")) ) {
        // The leading integer parsed from the word selects which entry WordBank.tokenAt returns
        // under the decoded name.
        int dollar = SourceScanner.parseLeadingInt(word);
        String name = SectionList.unscramble("");

        // The delimiter is written only once, before the first replaced word; later replaced words
        // are appended without it.
        if (!needDelimiter) {
          s2.append(DataStore.xorDecode(""));
          needDelimiter = true;
        }

        s2.append(WordBank.tokenAt(name, dollar)).append(SectionList.unscramble(""));
      }
      else {
        s2.append(word).append(DataStore.xorDecode(""));
      }
    }

    return s2.toString();
  }

  public static void main(String[] a)
  {
  }
}
