/*
 * Provides a JPanel that registers as its own mouse listener; every handler is empty, so the panel
 * ignores mouse input unless a subclass overrides one of them.
 */
package org.demo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Panel that registers itself as its own mouse listener.
 */
class ClickablePanel extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	
	public ClickablePanel() {
		addMouseListener(this);
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

}
