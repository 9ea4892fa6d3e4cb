/*
 * Checks statement text against the language's rules and produces either an accepted Template or a
 * Template carrying a numeric kind and suggestions. createLocation and createTemplate follow the
 * same path. Each trims the item, matches a leading name with Lexer.matchName and then loops over
 * the remaining text. parseToken checks the separator token, and SpellChecker or TemplateParser
 * checks each named value. Parts that pass are collected in a Vector and joined onto the result
 * only once the whole item is accepted. A sub-check result that is not enabled is returned
 * unchanged and ends the check. The other overrides supply the literal compiler, keyword tests,
 * type names and string joins.
 */
package org.garlavio.format;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.SpellChecker;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.checker.function.WhileStatement;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.data.Context;
import org.garlavio.input.view.StreamParser;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.Template;
import org.garlavio.parser.Lexer;
import org.garlavio.text.TextUtil;

public class Parser extends MarkupRules {
	/**
	 * Second keyword table; isKeyword consults it only after reservedWords.
	 */
	private static String[] keywords2 = {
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
			StringDecoder.decode(""), StringDecoder.decode("")
	};

	@Override
	public Template createLocation(String start, String item, Context source) {
		Template result = new Template(start, item);
		Vector<Template> found = new Vector<Template>(2, 1);
		Template aux;

		// An item that is empty after trimming stops at once with kind 520 and two suggestions.
		item = item.trim();
		if (0 == item.length()) {
			result.setKindText(520, StringDecoder.decode(""));
			result.addItem(StringDecoder.decode(""));
			result.addItem(StringDecoder.decode(""));
			return result;
		}

		// When the leading name does not match, the loop is skipped and this result is returned at
		// the end.
		aux = Lexer.matchName(StringDecoder.decode(""), item, StringDecoder.decode(""));
		if (aux.isEnabled()) {
			found.addElement(aux);
			// Drops the first three characters of item, taken as the matched name; if nothing is
			// left, kind 521 follows.
			String rest = item.substring(3).trim();
			if (0 == rest.length()) {
				result.setKindText(521, StringDecoder.decode(""));
				result.addItem(StringDecoder.decode(""));
				result.addItem(StringDecoder.decode(""));
				return result;
			}
			// Each pass handles one segment: the token at the head of rest, then the next word
			// from start and the value checked against it. The loop ends when rest is used up or a
			// check fails.
			while ((start.startsWith("")) && (!rest.equals(""))) {
				// wordinfo true selects the createLocation codes, so a missing token reports 521.
				aux = parseToken(start, rest, true);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					return aux;
				}
				// Both strings lose their first two characters, the token just checked. The word
				// read from start is then removed from it, so the next pass begins after it.
				String curvar = rest.substring(2).trim();
				start = start.substring(2).trim();
				String word = TextParser.readWord(start, 0);
				start = start.substring(word.length()).trim();

				// A token with no value after it gives kind 522, with suggestions built from the
				// normalized expected word.
				if (0 == curvar.length()) {
					result.setKindText(522, StringDecoder.decode(""));
					result.addItem(StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + SpellChecker.normalizeReplacement(word)
							+ StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + SpellChecker.normalizeReplacement(word)
							+ StringDecoder.decode(""));
					return result;
				}
				// The value is checked against the expected word. The enabled result's prefix is
				// the matched value, and whatever follows it becomes the new rest.
				aux = SpellChecker.checkGeneral(word, curvar, source);
				if (aux.isEnabled()) {
					found.addElement(aux);
					String cvar = aux.getPrefix();
					rest = curvar.substring(cvar.length()).trim();
					// A ';' followed by more text, for example "; x", gives kind 1052 naming the
					// value; a lone ";" is not caught here.
					if ((rest.length() > 1) && (rest.charAt(0) == ';')) {
						result.setKindText(1052, StringDecoder.decode(""));
						result.addItem(StringDecoder.decode("") + cvar + StringDecoder.decode(""));
						return result;
					}
				} else {
					return aux;
				}
			}
			// After the loop: expected words left over with no text gives 903 naming the next
			// word. Text left over with no expected words gives 902. Otherwise the item is
			// accepted.
			if ((!start.equals("")) && (rest.equals(""))) {
				result.setKindText(903, StringDecoder.decode(""));
				String word = TextParser.readWord(start, 0);
				String cname = SpellChecker.normalizeReplacement(word);
				result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
				result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
				return result;
			} else if ((start.equals("")) && (!rest.equals(""))) {
				result.setKindText(902, StringDecoder.decode(""));
				// The extra leading suggestion depends on how the leftover text starts or what it
				// contains.
				if ((rest.startsWith(StringDecoder.decode(""))) || (rest.contains(StringDecoder.decode("")))) {
					result.addItem(StringDecoder.decode(""));
				} else if (rest.startsWith("")) {
					result.addItem(StringDecoder.decode(""));
				}
				result.addItem(StringDecoder.decode("") + rest + StringDecoder.decode(""));
				return result;
			} else {
				result.setPrefix(item);
				result.joinItems(found);
				return result;
			}
		}
		return aux;
	}

	@Override
	public ProgramCompiler createLiteral(Scope current, EntryCache known, ItemRecord rule) {
		// Literals compile through a WhileStatement built from the rule's explanation text.
		return new WhileStatement(current, known, rule.getExplanationText());
	}

	@Override
	public String joinWithSeparator(String part1, String part2, String rest) {
		// An empty second part returns the first part unchanged, with no separator added.
		if (part2.equals(""))
			return part1;
		else
			return part1 + StringDecoder.decode("") + part2 + StringDecoder.decode("");
	}

	/**
	 * Examines the symbols at the head of item. It returns a result with only the prefix set when
	 * the token is aComma, and otherwise a result with a kind and two suggestions. wordinfo
	 * chooses 521 or 571 for a missing token.
	 */
	private Template parseToken(String start, String item, boolean wordinfo) {
		Template result = new Template(start, item);
		String aItem, aItem2, aStart, aComma, aSpecial, aItemTok, aItemTok2;
		int aRes;
		if (wordinfo) {
			aComma = "";
			aItem2 = "";
			aStart = StringDecoder.decode("");
			aItemTok = StringDecoder.decode("");
			aItem = StringDecoder.decode("");
			aSpecial = "";
			aItemTok2 = "";
			aRes = 521;
		} else {
			aComma = "";
			aItem2 = "";
			aStart = StringDecoder.decode("");
			aItemTok = StringDecoder.decode("");
			aItem = StringDecoder.decode("");
			aSpecial = "";
			aItemTok2 = "";
			aRes = 571;
		}
		String tok = Lexer.leadingSymbols(item);
		// No leading symbols at all reports the kind chosen above.
		if (tok.equals("")) {
			result.setKindText(aRes, StringDecoder.decode("") + aStart);
			result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + item
					+ StringDecoder.decode(""));
			result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + aComma
					+ StringDecoder.decode("") + item + StringDecoder.decode(""));
			return result;
		}
		if (tok.equals(aComma)) {
			result.setPrefix(aComma);
			return result;
		}
		// For the special token, the next symbol group decides the kind: none gives 603, the same
		// token again gives 607, and anything else gives 602.
		if (tok.equals(aSpecial)) {
			String tok2 = item.substring(item.indexOf(aSpecial) + 1).trim();
			tok2 = Lexer.leadingSymbols(tok2);
			if (tok2.equals("")) {
				result.setKindText(603, StringDecoder.decode("") + aStart + StringDecoder.decode("") + aItem);
				result.addItem(StringDecoder.decode("") + aSpecial + StringDecoder.decode("") + aStart);
				result.addItem(StringDecoder.decode("") + aComma + StringDecoder.decode("") + aSpecial
						+ StringDecoder.decode("") + aItem + StringDecoder.decode(""));
				return result;
			}
			if (tok2.equals(aSpecial)) {
				result.setKindText(607, StringDecoder.decode("") + aStart);
				result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + aComma
						+ StringDecoder.decode(""));
				result.addItem(StringDecoder.decode("") + aComma + StringDecoder.decode("") + aSpecial
						+ StringDecoder.decode("") + aSpecial + StringDecoder.decode(""));
				return result;
			} else {
				result.setKindText(602, StringDecoder.decode("") + aStart + StringDecoder.decode("") + aItem
						+ StringDecoder.decode(""));
				result.addItem(StringDecoder.decode("") + aSpecial + StringDecoder.decode("") + tok2
						+ StringDecoder.decode("") + aStart);
				result.addItem(StringDecoder.decode("") + aComma + StringDecoder.decode("") + aSpecial
						+ StringDecoder.decode("") + tok2 + StringDecoder.decode("") + aItem
						+ StringDecoder.decode(""));
				return result;
			}
		}
		// A token that starts with aComma but is not exactly it gives 604.
		if (tok.startsWith(aComma)) {
			result.setKindText(604, StringDecoder.decode("") + tok + StringDecoder.decode("") + aStart
					+ StringDecoder.decode("") + aItem + StringDecoder.decode(""));
			result.addItem(StringDecoder.decode("") + tok + StringDecoder.decode("") + aStart);
			result.addItem(StringDecoder.decode("") + tok + StringDecoder.decode("") + aComma + StringDecoder.decode(""));
			return result;
		}
		if (tok.equals(aItem2)) {
			result.setKindText(599, StringDecoder.decode("") + aItem + StringDecoder.decode(""));
			result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + aItem
					+ StringDecoder.decode("") + aItemTok);
			result.addItem(StringDecoder.decode("") + aComma + StringDecoder.decode("") + aItem
					+ StringDecoder.decode("") + aItem2 + StringDecoder.decode(""));
			return result;
		}
		if (tok.equals(aItemTok2)) {
			result.setKindText(599, StringDecoder.decode("") + aItemTok + StringDecoder.decode("") + aStart);
			result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + aItem
					+ StringDecoder.decode(""));
			result.addItem(StringDecoder.decode("") + aComma + StringDecoder.decode("") + aItem
					+ StringDecoder.decode(""));
			return result;
		}
		// Any token not handled above gives 602, naming the token found.
		result.setKindText(602, StringDecoder.decode("") + tok + StringDecoder.decode("") + aItem
				+ StringDecoder.decode(""));
		result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + tok
				+ StringDecoder.decode("") + aItem + StringDecoder.decode(""));
		result.addItem(StringDecoder.decode("") + aStart + StringDecoder.decode("") + aComma
				+ StringDecoder.decode("") + aItem + StringDecoder.decode(""));
		return result;
	}

	@Override
	public String describeSource(StreamParser trans, Variable pred) {
		return StringDecoder.decode("") + pred.getResolvedName() + "";
	}

	@Override
	public int classifyToken(String word) {
		// This one word gets type id 7; typeName handles id 7 in turn, and all other words and ids
		// go to MarkupRules.
		if (word.equals(""))
			return 7;
		return super.classifyToken(word);
	}

	/**
	 * Same structure as createLocation, but with kinds 570-572 and TemplateParser. TemplateParser
	 * decides how each expected name is checked and how suggestions are phrased.
	 */
	@Override
	public Template createTemplate(String start, String item, Context source) {
		Template result = new Template(start, item);
		Vector<Template> found = new Vector<Template>(2, 1);
		Template aux;

		item = item.trim();
		if (0 == item.length()) {
			result.setKindText(570, StringDecoder.decode(""));
			result.addItem(StringDecoder.decode(""));
			result.addItem(StringDecoder.decode(""));
			return result;
		}

		aux = Lexer.matchName(StringDecoder.decode(""), item, StringDecoder.decode(""));
		if (aux.isEnabled()) {
			found.addElement(aux);
			// Drops the first four characters, taken as the matched name.
			String rest = item.substring(4).trim();
			if (0 == rest.length()) {
				result.setKindText(571, StringDecoder.decode(""));
				result.addItem(StringDecoder.decode(""));
				result.addItem(StringDecoder.decode(""));
				return result;
			}
			while ((start.startsWith("")) && (!rest.equals(""))) {
				aux = parseToken(start, rest, false);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					return aux;
				}
				String curvar = rest.substring(2).trim();
				start = start.substring(2).trim();
				// The expected name is the text of start before the separator, and it is removed
				// from start for the next pass.
				String var = TextParser.substringBefore(start, "").trim();
				start = start.substring(var.length()).trim();
				TemplateParser e = new TemplateParser(var);
				// Missing value gives 572. Suggestions use the normalized name when the parser
				// says direct and the trimmed source when it says terminal. Otherwise they use a
				// key looked up in the context, with a prefix added only when the lookup returned
				// text.
				if (curvar.equals("")) {
					result.setKindText(572, StringDecoder.decode(""));
					result.addItem(StringDecoder.decode(""));
					if (e.isDirect()) {
						String cname = SpellChecker.normalizeReplacement(var);
						result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
						result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
						return result;
					}
					if (e.isTerminal()) {
						String cname = e.getTrimmedSource();
						result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
						result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
						return result;
					}
					String keyVar = source.lookup("");
					if (!keyVar.equals(""))
						keyVar = new StringBuilder(StringDecoder.decode("")).append(keyVar).toString();
					result.addItem(StringDecoder.decode("").concat(keyVar));
					return result;
				}
				// cvar is the value up to the separator, and rest keeps what follows it for the
				// next pass.
				String cvar = TextParser.substringBefore(curvar, "");
				rest = curvar.substring(cvar.length()).trim();
				aux = e.createEntry(var, cvar, source);
				if (aux.isEnabled()) {
					found.addElement(aux);
				} else {
					// Kinds 109, 739 and 829 do not stop the check: text after the matched prefix
					// goes back onto rest. For cvar "ab cd" and prefix "ab", rest becomes " cd"
					// followed by the old rest.
					switch (aux.getKind()) {
					case 109:
					case 739:
					case 829:
						// put back whatever follows the matched part of the value
						String w = aux.getPrefix();
						rest = cvar.substring(cvar.indexOf(w) + w.length()) + rest;
						break;
					default:
						return aux;
					}
				}
				if ((rest.length() > 1) && (rest.charAt(0) == ';')) {
					result.setKindText(1052, StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + cvar + StringDecoder.decode(""));
					return result;
				}
			}
			if ((!start.equals("")) && (rest.equals(""))) {
				result.setKindText(903, StringDecoder.decode(""));
				String cname = "", word;
				// The next expected name is taken from start after a leading two-character
				// separator, if present, and cut at the next separator.
				if (start.startsWith("")) {
					word = start.substring(2).trim();
				} else {
					word = start;
				}
				if (word.indexOf("") != -1)
					word = TextParser.substringBefore(word, "").trim();
				TemplateParser e = new TemplateParser(word);
				if (e.isDirect()) {
					cname = SpellChecker.normalizeReplacement(word);
					result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
					return result;
				} else if (e.isTerminal()) {
					cname = e.getTrimmedSource();
					result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + cname + StringDecoder.decode(""));
					return result;
				} else {
					String keyVar = source.lookup("");
					if (!keyVar.equals(""))
						keyVar = new StringBuilder().append(StringDecoder.decode("")).append(keyVar).toString();
					result.addItem(new StringBuilder().append(StringDecoder.decode("")).append(keyVar).toString());
					result.addItem(new StringBuilder().append(StringDecoder.decode("")).append(keyVar).toString());
					return result;
				}
			} else if ((start.equals("")) && (!rest.equals(""))) {
				// Leftover text that matches one of three word sequences, compared by
				// TextUtil.sameWords, is still accepted; anything else gives 902.
				if ((TextUtil.sameWords(rest, StringDecoder.decode("")))
						|| (TextUtil.sameWords(rest, StringDecoder.decode("")))
						|| (TextUtil.sameWords(rest, StringDecoder.decode("")))) {
					result.setPrefix(item);
					result.joinItems(found);
					return result;
				} else {
					result.setKindText(902, StringDecoder.decode(""));
					result.addItem(StringDecoder.decode("") + rest + StringDecoder.decode(""));
					return result;
				}
			} else {
				result.setPrefix(item);
				result.joinItems(found);
				return result;
			}
		}
		return aux;
	}

	@Override
	public String normalizeName(String output) {
		// Rebuilds the text word by word. Words with one of four prefixes are replaced by a
		// TextCatalog entry chosen by prefix group and the word's leading number. Other words are
		// copied, each followed by a separator.
		String result = "";
		boolean first = false;
		String tmp = output.trim();
		String word;
		String token;
		output = tmp;
		while (tmp.length() > 0) {
			word = TextParser.readWord(output, 0);
			output = output.substring(word.length()).trim();
			if (word.startsWith(StringDecoder.decode("")) || word.startsWith(StringDecoder.decode(""))
					|| word.startsWith(StringDecoder.decode("")) || word.startsWith(StringDecoder.decode(""))) {
				if (word.startsWith(StringDecoder.decode("")) || word.startsWith(StringDecoder.decode(""))) {
					token = StringDecoder.decode("");
				} else {
					token = StringDecoder.decode("");
				}
				// The lead text, chosen by the first replaced word's token, is added once, before
				// the first replacement only.
				if (!first) {
					if (token.equalsIgnoreCase(StringDecoder.decode(""))) {
						result = result + StringDecoder.decode("");
					} else {
						result = result + StringDecoder.decode("");
					}
					first = true;
				}
				result = result + TextCatalog.lookupAt(token, TextParser.parseLeadingInt(word))
						+ StringDecoder.decode("");
			} else {
				result = result + word + StringDecoder.decode("");
			}
			// The loop test uses tmp, so it must be refreshed from output on every pass or the
			// loop would not see the shrinking text.
			tmp = output;
		}
		return result;
	}

	@Override
	public boolean isKeyword(String name) {
		// Inherited reservedWords are checked first, then this class's own table.
		boolean aux = containsExact(name, reservedWords);
		if (!aux) {
			aux = containsExact(name, keywords2);
		}
		return aux;
	}

	@Override
	public String typeName(int id) {
		if (7 == id)
			return "";
		return super.typeName(id);
	}

	@Override
	public String concat(String prefix, String word) {
		return StringDecoder.decode("") + prefix + "";
	}
}
