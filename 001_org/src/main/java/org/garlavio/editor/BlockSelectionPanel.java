package org.garlavio.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.parsons.check.loop.dowhile.Checker;
import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.practice.util.text.Activity;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.script.ExerciseData;

public class BlockSelectionPanel extends DrillDownPanel {

  private Checker checker;
  private static final String INSTRUCTIONS =
    "Select the lines of code <BR>"+
    "that must be enclosed in the $control loop <BR>"+
    "by clicking and dragging across the lines<BR>"+
    "in the panel on the right";

  private JEditorPane preview;

  private static final String MIN_START_PLACEHOLDER = "$minStart";
  private static final String MAX_END_PLACEHOLDER = "$maxEnd";
  private static final String MAX_START_PLACEHOLDER = "$maxStart";
  private static final String MIN_END_PLACEHOLDER = "$minEnd";



/*
 * Creates and returns a copy of the string text with the string "$control"
 * replaced by the translated name of the control (for, while, etc.) in the
 * parameter puzzle, wrapped in decoded text.
 * @param text string be copied and modified
 * @param puzzle exercise that contains the name of the control
 * @return new string: the copy of text modified
 */
  @Override
  protected String resolveText(String text, ExerciseData puzzle) {
    String control = puzzle.getName();
    control = SpecNode.translateName(control.toLowerCase());
    String result = text.replace("$control",
                                 Outcome.decode("") +
                                 control.toLowerCase() +
                                 Activity.decode(""));
    return result;
  }


  // Returns the trimmed part of s from the separator on, or s if none.
  private String textAfter(String s) {
    int start = s.indexOf("");
    if (start == -1) return s;
    else
      return s.substring(start).trim();
  }


/**
 * Constructs an instance of this class from the provided session recorder,
 * listener, current exercise and checker.  Shows the lines in an HTML panel
 * and notifies the listener.
 *
 * @param recorder  a reference to the recorder of the session
 * @param listener  a reference to the object registered for <CODE>ActionEvent</CODE>s
 * @param puzzle    reference to the current exercise and subproblem
 * @param checker   reference to the object that will check student's answer
 */
  public BlockSelectionPanel(SessionRecorder recorder, ActionListener listener,
                             ExerciseData puzzle, Checker checker) {

    super(INSTRUCTIONS, recorder, listener, puzzle);
    this.checker = checker;

    preview = new JEditorPane(Outcome.decode(""), title);
    preview.setEditable(false);
    preview.setPreferredSize(new Dimension(400,100));
    String fontSize = Activity.decode("") + Fonts.font.getFamily() +
                  Outcome.decode("") +
                  Activity.decode("") +
                  Fonts.font.getSize() + Outcome.decode("");
    ((HTMLDocument)preview.getDocument()).getStyleSheet().addRule(fontSize);

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new BorderLayout());
    labelPanel.add(preview, Activity.decode(""));
    labelPanel.add(drillDownButton, BorderLayout.SOUTH);
    this.add(labelPanel);

    this.listener.actionPerformed(new TutorEvent(this, ""));
  }


