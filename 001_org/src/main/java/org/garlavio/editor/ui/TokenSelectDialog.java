/*
 * Runs a modal dialog in which the user drops pieces of a code line. selectTokens splits the line
 * with a StringTokenizer that also returns its delimiters as tokens, adds a button for each token
 * except one matched value, and then blocks in setVisible until OK or Cancel hides the dialog.
 * Clicking a token button toggles whether that token is kept, colours it red when dropped, and
 * refreshes the preview label. The returned string joins the kept tokens in order. Because the
 * delimiters are tokens too, keeping them all rebuilds the input exactly.
 */
package org.garlavio.editor.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.input.view.Token;
import org.garlavio.settings.Fonts;
import org.garlavio.progress.AttemptLog;
import org.garlavio.view.BasePanel;

/**
 * Dialog box used to create code tokens from a code line. Each token can be
 * clicked on to indicate whether it should remain. The line will be rebuilt
 * based on which tokens are kept and which ones are not included.
 * 
 * @see LineEditPanel
 * @see Token
 *
 */

@SuppressWarnings("serial")
public class TokenSelectDialog extends JDialog implements ActionListener {
	private String[] tokens;
	private boolean[] selected;

	private JLabel messageLabel;
	private JButton[] tokenButtons;

	private JButton okButton;
	private JButton cancelButton;
	private JPanel tokenPanel;

	/**
	 * tokens, selected and tokenButtons are rebuilt on each call. actionPerformed and joinSelected
	 * rely on all three having the same length.
	 */
	public String selectTokens(String inputLine, int x, int y) {
		StringTokenizer tokenizer = new StringTokenizer(inputLine,
				AttemptLog.unscramble(""), true);
		// countTokens is called before any token is consumed, so both arrays get the full count.
		tokens = new String[tokenizer.countTokens()];
		selected = new boolean[tokenizer.countTokens()];
		tokenButtons = new JButton[tokens.length];
		int textIndex = 0;
		while (tokenizer.hasMoreTokens()) {
			String rawToken = tokenizer.nextToken();
			String token = rawToken;
			tokens[textIndex] = token;
			selected[textIndex] = true;
			// A token equal to the matched value gets no button. Its slot in tokenButtons stays
			// null and is skipped below, and it stays selected, so it is always kept.
			if (!rawToken.equals(Token.decode(""))) {
				JButton tokenButton = new JButton(token);
				tokenButton.addActionListener(this);
				tokenButton.setForeground(Color.black);
				tokenButton.setFont(Fonts.UI_FONT);
				tokenButtons[textIndex] = tokenButton;
			}
			textIndex++;
		}
		tokenPanel.removeAll();
		for (JButton button : tokenButtons) {
			if (button != null) {
				tokenPanel.add(button);
			}
		}
		pack();
		messageLabel.setText(inputLine);
		setLocation(x, y);
		BasePanel.dialogOpen = false;
		// The dialog is modal, so this call returns only after actionPerformed hides the dialog,
		// and the result is read then. For example, tokens t0, t1 and t2 with t1 toggled off
		// return t0 followed by t2.
		setVisible(true);
		BasePanel.dialogOpen = true;
		return joinSelected();
	}

	/**
	 * The owner is a new Frame and the dialog is modal. It has three rows: the token buttons, the
	 * preview label and the OK/Cancel pair.
	 */
	public TokenSelectDialog() {
		super(new Frame(), AttemptLog.unscramble(""), true);

		JPanel localPanel = new JPanel();
		localPanel.setLayout(new GridLayout(3, 1));
		localPanel.setBackground(Color.white);

		tokenPanel = new JPanel();
		tokenPanel.setBackground(Color.white);
		localPanel.add(tokenPanel);

		messageLabel = new JLabel();
		messageLabel.setBackground(Color.white);
		messageLabel.setFont(Fonts.UI_FONT);
		localPanel.add(messageLabel);

		JPanel localPanel2 = new JPanel();
		localPanel2.setLayout(new GridLayout(1, 2));
		localPanel2.setBackground(Color.white);

		okButton = new JButton("");
		okButton.addActionListener(this);
		okButton.setFont(Fonts.UI_FONT);

		// Makes Enter confirm the current selection, as OK does.
		getRootPane().setDefaultButton(okButton);
		localPanel2.add(okButton);

		cancelButton = new JButton(Token.decode(""));
		cancelButton.addActionListener(this);
		cancelButton.setFont(Fonts.UI_FONT);

		localPanel2.add(cancelButton);

		localPanel.add(localPanel2);

		getContentPane().add(localPanel);
		pack();

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			setVisible(false);
		} else if (e.getSource() == cancelButton) {
			// Cancel reselects every token, so the caller gets back the original line.
			for (int i = 0; i < selected.length; i++) {
				selected[i] = true;
			}
			setVisible(false);
		} else {
			// The clicked button is found by identity. Null slots never match, and the loop stops
			// at the first hit.
			for (int i = 0; i < tokens.length; i++) {
				if (e.getSource() == tokenButtons[i]) {
					selected[i] = !selected[i];
					if (selected[i]) {
						tokenButtons[i].setForeground(Color.black);
					} else {
						tokenButtons[i].setForeground(Color.red);
					}
					break;
				}

			}
			messageLabel.setText(joinSelected());
		}
	}

	/**
	 * Returns an empty string if no tokens are selected or the line had none.
	 */
	private String joinSelected() {
		String selectedTokens = "";
		for (int i = 0; i < tokens.length; i++) {
			if (selected[i]) {
				selectedTokens += tokens[i];
			}

		}
		return selectedTokens;
	}

	public static void main(String[] args) {
	}

}
