/*
 * A drill-down panel that offers answer choices for a statement of the exercise and reacts to the
 * answer given. The constructor builds the choice rows with buildRows from the formatter's groups,
 * picks the option list with optionsFor from a value of dataSource, and hands both, with the
 * AnswerTable in options, to a TypedAnswerPanel placed above the drill-down button.
 * actionPerformed runs a typed answer through the SectionEditor; if it changes, both texts go into
 * options, a resolved entry is added to statement and a new event replaces the original one on its
 * way to DrillDownPanel.
 */
package org.garlavio.blockfeedback;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.b.a.b.answer.TypedAnswerPanel;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.script.ExerciseContext;
import org.garlavio.settings.SessionEvent;

/** Asks which operator or value a statement of the exercise needs, offering the choices of the language. */
public class LayoutPanel extends DrillDownPanel {
  /**
   * Built in the constructor from the rows, option list, options table and statement, with this
   * panel passed as its last argument.
   */
  protected TypedAnswerPanel listView;
  /**
   * Read only by actionPerformed, to rewrite the typed answer.
   */
  private SectionEditor converter;

  /**
   * Fills a new list from the formatter group or the single value that the key selects; a key
   * matching no branch becomes its own only choice. The key is lowercased first, so the case of
   * the stored value does not matter, and the list is printed to standard output before it is
   * returned.
   */
  private Vector<String> optionsFor(String params) {
    params = params.toLowerCase();
    Vector<String> items = new Vector<String>(5);
    if (params.equals(StringDecoder.decode(""))) {
      formatter.addOperators(items);
    } else if (params.equals(StringDecoder.decode(""))) {
      formatter.addExtras(items);
    } else if (params.equals(StringDecoder.decode(""))) {
      formatter.addNothing(items);
    } else if (params.equals(StringDecoder.decode(""))) {
      formatter.addDefaults(items);
    } else if (params.equals("")) {
      items.add("");
    } else if (params.equals(StringDecoder.decode(""))) {
      items.add(StringDecoder.decode(""));
    } else if (params.equals("")) {
      items.add("");
    } else {
      items.add(params);
    }
    System.out.println(StringDecoder.decode("") + items);
    return items;
  }

  @Override
  public void actionPerformed(ActionEvent cmd) {
    // Only this one command is handled here; every other command goes unchanged to
    // DrillDownPanel.actionPerformed.
    if (cmd.getActionCommand().equals("")) {
      // The cast assumes such commands arrive as SessionEvent objects carrying a String payload;
      // another event type with this command throws ClassCastException.
      String input = (String) ((SessionEvent) cmd).getPayload();
      String result = converter.replaceWhen(dataSource.getValue(""), StringDecoder.decode(""), input);
      System.out.println(StringDecoder.decode("") + input + StringDecoder.decode("") + result + StringDecoder.decode(""));
      // An unchanged answer is passed on as the original event; only a changed one updates the
      // table and the statement and sends a fresh SessionEvent from this panel.
      if (!result.equals(input)) {
        options.replaceValue("", input);
        options.replaceValue("", result);
        // Both replaceValue calls come first, so resolve is called on the table that already holds
        // the answer and its replacement.
        String cancelProb = options.resolve("");
        statement.addEntry(cancelProb, 16);
        super.actionPerformed(new SessionEvent(this, ""));
      } else {
        super.actionPerformed(cmd);
      }
    } else {
      super.actionPerformed(cmd);
    }
  }

