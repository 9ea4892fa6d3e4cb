/*
 * Wraps a variable accessed through a structure or class and checks whether the current scope may
 * reach it at the member's access level. checkAccess first reports any stored not-static error on
 * the variable. Then, depending on the operation code, it walks from the top scope of the session
 * history to the nearest local scope and compares that scope's structure with the member's owning
 * structure. A denied access adds a report line to the current frame, usually adds a mark, and
 * returns a negative outcome; otherwise evaluation passes to the wrapped variable. getOptions and
 * appendError extend the variable's own choices and text with structure-related messages.
 */
package org.garlavio.arrayaccess.member;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.format.ComponentFactory;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.LocalScope;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;

public class MemberAccess extends AbstractDiagnostic 
	implements MemberRef, Cloneable {
	public static final String MSG_NOT_STATIC_CLASS = 
		"Syntax Error: Accessing a variable that is not" +
		" a static member of a class";
	public static final String MSG_NOT_STATIC_STRUCT = 
		"Syntax Error: Accessing a variable that is not" +
		" a static member of a structure";
	public static final String MSG_NOT_MEMBER_CLASS = 
		"Syntax Error: Accessing a variable that is not" +
		" valid member of the class";
	public static final String MSG_NOT_MEMBER_STRUCT = 
		"Syntax Error: Accessing a variable that is not" +
		" valid member of the structure";
	/**
	 * The wrapped variable; the constructor changes its separator and extra names, and possibly
	 * its value, so it is not left as given.
	 */
	protected Variable target;
	protected ContainerNode owner;
	/**
	 * Level 1 is always accessible, 2 is handled as protected and 3 as private; the level also
	 * indexes ContainerNode.LABELS.
	 */
	protected int accessLevel;
	
	@Override
	public int getLevel() {
		return accessLevel;
	}
	
	public boolean isStructureAccess() {
		// True only when the owner is itself a Statement2.
		return owner instanceof Statement2;
	}

	@Override
	public String getTitle() {
		return StringDecoder.decode("");
	}

	@Override
	public String[] getOptions() {
		String[] memberMsgs = target.getOptions();
		// Four slots follow the variable's own options. For example, with three options the list
		// has seven entries: slots 3 and 4 hold the private and protected messages, and slots 5
		// and 6 the not-member and not-static pair.
		String[] list = new String[memberMsgs.length + 4]; 
		int count = 0;
		for (String msg: memberMsgs)
			list[count ++] = msg;
		owner.getStructureDef();
		list[memberMsgs.length] =
			"Syntax Error: The variable is private in the structure and cannot be accessed";
		owner.getStructureDef();
		list[memberMsgs.length + 1] =
			"Syntax Error: The variable is protected in the structure and cannot be accessed";
		boolean staticAccess = true;
		// Class wording is used only when the owning structure is a ClassMemberError; every other
		// structure gets structure wording.
		if (getStructure() instanceof ClassMemberError)
			staticAccess = false;
		if (staticAccess) {
			list[memberMsgs.length + 2] = MSG_NOT_MEMBER_STRUCT;
			list[memberMsgs.length + 3] = 
				MSG_NOT_STATIC_STRUCT;
		}
		else {
			list[memberMsgs.length + 2] = MSG_NOT_MEMBER_CLASS;
			list[memberMsgs.length + 3] = 
				MSG_NOT_STATIC_CLASS;
		}
		return list;
	}

	public String getTargetName() {
		return target.getResolvedName();
	}

	@Override
	public Object clone() {
		MemberAccess copy = (MemberAccess) super.clone();
		// The variable is cloned so the copy can be changed without touching the original's
		// variable; owner stays shared.
		copy.target = (Variable) target.clone();
		return copy;
	}
	
	public Variable getTarget() {
		return target;
	}

	public Outcome checkAccess(Session session, 
			DocumentModel doc, String lang, int op, int context) {
		HistoryStack stack = session.getHistory();
		session.getCache();
		Vector<TextItem> list = doc.currentFrame();
		// The top of the history stack is the scope the access is checked from, and isAccessible
		// walks upward from it.
		Scope scope = (Scope) stack.peek();
		String msg2 = new String(StringDecoder.decode("") + context + StringDecoder.decode(""));
		if (context == -1)
			msg2 = "";
		Literal literal = target.getData();
		ErrorText error = null;
		if (literal instanceof ErrorText)
			error = (ErrorText) literal;
		// When the variable already carries one of the two not-static errors, that error is
		// reported and returned before any access-level check; other stored errors fall through.
		if (error != null && !error.getText3().isEmpty() ) {
			Vector<Element> links = doc.getMarks();
			if (error.getText3().equals(MSG_NOT_STATIC_CLASS)
					|| error.getText3().equals(MSG_NOT_STATIC_STRUCT)) {
				String msg = StringDecoder.decode("") + 
					target.getResolvedName() + StringDecoder.decode("") + msg2;
				list.addElement(new TextItem(this, op, msg, context));
				if (error.getText3().equals(MSG_NOT_STATIC_CLASS)) {
					links.addElement(
						new Element(getTitle(), getLabel(), MSG_NOT_STATIC_CLASS, context));
	
					return new Outcome(-5, context, 
						new ErrorText("error", MSG_NOT_STATIC_CLASS));
				}
				else {
					links.addElement(
						new Element(getTitle(), getLabel(), MSG_NOT_STATIC_STRUCT, context));

					return new Outcome(-5, context, 
						new ErrorText("error", MSG_NOT_STATIC_STRUCT));
				}
			}
		}	
		String msg = "";
		// Levels other than 2 and 3 leave the message empty; level 1 never reaches a use of it
		// because isAccessible returns true for that level.
		switch (accessLevel) {
		case 2:
			owner.getStructureDef();
			msg = "Syntax Error: The variable is protected in the structure and cannot be accessed";
			break;
		case 3:
			owner.getStructureDef();
			msg = "Syntax Error: The variable is private in the structure and cannot be accessed";
			break;
		}
		boolean active = target.isEnabled();
		boolean context2 = target.isMarked();
		boolean defined = target.isAssigned();
		switch (op) {
		case 9:
			// Op 9 checks access only when the variable is enabled and marked; otherwise the
			// variable evaluates itself.
			if (!(active && context2))
				return target.evaluate(session, doc, lang, op, context);			
			if (!isAccessible(scope)) {
				list.addElement(new TextItem(this, op, 
					StringDecoder.decode("") + target.getLabel2() + StringDecoder.decode("") + StringDecoder.decode("") + msg2, context));
				Vector<Element> links = doc.getMarks();
				links.addElement(new Element(getTitle(), getLabel(), msg, context));
				return new Outcome(-5, context, new ErrorText("error", msg));
			}
			return target.evaluate(session, doc, lang, op, context);
		case 12:
			// Op 12 also requires the variable to be assigned, and a denial here returns -15
			// without adding a mark.
			if (!(active && context2 && defined))
				return target.evaluate(session, doc, lang, op, context);
			if (!isAccessible(scope)) {
				list.addElement(new TextItem(this, op, StringDecoder.decode("") +
					target.getLabel2() + StringDecoder.decode("") + msg2 + StringDecoder.decode("") + 
						StringDecoder.decode("") + ContainerNode.LABELS[accessLevel] + StringDecoder.decode(""), context));
				// Any level other than 2 is reported with the private message.
				return new Outcome(-15, context, 
						new ErrorText(accessLevel == 2 ?
						"Syntax Error: The variable is protected in the structure and cannot be accessed":
						"Syntax Error: The variable is private in the structure and cannot be accessed"));
			}
			return target.evaluate(session, doc, lang, op, context);
		case 60:
			// Op 60 checks access with no flag test, and on success returns a plain positive
			// outcome without evaluating the variable.
			if (!isAccessible(scope)) {
				list.addElement(new TextItem(this, op, 
					StringDecoder.decode("") + target.getLabel2() + StringDecoder.decode("") + StringDecoder.decode("") + msg2, context));
				Vector<Element> links = doc.getMarks();
				links.addElement(new Element(getTitle(), getLabel(), msg, context));
				return new Outcome(-5, context, new ErrorText("error", msg));
			}
			return new Outcome(5);			
		case 63:
			// Same rule as op 12: all three flags must hold before access is checked.
			if (active && context2 && defined) {
				if (!isAccessible(scope)) {
					list.addElement(new TextItem(this, op,
						StringDecoder.decode("") + target.getLabel2() + StringDecoder.decode("") + msg2
							+ StringDecoder.decode("") + StringDecoder.decode("")
							+ ContainerNode.LABELS[accessLevel] + StringDecoder.decode(""),
						context));
					return new Outcome(-15, context, 
						new ErrorText(accessLevel == 2 ?
						"Syntax Error: The variable is protected in the structure and cannot be accessed":
						"Syntax Error: The variable is private in the structure and cannot be accessed"));
				}
				return target.evaluate(session, doc, lang, op, context);
			}
			return target.evaluate(session, doc, lang, op, context);
		default:
			// Any other operation code is not access-checked.
			return target.evaluate(session, doc, lang, op, context);
		}
	}

	@Override
	public String getLabel() {
		return target.getResolvedName();
	}

	/**
	 * Example: a protected member (level 2) is reachable from code whose nearest local scope
	 * belongs to the same structure, or to a structure whose isAncestorOf returns true for the
	 * owning structure. A private member (level 3) is reachable only from the same structure.
	 */
	private boolean isAccessible(Scope scope) {
		if (accessLevel == 1)
			return true;
		Scope temp = scope;
		LocalScope parent = null;
		// walk up to the nearest enclosing local scope
		for (; temp != null && !(temp instanceof LocalScope); 
			temp = temp.getParent()) {
		}
		// With no local scope up the chain, including a null starting scope, access is denied.
		if (temp == null)
			return false;
		parent = (LocalScope) temp;
		Statement2 other = getStructure();
		Statement2 base = parent.getFactory();
		if (other == base)
			return true;
		if (base.isAncestorOf(other)) {
			if (accessLevel == 2)
				return true;
		}
		return false;
	}

	protected Statement2 getStructure() {
		// A FrameNode owner is resolved to its structure definition; any other owner must itself
		// be a Statement2, or the cast throws ClassCastException.
		if (owner instanceof FrameNode)
			return ((FrameNode) owner).getStructureDef();
		return (Statement2) owner;
	}

	public void appendError(Vector list, Scope scope, 
			String delim, String statement, int context) {
		// Only the matching delimiter produces output; any other delimiter leaves the list
		// unchanged.
		if (!delim.equals(StringDecoder.decode("")))
			return;
		// Parsing must add at least one element, since the prefix is placed on the list's last
		// element.
		target.parseInto(list, scope, StringDecoder.decode(""), statement, context);
		String msg = "";
		if (isStructureAccess())
			msg = StringDecoder.decode("");
		// Language 1 omits the access-level label from the prefix.
		if (TutorSettings.defaultProgrammingLanguage != 1)
			msg = ContainerNode.LABELS[accessLevel] + StringDecoder.decode("") + msg;
		((Element) list.lastElement()).prependText(msg);
	}

	@Override
	public ContainerNode getOwnerRef() {
		return owner;
	}
	
	public static void main(String[] args) {

	}

	public MemberAccess(Variable target, ContainerNode owner, int accessLevel) {
		this.target = target;
		this.target.setSeparator(StringDecoder.decode(""));
		// Extra names come from positions 0, 2, 3, 6 and 7 of the owner's structure definition;
		// for a ClassMemberError these are the five variable messages.
		this.target.addExtraName(
			owner.getStructureDef().labelAt(0));
		this.target.addExtraName(
			owner.getStructureDef().labelAt(2));
		this.target.addExtraName(
			owner.getStructureDef().labelAt(3));
		this.target.addExtraName(
			owner.getStructureDef().labelAt(6));
		this.target.addExtraName(
			owner.getStructureDef().labelAt(7));
		this.owner = owner;
		this.accessLevel = accessLevel;
		// For languages 2 and 3, the variable's value is replaced by the tokenizer's token for its
		// name; other languages keep the value it had.
		switch (TutorSettings.defaultProgrammingLanguage) {
		case 2:
		case 3:
			org.garlavio.format.AbstractTokenizer factory = ComponentFactory.getDefault();
			this.target.setValue(factory.tokenFor(this.target.getName()));
			break;			
		}
	}
}
