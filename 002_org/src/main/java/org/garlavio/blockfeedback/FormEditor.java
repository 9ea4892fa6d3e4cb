/*
 * Drill-down step where the student picks whether a tagged item is a Variable or a Symbolic
 * Constant. populateOptions, run from the base constructor, fills a feedback table keyed by both
 * choices. The constructor then substitutes the tagged text into that table and builds a
 * ChoiceAnswerPanel with the correct form from the context. It stacks that panel above the
 * inherited drill-down button in a two-row grid.
 */
package org.garlavio.blockfeedback;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.script.ExerciseContext;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.b.a.b.answer.ChoiceAnswerPanel;
import org.garlavio.feedback.AnswerTable;

public class FormEditor
  extends DrillDownPanel
{
  protected static final String SYMBOLIC_CONSTANT = "Symbolic Constant";
  private static final String FORM_PROMPT = "Please select the form for: $dataFormName";
  protected ChoiceAnswerPanel formChooser;
  protected static final String VARIABLE = "Variable";
  private static final String FORM_PLACEHOLDER = "$dataFormName";
  
  protected void populateOptions(ExerciseContext dataSource)
  {
    this.options = new AnswerTable(2);
    
    Vector varFeedback = new Vector(3, 1);
    varFeedback.add(StringDecoder.decode(""));
    varFeedback.add(StringDecoder.decode(""));
    varFeedback.add(StringDecoder.decode(""));
    
    Vector globalFeedback = new Vector(3, 1);
    globalFeedback.add(StringDecoder.decode(""));
    globalFeedback.add(StringDecoder.decode(""));
    globalFeedback.add(StringDecoder.decode(""));
    
    // The keys match the names returned by getFormNames, so each choice offered has a three-entry
    // feedback list.
    this.options.put("Variable", varFeedback);
    this.options.put("Symbolic Constant", globalFeedback);
  }
  
  protected String fillPlaceholder(String resource, ExerciseContext dataSource)
  {
    resource = resource.replace("$dataFormName", dataSource.getValue("taggedText"));
    return resource;
  }
  
  private String[] getFormNames()
  {
    String[] names = new String[2];
    names[0] = "Variable";
    names[1] = "Symbolic Constant";
    
    return names;
  }
  
  public FormEditor(ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource)
  {
    super("Please select the form for: $dataFormName", statement, listener, dataSource);
    
    String[] formAnswers = getFormNames();
    
    String correctForm = this.dataSource.getValue("form");
    // Puts the tagged text in place of $dataFormName inside the feedback entries, the same
    // substitution fillPlaceholder made in the prompt.
    this.options.replaceValue("$dataFormName", this.dataSource.getValue("taggedText"));
    
    this.formChooser = new ChoiceAnswerPanel(this.promptText, formAnswers, Color.white, true, correctForm, this.options, this.statement, this);
    
    JPanel formPanel = new JPanel();
    formPanel.setLayout(new GridLayout(2, 1));
    formPanel.add(this.formChooser);
    formPanel.add(this.drillDownButton);
    add(formPanel);
  }
}
