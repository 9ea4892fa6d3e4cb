/*
 * Implements AbstractTokenizer for the tokenizer that ComponentFactory stores under code 4, mostly
 * by joining fixed text pieces around its arguments. The constructor passes the static templates
 * and defaults tables to the superclass. classifyToken turns a token into a numeric code, and
 * typeName maps those codes back to text. formatToken, formatFully and normalizeName build output
 * strings step by step from parsed options, lookups and the inputs.
 */
package org.garlavio.format;

import java.util.Vector;

import org.garlavio.tree.TreeNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.input.view.StreamParser;
import org.garlavio.layout.TemplateParser;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ImplicitOperator;
import org.garlavio.calc.operators.PowerOperator;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.cache.TextCatalog;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.cache2.TextParser;

public class TokenFormatter extends AbstractTokenizer {

	/**
	 * Template table handed to the superclass constructor; its order is positional, so inserting
	 * or removing an entry shifts every later one.
	 */
	private static String[] templates = {
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), "", ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		"", TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		"", ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble(""), TreeNode.decodeText(""),
		ConnectorSet.unscramble(""), TreeNode.decodeText(""), ConnectorSet.unscramble(""),
		TreeNode.decodeText(""), ConnectorSet.unscramble("")
	};

	/**
	 * Default values, also passed to the superclass constructor alongside templates.
	 */
	private static final String[] defaults = { ConnectorSet.unscramble(""), TreeNode.decodeText(""), "" };

	@Override
	public String describeSource(StreamParser source, Variable entry) {
		// Only the resolved name of entry is used; source is ignored.
		return ConnectorSet.unscramble("") + entry.getResolvedName() + TreeNode.decodeText("");
	}

	@Override
	public RemainderOperatorBase createTreeBuilder() {
		// Returns a new ImplicitOperator on every call, so callers never share a builder.
		return new ImplicitOperator();
	}

    public static void main(String[] args) {
	}

	@Override
	public String getDialect() {
		return "";
	}

	@Override
	public String formatToken(String token, String full, String opts, String margin) {
		// The string is built in order: a fixed opening, then the option indexes, then a fixed
		// piece and the token.
		full += ConnectorSet.unscramble("");
		// Each parsed element must be a TemplateParser, as the loop below casts it.
		Vector tokens = TemplateGroup.parseOptions(opts, null);
		int tLen;
		// zero-based index of each parsed option
		int[] indexes = new int[ tLen = tokens.size() ];
		for (int nIndex = 0, k = 0; nIndex < tLen; nIndex++, k = nIndex ) {
			indexes[k]= ((TemplateParser)tokens.elementAt(k)).getStatus().toInt() - 1;
		}
		// The getDialect() separator goes only between indexes, so statuses 1 and 3 give indexes 0
		// and 2, written as a piece with 0, the separator, then a piece with 2.
		for (int i=0; i < tLen; i++ ) {
			full += TreeNode.decodeText("") + indexes[i];
			if (i < (tLen -1)) full += getDialect();
		}
		full += ConnectorSet.unscramble("") + token;
		// margin must not be null; when it is non-empty a fixed message goes to standard output
		// and the result is unchanged.
		if ( !margin.equals("") ) {
			System.out.println( TreeNode.decodeText("") );
		}

		return full += "";
	}

	@Override
	public int classifyToken(String token) {
		int base;

		// Codes returned here are 16, 22, 1, 5 or the fallback 25, and each has its own case in
		// typeName.
		if (token.equals(TreeNode.decodeText("")))
			base = 16;
		else if (token.equals(ConnectorSet.unscramble("")))
			base = 22;
		else if (token.equals(""))
			base = 1;
		else if (token.equals(TreeNode.decodeText("")))
			base = 5;
		else {
			base = 25;
		}

		return base;
	}

	@Override
	public String getSuffix() {
        return ConnectorSet.unscramble("");
	}

    @Override
    public boolean isValidName(String literal) {
        return literal.equals(ConnectorSet.unscramble(""));
    }

    @Override
    public boolean isReservedWord(String candidate) {
        return candidate.equals(TreeNode.decodeText(""));
    }

    @Override
    public String typeName(int base) {
        // Codes with no case, for example 3, fall back to getSymbolEnd().
        String result = getSymbolEnd();
        switch (base) {
            case 1: result = "";
                break;
            case 5: result = ConnectorSet.unscramble("");
                break;
            case 15:
            case 16:
            case 17: result = ConnectorSet.unscramble("");
                break;
            case 21:
            case 22: result = TreeNode.decodeText("");
                break;
            case 25: result = "";
                break;
        }
        return result;
    }

    @Override
    public String formatFully(String caption, String url, String src, String escaped, String search, int base) {
        String result = "";

        // A matching escaped value forces the base 0 form whatever base was passed in.
        if (escaped.equals(ConnectorSet.unscramble("")))
            base = 0;
        switch (base) {
            case 0: result = TreeNode.decodeText("") + escaped + search + "";
                break;
            default: {
                // For bases other than 0, src appears in the output only when it is non-empty.
                if (src.equals("")) {
                    result = ConnectorSet.unscramble("") + escaped + search + "";
                } else {
                    result = TreeNode.decodeText("") + escaped + search + ConnectorSet.unscramble("") + src + "";
                }
            }
        }
        return result;
    }

    @Override
    public String prefixWith(String node) {
        return node + "";
    }

    @Override
    public String quote(String value) {
        return ConnectorSet.unscramble("") + value + TreeNode.decodeText("");
    }

    @Override
    public String concat(String op1, String op2) {
        return ConnectorSet.unscramble("") + op1.replaceAll("", "") + TreeNode.decodeText("");
    }

    @Override
    public ExponentOperatorBase createParser() {
        // Returns a new PowerOperator on every call.
        return new PowerOperator();
    }

    @Override
    public String getTail() {
        return TreeNode.decodeText("");
    }

    @Override
    public String normalizeName(String literal) {
        String result = "";
        int nRet = -1;
        // A blank literal never enters the loop and yields the initial result.
        String name = literal.trim();
        String currChar;
        boolean inString = false;
        while (name.length() > 0) {
            currChar = TextParser.readWord(name, 0);
            // Dropping the word just read and trimming again lets the loop stop once only
            // whitespace remains.
            name = (name.substring(currChar.length())).trim();
            if (currChar.startsWith(ConnectorSet.unscramble("")) || currChar.startsWith(TreeNode.decodeText(""))
                    || currChar.startsWith(ConnectorSet.unscramble("")) || currChar.startsWith(TreeNode.decodeText(""))) {
                String qual = ConnectorSet.unscramble("");
                // the prefix is written once, before the first matching word
                if (!inString) {
                    result += TreeNode.decodeText("");
                    inString = true;
                }
                // The leading integer of the matching word picks the entry that TextCatalog
                // returns for the fixed qualifier.
                nRet = TextParser.parseLeadingInt(currChar);
                result += TextCatalog.lookupAt(qual, nRet) + ConnectorSet.unscramble("");
            } else {
                // Words without one of the four prefixes are copied as they are, each followed by
                // a fixed piece.
                result += currChar + TreeNode.decodeText("");
            }
        }
        return result;
    }

    @Override
    public void addSymbols(Vector dest) {
        // Each add method appends one entry to the caller's Vector and keeps what is already
        // there.
        dest.addElement(TreeNode.decodeText(""));
    }

    @Override
    public void addKeywords(Vector dest) {
        dest.addElement(ConnectorSet.unscramble(""));
    }

    @Override
    public void addLiterals(Vector dest) {
        dest.addElement(TreeNode.decodeText(""));
    }

    @Override
    public String getSymbolEnd() {
        return TreeNode.decodeText("");
    }

    public TokenFormatter() {
        // Wires the class tables into AbstractTokenizer, so they are set before any overridden
        // method is called on this object.
        super(templates, defaults);
    }
}
