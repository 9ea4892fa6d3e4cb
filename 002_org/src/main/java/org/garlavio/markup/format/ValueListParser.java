/*
 * Parses value-list declarations in two forms: newEntry for single words and newPair for variables
 * checked through Expression. Both methods match a leading keyword, then loop, with parseToken
 * reading each separator and a helper checking the value that follows. Each success is collected
 * into a Vector of sub-Templates. The first problem ends the parse with a Template that carries a
 * numeric code and hint fragments. A clean parse returns the trimmed item as extra, with all
 * collected parts appended. The remaining overrides supply keyword lookup, word classes, rendering
 * and escaping to EscapedSyntax, and main runs a fixed sample list through newPair.
 */
package org.garlavio.markup.format;

import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.cache2.BlockNode;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.navigation.WordBank;
import org.garlavio.c.a.session.Variable;
import org.garlavio.format.text.Expression;
import org.garlavio.model2.Template;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;
import org.garlavio.naming.TextParser;

public class ValueListParser extends EscapedSyntax {
	/**
	 * Secondary keyword table of 30 entries, consulted by matchesKeyword only after the inherited
	 * primary table has no match.
	 */
	private static String[] keywords2 = {
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
			QuestionEntry.xorTransform(""), RecordIndex.flipChars("")
	};

