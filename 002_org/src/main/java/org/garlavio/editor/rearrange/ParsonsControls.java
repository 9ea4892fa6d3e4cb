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
  public int getRowAt(int index);
  /**
   * Removes an item from this component.
   * @param item of code container such as a Label
   */
  public void removeItem(Label item);
  /**
   * Gives the name of this component.
   * @return name of this component
   */
  public String getPanelName();
  /**
   * Inserts an item to this component at specified position.
   * @param item of code container such as a Label
   * @param position at which to put new item
   */
  public void insertItem(Label item, int position);
}
