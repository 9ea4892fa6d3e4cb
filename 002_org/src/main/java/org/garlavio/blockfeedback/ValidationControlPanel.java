/*
 * Statement-type question about validating an input. Its feedback table holds Expression and
 * Selection entries, and categorize always gives "Loop". After the inherited setup, the
 * constructor reads the Modifies value and, when present, stores "validation_loop" in the context
 * under that value as key before logging.
 */
package org.garlavio.blockfeedback;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.navigation.Counter;
import org.garlavio.script.ExerciseContext;
import org.garlavio.answer2.AttemptStats;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.AnswerTable;

public class ValidationControlPanel
  extends StatementTypePanel
{
  private static final String VALUE_PLACEHOLDER = "$valueComputed";
  private static final String PROMPT_TEXT = "Please select the type of statement needed to validate the input of $valueComputed";
  public static final String VALIDATION_CONTROL = "validation_control";
  
  /**
   * Returns "Loop" for any argument, so every value is put in the same category.
   */
  protected String categorize(String value)
  {
    return "Loop";
  }
  
  protected void populateOptions(ExerciseContext dataSource)
  {
    this.options = new AnswerTable(2);
    Vector expressionFeedback = new Vector(3, 1);
    expressionFeedback.add(AttemptStats.decodeText(""));
    expressionFeedback.add(Counter.xorText(""));
    expressionFeedback.add(AttemptStats.decodeText(""));
    Vector conditionalFeedback = new Vector(3, 1);
    conditionalFeedback.add(Counter.xorText(""));
    conditionalFeedback.add(AttemptStats.decodeText(""));
    conditionalFeedback.add(Counter.xorText(""));
    
    this.options.put("Expression", expressionFeedback);
    this.options.put("Selection", conditionalFeedback);
  }
  
  public ValidationControlPanel(ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource)
  {
    super("Please select the type of statement needed to validate the input of $valueComputed", statement, listener, dataSource);
    
    String modifier = this.dataSource.getValue("Modifies");
    // Without a Modifies value, the constructor only prints a line and leaves the context
    // unchanged.
    if (modifier == null)
    {
      System.out.println(AttemptStats.decodeText(""));
      return;
    }
    // The Modifies value serves as the key here, and "validation_loop" as the stored value.
    this.dataSource.setValue(modifier, "validation_loop");
    System.out.println(Counter.xorText(""));
    this.dataSource.logMessage(AttemptStats.decodeText(""));
  }
}
