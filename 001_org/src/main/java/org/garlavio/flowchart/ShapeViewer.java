/*
 * Swing panel that builds a node tree from NodeFactory at position (20,20) and paints it, writing
 * the root's class name at the top left. main shows the panel in a maximized frame that exits on
 * close. If painting throws, a fallback string is drawn instead.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.garlavio.cache.Scope;

public class ShapeViewer extends JPanel {

	private Node						root;
	/**
	 * Taken from the panel's font once, at construction, and reused for every paint and for
	 * building the root.
	 */
	private FontMetrics					metrics			= getFontMetrics(getFont());
	private static final long			serialVersionUID	= 1L;

	@Override
	public void paintComponent(Graphics paramGraphics) {
		super.paintComponent(paramGraphics);
		try {
			this.root.paintNode(paramGraphics, this.metrics);
			paramGraphics.drawString(this.root.getClass().getName(), 10, 20);
		} catch (Exception localException) {
			paramGraphics.drawString(NodeFactory.decryptString(""), 40, 40);
		}
	}

	public static void main(String[] paramArrayOfString) {
		JFrame localJFrame = new JFrame(Scope.unscramble(""));
		// 3 is JFrame.EXIT_ON_CLOSE and 6 is Frame.MAXIMIZED_BOTH.
		localJFrame.setDefaultCloseOperation(3);
		localJFrame.setExtendedState(6);
		localJFrame.setContentPane(new ShapeViewer());
		localJFrame.setVisible(true);
	}

	public ShapeViewer() {
		this.root = NodeFactory.createNode(NodeFactory.decryptString(""), this.metrics);
		this.root.setPosition(20, 20);
	}
}
