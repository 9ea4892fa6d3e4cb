/*
 * Combines a content panel with a single button in a BorderLayout. The button's clicks go straight
 * to the supplied listener, carrying the given command string, so a listener can tell bars apart
 * by command instead of by source.
 */
package org.garlavio.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.parser.Record;
import org.garlavio.quiz.sequence.Node;

public class NavigationBar extends JPanel
{
    private JPanel contentPanel;
    private ActionListener listener;
    private String command;
    private JButton button;
    /**
     *  Serial ID
     */
    private static final long serialVersionUID = 1L;
	
	public static void main(String[] args)
	{
	}
	
	public NavigationBar(ActionListener listen, JPanel panel, String command)
	{
	    listener = listen;
	    contentPanel=panel;
	    this.command=command;
	    setLayout(new BorderLayout());
	    setBackground(Color.white);
	    add(contentPanel,Record.decrypt(""));
	    button = new JButton(Node.decodeString(""));
	    // The listener is registered directly, so this panel never handles the click itself.
	    button.addActionListener(listener);
	    button.setActionCommand(this.command);
	    add(button,"");
	    
	}

}
