package org.garlavio.messages.ui;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

import org.garlavio.view.BasePanel;

/**
 * A subclass of SplitPanel that contains two scrollpanes (one for each
 * component).  Left and right views can be toggled so that each starts at the
 * top or bottom. Requires that the two component panels implement Measurable.
 */
public class SyncScrollPanel extends SplitPanel implements ViewModes {

  private int leftMode = FIRST_MODE;
  private int rightMode;
  private JScrollPane leftScroll, rightScroll;
  private static final int SCROLL_MARGIN = 100;

  /**
   * Put the two components side by side, each in its own scroll pane.
   *
   * @param top left component
   * @param bottom right component
   */
  @Override
  protected void setup(BasePanel top, BasePanel bottom) {
    leftScroll = new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    gridLayout.setConstraints(leftScroll, topConstraints);
    panel.add(leftScroll);
    rightScroll = new JScrollPane(bottom,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    gridLayout.setConstraints(rightScroll, bottomConstraints);
    panel.add(rightScroll);
  }

  public SyncScrollPanel(BasePanel top, BasePanel bottom, BasePanel choices,
      int selectionMode) {
    this(top, bottom, choices, selectionMode, FIRST_MODE);
  }

  /**
   * Used when container hasn't been initialized yet during construction.
   * 
   * @param top top panel
   * @param bottom bottom panel
   */
  @Override
  public void setComponents(BasePanel top, BasePanel bottom) {
    topComponent = top;
    bottomComponent = bottom;
    leftScroll.setViewportView(topComponent);
    rightScroll.setViewportView(bottomComponent);
  }

  /**
   * Reset scroll bars to start values.
   */
  public void resetScrolls() {
    leftScroll.getVerticalScrollBar().setValue(0);
    rightScroll.getVerticalScrollBar().setValue(0);
  }

  public static void main(String[] args) {
  }

  /**
   * Both scrollers start in FIRST_MODE.
   * 
   * @param top top panel
   * @param bottom bottom panel
   * @param choices choices panel
   * @param type selection type
   * @param lMode mode passed to the superclass
   */
  public SyncScrollPanel(BasePanel top, BasePanel bottom, BasePanel choices, int type, int lMode) {

    super(top, bottom, choices, type, lMode);
    rightMode = FIRST_MODE;
  }

  /**
   * Positions both scrollers as determined by their modes, then passes the
   * event to super.
   * 
   * @param ae the event
   */
  @Override
  public void actionPerformed(ActionEvent ae) {

    if (leftMode == FIRST_MODE) {
      leftScroll.getVerticalScrollBar().setValue(0);
    } else {
      leftScroll.getVerticalScrollBar().setValue(
          ((Measurable) topComponent).count()
              - SCROLL_MARGIN);
    }
    if (rightMode == FIRST_MODE) {
      rightScroll.getVerticalScrollBar().setValue(0);
    } else {
      rightScroll.getVerticalScrollBar().setValue(
          ((Measurable) bottomComponent).count() - SCROLL_MARGIN);
    }
    super.actionPerformed(ae);
  }

  /**
   * Set mode to be used for right scroller.
   * 
   * @param mode FIRST_MODE or SECOND_MODE; other values are ignored
   * @post the viewer of the right panel will start at the beginning or end
   * as determined by mode
   */
  public void setRightMode(int mode) {
    if (mode == FIRST_MODE || mode == SECOND_MODE) {
      rightMode = mode;
    }
  }

  /**
   * Set mode to be used for left scroller.
   * 
   * @param mode FIRST_MODE or SECOND_MODE; other values are ignored
   * @post the viewer of the left panel will start at the beginning or end as
   * determined by mode
   */
  public void setLeftMode(int mode) {
    if (mode == FIRST_MODE || mode == SECOND_MODE) {
      leftMode = mode;
    }
  }
}
