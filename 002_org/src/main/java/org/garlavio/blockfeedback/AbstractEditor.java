/*
 * Base panel for one exercise step. The constructor fills the prompt's placeholders, stores the
 * recorder, listener and exercise context, and takes the default scanner from DialogFactory. It
 * then lets the subclass build its answer table, with done starting false. Action events are
 * forwarded unchanged to the stored listener.
 */
package org.garlavio.blockfeedback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.gui.BasePanel;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.script.ExerciseContext;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.AnswerTable;

public abstract class AbstractEditor
  extends BasePanel
{
  protected String promptText;
  protected ActionListener listener;
  protected ExerciseContext dataSource;
  protected BaseScanner formatter;
  protected ActivityRecorder statement;
  protected AnswerTable options;
  protected boolean done;
  
  public void actionPerformed(ActionEvent e)
  {
    this.listener.actionPerformed(e);
  }
  
  public static void main(String[] args) {}
  
  public boolean isDone()
  {
    return this.done;
  }
  
  public AbstractEditor(String prompt, ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource)
  {
    // fillPlaceholder receives the dataSource parameter because this.dataSource is only assigned
    // below. Both overridable calls run before any subclass constructor body, so subclass fields
    // are not yet set when they execute.
    this.promptText = fillPlaceholder(prompt, dataSource);
    this.statement = statement;
    this.listener = listener;
    this.dataSource = dataSource;
    this.formatter = DialogFactory.getDefaultDialog();
    populateOptions(this.dataSource);
    this.done = false;
  }
  
  protected abstract void populateOptions(ExerciseContext paramExerciseContext);
  
  protected String fillPlaceholder(String resource, ExerciseContext dataSource)
  {
    return resource;
  }
}
