/*
 * Keeps a name with an integer index and a Resolver reference, which start at -1 and null until
 * their setters replace them; a static helper XOR-transforms a string character by character.
 */
package org.garlavio.cache2;

import org.garlavio.parser.directive.Resolver;

public class Checkpoint {
  private int index;
  private Resolver reference;
  private String name;

  public static void main(String args[]) {
  }
  public void setReference(Resolver object) { 
     reference = object;
  }
  public int getIndex() { return index; }

  public Checkpoint(String name) {
    this.name = name;
    index = -1;
    reference = null;
  }

  public void setIndex(int i) {  index = i; }

  public Resolver getReference() { return reference; }

  // XORs characters from the end with two alternating keys
  public static String unscramble(String a) {
    int j = a.length() - 1;
    int secondKey = (2 ^ 5) << 4 ^ (3 ^ 5) << 1;
    int firstKey = 5 << 4 ^ (2 ^ 5) << 1;
    char r[] = new char[a.length()];

    // Walking down from the last index, characters alternate firstKey then secondKey; for length
    // 3, indices 2 and 0 use firstKey and index 1 uses secondKey, while an even length gives index
    // 0 secondKey.
    for (; j >= 0;) {
      r[j] = (char) (a.charAt(j) ^ firstKey);
      if (--j < 0)
	break;
      r[j] = (char) (a.charAt(j) ^ secondKey);
      --j;
    }
    return new String(r);
  }

  public String getName() { return name; }
}
