/*
 * Builds the display node for a function or constructor call inside an expression tree. The
 * constructor splits the call signature into a leading type token and an argument list, and
 * resolves the callee's type name through a table chosen from the navigation scope. It then
 * compiles the arguments and assembles the node's text according to the feedback level setting.
 * The resolved type and an error key are stored in fields inherited from FunctionNode, and the
 * result starts as an "unassigned" value until something replaces it. getValues combines the fixed
 * call error messages with six labels from the symbol table.
 */
package org.garlavio.resolve;

import org.demo.StringDecoder;
import org.garlavio.filter.SourceScanner;
import org.garlavio.graph.link.Painter;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.cache2.TemplateResolver;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.messages.Section;
import org.garlavio.messages.SectionView;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

public class FunctionCallNode extends FunctionNode {
	
	/**
	 * Table used to format dotted type names and to supply the extra labels returned by getValues.
	 */
	protected  Section symbolTable;
	/**
	 * Definition of the called function, set through setReturnValue; the constructor leaves it
	 * null.
	 */
	protected FunctionDefinition returnValue;
	protected String groupName;
	/**
	 * Section view returned by both getOwnerExpression and getNode.
	 */
	protected SectionView owner;
	
	public SectionView getOwnerExpression() {
		return owner;
	}
	public void setOwner(SectionView owner) {
		this.owner = owner;
	}
	protected SectionView getNode() {
		return owner;
	}
	
