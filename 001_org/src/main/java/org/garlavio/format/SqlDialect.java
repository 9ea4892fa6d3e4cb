/*
 * Token and output rules for one language dialect, built on AbstractTokenizer with this class's
 * token-name and tag tables. The overrides fall into groups: word lists appended to caller
 * Vectors, factories that choose concrete operator, comparison and statement classes, and
 * formatters that wrap or join text. classifyToken and typeName share one set of numeric type ids.
 * matchValue uses those ids to decide whether a literal fits the type an operator expects. A
 * literal that fits is re-parsed with the operator's name as its unit; otherwise the result is an
 * ErrorText.
 */
package org.garlavio.format;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ModOperator;
import org.garlavio.calc.operators.PowerOperator;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.checker.function.TryStatement;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.codegen.statement.ForLoop;
import org.garlavio.codegen.statement.IfStatement;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.expr.relational.Equal;
import org.garlavio.expr.relational.NotEqual;
import org.garlavio.expr.relational.NotEqualAlt;
import org.garlavio.expr.relational.SingleEqual;
import org.garlavio.input.view.StreamParser;

public class SqlDialect extends AbstractTokenizer {

	/**
	 * Tag table handed to AbstractTokenizer together with tokenNames by the constructor.
	 */
	private final static String[] tagNames = new String[] {
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), ""
	};

	/**
	 * Token-name table handed to AbstractTokenizer by the constructor; the superclass decides how
	 * positions are used.
	 */
	private static String[] tokenNames = {
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		"", StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), "", StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		"", StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		"", StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), "", StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
	};

	@Override
	public void addLiterals(Vector expr) {
		// Appends to the caller's Vector without checking for entries already there.
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
	}

	@Override
	public NotEqual createBuilder() {
		return new NotEqualAlt();
	}

	/**
	 * Builds a label from name, start and body. body first gets the dialect text substituted, and
	 * the first part uses body with a regex removal applied. The second part is added only when e
	 * is true, which is the case for formatToken and not for formatDefault. It carries start, the
	 * full body, then end, or a default tail when end is empty.
	 */
	private String buildLabel(String start, String name, String body, String end, boolean e) {
		name = StringDecoder.decode("") + name;
		body = body.replace(StringDecoder.decode(""), getDialect());
		body = body.replace("", StringDecoder.decode(""));
		body = body.replace("", StringDecoder.decode(""));
		// the stripped body is used only in the first part
		String stripped = body.replaceAll(StringDecoder.decode(""), "");
		name += StringDecoder.decode("") + stripped + StringDecoder.decode("") + start;
		if (e) {
			name += StringDecoder.decode("") + start + StringDecoder.decode("") + body;
			if (!end.equals(""))
				name += end;
			else
				name += StringDecoder.decode("");
		}
		name += "";
		return name;
	}

	@Override
	public void addKeywords(Vector term) {
		term.addElement(StringDecoder.decode(""));
		term.addElement(StringDecoder.decode(""));
	}

	@Override
	public void addSymbols(Vector expr) {
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
	}

	@Override
	public String joinParts(String body, String label, String test) {
		// The label comes first, then the body; the test text is appended only when test is
		// non-null.
		body = StringDecoder.decode("") + label + StringDecoder.decode("") + body;
		if (test != null)
			body += StringDecoder.decode("") + test;
		return body;
	}

	@Override
	public int classifyToken(String name) {
		// Maps known names to ids 15, 16, 17, 11, 12, 13, 21, 22, 1 and 5, checked in this order;
		// any other name gets 25.
		if (name.equals(StringDecoder.decode("")))
			return 15;
		if (name.equals(StringDecoder.decode("")))
			return 16;
		if (name.equals(StringDecoder.decode("")))
			return 17;
		if (name.equals(StringDecoder.decode("")))
			return 11;
		if (name.equals(StringDecoder.decode("")))
			return 12;
		if (name.equals(StringDecoder.decode("")))
			return 13;
		if (name.equals(StringDecoder.decode("")))
			return 21;
		if (name.equals(StringDecoder.decode("")))
			return 22;
		if (name.equals(""))
			return 1;
		if (name.equals(StringDecoder.decode("")))
			return 5;
		return 25;
	}

	@Override
	public String typeName(int type) {
		// Starts from getSymbolEnd, so an id outside the switch, such as 23, which matchValue does
		// use, returns that text.
		String name = getSymbolEnd();
		switch (type) {
		case 1:
			name = "";
			break;
		case 5:
			name = StringDecoder.decode("");
			break;
		case 11:
			name = StringDecoder.decode("");
			break;
		case 12:
			name = StringDecoder.decode("");
			break;
		case 13:
			name = StringDecoder.decode("");
			break;
		case 15:
			name = StringDecoder.decode("");
			break;
		case 16:
			name = StringDecoder.decode("");
			break;
		case 17:
			name = StringDecoder.decode("");
			break;
		case 21:
			name = StringDecoder.decode("");
			break;
		case 22:
			name = StringDecoder.decode("");
			break;
		case 25:
			name = "";
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public String getLineStart() {
		return "";
	}

	@Override
	public ForLoop newMatcher(Scope table, EntryCache buf, String symbol, int depth) {
		// Matching uses an IfStatement as the ForLoop instance.
		return new IfStatement(table, buf, symbol, depth);
	}

	@Override
	public boolean allowsEmpty() {
		return true;
	}

	@Override
	public ProgramCompiler createLiteral(Scope scope, EntryCache cache, ItemRecord record) {
		// Literals compile through a TryStatement built from the record's explanation text.
		return new TryStatement(scope, cache, record.getExplanationText());
	}

	public SqlDialect() {
		super(tokenNames, tagNames);
	}

	@Override
	public String getSuffix() {
		return StringDecoder.decode("");
	}

	@Override
	public String concat(String body, String lname) {
		body = StringDecoder.decode("") + body.replaceAll("", "") + StringDecoder.decode("");
		return body;
	}

	@Override
	public String wrapTokenText(String data) {
		return StringDecoder.decode("") + data;
	}

	@Override
	public String getSymbolEnd() {
		return StringDecoder.decode("");
	}

	@Override
	public String bracket(String val) {
		return StringDecoder.decode("") + val + StringDecoder.decode("");
	}

	@Override
	public String describeSource(StreamParser queue, Variable var) {
		return var.getResolvedName() + StringDecoder.decode("");
	}

	@Override
	public void fillEmpty(Vector expr) {
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
		expr.addElement(StringDecoder.decode(""));
	}

	@Override
	public boolean isReservedWord(String name) {
		if (name.equals(StringDecoder.decode("")) || name.equals(StringDecoder.decode("")))
			return true;
		return false;
	}

	@Override
	public ExponentOperatorBase createParser() {
		return new PowerOperator();
	}

	@Override
	public Equal createFrame() {
		return new SingleEqual();
	}

	@Override
	public String formatToken(String head, String name, String body, String end) {
		return buildLabel(head, name, body, end, true);
	}

	@Override
	public Vector getSymbolList() {
		// Starts from the superclass list, removes the first occurrence of one entry, then adds
		// one entry and the ModOperator symbol.
		Vector result = super.getSymbolList();
		result.removeElement("");
		result.addElement("");
		result.addElement(ModOperator.MOD_SYMBOL);
		return result;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String prefixWith(String val) {
		return StringDecoder.decode("") + val;
	}

	@Override
	protected String formatFully(String defaultA, String defaultB, String txt, String ftID, String tails, int alignID) {
		// alignID picks the layout. Id 0 uses tails only, ids 2 and 3 put defaultA before tails,
		// and ids 4 and 5 add defaultA and ftID. Any other id uses ftID and tails. For 0, 4, 5 and
		// the default, txt is appended after a separator only when it is non-empty.
		switch (alignID) {
		case 0:
			if (txt.equals(""))
				txt = StringDecoder.decode("") + tails;
			else
				txt = StringDecoder.decode("") + tails + StringDecoder.decode("") + txt;
			break;
		case 2:
			txt = defaultA + StringDecoder.decode("") + tails;
			break;
		case 3:
			txt = defaultA + StringDecoder.decode("") + tails;
			break;
		case 4:
			if (txt.equals(""))
				txt = defaultA + StringDecoder.decode("") + StringDecoder.decode("") + ftID + tails;
			else
				txt = defaultA + StringDecoder.decode("") + StringDecoder.decode("") + ftID + tails
						+ StringDecoder.decode("") + txt;
			break;
		case 5:
			if (txt.equals(""))
				txt = defaultA + StringDecoder.decode("") + StringDecoder.decode("") + ftID + tails;
			else
				txt = defaultA + StringDecoder.decode("") + StringDecoder.decode("") + ftID + tails
						+ StringDecoder.decode("") + txt;
			break;
		default:
			if (txt.equals(""))
				txt = StringDecoder.decode("") + ftID + tails;
			else
				txt = StringDecoder.decode("") + ftID + tails + StringDecoder.decode("") + txt;
			break;
		}
		return txt;
	}

	@Override
	public String normalizeName(String token) {
		// Same word-by-word rebuild as the other dialect rules. Prefixed words become TextCatalog
		// entries selected by prefix group and leading number, and the lead text is added once,
		// before the first of them.
		String result = "";
		boolean flag = false;
		String s = token.trim();
		while (s.length() > 0) {
			String tk = TextParser.readWord(s, 0);
			s = s.substring(tk.length()).trim();
			if (tk.startsWith(StringDecoder.decode("")) || tk.startsWith(StringDecoder.decode(""))
					|| tk.startsWith(StringDecoder.decode("")) || tk.startsWith(StringDecoder.decode(""))) {
				String name = StringDecoder.decode("");
				if (tk.startsWith(StringDecoder.decode("")) || tk.startsWith(StringDecoder.decode("")))
					name = StringDecoder.decode("");
				if (!flag) {
					if (name.equalsIgnoreCase(StringDecoder.decode("")))
						result += StringDecoder.decode("");
					else
						result += StringDecoder.decode("");
					flag = true;
				}
				int val = TextParser.parseLeadingInt(tk);
				result += TextCatalog.lookupAt(name, val) + StringDecoder.decode("");
			} else
				result += tk + StringDecoder.decode("");
		}
		return result;
	}

	@Override
	public RemainderOperatorBase createTreeBuilder() {
		return new ModOperator();
	}

	@Override
	public String getTail() {
		return StringDecoder.decode("");
	}

	@Override
	public Literal matchValue(OperatorContext op, Literal val, boolean e) {
		// Compares the operator's name index with the literal's kind, both in the ids used by
		// classifyToken.
		int dataID = op.getOperator().getNameIndex();
		int valueID = val.getKind();
		boolean flag = false;
		String txt = "";
		// Operators 1, 11-13, 15-17 and 21-23 reject kind 5, and operator 5 accepts only kind 5.
		// Operators 11-13 also reject kinds 15-17 when the value is negative: for operator 12, a
		// kind-16 literal of -3 fails and one of 4 passes. Unlisted pairs leave flag false.
		switch (dataID) {
		case 1:
			switch (valueID) {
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
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				flag = true;
				break;
			}
			break;
		case 5:
			switch (valueID) {
			case 5:
				flag = true;
				break;
			case 1:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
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
			switch (valueID) {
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
				if (val.toInt() < 0) {
					flag = false;
					txt = "";
				} else
					flag = true;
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
		case 21:
		case 22:
		case 23:
			switch (valueID) {
			case 5:
				flag = false;
				txt = "";
				break;
			case 1:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				flag = true;
				break;
			}
			break;
		}
		// An accepted literal is re-parsed from its text with the operator's name as the unit; a
		// rejected one becomes an ErrorText built from txt.
		if (flag) {
			String fmt = op.getOperator().getName();
			return Literal.parseWithUnit(val.getText(), fmt);
		}
		return new ErrorText(txt);
	}

	@Override
	public String getOpenDelimiter() {
		return StringDecoder.decode("");
	}

	@Override
	public boolean isValidName(String name) {
		if (name.equals(StringDecoder.decode("")) || name.equals(StringDecoder.decode(""))
				|| name.equals(StringDecoder.decode("")) || name.equals(StringDecoder.decode(""))
				|| name.equals(StringDecoder.decode("")) || name.equals(StringDecoder.decode("")))
			return true;
		return false;
	}

	@Override
	public String quote(String val) {
		return StringDecoder.decode("") + val;
	}

	@Override
	public String getDefaultText() {
		return StringDecoder.decode("");
	}

	@Override
	public String getDialect() {
		return "";
	}

	@Override
	public String formatDefault(String defaultA, String defaultB, String txt, String ftID) {
		// Passes false, so the label gets only its first part, and the fourth argument is not
		// used.
		return buildLabel(defaultA, defaultB, txt, ftID, false);
	}
}
