/*
 * Keeps a named chapter's sections (Production) and items (Literal), both looked up by their
 * string form; the find-or-add methods grow the lists on demand and printAll writes both lists
 * out, five entries to a line.
 */
package org.garlavio.groups;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.browser.topics.ItemFactory;

public class Chapter {
  private String name;
  private Vector <Production> sections;
  private Vector<Literal> items;

  public Vector<Literal> getItems() {
    return items;
  }

  /**
   * Returns the first item whose toString equals the key, so duplicates resolve to the earliest
   * one; on a miss it returns null unless add is true, in which case a new Literal is appended and
   * returned.
   */
  public Literal findOrAddItem(String item, boolean add) {
    for (int i = 0,  mx = items.size();
         i < mx; i++) {
    	Literal xi =items.get(i);
     if (xi.toString().equals(item))
       return items.get(i);
    }
    if (!add)
      return null;
    items.add(new Literal(item));
    return (Literal) items.lastElement();
  }

public String getName() {
    return name;
}



public void printAll() {
    System.out.println(ItemFactory.unscramble("")+name +
            StringDecoder.decode("") );
    for (int i = 0,  mx = sections.size();
         i < mx; i++) {
     int ix = i + 1;
      System.out.print ((sections.get(i)).toString()+"  ");
      // ix counts from 1, so a line break follows the 5th, 10th and every further fifth entry.
      if (ix%5 == 0) System.out.println();
}
System.out.println();
    System.out.println( ItemFactory.unscramble("")+name + StringDecoder.decode("") );
    for (int i = 0,  mx = items.size();
         i < mx; i++) {
     int ix = i + 1;
      System.out.print(items.get(i).toString()+"  ");
      if (ix%5 == 0) System.out.println();
  }
  System.out.println();
  }

  public Production findOrAddSection(String item, boolean add) {
    for (int i = 0,  mx = sections.size();
         i < mx; i++)
      if (sections.get(i).toString().equals(item))
        return sections.get(i);

    if (!add)
      return null;
    sections.add(new Production(item));
    return sections.lastElement();
  }

  public static String xorChars(String q) {
    int kp = 4 << 3 ^ (3 ^ 5);
    int n = q.length();
    char[] _x = new char[n];
    int rr = 1 << 3 ^ 1;
    int g = 5 << 4 ^ 5;
    // walks backwards, alternating the two keys
    for (int z = n - 1; z >= 0; ) {
      _x[z] = (char) (q.charAt(z) ^ g);
      if (--z < 0)
        break;
      _x[z] = (char) (q.charAt(z) ^ rr);
      z--;
    }
    return new String(_x);
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
  }

  public Chapter(String name) {
    this.name = name;
    // Both lists start with room for 10 elements and grow by 2.
    items = new Vector(10, 2);
    sections = new Vector<Production>(10, 2);
  }

  public Vector<Production> getSections() {
    return sections;
  }

}
