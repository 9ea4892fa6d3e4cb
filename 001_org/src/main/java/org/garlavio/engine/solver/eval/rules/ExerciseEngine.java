/*
 * Holds the lines of a loop exercise's program, parsed from the explanation text of a working copy
 * of the source document, and rewrites that text as the student works. apply wraps a selected
 * range of lines in a statement and pushes a Statement2 onto undoStack. evaluate(ExerciseData)
 * takes the statement on top, puts its next text in place of its previous text, and pops it once
 * it is complete. checkLine inserts a block read from the input text at an empty line. Every
 * rewrite goes through reparse, which stores the text on document and rebuilds items; several
 * steps also read or edit the shared InputDialog text.
 */
package org.garlavio.engine.solver.eval.rules;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.cache.SpellChecker;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.codegen.statement.DirectiveNode;
import org.garlavio.codegen.statement.ForLoop;
import org.garlavio.codegen.statement.TaskParser;
import org.garlavio.data.Context;
import org.garlavio.dowhile.Statement2;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.editor.BlockAnswer;
import org.garlavio.editor.EvalResult;
import org.garlavio.editor.Feedback;
import org.garlavio.editor.statement.InputDialog;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.element.HelpBlock;
import org.garlavio.expression.ConditionalBlock;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.outline2.ItemList;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.score.Score;
import org.garlavio.spec.script.ExerciseData;

/** The lines of a loop exercise's program, edited step by step as the student reveals and converts its statements. */
public class ExerciseEngine extends ItemList
{	private Stack<Statement2> undoStack = new Stack<Statement2>();

	/**
	 * The working copy that loadLines builds from sourceDoc. getSourceDoc returns it, and every
	 * reparse replaces its explanation.
	 */
	private ItemRecord document;

	/**
	 * 0 means no line has been completed yet; setLevel stores a 1-based row from the panel.
	 */
	private int level;

	/**
	 * Finds candidate tokens. placeholderPattern then decides which of them are placeholders, and
	 * matchGroup reads its group 1.
	 */
	static private final Pattern tokenPattern
			= Pattern.compile(StringDecoder.decode(""));

	static private final Pattern placeholderPattern
			= Pattern.compile(StringDecoder.decode(""));


	/** Replaces the range matching 'fragment' in 'text' with 'replacement'. */
	private String replaceRange(String text, String fragment, String replacement)
	{	Score range = matchIgnoringSpaces(text, fragment);
		// With no match, the fragment and text are logged and the text comes back unchanged.
		if (-1 == range.getFirst())
		{	System.out.println(StringDecoder.decode(""));
			System.out.println(new StringBuilder(StringDecoder.decode("")).append(fragment)
					.append(StringDecoder.decode("")).toString());
			System.out.println(new StringBuilder(StringDecoder.decode("")).append(text)
					.append(StringDecoder.decode("")).toString());
			return text;
		}

		// The second bound is exclusive. Example: text "abcdef", range (2, 4) and replacement "X"
		// give "abXef".
		return text.substring(0, range.getFirst()) + replacement + text.substring(range.getSecond());
	}

