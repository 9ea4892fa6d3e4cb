/*
 * Models an array variable as a tree of nodes. Each TemplateGroup holds one dimension as a Vector
 * of children: nested TemplateGroups for the remaining dimensions, or leaf variables at the last
 * one. The constructors parse the size text and the initializer text, then buildChildren builds
 * the tree level by level and fillFrom places the initializer values into the leaves. createNode
 * turns subscript text into parsers, and pickName walks down one level per subscript, returning an
 * error variable when an index cannot be resolved. mark, unmark, enable, reset, clearFlags and
 * setValue all recurse through the tree, and the five-argument evaluate dispatches on a command
 * code before handing off to the seven-argument evaluate.
 */
package org.garlavio.arrayaccess;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.ValuePair;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.BoundedIntValue;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.IntegerOperand;
import org.garlavio.charcodes.IntegerType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.LongDoubleType;
import org.garlavio.charcodes.PercentValue;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.ThousandValue;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.TextParser;

public class TemplateGroup extends SimpleVariable implements Cloneable {
	/**
	 * One entry per index of this dimension, in index order. Each entry is either a nested
	 * TemplateGroup for the next dimension or a leaf Variable.
	 */
	private Vector children;

	public static final String PREFIX_LABEL = "";

	/**
	 * Returned by getBaseNames.
	 */
	protected static final String[] DEFAULT_VALUES = {"",
		"", "",
		""};

