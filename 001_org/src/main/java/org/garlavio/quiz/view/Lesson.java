/*
 * Parses one lesson stanza into an id, a title, a body, a link, a type and a list of Choice
 * objects. Each field is found by skipping forward to a line with the expected prefix and dropping
 * that prefix's fixed number of characters. The index only moves forward, so the fields must
 * appear in order. A stanza that ends early leaves the remaining fields at their initial values.
 */
package org.garlavio.quiz.view;

import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.quiz2.Record;

public class Lesson {

  // Reads id, title, body, link, type and the choices from the stanza in that order.
  public Lesson(Vector stanza) {
    // Defaults for a stanza that ends early: id UNSET_ID, empty body, link and type, and no
    // choices.
    id = UNSET_ID;
    body = "";
    link = "";
    type = "";
    items = new Vector(2, 1);

    int index = 0;
    int n = stanza.size();
    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith("")) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    try {
      // Drops the id line's first character; a number that fails to parse leaves UNSET_ID, and
      // index++ steps past the line either way.
      id = Integer.parseInt(((String) stanza.elementAt(index++)).substring(1).trim());
    } catch (NumberFormatException e) {
      id = UNSET_ID;
    }

    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(ItemFactory.unscramble(""))) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    title = ((String) stanza.elementAt(index++)).substring(5).trim();

    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(Record.decode(""))) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    // The body starts with the text after a five-character prefix, then appends the following
    // lines verbatim, with no separator, until a line with the next marker prefix.
    body += ((String) stanza.elementAt(index++)).substring(5).trim();
    do {
      if (index < n && !((String) stanza.elementAt(index)).startsWith(ItemFactory.unscramble(""))) {
        body += ((String) stanza.elementAt(index++));
      } else {
        break;
      }
    } while (true);
    // Running out of lines while collecting the body leaves link and type empty.
    if (index >= n) {
      return;
    }
    // The line that ended the body loop is read as the link, after its six-character prefix.
    link = ((String) stanza.elementAt(index++)).substring(6).trim();

    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(Record.decode(""))) {
        break;
      }
      index++;
    }
    if (index >= n) {
      return;
    }
    type = ((String) stanza.elementAt(index++)).substring(6).trim();
    while (index < n) {
      if (((String) stanza.elementAt(index)).startsWith(ItemFactory.unscramble(""))) {
        break;
      }
      index++;
    }
    index++;
    for (; index < n; index++) {
      if (((String) stanza.elementAt(index)).startsWith(Record.decode(""))) {
        break;
      }
    }
    // Each choice group begins at the current line and collects the following lines up to, but not
    // including, the next line with the marker prefix.
    while (index < n) {
      Vector choice = new Vector(2, 2);
      choice.addElement(stanza.elementAt(index++));
      while (index < n) {
        if (((String) stanza.elementAt(index)).startsWith(ItemFactory.unscramble(""))) {
          break;
        }
        choice.addElement(stanza.elementAt(index++));
      }
      Choice item = new Choice(choice);
      items.addElement(item);
      // Debug output of each parsed choice, printed only when
      // TutorSettings.defaultOpenStudentModel is set.
      if (TutorSettings.defaultOpenStudentModel) {
        System.out.println(Record.decode("") + item.toString());
      }
    }
  }

  public int getId() {
    return id;
  }

  public String getLink() {
    return link;
  }

  public String getBody() {
    return body;
  }

  public String getTitle() {
    return title;
  }

  public Vector getItems() {
    // Vector.clone copies references only, so callers can't change this lesson's list but share
    // its Choice objects.
    return (Vector) items.clone();
  }

  public boolean hasLink() {
    // LessonNavigator uses this to decide whether a lesson becomes a TextPage.
    if (link.equals("")) {
      return false;
    }
    return true;
  }

  public static void main(String[] args) {
  }

  private int id;

  private String link;

  private String body;

  private String title;

  private Vector items;

  private String type;

  public static final int BASE_ID = 0;

  public static final int UNSET_ID = -1;
}
