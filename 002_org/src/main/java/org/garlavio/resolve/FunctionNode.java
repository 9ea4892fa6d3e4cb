/*
 * Node for a function call in an evaluated expression. It keeps the call signature, name, return
 * type and error key, and builds display text from the return type and the compiled argument list.
 * The result starts as an unassigned string value and is replaced through setError. gather then
 * shows only the call text for string-typed results, or the call text followed by the result text
 * otherwise. The protected two-argument constructor skips signature parsing so that
 * FunctionCallNode can do its own.
 */
package org.garlavio.resolve;

import java.util.Vector;

import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;
import org.garlavio.model2.Template;
import org.garlavio.cache2.Compiler;
import org.garlavio.layout.box.ActionText;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

public class FunctionNode extends ResolverSupport{

	  
	
	/**
	 * Creates a plain Template from the text and name; the help block is not used.
	 */
	@Override
	public Template createEntry(String s, String name, HelpBlock helpBlock) {
		Template token = new Template(s, name);
		return token;
	}
	@Override
	public Object clone() {
		return (FunctionNode)super.clone();
	}
	/**
	 * Maps the leading type token's number to a return type from the function word list, then
	 * compiles the argument text found between the first opening delimiter after the token and the
	 * last closing delimiter.
	 */
	public FunctionNode(String signature, String name, Scope navigationTree) {
		super();
		this.signature = signature;
		this.name = name;
		String returnValue;
		returnValue = SourceScanner.readTypeName(signature, 0);
		returnType = WordBank.tokenAt("function", SourceScanner.parseLeadingInt(returnValue));
		
		int listStart = signature.indexOf(ActionText.decode(""), returnValue.length());
		returnValue = signature.substring(listStart + 1, signature.lastIndexOf(NodeTree.decode("")));
		returnValue = returnValue.trim();
		returnValue = Compiler.compileText(returnValue, navigationTree);
		
		text = returnType +  ActionText.decode("") + returnValue +  NodeTree.decode("");
		// The error key comes from the label of the dialog for the current feedback level.
		errorKey = DialogFactory.getDialog(TutorSettings.feedbackAmountLevel).getLabel();
		
		result = new StringValueType("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
		super.right = null;
		leftOperand = null;
	}
	public String getName() {
		return name;
	}
	public String getSignature() {
		return signature;
	}
	public String getErrorKey() {
		return errorKey;
	}
	public String getReturnType() {
		return returnType;
	}
	public static final String getPrefix() {
		return ActionText.decode("");
	}
	/**
	 * A string-typed result emits only the call text, as a NullTextBuffer at this node's position;
	 * every message, whether or not it is listed, gives that same output.
	 */
	@Override
	public void gather(Vector output, Vector styles) {
		String prefOp = "";
		if(result instanceof StringValueType) {
			if(result.getText().equalsIgnoreCase(DialogFactory.getDefaultDialog().echo("Syntax Error: return statement missing in the definition of a function with non-void return type"))) {
				output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
				return;
			}
			if(result.getText().equalsIgnoreCase("Syntax Error: Function is called before it is defined/prototyped")) {
				output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
				return;
			}
			if(result.getText().equalsIgnoreCase("Syntax Error: Caller tries to use the value returned by a function with void return type")) {
				output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
				return;
			}
			if(result.getText().equalsIgnoreCase("Syntax Error: Data type of the value in the return statement is incompatible with the return type of the function")) {
				output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
				return;
			}
			if(result.getText().equalsIgnoreCase("Syntax Error: return statement is not the last statement in the function")) {
				output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
				return;
			}
			
			output.addElement(new NullTextBuffer(NodeTree.decode("") + text + ActionText.decode(""), position));
			return;
		}
		
		
		// Character and text results get their missing-value text appended after the result text.
		if(result instanceof CharOperand || result instanceof TextValue) {
			prefOp = NodeTree.decode("") + result.getMissingValue() + ActionText.decode("");
		}
		output.addElement(new TextBuffer(NodeTree.decode("") + text + ActionText.decode("") + result.getText() + prefOp, position));
	}
	
	/**
	 * Leaves returnType and text unset, so a subclass constructor must fill them.
	 */
	protected FunctionNode(String signature, String name) {
		super();
		this.signature = signature;
		this.name = name;
		errorKey = DialogFactory.getDialog(TutorSettings.feedbackAmountLevel).getLabel();
	}
	/**
	 * Passes the six fixed call messages through the default dialog's toList.
	 */
	@Override
	public String[] getValues() {
		return DialogFactory.getDefaultDialog().toList(ERROR_MESSAGES);
	}
	public void setError(Value value) {
		result = value;
	}
	private static final String[] ERROR_MESSAGES = {
		"Syntax Error: Caller tries to use the value returned by a function with void return type",
		"Warning: Value returned by the function is ignored by the caller",
		"Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition",
		"Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition",
		"Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller",
		"Syntax Error: Function is called before it is defined/prototyped"
	};

	/**
	 * Full call text; FunctionCallNode cuts it past a base-index prefix when one is present.
	 */
	protected String signature;
	protected String name;
	protected String returnType;
	/**
	 * Key naming the kind of call; taken from the feedback dialog unless a subclass overwrites it.
	 */
	protected String errorKey;
	public static void main(String[] args) {
	}
	/**
	 * Returns the same decoded prefix as getPrefix for every instance.
	 */
	@Override
	public String getDisplayName() {
		return FunctionNode.getPrefix();
	}

}
