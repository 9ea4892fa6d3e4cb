package org.garlavio.layout.edit;

import java.awt.Graphics;

import org.garlavio.layout.Edge;
import org.garlavio.proof.model.ProofLink;
import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.settings.TutorSettings;

/**
 * LinkLine corresponds to a line connecting two group nodes.
 * 
 */
public class LinkLine extends Edge {

	/**
	 * Sets the appropriate color for indicating the graphical feedback
	 * from the individual model of the edge.
	 *
	 * @param g1 graphics to which color should be applied
	 */
	@Override
	protected void applyColor(Graphics g1) {
		if (
				(TutorSettings.problemSequenceIndex == 1) ||
			(TutorSettings.problemSequenceIndex == 2))
		{
			if (((ProofLink)shape).getEnabled())
				g1.setColor(ColorScheme.successColor);
			else
				g1.setColor(ColorScheme.highlightColor);
		}
		else
			g1.setColor(ColorScheme.textColor);
	}

	/**
	 * Main driver for link line
	 * @param args arguments to this main driver
	 */
	public static void main(String[] args) {
			
	}
	
	/**
	 * Creates a new link line for connecting the given group nodes.
	 *
	 * @param source source node for the link
	 * @param target target node for the link
	 * @param model_ model of the link
	 */
	public LinkLine(GroupNode source, GroupNode target, ProofLink model_) {
		super(source, target, model_);
	}
	
	/**
	 * Returns true if the line hits the given coordinates.
	 * 
	 * @param x x-coordinate for testing
	 * @param y y-coordinate for testing
	 * @return true if the line hits the given coordinates
	 */
	public boolean hitsLine(int x, int y) {
		int a = source.getRight();
		int b = target.getX();
		int c = (source.getY()+ source.getBottom())/2;
		int d = (target.getY()+ target.getBottom())/2;
		int v = b - a;
		if (v == 0) return false;
		int v1 = (d - c)*(x-a)/v + c;
		if (Math.abs((double) v1 - y) < Math.abs((d-c)*4/v)+6)
			if (x > a && x < b)
				return true;
		return false;
	}
}
