/*
 * Serves as the base expression node. It builds Template entries and decides whether a node
 * denotes a reference, branching on the concrete subclass.
 */
package org.garlavio.lookup;

import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.tree.TreeNode;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.SourceValue;
import org.garlavio.compiler.eval.ProxyNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.data.Context;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.model.Template;

public class ExprNode extends LayoutNode// encapsulates an expression
{
	@Override
	public Template createEntry(String key1, String key2, Context ctxt) {
		Template comp = new Template(key1, key2);
		// When key2 equals this node's name, the template gets key2 as its prefix. Otherwise the
		// status literal builds the entry, so status must be non-null here.
		if(this.name.equals(key2)) {
			comp.setPrefix(key2);
			return comp;
		}
		return this.status.createEntry(key1, key2, ctxt);
	}

	/**
	 * A LinkResolver counts as a reference when its operator is a Statement2, FrameNode or
	 * ProxyNode. A DeclNode counts when its status is a SourceValue or its signature is listed in
	 * either TextCatalog list. Other nodes never count.
	 */
	public boolean isReference() {
		if(this instanceof LinkResolver) {
			Variable o = ((LinkResolver)this).getOperator();
			if(o instanceof Statement2)
				return true;
			if(o instanceof FrameNode)
				return true;
			if(o instanceof ProxyNode)
				return true;
			return false;
		}
		else if(this instanceof DeclNode) {
			if(this.status instanceof SourceValue)
				return true;
			String k1 = ((DeclNode) this).getSignature();
			if(TextCatalog.isListed(TreeNode.decodeText(""), k1))
				return true;
			if(TextCatalog.isListed(Scope.unscramble(""), k1))
				return true;
			return false;
		}
		return false;
	}
}
