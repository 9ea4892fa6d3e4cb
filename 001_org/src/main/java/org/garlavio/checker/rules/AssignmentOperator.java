package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.evaluation.Topic;

/**
 * Rules for basic assignment operator =.
 *
 */

public class AssignmentOperator extends OperatorPattern implements Cloneable 
{
	private static final String ASSIGNMENT_NAME = "Assignment";
	
	 /**
     * Contains the steps of the pseudo-code for the current operation
     */
    protected Vector steps = new Vector(1,1); 
    public static final String INCORRECT_OPERAND_MESSAGE = "Incorrect left operand for assignment operator";
	public static final int ASSIGNMENT_CODE = 11;

    /**
     * Clones this node in the tree
     *
     * @return the cloned node
     */
    @Override
    public LayoutNode copy() 
    {
        LayoutNode temp = super.copy();

        ((AssignmentOperator) temp).steps = new Vector(1, 1);
        
        return temp;
    }

    /**
     * Appends steps to this rule
     * @param v vector containing the steps received
     */
    public void addSteps(Vector  v) 
    {
        this.steps.addAll(v);
    }

    /**
     * Matches the value to the given variable, stores it and records the step.
     *
     * @param var Variable associated with this evaluation
     * @param terminal value to assign
     *
     * @return Literal object which is the result of substitution
     */
    protected Literal hasTerminal(OperatorContext var, Literal terminal) 
    {
        terminal = ComponentFactory.getDefault().matchValue(var, terminal,
                (this instanceof OperatorNode));
        var.setOperand(terminal);
        steps.addElement(new Delimiter((Variable)var.getOperator().clone(),true));
        return terminal;
    }

	/*
	 * Adds an explanation step for the assignment when the value's kind
	 * is compatible with the variable.
	 */
	protected void addAssignmentStep(Vector list, OperatorContext var,
		Literal terminal, int depth) 
	{ 
		AbstractTokenizer tc = ComponentFactory.getDefault();
		Variable variable = var.getOperator();
		
		if (!tc.isCompatible(variable.getNameIndex(), terminal.getKind()))
			return;
		if (terminal.matches(""))
			return;
		String str =  StringDecoder.decode("") +
			terminal.getText() + Topic.xorDecode("") + 
			variable.getName() + StringDecoder.decode("") + 
			variable.getResolvedName();
		if (tc.isReservedWord(variable.getName()) &&
			terminal instanceof RoundingDemo)
		{	str += Topic.xorDecode("") + terminal.getText() + StringDecoder.decode("");
		}
		else if (tc.isValidName(variable.getName()) &&
			terminal instanceof IntValue)
		{	str += Topic.xorDecode("") + terminal.getText() + StringDecoder.decode("");
		}
		list.addElement(new TextBuffer(str,depth));
	}
 
	/*
	 * Joins the text of the given explanation steps.
	 */
	protected String joinSteps(Vector v)
	{	String temp = "";
		int count = v.size();

		for (int i=0;i<count;i++)
			temp += ((TextBuffer)v.elementAt(i)).render()+ Topic.xorDecode("");
		return temp;
	}

    /**
     *  Checks the left operand and evaluates the right operand.
     *
     * @returns error found, or a true value when there is none
     */
    @Override
    public Literal showAndRead() 
    {
        Literal terminal = new BooleanType(true);
        Literal result;
        OperatorContext var;

        int test = 0;
        if (!(leftOperand instanceof OperatorContext)|| !((OperatorContext)leftOperand).isNested())
        {	terminal = status = (new ErrorText(INCORRECT_OPERAND_MESSAGE));
        }
        else
        { 
        	/* Check that the left operand is enabled and marked */
			var = (OperatorContext) leftOperand;
            Variable variable = var.getOperator();
            if(!variable.isEnabled())
            {
                terminal = status = (new ErrorText("Syntax Error: Accessing variable before declaring it"));
            }
            else if(!variable.isMarked()){
                terminal = status = (new ErrorText("Syntax Error: Accessing variable out of its scope"));
            }
            else
            {
                test = 1;
            }
        }

        result = this.rightOperand.showAndRead();
        if(result instanceof ErrorText)
        { 
        	terminal = status = (ErrorText)result.clone();
			if (test != 0)
				((OperatorContext)leftOperand).setOperand(this.status);
        }

        return terminal;
    }

    /**
     * Returns a copy of this object with an empty step list
     * @return cloned object
     */
	@Override
	public Object clone()
	{
		AssignmentOperator temp;

		temp = (AssignmentOperator)super.clone();
		temp.steps = new Vector(1,1);
		return temp;
	}



	@Override
	public Vector getSteps()
	{ 
		return (Vector)this.steps.clone();
	}

	protected AssignmentOperator(String operator, int precedence, String order, int index)
	{	super(ASSIGNMENT_NAME, operator, precedence, order, index);
	}

}
