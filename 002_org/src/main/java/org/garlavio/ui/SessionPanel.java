/*
 * Runs a survey or question-sequence stage and then shows the answers it collected. The
 * constructor builds stageBar before calling init, because init places it in a CardPanel with the
 * AnswerListPanel. When the stage finishes, its answers get a leading element and are shown in the
 * answer list. The CardPanel then switches to its last card, and the answers are sent through the
 * ServerConnector under a path built from Metadata. When the answer list later reports its own
 * stage end, the listener is told the session ended.
 */
package org.garlavio.ui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.gui.BasePanel;
import org.garlavio.gui.CardPanel;
import org.garlavio.settings.Metadata;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.forms.QuestionSequence;
import org.garlavio.forms.SurveyPanel;
import org.garlavio.gui.panels.AnswerListPanel;

public class SessionPanel extends BasePanel{
    protected AnswerListPanel answerList;
    protected CardPanel toolbar;
    protected ServerConnector dataSink;
    protected AttemptTracker config;
    protected ActionListener listener;
    protected SurveyPanel stageBar;

    @Override
    public void actionPerformed(ActionEvent e){
    	Object source = e.getSource();
    	String cmd = e.getActionCommand();

    	if ( source == stageBar ){
    		if ( cmd.equals("STAGE ENDED")
    				|| cmd.equals("SURVEY COMPLETED") ){
    			// addLabel inserts its element at index 0 of the Vector returned by copyAnswers,
    			// changing that Vector in place.
    			Vector items = addLabel(stageBar.copyAnswers());
    			answerList.setItems(items);

    			toolbar.showLast();

    			String path = Metadata.defaultName + "/";
    			// The course name becomes a path segment only when it is non-null, non-empty and
    			// not "Unknown". The topic, analysis and tutor names always follow.
    			if ( Metadata.courseName != null && !Metadata.courseName.equals("") && !Metadata.courseName.equals("Unknown"))
    				path = path + Metadata.courseName + "/";

    			path += Metadata.topicName + StringDecoder.decode("") + Metadata.analysisName + "/" + Metadata.tutorName;

    			// The same Vector that was handed to answerList.setItems is sent here.
    			dataSink.send(path, items);

    		}
    		
    	}
    	else if ( source == answerList ){
    		if ( cmd.equals("STAGE ENDED") )
    			listener.actionPerformed(new ActionEvent(this, 0, "SESSION ENDED"));
    	}
    }

    public static void main(String[] args){
    }

    protected void init(ActionListener listener, AttemptTracker config, ServerConnector dataSink){
    	this.listener = listener;
    	this.config = config;
    	this.dataSink = dataSink;

    	// The answer list starts empty and is filled when the stage ends.
    	answerList = new AnswerListPanel(this, this.config, new Vector());
    	// stageBar must already be set here, which is why both constructors create it before
    	// calling init.
    	toolbar = new CardPanel(stageBar, answerList);

    	setLayout( new BorderLayout() );
    	add(toolbar, StringDecoder.decode(""));
    }

    protected Vector addLabel(Vector items){
    	items.insertElementAt(StringDecoder.decode(""), 0);
    	return items;
    }

    public SessionPanel(ActionListener listener, AttemptTracker config, ServerConnector dataSink, String name){
    	// Builds a single survey for the given name and disables its submit control before the
    	// layout is set up.
    	stageBar = new SurveyPanel(this, name, dataSink);
        stageBar.disableSubmit();
    	init(listener, config, dataSink);
    }

    public SessionPanel(ActionListener listener, AttemptTracker config, ServerConnector dataSink, String analysisName, int stageCount) {
    	// Builds a sequence of stageCount stages for the named analysis, with submit disabled as
    	// in the survey form.
    	stageBar = new QuestionSequence(this, analysisName, stageCount, dataSink);
        stageBar.disableSubmit();
    	init(listener, config, dataSink);
    }

}
