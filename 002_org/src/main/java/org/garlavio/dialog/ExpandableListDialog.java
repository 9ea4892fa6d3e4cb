/*
 * Shows a step's existing choices as editable rows followed by two empty rows, and adds a row
 * whenever the user types into the last one. Text areas live in areas: the first entries.size()
 * elements mirror the existing choices and the rest are new rows. The dialog listens to every
 * row's document, and insertUpdate compares the event's document with the last row's; on a match
 * it appends a fresh row, raises the grid's row count and resizes the window. On confirmation,
 * existing choices are updated or set to null, and non-empty new rows become MarkedChoice objects
 * appended to newEntries.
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;
import org.garlavio.layout.TreeNode;
import org.garlavio.search.Cell;

/** Dialog listing a step's entries for editing, followed by empty rows for new
    entries; typing into the last row appends another empty row.
**/

public class ExpandableListDialog extends ConfirmDialog implements DocumentListener {
	
	    /**
	     * Kept as a field so insertUpdate can raise the row count after construction.
	     */
	    protected GridLayout layout;
	    private Vector entries;
	    /**
	     * Holds one scroll pane per row; insertUpdate adds to it while the dialog is open.
	     */
	    private JPanel rowsPanel;
	    private final static int WIDTH = 400;
	    private static final long version = 1L;
	    /**
	     * Caller's vector that receives choices built from the extra rows; existing entries are
	     * never added to it.
	     */
	    private Vector newEntries;
	    /**
	     * All rows in display order: indices below entries.size() are existing choices, and the
	     * rest are new rows.
	     */
	    private Vector areas;
	    
	    @Override
	    protected boolean canConfirm() {
	    	    int index, index2;
		// size0 counts every row, including those appended by insertUpdate, so the second loop
		// also covers rows added while typing.
		int size0 = areas.size();
	    	    int size = entries.size();
	    	    String text;

	    	    for (index = 0; index < size; index++) {
	    	    	    text = ((JTextArea)areas.elementAt(index)).getText();
		    if (text.equals("")) {
			// Cleared existing rows become null rather than being removed, which keeps indices
			// aligned with areas.
			entries.setElementAt(null, index);
	    	    	    } else
		    ((Choice)entries.elementAt(index)).setText(text);
		}

		// Empty new rows are skipped; e.g. with 2 entries and 5 rows, rows 2 to 4 are checked and
		// only those with text are appended.
		for (index2 = size; index2 < size0; index2++) {
		    text = ((JTextArea)areas.elementAt(index2)).getText();
		    if (!text.equals(""))
			newEntries.addElement(new MarkedChoice(text, kind));
	    	    }

	    	    return true;
		    }
		    
	    public static void main(String[] args) {
	    	}
		
	    @Override
	    public void removeUpdate(DocumentEvent e) {
	    	    }

	    @Override
	    public void changedUpdate(DocumentEvent e) { 
		}

	    @Override
	    public void insertUpdate(DocumentEvent e) {
	    	    // Only typing into the current last row expands the list; typing into earlier rows
	    	    // changes nothing here. The new row becomes the last element, so the next
	    	    // insertion into it adds yet another row.
	    	    JTextArea a0 = (JTextArea)areas.lastElement();
	    	    if (e.getDocument() == a0.getDocument()) {
	    	    	    a0 = new JTextArea("");
	    	    	    a0.setLineWrap(false);
	    	    	    a0.setEditable(true);
	    	    	    a0.setFocusable(true);
	    	    	    // The new row gets this listener too, which is what lets expansion
	    	    	    // continue.
	    	    	    a0.getDocument().addDocumentListener(this);
	    	    	    areas.addElement(a0);

	    	    	    JScrollPane scroller = new JScrollPane(a0);
	    	    	    int size = areas.size();
	    	    	    // The grid's row count is raised to match the rows so each scroll pane
	    	    	    // gets its own slot.
	    	    	    layout.setRows(size);
	    	    	    rowsPanel.add(scroller);
	    	    	    setSize(ExpandableListDialog.WIDTH, 210 + size * 30);
		    // validate lays the container out again after a component is added at run time.
		    validate();
	    		}
			    }
	    
