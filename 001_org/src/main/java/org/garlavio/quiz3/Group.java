/*
 * Builds a scrollable single-column grid of ItemButton rows, one per typed answer from
 * model.getTypedAnswers(), each labelled "Delete". The vectors listItems and rowBoxes run parallel
 * to the typed-answer vector, so index i in each refers to the same answer, and a deletion removes
 * index i from all of them and from the model's answers. After each add or delete the grid gets at
 * least MIN_ROWS rows and one more than the number of answers, and the vertical scroll bar moves
 * toward the last rows. A deletion is reported to the listener with the removed index as the event
 * id.
 */
package org.garlavio.quiz3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.engine.Validatable;
import org.garlavio.batch.EntryBatcher;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.ui.callout.link.LinkList;
import org.garlavio.view.BasePanel;
import org.garlavio.ui.items.ItemButton;
import org.garlavio.ui.items.ListItem;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.services.MainFrame;

/**
 * A scrollable list of the typed answers, each with a delete button.
 */
public class Group extends BasePanel implements Fonts {
  private static Color evenRowColor = Color.lightGray;
  private SessionRecorder recorder;
  private static final int BASE_WIDTH = 100;
  /**
   * Box wrapper of each row, in the same order as listItems; panel.remove needs it because the
   * buttons sit inside these boxes.
   */
  private Vector rowBoxes;
  private QuizModel model;
  private Vector listItems;
  private GridLayout gridLayout;
  private JPanel panel;
  public static final int ROW_HEIGHT = 25;
  private ActionListener listener;
  private static final int MIN_ROWS = 5;
  private JScrollPane scrollPane;

  /**
   * Below MIN_ROWS rows the view stays at the top; otherwise it scrolls to ROW_HEIGHT * (size -
   * 2), e.g. 8 rows give 150 pixels so the last rows show.
   */
  private int scrollOffset(int size) {
    if (size < MIN_ROWS) return 0;
    return ROW_HEIGHT * (size - 2);
  }

  /**
   * Refresh the panel.
   */
  public void refresh() {
    // Clears every row and rebuilds both parallel vectors from the model's current typed answers.
    panel.removeAll();
    populate(model.getTypedAnswers());
    validate();
  }

  /** Utility to populate the panel.  */
  private void populate(Vector items) {
    // Fresh vectors are made so that buttons from an earlier build are dropped.
    listItems = new Vector(2, 1);
    rowBoxes = new Vector(2, 1);
    for (int i = 0, n = items.size(); i < n; i++) {
      ListItem answer;
      Color color = colorFor(items.elementAt(i), i);
      answer = new ItemButton(this,
                              ( (Item) items.elementAt(i)).describe(),
                              "Delete",
                              recorder,
                              color);
      listItems.addElement(answer);
      answer.setAlignmentY(0.0f);
      // Capping the maximum size at the preferred size keeps the button from stretching across the
      // horizontal box.
      answer.setMaximumSize(answer.getPreferredSize());

      // A 5-pixel strut indents each row, and trailing glue keeps the button at the left.
      Box myBox = Box.createHorizontalBox();
      myBox.add(Box.createHorizontalStrut(5));
      myBox.add(answer);
      myBox.add(Box.createHorizontalGlue());

      rowBoxes.add(myBox);
      panel.add(myBox);
    }
  }

  public int getItemCount() {
    if (listItems != null)
      return (listItems.size());
    else
      return (0);
  }

  /** Add a row for a new item and scroll to it. */
  public void addItem(Item item) {
    // Uses the current row count as the index, so the new row continues the alternating colours;
    // listItems is set by the constructor's populate call.
    Color color = colorFor(item, listItems.size());
    ItemButton answer = new ItemButton(this, item.describe(), "Delete",
                                       recorder, color);
    listItems.addElement(answer);
    answer.setAlignmentY(0.0f);
    answer.setMaximumSize(answer.getPreferredSize());

    Box myBox = Box.createHorizontalBox();
    myBox.add(Box.createHorizontalStrut(5));
    myBox.add(answer);
    myBox.add(Box.createHorizontalGlue());

    rowBoxes.add(myBox);
    panel.add(myBox);

    int size = rowBoxes.size();
    // One spare row, never fewer than MIN_ROWS: 3 answers give 5 rows, 6 answers give 7.
    gridLayout.setRows(minRows(size + 1));
    scrollPane.getVerticalScrollBar().setValue(scrollOffset(size));
    validate();
  }

