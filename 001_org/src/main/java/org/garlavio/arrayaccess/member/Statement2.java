/*
 * Statement2 is a container node that reads its own definition lines when it is built. From the
 * header line it records an access mode and a parent node, and it builds a FrameNode helper that
 * holds members this node does not hold itself. Name lookups check this node's own entries first
 * and then the helper, whose results are cloned and given a link entry; indexOf falls back to the
 * parent. parseInto turns the lines into Element rows in a caller's list and stores how many it
 * added, which getChildCount reports. Every evaluate overload returns an Outcome built from MODE_5
 * and computes nothing.
 */
package org.garlavio.arrayaccess.member;

import java.util.Vector;

import org.garlavio.quiz2.Converter;
import org.garlavio.evaluation.Template;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.parser.directive.Resolver;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.format.ComponentFactory;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Node holding named members. Members are looked up in this node first and
 * then through its frame helper.
 */
public class Statement2 extends ContainerNode implements Resolver, ResolvableMemberScope {

	public static final String TEXT_1 = "";
	public static final String TEXT_2 = "";
	public static final int MODE_7 = 7;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_1 = 1;
	/**
	 * Filled in the static block with ten entries; the constructor and defaultLabels pick it
	 * whenever the language setting is not 1.
	 */
	protected static final String[] defaultLabelsA;
	public static final String TEXT_3 = "";
	public static final String TEXT_4 = "";
	public static final String TEXT_5 = "";
	public static final String TEXT_6 = "";
	public static final int MODE_9 = 9;
	protected static final String[] defaultLabelsB;
	public static final int MODE_4 = 4;
	public static final int MODE_0 = 0;
	public static final String TEXT_7 = "";
	public static final String TEXT_8 = "";
	public static final int MODE_3 = 3;
	public static final int MODE_11 = 11;
	public static final String TEXT_9 = "";
	public static final int MODE_10 = 10;
	/**
	 * Starts at 0 and is changed only by load, to MODE_1, MODE_2 or MODE_3; getFlags returns it
	 * and indexOf passes it to mergeLevel.
	 */
	protected int mode = 0;
	public static final String TEXT_10 = "";
	public static final String TEXT_11 = "";
	public static final int MODE_8 = 8;
	public static final String TEXT_12 = "";
	/**
	 * Created in load during construction; every member lookup that misses this node's own entries
	 * goes to it.
	 */
	protected FrameNode helper;
	public static final String TEXT_13 = "";
	public static final String TEXT_14 = "";
	public static final String TEXT_15 = "";
	/**
	 * Twelve entries, read by labelAt and returned by getBaseNames; attachLink reads index MODE_6.
	 */
	public static final String[] labels = { TEXT_1, TEXT_2, TEXT_3, TEXT_4, TEXT_5, TEXT_6, TEXT_7, TEXT_8, TEXT_9,
			TEXT_10, TEXT_11, TEXT_12 };
	public static final int MODE_2 = 2;
	/**
	 * Number of elements the last matching parseInto call added; it stays 0 until then.
	 */
	protected int childCount;

	@Override
	public int indexOf(String resultType, String name) {
		BaseCompiler s;
		if (resultType.equals(Converter.decode(""))) {
			if ((s = this.resolve(true, name)) != null)
				return s.getLevel();
		} else {
			MemberAccess ms;
			if ((resultType.equals(TEXT_2) || resultType.equals(Template.xorDecode("")))
					&& (ms = this.lookupMember(true, name)) != null) {
				return ms.getLevel();
			}
		}
		// Nothing was found here, so the parent's answer is merged with this node's mode; a root
		// node that finds nothing returns 0.
		if (parent != null)
			return mergeLevel(mode, parent.indexOf(resultType, name));
		return 0;
	}

	public String labelAt(int i) {
		// There is no bounds check, so an index outside 0 to 11 throws
		// ArrayIndexOutOfBoundsException.
		return labels[i];
	}

	@Override
	public String getTitle() {
		return Converter.decode("");
	}

	@Override
	public void enable() {
		super.enable();
		// Every entry is cast to MemberAccess and its target is enabled after this node, so any
		// other kind of entry throws ClassCastException.
		for (int i = 0; i < entries.size(); i++)
			((MemberAccess) entries.get(i)).getTarget().enable();
	}