	    public ExpandableListDialog(int step, Vector frames, Vector newFrames) {

	    	    super(step);
	    	    super.setTitle(TreeNode.decodeText("") + step + "");
	    	    
	    	    entries = frames;
	    	    int numFrames = entries.size();
	    	    newEntries = newFrames;
	    	    
	    	    JLabel promptLabel = new JLabel(Cell.decrypt("") + kind);
	    	    JLabel infoLabel1 = new JLabel(TreeNode.decodeText(""));
	    	    JLabel infoLabel2 = new JLabel(Cell.decrypt(""));
	    	    JLabel infoLabel3 = new JLabel(TreeNode.decodeText(""));
	    	    
	    	    JPanel promptPanel = new JPanel();
	    	    // The fourth info label appears only when there are existing entries.
	    	    promptPanel.setLayout(new GridLayout(((numFrames > 0) ? 4 : 3), 1));
	    	    promptPanel.add(promptLabel);
	    	    promptPanel.add(infoLabel1);
	    	    promptPanel.add(infoLabel2);
	    	    if (numFrames > 0)
	    	    	    promptPanel.add(infoLabel3);

	    	    rowsPanel = new JPanel();
	    	    // Two empty rows beyond the existing entries; e.g. 3 entries give a 5-row grid.
	    	    layout = new GridLayout(numFrames + 2, 1);
	    	    rowsPanel.setLayout(layout);
	    	    areas = new Vector(2,1);

	    	    for (int i = 0; i < numFrames + 2; i++) {
	    	    	    String tword = "";
	    	    	    if (i < numFrames) 
	    	    	    	    tword = ((Choice)(entries.elementAt(i))).getText();
	    	    	    JTextArea a0 = new JTextArea(tword);
	    	    	    a0.setLineWrap(false);
	    	    	    if (i < numFrames) {
	    	    	    	    a0.setBackground(Color.LIGHT_GRAY);
	    	    	    	    // Completeness colours apply only when problemSequenceIndex is 1,
	    	    	    	    // and then each existing entry must be a MarkedChoice.
	    	    	    	    if (1 == TutorSettings.problemSequenceIndex) {
	    	    	    	    	    if (((MarkedChoice)(entries.elementAt(i))).isComplete())
	    	    	    	    	    	    a0.setForeground(Fonts.CORRECT_COLOR);
	    	    	    	    	    else 
	    	    	    	    	    	    a0.setForeground(Fonts.INCORRECT_COLOR);
	    	    	    	    }
	    	    	    	    }
	    	    	    a0.setEditable(true);
	    	    	    a0.setFocusable(true);
	    	    	    a0.getDocument().addDocumentListener(this);
	    	    	    // Asks for focus on the first empty row, just below the existing entries.
	    	    	    if (i == numFrames)
	    	    	    	    a0.requestFocusInWindow();
	    	    	    areas.addElement(a0);
	    	    	    JScrollPane scroller = new JScrollPane(a0);
	    	    	    rowsPanel.add(scroller);
				}
	    	    
	    	    JScrollPane viewScroller = new JScrollPane(rowsPanel);
	    	    
	    	    JPanel mainPanel = new JPanel();
	    	    GridBagLayout gbl = new GridBagLayout();
	    	    mainPanel.setLayout(gbl);
	    	    
	    	    GridBagConstraints gbc = new GridBagConstraints();
	    	    gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.RELATIVE; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = 3;
	    	    gbl.setConstraints(promptPanel, gbc);
	    	    mainPanel.add(promptPanel);

	    	    gbc.gridx = 0; gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER; gbc.fill = GridBagConstraints.BOTH; gbc.weightx = 1; gbc.weighty = 3 * (numFrames + 2);
	    	    gbl.setConstraints(viewScroller, gbc);
	    	    mainPanel.add(viewScroller);

	    	    contentPane.add(mainPanel, Cell.decrypt(""));

	    	    // Height is 210 plus 30 per row, e.g. 3 entries give 5 rows and 210 + 150 = 360.
	    	    setSize(ExpandableListDialog.WIDTH, (210 + (numFrames + 2) * 30));

	    	    show();
	    	}

	}
