package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.applet.panel.OutlineApplet;
import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.format.ComponentFactory;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Specialized panel for showing the help panel
 */
public class HelpPanel extends BasePanel {

    private static final String HELP_INDEX_FILE = "index.txt";

    private JButton helpButton; // button for showing help
    private JApplet applet;

    private Vector helpPages;// contains tree viewers
    private Vector topicKeys;// needed to determine if a topic is cached
    // keeps track of displayed page
    private CardPanel helpList; 
    private final static long serialVersionUID = 1L;

    // help topic keys
    private final static String[] helpTopics = {"", 
                                     "", "",
                                     LessonPlan.decode(""), 
                                     StringDecoder.decode(""),
                                     LessonPlan.decode(""), 
                                     StringDecoder.decode("")};

    /**
     * Maps the key of a topic to the name of its page for the given
     * programming language
     */
    private String buildTopicName(String key, int state) {
        String topicName = key;
        if (key.equals(LessonPlan.decode("")) || key.equals(StringDecoder.decode("")))
            topicName += ComponentFactory.resolveText(state);
        else if (key.equals("output")) {
            LessonPlan.decode("");
            topicName += StringDecoder.decode("") + ComponentFactory.resolveText(state);
        } else if (key.equals("debug")) {
            LessonPlan.decode("");
            topicName += StringDecoder.decode("") + ComponentFactory.resolveText(state);
        }
        return topicName;
    }

    /**
     * Display the indicated help page
     * @param key Help page to show
     */
    public void showTopic(String key, int programmingLanguage) {
        openTopic(key, programmingLanguage, false);
    }

    /**
     * Show the given topic, creating and caching its page if needed
     */
    public void openTopic(String key, int programmingLanguage, 
                          boolean expandInitially) {
        key = key.toLowerCase().trim();// just in case uppercase is entered
        String newKey = buildTopicName(key, programmingLanguage);
        // if this page is cached, then show it
        int cacheCount = topicKeys.size();
        for(int i=0; i<cacheCount; i++) {
            if (newKey.equals(topicKeys.elementAt(i))) {
                if (expandInitially)
                    ((OutlineApplet)helpPages.elementAt(i)).toggleAtHeader();
                helpList.showPanel(i);
                return;
            }
        }
        // doesn't exist in cache, so create and then add to cache
        OutlineApplet viewer = createTopicPage(key, programmingLanguage, 
                                            expandInitially);
        helpPages.addElement(viewer);
        topicKeys.addElement(newKey);
        // add panel saved in cache to help list panel
        helpList.addPanel(viewer);
    }

    /**
     * Create the page for a topic
     * @param key name of topic to open
     * @param programmingLanguage Language book should be displayed in
     * @param expandInitially if true expand topic tree initially. Otherwise
     * show top level only
     */
    public OutlineApplet createTopicPage(String key,
                                      int programmingLanguage, 
                                      boolean expandInitially) {
        key = key.toLowerCase().trim();// just in case uppercase is entered
        OutlineApplet viewer = new OutlineApplet(this.applet, 
                                           "data/help/"+key,
       "data/help/"+buildTopicName(key, programmingLanguage), 
                                           selectTopicFile(key), true);
        if (expandInitially) viewer.toggleAtHeader();
        return viewer;
    }

    /**
     * Some topics can come from any of a number of files
     */
    private String selectTopicFile(String topic) {
        String filename = HELP_INDEX_FILE;
        if (topic.equals(LessonPlan.decode(""))) {
            // file depends on the current problem type
            if (ReportInfo.heading.equalsIgnoreCase("Logical")) {
                if (TutorSettings.defaultPerProblemSurvey)
                    return StringDecoder.decode("");
            } else if (ReportInfo.heading.equalsIgnoreCase("Bitwise"))
                return LessonPlan.decode("");
            else if (ReportInfo.heading.equalsIgnoreCase("Assignment"))
                return StringDecoder.decode("");
        } else if (topic.equals("output")) 
                 return LessonPlan.decode("");
        else if (topic.equals("debug")) 
                 filename=StringDecoder.decode("");
        return filename;
    }

    /**
     * Test method
     */    
    public static void main(String args[]) {
    }

    /**
     * Construct a help panel showing the first topic
     * @param applet Parent applet that handles events when user 
     * presses help button
     * @param hasButton if true add the help button
     */    
    public HelpPanel(JApplet applet, boolean hasButton) {
       this.applet = applet;
       // set up initial help page for topic cache
       helpPages = new Vector(2, 1);
       helpPages.addElement(new OutlineApplet(this.applet, "data/help/"+
                                          helpTopics[0],
                          "data/help/"+buildTopicName(helpTopics[0],
                                               TutorSettings.
                                               defaultProgrammingLanguage), 
                                           selectTopicFile(helpTopics[0]), true));
       topicKeys = new Vector(2, 1);
       topicKeys.addElement(helpTopics[0]);
       helpList = new CardPanel(helpPages);
       setLayout(new BorderLayout());
       add(helpList, LessonPlan.decode(""));
       if (hasButton) {
            helpButton = new JButton(StringDecoder.decode(""));
            helpButton.setBackground(Color.green.brighter());
            helpButton.addActionListener(this);
            helpButton.setEnabled(true);
            JPanel buttonsPanel = new JPanel();
            buttonsPanel.setLayout(new GridLayout(1,3));
            JLabel label1 = new JLabel (); // fill in one space
            label1.setBackground(Color.white);
            JLabel label2 = new JLabel (); // fill in one space
            label2.setBackground(Color.white);
            buttonsPanel.add(label1);
            buttonsPanel.add(label2);
            buttonsPanel.add(helpButton);
            add(buttonsPanel, "South");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // only processes events from the help button
        if (e.getSource() == helpButton) 
            ((ActionListener)applet).actionPerformed(new TutorEvent(this, ""));
    }
}
