/*
 * Walks the user through naming one error in three steps: a line from a combo box, then a
 * diagnostic on that line from a second box, then an option from a popup menu. Each step writes
 * into the Item session, re-scores it against the problem's entries and tints the panel for the
 * resulting level. A chosen menu option notifies the listener with COMPLETED_COMMAND and id
 * MODE_ONE. The done button sends COMPLETED_COMMAND with id 2. A step that finds nothing further
 * to choose sends a synthetic done-button event, which takes the same id-2 path. reset re-arms
 * every control for a new Item.
 */
package org.garlavio.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.garlavio.model.Element;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.input.view.Cell;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.player.Question;
import org.garlavio.view.Gauge;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.Item;

public class ErrorLocatorPanel extends BasePanel
//********************************************************
{

  static final private String SELECT_LABEL = "Select";

  private JComboBox lineBox, errorBox;
  private SessionRecorder logger;
  private JButton menuButton;
  public static final int MODE_ONE = 1;
  /**
   * Resting colour of the menu button, restored after a menu choice and on reset.
   */
  private Color defaultButtonColor = Color.lightGray;
  /**
   * Diagnostics of the chosen line, kept index-aligned with the error box entries after its
   * leading SELECT_LABEL.
   */
  private Vector errorItems;
  public static final String COMPLETED_COMMAND = "Completed Single Error Input";
  private ActionListener listener;
  /**
   * Built only in the error-box step; the menu button is enabled only while a menu exists.
   */
  private JPopupMenu popupMenu;
  public static final int MAX_ITEMS = 30;
  private static final String INSTRUCTION_TEXT
      = "First, select the line on which the error is located:";

  private DocumentSession problem;
  private Color backgroundColor;
  public static final int MIN_ITEMS = 2;
  private JButton doneButton;
  private JLabel messageLabel;
  private Gauge progressBar;
  /**
   * Set to null by the done branch; reset must supply a new Item before the next entry.
   */
  private Item session;

  /*===========================================================
   * constructor
   */
  public ErrorLocatorPanel(ActionListener al, DocumentSession ps, Item errorSession,
      SessionRecorder recorder, Color bgColor)
  {

    super();
    listener = al;
    problem = ps;
    session = errorSession;
    logger = recorder;
    backgroundColor = bgColor;
    this.setBackground(bgColor);
    this.setBorder(new javax.swing.border.MatteBorder(new java.awt.Insets(1, 1, 1, 1), java.awt.Color.blue));

    messageLabel = new JLabel(INSTRUCTION_TEXT);
    messageLabel.setFont(Fonts.LABEL_FONT);

    messageLabel.setBackground(bgColor);

    this.setLayout(new BorderLayout());
    add(messageLabel, "North");

    JPanel boxPanel = new JPanel();
    boxPanel.setBackground(bgColor);

    // Only the line box starts enabled; the error box waits for a line and the menu button waits
    // for a diagnostic that has options.
    lineBox = createComboBox(bgColor);
    populateBox(lineBox, problem.listNumberedItems());
    lineBox.setEnabled(true);
    boxPanel.add(lineBox);
    errorBox = createComboBox(bgColor);
    errorBox.setEnabled(false);
    boxPanel.add(errorBox);

    menuButton = new JButton(Question.decodeText(""));
    menuButton.setBackground(defaultButtonColor);
    menuButton.setFont(Fonts.MENU_FONT);
    menuButton.addActionListener(this);
    menuButton.setEnabled(false);
    boxPanel.add(menuButton);

    //done button
    doneButton = new JButton(Cell.decode(""));
    doneButton.setActionCommand(Question.decodeText(""));
    doneButton.addActionListener(this);
    doneButton.addActionListener(logger);
    doneButton.setVisible(true);
    boxPanel.add(doneButton);

    progressBar = new Gauge(0.4);

    // The gauge is shown only for feedback type 1, but updateBackground sets its level in every
    // mode.
    if (TutorSettings.defaultFeedbackType == 1)
      boxPanel.add(progressBar);

    add(boxPanel, Cell.decode(""));

  }

  /**
   * Responds to the line box, the error box, the menu button,
   * the menu items and the done button.
   */

  @Override
  public void actionPerformed(ActionEvent e)
  //-------------------------------------------------------------
  {
    String line;
    Object source = e.getSource();

    //line selected
    if (lineBox == source) {
      // Ignores the SELECT_LABEL placeholder and empty selections, so the box stays usable.
      if ((line = (String)lineBox.getSelectedItem()) == null || line.equals(SELECT_LABEL)) {
        return;
      }
      int selectedLine = -1;
      // Line entries must be numeric strings; a non-numeric one returns without changing anything.
      try {
        int linePosition = Integer.parseInt(line);
        selectedLine = linePosition;
      }
      catch (NumberFormatException ne) {
        return;
      }

      // The depth keeps the 1-based line number, while collectErrors gets a 0-based index:
      // choosing "3" stores 3 and reads item 2.
      session.setDepth(selectedLine);
      updateBackground(session.checkAgainst(problem.getAllEntries()));
      // Disabling the line box fixes the line until reset.
      lineBox.setEnabled(false);

      Vector errors = collectErrors(problem, selectedLine-1);
      //if there are no errors on this line, the entry is complete

      if (errors.size() == 0) {
        System.out.println(Cell.decode("") + selectedLine);
        // With no selectable diagnostics, the entry is finished by routing a synthetic event
        // through the done branch below.
        this.actionPerformed(new ActionEvent(doneButton, 2,
            ErrorLocatorPanel.COMPLETED_COMMAND));
        return;
      }

      populateBox(errorBox, (errors));
      errorBox.setEnabled(true);

      messageLabel.setText(Question.decodeText("")
          + selectedLine + Cell.decode(""));

      this.validate();
    }

    else if (errorBox == source) {
      if ((line = (String)errorBox.getSelectedItem()) == null || line.equals(SELECT_LABEL)) {
        return;
      }
      // The selected text is stored as the key before the matching diagnostic's title is added as
      // the label.
      session.setKey(line);

      // Index 0 of the box is SELECT_LABEL, so subtracting one gives the position in errorItems,
      // e.g. box index 1 gives element 0.
      int selection = errorBox.getSelectedIndex() - 1;
      Object errorDiag = errorItems.elementAt(selection);
      String title = ((AbstractDiagnostic)errorDiag).getTitle();
      session.setLabel(title);
      updateBackground(session.checkAgainst(problem.getAllEntries()));

      errorBox.setEnabled(false);

      String[] choices;
      // A null options array and an empty one are treated alike: the entry ends through the done
      // branch.
      if ((choices = getChoices(errorDiag)) == null
          || Array.getLength(choices) == 0) {
        System.out.println(Question.decodeText("") + line + Cell.decode("") +
            session.describe());
        this.actionPerformed(new ActionEvent(doneButton, 2,
            ErrorLocatorPanel.COMPLETED_COMMAND));
        return;
      }

      //add menu items
      popupMenu = new JPopupMenu();
      int j = Array.getLength(choices);
      int i = 0;
      for (i = 0; i < j; i++) {
        JMenuItem item = new JMenuItem(choices[i]);
        item.setBackground(Color.white);
        item.setFont(Fonts.MENU_FONT);
        item.setActionCommand(choices[i]);
        item.addActionListener(this);
        item.addActionListener(logger);
        popupMenu.add(item);
      }

      menuButton.setText(Question.decodeText(""));
      menuButton.setBackground(backgroundColor);
      menuButton.setEnabled(true);

      messageLabel.setText(Cell.decode("") +
          line + Question.decodeText("") +
          session.describe() + "");

      this.validate();
    }
    //open the menu
    else if (menuButton == source) {
      // Opens the menu 25 pixels below this panel's top-left corner.
      popupMenu.show(this, 0, 25);
    }

    else if (source instanceof JMenuItem) {
      menuButton.setText(Cell.decode(""));
      menuButton.setBackground(defaultButtonColor);
      menuButton.setEnabled(false);

      //record the error and notify the listener
      session.setAddress(e.getActionCommand());
      // The address is recorded before assignStatus, so the status reflects the chosen option.
      session.assignStatus(problem.getAllEntries());
      // Hiding the done button stops a second completion for this entry; reset shows it again.
      doneButton.setVisible(false);
      listener.actionPerformed(new ActionEvent(this, MODE_ONE, COMPLETED_COMMAND));
    }

    else if (doneButton == source) {
      // Drops the session before notifying, so later steps need reset with a new Item.
      session = null;
      listener.actionPerformed(new ActionEvent(this, 2, COMPLETED_COMMAND));
    }
  }

  /*
   * Collect the labels of the diagnostics on the given line that offer choices;
   * the other diagnostics are removed from the list.
   */
  private Vector collectErrors(DocumentSession ps, int lineIndex)
  //---------------------------------------------------------------
  {
    // Replaces errorItems with the tag vector of the chosen line; the removals below act on that
    // vector.
    Element currentItem = (Element)ps.getItemsCopy().elementAt(lineIndex);
    errorItems = currentItem.getTags();
    Object error;
    String[] choices;
    String code;
    int itemCount = errorItems.size();
    Vector errorNames = new Vector(itemCount);

    for (int i = 0; i < itemCount; i++) {
      error = errorItems.elementAt(i);

      // Removed entries are followed by i-- and a new count, so the element shifted into slot i is
      // checked next. Example: tags [A without options, B with options] leaves errorItems [B] and
      // names [B's label].
      if ((choices = getChoices(error)) == null ||
          Array.getLength(choices) == 0) {
        System.out.println(Question.decodeText("")
            + (error instanceof AbstractDiagnostic ? ((AbstractDiagnostic)error).getTitle() : error)
            + Cell.decode(""));
        errorItems.removeElementAt(i);
        i--;
        itemCount = errorItems.size();
      }
      else {
        code = "";

        // Only diagnostics add a name, so names and errorItems keep the same order.
        if (error instanceof AbstractDiagnostic)
          errorNames.addElement(((AbstractDiagnostic)error).getLabel());
        else {
          System.out.println(Question.decodeText("")
              + ((AbstractDiagnostic)error).getTitle()
              + Cell.decode(""));
          errorItems.removeElementAt(i);
          i--;
          itemCount = errorItems.size();
        }
      }
    }/*next error*/

    return errorNames;

  }

  /**
   * Set the background color for the level and update the level indicator
   */
  private void updateBackground(int level)
  {
    Color newColor = backgroundColor;
    // Tinting happens only for feedback type 1; levels 1 to 3 pick a colour and any other level
    // keeps the panel colour.
    if (TutorSettings.defaultFeedbackType == 1)
      switch (level) {
        case 1:
          newColor = Fonts.COLOR_ONE;
          break;
        case 2:
          newColor = Fonts.COLOR_TWO;
          break;
        case 3:
          newColor = Fonts.COLOR_THREE;
          break;
        default:
          newColor = backgroundColor;
      }

    setBackground(newColor);
    progressBar.setLevel(level);

  }

  /**
   * Reset the boxes and buttons for a new session
   */
  public void reset(Item es)
  {
    // Restores the starting state: level 0, the instruction text, a refilled line box, an empty
    // disabled error box, no menu and a visible done button.
    session = es;
    updateBackground(0);
    messageLabel.setText(INSTRUCTION_TEXT);

    lineBox.removeAllItems();
    lineBox.setEnabled(true);
    populateBox(lineBox, problem.listNumberedItems());

    errorBox.removeAllItems();
    errorBox.setEnabled(false);

    menuButton.setText(Question.decodeText(""));
    menuButton.setBackground(defaultButtonColor);
    menuButton.setEnabled(false);
    popupMenu = null;
    doneButton.setVisible(true);

  }

  /*
   * Add all items to the combo box
   */
  private void populateBox(JComboBox box, Vector items)
  //--------------------------------------------------------
  {
    // The placeholder always sits at index 0 and is selected, which the error-box index arithmetic
    // relies on.
    box.addItem(SELECT_LABEL);
    int itemCount = items.size();
    for (int i = 0; i < itemCount; i++) {
      box.addItem(items.elementAt(i));
    }
    box.setSelectedIndex(0);
  }

  /*
   * Create a combo box with specific colors and fonts
   * and assign the action listeners.
   */
  private JComboBox createComboBox(Color bgColor)
  //--------------------------------------------------
  {
    JComboBox box = new JComboBox();
    box.setBackground(bgColor);
    box.setEditable(false);
    box.setFont(Fonts.MENU_FONT);
    // Each box reports to this panel and to the recorder.
    box.addActionListener(this);
    box.addActionListener(logger);
    return box;
  }

  //========================================================
  private String[] getChoices(Object error)
  {
    //--------------------------------------
    if (error instanceof AbstractDiagnostic) {
      // Non-diagnostic tags have no options and are treated like diagnostics without choices.
      return ((AbstractDiagnostic)error).getOptions();
    }
    else {
      return null;
    }
  }

  //========================================================
  public void setDoneEnabled(boolean isEnabled)
  {
    doneButton.setEnabled(isEnabled);
  }

}
