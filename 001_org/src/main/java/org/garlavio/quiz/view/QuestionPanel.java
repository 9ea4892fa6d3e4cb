/*
 * Shows one lesson as a page, with its body in a header and its choices as radio buttons. Picking
 * a choice calls the owner's showPage with that choice's target id, which moves the navigator to
 * another page. Subclasses pass singleton false and place header and panel in their own layout.
 */
package org.garlavio.quiz.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.view.BasePanel;
import org.garlavio.messages.ui.TextPanel;

public class QuestionPanel extends BasePanel {

  protected QuestionPanel(LessonNavigator owner, Lesson lesson, boolean singleton) {
    this.owner = owner;
    this.lesson = lesson;
    title = lesson.getBody();
    // The button order below follows this list, so the indices that findSelected reports map
    // straight back to Choice objects.
    choices = lesson.getItems();

    header = new TextPanel(title, 14);

    prompt = "What should you do next?";
    String items[] = new String[choices.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = ((Choice) choices.elementAt(i)).getText();
    }

    choiceGroup = new OptionGroup(prompt, items, Color.white);
    choiceGroup.addActionListener2(this);

    // The answers sit in the left half of a two-column grid, and the right half is a white blank
    // panel.
    panel = new JPanel();
    panel.setLayout(new GridLayout(1, 2));
    panel.add(choiceGroup);
    JPanel blankPanel = new JPanel();
    blankPanel.setBackground(Color.white);
    panel.add(blankPanel);

    // Subclasses lay out the panel themselves.
    if (singleton) {
      setLayout(new BorderLayout());
      add(header, "North");
      add(panel, "South");
    }
  }

  public QuestionPanel(LessonNavigator owner, Lesson lesson) {
    this(owner, lesson, true);
  }

  public void reset() {
    // Called by LessonNavigator before a reused page is shown again.
    choiceGroup.initFonts();
  }

  public void actionPerformed(ActionEvent event) {
    int selected = choiceGroup.findSelected();
    // -1 means no button is selected, so nothing happens.
    if (selected != -1) {
      owner.showPage(((Choice) choices.elementAt(selected)).getId());
    }
  }

  public Lesson getLesson() {
    return lesson;
  }

  public static void main(String[] args) {
  }

  private LessonNavigator owner;

  protected Lesson lesson;

  protected String title;

  protected Vector choices;

  protected OptionGroup choiceGroup;

  protected String prompt;

  protected TextPanel header;

  protected JPanel panel;
}
