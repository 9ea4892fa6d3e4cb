package org.garlavio.markup.format;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.navigation.HistoryList;

/**
 * This class defines a <i>Tag formatter</i>.
 */
public class TagFormatter extends BaseScanner
{
/**
	 * The tag names passed to the super-constructor.
	 */
	private final static String[] tagNames = new String[] {
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		""
	};

/**
	 * The token names passed to the super-constructor.
	 */
	private static String[] tokenNames = {
		StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), "",
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), "", StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		"", StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), "", StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), "", StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""),
		StringDecoder.decode(""), org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode(""),
		org.garlavio.parser.Resolver.decrypt(""), StringDecoder.decode("")
	};

/**
	 * This adds three further entries to the given vector.
	 *
	 * @param expr			a previously generated vector.
	 */
	@Override
	public void addOperators(Vector expr)
	{
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(org.garlavio.parser.Resolver.decrypt(""));
		expr.addElement(StringDecoder.decode(""));
	}

/**
	 * This creates a new not-equal operator.
	 *
	 * @return				the operator used in this scanner.
	 */
	@Override
	public org.garlavio.relational.NotEqual newBlockBuilder()
	{
		return(new org.garlavio.relational.NotEqualAlt());
	}

/**
	 * This forms a label from the given parts.
	 *
	 * @param start			the leading part.
	 * @param name			the name.
	 * @param body			the body.
	 * @param end			the trailing string.
	 * @param e				<i>true</i> to append the second part.
	 * @return				the generated label.
	 */
	private String buildLabel (String start, String name, String body, String end, boolean e)
	{
		name = org.garlavio.parser.Resolver.decrypt("") + name;

		body = body.replace(StringDecoder.decode(""), getSymbol());
		body = body.replace("", org.garlavio.parser.Resolver.decrypt(""));
		body = body.replace("", StringDecoder.decode(""));

		// the stripped body is used only in the first part
		String stripped = body.replaceAll(org.garlavio.parser.Resolver.decrypt(""), "");

		name += StringDecoder.decode("") + stripped + org.garlavio.parser.Resolver.decrypt("") + start;
		if (e == true) {
			name += StringDecoder.decode("") + start + org.garlavio.parser.Resolver.decrypt("") + body;
			if(!end.equals("")) name += end;
			else name += StringDecoder.decode("");
		}

		name += "";

		return(name);
	}

/**
	 * This adds a set of default tokens.
	 *
	 * @param term			a previously generated vector.
	 */
	@Override
	public void addDefaults(Vector term)
	{
		term.addElement(org.garlavio.parser.Resolver.decrypt(""));
		term.addElement(StringDecoder.decode(""));
	}

/**
	 * This adds a set of extra tokens.
	 *
	 * @param expr			a previously generated vector.
	 */
	@Override
	public void addExtras(Vector expr)
	{
		expr.addElement(org.garlavio.parser.Resolver.decrypt(""));
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(org.garlavio.parser.Resolver.decrypt(""));
	}

/**
	 * This joins the label, the body and an optional test.
	 *
	 * @param body			the body.
	 * @param label			the label.
	 * @param test			the attached text, may be <i>null</i>.
	 * @return				the joined text.
	 */
	@Override
	public String appendParts(String body, String label, String test)
	{
		body = StringDecoder.decode("") + label + org.garlavio.parser.Resolver.decrypt("") + body;
		if(test != null)
			body += StringDecoder.decode("") + test;

		return(body);
	}

/**
	 * This maps a name to its type code.
	 * Unknown names give 25.
	 *
	 * @param name			the name.
	 * @return				the type code.
	 */
	@Override
	public int classify(String name)
	{
		if (name.equals(org.garlavio.parser.Resolver.decrypt(""))) {
			return(15);
		}
		if (name.equals (StringDecoder.decode(""))){
			return(16);
		}
		if (name.equals (org.garlavio.parser.Resolver.decrypt(""))){
			return(17);
		}
		if (name.equals (StringDecoder.decode(""))){
			return(11);
		}
		if (name.equals (org.garlavio.parser.Resolver.decrypt(""))){
			return(12);
		}
		if (name.equals (StringDecoder.decode(""))){
			return(13);
		}
		if (name.equals (org.garlavio.parser.Resolver.decrypt(""))){
			return(21);
		}
		if (name.equals (StringDecoder.decode(""))){
			return(22);
		}
		if (name.equals ("")){
			return(1);
		}

		if (name.equals(org.garlavio.parser.Resolver.decrypt(""))) {
			return(5);
		}
		else {
			return(25);
		}
	}

