package org.garlavio.layout;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.cache.FlaggedText;
import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.tree.NodeLink;
import org.garlavio.tree.TopicNode;

/**
 * Drawable node of the topic tree. Each tree node keeps a variable
 * number of child nodes and edges to them.
 **/
public class TreeNode {
	public static final int ACTION_TOGGLE = 1;
	public static final int ACTION_SELECT = 2;
	public static final int CLICK_NONE = 0;
	public static final int ACTION_NONE = 0;
	public static final int ACTION_NODE = 1;
	protected TreeNode parent = null;
	public static final int ACTION_CHILD = 2;
	protected TopicNode model = null;
	protected boolean open;
	// Geometry of the rendered node, assigned by applyBounds().
	protected int x = -1;
	protected int y = -1;
	private int layoutY;
	protected int right = -1;
	private int layoutX;
	private boolean expanded;
	protected int bottom = -1;
	protected Vector edges; // Pointers to edges, if any.
	protected Vector children; // Pointers to child nodes, if any.
	private boolean highlighted;
	protected boolean pressed; // Has node been pushed?
	protected boolean visible;

	// Localized font:
	private Font font = null;

	/**
	 * Highlight this node and tell the parent chain, up to the root,
	 * to mark the links leading here. The change is not propagated
	 * to child nodes or links.
	 */
	public void setHighlightAndNotify(boolean highlight) {
		setHighlighted(highlight);
		if (parent != null)
			parent.setChildFlag(model.getTitle(), highlight);
	}
	public int getBottom() {
		return bottom;
	}

