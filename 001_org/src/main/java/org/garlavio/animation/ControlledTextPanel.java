/*
 * A TextPanel that draws only as many lines as its AnimationController's position, so each step
 * shows one more line or one fewer. Its StepState answers come from the controller.
 */
package org.garlavio.animation;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;

public class ControlledTextPanel extends TextPanel implements StepState {
	
	protected ActionListener listener;
	protected AnimationController controller;
	
	public boolean isAtEnd() {
		return controller.isAtEnd();
	}
	
	public ControlledTextPanel(ActionListener listener, Vector items) {
		super(items);
		this.listener = listener;
		this.controller = new AnimationController(listener, items);
	}
	
	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
	}
	
	/**
	 * Overrides TextPanel's count, so layoutLines draws only the first position items; at position
	 * 2 of 5, two lines appear.
	 */
	protected int getItemCount() {
		return this.controller.getPosition();
	}
	
	public ControlledTextPanel(ActionListener listener) {
		this.listener = listener;
		this.controller = new AnimationController(listener);
	}
	
	public boolean isAtStart() {
		return controller.isAtStart();
	}
	
	  public void actionPerformed(ActionEvent e) {
		     if (TutorSettings.defaultOpenStudentModel) System.out.println(StringDecoder.decode("") + e.getActionCommand());
		    Object source = e.getSource();
		    String command = e.getActionCommand();
     	
	    // Reset swaps in an empty vector. Set gives the current items to the controller so its
	    // count is correct before it moves position. Every command then goes to the controller and
	    // triggers a repaint.
	    if (command.equals(AnimationCommands.RESET_COMMAND))
	    	this.items = new Vector(1);
	    else if (command.equals(AnimationCommands.SET_COMMAND)) {
	    	this.controller.setItems(items);
	    }
	    this.controller.actionPerformed(e);
	    this.repaint();
	  }
}
