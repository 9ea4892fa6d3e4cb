/*
 * Resolver bound to the parent of a message tree node or section instead of to a variable passed
 * in. The constructor first calls super with a freshly made CommandParser, then replaces result,
 * text and source with the parent's. sourceCopy therefore remains the clone of that CommandParser.
 * toTreeString builds its text in order: left subtree, then this node's part as set by the
 * feedback level, then the right subtree.
 */
package org.garlavio.resolve;

import org.demo.StringDecoder;
import org.garlavio.c.a.session.Variable;
import org.garlavio.messages.Section;
import org.garlavio.settings.TutorSettings;

public class ChainResolver extends BaseResolver
{
	public ChainResolver(org.garlavio.messages.Section s,org.garlavio.messages.TreeNode gr)
	{
		super(new org.garlavio.c.a.session.CommandParser(StringDecoder.decode(""),""));
		// gr takes precedence, and s is read only when gr is null. The parent is cast without a
		// check.
		if (gr!=null)
		{
			org.garlavio.messages.TreeNode tn=(org.garlavio.messages.TreeNode)gr.getParent();
			result=tn.getValue();
			text=tn.getName();
			source=tn;
		} else {
			Section sn=(Section)s.getParent();
			result=sn.getValue();
			text=sn.getName();
			source=sn;
		}
	}

	@Override
	public String toTreeString() {

   	String s = "";
   	ChainResolver cn = this;
      if (cn.leftOperand != null) {
         s += cn.leftOperand.toTreeString();
      }

   	// Level 1 appends the rule's label, using the context name for a TreeNode. Levels 2 and 3
   	// append fixed strings, and any other level appends nothing for this node.
   	if (TutorSettings.feedbackAmountLevel == 1) {
   		Variable node = cn.getRule();
   		String label = "";
   		if (node instanceof org.garlavio.messages.TreeNode) {
   			label = ((org.garlavio.messages.TreeNode) node).getContext().getName();
   		} else {
   			label = node.getName();
   		}
            s += label;
	   } else if (TutorSettings.feedbackAmountLevel == 3) {
         s += StringDecoder.decode("");
      } else if (TutorSettings.feedbackAmountLevel == 2) {
            s += StringDecoder.decode("");
	   }
      if (cn.right != null) {
         s += cn.right.toTreeString();
      }
      return s;
   }
}
