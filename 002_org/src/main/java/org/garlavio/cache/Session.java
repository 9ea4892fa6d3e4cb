/*
 * Builds a working copy of a Rule and runs it. init rewrites the model (feedback-level transform,
 * marker stripping, then name resolution in its tags), creates a navigation session and a compiler
 * sink from the default dialog factory, and calls buildTree, which fills items with Labels and, on
 * request, an output NodeTree. initialize starts a second pipeline (state, runner and resultRoot)
 * that reads workingModel and factory, so init must run first; unwind then re-parses the latest
 * history entry into resultRoot. The String constructor only sets up history, cache, input parser
 * and answer list, and leaves the model fields unset.
 */
package org.garlavio.cache;

import java.util.Stack;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.filter.Rule;
import org.garlavio.answer.Choice;
import org.garlavio.grid.ScanResult;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.ParamParser;
import org.garlavio.model2.Label;
import org.garlavio.answers.AnswerList;
import org.garlavio.input.view.StreamParser;

public class Session extends AbstractSession {

	private EntryCache cache;
	private HistoryStack history;
	private boolean hasInput;
	private StreamParser inputSource;
	private AnswerList engine;
	private Stack pending = new Stack();

	public Session(String input) {
		history = new HistoryStack();
		cache = new EntryCache();
		inputSource = new StreamParser("stdin", input);
		// True only when the input is neither null nor empty; the StreamParser is still created in
		// either case.
		hasInput = !(input == null || input.equals(""));
		engine = new AnswerList();
	}

	public EntryCache getCache() {
		return cache;
	}

	public StreamParser getInputSource() {
		return inputSource;
	}

	public AnswerList getEngine() {
		return engine;
	}

	public boolean hasInput() {
		return hasInput;
	}

	public HistoryStack getHistory() {
		return history;
	}

	/** Called as each statement starts to run; the session keeps nothing per statement. */
	public void beginStatement() {
	}

	public Stack getPending() {
		return pending;
	}

	/**
	 * Feedback level 2; transformModel rewrites the model only at this level or at 3.
	 */
	public static final int LEVEL_PAIR = 2;

	private org.garlavio.navigation.Session state;

	protected Rule workingModel;

	private NodeTree output;

	private org.garlavio.markup.format.BaseScanner factory;

	public static final int MODE_NONE = 0;

	private static final int MODE_SINGLE = 1;

	private static void resetStatics() {

	}

	private NodeTree resultRoot;

	/**
	 * Two passes: matching indices are first packed into a full-size array, then copied into one
	 * of the exact length. Example: tags [yes, no, yes] on Labels with indices 4, 5 and 6 give [4,
	 * 6].
	 */
	public int[] getEnabledIndices() {
		int[] enabledIndices = new int[items.size()];
		int counter = 0;
		for (int i = 0; i < items.size(); ++i) {
			if (((Label) items.elementAt(i)).hasTag()) {
				enabledIndices[counter++] = ((Label) items.elementAt(i)).getIndex();
			}
		}
		int[] returnValue = new int[counter];
		for (int i = 0; i < returnValue.length; ++i) {
			returnValue[i] = enabledIndices[i];
		}
		return returnValue;
	}

	/**
	 * Returns the Labels' own items when at least one exists; otherwise it falls back to the
	 * options of output, with the default dialog applied.
	 */
	public Vector getSortedEntries() {
		Vector v = collectItems();
		if (v.size() > 0) {
			return v;
		}
		v = output.getOptions();
		org.garlavio.markup.format.DialogFactory.applyDialog(v);
		return v;
	}

	/**
	 * With resolveOptions false, buildTree returns null, so output stays null and describe returns
	 * "".
	 */
	public Session(Rule model, boolean resolveOptions) {
		init(model, resolveOptions);
		limit = DEFAULT_LIMIT;
	}

	/**
	 * Casts at each call; a compiler of any other class throws ClassCastException here.
	 */
	public org.garlavio.cache2.ProgramEntity getCompiled() {
		return (org.garlavio.cache2.ProgramEntity) compiled;
	}

	/**
	 * state is only set by initialize, so it must be called before this and unwind.
	 */
	public boolean isStackEmpty() {
		return state.getHistory().empty();
	}

	public org.garlavio.cache2.Compiler getRunner() {
		return runner;
	}

	/**
	 * Builds a fresh navigation session and runner from the already prepared workingModel, lets
	 * the runner add root children, then parses into a new resultRoot; this leaves settings and
	 * compiled untouched.
	 */
	public void initialize() {
		resultRoot = new NodeTree();
		state = new org.garlavio.navigation.Session(workingModel.getTags());
		runner = factory.createSink(null, state.getRegistry(), workingModel);
		Vector rootItems = new Vector(10, 2);
		runner.addChildren(rootItems, state);
		runner.parse(state, resultRoot, true);
	}

