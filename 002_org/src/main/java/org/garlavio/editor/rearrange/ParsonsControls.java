package org.garlavio.editor.rearrange;

import org.garlavio.model2.Label;

/**
 * Constants and definitions required to display a code rearranging exercise.
 */
public interface ParsonsControls {
  /** Action command for moving code. */
  public static final String MOVE_COMMAND = "Move Code";
  /** Action command for rearranging code in the answer area. */
  public static final String REARRANGE_COMMAND = "Rearrange Code";
  /**
   * Gives the position information for the item at the given index.
   * @param index of new item being inserted
   * @return position code for the item
   */
  public int getPosition(int index);
  /**
   * Adds an item to this component.
   * @param item of code container such as a Label
   */
  public void addItem(Label item);
  /**
   * Give access to string representation of code represented by this object
   * @return text of this object in one string field
   */
  public String getCodeText();
  /**
   * Inserts an item to this component at specified position.
   * @param item of code container such as a Label
   * @param position at which to put new item
   */
  public void insertItem(Label item, int position);
}
