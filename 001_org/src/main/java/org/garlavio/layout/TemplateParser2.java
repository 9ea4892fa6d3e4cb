/*
 * Turns a template string into a token Vector, rewrites it in several passes, and then either
 * records token errors on a Template or builds a source string from the token values and passes it
 * to the inherited init. The constructor creates the Template first and then calls tokenize2.
 * tokenize2 lexes the text and applies resolveSpecials, mergeTokens, normalizeQuotes,
 * normalizeList and resolveCommands, in that order, to the same Vector. The passes change tokens
 * in place, and resolveSpecials and normalizeList also replace or remove elements. On the error
 * paths the code sets sourceText and context and calls reset instead of init; main prints the
 * tokens for a list of samples.
 */
package org.garlavio.layout;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.cache.SpellChecker;
import org.garlavio.cache.Scope;
import org.garlavio.model.Template;
import org.garlavio.cache2.TextParser;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Operator;
import org.garlavio.parser.Word;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.FormattedTextBlock;
import org.garlavio.parser.NumberLiteral;
import org.garlavio.parser.LiteralBase;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.LogicalMarker;

public class TemplateParser2 extends TemplateParser {

	/**
	 * Assigned as the constructor's first statement, before any early return, so getTree returns
	 * it on every path that finishes construction.
	 */
	private Template tree;
	private static final String EMPTY = "";

	/**
	 * A NullPointerException from the inherited status becomes an ErrorText, so isComplete and
	 * other callers get an error value instead of an exception.
	 */
	@Override
	public Literal getStatus() {
		try {
			return super.getStatus();
		} catch (NullPointerException npe) {
			return new ErrorText("");
		}
	}

	// whether the text formed an expression whose value is no error
	public boolean isComplete() {
		return !(getStatus() instanceof ErrorText);
	}

	private static void compositeSuffix() {
		Vector vector = new Vector(5, 1);
		vector.addElement(new Word(StringDecoder.decode("")));
		vector.addElement(new LiteralBase(StringDecoder.decode("")));
		vector.addElement(new Unit(""));
		vector.addElement(new LiteralBase(StringDecoder.decode("")));
		vector.addElement(new Word(StringDecoder.decode("")));
	}

