package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.evaluation.Outcome;
import org.garlavio.input.view.Token;

public class CheckBoxGrid extends QuestionPanel2 implements ActionListener {

	private int count;

	private static final long SERIAL_VERSION_UID = 1L;

	JLabel[] statusLabels;

	private final int MAX_SIZE = 10;

	private JCheckBox[][] boxes;

	private String[] names;

	@Override
	public void actionPerformed(ActionEvent evt) {
		// if one of the checkboxes is checked, hide the other checkboxes
		// in its row and column; if it is unchecked, show them again
		int found = 0;
		int row = 0;
		int column = 0;
		Object o = evt.getSource();
		for (int i = 0; i < count && found == 0; i++) {
			for (int j = 0; j < count && found == 0; j++) {
				if (o == boxes[i][j]) {
					row = i;
					column = j;
					found = 1;
				}
			}
		}
		if (found == 0) {
			
			System.out.println(Outcome.decode(""));
			
		} else {
			if (boxes[row][column].isSelected()) {
				// Hide all checkboxes in its row and column (except for
				// this checkbox).
				for (int i = 0; i < count; i++) {
					if (i != column) {
						boxes[row][i].setVisible(false);
					}
					if (i != row) {
						boxes[i][column].setVisible(false);
					}
				}
				statusLabels[row].setVisible(false);
			} else {
				// show the checkboxes in its row and column (except for
				// this checkbox) whose column or row has no checkbox selected.
				for (int i = 0; i < count; i++) {
					if (i != column) {
						int hasSelected = 0;
						for (int j = 0; j < count; j++) {
							if (boxes[j][i].isSelected()) {
								hasSelected = 1;
							}
						}
						if (hasSelected == 0) {
							boxes[row][i].setVisible(true);
						}
					}
					if (i != row) {
						int hasSelected = 0;
						for (int j = 0; j < count; j++) {
							if (boxes[i][j].isSelected()) {
								hasSelected = 1;
							}
						}
						if (hasSelected == 0) {
							boxes[i][column].setVisible(true);
						}
					}
				}
				statusLabels[row].setVisible(true);
			}
		}
	}

	public static void main(String[] args) {
	}

	/**
	 * Builds the answer from the translated text followed, for each name,
	 * by the name, the separator and the text of its selected checkbox
	 * (or the not-answered marker if none is selected).
	 * 
	 * @return the answer
	 */
	@Override
	public String getAnswer() {
		String output = translatedText + Token.decode("");
		for (int i = 0; i < count; i++) {
			output += names[i] + SEPARATOR;
			int found = 0;
			for (int j = 0; j < count && found == 0; j++) {
				if (boxes[i][j].isSelected()) {
					output += boxes[i][j].getText() + Outcome.decode("");
					found = 1;
				}
			}
			if (found == 0) {
				output += NOT_ANSWERED + Token.decode("");
			}
		}
		return output;
	}

	public CheckBoxGrid(String text, String[] names, Color back) {
		super(text, back);
		this.names = names;
		count = Array.getLength(names);
		setLayout(new GridLayout(count + 1, 1));
		boxes = new JCheckBox[count][count];
		statusLabels = new JLabel[count];
		String title = Outcome.decode("");
		for (int m = count; m >= 3; m--) {
			title += m + Token.decode("");
		}
		title += Outcome.decode("") + count + Token.decode("");

		titleLabel.setText(rawText + title);

		for (int i = 0; i < count; i++) {
			JPanel pp = new JPanel();
			pp.setLayout(new GridLayout(1, 2));
			pp.setBackground(back);
			JPanel p = new JPanel();
			p.setBackground(back);
			p.setLayout(new GridLayout(1, count + 1));
			JLabel label = new JLabel(names[i]);
			label.setBackground(back);
			label.setFont(normalFont);
			pp.add(label);
			for (int j = 0; j < count; j++) {
				JCheckBox checkBox = new JCheckBox(Outcome.decode("") + (count - j) + Token.decode("") , false);
				checkBox.setBackground(back);
				checkBox.setFont(normalFont);
				checkBox.addActionListener(this);
				boxes[i][j] = checkBox;
				p.add(checkBox);
			}
			JLabel statusLabel = new JLabel(Outcome.decode(""));
			statusLabel.setBackground(back);
			statusLabel.setFont(normalFont);
			p.add(statusLabel);
			statusLabels[i] = statusLabel;
			pp.add(p);
			add(pp);
		}

	}

}
