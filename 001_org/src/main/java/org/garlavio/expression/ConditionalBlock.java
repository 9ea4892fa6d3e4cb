/*
 * ConditionalBlock turns a conditional header into a condition, a TemplateParser and an ordered
 * list of branch nodes, checks an entered condition against the expected one, and at run time
 * records which branch runs. The constructor extracts the condition, splits the body with
 * splitBranches and builds one ReferenceNode or SuffixRule per branch from the remaining
 * expressions. collect writes the display lines and sets kind and depthLevel, which evaluate later
 * uses to number its closing lines. evaluate pushes a frame on the container, fills it with
 * TextItems while running branches, and on each of its three return paths pops the frame into a
 * CompositeNode.
 */
package org.garlavio.expression;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.Tracker;
import org.garlavio.cache2.TextParser;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.data.DbAccess;
import org.garlavio.data.Context;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.TextItem;
import org.garlavio.model.Template;
import org.garlavio.parser.directive.Outcome;

/**
 * The Class ConditionalBlock.
 */
public class ConditionalBlock extends BranchBlockBase {

	/**
	 * Returned as-is by getOptions, so every caller receives this same static array.
	 */
	private static final String OPTIONS[] = { "" };

	private static final String EMPTY = "";

	/**
	 * Taken from the header in the constructor; when it is null the constructor stops early and
	 * template stays unset.
	 */
	private String condition;

	/**
	 * Built in the constructor, replaced in evaluate by resolveTarget, and used by createEntry for
	 * the nested check, so createEntry needs it set first.
	 */
	private TemplateParser template;

	/**
	 * Order matters: evaluate runs the first branch that accepts the value and every branch after
	 * it.
	 */
	private Vector branches = new Vector();

	@Override
	public Template createEntry(String statement, String cond, Context node) {
		Template entry = new Template(statement, cond);
		
		String result = EMPTY;
		
		String ifResult = EMPTY;//contains body of If condition
		int index;
		//try to get the body of IF statement
		if ((index = statement.indexOf(DbAccess.decode(""), 0)) != -1) {
			ifResult = statement.substring(index+1, TextParser.findClosingBrace(statement, index));

			TemplateParser tempTemplate = new TemplateParser(ifResult);

			result = tempTemplate.getNormalizedSource();
			result = result + Tracker.decodeString("");
		}
		
		
		String actualCondition = EMPTY;
		// Joining the tokens drops every delimiter character from cond, so the entered text is
		// compared without those separators.
		StringTokenizer tokens = new StringTokenizer(cond, DbAccess.decode(""));
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			actualCondition = actualCondition + token;
		}
		
		//is expected result same as actual condition?
		if (result.equals(actualCondition)) {
			entry.setPrefix(cond);
			return entry;
		}
		
		//content of if brackets empty but actual isn't
		if (result.equals(EMPTY) && !actualCondition.equals(EMPTY)) {
			// Each rejecting path sets a kind code and two items on the entry and returns at once,
			// so only the first failed check is reported.
			entry.setKindText(1203, Tracker.decodeString(""));
			entry.addItem(DbAccess.decode(""));
			entry.addItem(Tracker.decodeString(""));
			return entry;
		}

		if (result.equals(EMPTY) && !actualCondition.equals(EMPTY)) {
			entry.setKindText(1203, DbAccess.decode(""));
			entry.addItem(Tracker.decodeString(""));
			entry.addItem(DbAccess.decode(""));
			return entry;
		}
		
		// startIndex marks where the nested part of the entered condition begins; without it the
		// entry is rejected with code 1203.
		int startIndex = actualCondition.indexOf(Tracker.decodeString(""), 0);
		
		if (startIndex == -1) {
			entry.setKindText(1203, DbAccess.decode(""));
			entry.addItem(Tracker.decodeString(""));
			entry.addItem(DbAccess.decode(""));
			return entry;
		}
		System.out.println(Tracker.decodeString(""));
		int start = 0;

