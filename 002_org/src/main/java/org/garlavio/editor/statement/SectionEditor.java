/*
 * Edits a template document line by line for an exercise tutor and keeps two texts in step: the
 * working Rule in document, whose pattern body is parsed into the Label lines held in items2, and
 * the reference text read and written through InputDialog. load builds document from the input
 * model with normalizeDocument and parses it through Session.bindItems. Editing calls such as
 * selectItem, replaceSpan, updateLevelAt and undo splice text into the pattern body and then call
 * reparse, which sets the pattern on document and returns a new line vector that replaces items2.
 * Line numbers passed in are 1-based and read as items2.get(n - 1). Statements created during
 * edits go onto undoStack, and undo converts the top one in place. document is set only through
 * load, so the editing methods need load to have run first.
 */
package org.garlavio.editor.statement;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.pair.Pair;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.blockfeedback.BlockComparison;
import org.garlavio.blockfeedback.ValidationMessage;
import org.garlavio.bkt.Learner;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Item;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;
import org.garlavio.script.ExerciseContext;
import org.garlavio.cache.ItemList;
import org.garlavio.cache.Session;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.codegen.stmt.DirectiveParser;
import org.garlavio.codegen.stmt.LoopBase;
import org.garlavio.codegen.stmt.Section;
import org.garlavio.cache.parse.DefaultParser;
import org.garlavio.cache.parse.TemplateParser;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;

/**
 * State is split between document (the pattern body) and items2 inherited from ItemList (its
 * parsed lines); after changing the body, reparse must be called so line numbers and offsets stay
 * consistent.
 */
public class SectionEditor extends ItemList
{	private Vector<EditorState> entries;

	/**
	 * Entries in display order; insertItem places an entry taken from entries into it, after the
	 * visible lines whose tags match the body text before the anchor.
	 */
	private Vector<EditorState> visibleEntries;

	/**
	 * Holds the statements pushed by selectItem and replaceSpan; undo pops one only after all its
	 * flags are set, so the same statement can be converted over several calls.
	 */
	private Stack<Statement2> undoStack = new Stack<Statement2>();

	private final String separator = "";

	private Rule cachedDocument;

	/**
	 * Working copy of the input model, created by normalizeDocument in loadLines and then changed
	 * in place by reparse; getInputModel hands out this copy.
	 */
	private Rule document;

	/**
	 * Finds candidate tokens in a pattern body; normalizeDocument and findPreviousMarker then test
	 * each match against placeholderPattern.
	 */
	static private final Pattern tokenPattern
			= Pattern.compile(AnswerResult.unscramble(""));

	/**
	 * Accepts the tokens that count as placeholders; matchGroup reads group 1 of its match, so the
	 * pattern needs at least one capturing group.
	 */
	static private final Pattern placeholderPattern
			= Pattern.compile(Learner.xorDecode(""));


