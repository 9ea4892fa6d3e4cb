package org.garlavio.grammar;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.bkt.Topic;
import org.garlavio.template.PlaceholderEditor;

public class Table {
  private Vector<Terminal> tokens;
  private Vector<Alternation> phrases;
  private String name;

  /**
   *  Constructor for the Table object 
   *
   * @param  key  the key for the table
   */
  public Table(String key) {
    this.name = key;
    this.tokens = new Vector<Terminal>(10, 2);
    this.phrases = new Vector<Alternation>(10, 2);
  }

  public String getName() {
    return this.name;
  }

  public static void main(String[] argv) {}

  /**
   *  Gets an existing phrase if it exists, otherwise null is returned.
   *
   * @param  id    the id of the nonterminal string
   * @param  add   should the phrase be added if it does not currently exist
   * @return       an existing or new phrase; if not added, null may be returned
   */
  public Alternation getOrAddPhrase(String id, boolean add) {
    Alternation phrase = null;
    for (int i = 0, limit = phrases.size(); i < limit; i++) {
      if (phrases.get(i).toString().equals(id)) {
        return (Alternation) phrases.get(i);
      }
    }
    if (add) {
      phrase = new Alternation(id);
      phrases.add(phrase);
    }
    return phrase;
  }

  /**
   *  Returns a Vector of the phrases in this Table.
   *
   * @return   the phrases attribute 
   */
  public Vector<Alternation> getPhrases() {
    return phrases;
  }

  /**
   *  Prints the phrases and tokens to System.out.
   */
  public void printTable() {
    System.out.println(StringDecoder.decode("") + name + StringDecoder.decode(""));
    Alternation phrase = null;
    for (int i = 0, limit = phrases.size(); i < limit; i++) {
      phrase = (Alternation) phrases.get(i);
      System.out.print(phrase.toString() + "  ");
      if ((i + 1) % 5 == 0) {
        System.out.println();
      }
    }
    System.out.println();
    System.out.println(StringDecoder.decode("") + name + StringDecoder.decode(""));
    Terminal t = null;
    for (int i = 0, limit = tokens.size(); i < limit; i++) {
      t = (Terminal) tokens.get(i);
      System.out.print(t.toString() + "  ");
      if ((i + 1) % 5 == 0) {
        System.out.println();
      }
    }
    System.out.println();
  }

  /**
   *  Decodes a scrambled string, working from the last character backwards.
   *
   * @param  s  a string
   * @return    another string
   */
  public static String unscrambleText(String s) {
    int seed = 2 << 3 ^ (3 ^ 5);
    int limit = s.length();
    char[] output = new char[limit];
    int secondKey = (3 ^ 5) << 4 ^ 1;
    int firstKey = (3 ^ 5) << 3 ^ 2;
    for (int j = limit - 1; j >= 0;) {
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
  
  /**
   *  Gets the named token attribute of the Table; if not found
   *  and add flag is true, then a new Terminal is returned. If 
   *  the add flag is false, this method returns null.
   *
   * @param  name name the name of the token
   * @param  add should a be added if it does not currently exist
   * @return existing name if found, otherwise created name
   */
  public Terminal getOrAddToken(String name, boolean add) {
    Terminal t = null;
    for (int i = 0, limit = tokens.size(); i < limit; i++) {
      if (tokens.get(i).toString().equals(name)) {
        return (Terminal) tokens.get(i);
      }
    }
    if (add) {
      t = new Terminal(name);
      tokens.add(t);
    }
    return t;
  }


  /**
   *  Gets the tokens attribute of the Table object
   *
   * @return    the tokens value
   */
  public Vector<Terminal> getTokens() {
    return tokens;
  }

}
