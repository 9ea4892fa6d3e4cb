/*
 * Builds a rule section from a multi-line declaration text and answers name lookups and output
 * requests for it. The constructor picks a label table by feedback level, then init splits the
 * text into lines, registers the section in WordBank by its first word, may link a parent, and
 * builds a template TreeNode before parsing rules and variables. Lookups check this section's own
 * members first, then the template (returned as decorated clones), then the parent. addNodes walks
 * the stored lines again to append Label rows to an output vector, delegating each member row, and
 * saves the row count for getDepth.
 */
package org.garlavio.messages;

import java.util.Vector;

import org.garlavio.filter.Item;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.parser2.ParseListener;
import org.garlavio.parser2.SourceLocation;

import org.garlavio.cache2.LiteralNode;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.cache2.PropertyAccess;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;

public class Section extends RuleNode implements ParseListener, RuleLookup {
	public static final String KEY_BLOCK = "";
	public static final String KEY_EXAMPLE = "";
	public static final String KEY_HINT = "";
	public static final String KEY_FLAG = "";
	public static final String KEY_TEXT = "";
	public static final String KEY_EXPLAIN = "";
	public static final String KEY_DETAIL = "";
	public static final String KEY_ROLE = "";
	public static final String KEY_STATE = "";
	public static final String KEY_HELP = "";
	public static final String KEY_FORMAT = "";
	public static final String KEY_KIND = "";
	public static final String KEY_NAME = "";
	public static final String KEY_TITLE = "";
	public static final String KEY_END_TYPE = "";

	public static final String ERR_ACCESSING_PRIVATE =
			"Syntax Error: The variable is private in the structure and cannot be accessed";
	public static final String ERR_ACCESSING_PROTECTED =
			"Syntax Error: The variable is protected in the structure and cannot be accessed";

	/**
	 * Consecutive codes from 0 to 11 in declaration order; their numeric value is all that counts,
	 * whatever the names say.
	 */
	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_SECOND = 2;
	public static final int STATE_THREE = 3;
	public static final int MAX_LINES = 4;
	public static final int STATE_FIVE = 5;
	public static final int MAX_LEVEL = 6;
	public static final int STATE_SEVEN = 7;
	public static final int MAX_DEPTH = 8;
	public static final int MAX_ITEMS = 9;
	public static final int MAX_OPTIONS = 10;
	public static final int COUNT_LABELS = 11;

	/**
	 * Returned by getTokenNames and indexed by getLabel; decorate reads entry 6 for the notice it
	 * builds.
	 */
	public static final String[] labels = { "", "", "", "", "", "", "", "", "", "", "", "" };

	// label table used when feedbackAmountLevel is 1
	protected static final String[] templates = {
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble("")};

	// label table used for every other feedbackAmountLevel
	protected static final String[] fallbackLabels = {
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble(""),
			org.garlavio.answer2.ResponseStack.decodeText(""), org.garlavio.services.Session.unscramble("") };

	/**
	 * Stays 0 unless init finds a marker in the first line, where it becomes 1, 2 or 3;
	 * getErrorCount returns it and resolveName passes it to pickLevel.
	 */
	protected int kind = 0;

	/**
	 * Built in init from the same declaration text; findChildStrict falls back to it, addNodes
	 * uses it for unflagged member lines, and cloneAt copies it.
	 */
	protected TreeNode template;

	// number of output lines added by the last addMessageSuffix call
	protected int childCount;

	public Section(String aName, Scope aScope, HistoryList classTable) {
		super(org.garlavio.answer2.ResponseStack.decodeText(""), aName);

		// The static setting is read once here, so a later change of feedbackAmountLevel does not
		// switch this instance's table, unlike copyTemplates which reads it on every call.
		candidates = (org.garlavio.settings.TutorSettings.feedbackAmountLevel == 1
				? templates : fallbackLabels);

		category = this.getSuffix();
		init(aName, aScope, classTable);
	}