	/**
	 * Standalone driver: registers a catalog entry, builds a cache, function, scope and compiler,
	 * then prints the parsed member names and each element the compiler collects.
	 */
	public static void main(String[] args) {
		String fname = Template.xorDecode("");
		String mainClass = fname;
		TextCatalog.persist(fname, 100);
		EntryCache cache = new EntryCache();
		ExpressionBlock aFunc = new ExpressionBlock(null, cache, mainClass);
		Scope local = new Scope(null, aFunc);
		System.out.println(Converter.decode(""));
		ProgramCompiler compiler = new ProgramCompiler(local, cache, mainClass);

		Vector v = TextParser.parseMembers(fname);
		System.out.println(Template.xorDecode(""));
		for (int i = 0; i < v.size(); i++) {
			Checkpoint pos = (Checkpoint) v.get(i);
			System.out.println(pos.getName());
		}
		System.out.println(Converter.decode(""));
		Vector test = new Vector();
		compiler.collect(test, new Session(TEXT_2));
		for (int i = 0; i < test.size(); i++) {
			Element el = (Element) test.get(i);
			System.out.println(el.toString());
		}
	}

	/**
	 * constructor
	 * 
	 * @param name
	 *            name
	 * @param story
	 *            scope
	 * @param program
	 *            program
	 */

	public Statement2(String name, Scope story, EntryCache program) {
		// candidates and category are set before load runs, and load then reads the lines and sets
		// mode, parent and helper, which the later methods rely on.
		super(Template.xorDecode(""), name);
		if (TutorSettings.defaultProgrammingLanguage == 1)
			candidates = defaultLabelsB;
		else
			candidates = defaultLabelsA;
		category = getBaseName();
		load(name, story, program);
	}

	/**
	 * Evaluates a statement with the session's history and cache.
	 * 
	 * @param message
	 *            session
	 * @param m
	 *            document model
	 * @param statement
	 *            statement
	 * @param line
	 *            line
	 * @param col
	 *            column
	 * @return outcome
	 */
	@Override
	public Outcome evaluate(Session message, DocumentModel m, String statement, int line, int col) {
		// The line argument lands in the col slot and the column in col1, which the seven-argument
		// overload returns; evaluate(session, m, "x", 4, 9) gives new Outcome(MODE_5, 9).
		return evaluate(message.getHistory(), message.getCache(), m, statement, line, col, true);
	}

	/**
	 * Starting access level used by load and parseInto; subclasses can override it to begin at
	 * another level.
	 */
	protected int getBaseLevel() {
		return 1;
	}

	public boolean hasEntry(boolean useLevel, String label) {
		// Only the helper is asked, so a name defined directly on this node does not count here.
		if (helper.resolve(useLevel, label) != null)
			return true;
		return false;
	}

	protected FrameNode cloneHelper() {
		return (FrameNode) helper.clone();
	}

	public FrameNode copyWith(int level) {
		// The depth is applied to the clone, not to the helper field itself.
		FrameNode copy = cloneHelper();
		copy.applyDepth(level);
		return copy;
	}

	public String getBaseName() {
		return Converter.decode("");
	}

	@Override
	public Outcome evaluate(Session message, DocumentModel m, boolean b) {
		return new Outcome(MODE_5);
	}

	@Override
	public int getFlags() {

		return mode;
	}

	/**
	 * This node collects no entries.
	 * 
	 * @param list
	 *            list
	 * @param message
	 *            message
	 */
	@Override
	public void collect(Vector list, Session message) {

	}

	@Override
	public MemberAccess resolveMember(boolean includeHidden, String v, boolean exchange) {

		MemberAccess ms;
		// super.lookupMember is called because this.lookupMember would come straight back into
		// this method.
		if ((ms = super.lookupMember(includeHidden, v)) != null)
			return ms;
		// The helper is asked with exchange set to false, and only when the caller passed true; a
		// miss in both places returns null.
		if (exchange && (ms = helper.resolveMember(includeHidden, v, false)) != null)
			ms = attachLink(ms);
		else
			return null;
		return ms;
	}

	/* copies a member found through the helper and links its target to this node */
	private MemberAccess attachLink(MemberAccess ms) {
		// Works on the clone, then builds a text from the target name, the lowercased base name
		// and the label, wraps it in a TextItem inside a LinkEntry, and sets that as the target's
		// scope.
		if (ms == null)
			return ms;
		ms = (MemberAccess) ms.clone();
		Variable qref = ms.getTarget();
		String s = getBaseName().toLowerCase();
		String member1 = Template.xorDecode("");
		if (s.equals(Converter.decode("")))
			member1 = Template.xorDecode("");
		String member = Converter.decode("") + ms.getTargetName() + Template.xorDecode("") + s
				+ Converter.decode("") + label + Template.xorDecode("") + member1 + Converter.decode("") + s
				+ Template.xorDecode("") + label + Converter.decode("");
		LinkEntry l = new LinkEntry(qref.getTitle(), qref.getResolvedName(), labelAt(MODE_6));
		l.addEntry(new TextItem(this, 93, member, -1));
		qref.setScope(l);
		return ms;
	}

