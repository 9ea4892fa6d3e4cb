/*
 * Turns the animated panel into a clickable exercise. Clicking the active line of a page manager
 * opens a choice dialog. Every non-empty selection is logged with the session recorder, and the
 * answer is applied only when its last choice matches the line's query. createSteps loads the
 * solver outputs into the page manager, so grid holds the state that the click handler and
 * drawInfo read. drawInfo adds an instruction block and, when no page is enabled, also sends an
 * event to the listener; the other mouse hooks do nothing.
 */
package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.ui.choice.ValidatedChoiceDialog;
import org.garlavio.engine.Solver;
import org.garlavio.page.PageCache;
import org.garlavio.page.PageManager;

/**
 * ClickablePanel is handling the java events.
 * 
 */
public class ClickablePanel extends AnimatedPanel implements MouseListener {
  /**
   * Receives one log entry per non-empty selection, built by sendSelection.
   */
  private SessionRecorder results;
  private ValidatedChoiceDialog hitTester;
  /**
   * Holds the pages built from the solver outputs and tracks which page is active.
   */
  private PageManager grid;

  @Override
  public void mouseClicked(MouseEvent event) {
    PageCache currentEdit;
    String attemptStep;
    Vector attemptStrings;
    currentEdit = grid.getActivePage();
    // Clicks on any line other than the active page's index are ignored.
    if (currentEdit.getIndex() != findLine(event.getY())) {
      return;
    }
    attemptStep = currentEdit.getQuery();
    attemptStrings = hitTester.showHistory(event.getX(), event.getY(), currentEdit.getOptions());
    // Cancelled or empty selections are neither logged nor applied.
    if (attemptStrings == null || attemptStrings.size() == 0) {
      return;
    }
    sendSelection(currentEdit, attemptStrings);
    // Only the last selected string is compared with the query; a wrong final choice is logged but
    // changes nothing.
    if (!((String) attemptStrings.lastElement()).equals(attemptStep)) {
      return;
    }
    // When applyReplacement returns false, an event goes to the listener; the panel is repainted
    // in either case.
    if (!grid.applyReplacement((String) attemptStrings.lastElement())) {
      listener.actionPerformed(new TutorEvent(this, ""));
    }
    repaint();
  }

  @Override
  public void mousePressed(MouseEvent event) {
  }

  @Override
  public void mouseReleased(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
  }

  @Override
  public void mouseExited(MouseEvent event) {
  }

  public static void main(String[] args) {
  }

  public ClickablePanel(Solver stepInfo, DocumentSession sessionInfo, ActionListener tListener, SessionRecorder sListener) {
    super(stepInfo, sessionInfo, tListener);
    this.results = sListener;
    grid = new PageManager();
    hitTester = new ValidatedChoiceDialog(StringDecoder.decode(""), PageManager.decodeString(""), null);
    // Registers itself so that mouseClicked receives clicks on this panel.
    addMouseListener(this);
  }

  @Override
  protected int drawInfo(Graphics device, int x, int yCoord, int columnWidth, int columns) {
    String mouseInfo;
    // Because layoutLines calls drawInfo on every layout, the listener is notified on each redraw
    // for as long as no page is enabled.
    if (grid.hasEnabledPage()) {
      mouseInfo = StringDecoder.decode("") + "" + "" + "?????" + PageManager.decodeString("");
      yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, mouseInfo);
      yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, StringDecoder.decode(""));
    } else {
      yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, PageManager.decodeString(""));
      yCoord = renderer.drawMarkupWithOffset(device, x, yCoord, columnWidth, columns, StringDecoder.decode(""));
      listener.actionPerformed(new TutorEvent(this, ""));
    }
    // The superclass block with the working document text is drawn below these instructions.
    return super.drawInfo(device, x, yCoord, columnWidth, columns);
  }

  @Override
  protected Vector createSteps() {
    // The displayed items now come from the page manager, so the drawn lines follow the pages it
    // built.
    grid.loadDocuments(animationListener.getOutputs());
    return grid.getDocuments();
  }

  /**
   * Requires at least one selection, because lastElement fails on an empty vector; mouseClicked
   * checks this before calling. The entry holds the line's index, count and query, the number of
   * selections, and the selected strings. With selections a, b and c, the loop appends a and b,
   * each followed by a separator, and then c is added alone.
   */
  private void sendSelection(PageCache lineInfo, Vector selectedStrings) {
    int count, documentCount;
    String cursorEvent;
    count = selectedStrings.size();
    cursorEvent = PageManager.decodeString("") + lineInfo.getIndex() + StringDecoder.decode("") + lineInfo.getCount() +
        PageManager.decodeString("") + lineInfo.getQuery() + StringDecoder.decode("") + count + PageManager.decodeString("");
    for (documentCount = 0; documentCount < count - 1; documentCount++) {
      cursorEvent += (String) selectedStrings.elementAt(documentCount) + StringDecoder.decode("");
    }
    cursorEvent += (String) selectedStrings.lastElement();
    results.addEntry(cursorEvent, 15);
  }
}
