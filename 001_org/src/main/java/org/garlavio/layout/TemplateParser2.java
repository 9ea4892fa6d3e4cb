package org.garlavio.layout;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.engine.problem.descriptor.BasicDescriptor;
import org.garlavio.engine.problem.descriptor.Descriptor;
import org.garlavio.engine.problem.layout.format.spacing.SpacingRule;
import org.garlavio.engine.problem.layout.format.spacing.rules.DefaultSpacingRule;
import org.garlavio.engine.problem.scope.EntryTable;
import org.garlavio.cache.Scope;
import org.garlavio.engine.tree.ParseTree;
import org.garlavio.lang.support.text.StringUtil;
import org.garlavio.lang.token.CommandToken;
import org.garlavio.lang.token.ErrorToken;
import org.garlavio.lang.token.ExpressionToken;
import org.garlavio.parser.Lexer;
import org.garlavio.lang.token.LineToken;
import org.garlavio.lang.token.SpacedToken;
import org.garlavio.lang.token.SymbolToken;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.lang.token.WordToken;

public class TemplateParser2 extends TemplateParser {

	private ParseTree tree;
	private static final String EMPTY = "";

	@Override
	public Descriptor getDescriptor() {
		try {
			return super.getDescriptor();
		} catch (NullPointerException npe) {
			return new BasicDescriptor("");
		}
	}

	private static void compositeSuffix() {
		Vector vector = new Vector(5, 1);
		vector.addElement(new ExpressionToken(StringDecoder.decode("")));
		vector.addElement(new SymbolToken(StringDecoder.decode("")));
		vector.addElement(new CommandToken(""));
		vector.addElement(new SymbolToken(StringDecoder.decode("")));
		vector.addElement(new ExpressionToken(StringDecoder.decode("")));
	}

