package org.garlavio.layout.edit;

import org.garlavio.proof.model.ProofNode;

/**
 * CenterBlock is a group node that can set its bounds around a center
 * reference point.
 * 
 */
public class CenterBlock extends GroupNode {

	/**
	 * Creates a new center block for the given parent and with the given topic
	 * represented by this node.
	 * 
	 * @param parent parent of the created block
	 * @param model topic represented by this block
	 */
	public CenterBlock(GroupNode parent, ProofNode model) {
		super(parent, model);
	}

	/**
	 * Main driver for center block.
	 * 
	 * @param args arguments to this main driver
	 */
	public static void main(String[] args) {

	}
	
	/**
	 * Sets the bounds for the node given the center reference point and the
	 * centered widths and heights.
	 * 
	 * @param x
	 *            x-coordinate of reference point
	 * @param y
	 *            y-coordinate of reference point
	 * @param w
	 *            width from the center
	 * @param h
	 *            height from the center
	 */
	public void setCenteredBounds(int x, int y, int w, int h) {
		this.x = x - w / 2;
		right = x + w / 2;
		this.y = y - h / 2;
		bottom = y + h / 2;
	}
}
