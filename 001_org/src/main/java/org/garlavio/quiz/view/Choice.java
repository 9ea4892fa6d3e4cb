/*
 * Builds one answer option of a lesson from a stanza of text lines. It scans for a line with a
 * decoded prefix and keeps the trimmed text after that line's first six characters. It then scans
 * again for the line holding the id of the lesson this option leads to.
 */
package org.garlavio.quiz.view;

import java.util.Vector;

import org.garlavio.quiz2.StringDecoder;

public class Choice {

  public static void main(String[] args) {
  }

  public Choice(Vector stanza) {
    id = -1;
    int index = 0;
    int n = stanza.size();
    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(StringDecoder.decode(""))) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    text = ((String) stanza.elementAt(index)).substring(6).trim();

    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(StringDecoder.decode(""))) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    try {
      // An unparsable number leaves -1, and LessonNavigator.showPage treats -1 as the end of the
      // lesson.
      id = Integer.parseInt(((String) stanza.elementAt(index)).substring(6).trim());
    } catch (NumberFormatException e) {
      id = -1;
    }
  }

  public String toString() {
    return text + StringDecoder.decode("") + id;
  }

  public int getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  private int id;

  private String text = "";
}
