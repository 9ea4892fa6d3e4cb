package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.engine.VariableMap;
import org.garlavio.groups.Rank;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;

/**
 * LoopValidationPanel is a drill-down feedback panel that asks for the type
 * of statement needed to validate the input of a computed value.
 */
public class LoopValidationPanel extends StatementPanel {
/** Name of this control */
  public static final String CONTROL_NAME = "validation_control";

  private static final String MESSAGE =
    "Please select the type of statement needed " +
    "to validate the input of $valueComputed";

  private static final String VALUE_PLACEHOLDER = "$valueComputed";

/**
 * Initializes the options field with the set of possible feedback messages.
 *
 * @param puzzleData  reference to the subproblem data
 */
  @Override
  protected void initModel(ExerciseData puzzleData) {

    options = new VariableMap(2);

    Vector ve = new Vector(3, 1);
    ve.add(Rank.decode(""));
    ve.add(StringDecoder.decode(""));
    ve.add(Rank.decode(""));

    Vector vs = new Vector(3, 1);
    vs.add(StringDecoder.decode(""));
    vs.add(Rank.decode(""));
    vs.add(StringDecoder.decode(""));

    options.put("Expression", ve);
    options.put("Selection", vs);

  }

/**
 * Classifies the answer entered by the student.  Always returns the
 * String "Loop".
 *
 * @param answer  reference to the answer entered by the student
 *
 * @return  the String "Loop"
 */
  @Override
  protected String classify(String answer) {

    return "Loop";

  }

/**
 * Constructs an instance of this class from the provided session recorder,
 * listener and current exercise.  Marks the variable named by the
 * "Modifies" property as a validation loop.
 *
 * @param recorder  a reference to the recorder of the session
 * @param listener  a reference to the object registered for <CODE>ActionEvent</CODE>s
 * @param puzzle    reference to the current exercise and subproblem
 */
  public LoopValidationPanel(SessionRecorder recorder, ActionListener listener,
                             ExerciseData puzzle) {
    super(MESSAGE, recorder, listener, puzzle);
    String var_name = model.getValue("Modifies");
    if (var_name == null) {
      System.out.println(Rank.decode(""));
      return;
     }
    model.setValue(var_name, "validation_loop");
    System.out.println(StringDecoder.decode(""));
    model.addNote(Rank.decode(""));
  }

}