/**
 * Initializes the options field with the set of possible feedback messages.
 *
 * @param puzzleData  reference to the subproblem data
 */
  @Override
  protected void initModel(ExerciseData puzzleData) {

    options = new VariableMap(2);
    Vector ve = new Vector(3, 1);
    ve.add(Outcome.decode(""));
    ve.add(Activity.decode(""));

    Vector vf = new Vector(3, 1);
    vf.add(Outcome.decode(""));
    vf.add(Activity.decode(""));

    Vector vg = new Vector(3, 1);
    vg.add(Outcome.decode(""));
    vg.add(Activity.decode(""));
    vg.add(Outcome.decode(""));

    Vector vh = new Vector(3, 1);
    vh.add(Activity.decode(""));
    vh.add(Outcome.decode(""));
    vh.add(Activity.decode(""));

    Vector vi = new Vector(3, 1);
    vi.add(Outcome.decode(""));
    vi.add(Activity.decode(""));
    vi.add(Outcome.decode(""));

    Vector vj = new Vector(3, 1);
    vj.add(Activity.decode(""));
    vj.add(Outcome.decode(""));
    vj.add(Activity.decode(""));

    Vector vk = new Vector(3, 1);
    vk.add(Outcome.decode(""));
    vk.add(Activity.decode(""));
    vk.add(Outcome.decode(""));

    Vector vl = new Vector(3, 1);
    vl.add(Activity.decode(""));
    vl.add(Outcome.decode(""));
    vl.add(Activity.decode(""));

    Vector vm = new Vector(3, 1);
    vm.add(Outcome.decode(""));
    vm.add(Activity.decode(""));
    vm.add(Outcome.decode(""));

    Vector vn = new Vector(3, 1);
    vn.add(Activity.decode(""));
    vn.add(Outcome.decode(""));
    vn.add(Activity.decode(""));

    Vector vo = new Vector(3, 1);
    vo.add(Outcome.decode(""));
    vo.add(Activity.decode(""));
    vo.add(Outcome.decode(""));

    Vector vp = new Vector(3, 1);
    vp.add(Activity.decode(""));
    vp.add(Outcome.decode(""));
    vp.add(Activity.decode(""));

    Vector vq = new Vector(3, 1);
    vq.add(Outcome.decode(""));
    vq.add(Activity.decode(""));

    options.put("Incorrect, before max block",ve);
    options.put("Incorrect, after max block",vf);
    options.put("Incorrect, before min block",vg);
    options.put("Incorrect, after min block",vh);
    options.put("Subset, miss start of block",vi);
    options.put("Subset, miss end of block",vj);
    options.put("Superset, extra lines before block",vk);
    options.put("Superset, extra lines after block",vl);
    options.put("Overlap, extra lines before max block",vm);
    options.put("Overlap, extra lines after max block",vn);
    options.put("Overlap, extra lines before min block",vo);
    options.put("Overlap, extra lines after min block",vp);

    options.put("Incorrect answer",vq);
  }

/** controls progress through the default drill-down hierarchy of feedback
 * questions by putting up a question panel based on the choice made by the
 * student.
 *
 * @param event  a reference to the <CODE>ActionEvent</CODE> triggering this method
 */
  @Override
  public void actionPerformed(ActionEvent event) {

    Object source = event.getSource();
    if (event.getActionCommand().equals("BLOCK SELECTED")) {

      BlockAnswer answer = (BlockAnswer)(((TutorEvent)event).getPayload());
      checker.check(model, answer);
      String fb = answer.getFeedback();
      if (answer.isCorrect()) {
        if (fb.equals("Answer adjusted")) {
          settings.addEvent( Outcome.decode("") +
                            answer.answerRange().getText(), 
                            16);
        }
        listener.actionPerformed(
          new TutorEvent(this, ""));
        listener.actionPerformed(
          new TutorEvent(this, ""));
      }
      else {
        options.addValue(MIN_START_PLACEHOLDER,
                         textBefore(answer.getMaxBlock().getText()));
        options.addValue(MIN_END_PLACEHOLDER,
                         textAfter(answer.getMaxBlock().getText()));
        options.addValue(MAX_START_PLACEHOLDER,
                         textBefore(answer.getMinBlock().getText()));
        options.addValue(MAX_END_PLACEHOLDER,
                         textAfter(answer.getMinBlock().getText()));

        String feedback = options.getNextValue(fb);
        settings.addEvent(feedback, 16);
        super.actionPerformed(
          new TutorEvent(this, ""));

      }
    }
    else  super.actionPerformed(event);

  }



  // Returns the trimmed part of s before the separator, or s if none.
  private String textBefore(String s) {
    int end = s.indexOf("");
    if (end == -1) return s;
    else
      return s.substring(0,end).trim();
  }


  public static void main(String args[]) {
  }

}
