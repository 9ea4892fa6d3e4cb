/*
 * Keeps an editable, 1-based list of Elements separate from the parsed item list and supports
 * insert, remove, move, duplicate and replace operations on it. After each structural change,
 * updateLevels sets the changed item's level from the item before it, and renumber rewrites every
 * depth to the item's position. setDocument starts the list empty on every load.
 */
package org.garlavio.outline2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model.Element;
import org.garlavio.cache2.ItemRecord;

public class ItemList extends DocumentSession {

  /**
   * Set by setDocument while the superclass constructor is still running, so it must have no
   * initializer; one would run afterwards and replace the vector.
   */
  protected Vector items;

  /**
   * Sets each depth to the item's 1-based position, keeping depth in step with order after every
   * change.
   */
  private void renumber() {
      
    for(int i=0,size=items.size();i<size;i++){
        ((Element)items.get(i)).setDepth(i+1);
    }
  }

  /**
   * Valid positions are 1..size, so the new item always goes before an existing one, and an empty
   * list accepts no position.
   */
  public void insertItem(Element item, int indexOneBased) {
    if (!isValidPosition(indexOneBased)) {
      return;
    }

    items.insertElementAt(item, indexOneBased - 1);
    updateLevels(indexOneBased - 1);
    renumber();
  }

  public Element getItemAt(int index) {
    return (Element) items.get(index - 1);
  }

  /**
   * An out-of-range index logs a message and appends the item instead of failing.
   */
  public void setItemAt(Element replacement, int indexZeroBased) {

    if (indexZeroBased < 0 || indexZeroBased >= items.size()) {
        System.out.println(StringDecoder.decode("")+replacement.getText()+
                StringDecoder.decode("")+indexZeroBased);
        items.addElement(replacement);
        return;
    }
    items.setElementAt(replacement, indexZeroBased);
  }

  public ItemList(ItemRecord document) {
    super(document);
  }

  @Override
  public void setDocument(ItemRecord document) {
    super.setDocument(document);
    items = new Vector(2, 1);
  }

  /**
   * Appends references to the caller's vector without calling resetCount or parsing, unlike the
   * superclass version.
   */
  @Override
  public void fillItems(Vector aVector) {
    for (int i = 0, size = items.size(); i < size; i++) {
      aVector.addElement(items.elementAt(i));
    }
  }

  private boolean isValidPosition(int positionOneBased) {
    if (positionOneBased < 1) {
      return false;
    }
    if (positionOneBased > items.size()) {
      return false;
    }
    return true;
  }

  public void removeItem(int indexOneBased) {
    if (!isValidPosition(indexOneBased)) {
      return;
    }
    items.removeElementAt(indexOneBased - 1);
    renumber();
  }

  public int getItemCount() {
    return items.size();
  }

  /**
   * For [A,B,C], moving 1 to 3 inserts A at index 3, sets its level from C, then removes index 0,
   * giving [B,C,A]. Moving 3 to 1 removes C first, then inserts it at index 0, giving [C,A,B].
   */
  public void moveItem(int fromIndexOneBased, int toIndexOneBased) {
    if (!isValidPosition(fromIndexOneBased)) {
      return;
    }
    if (!isValidPosition(toIndexOneBased)) {
      return;
    }
    fromIndexOneBased--;
    Element item = ((Element) items.get(fromIndexOneBased));
    if (fromIndexOneBased < toIndexOneBased - 1) {
      items.insertElementAt(item, toIndexOneBased);
      updateLevels(toIndexOneBased);
      items.removeElementAt(fromIndexOneBased);
    } else {
      items.removeElementAt(fromIndexOneBased);
      items.insertElementAt(item, toIndexOneBased - 1);
         updateLevels(toIndexOneBased - 1);

    }

    renumber();
  }

  /**
   * The clone goes in front of the original, which moves down one position.
   */
  public void duplicateItem(int indexOneBased) {
    if (!isValidPosition(indexOneBased)) {
      return;
    }
    Element item = (Element) items.get(indexOneBased - 1);
    item = (Element) item.clone();
    items.insertElementAt(item, indexOneBased - 1);
    renumber();
  }

  /**
   * Keeps the caller's Vector itself, so later changes made on either side are shared.
   */
  public void setItems(Vector modList) {
    this.items = modList;
  }

  /**
   * The first item gets level 1. Any other item goes one level below the previous item when that
   * item's text starts with the tested prefix, and takes the previous level otherwise; a previous
   * level of 2 gives 3 or 2.
   */
  private void updateLevels(int positionZeroBased) {
      System.out.println(StringDecoder.decode("")+positionZeroBased);
      if(positionZeroBased==0){
          ((Element)items.get(positionZeroBased)).setLevel(1);
            return;
      }
      Element current = (Element)items.get(positionZeroBased);
            Element prev = (Element)items.get(positionZeroBased-1);
            if (prev.getText().startsWith("")){
          current.setLevel(prev.getLevel()+1); 
          return;
      }
            current.setLevel(prev.getLevel()); 
  }

  public static void main(String[] argv) {
  }

  /**
   * Subtracts 1, so the argument is read as 1-based: 1 returns the first item's level.
   */
  public int getLevel(int zeroBasedIndex) {
    return ((Element) items.elementAt(zeroBasedIndex - 1)).getLevel();
  }

  /**
   * Appends when the list is empty or the index is -1 or beyond size; otherwise the item is
   * inserted so that index 2 makes it the second item.
   */
  public void addItemAt(Element item, int zeroBasedIndex) {
      if(items.size()==0 ||zeroBasedIndex==-1||zeroBasedIndex>
              items.size()){
          items.addElement(item);
          return;
      }
    items.insertElementAt(item, zeroBasedIndex-1);
  }

}
