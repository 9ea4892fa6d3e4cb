/*
 * A variant of BaseDialog whose input is a scrollable multi-line text area above a button row and
 * output pane, at a fixed preferred size of 476 by 300. It overrides keyPressed with an empty
 * body, so none of the base dialog's keyboard shortcuts apply.
 */
package org.garlavio.ui.dialog;

import org.demo.StringDecoder;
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

import org.garlavio.settings.Fonts;
import org.garlavio.parser.Rule;
import org.garlavio.history.ui.ActivityRecorder;

public class CompactDialog extends BaseDialog {
    /**
     * Row count of the text area made by createInputField.
     */
    protected static final int DEFAULT_ROWS = 10;
    
    public static void main(String[] args) {
        ;   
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
        
        // The input field is wrapped in a scroll pane so text beyond the visible rows can be
        // reached.
        JScrollPane inputScroll = new JScrollPane(inputField);
        inputScroll.setPreferredSize(new Dimension(10, 40));
        
        // add panel with label to text input area
        panel.add(promptLabel, "");
        panel.add(inputScroll, Rule.decrypt(""));

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout());
        panel2.setBackground(backgroundColor);
        
        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new GridLayout(1, 4));
        nextButton = new JButton(StringDecoder.decode(""));
        nextButton.addActionListener(this);
        panelButtons.add(nextButton);
        panelButtons.add(okButton);
        // Same buttons and listeners as the base layout; the button labels come from decoded text.
        confirmButton = new JButton(Rule.decrypt(""));
        confirmButton.addActionListener(this);
        panelButtons.add(confirmButton);
        cancelButton = new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        panelButtons.add(cancelButton);
        
        buffer = new StringBuffer("");
        
        outputPane = new JEditorPane();
        outputPane.setMargin(new Insets(5, 5, 5, 5));
        outputPane.setEditable(false);
        outputPane.setContentType(Rule.decrypt(""));
        outputPane.setFont(Fonts.defaultFont);
        outputScroll = new JScrollPane(outputPane);
        outputScroll.setPreferredSize(new Dimension(10, 40));       
        
        panel2.add(panelButtons, "");
        panel2.add(outputScroll, StringDecoder.decode(""));
        
        content.add(panel);
        content.add(panel2);

        // Unlike the base layout, this does not request focus for the input field after packing.
        pack();
    }
    
    public CompactDialog(ActivityRecorder recorder) {
        super(recorder);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(new Dimension(476, 300));
    }
    
    @Override
    protected JTextComponent createInputField() {
        // Returns a 10-row, 40-column text area, so input can span several lines.
        return new JTextArea("", DEFAULT_ROWS, 40);
    }
    
    @Override
    public void keyPressed(KeyEvent ev) {
    }    
}
