package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.engine.VariableMap;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.script.ExerciseData;

public class BlockSelectionPanel extends DrillDownPanel {

  private ExerciseEngine checker;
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
    String control = puzzle.getType();
    control = SpecNode.translateName(control.toLowerCase());
    String result = text.replace("$control",
                                 StringDecoder.decode("") +
                                 control.toLowerCase() +
                                 StringDecoder.decode(""));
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
                             ExerciseData puzzle, ExerciseEngine checker) {

    super(INSTRUCTIONS, recorder, listener, puzzle);
    this.checker = checker;

    preview = new JEditorPane(StringDecoder.decode(""), title);
    preview.setEditable(false);
    preview.setPreferredSize(new Dimension(400,100));
    String fontSize = StringDecoder.decode("") + Fonts.font.getFamily() +
                  StringDecoder.decode("") +
                  StringDecoder.decode("") +
                  Fonts.font.getSize() + StringDecoder.decode("");
    ((HTMLDocument)preview.getDocument()).getStyleSheet().addRule(fontSize);

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new BorderLayout());
    labelPanel.add(preview, StringDecoder.decode(""));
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
    ve.add(StringDecoder.decode(""));
    ve.add(StringDecoder.decode(""));

    Vector vf = new Vector(3, 1);
    vf.add(StringDecoder.decode(""));
    vf.add(StringDecoder.decode(""));

    Vector vg = new Vector(3, 1);
    vg.add(StringDecoder.decode(""));
    vg.add(StringDecoder.decode(""));
    vg.add(StringDecoder.decode(""));

    Vector vh = new Vector(3, 1);
    vh.add(StringDecoder.decode(""));
    vh.add(StringDecoder.decode(""));
    vh.add(StringDecoder.decode(""));

    Vector vi = new Vector(3, 1);
    vi.add(StringDecoder.decode(""));
    vi.add(StringDecoder.decode(""));
    vi.add(StringDecoder.decode(""));

    Vector vj = new Vector(3, 1);
    vj.add(StringDecoder.decode(""));
    vj.add(StringDecoder.decode(""));
    vj.add(StringDecoder.decode(""));

    Vector vk = new Vector(3, 1);
    vk.add(StringDecoder.decode(""));
    vk.add(StringDecoder.decode(""));
    vk.add(StringDecoder.decode(""));

    Vector vl = new Vector(3, 1);
    vl.add(StringDecoder.decode(""));
    vl.add(StringDecoder.decode(""));
    vl.add(StringDecoder.decode(""));

    Vector vm = new Vector(3, 1);
    vm.add(StringDecoder.decode(""));
    vm.add(StringDecoder.decode(""));
    vm.add(StringDecoder.decode(""));

    Vector vn = new Vector(3, 1);
    vn.add(StringDecoder.decode(""));
    vn.add(StringDecoder.decode(""));
    vn.add(StringDecoder.decode(""));

    Vector vo = new Vector(3, 1);
    vo.add(StringDecoder.decode(""));
    vo.add(StringDecoder.decode(""));
    vo.add(StringDecoder.decode(""));

    Vector vp = new Vector(3, 1);
    vp.add(StringDecoder.decode(""));
    vp.add(StringDecoder.decode(""));
    vp.add(StringDecoder.decode(""));

    Vector vq = new Vector(3, 1);
    vq.add(StringDecoder.decode(""));
    vq.add(StringDecoder.decode(""));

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
          settings.addEntry( StringDecoder.decode("") +
                            answer.answerRange().describe(), 
                            16);
        }
        listener.actionPerformed(
          new TutorEvent(this, ""));
        listener.actionPerformed(
          new TutorEvent(this, ""));
      }
      else {
        options.addValue(MIN_START_PLACEHOLDER,
                         textBefore(answer.getMaxBlock().describe()));
        options.addValue(MIN_END_PLACEHOLDER,
                         textAfter(answer.getMaxBlock().describe()));
        options.addValue(MAX_START_PLACEHOLDER,
                         textBefore(answer.getMinBlock().describe()));
        options.addValue(MAX_END_PLACEHOLDER,
                         textAfter(answer.getMinBlock().describe()));

        String feedback = options.getNextValue(fb);
        settings.addEntry(feedback, 16);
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
