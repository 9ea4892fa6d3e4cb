/*
 * Layout item that binds an operator node to the neighbouring items on its line and checks whether
 * the operator was applied correctly. On construction it copies the source item's node and
 * geometry, and, when asked, sorts the child items into left and right operands to build a text
 * preview. isMatch rebuilds the operator with operands reduced to values and compares its result
 * with the node's. removeFrom and detach move the source and children between the atom and closure
 * lists, keeping those lists ordered by baseline. matchesAll marks the tokens that match an
 * assignment's operands.
 */
package org.garlavio.tutor.model.expr.eval.walk;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.completion.parse.StepOperator;
import org.garlavio.command.response.BinaryLogicalOperator;
import org.garlavio.command.response.InfixNode;
import org.garlavio.command.response.Or;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.LineSection;
import org.garlavio.resolve.ResolverSupport;
import org.garlavio.view.items.Token;
import org.garlavio.c.a.values.ShortCircuitType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

public class Connection2 extends ActionText {
	/**
	 * Delegates with tryToParse true, so the children are sorted into operands at once.
	 */
	public Connection2(ActionText source, Vector children, int k, int l, int t1) {
		this(source, children, k, l, t1, true);
	}
	/**
	 * k and l become baseline and textEnd, t1 becomes the copied node's position, and the bounding
	 * fields start at UNSET_VALUE.
	 */
	public Connection2(ActionText source, Vector children, int k, int l, int t1, boolean tryToParse) {
		super(source.getNode().copyDetached());
		node.setPosition(t1);
		this.top = UNSET_VALUE;
		this.left = UNSET_VALUE;
		this.right = UNSET_VALUE;
		this.textRight = UNSET_VALUE;
		this.textX = source.getTextX();
		this.bottom = source.getBottom();
		this.baseline = k;
		this.textEnd = l;
		this.source = source;
		this.alternative = null;
		this.items = children;
		this.fontMetrics = source.getFontMetricsValue();
		if(tryToParse)  {
			walkPages() ;
		}
	}
	/**
	 * Copies baseline, text end and position from the source; items stays null and walkPages is
	 * not run.
	 */
	public Connection2(ActionText source) {
		super(source.getNode().copyDetached());
		node.setPosition(source.getNode().getPosition());
		this.top = UNSET_VALUE;
		this.left = UNSET_VALUE;
		this.right = UNSET_VALUE;
		this.textRight = UNSET_VALUE;
		this.textX = source.getTextX();
		this.bottom = source.getBottom();
		this.baseline = source.getBaseline();
		this.textEnd = source.getTextEnd();
		this.source = source;
		this.alternative = null;
		this.items = null;
		this.fontMetrics = source.getFontMetricsValue();
	}
	/**
	 * Counts the present operands in opKind and fails when the count differs from the clone's
	 * mode; for example, a count of 1 against a mode of 2 returns false.
	 */
	public boolean isMatch() {
		ResolverSupport left = null;
		int opKind = 0;
		ResolverSupport right = null;

		ExpressionNode parseTree;
		if((parseTree = node.getLeftOperand()) != null) {
			// Assignment left sides and step right sides keep their operand rule in a fresh
			// BaseResolver; every other operand is reduced to a LineSection holding only its
			// computed value.
			if(node instanceof AssignmentOperator) {
				if(parseTree instanceof BaseResolver) {
					left = new BaseResolver(((BaseResolver)parseTree).getOperandRule());
				} else {
					left = new LineSection(parseTree.getResult());
				}
			} else {
				left = new LineSection(parseTree.getResult());
			}
			opKind++;
		}
		ExpressionNode parse2Tree;
		if((parse2Tree = node.getRight()) != null) {
			if(node instanceof StepOperator) {
				if(parse2Tree instanceof OperandRule) {
					right = new BaseResolver(((OperandRule)parse2Tree).getOperandRule());
				} else {
					right = new LineSection(parse2Tree.getResult());
				}
			} else { 
				right = new LineSection(parse2Tree.getResult());
			}
			opKind++;
		}
		// The reduced operands go on a clone, so the node's own operand setters are not called.
		alternative = (BaseChecker)node.clone();
		alternative.setLeftOperand(left);
		alternative.setRight(right);
		
		if(opKind != alternative.getMode()) {
			return false;
		}
		
		// Unless bailout is on, a short-circuit result on the source node is settled by comparing
		// the source node with this node directly.
		if(!TutorSettings.bailoutFlag) {
			if(source.getNode().getResult() instanceof ShortCircuitType) {
				boolean b = source.getNode().sameValue(node);
				return b;
			}
		}
		// A true answer from canApply rejects the match before any evaluation.
		if(canApply(alternative, left, right)) {
			return false;
		}
		
		// Evaluates the clone before comparing its value with the node's.
		alternative.getValue();
		boolean b = alternative.sameValue(node);
		return b;
	}
	
