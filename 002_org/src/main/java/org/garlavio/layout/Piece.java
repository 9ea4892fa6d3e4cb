package org.garlavio.layout;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.quiz.colors.DotPaths;
import org.garlavio.tree.Section;

/**
 * Piece represents a layout piece whose shape is painted on the screen.
 * A panel may contain one or more pieces. 
 * 
 */
public abstract class Piece {
	
	/** Position of left corner of piece in the graphic drawing. */
	private int left;
	
	/** Logical height of the shape maintained. */
	private int height;
	
	/** Painted shape representing the model. */
	protected TreeNode shape;
	
	/** Logical width of the shape maintained. */
	private int width;
	
	/** Model represented by this shape. */
	protected Section model;
	
	/** Position of top corner of piece in the graphic drawing. */
	private int top;
	
	/**
	 * Sets the top coordinate of the piece.
	 *
	 * @param top_ the top coordinate of the piece
	 */
	public void setTop(int top_) {
		if (top_ >= 0)
			top = top_;
	}
	
	/**
	 * Returns true if the coordinates hit the shape.
	 * 
	 * @param x x coordinate for testing
	 * @param y y coordinate for testing
	 * @return true if the coordinates hit the shape
	 */
	public boolean hitsPoint(int x, int y) {
		return shape.toggleAt(x, y);
	}

	/**
	 * Adjusts the size to resemble the size of the part.
	 * 
	 */
	public void refreshSize() {
		height = shape.countLeaves();
		width = shape.getDepth();
	}

	/**
	 * Creates a node corresponding to the given part that can be 
	 * visualized.
	 *
	 * @param top part to be visualized in the shape
	 * @return node corresponding to the given part that can be visualized
	 */
	protected TreeNode createShape(Section top) {
		return shape;
	}

	/**
	 * Sets the path flag for the given name path to the
	 * given value.
	 *
	 * @param name name of item for which flag is to be set
	 * @param v value to which flag is to be set
	 * @return true if a corresponding node is found
	 */
	public boolean setPathFlag(Vector name, boolean v) {
		boolean ret = false;
		TreeNode n1 = findShape(name);
		if (n1 != null) {
			n1.setHighlightAndNotify(v);
			ret = true;
		}	
		return ret;
	}

	/**
	 * Sets the left position of the item in view.
	 *
	 * @param left_ the left position of the item in view
	 */
	public void setLeft(int left_) {
		if (left_ >= 0)
			left = left_;
	}

	/**
	 * Returns the node named by the given path, or null if the path
	 * does not start with the title of this shape.
	 *
	 * @param name path of names to the node
	 * @return the node named by the given path, or null
	 */
	public TreeNode findShape(Vector name) {
		if (shape == null)
			return null;
		if (shape.getModel().getTitle().equals(name.firstElement())) {
			return shape.findNode(name);
		}
		return null;
	}
	
	/**
	 * Applies the font to the entire piece.
	 *
	 * @param font the font to be applied to the piece
	 */
	public void applyFont(Font font) {
		shape.setFont(font);
	}

	/**
	 * Main driver for this class.
	 *
	 * @param args arguments for this driver
	 */
	public static void main(String[] args) {
	}

	/**
	 * Sets the path selection flag for the given name path to the
	 * given value.
	 *
	 * @param name name of item for which flag is to be set
	 * @param v value to which flag is to be set
	 * @return true if a corresponding node is found
	 */
	public boolean setPathSelected(Vector name, boolean v) {
		boolean ret = false;
		TreeNode n1 = findShape(name);
		if (n1 != null) {
			n1.setHighlighted(v);
			ret = true;
		}			
		return ret;
	}
	
	/**
	 * Returns the click result for the given coordinates.
	 * 
	 * @param x horizontal coordinate for testing
	 * @param y vertical coordinate for testing
	 * @return the click result for the given coordinates
	 */
	public ClickResult findHit(int x, int y) {
		return shape.hitInfo(x, y);
	}
	
	/**
	 * Creates a new piece for the given model part.
	 *
	 * @param top_ top-level model part represented in this piece
	 */
	public Piece(Section top_) {
		model = top_;
		shape = createShape(getModel());
		left = 0;
		top = 0;
		refreshSize();
	}

