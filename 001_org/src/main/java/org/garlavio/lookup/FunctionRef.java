/*
 * Describes a function declaration or definition as a DeclNode that also holds the function name,
 * its body, a type table and a later-set FunctionDefinition. The constructor parses the
 * declaration much like DeclNode's. First it strips an optional slot prefix, then it classifies
 * the type token as a constructor, a dotted selector or mutator, or a plain catalog type, and
 * resolves typeName through the scope or the type table. For constructors, the call-form name
 * depends on the scope's context and the language setting. getOptions appends six type-table
 * labels to the error messages.
 */
package org.garlavio.lookup;

import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.quiz2.Table;
import org.garlavio.cache.LocalScope;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.checker.function.CallCompiler;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.cache2.TextParser;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.Token;
import org.garlavio.parsons.support.TutorSettings;

public class FunctionRef extends DeclNode { // encapsulates a function declaration/definition
	protected FunctionDefinition value2;
	protected Statement2 typeTable;
	protected String funcName; // name of the function
	protected ExtendedNode body;

	public void setBody(ExtendedNode body) {
		this.body = body;
	}
	
	public FunctionRef(String key, String signature, Scope s, String funcName, ExtendedNode body, Statement2 tT) {
		super(key, signature);
		this.funcName = funcName;
		// value2 stays null until setValue is called.
		this.value2 = null;
		this.body = body;
		this.typeTable = tT;
		// determine name and set node name to the suitable function call form
		String typeName = TextParser.readTypeToken(declaration, 0);
		String p = "";
		int prtName = 0;
		// a prefixed key carries a slot number ahead of the type token
		if (typeName.startsWith(Token.decode(""))) {
			// p keeps the prefix token. The type token is reread one character past it, and
			// declaration is cut the same way, so the later index searches run on the shortened
			// text. With a prefix of length 3, reading resumes at index 4.
			p = typeName;
			typeName = TextParser.readTypeToken(declaration, p.length() + 1);
			declaration = declaration.substring(p.length() + 1);
		}
		if (TextParser.isPlainFlag(typeName)) {
			body = null;
			prtName = 1;
			// With a prefix, the slot number from p finds the structure through s.findSlot.
			// Without one, s must be a LocalScope whose factory's parent is a Statement2, or the
			// casts throw.
			if(!p.equals(""))
				this.typeName = s.findSlot(TextParser.parseLeadingInt(p), true, true).getStructureDef().decorate(typeName);
			else
				this.typeName = ((Statement2)((LocalScope)s).getFactory().getParent()).decorate(typeName);
			// prtName = 1 marks the constructor path, which uses the language-specific naming
			// below.
			super.kind = "constructor";
		}
		else if(typeName.indexOf('.') != -1) 
		{	
			if(this instanceof FunctionRef){
				// Dotted tokens are decorated by typeTable, so tT must be non-null on this path.
				// isVariant then picks selector over mutator.
				this.typeName = typeTable.decorate(typeName);
			} else {
				ExtendedNode s1 = (ExtendedNode)((LocalScope)s).getResolver();
				this.typeName = s1.getStructureDef().decorate(typeName);	
			}
			//checks for selector or mutator
			if(TextParser.isVariant(typeName))
				super.kind = "selector";
			else
				super.kind = "mutator";
		}
		else this.typeName = TextCatalog.lookupAt("", TextParser.parseLeadingInt(typeName));
		// typeName.length() is the length of the possibly reread raw token, measured against the
		// shortened declaration.
		int ind2 = declaration.indexOf(Table.decode(""), typeName.length());
		String c;
		int ind3 = declaration.lastIndexOf(Token.decode(""));
		c = declaration.substring(ind2+1, ind3);
		c = c.trim();
		c = StatementParser.parseTypeNames(c, s);
		if(prtName == 1) {
			Table.decode("");
			String tKey;
			// Inside a CallCompiler context, tKey depends on how the resolver's name compares with
			// typeName: equal, at a positive TextCatalog.distanceTo, or neither. Other scopes or
			// contexts get a fixed key.
			if(s instanceof LocalScope) {
				if(s.getContext() instanceof CallCompiler) {
					String resolvedName = ((LocalScope)s).getResolver().getResolvedName();
					if(resolvedName.equals(this.typeName))
						tKey = Token.decode("");
					else if((TextCatalog.distanceTo(this.typeName, resolvedName)) > 0)
						tKey = Table.decode("");
					else
						tKey = Token.decode("");
				}
				else
					tKey = Table.decode("");
			}
			else
				tKey = Token.decode("");
			// Setting 2 includes or omits typeName depending on tKey. Setting 3 may use typeName
			// alone when the parameter text is empty. Any other setting leaves name empty unless
			// parseLeadingInt(p) is not -1.
			switch(TutorSettings.defaultProgrammingLanguage) 
			{
				case 2:
					for(int i = 0; i == 0; i++)	{
						if(tKey.equals(Table.decode(""))) {
							this.name = Token.decode("") + c + Table.decode("");
						}
						else {
							this.name = this.typeName + Token.decode("") + c + Table.decode("");
						}
					}
					break;
				case 3:
					if(tKey.equals(Token.decode("")))
						this.name = Table.decode("") + c + Token.decode("");
					else if(c.equals(""))
						this.name = this.typeName;
					else
						this.name = this.typeName + Table.decode("") + c + Token.decode("");
					break;
				default:
					if(TextParser.parseLeadingInt(p) != -1)
						this.name = this.typeName + Table.decode("") + c + Token.decode("");
					else this.name = "";
					break;
			}
		}
		else {
			this.name = this.typeName + Table.decode("") + c + Token.decode("");
		}
		this.status = new ErrorText("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
		this.leftOperand = this.rightOperand = null;
	}
	public Statement2 getTypeTable() {
		return this.typeTable;
	}
	
	@Override
	public String[] getOptions()
	{
		// Holds twelve entries: the six messages plus type-table labels 1, 4, 5, 8, 9 and 10.
		// typeTable must be non-null.
		String[] options = new String[FunctionRef.errorMessages2.length + 6];
		int i = 0;
		for(String s: FunctionRef.errorMessages2)
			options[i++] = s;
		options[i++] = this.typeTable.labelAt(1);
		options[i++] = this.typeTable.labelAt(4);
		options[i++] = this.typeTable.labelAt(5);
		options[i++] = this.typeTable.labelAt(8);
		options[i++] = this.typeTable.labelAt(9);
		options[i++] = this.typeTable.labelAt(10);
		return ComponentFactory.getDefault().identityNames(options);
	}
	
	public void setValue(Object v) {
		// Throws ClassCastException for anything other than a FunctionDefinition.
		this.value2 = (FunctionDefinition)v;
	}
	
	public String describe()
	{
		return "function";
	}
	
	@Override
	public Literal getStatus() {
		return super.getStatus();
	}
	private static final String[] errorMessages2 = { 
		"Syntax Error: Caller tries to use the value returned by a function with void return type",
		"Warning: Value returned by the function is ignored by the caller",
		"Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition",
		"Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition",
		"Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller",
		"Syntax Error: Function is called before it is defined/prototyped"
	};
	
	public String getFuncName() {
		return this.funcName;
	}
	
	public ExtendedNode getBody() {
		return this.body;
	}
	
	/**
	 * Joins the left operand's text, name and the right operand's text, skipping null operands.
	 * The constructor nulls both operands, so this yields name until operands are set.
	 */
	@Override
	public String getPlainText() {
		String key1 = "";
		if(leftOperand != null)
			key1 += leftOperand.getPlainText();
		key1 += name;
		if(rightOperand != null)
			key1 += rightOperand.getPlainText();
		return key1;
	}
	
	protected ExtendedNode getBodyInternal() {
		return this.body;
	}
}