	/**
	 * Returns true only with bailout off, both operands present, a short-circuit right result, a
	 * binary logical operator and a non-string left value. A literal left rejects Or, a
	 * non-literal left rejects InfixNode, and at feedback levels 2 and 3 a left that is not a
	 * TextValue is rejected.
	 */
	private boolean canApply(BaseChecker a, ResolverSupport left, ResolverSupport right) {
		if(TutorSettings.bailoutFlag) {
			return false;
		}
		if(right == null) {
			return false;
		}
		
		if(!(right.getResult() instanceof ShortCircuitType)) {
			return false;
		}
		if(!(a instanceof BinaryLogicalOperator)) {
			return false;
		}
		if(left == null) {
			return false;
		}
		Value leftValue;
		if((leftValue =  left.getResult()) instanceof StringValueType) {
			return false;
		}
		if(leftValue.isLiteral()) {
			if(a instanceof Or) {
				return false;
			}
		} else {
			if(a instanceof InfixNode) {
				return false;
			}
		}
		if(!(leftValue instanceof TextValue)) {
			if(3 == TutorSettings.feedbackAmountLevel || 2 == TutorSettings.feedbackAmountLevel) {
				return false;
			}
		}
		return true;
	}	
	/**
	 * Removes the source from atoms and the children from closures, and inserts this item into
	 * closures in baseline order; detach does the reverse.
	 */
	public void removeFrom(Vector atoms, Vector closures) {
		atoms.removeElement(source);
		enqueue(closures, this);
		int n = items.size();
		for(int i = 0; i < n; i++) {
			closures.removeElement(items.elementAt(i));
		}
	}
	/**
	 * Also drops the evaluated alternative, so isMatch must run again before matchesAll can
	 * compare assignment operands.
	 */
	public void detach(Vector atoms, Vector closures) {
		enqueue(atoms, source);
		closures.removeElement(this);
		int n = items.size();
		for(int i = 0; i < n; i++) {
			enqueue(closures, (ActionText)items.elementAt(i));
		}
		alternative = null;
	}
	@Override
	public boolean containsPoint(int x, int y) {
		// Centres the result text's width between baseline and textEnd; for example, baseline 10,
		// textEnd 50 and width 20 give 20 and 40.
		int width = fontMetrics.stringWidth(node.getResult().getText()); 
		int left = (baseline + textEnd - width)/2;
		int right = (baseline + textEnd + width)/2;
		if(x <= left && right <= y) {
			return true;
		}
		return false;
	}
	public String getText4() {
		return output;
	}
	/**
	 * Children whose baseline lies before textX become the left operand and add to the prefix, and
	 * those whose text end passes bottom become the right operand and add to the postfix. A later
	 * child on the same side replaces an earlier one as operand. With more than two children, the
	 * operands and neighbours are cleared and only the text preview is kept.
	 */
	protected void walkPages() {
		String prefix = "";
		String postfix = "";
		
		int n = items.size();
		for(int i = 0; i < n; i++) {
			ActionText child = (ActionText)items.elementAt(i);
			if(child.getBaseline() < textX) {
				previous = child;
				node.setLeftOperand(child.getNode());
				prefix += StringDecoder.decode("") + describe(child);
			} else if(bottom < child.getTextEnd()) {
				next = child;
				node.setRight(child.getNode());
				postfix += StringDecoder.decode("") + describe(child);
			} else {
				System.out.println(StringDecoder.decode(""));
			}
		}
		output = prefix + StringDecoder.decode("") + node.getTextValue() + postfix;
		if(n > 2) {
			next = null;
			previous = null;
			node.setLeftOperand(null);
			node.setRight((ExpressionNode)null);
		}
	}
	/**
	 * Nested connections show their computed value; plain items show their raw text.
	 */
	protected String describe(ActionText actionText) {
		if(actionText instanceof Connection2) {
			return actionText.getFormattedText();
		}
		return actionText.getText();
	}
	@Override
	public String getFormattedText() {
		Value value;
		// The text stays empty until the node has a result.
		if((value = node.getResult()) == null) {
			return "";
		}
		return value.getText();
	}
	// keeps the vector ordered by baseline
	protected void enqueue(Vector atoms, ActionText item) {
		// Inserts before the first element whose baseline is not smaller, so an equal baseline
		// goes ahead of existing ones; inserting 5 into [3, 5, 8] stops at index 1.
		int top = item.getBaseline();
		int n = atoms.size();
		int i = 0;
		for(i = 0; i < n && ((ActionText)atoms.elementAt(i)).getBaseline() < top; i++) ;
		atoms.insertElementAt(item, i);
	}
	protected BaseChecker alternative;
	protected Vector items;
	private ActionText source;
	public ActionText getSource() {
		return source;
	}
	/**
	 * When both the node and the alternative are assignments, each link is activated if it equals
	 * any operand of the alternative and deactivated otherwise. Otherwise every link is
	 * deactivated and m stays 0, so the result is true only when there are no links.
	 */
	public boolean matchesAll(Vector links) {
		int m = 0;
		int n = links.size();
		int nMatched = 0;
		if(node instanceof AssignmentOperator && alternative instanceof AssignmentOperator) {
			((AssignmentOperator)node).addOperands(links);
			Vector srcOperands = ((AssignmentOperator)alternative).copyOperands();
			m = srcOperands.size();
			for(int i = 0; i < n; i++) {
				Token token = (Token)links.elementAt(i);
				boolean foundMatch = false;
				for(int j = 0; j < m; j++) {
					if(token.sameAs((Token)srcOperands.elementAt(j))) {
						token.activate();
						nMatched++;
						foundMatch = true;
						break;
					}
				}
				if(!foundMatch) {
					token.deactivate();
				}
			}
		} else {
			for(int i = 0; i < n; i++) {
				Token link = (Token)links.elementAt(i);
				link.deactivate();
			}
		}
		
		if(m == 0) {
			return n == 0;
		}
		if(n == 0) {
			return false;
		}
		
		// Counts must agree on all sides: 2 links, 2 matched and 2 operands give true, while 2
		// matched links against 3 operands give false.
		return n == nMatched && nMatched == m;
	}
	protected String output;
	/**
	 * Marks bounding fields that have not been measured yet.
	 */
	public static final int UNSET_VALUE = -100;
	public static void main(String[] args) {}
}
