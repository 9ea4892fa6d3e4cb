package org.garlavio.services;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.net.client.DataTransport;
import org.garlavio.data.DbAccess;
import org.garlavio.ui.StagePanel;
import org.garlavio.messages.ui.ResponseListPanel;
import org.garlavio.quiz.view.CourseSelector;
import org.garlavio.browser.topics.QuestionPanel;
import org.garlavio.browser.topics.RemoteExercise;
import org.garlavio.browser.topics.SurveyPager;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.HelpPanel;
import org.garlavio.view.ViewFactory;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.regex.RegexCaseRunner;

/** Initializes a garlavio session from the applet parameters. */
public class ServiceApplet extends JApplet implements ActionListener {
	private static final long serialVersionUID = 1L;

	/** Number of pages in the session. */
	private int pageCount;

	/** The current page being loaded. */
	private int pageIndex;

	/** The type of content or application to be loaded on the current page, as designated by parameters/classification. */
	private String mode;

	/** The container or window for the current garlavio application or module. */
	private MainFrame frame;

	/** The current content or user interface panel loaded into the garlavio application. */
	private JPanel currentPanel;

	/** Data transport shared with the created panels. */
	private DataTransport dataStore;

	/** The quiz model built on the session's navigation structure. */
	private QuizModel navigator;

	/** Topic loader created from the configured note. */
	public static TopicLoader appContext = null;

	/** The help panel reused whenever a help page is shown. */
	private static HelpPanel dialog = null;

	/** Settings parsed from the current page's parameters. */
	private TutorSettings config;

	/** Navigation structure built from the report heading and exam name. */
	private NodeLocator session;

  public static void main(String[] args){
  }

