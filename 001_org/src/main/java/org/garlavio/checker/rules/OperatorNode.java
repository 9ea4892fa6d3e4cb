/*
 * Checks, explains and summarises a compound assignment whose left operand is a variable.
 * showAndRead runs first and records in parenthesized whether the left operand was a usable,
 * assigned, error-free nested variable. appendIfNotLiteral and collectMatches then read that flag.
 * collectMatches builds explanation steps and analysis elements from the operands, reparses the
 * text "left symbol right" when needed, and ends with either an error step or an assignment step.
 */
package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.TemplateParser;
import org.garlavio.charcodes.BooleanType;

public class OperatorNode extends AssignmentOperator {


	public static String[] placeholders = { "", "", "", "", "", "", "",
			"", "", "" };
	
	
	/**
	 * Only showAndRead sets this, so it is stale until that method has run for the current
	 * operands.
	 */
	private boolean parenthesized = false;
	
	
	/**
	 * Starts from the superclass result and only refines it when the left operand is a nested
	 * OperatorContext.
	 */
	public org.garlavio.charcodes.Literal showAndRead() {

		org.garlavio.charcodes.Literal result = super.showAndRead();

		// A left operand that is no variable has been reported by the superclass
		if (!(leftOperand instanceof OperatorContext) || !((OperatorContext) leftOperand).isNested()) {
			parenthesized = false;
			return result;
		}

		// Check whether operand is a valid assignment
		if (!((OperatorContext) leftOperand).getOperator()
				.isAssigned()) {
			// An unassigned left variable is an error, and the flag stays false so the later
			// methods skip it.
			parenthesized = false;
			return status = new org.garlavio.charcodes.ErrorText("");
		}
		
		// Check for error propagation
		if (leftOperand.getStatus() instanceof org.garlavio.charcodes.ErrorText) {
			parenthesized = false;
			// Copies the left operand's error rather than sharing it, so later changes to this
			// status leave the operand's untouched.
			return status = (org.garlavio.charcodes.ErrorText) leftOperand.getStatus().clone();
		}
		
		parenthesized = true;
		
		// Only a BooleanType result triggers evaluation. The text joins the two operand texts
		// around the symbol with two spaces on each side.
		if (result instanceof BooleanType) {
			
			// Evaluate the combined expression
			TemplateParser parser = new TemplateParser(
					leftOperand.getStatus().getText() + "  " + symbol + "  " + 
					rightOperand.getStatus().getText());
			
			result = status = parser.getStatus();
			
			// A successful parse is passed to hasTerminal together with the left operand, and its
			// answer becomes the final status.
			if (!(result instanceof org.garlavio.charcodes.ErrorText))
					result = status = hasTerminal
					((OperatorContext) leftOperand, result);
		}
		
		return result;
	}

	/**
	 * Field initialisers run after the superclass constructor returns, so delimiter already holds
	 * whatever that constructor left in it.
	 */
	protected String symbol = new String(delimiter.charAt(0) + "");
	
	protected String label2;

	public String getLabel7() {
		return label2;
	}

	public static final String EMPTY_TEXT = "";

	public static final String EMPTY_LABEL = "";


	protected OperatorNode(String symbol, int precedence, String associativity,
			int arity) {
		super(symbol, precedence, associativity, arity);
	}

	public String getSymbol() {
		return org.garlavio.evaluation.Outcome.decode("");
	}

