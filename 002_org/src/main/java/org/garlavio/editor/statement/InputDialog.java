/*
 * Shows a modal Swing dialog that asks for one line of text for an InputSource, displaying its
 * prompt and any earlier value as the default. On OK, non-blank trimmed text is stored in that
 * source and recorded through the ActivityRecorder, and the dialog hides. show prepares the
 * source, the cancel button and the default text, then blocks in setVisible(true) until OK or
 * Cancel hides the dialog. Enter and Escape in the text field go through the same handler as the
 * buttons. The constructor builds the label, field and OK button that buildLayout and show depend
 * on.
 */
package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.gui.BasePanel;

/**
 * Modal dialog used to prompt for a single line of input
 * 
 */
public class InputDialog extends JDialog implements ActionListener, KeyListener {
	
	
    protected JLabel promptLabel;
    protected AttemptTracker host;
    protected JButton cancelButton;
    protected InputSource statement;
    protected JButton okButton;
    protected boolean cancelHidden;
    protected static final int TEXT_COLUMNS = 40;
    protected ActivityRecorder callback;
    protected JTextField inputField;
    /**
     * Holds the trimmed text from the last accepted OK, or null after Cancel or before any input;
     * show reads it once the modal dialog closes.
     */
    protected String result;
    protected Color background;
    /**
     * Static, so every dialog instance shares this one text.
     */
    protected static String text = "";

    // the whole input text that the statements are looked up in
    public static String getText() {
        return text;
    }

    public static void setText(String newText) {
        text = newText;
    }

    /**
     * Needs okButton, promptLabel and inputField to exist already, so the constructor creates them
     * first; the cancel button is made here, and the rows run top to bottom as prompt, field,
     * buttons.
     */
    protected void buildLayout() {
        final Container container = getContentPane();
        container.setBackground(background);
        container.setLayout(new GridLayout(3, 1));
        JPanel buttonPanel;
        (buttonPanel = new JPanel()).setLayout(new GridLayout(1, 2));
        buttonPanel.add(okButton);
        cancelButton = new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        container.add(promptLabel);
        container.add(inputField);
        container.add(buttonPanel);
        pack();
    }

    public static void main(final String[] args) {
    }

    @Override
    public void keyReleased(final KeyEvent event) {
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        Object src;
        // A blank entry returns without hiding, so the dialog stays open until the user types
        // non-blank text or cancels.
        if ((src = event.getSource()) == okButton) {
            result = inputField.getText();
            result = result.trim();
            if (result.equals("")) {
                return;
            }
            statement.setValue(result);
            statement.recordTo(callback);
            setVisible(false);
        } else {
            // Events from any other source are ignored.
            if (src == cancelButton) {
                result = null;
                setVisible(false);
            }
        }
    }

    @Override
    public void keyTyped(final KeyEvent event) {
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        int key;
        // Escape counts as Cancel only while the cancel button is shown; Enter always counts as
        // OK, so Enter on blank text leaves the dialog open.
        if ((key = event.getKeyCode()) == KeyEvent.VK_ESCAPE
            && !cancelHidden) {
            actionPerformed(new ActionEvent(cancelButton,
                                            0,
                                            StringDecoder.decode("")));
        } else if (key == KeyEvent.VK_ENTER) {
            actionPerformed(new ActionEvent(okButton,
                                            1,
                                            StringDecoder.decode("")));
        }
    }

    public boolean show(final InputSource statement,
                        boolean hideCancel,
                        int x,
                        int y) {
        this.statement = statement;
        
        // The statement must be non-null because its prompt is read at once.
        promptLabel.setText(this.statement.getPrompt());

        cancelHidden = hideCancel;


        // check if hide button

        if (cancelHidden) {
            cancelButton.setVisible(false);
        } else {
            cancelButton.setVisible(true);
        }

        // check if there a previous value which can be used as a default
        if (this.statement.hasValue()) {
            // use it as a default
            inputField.setText(this.statement.getValue());
        } else {
            // reset it
            inputField.setText("");
        }
        setLocation(x,y);

        // Cleared so a result from an earlier showing cannot be taken as this one's answer.
        result = null;
        
        BasePanel.dialogOpen = false;
        // Because the dialog is modal, this call blocks until OK or Cancel hides it, and the lines
        // below run only afterwards.
        setVisible(true);
        inputField.requestFocusInWindow();
        BasePanel.dialogOpen = true;

        // Returns false after Cancel or when nothing non-blank was kept; for example, OK with "
        // abc " leaves result "abc" and returns true.
        if (result == null) {
            return false;
        }
        result = result.trim();
        if (result.equals("")) {
            return false;
        }
        return true;
    }

    protected InputDialog(final AttemptTracker host,
                       final ActivityRecorder callback) {
        super(new Frame(), StringDecoder.decode(""), true);
        this.host = host;
        this.callback = callback;
        // The alpha of 128 makes the content background half transparent.
        background = new Color(212, 218, 226, 128);
        promptLabel = new JLabel();
        promptLabel.setBackground(Color.white);
        inputField = new JTextField("", TEXT_COLUMNS);
        inputField.addKeyListener(this);

        okButton = new JButton("");
        okButton.addActionListener(this);

        result = null;
        buildLayout();
    }

}
