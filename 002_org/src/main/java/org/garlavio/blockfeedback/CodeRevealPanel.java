/*
 * Panel asking the student to write the code for a revealed component of a control type. The
 * constructor completes the prompt, passes a cleaned copy to the activity recorder with 17, and
 * shows the prompt in a read-only HTML pane styled with the default font. It then asks the
 * SectionEditor for a prior answer and tells the listener whether code is requested again or
 * awaited.
 */
package org.garlavio.blockfeedback;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.script.ExerciseContext;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.bkt.ConceptRecord;

public class CodeRevealPanel
  extends AbstractEditor
{
  private SectionEditor sectionEditor;
  private static final String COMPONENT_PLACEHOLDER = "$component";
  private static final String CONTROL_PLACEHOLDER = "$control";
  private String controlName;
  private static final String PROMPT_TEXT = "Write the code for the <BR>$component of $control <BR>by clicking on the black box <BR>in the panel on the right";
  private JEditorPane editorPane;
  private String componentName;
  
  public CodeRevealPanel(ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource, SectionEditor source)
  {
    // Only $component is replaced during the base constructor. $control is replaced below, using
    // the type name from SpecNode.translateName.
    super("Write the code for the <BR>$component of $control <BR>by clicking on the black box <BR>in the panel on the right", statement, listener, dataSource);
    
    this.sectionEditor = source;
    
    this.promptText = this.promptText.replace("$control", SpecNode.translateName(this.dataSource.getType()));
    
    String encodedDirections = IntRingBuffer.decode("");
    // replaceAll treats its first argument as a regular expression. The cleaned text goes to the
    // recorder, while the pane keeps the full prompt.
    String decodedDirections = this.promptText.replaceAll(encodedDirections, "");
    this.statement.addEntry(decodedDirections, 17);
    
    this.editorPane = new JEditorPane(ConceptRecord.decode(""), this.promptText);
    this.editorPane.setEditable(false);
    this.editorPane.setPreferredSize(new Dimension(400, 100));
    HTMLDocument doc = (HTMLDocument)this.editorPane.getDocument();
    
    String bodyRule1stPart = IntRingBuffer.decode("");
    
    String bodyRule2ndPart = ConceptRecord.decode("") + 
      IntRingBuffer.decode("");
    
    // The CSS rule is assembled around the family and point size of Fonts.defaultFont, so the pane
    // text follows the application's default font.
    String ruleToAdd = bodyRule1stPart + Fonts.defaultFont.getFamily() + 
      bodyRule2ndPart + Fonts.defaultFont.getSize() + 
      ConceptRecord.decode("");
    
    StyleSheet styleSheet = doc.getStyleSheet();
    styleSheet.addRule(ruleToAdd);
    
    add(this.editorPane);
    
    AnswerResult codePointer = this.sectionEditor.undo(this.dataSource);
    // When the feedback equals "Ask again for ", the previous student answer travels with a CODE
    // REQUESTED event. Any other feedback sends CODE AWAITED without an answer.
    if (codePointer.getFeedback().equals("Ask again for "))
    {
      System.out.println(IntRingBuffer.decode("") + codePointer.getStudentAnswer());
      this.listener.actionPerformed(new SessionEvent(this, codePointer.getStudentAnswer(), "CODE REQUESTED"));
    }
    else
    {
      this.listener.actionPerformed(new SessionEvent(this, "CODE AWAITED"));
    }
  }
  
  public static void main(String[] args) {}
  
  protected void populateOptions(ExerciseContext dataSource)
  {
    this.options = new AnswerTable(2);
  }
  
  protected String fillPlaceholder(String resource, ExerciseContext dataSource)
  {
    // Lower-cases the Reveal value before inserting it into the prompt.
    resource = resource.replace("$component", dataSource.getValue("Reveal").toLowerCase());
    return resource;
  }
}
