package org.garlavio.pattern.ops;

import java.util.Vector;

import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.view.items.ItemList;

/**
 * The layout box of an operator node: the boxes of its operands are placed
 * before and after the text of the operator.
 */
public class ExpressionNode extends LayoutBox {

	// positions and center taken from the left operand
	protected int leftText, leftSize, leftCenter;

	// positions and center taken from the right operand
	protected int rightText, rightSize, rightCenter;

	// width of the result text
	protected int textWidth;

	public ExpressionNode(LayoutNode node) {
		super(node);
		parent = LayoutBox.wrap(node.getLeftOperand());
		next = LayoutBox.wrap(node.getRightOperand());
	}

	/**
	 * Adds the lines of the operands, followed by the line of this operator.
	 */
	@Override
	public void addLines(Vector v) {
		Vector lines = new Vector(3, 1);
		if (parent != null) {
			parent.addLines(lines);
			if (parent instanceof ExpressionNode) {
				TemplateParser.sortNodes(lines);
			}
		}
		Vector rightLines = new Vector(3, 1);
		if (next != null) {
			next.addLines(rightLines);
			if (next instanceof ExpressionNode) {
				TemplateParser.sortNodes(rightLines);
			}
		}
		lines.addAll(rightLines);
		lines.addElement(new StepWrapper(this));
		v.addElement(new ItemList(node.getName(), node.getBase(), node.getStatus().getText(), lines));
	}
}
