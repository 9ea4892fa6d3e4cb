package org.garlavio.browser.topics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.net.client.DataTransport;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz2.StringDecoder;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.view.BasePanel;
import org.garlavio.services.MainFrame;

/**
  * A panel to administer a user survey.
  */
public class QuestionPanel extends BasePanel {

  /**
    * The user survey title.
    */
  protected String title;

  /**
    * The event fired when submitting answers.
    */
  protected ActionEvent submitEvent;

  /**
    * The data sink.
    */
  private SessionRecorder dataSink;

  /**
    * The survey.
    */
  protected SurveyForm itemList;

  /** 
    * The scrollbars of the survey panel.
    */
  protected JScrollPane scrollPane;

  /**
    * The key for empty fields.
    */
  public static final String EMPTY_KEY = "";


  /**
    * Is the survey enabled?
    */
  protected boolean enabled;

  /**
    * The data writer.
    */
  protected DataTransport writer;

  /**
    * The answers.
    */
  protected Vector answers;

  /**
    * The value for unanswered fields.
    */
  public static final String EMPTY_VALUE = "";

  /**
    * The error message.
    */
  protected String message;

  /**
    * The items.
    */
  protected Vector items;

  /**
    * The listener to propagate events to.
    */
  protected ActionListener listener;

  /**
    * Reads the report settings found among the answers.
    *
    * @param settings the user answers.
    */
  protected void parseSettings(Vector settings) {
    int index = 0;
    String setting = null;
    String key = null;
    int count = settings.size();
    index = 0;
    while (index < count) {
      setting = (String) settings.elementAt(index);
      key = setting.toLowerCase();
      key = key.trim();
      if (key.startsWith(Scanner2.decryptString(""), 0)) {
        ReportInfo.courseCode = new String(setting
                                   .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                              + QuestionPanel2.SEPARATOR.length()));
      } else {
        if (key.startsWith(StringDecoder.decode(""), 0)) {
          ReportInfo.course = new String(setting
                                 .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                            + QuestionPanel2.SEPARATOR.length()));
        } else {
          if (key.startsWith(Scanner2.decryptString(""), 0)) {
            ReportInfo.institution = new String(setting
                                         .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                                    + QuestionPanel2.SEPARATOR
                                                    .length()));
          } else {
            if (key.startsWith(StringDecoder.decode(""), 0)) {
              ReportInfo.studentId = new String(setting
                                       .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                                  + QuestionPanel2.SEPARATOR.length()));
            } else {
              if (key.indexOf(Scanner2.decryptString(""))
                  != -1) {
                ReportInfo.courseCode = new String(setting
                                           .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                                      + QuestionPanel2.SEPARATOR
                                                      .length()));
                ReportInfo.course = ReportInfo.semester;
              } else {
                if (key.indexOf(StringDecoder.decode("")) 
                    != -1) {
                  ReportInfo.semester = new String(setting
                                           .substring(setting.indexOf(QuestionPanel2.SEPARATOR)
                                                      + QuestionPanel2.SEPARATOR
                                                      .length()));
                }
              }
            }
          }
        }
      }
      index++;
    }
  }

  /**
    * Builds a new survey panel.
    *
    * @param listener the object to receive events from this panel (this panel is set to invoke the listener's actionPerformed method when the user presses the submit button).
    *
    * @param title the survey title.
    *
    * @param dataSink the data sink.
    */
  public QuestionPanel(ActionListener listener, String title, 
                   SessionRecorder dataSink) {
    this.dataSink = dataSink;
    writer = null;
    submitEvent = new ActionEvent(this, 0, "");
    init(listener, title);
  }

  protected boolean checkAnswers(Vector answers) {
    message = EMPTY_VALUE;
    return true;
  }
  
  private void init(ActionListener listener, String title) {
    JPanel panel = null;
     // Set user action event propagation listener
    this.listener = listener;
      // Set survey title
    this.title = title;
      // Load the survey items
    items = SurveyLoader.loadSurvey(this.title);
      // Enable the survey
    enabled = true;
      // Build the survey display
    itemList = new SurveyForm(this, items);
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(itemList, Scanner2.decryptString(""));
    scrollPane = new JScrollPane(panel, 
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.setPreferredSize(new Dimension(MainFrame.frameWidth / 3, MainFrame.frameHeight));
    setLayout(new BorderLayout());
    add(scrollPane, StringDecoder.decode(""));
  }
  
  /**
    * Appends the known report settings to the answers.
    *
    * @param settings the user answers.
    */
  protected void appendSettings(Vector settings) {
    String value = null;
    if ((value = ReportInfo.semester) != null) {
      settings.addElement(new StringBuilder(Scanner2.decryptString("")) 
                      .append(QuestionPanel2.SEPARATOR).
                      append(value).toString());
    }
    value = ReportInfo.institution;
    if (value != null) {
      settings.addElement(new StringBuilder(StringDecoder.decode(""))
                      .append(QuestionPanel2.SEPARATOR).append(value)
                      .toString());
    }
    value = ReportInfo.tutorName;
    if (value != null) {
      settings.addElement(new StringBuilder(Scanner2.decryptString("")) 
                      .append(QuestionPanel2.SEPARATOR).
                      append(value).toString());
    }
    value = ReportInfo.sectionName;
    if (value != null) {
      settings.addElement(new StringBuilder(StringDecoder.decode("")).
                      append(QuestionPanel2.SEPARATOR).append(value).toString());
    }
  }
 
  /**
    * Receives events from the survey items, activating the submission
    * of answers whenever the "submit" button is clicked.
    *
    * @param event the event to process.
    */
  @Override
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    String command = event.getActionCommand();

    if (source == itemList && command.equals("")) {
      answers = itemList.getAnswers();
        // Any answer errors?
      if (!checkAnswers(answers)) {
        showError(answers);
        return;
      }
        // Submit all the answers
      submit(answers);
      listener.actionPerformed(submitEvent);
    }
  }

  /**
    * Enables the survey, allowing the user to modify the
    * items and submit them.
    */
  public void enableSurvey() {
    enabled = true;
  }

  /**
    * Submits the user answers.
    * 
    * @param answers the user answers.
    */
  protected void submit(Vector answers) {
    if (writer != null) {
      persist(answers);
    } else {
      if (dataSink != null) {
        dataSink.addLines(answers, 5);
      }
    }
  }

  /**
    * Sends the user answers through the data writer.
    * 
    * @param answers the user answers.
    */
  protected void persist(Vector answers) {
    String report = null;
      // Parse the header information
    parseSettings(answers);
    if (ReportInfo.reportFooter.equalsIgnoreCase(EMPTY_VALUE)) {
      appendSettings(answers);
    }
    if (!enabled) {
      return;
    }
    report = ReportInfo.buildReport(EMPTY_VALUE);
    writer.send(report, answers);
  }

  /**
    * Shows an error message on the error dialog.
    *
    * @param answers the user answers.
    */
  protected void showError(Vector answers) {
    showMessage((Component) this, (Object) message);
    itemList.enableSubmit();
  }
  
  /**
    * Disables the survey, disallowing user modification.
    */
  public void disableSurvey() {
    enabled = false;
  }

  /**
    * Obtains the user answers.
    *
    * @return the answers.
    */
  public Vector getAnswers() {
    return (Vector) answers.clone();
  }

  /**
    * Builds a new survey panel.
    *
    * @param listener the object to receive events from this panel (this panel is set to invoke the listener's actionPerformed method when the user presses the submit button).
    *
    * @param title the survey title.
    *
    * @param writer the writer.
    */
  public QuestionPanel(ActionListener listener, String title, 
                   DataTransport writer) {
    this.writer = writer;
    dataSink = null;
    submitEvent = new TutorEvent(this, "");
    init(listener, title);
  }
 
}
