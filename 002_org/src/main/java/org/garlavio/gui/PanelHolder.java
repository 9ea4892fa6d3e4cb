/*
 * Holds a vector of panels handed to the constructor; nothing here reads it.
 */
package org.garlavio.gui;

import java.util.Vector;

import javax.swing.JPanel;

public class PanelHolder extends JPanel
{

  private Vector panels;

  /**
   *
   * @param newPanels
   *          java.util.Vector
   */
  public PanelHolder(Vector newPanels)
  {
    panels = newPanels;
  }

  public static void main(String[] argument)
  {
  }
}