	public org.garlavio.navigation.Session getState() {
		return state;
	}

	public org.garlavio.answer.ChoiceList getContext() {
		return settings.getRenderer();
	}

	public org.garlavio.grid.TokenReader getRules() {
		return settings.getInfo();
	}

	/**
	 * Sets the global feedback level to 2 so that transformModel does rewrite the sample rule,
	 * then prints the resulting pattern body.
	 */
	private static void runDemo() {
		org.garlavio.settings.TutorSettings.feedbackAmountLevel = LEVEL_PAIR;
		String body = ScanResult.unmaskText("");
		Rule modifiedFormat = transformModel(new Rule(100, "", "", "", "", body,
				"", "", "", 10, null));
		System.out.println(modifiedFormat.getPatternBody());
	}


	/**
	 * Copies the first fragment, then walks the rest; each fragment read at i advances i by its
	 * length minus one, because the loop's ++i supplies the final step.
	 */
	private static String expand(String source) {
		String dest = "";
		int i = 0;
		int l = source.length();
		String fragment = org.garlavio.filter.SourceScanner
				.readUntilSemicolon(source, i);
		dest += fragment;
		i += fragment.length();

		while (i < l) {
			if ('{' == source.charAt(i)) {
				fragment = org.garlavio.filter.SourceScanner.readUntilSemicolon(
						source, i);
				i += fragment.length() - 1;
				dest += fragment;
			} else if ('}' == source.charAt(i)) {
				dest += "";
			} else {
				int psign = ((int) (Math.random() * 100)) % 2 == 0 ? LEVEL_PAIR
						: 3;
				if (psign == LEVEL_PAIR) {
					dest += "";
				}
				fragment = org.garlavio.filter.SourceScanner.readUntilSemicolon(
						source, i);
				i += fragment.length() - 1;
				dest += fragment;
			}
			++i;
		}
		return dest;
	}

	// For feedback levels 2 and 3, returns a copy of the model with a rebuilt pattern body
	public static Rule transformModel(
			Rule model) {
		// A static setting shared by every Session; at any level other than 2 or 3 the model is
		// returned unchanged.
		int lev = org.garlavio.settings.TutorSettings.feedbackAmountLevel;
		if (lev != LEVEL_PAIR
				&& lev != 3) {
			return model;
		}
		String source = model.getPatternBody();
		int ptr = source.indexOf("") + 1;
		String modifierFormat = StringDecoder.decode("");
		String fragment = "";
		// Collects the leading keyword fragments into modifierFormat, moving ptr past each one so
		// the next check starts after it.
		while (org.garlavio.filter.SourceScanner.isPlainKeyword(source, ptr)) {
			fragment = org.garlavio.filter.SourceScanner.extractBetweenMarkers(
					source, ptr);
			modifierFormat += fragment;
			ptr = source.indexOf(fragment, ptr) + fragment.length();
		}
		source = source.substring(ptr).trim();
		// If nothing remains after the keywords, the original model is returned without cloning.
		if (source.equals("")) {
			return model;
		}
		String modifiedFormat2 = "";
		int j = 0;
		// Each statement of the if-else chain is given a prefix; j moves past it, and the
		// unmatched tail is appended after the loop.
		while (org.garlavio.filter.SourceScanner.isIfElseChain(source, j)) {
			fragment = org.garlavio.filter.SourceScanner.readStatement(source, j);
			modifiedFormat2 += ScanResult.unmaskText("") + fragment;
			j = source.indexOf(fragment, j) + fragment.length();
		}
		modifiedFormat2 += source.substring(j);
		String body = modifierFormat + StringDecoder.decode("") + modifiedFormat2 + "";
		// Cloned before setPattern so that the caller's Rule keeps its old pattern body.
		model = (Rule) model.clone();
		model.setPattern(body);
		return model;
	}

	public Rule getWorkingModel() {
		return workingModel;
	}

	public static void main(String[] args) {
		runDemo();
	}

	private org.garlavio.navigation.Session settings;

	public static final int MODE_ALT = 1;

	/**
	 * Parses into sink2, then guarantees that neither list is empty: leaves get Choice.NONE when
	 * no choices were copied, and options get a clone of Header.EMPTY.
	 */
	private void populate(org.garlavio.cache2.Compiler sink,
			org.garlavio.navigation.Session input, NodeTree sink2) {
		sink.parse(input, sink2, false);
		Vector v = input.getRenderer().copyChoices();
		if (v.size() > 0) {
			sink2.getLeaves().addAll(v);
		} else {
			sink2.getLeaves().addElement(Choice.NONE);
		}
		if ((v = sink2.getOptions()).size() == 0) {
			v.addElement(org.garlavio.model2.Header.EMPTY.clone());
		}
	}

