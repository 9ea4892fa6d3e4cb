/*
 * Models an array-access error node in an expression. The three-argument constructor reads the
 * error kind from the end of the given element's address and stores a matching ErrorText as the
 * node's value. evaluate then writes two report lines into the document's current frame and one
 * mark element, and returns a negative outcome carrying that value; without an element it falls
 * back to the parent evaluation. getOptions offers a delimiter followed by the three MESSAGES as
 * choices.
 */
package org.garlavio.arrayaccess;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;

public class ArraySubscriptError extends ExpressionParser implements Cloneable {
	public static final String SUBSCRIPT_MISSING_MSG = 
		"Syntax Error: Subscript missing when accessing array element";
	public static final String RUNTIME_SUBSCRIPT_MSG= 
		"Runtime Error: Error in subscript when accessing array element";
	private String text;
	/**
	 * Order matters to getOptions, which copies these after a leading delimiter entry, so there
	 * are four options in total.
	 */
	protected static final String[] MESSAGES = {
		"Semantic Error: Referencing variable before initializing its value",	
		SUBSCRIPT_MISSING_MSG, 
		RUNTIME_SUBSCRIPT_MSG
	};

	@Override
	public String getResolvedName() {
		return text;
	}
	
	@Override
	public String getLabel2() {
		// When text and label match, only one copy is returned; otherwise both are joined so the
		// label appears beside the source text.
		if (text.equals(label))
			return text;
		return text + StringDecoder.decode("") + label + StringDecoder.decode("");
	}
	
	@Override
	public Object clone() {
		// A shallow copy is enough here: the only field this class declares is a String, which is
		// immutable.
		ArraySubscriptError copy = (ArraySubscriptError) super.clone();
		return copy;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public ArraySubscriptError(String text, String operator, Element item) {
		super(text, operator);
		this.text = text;
		this.scope = item;
		// The error kind is chosen by suffix. Out-of-bounds gets an ErrorText tagged "out of
		// bounds", the two subscript messages are wrapped as they are, and any other address
		// leaves value untouched.
		String errType = item.getAddress(); 
		if (errType.endsWith(
			": Accessing an element outside the bounds of the array")) 
			value =  new ErrorText("out of bounds", errType);
		else if (errType.endsWith(SUBSCRIPT_MISSING_MSG) ||
				errType.endsWith(RUNTIME_SUBSCRIPT_MSG))
			value =  new ErrorText(errType);
	}
	
	public String getSourceText() {
		return text;
	}

	@Override
	public String getLabel() {
		return text;
	}
	
	@Override
	public String[] getOptions() {
	    // Sized one larger than MESSAGES: with three messages the array has four slots, slot 0
	    // holding the delimiter and slots 1 to 3 the messages in order.
	    String[] list = new String[Array.getLength(MESSAGES) + 1]; 
	    list[0] = TemplateGroup.getDelimiter();
	    int count = 1;
	    for (String msg: MESSAGES)
	      list[count ++] = msg;
	    return list;
	}
	
	public static void main(String[] args) {
	   
	}
	
	/**
	 * Does not set scope, so unless scope is set elsewhere, evaluate on an instance built this way
	 * defers to the parent implementation.
	 */
	public ArraySubscriptError(String text, String op) {
		super(text, op);
		this.text = text;
	}

	@Override
	public String getTitle() {
		return StringDecoder.decode("");
	}

	public String getDetail() {
		return label;
	}
		
	@Override
	public Outcome evaluate(Session session, DocumentModel doc,
			String lang, int op, int context) {
		// Without an element there is no error kind to report, so normal evaluation applies.
		if (scope == null)
			return super.evaluate(session, doc, lang, op, context);
		Vector<TextItem> list = doc.currentFrame();
		Vector<Element> links = doc.getMarks();
		// This is the result when the address matches none of the three error kinds: a positive
		// outcome, with nothing added to the frame or the marks.
		Outcome outcome = new Outcome(5, context);
		String msg2 = new String(StringDecoder.decode("") + context + StringDecoder.decode(""));
		// A context of -1 drops the context suffix from the report line.
		if (context == -1)
			msg2 = "";
		String msg = "";
		// The report prefix depends on the operation code; codes other than 63, 12 and 9 leave it
		// empty.
		if (op == 63)
			msg = StringDecoder.decode("");
		else if (op == 12)
			msg = StringDecoder.decode("");
		else if (op == 9)
			msg = StringDecoder.decode("");
		msg += getLabel2() + msg2;
		// the report depends on which error the element carries
		String errType = scope.getAddress(); 
		if (errType.endsWith(
			": Accessing an element outside the bounds of the array")) {
			int readAccess = 96;
			String msg1 = StringDecoder.decode("");
			// Languages 2 and 3 use item code 99 instead of 96; apart from that, both branches add
			// the same two lines.
			switch (TutorSettings.defaultProgrammingLanguage) {
			case 2:
			case 3:
				readAccess = 99;
				msg1 = StringDecoder.decode("");
				list.addElement(new TextItem(this, readAccess, msg, context));
				list.addElement(new TextItem(this, readAccess, 
					scope.joinEntries() + StringDecoder.decode("") + 
						getLabel2() + StringDecoder.decode("") + StringDecoder.decode("") + msg1, context));
				break;
			default:
				list.addElement(new TextItem(this, readAccess, msg, context));
				list.addElement(new TextItem(this, readAccess, 
					scope.joinEntries() + StringDecoder.decode("") + 
						getLabel2() + StringDecoder.decode("") + StringDecoder.decode("") + msg1, context));
				break;
			}
			// Adds one mark per reported error, keyed by title and resolved name; the
			// out-of-bounds case records the delimiter where the other cases record their message.
			links.addElement(new Element(getTitle(), getResolvedName(), TemplateGroup.getDelimiter(), context));
			// The cast relies on value having been set by the constructor for this same error
			// kind.
			return new Outcome(-5, context, (Literal) value);
		}
		else if (errType.endsWith(SUBSCRIPT_MISSING_MSG)) {
			list.addElement(new TextItem(this, 93, msg, context));
			list.addElement(new TextItem(this, 93, 
				StringDecoder.decode("") + getResolvedName() + StringDecoder.decode("") + StringDecoder.decode(""), context));
			links.addElement(new Element(getTitle(), getResolvedName(), SUBSCRIPT_MISSING_MSG, context));
			return new Outcome(-5, context,  (Literal) value);
		}
		else if (errType.endsWith(RUNTIME_SUBSCRIPT_MSG)) {
			list.addElement(new TextItem(this, 99, msg, context));
			list.addElement(new TextItem(this, 99,
				StringDecoder.decode("") + getLabel2() + StringDecoder.decode("") + StringDecoder.decode(""), context));
			links.addElement(new Element(getTitle(), getResolvedName(), RUNTIME_SUBSCRIPT_MSG, context));
			// Unlike the other two branches, this one assigns the outcome and falls through to the
			// shared return.
			outcome = new Outcome(-5, context,  (Literal) value);
		}
		return outcome;
	}
}