	/**
	 * Sets the positions, widths, and heights for all parts of this piece.
	 * 
	 * @param left number of the least significant column for shape
	 * @param top number of the least significant row for shape
	 * @param width number of columns occupied by shape
	 * @param height number of rows occupied by shape
	 */
	public void setBounds(int left, int top, int width, int height) {
		shape.applyBounds(left, top, width, height);
	}

	/**
	 * Sets the width field of the piece.
	 *
	 * @param width_ the width field of the piece
	 */
	public void setWidth(int width_) {
		if (width_ >= 0)
			width = width_;
	}

	/**
	 * Returns the model for this piece.
	 *
	 * @return the model for this piece
	 */
	public Section getModel() {
		return model;
	}
	
	/**
	 * Returns true if the given shape contains the point.
	 * 
	 * @param x horizontal coordinate of point to be tested
	 * @param y vertical coordinate of point to be tested
	 * @return true if the given shape contains the point
	 */
	public boolean containsPoint(int x, int y) {
		boolean fnd = false;
		if (this.shape.hitState(x, y) != 0)
			fnd = true;
		return fnd;
	}
	
	/**
	 * Returns the open node of the shape, if any.
	 *
	 * @return the open node of the shape, or null
	 */
	public TreeNode getChildShape() {
		return shape.findOpenNode();
	}

	/**
	 * Returns the left coordinate of the piece.
	 *
	 * @return the left coordinate of the piece
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * Sets the logical height field of the piece.
	 *
	 * @param height_ the logical height field of the piece
	 */
	public void setHeight(int height_) {
		if (height_ >= 0)
			height = height_;
	}

	/**
	 * Returns the logical height of the piece component.
	 *
	 * @return the logical height of the piece component
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets the selection flag of the named path to the given value.
	 * 
	 * @param name name to be selected
	 * @param v flag value for the selection
	 * @return true if a corresponding node is found
	 */
	public boolean selectNamed(String name, boolean v) {
		Vector parts = DotPaths.split(name);
		return setPathSelected(parts, v);
	}

	/**
	 * Adds the shape at the top-left coordinate and prepares the
	 * nodes in the shape for painting.
	 *
	 */
	public void placeShape() {
		shape.computeLayout(left, top, 0, 0);
	}

	/**
	 * Passes hovering at the given coordinates to the shape.
	 * 
	 * @param x horizontal coordinate for testing
	 * @param y vertical coordinate for testing
	 * @return true if the hover state has been handled
	 */
	public boolean handleHover(int x, int y) {
		return shape.handleHover(x, y);
	}

	/**
	 * Returns the hit result for the given mouse event.
	 * 
	 * @param e mouse event for which the result is to be found
	 * @return the hit result for the given mouse event
	 */
	public HitResult hitTest(MouseEvent e) {
		return shape.hitTest(e);
	}

	/**
	 * Sets the highlight flag of the given part to the given value.
	 *
	 * @param name name of node for which flag is to be set
	 * @param v value to which flag is to be set
	 * @return true if a corresponding node is found
	 */
	public boolean markNamed(String name, boolean v) {
		Vector parts = DotPaths.split(name);
		return setPathFlag(parts, v);
	}

	/**
	 * Paints the shape to the given graphics in its current layout.
	 *
	 * @param g1 graphics on which the shape is to be drawn
	 */
	public void paintShape(Graphics g1) {
		shape.paint(g1);
	}
	
	/**
	 * Returns the width of the shape.
	 *
	 * @return the width of the shape
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the top coordinate of the piece.
	 *
	 * @return the top coordinate of the piece
	 */
	public int getTop() {
		return top;
	}

	/**
	 * Returns the shape for this piece.
	 *
	 * @return the shape for this piece
	 */
	public TreeNode getShape() {
		return shape;
	}

	/**
	 * Sets the level to which the shape is to be expanded.
	 *
	 * @param level level to which the shape is to be expanded
	 */
	public void setLevel(int level) {
		shape.setExpandedDepth(level);
	}
}
