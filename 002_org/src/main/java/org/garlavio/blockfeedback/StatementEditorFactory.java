/*
 * Chooses which editor panel to build for an exercise context. A DirectionProblem always gets a
 * highlight question panel. Otherwise the Location value picks the panel, matched without regard
 * to case, and null is returned after a console line when nothing matches.
 */
package org.garlavio.blockfeedback;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;

import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.script.DirectionProblem;
import org.garlavio.script.ExerciseContext;
import org.garlavio.history.ui.ActivityRecorder;

public class StatementEditorFactory
{
  public StatementEditorFactory() {}
  
  public static void main(String[] args) {}
  
  public static AbstractEditor create(ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource, SectionEditor source)
  {
    if ((dataSource instanceof DirectionProblem)) {
      return new HighlightQuestionPanel(statement, listener, dataSource);
    }
    // Every later branch calls equalsIgnoreCase on this value, so any context that is not a
    // DirectionProblem needs a non-null Location.
    String type = dataSource.getValue("Location");
    // Interactive contexts are tried first for form, type and control. An interactive context with
    // type therefore gets the layout panel and never reaches the review-mode test.
    if (dataSource.isInteractive())
    {
      if (type.equalsIgnoreCase("form")) {
        return new FormEditor(statement, listener, dataSource);
      }
      if (type.equalsIgnoreCase("type")) {
        return new LayoutPanel(statement, listener, dataSource, source);
      }
      if (type.equalsIgnoreCase("control")) {
        return new StatementTypePanel(statement, listener, dataSource);
      }
    }
    // In review mode, type gets the statement type panel instead. Outside both modes, type matches
    // no later branch and ends with null.
    if ((dataSource.isReviewMode()) && 
      (type.equalsIgnoreCase("type"))) {
      return new StatementTypePanel(statement, listener, dataSource);
    }
    if (type.equalsIgnoreCase("validation_control")) {
      return new ValidationControlPanel(statement, listener, dataSource);
    }
    if (type.equalsIgnoreCase("validation_loop")) {
      return new LoopValidationPanel(statement, listener, dataSource);
    }
    if (type.equalsIgnoreCase("Selection")) {
      return new SelectionTypePanel(statement, listener, dataSource);
    }
    if (type.equalsIgnoreCase("Loop")) {
      return new LoopTypeExercise(statement, listener, dataSource);
    }
    if (type.equalsIgnoreCase("locate")) {
      return new LineSelectExercise(statement, listener, dataSource, source);
    }
    if (type.equalsIgnoreCase("select")) {
      return new BlockSelectionFeedbackPanel(statement, listener, dataSource, source);
    }
    if (type.equalsIgnoreCase("codereveal")) {
      return new CodeRevealPanel(statement, listener, dataSource, source);
    }
    if (type.equalsIgnoreCase("enclosing_codereveal")) {
      return new EnclosingCodeRevealPanel(statement, listener, dataSource, source);
    }
    System.out.println(StringDecoder.decode("") + dataSource.getClass().getName());
    return null;
  }
}
