/*
 * Stands for a value taken from an enclosing node. The constructor copies status, name and source
 * from the parent of the given frame or, when no frame is given, from the parent of the given
 * statement. getPlainText renders it between the operand texts according to the language setting.
 */
package org.garlavio.lookup;

import org.demo.StringDecoder;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.parsons.support.TutorSettings;

public class ResultNode extends LinkResolver {
	
	public ResultNode(Statement2 parent, FrameNode prentFrame) // constructor
	{
		super(new ExpressionParser(StringDecoder.decode(""), ""));
		// A non-null frame must have a FrameNode parent. Otherwise parent must be non-null and its
		// parent must be a Statement2, or the casts fail.
		if(prentFrame != null) {
				FrameNode t1 = ((FrameNode)prentFrame.getParent());
				this.status = t1.getData();
				this.name = t1.getResolvedName();
				this.source = t1;
		}
		else {
				Statement2 t1;
				this.source = t1 = (Statement2)parent.getParent();
				this.status = t1.getData();
				this.name = t1.getResolvedName();
		}
	}

    @Override
    public String getPlainText() {
    	String key1 = "";
    	if(this.leftOperand != null)
    		key1 += this.leftOperand.getPlainText();
    	
    	// Setting 1 uses the operator's structure name when the operator is a FrameNode, and its
    	// resolved name otherwise. Settings 2 and 3 add fixed text, and any other setting adds
    	// nothing between the operands.
    	if(TutorSettings.defaultProgrammingLanguage == 1) {
    		Variable o1;
    		String text = "";
    		if((o1 = this.getOperator()) instanceof FrameNode)
    			text += ((FrameNode)o1).getStructureDef().getResolvedName();
    		else
    			text += o1.getResolvedName();
    		key1 += text;
    	}
    	else if(TutorSettings.defaultProgrammingLanguage == 3) {
    		key1 += StringDecoder.decode("");
    	}
    	else if(TutorSettings.defaultProgrammingLanguage == 2) {
    		key1 += StringDecoder.decode("");
    	}
    	
    	if(this.rightOperand != null)
    		key1 += this.rightOperand.getPlainText();
    	
    	return key1;
    }
}