	/**
	 * Order matters: lines must exist before the first word is read, and the template must exist
	 * before the member lookups used later, since findChildStrict and hasChild go through it.
	 */
	private void init(String theName, Scope aScope, HistoryList classTable) {
		lines = org.garlavio.filter.SourceScanner.parseWithPrefix(theName);
		Item firstLine = (Item) lines.firstElement();

		String theLine = firstLine.getName();
		String firstWord = org.garlavio.filter.SourceScanner.readNextWord(theLine, 0);

		// The same leading number of the first word both sets the random value and picks this
		// section's WordBank slot under its suffix.
		assignRandomValue(org.garlavio.filter.SourceScanner.parseLeadingInt(firstWord));
		org.garlavio.navigation.WordBank.setSectionAt(getSuffix(), this,
				org.garlavio.filter.SourceScanner.parseLeadingInt(firstWord));

		// The three kind checks are independent ifs, so when a line holds several markers the last
		// matching one wins; the parent word is searched only after the first word's length.
		if (theLine.indexOf("") != -1) {
			if (theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText("")) != -1)
				kind = 1;
			if (theLine.indexOf(org.garlavio.services.Session.unscramble("")) != -1)
				kind = 2;
			if (theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText("")) != -1)
				kind = 3;

			int pos = theLine.indexOf(org.garlavio.services.Session.unscramble(""), firstWord.length());
			if (pos == -1) {
				pos = theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText(""), firstWord.length());
			}
			parent = org.garlavio.navigation.WordBank.wordFor(
					org.garlavio.filter.SourceScanner.readNextWord(theLine, pos));
		}

		template = new TreeNode(this, theName, aScope, classTable);

		// defaultIndex returns 1 here; the same value sets the parse mode for rules, variables and
		// the template's named entry.
		int effectiveMode = defaultIndex();
		parseRules(effectiveMode, aScope, classTable, true);

		releaseChildren();

		parseVariables(firstWord, aScope, classTable, this, effectiveMode, true);

		template.addNamed(firstWord, aScope, classTable, effectiveMode);

	}

	// clones the variable and attaches a notice that points back to this section
	private AccessCheckedVariable decorate(AccessCheckedVariable theOrig) {
		// A null input is returned unchanged; otherwise the notice goes onto the delegate of the
		// clone, and the message joins the member name, the lowercased suffix and this section's
		// name.
		if (theOrig == null)
			return theOrig;
		theOrig = (AccessCheckedVariable) theOrig.clone();

		org.garlavio.c.a.session.Variable containerVariable = theOrig.getDelegate();
		String parentTypeHint = getSuffix().toLowerCase();
		String refName = org.garlavio.services.Session.unscramble("");
		if (parentTypeHint.equals(org.garlavio.answer2.ResponseStack.decodeText("")))
			refName = org.garlavio.services.Session.unscramble("");

		String message = org.garlavio.answer2.ResponseStack.decodeText("") + theOrig.getName()
				+ org.garlavio.services.Session.unscramble("") + parentTypeHint + org.garlavio.answer2.ResponseStack.decodeText("")
				+ name + org.garlavio.services.Session.unscramble("") + refName + org.garlavio.answer2.ResponseStack.decodeText("") + parentTypeHint
				+ org.garlavio.services.Session.unscramble("") + name + org.garlavio.answer2.ResponseStack.decodeText("");
		Notice suggestion = new Notice(containerVariable.getTypeName(), containerVariable.getValueText(),
				this.getLabel(6));
		suggestion.addChild(new org.garlavio.model2.Text(this, 93, message, -1));
		containerVariable.setScope(suggestion);
		return (theOrig);
	}

	@Override
	public AccessCheckedVariable createIdentifier(boolean reset, String propertyName) {
		// Always includes template members, so a name found only in the template comes back as a
		// decorated clone.
		return findChildStrict(reset, propertyName, true);
	}

	@Override
	protected String[] getTokenNames() {
		return labels;
	}

	public String getSuffix() {
		return (org.garlavio.services.Session.unscramble(""));
	}

	/**
	 * No bounds check, so index must lie within labels or the array access throws.
	 */
	public String getLabel(int index) {
		return (labels[index]);
	}

	@Override
	public AccessCheckedVariable findChildStrict(boolean reset, String anObject, boolean isFull) {
		AccessCheckedVariable winner = null;

		// local members first, then the template's members as decorated copies
		if ((winner = super.createIdentifier(reset, anObject)) != null)
			return (winner);
		else if (isFull && (winner = template.findNode(reset, anObject, false)) != null)
			winner = decorate(winner);

		return (winner);
	}

	/**
	 * Serves as both the parse mode in init and the starting kind index in addNodes.
	 */
	protected int defaultIndex() {
		return (1);
	}

	/**
	 * Standalone driver: registers a text with WordBank, builds a table, scope and ProgramEntity,
	 * then prints the statement's tokens and the rows that entity's addChildren produces; no
	 * Section is created here.
	 */
	public static void main(String[] theatch) {
		String aline = org.garlavio.answer2.ResponseStack.decodeText("");
		String aName = aline;
		org.garlavio.navigation.WordBank.addWords(aline, 100);

		HistoryList classTable = new HistoryList();
		LiteralNode stage = new LiteralNode(null, classTable, aName);
		Scope s = new Scope(null, stage);
		System.out.println(org.garlavio.services.Session.unscramble(""));
		ProgramEntity section = new ProgramEntity(s, classTable, aName);

		Vector agenda = org.garlavio.filter.SourceScanner.tokenizeStatement(aline);
		System.out.println(org.garlavio.answer2.ResponseStack.decodeText(""));
		for (int i = 0; i < agenda.size(); i++) {
			Item word = (Item) agenda.get(i);
			System.out.println(word.getName());
		}

		System.out.println(org.garlavio.services.Session.unscramble(""));

		Vector output = new Vector();
		section.addChildren(output, new org.garlavio.navigation.Session(""));

		for (int i = 0; i < output.size(); i++) {
			Label line = (Label) output.get(i);
			System.out.println(line.toString());
		}
	}

	@Override
	public String getTypeName() {
		return org.garlavio.services.Session.unscramble("");
	}

	@Override
	public int getDepth() {
		// Zero until addNodes has run; afterwards it holds the number of rows that call appended.
		return childCount;
	}

	@Override
	public Section getContext() {
		return this;
	}

	@Override
	public int getErrorCount() {
		return kind;
	}

	@Override
	public void addChildren(Vector output, org.garlavio.navigation.Session viewer) {
	}

	public String describe3() {
		return org.garlavio.services.Session.unscramble("")
				+ org.garlavio.navigation.WordBank.indexOfWord(
						org.garlavio.answer2.ResponseStack.decodeText(""), name)
				+ "";
	}

	@Override
	public SourceLocation parse(org.garlavio.navigation.Session agenda, NodeTree state, boolean sense) {
		return new SourceLocation(5);
	}

	@Override
	public String getDisplayName() {
		return org.garlavio.services.Session.unscramble("");
	}

	@Override
	public void addNodes(Vector output, Scope aScope, String mode, String source, int level) {
		if (!mode.equalsIgnoreCase(org.garlavio.answer2.ResponseStack.decodeText("")))
			return;
		int kindIndex = defaultIndex();
		int mark = output.size();
		String proto = ((Item) lines.firstElement()).getName();
		String label = DialogFactory.getDefaultDialog().escape(proto);
		output.add(new Label(label, proto, level++, this));

		// Needs at least two lines, or elementAt throws; a matching second line is emitted as its
		// own row and skipped by the loop, which then starts at index 2, otherwise the loop starts
		// at it.
		int i = 1;
		Item item = (Item) lines.elementAt(i);
		if (item.getName().equals("")) {

			output.add(new Label("", "", level++, this));
			i++;
			Label.incrementCounter();
		} else
			System.out.println(org.garlavio.services.Session.unscramble(""));
		// Label's counter is raised here and by the opener and lowered twice at the closer, so it
		// ends balanced only when both the opener and the closer lines match.
		if (org.garlavio.settings.TutorSettings.feedbackAmountLevel == 1)
			Label.incrementCounter();
		// The last line is kept out of the loop and checked as the closer below; with five lines
		// and an opener, the loop handles indices 2 and 3 and index 4 is the closer.
		int max = lines.size() - 1;
		String block = "";
		String theLine;
		for (;;) {
			if (i >= max)
				break;
			item = (Item) lines.get(i++);
			theLine = item.getName();
			int len = theLine.length();
			int pos = 0;
			if (theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText("")) != -1
					|| theLine.indexOf(org.garlavio.services.Session.unscramble("")) != -1
					|| theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText("")) != -1) {
				// marker lines only switch the kind label shown in the output
				if (theLine.indexOf(org.garlavio.services.Session.unscramble("")) != -1)
					kindIndex = 1;
				else if (theLine.indexOf(org.garlavio.answer2.ResponseStack.decodeText("")) != -1)
					kindIndex = 2;
				else if (theLine.indexOf(org.garlavio.services.Session.unscramble("")) != -1)
					kindIndex = 3;
				// Below feedback level 1 marker lines add no row and do not advance level;
				// kindIndex keeps its value until another marker changes it.
				if (org.garlavio.settings.TutorSettings.feedbackAmountLevel == 1) {
					String kindLabel = RuleNode.KIND_LABELS[kindIndex] + "";
					// Lowering the counter only while this row is added leaves the net count
					// unchanged across the marker.
					Label.decrementCounter();
					output.add(new Label(kindLabel, theLine, level++, this));
					Label.incrementCounter();
				}
				continue;
			}

			// a leading flag marks the member as one of this section rather than the template
			boolean flagFound = false;
			if (theLine.startsWith(org.garlavio.answer2.ResponseStack.decodeText(""))) {
				flagFound = true;
				// After the prefixes, pos skips whitespace to reach the first word; the second
				// prefix is skipped without setting the flag.
				pos += org.garlavio.services.Session.unscramble("").length();
			}
			if (theLine.startsWith(org.garlavio.answer2.ResponseStack.decodeText(""))) {
				pos += org.garlavio.services.Session.unscramble("").length();
			}
			while (pos < len && Character.isWhitespace(theLine.charAt(pos)))
				pos++;

			block = org.garlavio.filter.SourceScanner.readNextWord(theLine, pos);
			// The word is located again from pos to find where it ends, so the next word is read
			// after it.
			int off = theLine.indexOf(block, pos);
			pos = off + block.length();
			while (pos < len && Character.isWhitespace(theLine.charAt(pos)))
				pos++;
			String next = org.garlavio.filter.SourceScanner.readNextWord(theLine, pos);
			// A word with this prefix names a nested type: its rows are appended by its own
			// addChildren and level advances by its getDepth, which for a Section is the row count
			// of its last addNodes.
			if (next.startsWith(org.garlavio.answer2.ResponseStack.decodeText(""))) {
				String theName = formatTypeName(next);
				PropertyAccess theType = null;
				if (flagFound)
					theType = this.createLiteral(false, theName);
				else
					theType = this.template.createLiteral(false, theName);
				theType.addChildren(output, new org.garlavio.navigation.Session(""));
				level += theType.getDepth();
				continue;
			}
			String statement = org.garlavio.navigation.WordBank.expandToken(next);

			// A flagged line goes through this section's lookup, which still falls back to the
			// template; an unflagged one asks the template directly, and a name neither resolves
			// leaves theType null before the call below.
			AccessCheckedVariable theType = null;
			if (flagFound)
				theType = this.createIdentifier(true, statement);
			else
				theType = this.template.createIdentifier(true, statement);
			// The trailing text starts at the second word, so it includes that word along with the
			// rest of the line.
			String theRest = theLine.substring(pos).trim();
			theType.addMessageSuffix(output, aScope, org.garlavio.services.Session.unscramble(""),
					theRest, level++);
		}

		// Without a matching closer only a message is printed and no closing rows are added; with
		// one, three rows follow, the middle one built from the lowercased suffix and the name,
		// with pieces chosen by feedback level.
		if (!((Item) lines.lastElement()).getName().equals("")) {
			System.out.println(org.garlavio.answer2.ResponseStack.decodeText(""));
		} else {

			output.add(new Label("", "", level++, this));
			Label.decrementCounter();
			if (org.garlavio.settings.TutorSettings.feedbackAmountLevel == 1)
				Label.decrementCounter();
			output.add(
					org.garlavio.settings.TutorSettings.feedbackAmountLevel != 1
							? new Label(org.garlavio.services.Session.unscramble("") + this.getSuffix().toLowerCase()
									+ org.garlavio.answer2.ResponseStack.decodeText("") + name, "", level++, this)
							: new Label(org.garlavio.services.Session.unscramble("")
									+ this.getSuffix().toLowerCase() + org.garlavio.answer2.ResponseStack.decodeText("")
									+ name, "", level++, this));
			output.add(new Label("", "", level++, this));
		}
		// Counts nested rows too; if mark was 10 and the vector ends with 17 entries, childCount
		// becomes 7.
		this.childCount = output.size() - mark;

	}

	@Override
	public void printSummary() {
		// Prints a header, then either a no-parent line or the parent's name, then the names of
		// the children and of the variables.
		System.out.println(
				getSuffix() + org.garlavio.services.Session.unscramble("") + name);
		if (parent == null)
			System.out.println(org.garlavio.answer2.ResponseStack.decodeText(""));
		else {
			System.out.println(org.garlavio.services.Session.unscramble(""));
			System.out.println(org.garlavio.answer2.ResponseStack.decodeText("") + parent.getName());
		}

		System.out.println(org.garlavio.services.Session.unscramble(""));
		for (int i = 0; i < children.size(); i++) {
			System.out.println(((AccessCheckedVariable) children.get(i)).getName());
		}

		System.out.println(org.garlavio.answer2.ResponseStack.decodeText(""));
		for (int i = 0; i < variables.size(); i++) {
			System.out.println(((PropertyAccess) variables.get(i)).getFunctionName());
		}
		System.out.println();
	}

	@Override
	public void markDeclared() {
		super.markDeclared();
		// Besides the superclass marking, the delegate of each child variable is marked as
		// declared.
		for (int i = 0; i < children.size(); i++) {
			((AccessCheckedVariable) children.get(i)).getDelegate().markDeclared();
		}
	}

	protected TreeNode cloneTemplate() {
		return (TreeNode) this.template.clone();

	}

	/**
	 * The index is assigned on the returned clone, so each call yields its own numbered copy of
	 * the template.
	 */
	public TreeNode cloneAt(int item) {
		TreeNode answer = cloneTemplate();
		answer.assignIndex(item);
		return answer;
	}

	@Override
	public SourceLocation evaluate(NodeStack named, HistoryList classTable, NodeTree aRoot,
			String anExpr, int fmt, int scan, boolean isFull) {

		return new SourceLocation(5, scan);
	}

	@Override
	public SourceLocation execute(org.garlavio.navigation.Session agenda, NodeTree state, String anExpression,
			int fmt, int start) {
		return evaluate(agenda.getNodeStack(), agenda.getRegistry(), state, anExpression, fmt, start, true);
	}

	/**
	 * Checks only the template's literals, not this section's own, and passes create through to
	 * that lookup.
	 */
	public boolean hasChild(boolean create, String fieldName) {
		if (template.createLiteral(create, fieldName) != null)
			return true;
		return false;
	}

	/**
	 * Reads the setting at call time and returns a new array, so callers can change its entries
	 * without touching the static tables.
	 */
	public static final String[] copyTemplates() {
		return (org.garlavio.settings.TutorSettings.feedbackAmountLevel == 1
				? (String[]) templates.clone()
				: (String[]) fallbackLabels.clone());
	}

	@Override
	public int resolveName(String objRef, String anElement) {
		// One reference word resolves constants, two others resolve identifiers (local first, then
		// template); a miss falls through to the parent, whose index goes through pickLevel with
		// kind, and with no parent the result is 0.
		if (objRef.equals(org.garlavio.answer2.ResponseStack.decodeText(""))) {
			PropertyAccess theConstant = null;
			if ((theConstant = this.createLiteral(true, anElement)) != null)
				return (theConstant.getPosition());
		} else if (objRef.equals("")
				|| objRef.equals(org.garlavio.services.Session.unscramble(""))) {
			AccessCheckedVariable theKid = null;
			if ((theKid = this.createIdentifier(true, anElement)) != null) {
				return (theKid.getPosition());
			}
		}
		if (parent != null) {
			int index = parent.resolveName(objRef, anElement);
			return (pickLevel(kind, index));
		} else
			return (0);
	}

}