  // Maps each operator key to the answer choices offered for it.
  @Override
  protected void populateOptions(ExerciseContext data) {
    // Each call assigns a new AnswerTable, so entries put by an earlier call are dropped.
    options = new AnswerTable(2);
    // type decides which three choices each list below receives; every test compares the
    // lowercased value.
    String type = data.getValue("").toLowerCase();
    // Each list has room for three and grows by one; a type that matches none of a list's branches
    // leaves it empty, so keys mapped to that list offer no choices.
    Vector<String> invertOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    }
    // andOrAddOptions and andAddOptions each get choices for one type only, and the loops below
    // use them only when type passes their own tests.
    Vector<String> andOrAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      andOrAddOptions.add(StringDecoder.decode(""));
      andOrAddOptions.add(StringDecoder.decode(""));
      andOrAddOptions.add(StringDecoder.decode(""));
    }
    Vector<String> andAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      andAddOptions.add(StringDecoder.decode(""));
      andAddOptions.add(StringDecoder.decode(""));
      andAddOptions.add(StringDecoder.decode(""));
    }
    Vector<String> orAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode(""))) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    }
    Vector<String> andOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode(""))) {
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(StringDecoder.decode(""));
    }
    Vector<String> orAndOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode(""))) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    }
    Vector<String> ruleOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(StringDecoder.decode(""))) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    }
    Vector<String> normalOptions;
    (normalOptions = new Vector<String>(3, 1)).add(StringDecoder.decode("") + type + StringDecoder.decode(""));
    normalOptions.add(StringDecoder.decode("") + type);
    normalOptions.add(StringDecoder.decode("") + type + StringDecoder.decode(""));
    Vector<String> opKeys = new Vector<String>(5);
    // Each key added by addNothing maps to andAddOptions or invertOptions, depending on a single
    // test of type.
    formatter.addNothing(opKeys);
    Iterator opKeysItr = opKeys.iterator();
    while (opKeysItr.hasNext()) {
      String currKey = (String) opKeysItr.next();
      if (type.equals(StringDecoder.decode(""))) {
        options.put(currKey, andAddOptions);
      } else {
        options.put(currKey, invertOptions);
      }
    }
    Vector<String> opKeys2 = new Vector<String>(5);
    // Each key added by addExtras maps to andOrAddOptions or invertOptions in the same way.
    formatter.addExtras(opKeys2);
    Iterator opKeys2Itr = opKeys2.iterator();
    while (opKeys2Itr.hasNext()) {
      String currKey = (String) opKeys2Itr.next();
      if (type.equals(StringDecoder.decode(""))) {
        options.put(currKey, andOrAddOptions);
      } else {
        options.put(currKey, invertOptions);
      }
    }
    Vector<String> opKeys3 = new Vector<String>(5);
    formatter.addDefaults(opKeys3);
    Iterator opKeys3Itr = opKeys3.iterator();
    while (opKeys3Itr.hasNext()) {
      String currKey = (String) opKeys3Itr.next();
      // Each key added by addDefaults maps to orAddOptions, whatever the type.
      options.put(currKey, orAddOptions);
    }
    // Four fixed keys take the remaining lists, so those keys are present whatever the formatter
    // adds.
    options.put("", andOptions);
    options.put(StringDecoder.decode(""), orAndOptions);
    options.put("", ruleOptions);
    options.put("", normalOptions);
  }

  @Override
  protected String fillPlaceholder(String text, ExerciseContext data) {
    // String.replace swaps every occurrence of the marker, not only the first, for the value read
    // from the exercise data.
    return text.replace("", data.getValue(""));
  }

  public LayoutPanel(ActivityRecorder s, ActionListener p, ExerciseContext data, SectionEditor c) {
    // s, p and data go to DrillDownPanel; a fixed name is passed first.
    super("", s, p, data);
    converter = c;
    Vector rules = buildRows();
    // dataSource and options are inherited and used right after super returns, so DrillDownPanel
    // must already have set both.
    Vector optionList = optionsFor(dataSource.getValue(""));
    options.replaceValue("", dataSource.getValue(""));
    listView = new TypedAnswerPanel(promptText, rules, Color.white, true, optionList, options, statement, this);
    JPanel contentPanel = new JPanel();
    // A two-row grid puts the answer view above the inherited drill-down button, each taking half
    // the height.
    contentPanel.setLayout(new GridLayout(2, 1));
    contentPanel.add(listView);
    contentPanel.add(drillDownButton);
    add(contentPanel);
  }

  /**
   * Returns five rows: a labeled list of the operators, a labeled list of the addDefaults items,
   * then three plain strings. When formatter.isComplete() the first list holds two labeled
   * sub-lists built from addExtras and addNothing; otherwise it holds the addOperators items
   * directly.
   */
  private Vector buildRows() {
    Vector normalRules = new Vector(2, 2);
    if (formatter.isComplete()) {
      Vector pureTuple = new Vector(2, 2);
      formatter.addExtras(pureTuple);
      // Inserting at 0 puts the label before the items the formatter already added; e.g. if
      // addExtras adds a and b, pureTuple becomes [label, a, b].
      pureTuple.insertElementAt(StringDecoder.decode(""), 0);
      Vector predicateTuple = new Vector(2, 2);
      formatter.addNothing(predicateTuple);
      predicateTuple.insertElementAt(StringDecoder.decode(""), 0);
      normalRules.add(pureTuple);
      normalRules.add(predicateTuple);
    } else {
      formatter.addOperators(normalRules);
    }
    // The label goes in only after the branch above has filled the list, so it comes before the
    // items whichever branch ran.
    normalRules.insertElementAt(StringDecoder.decode(""), 0);
    Vector jumpTuple = new Vector(2, 2);
    formatter.addDefaults(jumpTuple);
    jumpTuple.insertElementAt(StringDecoder.decode(""), 0);
    Vector rows = new Vector(5, 2);
    rows.add(normalRules);
    rows.add(jumpTuple);
    rows.add("");
    rows.add("");
    rows.add(StringDecoder.decode(""));
    return rows;
  }
}
