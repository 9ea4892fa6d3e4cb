/*
 * Top-level Swing window that hosts one panel at a time and asks for confirmation before it
 * closes. It listens to its own component and window events. Resizes are copied into the static
 * frameWidth and frameHeight that other code reads when sizing. A close request runs a
 * confirmation dialog, because the default close action is disabled.
 */
package org.garlavio.services;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainFrame extends JFrame
implements ComponentListener, WindowListener {

	private static final long serialVersionUID = 1L;

	private Container contentPane;
	private JPanel panel;

	/**
	 * These are shared by all frames and overwritten on every resize, so they hold the size of the
	 * frame resized last.
	 */
	public static int frameWidth = 1000;
	public static int frameHeight = 700;
	private static final int defaultWidth = 1000;
	private static final int defaultHeight = 700;

	private final int topOffset = 20;
	/**
	 * With this setting, the window closes only through the dispose call in windowClosing.
	 */
	private final int defaultClose = JFrame.DO_NOTHING_ON_CLOSE;

	public void componentHidden(final ComponentEvent e) {
	}

	public void componentMoved(final ComponentEvent e) {
	}

	public void componentResized(final ComponentEvent e) {
		frameWidth = getWidth();
		frameHeight = getHeight();
	}

	public void componentShown(final ComponentEvent e) {
	}

	/**
	 * The old panel is removed before the new one is added, so the content pane holds a single
	 * panel.
	 */
	public void showPanel(final String title, final JPanel panel) {
		contentPane.removeAll();
		setTitle(title);
		this.panel = panel;
		contentPane.add(this.panel);
		show();
	}

	public MainFrame(final String title, final JPanel panel) {
		super();

		setTitle(title);
		setSize(frameWidth, frameHeight);
		setLocation(0 , topOffset);
		setDefaultCloseOperation(defaultClose);
		// The size set above is the one used when the window leaves the maximized state.
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.addComponentListener(this);
		addWindowListener(this);
		contentPane = getContentPane();
		this.panel = panel;
		contentPane.add(this.panel);
		this.setIgnoreRepaint(true);
	}

	public void windowActivated(final WindowEvent e) {
	}

	public void windowClosed(final WindowEvent e) {
	}

	public void windowClosing(final WindowEvent e) {
		final int confirmation = JOptionPane.showConfirmDialog(this, org.garlavio.tree2.Fingerprint.xorReverse(""));
		// showConfirmDialog returns 0 for yes and -1 when the dialog is closed without a choice,
		// so both dispose the window, while no and cancel leave it open. A Refreshable panel is
		// refreshed before disposal.
		if (confirmation < 1) {
			if (panel instanceof org.garlavio.gui.Refreshable) {
				((org.garlavio.gui.Refreshable) panel).refresh();
			}
			dispose();
		}
	}

	public void windowDeactivated(final WindowEvent e) {
	}

	public void windowDeiconified(final WindowEvent e) {
	}

	public void windowIconified(final WindowEvent e) {
	}

	public void windowOpened(final WindowEvent e) {
	}
}
