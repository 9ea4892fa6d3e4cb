/*
 * Base Swing panel that ties one Variable to an optional expected Variable and a caption text, and
 * reports user actions to a single ActionListener; subclasses build the actual widgets and the
 * label.
 */
package org.garlavio.compiler.eval;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BasePanel extends JPanel {
	protected org.garlavio.practice.ui.SessionRecorder session;
	protected Variable variable;
	protected JLabel label;
	protected ActionListener listener;
	protected static final int MARGIN = 17;
	protected static final int SPACING = 17;
	protected static final int PREFERRED_WIDTH = 150;
	protected boolean editable;
	protected Variable expected;
	protected String text;

	public static void main(String[] args) {
	}

	public BasePanel(ActionListener c, org.garlavio.practice.ui.SessionRecorder v, Variable r, Variable t, String s) {
		listener = c;
		session = v;
		variable = r;
		expected = t;
		text = s;
		// A panel is editable only when an expected value was supplied; setEditable can override
		// this afterwards.
		if (expected == null) {
			editable = false;
		} else {
			editable = true;
		}
		setFocusable(true);
		setBackground(Color.white);
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	public Dimension defaultSize() {
		return new Dimension(150, 34);
	}

	public void setValue(Variable student) {
		variable = student;
	}

	public void setText(String s) {
		text = s;
	}

	public boolean isEditable() {
		return editable;
	}

	public String getText() {
		return text;
	}

	public Variable getValue() {
		return variable;
	}

	/**
	 * Sends the constructor's listener a TutorEvent whose source is this panel, so a handler can
	 * tell which panel changed.
	 */
	protected void fireAction() {
		listener.actionPerformed(new org.garlavio.parsons.support.TutorEvent(this, ""));
	}
}
