/*
 * Asks for a text and a positive count and writes both into the MarkedChoice passed to the
 * constructor. The constructor starts the text area empty, fills the count field from the
 * inherited kind and shows the window at once. canConfirm checks the count and refuses empty text,
 * and only then changes the choice, so a rejected confirmation leaves it untouched.
 */
package org.garlavio.dialog;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.garlavio.answer.MarkedChoice;
import org.garlavio.question.entry.RegexTester;

/**
 * A confirmable dialog in which the user types a text and a positive
 * count. After the dialog is confirmed, the choice's text is set to the
 * typed text and its count to the typed count.
 *
 * @see org.garlavio.dialog.ConfirmDialog
**/
public class SingleEntryDialog extends ConfirmDialog {

    /**
     * The caller's choice, changed in place only when confirmation succeeds.
     */
    private MarkedChoice entry;

    private JTextArea noteArea;
    private JTextField countField;

    /**
     * Zero is rejected here: blank, non-numeric, zero or negative input all give -1, while " 3 "
     * gives 3.
     */
    private int parseCount(String countStr) {
	countStr = countStr.trim();

	if (countStr.equals(""))
	    return -1;

	int count;
	try {
	    count = Integer.parseInt(countStr);
	} catch (NumberFormatException ex) {
	    return -1;
	}

	if (count <= 0)
	    return -1;
	return count;
    }


    @Override
    protected boolean canConfirm() {
	String countStr = countField.getText();
	int count = parseCount(countStr);
	// An invalid count shows an error message and returns false before the choice is changed.
	if (count < 0) {
	    JOptionPane.showMessageDialog(this,
					  StringDecoder.decode(""),
					  RegexTester.unscramble(""),
					  JOptionPane.ERROR_MESSAGE);
	    return false;
	}

	String text = noteArea.getText();

	// Empty text returns false without any message, unlike an invalid count.
	if (text.equals(""))
	    return false;
	entry.setText(text);
	entry.setIndex(count);

	return true;
    }

    public SingleEntryDialog(MarkedChoice c) {
	super(-1);

	entry = c;

	super.setTitle(StringDecoder.decode(""));

        JLabel noteLabel = new JLabel(RegexTester.unscramble(""));
	JPanel notePanel = new JPanel();
	notePanel.setLayout(new GridLayout(2,1));
	notePanel.add(noteLabel);

	noteArea = new JTextArea("");
	noteArea.setLineWrap(false);
	noteArea.setEditable(true);
	noteArea.setFocusable(true);

        JScrollPane scroller = new JScrollPane(noteArea);
 	JPanel dataPanel = new JPanel();
	dataPanel.setLayout(new GridLayout(2,1));
	dataPanel.add(notePanel);
	dataPanel.add(scroller);

        JLabel countLabel = new JLabel(StringDecoder.decode(""));
	// The count field starts with the value of kind.
	countField = new JTextField(Integer.toString(kind), 4);
	JPanel countPanel = new JPanel();
	countPanel.add(countLabel);
	countPanel.add(countField);

 	JPanel inputPanel = new JPanel();
	inputPanel.setLayout(new BorderLayout());
	inputPanel.add(dataPanel, RegexTester.unscramble(""));
	inputPanel.add(countPanel, "");

	contentPane.add(inputPanel, StringDecoder.decode(""));

	setSize(320,250);
	show();
    }

    public static void main(String[] args) {

    }
}