/**
	 * This returns the name of the given type code.
	 * Unlisted codes give the comment text.
	 *
	 * @param type			the type code.
	 * @return				the name.
	 */
	@Override
	public String nameOf(int type)
	{
		String name = getComment();

		switch(type) {
			case 1:
				name = "";
				break;
			case 5:
				name = StringDecoder.decode("");
				break;
			case 11:
				name = org.garlavio.parser.Resolver.decrypt("");
				break;
			case 12:
				name = StringDecoder.decode("");
				break;
			case 13:
				name = org.garlavio.parser.Resolver.decrypt("");
				break;
			case 15:
				name = StringDecoder.decode("");
				break;
			case 16:
				name = org.garlavio.parser.Resolver.decrypt("");
				break;
			case 17:
				name = StringDecoder.decode("");
				break;
			case 21:
				name = StringDecoder.decode("");
				break;
			case 22:
				name = org.garlavio.parser.Resolver.decrypt("");
				break;
			case 25:
				name = "";
				break;

			default:
				break;
		}

		return(name);
	}

/**
	 * This returns an empty string.
	 *
	 * @return				the raw text.
	 */
	@Override
	public String getBlank()
	{
		return("");
	}

/**
	 * This creates a new block.
	 *
	 * @param engine		the scope used for the new block.
	 * @param cfg			the history list.
	 * @param name			the new name.
	 * @param type			the type of the new block.
	 * @return				the new block.
	 */
	@Override
	public org.garlavio.codegen.stmt.LoopBase newBlock(org.garlavio.navigation.Scope engine, HistoryList cfg, String name, int type)
	{
		return(new org.garlavio.codegen.stmt.BlockStatement(engine, cfg, name, type));
	}

/**
	 * This always returns <i>true</i>.
	 *
	 * @return				<i>true</i>.
	 */
	@Override
	public boolean isComplete()
	{
		return(true);
	}

/**
	 * This creates the entity for the given rule.
	 *
	 * @param scope			the scope.
	 * @param config		the history list.
	 * @param token			the rule whose pattern body is used.
	 * @return				the parseable entity.
	 */
	@Override
	public org.garlavio.cache2.ProgramEntity createSink(org.garlavio.navigation.Scope scope, HistoryList config, org.garlavio.filter.Rule token)
	{
		return(new org.garlavio.cache2.BlockEndParser(scope, config, token.getPatternBody()));
	}

/**
	 * This returns an empty string.
	 *
	 * @return				the lead text to be used for blocks.
	 */
	@Override
	public String getLeadText()
	{
		return("");
	}

/**
	 * Public constructor for a TagFormatter.
	 * This just passes the default tokens to the super-constructor.
	 */
	public TagFormatter()
	{
		super(tokenNames, tagNames);
	}

/**
	 * This returns the trailer.
	 *
	 * @return				the trailer.
	 */
	@Override
	public String getTrailer()
	{
		return(org.garlavio.parser.Resolver.decrypt(""));
	}

/**
	 * This encloses the given body.
	 *
	 * @param body			the body text.
	 * @param lname			the label, not used here.
	 * @return				the enclosed text.
	 */
	@Override
	public String prefixed(String body, String lname)
	{
		body = StringDecoder.decode("") + body.replaceAll("", "") + org.garlavio.parser.Resolver.decrypt("");

		return(body);
	}

/**
	 * This prefixes the given data.
	 *
	 * @param data			the data.
	 * @return				the formatted data.
	 */
	@Override
	public String bracketEnd(String data)
	{
		return(org.garlavio.parser.Resolver.decrypt("") + data);
	}

