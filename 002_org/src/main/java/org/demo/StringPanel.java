package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.settings.TutorSettings;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.TranscriptPanel;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.b.a.b.answer.ChoiceAnswerPanel;

// Shows a choice-based answer panel next to a transcript panel
class StringPanel extends JPanel implements ActionListener
{
   private TranscriptPanel scrollView;

   public StringPanel()
   {
     // Create the recorder and transcript panel
     ServerConnector connector = new ServerConnector();
     ActivityRecorder controller = new ActivityRecorder(connector);
     scrollView = new  TranscriptPanel(controller);

     // Declare variables for data 
     String[]  choices = { NumberBase.unscramble(""), 
                          NumberBase.unscramble(""), 
                          NumberBase.unscramble(""), 
                          NumberBase.unscramble(""), 
                          NumberBase.unscramble("") };
     String correctChoice = choices[3];
  
     // Create the expected answers table
     int tableSize = 7;
     AnswerTable expectedAns = new AnswerTable(tableSize);
      
     expectedAns.put(choices[0], 
        NumberBase.unscramble(""));
     expectedAns.put(choices[1], 
        NumberBase.unscramble(""));
     expectedAns.put(choices[2], 
        NumberBase.unscramble(""));
     expectedAns.put(choices[4], 
        NumberBase.unscramble("")); 
      
     // Create the Answer Panel
     String question = NumberBase.unscramble("");
     ChoiceAnswerPanel answerPanel = new ChoiceAnswerPanel
        (question, choices, Color.white, true, correctChoice, 
         expectedAns, controller, this);
  
     // Enable tracking
     TutorSettings.showLogFlagDefault = true;

     // Add the components to this panel
     add(answerPanel);
     add(scrollView);   
   }

   // Forwards all events to the transcript panel.
   public void actionPerformed(ActionEvent event)
   {
     Object source  = event.getSource();
     String command = event.getActionCommand();

     scrollView.actionPerformed(event);
   }
   
}
