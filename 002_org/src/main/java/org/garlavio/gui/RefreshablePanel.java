/*
 * A panel whose update hook is a no-op for subclasses to override.
 */
package org.garlavio.gui;

import javax.swing.JPanel;

public class RefreshablePanel extends JPanel
{

  /**
   * serialization version
   */
  private static final long serialVersionUID = 1L;

  public void update() {
    // DO NOTHING
  }

}
