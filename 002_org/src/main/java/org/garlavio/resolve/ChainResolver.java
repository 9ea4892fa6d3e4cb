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
		if (gr!=null)
		{
			org.garlavio.messages.TreeNode tn=(org.garlavio.messages.TreeNode)gr.getParent();
			root=tn.getValue();
			rootName=tn.getName();
			source=tn;
		} else {
			Section sn=(Section)s.getParent();
			root=sn.getValue();
			rootName=sn.getName();
			source=sn;
		}
	}

	@Override
	public String buildLabel() {

   	String s = "";
   	ChainResolver cn = this;
      if (cn.innerNode != null) {
         s += cn.innerNode.buildLabel();
      }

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
      if (cn.nodes != null) {
         s += cn.nodes.buildLabel();
      }
      return s;
   }
}
