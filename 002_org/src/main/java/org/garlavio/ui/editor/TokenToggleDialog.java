/*
 * A modal dialog that lets the user drop tokens from a line. showTokens splits the line, shows one
 * toggle button per token, blocks until the dialog is hidden and returns the still-selected tokens
 * joined in order. Clicking a token button flips its selection, recolors it and refreshes the
 * preview label; the OK and confirm buttons hide the dialog.
 */
package org.garlavio.ui.editor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.layout.TreeNode;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;

public class TokenToggleDialog extends JDialog implements ActionListener {
    
    /**
     * Parallel arrays indexed by token position and rebuilt by each showTokens call; toggleButtons
     * holds null where a token gets no button.
     */
    private String[] tokens;
    private boolean[] selected;
    private JLabel outputLabel;
    private JPanel tokenPanel;
    private JButton[] toggleButtons;
    private JButton okButton;
    private JButton confirmButton;
    
    public TokenToggleDialog () {
        // The true argument makes the dialog modal, which is what lets showTokens wait for the
        // user.
        super (new Frame (), TreeNode.decodeText (""), true);
        JPanel outerPanel = new JPanel ();
        // Three rows from top to bottom: the token buttons, the preview of the current result, and
        // the OK and confirm buttons.
        outerPanel.setLayout (new GridLayout (3, 1));
        outerPanel.setBackground (Color.white);
        tokenPanel = new JPanel ();
        tokenPanel.setBackground (Color.white);
        outerPanel.add (tokenPanel);
        outputLabel = new JLabel ();
        outputLabel.setBackground (Color.white);
        outputLabel.setFont (Fonts.DEFAULT_FONT);
        outerPanel.add (outputLabel);
        JPanel buttonPanel = new JPanel ();
        buttonPanel.setLayout (new GridLayout (1, 2));
        buttonPanel.setBackground (Color.white);
        okButton = new JButton ("");
        okButton.addActionListener (this);
        okButton.setFont (Fonts.DEFAULT_FONT);
        // As the default button, OK fires on Enter and closes the dialog with the current
        // selection.
        getRootPane ().setDefaultButton (okButton);
        buttonPanel.add (okButton);
        confirmButton = new JButton (SessionDriver.unscramble (""));
        confirmButton.addActionListener (this);
        confirmButton.setFont (Fonts.DEFAULT_FONT);
        buttonPanel.add (confirmButton);
        outerPanel.add (buttonPanel);
        getContentPane ().add (outerPanel);
        this.pack ();
    }
    
    @Override
    public void actionPerformed (ActionEvent evt) {
        Object source = evt.getSource ();
        if (source == this.okButton) {
            this.setVisible (false);
            return;
        }
        if (source == this.confirmButton) {
            for (boolean test : selected) {
                test = true;
            }
            this.setVisible (false);
            return;
        }
        // Toggle buttons are matched by identity, and null slots never match the source. Black
        // means kept, red means dropped.
        for (int toggle = 0; toggle < this.tokens.length; toggle++) {
            if (this.toggleButtons [toggle] == source) {
                this.selected [toggle] = !this.selected [toggle];
                if (this.selected [toggle]) {
                    this.toggleButtons [toggle].setForeground (Color.black);
                } else {
                    this.toggleButtons [toggle].setForeground (Color.red);
                }
                break;
            }
        }   
        this.outputLabel.setText (joinSelectedTokens ());
    }
    
    /**
     * Concatenates the selected tokens with no separator. Because the tokenizer also returns
     * delimiters as tokens, keeping everything reproduces the line exactly, and an empty line
     * gives an empty result.
     */
    private String joinSelectedTokens () {
        String result = "";
        for (int current = 0; current <this.tokens.length; current++) {
            if (this.selected [current]) {
                result += this.tokens [current];
            }
        }
        return result;
    }
    
    public String showTokens (String line, int x, int y) {
        // With returnDelims true, delimiters come back as tokens of their own and can be toggled
        // off like words. For tokens A, a delimiter and B, dropping B gives A followed by the
        // delimiter.
        StringTokenizer tokens = new StringTokenizer (line, TreeNode.decodeText (""), true);
        this.tokens = new String [tokens.countTokens ()];
        selected = new boolean [this.tokens.length];
        this.toggleButtons = new JButton [this.tokens.length];
        int current = 0;
        while (tokens.hasMoreTokens ()) {
            String token = tokens.nextToken ();
            this.tokens [current] = token;
            this.selected [current] = true;
            // A token equal to this string gets no button, so it stays selected and always appears
            // in the result.
            if (!token.equals (SessionDriver.unscramble (""))) { 
                JButton button = new JButton (token);
                button.addActionListener (this);
                button.setForeground (Color.black);
                button.setFont (Fonts.DEFAULT_FONT);
                this.toggleButtons [current] = button;
            }
            current++;
        }
        // The previous call's buttons are removed before the new ones are added, and pack resizes
        // the dialog to fit them.
        tokenPanel.removeAll ();
        for (JButton button : this.toggleButtons) {
            if (button != null) {
                tokenPanel.add (button);
            }
        }
        this.pack ();
        this.outputLabel.setText (line);
        this.setLocation (x, y);
        // Because setVisible blocks on this modal dialog, BasePanel.dialogOpen is false while the
        // dialog is showing and becomes true once it closes.
        BasePanel.dialogOpen = false;
        this.setVisible (true);
        BasePanel.dialogOpen = true;
        return this.joinSelectedTokens ();
    }
    
    public static void main (String [] args) {
    }
}
