/*
 * Applet that walks a student through a numbered series of panels described by its parameters.
 * init reads the run's metadata and the step count, creates one ServerConnector shared by every
 * panel, and shows the first step in a MainFrame. In actionPerformed, one command advances index
 * and builds the next panel from that step's type parameter; the frame is disposed after the last
 * step or on the other command. Panel choice is written out twice, in init and in actionPerformed,
 * and the two copies must stay in step.
 */
package org.garlavio.services;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.gui.TutorPanel;
import org.garlavio.settings.Metadata;
import org.garlavio.forms.QuestionSequence;
import org.garlavio.forms.ServerCheckedPanel;
import org.garlavio.forms.SurveyPanel;
import org.garlavio.gui.panels.AnswerListPanel;

public class ProblemApplet extends JApplet
implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Set to null in init and passed as is to AnswerListPanel and SessionPanel.
	 */
	private org.garlavio.answer2.AttemptTracker engine;
	private int count;
	/**
	 * The 1-based step number, which is appended to fixed prefixes to form each step's parameter
	 * names.
	 */
	private int index;
	private org.garlavio.net.client.ServerConnector logger;
	private MainFrame frame;
	private JPanel currentPanel;
	private String currentType;
	private org.garlavio.settings.TutorSettings settings;

	public void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();
		final String command = e.getActionCommand();
		if (command.equals("")) {
			++index;
			// Steps run from 1 to count, so once index passes count the frame is closed instead of
			// a panel being built.
			if (index > count) {
				frame.dispose();
				return;
			}
			currentType = getParameter(StringDecoder.decode("") + index);
			// A missing type parameter makes currentType null, and this comparison then throws
			// NullPointerException. A type that matches no branch leaves currentPanel as the
			// previous step's panel, which is shown again under the new title.
			if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
				currentPanel = new AnswerListPanel(this, engine, getParameter(StringDecoder.decode("") + index));
			} else if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
				currentPanel = new SurveyPanel(this, getParameter(StringDecoder.decode("") + index), logger);
			} else if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
				// The extra numeric parameter must parse as an integer; otherwise
				// NumberFormatException is thrown.
				currentPanel = new QuestionSequence(this, getParameter(StringDecoder.decode("") + index),
								new Integer(getParameter(org.garlavio.search.Cell.decrypt("") + index)).intValue(), logger);
			} else if (currentType.equalsIgnoreCase(StringDecoder.decode(""))) {
				currentPanel = new org.garlavio.ui.SessionPanel(this, engine, logger, getParameter(org.garlavio.search.Cell.decrypt("") + index));
			} else if (currentType.equalsIgnoreCase(StringDecoder.decode(""))) {
				currentPanel = new ServerCheckedPanel(this, getParameter(org.garlavio.search.Cell.decrypt("") + index), logger);
			} else if (currentType.toLowerCase().startsWith(StringDecoder.decode(""))) {
				// The field id is the trimmed text after the first separator in the type.
				final String fieldId = currentType.substring(currentType.indexOf("") + 1).trim();
				currentPanel = org.garlavio.field.FieldViewFactory.create(this, logger, fieldId);
			}
			Metadata.tutorName = getParameter(org.garlavio.search.Cell.decrypt("") + index);
			frame.replaceContent(Metadata.defaultName + "" + Metadata.tutorName, currentPanel);
		} else if (command.equals("")) {
			// Prints a message chosen by the kind of panel that sent the event, then closes the
			// frame. Other sources close it without a message.
			if (source instanceof ServerCheckedPanel) {
				System.out.println(StringDecoder.decode(""));
			} else if (source instanceof TutorPanel) {
				System.out.println(org.garlavio.search.Cell.decrypt(""));
			}
			frame.dispose();
		}
	}

	public void init() {
		// Uses the size that MainFrame's resize listener recorded last.
		setSize(MainFrame.frameWidth, MainFrame.frameHeight);
		Metadata.defaultName = getParameter(StringDecoder.decode(""));
		// The step count parameter is required and must be numeric.
		count = Integer.parseInt(getParameter(org.garlavio.search.Cell.decrypt("")));
		Metadata.instructorName = getParameter(StringDecoder.decode(""));
		Metadata.institution = getParameter(org.garlavio.search.Cell.decrypt(""));
		Metadata.authorName = getParameter(StringDecoder.decode(""));
		Metadata.blockCount = Metadata.indexFor(getParameter(org.garlavio.search.Cell.decrypt("")));
		logger = new org.garlavio.net.client.ServerConnector();
		engine = null;
		// Starts at the first step, and actionPerformed increments from here.
		index = 1;
		currentType = getParameter(StringDecoder.decode("") + index);
		if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
			currentPanel = new AnswerListPanel(this, engine, getParameter(StringDecoder.decode("") + index));
		} else if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
			currentPanel = new SurveyPanel(this, getParameter(StringDecoder.decode("") + index), logger);
		} else if (currentType.equalsIgnoreCase(org.garlavio.search.Cell.decrypt(""))) {
			currentPanel = new QuestionSequence(this, getParameter(StringDecoder.decode("") + index),
							new Integer(getParameter(org.garlavio.search.Cell.decrypt("") + index)).intValue(), logger);
		} else if (currentType.equalsIgnoreCase(StringDecoder.decode(""))) {
			currentPanel = new org.garlavio.ui.SessionPanel(this, engine, logger, getParameter(org.garlavio.search.Cell.decrypt("") + index));
		} else if (currentType.equalsIgnoreCase(StringDecoder.decode(""))) {
			currentPanel = new ServerCheckedPanel(this, getParameter(org.garlavio.search.Cell.decrypt("") + index), logger);
		} else if (currentType.toLowerCase().startsWith(StringDecoder.decode(""))) {
			final String fieldId = currentType.substring(currentType.indexOf("") + 1).trim();
			currentPanel = org.garlavio.field.FieldViewFactory.create(this, logger, fieldId);
		}
		Metadata.tutorName = getParameter(org.garlavio.search.Cell.decrypt("") + index);
		// The title joins the run name and the step's tutor name, as in actionPerformed.
		frame = new MainFrame(Metadata.defaultName + "" + Metadata.tutorName, currentPanel);
		frame.show();
	}
}
