/*
 * Builds a grammar from text rule lines into a Registry2 table named by facility, type and
 * question, then matches sequences of integer token ids against its rules and scores them against
 * the token sequences the start rule yields. Registry2 holds one shared current table, so the
 * constructor and every lookup method call Registry2.select(key) before touching rules. Matching
 * turns ids into decimal strings for the Alternation rules, while scoring hands int arrays built
 * from the start rule's Terminal texts to SequenceScorer.
 */
package org.garlavio.grammar;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.parser.Record;

public class Grammar {

  private String key;
  private Pattern linePattern;
  public static final String PREFIX = "";
  public static final String SUFFIX = "";
  /**
   * Result of getTokenIds, null until the first call and then returned as the same array object to
   * every caller.
   */
  private int[][] cache;
  
  /**
   *  Constructor for the Grammar object.
   *
   * @param  facility    facility identifier
   * @param  type        the grammar type
   * @param  question   the problem index
   * @param  ruleList    the set of production rules
   */
  public Grammar(String facility, String type, int question, Vector<String> ruleList) {
    // The key joins facility, PREFIX, type, SUFFIX and the question number, so grammars built with
    // equal arguments select and share one table.
    key = facility + PREFIX + type + SUFFIX + Integer.toString(question);
    Registry2.select(key);
    this.linePattern = Pattern.compile(Record.decrypt(""));
    Alternation matchedRule = null;
    for (int i = 0, count = ruleList.size(); i < count; i++) {
      String line = (String) ruleList.get(i);
      Matcher match = linePattern.matcher(line);
      // A line matching linePattern opens a rule: group 1 names the nonterminal and group 2 is its
      // right side. getPhrase with add set returns the existing Alternation for a repeated name,
      // so a later line with that name is parsed into the same object.
      if (match.matches()) {
        String leftSide = match.group(1).trim();
        leftSide = leftSide.substring(1, leftSide.lastIndexOf(""));
        matchedRule = Registry2.getPhrase(leftSide, true);
        String rightSide = match.group(2).trim();
        matchedRule.parse(rightSide);
      }
      else {
        // A non-matching line is parsed into the rule opened by the latest matching line, so the
        // list has to begin with a matching line or matchedRule is still null here.
        matchedRule.parse(ruleList.get(i));
      }
    }
    this.cache = null;
  }

  /**
   *  Gets the key attribute of the Grammar object
   *
   * @return    the key value
   */
  public String getKey() {
    return key;
  }

  /**
   *  Checks if this grammar is defined well.
   *
   * @return    true if the grammar is valid, otherwise false
   */
  public boolean validate() {
    // The first rule that reports no branches is printed with a message and makes the result
    // false; an empty table counts as valid.
    Registry2.select(key);
    Vector<Alternation> rules = Registry2.currentPhrases();
    Alternation currentRule = null;
    for (int i = 0, count = rules.size(); i < count; i++) {
      currentRule = (Alternation) rules.get(i);
      if (!currentRule.hasBranches()) {
        System.out.println(Evaluator.decodeString("")
             + currentRule.toString());
        return false;
      }
    }
    return true;
  }

  /**
   *  Gets the tokens attribute of the Grammar object
   *
   * @return    a vector of vectors of Terminals
   */
  public Vector<Vector<Terminal>> getTokens() {
    Alternation start = findValidPhrase();
    if (start != null) {
      return start.getTokens();
    }
    return new Vector<Vector<Terminal>>();
  }

  public int[][] getTokenIds() {
    // The cached arrays are returned without rereading the rules, so rules added to the table
    // after the first call are not reflected.
    if (cache != null) {
      return cache;
    }
    Vector<Vector<Terminal>> tlist = getTokens();
    int[][] ids = new int[tlist.size()][];
    int count = 0;
    for (Iterator<Vector<Terminal>> it = tlist.iterator(); it.hasNext();) {
      Vector<Terminal> tokens = it.next();
      ids[count++] = toIntArray(tokens); 
    }
    this.cache = ids;
    return ids;
  }
  
  private int[] toIntArray(Vector<Terminal> terms) {
    int[] ids = new int[terms.size()];
    int ct = 0;
    for (Terminal term : terms) {
      // Each Terminal's text must be a decimal integer, since Integer.parseInt throws
      // NumberFormatException otherwise.
      ids[ct++] = Integer.parseInt(term.toString());
    }
    return ids;
  }
    

  /**
   *  Just a test driver
   *
   * @param  argv  the command line arguments
   */
  public static void main(String[] argv) {}