	/**
	 * Based on the contents of the node, return a code describing
	 * what would happen when the node was clicked. A hit on this
	 * node releases it and returns ACTION_SELECT for the root or
	 * ACTION_NODE otherwise. A hit on an expanded child returns
	 * ACTION_NODE. If the search fails, the return value is
	 * CLICK_NONE.
	 **/
	public int hitState(int x, int y) {
		if (contains(x, y)) {
			// Found the node.
			pressed = false;
			return (parent == null) ? ACTION_SELECT : ACTION_NODE;
		}
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			if (!node.getExpanded())
				continue;
			int code = node.hitState(x, y);
			if (code != CLICK_NONE)
				return ACTION_NODE;
		}
		return CLICK_NONE;
	}

	/**
	 * Attempt to hit a child of this node. The default version
	 * here returns null, so that subclasses can leave this method
	 * out if they do not have any special needs on child nodes
	 * in the graph.
	 **/
	public TreeNode childAt(int x, int y) {
		return null;
	}

	/**
	 * Set the highlighted flag on all edges of this node.
	 **/
	public void setEdgesHighlighted(boolean f) {
		int size = edges.size();
		for (int i = 0; i < size; ++i)
			((Edge) edges.elementAt(i)).setHighlighted(f);
	}

	/**
	 * Does the node contain the point (x, y)?
	 **/
	public boolean contains(int a, int b) {
		if (a >= x && a <= right && b >= y && b <= bottom)
			return true;
		return false;
	}

	/**
	 * Compute a layout. Sets the value of layoutX and layoutY for
	 * each expanded node, offset by the given x and y. Children are
	 * examined in order from left to right, carrying a row index
	 * that advances past each expanded child. The value returned
	 * after processing the node is the row index reached, so that
	 * successive siblings bump the row without conflict.
	 **/
	public int computeLayout(int x, int y, int col, int row) {
		int size = children.size();
		boolean f = true;
		int rows = row;
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			if (node.getExpanded()) {
				rows = 1 + node.computeLayout(x, y, col + 1, rows);
			} else {f = false;}
		}
		layoutX = x + col;
		layoutY = y + (row + rows) / 2;
		if (!f)
			++rows;
		if (size > 0)
			--rows;
		return rows;
	}

	/**
	 * Get the left position of this node in the layout.
	 **/
	public int getX() {
		return x;
	}

	/**
	 * Find the depth of the subtree rooted at this node.
	 **/
	public int getDepth() {
		int size = children.size();
		if (size == 0)
			return 1;
		int i = 0, max = 0;
		while (i < size) {
			int d = ((TreeNode) children.elementAt(i)).getDepth();
			if (d > max)
				max = d;
			++i;
		}
		return max + 1;
	}

	/**
	 * How many children does the node have?
	 **/
	public int getChildCount() {
		return children.size();
	}

	/**
	 * Find a hit.
	 **/
	public HitResult hitTest(MouseEvent evt) {
		int x = evt.getX();
		int y = evt.getY();

		if (contains(x, y)) {
			pressed = true;
			return new HitResult(
				(parent == null) ? ACTION_SELECT : ACTION_NODE,
				false);
		}

		TreeNode node = this.childAt(x, y);
		if (node != null)
			return new HitResult(ACTION_NODE, true);

		int size = getChildCount();
		int i = 0;
		while (i < size) {
			node = (TreeNode) children.elementAt(i);
			if (node.getExpanded()) {
				HitResult whatHit = node.hitTest(evt);
				if (whatHit.getCode() != CLICK_NONE || whatHit.getConsumed()) {
					return whatHit;
				}
			}
			++i;
		}
		return new HitResult(CLICK_NONE, false);
	}

	/**
	 * Get the visible flag.
	 **/
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Set the visible flag.
	 **/
	public void setVisible(boolean f) {
		visible = f;
	}

	/**
	 * Force the open flag.
	 **/
	public void setOpen(boolean flag) {
		open = flag;
	}

	/**
	 * If the model is hidden and has more than one child, draw a
	 * triangle marker pointing toward the first and last child.
	 **/
	private void drawMarker(Graphics g) {
		if (!model.isHidden() || model.getChildCount() <= 1)
			return;
		int x2 = getRight();
		int y2 = (getY() + getBottom()) / 2;
		TreeNode node = (TreeNode) children.elementAt(0);
		int x3 = node.getX();
		int y3 = (node.getY() + node.getBottom()) / 2;
		node = (TreeNode) children.elementAt(children.size() - 1);
		int x4 = node.getX();
		int y4 = (node.getY() + node.getBottom()) / 2;
		x3 = x2 + (x3 - x2) / 2;
		y3 = y2 + (y3 - y2) / 2;
		x4 = x2 + (x4 - x2) / 2;
		y4 = y2 + (y4 - y2) / 2;
		int[] xx = new int[3];
		int[] yy = new int[3];
		xx[0] = x2;
		yy[0] = y2;
		xx[1] = x3;
		yy[1] = y3;
		xx[2] = x4;
		yy[2] = y4;
		g.fillPolygon(xx, yy, xx.length);
	}

	/**
	 * Paint any special extras for the node shape.
	 **/
	public void paintExtras(Graphics g) {
	}

	/**
	 * Force the pressed state.
	 **/
	public void setPressed(boolean flag) {
		pressed = flag;
	}

	/**
	 * Handle a 'hover' event at point (x, y). If this node contains
	 * the point and is not open, it opens. If it does not contain the
	 * point but is open, it closes and is released. Otherwise the
	 * expanded children are asked from left to right. Returns true
	 * if a repaint is needed.
	 **/
	public boolean handleHover(int x, int y) {
		if (contains(x, y)) {
			if (!open) {
				// If the node is not open, open it
				// and tell the parent to generate a
				// repaint.
				open = true;
				return true;
			} else {
				// Node is open already so no action is
				// taken. Also no repaint needed.
				return false;
			}
		}

		// The point is outside this node: an open node closes.
		if (open) {
			pressed = false;
			open = false;
			return true;
		}

		// Search the expanded children from left to right and
		// pass a change through.
		int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			if (!node.getExpanded())
				continue;
			if (node.handleHover(x, y))
				return true;
		}

		// Nothing changed, so no repaint is flagged.
		return false;
	}

	/**
	 * Toggle the open state for point (x, y). If this node contains
	 * the point and is not open, it opens and its whole subtree below
	 * is closed. If it does not contain the point but is open, it
	 * closes. Otherwise the expanded children are asked from left to
	 * right. Returns true if a repaint is needed.
	 **/
	public boolean toggleAt(int x, int y) {
		if (contains(x, y)) {
			if (!open) {
				// Open this node and close everything below it.
				open = true;
				int size = children.size();
				for (int i = 0; i < size; ++i) {
					TreeNode node =
						(TreeNode) children.elementAt(i);
					node.setOpenRecursive(false);
				}
				return true;
			}
			return false;
		}
		if (open) {
			open = false;
			return true;
		}
		// Test all expanded children, from left to right. We can
		// stop at first node that accepts the request.
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			if (!node.getExpanded())
				continue;
			boolean f = node.toggleAt(x, y);
			if (f)
				return true;
		}
		// If we get to this point, we didn't find any
		// node that accepted the command, so return
		// false and no repaint.
		return false;
	}

	/***************************************************************************
	 * Find the node that matches the specified chain of labels, starting
	 * the match with this node at the first label.
	 */
	public TreeNode findNode(Vector v) {
		return findNodeAt(v, 0);
	}

	/**
	 * Set the expansion depth: this node is expanded if level is not
	 * negative, and the links to its children are highlighted if level
	 * is positive. Children get level - 1.
	 **/
	public void setExpandedDepth(int level) {
		expanded = (level >= 0) ? true : false;
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			Edge tlink = (Edge) edges.elementAt(i);
			if (level > 0) {
				node.setExpandedDepth(level - 1);
				tlink.setHighlighted(true);
			} else {
				node.setExpandedDepth(level - 1);
				tlink.setHighlighted(false);
			}
		}
	}

	/**
	 * Get click information about a point on the page. The default
	 * version returns an unhandled result without a label.
	 **/
	public ClickResult hitInfo(int x, int y) {
		return new ClickResult(false, null);
	}

	/**
	 * Set the parent pointer.
	 **/
	public void setParent(TreeNode newParent) {
		parent = newParent;
	}

	/**
	 * Empty entry point.
	 **/
	public static void main(String args[]) {
	}

	/**
	 * Get a reference to a child of the node.
	 **/
	public TreeNode getChild(int index) {
		return (TreeNode) children.elementAt(index);
	}

	/**
	 * Get the top position of this node in the layout.
	 **/
	public int getY() {
		return y;
	}

	/**
	 * Find the index of the node which has the specified label,
	 * or -1 if no match exists.
	 **/
	public int indexOfLabel(String s) {
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			if (((TreeNode) children.elementAt(i)).model.getTitle().equals(s))
				return i;
		}
		return -1;
	}

	/**
	 * Given the box size of a node and the cell size of the grid,
	 * compute the actual boundaries from the layout position. At the
	 * same time, propagate to child nodes.
	 **/
	public void applyBounds(int boxWide, int boxHigh, int cellWidth, int cellHeight) {
		// Place the node in its layout cell, offset by a quarter
		// of the cell size.
		x = cellWidth * layoutX + cellWidth / 4;
		y = cellHeight * layoutY + cellHeight / 4;
		right = x + boxWide;
		bottom = y + boxHigh;

		// Propagate to child nodes:
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			node.applyBounds(boxWide, boxHigh, cellWidth, cellHeight);
		}
	}

	/**
	 * Set the highlighted flag.
	 **/
	public void setHighlighted(boolean flag) {
		highlighted = flag;
	}

	/**
	 * Allow nodes to create proper child nodes of the appropriate
	 * type. The default version here returns null, since at this
	 * point we have no assumptions on the shape of the nodes.
	 **/
	protected TreeNode createNode(TreeNode par, TopicNode topic) {
		return null;
	}

	/**
	 * Get the right side of the node.
	 **/
	public int getRight() {
		return right;
	}

	/**
	 * Is the node highlighted?
	 **/
	public boolean getHighlighted() {
		return highlighted;
	}

	/**
	 * Propagate a new font to the entire tree.
	 **/
	public void setFont(Font f) {
		font = f;
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			node.setFont(font);
		}
	}

	/**
	 * Propagate the node's "child selected" flag up to the root.
	 **/
	private void setChildFlag(String title, boolean flag) {
		setHighlighted(flag);
		int size = children.size();
		int index = 0;
		while (true) {
			if (index >= size) {
				break;
			}
			Edge tl = (Edge) edges.elementAt(index);
			TreeNode node = tl.getTarget();
			if (title.equals(node.model.getTitle())) {
				((Edge) edges.elementAt(index)).setSelected(flag);
				break;
			}
			++index;
		}
		if (parent != null) {
			parent.setChildFlag(model.getTitle(), flag);
		}
	}

	/**
	 * Unscramble an obfuscated string by XOR-ing its characters with
	 * two alternating masks, starting from the last character.
	 **/
	public static String decodeText(String text) {
		int spareMask = 4 << 4 ^ (2 << 2 ^ 1); // not used
		int len = text.length();
		char chars[] = new char[len];
		int mask2 = 5 << 3 ^ 1;
		int index = len - 1;
		int mask1 = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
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

	/**
	 * Set the pressed state of this node and its subtree.
	 **/
	protected void setPressedAll(boolean f) {
		pressed = f;
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			((TreeNode) e.nextElement()).setPressedAll(f);
	}

	/**
	 * Draw the node shape to the specified graphics context.
	 **/
	public void paint(Graphics g) {
		if (visible) {
			int wide = right - x;
			int high = bottom - y;
			Color textColor = ColorScheme.backgroundColor;
			Color nodeColor = ColorScheme.primaryColor;

			if (getHighlighted()) {
				nodeColor = ColorScheme.accentColor;
			}

			String title = model.getTitle();
			FontMetrics tester = g.getFontMetrics();
			int wideness = tester.stringWidth(title);
			int tall = tester.getHeight();
			int fontSize = g.getFont().getSize();
			for (; (wide < wideness || high < tall + 2) && g.getFont().getSize() > 1;) {
				// Shrink the font (down to one point) to fit the text into the rectangle. Update
				// 'wideness' and 'tall' to match.
				int smallerSize = g.getFont().getSize() - 1;
				g.setFont(
					new Font(
						TreeNode.decodeText(""),
						Font.BOLD,
						smallerSize));
				tester = g.getFontMetrics();
				wideness = tester.stringWidth(title);
				tall = tester.getHeight();
			}

			if (edges.size() != 0) {
				int shiftSize = 7;
				if (high < 21) {
					shiftSize = high / 3;
				}

				g.setColor(nodeColor);
				g.drawOval(
					x - shiftSize,
					y - shiftSize,
					wide + 2 * shiftSize,
					high + 2 * shiftSize);
			}
			g.setColor(ColorScheme.textColor);
			g.drawOval(x, y, wide, high);
			g.setColor(nodeColor);
			g.fillOval(x, y, wide, high);

			// Allow derivatives to draw any additional shape
			// which should help identify the node type.
			//
			paintShape(g, x, y, wide, high);

			if (pressed) {
				g.setColor(ColorScheme.panelColor);
				g.fillOval(x + 3, y + 3, wide - 6, high - 6);
				textColor = nodeColor;
			}

			int offset = y + high / 2 + tall / 3;
			int startAt = x + (wide / 2 - wideness / 2);
			g.setColor(textColor);
			g.drawString(title, startAt, offset);

			g.setFont(
				new Font(
					FlaggedText.unscramble(""),
					Font.BOLD,
					fontSize));

			if (open) {
				paintExtras(g);
			}

			drawMarker(g);
		}

		// Paint the expanded child nodes, then the highlighted edges.
		//
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			TreeNode node = (TreeNode) children.elementAt(i);
			if (!node.getExpanded())
				continue;
			node.paint(g);
		}

		size = edges.size();
		for (int i = 0; i < size; ++i) {
			Edge tl = (Edge) edges.elementAt(i);
			if (tl.getHighlighted())
				tl.paint(g);
		}
	}

	/**
	 * Find the open node in this subtree. If this node is open, the
	 * return value is 'this'. Otherwise the expanded children are
	 * searched from left to right and the first open node found is
	 * returned. If there is none, the return value is null.
	 **/
	public TreeNode findOpenNode() {
		if (open)
			return this;
		else {
			int size = getChildCount();
			for (int i = 0; i < size; ++i) {
				TreeNode node = (TreeNode) children.elementAt(i);
				if (!node.getExpanded())
					continue;
				TreeNode have = node.findOpenNode();
				if (have != null)
					return have;
			}
		}
		return null;
	}

	/**
	 * Create the edge from this node to a child. Subclasses may
	 * override this to use another edge type.
	 **/
	protected Edge createEdge(TreeNode target, NodeLink shape) {
		return new Edge(this, target, shape);
	}
	/**
	 * Tree node constructor. Creates the child nodes and the edges
	 * to them from the model.
	 **/
	public TreeNode(TreeNode parent, TopicNode topic) {
		this.parent = parent;
		model = topic;
		font = new Font(FlaggedText.unscramble(""), Font.BOLD, 16);

		children = new Vector(5, 2);
		edges = new Vector(5, 2);
		expanded = false;
		highlighted = false;
		visible = true;
		pressed = false;
		open = false;
		int size = model.getChildCount();
		for (int i = 0; i < size; ++i) {
			TreeNode node = createNode(this, model.getChild(i));
			children.addElement(node);
			Edge tlink = createEdge(node, model.getLink(i));
			edges.addElement(tlink);
		}
	}
	/**
	 * Find the edge that connects the specified child.
	 **/
	public Edge getEdge(int index) {
		return (Edge) edges.elementAt(index);
	}
	/**
	 * Is the node open?
	 **/
	public boolean getOpen() {
		return open;
	}

	/**
	 * Retrieve the model.
	 **/
	public TopicNode getModel() {
		return model;
	}

	/**
	 * Set the open flag on this node and its whole subtree.
	 **/
	private void setOpenRecursive(boolean f) {
		open = f;
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			((TreeNode) e.nextElement()).setOpenRecursive(f);
	}

	/**
	 * Get the specified node's parent, or null.
	 **/
	public TreeNode getParent() {
		return parent;
	}

	/**
	 * Count the number of leaf nodes in the subtree.
	 **/
	public int countLeaves() {
		int count = 0;
		int size = children.size();
		if (size == 0)
			return 1;
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			count += ((TreeNode) e.nextElement()).countLeaves();
		return count;
	}

	/**
	 * Find the node that matches the route of labels from index 'topic'
	 * on. The label at 'topic' has to match the title of 'this' node; if
	 * it is the last label, 'this' node is returned, otherwise the
	 * children are searched with the next index.
	 * 
	 * If there is no match, the result is null.
	 **/
	private TreeNode findNodeAt(Vector route, int topic) {
		TreeNode node = null;
		if (topic >= route.size()) {
			return null;
		}
		String label = (String) route.elementAt(topic);
		if (model.getTitle().equals(label)) {
			++topic;
			if (topic >= route.size())
				return this;
			int size = children.size();
			for (int i = 0; i < size; ++i) {
				node = (TreeNode) children.elementAt(i);
				TreeNode match = node.findNodeAt(route, topic);
				if (match != null)
					return match;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Called by paint() to allow the node to provide its own shape.
	 * The default version is empty, which produces a passive node
	 * in the tree.
	 **/
	protected void paintShape(Graphics g, int x, int y, int width, int high) {}
	/**
	 * Is the node expanded?
	 **/
	public boolean getExpanded() {
		return expanded;
	}

}
