package org.garlavio.layout;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.engine.Options;
import org.garlavio.engine.config.Settings;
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
import org.garlavio.lang.token.Token;
import org.garlavio.lang.token.WordToken;
import org.garlavio.util.text.TextCodec;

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
		vector.addElement(new ExpressionToken(TextCodec.decode("")));
		vector.addElement(new SymbolToken(Scope.decode("")));
		vector.addElement(new CommandToken(""));
		vector.addElement(new SymbolToken(TextCodec.decode("")));
		vector.addElement(new ExpressionToken(Scope.decode("")));
	}

	private void normalizeQuotes(Vector vector) {
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			Token token = (Token) vector.elementAt(i);
			if (token instanceof CommandToken) {
				String s = token.getLexeme();
				if (!s.equals("") && !s.equals("")
						&& !s.equals("") && !s.equals("")) {
					if (s.equals("") || s.equals("")) {
						if (i == 0) {
							((CommandToken) token).setRole(TextCodec.decode(""));
							continue;
						}
						Token previous = (Token) vector
								.elementAt(i - 1);
						if (previous instanceof ExpressionToken)
							((CommandToken) token).setRole(Scope.decode(""));
						else if ((previous instanceof SymbolToken)
								|| (previous instanceof CommandToken))
							if (previous.getLexeme().equals(TextCodec.decode("")))
								((CommandToken) token)
										.setRole(Scope.decode(""));
							else
								((CommandToken) token).setRole(TextCodec.decode(""));
					}
					continue;
				}
				if (i == 0) {
					((CommandToken) token).setRole("");
					continue;
				}
				Token previous = (Token) vector
						.elementAt(i - 1);
				if (previous instanceof LineToken)
					((CommandToken) token).setRole("");
				else if (previous instanceof CommandToken) {
					String prevText = previous.getLexeme();
					if (prevText.equals("") || prevText.equals("")) {
						if (s.equals(""))
							if (((CommandToken) previous).getCommandName()
									.equalsIgnoreCase(TextCodec.decode("")))
								((CommandToken) token).setRole("");
							else
								((CommandToken) token).setRole("");
						else
							((CommandToken) token).setRole("");
						continue;
					}
					if (prevText.equals(Scope.decode("")))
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
			Token token = (Token) vector.elementAt(j);
			if (token instanceof CommandToken) {
				String s = token.getLexeme();
				SpacingRule rule = findOperator(s,
						optionFor(((CommandToken) token).getCommandName()));
				if (rule != null)
					rule.adjustSpacing(vector, j);
				else if (s.equals(Scope.decode(""))
						|| s.equals(TextCodec.decode(""))) {
					SpacingRule fallbackRule = new DefaultSpacingRule(
							Scope.decode(""), null);
					fallbackRule.adjustSpacing(vector, j);
				} else {
					System.out.println(TextCodec.decode("") + s);
				}
			}
		}
	}

	private void mergeTokens(Vector vector) {
		int i = vector.size();
		String chunk[] = { Scope.decode(""), TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode("") };
		for (int j = 0; j < i; j++) {
			Token token = (Token) vector.elementAt(j);
			if (token instanceof ExpressionToken) {
				ExpressionToken expr = (ExpressionToken) token;
				if (!expr.isPlaceholder()) {
					String s = expr.getLexeme();
					if (Options.containsOption(chunk, s, true)) {
						String suffix = Scope.decode("");
						if (s.charAt(0) == 'f' || s.charAt(0) == 'F')
							suffix = TextCodec.decode("");
						expr.setValue(Scope.decode("") + suffix + "");
					}
				}
			}
		}

		// a run of line tokens is joined into the token just before it
		boolean flag = false;
		for (int l = 0; l < i; l++) {
			Token current = (Token) vector.elementAt(l);
			if (current instanceof LineToken) {
				if (flag) {
					Token previous = (Token) vector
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
						((Token) vector.elementAt(k)).setText(joined);

					flag = false;
				} else {
					flag = true;
				}
			} else {
				flag = false;
			}
		}

		for (int k = 1; k < i; k++) {
			Token current = (Token) vector.elementAt(k);
			if (current instanceof LineToken) {
				Token previous = (Token) vector
						.elementAt(k - 1);
				if (previous.getLexeme().equals(TextCodec.decode("")))
					current.setText(Scope.decode("") + current.getLexeme());
			}
		}

		for (int n = 0; n < i - 1; n++) {
			Token current = (Token) vector.elementAt(n);
			Token target = current;
			String s = current.getLexeme();
			if (current instanceof LineToken) {
				Token next = (Token) vector
						.elementAt(n + 1);
				if (next.getLexeme().equals(TextCodec.decode(""))) {
					if (!(target instanceof ExpressionToken)) {
						target.setText(Scope.decode("") + s
								+ TextCodec.decode(""));
					} else if (!((ExpressionToken) target).getDisplay().startsWith(
							Scope.decode(""))) {
						String entry = EntryTable.findMatchingEntry(
								TextCodec.decode(""), s);
						if (!entry.equals(""))
							((ExpressionToken) target).setDisplay(Scope
									.decode("")
									+ EntryTable
											.indexInVector(
													TextCodec.decode(""),
													entry) + "");
						else
							target.setText(Scope.decode("")
									+ s
									+ TextCodec.decode(""));
					}
				}
			}
		}

	}

	// prints the tokens produced for each sample template
	private static void printSamples() {
		String[] samples = {
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode(""),
				TextCodec.decode(""), Scope.decode("") };

		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.addPendingEntry(
				Scope.decode(""), TextCodec.decode(""));
		EntryTable.flushPendingEntries();
		TemplateParser2 tempParser = new TemplateParser2("",
				Scope.decode(""), null);
		ParseTree asely = tempParser.getTree();

		int i = Array.getLength(samples);
		for (int j = 0; j < i; j++) {
			System.out.println("" + j + TextCodec.decode("")
					+ samples[j] + Scope.decode(""));
			Vector vector = tempParser.tokenize2(samples[j]);
			int k = vector.size();
			for (int l = 0; l < k;) {
				System.out.println(vector.elementAt(l++).toString());
			}

			System.out.println("");
		}

	}

	private String joinRange(Vector vector, int start, int stop) {
		String s = TextCodec.decode("");
		String unused = "";
		String separator = Scope.decode("");
		for (int i = start; i <= stop; i++) {
			Token current = (Token) vector.elementAt(i);
			String text = current.getLexeme() + TextCodec.decode("");
			if (current instanceof SpacedToken) {
				int j = ((SpacedToken) current).isSpaced() ? 1 : 0;
				int next;
				Token following;
				for (next = i + 1; next <= stop
						&& (following = (Token) vector.elementAt(next)) instanceof SpacedToken; next++) {
					text = text + following.getLexeme() + Scope.decode("");
					j += ((SpacedToken) following).isSpaced() ? 1 : 0;
				}

				if (next > i + 1) {
					if (j > 1)
						s = s + text + TextCodec.decode("");
					else
						s = s + Scope.decode("") + text + TextCodec.decode("");
					i = next - 2;
				} else if (next <= stop)
					s = s + text + Scope.decode("")
							+ ((Token) vector.elementAt(next))
									.getLexeme() + TextCodec.decode("");
				continue;
			}
			if (current instanceof ExpressionToken) {
				int next;
				Token following;
				for (next = i + 1; next <= stop
						&& (following = (Token) vector.elementAt(next)) instanceof ExpressionToken; next++)
					text = text + following.getLexeme() + Scope.decode("");

				if (next > i + 1) {
					s = s + TextCodec.decode("") + text + Scope.decode("");
					i = next - 2;
				} else if (next <= stop)
					s = s + text + TextCodec.decode("")
							+ ((Token) vector.elementAt(next))
									.getLexeme() + Scope.decode("");
				continue;
			}
			if (i < stop)
				s = s + text + TextCodec.decode("")
						+ ((Token) vector.elementAt(i + 1)).getLexeme()
						+ Scope.decode("");
		}

		return s;
	}

	private Vector tokenize2(String s) {
		Vector vector = new Vector(10, 2);
		for (String rest = s.trim(); !rest.equals("");) {
			Token token = Lexer.parseToken(rest);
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
						String prefix = StringUtil.substringBefore(rest, TextCodec.decode(""));
						token = new ErrorToken(prefix, 664, prefix + Scope.decode(""));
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
			Token token = (Token) vector.elementAt(i);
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
					Token keyword = Lexer.lookupKeyword(text);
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
							TextCodec.decode(""));
			sourceText = template;
			context = topLevel;
			reset();
			return;
		}
		Vector vector = tokenize2(template);
		int i = vector.size();
		boolean flag = true;
		for (int count = 0, index = 0; count < i; count++) {
			Token token = (Token) vector.elementAt(index);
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
			source = source + ((Token) vector.elementAt(index)).getSource()
					+ Scope.decode("");
			count++;
		}

		if (Settings.defaultOpenStudentModel)
			System.out.println(TextCodec.decode("") + source);
		try {
			init(source, topLevel);
		} catch (NullPointerException _ex) {
			tree
					.setKindText(
							664,
							Scope.decode("")
									+ template
									+ TextCodec.decode(""));
		}
		tree.setHeader(template, source);
	}

	private void normalizeList(Vector vector) {
		int i = vector.size();
		for (int l = 1; l < i; l++) {
			Token token = (Token) vector.elementAt(l);
			if (token instanceof SpacedToken) {
				Token previous = (Token) vector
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
