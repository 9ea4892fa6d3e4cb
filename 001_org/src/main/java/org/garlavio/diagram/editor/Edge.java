/*
 * Draws and hit-tests the link from a parent's right side to a child's left side. With feedback
 * types 1 or 2, its color shows whether the link model is selected.
 */
package org.garlavio.diagram.editor;

import java.awt.Graphics;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.tree.model.SelectableNode;
import org.garlavio.theme.ColorScheme;
import org.garlavio.tree.TreeEdge;

public class Edge extends TreeEdge {
	
public Edge(Node p, Node c, SelectableNode m) {
	super(p, c, m);
}

/** Whether the point lies near the line from the right side of the parent
  * to the left side of the child.
  */
public boolean hitTest(int px, int py) {
	int left = from.getRight(), vertical = to.getX() - left;
	int pinA = (from.getTop() + from.getBottom()) / 2, pinB = (to.getTop() + to.getBottom()) / 2;
	if (vertical == 0) return false;
	// Interpolates the line's height at px and allows a slack that grows with slope: with left
	// 100, child x 200 and pins 50 and 150, px 150 gives height 100 and slack 4*100/100+6 = 10, so
	// py 91 to 109 hits.
	if (Math.abs((double) (pinA + (pinB - pinA) * (px - left) / vertical - py)) < Math.abs(4 * (pinB - pinA) / vertical) + 6
	     && px > left && px < to.getX()) return true;
	return false;
}

@Override
protected void setEdgeColor(Graphics g) {
	
	if (TutorSettings.defaultFeedbackType == 1
		 || TutorSettings.defaultFeedbackType == 2) {
	
		if (((SelectableNode) data).getSelected()) {
			g.setColor(ColorScheme.successColor);
		}
		else g.setColor(ColorScheme.errorColor);
	}

	else {
		g.setColor(ColorScheme.foregroundColor);
	}
}



public static void main(String[] arg) {}
  
}
