/*
 * A group of check boxes that records which options a learner tries and reports when the correct
 * one is chosen. Each box notifies both the activity recorder and this panel. actionPerformed
 * keeps the order in which boxes were first selected. When the correct box is selected, the panel
 * writes one feedback block built by buildFeedback, and only the first time. It also signals the
 * completion listener on every correct selection.
 */
package org.garlavio.quiz.panel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.settings.SessionEvent;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.forms.StatusCheckBox;
import org.garlavio.forms.StatusCheckBoxGroup;

public class ChoicePanel extends StatusCheckBoxGroup implements ActionListener {

   /**
    * Marks a box that has not yet been selected; attempt ranks start at 0, so -1 never clashes
    * with one.
    */
   private static final int                  UNSET = -1;

   private static final long serialVersionUID = 1L;

   private ActivityRecorder                  resultRecorder;

   private ActionListener        completionListener;

   private boolean                                 completed;

   /**
    * Index into boxes of the right answer, as placed by ProblemPanel after its shuffle.
    */
   private int                               correctIndex;

   /**
    * Number of distinct boxes selected so far; reselecting a box does not raise it.
    */
   private int                               attemptCount;

   /**
    * Maps box index to the rank of its first selection, or UNSET; sized by CHOICE_COUNT, not by
    * boxCount.
    */
   private int[]                                attemptOrder;


   @Override
   public void actionPerformed( ActionEvent ae ) {
      ChoicePanel          optionGroup;
      String                        command;
      Object                         source;
      int                                  i;

      source =   ae.getSource( );
      command =  ae.getActionCommand( );
      optionGroup = this;
      // Scans for the box that raised the event; events from other sources find no match and do
      // nothing.
      for ( i = 0; i < optionGroup.boxCount; i++ ) {
         if ( source != optionGroup.boxes[ i ] )
            continue;
         // Unticking a box is ignored, so only selections count as attempts.
         if ( ( optionGroup.boxes[ i ].isSelected( )) == false )
            break;
         // Remember in which order the boxes were first selected
         if ( UNSET == attemptOrder[ i ] ) { 
            attemptOrder[ i ] = attemptCount;
            attemptCount +=    1;
         }
         // A wrong box stops here after its attempt is recorded.
         if ( i != correctIndex )
            break;
         // The completed flag makes the feedback lines be written once, even if the correct box is
         // unticked and ticked again.
         if ( false == completed ) {
            resultRecorder.addLines( buildFeedback( ), 5 );
            completed =              true;
         }
         // The completion event is sent on every correct selection, including repeats after
         // feedback was written.
         completionListener.actionPerformed( new SessionEvent
                                   ( optionGroup, "FEEDBACK COMPLETED"));
         break;
      }
   }

   /**
    * Returns a heading with the attempt count, then one line per attempt in selection order.
    * Example: boxes 2, 0 and then the correct box 3 were selected, so attemptOrder holds 2→0, 0→1
    * and 3→2, and the lines list box 2, then box 0, then box 3, numbered 1 to 3.
    */
   public Vector buildFeedback( ) {
      String                       st;
      Vector                       msgs;
      int                               i;
      int                               j;

      msgs =  new Vector( 3 );
      st =    ProblemPanel.ATTEMPT_MESSAGE + attemptCount;
      msgs.addElement( st );
      for ( i = 0; i < attemptCount; i++ ) {
         // For each rank the inner loop finds the one box holding it; UNSET entries never equal a
         // rank of 0 or more.
         for ( j = 0; j < ProblemPanel.CHOICE_COUNT; j++ ) {
            if ( attemptOrder[ j ] != i )
               continue;
            st = "" + (i + 1) + RecordIndex.flipChars("")
                      + boxes[ j ].getText( );
            msgs.addElement( st );
            break;
         }
      }
      return msgs;
   }

   public ChoicePanel( ActionListener parentListener, 
                       ActivityRecorder resultRecorder, String title,
                       String[]     items, int correctIndex ) {

      // The superclass receives correctIndex as well as the items and creates the boxes read
      // below.
      super( title, items, correctIndex,
             Color.white, true );
      int                                  i;

      completionListener = parentListener;
      this.resultRecorder =      resultRecorder;
      this.correctIndex =        correctIndex;
      // Each box gets the recorder and this panel as action listeners, so every click is logged as
      // well as scored.
      for ( i = 0; i < boxCount; i++ ) {
         ((StatusCheckBox)boxes[ i ]).addActionListener( this.resultRecorder );
         ((StatusCheckBox)boxes[ i ]).addActionListener( this );
      }
      // Every slot starts UNSET so that the first selection of each box can be detected.
      attemptOrder = new int[ ProblemPanel.CHOICE_COUNT ];
      for ( i = 0; i < ProblemPanel.CHOICE_COUNT; ) 
         attemptOrder[ i++ ] = UNSET;
      attemptCount = 0;
      completed =  false;
   }

   public static void main( String[] args ) {
   }
}