	/**
	 * Adds nothing when the right operand failed or the left operand is not an enabled, marked,
	 * nested variable. Otherwise it adds the label entry only if showAndRead set parenthesized. It
	 * then adds at most one more entry, picked by the variable name's kind and the right value's
	 * type.
	 */
	public void appendIfNotLiteral(Vector list) {
		// Check compile status of operand
		if (rightOperand.getStatus() instanceof org.garlavio.charcodes.ErrorText)
			return;

		if (leftOperand instanceof OperatorContext
				&& ((OperatorContext) leftOperand).isNested()) {
			org.garlavio.compiler.eval.Variable variable =
					((OperatorContext) leftOperand).getOperator();
			if (!variable.isEnabled() || !variable.isMarked())
				return;

			if (parenthesized)
				list.addElement(StringDecoder.decode("") + label2);
			else
				return;

			org.garlavio.charcodes.Literal value = rightOperand.getStatus();
			String name = ((OperatorContext) leftOperand).getOperator()
					.getName();

			org.garlavio.format.AbstractTokenizer lexical =
					org.garlavio.format.ComponentFactory.getDefault();
			if (lexical.isValidName(name)
					&& value instanceof org.garlavio.charcodes.IntValue)
				list.addElement(org.garlavio.evaluation.Outcome
						.decode(""));
			else if (lexical.isReservedWord(name)
					&& value instanceof org.garlavio.charcodes.RoundingDemo)
				list.addElement(StringDecoder.decode(""));
		}
	}

	/**
	 * After the inherited spacing pass, reports a problem on the unit at index size when the token
	 * before it is not a Word. The index size must therefore be within the vector.
	 */
	public void adjustSpacing(Vector tokens, int size) {
		
		super.adjustSpacing(tokens, size);

		org.garlavio.parser.Unit unit = (org.garlavio.parser.Unit) tokens.elementAt(size);
		if (size >= 1 && !((org.garlavio.parser.AnalysisResult) tokens.elementAt(size - 1)
				instanceof org.garlavio.parser.Word))
			unit.reportProblem(StringDecoder.decode("") + delimiter + 
					org.garlavio.evaluation.Outcome.decode("") + StringDecoder.decode(""));
	}