	public static final String SEPARATOR = "";
	public static final String TERMINATOR = "";
	/**
	 * Installed as candidates by resolve before the superclass resolves the type.
	 */
	protected static final String[] LABELS = {StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""), StringDecoder.decode(""),
		StringDecoder.decode(""), "", StringDecoder.decode("") };

	public static final String END_MARKER = "";
	static final String NOOP_TOKEN = "";

	/**
	 * Returns the sizes outermost first, taken from the first child at each level, so a 3 by 4
	 * array gives [3, 4]. Every row is assumed to have the first row's shape.
	 */
	public Vector collectDimensions() {
		Vector dimen = new Vector();
		addSizes(dimen);
		return dimen;
	}

	/**
	 * Marks this node, then every child, so the whole tree shares the marked state.
	 */
	@Override
	public void mark() {
		super.mark();
		final int dimen = children.size();
		for (int m = 0, n = m; m < dimen;) {
			((Variable) (children.elementAt(n++))).mark();
			m = n;
		}
	}

	/**
	 * Builds a text grid for one- or two-dimensional arrays. Leaves are read through
	 * ExpressionParser.getData.
	 */
	private String renderTable() {
		StringDecoder.decode("");
		Vector dimen = collectDimensions();
		// Arrays with more than two dimensions get a fixed decoded message instead of a table.
		if (dimen.size() > 2) return StringDecoder.decode("");
		StringBuffer buf = new StringBuffer();
		if (dimen.size() == 2) {
			buf.append("  ");
			// The column count is the inner size. For sizes [2, 3] the header lists 0, 1 and 2.
			final int dim0 = ((Integer) (dimen.elementAt(1))).intValue();
			// column header
			for (int m = 0; m < dim0; m++) {
				buf.append(m);
				buf.append(StringDecoder.decode(""));
			}
			buf.append(StringDecoder.decode(""));
			for (int m = 0; m < dim0; m++) {
				buf.append(StringDecoder.decode(""));
			}
			buf.append(StringDecoder.decode(""));
			// The row count is the outer size. Each row prints its index, then the value of each
			// leaf in that row's nested group.
			final int dim1 = ((Integer) (dimen.elementAt(0))).intValue();
			// one line per row
			for (int o = 0; o < dim1; o++) {
				buf.append(o);
				buf.append(StringDecoder.decode("").substring(2) + StringDecoder.decode(""));
				for (int p = 0; p < dim0; p++) {
					final ExpressionParser exp = (ExpressionParser) ((TemplateGroup) (children.elementAt(o))).children
						.elementAt(p);
					buf.append(exp.getData());
					buf.append(StringDecoder.decode(""));
				}
				buf.append(StringDecoder.decode(""));
			}
			return buf.toString();
		}
		// One dimension: one line per index followed by that leaf's value.
		int n = ((Integer) (dimen.elementAt(0))).intValue();
		for (int i = 0; i < n; i++) {
			buf.append(i);
			buf.append(StringDecoder.decode("") + StringDecoder.decode("").substring(2));
			buf.append(((ExpressionParser) children.elementAt(i)).getData());
			buf.append(StringDecoder.decode(""));
		}
		return buf.toString();
	}

	public static void main(String[] ar) {
	}

	/**
	 * Splits the initializer text into its top-level items and passes them, with the parsed sizes,
	 * to buildChildren, which creates this level's children.
	 */
	private void addOptions(Vector params, String names, Scope ctx) {
		buildDisplay(names, ctx);
		buildChildren(params, splitList(names), ctx);
	}

	/**
	 * Used by buildChildren for each nested dimension. p is the child's label, s the name carried
	 * down, d the sizes still to build and n this row's initializer text or empty.
	 */
	private TemplateGroup(String p, String s, Vector d, String n,
		Scope ctx) {
		super(p, s);
		children = new Vector(5);
		addOptions(d, n, ctx);
	}

	/**
	 * Concatenates the leaves depth-first in index order. Each leaf gives its resolved name, a
	 * decoded joiner, its value and linesep, and nested groups add their own lines inline, so the
	 * output is one flat list.
	 */
	private String render(String linesep) {
		String render = "";
		final int n = children.size();
		for (int i = 0, k = i; i < n;) {
			Variable x = (Variable) (children.get(i));
			if (x instanceof TemplateGroup) {
				render += ((TemplateGroup) x).render(linesep);
			} else {
				render += (x.getResolvedName() + StringDecoder.decode(
					"") + x.getData() + linesep);
			}
			k = ++i;
		}
		return render;
	}

	/**
	 * dimen holds one TemplateParser per subscript, or null for an empty subscript, as produced by
	 * parseOptions. The first subscript chooses a child. A nested group with more subscripts left
	 * continues the walk; a nested group reached with no subscripts left is returned itself.
	 */
	private Variable pickName(Vector dimen) {
		TemplateParser c = (TemplateParser) (dimen.elementAt(0));
		int i = 0;

		// an empty subscript cannot be resolved to a child
		if (c == null) {
			return new ArraySubscriptError(label
				+ joinNames(dimen), name, new Element(getTypeName(),
				label, ""));
		}
		// A subscript whose evaluation ended in ErrorText yields an error variable carrying an
		// ErrorText value rather than an index.
		Literal cache = c.getStatus();
		if ((cache instanceof ErrorText)) {
			ArraySubscriptError aal = new ArraySubscriptError(label
				+ joinNames(dimen), name, new Element(getTypeName(),
				label, ""));
			aal.setValue(new ErrorText(""));
			return aal;
		}
		i = cache.toInt();

		// Out of range: with 4 children and index 5, the message text reports the count 4, the
		// highest index 3 and the index 5, under TextItem code 93.
		if (!isValidIndex(i)) {
			int count = children.size();
			String match = joinNames(dimen);
			// Replaces the first subscript in the joined text with its evaluated number, so the
			// error variable's label shows the resolved index.
			String qualified = qualifyName(match, i);
			Element xref = new Element(getTypeName(), label,
				getDelimiter());
			TextItem data = new TextItem(
				this,
				93,
				StringDecoder.decode("")
					+ label
					+ StringDecoder.decode("")
					+ count
					+ StringDecoder.decode("")
					+ (count - 1)
					+ StringDecoder.decode("")
					+ i
					+ StringDecoder.decode(""), -1);

			xref.addEntry(data);

			ArraySubscriptError aal = new ArraySubscriptError(label
				+ qualified, name, xref);
			aal.setText(label + match);
			return aal;
		}
		Variable kid = (Variable) (children.get(i));
		if (kid instanceof TemplateGroup) {
			// A valid index on a nested group recurses only while subscripts remain. With fewer
			// subscripts than dimensions the inner group is returned as is.
			if (dimen.size() > 1) {
				// Removing the consumed subscript changes the caller's vector in place, so the
				// nested call sees its own subscript at position 0.
				dimen.remove(0);
				return ((TemplateGroup) (kid)).pickName(dimen);
			}
			return kid;
		}
		return kid;
	}

	/**
	 * super.clone gives a shallow copy. The children vector is then cloned and each slot is
	 * replaced by that child's own clone(), which for nested groups repeats this copy level by
	 * level.
	 */
	@Override
	public Object clone() {
		TemplateGroup ret;

		ret = (TemplateGroup) super.clone();

		ret.children = (Vector) children.clone();

		int n = children.size();
		for (int m = 0, i = m; m < n; m = i) {
			Variable curr;
			curr = (Variable) (children.elementAt(m));

			ret.children.setElementAt(curr.clone(), i++);
		}

		return ret;
	}

	/**
	 * Walks newx depth-first and adds one ValuePair per leaf. Each pair holds a literal built from
	 * nameIndex and this node's getNameIndex(), a clone of the leaf's value, the leaf's detail and
	 * the weight wt_1. Leaves are cast to ArraySubscriptError, the type buildChildren creates.
	 */
	private void collectPairs(Vector dump, String nameIndex,
		TemplateGroup newx, final int wt_1) {
		final int n = newx.size2();
		for (int m = 0, i = m; m < n;) {
			if (newx.getChild(i) instanceof TemplateGroup) {
				collectPairs(
					dump,
					nameIndex,
					((TemplateGroup) (newx.getChild(i))),
					wt_1);
			} else {
				final ArraySubscriptError aal = (ArraySubscriptError) (newx
					.getChild(i));
				final Literal data = (Literal) (aal.getData()
					.clone());

				dump.addElement(new ValuePair(Literal.create(nameIndex,
					getNameIndex()), data, aal.getDetail(), wt_1));
			}
			i++;
			m = i;
		}
	}

	public static final String defaultText() {
		return StringDecoder.decode("");
	}

	/**
	 * Accepts 0 through size - 1. With 3 children, -1 and 3 are both rejected.
	 */
	private boolean isValidIndex(final int m) {
		if (m < children.size() && m >= 0)
			return true;
		return false;
	}

	/**
	 * Evaluates each size segment to an Integer in ctx. An empty segment becomes null so that
	 * resolveCount takes the size from the initializer count instead.
	 */
	static Vector parseValues(String dims, Scope ctx) {
		Vector params = splitValues(dims);
		final int count = params.size();
		for (int i = 0, j = i; i < count;) {
			String tok = (String) (params.elementAt(i));
			if (tok.equals(""))
				params.setElementAt(null, i);
			else {
				Literal c = new TemplateParser(tok, ctx)
					.getStatus();
				params.setElementAt(new Integer(c.toInt()), i);
			}
			j = ++i;
		}
		return params;
	}

	/**
	 * resolve runs first to set the type. children must exist before addOptions, because
	 * buildChildren sizes and fills that vector.
	 */
	public TemplateGroup(int type, String suffix, String dims,
		String names, Scope ctx) {
		super(suffix);
		resolve(type);
		Vector params = parseValues(dims, ctx);

		names = names.trim();
		if (names.startsWith("")) {
			names = names.substring(1);
		}

		children = new Vector(5);
		addOptions(params, names, ctx);
	}

	/**
	 * With no end, every leaf is paired with a name literal built from an empty name. Otherwise
	 * this tree's leaves are paired with the leaves at the same positions in end, which must be a
	 * TemplateGroup of the same shape.
	 */
	@Override
	public Vector collectMatches(Variable end, final int code) {
		Vector dump = new Vector();

		if (end == null) {
			collectPairs(dump, "", this, code);
			return dump;
		}
		collectPairs(dump, this, (TemplateGroup) end, code);
		return dump;
	}

	@Override
	public String getTypeName() {
		return StringDecoder.decode("");
	}

	/**
	 * Builds one label per child as prefix + index + separator, so for count 3 the labels carry 0,
	 * 1 and 2. label must be non-empty, because its last character is read.
	 */
	private Vector makeNames(final int count) {
		final Vector ret = new Vector(count);
		String prefix;
		// A label ending in ']' drops that bracket and appends the dialect token, so the new index
		// continues the same subscript list. Any other label opens a new list with the default
		// label token.
		final int length = this.label.length();
		// a label ending in ']' continues its subscript list
		if (this.label.charAt(length - 1) == ']') {
			prefix = this.label.substring(0, length - 1)
				+ ComponentFactory.getDefault().getDialect();
		} else {
			prefix = this.label + ComponentFactory.getDefault().getDefaultLabel();
		}

		for (int i = 0, j = i; i < count;) {
			int rts = i;
			ret.add(prefix + (rts) + ComponentFactory.getDefault().getSeparator());
			j = ++i;
		}
		return ret;
	}

	public int size2() {
		return children.size();
	}

	@Override
	public String toString() {
		return render(StringDecoder.decode(""));
	}

	/**
	 * Each leaf gets its own clone of newx, so no two leaves share one Literal object.
	 */
	public void assignValue(Literal newx) {
		final int n = children.size();
		Variable x;
		for (int i = 0; i < n; i++) {
			x = (Variable) (children.elementAt(i));
			if (x instanceof TemplateGroup) {
				((TemplateGroup) x).assignValue(newx);
			} else {
				((Variable) (children.elementAt(i))).setValue(newx.clone());
			}
		}
	}

	/**
	 * Clears the mark on this node and recursively on every child.
	 */
	@Override
	public void unmark() {
		super.unmark();
		final int n = children.size();
		for (int i = 0; i < n;) {
			((Variable) (children.elementAt(i++))).unmark();
		}
	}

	/**
	 * Appends this level's count, then follows only the first child. children must be non-empty,
	 * because Vector.firstElement throws NoSuchElementException on an empty vector.
	 */
	private void addSizes(Vector result) {
		result.addElement(new Integer(children.size()));
		final Variable good = (Variable) (children.firstElement());
		if (good instanceof TemplateGroup) {
			final TemplateGroup hopefully = (TemplateGroup) good;
			hopefully.addSizes(result);
		}
	}

	/**
	 * Takes one segment at a time from the front of text using TextParser.nextSegment. It keeps
	 * the segment's inner text, cuts the segment off the front of text, and stops when nextSegment
	 * returns an empty string.
	 */
	private static Vector splitValues(String text) {
		Vector elems = new Vector(5);
		String next = TextParser.nextSegment(text, 0);

		for (; !(next.equals("")); next = TextParser.nextSegment(text,
			0)) {
			elems.add(next.substring(1, next.lastIndexOf("")));
			text = text.substring(next.length());
		}
		return elems;
	}

	/**
	 * Builds subscript text: the default label token, each parser's trimmed source separated by
	 * the dialect token, then the separator. A null entry adds no text but still keeps its
	 * separator.
	 */
	protected String joinNames(Vector dimen) {
		String names = ComponentFactory.getDefault().getDefaultLabel();
		final int n = dimen.size();
		for (int i = 0; i < n; i++) {
			TemplateParser parser = (TemplateParser) dimen.elementAt(i);
			if (parser != null) {
				names += parser.getTrimmedSource();
			}
			if (i < n - 1) {
				names += ComponentFactory.getDefault().getDialect();
			}
		}
		return names + ComponentFactory.getDefault().getSeparator();
	}

	/**
	 * Only the first subscript is rewritten. Text up to the first dialect token, or the separator
	 * if there is no dialect token, becomes the default label plus next. If neither token is
	 * present, match is returned unchanged.
	 */
	private String qualifyName(String match, int next) {
		AbstractTokenizer man = ComponentFactory.getDefault();
		int loc = match.indexOf(man.getDialect());
		if (-1 == loc) {
			loc = match.indexOf(man.getSeparator());
		}
		if (-1 == loc) {
			return match;
		}
		return man.getDefaultLabel() + next + match.substring(loc);
	}

	/**
	 * Reads each leaf of `to` and stores a clone of its value in the matching leaf of `from`.
	 * Nested levels are handled recursively, and the two trees must have the same shape.
	 */
	public static void copyValues(TemplateGroup from, TemplateGroup to) {
		ExpressionParser exp;
		Literal cache;
		for (int i = 0, k = i; i < from.children.size();) {
			if (from.children.get(i) instanceof ExpressionParser) {
				exp = ((ExpressionParser) (to.children
					.get(i)));
				cache = exp.getData();
				exp = ((ExpressionParser) (from.children.get(i)));
				exp.setValue(cache.clone());
			} else {
				copyValues(((TemplateGroup) (from.children.get(i))),
					((TemplateGroup) (to.children.get(i))));
			}
			k = ++i;
		}
	}

	/**
	 * Resets this node and recursively every child.
	 */
	@Override
	public void reset() {
		super.reset();
		final int n = children.size();
		for (int i = 0; i < n;) {
			((Variable) (children.elementAt(i++))).reset();
		}
	}

	/**
	 * Delegates to the default tokenizer, which builds the display string used by parseInto.
	 */
	protected String format(String first, String second, String third, String fourth) {
		return ComponentFactory.getDefault().formatToken(first, second, third, fourth);
	}

	/**
	 * Leaves children empty, for callers that fill the tree themselves.
	 */
	protected TemplateGroup(int type, String suffix) {
		super(suffix);
		resolve(type);
		children = new Vector(5);
	}

	/**
	 * Returns the top-level items between the outer braces, each trimmed. Blank text, or braces
	 * with nothing inside, gives an empty vector.
	 */
	private static Vector splitList(String text) {
		Vector elems = new Vector(5);
		String first;
		int ip1, start;

		if (text.trim().equals(""))
			return elems;
		text = text.substring(text.indexOf("") + 1, text.lastIndexOf(""))
			.trim();
		if (text.equals("")) {
			return elems;
		}

		do {
			ip1 = 0;
			// skip over a nested group before looking for the next separator
			if (text.startsWith("")) {
				// The separator search starts after a nested group's closing brace, so separators
				// inside that group do not split it.
				ip1 = TextParser.findClosingBrace(text, 0);
			}
			// When no separator is left, the remaining text is the last item and start stays -1,
			// which ends the loop.
			if ((start = text.indexOf("", ip1)) == -1) {
				first = text;
			} else {
				first = text.substring(0, start);
				text = text.substring(start + 1).trim();
			}
			elems.add(first.trim());
		} while (start != -1);
		return elems;
	}

	@Override
	protected String[] getBaseNames() {
		return DEFAULT_VALUES;
	}

	/**
	 * Fills the leaves from an initializer and reports whether every leaf received a value from
	 * it.
	 */
	private boolean matches(String matchme, Scope ctx) {
		return fillFrom(splitList(matchme), ctx);
	}

	@Override
	public String getTitle() {
		return getTypeName();
	}

	/**
	 * Like parseValues, but keeps each TemplateParser unevaluated so that pickName can check its
	 * status for an error.
	 */
	public static Vector parseOptions(String dims, Scope ctx) {
		Vector params = splitValues(dims);
		String tok;
		final int count = params.size();
		for (int i = 0, j = i; i < count;) {
			tok = (String) (params.elementAt(i));
			if (tok.equals("")) {
				params.setElementAt(null, i);
			} else {
				params.setElementAt(new TemplateParser(tok, ctx), i);
			}
			j = ++i;
		}
		return params;
	}

	/**
	 * i is the declared size, or null if omitted, and maxi is the initializer item count. With
	 * both missing it prints a message and returns -1. Otherwise a missing value is taken from the
	 * other one.
	 */
	private int resolveCount(final Integer i, final int maxi) {
		int limit = -1;
		if (i == null) {
			if (maxi == 0) {
				System.out.println(StringDecoder.decode(""));
				return limit;
			}
			return maxi;
		}
		if (maxi == 0) {
			return i.intValue();
		}
		// With both given, languages 2 and 3 use the initializer count. A size of 5 with 3 items
		// gives 3 there and 5 otherwise.
		switch (TutorSettings.defaultProgrammingLanguage) {
			case 2:
			case 3:
				return maxi;
			default:
				return i.intValue();
		}
	}

	/**
	 * Renders initializer text recursively. Nested items are rendered by this same method, other
	 * items by their parser's trimmed source, and the result is wrapped in the tokenizer's
	 * terminator and null text.
	 */
	private static String buildDisplay(String in, Scope ctx) {
		String nested = "";

		final Vector params = splitList(in);
		String sep;
		final int n = params.size();
		for (int m = 0, i = m; m < n;) {
			sep = ((String) (params.elementAt(i))).trim();
			if (sep.startsWith("")) {
				nested += buildDisplay(sep, ctx);
			} else {
				TemplateParser parser = new TemplateParser(sep, ctx);
				nested += (parser.getTrimmedSource());
			}
			// Adds the block-end token between items, never after the last one.
			if (i + 1 != n) {
				nested += (ComponentFactory.getDefault().getBlockEnd() + StringDecoder.decode(""));
			}
			m = ++i;
		}
		String build = ComponentFactory.getDefault().getTerminator()
			+ StringDecoder.decode("") + nested
			+ StringDecoder.decode("")
			+ ComponentFactory.getDefault().getNullText();
		return (build);
	}

	/**
	 * Consumes items from the front of text, so the caller's vector shrinks as the tree is filled.
	 * Returns false if any leaf was not given an item.
	 */
	private boolean fillFrom(Vector text, Scope ctx) {
		boolean complete = true;
		final int n = children.size();
		for (int m = 0, i = m; m < n;) {
			Variable temp = (Variable) (children.get(i));
			String tok;
			if (temp instanceof TemplateGroup) {
				TemplateGroup newx = (TemplateGroup) temp;
				// With no items left, the nested row still recurses so that its leaves are
				// handled, and the fill is counted as incomplete.
				if (text.isEmpty()) {
					newx.fillFrom(text, ctx);
					complete = false;
				} else {
					tok = (String) (text.remove(0));
					// An item that is not a nested group is put back, and this row takes as many
					// items as it has elements.
					if (!(tok.startsWith(""))) {
						text.add(0, tok);
						final int len;
						// A row of size 3 with only 2 items left takes both and marks the fill
						// incomplete.
						if (newx.size2() > text.size()) {
							len = text.size();
							complete = false;
						} else {
							len = newx.size2();
						}
						final Vector thisRow = new Vector();
						for (int p = 0; p < len; p++) {
							thisRow.add(text.remove(0));
						}
						complete &= ((TemplateGroup) temp).fillFrom(thisRow, ctx);
					} else {
						complete &= newx.matches(tok, ctx);
					}
				}
			} else if (text.isEmpty()) {
				// A leaf with no item: languages 2 and 3 print an error and stop filling at once.
				// Other languages store createDefault() and continue.
				switch (TutorSettings.defaultProgrammingLanguage) {
					case 2:
					case 3:
						System.err.println(StringDecoder.decode(""));
						return false;
					default:
						temp.setValue(createDefault());
						complete = false;
						break;
				}
			} else {
				// Each item is evaluated in ctx, and its status literal becomes the leaf's value.
				temp.setValue(new TemplateParser(
					(String) (text.remove(0)), ctx).getStatus());
			}
			i++;
			m = i;
		}
		return complete;
	}

	/**
	 * Adds an entry only when label matches one of the two keywords. The entry is an Element
	 * tagged with this node whose text comes from format().
	 */
	@Override
	public void parseInto(Vector entries, Scope ctx, String label,
		String params, final int announce) {
		Element x = new Element();
		params = params.trim();
		if (params.endsWith("")) {
			params = params
				.substring(0, params.lastIndexOf(""))
				.trim();
		}
		if (label.equalsIgnoreCase(StringDecoder.decode(""))
			|| label.equalsIgnoreCase("")) {
			label = TextParser.readAttribute(params, 0);
			// rest is the text after the first occurrence of the name in params, that is, the
			// optional initializer.
			String rest = params.substring(params.indexOf(label)
				+ label.length()).trim();
			if (!rest.equals("")) {
				if (rest.startsWith("")) {
					rest = rest.substring(1).trim();
				}
				if (!rest.equals("")) {
					rest = buildDisplay(rest, ctx);
				}
			}
			// Rebuilds the name's subscript list from its segments through parseOptions and
			// joinNames.
			label = formatName(label);
			String info = format(name, this.label, label, rest);
			x = new Element(info, params, announce, this);
			x.addTag(this);
			entries.addElement(x);
		}
	}

	/**
	 * Parses subscript text and resolves it with pickName.
	 */
	public Variable createNode(String num, Scope ctx) {
		Vector array = parseOptions(num, ctx);
		Variable x = pickName(array);
		// An error variable's text becomes the label plus the subscript list rebuilt from array
		// after pickName has consumed entries from it.
		if (x instanceof ArraySubscriptError) {
			num = label + joinNames(array);
			((ArraySubscriptError) x).setText(num);
		}
		return x;
	}

	/**
	 * Chooses a default literal from the tokenizer's classification of name. Codes not listed
	 * leave the result null.
	 */
	private Literal createDefault() {
		AbstractTokenizer man = ComponentFactory.getDefault();
		Literal result = null;

		switch (man.classifyToken(name)) {
			case 1:
				result = new Sample(StringDecoder.decode(""));
				break;
			case 5:
				result = new IntegerType("");
				break;
			case 11:
				result = new BoundedIntValue("");
				break;
			case 12:
				result = new ThousandValue("");
				break;
			case 13:
				result = new PercentValue("");
				break;
			case 15:
				result = new IntegerOperand("");
				break;
			case 16:
				result = new FloatValue("");
				break;
			case 17:
				result = new BoundedIntValue("");
				break;
			case 21:
				result = new DoubleType(StringDecoder.decode(""));
				break;
			case 22:
				result = new LongDoubleType(StringDecoder.decode(""));
				break;
			case 23:
				result = new BooleanType(StringDecoder.decode(""));
				break;
			case 25:
				result = new ErrorText(StringDecoder.decode("") + name);
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Returns false on the first difference: a size mismatch at any level, or leaves whose values
	 * differ as strings. compareTo compares the strings character by character.
	 */
	public final boolean equalsValues(TemplateGroup newx) {
		if (children.size() != newx.children.size())
			return false;

		for (int m = 0, i = m; m < children.size();) {
			if (children.get(i) instanceof ExpressionParser) {
				ExpressionParser bcache = (ExpressionParser) (children
					.get(i));
				ExpressionParser otherEXP = (ExpressionParser) (newx.children
					.get(i));
				final String a = bcache.getData().toString(), b = otherEXP.getData()
					.toString();
				if (a.compareTo(b) != 0) {
					return false;
				}
			} else if (!((TemplateGroup) (children.get(i)))
				.equalsValues(((TemplateGroup) (newx.children.get(i))))) {
				return false;
			}
			i++;
			m = i;
		}
		return true;
	}

	/**
	 * Collects messages in t. Codes 3, 6, 9, 12 and 63 add a code-87 entry first. Codes 3, 6 and
	 * 15 skip the checks below and return Outcome 5.
	 */
	@Override
	public Outcome evaluate(HistoryStack hist, EntryCache cache,
		DocumentModel doc, String args, int cm, int debug, boolean print) {
		Vector frame = doc.currentFrame();
		Vector marks = doc.getMarks();
		Scope ctx = (Scope) (hist.peek());
		Outcome result = new Outcome(5, debug);
		Vector t = new Vector(5);
		new String(StringDecoder.decode("") + debug + StringDecoder.decode(""));

		switch (cm) {
			case 3:
			case 6:
			case 9:
			case 12:
			case 63:
				t.addElement(new TextItem(this, 87, StringDecoder.decode("")
					+ label + StringDecoder.decode(""), debug));
				break;
			default:
				break;
		}

		if (3 != cm && 6 != cm && 15 != cm) {
			// Inactive array: for access codes 9, 12 and 63, a code-93 message and a mark entry
			// are written and Outcome -5 is returned.
			if (!enabled) {
				// The collected entries are copied to the frame only when print is false. Each
				// call from the five-argument evaluate passes true.
				if (!print) {
					TextUtil.copyAll(t, frame);
				}
				if (9 == cm || 12 == cm || 63 == cm) {
					frame.addElement(new TextItem(this, 93,
						StringDecoder.decode("") + label + StringDecoder.decode("")
							+ StringDecoder.decode(""), debug));
					marks.addElement(new Element(getTitle(), label, "", debug));
					return new Outcome(-5, debug);
				}
			} else {
				t.addElement(new TextItem(this, 87,
					StringDecoder.decode("") + label
						+ StringDecoder.decode(""), debug));

				// Active but unmarked: access codes report an error and give Outcome -5, except
				// under languages 2 and 3.
				if (!marked) {
					if (!print) {
						TextUtil.copyAll(t, frame);
					}
					if (TutorSettings.defaultProgrammingLanguage != 2
						&& TutorSettings.defaultProgrammingLanguage != 3
						&& (9 == cm || 12 == cm || 63 == cm)) {
						frame.addElement(new TextItem(this, 93,
							StringDecoder.decode("") + label
								+ StringDecoder.decode("")
								+ StringDecoder.decode(""), debug));
						marks.addElement(new Element(getTitle(), label, "", debug));
						result = new Outcome(-5, debug);
					}
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Returns the raw child, a nested group or a leaf. Vector.get throws on an index out of range.
	 */
	public Object getChild(int i) {
		return children.get(i);
	}

	/**
	 * Stores x on this node, then gives every leaf its own clone of x.
	 */
	public void setValue(Literal x) {
		super.setValue(x);
		assignValue(x);
	}

	/**
	 * Counts leaves. A one-dimensional node returns its child count, and deeper nodes add up their
	 * rows, so 3 by 4 gives 12.
	 */
	public int countLeaves() {
		final int count = children.size();
		if (1 == collectDimensions().size())
			return count;
		int ret = 0;
		for (int m = 0, n = m; m < count;) {
			final TemplateGroup temp = (TemplateGroup) (children
				.elementAt(n));
			n++;
			ret += temp.countLeaves();
			m = n;
		}
		return ret;
	}

	/**
	 * Clears this node's flags. It returns after that step if children is still null, otherwise it
	 * recurses into each child.
	 */
	@Override
	public void clearFlags() {
		super.clearFlags();
		final int m;
		if (children != null) {
			m = children.size();
		} else {
			return;
		}

		for (int n = 0, i = n; n < m;) {
			((Variable) (children.elementAt(n++))).clearFlags();
			i = n;
		}
	}

	/**
	 * Creates this level's children from the first size and the initializer items.
	 */
	private void buildChildren(Vector dimen, Vector text, Scope ctx) {
		final int n = resolveCount(((Integer) (dimen.elementAt(0))), text
			.size());
		// resolveCount picks the length. For example, a declared size of 4 with 2 items gives 4
		// children under most languages.
		children.setSize(n);
		final int i = dimen.size();
		final Vector p = makeNames(n);
		// At the last dimension each slot gets a leaf carrying its generated label and the array
		// name.
		if (i == 1) {
			for (int m = 0, k = m; m < n;) {
				children.set(k, new ArraySubscriptError(((String) (p
					.elementAt(k++))), name));
				m = k;
			}
			return;
		}
		// The consumed size is removed. Each nested group then receives its own clone of the
		// remaining sizes, because its buildChildren removes from that vector too.
		dimen.remove(0);
		for (int m = 0; m < n;) {
			// Slots beyond the item count, or items that are not nested groups, get an empty
			// initializer.
			if (m < text.size() && (!text.isEmpty())) {
				if ((((String) (text.elementAt(m))).startsWith(""))) {
					children.set(m, new TemplateGroup(((String) (p.elementAt(m))),
						name, (Vector) (dimen.clone()),
						(String) text.elementAt(m), ctx));
				} else {
					children.set(m, new TemplateGroup(((String) (p
						.elementAt(m))), name, (Vector) (dimen.clone()), "", ctx));
				}
			} else {
				children.set(m, new TemplateGroup(((String) (p
					.elementAt(m))), name, (Vector) (dimen
					.clone()), "", ctx));
			}
			m++;
		}
		// Set only for multi-dimensional nodes; the leaf branch above returns before this line.
		limit = 900;
	}

	/**
	 * Sets category and candidates to this class's values before calling super.resolve.
	 */
	@Override
	protected void resolve(int type) {
		category = new String("");
		candidates = LABELS;
		super.resolve(type);
	}

	/**
	 * Parses text as subscript segments without a scope and rebuilds them with joinNames.
	 */
	protected String formatName(String text) {
		return joinNames(parseOptions(text, null));
	}

	/**
	 * Pairs clones of the leaf values found at the same positions in one and other. other must
	 * match one's shape at every level.
	 */
	private void collectPairs(Vector dump, TemplateGroup one,
		TemplateGroup other, final int wt_1) {
		for (int m = 0, i = m; m < one.size2();) {
			if (one.getChild(i) instanceof TemplateGroup) {
				collectPairs(
					dump,
					((TemplateGroup) (one.getChild(i))),
					((TemplateGroup) (other.getChild(i))),
					wt_1);
			} else {
				final ArraySubscriptError aal = (ArraySubscriptError) (one
					.getChild(i));

				final Literal one_data = (Literal) (aal.getData()
					.clone());
				final Literal other_data = (Literal) (((Variable) other
					.getChild(i)).getData().clone());
				dump.addElement(new ValuePair(one_data, other_data, aal
					.getDetail(), wt_1));
			}
			i++;
			m = i;
		}
	}

	/**
	 * Prints the rendered tree to standard output.
	 */
	@Override
	public void update() {
		System.out.println(render(StringDecoder.decode("")));
	}

	/**
	 * Returns one decoded delimiter for languages 2 and 3 and another for all other languages.
	 */
	public static String getDelimiter() {
		switch (TutorSettings.defaultProgrammingLanguage) {
			case 2:
			case 3:
				return StringDecoder.decode("");
			default:
				return StringDecoder.decode("");
		}
	}

	/**
	 * where holds the line text for messages and is blanked when line is -1. Each case ends by
	 * calling the seven-argument evaluate with print set to true.
	 */
	@Override
	public Outcome evaluate(Session session, DocumentModel doc, String args,
		int cm, int line) {
		Vector frame = doc.currentFrame();
		Vector marks = doc.getMarks();
		HistoryStack hist = session.getHistory();
		Scope ctx = (Scope) (hist.peek());
		String where = new String(StringDecoder.decode("") + line
			+ StringDecoder.decode(""));
		if (line == -1) {
			where = "";
		}
		args = args.trim();
		if (args.endsWith("")) {
			args = args.substring(0, args.lastIndexOf("")).trim();
		}
		switch (cm) {
			case 3:
			case 6: {
				// a second declaration of the same array is an error
				if (enabled) {
					frame.addElement(new TextItem(this, 93,
						StringDecoder.decode("") + label
							+ StringDecoder.decode("") + where
							+ StringDecoder.decode("") + label
							+ StringDecoder.decode("")
							+ StringDecoder.decode("")
							+ StringDecoder.decode(""), line));
					marks.addElement(new Element(getTitle(), label, "", line));
					return new Outcome(-5, line, new ErrorText(""));
				}
				// The order matters: flags are cleared first, then the tree is enabled and marked,
				// so a new declaration starts from a clean, active state.
				clearFlags();
				enable();
				mark();
				String first = TextParser.readAttribute(args, 0);
				// first is the declared name; rest is any initializer after it.
				String rest = args.substring(args.indexOf(first) + first.length()).trim();
				if (rest.startsWith("")) {
					rest = rest.substring(1).trim();
				}
				// Sizes are listed in the message outermost first, for example 3 and 4 for a 3 by
				// 4 array.
				Vector dimen = collectDimensions();
				final int size = dimen.size();
				String sizes = "";
				for (int i = 0; i < size; i++) {
					sizes += dimen.elementAt(i).toString();
					if (i < size - 1) {
						sizes += StringDecoder.decode("");
					}
				}
				String msg = StringDecoder.decode("") + label
					+ StringDecoder.decode("") + sizes
					+ StringDecoder.decode("") + line
					+ StringDecoder.decode("");
				// no initializer list
				if (rest.equals("")) {
					// Without an initializer, languages 2 and 3 fill every leaf with
					// createDefault() and report that value. Other languages only report the
					// declaration.
					switch (TutorSettings.defaultProgrammingLanguage) {
						case 2:
						case 3:
							assignValue(createDefault());
							frame.addElement(new TextItem(this, cm,
								msg + StringDecoder.decode("")
									+ StringDecoder.decode("")
									+ createDefault() + where + "", line));
							return evaluate(hist, session.getCache(), doc, args, cm, line, true);
						default:
							frame.addElement(new TextItem(this, cm,
								msg + StringDecoder.decode(""), line));
							return evaluate(hist, session.getCache(), doc, args, cm, line, true);
					}
				}
				// From here the message and the delegated call carry code 6.
				cm = 6;
				boolean complete = matches(rest, ctx);
				String text = msg + StringDecoder.decode("") + where
					+ StringDecoder.decode("") + StringDecoder.decode("")
					+ render(StringDecoder.decode(""));
				// For languages 0 and 1 an incomplete fill adds a note naming the default value.
				if (!complete) {
					switch (TutorSettings.defaultProgrammingLanguage) {
						case 0:
						case 1:
							text += StringDecoder.decode("") + createDefault()
								+ StringDecoder.decode("");
							break;
						default:
							break;
					}
				}
				frame.addElement(new TextItem(this, cm, text, line));
				return evaluate(hist, session.getCache(), doc, args, cm, line, true);
			}
			case 9:
				// Access is allowed only while the array is both enabled and marked.
				if (enabled && marked) {
					String head = TextParser.readFirstToken(args);
					// Builds the subscripted reference from the first token and the attribute,
					// then resolves it to a leaf, a nested group or an error variable.
					Variable x = createNode(head + TextParser.readAttribute(args, 0), ctx);
					// A non-global error variable handles the rest of the evaluation itself.
					if (x instanceof ArraySubscriptError
						&& !((ArraySubscriptError) x).isGlobal()) {
						return x.evaluate(session, doc, args, cm, line);
					}
					new TemplateParser(args, ctx).processTerm(session, doc, args, cm,
						line, true);
					break;
				}
				// Access to an inactive array writes a code-93 message.
				frame.addElement(new TextItem(this, 93,
					StringDecoder.decode("") + label
						+ StringDecoder.decode("") + where, line));
				break;
			case 15:
				// A release code unmarks the whole tree and reports it, but only when the array is
				// active.
				if (enabled && marked) {
					unmark();
					frame.addElement(new TextItem(this, cm,
						StringDecoder.decode("") + label
							+ StringDecoder.decode("") + where, line));
				}
				break;
			default:
				break;
		}
		return evaluate(hist, session.getCache(), doc, args, cm, line, true);
	}

	/**
	 * Enables this node, then every child recursively.
	 */
	@Override
	public void enable() {
		super.enable();
		final int n = children.size();
		for (int i = 0, j = i; i < n;) {
			((Variable) (children.elementAt(i++))).enable();
			j = i;
		}
	}
}
