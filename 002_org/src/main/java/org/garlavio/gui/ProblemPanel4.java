/*
 * Lets the learner enter errors one at a time, rejects any entry that matches one already recorded
 * in the shared AttemptTracker, and lists the accepted entries in an AnswerListPanel. When
 * TutorSettings.parsonsOption is positive it caps attempts: the tracker's hint count is compared
 * with that limit to update a remaining-count label and to disable the input and the list. Events
 * from the input panel, the list and the outer controller all arrive in actionPerformed, which
 * usually ends by giving the input panel a fresh ResponseCheck through startNewAttempt.
 */
package org.garlavio.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

import org.garlavio.answer2.AnswerListPanel;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer2.ResponseCheck;
import org.garlavio.cache.Session;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree.SectionList;

/**
 * This panel lets the user enter errors one at a time;
 * each entry is compared with the ones already recorded.
 */
public class ProblemPanel4 extends BasePanel {
	private SpringLayout layout;
	private ErrorInputPanel answerPanel;
	private AnswerListPanel answerButton;
	private ActivityRecorder log;
	private ActionListener listener;
	private JLabel statusLabel;
	private AttemptTracker problemSet;
	private static final String instructionText="Enter errors one at a time";
	private ResponseCheck currentAnswer;
	private Session answerSource;
	
	public static void main(String[] args) {}
	/**
	 * Stacks the label, input panel and list down the left edge, each 10 pixels in from the west
	 * side and 10 pixels below the one above; the label sits 10 pixels from the top.
	 */
	private void layoutComponents() {
		int eastBuffer=10;
		int southBuffer=10;
		layout.putConstraint(SpringLayout.WEST, this.statusLabel, southBuffer,
							 SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, this.statusLabel, southBuffer,
							 SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, this.answerPanel, eastBuffer, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, this.answerPanel, southBuffer,
							 SpringLayout.SOUTH, this.statusLabel);
		layout.putConstraint(SpringLayout.WEST, this.answerButton, eastBuffer,
							 SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, this.answerButton, southBuffer,
				 SpringLayout.SOUTH, this.answerPanel);
	}
	/**
	 * Counts one more attempt and shows how many remain, clamped at zero. With a limit of 3, once
	 * the count reaches 3 the remaining value is 0, so both the done button and the list are
	 * disabled. With no limit set, it only counts.
	 */
	private void updateCounter(){
		this.problemSet.incrementHints();

		if (TutorSettings.parsonsOption>0){
			int attempts=TutorSettings.parsonsOption-problemSet.getHintCount();
			this.statusLabel.setText(SectionList.unscramble("")+
					((attempts>0)?attempts:0)+
					(attempts==1?QuestionEntry.xorTransform(""):
						SectionList.unscramble(""))+
						QuestionEntry.xorTransform(""));
		    if (attempts<=0){
		    	this.answerPanel.setDoneEnabled(false);
		    	answerButton.disable();
		    }

		}	
	}
	/**
	 * Scans the vector in order and skips elements that are not ResponseCheck; an empty vector
	 * gives false.
	 */
	private boolean matchesAny(ResponseCheck evaluator, Vector answers) {
		for (int i=0,iend=answers.size();i<iend;i++){
			Object next=answers.elementAt(i);
			if ((next instanceof ResponseCheck)&&
				((ResponseCheck)next).matches(evaluator)){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Starts a problem's attempt budget over: it zeroes the count, shows the full limit and
	 * re-enables the done button, which updateCounter or startNewAttempt may have disabled.
	 */
	private void refreshLabel() {
		this.problemSet.resetHintCount();
		if (TutorSettings.parsonsOption>0){
			this.statusLabel.setText(SectionList.unscramble("")+
					TutorSettings.parsonsOption+
					(TutorSettings.parsonsOption==1?QuestionEntry.xorTransform(""):
						SectionList.unscramble(""))+
					QuestionEntry.xorTransform(""));
		}
    	else{
    		this.statusLabel.setText(SectionList.unscramble(""));
    	}
    	this.answerPanel.setDoneEnabled(true);
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source=event.getSource();
		if(answerPanel==source){
		    // id 1 submits the current answer, id 2 reports an edit
		    switch(event.getID()){
		    
		    case 1:
		    	Vector answers=problemSet.getEntries();
		    	// A duplicate only shows a message and is neither recorded nor reported, but a new
		    	// attempt still starts below.
		    	if (matchesAny(currentAnswer,
		    		           answers)){
		    		showMessage(this,
		    			        QuestionEntry.xorTransform(""));
		    		
		    		
		    	}
		    	else{
		    		problemSet.addRecord(currentAnswer);
		    		answerButton.addItem(currentAnswer);
				    if (TutorSettings.parsonsOption>0){
					    if (problemSet.getHintCount()>=TutorSettings.parsonsOption){
						    answerButton.disable(); 
					    }
				    }
				    ActionEvent eventNew=new ActionEvent(this,0, "ANSWER ATTEMPTED");
					listener.actionPerformed(eventNew);		    	}
		    	
		    	startNewAttempt();
		    	break;
		    case 2:
		    	// An edit counts against the limit only if the current answer reports itself
		    	// ready.
		    	if(currentAnswer.isReady()){
		    		updateCounter();
		    	}
		    	startNewAttempt();
		    	break;
		    default:
		    	startNewAttempt();
		    	break;
		    }
		}	
		else if (answerButton==source){

			updateCounter();
		    ActionEvent eventNew=new ActionEvent(this,0, "ANSWER ATTEMPTED");
			listener.actionPerformed(eventNew);
			
	   	}

		else {
			String command=event.getActionCommand();
			if (command.equals("PROBLEM STARTED")) {
				log.addNote("Problem started");
				answerButton.refresh();
				refreshLabel();
				
				startNewAttempt();
				
			}
			else if (command.equals("ANSWER ATTEMPTED")) {
				answerButton.refresh();

				startNewAttempt();
			
			}

			
		}
		validate();
		repaint();

	}
	/**
	 * Replacing currentAnswer before loading it keeps the input panel and matchesAny working on
	 * the same new object, so the object just stored in the tracker is not reused here.
	 */
	private void startNewAttempt(){
		

		currentAnswer=new ResponseCheck();
		currentAnswer.setWithPrefix(true);
		answerPanel.loadSession(currentAnswer);
    	if (TutorSettings.parsonsOption>0){//disable button if too many attempts
		    if (problemSet.getHintCount()>=TutorSettings.parsonsOption){
			    answerPanel.setDoneEnabled(false); 
		    }
	    }

		
	}
	/**
	 * Order matters here: currentAnswer must exist before ErrorInputPanel receives it, and
	 * refreshLabel must come after answerPanel is built because it calls setDoneEnabled on it.
	 */
	public ProblemPanel4(ActionListener eventListener, Session session, AttemptTracker problemSet,
			             ActivityRecorder recorder) {

		listener=eventListener;
		answerSource=session;
		this.problemSet=problemSet;
		
		log=recorder;
		setBackground(Color.white);
		layout=new SpringLayout();
		setLayout(layout);
		statusLabel=new JLabel(SectionList.unscramble(""));
		statusLabel.setFont(Fonts.labelFont);
		add(statusLabel);
		currentAnswer=new ResponseCheck();
		currentAnswer.setWithPrefix(true);
		answerPanel=new ErrorInputPanel(this, session, currentAnswer, recorder,Color.white);
		add(answerPanel);
		
		this.answerButton=new AnswerListPanel(this, problemSet,
				                              recorder);
		add(answerButton);
		recorder.addNote("Problem started");
		refreshLabel();

		layoutComponents();		
				
	}
}
