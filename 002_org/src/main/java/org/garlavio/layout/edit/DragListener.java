package org.garlavio.layout.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.garlavio.layout.HitResult;
import org.garlavio.layout.InputHandler;
import org.garlavio.proof.model.ProofModel;

/**
 * DragListener handles mouse presses and popup menu actions for an
 * edit panel.
 * 
 */
public class DragListener extends InputHandler implements ActionListener {

	/** Y-coordinate where the last consumed press occurred. */
	private int pressY;
	
	/** X-coordinate where the last consumed press occurred. */
	private int pressX;
	
	/**
	 * Tracks mouse presses of the first button within the editor.
	 * 
	 * @param e mouse event to be tracked
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		HitResult r = canvas.hitTest(e);
		if (r.getConsumed()) {
			pressX = x;
			pressY = y;
			canvas.repaint();
		}
		if (r.getCode() != 0)
			canvas.repaint();
	}
		
	/**
	 * Creates a new drag listener for the given model and view 
	 * components.
	 *
	 * @param m1 model for the drag listener
	 * @param p1 view on the components of the drag listener
	 */
	public DragListener(ProofModel m1, EditPanel p1) {
		super(m1, p1);
	}
	
	/**
	 * Adds a new piece at the position of the last consumed press.
	 * 
	 * @param e action event from the popup menu
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		((EditPanel)canvas).addPieceAt(pressX, pressY);
		canvas.repaint();
	}

	/**
	 * Main driver for drag listener.
	 *
	 * @param args arguments to this main driver
	 */
	public static void main(String[] args) {
		
	}
}
