/*
 * Sets up a typed-answer exercise beside a transcript. The constructor assembles the question
 * data, then wires one ActivityRecorder, backed by a ServerConnector, into both the
 * TranscriptPanel and the TypedAnswerPanel. The answer panel reports its events back to this
 * panel. actionPerformed records a submitted answer with the recorder and then passes every event
 * on to the transcript, so both views share the one recorder's state.
 */
package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.settings.TutorSettings;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.template.PlaceholderEditor;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.TranscriptPanel;
import org.garlavio.search.Sequence;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.b.a.b.answer.TypedAnswerPanel;

class ControlPanel extends JPanel implements ActionListener
{
   private TranscriptPanel          scrollView;
   private ActivityRecorder         controller;

   public ControlPanel()
   {
     Vector subgroup1 = new Vector(2, 2);
     subgroup1.add( Sequence.decrypt(""));
     subgroup1.add( PlaceholderEditor.unscramble(""));
     subgroup1.add( Sequence.decrypt(""));
     subgroup1.add( PlaceholderEditor.unscramble(""));
      
     Vector subgroup2 = new Vector(2, 2);
     subgroup2.add( Sequence.decrypt(""));
     subgroup2.add( PlaceholderEditor.unscramble(""));
     subgroup2.add( Sequence.decrypt(""));
     subgroup2.add( PlaceholderEditor.unscramble(""));
  
     // The descriptions form a tree. The first entry is itself a Vector holding a decoded string
     // and the two subgroups above, the second entry is subgroup3, and the fifth is subgroup4.
     Vector subgroup1and2 = new Vector(2, 2);
     subgroup1and2.add( Sequence.decrypt(""));
     subgroup1and2.add(subgroup1);
     subgroup1and2.add(subgroup2);
      
     Vector subgroup3 = new Vector(2, 2);
     subgroup3.add(PlaceholderEditor.unscramble(""));
     subgroup3.add( Sequence.decrypt(""));
     subgroup3.add( PlaceholderEditor.unscramble(""));
     subgroup3.add( Sequence.decrypt(""));
      
     Vector subgroup4 = new Vector(2, 2);
     subgroup4.add("");
     subgroup4.add( PlaceholderEditor.unscramble(""));
      
     Vector descriptions = new Vector(5, 2);
     descriptions.add(subgroup1and2);
     descriptions.add(subgroup3);
     descriptions.add("");
     descriptions.add("");
     descriptions.add(subgroup4);
      
     Vector fixedChoices = new Vector(3, 2);
     fixedChoices.add( Sequence.decrypt(""));
     fixedChoices.add( PlaceholderEditor.unscramble(""));
      
     
     // Expected answers are keyed by decoded strings and handed to the answer panel, together with
     // the description tree and the fixed choices.
     AnswerTable answerTable = new AnswerTable(13);
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
     answerTable.put( "", Sequence.decrypt(""));
     answerTable.put( "", PlaceholderEditor.unscramble(""));
     answerTable.put( Sequence.decrypt(""), PlaceholderEditor.unscramble(""));
      
     ServerConnector connector = new ServerConnector();
  
     controller = new ActivityRecorder(connector);
     scrollView = new TranscriptPanel(controller);
     TypedAnswerPanel answerPanel;

      
     answerPanel = new TypedAnswerPanel
        ( Sequence.decrypt(""), descriptions, Color.white, true, 
           fixedChoices, answerTable, controller, this);
      
     // This is a static setting, so turning it on here affects every component that reads
     // TutorSettings, not only this panel.
     TutorSettings.showLogFlagDefault = true;
  
     add(answerPanel);
     add(scrollView);
   }

    /**
    * Catches all events  
    * @param event the action that occurred.
    */
   public void actionPerformed(ActionEvent event)
   {
     Object source  = event.getSource();
     String command = event.getActionCommand();
      
     System.out.println(command);
      
     // Only the literal command ANSWER SUBMITTED adds an entry to the recorder, with the value 16
     // computed as 2 * 8. Other commands are only printed and forwarded.
     if ( command.equals("ANSWER SUBMITTED") )
     {
       controller.addEntry
       (PlaceholderEditor.unscramble(""), 
       2 * 8 );
     }

     
     // Every event is forwarded, including a submitted answer, and that happens after its recorder
     // entry has been added.
     scrollView.actionPerformed(event);
      
   }
   
}
