/*
 * Shows a titled survey in a scrollable panel and passes the submitted answers on. init loads the
 * questions by title, wraps a QuestionPanel in a scroll pane and registers this panel as its
 * listener. When that panel reports a submit, actionPerformed fetches its answers and runs
 * validate, then either shows errorMessage and re-enables the button, or calls notifyResult and
 * fires event to submitListener. notifyResult sends the answers to a server when a ServerConnector
 * was given and otherwise logs them with the ActivityRecorder. parseHeaders and addMetadata move
 * values between answer lines and the static Metadata fields.
 */
package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.SessionEvent;
import org.garlavio.services.MainFrame;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.net.client.ServerConnector;

public class SurveyPanel extends BasePanel {
	protected ActionListener submitListener;
	protected Vector questions; // the Question objects of the survey
	protected Vector answers; // the answers to the questions
	public static final String EMPTY_STRING = "";
	public static final String EMPTY = "";

	protected ServerConnector serverConnector;

	/**
	 * Server variant: answers go out through serverConnector, and the event passed on is a
	 * SessionEvent.
	 */
	public SurveyPanel(ActionListener submitListener, String title,
			ServerConnector serverConnector) {
		this.serverConnector = serverConnector;
		recorder = null;
		this.event = new SessionEvent(this, EMPTY); // event has no value
		init(submitListener, title);
	}

	/**
	 * Recorder variant: there is no connector, so notifyResult logs the answers locally.
	 */
	public SurveyPanel(ActionListener submitListener, String title, ActivityRecorder recorder) {
		this.serverConnector = null;
		this.recorder = recorder;
		this.event = new ActionEvent(this, 0, EMPTY); // event has no value
		init(submitListener, title);
	}

