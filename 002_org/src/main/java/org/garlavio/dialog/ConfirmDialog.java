/*
 * Builds a modal, fixed-size dialog whose content pane holds an OK and a Cancel button side by
 * side, and closes it from its own button listener. Construction clears the shared
 * BasePanel.dialogOpen flag, and a button click sets it back to true before disposing. OK does
 * this only when canConfirm() allows it. Subclasses reach the stored kind and the content pane to
 * add their own parts.
 */
package org.garlavio.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.layout.TreeNode;
import org.garlavio.gui.BasePanel;

public class ConfirmDialog extends JDialog implements ActionListener {
	private JButton cancelButton;
	protected Container contentPane;
	private JButton okButton;
	protected int kind;
	public static void main(String[] args) {
	}
	/**
	 * Checked before OK closes the dialog; returning false keeps the dialog open and leaves the
	 * flag untouched. This default always accepts.
	 */
	protected boolean canConfirm() {
		return(true);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Object button = e.getSource();
		if (button == okButton) {
			if (!canConfirm()) {
				return;
			}
			BasePanel.dialogOpen=true;
			this.dispose();
		}
		else if (button == cancelButton) {
			BasePanel.dialogOpen=true;
			this.dispose();
		}
	}
	public ConfirmDialog(int kind) {
		super.	setModal(true);
		setResizable(false);
		this.kind=kind;
		okButton = new JButton(TreeNode.decodeText(""));
		okButton.addActionListener(this);
		cancelButton = new JButton(QuestionEntry.xorTransform(""));
		cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		this.contentPane = this.getContentPane();
		this.contentPane.setLayout(new BorderLayout());
		this.contentPane.add(buttonPanel, "");
		BasePanel.dialogOpen=false;
	}
}
