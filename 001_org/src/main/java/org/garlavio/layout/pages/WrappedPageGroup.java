/*
 * Builds one operator box over several pages and resolves its operands from those pages and the
 * child boxes. The PageGroup constructor sets pageList before it runs layout, and layout then
 * fills leftChild and rightChild and builds the text. tryMerge checks the operator against a
 * rebuilt copy whose right operand is a boolean constant once there is more than one page.
 * joinLabels and insertByOffset order the leftover pages and children by bottom to build the label
 * text.
 */
package org.garlavio.layout.pages;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.WrapperNode;
import org.garlavio.pattern.ops.ExpressionNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.expression.logic.AndOperator;
import org.garlavio.expression.logic.BinaryOperator;
import org.garlavio.expression.logic.InfixNode;

public class WrappedPageGroup extends PageGroup {
	public WrappedPageGroup(Vector pages, Vector children, int x, int w,
			int descriptor) {
		super(pages, children, x, w, descriptor);
	}

	/**
	 * With a single page this merges like a plain node; otherwise the right
	 * operand of the copy is replaced by a boolean constant.
	 */
	@Override
	public boolean tryMerge() {
		if (pageList.size() == 1)
			return super.tryMerge();
		LayoutNode leftNode;
		if ((leftNode = node.getLeftOperand()) == null) {
			return false;
		}
		WrapperNode left = new WrapperNode(leftNode.getStatus());
		WrapperNode right = null;
		// AndOperator gets true and InfixNode gets false; any other operator keeps a null right
		// operand.
		if (node instanceof AndOperator) {
			right = new WrapperNode(new BooleanType(true));
		} else if (node instanceof InfixNode) {
			right = new WrapperNode(new BooleanType(false));
		}

		OperatorPattern merged = (OperatorPattern) node.clone();
		merged.setLeftOperand(left);
		merged.setRightOperand(right);
		merged.showAndRead();
		return merged.hasSameStatus(node);
	}

	/**
	 * Takes exactly one child left of the split point as the left operand and
	 * resolves the right operand from the remaining pages and children.
	 */
	@Override
	protected void layout() {
		String resultL = "";
		String resultR = "";
		int i, j;
		text = node.getName();
		Object item1 = ((ExpressionNode) pageList.firstElement())
				.getNode();
		// The first page must hold a BinaryOperator; otherwise both operands are cleared and the
		// text is just the operator name.
		if (!(item1 instanceof BinaryOperator)) {
			System.out.println(StringDecoder.decode(""));
			leftChild = null;
			rightChild = null;
			node.setLeftOperand(null);
			node.setRightOperand(null);
			return;
		}
		// left part
		j = children2.size();
		// Stops at the first child whose x reaches splitPoint, so i counts the leading children
		// left of it. This relies on children2 being ordered by x.
		for (i = 0; i < j; i++) {
			LayoutBox item = (LayoutBox) children2.elementAt(i);

			if (item.getX() >= splitPoint)
				break;

		}

		// Goes on only with exactly one such child. With children at x 5 and 20 and splitPoint 10,
		// i is 1 and becomes 0. With none, i becomes -1 and the operands are cleared.
		if (--i != 0) {
			leftChild = null;
			rightChild = null;
			node.setLeftOperand(null);
			node.setRightOperand(null);
			System.out.println(StringDecoder.decode(""));
			text = joinLabels(pageList, 0, children2, 0);
			return;
		}
		leftChild = (LayoutBox) children2.elementAt(i);
		node.setLeftOperand(leftChild.getNode());
		String resultLs = StringDecoder.decode("")
				+ pageLabel(leftChild);
		// A lone child gives no right operand, so the text ends at the operator name.
		if ((++i) == children2.size()) {
			rightChild = null;
			node.setRightOperand(null);
			text = resultLs + StringDecoder.decode("") + node.getName();
			System.out.println(StringDecoder.decode(""));
			return;
		}

		// Vector.clone copies only the list, so removing the first page leaves pageList intact.
		// The children after the first are then merged in by x.
		Vector<LayoutBox> restList = (Vector<LayoutBox>) pageList
				.clone();
		restList.removeElementAt(0);
		for (i = 1, j = children2.size(); i < j; i++) {
			insertSorted(restList, (LayoutBox) children2.elementAt(i));
		}
		// right part
		String label;
		if (((LayoutBox) pageList.firstElement()).getNode().getStatus() instanceof ErrorText)
			label = "";
		else
			label = "";
		rightChild = ((LayoutBox) pageList.firstElement())
				.getNext().unlink(restList, label);
		// The right operand is kept only when unlink returns a box and leaves restList empty.
		// Otherwise it is cleared, but the leftover labels still go into the text.
		if (rightChild != null && restList.size() == 0) {
			node.setRightOperand(rightChild.getNode());
			resultR += StringDecoder.decode("") + joinLabels(pageList, 1, children2, 1);
			text = resultLs + StringDecoder.decode("")
					+ node.getName() + StringDecoder.decode("") + resultR;
			return;
		} else if (rightChild != null) {
			System.out.println(StringDecoder.decode(""));
			for (i = 0, j = restList.size(); i < j; i++) {
				System.out.println(StringDecoder.decode("")
						+ ((LayoutBox) restList.elementAt(i)).getNode().getName());
			}
		} else {
			System.out.println(StringDecoder.decode(""));
		}
		rightChild = null;
		node.setRightOperand(null);
		resultR += StringDecoder.decode("") + joinLabels(pageList, 1, children2, 1);
		text = resultLs + StringDecoder.decode("") + node.getName()
				+ StringDecoder.decode("") + resultR;
		return;
	}

	/**
	 * Inserts the box into the list, sorted by bottom.
	 */
	protected void insertByOffset(Vector<LayoutBox> list, LayoutBox box) {
		// Inserts before the first element whose bottom is not smaller. With bottoms 10 and 30, a
		// box with bottom 20 lands at index 1.
		int eX = box.getBottom();
		int i = 0, j = list.size();
		while ((i < j)
				&& (((LayoutBox) list.elementAt(i)).getBottom() < eX)) {
			i++;
		}
		list.insertElementAt(box, i);
	}

	public static void main(String[] args) {
	}

	private String joinLabels(Vector<LayoutBox> list1, int m,
			Vector<LayoutBox> list2, int restMark) {
		// Drops the first m elements of list1's copy and adds list2 from index restMark by bottom
		// before joining the labels.
		Vector<LayoutBox> copy = (Vector<LayoutBox>) list1.clone();
		for (int i = 0; i < m; i++)
			copy.removeElementAt(0);
		for (int i = restMark, j = list2.size(); i < j; i++)
			insertByOffset(copy, (LayoutBox) list2.elementAt(i));
		String resultL = StringDecoder.decode("");
		for (int i = 0, j = copy.size(); i < j; i++) {
			resultL += StringDecoder.decode("")
					+ pageLabel(copy.elementAt(i));
		}
		return resultL.trim();
	}

}