  /**
   *  Decodes a scrambled string, working from the last character backwards.
   *
   * @param  s  the scrambled string
   * @return    the decoded string
   */
  public static String decode(String s) {
    // Walks from the last character backwards, XORing characters alternately with firstKey and
    // secondKey, so the last character always uses firstKey whatever the length.
    int seed = 4 << 3 ^ 5;
    int length = s.length();
    char[] output = new char[length];
    int secondKey = (3 ^ 5) << 3 ^ (3 ^ 5);
    int firstKey = 4 << 4 ^ (2 << 2 ^ 1);
    for (int j = length - 1; j >= 0;) {
      output[j] = (char) (s.charAt(j) ^ firstKey);
      j--;
      if (j < 0) {
        break;
      }
      output[j] = (char) (s.charAt(j) ^ secondKey);
      j--;
    }
    return new String(output);
  }

  private Match matchWithFirst(Vector<String> tokens) {
    Alternation start = findValidPhrase();
    if (start != null) {
      return matchPhrase(tokens, start);
    }
    System.out.println(Record.decrypt("")
         + tokens);
    return new Match(false, 0);
  }

  private Alternation findValidPhrase() {
    Registry2.select(key);
    Iterator<Alternation> it = Registry2.currentPhrases()
        .iterator();
    while (it.hasNext()) {
      Alternation rule = it.next();
      if (rule.isStartRule()) {
        return rule;
      }
    }
    System.out.println(Evaluator.decodeString(""));
    return null;
  }

  /**
   * Returns the first rule, in table order, that covers every token. Otherwise the partial results
   * are sorted by Match's natural order and the last one is returned; an empty table gives an
   * unmatched Match of length 0.
   */
  private Match bestMatch(Vector<String> tokens) {
    Registry2.select(key);
    Vector<Alternation> rules = Registry2.currentPhrases();

    Vector<Match> matches = new Vector<Match>(rules.size());
    Alternation pattern = null;
    Match mc = null;
    for (int i = 0, count = rules.size(); i < count; i++) {
      pattern = (Alternation) rules.get(i);
      mc = matchPhrase(tokens, pattern);
      if (mc.isMatched()) {
        return mc;
      } 
      else {
        matches.add(mc);
      }
    }
    if (matches.size() == 0) {
      return new Match(false, 0);
    }
    Collections.sort(matches);
    return (Match) matches.lastElement();
  }

  /**
   * Only a match covering every token counts: for 4 tokens, a rule matching 3 yields an unmatched
   * Match that still carries length 3, which bestMatch uses for ranking.
   */
  private Match matchPhrase(Vector<String> tokens, Alternation rule) {
    Match match = rule.matchAt(tokens, 0);
   if (match.isMatched()) {
     if (match.getLength() == tokens.size()) {
        return match;
      } 
    }
    return new Match(false, match.getLength());
  }

  private boolean matchesAny(Vector<String> tokens) {
    Registry2.select(key);
    Vector<Alternation> rules = Registry2.currentPhrases();
    Alternation rule = null;
    for (int i = 0, count = rules.size(), hmax = tokens.size(); i < count; i++) {
      rule = (Alternation) rules.get(i);
      if (fullyMatches(tokens, rule)) {
        return true;
      }
    }
    return false;
  }

  private boolean fullyMatches(Vector<String> tokens, Alternation rule) {
    // matchLength gives -1 for no match, otherwise the number of tokens consumed from index 0.
    int end = rule.matchLength(tokens, 0);
    if (-1 == end) {
      return false;
    }
    if (tokens.size() == end) {
      return true;
    }
    return false;
  }

  private boolean matchesString(Vector<String> tokens, String phrase) {
    Registry2.select(key);
    Alternation rule = Registry2.getPhrase(phrase, false);
    if (rule == null) {
      return false;
    }
    return fullyMatches(tokens, rule);
  }

  private Match matchLine(Vector<String> tokens, String phrase) {
    Registry2.select(key);
    Alternation rule = Registry2.getPhrase(phrase, false);
    if (rule == null) {
      return new Match(false, 0);
    }
    return matchPhrase(tokens, rule);
  }

  /**
   * Each id becomes its decimal string, the same form toIntArray parses back; the result is true
   * when any rule covers the whole sequence.
   */
  public boolean matches2(int[] idtokens) {
    Vector<String> tokens = new Vector<String>(idtokens.length);
    for (int i = 0; i < idtokens.length;) {
      tokens.add(Integer.toString(idtokens[i++]));
    }
    return matchesAny(tokens);
  }

  public Match matchTokens(int[] idtokens, boolean exact) {
    Vector<String> tokens = new Vector<String>(idtokens.length);
    for (int i = 0; i < idtokens.length;) {
      tokens.add(Integer.toString(idtokens[i++]));
    }
    Match mc = null;
    if (exact) {
      mc = matchWithFirst(tokens);
    } 
    else {
      mc = bestMatch(tokens);
    }
    // Both scores compare idtokens with every start-rule sequence from getTokenIds and keep the
    // highest: true gives the diagonal-run score, false the lcsLength score, and the boolean tells
    // setEnd which one it receives.
    mc.setEnd(SequenceScorer.maxCount(idtokens, getTokenIds(), true), true);
    mc.setEnd(SequenceScorer.maxCount(idtokens, getTokenIds(), false), false);
    return mc;
  }

}
