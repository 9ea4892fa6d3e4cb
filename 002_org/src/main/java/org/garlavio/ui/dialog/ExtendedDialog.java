/*
 * A variant of BaseDialog with two editable text areas separated by a read-only pane that lists
 * labels. On OK the two trimmed texts are joined into one value and the length of the first is
 * kept in firstLength; validation runs first on the whole value and then through
 * validateAt(firstLength). showWithResults uses the firstLength left by the previous OK to split a
 * stored value back into the two areas, then blocks like showDialog and applies the same return
 * rules. Tab moves focus instead of inserting a tab, and the window's close control does nothing.
 */
package org.garlavio.ui.dialog;

import org.demo.StringDecoder;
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
import javax.swing.text.JTextComponent;

import org.garlavio.console.StringUtils;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.gui.BasePanel;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.settings.Fonts;
import org.garlavio.history.ui.ActivityRecorder;

public class ExtendedDialog extends BaseDialog {
    /**
     * First editable area; its trimmed text forms the start of the combined value.
     */
    protected JTextComponent inputArea;
    
    /**
     * Second editable area; its trimmed text is appended after the first.
     */
    protected JTextComponent secondArea;
    
    protected static final int DEFAULT_ROWS = 10;
    
    /**
     * Wraps inputField, which here is read-only and shows the joined labels.
     */
    private JScrollPane scrollPane;

    // length of the trimmed text in the first input area
    private int firstLength;
    
    public static void main(String[] args) {
        ;
    }
    
    @Override
    protected JTextComponent createInputField() {
        return new JTextArea("", DEFAULT_ROWS, 40);
    }
    
    @Override
    protected void buildLayout() {
        Container content = getContentPane();
        GridLayout grid = new GridLayout(2, 1);
        content.setLayout(grid);
        content.setBackground(backgroundColor);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        panel.setBackground(backgroundColor);
        
        // A fresh component from the same factory, so both areas are 10-row, 40-column text areas.
        inputArea = createInputField();
        inputArea.addKeyListener(this);
        inputArea.setFont(Fonts.defaultFont);
        
        JScrollPane inputScroll = new JScrollPane(inputArea);
        inputScroll.setPreferredSize(new Dimension(10, 40));
        
        // The inherited inputField is reused as a display between the two areas, not as the place
        // the user types.
        scrollPane = new JScrollPane(inputField,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        
        scrollPane.setPreferredSize(new Dimension(10, 40));
        inputField.setEditable(false);
        
        inputField.setBackground(Color.white);
        inputField.setForeground(Color.gray);
        
        secondArea = createInputField();
        secondArea.addKeyListener(this);
        secondArea.setFont(Fonts.defaultFont);
        
        JScrollPane secondScroll = new JScrollPane(secondArea);
        secondScroll.setPreferredSize(new Dimension(10, 40));

        JPanel p = new JPanel();
        p.setBackground(backgroundColor);
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        p.setLayout(gridbag);
        
        // add components
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        // All three panes fill their cells; the weights 0.25, 0.5 and 0.25 give the middle label
        // pane half of any extra height.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.25;
        gridbag.setConstraints(inputScroll, c);
        p.add(inputScroll);
        
        // add components
        c = new GridBagConstraints();
        c.gridx = 0;
        // RELATIVE places this pane on the row after the previous one.
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.50;
        gridbag.setConstraints(scrollPane, c);
        p.add(scrollPane);   
        
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.NONE;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0.25;
        gridbag.setConstraints(secondScroll, c);
        p.add(secondScroll);          
        
        // add panel with label to text input area
        panel.add(promptLabel, "");
        panel.add(p, StringDecoder.decode(""));

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel2.setBackground(backgroundColor);
        
        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new GridLayout(1, 4));
        nextButton = new JButton(StringDecoder.decode(""));
        nextButton.addActionListener(this);
        panelButtons.add(nextButton);
        panelButtons.add(okButton);
        confirmButton = new JButton(StringDecoder.decode(""));
        confirmButton.addActionListener(this);
        panelButtons.add(confirmButton);
        cancelButton = new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        panelButtons.add(cancelButton);
        
        buffer = new StringBuffer("");
        
        outputPane = new JEditorPane();
        outputPane.setMargin(new Insets(5, 5, 5, 5));
        outputPane.setEditable(false);
        outputPane.setContentType(StringDecoder.decode(""));
        outputPane.setFont(Fonts.defaultFont);
        outputScroll = new JScrollPane(outputPane);
        outputScroll.setPreferredSize(new Dimension(10, 40));       
        
        panel2.add(panelButtons, "");
        panel2.add(outputScroll, StringDecoder.decode(""));
        
        content.add(panel);
        content.add(panel2);

        pack();

        // Closing through the window frame is ignored, so the dialog ends only when a button
        // handler hides it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(new Dimension(476, 300));
    }

