package org.garlavio.layout;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.tree.NodeLink;

/** 
 * Graphic link between a node and the parent. This base class has the
 * general behavior of a link.
 **/
public class Edge {
	protected TreeNode source=null;
	protected TreeNode target=null;
	protected NodeLink shape =null;
	private boolean selected;
	private boolean highlighted;

  /***************************************************************************
   * Empty entry point.
   */
  public static void main(String args[]) {
  }

	/**
	 * Set the 'selected' flag.
	 **/
	public void setSelected(boolean flag) {
		selected=flag;
	}

	/**
	 * Set the 'highlighted' flag.
	 **/
	public void setHighlighted(boolean flag) {
		highlighted=flag;
	}

	/**
	 * Create a link from the source node to the target node.
	 **/
	public Edge(TreeNode source, TreeNode target, NodeLink shape) {
		this.source=source;
		this.target=target;
		this.shape=shape;
		selected=false;
		highlighted=false;
	}

	/**
	 * Draw the connecting line. This method finds the position of the
	 * parent and child and draws an appropriate connecting line. It
	 * first sets the stroke and the graphics color, then draws the line.
	 **/
	public void paint(Graphics og) {
		if (highlighted) {
			Graphics2D g=(Graphics2D)og;
			int x1=source.getRight(), x2=target.getX();
			int y1=(source.getY()+source.getBottom())/2;
			int y2=(target.getY()+target.getBottom())/2;

			g.setStroke(new BasicStroke(4f));
			applyColor(g);
			g.drawLine(x1,y1,x2,y2);
			g.setStroke(new BasicStroke(1f));
		}
	}

	/**
	 * Get a reference to the destination node.
	 **/
	public TreeNode getTarget() {
		return target;
	}

	/**
	 * Get a reference to the source node.
	 **/
	public TreeNode getSource() {
		return source;
	}

	/**
	 * Called by paint() before drawing the line, to set the
	 * graphics color.
	 **/
	protected void applyColor(Graphics g) {
		if (selected)
			g.setColor(ColorScheme.linkColor);
		else	g.setColor(ColorScheme.textColor);
	}

	/**
	 * Is the edge highlighted?
	 **/
	public boolean getHighlighted() {
		return highlighted;
	}

	/**
	 * Is the edge selected?
	 **/
	public boolean getSelected() {
		return selected;
	}

} //endClass Edge
