/*
 * Shows a read-only HTML pane asking the student to pick a blank code line, then grades the
 * clicked line and reports the outcome. The constructor builds the pane and styles it with the
 * configured font. initModel fills a map of feedback message lists keyed by error kind. When a
 * "LINE SELECTED" action arrives, actionPerformed passes the model and the clicked line id to the
 * exercise engine, records the result in the session and notifies the listener. resolveText puts
 * the model's action word and tagged text into a given text.
 */
package org.garlavio.editor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.engine.VariableMap;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.player.Question;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;

public class LineSelectionPanel extends AbstractExercise
{
	public static void main( String args[] )
	{

	}

	private JEditorPane editorPane;

	/**
	 * Passed to the superclass as the instruction template; its $direction and $name placeholders
	 * stand for the action and target read from the model.
	 */
	private static final String INSTRUCTION_TEXT = 
		
	    "Select the location in the code <BR>" + 
	    "where you want to $direction $name <BR>" + 
	    "by clicking on a blank line<BR>" + 
	    "in the panel on the right";
    
	private ExerciseEngine lineChecker;

	private static final String HINT_TEXT = "Click on the black box<BR> in the panel on the right<BR> to write code to $direction $name <BR>";

	@Override
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		String command = e.getActionCommand();

		if ( command.equals( "LINE SELECTED" ) )
		{

			String section = model.getValue( "Section" );
			String after = model.getValue( "after" );
			String taggedText = model.getValue( "taggedText" );
			// the event id carries the selected line
			int loc_id = e.getID();

			System.out.println( (ItemFactory.unscramble(""))+ section +(Question.decodeText(""))+ after +(ItemFactory.unscramble(""))+ taggedText )  ;
			
			// The engine judges the clicked line against the model, and the feedback's keyed flag
			// decides which branch below runs.
			Feedback f = lineChecker.checkLine( model, loc_id );


			System.out.println( (Question.decodeText("") )+f.toString() );
			String action_kind = model.getValue( "Action" ).toLowerCase();
			if ( f.isKeyed() ==true )
			{
				// A correct selection is logged with entry kind 13, a wrong one with 12, and the
				// follow-up message with 16.
				settings.addEntry(  (ItemFactory.unscramble("")) + action_kind +(Question.decodeText(""))+ taggedText +(ItemFactory.unscramble("")) + loc_id, 13 );
				if ( f.isFlagged() )
				{
					listener.actionPerformed( new TutorEvent( this,""));
				}
				else
				{
					// When the result is not flagged, the pane's text is rebuilt from a freshly
					// resolved template before the listener is told.
					title = resolveText( (""), model );
					editorPane.setText( title );
					listener.actionPerformed( new TutorEvent( this,""));
				}
			}
			else
			{
				
				settings.addEntry( (Question.decodeText("") ) +action_kind +(ItemFactory.unscramble("") )+ taggedText + (Question.decodeText(""))+ loc_id , 12 );
				// $studentAnswer is set first so that it is already in the options map when the
				// message for the feedback prefix is picked.
				options.addValue( "$studentAnswer", f.getDetail() );
				String txt = options.getNextValue( f.getPrefix() );
				settings.addEntry( txt, 16 );
				listener.actionPerformed( new TutorEvent( this,"") );
			}

		}

	}

	@Override
	protected String resolveText( String text, ExerciseData model )
	{
		String direction = model.getValue( "Action" );

		// For a "section" action, matched without regard to case, the word comes from the model's
		// "direction" value instead of "Action".
		if ( direction.equalsIgnoreCase( "section" ) )
			direction = model.getValue( "direction" );
		String name = (ItemFactory.unscramble("")) + direction.toLowerCase() +(Question.decodeText(""));
		String w = model.getValue( "taggedText" );
		String nodeName = (ItemFactory.unscramble("")) + w + (Question.decodeText(""));

		return text.replace( (ItemFactory.unscramble("")), nodeName ).replace( (Question.decodeText("")), name );
	}

	public LineSelectionPanel( SessionRecorder sessionData, ActionListener listener, ExerciseData model, ExerciseEngine checker )
	{
		super( INSTRUCTION_TEXT, sessionData, listener, model );
		this.lineChecker = checker;

		String txt = title;

		editorPane = new JEditorPane( (ItemFactory.unscramble("")), txt );
		editorPane.setEditable( false );
        editorPane.setPreferredSize( new Dimension( 400, 100) );
        
        String fontRule = (Question.decodeText("")) + Fonts.font.getFamily() + (ItemFactory.unscramble("")) + (Question.decodeText("")) + Fonts.font.getSize()
        + (ItemFactory.unscramble("")) ;
        // The cast relies on the content type given above making the pane create an HTMLDocument;
        // any other document type throws ClassCastException here.
        StyleSheet styleSheet = ( ( HTMLDocument ) editorPane.getDocument() ).getStyleSheet();
        styleSheet.addRule( fontRule );
		add( editorPane );
		validate();
		repaint();
	}

	@Override
	protected void initModel( ExerciseData model )
	{
		// In its incorrect-answer branch, actionPerformed draws a message from one of the four
		// lists below, chosen by the feedback prefix.
		options = new VariableMap( 2 );
		
		Vector linemgs = new Vector( 3, 1 );
		linemgs.add( (Question.decodeText("")) );
		linemgs.add( (ItemFactory.unscramble("")) );
		linemgs.add( (Question.decodeText("")) );
		
		Vector secMgs = new Vector( 3, 1 );
		secMgs.add( (ItemFactory.unscramble("") ));
		secMgs.add( (Question.decodeText("")) );
		secMgs.add( (ItemFactory.unscramble("")) );
		
		Vector locMgs = new Vector( 3, 1 );
		locMgs.add( (Question.decodeText("")) );
		locMgs.add( (ItemFactory.unscramble("")) );
		locMgs.add( (Question.decodeText("")) );
		// Unlike the earlier entries, this entry and the later "Incorrect Order" entries put model
		// values into the message while the map is being built.
		locMgs.add((ItemFactory.unscramble("")) +model.getValue( "" )+ (Question.decodeText("")));
		
		Vector invSectionMgs = new Vector( 3, 1 );
		invSectionMgs.add( (ItemFactory.unscramble("") ));
		invSectionMgs.add( (Question.decodeText("")) + model.getValue( "" ) + (ItemFactory.unscramble("")) );
		invSectionMgs.add( (Question.decodeText("")) + model.getValue( "" ) + (ItemFactory.unscramble("")) + model.getValue( "" )+ (Question.decodeText("")) );
		
		
		options.put( "Line not blank", linemgs );
		options.put( "No section", secMgs );
		options.put( "Incorrect Section", locMgs );
		options.put( "Incorrect Order", invSectionMgs );
		
	}

}
