package org.garlavio.history.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.garlavio.model2.Token;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.demo.StringDecoder;
import org.garlavio.net.client.ServerConnector;

/**
 * Keeps an internal log of the user's actions.
 * Each entry is a token whose kind gives its level of detail.
 */
public class ActivityRecorder implements ActionListener, MouseListener, ItemListener
{
	// Constants
	public static final String PRETEST_LABEL = "Pretest";
	public static final String TEMPLATE_LABEL = "Using Template # ";
	public static final String PROBLEM_LABEL = "Problem No. ";
	public static final String STAGE_LABEL = "Stage: ";
	public static final String POSTTEST_LABEL = "Posttest";
	public static final String ANSWER_LABEL	  = "Your Answer:";
	public static final String CORRECT_LABEL  = "The Correct Answer:";
	public static final String DIAGNOSIS_LABEL  = "Diagnosis:";
	public static final String TIME_SPENT_LABEL = "Time spent on this problem: ";
	public static final String STATS_LABEL = "Detailed Statistics:";
	public static final String TOTAL_TIME_LABEL = "Total time taken for this session: ";
	public static final String GRADE_LABEL = "Your Grade:";
	/** Constant label */
	public static final String ASSESSMENT_LABEL = "Your assessment of the objective for this problem: ";
	/** Constant label */
	public static final String PROBLEM_TEXT_LABEL = "The Problem:";
	/** Constant label */
	public static final String NEXT_PROBLEM_LABEL = "Next Problem";
	/** Constant practice label. */
	public static final String PRACTICE_LABEL = "Practice";
	/** Constant empty label. */
	public static final String EMPTY_LABEL = "";

	private static Vector events;
	/**
	 * A reference to server connector
	 */
	private ServerConnector sink;

	// VARS
	/**
	 * 1-based number of the current problem
	 */
	private int problemNumber = 0;
	/**
	 * The start time of the current problem
	 */
	private long sessionStart;