    @Override
    protected String getInput() {
        // Example: first area "ab " and second " cd" give firstLength 2 and a combined value
        // "abcd".
        String input = inputArea.getText().trim();
        firstLength = input.length();
        return input + secondArea.getText().trim();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only OK is handled here; Cancel, Confirm and Next fall through to the base handling.
        if (e.getSource() == okButton) {
            result = getInput();
            result = result.trim();
            if (result.equals("")) {
                return;
            }
            entry.setValue(result);
            currentResult = entry.validate();
            if (currentResult == null) {
                System.out.println(StringDecoder.decode(""));
                return;
            }

            // The whole value is checked first; a disabled result or non-empty rendering stops
            // before the split check runs.
            if (!currentResult.isEnabled()) {
                showResult(currentResult);
                return;
            }

            String line = currentResult.render();
            
            if (!line.equals("")) {
                showLine(line);
                return;
            }
            
            // The second check validates at the split point recorded by getInput, replacing
            // currentResult.
            currentResult = entry.validateAt(firstLength);
            if (!currentResult.isEnabled()) {
                showResult(currentResult);
                return;
            }
            
            line = currentResult.render();
            
            if (!line.equals("")) {
                showLine(line);
                return;
            }            
            
            // Reached only when both checks give enabled templates with empty renderings.
            entry.recordTo(context);
            WordAnalyzer.flushPairs();
            setVisible(false);
        } else {
            super.actionPerformed(e);
        }
    }
    
    /**
     * Like showDialog, but the header always becomes the label, the two areas are refilled from
     * the stored value, and the labels are listed in the middle pane.
     */
    public boolean showWithResults(InputSource inputSource, Vector<Label> labels, boolean hideCancel, int x, int y) {
        this.entry = inputSource;
        promptLabel.setText(entry.getHeader());
        this.hideCancel = hideCancel;
        if (this.hideCancel) {
            cancelButton.setVisible(false);
        } else {
            cancelButton.setVisible(true);
        }
        nextButton.setVisible(false);
        clearOutput();
        confirmButton.setVisible(false);
        if (entry.hasValue()) {
            // split the stored value at the length of the last first part
            String value = entry.getValue();
            // firstLength 0 puts the whole value in the second area, a length equal to the value
            // puts it all in the first, and otherwise, e.g. "abcd" with 2, gives "ab" and "cd".
            if (firstLength == 0) {
                secondArea.setText(value);
            } else if (firstLength == value.length()) {
                inputArea.setText(value);
            } else {
                inputArea.setText(value.substring(0, firstLength));
                secondArea.setText(value.substring(firstLength));
            }
        } else {
            // Without a stored value both areas are cleared so no earlier text remains.
            inputArea.setText("");
            secondArea.setText("");
        }
        
        // Scrolls the label pane back to its top-left corner before new labels are shown.
        scrollPane.getVerticalScrollBar().setValue(0);
        scrollPane.getHorizontalScrollBar().setValue(0);
        
        // The labels are joined with a decoded separator into the read-only field.
        inputField.setText(StringUtils.joinWith(labels, StringDecoder.decode("")));

        setLocation(x, y);
        result = null;

        // As in showDialog, the flag is false while the dialog is visible and true again after it
        // returns.
        BasePanel.dialogOpen = false;

        setVisible(true);

        inputArea.requestFocusInWindow();

        BasePanel.dialogOpen = true;

        // Same rules as showDialog: true only for a non-blank result whose re-validation is
        // non-null and enabled.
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

    
    public ExtendedDialog(ActivityRecorder recorder) {
        super(recorder);
    }
    
    @Override
    public void keyPressed(KeyEvent ev) {
        int num = ev.getKeyCode();
        // Any extended modifier, such as Shift, moves focus backward from the first area,
        // otherwise forward; all other keys are left to the text components.
        if (num == KeyEvent.VK_TAB) {
            if (ev.getModifiersEx() > 0) {
                inputArea.transferFocusBackward();
            } else {
                inputArea.transferFocus();
            }
            // Consuming the event stops the text area from inserting a tab character.
            ev.consume();
        }
    }    
}
