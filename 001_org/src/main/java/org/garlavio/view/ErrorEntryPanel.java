package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SpringLayout;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.page.PageCache;
import org.garlavio.quiz3.Group;
import org.garlavio.quiz3.Item;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Panel for entering errors one at a time and tracking the attempts made
 */
public class ErrorEntryPanel extends BasePanel {

    private QuizModel answers;
    private DocumentSession problemView;
    private ActionListener listener;

    private JLabel messageLabel;// shows number of attempts
    private ErrorLocatorPanel attemptPanel;// lets user enter an attempt
    private Item attempt; // attempt state being entered in panel
    private Group entryPanel;// displays errors entered so far
    private SessionRecorder statusLog;
    private SpringLayout layout;// use spring layout manager in panel
    private static final String ENTER_ERRORS_PROMPT= 
        "Enter errors one at a time";

    /**
     * See if there's already a matching item in the list of attempts
     * @param object Item model of an attempt
     * @returns true if a matching item is found
     */
    private boolean hasMatchingAttempt(Item object, Vector entries) {
        int n = entries.size();
        for(int i=0; i<n;i++)
            if (entries.elementAt(i) instanceof Item) {
                Item candidate = (Item)entries.elementAt(i);
                if (candidate.sameAs(object)) 
                    return true;
            }
        return false;
    }

    /**
     * Handle user attempts
     * @param e Action event generated from calling object
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (attemptPanel == source) {
            int eventType = e.getID();
            switch (eventType) {
              case 1:
                Vector entries = answers.getAnswers();
                // don't let user enter same error twice!
                if (hasMatchingAttempt(attempt, entries))
                {
                    // display a warning message ....
                    showMessage(this, 
                        PageCache.decodeString(""));
                    break;
                }
                  
                // store that answer
                answers.addResponse(attempt);
                // add entry to list
                entryPanel.addItem(attempt);
                // disable if we have reached allowable number
                if (TutorSettings.defaultMaxAttempts>0 && 
                    answers.getHintCount() >= TutorSettings.defaultMaxAttempts) 
                    entryPanel.disable();
                ActionEvent e2 = new ActionEvent(this, 0, "ANSWER ATTEMPTED");
                listener.actionPerformed(e2);
                break;
              case 2:
                if (attempt.isValid())
                    updateAttemptsLabel();
                break;
              default:
                break;
            }
            resetAttempt();
        } else if (entryPanel == source) {
            updateAttemptsLabel();
            listener.actionPerformed(new ActionEvent(this,0,"ANSWER ATTEMPTED")); 
        } else {
            String commandName = e.getActionCommand();
            if (commandName.equals("PROBLEM STARTED")) {
                statusLog.addNote("Problem started");
                entryPanel.refresh();
                updateStatus();
                resetAttempt();
            } else if (commandName.equals("ANSWER ATTEMPTED")) {
                // clean up entry panel to show another answer
                entryPanel.refresh();
                resetAttempt();
            }
        }
        validate();// re lay out components
        repaint();// get screen display right
    }

    private void layoutComponents() {
        int minorGap=10, majorGap=10;
        // constrain label to parent
        layout.putConstraint(SpringLayout.WEST, messageLabel,     majorGap, 
                            SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, messageLabel, minorGap, 
                            SpringLayout.NORTH, this);
        // constrain attempt panel
        layout.putConstraint(SpringLayout.WEST, attemptPanel, majorGap, 
                             SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, attemptPanel, minorGap, 
                             SpringLayout.SOUTH, messageLabel);
        // constrain entry panel
        layout.putConstraint(SpringLayout.WEST, entryPanel, majorGap, 
                             SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, entryPanel, minorGap, 
                             SpringLayout.SOUTH, attemptPanel);
    }

    // count another attempt and update the label with the attempts remaining
    private void updateAttemptsLabel() {
        answers.incrementHints();
        if (TutorSettings.defaultMaxAttempts>0) {
            int remaining = TutorSettings.defaultMaxAttempts- 
                            answers.getHintCount();
            messageLabel.setText(
                StringDecoder.decode("")+
                (remaining>0 ? remaining: 0)+ (remaining==1 ? 
                   PageCache.decodeString(""): StringDecoder.decode(""))+
                PageCache.decodeString(""));
            if (remaining<=0) {
                attemptPanel.setDoneEnabled(false);
                entryPanel.disable();
            }
        }
    }

    /**
     * Constructor
     * @param listener ActionListener object to call when an answer is attempted
     * @param problemView view of problem to display
     * @param answers records of user answers so far
     * @param statusLog log of user actions
     */
    public ErrorEntryPanel(ActionListener listener,
                           DocumentSession problemView, QuizModel answers, 
                           SessionRecorder statusLog) {
        this.listener = listener;
        this.problemView = problemView;
        this.answers = answers;
        this.statusLog = statusLog;
        setBackground(Color.white);
        // set up prompting label for user
        layout = new SpringLayout();
        setLayout(layout);
        messageLabel =  new JLabel(StringDecoder.decode(""));
        messageLabel.setFont(Fonts.labelFont);
        this.add(messageLabel);
        // set up panel for entering errors
        attempt = new Item();
        attempt.setEnabled(true);
        attemptPanel = new ErrorLocatorPanel(this, problemView, 
                                             attempt, statusLog,
                                             Color.white);
        this.add(attemptPanel);
        // set up panel to show user answers
        entryPanel = new Group(this, answers, statusLog);
        this.add(entryPanel);
        statusLog.addNote("Problem started");
        updateStatus();
        // layout components
        layoutComponents();
    }
    
    /**
     * Called when we first set up an entry panel
     */
    private void updateStatus() {
        answers.resetHints();
        if (TutorSettings.defaultMaxAttempts>0)
            messageLabel.setText(
                PageCache.decodeString("")+
                TutorSettings.defaultMaxAttempts+
                (TutorSettings.defaultMaxAttempts==1 ? 
                 StringDecoder.decode(""): PageCache.decodeString(""))+
                StringDecoder.decode(""));
        else messageLabel.setText(PageCache.decodeString(""));
        attemptPanel.setDoneEnabled(true);
    }

    /**
     * Re-initialize attempt panel with a new attempt
     */
    private void resetAttempt() {
        attempt = new Item();
        attempt.setEnabled(true);
        attemptPanel.reset(attempt);
        if (TutorSettings.defaultMaxAttempts>0 && 
            answers.getHintCount() >= TutorSettings.defaultMaxAttempts) 
            attemptPanel.setDoneEnabled(false);
    }

    public static void main(String args[]) {
    }
}
