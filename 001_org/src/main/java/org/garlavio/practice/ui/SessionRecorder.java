package org.garlavio.practice.ui;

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

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model.NamedValue;
import org.garlavio.net.client.DataTransport;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Keeps a log of the user's actions during a session and hands it on to the
 * data transport. Each entry is a NamedValue whose code gives its level of detail.
 * It stands for the other tree's recorder wherever that one is taken, with its own log.
 */
public class SessionRecorder extends ActivityRecorder implements ActionListener, MouseListener, ItemListener
{
	public static final String PROBLEM_LABEL = "Problem No. ";
	public static final String TIME_SPENT_LABEL = "Time spent on this problem: ";
	public static final String NEXT_PROBLEM_LABEL = "Next Problem";

	private static final int ACTION_LEVEL = 21;
	private static final int PROBLEM_LEVEL = 2;
	private static final int SEPARATOR_LEVEL = 1;

	private Vector events;
	private DataTransport transport;
	/** 1-based number of the current problem */
	private int problemNumber = 0;
	/** The start time of the current problem */
	private long problemStart;

	public SessionRecorder(DataTransport transport)
	{
		super(null);
		this.transport = transport;
		events = new Vector(10, 2);
		problemStart = (new Date()).getTime();
		events.addElement(new NamedValue("", ACTION_LEVEL, problemStart));
		events.addElement(new NamedValue(PROBLEM_LABEL + ++problemNumber, PROBLEM_LEVEL, 0));
	}

	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		Object source = e.getSource();
		long when = (new Date()).getTime();
		if (source instanceof JButton)
		{
			events.addElement(new NamedValue(cmd, ACTION_LEVEL, when));
			if (NEXT_PROBLEM_LABEL.equals(cmd))
			{
				events.addElement(new NamedValue(TIME_SPENT_LABEL + ((when - problemStart) / 1000), PROBLEM_LEVEL, 0));
				problemStart = when;
				events.addElement(new NamedValue("", SEPARATOR_LEVEL, 0));
				events.addElement(new NamedValue(PROBLEM_LABEL + ++problemNumber, PROBLEM_LEVEL, 0));
			}
		}
		else if (source instanceof JCheckBox)
		{
			events.addElement(new NamedValue(((JCheckBox) source).getText(), ACTION_LEVEL, when));
		}
		else if (source instanceof JCheckBoxMenuItem || source instanceof JMenuItem)
		{
			events.addElement(new NamedValue(cmd, ACTION_LEVEL, when));
		}
		else if (source instanceof JComboBox)
		{
			JComboBox box = (JComboBox) source;
			Object selected = box.getSelectedItem();
			// ignore no selection, a single option, or the first (default) option
			if (selected == null || box.getItemCount() == 1 || box.getSelectedIndex() == 0)
				return;
			events.addElement(new NamedValue(selected.toString(), ACTION_LEVEL, when));
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
			events.addElement(new NamedValue(String.valueOf(e.getItem()), ACTION_LEVEL, (new Date()).getTime()));
	}

	public void mouseClicked(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e)
	{
		Object source = e.getSource();
		if (source instanceof JMenu)
			events.addElement(new NamedValue(((JMenu) source).getActionCommand(), ACTION_LEVEL, e.getWhen()));
	}

	/** Records a note, stamped with the current time. */
	public void addNote(String note)
	{
		events.addElement(new NamedValue(note, ACTION_LEVEL, (new Date()).getTime()));
	}

	/** Records a line of text at the given level of detail. */
	public void addEntry(String text, int level)
	{
		events.addElement(new NamedValue(text, level, 0));
	}

	/** Records each element of the vector as a line at the given level of detail. */
	public void addLines(Vector lines, int level)
	{
		events.addElement(new NamedValue("", level, 0));
		for (int i = 0, size = lines.size(); i < size; i++)
			events.addElement(new NamedValue(String.valueOf(lines.elementAt(i)), level, 0));
	}

	public Vector getEvents()
	{
		return events;
	}

	/** The entries recorded since the last problem started. */
	public Vector getLastProblemEvents()
	{
		Vector result = new Vector(10, 10);
		for (int index = events.size() - 1; index >= 0; index--)
		{
			NamedValue entry = (NamedValue) events.elementAt(index);
			result.insertElementAt(entry, 0);
			if (entry.getName().startsWith(PROBLEM_LABEL))
				break;
		}
		return result;
	}

	public void clearEvents()
	{
		events.removeAllElements();
	}

	/** Prints or sends the recorded entries, as the report status says. */
	public void reportEvents()
	{
		String title = ReportInfo.buildReport("");
		int level = TutorSettings.defaultLogAmount;
		switch (ReportInfo.status)
		{
			case 0:
				printEvents(title, level);
				break;
			case 2:
				transport.send(title, collectLines(level));
				break;
			default:
				transport.send(title, events);
		}
	}

	/** The text of all entries up to the wanted level of detail. */
	private Vector collectLines(int level)
	{
		Vector lines = new Vector(events.size() + 1);
		for (int i = 0, size = events.size(); i < size; i++)
		{
			NamedValue entry = (NamedValue) events.elementAt(i);
			if (entry.getCode() <= level)
				lines.addElement(entry.getName());
		}
		return lines;
	}

	private void printEvents(String title, int level)
	{
		System.out.println(title);
		for (int i = 0, size = events.size(); i < size; i++)
		{
			NamedValue entry = (NamedValue) events.elementAt(i);
			if (entry.getCode() <= level)
				System.out.println(entry.toString());
		}
	}
}
