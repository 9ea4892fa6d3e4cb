/*
 * Builds an exercise panel whose answer choices depend on the exercise type and the palette, and
 * which reacts when the learner submits an answer. initModel fills the options map, optionsFor
 * picks the choice list for one value, and buildRows lays out the rule rows. The constructor hands
 * all of these, with settings and this panel as listener, to a CorrectAnswerQuestion placed above
 * the drill-down button. When a matching command arrives, actionPerformed runs the submitted
 * answer through the converter and, if the answer changes, records both strings before forwarding
 * a replacement event to the superclass.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.engine.VariableMap;
import org.garlavio.error.CodecException;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.services.TopicLoader;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.survey.form.choice.CorrectAnswerQuestion;

public class OptionsPanel extends DrillDownPanel {
  /**
   * The question widget built once in the constructor from the rows, choice list, options and
   * settings.
   */
  protected CorrectAnswerQuestion listView;
  /**
   * Set in the constructor and used only in actionPerformed to transform a submitted answer
   * against the model value.
   */
  private ExerciseEngine converter;
  private static final String COMMAND_CHECK = "";
  private static final String KEY_TYPE = "";
  private static final String KEY_OPERATOR = "";
  private static final String KEY_EXPRESSION = "";
  private static final String KEY_ANSWER = "";
  private static final String KEY_RESULT = "";
  private static final String KEY_PROBLEM = "";

  /**
   * Returns a fresh vector of choices for a value, filled by one palette method or given fixed
   * items. The first matching branch wins, and a value that matches none becomes the only choice
   * itself.
   */
  private Vector<String> optionsFor(String params) {
    // Lower-casing makes the comparisons case-insensitive; a null argument throws here.
    params = params.toLowerCase();
    Vector<String> items = new Vector<String>(5);
    if (params.equals(CodecException.decode(""))) {
      palette.addLiterals(items);
    } else if (params.equals(StringDecoder.decode(""))) {
      palette.addSymbols(items);
    } else if (params.equals(CodecException.decode(""))) {
      palette.fillEmpty(items);
    } else if (params.equals(StringDecoder.decode(""))) {
      palette.addKeywords(items);
    } else if (params.equals("")) {
      items.add("");
    } else if (params.equals(CodecException.decode(""))) {
      items.add(StringDecoder.decode(""));
    } else if (params.equals("")) {
      items.add("");
    } else {
      // Fallback: the lower-cased value itself is offered, so the list is never empty.
      items.add(params);
    }
    // The chosen list is written to standard output on every call.
    System.out.println(CodecException.decode("") + items);
    return items;
  }

  @Override
  public void actionPerformed(ActionEvent cmd) {
    // Only the matching command is intercepted; every other event goes straight to the superclass
    // at the last branch.
    if (cmd.getActionCommand().equals("")) {
      // The cast requires the event to be a TutorEvent whose payload is a String, or a
      // ClassCastException is thrown.
      String input = (String) ((TutorEvent) cmd).getPayload();
      // The converter gets the model's current value, a fixed argument and the learner's input,
      // and returns a possibly different string.
      String result = converter.convert(model.getValue(""), StringDecoder.decode(""), input);
      System.out.println(CodecException.decode("") + input + StringDecoder.decode("") + result + CodecException.decode(""));
      // The value comparison (not identity) decides the path: an unchanged answer forwards the
      // original event untouched.
      if (!result.equals(input)) {
        options.addValue("", input);
        options.addValue("", result);
        // Reads the next value from options after both strings have been added, so this runs after
        // the two addValue calls.
        String cancelProb = options.getNextValue("");
        settings.addEntry(cancelProb, 16);
        // A new event with this panel as source replaces the original, so the superclass never
        // sees the original payload.
        super.actionPerformed(new TutorEvent(this, ""));
      } else {
        super.actionPerformed(cmd);
      }
    } else {
      super.actionPerformed(cmd);
    }
  }

  // Maps each operator key to the answer choices offered for it.
  @Override
  protected void initModel(ExerciseData data) {
    // Replaces any existing map, so every key starts empty before the puts below.
    options = new VariableMap(2);
    String type = data.getValue("").toLowerCase();
    // Each choice vector is left empty when no branch matches the type, and keys mapped to it then
    // offer no choices.
    Vector<String> invertOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      invertOptions.add(CodecException.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(CodecException.decode(""));
    } else if (type.equals("")) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(CodecException.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    } else if (type.equals(CodecException.decode(""))) {
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(CodecException.decode(""));
      invertOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      invertOptions.add(CodecException.decode(""));
      invertOptions.add(StringDecoder.decode(""));
      invertOptions.add(CodecException.decode(""));
    }
    Vector<String> andOrAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      andOrAddOptions.add(CodecException.decode(""));
      andOrAddOptions.add(StringDecoder.decode(""));
      andOrAddOptions.add(CodecException.decode(""));
    }
    Vector<String> andAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode(""))) {
      andAddOptions.add(CodecException.decode(""));
      andAddOptions.add(StringDecoder.decode(""));
      andAddOptions.add(CodecException.decode(""));
    }
    Vector<String> orAddOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(CodecException.decode("")) || type.equals(StringDecoder.decode(""))) {
      orAddOptions.add(CodecException.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(CodecException.decode(""));
    } else if (type.equals("")) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(CodecException.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    } else if (type.equals(CodecException.decode(""))) {
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(CodecException.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAddOptions.add(CodecException.decode(""));
      orAddOptions.add(StringDecoder.decode(""));
      orAddOptions.add(CodecException.decode(""));
    }
    Vector<String> andOptions = new Vector<String>(3, 1);
    if (type.equals(StringDecoder.decode("")) || type.equals(CodecException.decode("")) || type.equals(StringDecoder.decode(""))) {
      andOptions.add(CodecException.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(CodecException.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      andOptions.add(CodecException.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(CodecException.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      andOptions.add(CodecException.decode(""));
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(CodecException.decode(""));
    } else if (type.equals("")) {
      andOptions.add(StringDecoder.decode(""));
      andOptions.add(CodecException.decode(""));
      andOptions.add(StringDecoder.decode(""));
    }
    Vector<String> orAndOptions = new Vector<String>(3, 1);
    if (type.equals(CodecException.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(CodecException.decode(""))) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(CodecException.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    } else if (type.equals(CodecException.decode(""))) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(CodecException.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      orAndOptions.add(CodecException.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(CodecException.decode(""));
    } else if (type.equals("")) {
      orAndOptions.add(StringDecoder.decode(""));
      orAndOptions.add(CodecException.decode(""));
      orAndOptions.add(StringDecoder.decode(""));
    }
    Vector<String> ruleOptions = new Vector<String>(3, 1);
    if (type.equals(CodecException.decode("")) || type.equals(StringDecoder.decode("")) || type.equals(CodecException.decode(""))) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(CodecException.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    } else if (type.equals(CodecException.decode(""))) {
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(CodecException.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
    } else if (type.equals("")) {
      ruleOptions.add(CodecException.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(CodecException.decode(""));
    } else if (type.equals(StringDecoder.decode(""))) {
      ruleOptions.add(CodecException.decode(""));
      ruleOptions.add(StringDecoder.decode(""));
      ruleOptions.add(CodecException.decode(""));
    }
    // Unlike the vectors above, these three choices are built from the type text itself, so they
    // exist for every type.
    Vector<String> normalOptions;
    (normalOptions = new Vector<String>(3, 1)).add(StringDecoder.decode("") + type + CodecException.decode(""));
    normalOptions.add(StringDecoder.decode("") + type);
    normalOptions.add(CodecException.decode("") + type + StringDecoder.decode(""));
    // The same vector instance is stored under every key of a group, so a change through one key
    // shows under all of them.
    Vector<String> opKeys = new Vector<String>(5);
    palette.fillEmpty(opKeys);
    Iterator opKeysItr = opKeys.iterator();
    while (opKeysItr.hasNext()) {
      String currKey = (String) opKeysItr.next();
      // For these keys, one type selects andAddOptions and every other type falls back to
      // invertOptions.
      if (type.equals(CodecException.decode(""))) {
        options.put(currKey, andAddOptions);
      } else {
        options.put(currKey, invertOptions);
      }
    }
    Vector<String> opKeys2 = new Vector<String>(5);
    palette.addSymbols(opKeys2);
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
    palette.addKeywords(opKeys3);
    Iterator opKeys3Itr = opKeys3.iterator();
    while (opKeys3Itr.hasNext()) {
      String currKey = (String) opKeys3Itr.next();
      // Keyword keys take orAddOptions regardless of the type.
      options.put(currKey, orAddOptions);
    }
    // These puts run last, so they override any palette key of the same name set in the loops.
    options.put("", andOptions);
    options.put(CodecException.decode(""), orAndOptions);
    options.put("", ruleOptions);
    options.put("", normalOptions);
  }

  @Override
  protected String resolveText(String text, ExerciseData data) {
    // Substitutes a value from the exercise data into the given text and returns the new string,
    // leaving the original unchanged.
    return text.replace("", data.getValue(""));
  }

  public OptionsPanel(SessionRecorder s, ActionListener p, ExerciseData data, ExerciseEngine c) {
    super("", s, p, data);
    // converter is assigned before the question widget is built, so callbacks from it can already
    // use the converter.
    converter = c;
    Vector rules = buildRows();
    // options must already be non-null here, or the addValue call below throws.
    Vector optionList = optionsFor(model.getValue(""));
    options.addValue("", model.getValue(""));
    listView = new CorrectAnswerQuestion(title, rules, Color.white, true, optionList, options, settings, this);
    JPanel contentPanel = new JPanel();
    // Two rows and one column: the question fills the top cell and the drill-down button the
    // bottom one.
    contentPanel.setLayout(new GridLayout(2, 1));
    contentPanel.add(listView);
    contentPanel.add(drillDownButton);
    add(contentPanel);
  }

  /**
   * Returns five elements: the main rule group, the keyword group, then three plain strings.
   */
  private Vector buildRows() {
    Vector normalRules = new Vector(2, 2);
    // With allowsEmpty, the main group holds two nested tuples, one for symbols and one for
    // fillEmpty. Otherwise, the palette's literals are added to the group directly.
    if (palette.allowsEmpty()) {
      Vector pureTuple = new Vector(2, 2);
      palette.addSymbols(pureTuple);
      // Each tuple keeps its label at index 0 ahead of its palette items.
      pureTuple.insertElementAt(StringDecoder.decode(""), 0);
      Vector predicateTuple = new Vector(2, 2);
      palette.fillEmpty(predicateTuple);
      predicateTuple.insertElementAt(CodecException.decode(""), 0);
      normalRules.add(pureTuple);
      normalRules.add(predicateTuple);
    } else {
      palette.addLiterals(normalRules);
    }
    // The group's label goes in at index 0 after its contents, e.g. [label, pureTuple,
    // predicateTuple], or [label, lit1, lit2] if the palette adds two literals.
    normalRules.insertElementAt(StringDecoder.decode(""), 0);
    Vector jumpTuple = new Vector(2, 2);
    palette.addKeywords(jumpTuple);
    jumpTuple.insertElementAt(CodecException.decode(""), 0);
    Vector rows = new Vector(5, 2);
    rows.add(normalRules);
    rows.add(jumpTuple);
    // These three plain strings follow the two groups as the last three rows.
    rows.add("");
    rows.add("");
    rows.add(StringDecoder.decode(""));
    return rows;
  }
}
