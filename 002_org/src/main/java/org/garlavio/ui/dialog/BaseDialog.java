/*
 * A modal-style input dialog that reads one line of text, stores it in an InputSource and shows
 * the validated Template in a read-only output pane. showDialog prepares the widgets, calls
 * setVisible(true) and then reads result, so it relies on that call not returning until a button
 * handler hides the dialog. actionPerformed drives the buttons: OK validates and either closes,
 * shows a line awaiting confirmation, or shows a result whose fragments are then paged with Next.
 * buffer, currentResult and resultIndex are shared between these handlers, and buildLayout must
 * run before any output method because it creates buffer and outputPane.
 */
package org.garlavio.ui.dialog;

import org.demo.StringDecoder;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.demo.FieldHolder;
import org.garlavio.bkt.BktModel;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.gui.BasePanel;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.model2.Template;
import org.garlavio.settings.Fonts;
import org.garlavio.history.ui.ActivityRecorder;

public class BaseDialog extends InputDialog {   
    protected JScrollPane outputScroll;
    protected JEditorPane outputPane;
    protected JButton nextButton;
    protected JButton confirmButton; 
    /**
     * Holds every line appended since the last clearOutput; the pane is always reset to its full
     * contents.
     */
    protected StringBuffer buffer;
    private static final int PANEL_ROWS = 3;
    protected static final String EMPTY = "";
    /**
     * Last Template from validate on OK; the Next handler reads it, so Next only works after an
     * OK.
     */
    protected Template currentResult;
    /**
     * Position of the next fragment to show from currentResult.renderAll(); reset to 0 by
     * showResult.
     */
    protected int resultIndex;
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // OK keeps the dialog open in every case except an enabled template whose render() is
        // empty.
        if (source == okButton) {
            result = getInput();
            result = result.trim();
            // Blank input is ignored without touching entry or the output.
            if (result.equals("")) {
                return;
            }
            entry.setValue(result);
            currentResult = entry.validate();
            // A null template means validation failed outright; a message goes to the console and
            // the dialog stays open.
            if (currentResult == null) {
                System.out.println(BktModel.decode(""));
                return;
            }

            if (currentResult.isEnabled()) {
                String line = currentResult.render();
                // A non-empty rendering is shown and the confirm button appears, so the user must
                // accept it before the dialog closes.
                if (!line.equals("")) {
                    showLine(line);
                    return;
                }
                
                // Only here does the entry record its value into context before the dialog hides.
                entry.recordTo(context);
                WordAnalyzer.flushPairs();
                setVisible(false);
            } else {
                showResult(currentResult);
            }
        } else if (source == cancelButton) {
            // Clearing result makes showDialog return false.
            result = null;
            setVisible(false);
        } else if (source == confirmButton) {
            WordAnalyzer.flushPairs();
            setVisible(false);
        } else if (source == nextButton) {
            // renderAll is called again on each click; with three fragments, clicks show indices
            // 0, 1 and 2, and after the third resultIndex is 3, which hides the button.
            Vector<String> output = currentResult.renderAll();
            showNextLine(output.elementAt(resultIndex));
            resultIndex++;
            if (resultIndex >= output.size()) {
                nextButton.setVisible(false);
            }
        }
    }
    
    public BaseDialog(ActivityRecorder recorder) {
        super(recorder);
    }
    
    /**
     * Appending EMPTY adds nothing; the net effect is an empty buffer and pane.
     */
    protected void clearOutput() {
        buffer.setLength(0);
        buffer.append(EMPTY);
        outputPane.setText(EMPTY);
    }
    
    @Override
    protected void buildLayout() {
        // Two equal rows: the prompt, input field and buttons on top, the scrollable output below;
        // promptLabel, inputField and okButton must already exist.
        Container content = getContentPane();
        GridLayout grid = new GridLayout(2, 1);
        content.setLayout(grid);
        content.setBackground(backgroundColor);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(PANEL_ROWS, 1));
        
        panel.setBackground(backgroundColor);
        
        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new GridLayout(1, 4));
        nextButton = new JButton(StringDecoder.decode(""));
        nextButton.addActionListener(this);
        panelButtons.add(nextButton);
        panelButtons.add(okButton);

        confirmButton = new JButton(BktModel.decode(""));
        confirmButton.addActionListener(this);
        panelButtons.add(confirmButton);
        cancelButton = new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        panelButtons.add(cancelButton);
        
        panel.add(promptLabel);
        panel.add(inputField);
        panel.add(panelButtons);

        // Created here, so clearOutput and appendOutput fail if called before buildLayout.
        buffer = new StringBuffer("");
        
        outputPane = new JEditorPane();
        outputPane.setMargin(new Insets(5, 5, 5, 5));
        outputPane.setEditable(false);
        outputPane.setContentType(BktModel.decode(""));
        outputPane.setFont(Fonts.defaultFont);
        outputScroll = new JScrollPane(outputPane);
        outputScroll.setPreferredSize(new Dimension(PANEL_ROWS, 40));
        
        content.add(panel);
        content.add(outputScroll);

        pack();
        
        inputField.requestFocusInWindow();
    }

    /**
     * Appends the decorated rendering, shows Next only when the template has fragments, and hides
     * confirm.
     */
    protected void showResult(Template result) {
        String line = result.render();
        line = StringDecoder.decode("") + line + BktModel.decode("");
        appendOutput(line);
        
        if (result.hasFragments()) {
            nextButton.setVisible(true);
            resultIndex = 0;
        } else {
            nextButton.setVisible(false);
        }
        
        confirmButton.setVisible(false);
        
        // Places the caret one before the end so the pane scrolls to the newest output; skipped
        // when the document holds one character or less.
        if (outputPane.getDocument().getLength() > 1) {
            outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
        }
    }
    
    protected void showNextLine(String line) {
        line = StringDecoder.decode("") + line + BktModel.decode("");
        appendOutput(line);

        confirmButton.setVisible(false);
        
        if (outputPane.getDocument().getLength() > 1) {
            outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
        }
    }
    
    /**
     * Unlike showResult, this shows the confirm button, since the rendered line needs accepting.
     */
    protected void showLine(String line) {
        line = StringDecoder.decode("") + line + BktModel.decode("");
        appendOutput(line);

        confirmButton.setVisible(true);
        
        if (outputPane.getDocument().getLength() > 1) {
            outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
        }        
    }
    
    /**
     * Output accumulates across OK presses because the whole buffer, not just the new line, is
     * written back to the pane.
     */
    private void appendOutput(String line) {
        buffer.append(line);
        outputPane.setText(buffer.toString());
    }

    @Override
    public void keyPressed(KeyEvent ev) {
        int num = ev.getKeyCode();
        if (num == KeyEvent.VK_ESCAPE && !hideCancel) {
            actionPerformed(new ActionEvent(cancelButton, 0, StringDecoder.decode("")));
        } else if ((num == KeyEvent.VK_E) && ev.isAltDown()) {
            actionPerformed(new ActionEvent(nextButton, 1, BktModel.decode("")));
        } else if ((num == KeyEvent.VK_I) && ev.isAltDown() && confirmButton.isVisible()) {
            actionPerformed(new ActionEvent(confirmButton, 1, StringDecoder.decode("")));
        } else {
            super.keyPressed(ev);
        }
    }
    
    @Override
    public boolean showDialog(InputSource inputSource, boolean hideCancel, int x, int y) {
        this.entry = inputSource;
        String title = entry.getPrompt();
        // With an empty prompt the header becomes the label; otherwise the header is the window
        // title and the prompt the label.
        if (title.equals("")) {
            promptLabel.setText(entry.getHeader());
        } else {
            setTitle(entry.getHeader());
            promptLabel.setText(title);
        }
        this.hideCancel = hideCancel;
        if (this.hideCancel) {
            cancelButton.setVisible(false);
        } else {
            cancelButton.setVisible(true);
        }
        // Next, output and confirm are reset so nothing from a previous showing remains.
        nextButton.setVisible(false);
        clearOutput();
        confirmButton.setVisible(false);
        if (entry.hasValue()) {
            inputField.setText(entry.getValue());
        } else {
            inputField.setText("");
        }

        setLocation(x, y);
        result = null;

        // The flag is false while the dialog is visible and set back to true once setVisible
        // returns.
        BasePanel.dialogOpen = false;

        setVisible(true);

        inputField.requestFocusInWindow();
        
        BasePanel.dialogOpen = true;

        // Returns true only when result is non-null and non-blank and entry.validate() yields a
        // non-null, enabled template.
        if (result == null) {
            return false;
        }

        result = result.trim();
        if (result.equals("")) {
            return false;
        }
        Template check = entry.validate();
        if (check == null) {
            return false;
        }
        if (check.isEnabled()) {
            return true;
        }
        return false;
    }
    
    protected String getInput() {
        return inputField.getText();
    }
    
    public static void main(String[] args) {
        ;
    }
}
