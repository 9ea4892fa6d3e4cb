/*
 * A student entry, an Element checked against a template vector of Elements. checkAgainst uses
 * matches, where a blank key, label or address acts as a wildcard, and returns a code without
 * storing it. assignStatus instead uses sameAs and stores 1 or 3 in status, which isValid and dump
 * read. describe builds display text from the label, the depth and the part of the address after
 * its separator character.
 */
package org.garlavio.quiz3;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.engine.Validatable;
import org.garlavio.page.PageManager;
import org.garlavio.model.Element;

// Item represents a student input element in the user solution.
public class Item extends Element implements Validatable {
  public static final Item EMPTY_ITEM =
      new Item(PageManager.decodeString(""), "", StringDecoder.decode(""), -1);
  /**
   * 0 until assignStatus runs, then 1 for a template hit or 3 otherwise; only 1 counts as valid.
   */
  private int status = 0;

  @Override
  public void dump() {
    super.dump();

    if (1 == status)
      System.out.println(PageManager.decodeString(""));
    else
      System.out.println(StringDecoder.decode(""));
  }

  //
  // Checks the item against the template: 0 for a depth of -1,
  // 1 if a template element matches, 3 otherwise.
  //
  public int checkAgainst(Vector template) {
    // An item at depth -1 returns 0 without reading the template.
    if (-1 == depth) {
      return (0);
    }

    int n = template.size();

    for (int i = 0; i < n; i++) {
      if (matches((Element) template.elementAt(i))) {
        return (1); // we have a match.
      }
    }

    return (3);
  }

  public static void main(String[] args) {
  }

  public String describe() {
    StringBuffer text;

    // The address must contain character code 58, or substring(0, -1) throws; when the text before
    // it is empty the description is empty, otherwise it ends with the trimmed text after it.
    if (address.substring(0, address.indexOf((char) 58)).equals(""))
      text = new StringBuffer("");
    else {
      text = new StringBuffer(String.valueOf(label)).append(PageManager.decodeString("")).
          append(depth).
          append(StringDecoder.decode("")).
          append(address. substring(address.indexOf((char) 58)+1).trim());
    }

    return (text.toString());
  }

  public int getStatus() {
    return (status);
  }

  @Override
  public boolean isValid() {
    if (1 == status)
      return (true);
    else
      return (false);
  }

  // A blank key, label or address matches anything from there on.
  private boolean matches(Element t) {
    if (-1 == depth) {
      return true;
    }

    // Depth must match exactly before any field is compared.
    if (depth != (t.getDepth()))
      return false;

    // Fields are checked in order, key then label then address, ignoring case; the first blank
    // field ends the check with a match, e.g. a matching key with a blank label matches whatever
    // the address is.
    if (key.equals(blank))
      return true;
    else if (!key.equalsIgnoreCase(t.getKey()))
      return false;

    if (label.equals(blank))
      return true;
    else if (!label.equalsIgnoreCase(t.getLabel()))
      return false;

    if (address.equals(blank))
      return true;
    else if (!address.equalsIgnoreCase(t.getAddress()))
      return false;

    return true;
  }

  /**
   * Assign this item's status by looking it up in the template.
   */
  public void assignStatus(Vector template) {
    // The first template element for which sameAs holds sets status 1; an empty template or no hit
    // sets 3.
    int n = template.size();

    for (int i = 0; i < n; i++) {
      if (sameAs((Element) template.elementAt(i))) {
        status = 1;
        return;
      }
    }

    status = 3;
  }

  public Item() {
  }

  public Item(String key, String label, String foottype, int depth) {
    super(key, label, foottype, depth);
  }

  @Override
  public Object clone() {
    // An InternalError from the superclass clone is printed and replaced by a new InternalError.
    try {
      return ((Item) super.clone());
    }
    catch (InternalError e) {
      System.out.println(e);
      throw new InternalError(PageManager.decodeString(""));
    }
  }


}
