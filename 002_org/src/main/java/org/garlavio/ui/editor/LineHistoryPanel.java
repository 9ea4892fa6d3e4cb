package org.garlavio.ui.editor;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.demo.FieldHolder;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer.panel.PopupAnswerPanel;
import org.garlavio.cache.PageCache;
import org.garlavio.navigation.Counter;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class LineHistoryPanel extends PopupAnswerPanel {
  // index of selected line (int)
  private int selectedLine;
  // active problem
  private PageCache session;
  // How to refer to a line
  private static final String RESTORE_LINE_PREFIX = "Restore line";

  /**
   * Restores the chosen line and notifies the listener.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.diagnosisFlag) {
      System.out.println(StringDecoder.decode("") +
          event.getActionCommand());
    }
    Object source = event.getSource();
    String command = event.getActionCommand();
    if (command.startsWith(RESTORE_LINE_PREFIX)) {
      String labelValue = (command
          .substring(RESTORE_LINE_PREFIX.length()))
          .trim();
      int position = Integer.parseInt(labelValue);
      // tell session to restore line and record the result
      tracker.addAnnotation(session.move(selectedLine,
          position, reporter));
      setItems(session.getPending());
    }
    listener.actionPerformed(new SessionEvent(this,
        "ANSWER ATTEMPTED"));
    repaint();
  }

  /**
   * Opens the restore menu for a click inside the panel
   * while the current state allows it.
   */
  @Override
  public void mouseClicked(MouseEvent event) {
    // ensure event comes from this panel
    if (event.getSource() != this) {
      return;
    }
    int x = event.getX();
    int y = event.getY();
    // valid click on panel?
    if (x < 0 || y < 0 || y > contentHeight) {
      return;
    }
    System.out.println(Counter.xorText("") +
        EventCodes.currentState);
    if (EventCodes.STATE_SESSION_STARTED != EventCodes.currentState &&
        EventCodes.STATE_ATTEMPTED != EventCodes.currentState) {
      return;
    }
    handleClick(event);
  }

  /**
   * Builds a popup menu with a Restore line submenu that
   * lists each position.
   */
  private JPopupMenu buildRestoreMenu(int row) {
    JPopupMenu menu = new JPopupMenu();
    JMenu select = new JMenu(RESTORE_LINE_PREFIX);
    select.setBackground(HIGHLIGHT_COLOR);
    select.setFont(plainFont);
    select.setActionCommand(RESTORE_LINE_PREFIX);
    select.addActionListener(this);
    select.addActionListener(reporter);
    menu.add(select);
    JMenuItem option = null;
    for (int position = 1, count = session
        .getColumnCount(); position <= count; position++) {
      option = new JMenuItem(Integer.toString(position));
      option.setBackground(HIGHLIGHT_COLOR);
      option.setFont(plainFont);
      option
          .setActionCommand(StringDecoder.decode("") +
              Integer.toString(position));
      option.addActionListener(this);
      option.addActionListener(reporter);
      select.add(option);
    }
    return menu;
  }

  /**
   * Called when a click lands on this panel; opens the
   * restore menu at the clicked line.
   */
  @Override
  protected void handleClick(MouseEvent e) {
    selectedLine = rowAt(e.getY());
    popupMenu = buildRestoreMenu(selectedLine);
    if (popupMenu != null) {
      popupMenu.show(e.getComponent(), e.getX(), e
          .getY());
    }
  }

  /**
   * Empty method stub for launching.
   */
  public static void main(String[] args) {
    return;
  }

  /**
   * Constructor instantiates instance and sets initial
   * items.
   * 
   * @param problem
   *          active student problem
   * @param tracker
   *          attempt tracker
   * @param history
   *          ActionEvent recorder
   * @param info
   *          overall feedback event listener
   */
  public LineHistoryPanel(PageCache problem,
      AttemptTracker tracker,
      ActivityRecorder history,
      ActionListener info) {
    super(problem.getPending(), history,
        info);
    this.tracker = tracker;
    session = problem;
  }

  /**
   * Replaces the displayed items with a copy of the given
   * set and clears the cached state.
   * 
   * @param set
   *          items to display
   */
  @Override
  public void setItems(Vector set) {
    quiz = null;
    question = null;
    items = (Vector) set.clone();
    state = null;
  }

}
