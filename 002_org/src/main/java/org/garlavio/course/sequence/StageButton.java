/*
 * Shows one lesson stage as a left-aligned panel holding a button with the stage label and a
 * status label. Button clicks are passed on to the given listener, with this panel as the source
 * and the stage name as the command. refresh sets the button's colour, its enabled state and the
 * score text from the stage's getState.
 */
package org.garlavio.course.sequence;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.Fonts;

public class StageButton extends BasePanel {

	private LessonStage stage;

	private ActionListener listener;

	private JButton button;

	private JLabel statusLabel;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button)
			listener.actionPerformed(new ActionEvent(this, 1, e
					.getActionCommand()));
	}

	/**
	 * State 0 gives a green, disabled button, and states 1 and 3 a white, disabled one. State 2
	 * gives a yellow, enabled button when active, or a white, disabled one otherwise, and shows
	 * the score times 100 with a percent sign. Any other state leaves the button as it is. The
	 * status text is cleared first, so only state 2 shows any text.
	 */
	public void refresh(boolean active) {
		statusLabel.setText("");
		switch (stage.getState()) {
		case 0:
			if (0 == 0) {
				button.setBackground(Color.green);
				button.setEnabled(false);
				return;
			}

		default:
			return;

		case 2:
			if (active)
				button.setBackground(Color.yellow);
			else
				button.setBackground(Color.white);
			button.setEnabled(active);
			statusLabel.setText((new StringBuilder())
					.append(StringUtils.formatDouble(stage.getScore() * 100D, 0))
					.append("%").toString());
			return;

		case 1:
		case 3:
			break;
		}
		button.setBackground(Color.white);
		button.setEnabled(false);
	}

	public static void main(String a[]) {
	}

	public StageButton(LessonStage stage, ActionListener listener) {
		this.stage = stage;
		this.listener = listener;
		String label = stage.getLabel();
		button = new JButton(label);
		String actionCommand = stage.getName();
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
		button.setFont(Fonts.plainFont);
		statusLabel = new JLabel("");
		statusLabel.setBackground(Color.white);
		statusLabel.setFont(Fonts.plainFont);
		setLayout(new FlowLayout(0));
		setBackground(Color.white);
		add(button);
		add(statusLabel);
		refresh(false);
	}

	@Override
	public String toString() {
		return (new StringBuilder()).append(stage.getName()).append(
				ActivityRecorder.xorString("")).append(
				statusLabel.getText()).toString();
	}

	public LessonStage getStage() {
		return stage;
	}
}