		// Only a condition ending with the closing marker is examined further; any other ending is
		// rejected in the else branch below.
		if (actualCondition.endsWith(DbAccess.decode(""))) {
			if (startIndex == -1) {
				entry.setKindText(1203, Tracker.decodeString(""));
				entry.addItem(DbAccess.decode(""));
				entry.addItem(Tracker.decodeString(""));
				return entry;
			}
						
			int tempIndex = TextParser.findClosingBrace(actualCondition, startIndex);
			String tempString;
			if (actualCondition.startsWith("")) {
				System.out.println(Tracker.decodeString(""));
				tempString = actualCondition;
			} else {
				
				// tempCond is everything before the first marker; a non-empty prefix is reported
				// with code 306 or 308 depending on a case-insensitive comparison.
				String tempCond = actualCondition.substring(0, actualCondition.indexOf(DbAccess.decode(""), 0));
				
				if (!tempCond.equals("")) {
					if (tempCond.equalsIgnoreCase("")) {
						entry.setKindText(306,
								DbAccess.decode("") + tempCond + Tracker.decodeString(""));
						entry.addItem(DbAccess.decode(""));
						entry.addItem(Tracker.decodeString("") + tempCond + DbAccess.decode(""));
						return entry;
					} else {
						
						entry.setKindText(308, Tracker.decodeString(""));
						entry.addItem(DbAccess.decode("") + tempCond + Tracker.decodeString(""));
						entry.addItem(DbAccess.decode("") + tempCond);
						return entry;
					}
					
				}else {
					System.out.println(Tracker.decodeString(""));
					tempString = actualCondition;
				}

			}
			
			// Keeps only the text strictly inside the nested brackets, from startIndex + 1 up to
			// the matching closing brace.
			tempString = tempString.substring(startIndex + 1, tempIndex);
						
			// The nested check is delegated to the template's own createEntry; when it fails, its
			// entry is returned in place of this one so its codes reach the caller.
			Template test = template.createEntry(ifResult, tempString, null);
			
			if (test.isEnabled()) {
				entry.setPrefix(cond);
			} else {
				
				return test;
			}

		} else {
			entry.setKindText(1203, DbAccess.decode(""));
			entry.addItem(Tracker.decodeString(""));
			entry.addItem(DbAccess.decode(""));
			return entry;
		}

