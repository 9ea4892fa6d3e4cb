/*
 * Runs a sequence of configured pages inside a separate MainFrame window rather than in the applet
 * area. init copies report metadata from applet parameters into static ReportInfo fields, creates
 * one DataTransport shared by every page, and builds page 1 from that page's type parameter.
 * actionPerformed answers the pages' events: one command builds the next page the same way and
 * swaps it into the frame, and another ends the run. Each page's parameters are looked up by a
 * base name followed by the page number.
 */
package org.garlavio.services;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.net.client.DataTransport;
import org.garlavio.quiz.SessionPanel;
import org.garlavio.messages.ui.ResponseListPanel;
import org.garlavio.browser.topics.QuestionPanel;
import org.garlavio.browser.topics.RemoteExercise;
import org.garlavio.browser.topics.SurveyPager;
import org.garlavio.diff.Match;
import org.garlavio.quiz2.Converter;
import org.garlavio.field.view.ViewFactory;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.quiz3.QuizModel;

public class AppletLauncher extends JApplet implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Set to null in init and never reassigned here; the response-list and session pages receive
	 * it as it is.
	 */
	private QuizModel dataSource;
	private JPanel page;
	private MainFrame pageHolder;
	private String pageType;
	/**
	 * numberofPages is the page count read once in init; pageNumber is the 1-based index of the
	 * page now shown.
	 */
	private int numberofPages, pageNumber;
	/**
	 * Created once in init and handed to every page that talks to the server, so all pages share
	 * one connection.
	 */
	private DataTransport connection;

	public AppletLauncher() {
	}

	public void init() {
		setSize(MainFrame.frameWidth, MainFrame.frameHeight);
		ReportInfo.heading = getParameter(Match.decodeString(""));
		// parseInt throws NumberFormatException if the count parameter is missing or not a number,
		// so init stops before any window is shown.
		this.numberofPages = Integer.parseInt(getParameter(Converter
				.decode("")));
		ReportInfo.semester = getParameter(Match.decodeString(""));
		ReportInfo.institution = getParameter(Converter
				.decode(""));
		ReportInfo.tutorName = getParameter(Match.decodeString(""));
		ReportInfo.status = ReportInfo.toIndex(this.getParameter(Converter
				.decode("")));

		connection = new DataTransport();

		this.dataSource = null;

		// Pages are numbered from 1, so the first per-page lookup appends 1 to each base parameter
		// name.
		this.pageNumber = 1;
		// The type parameter must exist for every page; getParameter returns null for a missing
		// one, and the equalsIgnoreCase calls below would then throw.
		pageType = getParameter(Match.decodeString("") + pageNumber);
		if (pageType.equalsIgnoreCase(Converter.decode(""))) {
			page = new ResponseListPanel(this, dataSource,
					getParameter(Match.decodeString("") + pageNumber));
		} else if (pageType.equalsIgnoreCase(Converter.decode(""))) {
			page = new QuestionPanel(this, getParameter(Match
					.decodeString("") + pageNumber), connection);
		} else if (pageType.equalsIgnoreCase(Converter.decode(""))) {
			// The extra integer is parsed from another per-page parameter and must be numeric, or
			// the Integer constructor throws NumberFormatException.
			this.page = new SurveyPager(this, getParameter(Match
					.decodeString("")
					+ pageNumber), new Integer(getParameter(Converter
					.decode("") + pageNumber)).intValue(), connection);
		} else if (pageType.equalsIgnoreCase(Match.decodeString(""))) {
			page = new SessionPanel(this, dataSource, connection,
					getParameter(Converter.decode("")
							+ pageNumber));
		} else if (pageType.equalsIgnoreCase(Match.decodeString(""))) {
			page = new RemoteExercise(this, getParameter(Converter
					.decode("") + pageNumber), connection);
		} else if (pageType.toLowerCase().startsWith(Match.decodeString(""))) {
			// the view description follows the separator in the page type
			String desc = pageType.substring(pageType
					.indexOf("")
					+ 1).trim();
			page = ViewFactory.create(this, connection, desc);
		}

		// The footer is read per page and joined with the fixed heading to form the window title.
		ReportInfo.reportFooter = getParameter(Converter
				.decode("") + pageNumber);
		pageHolder = new MainFrame(ReportInfo.heading + ""
				+ ReportInfo.reportFooter, page);
		// If no type matched, page is still null here and the frame is built with no panel.
		pageHolder.show();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		String action = e.getActionCommand();

		if (action.equals("")) {
			// The counter rises before the bound check; with 3 pages, advances from pages 1 and 2
			// build pages 2 and 3, and the next advance makes it 4 and closes the window.
			pageNumber++;
			if (pageNumber <= numberofPages) {
				pageType = getParameter(Match.decodeString("")
						+ pageNumber);
				// If no branch matches, page keeps the previous panel, which is put back under the
				// new title.
				if (pageType.equalsIgnoreCase(Converter.decode(""))) {
					page = new ResponseListPanel(this, dataSource,
							getParameter(Match.decodeString("") + pageNumber));
				} else if (pageType.equalsIgnoreCase(Converter.decode(""))) {
					page = new QuestionPanel(this, getParameter(Match
							.decodeString("") + pageNumber), connection);
				} else if (pageType.equalsIgnoreCase(Converter.decode(""))) {
					page = new SurveyPager(this, getParameter(Match
							.decodeString("")
							+ pageNumber),
							new Integer(getParameter(Converter
									.decode("") + pageNumber))
									.intValue(), connection);
				} else if (pageType.equalsIgnoreCase(Match.decodeString(""))) {
					page = new SessionPanel(this, dataSource, connection,
							getParameter(Converter.decode("")
									+ pageNumber));
				} else if (pageType.equalsIgnoreCase(Match.decodeString(""))) {
					page = new RemoteExercise(this, getParameter(Converter
							.decode("") + pageNumber),
							connection);
				} else if (pageType.toLowerCase().startsWith(
						Match.decodeString(""))) {
					// the view description follows the separator in the page type
					String desc = pageType.substring(
							pageType.indexOf("")
									+ 1).trim();
					page = ViewFactory.create(this, connection, desc);
				}

				ReportInfo.reportFooter = getParameter(Converter
						.decode("") + pageNumber);
				pageHolder.replaceContent(ReportInfo.heading
						+ ""
						+ ReportInfo.reportFooter, page);
			} else {
				// no pages left
				pageHolder.dispose();
			}
		} else if (action.equals("")) {
			// The message printed depends on the source's type, and sources of any other type
			// print nothing; in every case the window is closed.
			if (source instanceof RemoteExercise) {
				System.out.println(Match.decodeString(""));
			} else if (source instanceof SessionPanel) {
				System.out.println(Converter.decode(""));
			}
			pageHolder.dispose();
		}
	}
}
