/*
 * A horizontal strip of three icon buttons (delete, edit and duplicate), each wired both to the
 * supplied listener and to the activity log, so every click is handled and recorded. Each button's
 * action command equals its tooltip, and listeners such as TemplateLinePanel compare the command
 * against the constants here to choose the operation.
 */
package org.garlavio.ui.editor;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.error.ProblemException;

public class LineButtonPanel extends JPanel {

    /**
     * These strings serve as both tooltips and action commands, so changing one changes what every
     * listener must match.
     */
    public static final String DELETE_COMMAND = "Delete line";
    public static final String DUPLICATE_COMMAND = "Duplicate line";
    public static final String EDIT_COMMAND = "Edit line";
    public static final String REPLACE_COMMAND = "Replace";

    private static final long serialVersionUID = 1L;

    private IconButton deleteButton;
    private IconButton duplicateButton;
    private IconButton editButton;

    public LineButtonPanel (ActionListener listener, ActivityRecorder log) {
        this.setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
        this.setBackground (Color.white);
        this.deleteButton = new IconButton (ProblemException.unscramble (""), DELETE_COMMAND); 
        this.deleteButton.setActionCommand (DELETE_COMMAND);
        this.deleteButton.addActionListener (listener);
        this.deleteButton.addActionListener (log);
        // Spacer buttons get an icon but no action command or listener, so clicking them does
        // nothing. In the X_AXIS layout they sit between the real buttons, giving delete, spacer,
        // edit, spacer, duplicate from left to right.
        IconButton spacer1 = new IconButton (ProblemException.unscramble (""), ""); 
        this.editButton = new IconButton (ProblemException.unscramble (""), EDIT_COMMAND); 
        this.editButton.setActionCommand (EDIT_COMMAND);
        this.editButton.addActionListener (listener);
        this.editButton.addActionListener (log);
        IconButton spacer2 = new IconButton (ProblemException.unscramble (""), ""); 
        this.duplicateButton = new IconButton (ProblemException.unscramble (""), DUPLICATE_COMMAND); 
        this.duplicateButton.setActionCommand (DUPLICATE_COMMAND);
        this.duplicateButton.addActionListener (listener);
        this.duplicateButton.addActionListener (log);
        this.add (this.deleteButton);
        this.add (spacer1);
        this.add (this.editButton);
        this.add (spacer2);
        this.add (this.duplicateButton);
    }
}