	/**
	 * Prints a summary of this node.
	 */
	@Override
	public void update() {

		// Debug dump: base name and label, the parent's name if any, each member's target name,
		// then each section's text.
		System.out.println(getBaseName() + Template.xorDecode("") + label);
		if (parent == null)
			System.out.println(Converter.decode(""));
		else {
			System.out.println(Template.xorDecode(""));
			System.out.println(Converter.decode("") + parent.getResolvedName());
		}

		System.out.println(Template.xorDecode(""));
		for (int i = 0; i < entries.size(); i++)
			System.out.println(((MemberAccess) entries.get(i)).getTargetName());
		System.out.println(Converter.decode(""));
		for (int i = 0; i < sections.size(); i++)
			System.out.println(((BaseCompiler) sections.get(i)).getText());
		System.out.println();
	}

	private void load(String name, Scope data, EntryCache program) {
		// An empty result makes firstElement throw NoSuchElementException, so the definition needs
		// at least one line.
		lines = TextParser.parseLeadingMember(name);
		String text = ((Checkpoint) lines.firstElement()).getName();

		String first = TextParser.readWord(text, 0);

		// The leading integer of the first word is given to resolve and also used as this node's
		// key in TextCatalog.
		resolve(TextParser.parseLeadingInt(first));
		TextCatalog.setEntry(getBaseName(), this, TextParser.parseLeadingInt(first));
		/* header line: access level and parent node */
		if (text.indexOf(TEXT_2) != -1) {
			// The checks run in sequence, so when several markers appear the last match wins:
			// MODE_3 over MODE_2 over MODE_1.
			if (text.indexOf(Template.xorDecode("")) != -1)
				mode = MODE_1;
			if (text.indexOf(Converter.decode("")) != -1)
				mode = MODE_2;
			if (text.indexOf(Template.xorDecode("")) != -1)
				mode = MODE_3;

			// The search starts after the first word, and a second separator is tried when the
			// first is absent; the word found there names the parent.
			int index = text.indexOf(Converter.decode(""), first.length());
			if (index == -1)
				index = text.indexOf(Template.xorDecode(""), first.length());

			parent = TextCatalog.findEntryForKey(TextParser.readWord(text, index));
		}
		// The helper exists before entries and sections are parsed, and it loads last with the
		// same starting level.
		helper = new FrameNode(this, name, data, program);
		int level = getBaseLevel();
		parseEntries(level, data, program, true);

		markAssigned();
		parseSections(first, data, program, this, level, true);
		helper.load(first, data, program, level);
	}

	@Override
	protected String[] getBaseNames() {
		return labels;
	}

	@Override
	public String describe() {
		return Converter.decode("") + TextCatalog.indexIn(Template.xorDecode(""), label) + "";
	}

