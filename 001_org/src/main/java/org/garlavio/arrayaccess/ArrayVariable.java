package org.garlavio.arrayaccess;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.format.ComponentFactory;
import org.garlavio.parser.directive.Outcome;

/**
 * An array parameter of a function. Until it is bound to the array passed
 * as argument it only knows its declared dimensions; once bound, element
 * requests are forwarded to that array.
 */
public class ArrayVariable extends TemplateGroup {

	private Vector dimensions;
	private boolean indexed;

	/** The array the parameter is bound to. */
	private Variable delegate;

	public ArrayVariable(int type, String name, String dims, Scope scope, boolean indexed) {
		super(type, name);
		this.indexed = indexed;
		dimensions = parseValues(dims, scope);
		delegate = null;
	}

	/** Binds the parameter to the array passed as argument. */
	public void setScope(Variable target) {
		delegate = target;
	}

	public boolean isIndexed() {
		return indexed;
	}

	@Override
	public Vector collectDimensions() {
		if (delegate instanceof TemplateGroup)
			return ((TemplateGroup) delegate).collectDimensions();
		return dimensions;
	}

	@Override
	public Variable createNode(String num, Scope ctx) {
		if (delegate instanceof TemplateGroup) {
			Variable x = ((TemplateGroup) delegate).createNode(num, ctx);
			if (x instanceof ArraySubscriptError) {
				// name the element after the parameter, not the argument
				ArraySubscriptError element = (ArraySubscriptError) x;
				String text = element.getSourceText();
				int subscript = text.indexOf(ComponentFactory.getDefault().getDefaultLabel());
				if (subscript != -1)
					element.setText(label + text.substring(subscript));
			}
			return x;
		}
		ArraySubscriptError element = new ArraySubscriptError(label + joinNames(parseOptions(num, ctx)), name);
		element.setValue(value);
		return element;
	}

	@Override
	public Outcome evaluate(Session session, DocumentModel doc, String args, int cm, int line) {
		if (delegate instanceof TemplateGroup) {
			switch (cm) {
				case 15:
					return super.evaluate(session, doc, args, cm, line);
				default:
					return delegate.evaluate(session, doc, args, cm, line);
			}
		}
		return new Outcome(-5, line, new ErrorText(""));
	}
}
