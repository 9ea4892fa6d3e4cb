package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.settings.Fonts;

/**
 * A panel with a text area and button. Pressing the button causes an action
 * to be sent to the listener
 */
public class ActionPanel extends BasePanel {

    private ActionListener listener; // object that gets the action
    private JButton button;  // button that causes action

    /**
     * Constructor
     * @param message text shown in the panel
     * @param listener Object that gets action
     * @param recorder also listens to the button
     */
    public ActionPanel(String message, 
                       ActionListener listener, SessionRecorder recorder) {
        super();
        this.listener = listener;
        SpringLayout layout;
        setLayout(layout = new SpringLayout());
        setBackground(Color.white);

        String longMessage = StringDecoder.decode("")
            + message + StringDecoder.decode("")
            + StringDecoder.decode("") + StringDecoder.decode("");

        JEditorPane label = new JEditorPane(StringDecoder.decode(""),
                                            longMessage);
        label.setEditable(false);
        label.setFont(Fonts.textFont);
        JScrollPane scrollPane = new JScrollPane(label, 
                                                 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setMinimumSize(new Dimension(1, 20));
        add(scrollPane);
        button = new JButton("");
        button.setActionCommand(StringDecoder.decode("") + message);
        button.setFont(Fonts.textFont);
        button.addActionListener(this);
        button.addActionListener(recorder);
        add(button);
        
        Vector elements = new Vector(2);
        elements.addElement(scrollPane); elements.addElement(button);
        int listMargin = 20;
        int componentGap = 10;
        layoutVertically(elements, this, layout, listMargin, componentGap);
    }

    /**
     * Test method
     */    
    public static void main(String[] args) {
    }

    // various listeners on GUI components

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == button) 
            listener.actionPerformed(new ActionEvent(this, 0, ""));
    }
}