/**
	 * This returns the formatter comment.
	 *
	 * @return				the formatter comment.
	 */
	@Override
	public String getComment()
	{
		return(StringDecoder.decode(""));
	}

/**
	 * This does nothing.
	 *
	 * @param args			the command - line arguments.
	 */
	public static void main(String[] args)
	{
	}

/**
	 * This encloses the given value.
	 *
	 * @param val			the current value.
	 * @return				the enclosed string.
	 */
	@Override
	public String bracket(String val)
	{
		return(org.garlavio.parser.Resolver.decrypt("") + val + StringDecoder.decode(""));
	}

/**
	 * This renders the given variable.
	 *
	 * @param queue			the token reader, not used here.
	 * @param var			the variable.
	 * @return				the rendered text.
	 */
	@Override
	public String render(org.garlavio.grid.TokenReader queue, org.garlavio.c.a.session.Variable var)
	{
		return (var.getText() + org.garlavio.parser.Resolver.decrypt(""));
	}

/**
	 * This adds three further entries to the given vector.
	 *
	 * @param expr			a previously generated vector.
	 */
	@Override
	public void addNothing(Vector expr)
	{
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(org.garlavio.parser.Resolver.decrypt(""));
		expr.addElement(StringDecoder.decode(""));
	}

/**
	 * This returns if a given string contains a <i>valid name</i>
	 * for the current formatter.
	 *
	 * @param name			the token name.
	 * @return				<i>true</i> if the name is valid.
	 */
	@Override
	public boolean isValid(String name)
	{
		if(name.equals(org.garlavio.parser.Resolver.decrypt("")) ||
		   name.equals(StringDecoder.decode(""))) return(true);
		return(false);
	}

/**
	 * This creates a new exponent operator.
	 *
	 * @return				the operator used in this scanner.
	 */
	@Override
	public org.garlavio.calc.ops.ExponentOperator newCodeBuffer()
	{
		return(new org.garlavio.calc.ops.PowerOperator());
	}

/**
	 * This returns the equal operator to use in this formatter.
	 *
	 * @return				the equal operator used here.
	 */
	@Override
	public org.garlavio.relational.Equal newTextBuilder()
	{
		return(new org.garlavio.relational.SingleEquals());
	}

/**
	 * This forms a label including the second part.
	 *
	 * @param head			the leading part.
	 * @param name			the name.
	 * @param body			the body.
	 * @param end			the closing symbol.
	 * @return				the resulting label.
	 */
	@Override
	public String formatTag(String head, String name, String body, String end)
	{
		return(buildLabel(head, name, body, end, true));
	}

/**
	 * This returns the vector of the super-class with an entry
	 * removed and two entries added.
	 *
	 * @return				the symbols.
	 */
	@Override
	public Vector asVector()
	{
		Vector result = super.asVector();

		result.removeElement("");
		result.addElement("");
		result.addElement("mod");

		return(result);
	}

/**
	 * The supports nesting flag.
	 *
	 * @return				always <i>false</i>.
	 */
	@Override
	public boolean supportsNesting()
	{
		return(false);
	}

/**
	 * This prefixes the given value.
	 *
	 * @param val			the value.
	 * @return				the prefixed string.
	 */
	@Override
	public String wrapQuoted(String val)
	{
		return(org.garlavio.parser.Resolver.decrypt("") + val);
	}