	public void collectMatches(Vector steps, Vector analysis) {
		// missing stays true while the combined assignment still needs explaining. Each branch
		// that already produced a final step or error clears it.
		boolean missing = true;
		// span gathers sub-steps that are joined into the final step later, or discarded when a
		// branch reports directly into steps.
		Vector span = new Vector(3, 1);

		if (rightOperand instanceof org.garlavio.pattern.ops.OperatorPattern) 
		{
			// A pattern right operand is explained first, so its steps come before the left
			// operand's in steps.
			rightOperand.collectMatches(steps,analysis);
			if (rightOperand.getStatus() instanceof org.garlavio.charcodes.ErrorText)
				missing = false;
		}

		if (leftOperand instanceof OperatorContext
				&& ((OperatorContext) leftOperand).isNested()) {
			org.garlavio.compiler.eval.Variable variable =
					((OperatorContext) leftOperand).getOperator();
			
			if (variable.isEnabled() && variable.isMarked()) {

				// An enabled, marked variable's steps go to span and are copied out only when not
				// parenthesized. In that case the explanation ends here.
				leftOperand.collectMatches(span, analysis);
				((org.garlavio.view.items.TextBuffer) span.lastElement()).
					setLevel(depth);
				if (!parenthesized) {
					missing = false;
					steps.addAll(span);
				}
			}
			else {
				leftOperand.collectMatches(steps, analysis);
				((org.garlavio.view.items.TextBuffer) steps.lastElement())
					.setLevel(depth);
				missing = false;
			}
		}
		else {
			// A left operand that is not a nested variable gets a placeholder step and a matching
			// analysis element, and nothing else is explained.
			steps.addElement(new org.garlavio.view.items.NullTextBuffer
					(org.garlavio.evaluation.Outcome.decode(""), depth, ""));
			analysis.addElement(new org.garlavio.model.Element
					(getLabel(), getLabel(), StringDecoder.decode(""),
					0));
			missing = false;
		}

		// Explains the right operand separately only when it is a LinkResolver whose variable
		// differs from the left one, which avoids explaining the same variable twice.
		if ((rightOperand instanceof org.garlavio.lookup.LinkResolver)
				 && (!(leftOperand instanceof OperatorContext)
						|| ((OperatorContext) leftOperand).getOperator() !=
						((org.garlavio.lookup.LinkResolver) rightOperand).getOperator())) {
			if (rightOperand.getStatus() instanceof org.garlavio.charcodes.ErrorText) {
				rightOperand.collectMatches(steps, analysis);
				((org.garlavio.view.items.TextBuffer) steps.lastElement())
					.setLevel(depth);
				missing = false;
			}
			else {
				rightOperand.collectMatches(span, analysis);
				((org.garlavio.view.items.TextBuffer) span.lastElement()).
					setLevel(depth);
			}
		}

		org.garlavio.charcodes.Literal value = null;
		
		// Reparses the text "left symbol right" so the combined expression gets its own sub-steps
		// in span.
		if (missing) {
			TemplateParser parser = new TemplateParser
					(leftOperand.getStatus().getText() + "  " +
					symbol + "  " + rightOperand.getStatus().getText());
			value = parser.getStatus();
			parser.getRootNode().collectMatches(span, analysis);
			((org.garlavio.view.items.TextBuffer) span.lastElement()).setLevel(depth);
			
			if (value instanceof org.garlavio.charcodes.ErrorText) {
				org.garlavio.view.items.TextBuffer step =
						(org.garlavio.view.items.TextBuffer) span.lastElement();
				steps.addElement(step);
				
				String detail = EMPTY_TEXT;
				// The last span element is the error step itself, so only the earlier ones are
				// rendered into its head. For example, a span of 3 contributes 2 rendered steps.
				int count = span.size() - 1;
				for (int index = 0; index < count; index++)
					detail += ((org.garlavio.view.items.TextBuffer) span.elementAt(index)).
						render() + org.garlavio.evaluation.Outcome.decode("");
				
				if (!detail.equals(EMPTY_TEXT))
					step.appendToHead(detail);
				
				step.appendToTail(StringDecoder.decode("") + leftOperand.getName() +
					"  " + symbol + "" + "  " +
					rightOperand.getStatus().getText() + "  " + 
					org.garlavio.evaluation.Outcome.decode("") + "  " + status.getText());
				missing = false;
			}
		}

		// Reaching this point means no branch has reported yet, so either the node's own error or
		// a successful assignment is explained.
		if (missing) {
			if (status instanceof org.garlavio.charcodes.ErrorText) {
				
				String detail = StringDecoder.decode("") + rightOperand.getStatus().getText()
						+ org.garlavio.evaluation.Outcome.decode("") + leftOperand.getName();

				((org.garlavio.view.items.TextBuffer) span.lastElement()).
							appendToTail(detail);
				steps.addAll(span); 
				
				String text = ((org.garlavio.charcodes.ErrorText) status).getText3();
				String prefix = EMPTY_TEXT; 
				int position = -1;
				// Splits the error text into a prefix and the rest, skipping two characters past
				// the separator. Without a match, the whole text remains with an empty prefix.
				if (!text.equals(EMPTY_TEXT) && (position = text.indexOf(EMPTY_TEXT)) != -1) {
					prefix = text.substring(0, position);
					text = text.substring(position + 2);
				}

				steps.addElement(new org.garlavio.view.items.NullTextBuffer
						(text, depth, prefix));
				analysis.addElement(new org.garlavio.model.Element
						(getLabel(), getLabel(),
						prefix + StringDecoder.decode("") + text, 
						0));

				return;
			}

			// On success, span gains the result step and the assignment step. The summary step
			// added to steps then carries all of span in its head.
			span.addElement(new org.garlavio.view.items.TextBuffer
					(status.getText() + org.garlavio.evaluation.Outcome.decode("") +
					leftOperand.getName(), depth));
			addAssignmentStep(span, (OperatorContext) leftOperand, value, depth);
		
			steps.addElement(new org.garlavio.view.items.TextBuffer
				(leftOperand.getName() +
				"  " + symbol + "" + "  " +
				rightOperand.getStatus().getText(), depth, status.getText()));
			((org.garlavio.view.items.TextBuffer) steps.lastElement()).appendToHead(joinSteps(span));
		}
	}
}
