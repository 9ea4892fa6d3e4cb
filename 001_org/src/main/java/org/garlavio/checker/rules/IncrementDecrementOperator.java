package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.lookup.LinkResolver;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.model.Element;
import org.garlavio.progress.AttemptLog;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;

/**
 * Base rules for increment and decrement operators.
 *
 */
public abstract class IncrementDecrementOperator extends AssignmentOperator implements OperatorContext
{
	public static final String EMPTY_SYMBOL = "";
	public static final String EMPTY_LABEL = "";
	
/**
 * Adds the explanation of this operation and its tree representation.
 *
 * @param fragments list where this operator will load material that is visible to the user
 * @param elements list where this operator will load a tree representation of the material in fragments
 */
	@Override
	public void collectMatches(Vector fragments, Vector elements)
	{	Variable var;
		Literal value;

		if (!(leftOperand instanceof LinkResolver))
		{	fragments.addElement(new NullTextBuffer(AttemptLog.unscramble("") + name + StringDecoder.decode(""), 
			depth, EMPTY_LABEL));
			elements.addElement(new Element(this.getName(),this.getName(),
				AttemptLog.unscramble("") + this.getSymbol2() + StringDecoder.decode(""),0));
			return;
		}
		var = ((LinkResolver)leftOperand).getOperator();
		if (var.isEnabled() && var.isMarked() && var.isAssigned())
		{	value = leftOperand.getStatus();
			if (value instanceof ErrorText)
			{	fragments.addElement(new TextBuffer(
					leftOperand.getLabel() + EMPTY_SYMBOL + this.name, depth, status.getText()));
				return;
			}
			if (value instanceof BooleanType)
				appendSteps(fragments, elements);
			else
			{	fragments.addElement(new TextBuffer(
				leftOperand.getLabel() + this.name + EMPTY_SYMBOL, depth, status.getText()));
				String str = AttemptLog.unscramble("") + this.name + StringDecoder.decode("") + this.getSymbol2()+ AttemptLog.unscramble("");
				((TextBuffer)fragments.lastElement()).appendToHead(str);
				fragments.addElement(new TextBuffer(leftOperand.getLabel() 
				+ StringDecoder.decode("") + this.getSymbol2() + AttemptLog.unscramble("") + var.getData(), depth));
			}
			return;
		}
		
		leftOperand.collectMatches(fragments, elements);
		((TextBuffer)fragments.lastElement()).setLevel(depth);
	}

/**
 * Appends the appropriate token if the output is valid in the given programming language
 *
 * @param colors list of tokens
 */
	@Override
	public void appendIfNotLiteral(Vector colors)
	{	
		if (!(status instanceof ErrorText))
			colors.addElement(StringDecoder.decode(""));
	}

/**
 * Forces subclasses to return a message with the appropriate symbol
 *
 * @return message describing this operation
 */
	protected abstract String getSymbol2();

/**
 * Forces subclasses to add the explanation steps of this operation
 *
 * @param fragments list where this operator will load material that is visible to the user
 * @param elements list where this operator will load a tree representation of the material in fragments
 */
	protected abstract void appendSteps(Vector fragments,Vector elements);

/**
 * Performs the operation on the operand's variable and records the step
 */
	@Override
	public Literal showAndRead()
	{	Literal value;
		Literal result;
		Variable var;

		if (leftOperand == null)
		{	status = new ErrorText("");
			return status;
		}
		
		if (!(leftOperand instanceof LinkResolver))
		{	status = new ErrorText("");
			return status;
		}

		var = ((LinkResolver)leftOperand).getOperator();
		if (!var.isEnabled())
		{	status = new ErrorText("");
			return status;
		}
		if (!var.isMarked())
		{	status = new ErrorText("");
			return status;
		}
		if (!var.isAssigned())
		{	status = new ErrorText("");
			return status;
		}
		value = leftOperand.getStatus();
		if (value instanceof ErrorText){
			status = (ErrorText)value.clone();
			return status;
		}
		else if (value instanceof RoundingDemo)
			result = Literal.create(Double.toString(value.toDouble()+ getDelta()), value.getKind());
		else if (value instanceof BooleanType)
			result = this.computeValue();
		else
			result = Literal.create(Integer.toString(value.toInt()+ getDelta()), value.getKind());

		status = value;
		((LinkResolver)leftOperand).setOperand(result);
		steps.addElement(new Delimiter((Variable)((LinkResolver)leftOperand).getOperator().clone(),true));
		return status;
	}

/**
 * Adds this operator's text to the lexeme at the given position.
 *
 * @param nodes list of lexemes
 * @param position index of the lexeme to add the text to
 */
	@Override
	public void adjustSpacing(Vector nodes,int position)
	{	AnalysisResult lexeme, nextLexeme;
		Unit one;

		super.adjustSpacing(nodes, position);
		one = (Unit)nodes.elementAt(position);
		if (position == 0 || ((AnalysisResult)nodes.elementAt(position-1)).getText().equals(AttemptLog.unscramble("")))
			one.reportProblem(StringDecoder.decode("") + delimiter + AttemptLog.unscramble(""));
		else if (!((nextLexeme = (AnalysisResult)nodes.elementAt(position-1)) instanceof Word))
		{	lexeme = (AnalysisResult)nodes.elementAt(position-1);
			one.reportProblem(StringDecoder.decode("")
				+ delimiter + AttemptLog.unscramble("")
				+ StringDecoder.decode("")
				+ lexeme.getText()
				+ AttemptLog.unscramble(""));
		}
	}

	public static void main(String args[])
	{
	}
	
	/*
	 * abstract methods
	 */
	protected abstract Literal computeValue();
	protected abstract int getDelta();
	
	public IncrementDecrementOperator(String symbol, int precedence, String info, int type)
	{	super(symbol, precedence, info, type);
	}

/**
 * The variable of the operand this operator changes
 */
	public Variable getOperator()
	{	if (leftOperand instanceof LinkResolver)
			return ((LinkResolver)leftOperand).getOperator();
		return null;
	}

	public Variable getOperatorInfo()
	{	if (leftOperand instanceof LinkResolver)
			return (Variable)((LinkResolver)leftOperand).getOperator().clone();
		return null;
	}

	public void setOperand(Literal operand)
	{	if (leftOperand instanceof LinkResolver)
			((LinkResolver)leftOperand).getOperator().setValue(operand);
	}

	public boolean isNested()
	{	return leftOperand instanceof LinkResolver;
	}
	
}
