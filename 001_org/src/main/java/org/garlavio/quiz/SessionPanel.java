package org.garlavio.quiz;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.browser.topics.QuestionPanel;
import org.garlavio.browser.topics.SurveyPager;
import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.messages.ui.ResponseListPanel;
import org.garlavio.net.client.DataTransport;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.view.BasePanel;
import org.garlavio.view.CardPanel;

/**
 * Panel for a quiz session. The question panel is shown first; when its stage
 * ends the collected answers are shown in a list of responses and saved.
 */
public class SessionPanel extends BasePanel {
    /** The panel switching between questions and responses. */
    protected CardPanel controlBar;

    /** Quiz data used to expand the messages. */
    protected QuizModel context;
    protected ActionListener listener;
    protected ResponseListPanel responses;
    
    /** Destination for the saved answers. */
    protected DataTransport config;
    protected QuestionPanel splitPanel;
    
    /**
     * Entry point; does nothing.
     * 
     * @param arg
     */
    public static void main(String[] arg) {
        
    }
    
    public SessionPanel(ActionListener listener, QuizModel context,
            DataTransport config, String fileName) {
        splitPanel = new QuestionPanel(this, fileName, config);
        
        splitPanel.disable();
        init(listener, context, config);
    }
    
    public SessionPanel(ActionListener listener, QuizModel context,
            DataTransport config, String directoryName, int maxQuestions) {
        splitPanel = new SurveyPager(this, directoryName, maxQuestions, config);
        splitPanel.disable();
        init(listener, context, config);
    }
    
    /**
     * Event assistant that handles events.
     * 
     * @param event
     *            - event to handle.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        String command = event.getActionCommand();
        if (source == splitPanel) {
            if (command.equals("STAGE ENDED")
                    || command.equals("SURVEY COMPLETED")) {
                Vector answers = prependTitle(splitPanel.getAnswers());
                responses.setResponses(answers);
                controlBar.showLast();
                // Save the answers under a path built from the report info.
                String header = ReportInfo.heading + "/";
                if (ReportInfo.subtitle != null
                        && !ReportInfo.subtitle.equals("")
                        && !ReportInfo.subtitle.equals("Unknown"))
                    header += ReportInfo.subtitle + "/";
                
                String file = header + ReportInfo.courseCode
                        + StringDecoder.decode("") + ReportInfo.course
                        + "/" + ReportInfo.reportFooter;
                config.send(file, answers);
            }
            
        } else if (source == responses) {
            if (command.equals("STAGE ENDED")) {
                listener.actionPerformed(new ActionEvent(this,
                        0, "SESSION ENDED"));
            }
        }
    }
    
    /**
     * Prepend the topic of the quiz.
     * 
     * @param answers
     *            - answer code list.
     * @return complete answer code list.
     */
    protected Vector prependTitle(Vector answers) {
        Vector v = answers;
        String title = SequenceComparator.reverseXorText("");
        v.insertElementAt(title, 0);
        return v;
    }
    
    /**
     * Make up the display panel.
     * 
     * @param listener
     *            - event actionPerformed method.
     * @param context
     *            - access to quiz data.
     * @param config
     *            - destination for the saved answers.
     */
    protected void init(ActionListener listener, QuizModel context,
            DataTransport config) {
        this.listener = listener;
        this.context = context;
        this.config = config;
        
        Vector answers = new Vector();
        responses = new ResponseListPanel(this, context, answers);
        controlBar = new CardPanel(splitPanel, responses);
        setLayout(new BorderLayout());
        add(controlBar, StringDecoder.decode(""));
    }
}