  private int minRows(int n) {
    if (n < MIN_ROWS)
      return (MIN_ROWS);
    else
      return (n);
  }

  // Return pixel height for up to N rows.
  private int heightFor(int n) {
    int left = 10;
    int right = 200;
    int height = left + right + n * ROW_HEIGHT;
    int minHeight = MainFrame.frameHeight / 2;

    if (height < minHeight)
      return (minHeight);
    else
      return (height);
  }

  public static void main(String[] args) {

  }

  @Override
  public void disable() {
    for (int i = 0; i < listItems.size(); i++) {
      ( (ItemButton) listItems.elementAt(i)).disable();
    }
  }

  /**
   * Constructor: creates the box with the typed answers.
   */
  public Group(ActionListener a, QuizModel model, SessionRecorder rec) {
    listener = a;
    this.model = model;
    recorder = rec;

    setBackground(Color.white);
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

    panel = new JPanel();
    panel.setBackground(Color.WHITE);
    Vector items = model.getTypedAnswers();
    int size = items.size();
    // One column with a 2-pixel vertical gap.
    gridLayout = new GridLayout(minRows(size + 1), 1, 0, 2);
    panel.setLayout(gridLayout);

    populate(items);

    scrollPane = new JScrollPane(panel);
    // One click on a scroll arrow moves exactly one row.
    scrollPane.getVerticalScrollBar().setUnitIncrement(Group.ROW_HEIGHT);
    scrollPane.getVerticalScrollBar().setValue(scrollOffset(size));
    scrollPane.getHorizontalScrollBar().setValue(0);

    setLayout(new BorderLayout());
    add(scrollPane, LinkList.unscramble(""));
  }

  private Color colorFor(Object item, int i) {
    // When defaultFeedbackType is 1 and the item is Validatable, the colour shows its validity;
    // otherwise rows alternate, e.g. index 0 light gray and index 1 white.
    if (1 == TutorSettings.defaultFeedbackType &&
        item instanceof Validatable) {
      if ( ( (Validatable) item).isValid())
        return (VALID_COLOR);
      else
        return (INVALID_COLOR);
    }
    else if (0 == (i % 2))
      return (evenRowColor);
    else
      return (Color.white);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    Vector items = model.getTypedAnswers();

    for (int i = 0; i < listItems.size(); i++) {
      ListItem answer = (ListItem) listItems.elementAt(i);

      // Buttons are matched by identity, so index i of the button is also the index of its answer
      // in the typed-answer vector.
      if (source == answer) {
        String s = items.elementAt(i).toString();
        // The text is read before removal; the prefixed text becomes the command of the event sent
        // to the listener.
        String s1 = EntryBatcher.decode("") + s;

        // Removes the answer from the model's answer list by equality, then from the typed list by
        // position.
        model.getAnswers().removeElement(items.elementAt(i));
        items.removeElementAt(i);

        // The row box is taken out of the panel before it is dropped from rowBoxes, since index i
        // is needed to find it.
        panel.remove((Component)rowBoxes.elementAt(i));

        listItems.removeElement(answer);
        rowBoxes.removeElementAt(i);

        int size = rowBoxes.size();
        gridLayout.setRows(minRows(size + 1));
        scrollPane.getVerticalScrollBar().setValue(scrollOffset(size));
        validate();

        // The event id carries the removed row's index.
        listener.actionPerformed(new ActionEvent(this, i, s1));
      }
    }
    repaint();

  }
}
