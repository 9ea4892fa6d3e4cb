/*
 * Edits one Choice held in a caller-owned vector. The constructor fills a text area with the
 * choice's text and a short field with its index, then shows the window. canConfirm checks the
 * count with parseCount, and on success either writes text and count back into the same Choice
 * object or removes the element when the text was cleared. The vector and position are kept from
 * construction to confirmation, so the vector should not be reordered while the dialog is open.
 */
package org.garlavio.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.garlavio.answer.Choice;
import org.garlavio.summary.FileSuffixFilter;
import org.garlavio.parser.Record;

public class EditEntryDialog extends ConfirmDialog {

    private Vector entries;

    private JTextField countField;
    private JTextArea  textArea;
    /**
     * Position of the edited choice in entries, used both to read it at build time and to update
     * or remove it on confirmation.
     */
    private int        index3;

    /**
     * Call the ConfirmDialog constructor and then add the specific
     * editing components
     * @param  choices  the choices, one of which is edited
     * @param  index    position of the choice to be edited
     */
    public EditEntryDialog(Vector choices, int index) {

	// index must be a valid position, or elementAt throws before any component is built.
	super(((Choice)choices.elementAt(index)).getIndex());

	super.setTitle(FileSuffixFilter.decode(""));

	entries = choices;
	index3 = index;
	Choice choice = (Choice)(entries.elementAt(index3));

        JLabel textLabel = new JLabel(Record.decrypt(""));
	JLabel editLabel = new JLabel(FileSuffixFilter.decode(""));

	JPanel labelPanel = new JPanel();
	labelPanel.setLayout(new GridLayout(2,1));
	labelPanel.add(textLabel);
	labelPanel.add(editLabel);

	textArea = new JTextArea(choice.getText());
	textArea.setLineWrap(false);
	textArea.setEditable(true);
	textArea.setFocusable(true);

	JScrollPane scroller = new JScrollPane(textArea);
	JPanel dataPanel = new JPanel();
	dataPanel.setLayout(new GridLayout(2,1));
	dataPanel.add(labelPanel);
	dataPanel.add(scroller);

        JLabel countLabel = new JLabel(Record.decrypt(""));
	// The width of 4 columns only sizes the field; it does not limit how many digits can be typed.
	countField = new JTextField(Integer.toString(choice.getIndex()), 4);
	JPanel countPanel = new JPanel();
	countPanel.add(countLabel);
	countPanel.add(countField);

 	JPanel editPanel = new JPanel();
	editPanel.setLayout(new BorderLayout());
	editPanel.add(dataPanel, FileSuffixFilter.decode(""));
	editPanel.add(countPanel, "");

	contentPane.add(editPanel, Record.decrypt(""));

	setSize(320, 250);
	show();
    }


    /**
     * Returns the trimmed count as a non-negative int, or -1 for blank, non-numeric or negative
     * input; zero is accepted. E.g. " 7 " gives 7, while "x" and "-2" both give -1. Values outside
     * int range make parseInt fail and also give -1.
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

	if (count < 0)
	    return -1;

	return count;
    }

    /**
     * Stores the edited text and count in the choice, or removes the
     * choice when the text is empty.
     */
    @Override
    protected boolean canConfirm() {
	String countStr = countField.getText();
	int count = parseCount(countStr);
	// An invalid count shows an error message and returns false before the choice is touched.
	if (count < 0) {
	    JOptionPane.showMessageDialog(this,
					  FileSuffixFilter.decode(""),
					  Record.decrypt(""),
					  JOptionPane.ERROR_MESSAGE);
	    return false;
	}

	String text = textArea.getText();

	// Clearing the text deletes the element, which shifts every later element down by one.
	if (text.equals("")) {
	    entries.removeElementAt(index3);
	}
	else {
	    Choice choice = (Choice)(entries.elementAt(index3));
	    choice.setText(text);
	    choice.setIndex(count);
	}

	return true;
    }

    public static void main(String[] args) {

    }
}
