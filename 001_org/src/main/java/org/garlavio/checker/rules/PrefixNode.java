/*
 * A unary prefix operator node with precedence 4 and a step of 1, whose value and explanation
 * depend on the configured default programming language. Languages 0 and 1 produce a BooleanType
 * value and a two-step explanation of the right operand's variable. Languages 2 and 3 produce an
 * error value. Any other language produces a BooleanType value with a placeholder explanation.
 */
package org.garlavio.checker.rules;

import java.util.Vector;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.charcodes.BooleanType;

public class PrefixNode extends IncrementDecrementOperator {

	private static final String SYMBOL_TEXT = "";
	
	public static final String EMPTY_PREFIX = "";

	private static final int ARITY = 1;

	private static final int PRECEDENCE = 4;

	
	protected org.garlavio.charcodes.Literal computeValue() {
		// Values 0 and 1 share a case, as do 2 and 3. Any other setting falls to the default
		// BooleanType.
		switch (org.garlavio.parsons.support.TutorSettings.
				defaultProgrammingLanguage) {
		case 0:
		case 1:
			return new BooleanType(ItemFactory
					.unscramble(EMPTY_PREFIX));
		case 2:
		case 3:
			return new org.garlavio.charcodes.ErrorText(EMPTY_PREFIX);
		default:
			return new BooleanType(org.garlavio.evaluation.Outcome.decode(""));
		}
	}

	protected int getDelta() {
		// Returns the arity, 1, as the step, in contrast to PostfixOperator's -1.
		return ARITY;
	}

	protected String getSymbol2() {
		return ItemFactory.unscramble(EMPTY_PREFIX);
	}

	public PrefixNode() {
		super(SYMBOL_TEXT, PRECEDENCE, "", ARITY);
	}

	public String getSymbol() {
		return org.garlavio.evaluation.Outcome.decode("");
	}

	public void appendIfNotLiteral(Vector list) {
		// Adds an entry only when the status is not an ErrorText, so failed operands add nothing.
		if (!(status instanceof org.garlavio.charcodes.ErrorText))
			list.addElement(org.garlavio.evaluation.Outcome.decode(""));
	}

	public String getNameValue() {
		// The name value takes the right operand's name value, because a prefix operator's operand
		// sits on its right.
		return rightOperand.getNameValue()
				+ org.garlavio.evaluation.Outcome.decode("");
	}

	protected void appendSteps(Vector explanation, Vector context) {
		// This switch has to agree with the one in computeValue, since the first branch reads
		// status as a successful value.
		switch (org.garlavio.parsons.support.TutorSettings.
				defaultProgrammingLanguage) {
			
			case 0: 
			case 1:

				// Precondition: for languages 0 and 1, rightOperand must implement
				// OperatorContext, or the cast throws ClassCastException.
				org.garlavio.compiler.eval.Variable variable = 
					((OperatorContext) rightOperand).getOperator();
				// The first step shows the variable's resolved name with the status text. The
				// second step pairs this node's name with the variable name at the same depth.
				explanation.addElement(new org.garlavio.view.items.TextBuffer
						(variable.getResolvedName() +
						ItemFactory.unscramble("") +
						status.getText(), depth));
				((org.garlavio.view.items.TextBuffer) explanation.lastElement()).appendToTail
					(org.garlavio.evaluation.Outcome.decode(""));
				explanation.addElement(new org.garlavio.view.items.TextBuffer
						(name + "  " + variable.getResolvedName(),
						 depth, status.getText()));
				
				String detail = ItemFactory.unscramble("");
				((org.garlavio.view.items.TextBuffer) explanation.lastElement()).appendToTail(detail);
				
				return;

			default:
				// Every other language, including 2 and 3 where computeValue gives an error, gets
				// a placeholder step and a matching context element.
				explanation.addElement(new org.garlavio.view.items.NullTextBuffer
						(org.garlavio.evaluation.Outcome.decode(""), depth, ""));
				context.addElement(new org.garlavio.model.Element
						(getLabel(), getLabel(),
						ItemFactory.unscramble(""), 0));
				return;
		}
	}

	public static void main(String[] args) {

	}
}