	private void normalizeQuotes(Vector vector) {
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(i);
			if (token instanceof CommandToken) {
				String s = token.getLexeme();
				if (!s.equals("") && !s.equals("")
						&& !s.equals("") && !s.equals("")) {
					if (s.equals("") || s.equals("")) {
						if (i == 0) {
							((CommandToken) token).setRole(StringDecoder.decode(""));
							continue;
						}
						AnalysisResult previous = (AnalysisResult) vector
								.elementAt(i - 1);
						if (previous instanceof ExpressionToken)
							((CommandToken) token).setRole(StringDecoder.decode(""));
						else if ((previous instanceof SymbolToken)
								|| (previous instanceof CommandToken))
							if (previous.getLexeme().equals(StringDecoder.decode("")))
								((CommandToken) token)
										.setRole(StringDecoder.decode(""));
							else
								((CommandToken) token).setRole(StringDecoder.decode(""));
					}
					continue;
				}
				if (i == 0) {
					((CommandToken) token).setRole("");
					continue;
				}
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(i - 1);
				if (previous instanceof LineToken)
					((CommandToken) token).setRole("");
				else if (previous instanceof CommandToken) {
					String prevText = previous.getLexeme();
					if (prevText.equals("") || prevText.equals("")) {
						if (s.equals(""))
							if (((CommandToken) previous).getCommandName()
									.equalsIgnoreCase(StringDecoder.decode("")))
								((CommandToken) token).setRole("");
							else
								((CommandToken) token).setRole("");
						else
							((CommandToken) token).setRole("");
						continue;
					}
					if (prevText.equals(StringDecoder.decode("")))
						((CommandToken) token).setRole("");
					else
						((CommandToken) token).setRole("");
				}
			}
		}

	}

	public ParseTree getTree() {
		return tree;
	}

	public static void main(String args[]) {
		printSamples();
	}

	private void resolveCommands(Vector vector) {
		int i = vector.size();
		for (int j = 0; j < i; j++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(j);
			if (token instanceof CommandToken) {
				String s = token.getLexeme();
				SpacingRule rule = findOperator(s,
						optionFor(((CommandToken) token).getCommandName()));
				if (rule != null)
					rule.adjustSpacing(vector, j);
				else if (s.equals(StringDecoder.decode(""))
						|| s.equals(StringDecoder.decode(""))) {
					SpacingRule fallbackRule = new DefaultSpacingRule(
							StringDecoder.decode(""), null);
					fallbackRule.adjustSpacing(vector, j);
				} else {
					System.out.println(StringDecoder.decode("") + s);
				}
			}
		}
	}

	private void mergeTokens(Vector vector) {
		int i = vector.size();
		String chunk[] = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""),
				StringDecoder.decode("") };
		for (int j = 0; j < i; j++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(j);
			if (token instanceof ExpressionToken) {
				ExpressionToken expr = (ExpressionToken) token;
				if (!expr.isPlaceholder()) {
					String s = expr.getLexeme();
					if (TextUtil.containsOption(chunk, s, true)) {
						String suffix = StringDecoder.decode("");
						if (s.charAt(0) == 'f' || s.charAt(0) == 'F')
							suffix = StringDecoder.decode("");
						expr.setValue(StringDecoder.decode("") + suffix + "");
					}
				}
			}
		}

		// a run of line tokens is joined into the token just before it
		boolean flag = false;
		for (int l = 0; l < i; l++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(l);
			if (current instanceof LineToken) {
				if (flag) {
					AnalysisResult previous = (AnalysisResult) vector
							.elementAt(l - 1);
					int first = l - 1;
					for (; l < i
							&& (vector.elementAt(l) instanceof LineToken); l++)
						;
					int last = l - 1;
					String joined = joinRange(vector, first, last);
					if (previous.isSkipped())
						previous.setText(joined);
					else
						previous.setValue(joined);
					for (int k = first + 1; k <= last; k++)
						((AnalysisResult) vector.elementAt(k)).setText(joined);

					flag = false;
				} else {
					flag = true;
				}
			} else {
				flag = false;
			}
		}

		for (int k = 1; k < i; k++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(k);
			if (current instanceof LineToken) {
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(k - 1);
				if (previous.getLexeme().equals(StringDecoder.decode("")))
					current.setText(StringDecoder.decode("") + current.getLexeme());
			}
		}

		for (int n = 0; n < i - 1; n++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(n);
			AnalysisResult target = current;
			String s = current.getLexeme();
			if (current instanceof LineToken) {
				AnalysisResult next = (AnalysisResult) vector
						.elementAt(n + 1);
				if (next.getLexeme().equals(StringDecoder.decode(""))) {
					if (!(target instanceof ExpressionToken)) {
						target.setText(StringDecoder.decode("") + s
								+ StringDecoder.decode(""));
					} else if (!((ExpressionToken) target).getDisplay().startsWith(
							StringDecoder.decode(""))) {
						String entry = EntryTable.findMatchingEntry(
								StringDecoder.decode(""), s);
						if (!entry.equals(""))
							((ExpressionToken) target).setDisplay(StringDecoder.decode("")
									+ EntryTable
											.indexInVector(
													StringDecoder.decode(""),
													entry) + "");
						else
							target.setText(StringDecoder.decode("")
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

		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.addPendingEntry(
				StringDecoder.decode(""), StringDecoder.decode(""));
		EntryTable.flushPendingEntries();
		TemplateParser2 tempParser = new TemplateParser2("",
				StringDecoder.decode(""), null);
		ParseTree asely = tempParser.getTree();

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

	private String joinRange(Vector vector, int start, int stop) {
		String s = StringDecoder.decode("");
		String unused = "";
		String separator = StringDecoder.decode("");
		for (int i = start; i <= stop; i++) {
			AnalysisResult current = (AnalysisResult) vector.elementAt(i);
			String text = current.getLexeme() + StringDecoder.decode("");
			if (current instanceof SpacedToken) {
				int j = ((SpacedToken) current).isSpaced() ? 1 : 0;
				int next;
				AnalysisResult following;
				for (next = i + 1; next <= stop
						&& (following = (AnalysisResult) vector.elementAt(next)) instanceof SpacedToken; next++) {
					text = text + following.getLexeme() + StringDecoder.decode("");
					j += ((SpacedToken) following).isSpaced() ? 1 : 0;
				}

				if (next > i + 1) {
					if (j > 1)
						s = s + text + StringDecoder.decode("");
					else
						s = s + StringDecoder.decode("") + text + StringDecoder.decode("");
					i = next - 2;
				} else if (next <= stop)
					s = s + text + StringDecoder.decode("")
							+ ((AnalysisResult) vector.elementAt(next))
									.getLexeme() + StringDecoder.decode("");
				continue;
			}
			if (current instanceof ExpressionToken) {
				int next;
				AnalysisResult following;
				for (next = i + 1; next <= stop
						&& (following = (AnalysisResult) vector.elementAt(next)) instanceof ExpressionToken; next++)
					text = text + following.getLexeme() + StringDecoder.decode("");

				if (next > i + 1) {
					s = s + StringDecoder.decode("") + text + StringDecoder.decode("");
					i = next - 2;
				} else if (next <= stop)
					s = s + text + StringDecoder.decode("")
							+ ((AnalysisResult) vector.elementAt(next))
									.getLexeme() + StringDecoder.decode("");
				continue;
			}
			if (i < stop)
				s = s + text + StringDecoder.decode("")
						+ ((AnalysisResult) vector.elementAt(i + 1)).getLexeme()
						+ StringDecoder.decode("");
		}

		return s;
	}

	private Vector tokenize2(String s) {
		Vector vector = new Vector(10, 2);
		for (String rest = s.trim(); !rest.equals("");) {
			AnalysisResult token = Lexer.parseToken(rest);
			if (!(token instanceof ErrorToken)) {
				vector.addElement(token);
				rest = rest.substring(token.getLexeme().length()).trim();
			} else {
				token = Lexer.parseIdentifier(rest);
				if (!(token instanceof ErrorToken)) {
					vector.addElement(token);
					rest = rest.substring(token.getLexeme().length()).trim();
				} else {
					token = Lexer.parseListed(rest);
					if (!(token instanceof ErrorToken)) {
						vector.addElement(token);
						rest = rest.substring(token.getLexeme().length()).trim();
					} else {
						// no lexer rule matched: keep the text as an error token
						String prefix = StringUtil.substringBefore(rest, StringDecoder.decode(""));
						token = new ErrorToken(prefix, 664, prefix + StringDecoder.decode(""));
						vector.addElement(token);
						rest = rest.substring(token.getLexeme().length()).trim();
					}
				}
			}
		}

		resolveSpecials(vector);
		mergeTokens(vector);
		normalizeQuotes(vector);
		normalizeList(vector);
		resolveCommands(vector);
		return vector;
	}

	private void resolveSpecials(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(i);
			if (!token.isSkipped()) {
				if (token instanceof WordToken) {
					String s = token.getLexeme();
					ExpressionToken expr = new ExpressionToken(s);
					if (expr.isPlaceholder()) {
						vector.removeElementAt(i);
						vector.insertElementAt(expr, i);
					}
				}
				if (token instanceof ExpressionToken) {
					String text = token.getLexeme();
					AnalysisResult keyword = Lexer.lookupKeyword(text);
					if (!(keyword instanceof ErrorToken)) {
						vector.removeElementAt(i);
						vector.insertElementAt(keyword, i);
					}
				}
			}
		}

	}

	public TemplateParser2(String question, String template, Scope topLevel) {
		tree = new ParseTree(question, template);
		template = template.trim();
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
		for (int count = 0, index = 0; count < i; count++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(index);
			if (token.isSkipped()) {
				index++;
				continue;
			}
			if (flag) {
				tree.setKindText(token.getKind(), token
						.getValue());
				flag = false;
			} else {
				tree.appendText(token.getValue());
			}
			index++;
		}

		if (!flag) {
			sourceText = template;
			context = topLevel;
			reset();
			return;
		}
		String source = "";
		int k = vector.size();
		for (int count = 0, index = 0; count < k; index++) {
			source = source + ((AnalysisResult) vector.elementAt(index)).getSource()
					+ StringDecoder.decode("");
			count++;
		}

		if (TutorSettings.defaultOpenStudentModel)
			System.out.println(StringDecoder.decode("") + source);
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

	private void normalizeList(Vector vector) {
		int i = vector.size();
		for (int l = 1; l < i; l++) {
			AnalysisResult token = (AnalysisResult) vector.elementAt(l);
			if (token instanceof SpacedToken) {
				AnalysisResult previous = (AnalysisResult) vector
						.elementAt(l - 1);
				if (previous instanceof CommandToken) {
					CommandToken ampstring = (CommandToken) previous;
					if (ampstring.getCommandName().equalsIgnoreCase("")
							&& ampstring.getLexeme().equals("")) {
						((SpacedToken) token).trimSpace();
						vector.removeElementAt(l - 1);
						l--;
						i--;

					}
				}
			}
		}

	}

}
