/*
 * Shows one multiple-choice question inside a BorderLayout panel. showQuestion gets the options
 * from a ChoiceBuilder, where the correct option is first. It swaps that option to a random
 * position and builds a fresh ChoicePanel that knows the new position. The panel's old content is
 * then replaced. Events reaching this panel, including ChoicePanel's completion event, are passed
 * on to the listener given to the constructor.
 */
package org.garlavio.quiz.panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.Vector;

import org.garlavio.gui.BasePanel;
import org.garlavio.tree2.PathResolver;
import org.garlavio.filter.Rule;
import org.garlavio.blockfeedback.ValidationMessage;
import org.garlavio.history.ui.ActivityRecorder;

public class ProblemPanel extends BasePanel {

	/**
	 * ChoicePanel appends the number of distinct attempts to this text in its feedback heading.
	 */
	public static final String ATTEMPT_MESSAGE = "You chose the correct"
			                                   + " option on distinct attempt # ";
	private static final    String   PROMPT = "Select the MOST SPECIFIC concept"
			                                + " illustrated by this problem:";

	/**
	 * Five options per question: the correct one plus up to four distractors from ChoiceBuilder.
	 */
	public static final int    CHOICE_COUNT =  5;

	private static final    long     serialVersionUID = 1L;

    private ActivityRecorder        resultRecorder;

    private ActionListener            actionListener;

    private Random                               random;
    private ChoicePanel                     choicePanel;
    private ChoiceBuilder            optionBuilder;

   public static void main( String[] args ) {
      return;
   }

   /**
    * Each call replaces any earlier ChoicePanel, so the attempt tracking starts over for every
    * question.
    */
   public void showQuestion( Rule rule ) {
      Vector  optionList;
      int     ruleIndex;
      String  ruleText;
      String[] options;

      ruleText =   rule.getText( );
      optionList = optionBuilder.buildOptions( ruleText );
      // The array is sized by the actual option count, which can be under CHOICE_COUNT when few
      // distractors exist.
      options =    new String[ (ruleIndex = optionList.size( )) ];
      optionList.toArray( options );
      // The correct option comes first; move it to a random position
      ruleIndex =  random.nextInt( ruleIndex );
      // Example: with 5 options and a draw of 3, options[0] and options[3] trade places and 3 is
      // passed as the correct index; a draw of 0 leaves the order as built.
      if ( 0 != ruleIndex ) {
         ruleText =       options[ 0 ];
         options[ 0 ] =   options[ ruleIndex ];
         options[ ruleIndex ] = ruleText;
      }
      choicePanel = new ChoicePanel( this, resultRecorder, 
                                     PROMPT, options, ruleIndex );
      // Old content is removed before the new panel is added, and validate then repaint make the
      // change visible.
      removeAll( );
      add( choicePanel, ValidationMessage.unmask( "" ));
      validate( );
      repaint( );
   }

   /**
    * This panel is ChoicePanel's completion listener, so each correct selection reaches the outer
    * listener through here.
    */
   @Override
   public void actionPerformed( ActionEvent ae ) {

      actionListener.actionPerformed( ae );
   }

   /**
    * The builder snapshots the question bank's concepts here, once per panel.
    */
   public ProblemPanel( PathResolver     questionBank, 
                        ActivityRecorder resultRecorder, ActionListener actionListener ) {

      optionBuilder = new ChoiceBuilder( questionBank );
      this.resultRecorder =  resultRecorder;
      this.actionListener =  actionListener;
      random =               new Random( );
      choicePanel =          null;
      setLayout( new BorderLayout( ));
   }
}
