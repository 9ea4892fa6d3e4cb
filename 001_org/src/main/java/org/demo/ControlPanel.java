package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.engine.VariableMap;
import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.survey.form.choice.SingleChoiceQuestion;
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
       if (txt.equals(3)) {
           recorder.addEvent(StringDecoder.decode(""),
                   16);
       }
       hp.actionPerformed(evt);

   }
   public ControlPanel() {
       String question = StringDecoder.decode("");
       Vector choices = new Vector(2,1);
           choices.add(StringDecoder.decode(""));
           choices.add(StringDecoder.decode(""));
       VariableMap choiceMap = new VariableMap(10);
       choiceMap.put(StringDecoder.decode(""),
       StringDecoder.decode(""));
       Vector maug = new Vector(3, 1);

         maug.add(StringDecoder.decode(""));
         maug.add(StringDecoder.decode(""));
         maug.add(StringDecoder.decode(""));
       choiceMap.put(StringDecoder.decode(""), maug);
       DataTransport dt = new DataTransport();
       recorder = new SessionRecorder(dt);

       hp = new HistoryPanel(recorder);
      SingleChoiceQuestion scq =
          new SingleChoiceQuestion(StringDecoder.decode(""),
              question, Color.white, choices, choiceMap, recorder, this);

       add(scq);
       add(hp);
   }
}
