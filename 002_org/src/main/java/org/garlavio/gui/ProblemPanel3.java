/*
 * Lays out a problem screen in two equal-width columns: on the left, a prompt text panel stacked
 * above the answer panel using GridBag; on the right, the given panel with the timer at the
 * bottom.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.gui.panels.TextPanel;
import org.garlavio.relay.db.DataStore;
import org.garlavio.timer.ui.TimerPanel;

public class ProblemPanel3 extends BasePanel {

	public ProblemPanel3(AnswerPanel bridge, BasePanel p, HelpPanel login,
			TimerPanel t) {
		JPanel left = new JPanel();
		left.setBackground(Color.white);

		GridBagLayout l = new GridBagLayout();
		left.setLayout(l);
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		// The prompt row gets weight 1 against 5 for the answer row, so 600 spare pixels split as
		// 100 for the prompt and 500 for the answer panel.
		c.weighty = 1.0;

		TextPanel prompt = new TextPanel(DataStore.xorDecode(""), 14);

		l.setConstraints(prompt, c);
		left.add(prompt);

		c.gridx = 0;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// In GridBagConstraints, 0 is the value of REMAINDER, so the answer panel fills the rest
		// of the column.
		c.gridheight = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 5.0;

		l.setConstraints(bridge, c);
		left.add(bridge);

		JPanel right = new JPanel();
		right.setLayout(new BorderLayout());

		right.add(p, StringDecoder.decode(""));

		right.add(t, BorderLayout.SOUTH);

		// One row of two cells gives the left and right columns equal widths.
		this.setLayout(new GridLayout(1, 2));
		this.add(left);
		this.add(right);
	}

	public static void main(String[] args) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		e.getActionCommand().equals("PROBLEM STARTED");
	}
}
