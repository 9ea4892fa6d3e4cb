/*
 * After each load, fills the ItemList working list with clones of the parsed top-level elements,
 * then counts the items whose text exactly equals a given string.
 */
package org.garlavio.outline2;

import java.util.Iterator;

import org.garlavio.model.Element;
import org.garlavio.cache2.ItemRecord;

public class OutlineCounter extends ItemList {

  public static void main(String argv[]) {
  }

  /**
   * Runs after ItemList has reset items to empty, so these clones replace any earlier contents.
   */
  @Override
  public void setDocument(ItemRecord document) {
    super.setDocument(document);
    Iterator iterator = getItemsCopy().iterator();
    while (iterator.hasNext()) {
      Element item = (Element) iterator.next();
      items.add( (Element) item.clone());
    }
  }

  public OutlineCounter(ItemRecord document) {
    super(document);
  }

  public int countMatching(String text) {
    int counter = 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Element item = (Element) iterator.next();
      if (item.getText().equals(text)) {
        counter++;
      }
    }
    return counter;
  }

}
