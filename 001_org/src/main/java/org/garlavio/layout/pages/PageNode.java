package org.garlavio.layout.pages;

import org.demo.StringDecoder;
import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.KeywordValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.ExprNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.lookup.WrapperNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.expression.logic.AndOperator;
import org.garlavio.expression.logic.BinaryOperator;
import org.garlavio.expression.logic.InfixNode;
import org.garlavio.checker.rules.AssignmentOperator;
import org.garlavio.checker.rules.IncrementDecrementOperator;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.lesson.sequence.SlotTable;

public class PageNode extends LayoutBox {
	/**
	 * Marks each delimiter as matched or unmatched against the delimiters of
	 * the merged copy; true when both sides match completely.
	 */
	public boolean matchDelimiters(Vector delimiters) {
		int count = delimiters.size();
		int copyCount = 0;
		int matched = 0;
		if ((node instanceof AssignmentOperator)
				&& (copy instanceof AssignmentOperator)) {
			((AssignmentOperator) node).addSteps(delimiters);
			Vector copyDelimiters = ((AssignmentOperator) copy).getSteps();
			copyCount = copyDelimiters.size();
			for (int i = 0; i < count; i++) {
				Delimiter item = (Delimiter) delimiters.elementAt(i);
				boolean found = false;
				for (int k = 0; k < copyCount; k++) {
					if (item.matches((Delimiter) copyDelimiters.elementAt(k))) {
						item.markMatched();
						found = true;
						matched++;
						break;
					}
				}
				if (!found)
					item.markUnmatched();
			}
		} else {
			for (int i = 0; i < count; i++)
				((Delimiter) delimiters.elementAt(i)).markUnmatched();
		}
		if (copyCount == 0)
			return count == 0;
		if (count == 0)
			return false;
		return (count == matched) && (matched == copyCount);
	}

	/**
	 * @param parent
	 *            LayoutBox
	 * @param x
	 *            int which represent the starting position
	 * @param w
	 *            int which represent the length of box
	 */
	public PageNode(LayoutBox parent, Vector<LayoutBox> children, int x, int w,
			int descriptor, boolean layoutNow) {
		super(parent.getNode().copy());
		node.setDepth(descriptor);
		minRight = minLeft = maxLeft = maxRight = UNSET_VALUE;
		splitPoint = parent.getBottom();
		rightEdge = parent.getRight();
		xPos = x;
		width = w;
		this.parent = parent;
		copy = null;
		children2 = children;
		fontMetrics = parent.getFontMetrics();
		if (layoutNow)
			layout();
	}

	/**
	 * @param parent
	 *            LayoutBox
	 * @param x
	 *            int which represent the starting position
	 * @param w
	 *            int which represent the length of box
	 */
	public PageNode(LayoutBox parent, Vector<LayoutBox> children, int x, int w,
			int descriptor) {
		this(parent, children, x, w, descriptor, true);
	}

	/**
	 * @param parent
	 *            the box whose node, position and size are copied
	 */
	public PageNode(LayoutBox parent) {
		super(parent.getNode().copy());
		node.setDepth(parent.getNode().getBase());
		minRight = minLeft = maxLeft = maxRight = UNSET_VALUE;
		splitPoint = parent.getBottom();
		rightEdge = parent.getRight();
		xPos = parent.getX();
		width = parent.getRight();
		this.parent = parent;
		copy = null;
		children2 = null;
		fontMetrics = parent.getFontMetrics();
	}

	public void attach(Vector<LayoutBox> nodes, Vector<LayoutBox> children) {
		insertSorted(nodes, parent);
		children.removeElement(this);
		Enumeration e = children2.elements();
		while (e.hasMoreElements())
			insertSorted(children, (LayoutBox) e.nextElement());
		copy = null;
	}

	/** Whether the merge is rejected before the copy is evaluated. */
	private boolean canSplit(OperatorPattern op, ExprNode left, ExprNode right) {
		if (TutorSettings.defaultPerProblemSurvey)
			return false;
		if (right == null)
			return false;
		if (!(right.getStatus() instanceof KeywordValue))
			return false;

		if (!(op instanceof BinaryOperator))
			return false;

		if (left == null)
			return false;

		Literal status;
		if ((status = left.getStatus()) instanceof ErrorText)
			return false;

		if (status.isTrue()) {
			if (op instanceof InfixNode)
				return false;
		} else {
			if (op instanceof AndOperator)
				return false;
		}

		if (!(status instanceof BooleanType)) {
			if ((3 == TutorSettings.defaultProgrammingLanguage)
					|| (2 == TutorSettings.defaultProgrammingLanguage))
				return false;
		}
		return true;
	}

