/*
 * Loads the lessons of one subject by reading the index file in the subject's directory through
 * TextUtil.readResourceLines, with "//" passed as its last argument. It then splits the lines into
 * Lesson objects in file order. getFirstId gives the id of the first lesson, which is where
 * LessonNavigator starts. xorDecode is a standalone string helper.
 */
package org.garlavio.quiz.view;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.input.view.Cell;
import org.garlavio.parsons.support.TutorSettings;

public class LessonIndex {

  // XORs the characters, from the last one back, alternately with two keys.
  public static String xorDecode(String s) {
    int key1 = 3 << 3 ^ (3 ^ 5);
    int key2 = 1 << 3 ^ 1;
    int length = s.length();
    char[] bytes = new char[length];
    // Working from the end means the last character always takes key2. For an even length the
    // first character takes key1, and for an odd length key2; an empty string returns empty.
    int i = length - 1;
    do {
      if (i < 0) {
        break;
      }
      bytes[i] = (char) (s.charAt(i--) ^ key2);
      if (i < 0) {
        break;
      }
      bytes[i] = (char) (s.charAt(i--) ^ key1);
    } while (true);
    return new String(bytes);
  }

  public LessonIndex(String rootDir, String subject) {
    // The path is built from the lower-cased subject, so the directory name must be lower case;
    // getSubject also returns the lower-cased form.
    subject = subject.toLowerCase();
    this.subject = subject;

    Vector lines = TextUtil
        .readResourceLines(rootDir + "/" + subject, INDEX_FILE_NAME, "//");
    entries = parseEntries(lines);
  }

  // Each lesson starts at a line beginning with '#' and runs up to the next one.
  private Vector parseEntries(Vector lines) {
    Vector entries = new Vector(5, 2);
    int n = lines.size();
    int index = 0;
    do {
      // Lines before the first '#' line are dropped.
      while (index < n) {
        if (((String) lines.elementAt(index)).startsWith("#")) {
          break;
        }
        index++;
      }
      while (index < n) {
        Vector entry = new Vector(10, 2);
        entry.addElement(lines.elementAt(index++));
        while (index < n) {
          if (((String) lines.elementAt(index)).startsWith("#")) {
            break;
          }
          entry.addElement(lines.elementAt(index++));
        }
        Lesson lesson = new Lesson(entry);
        entries.addElement(lesson);
        if (TutorSettings.defaultOpenStudentModel) {
          System.out.println(Cell.decode("") + lesson.getId());
        }
      }
    } while (index < n);
    return entries;
  }

  public int getFirstId() {
    if (entries.size() > 0) {
      return ((Lesson) entries.firstElement()).getId();
    }
    // Returns -1 for an empty index, and LessonNavigator.showPage then notifies the applet at
    // once.
    return -1;
  }

  public static void main(String[] args) {
  }

  public String getSubject() {
    return subject;
  }

  public Vector getEntries() {
    // Shallow copy: the list is private to this index, but the Lesson objects are shared.
    return (Vector) entries.clone();
  }

  private Vector entries;

  private String subject;

  private static final String INDEX_FILE_NAME = "index.txt";
}
