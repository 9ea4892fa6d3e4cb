/*
 * Collects a response in two editable areas placed above and below a read-only middle area, which
 * shows the joined elements of a row, and checks the response against the entry's templates before
 * recording it. showDialog loads the stored value into the two areas, splitting it at caretOffset,
 * and then waits for the dialog to close. On OK, actionPerformed joins both areas through
 * getInput, which also updates caretOffset for the next opening. The response is recorded and the
 * dialog hidden only when the whole-value template and the template at caretOffset are both
 * enabled and render empty; otherwise a hint or an answer is shown and the dialog stays open.
 */
package org.garlavio.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.text.TextUtil;
import org.garlavio.batch.EntryBatcher;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.settings.Fonts;
import org.garlavio.cache.SpellChecker;
import org.garlavio.view.BasePanel;
import org.garlavio.editor.statement.InputSource;

public class ListInputDialog extends HintDialog  {
    public ListInputDialog(SessionRecorder parentContext) {
        super(parentContext);
    }

    /**
     * Each area is trimmed on its own and the two are joined with nothing between them;
     * caretOffset records where the leading part ends. For example, leading "ab " and trailing "
     * cd" give "abcd" and set caretOffset to 2.
     */
    @Override
    protected String getInput() {
       String leadString = leadingField.getText().trim();
       caretOffset = leadString.length();
       return leadString + trailingField.getText().trim();
   }

