/*
 * Draws a problem's text panel and reports when the depth of its last line changes. A layout draws
 * an optional tape and markup header, then an info block from the working document, then the
 * inherited lines. layoutLines and actionPerformed share previousStep and currentStep; one command
 * branch sets them to 0 and -1, so any later depth of 0 or more counts as a change. createSteps
 * fills items from the solver outputs, and subclasses override drawInfo and createSteps.
 */
package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.input.view.TapePanel;
import org.garlavio.cache.TextCatalog;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.animation.ControlledTextPanel;
import org.garlavio.engine.Solver;

/**
 * AnimatedPanel is handling the java events.
 * 
 */
public class AnimatedPanel extends ControlledTextPanel {
  /**
   * Depth last reported to the listener; -1 means nothing has been reported yet.
   */
  private int previousStep;
  /**
   * Depth of the last item found by the most recent layout.
   */
  private int currentStep;
  protected Solver animationListener;
  private static final long serialVersionUID = 1L;
  private DocumentSession problem;

  @Override
  public int layoutLines(Graphics device, int yCoord) {
    int maxY;
    if (problem.hasPrimaryContent()) {
      yCoord = new TapePanel(problem.getFormatter()).drawTape(device, 25, yCoord);
      yCoord = renderer.drawMarkupWithOffset(device, 25, yCoord, viewWidth, 0, StringDecoder.decode(""));
    }
    yCoord = drawInfo(device, 25, yCoord, viewWidth, 0);
    maxY = super.layoutLines(device, yCoord);
    int lastItem;
    // Only a non-empty list has a last item; with zero items lastItem is -1 and currentStep keeps
    // its previous value.
    if ((lastItem = getItemCount() - 1) >= 0) {
      currentStep = ((TextItem) items.elementAt(lastItem)).getDepth();
    }
    // Sends one event per change. For example, if successive layouts see depths 0, 0 and 2, events
    // go out for 0 and for 2 but not for the repeated 0, each with the depth as its id.
    if (TutorSettings.defaultFeedbackAnimation && previousStep != currentStep) {
      listener.actionPerformed(new ActionEvent(this, currentStep, StringDecoder.decode("") + currentStep));
      previousStep = currentStep;
    }
    return maxY;
  }

  /**
   * Source of the displayed items; subclasses override this to reshape the solver outputs before
   * they are shown.
   */
  protected Vector createSteps() {
    return animationListener.getOutputs();
  }

  protected int drawInfo(Graphics device, int x, int yCoord, int columnWidth, int columns) {
    String aString;
    yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, StringDecoder.decode(""));
    // The working document text is drawn only when it is present; a null text leaves just the
    // leading markup line.
    if ((aString = problem.getWorkingDoc().getText()) != null) {
      yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, StringDecoder.decode("") +
          TextCatalog.expandAll(aString) + StringDecoder.decode(""));
    }
    return yCoord;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + event.getActionCommand());
    }
    Object obj = event.getSource();
    String aCommand = event.getActionCommand();
    if (aCommand.equals("")) {
      currentStep = 0;
      previousStep = -1;
      super.actionPerformed(event);
    } else if (aCommand.equals("")) {
      // The item list is rebuilt before the superclass handles the same event, so the superclass
      // sees the new steps.
      items = createSteps();
      if (TutorSettings.defaultOpenStudentModel) {
        printItems();
      }
      super.actionPerformed(event);
    } else {
      super.actionPerformed(event);
    }
  }

  public AnimatedPanel(Solver aListener, DocumentSession myProblem, ActionListener tListener) {
    super(tListener);
    animationListener = aListener;
    problem = myProblem;
    currentStep = 0;
    previousStep = -1;
    // The controller gets the inherited listener, so its feedback events reach the same listener
    // as the panel's.
    controller = new AnimationController(listener);
  }
}
