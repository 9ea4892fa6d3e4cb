package org.garlavio.history.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.gui.BasePanel;
import org.garlavio.model2.Token;
import org.garlavio.settings.TutorSettings;
import org.garlavio.navigation.NodeStack;
import org.garlavio.gui.panels.MarkupRenderer;

/**
 * Panel that displays the transcript with student's actions.
 *
 */
public class TranscriptPanel extends BasePanel
{
	/** Serial version id. */
	private static final long serialVersionUID = 1L;
	/** Left margin of the panel */
	private final int leftMargin = 25;
	/** Constant line height. */
	public static final int LINE_HEIGHT = 15;
	/** Activity recorder. */
	protected ActivityRecorder recorder;
	protected int processedCount;
	/** Renderer used to draw the entries. */
	protected MarkupRenderer renderer;
	protected Vector entries;
	private Color highlightColor;
	private int panelWidth = 400, lastLevel;
	/** Empty text of the marker entry. */
	public static final String EMPTY_TEXT = "";
	/** Empty marker entry placed before newly copied entries. */
	public static final Token EMPTY_ENTRY = new Token(EMPTY_TEXT, 1, 0);
	/** Margin. */
	private final int margin = 20;
	/** Height of the content */
	protected int contentHeight = 0;
	/** Current fonts. */
	private Font font = null, boldFont;
	private FontMetrics metrics, boldMetrics;

	// TRANSCRIPTPanel
	public TranscriptPanel(ActivityRecorder recorder)
	{
		this.recorder = recorder;
		processedCount = 0;
		entries = new Vector(10, 2);
		// And copy over any existing entries
		syncEntries();
		// Create a renderer for formatted feedback
		lastLevel = 29;
		renderer = new MarkupRenderer();
		setPreferredSize(new Dimension(400, 5000*TutorSettings.problemSequenceCount));
	}

	protected void syncEntries()
	{
		Vector model = recorder.getEvents();
		int size = model.size();
		Token t;
		int i, lastIndex, last;

		if (TutorSettings.diagnosisFlag) System.out.println(ActivityRecorder.xorString("")+(size-processedCount) + NodeStack.xorText(""));

		// If all entries are shown, move the empty marker entry
		// to the end before the new entries are copied
		if (showsAllEntries() && processedCount < size)
		{
			// Remove the last marker entry
			for (i=entries.size()-1 ; i>=0 ; i--)
			{
				if (entries.elementAt(i) == EMPTY_ENTRY)
				{
					entries.removeElementAt(i);
					break;
				}
			}
			entries.addElement(EMPTY_ENTRY);
			lastIndex = processedCount;
			last = size;
		}
		else
		{
			lastIndex = processedCount;
			last = size;
		}
		// Copy over the entries
		for (i=lastIndex ; i<last ; i++)
		{
			t = (Token)model.elementAt(i);
			if (acceptsEntry(t)) entries.addElement(formatEntry(t));
		}
		// Done for now
		processedCount = size;
		onEntriesChanged(entries);
	}

	protected boolean showsAllEntries()
	{
		return false;
	}

	protected void onEntriesChanged(Vector entries)
	{
	}

	protected Token formatEntry(Token t)
	{
		String data = t.copyText();
		int kind = t.getKind();
		long number = t.getNumber();
		Token t2;

		switch (kind)
		{
			case 2:		t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText(""),kind,number); break;
			case 3:
				if (lastLevel != kind)
				{
					lastLevel = kind;
					t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText(""),kind,number);
				}
				else t2 = new Token(ActivityRecorder.xorString("") + escapeMarkup(data) + NodeStack.xorText(""),kind,number);
				break;
			case 11:
				if (lastLevel != kind)
				{
					lastLevel = kind;
					t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText(""),kind,number);
				}
				else t2 = new Token(ActivityRecorder.xorString("") + escapeMarkup(data) + NodeStack.xorText(""),kind,number);
				break;
			case 12:
				if (lastLevel != kind)
				{
					lastLevel = kind;
					t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText(""),kind,number);
				}
				else t2 = new Token(ActivityRecorder.xorString("") + escapeMarkup(data) + NodeStack.xorText(""),kind,number);
				break;
			case 13:
				if (lastLevel != kind)
				{
					lastLevel = kind;
					t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText(""),kind,number);
				}
				else t2 = new Token(ActivityRecorder.xorString("") + escapeMarkup(data) + NodeStack.xorText(""),kind,number);
				break;
			case 21:	t2 = new Token(ActivityRecorder.xorString("") + data + NodeStack.xorText("")+number,kind,number);
						break;
			default:	t2 = (Token)t.clone();
						break;
		}

		return t2;
	}

	protected String escapeMarkup(String data)
	{
		// Escape the tags (markup code)
		int i = 0, dataLen = data.length();
		char ch;
		StringBuffer sb = new StringBuffer();
		for (i=0 ; i<dataLen ; i++)
		{
			ch = data.charAt(i);
			// Put out all the characters except for a markup start and end (unquoted)
			if (ch == '<')
				sb.append(ActivityRecorder.xorString(""));
			else if (ch == '>')
				sb.append(NodeStack.xorText(""));
			else sb.append(ch);
		}
		// We have the escaped data in the buffer, get it
		return sb.toString();
	}

	// HANDLE AN UPDATE ROUTINE
	public void actionPerformed(ActionEvent e)
	{
		// Show or hide the panel as configured
		if (!TutorSettings.showLogFlagDefault) setVisible(false);
		else setVisible(true);
		if (e.getActionCommand().equals(""))
		{
			// New events have happened, update the log
			// Copy over any new entries we need
			syncEntries();
			// Display it now
			repaint();
		}
	}

	// HEIGHT OF THE PAINTED CONTENT
	public int getContentHeight() { return contentHeight; }
	// PAINT THE PANEL
	public void paintComponent(Graphics g)
	{
		// How much space to draw in?
		panelWidth = getWidth();

		// Clear the area
		setBackground(Color.white);
		super.paintComponent(g);

		// Take care of metrics
		ensureFonts(g);

		// Start off at the given margin
		int lx = leftMargin, ly = margin, i = 0, size = entries.size();
		Token t;
		boolean alternate = true;

		// If we want to use word wrap and fancy formatting
		if (TutorSettings.feedbackLined) renderer.setEnabled(true);
		else renderer.setEnabled(false);

		// Paint each line in this command level or upwards
		for (i=0 ; i<size ; i++)
		{
			t = (Token)entries.elementAt(i);
			if (t.getKind() > TutorSettings.timeLimitValue) continue;	// Don't show this
			// Draw the entry
			g.setColor(Color.black.darker().darker().darker());
			ly = renderer.drawText(g, lx, ly, panelWidth, 0, t.copyText());
			// Extra shading?
			if (TutorSettings.logFormatted)
			{
				if (alternate)
				{
					int temp = ly;
					g.setColor(highlightColor);
					for ( ; temp>ly-15 ; temp--) g.drawLine(0, temp, panelWidth, temp);
				}
				alternate = (alternate) ? false : true;
			}
		}

		// Save the current content height
		contentHeight = ly-15;
	}

	public static void main(String args[])
	{
	}

	private void ensureFonts(Graphics g)
	{
		if (font == null)
		{
			font = new Font("", Font.PLAIN, 14);
			metrics = g.getFontMetrics(font);
			boldFont = new Font("", Font.BOLD, 14);
			boldMetrics = g.getFontMetrics(boldFont);
			highlightColor = new Color(247, 248, 186, 50) ;
		}
		g.setFont(font);
	}

	protected boolean acceptsEntry(Token t) { return true; }
}
