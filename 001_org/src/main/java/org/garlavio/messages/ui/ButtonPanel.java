package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.batch.EntryBatcher;
import org.garlavio.evaluation.Topic;

/**
 * Class ButtonPanel - a panel with a content panel and a button. The action
 * event command for the button is 'command'.
 * 
 */
public class ButtonPanel extends JPanel {
    
    /**
     * Entry point; does nothing.
     * 
     * @param args
     */
    public static void main(String[] args) {
        
    }
    
    /**
     * ButtonPanel - Background the content panel and the button.
     * 
     * @param listener
     *            - listener->actionPerformed(...) is invoked..
     * @param content
     *            - the content panel.
     * @param command
     *            - the action command for button.
     */
    public ButtonPanel(ActionListener listener, JPanel content,
            String command) {
        this.listener = listener;
        this.content = content;
        this.command = command;
        setLayout(new BorderLayout());
        setBackground(Color.white);
        add(content, EntryBatcher.decode(""));
        button = new JButton(Topic.xorDecode(""));
        button.addActionListener(listener);
        button.setActionCommand(command);
        add(button, "");
    }
    
    /** The Constant serialVersionUID. */
    private final static long serialVersionUID = 1L;
    
    /** The action event command for the button. */
    private String command;
    
    /** The content panel. */
    private JPanel content;
    
    /** The button. */
    private JButton button;
    
    /** The listener for the buttons. */
    private ActionListener listener;
    
}