	/**
	 * Adds the elements for this node's lines to the list.
	 * 
	 * @param list
	 *            list
	 * @param story
	 *            scope
	 * @param s
	 *            kind of output
	 * @param x
	 *            text
	 * @param k
	 *            index of the first element
	 */
	@Override
	public void parseInto(Vector list, Scope story, String s, String x, int k) {

		// Any other kind of output leaves the list and childCount untouched.
		if (s.equalsIgnoreCase(Converter.decode(""))) {

			int level = getBaseLevel();
			// m is the index of the next line to read, and status records the list size so the
			// count added can be worked out at the end.
			int m = 1, status = list.size();
			String text = ((Checkpoint) lines.firstElement()).getName();

			String m1 = ComponentFactory.getDefault().normalizeName(text);

			Element el1 = new Element(m1, text, k++, this);
			list.add(el1);
			text = ((Checkpoint) lines.elementAt(m)).getName();
			// An empty second line becomes a blank element and is skipped; otherwise a message is
			// printed and m stays at 1.
			if (text.equals("")) {
				Element el2 = new Element("", "", k++, this);
				m++;
				list.add(el2);
				Element.incrementCount();
			} else
				System.out.println(Template.xorDecode(""));

			if (TutorSettings.defaultProgrammingLanguage == 1)
				Element.incrementCount();

			String id;
			/* every line except the first and the last */
			scan: for (int i = m; i < lines.size() - 1; i++) {
				text = ((Checkpoint) lines.get(m)).getName();
				m++;
				int len = text.length();
				if (text.indexOf(Converter.decode("")) == -1 && text.indexOf(Template.xorDecode("")) == -1
						&& text.indexOf(Converter.decode("")) == -1) {
					/* member line: optional prefixes, a type word, then the member name */
					int start = 0;
					boolean was = false;
					// was marks a member of this node itself; without it the name is resolved
					// through the helper.
					if (text.startsWith(Converter.decode(""))) {
						was = true;
						start += Template.xorDecode("").length();
					}
					if (text.startsWith(Converter.decode("")))
						start += Template.xorDecode("").length();
					while (start < len && Character.isWhitespace(text.charAt(start)))
						start++;

					id = TextParser.readWord(text, start);
					// Moves start past the type word, found as its first occurrence at or after
					// start.
					start = text.indexOf(id, start) + id.length();
					while (start < len && Character.isWhitespace(text.charAt(start)))
						start++;
					String var = TextParser.readWord(text, start);
					// Names with this prefix refer to functions: their own elements are collected
					// and k moves past all of them, then the scan goes on to the next line.
					if (var.startsWith(Converter.decode(""))) {

						String name = decorate(var);

						FunctionDefinition ref;
						if (was)
							ref = resolve(false, name);
						else
							ref = helper.resolve(false, name);

						ref.collect(list, new Session(""));
						k += ref.getChildCount();
						continue scan;
					}
					var = TextCatalog.expand(var);

					MemberAccess ms;
					if (was)
						ms = lookupMember(true, var);
					else
						ms = helper.lookupMember(true, var);
					// The member adds its element from the rest of the line after the name, taking
					// index k.
					ms.appendError(list, story, Template.xorDecode(""), text.substring(start).trim(), k++);

				} else {
					/* access level line */

					if (text.indexOf(Template.xorDecode("")) != -1)
						level = 1;
					else if (text.indexOf(Converter.decode("")) != -1)
						level = 2;
					else if (text.indexOf(Template.xorDecode("")) != -1)
						level = 3;
					if (TutorSettings.defaultProgrammingLanguage == 1) {
						String heading = ContainerNode.LABELS[level] + "";
						Element.decrementCount();
						Element el2 = new Element(heading, text, k++, this);
						list.add(el2);
						Element.incrementCount();
					}
				}
			}

			// A last line that is not empty only prints a message; an empty one adds a blank, a
			// closing label element and another blank.
			if (!((Checkpoint) lines.lastElement()).getName().equals(""))
				System.out.println(Converter.decode(""));
			else {
				Element el3 = new Element("", "", k++, this);
				Element.decrementCount();
				if (TutorSettings.defaultProgrammingLanguage == 1)
					Element.decrementCount();
				list.add(el3);
				Element el4;
				if (TutorSettings.defaultProgrammingLanguage == 1) {
					el4 = new Element(Template.xorDecode("") + getBaseName().toLowerCase() + Converter.decode("")
							+ label, "", k++, this);
				} else {
					el4 = new Element(Template.xorDecode("") + getBaseName().toLowerCase() + Converter.decode("")
							+ label, "", k++, this);
				}
				list.add(el4);
				list.add(new Element("", "", k++, this));
			}
			// If the list held 10 elements on entry and 18 now, childCount becomes 8.
			childCount = list.size() - status;
		}
	}

	public static final String[] defaultLabels() {
		if (TutorSettings.defaultProgrammingLanguage == 1) {
			// A clone is returned, so callers cannot change the static arrays.
			return (String[]) defaultLabelsB.clone();
		}
		return (String[]) defaultLabelsA.clone();
	}

	@Override
	public MemberAccess lookupMember(boolean includeHidden, String v) {
		// Always allows the helper search, so members found there come back with a link attached.
		return resolveMember(includeHidden, v, true);
	}

	@Override
	public Statement2 getStructureDef() {
		return this;
	}

	@Override
	public int getChildCount() {
		return childCount;
	}

	@Override
	public Outcome evaluate(HistoryStack message, EntryCache program, DocumentModel m, String s, int col, int col1,
			boolean code) {
		// Only col1 reaches the result; every other argument is ignored.
		return new Outcome(MODE_5, col1);
	}

	@Override
	public String getTypeName() {
		return Template.xorDecode("");
	}

	static {
		// Both arrays get ten entries in the same pattern, one for each language setting.
		defaultLabelsA = new String[] { Template.xorDecode(""), Converter.decode(""), Template.xorDecode(""),
				Converter.decode(""), Template.xorDecode(""), Converter.decode(""), Template.xorDecode(""),
				Converter.decode(""), Template.xorDecode(""), Converter.decode("") };
		defaultLabelsB = new String[] { Template.xorDecode(""), Converter.decode(""), Template.xorDecode(""),
				Converter.decode(""), Template.xorDecode(""), Converter.decode(""), Template.xorDecode(""),
				Converter.decode(""), Template.xorDecode(""), Converter.decode("") };
	}
}
