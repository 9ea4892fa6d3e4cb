package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.lookup.LinkResolver;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.model.Element;
import org.garlavio.tree.TreeNode;

/**
 * Rules for prefix increment operator.
 *
 */
public class PrefixIncrementOperator extends IncrementDecrementOperator 
{
	private static final String EMPTY_NAME = "";
	private static final String EMPTY_TEXT = "";
	private static final int PRECEDENCE = 3;
	private static final int DELTA = 1;
	public static final String EMPTY_OPERAND = "";

	/**
	 * Returns a message with the appropriate symbol
	 *
	 * @return  message describing this operation
	 */
	@Override
	protected String getSymbol2() 
	{
		return StringDecoder.decode(EMPTY_OPERAND);
	}

	@Override
	public String getSymbol() 
	{
		return TreeNode.decodeText("");
	}

	public PrefixIncrementOperator() 
	{
		super(EMPTY_NAME,PRECEDENCE,
			EMPTY_TEXT,
			DELTA);
	}

	@Override
	public String getNameValue()
	{
		return leftOperand.getNameValue() + StringDecoder.decode("");
	}

	/**
	 *  Gives the result of the '++' operation for the current programming language.
	 *
	 * @returns  Literal object associated with the result of the '++' operation
	 */
	@Override
	protected Literal computeValue() 
	{	int code = TutorSettings.defaultProgrammingLanguage;

		switch (code)
		{	case 0:
			case 1:
				return new BooleanType(TreeNode.decodeText(""));
			case 2:
			case 3:
				return new ErrorText("");
			default:
				return new BooleanType(StringDecoder.decode(EMPTY_OPERAND));
		}
	}

	/*
	 * add the appropriate steps for the explanation in the current
	 * programming language.
	 * 
	 * @param  list   list of explanation steps
	 * @param  nodes  list of tree nodes
	 */
	
	@Override
	protected void appendSteps(Vector list, Vector nodes) 
	{		
		int code;
			
		code = TutorSettings.defaultProgrammingLanguage;
		switch (code)
		{	case 0:
			case 1:
			{	list.addElement(new TextBuffer(
				leftOperand.getLabel() + this.name + "  ", 
				depth, status.getText()));
				String str = TreeNode.decodeText("");
				((TextBuffer)list.lastElement()).appendToHead(str);
				list.addElement(new TextBuffer(leftOperand.getLabel() + StringDecoder.decode("")
				+ ((LinkResolver)leftOperand).getOperator().getData(), depth));
				str = TreeNode.decodeText("");
				((TextBuffer)list.lastElement()).appendToHead(str);
				break;
			}
			default:
			{	list.addElement(new NullTextBuffer(StringDecoder.decode(EMPTY_OPERAND),
					depth, EMPTY_TEXT));
				nodes.addElement(new Element(this.getName(),this.getName(),
					TreeNode.decodeText(""),
					0));
			}
		}
	}

	public static void main(String args[])
	{
	}

	/**
	 * Appends the appropriate token if the output is valid in the given programming language
	 *
	 * @param colors  list of tokens
	 */
	@Override
	public void appendIfNotLiteral(Vector colors)
	{	
		if (!(status instanceof ErrorText))
			colors.addElement(StringDecoder.decode(EMPTY_OPERAND));
	}

	@Override
	protected int getDelta(){
		return DELTA;
	}
}