	/**
	 * Sets the kind of each Unit from its own text and from the type, text or kind of the token
	 * before it. A Unit at index 0 has no predecessor and gets a fixed kind. The pass only changes
	 * kinds and never resizes the Vector, so the size read up front stays valid.
	 */
	private void normalizeQuotes(Vector vector) {
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(i);
			if (token instanceof Unit) {
				String s = token.getText();
				// Units whose text matches none of these four values take this branch. Within it,
				// only the two texts tested next get a kind, and any other text is left unchanged.
				if (!s.equals("") && !s.equals("")
						&& !s.equals("") && !s.equals("")) {
					if (s.equals("") || s.equals("")) {
						if (i == 0) {
							((Unit) token).setKind(StringDecoder.decode(""));
							continue;
						}
						AnalysisResult previous = (AnalysisResult) vector
								.elementAt(i - 1);
						// If the predecessor is not a Word, LiteralBase or Unit, this Unit keeps
						// its kind.
						if (previous instanceof Word)
							((Unit) token).setKind(StringDecoder.decode(""));
						else if ((previous instanceof LiteralBase)
								|| (previous instanceof Unit))
							if (previous.getText().equals(StringDecoder.decode("")))
								((Unit) token)
										.setKind(StringDecoder.decode(""));
							else
								((Unit) token).setKind(StringDecoder.decode(""));
					}
					continue;
				}
				if (i == 0) {
					((Unit) token).setKind("");
					continue;
				}
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(i - 1);
				// Units that reach this point get their kind only from a FormattedTextBlock or
				// Unit predecessor. After any other predecessor the kind stays as it was.
				if (previous instanceof FormattedTextBlock)
					((Unit) token).setKind("");
				else if (previous instanceof Unit) {
					String prevText = previous.getText();
					// The scan runs left to right, so the previous Unit's kind read below may
					// already have been set earlier in this same pass.
					if (prevText.equals("") || prevText.equals("")) {
						if (s.equals(""))
							if (((Unit) previous).getKind()
									.equalsIgnoreCase(StringDecoder.decode("")))
								((Unit) token).setKind("");
							else
								((Unit) token).setKind("");
						else
							((Unit) token).setKind("");
						continue;
					}
					if (prevText.equals(StringDecoder.decode("")))
						((Unit) token).setKind("");
					else
						((Unit) token).setKind("");
				}
			}
		}

	}

	public Template getTree() {
		return tree;
	}

	public static void main(String args[]) {
		printSamples();
	}

	/**
	 * For each Unit, asks the inherited createNode for a rule keyed by the token text and its kind
	 * (converted by toBoolean), and lets that rule adjust the Vector at position j. Two texts with
	 * no rule use a ParenthesisNode instead, and any other text is only printed. The kinds come
	 * from normalizeQuotes, which must run first.
	 */
	private void resolveCommands(Vector vector) {
		int i = vector.size();
		for (int j = 0; j < i; j++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(j);
			if (token instanceof Unit) {
				String s = token.getText();
				OperatorPattern rule = createNode(s,
						toBoolean(((Unit) token).getKind()));
				if (rule != null)
					rule.adjustSpacing(vector, j);
				else if (s.equals(StringDecoder.decode(""))
						|| s.equals(StringDecoder.decode(""))) {
					OperatorPattern fallbackRule = new ParenthesisNode(
							StringDecoder.decode(""), null);
					fallbackRule.adjustSpacing(vector, j);
				} else {
					System.out.println(StringDecoder.decode("") + s);
				}
			}
		}
	}

	/**
	 * Runs four sequential scans over the tokens. All four use the size read here, so none of them
	 * adds or removes elements.
	 */
	private void mergeTokens(Vector vector) {
		int i = vector.size();
		String chunk[] = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("") };
		// Invalid Word tokens whose text is listed in chunk get a message appended. The message's
		// suffix differs when the text begins with f or F.
		for (int j = 0; j < i; j++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(j);
			if (token instanceof Word) {
				Word expr = (Word) token;
				if (!expr.isValid()) {
					String s = expr.getText();
					if (TextUtil.containsOption(chunk, s, true)) {
						String suffix = StringDecoder.decode("");
						if (s.charAt(0) == 'f' || s.charAt(0) == 'F')
							suffix = StringDecoder.decode("");
						expr.appendMessage(StringDecoder.decode("") + suffix + "");
					}
				}
			}
		}

		// a run of line tokens is joined into the token just before it
		boolean flag = false;
		// flag is true right after the first FormattedTextBlock of a run. When a second block
		// follows, the run is joined starting at the first block. For example, with [W, B, B, B,
		// N], at l=1 flag becomes true, and at l=2 first=1; the inner loop moves l to 4, so last=3
		// and joinRange covers tokens 1..3.
		for (int l = 0; l < i; l++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(l);
			if (current instanceof FormattedTextBlock) {
				if (flag) {
					AnalysisResult previous = (AnalysisResult) vector
							.elementAt(l - 1);
					int first = l - 1;
					for (; l < i
							&& (vector.elementAt(l) instanceof FormattedTextBlock); l++)
						;
					int last = l - 1;
					String joined = joinRange(vector, first, last);
					// A valid first token of the run is marked with the joined text as a problem,
					// while an invalid one has the text appended to its existing message. The
					// remaining blocks of the run are all marked as problems.
					if (previous.isValid())
						previous.reportProblem(joined);
					else
						previous.appendMessage(joined);
					for (int k = first + 1; k <= last; k++)
						((AnalysisResult) vector.elementAt(k)).reportProblem(joined);

					flag = false;
				} else {
					flag = true;
				}
			} else {
				flag = false;
			}
		}

		// Starts at 1 because each FormattedTextBlock is compared with the token before it. A
		// match marks the block with a problem that contains its own text.
		for (int k = 1; k < i; k++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(k);
			if (current instanceof FormattedTextBlock) {
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(k - 1);
				if (previous.getText().equals(StringDecoder.decode("")))
					current.reportProblem(StringDecoder.decode("") + current.getText());
			}
		}

		// The bound i - 1 keeps n + 1 in range. target is always the same token as current.
		for (int n = 0; n < i - 1; n++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(n);
			AnalysisResult target = current;
			String s = current.getText();
			if (current instanceof FormattedTextBlock) {
				AnalysisResult next = (AnalysisResult) vector
						.elementAt(n + 1);
				if (next.getText().equals(StringDecoder.decode(""))) {
					if (!(target instanceof Word)) {
						target.reportProblem(StringDecoder.decode("") + s
								+ StringDecoder.decode(""));
					} else if (!((Word) target).getValue().startsWith(
							StringDecoder.decode(""))) {
						// The Word's text is looked up in SpellChecker. If a match is found, the
						// Word's value is replaced with text built from that entry's index in the
						// same list; otherwise the token gets a problem.
						String entry = SpellChecker.findMatchingEntry(
								StringDecoder.decode(""), s);
						if (!entry.equals(""))
							((Word) target).setValue(StringDecoder.decode("")
									+ SpellChecker
											.indexInVector(
													StringDecoder.decode(""),
													entry) + "");
						else
							target.reportProblem(StringDecoder.decode("")
									+ s
									+ StringDecoder.decode(""));
					}
				}
			}
		}

	}

	// prints the tokens produced for each sample template
	private static void printSamples() {
		String[] samples = {
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode("") };

		// The seven entries are queued and flushed before the parser is built, so every tokenize2
		// call below, including the constructor's, runs after SpellChecker has been updated.
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		SpellChecker.flushPendingEntries();
		// One parser handles all samples. tokenize2 builds a fresh Vector for each input, so
		// earlier samples leave no tokens behind.
		TemplateParser2 tempParser = new TemplateParser2("",
				StringDecoder.decode(""), null);
		Template asely = tempParser.getTree();

		int i = Array.getLength(samples);
		for (int j = 0; j < i; j++) {
			System.out.println("" + j + StringDecoder.decode("")
					+ samples[j] + StringDecoder.decode(""));
			Vector vector = tempParser.tokenize2(samples[j]);
			int k = vector.size();
			for (int l = 0; l < k;) {
				System.out.println(vector.elementAt(l++).toString());
			}

			System.out.println("");
		}

	}

	/**
	 * Builds text from tokens start through stop inclusive. Consecutive NumberLiteral tokens, or
	 * consecutive Word tokens, are emitted as one group. Each other token is emitted together with
	 * the text of the token after it.
	 */
	private String joinRange(Vector vector, int start, int stop) {
		String s = StringDecoder.decode("");
		String unused = "";
		String separator = StringDecoder.decode("");
		for (int i = start; i <= stop; i++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(i);
			String text = current.getText() + StringDecoder.decode("");
			if (current instanceof NumberLiteral) {
				int j = ((NumberLiteral) current).isFlagged() ? 1 : 0;
				int next;
				AnalysisResult following;
				for (next = i + 1; next <= stop
						&& (following = (AnalysisResult) vector.elementAt(next)) instanceof NumberLiteral; next++) {
					text = text + following.getText() + StringDecoder.decode("");
					j += ((NumberLiteral) following).isFlagged() ? 1 : 0;
				}

				// The count of flagged numbers in a run picks the form the group takes. j > 1
				// means at least two members were flagged.
				if (next > i + 1) {
					if (j > 1)
						s = s + text + StringDecoder.decode("");
					else
						s = s + StringDecoder.decode("") + text + StringDecoder.decode("");
					// Moves i to the last member of the run, which the loop then revisits so it
					// can be paired with the token after the run. For example, with [N1, N2, W]
					// over 0..2, the group N1 N2 is added first, then i becomes 1 and N2 is paired
					// with W; at i=2 W has no successor in range and adds nothing.
					i = next - 2;
				} else if (next <= stop)
					s = s + text + StringDecoder.decode("")
							+ ((AnalysisResult) vector.elementAt(next))
									.getText() + StringDecoder.decode("");
				continue;
			}
			if (current instanceof Word) {
				int next;
				AnalysisResult following;
				for (next = i + 1; next <= stop
						&& (following = (AnalysisResult) vector.elementAt(next)) instanceof Word; next++)
					text = text + following.getText() + StringDecoder.decode("");

				if (next > i + 1) {
					s = s + StringDecoder.decode("") + text + StringDecoder.decode("");
					i = next - 2;
				} else if (next <= stop)
					s = s + text + StringDecoder.decode("")
							+ ((AnalysisResult) vector.elementAt(next))
									.getText() + StringDecoder.decode("");
				continue;
			}
			// The last token of the range has no successor, so it adds nothing of its own here.
			if (i < stop)
				s = s + text + StringDecoder.decode("")
						+ ((AnalysisResult) vector.elementAt(i + 1)).getText()
						+ StringDecoder.decode("");
		}

		return s;
	}

	/**
	 * Tries Lexer.parseToken, then parseIdentifier, then parseListed. An Operator result means
	 * that stage did not match. Each accepted token's text length is cut from the front of rest,
	 * and the remainder is trimmed.
	 */
	private Vector tokenize2(String s) {
		Vector vector = new Vector(10, 2);
		for (String rest = s.trim(); !rest.equals("");) {
			AnalysisResult token = Lexer.parseToken(rest);
			if (!(token instanceof Operator)) {
				vector.addElement(token);
				rest = rest.substring(token.getText().length()).trim();
			} else {
				token = Lexer.parseIdentifier(rest);
				if (!(token instanceof Operator)) {
					vector.addElement(token);
					rest = rest.substring(token.getText().length()).trim();
				} else {
					token = Lexer.parseListed(rest);
					if (!(token instanceof Operator)) {
						vector.addElement(token);
						rest = rest.substring(token.getText().length()).trim();
					} else {
						// no lexer rule matched: keep the text as an error token
						String prefix = TextParser.substringBefore(rest, StringDecoder.decode(""));
						token = new Operator(prefix, 664, prefix + StringDecoder.decode(""));
						vector.addElement(token);
						rest = rest.substring(token.getText().length()).trim();
					}
				}
			}
		}

		// Order matters: token types are settled before mergeTokens checks them, and Unit kinds
		// are set by normalizeQuotes before normalizeList and resolveCommands read them.
		resolveSpecials(vector);
		mergeTokens(vector);
		normalizeQuotes(vector);
		normalizeList(vector);
		resolveCommands(vector);
		return vector;
	}

	/**
	 * An invalid LogicalMarker is replaced by a Word with the same text if that Word is valid. An
	 * invalid Word is replaced by Lexer.lookupKeyword's result unless that result is an Operator.
	 * Each remove is paired with an insert at the same index, so the size does not change.
	 */
	private void resolveSpecials(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(i);
			if (!token.isValid()) {
				if (token instanceof LogicalMarker) {
					String s = token.getText();
					Word expr = new Word(s);
					if (expr.isValid()) {
						vector.removeElementAt(i);
						vector.insertElementAt(expr, i);
					}
				}
				if (token instanceof Word) {
					String text = token.getText();
					AnalysisResult keyword = Lexer.lookupKeyword(text);
					if (!(keyword instanceof Operator)) {
						vector.removeElementAt(i);
						vector.insertElementAt(keyword, i);
					}
				}
			}
		}

	}

	public TemplateParser2(String question, String template, Scope topLevel) {
		tree = new Template(question, template);
		template = template.trim();
		// A blank template gets code 661, skips tokenizing, and resets with the trimmed text.
		if (template.equals("")) {
			tree
					.setKindText(
							661,
							StringDecoder.decode(""));
			sourceText = template;
			context = topLevel;
			reset();
			return;
		}
		Vector vector = tokenize2(template);
		int i = vector.size();
		boolean flag = true;
		// index and count advance together. The first invalid token sets the tree's code and
		// message, and later ones only append their messages, so flag stays true only if every
		// token is valid.
		for (int count = 0, index = 0; count < i; count++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(index);
			if (token.isValid()) {
				index++;
				continue;
			}
			if (flag) {
				tree.setKindText(token.getCode(), token
						.getMessage());
				flag = false;
			} else {
				tree.appendText(token.getMessage());
			}
			index++;
		}

		// Any invalid token stops processing here, and init is not called.
		if (!flag) {
			sourceText = template;
			context = topLevel;
			reset();
			return;
		}
		String source = "";
		int k = vector.size();
		// Uses getValue rather than getText, so values rewritten by mergeTokens are what init
		// receives.
		for (int count = 0, index = 0; count < k; index++) {
			source = source + ((AnalysisResult) vector.elementAt(index)).getValue()
					+ StringDecoder.decode("");
			count++;
		}

		if (TutorSettings.defaultOpenStudentModel)
			System.out.println(StringDecoder.decode("") + source);
		// A NullPointerException from init is recorded as code 664 with the template in the
		// message. setHeader still runs afterwards.
		try {
			init(source, topLevel);
		} catch (NullPointerException _ex) {
			tree
					.setKindText(
							664,
							StringDecoder.decode("")
									+ template
									+ StringDecoder.decode(""));
		}
		tree.setHeader(template, source);
	}

	/**
	 * A NumberLiteral right after a Unit with the given kind and text is negated, and the Unit is
	 * removed. Decrementing l and i keeps the next element from being skipped: with [U, N, X], N
	 * is negated, the Vector becomes [N, X], l becomes 0, and the next iteration checks X at l=1.
	 */
	private void normalizeList(Vector vector) {
		int i = vector.size();
		for (int l = 1; l < i; l++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(l);
			if (token instanceof NumberLiteral) {
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(l - 1);
				if (previous instanceof Unit) {
					Unit ampstring = (Unit) previous;
					if (ampstring.getKind().equalsIgnoreCase("")
							&& ampstring.getText().equals("")) {
						((NumberLiteral) token).negate();
						vector.removeElementAt(l - 1);
						l--;
						i--;

					}
				}
			}
		}

	}

}