		return entry;
	}

	/*
	 * Evaluates the condition against the history, then runs the first branch
	 * that accepts it. The collected text items are wrapped in a CompositeNode
	 * and added to the container.
	 */
	@Override
	public Outcome evaluate(Session session, DocumentModel container, boolean forLoop) {
		// Depth 5 is the result when no branch runs or the loop stops early.
		Outcome outcome = new Outcome(5);
		// Every item below goes into this pushed frame; each return pops it and adds it to the
		// enclosing frame as one CompositeNode.
		Vector buffer = container.pushFrame();

		int indentLevel = depthLevel;
		
		TextItem ti = new TextItem(this, 29, Tracker.decodeString("") + indentLevel + DbAccess.decode(""), indentLevel);

		buffer.addElement(ti);
		HistoryStack history = session.getHistory();

		template = resolveTarget(history, condition, null);

		Literal expValue = template.getStatus();
		String unevaluated = Tracker.decodeString("") + template.getNormalizedSource() + DbAccess.decode("") + expValue + Tracker.decodeString("") + indentLevel + DbAccess.decode("");
		ti = new TextItem(this, 30, unevaluated, indentLevel);
		buffer.add(ti);

		// A RoundingDemo value ends evaluation before any branch, returning depth -5 so callers
		// treat it like a branch that stopped.
		if (expValue instanceof RoundingDemo) {
			String display = Tracker.decodeString("");
			buffer.add(new TextItem(this, 30, display, indentLevel));
			CompositeNode contents = new CompositeNode(this, 75, buffer, depthLevel);
			container.popFrame().addElement(contents);
			return new Outcome(-5, indentLevel);
		}

		boolean resolved = false;
		ReferenceNode branch;
		String string;

		int count = branches.size();
		// accept is called on every branch, but only until the first acceptance matters: with A
		// rejecting, B accepting and C after it, A is skipped, B gets a type-30 item and C a
		// type-75 item, and both B and C are evaluated.
		for (int i = 0; i < count; i++) {
			branch = (ReferenceNode) branches.elementAt(i);
			if (!branch.accept(history, expValue) && !resolved) {
				continue;
			} 
			if (resolved) {
				unevaluated = DbAccess.decode("") + branch.describe() + Tracker.decodeString("") + branch.getTarget()
				+ DbAccess.decode("");
				buffer.addElement(new TextItem(this, 75, unevaluated, indentLevel));
			} else if (branch instanceof SuffixRule) {
				if (branches.size() > 1) {
					unevaluated = Tracker.decodeString("") + template.getNormalizedSource()
					+ DbAccess.decode("") + branch.getTarget()
					+ Tracker.decodeString("");
				} else {
					unevaluated = DbAccess.decode("")+ branch.getTarget()
					+ Tracker.decodeString("");
				}
				buffer.addElement(new TextItem(this, 30, unevaluated, indentLevel));
				resolved = true;
			} else {
				unevaluated = DbAccess.decode("") + template.getNormalizedSource()
				+ Tracker.decodeString("") + branch.getLabel4()
				+ DbAccess.decode("") + branch.getTarget() + Tracker.decodeString("");
				buffer.addElement(new TextItem(this, 30, unevaluated, indentLevel));
				resolved = true;
			}

			outcome = branch.evaluate(session, container, forLoop);
			// Depth -2 from a branch adds a closing line, resets the outcome to 5 and stops the
			// loop; depth -5 or below is passed straight up after wrapping the frame.
			if (outcome.getDepth() == -2) {
				unevaluated = DbAccess.decode("") + (depthLevel + kind - 1) + Tracker.decodeString("");
				buffer.addElement(new TextItem(this, 51, unevaluated, depthLevel + kind - 1));
				outcome = new Outcome(5, indentLevel);
				break;
			} else if (outcome.getDepth() <= -5) {
				CompositeNode contents = new CompositeNode(this, 75, buffer, depthLevel);
				container.popFrame().addElement(contents);
				return outcome;
			}

			// closing line after the last branch
			if (i == count - 1) {
				string = DbAccess.decode("") + (depthLevel + kind - 1)
				+ Tracker.decodeString("");
				buffer.addElement(new TextItem(this, 51, string, depthLevel + kind - 1));
			}
		}
		// When no branch accepted the value, the closing line also names the normalized condition.
		if (!resolved) {
			string = DbAccess.decode("") + template.getNormalizedSource()
			+ Tracker.decodeString("") + (depthLevel + kind - 1)
			+ DbAccess.decode("");
			buffer.addElement(new TextItem(this, 51, string, depthLevel + kind - 1));
		}
		CompositeNode contents = new CompositeNode(this, 75, buffer, depthLevel);
		container.popFrame().addElement(contents);
		return outcome;
	}

	@Override
	public String getLabel() {
		return Tracker.decodeString("");
	}

	/**
	 * Instantiates a new conditional block.
	 * 
	 * Each branch of the body becomes a ReferenceNode or SuffixRule.
	 * 
	 * @param scope
	 * 
	 * @param container
	 * 
	 * @param header
	 */
	public ConditionalBlock(Scope scope, EntryCache container, String header) {
		super(header);

		// Without a condition no template or branches are built, so the block stays empty.
		condition = TextParser.extractAnnotationName(name);

		if (condition == null) {
			System.out.println(DbAccess.decode(""));
			return;
		}

		if (condition.startsWith(Tracker.decodeString(""))) {
			System.out.println(DbAccess.decode(""));
			return;
		}

		template = new TemplateParser(condition, scope);

		String body = TextParser.readFirstStatement(name);

		// Drops the first and last characters of the statement before splitting.
		body = body.substring(1, (body.length() - 1)).trim();
		
		body = body.replace(Tracker.decodeString(""), DbAccess.decode(""));

		Vector expressions = splitBranches(body);
		expressions.trimToSize();
		//loop through Vector of expressions, removing each from Vector as finished
		while (expressions.size() > 0) {
			String item = expressions.firstElement().toString().trim();
			ReferenceNode ref = null;
			if (item.startsWith(Tracker.decodeString(""))) {
				ref = new ReferenceNode(scope, container, name, (Vector) expressions.clone());
				branches.add(ref);

			} else if (item.startsWith("")) {
				ref = new SuffixRule(scope, container, name, (Vector) expressions.clone());
				branches.add(ref);

			}
			expressions.removeElementAt(0);
		}
		branches.trimToSize();
		
		limit = 1200;
	}

	
	public static String getName() {
		return DbAccess.decode("");
	}

	/**
	 * Collect.
	 * 
	 * Adds elements to lines and calls collect on each branch.
	 * 
	 * @param lines 
	 * 
	 * @param session 
	 */
	@Override
	public void collect(Vector lines, Session session) {
		// kind briefly holds the starting line count; the last line of this method turns it into
		// the number of lines added.
		kind = lines.size();
		// depthLevel is the 1-based number of the header line this method adds: with 10 lines
		// already present it is 11.
		depthLevel = kind + 1;

		int indentLevel = depthLevel;

		String prefix = EMPTY;

		String bodyDisplay = template == null ? EMPTY : ComponentFactory.getDefault().normalizeText(template.getTrimmedSource());

		Element element = new Element(bodyDisplay, "" + condition + Tracker.decodeString(""),
				indentLevel, this);
		String info = EMPTY;
		if (template != null) {
			// A LinkEntry is added only when the factory knows the template's type label; it is
			// built with empty info and the detailed text goes in as a type-93 TextItem.
			if (ComponentFactory.getDefault().containsName(template.getTypeLabel())) {
				LinkEntry link = new LinkEntry(getTitle(), getLabel(), info, depthLevel);
				element.addChild(link);
				info = DbAccess.decode("") + template.getTrimmedSource() + Tracker.decodeString("")
				+ depthLevel + DbAccess.decode("") + template.getTypeLabel()
				+ Tracker.decodeString("");

				link.addEntry(new TextItem(this, 93, info, depthLevel));
			}
		}

		if (template != null) {
			element.addTag(template);
		}
		element.addTag(this);
		if (template != null) {
			element.addTags(template.getAllItems());
		}
		lines.addElement(element);
		// A blank element one level deeper follows the header, before the branch lines.
		element = new Element(EMPTY, EMPTY, indentLevel + 1, this);

		lines.addElement(element);

		// The branch count on Element is raised only while the branches write their own lines.
		Element.incrementCount();
		for (Iterator iter = branches.iterator(); iter.hasNext();) {
			ReferenceNode item = (ReferenceNode) iter.next();
			item.collect(lines, session);
		}
		Element.decrementCount();
		// The closing element's level, lines.size() + 1, equals its own 1-based line number; the
		// trace setting only changes its text.
		if (org.garlavio.parsons.support.TutorSettings.traceEnabled) {
			element = new Element(DbAccess.decode("") + depthLevel,
					EMPTY, lines.size() + 1, this);
			lines.addElement(element);
		} else {
			element = new Element(EMPTY, EMPTY, lines.size() + 1, this);
			lines.addElement(element);
		}
		kind = lines.size() - kind;
	}

	/*
	 * Compares the normalized condition taken from statement with cond,
	 * character by character.
	 */
	public static boolean matchesCondition(String statement, String cond) {
		System.out.println(Tracker.decodeString("") + statement);
		System.out.println(DbAccess.decode("") + cond);

		String result = EMPTY;
		String pattern = EMPTY; 
		int index;
		int endIndex = TextParser.findClosingBrace(statement, index = statement.indexOf(Tracker.decodeString(""), 0));

		String ifResult;
		// The expected text lies between the found position and its closing brace, and is only
		// normalized when it lacks the given prefix.
		if ((ifResult = statement.substring(index + 1, endIndex)) == null) {
			System.out.println(DbAccess.decode(""));
			return false;
		}

		if (cond.equals("")) {
			System.out.println(Tracker.decodeString(""));
			return false;
		}

		String source;
		if (!ifResult.startsWith(DbAccess.decode(""))) {
			TemplateParser tempTemplate = new TemplateParser(ifResult);

			source = tempTemplate.getNormalizedSource();
			result = source + Tracker.decodeString("");
		} else {
			System.out.println(DbAccess.decode(""));
			return false;
		}

		// Equal strings match at once; otherwise an entered text longer than the expected one
		// fails.
		if (result.equals(cond)) {
			System.out.println(Tracker.decodeString(""));
			return true;
		}

		char[] tmpCond = cond.toCharArray();
		char[] template = result.toCharArray();

		index = 0;

		if (tmpCond.length > template.length) {
			System.out.println(DbAccess.decode(""));
			return false;
		}
		
		
		int count;

		// Since a longer cond has already been rejected, count is always the length of cond.
		if (tmpCond.length < template.length) {
			count = tmpCond.length;
		} else {
			count = template.length;
		}

		String after = EMPTY;

		System.out.println(Tracker.decodeString("") + cond + DbAccess.decode("") + result);

		// The first six characters must match exactly; after that a bracket in the expected text
		// must be matched, and other differing characters are collected in after until a closing
		// bracket in cond ends the scan. With expected while(x<10) and entered while(y<10), y is
		// collected and the result is true.
		for (int i = 0; i < count; i++) {
			if (i <= 5) {
				if (!(tmpCond[i] == template[i])) {
					System.out.println(Tracker.decodeString("") + tmpCond[i] + DbAccess.decode(""));
					return false;
				}
			} else if (i > 5) {
				if (template[i] == '(' && tmpCond[i] != '(') {
					System.out.println(Tracker.decodeString(""));
					return false;
				}
				if (template[i] == ')' && tmpCond[i] != ')') {
					System.out.println(DbAccess.decode(""));
					return false;
				}
				if (!(tmpCond[i] == template[i])) {
					if (tmpCond[i] == ')')
						break;

					after = after + tmpCond[i];

				}
			}
		}

		System.out.println(Tracker.decodeString("") + after + DbAccess.decode("") + source + Tracker.decodeString("") + result);
		return true;
	}

	/**
	 * Each pass skips whitespace, classifies the next word by its prefix, and cuts either a
	 * brace-delimited block, a branch with its body, or text up to a semicolon; begin moves by the
	 * cut length so the pieces come out in source order, trimmed.
	 */
	public Vector splitBranches(String text) {
		Vector string = new Vector();
		String tmp;
		String label;
		int begin = 0;
		int length = text.length();

		/* split the body into its branch expressions */
		while (begin < length) {
			while ((begin < length) && Character.isWhitespace(text.charAt(begin))) {
				begin++;
			}
			label = TextParser.readWord(text, begin).trim();
			if (label.startsWith(DbAccess.decode(""))
					|| label.startsWith("")) {
				label = text.substring(begin, text.indexOf("", begin) + 1);
			} else if (label.startsWith("")) {
				tmp = text.substring(begin, TextParser.findClosingBrace(text, begin) + 1);
				begin = begin + tmp.length();
				string.add(tmp.trim());
				continue;
			} else if (label.startsWith("")) {
				tmp = extractBranch(text, begin);
				begin = begin + tmp.length();
				string.add(tmp.trim());
				continue;
			} else {
				label = TextParser.readUntilSemicolon(text, begin);
			}

			begin = begin + label.length();
			string.add(label.trim());
		}
		return string;
	}

	/**
	 * Returns the text from start through the closing brace matching the first marker found at or
	 * after start.
	 */
	public String extractBranch(String text, int start) {
		return text.substring(start, TextParser.findClosingBrace(text, text.indexOf("", start)) + 1);
	}

	@Override
	public String getTitle() {
		return Tracker.decodeString("");
	}

	@Override
	public String[] getOptions() {
		return OPTIONS;
	}
}