/**
	 * This formats the given parts according to the given kind.
	 *
	 * @param defaultA		the starting string.
	 * @param defaultB		not used here.
	 * @param txt			the enclosed text.
	 * @param ftID			the ID to use internally.
	 * @param tails			the trailing text.
	 * @param alignID		the kind of formatting.
	 * @return				the formatted string.
	 */
	@Override
	public String formatFull(String defaultA, String defaultB, String txt, String ftID, String tails, int alignID)
	{
		switch(alignID){
			case 0:
				if(txt.equals("")) txt = org.garlavio.parser.Resolver.decrypt("") + tails;
				else txt = StringDecoder.decode("") + tails + org.garlavio.parser.Resolver.decrypt("") + txt;
				break;
			case 2:
				txt = defaultA + StringDecoder.decode("") + tails;
				break;
			case 3:
				txt = defaultA + org.garlavio.parser.Resolver.decrypt("") + tails;
				break;
			case 4:
				if(txt.equals("")) txt = defaultA + StringDecoder.decode("") + org.garlavio.parser.Resolver.decrypt("") + ftID + tails;
				else txt = defaultA + StringDecoder.decode("") + org.garlavio.parser.Resolver.decrypt("") + ftID + tails + StringDecoder.decode("") + txt;
				break;
			case 5:
				if(txt.equals("")) txt = defaultA + StringDecoder.decode("") + org.garlavio.parser.Resolver.decrypt("") + ftID + tails;
				else txt = defaultA + StringDecoder.decode("") + org.garlavio.parser.Resolver.decrypt("") + ftID + tails + StringDecoder.decode("") + txt;
				break;
			default:
				if(txt.equals("")) txt = org.garlavio.parser.Resolver.decrypt("") + ftID + tails;
				else txt = StringDecoder.decode("") + ftID + tails + org.garlavio.parser.Resolver.decrypt("") + txt;
				break;
		}

		return(txt);
	}

/**
	 * This escapes the given text word by word.
	 *
	 * @param token			the text to escape.
	 * @return				the escaped string.
	 */
	@Override
	public String escape(String token)
	{
		String result = "";
		boolean flag = false;

		String s = token.trim();

		while(s.length() > 0) {
			String tk = org.garlavio.filter.SourceScanner.readNextWord(s, 0);
			s = s.substring(tk.length()).trim();

			if(tk.startsWith(StringDecoder.decode("")) || tk.startsWith(org.garlavio.parser.Resolver.decrypt("")) ||
			   tk.startsWith(StringDecoder.decode("")) || tk.startsWith(org.garlavio.parser.Resolver.decrypt(""))) {
				String name = org.garlavio.parser.Resolver.decrypt("");
				if(tk.startsWith(StringDecoder.decode("")) || tk.startsWith(org.garlavio.parser.Resolver.decrypt("")))
					name = StringDecoder.decode("");

				if(flag == false) {
					if(name.equalsIgnoreCase(StringDecoder.decode("")) == true) result += org.garlavio.parser.Resolver.decrypt("");
					else result += StringDecoder.decode("");
					flag = true;
				}

				int val = org.garlavio.filter.SourceScanner.parseLeadingInt(tk);
				result += org.garlavio.navigation.WordBank.tokenAt(name, val) + org.garlavio.parser.Resolver.decrypt("");
			}
			else result += tk + StringDecoder.decode("");
		}

		return(result);
	}

/**
	 * This creates a new modulo operator.
	 *
	 * @return				the operator used here.
	 */
	@Override
	public org.garlavio.calc.ops.ModuloOperator newTemplate()
	{
		return(new org.garlavio.calc.ops.ModuloOperator());
	}

/**
	 * This returns the suffix.
	 *
	 * @return				the trailing symbols to insert.
	 */
	@Override
	public String getSuffix()
	{
		return(org.garlavio.parser.Resolver.decrypt(""));
	}

