/*
 * Implements a loop statement whose body is generated first and whose condition is tested after
 * each pass. The constructor splits the source into a body, handled by a BlockCompiler or an
 * ExpressionBlock, and a condition handled by a TemplateParser. collect emits the layout elements
 * and records in kind how many stack entries it added, and depthLevel its starting position.
 * evaluate and retry use both through prevOffset, so collect has to run before evaluate. The
 * static validate and parseFragment check source text and report through a Template.
 */
package org.garlavio.codegen.statement;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.demo.StringDecoder;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

/**
 * Loop statement that runs its body and then checks its condition.
 */
public class TaskParser extends BaseStatement {

	/**
	 * Loop body text taken from the statement by extractBody in the constructor and then stripped
	 * before being handed to the inner generator.
	 */
	private String bodySource;

	/**
	 * Checks the statement text one token at a time: each stage reads a word with
	 * TextParser.readWord, compares it with the expected form, and on any mismatch returns err at
	 * once with a numeric kind and message items. Only a complete match reaches setPrefix(text),
	 * so a Template carrying a prefix is the success result and one carrying a kind is a failure.
	 */
	public static Template validate(String source, String text, Context context) {
		Template err = new Template(source, text);
		
		// The text is trimmed first, so leading or trailing whitespace never changes which stage
		// reports an error.
		String rest = text.trim();
		if (rest.equals("")) {
			err.setKindText(1301, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}

		// Every branch under this test returns, so parsing only goes on to the next stage when
		// this test fails.
		String word = TextParser.readWord(rest, 0);
		if (!word.equals("")) {
			if (word.equalsIgnoreCase("")) {
				err.setKindText(1306, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextUtil.isSimilar("", word)) {
				err.setKindText(1308, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			} else if (word.equalsIgnoreCase("")) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			} else {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			}
		}
		
		// Drops the first two characters of the remaining text before the next stage reads its
		// token.
		rest = rest.substring(2).trim();
		if (rest.equals("")) {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
		
		word = TextParser.readWord(rest, 0);
		if (!word.equals("")) {
			if (word.equals("")) {
				err.setKindText(1310, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (word.equals("")) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextParser.startsWithBracket(word)) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			} else if (word.equalsIgnoreCase("")) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else {
				err.setKindText(1310, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			}
		}
		
		// Cuts the text just after the first occurrence of the token that was read and trims it,
		// so the next readWord starts at the following token.
		rest = rest.substring(rest.indexOf(word) + word.length()).trim();
		if (rest.equals("")) {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
		
		word = TextParser.readWord(rest, 0);
		if (!word.equals("")) {
			if (word.equalsIgnoreCase("")) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextParser.startsWithBracket(word)) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			} else {
				err.setKindText(1310, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			}
		}
		
		rest = rest.substring(rest.indexOf(word) + word.length()).trim();
		if (rest.equals("")) {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
		
		word = TextParser.readWord(rest, 0);
		if (!word.equals("")) {
			if (word.equalsIgnoreCase("")) {
				err.setKindText(1306, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextUtil.isSimilar("", word)) {
				err.setKindText(1308, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			} else if (word.equals(StringDecoder.decode(""))) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			}
		}
		
		rest = rest.substring(rest.indexOf(word) + word.length()).trim();
		if (rest.equals("")) {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
		
		word = TextParser.readWord(rest, 0);
		if (!word.equals(StringDecoder.decode(""))) {
			if (word.equals(StringDecoder.decode(""))) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextParser.startsWithBracket(word)) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			} else if (word.equals("")) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			}
		}
		
		rest = rest.substring(rest.indexOf(word) + word.length()).trim();
		if (rest.equals("")) {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
		
		word = TextParser.readWord(rest, 0);
		if (!word.equals(StringDecoder.decode(""))) {
			if (word.equals("")) {
				err.setKindText(1303, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				return err;
			} else if (TextParser.startsWithBracket(word)) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			} else {
				err.setKindText(1310, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word);
				return err;
			}
		}
		
		rest = rest.substring(rest.indexOf(word) + word.length()).trim();
		// One of the two success exits: the text ends right after the last checked token.
		if (rest.equals("")) {
			err.setPrefix(text);
			return err;
		}
		
		// Whatever follows may only be a trailing part with an allowed start; anything else is
		// reported with kind 1302 or 1303.
		word = TextParser.readWord(rest, 0);
		if (word.equals("")) {
			word = rest.substring(1).trim();
			if (!word.startsWith("") && !word.startsWith(StringDecoder.decode(""))) {
				err.setKindText(1302, StringDecoder.decode(""));
				err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
				return err;
			} else {
				err.setPrefix(text);
				return err;
			}
		} else if (!rest.startsWith("") && !rest.startsWith(StringDecoder.decode(""))) {
			err.setKindText(1302, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode("") + word + StringDecoder.decode(""));
			return err;
		} else {
			err.setKindText(1303, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
	}
	
	/**
	 * Takes the body between the first match of the start marker and the last match of the end
	 * marker, skipping two characters after the start. It returns null when either marker is
	 * missing or when the trimmed body has no characters.
	 */
	protected String extractBody(String source) {
		// find the start of the loop body
		int start = source.indexOf("");
		if (start == -1)
			return null;
		// find the end of the loop body
		int end = source.lastIndexOf("");
		if (end == -1)
			return null;
		
		String body = source.substring(start + 2, end);
		body = body.trim();
		if (body.length() < 1)
			body = null;
		return body;
	}

	/**
	 * Source whose path equals getMarker() is checked by validate; any other source is passed to
	 * the condition's own createEntry.
	 */
	@Override
	public Template createEntry(String pathName, String source, Context context) {
		System.out.println(StringDecoder.decode(""));
		if (pathName.equals(getMarker()))
			return validate(pathName, source, context);
		else {
			System.out.println(StringDecoder.decode("") + condition.getTrimmedSource());
			return condition.createEntry(pathName, source, context);
		}
	}

	/**
	 * Code list with exactly two entries.
	 */
	@Override
	public Vector newCodeList() {
		Vector label = new Vector(2);
		label.addElement(StringDecoder.decode(""));
		label.addElement("");
		return label;
	}

	/**
	 * Keeps the text from the last match of the marker onward and lets the base class parse
	 * arguments from it, or returns null when the marker does not occur.
	 */
	@Override
	protected String extractArgs(String source) {
		int s = source.lastIndexOf("");
		if (s == -1)
			return null;
		source = source.substring(s);
		return super.extractArgs(source);
	}

	public static String getMarker() {
		return StringDecoder.decode("");
	}


	/**
	 * Sets the loop cap maxLoops to 100, which evaluate compares with lineNumber.
	 */
	public TaskParser(Scope scope, EntryCache cache, String label, int depth) {
		super(label);
		this.maxLoops = 100;
		variable = "";
		// The body is cleaned with two replacements before the inner generator is chosen.
		bodySource = extractBody(name);
		bodySource = bodySource.replace(StringDecoder.decode(""), StringDecoder.decode(""));
		bodySource = bodySource.replace(StringDecoder.decode(""), StringDecoder.decode(""));
		keyword = extractArgs(name);
		// A body starting with the block marker loses its first and last characters and is
		// compiled as a block; any other body is treated as a single expression.
		if (bodySource.startsWith("")) {
			bodySource = bodySource.substring(1, bodySource.length() - 1);
			innerGenerator = new BlockCompiler(scope, cache, bodySource);
		} else {
			innerGenerator = new ExpressionBlock(scope, cache, bodySource);
		}
		// The condition is parsed in the inner generator's scope, so names the body defines can be
		// used in the condition.
		context = innerGenerator.getScope();
		// With no keyword a default condition is built. A keyword starting with the excluded
		// prefix leaves condition unassigned here.
		if (keyword != null) {
			if (!keyword.startsWith(StringDecoder.decode("")))
				condition = new TemplateParser(keyword, context);
		} else {
			condition = new TemplateParser(StringDecoder.decode(""), context);
		}
		limit = 1600;
	}

	public static void main(String[] args) {
	}

	@Override
	public String getLabel() {
		return "";
	}

	@Override
	public String getTitle() {
		return StringDecoder.decode("");
	}

	/**
	 * Runs the loop inside a frame pushed on the model. Each pass builds the body, then resolves
	 * and builds the condition. A false condition, a pass count above maxLoops, or a depth of -2
	 * from the body ends the loop through retry. Every return path pops the pushed frame once and
	 * wraps its statements in a CompositeNode.
	 */
	@Override
	public Outcome evaluate(Session session, DocumentModel model, boolean trace) {
		Vector statements = model.pushFrame();
		int level = depthLevel;
		// The opening item is tagged with depthLevel, and the post-increment then makes level one
		// higher for the body: depthLevel 5 yields an item at 5 and level 6.
		statements.addElement(new TextItem(this, 29, 
				StringDecoder.decode("") + StringDecoder.decode("") + level + StringDecoder.decode(""), level++));
		lineNumber = 0;
		// Position handed to buildExpression. With level 6 and kind 5, prevOffset gives 6+5-1 =
		// 10, so s is 9.
		int s = prevOffset(level) - 1;
		while (true) {
			// build expression to work on
			Outcome result;
			result = buildStatement(session, model, trace, lineNumber, level);
			// A depth of zero or below signals that building the body did not succeed. -2 goes to
			// retry, -3 records a note and keeps looping, and any other value returns that result
			// unchanged.
			if (result.getDepth() <= 0) {
				if (result.getDepth() == -2) {
					statements.addElement(new TextItem(this, 51,
							StringDecoder.decode("") + depthLevel + StringDecoder.decode(""), level));
					return retry(session, model, level);
				}
				if (result.getDepth() != -3) {
					model.popFrame().addElement(new CompositeNode(this, 75, statements, depthLevel));
					return result;
				}
				statements.addElement(new TextItem(this, 51,
						StringDecoder.decode("") + depthLevel + StringDecoder.decode(""), level));
			}
			lineNumber++;
	
			// generate code to retrieve condition template
			condition = resolveTarget(session.getHistory(), keyword, bodyGenerator);
		
			// build the statement
			result = buildExpression(model, lineNumber, s);
			// A failed condition build ends the loop with the same frame handling as a failed body
			// build.
			if (result.getDepth() <= 0) {
				model.popFrame().addElement(new CompositeNode(this, 75, statements, depthLevel));
				return result;
			}
		
			collectOperands(loopCode, stepCode);
			
			// Check for early exit
			if (!condition.getRootNode().getStatus().isTrue())
				break;
			// lineNumber counts completed passes, so the loop runs at most maxLoops + 1 times
			// before retry is used.
			if (lineNumber > maxLoops)
				return retry(session, model, level);
		}
		// Reached only through the break on a false condition.
		return retry(session, model, level);
	}

	/**
	 * Offset past the entries collect added: procedure 6 with kind 5 gives 10.
	 */
	@Override
	protected int prevOffset(int procedure) {
		return procedure + kind - 1;
	}

	@Override
	protected int nextOffset(int procedure) {
		return procedure + 1;
	}

	/**
	 * Splits label at port into a leading part and a statement, then checks that the leading part
	 * holds two tokens read with readWord and nothing more. Any failure returns kind 1302 with
	 * items that name the failing part, and success sets the prefix to label.
	 */
	public static Template parseFragment(String source, String label, Context context, int port) {
		String partial, statement;
		Template err = new Template(source, label);
		// Rejects a split at the very start or at or past the end. With a label of length 10, port
		// 10 fails here and the second message is used.
		if (port == 0 || port >= label.length()) {
			err.setKindText(1302, StringDecoder.decode(""));
			if (port == 0)
				err.addItem(StringDecoder.decode(""));
			else
				err.addItem(StringDecoder.decode(""));
			return err;
		}
		partial = label.substring(0, port).trim();
		statement = label.substring(port).trim();
		if (partial.equals("") || statement.equals("")) {
			err.setKindText(1302, StringDecoder.decode(""));
			if (partial.equals(""))
				err.addItem(StringDecoder.decode(""));
			else
				err.addItem(StringDecoder.decode(""));
			return err;
		}

		// Skips the first token, then checks what remains before the second token is read.
		String word = TextParser.readWord(partial, 0);
		partial = partial.substring(partial.indexOf(word) + word.length()).trim();
		if (partial.equals("")) {
			err.setKindText(1302, StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			err.addItem(StringDecoder.decode(""));
			return err;
		}
	
		word = TextParser.readWord(partial, 0);
		partial = partial.substring(partial.indexOf(word) + word.length()).trim();
	
		// Nothing may follow the second token for the fragment to be accepted.
		if (partial.equals("")) {
			err.setPrefix(label);
			return err;
		}
		
		err.setKindText(1302, StringDecoder.decode(""));
		err.addItem(StringDecoder.decode(""));
		err.addItem(StringDecoder.decode(""));
		return err;
	}

	/**
	 * Adds this loop's layout elements to stack: an opening tag, the body's entries, then a
	 * closing element for the condition. It first stores the starting size in kind and finally
	 * turns kind into the count of entries added.
	 */
	@Override
	public void collect(Vector stack, Session session) {
		// depthLevel is one past the entries already on the stack: with 4 entries, kind is 4 and
		// depthLevel is 5.
		kind = stack.size();
		depthLevel = kind + 1;
		int level = depthLevel;
		int s;
	
		Element tag = new Element("", "", level, this);
		stack.addElement(tag);
		tag.addTag(this);
	
		if (keyword == null) {
			LinkEntry entry = new LinkEntry(getTitle(), getLabel(), "", depthLevel);
			tag.addTag(entry);
			entry.addEntry(new TextItem(this, 93, StringDecoder.decode(""), level));
		}

		// Block bodies get an extra element before and after their own entries; expression bodies
		// add only their own.
		if (innerGenerator instanceof BlockCompiler) {
			stack.addElement(new Element("", "", level + 1, this));
			// The count is raised before the inner collect and lowered after it, so it stays
			// balanced across the nested body.
			Element.incrementCount();
			innerGenerator.collect(stack, session);
			Element.decrementCount();
			stack.addElement(new Element("", "", stack.size() + 1, this));
		}
		else {
			Element.incrementCount();
			innerGenerator.collect(stack, session);
			Element.decrementCount();
		}
	
		// Position of the condition element, one past the current stack top.
		s = stack.size() + 1;
		if (keyword != null) {
			String label = StringDecoder.decode("") + condition.getTrimmedSource();
			if (TutorSettings.traceEnabled)
				label += StringDecoder.decode("") + depthLevel;
			else
				label += StringDecoder.decode("");
			Element element = new Element(label, "" + keyword + StringDecoder.decode(""), s, this);
			element.addTag(condition);
			element.addTags(condition.getAllItems());
			emitJump(element, depthLevel);
			stack.addElement(element);
		}
		else {
			String first;
			if (TutorSettings.traceEnabled)
				first = StringDecoder.decode("");
			else
				first = StringDecoder.decode("");
			Element element = new Element(first, StringDecoder.decode(""), s, this);
			stack.addElement(element);
		}
		// Example: a stack of 4 that grows to 9 leaves kind at 5, which prevOffset then adds to
		// its argument.
		kind = stack.size() - kind;
	}

	/**
	 * Ends the loop: it emits the closing line one position before prevOffset of the given level,
	 * adds an item for the next position, and pops and wraps the current frame.
	 */
	private Outcome retry(Session session, DocumentModel model, int procedure) {
		// With level 6 and kind 5 this is 6+5-1-1 = 9; the added item then uses 10.
		procedure = prevOffset(procedure) - 1;
		// When maxLoops is 3, the frame is wrapped and popped without emitting lines, and the
		// outcome is -10 instead of 5.
		if (maxLoops == 3) {
			Vector vector = model.currentFrame();
			model.popFrame().addElement(new CompositeNode(this, 75, vector, depthLevel));
			return new Outcome(-10);
		}

		emitLine(session, model, procedure, variable);
		procedure++;
		String body  = StringDecoder.decode("") + procedure + StringDecoder.decode("");
		Vector code = model.currentFrame();
		code.addElement(new TextItem(this, 51, body, procedure));
		model.popFrame().addElement(new CompositeNode(this, 75, code, depthLevel));
		// A depth of 5 is positive, so callers that test getDepth() <= 0 treat it as success.
		return new Outcome(5);
	}
}
