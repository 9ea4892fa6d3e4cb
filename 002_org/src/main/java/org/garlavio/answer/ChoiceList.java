/*
 * Holds an ordered Vector of Choice objects, added one at a time, and answers queries over it: a
 * shallow copy of the list, all texts in order, or the texts of the choices whose index equals a
 * given value. It also supplies the label, text and display name that AbstractSession asks for,
 * and builds entries through createEntry.
 */
package org.garlavio.answer;

import java.util.Vector;

import org.garlavio.grammar.Table;
import org.garlavio.element.HelpBlock;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.model2.Template;
import org.garlavio.cache.AbstractSession;
import org.garlavio.markup.format.DialogFactory;

public class ChoiceList
        extends AbstractSession {

  public static final String[] LABELS = {
          HandlerList.decodeString("")
  };

  @Override
  public String getText() {
    return HandlerList.decodeString("");
  }

  @Override
  public String[] getValues() {
    return LABELS;
  }
  private Vector choices = new Vector(5);


  public ChoiceList() {


  }


  public void addChoice(Choice c) {
    choices.addElement(c);
  }


  @Override
  public String getDisplayName() {
    return Table.unscrambleText("");
  }

  public static void main(String[] a) {

  }


  /**
   * Vector.clone copies the list but not the Choice objects, so a change to a returned element
   * shows in this list too.
   */
  public Vector copyChoices() {
    Vector v = (Vector) choices.clone();
    return v;
  }


  public Vector getChoiceTexts() {
    String s;
    Vector v = new Vector(2, 1);
    Object o;
    Choice k;
    int n = choices.size();
    for (int i = 0; i < n; ++i) {
      o = choices.elementAt(i);
      k = (Choice) o;
      s = k.getText();
      v.addElement(s);
    }
    return v;
  }


  @Override
  public Template createEntry(String s,
                                 String s1,
                                 HelpBlock stats) {
    System.out.println(HandlerList.decodeString(""));
    Template g;
    g = new Template(s, s1);
    Vector v = new Vector(2, 1);
    s = s.trim();
    if (!s.startsWith("")) {
      g.setExtra("");
      return g;
    }
    return DialogFactory.getDefaultDialog().newEntry(s, s1, stats);
  }


  /**
   * Example: choices ("a",1), ("b",2), ("c",1) with i = 1 give ["a", "c"]; no match gives an empty
   * Vector.
   */
  public Vector getValuesOfKind(int i) {
    Vector v = new Vector(2, 1);
    Choice k;
    int n = choices.size();
    for (int j = 0; j < n; ++j) {
      k = (Choice) choices.elementAt(j);
      if (k.getIndex() != i)
        continue;
      v.addElement(k.getText());
    }
    return v;
  }


  public void printAll() {
    Object o;
    int n = choices.size();
    System.out.println(Table.unscrambleText(""));
    for (int i = 0; i < n; ++i) {
      o = choices.elementAt(i);
      ((Choice) o).print();
    }
  }


  public void addNewChoice(String s, int i) {
    Choice c = new Choice(s, i);
    choices.addElement(c);
  }
}
