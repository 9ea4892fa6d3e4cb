/*
 * Shared base for the tutor's Swing panels. Static helpers stack components with a SpringLayout
 * and paint square check and cross marks; instance helpers forward a stage-end event and wrap
 * modal dialogs. The static dialogOpen flag is cleared while showMessage or askInput is blocked in
 * a dialog and set again when the dialog returns, so other code can read it to tell whether one of
 * these dialogs is up.
 */
package org.garlavio.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;

public abstract class BasePanel extends JPanel implements ActionListener {

	/**
	 * Shared by every panel; false only while a dialog shown through showMessage or askInput is
	 * open.
	 */
	public static boolean dialogOpen = true;
	
	public BasePanel() {
		
		return;
	}
	
	/**
	 * Stacks the components vertically inside the container and returns the
	 * widest width together with the height of the last component plus the gap.
	 */
	public static Dimension layoutVertically(Vector set, Component spr, SpringLayout spl, int xgap, int ygap) {
	
	int counter;
	int length;
	int spacing;
	int WIDTH_MAXIMUM;
	int HEIGHT_TOTAL;
	
	Component comp;
	
	WIDTH_MAXIMUM = 0;
	HEIGHT_TOTAL = 0;
	
	length  = set.size();
		
	// The set must hold at least one component, because firstElement throws on an empty Vector
	// before the loop is reached.
	comp = (Component) set.firstElement();
		
	spl.putConstraint(
		SpringLayout.WEST,
		comp,
		xgap,
		SpringLayout.WEST,
		spr);
		
	// The first component is pinned to the container's top-left corner by the gaps; each later one
	// hangs ygap below the south edge of the one before it.
	spl.putConstraint(
		SpringLayout.NORTH,
		comp,
			ygap,
			SpringLayout.NORTH,
			spr);
			
		// getWidth and getHeight report current sizes, so before the container has been laid out
		// they can be 0, and the result is then 0 wide and ygap high.
		if(WIDTH_MAXIMUM < comp.getWidth()) {
			
			WIDTH_MAXIMUM = comp.getWidth();
		}
		
		spacing = comp.getHeight();
		
		HEIGHT_TOTAL = spacing + ygap;
		
		for(counter = 1; counter < length; counter += 1) {
			
			comp = (Component) set.elementAt(counter);
			
			spl.putConstraint(
				SpringLayout.WEST,
				comp,
				xgap,
				SpringLayout.WEST,
				spr);
			
			spl.putConstraint(
					SpringLayout.NORTH,
					comp,
					ygap,
					SpringLayout.SOUTH,
					(Component) set.elementAt(counter - 1));
			
			if(WIDTH_MAXIMUM < comp.getWidth()) {
				
				WIDTH_MAXIMUM = comp.getWidth();
			}
			
			// Overwritten rather than summed: with heights 30 and 40 and a ygap of 10 the returned
			// height is 50, not 80.
			HEIGHT_TOTAL = comp.getHeight() + ygap;
		}
		
	  return (new Dimension(WIDTH_MAXIMUM, HEIGHT_TOTAL));
	}
	
	public static void drawCheck(Graphics block, Color tone, int xLoc, int yLoc) {
	
		int sideLength;
		
		if(tone == null) {

			block.setColor(Color.black);
		}
		else {

			block.setColor(tone);
		}
		
		// The square is four fifths of the current font's line height; a 20 pixel height gives a
		// 16 pixel box, so the mark scales with the text beside it.
		sideLength = (block.getFontMetrics().getHeight() * 4) / 5;
		
		block.fillRect(xLoc, yLoc, sideLength, sideLength);
		// Two pairs of white lines, one pixel apart, draw a thick tick from the middle of the left
		// edge down to the bottom centre and up to the top-right corner.
		block.setColor(Color.white);
		block.drawLine(xLoc, (yLoc + (sideLength / 2)), (xLoc
				+ (sideLength / 2)), (yLoc + sideLength));
		block.drawLine((xLoc + 1), (yLoc + (sideLength / 2)),
				((xLoc + (sideLength / 2)) + 1), (yLoc + sideLength));
		block.drawLine((xLoc + (sideLength / 2)), (yLoc + sideLength),
				(xLoc + sideLength), yLoc);
		block.drawLine(((xLoc + (sideLength / 2)) - 1), (yLoc + sideLength),
				((xLoc + sideLength) - 1), yLoc);
		// Left black whatever tone was passed, so later drawing on the same Graphics starts from
		// black.
		block.setColor(Color.black);
	}
	
	public static void drawCross(Graphics block, Color tone, int xLoc, int yLoc) {
	
	int sideLength;
	
	if(tone == null) {
		
		block.setColor(Color.black);
	}
	else {
		
		block.setColor(tone);
	}
	
	sideLength = (4 * block.getFontMetrics().getHeight()) / 5;
	
	block.fillRect(xLoc, yLoc, sideLength, sideLength);
	block.setColor(Color.white);
	// Two pairs of white diagonals, one pixel apart, form a thick X across the filled square.
	block.drawLine(xLoc, yLoc, (xLoc + sideLength), (yLoc + sideLength));
	block.drawLine((xLoc + 1), yLoc,
			(xLoc + sideLength + 1), (yLoc + sideLength));
	block.drawLine(xLoc, (yLoc + sideLength), (xLoc + sideLength),
			yLoc);
	block.drawLine((xLoc - 1), (yLoc + sideLength), (xLoc
			+ sideLength - 1), yLoc);
	block.setColor(Color.black);
	}
	
	/**
	 * Forwards a "STAGE ENDED" SessionEvent only when the global EventCodes.currentState is
	 * STATE_STAGE_ENDED, and reports whether it did so.
	 */
	protected boolean notifyStageEnded(ActionListener listener) {
		
		if(EventCodes.STATE_STAGE_ENDED == EventCodes.currentState) {
			
			listener.actionPerformed(new SessionEvent(this, "STAGE ENDED"));
			
		  return true;
		}
		else {

		  return false;
		}
	}

	protected void showMessage(Component base, Object content) {
		
		// The flag is cleared before the modal call and restored after it, since showMessageDialog
		// blocks until the user closes the dialog.
		dialogOpen = false;
		
		JOptionPane.showMessageDialog(base, content);
		
		dialogOpen = true;
		
	  return;
	}
	
	protected String askInput(String question) {
		
		dialogOpen = false;
		
		// JOptionPane returns null here when the user cancels, and that null is passed back to the
		// caller.
		question = JOptionPane.showInputDialog(question);
		
		dialogOpen = true;
	  
		return question;
	}
}
