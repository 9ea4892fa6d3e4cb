/*
 * Shows a text area for a new entry above a read-only list of the texts in frames, and on
 * confirmation appends the typed text to the caller's entries vector as a MarkedChoice tagged with
 * the inherited kind. The constructor lays out the panels, sizes the window from the number of
 * frames and calls show(), so the window appears as soon as it is built. canConfirm then reads
 * inputArea and changes the vector the caller passed in.
 */
package org.garlavio.dialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.cache.FlaggedText;
import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;
import org.garlavio.blockfeedback.AnswerResult;

/** Dialog for adding a new entry, listing the existing entries read-only. **/

public class AddEntryDialog extends ConfirmDialog implements Fonts {

    /**
     * Caller's vector, stored by reference; canConfirm appends to it in place.
     */
    private Vector entries;

    private JTextArea inputArea;

    @Override
    protected boolean canConfirm() {
	// Only empty text is skipped, so whitespace-only text is still added; the method returns true
	// in every case, so confirming here never fails.
	String text = inputArea.getText();

	if (!text.equals(""))
	    entries.addElement(new MarkedChoice(text, kind));

	return true;
    }

    public AddEntryDialog(int step,
			  Vector frames,
			  Vector entries) {

	super(step);

	super.setTitle(AnswerResult.unscramble("") + step + "");

	this.entries = entries;

	JLabel promptLabel =
	    new JLabel(FlaggedText.unscramble("") + kind);

	inputArea = new JTextArea("", 3, 20);
	inputArea.setText("");
	inputArea.setLineWrap(false);
	JScrollPane scroller = new JScrollPane(inputArea);

	JPanel mainPanel = new JPanel();

	int numAnswers = frames.size();

	// With no frames, only the prompt and input appear in a fixed 320x150 window; otherwise a grid
	// bag puts the prompt above a scrolled answer list.
	if (numAnswers > 0) {

	    JPanel promptPanel = new JPanel();

	    promptPanel.add(promptLabel);
	    promptPanel.add(scroller);
	    promptPanel.add(new JLabel(AnswerResult.unscramble("")));

	    JPanel answerPanel = new JPanel();
	    answerPanel.setLayout(new GridLayout(numAnswers, 1));

	    for (int i = 0; i < numAnswers; i++) {
		JTextArea area = new JTextArea (((Choice)frames.elementAt(i)).getText());
		area.setLineWrap(false);
		area.setEditable(false);
		// Even rows get a light gray background so neighbouring entries stand apart: rows 0, 2 and
		// 4 are shaded.
		if (i % 2 == 0)
		    area.setBackground(Color.LIGHT_GRAY);

		// Entries are coloured by completeness only when problemSequenceIndex is 1; in that mode
		// every frame must be a MarkedChoice or this cast throws.
		if (1 == TutorSettings.problemSequenceIndex) {
		    if (((MarkedChoice)frames.elementAt(i)).isComplete())
			area.setForeground(CORRECT_COLOR);
		    else area.setForeground(INCORRECT_COLOR);
		}
		answerPanel.add(area);
	    }
	    JScrollPane answerScroller= new JScrollPane(answerPanel);

	    GridBagLayout gbl = new GridBagLayout();
	    mainPanel.setLayout(gbl);

	    GridBagConstraints gbc = new GridBagConstraints();
	    // The prompt row weighs 2 against the answer list's weight of numAnswers, so with 4
	    // answers extra height splits 2:4.
	    gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = 2;
	    gbl.setConstraints(promptPanel, gbc);
	    mainPanel.add(promptPanel);

	    gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = numAnswers;
	    gbl.setConstraints(answerScroller, gbc);
	    mainPanel.add(answerScroller);

	    // Height grows 30 pixels per answer, e.g. 3 answers give 210 + 90 = 300.
	    setSize(320, 210 + numAnswers * 30);

	} else {
	    mainPanel.add(promptLabel);
	    mainPanel.add(scroller);
	    setSize(320, 150);
	}

	contentPane.add(mainPanel, FlaggedText.unscramble(""));

	// show() runs inside the constructor, so every field used later must be set before this call.
	show();
    }

    public static void main(String[] args) {

    }

}
