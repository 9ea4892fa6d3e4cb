/*
 * Builds a dialog for multi-line document text, with the prompt and a scrolling text area in the
 * upper half and a row of four buttons above a read-only editor pane in the lower half. It
 * overrides inherited hooks to supply a text area as inputField, lay out the panels, ignore key
 * presses and fix the size that pack() uses. Each button registers this dialog as its listener, so
 * every click goes to the inherited actionPerformed.
 */
package org.garlavio.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.settings.Fonts;
import org.garlavio.layout.node.LayoutBox;

public class DocumentDialog extends HintDialog {
    public DocumentDialog(SessionRecorder parentContext) {
        super(parentContext);
    }

    @Override
    protected JTextComponent createInputField() {
        return new JTextArea("", ROWS, DEFAULT_COLUMNS);
    }

    @Override
    protected void buildLayout() {
        Container c = getContentPane();
        c.setBackground(backgroundColor);
        // Two equal rows: the text panel is added first and the button panel second.
        c.setLayout(new GridLayout(2, 1));

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.setBackground(backgroundColor);
        JScrollPane textScroll = new JScrollPane(inputField);
        textScroll.setPreferredSize(new Dimension(ROWS, 40));

        textPanel.add(promptLabel, "");
        textPanel.add(textScroll, LayoutBox.decode(""));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBackground(backgroundColor);
        JPanel buttonLine = new JPanel();
        // Buttons run left to right as more, OK, submit and cancel; okButton is only added here,
        // while the other three are created and wired to this dialog.
        buttonLine.setLayout(new GridLayout(1, 4));
        moreButton = new JButton(ScoreSnapshot.lookupText(
                ""));
        moreButton.addActionListener(this);
        buttonLine.add(moreButton);
        buttonLine.add(okButton);
        submitButton = new JButton(LayoutBox.decode(""));
        submitButton.addActionListener(this);
        buttonLine.add(submitButton);
        cancelButton = new JButton(ScoreSnapshot.lookupText(
                ""));
        cancelButton.addActionListener(this);
        buttonLine.add(cancelButton);

        buffer = new StringBuffer("");

        editor = new JEditorPane();
        editor.setMargin(new Insets(5, 5, 5, 5));
        editor.setEditable(false);
        editor.setContentType(LayoutBox.decode(""));
        editor.setFont(Fonts.editorFont);
        scrollPane = new JScrollPane(editor);
        scrollPane.setPreferredSize(new Dimension(ROWS, 40));

        buttonPanel.add(buttonLine, "");
        buttonPanel.add(scrollPane,
                        ScoreSnapshot.lookupText(""));

        c.add(textPanel);
        c.add(buttonPanel);
        pack();
    }

    /**
     * This empty override means the dialog acts on no key pressed in the text area, Tab included.
     */
    @Override
    public void keyPressed(KeyEvent key) {
        // do nothing, no tab for document text area
    }

    /**
     * Window.pack() sizes the window from this method, so pack() in buildLayout makes the dialog
     * 476 by 300 pixels whatever its children prefer.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension (new Dimension(476, 300));
    }

    public static void main(String[] args) {
    }

    protected final static int ROWS = 10;
}