	/**
	 * Error codes here are 520 for an empty item, 521 for nothing after the keyword, 522 for a
	 * separator with no value, 1052 for text after a semicolon, 903 for words left in start, and
	 * 902 for text left in rest.
	 */
	@Override
	public Template newEntry(String start, String item, HelpBlock source) {
		Template result = new Template(start, item);
		// Starts with room for two parts and grows one slot at a time, which fits the usual short
		// lists.
		Vector<Template> found = new Vector<Template>(2, 1);
		Template aux;

		// The trim comes before the length test, so an item made only of whitespace is reported as
		// 520, not passed to the matcher.
		item = item.trim();
		if (0 == item.length()) {
			result.assign(520, RecordIndex.flipChars(""));
			result.addFragment(QuestionEntry.xorTransform(""));
			result.addFragment(RecordIndex.flipChars(""));
			return result;
		}

		// If the keyword match fails, this same Template is returned unchanged at the end, so the
		// caller sees the matcher's own code.
		aux = TextParser.analyzeMatch(QuestionEntry.xorTransform(""), item, RecordIndex.flipChars(""));
		if (aux.isEnabled()) {
			found.addElement(aux);
			// Drops the first three characters of the matched item. A trimmed remainder that is
			// empty means the keyword had no list after it.
			String rest = item.substring(3).trim();
			if (0 == rest.length()) {
				result.assign(521, QuestionEntry.xorTransform(""));
				result.addFragment(RecordIndex.flipChars(""));
				result.addFragment(QuestionEntry.xorTransform(""));
				return result;
			}
			// Each pass consumes one separator and value from rest, and one word from start, so
			// the two strings stay in step.
			while ((start.startsWith(""))
					&& (!rest.equals(""))) {
				// With wordinfo true, parseToken reports a missing separator as 521. Its first
				// failure aborts the whole entry.
				aux = parseToken(start, rest, true);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					return aux;
				}
				// Both strings skip two characters past the separator before trimming. For
				// example, rest "ab cd" becomes curvar "cd".
				String curvar = rest.substring(2).trim();
				start = start.substring(2).trim();
				// The word is cut off start so the next pass reads the word after it.
				String word = SourceScanner.readNextWord(start, 0);
				start = start.substring(word.length()).trim();

				// A separator with nothing after it is reported as 522, with hints built from the
				// root of the expected word.
				if (0 == curvar.length()) {
					result.assign(522, RecordIndex.flipChars(""));
					result.addFragment(QuestionEntry.xorTransform(""));
					result.addFragment(RecordIndex.flipChars("") + WordAnalyzer.extractRoot(word)
							+ QuestionEntry.xorTransform(""));
					result.addFragment(RecordIndex.flipChars("") + WordAnalyzer.extractRoot(word)
							+ QuestionEntry.xorTransform(""));
					return result;
				}
				// On success, getExtra is the part of curvar the term consumed. Its length decides
				// where the rest of the list begins.
				aux = WordAnalyzer.analyzeTerm(word, curvar, source);
				if (aux.isEnabled()) {
					found.addElement(aux);
					String cvar = aux.getExtra();
					rest = curvar.substring(cvar.length()).trim();
					// Only a semicolon followed by at least one more character triggers 1052. A
					// lone ";" stays in rest.
					if ((rest.length() > 1) && (rest.charAt(0) == ';')
							) {
						result.assign(1052, RecordIndex.flipChars(""));
						result.addFragment(QuestionEntry.xorTransform("") + cvar
								+ RecordIndex.flipChars(""));
						return result;
					}
				} else {
					return aux;
				}
			}
			// After the loop, leftover words with no values give 903, and leftover values with no
			// words give 902. Otherwise the parse succeeds.
			if ((!start.equals("")) && (rest.equals(""))
					) {
				result.assign(903, QuestionEntry.xorTransform(""));
				String word = SourceScanner.readNextWord(start, 0);
				String cname = WordAnalyzer.extractRoot(word);
				result.addFragment(RecordIndex.flipChars("") + cname
						+ QuestionEntry.xorTransform(""));
				result.addFragment(RecordIndex.flipChars("") + cname
						+ QuestionEntry.xorTransform(""));
				return result;
			} else if ((start.equals("")) && (!rest.equals(""))
					) {
				result.assign(902, RecordIndex.flipChars(""));
				// The extra hint depends on how the leftover text begins. When neither test
				// matches, only the final fragment is added.
				if ((rest.startsWith(QuestionEntry.xorTransform("")))
						|| (rest.contains(RecordIndex.flipChars("")))) {
					result.addFragment(QuestionEntry.xorTransform(""));
				} else if (rest.startsWith("")) {
					result.addFragment(RecordIndex.flipChars(""));
				}
				result.addFragment(QuestionEntry.xorTransform("") + rest
						+ RecordIndex.flipChars(""));
				return result;
			} else {
				// On success, found holds the keyword match followed by each separator and term
				// result, in source order.
				result.setExtra(item);
				result.appendAll(found);
				return result;
			}
		}
		return aux;
	}

	/**
	 * Builds a BlockNode sink from the current scope, the known history and the rule's pattern
	 * body.
	 */
	@Override
	public ProgramEntity createSink(Scope current, HistoryList known, Rule rule) {
		return new BlockNode(current, known, rule.getPatternBody());
	}

	/**
	 * The two pending pairs are registered and flushed before any parse, so WordAnalyzer holds
	 * them while the samples run.
	 */
	private static void runSamples() {
		WordAnalyzer.addPendingPair(QuestionEntry.xorTransform(""), RecordIndex.flipChars(""));
		WordAnalyzer.addPendingPair(QuestionEntry.xorTransform(""), RecordIndex.flipChars(""));
		WordAnalyzer.flushPairs();
		ValueListParser test = new ValueListParser();
		String text = QuestionEntry.xorTransform("");
		String aux;
		String aline = RecordIndex.flipChars("");
		HelpBlock block = new HelpBlock(aline);
		String[] samples = { QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars(""),
				QuestionEntry.xorTransform(""), RecordIndex.flipChars("")
		};
		int low, i, total = samples.length;
		Template returns;
		// low takes i's value after each increment, so the loop runs exactly samples.length times,
		// with i as the index.
		for (low = 0, i = 0; low < total; low = i) {
			aux = samples[i];
			System.out.println(QuestionEntry.xorTransform("") + aux + RecordIndex.flipChars(""));
			returns = test.newPair(text, aux, block);
			// A failed result prints its message and every fragment. A successful one prints only
			// when it carries text.
			if (!returns.isEnabled()) {
				System.out.println(returns.render());
				if (returns.hasFragments()) {
					Iterator iter;
					for (iter = returns.renderAll().iterator(); iter.hasNext();) {
						aux = (String) iter.next();
						System.out.println(QuestionEntry.xorTransform("") + aux);
					}
				}
			} else if (returns.hasText()) {
				System.out.println(RecordIndex.flipChars("") + returns.render());
			}

			i++;
		}
	}

	public static void main(String[] args) {
		runSamples();
	}

	/**
	 * When part2 is empty, part1 is returned unchanged, with no wrapping around it.
	 */
	@Override
	public String join(String part1, String part2, String rest) {
		if (part2.equals(""))
			return part1;
		else
			return part1 + QuestionEntry.xorTransform("") + part2 + RecordIndex.flipChars("");
	}

	/**
	 * Classifies the leading symbols of item. wordinfo picks the label set and the
	 * missing-separator code, 521 for entries and 571 for pairs. Only the branch where tok equals
	 * aComma avoids assigning an error code, and it sets extra to the separator.
	 */
	private Template parseToken(String start, String item, boolean wordinfo) {
		Template result = new Template(start, item);
		String aItem, aItem2, aStart, aComma, aSpecial, aItemTok, aItemTok2;
		int aRes;
		if (wordinfo) {
			aComma = "";
			aItem2 = "";
			aStart = QuestionEntry.xorTransform("");
			aItemTok = RecordIndex.flipChars("");
			aItem = QuestionEntry.xorTransform("");
			RecordIndex.flipChars("");
			aSpecial = "";
			aItemTok2 = "";
			aRes = 521;
		} else {
			aComma = "";
			aItem2 = "";
			aStart = QuestionEntry.xorTransform("");
			aItemTok = RecordIndex.flipChars("");
			aItem = QuestionEntry.xorTransform("");
			RecordIndex.flipChars("");
			aSpecial = "";
			aItemTok2 = "";
			aRes = 571;
		}
		// An empty symbol run means the item does not begin with any separator at all.
		String tok = TextParser.leadingSymbols(item);
		if (tok.equals("")) {
			result.assign(aRes, QuestionEntry.xorTransform("") + aStart);
			result.addFragment(RecordIndex.flipChars("") + aStart + QuestionEntry.xorTransform("") + item
					+ RecordIndex.flipChars(""));
			result.addFragment(QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aComma + QuestionEntry.xorTransform("") + item
					+ RecordIndex.flipChars(""));
			return result;
		}
		if (tok.equals(aComma)) {
			result.setExtra(aComma);
			return result;
		}
		// After the special symbol, the next symbol decides the code: nothing gives 603, the same
		// symbol again gives 607, and anything else gives 602.
		if (tok.equals(aSpecial)) {
			// Skips one character past the first occurrence of aSpecial before reading the next
			// symbols.
			String tok2 = item.substring(item.indexOf(aSpecial) + 1).trim();
			tok2 = TextParser.leadingSymbols(tok2);
			if (tok2.equals("")) {
				result.assign(603, QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aItem);
				result.addFragment(QuestionEntry.xorTransform("") + aSpecial + RecordIndex.flipChars("") + aStart);
				result.addFragment(QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars("") + aSpecial + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
				return result;
			}
			if (tok2.equals(aSpecial)) {
				result.assign(607, QuestionEntry.xorTransform("") + aStart);
				result.addFragment(RecordIndex.flipChars("") + aStart + QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars(""));
				result.addFragment(QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars("") + aSpecial + QuestionEntry.xorTransform("") + aSpecial + RecordIndex.flipChars(""));
				return result;
			} else {
				result.assign(602, QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aItem + QuestionEntry.xorTransform(""));
				result.addFragment(RecordIndex.flipChars("") + aSpecial + QuestionEntry.xorTransform("") + tok2 + RecordIndex.flipChars("") + aStart);
				result.addFragment(QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars("") + aSpecial + QuestionEntry.xorTransform("") + tok2 + RecordIndex.flipChars("") + aItem + QuestionEntry.xorTransform(""));
				return result;
			}
		}
		// This test must follow the exact-match test. Otherwise a plain separator would be
		// reported as 604 instead of being accepted.
		if (tok.startsWith(aComma)) {
			result.assign(604, RecordIndex.flipChars("") + tok + QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aItem + QuestionEntry.xorTransform(""));
			result.addFragment(RecordIndex.flipChars("") + tok + QuestionEntry.xorTransform("") + aStart);
			result.addFragment(RecordIndex.flipChars("") + tok + QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars(""));
			return result;
		}
		if (tok.equals(aItem2)) {
			result.assign(599, QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
			result.addFragment(QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aItem + QuestionEntry.xorTransform("") + aItemTok);
			result.addFragment(RecordIndex.flipChars("") + aComma + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars("") + aItem2 + QuestionEntry.xorTransform(""));
			return result;
		}
		if (tok.equals(aItemTok2)) {
			result.assign(599, RecordIndex.flipChars("") + aItemTok + QuestionEntry.xorTransform("") + aStart);
			result.addFragment(RecordIndex.flipChars("") + aStart + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
			result.addFragment(QuestionEntry.xorTransform("") + aComma + RecordIndex.flipChars("") + aItem + QuestionEntry.xorTransform(""));
			return result;
		}
		// Any other leading symbol is reported as 602, naming the symbol that was found.
		result.assign(602, RecordIndex.flipChars("") + tok + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
		result.addFragment(QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + tok + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
		result.addFragment(QuestionEntry.xorTransform("") + aStart + RecordIndex.flipChars("") + aComma + QuestionEntry.xorTransform("") + aItem + RecordIndex.flipChars(""));
		return result;
	}

	/**
	 * Output is built from the predicate's name alone.
	 */
	@Override
	public String render(TokenReader trans, Variable pred) {
		return QuestionEntry.xorTransform("") + pred.getName() + "";
	}

	/**
	 * One fixed word is mapped to class 7, which matches the name nameOf gives for 7. All other
	 * words defer to EscapedSyntax.
	 */
	@Override
	public int classify(String word) {
		if (word.equals("")) return 7;
		return super.classify(word);
	}

	/**
	 * Follows the same shape as newEntry, with codes 570/571/572. Values are checked through
	 * Expression, and some value failures are recovered instead of ending the parse.
	 */
	@Override
	public Template newPair(String start, String item, HelpBlock source) {
		Template result = new Template(start, item);
		Vector<Template> found = new Vector<Template>(2, 1);
		Template aux;

		item = item.trim();
		if (0 == item.length()) {
			result.assign(570, RecordIndex.flipChars(""));
			result.addFragment(QuestionEntry.xorTransform(""));
			result.addFragment(RecordIndex.flipChars(""));
			return result;
		}

		aux = TextParser.analyzeMatch(QuestionEntry.xorTransform(""), item, RecordIndex.flipChars(""));
		if (aux.isEnabled()) {
			found.addElement(aux);
			// The pair keyword is skipped as four characters, where newEntry skips three.
			String rest = item.substring(4).trim();
			if (0 == rest.length()) {
				result.assign(571, QuestionEntry.xorTransform(""));
				result.addFragment(RecordIndex.flipChars(""));
				result.addFragment(QuestionEntry.xorTransform(""));
				return result;
			}
			while ((start.startsWith(""))
					&& (!rest.equals(""))
					) {
				aux = parseToken(start, rest, false);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					return aux;
				}
				String curvar = rest.substring(2).trim();
				start = start.substring(2).trim();
				// The variable is the text of start before the delimiter. It is removed from start
				// and parsed as an Expression for the checks below.
				String _var = SourceScanner.textBefore(start, "").trim();
				start = start.substring(_var.length()).trim();
				Expression e = new Expression(_var);
				// With no value after the separator, the hint depends on the variable's kind. A
				// typed node uses its root name, a literal uses its source text, and anything else
				// uses a key from the HelpBlock, prefixed only when that key is non-empty.
				if (curvar.equals("")) {
					result.assign(572, RecordIndex.flipChars(""));
					result.addFragment(QuestionEntry.xorTransform(""));
					if (e.isTypedNode()) {
						String cname = WordAnalyzer.extractRoot(_var);
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						return result;
					}
					if (e.isLiteral()) {
						String cname = e.getSource();
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						return result;
					}
					String key_var = source.lookup("");
					if (!key_var.equals(""))
						key_var = new StringBuilder(RecordIndex.flipChars(""))
								.append(key_var).toString();
					result.addFragment(QuestionEntry.xorTransform("")
							.concat(key_var));
					return result;
				}
				// The value is the text up to the delimiter. What follows it becomes the new rest.
				String cvar = SourceScanner.textBefore(curvar, "");
				rest = curvar.substring(cvar.length()).trim();
				aux = e.createEntry(_var, cvar, source);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					// Modes 109, 739 and 829 do not abort. The unparsed tail of the value goes
					// back into rest, and the loop continues.
					switch (aux.getMode()) {
					case 109:
					case 739:
					case 829:
						// put back whatever follows the matched part of the value
						String w = aux.getExtra();
						// For example, cvar "x1y2" with extra "1" gives indexOf 1 plus length 1,
						// so "y2" is put in front of rest.
						rest = cvar.substring(cvar.indexOf(w) + w.length()) + rest;
						break;
					default:
						return aux;
					}
				}
				// Checked after recovery as well, so a recovered tail that begins with a semicolon
				// still gives 1052.
				if ((rest.length() > 1) && (rest.charAt(0) == ';')) {
					result.assign(1052, RecordIndex.flipChars(""));
					result.addFragment(QuestionEntry.xorTransform("") + cvar
							+ RecordIndex.flipChars(""));
					return result;
				}
			}
			if ((!start.equals("")) && (rest.equals(""))
					) {
				result.assign(903, QuestionEntry.xorTransform(""));
				String cname = "", word;
				// A leading delimiter is dropped with two characters, and the word is cut at the
				// next delimiter before it is classified like the variable above.
				if (start.startsWith("")) {
					word = start.substring(2).trim();
				} else {
					word = start;
				}
				if (word.indexOf("") != -1)
					word = SourceScanner.textBefore(word, "").trim();
				Expression e = new Expression(word);
				if (e.isTypedNode()) {
					cname = WordAnalyzer.extractRoot(word);
					result.addFragment(RecordIndex.flipChars("") + cname
							+ QuestionEntry.xorTransform(""));
					result.addFragment(RecordIndex.flipChars("") + cname
							+ QuestionEntry.xorTransform(""));
					return result;
				} else {
					if (e.isLiteral()) {
						cname = e.getSource();
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						result.addFragment(RecordIndex.flipChars("") + cname
								+ QuestionEntry.xorTransform(""));
						return result;
					} else {
						// Unlike the in-loop case, both hint fragments here carry the looked-up
						// key.
						String key_var = source.lookup("");
						if (!key_var.equals(""))
							key_var = new StringBuilder().append(
									RecordIndex.flipChars("")).append(key_var)
									.toString();
						result.addFragment(new StringBuilder().append(
								QuestionEntry.xorTransform("")).append(
								key_var).toString());
						result.addFragment(new StringBuilder().append(
								RecordIndex.flipChars("")).append(key_var)
								.toString());
						return result;
					}
				}
			} else if ((start.equals("")) && (!rest.equals(""))
					) {
				// A leftover rest equal to one of three fixed forms, compared after normalizing,
				// is accepted as a clean end rather than as 902.
				if ((StringUtils.equalsNormalized(rest,
						QuestionEntry.xorTransform("")))
						|| (StringUtils.equalsNormalized(rest, RecordIndex.flipChars("")))
						|| (StringUtils.equalsNormalized(rest, QuestionEntry.xorTransform("")))) {
					result.setExtra(item);
					result.appendAll(found);
					return result;
				} else {
					result.assign(902, RecordIndex.flipChars(""));
					result.addFragment(QuestionEntry.xorTransform("") + rest
							+ RecordIndex.flipChars(""));
					return result;
				}
			} else {
				result.setExtra(item);
				result.appendAll(found);
				return result;
			}
		}
		return aux;
	}

	/**
	 * Walks the text with parseToken, using an empty start. Each pass drops two characters from
	 * start. When analyzeWith matches on item, the matched extra is also cut from item. start and
	 * item therefore advance separately, and the result's extra is whatever remains of item.
	 */
	private Template parseAll(String item) {
		String start = item.trim();
		Template result = new Template("", item);
		Vector<Template> found = new Vector<Template>(2, 1);
		Template aux;
		String aux_str;

		while (!start.equals("")) {
			aux = parseToken("", start, false);
			if (aux.isEnabled()) {
				found.addElement(aux);
			} else {
				return aux;
			}
			start = start.substring(2).trim();
			aux = TextParser.analyzeWith(QuestionEntry.xorTransform(""), item);
			if (aux.isEnabled()) {
				found.addElement(aux);
				aux_str = aux.getExtra();
				item = item.substring(aux_str.length()).trim();
			}
		}
		result.setExtra(item);
		result.appendAll(found);
		return result;
	}

	/**
	 * Rebuilds output word by word. A word with one of four prefixes is replaced by a WordBank
	 * token chosen by its leading number, and any other word is copied with a separator.
	 */
	@Override
	public String escape(String output) {
		String result = "";
		boolean first = false;
		String tmp = output.trim();
		String word;
		String token;
		output = tmp;
		// tmp mirrors the unread remainder, so the loop ends once every word has been consumed.
		while (tmp.length() > 0) {
			word = SourceScanner.readNextWord(output, 0);
			output = output.substring(word.length()).trim();
			if (word.startsWith(RecordIndex.flipChars("")) || word.startsWith(QuestionEntry.xorTransform(""))
					|| word.startsWith(RecordIndex.flipChars("")) || word.startsWith(QuestionEntry.xorTransform(""))) {
				// Two of the prefixes map to one token family and the other two map to the second
				// family.
				if (word.startsWith(RecordIndex.flipChars(""))
						|| word.startsWith(QuestionEntry.xorTransform(""))) {
					token = RecordIndex.flipChars("");
				} else {
					token = QuestionEntry.xorTransform("");
				}
				// The header is written once, before the first replaced word, and its form depends
				// only on that first word's family.
				if (!first) {
					if (token.equalsIgnoreCase(RecordIndex.flipChars(""))) {
						result = result + QuestionEntry.xorTransform("");
					} else {
						result = result + RecordIndex.flipChars("");
					}

					first = true;
				}

				// parseLeadingInt reads the number at the front of the word, and that number
				// selects the token within the family.
				result = result
						+ WordBank
								.tokenAt(token, SourceScanner.parseLeadingInt(word))
						+ QuestionEntry.xorTransform("");

			} else {
				result = result + word + RecordIndex.flipChars("");
			}
			tmp = output;
		}
		return result;
	}

	/**
	 * Checks the inherited primary table first, and keywords2 only when it has no match.
	 */
	@Override
	public boolean matchesKeyword(String name) {
		boolean aux = containsIn(name, primary);
		if (!aux) {
			aux = containsIn(name, keywords2);
		}
		return aux;
	}

	/**
	 * Id 7 gets a fixed name, pairing with classify. Other ids defer to the superclass.
	 */
	@Override
	public String nameOf(int id) {
		if (7 == id)
			return "";
		return super.nameOf(id);
	}

	/**
	 * The result wraps only the prefix, with nothing placed after it.
	 */
	@Override
	public String prefixed(String prefix, String word) {
		return QuestionEntry.xorTransform("") + prefix + "";
	}
}