	private static final int LEVEL_DOUBLE = 2;

	private static final int LEVEL_TRIPLE_ALT = 3;

	protected Rule inputModel;

	private org.garlavio.cache2.Compiler compiled;

	private org.garlavio.cache2.Compiler runner;

	/**
	 * Uses its own lookup table, separate from settings, and replaces items on each call; with
	 * compile false the items are still filled, but no tree is built.
	 */
	private NodeTree buildTree(boolean compile) {
		org.garlavio.navigation.Session lookupTable = new org.garlavio.navigation.Session(
				workingModel.getTags());
		Label.resetCounter();
		org.garlavio.cache2.Compiler sink = factory.createSink(null,
				lookupTable.getRegistry(), workingModel);
		items = new Vector(10, 2);
		sink.addChildren(items, lookupTable);
		if (!compile) {
			return null;
		}
		NodeTree sink2;
		populate(sink, lookupTable, sink2 = new NodeTree());
		return sink2;
	}

	/**
	 * Vector.clone is shallow, so the caller gets a new list that holds the same Label objects.
	 */
	public Vector copyItems() {
		if (items != null) {
			return (Vector) items.clone();
		}
		return null;
	}

	public static final int DEFAULT_LIMIT = 2500;

	/**
	 * Positions only, not Label indices: for three items the result is [1, 2, 3].
	 */
	public int[] getOneBasedIndices() {
		int[] oneBasedIndices = new int[items.size()];
		for (int i = 0; i < oneBasedIndices.length; ++i) {
			oneBasedIndices[i] = i + 1;
		}
		return oneBasedIndices;
	}

	/**
	 * Null or empty tags come back as they are. Otherwise the text before each match is copied,
	 * the leading type name at that point is replaced by its WordBank parameter (created on demand
	 * using the dialog comment), and scanning continues after the name.
	 */
	private String resolveNames(String tags) {
		if (tags == null || tags.equals("")) {
			return tags;
		}
		String intro = org.garlavio.markup.format.DialogFactory.getDefaultDialog()
				.getComment();
		int pos = tags.indexOf(ScanResult
				.unmaskText(""));
		String dest = "";
		int ptr = pos;
		while (pos != -1) {
			dest += tags.substring(0, ptr);
			tags = tags.substring(ptr);
			String key = org.garlavio.filter.SourceScanner.readLeadingTypeName(tags);
			ParamParser extracted = org.garlavio.navigation.WordBank.entryOrCreate(
					key, intro);
			dest += extracted.getParam();
			tags = tags.substring(key.length());
			pos = tags.indexOf(StringDecoder.decode(""));
			ptr = pos;
		}
		return dest + tags;

	}

	public void execute(NodeTree root) {
		populate(compiled, settings, root);
	}

	public void load(Rule model) {
		init(model, true);
	}

	public Session(Rule model) {
		load(model);
		limit = DEFAULT_LIMIT;
	}

	public NodeTree getOutput() {
		return output;
	}

	public NodeTree getResultRoot() {
		return resultRoot;
	}

	@Override
	public String getDisplayName() {

		return ScanResult.unmaskText("");
	}

	@Override
	public String[] getValues() {

		return null;
	}

	public org.garlavio.navigation.NodeStack getSnapshot() {
		return settings.getNodeStack();
	}

	public Rule getInputModel() {
		return inputModel;
	}

	/**
	 * Peeks without popping, so calling this twice re-parses the same history entry twice.
	 */
	public void unwind() {
		Stack state = this.state.getHistory();
		if (!isStackEmpty()) {
			Counter entry = ((Counter) state.peek());
			entry.getSource().parse(this.state, this.resultRoot, true);
		}
	}

	/**
	 * Returns 1-based positions as strings; if only the second of three Labels has unique items,
	 * the result is ["2"].
	 */
	public Vector getNonEmptyIndices() {
		Vector valid = new Vector(items.size());
		for (int i = 0; i < items.size(); ++i) {
			Vector v = ((Label) items.elementAt(i)).getUniqueItems();
			if (v.size() != 0) {
				valid.addElement(Integer.toString(i + 1));
			}
		}
		return valid;
	}

