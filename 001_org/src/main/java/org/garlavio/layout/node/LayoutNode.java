/*
 * Represents a node of a binary expression tree holding a name, a status literal, an integer
 * value, a depth and a left and right operand. collect, getPlainText and insert recurse into the
 * operands. collect and getPlainText visit left, then the node, then right, so results follow
 * in-order. insert builds a binary search tree keyed on value. getDisplayForm and getSpacedForm
 * show only one level below the node. copy returns a detached clone with no status, no operands
 * and depth -1.
 */
package org.garlavio.layout.node;

import java.util.Vector;

import org.garlavio.progress.AttemptLog;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.data.Context;
import org.garlavio.flowchart.NodeFactory;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.model.Template;
import org.garlavio.outline2.AbstractDiagnostic;

// Node of an expression tree with name, status, value, depth and two operands.

public class LayoutNode extends AbstractDiagnostic implements Cloneable {

	protected Literal status;

	protected LayoutNode rightOperand;
	protected LayoutNode leftOperand;
	protected String name;
	/**
	 * Ordering key used by insert; unrelated to the status literal.
	 */
	protected int value;
	/**
	 * Becomes -1 after copy; setDepth reports values of zero or less.
	 */
	protected int depth;

	public LayoutNode() {
		// A fresh node carries an error status, so reading it before a value is assigned yields
		// that error rather than null.
		status =new ErrorText("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
		rightOperand = null;
		leftOperand = null;
	}

	// Clone without status and operands, depth reset to -1
	public LayoutNode copy() {
		// Object.clone is shallow, so the copy shares the name string; clearing the operands
		// detaches it from the original tree.
		LayoutNode result=(LayoutNode)clone();
		result.status=null;
		result.depth=-1;
		result.leftOperand=null;
		result.rightOperand=null;

		return result;
	}

	public int getValue() {
		return value;
	}

	protected boolean sameText(LayoutNode other) {
		// Calls equals on this node's name, so this name must be set; a null name on the other
		// node just gives false.
		return name.equals(other.name);
	}

	public Literal getStatus() {
		return status;
	}

	public LayoutNode getLeftOperand() {
		return leftOperand;
	}

	public void markShortCircuit() {
		// setText is empty here, so this marker only takes effect in a subclass that overrides
		// setText.
		setText("Short Circuit");
	}

	public void setValue(int p) {
		value=p;
	}

	// Gives the node the value.
	public void setValue(Literal value) {
		status=value;
	}

	// The value of the node.
	public Literal getTarget() {
		return status;
	}

	// Evaluates the node; an operand's value is its own.
	public Literal showAndRead() {
		return getTarget();
	}

	// The explanation steps of the node; a plain node has none.
	public Vector getSteps() {
		return new Vector(1,1);
	}

	public void setText(String text) {
	}

  public void collectMatches(Vector matches, Vector others) {
  }
  public boolean matchesDepthOne(LayoutNode other) {
    return sameText(other);
  }

  @Override
  public String getTitle() 
  	{
	  return NodeFactory.decryptString("");
  }
    
    public Literal getStatusValue() { 
    	return status;
    }
    
  /**
   * Matches a node without operands by its name.
   * @return boolean
   */
	public boolean matchesDepth(LayoutNode other, int pDepth) 
    {
	  boolean result=true;
	  
	  // Only the other node's operands are checked; for example, an other node named like this one
	  // but with a left operand gives false.
	  if (other==null) {
		  result=false;
		  return result;
	  }
	  else if (other.leftOperand!=null) {
		result = false;
	      return result;
	    }
	    
	    if (other.rightOperand!=null) {
		  result = false;
	      return result;
	    }

	    result=sameText(other);
	    return result;
	}
  
  public String getDisplayForm() {
	  String text = "";
	  String separator = AttemptLog.unscramble("");
	  
    if (leftOperand!=null) {
    	
    	// Operator-pattern operands contribute their evaluated status text; any other operand
    	// contributes its name.
    	if ((leftOperand instanceof OperatorPattern)) {
    		text+=leftOperand.status.getText();
    	} else {
    		text+=leftOperand.name;
    	}
    }
    
    text += separator + name + separator;
    
    if (rightOperand!=null) {
    	if ((rightOperand instanceof OperatorPattern))
    		text+=rightOperand.status.getText();
    	else {
    		text+=rightOperand.name;
    	}
    }
    
    return text;
  }
  
 /*
  * Name for a node type
  */
  protected String getKindName() {
	  return "Expression";
  }
  
  // Collects the nodes in order: operator patterns into matches, all others into others.
  public void collect(Vector matches, Vector others) {
	if (leftOperand!=null) {
		leftOperand.collect(matches,others);
	}
	
    // For a tree a + b where + is an operator pattern, matches receives + and others receives a
    // then b.
    if (this instanceof OperatorPattern) {
    	matches.addElement(this);
    }
    else{
    	others.addElement(this);
    }
    
    if (rightOperand!=null) {
    	rightOperand.collect(matches, others);
    }
  }
  
  public int getBase() { 
		return depth;
  }

	public Vector getSubNodes() {
		return null;
	}

    public void setStatusText(String text) {
		status=Literal.parse(text);
	}


  public String getSpacedForm() {
    String form = "";
    if ( leftOperand!=null )
      form += leftOperand.name + "  ";
    form += name + "  ";
    if ( rightOperand!=null )
      form += rightOperand.name;
    return form;
  }

  public void setLeftOperand(LayoutNode q) {
      leftOperand=q;
	}

	@Override
	public String[] getOptions() {
		return null;
	}

	// Sets the depth; a depth of zero or less is reported on the console.
	public void setDepth(int i) { 
      depth = i;
      if ( i<=0 )
        System.out.println(AttemptLog.unscramble("")+name);
    }
	
    public void setRightOperand(LayoutNode q) {
        rightOperand=q;
    }
    
    @Override
    public String getLabel() {
    	return getName();
   }
    
  @Override
  public Object clone() {
    // Object.clone gives a shallow copy that shares operands and status; use copy for a detached
    // node.
    return (LayoutNode) super.clone();
  }

  public void markSkip() {
    setText("Skip");
  }

  // Compares the statuses of both nodes.
  public boolean hasSameStatus(LayoutNode other) {
    // Delegates to Literal.sameAs on this node's status, so the other node must be non-null.
    return status.sameAs(other.status);
  }

  public String getPlainText() {
	  String text = "";
	  String separator = NodeFactory.decryptString("");     
    
	    if (leftOperand!=null) {
	    	// Recurses into every level, unlike getDisplayForm, which shows only the direct
	    	// operands.
	    	text+=leftOperand.getPlainText();
	    }
	    
	    text += separator + name + separator;
	    if (rightOperand!=null) {
	      text+=rightOperand.getPlainText();
	    }
	    
	    return text;
  }

  // Places the node in the left or right subtree by value; equal values are not inserted.
  public void insert(LayoutNode node) {
    // With a root value of 5, inserting 3 goes left and 7 goes right, while another 5 is dropped
    // without notice.
    if ( node.getValue()<value ) {
      if ( leftOperand!=null )
        leftOperand.insert(node);
      else leftOperand = node;
    }
    else if ( node.getValue()>value ) {
      if ( rightOperand!=null )
        rightOperand.insert(node);
      else rightOperand = node;
    }
  }

	@Override public Template createEntry(String name, String link, Context context) 
    {
		return new Template(name, link);
	}

  public LayoutNode getRightOperand() {
    return rightOperand;
  }

  @Override
public String toString() {
		String str="";
		str+=NodeFactory.decryptString("");
		str+=name;
		str+=AttemptLog.unscramble("");
		// A null status, as left by copy, prints a placeholder instead of being dereferenced.
		str+=status==null ?
		NodeFactory.decryptString("") : status.getText();
		
		str+=AttemptLog.unscramble("");
		str+=value;
		str+=NodeFactory.decryptString("");
		str+=depth;
		return str;
}

public String getName() {
    return name;
  }

  public String getNameValue() {
    return name;
  }

}
