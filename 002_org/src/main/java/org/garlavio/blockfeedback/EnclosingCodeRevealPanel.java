/*
 * Panel asking for the code of the component that encloses the student's selection. Its
 * constructor builds and records the prompt and shows it in a styled read-only HTML pane, the same
 * way as the code reveal panel, but marks itself done at once. A later "Call back" action opens an
 * ExtendedDialog over the first range from the SectionEditor and writes accepted code back into
 * that span. It then reports ANSWER SUBMITTED.
 */
package org.garlavio.blockfeedback;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.ui.dialog.ExtendedDialog;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.script.ExerciseContext;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.pair.Pair;
import org.garlavio.feedback.AnswerTable;

public class EnclosingCodeRevealPanel
  extends AbstractEditor
{
  private static final String PROMPT_TEXT = "Write the code for the <BR>$component of $control <BR>that encloses the code you selected";
  private SectionEditor sectionEditor;
  private static final String EMPTY_TEXT = "";
  private ExtendedDialog selectedStatement;
  private String componentName;
  private static final String COMPONENT_PLACEHOLDER = "$component";
  private JEditorPane editorPane;
  
  public EnclosingCodeRevealPanel(ActivityRecorder statement, ActionListener listener, ExerciseContext dataSource, SectionEditor source)
  {
    super("Write the code for the <BR>$component of $control <BR>that encloses the code you selected", statement, listener, dataSource);
    this.sectionEditor = source;
    
    // $component was already filled during the base constructor. $control is filled here from the
    // translated type name.
    this.promptText = this.promptText.replace("$control", SpecNode.translateName(this.dataSource.getType()));
    
    String encodedDirections = NodeTree.decode("");
    String decodedDirections = this.promptText.replaceAll(encodedDirections, "");
    this.statement.addEntry(decodedDirections, 17);
    
    this.editorPane = new JEditorPane(NodeStack.xorText(""), this.promptText);
    this.editorPane.setEditable(false);
    this.editorPane.setPreferredSize(new Dimension(400, 100));
    HTMLDocument doc = (HTMLDocument)this.editorPane.getDocument();
    
    String bodyRule1stPart = NodeTree.decode("");
    String fontFamily = Fonts.defaultFont.getFamily();
    String bodyRule2ndPart = NodeStack.xorText("") +

      NodeTree.decode("") + 
      Fonts.defaultFont.getSize() + 
      NodeStack.xorText("");
    
    String ruleToAdd = bodyRule1stPart + fontFamily + 
      bodyRule2ndPart;
    
    StyleSheet styleSheet = doc.getStyleSheet();
    styleSheet.addRule(ruleToAdd);
    add(this.editorPane);
    
    // Set in the constructor rather than after an answer, so isDone already returns true before
    // any Call back is handled.
    this.done = true;
  }
  
  public static void main(String[] args) {}
  
  protected void populateOptions(ExerciseContext dataSource)
  {
    this.options = new AnswerTable(2);
  }
  
  protected String fillPlaceholder(String resource, ExerciseContext dataSource)
  {
    resource = resource.replace("$component", dataSource.getValue("Reveal").toLowerCase());
    return resource;
  }
  
  /**
   * Replaces the base forwarding: only the Call back command is handled, and any other command is
   * not passed on to the listener.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("Call back"))
    {
      // Uses the first range found for this exercise. The block's lines are refreshed before its
      // lines and parsed code are read for the dialog.
      Pair block = (Pair)this.sectionEditor.findRanges(this.dataSource).firstElement();
      this.sectionEditor.refreshLines(block);
      this.selectedStatement = new ExtendedDialog(this.statement);
      Vector original = this.sectionEditor.getLines(block);
      InputSource code = this.sectionEditor.parseBlock(block);
      
      // The span is replaced only when the dialog returns true, but ANSWER SUBMITTED is sent in
      // either case.
      if (this.selectedStatement.showWithResults(code, original, true, 0, 0)) {
        this.sectionEditor.replaceSpan(this.dataSource, block, code.getValue());
      }
      this.listener.actionPerformed(new SessionEvent(this, "ANSWER SUBMITTED"));
    }
  }
}
