/*
 * Builds a vertical list of text rows from a vector of entries, with a submit button below. Each
 * entry is a vector whose first element names its kind and whose second holds its text lines. The
 * rows fill a one-column grid, and their summed heights set the preferred height. Pressing submit
 * disables the button and sends one TutorEvent to the listener given at construction.
 */
package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.flowchart.Scanner2;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.player.Question;
import org.garlavio.services.MainFrame;
import org.garlavio.text.TextUtil;
import org.garlavio.view.BasePanel;

/**
 * Panel for displaying a set of questions followed by a done button.
 * 
 */
public class QuestionListPanel extends BasePanel {
    /** The items. */
    private ColoredPanel[] items;
    /**
     * Entry count, fixed at construction; it sets the number of grid rows and the size of items.
     */
    private int count = 0;
    
    /**
     * Entry point; does nothing.
     * 
     * @param arg
     */
    public static void main(String[] arg) {
    }
    
    /** The Constant UNIT_INCREMENT. */
    public static final int UNIT_INCREMENT = 25;
    
    /**
     * Instantiates a new question list panel.
     * 
     * @param listener
     *            - listener object.
     * @param entries
     *            - list of messages.
     */
    public QuestionListPanel(ActionListener listener, Vector entries) {
        this.listener = listener;
        this.entries = entries;
        count = entries.size();
        setLayout(new BorderLayout());
        setBackground(Color.white);
        Vector v;
        boolean grey = false;
        int height = 0;
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(count, 1));
        panel.setBackground(Color.white);
        items = new ColoredPanel[count];
        
        // Rows alternate starting with white, because grey flips after each colour choice: entries
        // 0, 1 and 2 get white, altColor, white. Only TextLine rows receive that colour.
        for (int i = 0; i < count; ++i) {
            Color color = Color.white;
            if (grey) {
                color = altColor;
            }
            grey = !grey;
            v = (Vector) entries.elementAt(i);
            String kind = null;
            // Kinds match without regard to case; any other kind adds no row and leaves items[i]
            // null.
            kind = (String) v.firstElement();
            if (kind.equalsIgnoreCase("TextArea")) {
                // A TextArea entry becomes a 32-point scrolling text panel, while Text, Title and
                // Subtitle lines are joined into one 14-point line.
                items[i] = new TextPanel((Vector) v.elementAt(1), 32);
                panel.add(items[i]);
                height += items[i].getHeight();
            } else if (kind.equalsIgnoreCase("Text")
                    || kind.equalsIgnoreCase("Title")
                    || kind.equalsIgnoreCase("Subtitle")) {
                items[i] = new TextLine(TextUtil.concatAll((Vector) v
                        .elementAt(1)), 14, color);
                panel.add(items[i]);
                height += items[i].getHeight();
            }
        }
        add(panel, Scanner2.decryptString(""));
        submitButton = new JButton(Question.decodeText(""));
        submitButton.setActionCommand(Scanner2.decryptString(""));
        submitButton.addActionListener(this);
        add(submitButton, BorderLayout.SOUTH);
        // The width is 100 less than the frame width; the height is the loop's sum, which leaves
        // out the button.
        setPreferredSize(new Dimension(MainFrame.frameWidth - 100, height));
        
    }
    
    /**
     * Action performed.
     * 
     * @param event
     *            - event object.
     */
    public void actionPerformed(ActionEvent event) {
        Object item = event.getSource();
        String command = "";
        // Disabling the button before notifying means a second press sends no further event.
        if (item == submitButton) {
            submitButton.setEnabled(false);
            listener.actionPerformed(new TutorEvent(this, ""));
        }
    }
    
    /** The listener. */
    private ActionListener listener;
    
    /** The alternate background color. */
    private static Color altColor = Color.lightGray;
    
    /** The entries. */
    private Vector entries;
    
    /** The submit button. */
    private JButton submitButton;
    
}