/**
	 * This converts the given value to the type of the operand,
	 * if the two types fit, else it returns an empty string value.
	 *
	 * @param op			the operand.
	 * @param val			the value.
	 * @param e				not used here.
	 * @return				the new value.
	 */
	@Override
	public org.garlavio.c.a.values.Value combine(org.garlavio.completion.parse.OperandRule op, org.garlavio.c.a.values.Value val, boolean e)
	{
		int dataID = op.getRule().getIndex();
		int valueID = val.getMode();
		boolean flag = false;
		String txt = "";

		switch(dataID) {
			case 1:
				switch(valueID) {
					case 1:
						flag = true;
						break;
					case 5:
						flag = false;
						txt = "";
						break;
					case 11:
					case 12:
					case 13:
						flag = true;
						break;
					case 15:
					case 16:
					case 17:
						flag = true;
						break;
					case 21:
					case 22:
					case 23:
						flag = true;
						break;
				}
				break;

			case 5:
				switch(valueID) {
					case 1:
						flag = false;
						txt = "";
						break;
					case 5:
						flag = true;
						break;
					case 11:
					case 12:
					case 13:
						flag = false;
						txt = "";
						break;
					case 15:
					case 16:
					case 17:
						flag = false;
						txt = "";
						break;
					case 21:
					case 22:
					case 23:
						flag = false;
						txt = "";
						break;
				}
				break;

			case 11:
			case 12:
			case 13:
				switch(valueID) {
					case 1:
						flag = true;
						break;
					case 5:
						flag = false;
						txt = "";
						break;
					case 11:
					case 12:
					case 13:
						flag = true;
						break;
					case 15:
					case 16:
					case 17:
						if(val.getMissingValue() < 0) {
							flag = false;
							txt = "";
						}
						else flag = true;
						break;
					case 21:
					case 22:
					case 23:
						flag = true;
						break;
				}
				break;

			case 15:
			case 16:
			case 17:
				switch(valueID) {
					case 1:
						flag = true;
						break;
					case 5:
						flag = false;
						txt = "";
						break;
					case 11:
					case 12:
					case 13:
						flag = true;
						break;
					case 15:
					case 16:
					case 17:
						flag = true;
						break;
					case 21:
					case 22:
					case 23:
						flag = true;
						break;
				}
				break;

			case 21:
			case 22:
			case 23:
				switch(valueID) {
					case 1:
						flag = true;
						break;
					case 5:
						flag = false;
						txt = "";
						break;
					case 11:
					case 12:
					case 13:
						flag = true;
						break;
					case 15:
					case 16:
					case 17:
						flag = true;
						break;
					case 21:
					case 22:
					case 23:
						flag = true;
						break;
				}
				break;
		}

		if(flag == true) {
			String fmt = op.getRule().getName();
			return(org.garlavio.c.a.values.Value.fromTexts(val.getText(), fmt));
		}

		return(new org.garlavio.c.a.values.StringValueType(txt));
	}

/**
	 * This returns the open tag.
	 *
	 * @return				the beginning string.
	 */
	@Override
	public String getOpenTag()
	{
		return(StringDecoder.decode(""));
	}

/**
	 * This returns if a given string contains a <i>valid name</i>
	 * for an open tag.
	 *
	 * @param name			the token name.
	 * @return				<i>true</i> if the name is valid.
	 */
	@Override
	public boolean isValidName(String name)
	{
		if(name.equals(org.garlavio.parser.Resolver.decrypt("")) || name.equals(StringDecoder.decode("")) ||
		   name.equals(org.garlavio.parser.Resolver.decrypt("")) || name.equals(StringDecoder.decode("")) ||
		   name.equals(org.garlavio.parser.Resolver.decrypt("")) || name.equals(StringDecoder.decode(""))) return(true);
		return(false);
	}

/**
	 * This prefixes the given string.
	 *
	 * @param val			the string to quote.
	 * @return				the quoted string.
	 */
	@Override
	public String quote(String val)
	{
		return(org.garlavio.parser.Resolver.decrypt("") + val);
	}

/**
	 * This returns the fallback label used by this formatter.
	 *
	 * @return				the fallback label.
	 */
	@Override
	public String getFallback()
	{
		return(StringDecoder.decode(""));
	}

/**
	 * This returns the symbol of this formatter.
	 *
	 * @return				an empty string.
	 */
	@Override
	public String getSymbol()
	{
		return("");
	}

/**
	 * This forms a label without the second part.
	 *
	 * @param defaultA		the leading part.
	 * @param defaultB		the name.
	 * @param txt			the body.
	 * @param ftID			the trailing string.
	 * @return				the formatted string.
	 */
	@Override
	public String formatDefault(String defaultA, String defaultB, String txt, String ftID)
	{
		return(buildLabel(defaultA, defaultB, txt, ftID, false));
	}

/**
	 * This returns the header.
	 *
	 * @return				the initial header.
	 */
	@Override
	public String getHeader()
	{
		return(org.garlavio.parser.Resolver.decrypt(""));
	}
}
