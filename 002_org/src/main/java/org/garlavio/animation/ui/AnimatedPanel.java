/*
 * A text panel that steps through its item list with an AnimationController. Each action event
 * first adjusts the panel's own list, then goes to the controller, then triggers a repaint.
 * getItemCount returns the controller's position instead of the list size, so TextPanel.paintItems
 * draws only the items revealed so far.
 */
package org.garlavio.animation.ui;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;

public class AnimatedPanel extends TextPanel implements AnimationStatus, AnimationCommands {

  protected AnimationController controller;
  protected ActionListener listener;
  public boolean isAtEnd() {
    return controller.isAtEnd();
  }

  protected int getItemCount() {
    return controller.getPosition();
  }

  public AnimatedPanel(ActionListener listener) {
    this.listener = listener;
    controller = new AnimationController(this.listener);
  }

  public AnimatedPanel(ActionListener listener, Vector items) {
    super(items);
    this.listener = listener;
    controller = new AnimationController(this.listener, items);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

  }
  public boolean isAtStart() {
    return controller.isAtStart();
  }

  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.diagnosisFlag)
    System.out.println(Walker.xorText("") + event.getActionCommand());

    event.getSource();
    String command = event.getActionCommand();

    // A reset gives the panel a fresh empty list. A set hands the current list to the controller,
    // which takes its size as the step count and rewinds.
    if (command.equals(RESET_COMMAND))
      {
        items = new Vector(1);
      } else if (command.equals(SET_COMMAND)) controller.setSteps(items);

    controller.actionPerformed(event);
    repaint();
  }
}
