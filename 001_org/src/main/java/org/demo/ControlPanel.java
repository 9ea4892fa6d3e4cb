/*
 * Panel that builds one single-choice question and a history panel, both sharing one
 * SessionRecorder, and acts as the question's action listener. Each action command is printed. A
 * submitted-answer command also records an event with the recorder, and then the event is passed
 * on to the HistoryPanel.
 */
package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.engine.VariableMap;
import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.survey.form.choice.SingleChoiceQuestion;
import org.garlavio.ui.forms.FormStrings;
import org.garlavio.net.client.DataTransport;
import org.garlavio.practice.ui.HistoryPanel;
import org.garlavio.practice.ui.SessionRecorder;

class ControlPanel extends JPanel
   implements ActionListener
{
   private HistoryPanel hp;
   private SessionRecorder recorder;
   public void actionPerformed(ActionEvent evt) {
       Object src = evt.getSource();
       String txt = evt.getActionCommand();
       System.out.println(txt);
       // Only this exact command string adds an event, with the fixed value 16. Every command,
       // this one included, is then forwarded to hp.
       if (txt.equals("ANSWER SUBMITTED")) {
           recorder.addEvent(RegexCaseRunner.decodeString(""),
                   16);
       }
       hp.actionPerformed(evt);

   }
   public ControlPanel() {
       String question = FormStrings.unscramble("");
       Vector choices = new Vector(2,1);
           choices.add(RegexCaseRunner.decodeString(""));
           choices.add(FormStrings.unscramble(""));
       // The map holds one entry whose value is a string and one whose value is the three-element
       // Vector maug, so its values are of mixed types.
       VariableMap choiceMap = new VariableMap(10);
       choiceMap.put(RegexCaseRunner.decodeString(""),
       FormStrings.unscramble(""));
       Vector maug = new Vector(3, 1);

         maug.add(RegexCaseRunner.decodeString(""));
         maug.add(FormStrings.unscramble(""));
         maug.add(RegexCaseRunner.decodeString(""));
       choiceMap.put(FormStrings.unscramble(""), maug);
       DataTransport dt = new DataTransport();
       // The recorder is created before hp and scq because both take it in their constructors, so
       // both report to the same recorder.
       recorder = new SessionRecorder(dt);

       hp = new HistoryPanel(recorder);
      SingleChoiceQuestion scq =
          new SingleChoiceQuestion(RegexCaseRunner.decodeString(""),
              question, Color.white, choices, choiceMap, recorder, this);

       add(scq);
       add(hp);
   }
}
