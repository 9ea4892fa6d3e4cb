package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.garlavio.batch.EntryBatcher;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.view.BasePanel;

/**
 * Class ResponseListPanel - displays a list of messages in a scroll pane,
 * followed by a done button.
 * 
 */
public class ResponseListPanel extends BasePanel {
    
    /**
     * Instantiates a new response list panel with a filename for the messages.
     * 
     * @param listener
     *            - the listener.
     * @param context
     *            - the panel context.
     * @param fileName
     *            - file name from where the messages are loaded.
     */
    public ResponseListPanel(ActionListener listener, QuizModel context,
            String fileName) {
        this.listener = listener;
        this.context = context;
        title = fileName;
        Vector entries = MessageLoader.loadMessages(title, context);
        buildView(entries);
    }
    
    /**
     * Instantiates a new response list panel with the already loaded messages.
     * 
     * @param listener
     *            - the listener.
     * @param context
     *            - the panel context.
     * @param entries
     *            - full set of entries for the question.
     */
    public ResponseListPanel(ActionListener listener, QuizModel context,
            Vector entries) {
        this.listener = listener;
        this.context = context;
        title = null;
        entries = MessageLoader.expandMessages(entries, context);
        buildView(entries);
    }
    
    /**
     * Build the panel view.
     * 
     * @param entries
     *            - the messages to be displayed.
     */
    private void buildView(Vector entries) {
        list = new QuestionListPanel(this, entries);
        scroll = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.getVerticalScrollBar().setUnitIncrement(QuestionListPanel.UNIT_INCREMENT);
        setLayout(new BorderLayout());
        add(scroll, EntryBatcher.decode(""));
    }
    
    /**
     * Event assistant that handles events.
     * 
     * @param event
     *            - event to handle.
     */
    public void actionPerformed(ActionEvent event) {
        Object item = event.getSource();
        String command = event.getActionCommand();
        if (item == list) {
            if (command.equals("STAGE ENDED")) {
                listener.actionPerformed(new TutorEvent(this, ""));
            }
        }
    }
    
    /**
     * Set a responses vector to be displayed.
     * 
     * @param responses
     *            - vector messages to be displayed.
     */
    public void setResponses(Vector responses) {
        responses = MessageLoader.expandMessages(responses, context);
        list = new QuestionListPanel(this, responses);
        scroll.setViewportView(list);
    }
    
    /** The scroll. */
    protected JScrollPane scroll;
    
    /** The context. */
    protected QuizModel context;
    
    /** The file name of the messages, or null when they were given directly. */
    protected String title;
    
    /** The list. */
    protected QuestionListPanel list;
    
    /** The listener. */
    protected ActionListener listener;
    
}
