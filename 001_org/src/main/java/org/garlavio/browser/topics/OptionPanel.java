/*
 * Shows a tree of buttons built from nested Vectors and records the text of the last button
 * clicked. The constructor walks the options through addRows and addButtons, which build one row
 * per button with createRow and stack the rows in a one-column grid inside a scroll pane. A click
 * stores the button's command in selection and forwards it to the optional listener; getAnswer
 * returns the cleaned heading, the separator and that selection, or NOT_ANSWERED before any click.
 */
package org.garlavio.browser.topics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// !<h4>A user selects one option from a given option list</h4>

public class OptionPanel extends QuestionPanel2 implements ActionListener {
    protected String selection;
    private ActionListener listener;

    public OptionPanel(String heading, Vector options, ActionListener listener, Color selectionColor) {
    	this(heading, options, listener, selectionColor, true);
    	
    }
   
    /**
     * A Vector with more than two elements is a group: its first element becomes the heading for
     * this level and the rest go one level deeper. A two-element Vector becomes one button
     * labelled with its second element, and a plain String becomes a button with that text.
     */
    protected void addButtons(Object items, Vector rows, String[] prefixes, int level, boolean extraIndentNeeded, int prevBottomLevels, Color selectionColor) {
        if (items instanceof java.util.Vector) {
            int n = ((Vector) items).size();
            if (n > 2) {
                prefixes[level] = (String) ((Vector) items).firstElement();
                for (int i = 1; i < n; i++) {
                    Object item = ((Vector) items).get(i);
                    // The last child closes its group, so it is flagged for a bottom border;
                    // prevBottomLevels counts the groups closing on this row and grows by one only
                    // when this group was itself last in its parent.
                    if (n - 1 == i) {
                        if (extraIndentNeeded)
                            addButtons(item, rows, prefixes, level + 1, true,
                                    prevBottomLevels + 1, selectionColor);
                        else addButtons(item, rows, prefixes, level + 1, true, 1, selectionColor);
                    }
                    else
                        addButtons(item, rows, prefixes, level + 1, false, 0, selectionColor);
                }
                return;
            }
            JButton b;
            b = new JButton((String) ((Vector) items).elementAt(1));
            b.setActionCommand((String) ((Vector) items).elementAt(1));
            b.addActionListener(this);
            b.setBackground(selectionColor);
            b.setFont(normalFont);
            JPanel row = createRow(b, prefixes, level, extraIndentNeeded, prevBottomLevels, selectionColor);
            rows.add(row);
        }
        else {
            JButton b;
            b = new JButton((String) items);
            b.setActionCommand((String) items);
            b.addActionListener(this);
            b.setBackground(selectionColor);
            b.setFont(normalFont);
            JPanel row = createRow(b, prefixes, level, extraIndentNeeded, prevBottomLevels, selectionColor);
            rows.add(row);
        }
    }

    @Override
    public String getAnswer() {
        return translatedText + SEPARATOR + selection;
    }

    protected void addRows(Vector options, Vector rows, Color selectionColor) {
        // prefixes holds one pending heading per level, so a group nested ten levels deep writes
        // past the array and throws ArrayIndexOutOfBoundsException.
        int maxLevel = 10;
        String[] prefixes = new String[maxLevel];
        int n = options.size();
        for (int i = 0; i < n; i++) {
            Object item = options.get(i);
            if (n - 1 == i)
                addButtons(item, rows, prefixes, 0, true, 1, selectionColor);
            else addButtons(item, rows, prefixes, 0, false, 0, selectionColor);
        }
    }

    public OptionPanel(String heading, Vector options, ActionListener listener, Color selectionColor, boolean onTabbedPane) {
    	super(heading, selectionColor, onTabbedPane);
        this.listener = listener;
        // The superclass skips its own layout when onTabbedPane is true, so the title goes at the
        // top here and the scroll pane added below lands in the center.
        if (onTabbedPane) {
        	setLayout(new BorderLayout());
        	add(titleLabel, BorderLayout.NORTH);
        }
        selection = NOT_ANSWERED;
        Vector rows = new Vector(10, 2);
        addRows(options, rows, selectionColor);
        JPanel pPanel = new JPanel();
        int n = rows.size();
        pPanel.setLayout(new GridLayout(n, 1));
        pPanel.setAlignmentX(LEFT_ALIGNMENT);
        for (int i = 0; i < n; i++) {
            JPanel row = (JPanel) rows.get(i);
            pPanel.add(row);
        }
        JScrollPane scroller = new JScrollPane(pPanel);
        add(scroller);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object comp = e.getSource();
        if (comp instanceof javax.swing.JButton) {
            selection = ((JButton) comp).getActionCommand();
            if (listener != null)
                listener.actionPerformed(new ActionEvent(this, 1, selection));
        }
    }

    /**
     * Each indent label shows the heading still pending in label[i] and then clears it, so a
     * heading appears only on the first row of its group; with extraIndent set, the last
     * lastAlignedLevels cells get a black bottom line. Example: for a last option [H, a, b], row a
     * shows H, and row b, with lastAlignedLevels 2, underlines its single empty cell.
     */
    private JPanel createRow(JComponent b, String[] label, int nLevels, boolean extraIndent, int lastAlignedLevels, Color selectionColor) {
        JPanel row = new JPanel();
        row.setLayout(new GridLayout(1, 2));
        row.setAlignmentX(LEFT_ALIGNMENT);
        row.setBackground(selectionColor);

        JPanel indent = new JPanel();
        indent.setLayout(new GridLayout(1, nLevels));
        indent.setAlignmentX(LEFT_ALIGNMENT);
        indent.setBackground(selectionColor);

        for (int i = 0; i < nLevels; i++) {
            JLabel l = new JLabel(label[i], SwingConstants.LEFT);
            l.setBackground(selectionColor);
            l.setFont(boldFont);
            label[i] = "";

            if (extraIndent && i >= nLevels - lastAlignedLevels) {
                Border boundary = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK);
                l.setBorder(boundary);
            }
          
            indent.add(l);
        }
        row.add(indent);
        row.add(b);
        return row;
    }

    public static void main(String[] args) {
    }
}
