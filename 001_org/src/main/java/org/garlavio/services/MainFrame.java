/*
 * Provides the top-level window that holds one page panel at a time, swapped through
 * replaceContent. The frame opens maximized and tracks its size in static fields that
 * AppletLauncher reads before the window exists. Closing is not automatic: windowClosing asks for
 * confirmation and lets a Refreshable panel refresh before the frame is disposed.
 */
package org.garlavio.services;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.garlavio.dowhile.StatementFactory;
import org.garlavio.view.Refreshable;

public class MainFrame extends JFrame implements ComponentListener,
		WindowListener {
	private JPanel panel;
	private Container contentPane;
	private static final int defaultWidth = 700;
	private static final long serialVersionUID = 1L;

	private static final int defaultHeight = 1000;
	/**
	 * These two static fields are shared by all frames and start at 1000 by 700 pixels;
	 * componentResized overwrites them, so later readers get the last size a frame had.
	 */
	public static int frameWidth = defaultHeight;
	public static int frameHeight = defaultWidth;

	// Initial location of the frame
	private final int leftOffset = 0;
	private final int topOffset = 20;

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void replaceContent(String title, JPanel panelParam) {
		// Clearing first keeps exactly one panel in the content pane; without it each page would
		// be added beside the old ones.
		contentPane.removeAll();
		setTitle(title);
		this.panel = panelParam;
		contentPane.add(this.panel);
		show();
	}

	public MainFrame(String title, JPanel panel) {
		// name for the window in the task bar when minimized
		setTitle(title);
		// specify frame size in pixels
		setSize(frameWidth, frameHeight);

		// set frame's location to the offsets
		setLocation(leftOffset, topOffset);

		// Closing is confirmed in windowClosing
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Maximize the frame
		setExtendedState(Frame.MAXIMIZED_BOTH);
		addComponentListener(this);
		addWindowListener(this);

		contentPane = getContentPane();
		this.panel = panel;
		contentPane.add(this.panel);
		// Repaint requests from the operating system are ignored from here on, so the window
		// depends on Swing's own painting.
		setIgnoreRepaint(true);
	}

	public void componentResized(ComponentEvent e) {
		// Stores the new size in the shared static fields.
		frameWidth = this.getWidth();
		frameHeight = this.getHeight();
	}

	public void windowClosing(WindowEvent e) {
		// showConfirmDialog returns 0 for Yes, 1 for No and 2 for Cancel, so No and Cancel return
		// here and leave the window open.
		if ((JOptionPane.showConfirmDialog(this,
				StatementFactory.xorDecode(""))) >= JOptionPane.NO_OPTION)
			return;

		// A Refreshable panel gets a last refresh before the window is disposed.
		if (panel instanceof Refreshable) {
			((Refreshable) panel).refresh();
		}
		dispose();
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

}
