/*
 * Lets the user pick a subject from the lines of the index file in the data directory, then fills
 * the panel with a LessonNavigator for that subject's lessons. Cancelling the dialog sends a
 * TutorEvent to the applet, which must implement ActionListener, and leaves the panel empty.
 * listNames is a separate helper that lists the file names in a directory.
 */
package org.garlavio.quiz.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import org.garlavio.regex.Section;
import org.garlavio.text.TextUtil;
import org.garlavio.input.view.Cell;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.view.BasePanel;

public class CourseSelector extends BasePanel {

  public CourseSelector(JApplet applet) {
    this.applet = applet;

    // Each line of the index file becomes one choice in the dialog, and the first line is the
    // preselected default.
    Vector items = TextUtil.readResourceLines(DATA_DIR, INDEX_FILE_NAME, "");
    Object choices[] = items.toArray();
    String subject = (String) JOptionPane.showInputDialog(
        null,
        Cell.decode(""),
        Section.decodeString(""),
        JOptionPane.INFORMATION_MESSAGE,
        null,
        choices,
        choices[0]);
    // showInputDialog returns null when the user cancels or closes the dialog.
    if (subject == null) {
      ((ActionListener) applet)
          .actionPerformed(new TutorEvent(this, ""));
      return;
    }
    // The chosen subject names a subdirectory under DATA_DIR; LessonIndex lower-cases it before
    // reading that subdirectory's own index file.
    LessonIndex index = new LessonIndex(DATA_DIR, subject);
    LessonNavigator browser = new LessonNavigator(applet, DATA_DIR, index);
    setLayout(new BorderLayout());
    add(browser, Cell.decode(""));
  }

  public void actionPerformed(ActionEvent event) {
  }

  static public String[] listNames(String dirName) {
    File theDir = new File(dirName);

    // A missing directory yields an empty array rather than null.
    if (!theDir.exists()) {
      System.out.println(Section.decodeString("") + dirName
          + Cell.decode(""));
      return new String[0];
    }

    File[] files = theDir.listFiles();

    int n = Array.getLength(files);
    // The array has one slot per directory entry; only names passing the indexOf check are filled
    // in, and the other slots stay null.
    String[] names = new String[n];

    for (int i = 0; i < n; i++) {
      String name = files[i].getName();
      System.out.println(Section.decodeString("") + name);
      if (name.indexOf("") != -1) {
        names[i] = name;
      }
    }
    return names;
  }

  public static void main(String[] args) {
  }

  private JApplet applet;

  private static final String DATA_DIR = "data/edunurse";

  private static final String INDEX_FILE_NAME = "index.txt";

  public static final int WIDTH = 600;

  public static final int HEIGHT = 800;
}
