/*
 * A Part whose check() always returns true, optionally tied to a NonInteractiveItem parent through
 * setModel. With a parent, reset applies that parent and getItems asks the parent's model for
 * matches against this node's model; without one, reset stores a fresh literal of the model's kind
 * and getItems asks the model alone. The marked flag is only stored here and is set from outside.
 */
package org.garlavio.cache;

import java.util.Vector;

import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.charcodes.Literal;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.ValuePair;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.evaluation.Concept;
import org.garlavio.timer.StageTimer;

public class TreeNode extends Part implements Cloneable {
	private boolean marked;
	private NonInteractiveItem parent = null;

	
	public boolean isMarked() {
		return marked;
	}

	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	public NonInteractiveItem getParent() {
		return parent;
	}

	/** 
	 * Without a parent, assigns a fresh literal of the model's type to the
	 * model; otherwise applies the parent's value.
	 */
	@Override
	public void reset() {
		NonInteractiveItem parent = getParent();
		if (parent == null) {
			if (model instanceof TemplateGroup) {
				Literal 		literal;
				literal = Literal.create
					("", ((TemplateGroup) model).getNameIndex());
				((TemplateGroup) model).assignValue(literal);
			} else if (model instanceof ExpressionParser) {
				ExpressionParser expression = (ExpressionParser) model;
				Literal literal = Literal.create("", expression.getNameIndex());
				expression.setValue(literal);
			}
		} else apply(parent);		
	}
	
	@Override
	public boolean check() {
		return true;
	}
	
	public String describe(String linefeed) {
		String blockNonbity = "";
		Vector items = getItems();
		int count = items.size();
		for (int loop = 0; loop < count; loop++) {
			ValuePair pair = (ValuePair) items.elementAt(loop);
			// Only pairs whose differs() is true are listed, each followed by linefeed; when none
			// are, a one-line message with the model's resolved name is returned instead.
			if (pair.differs()) blockNonbity += 
				items.elementAt(loop).toString() + linefeed;
		}
		if (blockNonbity.trim().equals(""))
			return (StageTimer.decodeString("") + model.getResolvedName() + "" + linefeed);
		else return(Concept.xorDecode("") + getLabel() + "" + linefeed + blockNonbity);
	}
	
	public void setModel(NonInteractiveItem parent) {
		this.parent = parent;
	}
	
	public Vector getItems() {
		NonInteractiveItem node = getParent();
		return (node == null) ? model.collectMatches(null, depth) :
			node.getModel().collectMatches(model, depth);
	}
	
	@Override
	public Object clone() {
		TreeNode duplicate = null;
		duplicate = (TreeNode) super.clone();
		// super.clone is shallow, so the copy would share the parent; clearing it leaves the copy
		// unlinked until a caller such as DocumentModel.copyAll sets a new one.
		duplicate.parent = null;
		return duplicate;
	}
	
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	@Override
	public String toString() {
		return describe("");
	}
	
	public TreeNode(Variable model, int depth) {
		super(model, depth);
		marked = false;
	}
}
