/*
 * Represents a declared function or call as a node. It keeps the declaration text, the signature,
 * a type name and a kind label, and turns its status literal into feedback. The Scope constructor
 * parses the declaration into a call-form name and starts the node with an "unassigned" ErrorText
 * status. setResult can replace that status later. collectMatches then reads the status: an
 * ErrorText adds one NullTextBuffer at the node's depth to errors, and any other literal adds one
 * TextBuffer to explanations.
 */
package org.garlavio.lookup;

import java.util.Vector;

import org.garlavio.quiz.view.LessonIndex;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.calc.operator.ui.NumberBase;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;
import org.garlavio.format.ComponentFactory;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;

public class DeclNode extends ExprNode {

	protected String kind;
	/**
	 * getOptions offers these six messages. FunctionRef keeps its own copy in errorMessages2
	 * because this array is private.
	 */
	private static final String[] errorMessages = { 
		"Syntax Error: Caller tries to use the value returned by a function with void return type",
		"Warning: Value returned by the function is ignored by the caller",
		"Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition",
		"Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition",
		"Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller",
		"Syntax Error: Function is called before it is defined/prototyped"
	};
	
	public String getSignature() {
		return signature;
	}
	
	public String getKind() {
		return kind;
	}
	
	@Override
	public String[] getOptions()
	{
		return ComponentFactory.getDefault().identityNames(errorMessages);
	}
	
	public static final String defaultLabel()
	{
		return LessonIndex.xorDecode("");
	}
	
	@Override
	public String getTitle()
	{
		return DeclNode.defaultLabel();
	}
	
	/**
	 * Replaces the status set by the constructor. The class of the literal passed here decides
	 * which list collectMatches fills.
	 */
	public void setResult(Literal stat) {
		this.status = stat;
	}
	
	/**
	 * Each call adds exactly one element. ErrorText statuses go to errors, even when no listed
	 * message matches, and other literals go to explanations. The early returns only stop the
	 * later comparisons from running.
	 */
	@Override
	public void collectMatches(Vector errors, Vector explanations) {
		String description = "";
		if (this.status instanceof ErrorText) {
			// Messages are compared ignoring case. Only this first message goes through
			// ComponentFactory.passThrough before the comparison; the others are matched as
			// written.
			if (this.status.getText().equalsIgnoreCase(
					ComponentFactory.getDefault().passThrough(
						"Syntax Error: return statement missing in the definition of a function with non-void return type"))) {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
				return;
			}
			if (this.status.getText().equalsIgnoreCase(
					"Syntax Error: Function is called before it is defined/prototyped")) {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
				return;
			}
			if (this.status.getText().equalsIgnoreCase(
					"Syntax Error: Caller tries to use the value returned by a function with void return type")) {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
				return;
			}
			if (this.status.getText().equalsIgnoreCase(
					"Syntax Error: Data type of the value in the return statement is incompatible with the return type of the function")) {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
				return;
			}
			if (this.status.getText().equalsIgnoreCase(
					"Syntax Error: return statement is not the last statement in the function")) {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
				return;
			}
			else {
				errors.addElement(new NullTextBuffer(NumberBase
						.transformChars("")
						+ this.name + LessonIndex.xorDecode(""),
						this.depth));
			}
		}
		else {
			// Only PrintableChar and BooleanType statuses get a description built from toInt().
			// For any other literal the description stays empty and the entry ends with the status
			// text.
			if(this.status instanceof PrintableChar || this.status instanceof BooleanType)
				description = NumberBase
				.transformChars("")
				+ this.status.toInt()
				+ LessonIndex.xorDecode("");
			explanations
					.addElement(new TextBuffer(
						NumberBase
							.transformChars("")
							+ this.name
							+ LessonIndex.xorDecode("")
							+ this.status.getText()
							+ description,
							this.depth));
		}
		return;
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Used by subclasses such as FunctionRef. It sets only declaration, signature and kind, so the
	 * subclass must compute typeName, name and status itself.
	 */
	protected DeclNode(String key, String signature) {
		this.declaration = key;
		this.signature = signature;
		// The kind comes from the factory for TutorSettings.defaultProgrammingLanguage.
		// FunctionRef may overwrite it with "constructor", "selector" or "mutator".
		this.kind = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage).getDefaultLabel();
	}
	
	public String getTypeName() {
		return this.typeName;
	}
	
	protected String typeName;	
	protected String signature;
	protected String declaration; // key as in source code - used for creating templates
	
	/**
	 * Ignores ctxt and the status and returns a bare Template. ExprNode's version can instead set
	 * a prefix or delegate to the status.
	 */
	@Override
	public Template createEntry(String key1, String signature, Context ctxt) {
		Template comp = new Template(key1, signature);
		return comp;
	}
	
	@Override
	public Object clone() {
		return (DeclNode) super.clone();
	}
	
	public String getDeclaration() {
		return this.declaration;
	}
	
	public DeclNode(String key, String signature, Scope s) {
		this.declaration = key;
		this.signature = signature;
		// determine name and set node name to the suitable function call form
		String typeName = TextParser.readTypeToken(declaration, 0);
		// The integer parsed from the start of the type token indexes TextCatalog.lookupAt to give
		// the stored type name.
		this.typeName = TextCatalog.lookupAt("", TextParser.parseLeadingInt(typeName));
		
		// The search for the opening delimiter starts after the type token, and ind3 is the last
		// closing delimiter, so nested delimiters stay inside the parameter text. For example,
		// ind2 = 5 and ind3 = 12 give substring(6, 12). If the closing delimiter is absent, ind3
		// is -1 and substring throws.
		int ind2 = declaration.indexOf(NumberBase.transformChars(""), typeName.length());
		String c;
		int ind3 = declaration.lastIndexOf(LessonIndex.xorDecode(""));
		c = declaration.substring(ind2+1, ind3);
		c = c.trim();
		// parseTypeNames rewrites the trimmed parameter text against scope s before it becomes
		// part of name.
		c = StatementParser.parseTypeNames(c, s);
		name = this.typeName + NumberBase.transformChars("") + c + LessonIndex.xorDecode("");
		kind = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage).getDefaultLabel();
		// Until setResult supplies another literal, collectMatches reports this node as an error.
		this.status = new ErrorText("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
		this.leftOperand = this.rightOperand = null;
	}
}
