/*
 * Lets the user edit the text of every choice in a step's vector in place. The constructor creates
 * one editable text area per entry, keeps them in areas in the same order as entries, and shows
 * the window. canConfirm walks both vectors with the same index, copies each non-empty text back
 * into its Choice and writes null where the text was cleared. The vector keeps its size, so
 * callers must cope with null elements afterwards.
 */
package org.garlavio.dialog;

import org.demo.StringDecoder;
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
import org.garlavio.cache.PageCache;
import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;

/** Dialog for editing the texts of a step's entries; emptied entries are set to null. */

public class EntryListDialog extends ConfirmDialog {

    /**
     * Text areas parallel to entries: areas.elementAt(i) edits entries.elementAt(i).
     */
    private Vector areas;
    private Vector entries;

    public EntryListDialog(int step, Vector frames) {

	super(step);
 	super.setTitle(PageCache.decode("") + step + "");
	entries = frames;

	int numFrames = entries.size();

	JLabel promptLabel = new JLabel(StringDecoder.decode("") + kind);
	JLabel infoLabel1 = new JLabel(PageCache.decode(""));
	JLabel infoLabel2 = new JLabel(StringDecoder.decode(""));

 	JPanel promptPanel = new JPanel();
	promptPanel.setLayout(new GridLayout(3, 1));
	promptPanel.add(promptLabel);
	promptPanel.add(infoLabel1);
	promptPanel.add(infoLabel2);

	JPanel viewPanel = new JPanel();
	viewPanel.setLayout(new GridLayout(numFrames, 1));
	areas = new Vector(2,1);

	for (int i = 0; i < numFrames; i++) {

	    JTextArea area = new JTextArea(((Choice)entries.elementAt(i)).getText());
	    area.setLineWrap(false);
	    // Colouring by completeness happens only when problemSequenceIndex is 1, and then every
	    // entry must be a MarkedChoice for this cast.
	    if (1 == TutorSettings.problemSequenceIndex) {
	        if (((MarkedChoice)entries.elementAt(i)).isComplete())
		    area.setForeground(Fonts.CORRECT_COLOR);
	        else area.setForeground(Fonts.INCORRECT_COLOR);
	    }
	    areas.addElement(area);
	    JScrollPane scroller = new JScrollPane(area);
	    viewPanel.add(scroller);
	}

	JScrollPane viewScroller = new JScrollPane(viewPanel);

    	JPanel mainPanel = new JPanel();

	GridBagLayout gbl = new GridBagLayout();
	mainPanel.setLayout(gbl);

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = 3;
	gbl.setConstraints(promptPanel, gbc);
	mainPanel.add(promptPanel);

	// The prompt weighs 3 against 3 per entry, so with 2 entries extra height splits 3:6.
	gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = 3 * numFrames;
	gbl.setConstraints(viewScroller, gbc);
	mainPanel.add(viewScroller);

	contentPane.add(mainPanel, PageCache.decode(""));
	// Height grows 30 pixels per entry, e.g. 4 entries give 210 + 120 = 330.
	setSize(320, 210 + numFrames * 30);
        show();
    }

    @Override
    protected boolean canConfirm() {
	int index;
	// The bound comes from entries.size(); areas was filled to the same count, so the indices line
	// up as long as entries is not resized while the dialog is open.
	int size = entries.size();
	String text;

	for (index = 0; index < size; index++) {
	    text = ((JTextArea)areas.elementAt(index)).getText();
	    if (text.equals("")) {
	        System.out.println(StringDecoder.decode(""));
		// Writing null keeps the position instead of removing it, so later indices still match
		// their text areas during the loop.
		entries.setElementAt(null, index);
	    } else
		((Choice)entries.elementAt(index)).setText(text);
	}

	return true;
    }


    public static void main(String[] args) {

    }

}