	/**
	 * Casts without a check, so any argument other than a FunctionDefinition or null throws
	 * ClassCastException.
	 */
	public void setReturnValue(Object value) {
		returnValue = (FunctionDefinition)value;
	}
	public FunctionCallNode(String signature, String name, Scope navigationTree, String groupName, SectionView owner, Section symbolTable) {
		super(signature, name);
		this.groupName = groupName;
		returnValue = null;
		this.owner = owner;
		this.symbolTable = symbolTable;
		// Local that shadows the field: it first holds the leading type token, later the raw
		// argument text.
		String returnValue;
		returnValue = SourceScanner.readTypeName(this.signature, 0);
		
		boolean CONSTRUCTOR = false;
		String baseIndex = "";
		// A token with the decoded prefix is kept as a base index; the type token after it is
		// read, and the signature is cut past it so later index searches start after that prefix.
		if(returnValue.startsWith(StringDecoder.decode(""))) {
			baseIndex = returnValue;
			returnValue = SourceScanner.readTypeName(this.signature, baseIndex.length()+1);
			this.signature = this.signature.substring(baseIndex.length()+1);
		}
		// Constructor calls take their table from the port found by the base index's leading
		// number, or, with no base index, from the parent of the scope's keys, which requires
		// navigationTree to be a LookupNode.
		if(SourceScanner.isVersionSame(returnValue)) {
			Section table = null;
			if(!baseIndex.equals("")) {
				int n = SourceScanner.parseLeadingInt(baseIndex);
				SectionView resolverNode = navigationTree.findPort(n, true, true);
				table = resolverNode.getContext();
			} else {
				table = (Section)((LookupNode)navigationTree).getKeys().getParent();
			}
			this.returnType = table.formatTypeName(returnValue);
			CONSTRUCTOR = true;
			errorKey = "constructor";
		}
		else if(returnValue.indexOf('.') != -1) {
			if(this instanceof FunctionCallNode) {
				returnType = symbolTable.formatTypeName(returnValue);
			} else {
				
				SectionView resolverNode = (SectionView)((LookupNode)navigationTree).getLookup();
				Section table = resolverNode.getContext();
				returnType = table.formatTypeName(returnValue);
						
			}
			// The version check on a dotted name picks between the selector and mutator error
			// keys.
			if(SourceScanner.isVersionDifferent(returnValue)) {
				errorKey = "selector";
			} else {
				errorKey = "mutator";
			}
			
		}
		else {
			// Plain calls look up the return type in the function word list by the token's leading
			// number.
			returnType = WordBank.tokenAt("function", SourceScanner.parseLeadingInt(returnValue));
		}
		
		
		// The argument text lies between the first opening delimiter after the type token and the
		// last closing delimiter; it is trimmed and compiled against the scope.
		int listStart = this.signature.indexOf(Painter.decodeString(""), returnValue.length());
		returnValue = this.signature.substring(listStart + 1, this.signature.lastIndexOf(StringDecoder.decode("")));
		returnValue = returnValue.trim();
		String compiled = Compiler.compileText(returnValue, navigationTree);
		String s2 = "";
		
		
		// For constructors, s2 records whether the call names the enclosing template's own type, a
		// type at positive distance from it, or neither; the feedback level then chooses the shape
		// of the text.
		if(CONSTRUCTOR) {
			Painter.decodeString("");
			
			if(navigationTree instanceof LookupNode && navigationTree.getOwner() instanceof TemplateResolver) {
				String templateName = ((LookupNode)navigationTree).getLookup().getName();
				if(templateName.equals(returnType)) {
					s2 = StringDecoder.decode("");
				} else if(WordBank.distanceTo(returnType, templateName) > 0) {
					s2 = Painter.decodeString("");
				} else {
					s2 = StringDecoder.decode("");
				}
				
			} else if(navigationTree instanceof LookupNode){
				
				s2 = Painter.decodeString("");
						
			} else {
				
				s2  = StringDecoder.decode("");
				
			}
			switch(TutorSettings.feedbackAmountLevel) {
			case 2:
				while(0 == 0) {
					if(s2.equals(Painter.decodeString(""))) {
						text = StringDecoder.decode("") + compiled + Painter.decodeString("");
						break;
					}
					text = returnType + StringDecoder.decode("") + compiled + Painter.decodeString("");
					break;
				}
				break;
			case 3:
				if(s2.equals(StringDecoder.decode(""))) {
					text = Painter.decodeString("") + compiled + StringDecoder.decode("");
				} else if(compiled.equals("")) {
					text = returnType;
				} else {
					text = returnType + Painter.decodeString("") + compiled + StringDecoder.decode("");
				}
				
				break;
			// Other feedback levels show the call only when the base index yields a number other
			// than -1, and otherwise leave the text empty.
			default:
				int n = SourceScanner.parseLeadingInt(baseIndex);
				if(n != -1) {
					text = returnType + Painter.decodeString("") + compiled + StringDecoder.decode("");
				} else {
					text = "";
				}	
				break;
			}
		} else {
			text = returnType + Painter.decodeString("") + compiled + StringDecoder.decode("");
		}
		
		// Starts with an unassigned value, so reading the node before evaluation reports a
		// garbage-value error.
		result = new StringValueType("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
		right = null;
		leftOperand = null;
	}
	public String getKind() {
		return "function";
	}
	
	public Section getSymbolTable() {
		return symbolTable;
	}
	public String getGroupName() {
		return groupName;
	}
	/**
	 * Call-specific messages; getValues appends six symbol-table labels after them.
	 */
	private static final String[] ERROR_MESSAGES2 = {
		"Syntax Error: Caller tries to use the value returned by a function with void return type",
		"Warning: Value returned by the function is ignored by the caller",
		"Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition",
		"Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition",
		"Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller",
		"Syntax Error: Function is called before it is defined/prototyped"
	};

	@Override
	public Value getResult() {
		Value r1 = super.getResult();
		return r1;
	}

	/**
	 * Fills a 12-slot array with the 6 fixed messages in order and then labels 1, 4, 5, 8, 9 and
	 * 10 of symbolTable, and hands it to the default dialog's toList.
	 */
	@Override
	public String[] getValues() {
		String[] messages = new String[ERROR_MESSAGES2.length + 6];
		int n = ERROR_MESSAGES2.length;
		int N = 0;
		for(int i = 0; i < n; i++) {
			messages[N++] = ERROR_MESSAGES2[i];
		}
		messages[N++] = symbolTable.getLabel(1);
		messages[N++] = symbolTable.getLabel(4);
		messages[N++] = symbolTable.getLabel(5);
		messages[N++] = symbolTable.getLabel(8);
		messages[N++] = symbolTable.getLabel(9);
		messages[N++] = symbolTable.getLabel(10);
		return DialogFactory.getDefaultDialog().toList(messages);
	}
	/**
	 * Concatenates the left subtree text, this node's text and the right subtree text; the
	 * constructor nulls both operands, so this is the call text alone unless they are set later.
	 */
	@Override
	public String toTreeString() {
		String text = "";
		if(leftOperand != null)
		text += leftOperand.toTreeString();
		text += this.text;
		if(right != null)
		text += right.toTreeString();
		return text;
	}
}
