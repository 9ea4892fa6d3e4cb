package org.garlavio.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.garlavio.tree.SectionList;

/**
 * Handle mouse input on the layout panel. Left-button clicks, presses
 * and releases, drags and moves are passed to the panel, which is
 * repainted whenever it reports a change.
 **/

public class InputHandler implements MouseListener, MouseMotionListener {

	protected SectionList view; //Panel with all list members
	protected LayoutPanel canvas; //Visible block layout panel.

	public void mouseExited(MouseEvent e) {
		;
	}

	/**
	 * Handle selection.
	 */
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (e.getButton() != MouseEvent.BUTTON1)
			return;

		if (canvas.selectAt(x, y)) {
			canvas.repaint();
		}
	}

	public void mouseEntered(MouseEvent e) {
		;
	}

	public void mouseMoved(MouseEvent e) {

		int x = e.getX();
		int y = e.getY();
		//Refresh the board if a mouse-over hit makes changes.
		if (canvas.hasPieceAt(x, y))
			canvas.repaint();
	}

	/**
	 * Decode a scrambled string by XOR-ing its characters with two
	 * alternating masks, starting from the last character.
	 */
	public static String decodeString(String text) {
		int spareMask = (2 ^ 5) << 4 ^ (2 ^ 5); // not used
		int len = text.length();
		char chars[] = new char[len];
		int mask2 = (3 ^ 5) << 4 ^ 1;
		int index = len - 1;
		int mask1 = 2 << 3 ^ 3;
		while (index >= 0) {
			chars[index] = (char) (text.charAt(index) ^ mask1);
			--index;
			if (index < 0)
				break;
			chars[index] = (char) (text.charAt(index) ^ mask2);
			--index;
		}
		return new String(chars);
	}

	public static void main(String args[]) {
	}

	/**
	 * 
	 * @param view Panel with all list elements.
	 * @param canvas Visible board.
	 */
	public InputHandler(SectionList view, LayoutPanel canvas) {
		this.view = view;
		this.canvas = canvas;
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
	}

	/**
	 * Mouse pressed
	 */
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (e.getButton() != MouseEvent.BUTTON1)
			return;

		HitResult result = canvas.hitTest(e);
		if (result.getCode() != TreeNode.CLICK_NONE)
			canvas.repaint();
	}

	/**
	 * Mouse dragged
	 */
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (canvas.containsPoint(x, y)) {
			canvas.repaint();
		}
	}

	/**
	 * Mouse released
	 */
	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		// Refresh the board.
		if (canvas.hitsPiece(x, y))
			canvas.repaint();
	}
}