	// Returns a copy of the model; for matching labels, marker pairs are cut from its pattern body
	private Rule stripMarkers(Rule body) {
		body = (Rule) body.clone();
		String bodyTxt;
		if (!body.getLabel().equalsIgnoreCase(StringDecoder.decode(""))
				&& !body.getLabel().equalsIgnoreCase(
						ScanResult.unmaskText(""))
				&& !body.getLabel().equalsIgnoreCase(
						StringDecoder.decode(""))) {
			return body;
		}
		int positionStart = (bodyTxt = body.getPatternBody()).indexOf("");
		int positionEnd = positionStart;
		while (positionStart != -1) {
			positionEnd = bodyTxt.indexOf("", positionEnd + 1);
			if (positionEnd == -1) {
				body.setPattern(bodyTxt);
				return body;
			}
			bodyTxt = bodyTxt.substring(0, positionStart)
					+ bodyTxt.substring(positionEnd + 1);
			positionStart = bodyTxt.indexOf("", 0);
			if (positionStart == -1) {
				body.setPattern(bodyTxt);
				return body;
			}
			bodyTxt = bodyTxt.substring(0, positionStart)
					+ bodyTxt.substring(positionStart + 1);
			positionEnd = bodyTxt.indexOf("", 0);
			positionStart = positionEnd;
		}
		body.setPattern(bodyTxt);
		return body;
	}

	private Vector	items;

	/**
	 * False for null tags and for tags that are only whitespace.
	 */
	public boolean hasSource() {
		String body;
		if ((body = workingModel.getTags()) == null) {
			return false;
		}
		if (body.trim().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Order matters: factory must be set before prepare and createSink, and Label's counter is
	 * reset just before the sink is created.
	 */
	private void init(Rule model, boolean buildOutput) {
		factory = org.garlavio.markup.format.DialogFactory.getDefaultDialog();
		inputModel = model;
		// Adds the model's own words before prepare, whose resolveNames looks names up with
		// WordBank.entryOrCreate.
		org.garlavio.navigation.WordBank.addWords(model.getPattern(), model.getScore());
		workingModel = prepare(model);
		settings = new org.garlavio.navigation.Session(
				workingModel.getTags());
		Label.resetCounter();
		compiled = factory.createSink(null, settings.getRegistry(),
				workingModel);
		output = buildTree(buildOutput);
	}

	/**
	 * Joins the leaf texts with two spaces and trims the result: leaves "a" and "b" give "a  b".
	 */
	public String describe() {
		if (output == null) {
			return "";
		}
		Vector runtimeOptions = output.getLeaves();
		String desc = "";
		for (int i = 0; i < runtimeOptions.size(); ++i) {
			desc += ((Choice) runtimeOptions.elementAt(i)).getText() + "  ";
		}
		return desc.trim();
	}

	public static final int LEVEL_TRIPLE = 3;

	/**
	 * Runs transformModel first so that stripMarkers and resolveNames work on the rewritten copy.
	 */
	private Rule prepare(Rule model) {
		model = stripMarkers(transformModel(model));
		model.setTags(resolveNames(model.getTags()));
		return model;
	}

	public HistoryList getLookup() {
		return settings.getRegistry();
	}

	/**
	 * Returns an empty Vector rather than null when items has not been built.
	 */
	private Vector collectItems() {
		Vector result = new Vector(2, 1);
		if (items == null) {
			return result;
		}
		for (int i = 0; i < items.size(); ++i) {
			result.addAll(((Label) items.elementAt(i)).getItems());
		}
		org.garlavio.markup.format.DialogFactory.applyDialog(result);
		return result;
	}

	/**
	 * Two passes: the first builds each indented label and finds the longest length l, and the
	 * second pads each label to l before printing its hint and index, so the index column lines
	 * up.
	 */
	public static void printTable(Vector items, String startMarker) {
		if (startMarker != null) {
			System.out
					.println(ScanResult
							.unmaskText("")
							+ startMarker
							+ StringDecoder.decode(""));
		}
		String labels[] = new String[items.size()];
		int l = 0;
		for (int i = 0; i < labels.length; ++i) {
			Label current = (Label) items.elementAt(i);
			String text = "";
			// An indent of 3 adds two units of the indent string; indents of 0 and 1 add none.
			for (int j = 1; j < current.getIndent(); ++j) {
				text += ScanResult.unmaskText("");
			}
			text += current.getText();
			if (l < text.length()) {
				l = text.length();
			}
			labels[i] = text;
		}
		String prefix = org.garlavio.markup.format.DialogFactory.getDefaultDialog()
				.getHint();
		for (int i = 0; i < labels.length; ++i) {
			String text = labels[i];
			for (int j = text.length(); j < l; ++j) {
				text += StringDecoder.decode("");
			}
			Label current = (Label) items.elementAt(i);
			System.out.println(text
					+ ScanResult
							.unmaskText("")
					+ prefix + StringDecoder.decode("")
					+ current.getIndex());
		}
		if (startMarker != null) {
			System.out
					.println(ScanResult
							.unmaskText(""));
		}
	}

	/**
	 * Resets Label's counter, then fills the caller's vector through the compiled sink and
	 * settings rather than through items.
	 */
	public void bindItems(Vector items) {
		Label.resetCounter();
		compiled.addChildren(items, settings);
	}
}