    @Override
    protected void buildLayout() {
        Container c = getContentPane();
        c.setBackground(backgroundColor);
        // The top row holds the prompt and the three stacked text areas, and the bottom row holds
        // the buttons and the editor pane.
        c.setLayout(new GridLayout(2, 1));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.setBackground(backgroundColor);

        JScrollPane leadingScroller;
        leadingField = createInputField();
        leadingField.addKeyListener(this);

        leadingField.setFont(Fonts.editorFont);
        leadingScroller = new JScrollPane(leadingField);
        leadingScroller.setPreferredSize(new Dimension(INITIAL_ROWS, 40));

        //setting up the display area between
        displayScroll = new JScrollPane(inputField,
                                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        displayScroll.setPreferredSize(new Dimension(INITIAL_ROWS, 40));
        // Here inputField becomes a read-only gray display, so the user types only into
        // leadingField and trailingField, both of which report keys to this dialog.
        inputField.setEditable(false);
        inputField.setBackground(Color.white);
        inputField.setForeground(Color.gray);

        JScrollPane trailingScroller;
        trailingField = createInputField();
        trailingField.addKeyListener(this);
        trailingField.setFont(Fonts.editorFont);
        trailingScroller = new JScrollPane(trailingField);
        trailingScroller.setPreferredSize(new Dimension(INITIAL_ROWS, 40));

        JPanel textPanel = new JPanel();
        textPanel.setBackground(backgroundColor);
        GridBagLayout gbl;
        textPanel.setLayout(gbl = new GridBagLayout());
        // The three areas stack in one column that spans the full width, and spare height is
        // shared 0.25, 0.5 and 0.25, so the middle display gets twice the share of each editable
        // area.
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridwidth = GridBagConstraints.REMAINDER;
        c1.gridheight = 1;
        c1.fill = GridBagConstraints.BOTH;
        c1.weightx = 1;
        c1.weighty = 0.25;
        gbl.setConstraints(leadingScroller, c1);
        textPanel.add(leadingScroller);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = GridBagConstraints.RELATIVE;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.gridheight = GridBagConstraints.RELATIVE;
        c2.fill = GridBagConstraints.BOTH;
        c2.weightx = 1;
        c2.weighty = 0.5;
        gbl.setConstraints(displayScroll, c2);
        textPanel.add(displayScroll);
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = GridBagConstraints.RELATIVE;
        c3.gridwidth = GridBagConstraints.REMAINDER;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, so the trailing area is last in
        // the column, after the middle area marked RELATIVE.
        c3.gridheight = 0;
        c3.fill = GridBagConstraints.BOTH;
        c3.weightx = 1;
        c3.weighty = 0.25;
        gbl.setConstraints(trailingScroller, c3);
        textPanel.add(trailingScroller);

        leftPanel.add(promptLabel, "");
        leftPanel.add(textPanel,
                      EntryBatcher.decode(""));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBackground(backgroundColor);

        JPanel buttonLine = new JPanel();
        buttonLine.setLayout(new GridLayout(1, 4));
        moreButton = new JButton(EntryBatcher.decode(""));
        moreButton.addActionListener(this);
        buttonLine.add(moreButton);
        buttonLine.add(okButton);
        submitButton = new JButton(EntryBatcher.decode(""));
        submitButton.addActionListener(this);
        buttonLine.add(submitButton);
        cancelButton = new JButton(EntryBatcher.decode(""));
        cancelButton.addActionListener(this);
        buttonLine.add(cancelButton);

        buffer = new StringBuffer("");

        editor = new JEditorPane();
        editor.setMargin(new Insets(5, 5, 5, 5));
        editor.setEditable(false);
        editor.setContentType(EntryBatcher.decode(""));
        editor.setFont(Fonts.editorFont);
        scrollPane = new JScrollPane(editor);
        scrollPane.setPreferredSize(new Dimension(INITIAL_ROWS, 40));

        buttonPanel.add(buttonLine, "");
        buttonPanel.add(
                scrollPane, EntryBatcher.decode(""));

        c.add(leftPanel);
        c.add(buttonPanel);

        pack();
        // The window's own close control leaves the dialog open.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }// end of count()

    @Override
    public Dimension getPreferredSize() {
        return new Dimension (new Dimension(476, 300));
    }

    @Override
    protected JTextComponent createInputField() {
        return new JTextArea("", INITIAL_ROWS, DEFAULT_COLUMNS);
    }


    public static void main(String[] args) {
    }

    /**
     * Event handler for button press
     *
     * @param event Button press event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            result = getInput();
            result = result.trim();
            if (result.equals("")) {
                return;
            }

            // The response is stored on the entry before any template check, so it is kept even
            // when a hint or an answer keeps the dialog open.
            entry.setValue(result);
            hint = entry.getTemplate();
            // When there is no template, a message is printed, nothing is recorded and the dialog
            // stays open.
            if(hint == null) {
                System.out.println(
                        EntryBatcher.decode(
                        ""));
                return;
            }
            if(!hint.isEnabled()) {
                showHint(hint);
                return;
            }
            String answer = hint.render();
            if(!answer.equals("")) {
                showAnswer(answer);
                return;
            }
            // A second check uses the template at the split point recorded by getInput and applies
            // the same enabled and render tests.
            hint = entry.templateAt(caretOffset);
            if(!hint.isEnabled()) {
                showHint(hint);
                return;
            }
            answer = hint.render();
            if(!answer.equals("")) {
                showAnswer(answer);
                return;
            }
            // This is reached only when both templates are enabled and render an empty string. The
            // entry is recorded to the inherited context, pending spell checker entries are
            // flushed, and the dialog is hidden, which lets showDialog return.
            entry.recordTo(context);
            SpellChecker.flushPendingEntries();
            setVisible(false);
       } else { // the remaining buttons are handled by HintDialog
            super.actionPerformed(event);
        }
    }

    /**
     * Returns true only if OK accepted a non-empty response and the entry's template is non-null
     * and enabled.
     */
    public boolean showDialog(InputSource entry,
                              Vector<Element> leftRow,
                              boolean hideCancel, int sx, int sy) {
        this.entry = entry;
        promptLabel.setText(this.entry.getPrompt());
        this.hideCancel = hideCancel;
        if (this.hideCancel) {
            cancelButton.setVisible(false);
        } else {
            cancelButton.setVisible(true);
        }
        moreButton.setVisible(false);
        clearText();
        submitButton.setVisible(false);
        if (entry.hasValue()) {
            String storedResponses = entry.getValue();
            // caretOffset keeps its value from the last getInput call and decides the split. A
            // value of 0 puts the whole stored value in trailingField, a value equal to its length
            // puts it all in leadingField, and any other value splits it. With "abcd" stored and
            // caretOffset 2, leading gets "ab" and trailing gets "cd".
            if (caretOffset == 0) {
                trailingField.setText(storedResponses);
            } else if (caretOffset == storedResponses.length()) {
                leadingField.setText(storedResponses);
            } else {
                leadingField.setText(storedResponses.substring(0, caretOffset));
                trailingField.setText(storedResponses.substring(caretOffset));
            }
        } else {
            leadingField.setText("");
            trailingField.setText("");
        }
        displayScroll.getVerticalScrollBar().setValue(0);
        displayScroll.getHorizontalScrollBar().setValue(0);
        inputField.setText(TextUtil.joinAll(leftRow,
                                                           EntryBatcher.decode("")));

        setLocation(sx, sy);
        result = null;
        // BasePanel.dialogOpen is false while the dialog is shown and becomes true after
        // setVisible returns.
        BasePanel.dialogOpen = false;
        // Reading result afterwards depends on setVisible blocking until actionPerformed hides the
        // dialog, as it does for a modal dialog.
        setVisible(true);
        leadingField.requestFocusInWindow();
        BasePanel.dialogOpen = true;

        if (result == null) {
            return false;
        }

        result = result.trim();
        if (result.equals("")) {
            return false;
        }

        Template template = entry.getTemplate();
        if (template != null && template.isEnabled()) {
            return true;
        }

        return false;
    }//end of showDialog

    @Override
    public void keyPressed(KeyEvent key) {
        // Only Tab is handled; every other key returns at once and reaches the text area
        // unchanged.
        if(key.getKeyCode() != KeyEvent.VK_TAB) {
            return;
        }
        //TAB key pressed
        if(key.getModifiersEx() > 0) {
            // Holding any extended modifier, such as Shift, moves focus backward. Focus always
            // moves relative to leadingField, whichever area received the key.
            leadingField.transferFocusBackward();
        } else {
            leadingField.transferFocus();
        }
        // Consuming the event stops key bindings from acting on this Tab press.
        key.consume();
    }

    private JScrollPane displayScroll;
    protected JTextComponent leadingField, trailingField;
    /**
     * This is the length of the trimmed leading text from the last getInput call, and it is zero
     * until then.
     */
    private int caretOffset;

    protected final static int INITIAL_ROWS = 10;

}
