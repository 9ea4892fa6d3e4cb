/*
 * A lesson page that shows the lesson's link through an ImagePanel loaded from the subject
 * directory. The panel sits in a scroll pane with a thick blue border, between the lesson header
 * and the answer choices from QuestionPanel.
 */
package org.garlavio.quiz.view;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JScrollPane;

import org.garlavio.messages.ui.ImagePanel;

public class TextPage extends QuestionPanel {

  public TextPage(LessonNavigator owner, Lesson lesson, JApplet applet, String rootDir) {
    // false makes QuestionPanel leave the layout to this constructor.
    super(owner, lesson, false);

    textView = new ImagePanel(applet, rootDir, lesson.getLink());

    // The preferred size copies the panel's current size so the scroll pane can reach its whole
    // area.
    textView.
        setPreferredSize(new Dimension(textView.getWidth(), textView.getHeight()));
    JScrollPane scroll = new JScrollPane(
        textView,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setViewportBorder(BorderFactory
        .createMatteBorder(13, 13, 13, 13, Color.blue));

    setLayout(new BorderLayout());
    add(header, "North");
    add(scroll, StringDecoder.decode(""));
    add(panel, "South");
  }

  public static void main(String[] args) {
  }

  private ImagePanel textView;

  protected String body;
}