	/**
	 * Both constructors set the connector, recorder and event before calling this, because init
	 * builds the UI right away.
	 */
	private void init(final ActionListener submitListener, String title) {
		this.submitListener = submitListener;
		this.title = title;
		// Load the survey questions:
		questions = SurveyLoader.loadSurvey(this.title);
		submitEnabled = true;
		// This panel is the QuestionPanel's listener, so its submit comes back to actionPerformed.
		questionPanel = new QuestionPanel(this, questions);
		// Wrap the QuestionPanel in a BorderLayout panel:
		JPanel questionGroup = new JPanel();
		questionGroup.setLayout(new BorderLayout());
		questionGroup.add(questionPanel, StringDecoder.decode(""));
		scrollPane = new JScrollPane(questionGroup,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The panel asks for a third of the frame's width and its full height.
		setPreferredSize(new Dimension(MainFrame.frameWidth / 3, MainFrame.frameHeight));
		setLayout(new BorderLayout());
		add(scrollPane, StringDecoder.decode(""));
	}

	/**
	 * Subclasses may override this to reject answers, but they must set errorMessage, which
	 * showError displays.
	 */
	protected boolean validate(Vector<String> answers) {
		// all responses are accepted:
		errorMessage = EMPTY_STRING;
		boolean valid = true;
		return valid;
	}

	protected void notifyResult(Vector<String> answers) {
		// if serverConnector is not null, send form fields to server.
		// otherwise, log the questions in the activity recorder.
		if (serverConnector != null)
			addFormFields(answers);
		else {
			// With neither a connector nor a recorder, the answers are not passed anywhere.
			if (recorder != null)
				recorder.addLines(answers, 5);
		}
	}

	/**
	 * submitEnabled only gates the server send in addFormFields; it does not change the
	 * QuestionPanel's button.
	 */
	public void enableSubmit() {
		this.submitEnabled = true;
	}

	public void disableSubmit() {
		this.submitEnabled = false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Perform action on user choices:
		Object source = e.getSource();
		String command = e.getActionCommand();
		// Only events from this panel's own QuestionPanel that carry the matching command are
		// handled.
		if (source == questionPanel && command.equals(EMPTY_STRING)) {
			answers = questionPanel.getAnswers();
			// Get results from the user and validate them:
			if (!validate(answers))
				showError(answers); // errorMessage is set.
			else {
				notifyResult(answers);
				// The same event object is reused on every submit.
				submitListener.actionPerformed(event);
			}
		}
	}

	protected void showError(Vector<String> answers) {
		showMessage((Component) this, (Object) errorMessage); // errorMessage is set.
		// QuestionPanel disables its button before reporting a submit, so re-enabling it here lets
		// the user retry after validate fails.
		questionPanel.enableSubmit();
	}

	public Vector copyAnswers() {
		// Valid only after a submit has been handled, because answers stays null until then; the
		// copy is shallow.
		return (Vector) answers.clone();
	}

	protected void addMetadata(Vector formData) {
		// Add the metadata fields that are set:
		String tutorial;
		String topic;
		String instructor;
		String institution;
		// Each metadata value is appended as a label, SEPARATOR and value line, but only when it
		// is not null.
		if (null != (instructor = Metadata.instructorName))
			formData.addElement(StringDecoder.decode("") + QuestionPanel2.SEPARATOR + instructor);
		if (null != (institution = Metadata.institution))
			formData.addElement(StringDecoder.decode("") + QuestionPanel2.SEPARATOR + institution);
		if (null != (topic = Metadata.authorName))
			formData.addElement(StringDecoder.decode("") + QuestionPanel2.SEPARATOR + topic);
		if (null != (tutorial = Metadata.sectionName))
			formData.addElement(StringDecoder.decode("") + QuestionPanel2.SEPARATOR + tutorial);
	}

	protected void addFormFields(Vector formData) {
		// Add questions and student information to formData.
		boolean assigned = false;
		// Headers are parsed first, so values found in the answers update Metadata before
		// addMetadata reads it; any metadata lines are appended to the passed vector itself.
		parseHeaders(formData);
		// Metadata.tutorName must not be null here.
		if (!Metadata.tutorName.equalsIgnoreCase(EMPTY))
			assigned = true;
		// add metadata only when no tutor name is set:
		if (!assigned)
			addMetadata(formData);
		// When submit is disabled, headers and metadata are still applied, but nothing is sent.
		if (!submitEnabled)
			return;
		String tutorName = Metadata.describe(EMPTY);
		serverConnector.send(tutorName, formData);
	}

	protected void parseHeaders(Vector formData) {
		// parse header information from formData and set variables in the Metadata class
		// accordingly.
		String topic;
		String analysis;
		String student;
		String institution;
		String instructor;
		String comment;
		String lower;
		int i;
		int size = formData.size();
		// Each line is matched on its trimmed lowercase form and the first matching branch wins;
		// the value is everything after the first SEPARATOR in the original line.
		for (i = 0; i < size; ++i) {
			comment = (String) formData.elementAt(i);
			lower = comment.toLowerCase().trim();
			if (lower.startsWith(StringDecoder.decode(""), 0)) {
				topic = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.topicName = new String(topic);
			} else if (lower.startsWith(StringDecoder.decode(""), 0)) {
				analysis = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.analysisName = new String(analysis);
			} else if (lower.startsWith(StringDecoder.decode(""), 0)) {
				institution = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.institution = new String(institution);
			} else if (lower.startsWith(StringDecoder.decode(""), 0)) {
				student = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.studentName = new String(student);
			} else if (lower.indexOf(StringDecoder.decode("")) != -1) {
				analysis = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.topicName = new String(analysis);
				// This branch also copies instructorName into analysisName, using whatever
				// instructorName holds at that point in the loop.
				Metadata.analysisName = Metadata.instructorName;
			} else if (lower.indexOf(StringDecoder.decode("")) != -1) {
				instructor = comment.substring(comment.indexOf(QuestionPanel2.SEPARATOR) + QuestionPanel2.SEPARATOR.length());
				Metadata.instructorName = new String(instructor);
			}
		}
	}

	/**
	 * Set by the constructors and reused by actionPerformed for every notification to
	 * submitListener.
	 */
	protected ActionEvent event;
	protected boolean submitEnabled;
	protected QuestionPanel questionPanel;
	protected JScrollPane scrollPane;
	protected String title;
	protected String errorMessage;
	private ActivityRecorder recorder;

} // end of class SurveyPanel