	/** Initializes the parameters and creates the appropriate garlavio interface or other component dialogs for a session. */
	public void init() {
		// Set window parameters (from constants).
		this.setSize(MainFrame.frameWidth, MainFrame.frameHeight);

		// Load settings from parameters.
		loadParameters();

		// Count garlavio pages.
		pageCount = Integer.parseInt(this.getParameter(RegexCaseRunner.xorDecode("")));

		// Initialize data transport mechanism for session.
		dataStore = new DataTransport();

		// Initialize navigation structure for session.
		session = new NodeLocator("", ReportInfo.heading, ReportInfo.examName);

		navigator = new QuizModel(session);
		pageIndex = 1;

		dialog = new HelpPanel(this, true);

		// Create the topic loader.
		appContext = new TopicLoader(ReportInfo.note);

		// Read session parameters.
		mode = this.getParameter(DbAccess.decode("") + pageIndex);

		if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
			String[] args = new String[Array.getLength(TutorSettings.parameterNames)];

			for (int i = 0; i < Array.getLength(TutorSettings.parameterNames); i++) {
				args[i] = this.getParameter(TutorSettings.parameterNames[i] + pageIndex);
			}
			// Initialize settings.
			config = new TutorSettings(false);
			config.parseArguments(args);
			config.exportToStatics();

			navigator.initQuestions();
			currentPanel = ViewFactory.createView(session, navigator, dataStore, this);
		} else if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
			currentPanel = new ResponseListPanel(this, navigator, this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex));
		} else if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
			currentPanel = new QuestionPanel(this, this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex), dataStore);
		} else if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
			currentPanel = new SurveyPager(this, this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex), new Integer(this
					.getParameter(DbAccess.decode("") + pageIndex)).intValue(), dataStore);
		} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
			String[] args = new String[Array.getLength(TutorSettings.parameterNames)];

			for (int i = 0; i < Array.getLength(TutorSettings.parameterNames); i++) {
				args[i] = this.getParameter(TutorSettings.parameterNames[i] + pageIndex);
			}

			config = new TutorSettings(true);
			config.parseArguments(args);
			config.exportToStatics();

			currentPanel = new StagePanel(this, DbAccess.decode(""), this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex), this
					.getParameter(DbAccess.decode("") + pageIndex), dataStore);
		} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
			currentPanel = new RemoteExercise(this, this.getParameter(DbAccess.decode("") + pageIndex), dataStore);
		} else if (mode.equalsIgnoreCase("")) {
			// Initialize content and dialog.
			if (findParameter("", pageCount).equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
				TutorSettings.defaultPerProblemSurvey = true;
			} else {
				TutorSettings.defaultPerProblemSurvey = false;
			}

			// Initialize dialog and open specified.
			currentPanel = dialog;

			((HelpPanel) currentPanel).openTopic(this.getParameter(DbAccess.decode("") + pageIndex).toLowerCase(),
					TutorSettings.findKeyIndex(this.getParameter("" + pageIndex)), true);
		} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
			currentPanel = new CourseSelector(this);
		}

		ReportInfo.reportFooter = this.getParameter(DbAccess.decode("") + pageIndex);

		// Initialize the window with the loaded content.
		this.frame = new MainFrame(ReportInfo.heading + "" + ReportInfo.reportFooter, currentPanel);

		frame.show();
	}

	/**
	 * Returns the local IP address of a connection to the host of the applet's document base.
	 * 
	 * @return Local address of the connection.
	 */
	protected String getLocalAddress2() {
		String remoteAddr = "";

		try {
			URL url;

			url = this.getDocumentBase();

			String host = url.getHost();
			Socket s = new Socket(host, 80);
			remoteAddr = s.getLocalAddress().getHostAddress();
		} catch (UnknownHostException z) {
			return RegexCaseRunner.xorDecode("");
		} catch (IOException z) {
			return DbAccess.decode("");
		}

		return remoteAddr;
	}

	/** Load garlavio settings and options and reporting parameters from the applet parameters. */
	protected void loadParameters() {
		// Load basic reporting settings.
		ReportInfo.heading = this.getParameter(RegexCaseRunner.xorDecode(""));
		ReportInfo.examName = this.getParameter(DbAccess.decode(""));

		ReportInfo.subtitle = this.getParameter(RegexCaseRunner.xorDecode(""));
		// Optional...
		String tmp = this.getParameter(DbAccess.decode(""));
		if (tmp == null) {
			ReportInfo.category = "";
		} else {
			ReportInfo.category = tmp;
		}

		// Version (optional).
		tmp = this.getParameter(RegexCaseRunner.xorDecode(""));
		if (tmp != null)
			ReportInfo.version = TutorSettings.findKeyIndex(tmp);

		// Status (optional).
		ReportInfo.status = ReportInfo.toIndex(this.getParameter(DbAccess.decode("")));

		ReportInfo.semester = this.getParameter(RegexCaseRunner.xorDecode(""));
		ReportInfo.institution = this.getParameter(DbAccess.decode(""));
		ReportInfo.tutorName = this.getParameter(RegexCaseRunner.xorDecode(""));

		// Section, the name or identifier for a group or section.
		ReportInfo.sectionName = this.getParameter("");

		if (ReportInfo.status != 0) {
			ReportInfo.instructor = getLocalAddress2();
		}

		// Name of current note entry.
		ReportInfo.note = this.getParameter(DbAccess.decode(""));

		// Load the course code, if available.
		tmp = this.getParameter(RegexCaseRunner.xorDecode(""));
		if (tmp != null)
			ReportInfo.courseCode = tmp;

		// Load the course, if available.
		tmp = this.getParameter(DbAccess.decode(""));
		if (tmp != null)
			ReportInfo.course = tmp;
	}

	/** Returns the first parameter named base followed by 1 to max that is set, or an empty string. */
	private String findParameter(String base, int max) {
		String result = "";
		int x = 0;

		while (x < max) {
			String param = this.getParameter(base + (x + 1));

			if (param != null) {
				return param;
			}

			x++;
		}

		return result;
	}

	/** Handle Applet action events. */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		String command = ae.getActionCommand();

		if (command.equals("")) {
			// Progress to next panel.
			pageIndex++;

			if (pageIndex <= pageCount) {
				// Select new appropriate panel to display.
				mode = this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex);

				if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
					String[] args = new String[Array.getLength(TutorSettings.parameterNames)];
					for (int i = 0; i < Array.getLength(TutorSettings.parameterNames); i++)
						args[i] = this.getParameter(TutorSettings.parameterNames[i] + pageIndex);

					// Initialise settings.
					config = new TutorSettings(false);
					config.parseArguments(args);
					config.exportToStatics();

					navigator.initQuestions();
					currentPanel = ViewFactory.createView(session, navigator, dataStore, this);
				} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
					currentPanel = new ResponseListPanel(this, navigator, this.getParameter(DbAccess.decode("") + pageIndex));
				} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
					currentPanel = new QuestionPanel(this, this.getParameter(DbAccess.decode("") + pageIndex), dataStore);
				} else if (mode.equalsIgnoreCase(RegexCaseRunner.xorDecode(""))) {
					currentPanel = new SurveyPager(this, this.getParameter(DbAccess.decode("") + pageIndex), new Integer(this
							.getParameter(RegexCaseRunner.xorDecode("") + pageIndex)).intValue(), dataStore);
				} else if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
					String[] args = new String[Array.getLength(TutorSettings.parameterNames)];

					for (int i = 0; i < Array.getLength(TutorSettings.parameterNames); i++)
						args[i] = this.getParameter(TutorSettings.parameterNames[i] + pageIndex);

					config = new TutorSettings(true);
					config.parseArguments(args);
					config.exportToStatics();

					currentPanel = new StagePanel(this, RegexCaseRunner.xorDecode(""), this.getParameter(DbAccess
							.decode("") + pageIndex), this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex),
							dataStore);
				} else if (mode.equalsIgnoreCase(DbAccess.decode(""))) {
					currentPanel = new RemoteExercise(this, this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex), dataStore);
				} else if (mode.equalsIgnoreCase("")) {
					if (findParameter("", pageCount).equalsIgnoreCase(DbAccess.decode(""))) {
						TutorSettings.defaultPerProblemSurvey = true;
					} else {
						TutorSettings.defaultPerProblemSurvey = false;
					}

					// Initialize dialog and open specified.
					currentPanel = dialog;

					((HelpPanel) currentPanel).openTopic(this.getParameter(RegexCaseRunner.xorDecode("") + pageIndex).toLowerCase(),
							TutorSettings.findKeyIndex(this.getParameter("" + pageIndex)), true);
				}

				// Refresh report footer.
				ReportInfo.reportFooter = this.getParameter(DbAccess.decode("") + pageIndex);
				// Show the panel in the window.
				frame.replaceContent(ReportInfo.heading + "" + ReportInfo.reportFooter, currentPanel);
			} else {
				// Close window.
				frame.dispose();
			}
		} else if (command.equals("")) {
			if (source instanceof RemoteExercise) {
				System.out.println(RegexCaseRunner.xorDecode(""));
			} else if (source instanceof org.garlavio.view.MainFrame) {
				System.out.println(DbAccess.decode(""));
			}

			// Close window.
			frame.dispose();
		}
	}
}