	@Override
	public Template createEntry(String keyword, String body, Context help)
	{	System.out.println(StringDecoder.decode(""));
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(keyword).toString());
		// A keyword that starts the task marker is validated by TaskParser, and the directive name
		// is parsed by DirectiveNode; anything else becomes a plain Template.
		if (TaskParser.getMarker().startsWith(keyword))
		{	return TaskParser.validate(keyword, body, help);
		}
		if (keyword.equals(DirectiveNode.getDirectiveName()))
		{	return DirectiveNode.parseValue(keyword, body, help);
		}
		return new Template(keyword, body);
	}

	/**
	 * The answer is compared with both the raw span and the trimmed span from getScores.
	 */
	public void check(ExerciseData context, BlockAnswer result)
	{	result.compareWith(getScores(context));
	}

	/** Finds the range of lines matching the given input. The first element
	 * is the raw match, the second the match with leading and trailing
	 * marker lines removed.
 	 */
	private Vector<Score> findSpan(String input, String begin, String end)
	{	Score result;
		Vector<Score> ranges = new Vector<Score>(2);

		// The input is narrowed first to the last line of the input text that starts with it, then
		// to the body between begin and end.
		input = replaceAt(findLineStarting(InputDialog.getText(), input), begin, end);

		input = input.replaceAll(StringDecoder.decode(""), "");

		// matchRange gives 1-based bounds, or -1 where the text is not spelled out by consecutive
		// tags.
		result = matchRange(items, input);

		int first = result.getFirst();
		int last = result.getSecond();
		// Moves first past leading lines whose tag passes the marker test; the bound check keeps
		// it from leaving the list.
		for (int i = first; i <= last; ++i)
		{	if (first < 1 || first > items.size())
			{	break;
			}

			String tag = ((Element) items.get(first - 1)).getPrefix();

			if (tag.startsWith(StringDecoder.decode("")) || tag.startsWith(""))
			{	++first;
			}
			else
			{	break;
			}
		}

		// Lowers last past trailing marker lines, but not below first.
		for (int i = last; i >= first; --i)
		{
			if (i < 1)
			{	break;
			}

			String tag = ((Element) items.get(last - 1)).getPrefix();
			if (tag.startsWith(StringDecoder.decode("")))
			{	--last;
			}
			else
			{	break;
			}
		}

		// If nothing matched, both entries are (-1, -1): the first loop breaks at once because
		// first is below 1, and the second because i is below 1.
		ranges.add(result);
		ranges.add(new Score(first, last));
		return ranges;
	}

	/** Also resets the spell checker and reloads the lines. */
	@Override
	public void setDocument(ItemRecord document)
	{	super.setDocument(document);
		// Spell checker caches are cleared before the lines are rebuilt from the new source.
		SpellChecker.clearCaches();
		items = loadLines();
	}

	public void load(ItemRecord document)
	{	setDocument(document);
	}

	/**
	 * The range is 1-based and inclusive: (3, 5) returns the elements at indexes 2, 3 and 4.
	 */
	public Vector<Element> getCandidates(Score range)
	{	int first = range.getFirst();
		int last = range.getSecond();

		Vector<Element> lines = new Vector<Element>(last - first + 1);

		for (int i = first; i <= last; ++i)
		{	lines.add((Element) items.get(i - 1));
		}
		return lines;
	}

	/**
	 * Two fixed pairs of declared value and content are accepted by applyEdit even though they
	 * differ.
	 */
	private boolean isSpecialPair(String verbatim, String item)
	{	if (verbatim.equalsIgnoreCase(StringDecoder.decode("")) && item.equalsIgnoreCase(""))
		{	return true;
		}

		if (verbatim.equalsIgnoreCase(StringDecoder.decode(""))
		   && item.equalsIgnoreCase(StringDecoder.decode("")))
		{	return true;
		}

		return false;
	}

	/**
	 * Only one value of when runs applyEdit; for any other value the content is returned as given.
	 */
	public String convert(String input, String when, String content)
	{	if (when.equals(StringDecoder.decode("")))
		{	return applyEdit(input, content);
		}

		return content;
	}

	/** Checks whether 'item' is in the category named by 'verbatim'
		for the current language. */
	private boolean isInCategory(String verbatim, String item)
	{	AbstractTokenizer dialog = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage);
		// The categories come from the tokenizer of the current programming language, and verbatim
		// picks which list is filled. An unknown verbatim leaves the list empty, so no item is
		// found in it.
		Vector categories = new Vector(3, 1);

		if (verbatim.equalsIgnoreCase(StringDecoder.decode("")))
		{	dialog.addLiterals(categories);
		}
		else if (verbatim.equalsIgnoreCase(StringDecoder.decode("")))
		{	dialog.addSymbols(categories);
		}
		else if (verbatim.equalsIgnoreCase(StringDecoder.decode("")))
		{	if (dialog.allowsEmpty())
			{	dialog.fillEmpty(categories);
			}
			else
			{	dialog.addSymbols(categories);
			}
		}
		else if (verbatim.equalsIgnoreCase(StringDecoder.decode("")))
		{	dialog.addKeywords(categories);
		}

		if (categories.contains(item))
		{	return true;
		}

		return false;
	}

	/** Gets the body of the statement found between startTag and endTag,
		optionally preceded by its header. */
	private String extractSection(String document, String startTag,
												   String endTag, boolean flagIt)
	{	int offset;

		// An end tag that holds a separator is cut before it and trimmed.
		if ((offset = endTag.indexOf("")) != -1)
		{	endTag = endTag.substring(0, offset).trim();
		}

		int start;
		start = HelpBlock.indexOfBlock(document, startTag, endTag);

		if (-1 == start)
		{	return "";
		}

		// The body starts two characters past the first marker after the block start.
		int semicolon = document.indexOf(StringDecoder.decode(""), start);
		if (-1 == semicolon)
		{	return "";
		}

		String body = TextParser.readStatement(document, semicolon + 2);
		String comment = "";

		// When the body starts with a given text, a second block search supplies the text from its
		// start up to the block as a leading comment.
		if (body.trim().startsWith(""))
		{	offset = HelpBlock.indexOfBlock(document, startTag, "");
			if (-1 != offset)
			{	comment = document.substring(offset, start);
			}
		}

		// flagIt also keeps the header, from the block start through the marker, between the
		// comment and the body.
		if (flagIt)
		{	return (comment + document.substring(start,	semicolon + 2) + body);
		}

		return comment + body;
	}

	private String buildSection(ExerciseData context, boolean flagIt)
	{	String begin = context.getValue("");
		String scope = context.getValue("");
		String end = context.getValue("");

		// begin picks the line of the input text; scope and end then bound the section inside it.
		String section = findLineStarting(InputDialog.getText(), begin);

		System.out.println(new StringBuilder(StringDecoder.decode("")).append(section).toString());
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(begin).append("").append(scope)
				.append("").append(end).toString());

		return extractSection(section, scope, end, flagIt);
	}

	/** Rebuilds the document from the source document and parses its lines. */
	private Vector loadLines( )
	{	document = normalizeDocument(sourceDoc);

		// The statements are read from the normalized copy, not from sourceDoc itself.
		DocumentSession source = new DocumentSession(document, false);

		Vector result = new Vector(10, 5);
		source.fillItems(result);
		return result;
	}


	@Override
	public ItemRecord getSourceDoc( )
	{	return document;
	}

	/** Applies 'content' to the declaration of 'label' in the input text
	 * when it is empty or when 'content' is allowed to replace it.
	 *
	 * @return 'content' if it was accepted, else the declared value
	 */
	private String applyEdit(String label, String content)
	{	String origin;
		// The steps are as follows. A label with no declared number is accepted as is. An empty
		// declaration is filled with the normalized content. A value equal to the content, or
		// forming a special pair with it, is accepted. Content in the category named by the value
		// replaces it. Anything else is rejected and the declared value is returned.
		int number = resolveNames(label);

		if (-1 == number)
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(label).toString());
			return content;
		}

		origin = findGroupValue(new StringBuilder(StringDecoder.decode("")).append(number).toString());
		String pattern = new StringBuilder(StringDecoder.decode("")).append(number).append("").toString();

		if (origin.trim().equals(""))
		{	String marker = normalizeMarker(content);

			replaceInDocument(new StringBuilder(StringDecoder.decode("")).append(number).append(StringDecoder.decode("")).toString(),
				new StringBuilder(StringDecoder.decode("")).append(number).append("").append(marker).append(StringDecoder.decode("")).toString());

			// The new value is also registered with the spell checker and flushed at once.
			SpellChecker.addPendingEntry(pattern, marker);
			SpellChecker.flushPendingEntries();

			return content;
		}

		// When the declared value starts with a given mark, its first and last characters are
		// dropped before comparing.
		if (origin.startsWith(""))
		{	origin = origin.substring(1, origin.length() - 1);
		}

		if (origin.equals(content))
		{	return content;
		}

		if (isSpecialPair(origin, content))
		{	return content;
		}

		// Rewrites every declaration of the number in the input text with the content.
		if (isInCategory(origin, content))
		{	replaceInDocument(new StringBuilder(StringDecoder.decode("")).append(number).append(StringDecoder.decode("")).toString(),
				new StringBuilder(StringDecoder.decode("")).append(number).append("").append(content).append(StringDecoder.decode("")).toString());

			SpellChecker.addPendingEntry(pattern, content);
			SpellChecker.flushPendingEntries();

			return content;
		}

		// For rejected content, convert passes the declared value back to the caller.
		return origin;
	}

	/** Finds the number declared for the given label in the input text, or -1. */
	private int resolveNames(String label)
	{	String wholeDoc = InputDialog.getText().toLowerCase();

		// Scans the lowercased input text fragment by fragment, and each hit cuts the text after
		// it. The number after the next fragment is read only when the following words match the
		// expected form and then the label. The label match ignores case. Each pass shortens the
		// text, and the result is -1 when a fragment is missing or the text runs out.
		do
		{	String fragment = StringDecoder.decode("");

			int colon = wholeDoc.indexOf(fragment);
			if (-1 == colon)
			{	return -1;
			}

			wholeDoc = wholeDoc.substring(colon + fragment.length()).trim();
			if (wholeDoc.startsWith(""))
			{	wholeDoc = wholeDoc.substring("".length()).trim();
				fragment = StringDecoder.decode("");
				if (wholeDoc.startsWith(fragment))
				{	wholeDoc = wholeDoc.substring(fragment.length() + 1).trim();
					if (wholeDoc.startsWith(label.toLowerCase()))
					{	fragment = StringDecoder.decode("");

						colon = wholeDoc.indexOf(fragment);
						if (-1 == colon)
						{	return -1;
						}

						wholeDoc = wholeDoc.substring(colon + fragment.length()).trim();
						// Only the first word is parsed, by its leading digits.
						return TextParser.parseLeadingInt(TextParser.readWord(wholeDoc, 0));
					}
				}
			}
		}
		while (!wholeDoc.equals(""));
		return -1;
	}

	private String replaceAt(String wholeText, String begin, String end)
	{	String startDoc = wholeText;
		// Without a separator in end, the extracted body is returned. With one, end is split, and
		// the part after the separator names a second block at which the body is cut.
		String endDoc;
		int offset = end.indexOf("");
		if (-1 == offset)
		{	wholeText = extractBody(startDoc, begin, end);
			return wholeText;
		}

		endDoc = end.substring(offset + 1);
		end = end.substring(0, offset);

		wholeText = extractBody(startDoc, begin, end);
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(begin).append("").append(end).append(StringDecoder.decode("")).append(wholeText).toString());

		offset = HelpBlock.indexOfBlock(wholeText, begin, endDoc);
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(offset).toString());
		if (-1 == offset)
		{	return wholeText;
		}

		System.out.println(new StringBuilder(StringDecoder.decode("")).append(wholeText.substring(0, offset)).toString());
		// Keeps the body only up to where the second block begins.
		return wholeText.substring(0, offset);
	}

	/** Builds the input source for the block enclosing the given range of
	 * lines, which starts from 1; null if the block can't be identified.
	 */
	public InputSource evaluate(Score range)
	{	int first = range.getFirst();
		// Blank-tag lines at the start of the range are skipped. The first tagged line is then
		// found in the input text, and the scan backs up to the nearest '{' before it.
		int last = range.getSecond();

		String line = ((Element) items.get(first - 1)).getPrefix();
		while (line.trim().equals("") && ++first <= last)
		{	line = ((Element) items.get(first - 1)).getPrefix();
		}

		if (first > last)
		{	System.out.println(StringDecoder.decode(""));
			return null;
		}

		String wholeText = InputDialog.getText();

		int offset = wholeText.indexOf(line);

		if (-1 == offset)
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeText).toString());
			return null;
		}

		// back up to the opening brace of the enclosing block
		for (; offset >= 0; --offset)
		{	if (wholeText.charAt(offset) == '{')
			{	break;
			}
		}

		// Covers both a scan that ran off the start and a brace at index 0; neither leaves a
		// header to read.
		if (offset <= 0)
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeText).toString());
			return null;
		}

		// The text before the brace decides the keyword: either the task marker, or a header found
		// by scanBackward that ends in a directive, "for", an expression or a conditional form. A
		// header that matches none keeps keyword and tag empty.
		String subject = wholeText.substring(0, offset).trim();
		String keyword = "", tag = "";

		if (subject.endsWith(""))
		{	keyword = TaskParser.getMarker();
			tag = "";
		}
		else
		{	if (!subject.endsWith(StringDecoder.decode("")))
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeText).toString());
				return null;
			}

			int openingBrace = TextParser.scanBackward(subject, subject.length() - 1, false);
			if (-1 == openingBrace)
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeText).toString());
				return null;
			}

			String header = subject.substring(0, openingBrace).trim();

			if (header.endsWith(""))
			{	keyword = DirectiveNode.getDirectiveName();
				tag = "";
			}
			else if (header.endsWith("for"))
			{	keyword = ForLoop.getPrefix();
				tag = "";
			}
			else if (header.endsWith(""))
			{	keyword = ExpressionBlock.getKeyword();
				tag = StringDecoder.decode("");
			}
			else if (header.endsWith(""))
			{	keyword = ConditionalBlock.getName();
				tag = StringDecoder.decode("");
			}
		}

		String name = new StringBuilder(StringDecoder.decode("")).append(tag).append("").append(keyword).append("")
				.append(keyword).append("").toString();
		// The element takes the range's own first line, not the line after any skipped blank
		// lines.
		Element tagText = new Element(keyword, keyword, range.getFirst(), this);
		return new InputSource(name, true, tagText, new Context(new StringBuilder(StringDecoder.decode("")).append(tag).toString()));
	}

	public Feedback checkLine(ExerciseData context, int itemNum2)
	{	String sComment = context.getValue("");
		// The checks run in this order. A line that already has text is returned as is. With a
		// program value, the nearest placeholder line above must name it. A set key is returned as
		// feedback. Otherwise a block is taken from the input text and inserted at the line, and
		// the lines are reparsed.
		String mProgram = context.getValue("");
		String dKey = context.getValue("");
		String dvalue = context.getValue("");
		Vector lines1 = items;
		Element item = (Element) lines1.get(itemNum2 - 1);

		if (!item.getText().trim().equals(""))
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(itemNum2).append(StringDecoder.decode("")).toString());
			return new Feedback("", item.getText());
		}

		if (!mProgram.equalsIgnoreCase(""))
		{	int baseline = findPreviousMarker(itemNum2 - 1, lines1);

			if (-1 == baseline)
			{	System.out.println(StringDecoder.decode(""));
				return new Feedback("", "" + itemNum2);
			}

			String selectValue;
			selectValue = matchGroup((Element) lines1.get(baseline), placeholderPattern);

			if (!selectValue.equalsIgnoreCase(mProgram))
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(selectValue.toLowerCase()).append(StringDecoder.decode("")).append(mProgram).toString());
				return new Feedback("", selectValue);
			}
		}

		if (dKey != null && !dKey.equals(""))
		{	return new Feedback("", dKey);
		}

		String wholeText = InputDialog.getText();

		if (!mProgram.equalsIgnoreCase(""))
		{	wholeText = findLineStarting(wholeText, mProgram);
		}

		System.out.println(new StringBuilder(StringDecoder.decode("")).append(wholeText).toString());

		boolean flagged = true;
		if (!wholeText.equals(""))
		{
			wholeText = extractBlock(wholeText, dvalue, sComment);
			if (!wholeText.equals(""))
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(document.getExplanationText()).toString());
				System.out.println(new StringBuilder(StringDecoder.decode("")).append(wholeText).toString());

				String singleOperation = context.getValue("");

				if (singleOperation != null && singleOperation.equalsIgnoreCase(""))
				{	Statement2 stmt = StatementFactory.createStatement(context, wholeText, itemNum2);
					String buffer1 = expandRangeWith(lines1, document.getExplanationText(), stmt.getTextFor(singleOperation), itemNum2);
					System.out.println(new StringBuilder(StringDecoder.decode("")).append(buffer1).toString());
					items = reparse(buffer1);
					undoStack.push(stmt);

					return new Feedback(true);
				}

				String buffer1 = expandRangeWith(lines1, document.getExplanationText(), wholeText, itemNum2);
				// When the inserted text holds a certain piece, the result is reported as not
				// flagged.
				if (buffer1.indexOf("") != -1)
				{	flagged = false;
				}

				System.out.println(new StringBuilder(StringDecoder.decode("")).append(buffer1).toString());
				items = reparse(buffer1);

			}
			else
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(dvalue).append(StringDecoder.decode("")).append(sComment).toString());
			}
		}
		else
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(mProgram).append(StringDecoder.decode("")).toString());
		}
		return new Feedback(flagged);
	}

	/** Returns a copy of the document whose explanation holds a declaration
	 * for every placeholder token found in it. */
	private ItemRecord normalizeDocument(ItemRecord document)
	{	String wholeDocument = document.getExplanationText();

		// Builds a declaration for each token that is a placeholder. Languages 0 and 1 add one
		// more declaration, and language 2 wraps the whole body.
		String declBody = StringDecoder.decode("");

		Matcher m = tokenPattern.matcher(wholeDocument);
		while (m.find())
		{	if (placeholderPattern.matcher(m.group()).matches())
			{	declBody += StringDecoder.decode("") + m.group()
					+ StringDecoder.decode("") + "" + StringDecoder.decode("");
			}
		}

		if (TutorSettings.defaultProgrammingLanguage == 0 || TutorSettings.defaultProgrammingLanguage == 1)
		{	declBody += StringDecoder.decode("");
		}

		String body = declBody + StringDecoder.decode("");

		if (TutorSettings.defaultProgrammingLanguage == 2)
		{	body = StringDecoder.decode("") + body + "";
		}

		// The new explanation is set on the clone, not on the argument.
		ItemRecord cached = (ItemRecord) document.clone();
		cached.setExplanation(body);
		return cached;
	}

	/** Wraps the lines of the given range with the given text, reparses the
	 * document and pushes the resulting statement.
	 */
	public void apply(ExerciseData context, Score range, String verbatim)
	{	int first = range.getFirst();
		// The range is trimmed of blank-tag lines at both ends. The first tag is searched from the
		// start of the explanation and the last tag from that point on, so the selection spans
		// from the first tag through the end of the last.
		int last = range.getSecond();

		String line = ((Element) items.get(first - 1)).getPrefix();
		while (line.trim().equals("") && ++first <= last)
		{	line = ((Element) items.get(first - 1)).getPrefix();
		}

		if (first > last)
		{	System.out.println(StringDecoder.decode(""));
			return;
		}

		String wholeDoc = document.getExplanationText();

		int startOffset = wholeDoc.indexOf(line);

		if (-1 == startOffset)
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeDoc).toString());
			return;
		}

		line = ((Element) items.get(last - 1)).getPrefix();
		while (line.trim().equals("") && last >= first)
		{	line = ((Element) items.get(--last - 1)).getPrefix();
		}

		if (last < first)
		{	System.out.println(StringDecoder.decode(""));
			return;
		}

		int offset = wholeDoc.indexOf(line, startOffset);
		if (-1 == offset)
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line).append(StringDecoder.decode("")).append(wholeDoc).toString());
			return;
		}

		// Example: explanation "A B C" with first tag "A" and last tag "C" gives startOffset 0 and
		// endOffset 5, so newText is "A B C".
		int endOffset = offset + line.length();

		int verbatimLead = verbatim.indexOf("");
		String fill = "";
		if (verbatim.startsWith(""))
		{	fill = "";
		}

		String newText = wholeDoc.substring(startOffset, endOffset);
		// The part of verbatim before verbatimLead goes in front of the selection and the rest
		// goes after it, with fill between.
		wholeDoc = wholeDoc.substring(0, startOffset) + verbatim.substring(0, verbatimLead)
			+ newText + fill + verbatim.substring(verbatimLead)
			+ wholeDoc.substring(endOffset);
		// items follows the wrapped text before the statement is built.
		items = reparse(wholeDoc);

		verbatim = buildSection(context, false);
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(verbatim).toString());

		// Uses the selected text, not the section, to find where the breaks go.
		verbatim = addLineBreaks(verbatim, newText);

		Statement2 stmt = StatementFactory.createStatement(context, verbatim, first);

		undoStack.push(stmt);
		// prepare runs after the push, so the statement's first parts are asked for at once; for a
		// while loop these are the shell and the body.
		stmt.prepare();
	}

	public ExerciseEngine(ItemRecord initialModel)
	{	super(initialModel);
	}

	/** Finds the first group of 'document' matching both 'fList' and 'lastCode'
	 * and returns its leading part; "" if none matches.
	 */
	private String extractBlock(String document,
												   	   String fList,
												   	   String lastCode)
	{	Pattern sep = Pattern.compile(StringDecoder.decode(""));
		// Each group is compared in lowercase on two keys, and the first group matching both
		// decides the result. Groups lacking the marker are skipped with a message on standard
		// error.
		String[] groups = sep.split(document);

		fList = fList.toLowerCase();
		lastCode = lastCode.toLowerCase();

		for (String group : groups)
		{	String content = group;
			group = group.toLowerCase().trim();
			if (HelpBlock.hasKeyValue(group, "", fList)
			  && HelpBlock.hasKeyValue(group, "", lastCode))
			{	int offset = -1;

				int pos2 = content.indexOf(StringDecoder.decode(""));
				if (-1 == pos2)
				{	System.err.println(StringDecoder.decode(""));
					continue;
				}

				// pos2 then points just past the two-character marker.
				pos2 += 2;
				String html = content.substring(pos2).trim();

				if (html.equals(""))
				{	return new StringBuilder(StringDecoder.decode("")).append(content).toString();
				}
				else
				{	if (html.startsWith(""))
					{	int t = html.indexOf("", html.indexOf("", 1) + 1);
						// The offset found inside html becomes one inside content by adding where
						// html starts.
						int base = content.indexOf(html);
						offset = base + t;

						// If that offset falls inside content, the text through it is kept;
						// otherwise the whole content is used.
						if (offset < content.length())
						{	return new StringBuilder(StringDecoder.decode("")).append(content.substring(0, offset + 1)).toString();
						}
						else
						{	return new StringBuilder(StringDecoder.decode("")).append(content).toString();
						}
					}
					else
					{	return content.substring(0, pos2);
					}
				}
			}
		}
		return "";
	}

	/** Inserts a break marker in 'doc' after the last token of every line of
	 * 'keyword' but its last one. */
	private String addLineBreaks(String doc, String keyword)
	{	String[] lines  = keyword.split("");
		// searchStart moves past each insertion, so a repeated word is matched further on the next
		// time. Lines with no tokens, or whose last word is not found, are skipped.
		int searchStart = -1;

		if (1 == lines.length)
		{	return doc;
		}

		for (int i = 0; i < lines.length - 1; ++i)
		{	Vector tokens = TextParser.parseMembers(lines[i]);
			if (tokens.size() == 0)
			{	continue;
			}

			String lastWord = ((Checkpoint) tokens.lastElement()).getName().trim();
			int offset = doc.indexOf(lastWord, searchStart + 1);
			if (-1 == offset)
			{	continue;
			}

			offset = offset + lastWord.length();
			searchStart = offset + 1;

			doc = doc.substring(0, offset)
				 + StringDecoder.decode("")
				 + ""
				 + StringDecoder.decode("")
				 + doc.substring(offset);
		}

		return doc;
	}

	private void replaceInDocument(String regEx, String output)
	{	Matcher m = Pattern.compile(regEx).matcher(InputDialog.getText());
		String wholeDoc = m.replaceAll(output);
		InputDialog.setText(wholeDoc);
	}

	/** Increases the indent of every line in the range. */
	public void select(Score range)
	{	int start = range.getFirst();
		// The range is 1-based and inclusive, as in getCandidates.
		int end = range.getSecond();

		for (int i = start; i <= end; ++i)
		{	Element name = (Element) items.get(i - 1);
			name.indent();
		}
	}

	/** Finds the last line before 'index' whose tag is a placeholder token;
	 * -1 if there is none.
	 */
	private int findPreviousMarker(int index, Vector lines)
	{	for (int i = index - 1; i >= 0; --i)
		{	String lineStr = ((Element) lines.get(i)).getPrefix();
			// Scans down from index - 1, so index itself is excluded. The tag must match
			// tokenPattern as a whole and also be a placeholder. The result is a 0-based index.
			Matcher m = tokenPattern.matcher(lineStr);
			if (m.matches() && placeholderPattern.matcher(m.group()).matches())
			{	return i;
			}
		}
		return -1;
	}

	/** Finds the lines whose tags make up 'text' consecutively.
	 * @return the 1-based range of the lines, -1 where not found
	 */
	private Score matchRange(Vector lines, String text)
	{	int lineNum = -1;
		// Walks the lines in order, consuming text as tags match, and skips lines with certain
		// tags. On a mismatch after a partial match, the scan restarts at the line after the one
		// where that match began. Example: with tags a, b, a, c and text "ac", a matches, b fails
		// and the scan resumes at b, then a and c match, giving (3, 4).
		int startLine = -1;
		int textPointer = 0;
		int len = lines.size();
		for (int i = 0; i < len; i++)
		{	Element name = (Element) lines.get(i);
			String value = name.getPrefix();
			if (value.equals("") || value.equals(""))
			{	continue;
			}

			if (text.substring(textPointer).startsWith(value))
			{	if (-1 == startLine)
				{	startLine = i + 1;
				}
				textPointer += value.length();

				if (text.substring(textPointer).trim().equals(""))
				{	lineNum = i + 1;
					break;
				}
			}
			else
			{	if (-1 != startLine)
				{	i = startLine - 1;
				}
				startLine = -1;
				textPointer = 0;
			}
		}
		// The second bound stays -1 unless the whole text was consumed; a partial match at the end
		// still leaves its start.
		return new Score(startLine, lineNum);
	}

	/**
	 * Two markers are replaced by fixed forms; any other marker is returned unchanged.
	 */
	private String normalizeMarker(String marker)
	{	if (marker.equalsIgnoreCase(""))
		{	return StringDecoder.decode("");
		}
		if (marker.equalsIgnoreCase(StringDecoder.decode("")))
		{	return StringDecoder.decode("");
		}
		return marker;
	}

	/** Finds the position in 'text' right after the tags of the lines before
	 * line 'lineNo'. */
	private int findOffset(Vector lines, String text, int lineNo)
	{	int offset = 0;
		// Each tag is searched from the previous offset, so tags must appear in line order. A line
		// without a tag, or whose tag is not found, leaves the offset where it was.
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(text).toString());
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(lineNo - 1).toString());
		for (int i = 0; i < lineNo - 1; ++i)
		{	Element line = (Element) lines.get(i);
			String tag = line.getPrefix();
			if (tag.equals(""))
			{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line.getText()).toString());
			}
			else
			{	int found = text.indexOf(tag, offset);
				System.out.println(new StringBuilder(StringDecoder.decode("")).append(i + 1).append(StringDecoder.decode("")).append(tag).toString());
				if (-1 == found)
				{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(line.getText()).toString());
				}
				else
				{	offset = found + tag.length();
				}
			}
		}
		return offset;
	}

	private Score matchIgnoringSpaces(String text, String fragment)
	{	System.out.println(StringDecoder.decode(""));
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(fragment).toString());
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(text).toString());
		// When the fragment starts with a given prefix, a failed match is retried with its first
		// three characters replaced.
		Score range = TextParser.matchAt(fragment, text, 0);
		if (range.getFirst() != -1)
		{	return range;
		}

		if (fragment.startsWith(StringDecoder.decode("")))
		{	return TextParser.matchAt(new StringBuilder(StringDecoder.decode("")).append(fragment.substring(3)).toString(), text, 0);
		}
		return range;
	}

	/**
	 * Three values of the context feed findSpan as its input, begin and end.
	 */
	public Vector<Score> getScores(ExerciseData context)
	{	return findSpan(context.getValue(""), context.getValue(""), context.getValue(""));
	}

	private String findLineStarting(String document, String begin)
	{	if (begin.equalsIgnoreCase(""))
		{	return document;
		}

		// Every line is checked, so when several start with begin, the last one is kept; if none
		// does, the result is empty. A two-character marker at the end is then removed.
		Pattern p = Pattern.compile(StringDecoder.decode(""));
		String[] lines = p.split(document);
		String ret = "";
		int i;
		for (i = 0; i < lines.length; i++)
		{
			if (lines[i].trim().startsWith(begin))
			{	ret = new StringBuilder(StringDecoder.decode("")).append(lines[i]).toString();
			}
		}

		if (i == lines.length && ret.endsWith(StringDecoder.decode("")))
		{	ret = ret.substring(0, ret.length() - 2);
		}

		return ret;
	}

	/** Inserts 'insert' into 'inputDoc' where line 'lineNo' begins. */
	private String expandRangeWith(Vector lines, String inputDoc, String insert, int lineNo)
	{	int offset = findOffset(lines, inputDoc, lineNo);
		// An offset at or past the end of the document leaves it unchanged. Example: inputDoc
		// "abcd", offset 2 and insert "X" give "abXcd".
		if (offset >= inputDoc.length())
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(lineNo).append(StringDecoder.decode("")).append(inputDoc).toString());
			return inputDoc;
		}

		return inputDoc.substring(0, offset) + insert + inputDoc.substring(offset);
	}

	/** Returns the first group of 'token' matched against the tag of 'content'. */
	private String matchGroup(Element content, Pattern token)
	{	String groupValue = "";
		Matcher m = token.matcher(content.getPrefix());
		if (m.matches())
		{	groupValue = m.group(1);
		}
		return groupValue.trim();
	}

	/** Converts the statement on top of the undo stack and puts the result
	 * back into the document. */
	public EvalResult evaluate(ExerciseData context)
	{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(context.getType()).append(StringDecoder.decode("")).append(context.getValue("")).toString());
		// An empty stack means no statement is in progress, so the sequence comes back with a null
		// answer, marked complete.
		String seq = context.getValue("");

		if (undoStack.empty())
		{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(seq).toString());
			return new EvalResult(seq, null, true);
		}

		Statement2 top = undoStack.peek();
		String prevText = top.getDisplayText();
		String updatedText = top.getTextFor(seq);

		// A result starting with a given piece is a message. The text after the first separator is
		// returned as not complete, and the document is left as it was.
		if (updatedText.startsWith(""))
		{	int k = updatedText.indexOf("") + 1;
			updatedText = updatedText.substring(k);
			return new EvalResult("", updatedText, false);
		}

		String wholeText = document.getExplanationText();
		// The statement's previous text is swapped for the new text in the explanation, and then
		// items is rebuilt from it.
		String modifiedDoc = replaceRange(wholeText, prevText, updatedText);

		System.out.println(new StringBuilder(StringDecoder.decode("")).append(modifiedDoc).toString());
		items = reparse(modifiedDoc);

		// The statement is popped only when complete, so the next call continues with the same
		// statement.
		if (top.isComplete())
		{	undoStack.pop();
		}

		return new EvalResult(seq, top.getType(), true);
	}

	/** Returns the first non-empty first group found for 'matchee' in the input text. */
	private String findGroupValue(String matchee)
	{	Pattern p = Pattern.compile(new StringBuilder("").append(matchee).append(StringDecoder.decode("")).toString());
		// matchee is placed in a regular expression run over the input text. The first non-empty
		// group 1 wins; otherwise the result is empty.
		Matcher m = p.matcher(InputDialog.getText());
		String groupValue = "";
		while (m.find())
		{	groupValue = m.group(1).trim();
			if (!groupValue.equals(""))
			{	break;
			}
		}

		return groupValue;
	}

	private Vector reparse(String doc)
	{	System.out.println(new StringBuilder(StringDecoder.decode("")).append(doc).toString());
		// The text is stored on document first, so getSourceDoc and later edits see it.
		document.setExplanation(doc);
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(document.getExplanationText()).toString());
		DocumentSession man = new DocumentSession(document, false);
		System.out.println(new StringBuilder(StringDecoder.decode("")).append(doc).toString());
		Vector lines = new Vector(10, 5);
		man.fillItems(lines);

		return lines;
	}

	/** Whether no line's statement has been completed yet. */
	public boolean isRoot()
	{	return 0 == level;
	}

	/** Records the line whose statement the student has just completed. */
	public void setLevel(int line)
	{	level = line;
	}

	/** Returns the text inside the block of the statement found between
	 * startTag and endTag; "" if there is none. */
	private String extractBody(String text, String startTag, String endTag)
	{	int start = HelpBlock.indexOfBlock(text, startTag, endTag);
		// Finds the block, then skips the marker and the keyword that opens the statement. It
		// returns what lies between the opening found after the keyword and the closing that
		// findClosingBrace pairs with it. An unknown keyword or any missing piece gives an empty
		// result.
		if (-1 == start)
		{	return "";
		}

		int semicolon = text.indexOf(StringDecoder.decode(""), start);
		if (-1 == semicolon)
		{	return "";
		}

		String rest = text.substring(semicolon + 2).trim();
		if (rest.equals(""))
		{	return "";
		}

		// skip the keyword that begins the statement
		int keywordEnd;
		// Each keyword is skipped by its length from where it appears after the marker.
		if (rest.startsWith(""))
		{	keywordEnd = text.indexOf("", semicolon) + 5;
		}
		else if (rest.startsWith(""))
		{	keywordEnd = text.indexOf("", semicolon) + 2;
		}
		else if (rest.startsWith("for"))
		{	keywordEnd = text.indexOf("for", semicolon) + 3;
		}
		else if (rest.startsWith(""))
		{	keywordEnd = text.indexOf("", semicolon) + 2;
		}
		else if (rest.startsWith(""))
		{	keywordEnd = text.indexOf("", semicolon) + 6;
		}
		else
		{	return "";
		}

		int open = text.indexOf("", keywordEnd);
		if (-1 == open)
		{	return "";
		}

		// The returned text excludes both the opening and its closing.
		int close = TextParser.findClosingBrace(text, open);
		if (-1 == close)
		{	return "";
		}

		return text.substring(open + 1, close);
	}
}