	public ActivityRecorder(ServerConnector sink)
	{
		// Let the recorder store a reference to the sink
		this.sink = sink;
		events = new Vector(10, 2);
		// Start timing the first problem
		sessionStart = (new Date()).getTime();
		// The log starts with problem 1
		events.addElement(new Token(StringDecoder.decode(""), 21, sessionStart));
		events.addElement(new Token(PROBLEM_LABEL + ++problemNumber, 2, 0));
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		Object source = e.getSource();
		long whenTime = (new java.util.Date()).getTime();
		// If this was a button
		if (source instanceof JButton)
		{
			if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + whenTime);
			// Doesn't matter which button it is, it is a button, so log a click
			events.addElement(new Token(cmd + StringDecoder.decode(""), 21, whenTime));
			// Check for Next Problem button here
			if (cmd.equals(NEXT_PROBLEM_LABEL))
			{
				// Add a time spent
				events.addElement(new Token(TIME_SPENT_LABEL+ ((whenTime - sessionStart)/1000) + StringDecoder.decode(""), 2, 0));
				// Update the time
				sessionStart = whenTime;
				events.addElement(new Token(StringDecoder.decode(""), 1, 0));
				// Now add a problem label
				events.addElement(new Token(PROBLEM_LABEL + ++problemNumber, 2, 0));
				// That's all here for now
			}
		}
		// Was a JCheckBox clicked??
		else if (source instanceof JCheckBox)
		{
			if (((JCheckBox)source).isSelected())
				events.addElement(new Token(((JCheckBox)source).getText() + StringDecoder.decode(""), 21, whenTime));
			else
				events.addElement(new Token(((JCheckBox)source).getText() + StringDecoder.decode(""), 21, whenTime));
		}
		// let's check with any of the menu item clicked
		else if (source instanceof JCheckBoxMenuItem)
		{
			if (((JCheckBoxMenuItem)source).getState() == true)
			{
				if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + whenTime);
				events.addElement(new Token(cmd + StringDecoder.decode(""), 21, whenTime));
			}
			else
			{
				if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + whenTime);
				events.addElement(new Token(cmd + StringDecoder.decode(""), 21, whenTime));
			}
		}
		else if (source instanceof JMenuItem)
		{
			if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + whenTime);
			events.addElement(new Token(cmd + StringDecoder.decode(""), 21, whenTime));
		}
		else if (source instanceof JComboBox)	//This includes checking for selection changes in a menu
		{
			if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + whenTime);
			// This is a drop down menu, the user might or might have selected a new one anyway
			String s = (String)((JComboBox)source).getSelectedItem();
			// Ignore no selection, a single option, or the first (default) option
			if (s == null || (((JComboBox)source).getItemCount() == 1) ||
				(((JComboBox)source).getItemCount() > 1 && ((JComboBox)source).getSelectedIndex() == 0))
				return;
			// Those checks should be enough, so lets now use it
			events.addElement(new Token(StringDecoder.decode("")+s+StringDecoder.decode(""), 21, whenTime));
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			Object source = e.getItem();
			events.addElement(new Token(StringDecoder.decode("") + source, 21, (new Date()).getTime()));
		}
	}

	// Non-event based events recorded here
	// Mainly to record or report anything
	// back as feedback
	public void addNote(String note)
	{
		// Make a note here and store it
		events.addElement(new Token(note, 21, (new Date()).getTime()));
	}

	// COLLECT THE TEXT OF ALL EVENTS UP TO
	// THE WANTED LEVEL, WRAPPED IN THE TITLE
	private Vector collectLines(String title, int wantedLevel)
	{
		Vector v = new Vector(2);
		// Handle the title
		v.addElement(StringDecoder.decode("") + title + StringDecoder.decode(""));
		// The body
		int i, size = events.size();
		Token t;
		for (i=0 ; i<size ; i++)
		{
			t = (Token)events.elementAt(i);
			if (t.getKind() <= wantedLevel) v.addElement(t.copyText());
		}
		// Wrap it all up now
		v.addElement(StringDecoder.decode("") + title + StringDecoder.decode(""));
		return v;
	}

	// COPY OVER LINES IN A VECTOR
	public void addLines(Vector v, int level)
	{
		int i = 0, size = v.size();
		String title = EMPTY_LABEL;
		switch (level)
		{
			case 3:		title = ""; break;
			case 5:		title = ""; break;
			case 11:	title = ""; break;
			case 12:	title = ""; break;
			case 13:	title = ""; break;
			case 14:	title = ""; break;
		}
		// Wrap the title
		events.addElement(new Token(title, level, 0));
		for (i=0 ; i<size ; i++) events.addElement(new Token(new String(v.elementAt(i).toString()), level, 0));
	}

	// Accessor methods for the event log
	public Vector getEvents() { return events;	}

	// HANDLE A MOUSE EVENT
	public void mouseClicked(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e)
	{
		Object source = e.getSource();
		String cmd;
		if (source instanceof JMenu)
		{
			// So lets get the command
			cmd = ((JMenu)source).getActionCommand();
			if (TutorSettings.diagnosisFlag) System.out.println(StringDecoder.decode("")+cmd+StringDecoder.decode("") + e.getWhen());
			// Log that the menu was left
			events.addElement(new Token(StringDecoder.decode("")+cmd, 21, e.getWhen()));
		}
	}

	// SEND AN ENTRY FOR LATER
	public void addEntry(String text, int level)
	{
		events.addElement(new Token(text, level, 0));
	}

	// PRINT OR SEND ALL THE EVENTS
	// DEPENDING ON THE MODE
	public void reportEvents()
	{
		String title = Metadata.describe("");
		switch (Metadata.blockCount)
		{
			case 0:		printEvents(title, TutorSettings.timeLimitValue); break;
			case 2:		sink.send(title, collectLines(title, TutorSettings.timeLimitValue)); break;
			default:	sink.send(title, events);
		}
	}

	// UTILITY ROUTINES
	private Vector filterByLevel(Vector src, int level)
	{
		Vector v = new Vector(2);
		int i = 0, size = src.size();
		Token t;
		for (i=0 ; i<size ; i++)
		{
			t = (Token)src.elementAt(i);
			if (t.getKind() <= level) v.addElement(t);
		}
		return v;
	}

	/**
	 * Decodes a string by XOR-ing its characters with two alternating keys,
	 * starting from the last character.
	 */
	public static String xorString(String s)
	{
		int length = s.length();
		char[] chars = new char[length];
		int secondaryKey = (2 ^ 5) << 4 ^ (2 << 2 ^ 1);
		int primaryKey = 4 << 4 ^ 1 << 1;
		int i = length - 1;
		while (i >= 0)
		{
			chars[i] = (char)(s.charAt(i) ^ primaryKey);
			i--;
			if (i < 0) break;
			chars[i] = (char)(s.charAt(i) ^ secondaryKey);
			i--;
		}
		return new String(chars);
	}

	/**
	 * Extract and return the events of the last problem
	 */
	public Vector getLastProblemEvents()
	{
		Vector lastProblemEvents = new Vector(10, 10);

		for (int index = events.size()-1; index >= 0; index--)
		{
			lastProblemEvents.insertElementAt(events.get(index), 0);
			if (((Token)events.get(index)).copyText().startsWith(PROBLEM_LABEL))
				return lastProblemEvents;
		}
		return lastProblemEvents;
	}

	// PRINT OUT ALL THE TOKENS FOR DEBUG
	private void printEvents(String title, int bottomLevel)
	{
		int i, size = events.size();
		System.out.println(StringDecoder.decode("") + title + StringDecoder.decode(""));
		Token t;
		for (i=0 ; i<size ; i++)
		{
			t = (Token)events.elementAt(i);
			if (t.getKind() <= bottomLevel) System.out.println(t.toString());
		}
		// Close off the block now
		System.out.println(StringDecoder.decode("") + title + StringDecoder.decode(""));
	}
	// DISCARD ALL TOKENS COLLECTED
	public void clearEvents()
	{
		int i = events.size();
		while (i > 0)	events.remove(--i);
	}
}
