package org.garlavio.practice.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.model.NamedValue;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Panel that shows the log of the user's actions kept by a SessionRecorder.
 */
public class HistoryPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	public static final int LINE_HEIGHT = 15;
	private final int leftMargin = 25;
	private final int margin = 20;

	protected SessionRecorder recorder;
	/** Number of the recorder's entries copied so far */
	protected int processedCount;
	protected Vector entries;
	/** Height of the painted content */
	protected int contentHeight;
	private Font font;

	public HistoryPanel(SessionRecorder recorder)
	{
		this.recorder = recorder;
		processedCount = 0;
		entries = new Vector(10, 2);
		syncEntries();
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 4000));
	}

	/** Copies over the entries recorded since the last call. */
	protected void syncEntries()
	{
		Vector events = recorder.getEvents();
		int size = events.size();
		for (int i = processedCount; i < size; i++)
			if (acceptKey((NamedValue) events.elementAt(i)))
				entries.addElement(events.elementAt(i));
		processedCount = size;
	}

	public void actionPerformed(ActionEvent e)
	{
		setVisible(TutorSettings.defaultShowLog);
		syncEntries();
		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (font == null)
			font = new Font("", Font.PLAIN, 14);
		g.setFont(font);
		g.setColor(Color.black);
		int y = margin;
		for (int i = 0, size = entries.size(); i < size; i++)
		{
			NamedValue entry = (NamedValue) entries.elementAt(i);
			if (entry.getCode() > TutorSettings.defaultLogAmount)
				continue;
			g.drawString(entry.toString(), leftMargin, y);
			y += LINE_HEIGHT;
		}
		contentHeight = y;
	}

	/** The height of the painted content, where the view scrolls to. */
	public int getScrollPosition()
	{
		return contentHeight;
	}

	/** Whether a recorded entry is shown; all are by default. */
	protected boolean acceptKey(NamedValue entry)
	{
		return true;
	}
}