	@Override
	public boolean fitsWithin(int min, int max) {
		int labelWidth = fontMetrics.stringWidth(node.getStatus().getText());
		int left = (xPos + width - labelWidth) / 2;
		int right = (xPos + width + labelWidth) / 2;
		return ((min <= left) && (right <= max)) ? true : false;
	}

	/**
	 * Return the the text value of a layout box.
	 */
	protected String pageLabel(LayoutBox box) {
		return (box instanceof PageNode) ? box.getTextValue() : box.getText();
	}

	/**
	 * Inserts the box into the list, sorted by x.
	 */
	protected void insertSorted(Vector<LayoutBox> list, LayoutBox box) {
		int eX = box.getX();
		int i = 0, j = list.size();
		while ((i < j)
				&& (((LayoutBox) list.elementAt(i)).getX() < eX)) {
			i++;
		}
		list.insertElementAt(box, i);
	}

	/**
	 * Try to merge boxes into a single box
	 */
	public boolean tryMerge() {
		int mode = 0;
		ExprNode left = null;
		LayoutNode leftNode;
		if ((leftNode = node.getLeftOperand()) != null) {
			if (node instanceof AssignmentOperator) {
				if (leftNode instanceof LinkResolver) {
					left = new LinkResolver(((LinkResolver) leftNode)
							.getOperatorInfo());
				} else
					left = new WrapperNode(leftNode.getStatus());
			} else
				left = new WrapperNode(leftNode.getStatus());
			mode++;
		}

		ExprNode right = null;
		LayoutNode rightNode;
		if ((rightNode = node.getRightOperand()) != null) {
			if (node instanceof IncrementDecrementOperator) {
				if (rightNode instanceof OperatorContext) {
					right = new LinkResolver(((OperatorContext) rightNode)
							.getOperatorInfo());
				} else
					right = new WrapperNode(rightNode.getStatus());
			} else
				right = new WrapperNode(rightNode.getStatus());
			mode++;
		}

		copy = (OperatorPattern) node.clone();
		copy.setLeftOperand(left);
		copy.setRightOperand(right);
		if (mode != copy.getMode()) {
			return false;
		}

		if (!TutorSettings.defaultPerProblemSurvey&&(parent.getNode().getStatus() instanceof KeywordValue))
			return parent.getNode().hasSameStatus(node);

		if (canSplit(copy, left, right))
			return false;

		copy.showAndRead();
		return copy.hasSameStatus(node);
	}

	protected String text;

	public LayoutBox getParent2() {
		return parent;
	}

	public String getText2() {
		return text;
	}

	@Override
	public String getTextValue() {
		Literal status;
		return ((status = node.getStatus()) == null) ? "" : status.getText();
	}

	public static void main(String[] args) {
	}

	/**
	 * Removes the parent from the nodes and puts this box among the children
	 * in place of its own children.
	 */
	public void detach(Vector<LayoutBox> nodes, Vector<LayoutBox> children) {
		nodes.removeElement(parent);
		insertSorted(children, this);
		Enumeration e = children2.elements();
		while (e.hasMoreElements())
			children.removeElement((LayoutBox) e.nextElement());
	}

	/**
	 * Assigns the children left of the split point to the left operand and
	 * those past the right edge to the right operand, and builds the text.
	 * With more than two children both operands are cleared.
	 */
	protected void layout() {

		int i = 0, j = children2.size();
		String resultL = "", resultR = "";

		for (; i < j; i++) {
			LayoutBox item = (LayoutBox) children2.elementAt(i);
			// left part
			if (item.getX() < splitPoint) {
				leftChild = item;
				node.setLeftOperand(leftChild.getNode());
				resultL += StringDecoder.decode("") + pageLabel(item);
			}
			// right part
			else if (rightEdge < item.getRight()) {
				rightChild = item;
				node.setRightOperand(rightChild.getNode());
				resultR += SlotTable.decode("") + pageLabel(item);
			} else {
				System.out.println(StringDecoder.decode(""));
			}
		}
		text = resultL + SlotTable.decode("") + node.getName() + resultR;
		if (j > 2) {
			rightChild = null;
			leftChild = null;
			node.setLeftOperand(null);
			node.setRightOperand(null);
		}
	}

	protected OperatorPattern copy;
	public static final int UNSET_VALUE = -100;
	// left and right of the parent's text, left and right edge of this box
	protected int splitPoint, rightEdge, xPos;
	protected int minLeft, minRight, maxLeft, maxRight;
	protected LayoutBox leftChild, rightChild;
	private LayoutBox parent;
	protected Vector<LayoutBox> children2;
}