	/** Replaces the range matching 'fragment' in 'text' with 'replacement'. */
	private String replaceRange(String text, String fragment, String replacement)
	{	Pair range = matchIgnoringSpaces(text, fragment);
		// A first index of -1 from matchIgnoringSpaces means no match; the text then comes back
		// unchanged, so undo reparses the same body.
		if (-1 == range.getFirst())
		{	System.out.println(Learner.xorDecode(""));
			System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(fragment)
					.append(Learner.xorDecode("")).toString());
			System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(text)
					.append(Learner.xorDecode("")).toString());
			return text;
		}

		// The second index is an exclusive end: for text "abcdef", range (2, 4) and replacement
		// "X", the result is "abXef".
		return text.substring(0, range.getFirst()) + replacement + text.substring(range.getSecond());
	}

	@Override
	public Template createEntry(String keyword, String body, HelpBlock help)
	{	System.out.println(AnswerResult.unscramble(""));
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(keyword).toString());
		// This is a prefix test on DirectiveParser's keyword, while Section needs an exact match,
		// so a keyword that DirectiveParser's keyword begins with is routed to
		// DirectiveParser.parse.
		if (DirectiveParser.getKeyword().startsWith(keyword))
		{	return DirectiveParser.parse(keyword, body, help);
		}
		if (keyword.equals(Section.getKeyword()))
		{	return Section.parseDirective(keyword, body, help);
		}
		// Any other keyword gives a plain Template of keyword and body, and help is not used.
		return new Template(keyword, body);
	}

	/**
	 * Hands the comparison the pair from findRanges: the raw matched line range and the range with
	 * marker lines trimmed.
	 */
	public void respond(ExerciseContext context, BlockComparison result)
	{	result.compare(findRanges(context));
	}

	/**
	 * Answers whether the working pattern body contains the searched text; document must already
	 * have been set by load.
	 */
	public boolean collectItems( )
	{	if (document.getPatternBody().indexOf("") != -1)
		{
			return true;
		}
		
		return false;
	}

	/** Finds the range of lines matching the given input. The first element
	 * is the raw match, the second the match with leading and trailing
	 * marker lines removed.
 	 */
	private Vector<Pair> findSpan(String input, String begin, String end)
	{	Pair result;
		Vector<Pair> ranges = new Vector<Pair>(2);

		// The input is narrowed in three steps: to the last reference-text line that starts with
		// it, then to the body between begin and end, and then the marker text is stripped before
		// matching.
		input = replaceAt(findLineStarting(InputDialog.getText(), input), begin, end);

		input = input.replaceAll(AnswerResult.unscramble(""), "");

		// matchRange returns 1-based first and last lines, with -1 where no line matched.
		result = matchRange(items2, input);

		int first = result.getFirst();
		int last = result.getSecond();
		// Leading lines whose tags start with either prefix are dropped by advancing first; the
		// bounds check also stops the loop when first is -1 (no match) or has passed the last
		// line.
		for (int i = first; i <= last; ++i)
		{	if (first < 1 || first > items2.size())
			{	break;
			}

			String tag = ((Label) items2.get(first - 1)).getTag();
			
			if (tag.startsWith(Learner.xorDecode("")) || tag.startsWith(""))
			{	++first;
			}
			else
			{	break;
			}
		}

		// i moves together with last, so the i < 1 check keeps items2.get(last - 1) inside the
		// vector while trailing marker lines are trimmed.
		for (int i = last; i >= first; --i)
		{
			if (i < 1)
			{	break;
			}

			String tag = ((Label) items2.get(last - 1)).getTag();
			if (tag.startsWith(AnswerResult.unscramble("")))
			{	--last;
			}
			else
			{	break;
			}
		}

		ranges.add(result);
		ranges.add(new Pair(first, last));
		return ranges;
	}

	/** Also resets the word analyzer and reloads the lines. */
	@Override
	public void load(Rule document)
	{	super.load(document);
		WordAnalyzer.resetLists();
		// loadLines replaces document as well as returning the lines, so getInputModel and later
		// edits work on the new copy.
		items2 = loadLines();
	}

	/**
	 * The range is 1-based and inclusive: (2, 4) returns items2 elements 1, 2 and 3; indexes
	 * outside 1..size make Vector.get throw.
	 */
	public Vector<Label> getLines(Pair range)
	{	int first = range.getFirst();
		int last = range.getSecond();

		// The size is only the initial capacity; for last = first - 1 it is 0 and an empty vector
		// is returned.
		Vector<Label> lines = new Vector<Label>(last - first + 1);

		for (int i = first; i <= last; ++i)
		{	lines.add((Label) items2.get(i - 1));
		}
		return lines;
	}

	private static void checkStrings( )
	{	String states[] = {	Learner.xorDecode(""), AnswerResult.unscramble(""),
							Learner.xorDecode(""), AnswerResult.unscramble(""),
							Learner.xorDecode(""), AnswerResult.unscramble(""),
							Learner.xorDecode(""), AnswerResult.unscramble(""), };
		Learner.xorDecode("");

		for (String state : states)
		{
		}
	}

	/**
	 * Accepts two fixed pairs of declared value and new content, compared without case; applyEdit
	 * then accepts content without rewriting the declaration.
	 */
	private boolean isSpecialPair(String verbatim, String item)
	{	if (verbatim.equalsIgnoreCase(AnswerResult.unscramble("")) && item.equalsIgnoreCase(""))
		{	return true;
		}

		if (verbatim.equalsIgnoreCase(Learner.xorDecode(""))
		   && item.equalsIgnoreCase(AnswerResult.unscramble("")))
		{	return true;
		}

		return false;
	}

	/**
	 * Only for one value of 'when' is input treated as a label and handed to applyEdit, which can
	 * rewrite the reference text; otherwise content comes back untouched.
	 */
	public String replaceWhen(String input, String when, String content)
	{	if (when.equals(Learner.xorDecode("")))
		{	return applyEdit(input, content);
		}

		return content;
	}

	/** Checks whether 'item' is in the category named by 'verbatim'
		for the current feedback level. */
	private boolean isInCategory(String verbatim, String item)
	{	BaseScanner dialog = DialogFactory.getDialog(TutorSettings.feedbackAmountLevel);
		Vector categories = new Vector(3, 1);

		if (verbatim.equalsIgnoreCase(AnswerResult.unscramble("")))
		{	dialog.addOperators(categories);
		}
		else if (verbatim.equalsIgnoreCase(Learner.xorDecode("")))
		{	dialog.addExtras(categories);
		}
		else if (verbatim.equalsIgnoreCase(AnswerResult.unscramble("")))
		{	if (dialog.isComplete())
			{	dialog.addNothing(categories);
			}
			else
			{	dialog.addExtras(categories);
			}
		}
		else if (verbatim.equalsIgnoreCase(Learner.xorDecode("")))
		{	dialog.addDefaults(categories);
		}

		// The category name is compared without case but membership uses Vector.contains, which is
		// exact; an unknown name leaves the vector empty, so the answer is false.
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

		// endTag is cut at the separator and trimmed, so only the part before it locates the
		// block.
		if ((offset = endTag.indexOf("")) != -1)
		{	endTag = endTag.substring(0, offset).trim();
		}

		int start;
		start = HelpBlock.indexOfBlock(document, startTag, endTag);

		if (-1 == start)
		{	return "";
		}

		// The statement body is read from two characters past the delimiter's index, so a
		// delimiter at 10 starts reading at 12.
		int semicolon = document.indexOf(AnswerResult.unscramble(""), start);
		if (-1 == semicolon)
		{	return "";
		}

		String body = SourceScanner.readStatement(document, semicolon + 2);
		String comment = "";

		// When the body starts with the comment prefix, the text from the block found with
		// startTag alone up to start is kept as a leading comment.
		if (body.trim().startsWith(""))
		{	offset = HelpBlock.indexOfBlock(document, startTag, "");
			if (-1 != offset)
			{	comment = document.substring(offset, start);
			}
		}

		// With flagIt the header, from start through the delimiter, is put back between the
		// comment and the body.
		if (flagIt)
		{	return (comment + document.substring(start,	semicolon + 2) + body);
		}

		return comment + body;
	}

	/**
	 * Reads begin, scope and end from the context, narrows the reference text to the line starting
	 * with begin and extracts the section between scope and end; replaceSpan passes false so the
	 * header is left out.
	 */
	private String buildSection(ExerciseContext context, boolean flagIt)
	{	String begin = context.getValue("");
		String scope = context.getValue("");
		String end = context.getValue("");

		String section = findLineStarting(InputDialog.getText(), begin);

		System.out.println(new StringBuilder(Learner.xorDecode("")).append(section).toString());
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(begin).append("").append(scope)
				.append("").append(end).toString());

		return extractSection(section, scope, end, flagIt);
	}

	/** Rebuilds the document from the initial model and parses its lines. */
	private Vector loadLines( )
	{	document = normalizeDocument(inputModel);

		// Session parses the rule and bindItems fills the vector with its lines, the same steps
		// reparse runs after changing a pattern.
		Session source = new Session(document, false);

		Vector result = new Vector(10, 5);
		source.bindItems(result);
		return result;
	}


	/**
	 * Returns the normalized working copy built in loadLines, not the model given to the
	 * constructor.
	 */
	@Override
	public Rule getInputModel( )
	{	return document;
	}

	/** Applies 'content' to the declaration of 'label' in the input text
	 * when it is empty or when 'content' is allowed to replace it.
	 *
	 * @return 'content' if it was accepted, else the declared value
	 */
	private String applyEdit(String label, String content)
	{	String origin;
		// resolveNames gives the number declared for the label, or -1, in which case content is
		// returned and nothing is written.
		int number = resolveNames(label);

		if (-1 == number)
		{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(label).toString());
			return content;
		}

		// origin is the value currently bound to that number in the reference text, as found by
		// findGroupValue.
		origin = findGroupValue(new StringBuilder(AnswerResult.unscramble("")).append(number).toString());
		String pattern = new StringBuilder(Learner.xorDecode("")).append(number).append("").toString();

		// An empty declared value is filled in: the normalized content is written into the
		// reference text and recorded as a pending pair in WordAnalyzer, which is then flushed.
		if (origin.trim().equals(""))
		{	String marker = normalizeMarker(content);

			replaceInDocument(new StringBuilder(AnswerResult.unscramble("")).append(number).append(Learner.xorDecode("")).toString(),
				new StringBuilder(AnswerResult.unscramble("")).append(number).append("").append(marker).append(Learner.xorDecode("")).toString());

			WordAnalyzer.addPendingPair(pattern, marker);
			WordAnalyzer.flushPairs();

			return content;
		}

		// A delimited value loses its first and last characters; a value of length 7 keeps
		// characters 1 to 5.
		if (origin.startsWith(""))
		{	origin = origin.substring(1, origin.length() - 1);
		}

		// Equal values, like the pairs isSpecialPair accepts below, accept content without
		// rewriting anything.
		if (origin.equals(content))
		{	return content;
		}

		if (isSpecialPair(origin, content))
		{	return content;
		}

		// Content in the category named by the declared value replaces the declaration; unlike the
		// empty case it is written as given, not through normalizeMarker.
		if (isInCategory(origin, content))
		{	replaceInDocument(new StringBuilder(AnswerResult.unscramble("")).append(number).append(Learner.xorDecode("")).toString(),
				new StringBuilder(AnswerResult.unscramble("")).append(number).append("").append(content).append(Learner.xorDecode("")).toString());

			WordAnalyzer.addPendingPair(pattern, content);
			WordAnalyzer.flushPairs();

			return content;
		}

		// Anything else is refused and the declared value is returned so the caller keeps it.
		return origin;
	}

	/** Finds the number declared for the given label in the input text, or -1. */
	private int resolveNames(String label)
	{	String wholeDoc = InputDialog.getText().toLowerCase();
		int offset = 0;

		do
		{	String fragment = AnswerResult.unscramble("");

			int colon = wholeDoc.indexOf(fragment);
			if (-1 == colon)
			{	return -1;
			}

			// Cutting wholeDoc after each separator makes the loop advance; once no separator is
			// left indexOf gives -1 and so does the method.
			wholeDoc = wholeDoc.substring(colon + fragment.length()).trim();
			if (wholeDoc.startsWith(""))
			{	wholeDoc = wholeDoc.substring("".length()).trim();
				fragment = Learner.xorDecode("");
				if (wholeDoc.startsWith(fragment))
				{	wholeDoc = wholeDoc.substring(fragment.length() + 1).trim();
					// The label is lowercased like the text, and this is a prefix test, so a label
					// "ab" also matches a declared name "abc".
					if (wholeDoc.startsWith(label.toLowerCase()))
					{	fragment = AnswerResult.unscramble("");

						colon = wholeDoc.indexOf(fragment);
						if (-1 == colon)
						{	return -1;
						}

						wholeDoc = wholeDoc.substring(colon + fragment.length()).trim();
						return SourceScanner.parseLeadingInt(SourceScanner.readNextWord(wholeDoc, 0));
					}
				}
			}
		}
		while (!wholeDoc.equals(""));
		return -1;
	}

	/**
	 * Prints active entries by their text, modified but inactive ones as a fixed line of their
	 * own, and skips the rest.
	 */
	private void printEntries(String id, Vector<EditorState> lines)
	{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(id).append(AnswerResult.unscramble("")).toString());

		Iterator<EditorState> stateIter = lines.iterator();
		while (stateIter.hasNext())
		{	EditorState line = stateIter.next();
			if (line.isActive())
			{	System.out.println(line.getText());
			}
			else if (line.isModified())
			{	System.out.println("");
			}
		}
		System.out.println(Learner.xorDecode(""));
	}

	public String replaceAt(String wholeText, String begin, String end)
	{	String startDoc = wholeText;
		String endDoc;
		// Without the separator, end is used whole as the end tag for extractBody.
		int offset = end.indexOf("");
		if (-1 == offset)
		{	wholeText = extractBody(startDoc, begin, end);
			return wholeText;
		}

		// Otherwise end is split into the end tag before the separator and endDoc after it,
		// skipping one character at the split.
		endDoc = end.substring(offset + 1);
		end = end.substring(0, offset);

		wholeText = extractBody(startDoc, begin, end);
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(begin).append("").append(end).append(Learner.xorDecode("")).append(wholeText).toString());

		// The body is cut at the start of the block that begin and endDoc identify inside it, so
		// only the text before that inner block is returned; without such a block the whole body
		// comes back.
		offset = HelpBlock.indexOfBlock(wholeText, begin, endDoc);
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(offset).toString());
		if (-1 == offset)
		{	return wholeText;
		}

		System.out.println(new StringBuilder(Learner.xorDecode("")).append(wholeText.substring(0, offset)).toString());
		return wholeText.substring(0, offset);
	}

	/**
	 * Runs extractBody over fixed sample sentences on a throwaway editor and prints each result.
	 */
	private static void runDemo2( )
	{	String targets[] = {
				AnswerResult.unscramble(""),
				Learner.xorDecode(""),
				AnswerResult.unscramble(""),
				Learner.xorDecode(""),
				AnswerResult.unscramble("")
		};
		SectionEditor viewer1 = new SectionEditor(new Rule(100, "", "", "", "", Learner.xorDecode(""), "", "",
												 AnswerResult.unscramble(""),
												 100, ""));
		for (String sentence : targets)
		{	System.out.println(viewer1.extractBody(sentence, Learner.xorDecode(""), AnswerResult.unscramble("")));
		}
	}

	/** Builds the input source for the block enclosing the given range of
	 * lines, which starts from 1; null if the block can't be identified.
	 */
	public InputSource parseBlock(Pair range)
	{	int first = range.getFirst();
		int last = range.getSecond();

		String line = ((Label) items2.get(first - 1)).getTag();
		// ++first sits inside the condition, so the next line is read only while one is left;
		// first > last afterwards means the range held nothing but blank tags.
		while (line.trim().equals("") && ++first <= last)
		{	line = ((Label) items2.get(first - 1)).getTag();
		}

		if (first > last)
		{	System.out.println(Learner.xorDecode(""));
			return null;
		}

		String wholeText = InputDialog.getText();

		// The first occurrence of the tag in the reference text is taken, so an identical earlier
		// line would be located instead.
		int offset = wholeText.indexOf(line);

		if (-1 == offset)
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(line).append(Learner.xorDecode("")).append(wholeText).toString());
			return null;
		}

		// back up to the opening brace of the enclosing block
		for (; offset >= 0; --offset)
		{	if (wholeText.charAt(offset) == '{')
			{	break;
			}
		}

		// An offset of 0 or -1 means the brace is at the very start or absent, and both are
		// treated as having no enclosing block.
		if (offset <= 0)
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(line).append(Learner.xorDecode("")).append(wholeText).toString());
			return null;
		}

		// subject is the text before the brace; how it ends decides the kind of statement.
		String subject = wholeText.substring(0, offset).trim();
		String keyword = "", tag = "";
		int abs = range.getFirst() - 2;

		if (subject.endsWith(""))
		{	keyword = DirectiveParser.getKeyword();
			tag = "";
		}
		else
		{	if (!subject.endsWith(AnswerResult.unscramble("")))
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(line).append(AnswerResult.unscramble("")).append(wholeText).toString());
				return null;
			}

			// scanBackward from the last character of subject gives the position where its
			// trailing part opens; -1 ends the search with null.
			int openingBrace = org.garlavio.cache2.TextParser.scanBackward(subject, subject.length() - 1, false);
			if (-1 == openingBrace)
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(line).append(AnswerResult.unscramble("")).append(wholeText).toString());
				return null;
			}

			String header = subject.substring(0, openingBrace).trim();

			if (header.endsWith(""))
			{	keyword = Section.getKeyword();
				tag = "";
			}
			else if (header.endsWith("for"))
			{	keyword = LoopBase.defaultName();
				abs -= 2;
				tag = "";
			}
			else if (header.endsWith(""))
			{	keyword = DefaultParser.getName();
				tag = Learner.xorDecode("");
			}
			else if (header.endsWith(""))
			{	keyword = TemplateParser.getName();
				tag = AnswerResult.unscramble("");
			}
		}

		String name = new StringBuilder(Learner.xorDecode("")).append(tag).append("").append(keyword).append("")
				.append(keyword).append("").toString();
		// The Label takes the keyword for both fields and the range's original first line, not the
		// first non-blank one found above.
		Label tagText = new Label(keyword, keyword, range.getFirst(), this);
		return new InputSource(name, true, tagText, new HelpBlock(new StringBuilder(AnswerResult.unscramble("")).append(tag).toString()));
	}

	public ValidationMessage selectItem(ExerciseContext context, int itemNum2)
	{	String sComment = context.getValue("");
		String mProgram = context.getValue("");
		String dKey = context.getValue("");
		String dvalue = context.getValue("");
		Vector lines1 = items2;
		// itemNum2 is 1-based.
		Label item = (Label) lines1.get(itemNum2 - 1);

		// A line that already has text is not replaced; its text goes back in the message instead.
		if (!item.getText().trim().equals(""))
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(itemNum2).append(Learner.xorDecode("")).toString());
			return new ValidationMessage("", item.getText());
		}

		// When mProgram is given, the nearest placeholder line above the item must name it,
		// compared without case; otherwise the value found there is reported.
		if (!mProgram.equalsIgnoreCase(""))
		{	int baseline = findPreviousMarker(itemNum2 - 1, lines1);

			if (-1 == baseline)
			{	System.out.println(AnswerResult.unscramble(""));
				return new ValidationMessage("", "" + itemNum2);
			}

			String selectValue;
			selectValue = matchGroup((Label) lines1.get(baseline), placeholderPattern);

			if (!selectValue.equalsIgnoreCase(mProgram))
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(selectValue.toLowerCase()).append(AnswerResult.unscramble("")).append(mProgram).toString());
				return new ValidationMessage("", selectValue);
			}
		}

		// A non-empty dKey ends the call with a message holding it, before any text is inserted.
		if (dKey != null && !dKey.equals(""))
		{	return new ValidationMessage("", dKey);
		}

		String wholeText = InputDialog.getText();

		if (!mProgram.equalsIgnoreCase(""))
		{	wholeText = findLineStarting(wholeText, mProgram);
		}

		System.out.println(new StringBuilder(Learner.xorDecode("")).append(wholeText).toString());

		boolean flagged = true;
		if (!wholeText.equals(""))
		{
			// extractBlock picks the first group matching both dvalue and sComment; an empty
			// result leaves the lines unchanged.
			wholeText = extractBlock(wholeText, dvalue, sComment);
			if (!wholeText.equals(""))
			{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(document.getPatternBody()).toString());
				System.out.println(new StringBuilder(Learner.xorDecode("")).append(wholeText).toString());

				String singleOperation = context.getValue("");

				// In single-operation mode the text becomes a Statement2, is converted, inserted
				// where line itemNum2 begins and pushed so undo can convert it further.
				if (singleOperation != null && singleOperation.equalsIgnoreCase(""))
				{	Statement2 stmt = StatementFactory.create(context, wholeText, itemNum2);
					String buffer1 = expandRangeWith(lines1, document.getPatternBody(), stmt.convertTo(singleOperation), itemNum2);
					System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(buffer1).toString());
					items2 = reparse(buffer1);
					undoStack.push(stmt);

					return new ValidationMessage(true);
				}

				String buffer1 = expandRangeWith(lines1, document.getPatternBody(), wholeText, itemNum2);
				// If the inserted result contains the flag text, the message reports false.
				if (buffer1.indexOf("") != -1)
				{	flagged = false;
				}

				System.out.println(new StringBuilder(Learner.xorDecode("")).append(buffer1).toString());
				// items2 is rebuilt from the new body, so line numbers held by callers now refer
				// to the new parse.
				items2 = reparse(buffer1);

			}
			else
			{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(dvalue).append(Learner.xorDecode("")).append(sComment).toString());
			}
		}
		else
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(mProgram).append(Learner.xorDecode("")).toString());
		}
		// flagged stays true when nothing was inserted, for example when no block matched.
		return new ValidationMessage(flagged);
	}

	/** Returns a copy of the document whose pattern holds a declaration for
	 * every placeholder token found in it. */
	private Rule normalizeDocument(Rule document)
	{	String wholeDocument = document.getPatternBody();

		String declBody = AnswerResult.unscramble("");

		// Each token that also passes placeholderPattern adds one declaration to declBody in order
		// of appearance; a repeated token adds a repeated declaration.
		Matcher m = tokenPattern.matcher(wholeDocument);
		while (m.find())
		{	if (placeholderPattern.matcher(m.group()).matches())
			{	declBody += Learner.xorDecode("") + m.group()
					+ AnswerResult.unscramble("") + "" + Learner.xorDecode("");
			}
		}

		// Levels 0 and 1 append an extra part to the declarations, while level 2 instead wraps the
		// whole body.
		if (TutorSettings.feedbackAmountLevel == 0 || TutorSettings.feedbackAmountLevel == 1)
		{	declBody += AnswerResult.unscramble("");
		}

		String body = declBody + Learner.xorDecode("");

		if (TutorSettings.feedbackAmountLevel == 2)
		{	body = AnswerResult.unscramble("") + body + "";
		}

		// Only the clone receives the new pattern, which is built from the declarations alone; the
		// text of the original body is not carried into it.
		Rule cached = (Rule) document.clone();
		cached.setPattern(body);
		return cached;
	}

	/** Wraps the lines of the given range with the given text, reparses the
	 * document and pushes the resulting statement.
	 */
	public void replaceSpan(ExerciseContext context, Pair range, String verbatim)
	{	int first = range.getFirst();
		int last = range.getSecond();

		String line = ((Label) items2.get(first - 1)).getTag();
		// Leading blank tags are skipped as in parseBlock.
		while (line.trim().equals("") && ++first <= last)
		{	line = ((Label) items2.get(first - 1)).getTag();
		}

		if (first > last)
		{	System.out.println(Learner.xorDecode(""));
			return;
		}

		String wholeDoc = document.getPatternBody();

		// startOffset is the first occurrence of the first non-blank tag in the working body.
		int startOffset = wholeDoc.indexOf(line);

		if (-1 == startOffset)
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(line).append(Learner.xorDecode("")).append(wholeDoc).toString());
			return;
		}

		line = ((Label) items2.get(last - 1)).getTag();
		while (line.trim().equals("") && last >= first)
		{	line = ((Label) items2.get(--last - 1)).getTag();
		}

		if (last < first)
		{	System.out.println(AnswerResult.unscramble(""));
			return;
		}

		// The last tag is searched from startOffset, so it is found at or after the first one.
		int offset = wholeDoc.indexOf(line, startOffset);
		if (-1 == offset)
		{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(line).append(AnswerResult.unscramble("")).append(wholeDoc).toString());
			return;
		}

		// endOffset is exclusive: a tag "abc" found at 20 gives 23.
		int endOffset = offset + line.length();

		int verbatimLead = verbatim.indexOf("");
		String fill = "";
		if (verbatim.startsWith(""))
		{	fill = "";
		}

		String newText = wholeDoc.substring(startOffset, endOffset);
		// verbatim is split at verbatimLead; its front goes before the selected text and its rest,
		// after fill, goes after it.
		wholeDoc = wholeDoc.substring(0, startOffset) + verbatim.substring(0, verbatimLead)
			+ newText + fill + verbatim.substring(verbatimLead)
			+ wholeDoc.substring(endOffset);
		items2 = reparse(wholeDoc);

		// The statement text is rebuilt from the context without its header, then the selected
		// text's line breaks are put back into it.
		verbatim = buildSection(context, false);
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(verbatim).toString());

		verbatim = addLineBreaks(verbatim, newText);

		// The statement starts at first, the first non-blank line, and is reset after being
		// pushed.
		Statement2 stmt = StatementFactory.create(context, verbatim, first);

		undoStack.push(stmt);
		stmt.reset();
	}

	/**
	 * Passes the model to ItemList; the working document is built only when load reaches
	 * loadLines.
	 */
	public SectionEditor(Rule initialModel)
	{	super(initialModel);
	}

	/** Finds the first group of 'document' matching both 'fList' and 'lastCode'
	 * and returns its leading part; "" if none matches.
	 */
	public String extractBlock(String document,
												   	   String fList,
												   	   String lastCode)
	{	Pattern sep = Pattern.compile(AnswerResult.unscramble(""));
		// Groups are tested lowercased, but the text returned keeps the original case.
		String[] groups = sep.split(document);

		fList = fList.toLowerCase();
		lastCode = lastCode.toLowerCase();

		for (String group : groups)
		{	String content = group;
			group = group.toLowerCase().trim();
			// Both keys must hold in the same group, and the first group that meets this is used.
			if (HelpBlock.hasKeyValue(group, "", fList)
			  && HelpBlock.hasKeyValue(group, "", lastCode))
			{	int offset = -1;

				// A group without the delimiter is skipped with an error message and the search
				// goes on.
				int pos2 = content.indexOf(Learner.xorDecode(""));
				if (-1 == pos2)
				{	System.err.println(AnswerResult.unscramble(""));
					continue;
				}

				// pos2 moves past the two-character delimiter.
				pos2 += 2;
				String html = content.substring(pos2).trim();

				if (html.equals(""))
				{	return new StringBuilder(Learner.xorDecode("")).append(content).toString();
				}
				else
				{	if (html.startsWith(""))
					{	int t = html.indexOf("", html.indexOf("", 1) + 1);
						// t is an index within html; adding base, where html starts in content,
						// makes it an index in content, and the cut keeps content up to and
						// including that index.
						int base = content.indexOf(html);
						offset = base + t;

						// An index outside content falls back to the whole group with the prefix.
						if (offset < content.length())
						{	return new StringBuilder(AnswerResult.unscramble("")).append(content.substring(0, offset + 1)).toString();
						}
						else
						{	return new StringBuilder(Learner.xorDecode("")).append(content).toString();
						}
					}
					else
					{	return content.substring(0, pos2);
					}
				}
			}
		}
		// No matching group gives an empty string.
		return "";
	}

	/** Inserts a break marker in 'doc' after the last token of every line of
	 * 'keyword' but its last one. */
	private String addLineBreaks(String doc, String keyword)
	{	String[] lines  = keyword.split("");
		int searchStart = -1;

		// A single line needs no breaks.
		if (1 == lines.length)
		{	return doc;
		}

		// The last line is skipped, so n lines give at most n - 1 markers.
		for (int i = 0; i < lines.length - 1; ++i)
		{	Vector tokens = SourceScanner.tokenizeStatement(lines[i]);
			if (tokens.size() == 0)
			{	continue;
			}

			// A line's last token locates where that line ends in doc; a line with no tokens, or
			// whose last token isn't found, adds nothing.
			String lastWord = ((Item) tokens.lastElement()).getName().trim();
			// Searching from searchStart + 1 keeps each match after the previous insertion, so
			// breaks are placed in order.
			int offset = doc.indexOf(lastWord, searchStart + 1);
			if (-1 == offset)
			{	continue;
			}

			offset = offset + lastWord.length();
			searchStart = offset + 1;

			doc = doc.substring(0, offset)
				 + AnswerResult.unscramble("")
				 + ""
				 + Learner.xorDecode("")
				 + doc.substring(offset);
		}

		return doc;
	}

	public static void main(String[] args)
	{	initStrings();
	}

	/**
	 * regEx is compiled as a regular expression and every match in the reference text is replaced,
	 * then the result is written back to the dialog.
	 */
	private void replaceInDocument(String regEx, String output)
	{	Matcher m = Pattern.compile(regEx).matcher(InputDialog.getText());
		String wholeDoc = m.replaceAll(output);
		InputDialog.setText(wholeDoc);
	}

	/** Counts the lines whose tags make up 'text' in order.
	 * @return the index of the line after them, or -1 if 'text' isn't fully
	 *         matched or no line follows
	 */
	private int matchLinePrefix(Vector lines, String text)
	{	int lineIndex = 0;
		int lineNum = lines.size();
		while (!text.equals("") && lineIndex < lineNum)
		{	String value = ((Label) lines.get(lineIndex)).getTag();
			// Tags must follow each other from the first line; a tag that doesn't begin the
			// remaining text ends the match with -1.
			if (!text.startsWith(value))
			{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(value).append(Learner.xorDecode("")).toString());
				return -1;
			}

			// Spaces between tags are dropped by trimming: text "ab cd" against tags "ab", "cd",
			// "ef" gives 2, and against only "ab", "cd" gives -1 because no line follows.
			text = text.substring(value.length()).trim();
			++lineIndex;
		}

		if (!text.equals(""))
		{	// must be completely matched
			return -1;
		}
		if (lineIndex >= lineNum)
		{	// can't go beyond the last line
			return -1;
		}

		return lineIndex;
	}

	/** Increases the indent of every line in the range. */
	public void refreshLines(Pair range)
	{	int start = range.getFirst();
		int end = range.getSecond();

		for (int i = start; i <= end; ++i)
		{	Label name = (Label) items2.get(i - 1);
			name.increaseIndent();
		}
	}

	/** Finds the last line before 'index' whose tag is a placeholder token;
	 * -1 if there is none.
	 */
	private int findPreviousMarker(int index, Vector<Label> lines)
	{	for (int i = index - 1; i >= 0; --i)
		{	String lineStr = lines.get(i).getTag();
			Matcher m = tokenPattern.matcher(lineStr);
			// The whole tag must match tokenPattern and that match must also be a placeholder.
			if (m.matches() && placeholderPattern.matcher(m.group()).matches())
			{	return i;
			}
		}
		return -1;
	}

	/** Finds the first non-empty line whose tag equals or begins 'text';
	 * -1 if there is none.
	 */
	private int indexOfLine(Vector lines, String text)
	{	for (Object obj : lines)
		{	Label line = (Label) obj;
			String lineStr = line.getTag();
			if (lineStr.equals(""))
			{	continue;
			}
			// A line also counts when text merely begins with its tag, so an earlier shorter tag
			// that prefixes text wins over a later exact one.
			if (text.equals(lineStr) || text.startsWith(lineStr))
			{	return lines.indexOf(line);
			}
		}
		return -1;
	}

	public void updateLevelAt(int tail)
	{	String wholeDoc = document.getPatternBody();
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(wholeDoc).toString());
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(tail).toString());

		// position is just past the tags of the lines before tail, that is where line tail starts
		// in the body.
		int position = findOffset(items2, wholeDoc, tail);
		// A position at or past the end means there is no statement to change, and the body is
		// left as it was.
		if (position >= wholeDoc.length())
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(tail).append(Learner.xorDecode("")).append(wholeDoc).toString());
			return;
		}

		String frag0 = wholeDoc.substring(0, position);
		String frag1 = wholeDoc.substring(position);
		// middle is the statement from position up to its terminator.
		String middle = SourceScanner.readUntilSemicolon(wholeDoc, position);

		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(position).toString());
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(frag0).toString());
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(frag1).toString());
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(middle).toString());

		// p0 is the first marker in the statement; without one there is nothing to change.
		int p0 = middle.indexOf("");
		if (-1 == p0)
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(middle).toString());
			return;
		}

		int p1 = middle.indexOf("", p0 + 1);
		String replacement, after;
		// With one marker, frag0 loses the text between its last two separators: what follows the
		// last separator is joined to the front of middle, and after resumes past the next
		// separator in frag1.
		if (-1 == p1)
		{	int w = frag0.lastIndexOf("");
			if (-1 == w)
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(frag0).toString());
				return;
			}

			String frag0Tail = frag0.substring(w + 1);
			String frag0b = frag0.substring(0, w);

			w = frag0b.lastIndexOf("");
			if (-1 == w)
			{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(frag0b).toString());
				return;
			}

			frag0 = frag0b.substring(0, w);

			w = middle.indexOf("");
			if (-1 == w)
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(middle).toString());
				return;
			}

			replacement = frag0Tail + middle.substring(0, w);

			w = frag1.indexOf("");
			// If frag1 has no such separator, w is -1 and after becomes all of frag1.
			after = frag1.substring(w + 1);
		}
		else
		{	after = frag1.substring(frag1.indexOf(middle) + middle.length());

			// With three markers the statement keeps the text before p0, between p1 and p2, and
			// after p2; for p0 = 2, p1 = 5 and p2 = 9 it keeps characters 0-1, 6-8 and 10 onward.
			int p2 = middle.indexOf("", p1 + 1);
			if (-1 == p2)
			{	// the end mark lies beyond the statement; take it in
				int p3 = after.indexOf("");
				if (-1 == p3)
				{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(middle).toString());
					return;
				}

				// The end mark is taken from after, up to and including its next occurrence, and
				// after is cut past it.
				middle += after.substring(0, p3 + 1);
				after = after.substring(p3 + 1);
				p2 = middle.lastIndexOf("");
			}

			String newFront = middle.substring(0, p0);
			String newEnd = middle.substring(p2 + 1);
			String newMiddle = middle.substring(p1 + 1, p2);

			if (newEnd.indexOf("") != -1)
			{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(newEnd).toString());
			}
			replacement = newFront + newMiddle + newEnd;
		}

		// The new body is the untouched front, the rewritten statement and the rest, reparsed into
		// items2.
		String body = frag0 + replacement + after;

		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(body).toString());
		items2 = reparse(body);
	}

	/** Finds the lines whose tags make up 'text' consecutively.
	 * @return the 1-based range of the lines, -1 where not found
	 */
	private Pair matchRange(Vector lines, String text)
	{	int lineNum = -1;
		int startLine = -1;
		int textPointer = 0;
		int len = lines.size();
		for (int i = 0; i < len; i++)
		{	Label name = (Label) lines.get(i);
			String value = name.getTag();
			// Lines with either skip tag are passed over and don't break a run.
			if (value.equals("") || value.equals(""))
			{	continue;
			}

			// Each matching tag consumes its length of text with no spaces skipped between tags,
			// unlike matchLinePrefix; only the final check trims.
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
		// If the text is never fully used, lineNum stays -1 while startLine may still hold the
		// start of an unfinished run, as in (4, -1).
		return new Pair(startLine, lineNum);
	}

	private Vector loadItems( )
	{	return copyItems();
	}

	/**
	 * Two spellings, compared without case, are mapped onto fixed forms; any other marker passes
	 * through.
	 */
	private String normalizeMarker(String marker)
	{	if (marker.equalsIgnoreCase(""))
		{	return Learner.xorDecode("");
		}
		if (marker.equalsIgnoreCase(AnswerResult.unscramble("")))
		{	return Learner.xorDecode("");
		}
		return marker;
	}

	/** Finds the position in 'text' right after the tags of the lines before
	 * line 'lineNo'. */
	private int findOffset(Vector lines, String text, int lineNo)
	{	int offset = 0;
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(text).toString());
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(lineNo - 1).toString());
		// Each non-blank tag is searched from the end of the previous one, so tags are found in
		// order; a tag not found leaves offset where it was.
		for (int i = 0; i < lineNo - 1; ++i)
		{	Label line = (Label) lines.get(i);
			String tag = line.getTag();
			if (tag.equals(""))
			{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(line.getText()).toString());
			}
			else
			{	int found = text.indexOf(tag, offset);
				System.out.println(new StringBuilder(Learner.xorDecode("")).append(i + 1).append(AnswerResult.unscramble("")).append(tag).toString());
				if (-1 == found)
				{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(line.getText()).toString());
				}
				else
				{	offset = found + tag.length();
				}
			}
		}
		// lineNo 3 with tags "ab" found at 0 and "cd" at 4 gives 6, and lineNo 1 gives 0.
		return offset;
	}

	private Pair matchIgnoringSpaces(String text, String fragment)
	{	System.out.println(AnswerResult.unscramble(""));
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(fragment).toString());
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(text).toString());
		Pair range = SourceScanner.matchIgnoringSpaces(fragment, text, 0);
		if (range.getFirst() != -1)
		{	return range;
		}

		// On a miss, a fragment with this prefix is tried again with its first three characters
		// replaced by another prefix.
		if (fragment.startsWith(Learner.xorDecode("")))
		{	return SourceScanner.matchIgnoringSpaces(new StringBuilder(AnswerResult.unscramble("")).append(fragment.substring(3)).toString(), text, 0);
		}
		return range;
	}

	/**
	 * Reads the search text and the begin and end tags from the context and returns findSpan's raw
	 * and trimmed ranges.
	 */
	public Vector<Pair> findRanges(ExerciseContext context)
	{	return findSpan(context.getValue(""), context.getValue(""), context.getValue(""));
	}

	private String findLineStarting(String document, String begin)
	{	if (begin.equalsIgnoreCase(""))
		{	return document;
		}

		Pattern p = Pattern.compile(Learner.xorDecode(""));
		String[] lines = p.split(document);
		String ret = "";
		int i;
		// The loop keeps going after a hit, so the last line starting with begin is the one kept.
		for (i = 0; i < lines.length; i++)
		{
			if (lines[i].trim().startsWith(begin))
			{	ret = new StringBuilder(AnswerResult.unscramble("")).append(lines[i]).toString();
			}
		}

		// i equals lines.length after the loop, so the last two characters are cut whenever ret
		// ends with the suffix.
		if (i == lines.length && ret.endsWith(Learner.xorDecode("")))
		{	ret = ret.substring(0, ret.length() - 2);
		}

		// No matching line gives an empty string.
		return ret;
	}

	/** Inserts 'insert' into 'inputDoc' where line 'lineNo' begins. */
	private String expandRangeWith(Vector lines, String inputDoc, String insert, int lineNo)
	{	int offset = findOffset(lines, inputDoc, lineNo);
		// An offset at or past the end leaves inputDoc unchanged, so nothing is appended after the
		// last character.
		if (offset >= inputDoc.length())
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(lineNo).append(Learner.xorDecode("")).append(inputDoc).toString());
			return inputDoc;
		}

		// Offset 6 in "ab cd ef gh" puts insert right before "ef".
		return inputDoc.substring(0, offset) + insert + inputDoc.substring(offset);
	}

	/** Returns the first group of 'token' matched against the tag of 'content'. */
	private String matchGroup(Label content, Pattern token)
	{	String groupValue = "";
		Matcher m = token.matcher(content.getTag());
		if (m.matches())
		{	groupValue = m.group(1);
		}
		return groupValue.trim();
	}

	/**
	 * Unlike createEntry, both keywords must match exactly and the offset is passed on to the
	 * parser.
	 */
	public Template resolve(	String keyword,
							   	String body,
							   	HelpBlock help,
							   	int offset)
	{	if (keyword.equals(DirectiveParser.getKeyword()))
		{	return DirectiveParser.parseWithOffset(keyword, body, help, offset);
		}
		else if (keyword.equals(Section.getKeyword()))
		{	return Section.makeCell(keyword, body, help, offset);
		}
		return new Template(keyword, body);
	}

	/** Converts the statement on top of the undo stack and puts the result
	 * back into the document. */
	public AnswerResult undo(ExerciseContext context)
	{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(context.getType()).append(Learner.xorDecode("")).append(context.getValue("")).toString());
		String seq = context.getValue("");

		// An empty stack gives a successful result with no type.
		if (undoStack.empty())
		{	System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(seq).toString());
			return new AnswerResult(seq, null, true);
		}

		Statement2 top = undoStack.peek();
		// prevText is read before convertTo, because the document still holds the statement's
		// earlier form and that text is what gets replaced.
		String prevText = top.getCode();
		String updatedText = top.convertTo(seq);

		// A result starting with the flag is returned, from just past the first flag character, in
		// an unsuccessful AnswerResult and the document is left alone.
		if (updatedText.startsWith(""))
		{	int k = updatedText.indexOf("") + 1;
			updatedText = updatedText.substring(k);
			return new AnswerResult("", updatedText, false);
		}

		String wholeText = document.getPatternBody();
		// replaceRange finds the previous text ignoring spaces; if it isn't found the body is
		// reparsed unchanged.
		String modifiedDoc = replaceRange(wholeText, prevText, updatedText);

		System.out.println(new StringBuilder(Learner.xorDecode("")).append(modifiedDoc).toString());
		items2 = reparse(modifiedDoc);

		// The statement stays on the stack until all its flags are set, so later undo calls keep
		// converting it.
		if (top.allFlagsSet())
		{	undoStack.pop();
		}

		return new AnswerResult(seq, top.getType(), true);
	}

	private String expandItem(String text)
	{	int i = text.indexOf(AnswerResult.unscramble(""));
		if (-1 == i)
		{	return text;
		}

		System.out.println(new StringBuilder(Learner.xorDecode("")).append(i).append(AnswerResult.unscramble("")).append(text.length()).toString());
		// Nothing is inserted when the marker sits too near the end of the trimmed text: for a
		// length of 10, a marker at 8 or later.
		if (i + 2 >= text.trim().length())
		{	return text;
		}

		return text.substring(0, i + 2) + "" + "" + text.substring(i + 2)+ "";
	}

	private static void initStrings( )
	{	Learner.xorDecode("");
		AnswerResult.unscramble("");
	}

	private void insertItem(String anchor, String code)
	{	cachedDocument.setPattern(anchor);

		int index = document.getPatternBody().indexOf(anchor);
		if (-1 == index)
		{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(code).append(AnswerResult.unscramble("")).append(anchor).toString());
		}

		String baseline = document.getPatternBody().substring(0, index);
		// lineStart is one past the number of visible lines matching the text before the anchor,
		// so -1 from matchLinePrefix gives 0.
		int lineStart = 1 + matchLinePrefix(visibleEntries, baseline);
		// The entry is looked up in entries by the anchor text and inserted into visibleEntries at
		// lineStart.
		int id = indexOfLine(entries, anchor);
		visibleEntries.insertElementAt(entries.get(id), lineStart);
		printEntries(Learner.xorDecode(""), visibleEntries);
	}

	/** Returns the first non-empty first group found for 'matchee' in the input text. */
	private String findGroupValue(String matchee)
	{	Pattern p = Pattern.compile(new StringBuilder("").append(matchee).append(AnswerResult.unscramble("")).toString());
		Matcher m = p.matcher(InputDialog.getText());
		String groupValue = "";
		// Empty first groups are skipped, and the search stops at the first non-empty one.
		while (m.find())
		{	groupValue = m.group(1).trim();
			if (!groupValue.equals(""))
			{	break;
			}
		}

		return groupValue;
	}

	private Vector reparse(String doc)
	{	System.out.println(new StringBuilder(Learner.xorDecode("")).append(doc).toString());
		// The pattern is set on document itself, so getInputModel sees the change, and the parse
		// fills a fresh vector that callers store in items2.
		document.setPattern(doc);
		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(document.getPatternBody()).toString());
		Session man = new Session(document, false);
		System.out.println(new StringBuilder(Learner.xorDecode("")).append(doc).toString());
		Vector lines = new Vector(10, 5);
		man.bindItems(lines);

		return lines;
	}

	/** Finds the range in inputDoc to which 'line' corresponds, shifted for
	 * the markers found in inputDoc.
	 *
	 * @return a range starting with -1 if no match is found
	 */
	private Pair expandRange(String inputDoc, String line)
	{	int tokLen = "".length();

		// Matching is done on the text with markers removed, so the positions must be shifted back
		// into inputDoc.
		Pair r = matchIgnoringSpaces(inputDoc.replaceAll("", ""), line);
		if (-1 == r.getFirst())
		{	return r;
		}

		int p = inputDoc.indexOf("");
		if (-1 == p)
		{	return r;
		}

		int start = r.getFirst();
		int end = r.getSecond();

		// Each marker at or before the start pushes both ends right by one marker length.
		while (p != -1 && p <= start + tokLen)
		{	start += tokLen;
			end += tokLen;

			p = inputDoc.indexOf("", p + 1);
		}

		int q = inputDoc.indexOf("", start);
		// Markers within the range push only the end.
		while (q != -1 && q <= end + tokLen)
		{	end += tokLen;
			if (q + tokLen > end)
			{	end = q + tokLen;
			}
			q = inputDoc.indexOf("", q + 1);
		}

		System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(inputDoc.substring(start, end)).append(Learner.xorDecode("")).toString());

		// If the text through end finishes with the marker, end moves back to that marker's
		// position.
		inputDoc = inputDoc.substring(0, end).trim();
		if (inputDoc.endsWith(""))
		{	int showcase = inputDoc.lastIndexOf("");
			end = showcase;
		}

		return new Pair(start, end);
	}

	/**
	 * Prints extractBlock's result for one sample text under several pairs of keys.
	 */
	public static void runDemo()
	{	String test = AnswerResult.unscramble("");
		SectionEditor viewer = new SectionEditor(new Rule(100, "", "", "", "", Learner.xorDecode(""), "", "",
												AnswerResult.unscramble(""),
												100, ""));

		System.out.println(viewer.extractBlock(test, "", Learner.xorDecode("")));
		System.out.println(viewer.extractBlock(test, AnswerResult.unscramble(""), Learner.xorDecode("")));
		System.out.println(viewer.extractBlock(test, AnswerResult.unscramble(""), Learner.xorDecode("")));
		System.out.println(viewer.extractBlock(test, AnswerResult.unscramble(""), Learner.xorDecode("")));
		System.out.println(viewer.extractBlock(test, AnswerResult.unscramble(""), Learner.xorDecode("")));
	}

	/** Returns the text inside the block of the statement found between
	 * startTag and endTag; "" if there is none. */
	public String extractBody(String text, String startTag, String endTag)
	{	int start = HelpBlock.indexOfBlock(text, startTag, endTag);
		if (-1 == start)
		{	return "";
		}

		int semicolon = text.indexOf(Learner.xorDecode(""), start);
		if (-1 == semicolon)
		{	return "";
		}

		// rest is the statement after the two-character delimiter.
		String rest = text.substring(semicolon + 2).trim();
		if (rest.equals(""))
		{	return "";
		}

		// skip the keyword that begins the statement
		int keywordEnd;
		// Each branch adds the keyword's length to where it is found in text; "for" found at 40
		// gives keywordEnd 43.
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

		// findMatchingClose pairs the opening brace with its closing one, so nested blocks stay
		// inside, and the result leaves out both braces.
		int close = SourceScanner.findMatchingClose(text, open);
		if (-1 == close)
		{	return "";
		}

		return text.substring(open + 1, close);
	}
}
