/*
 * Builds a named grammar from text lines, stores its rules in the static RuleRegistry under a
 * chapter name, and scores integer sequences against it. RuleRegistry keeps a single static
 * current chapter that all grammars share, so each method here selects this grammar's chapter
 * before it reads any rules. scoreSequence turns the integers into string tokens and matches them
 * either against the start rule alone or against every rule. It then records two PatternScorer
 * scores taken over the start rule's expanded paths, which getIntPaths caches after the first
 * call.
 */
package org.garlavio.groups;

import java.util.Collections;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.compare.SuffixFileFilter;

public class Grammar {

	/**
	 * Chapter key in RuleRegistry, built in the constructor from the prefix, the constants, the
	 * suffix and the id.
	 */
	private String name;
	private Pattern pattern;
	/**
	 * Integer form of the start rule's expanded rows, filled lazily by getIntPaths and reset to
	 * null by the constructor.
	 */
	private int[][] cachedPaths;
	public static final String PREFIX = "";
	public static final String SUFFIX = "";

	/**
	 * Tries each production in registry order through matchRule, and the first full match returns
	 * at once. Otherwise the failed ranks are sorted and the last one, the greatest by Rank's
	 * ordering, is returned. An empty rule list gives an inactive zero rank.
	 */
	private Rank findBestMatch(Vector<String> tokens) {
		RuleRegistry.selectOrCreate(name);
		Vector<Production> prods = RuleRegistry.getRules();
		int numRules = prods.size();
		int tokenCount = tokens.size();
		Vector<Rank> ranks = new Vector<Rank>(numRules);
		for (int idx = 0; idx < numRules; idx++) {
			Rank candidateRank = matchRule(tokens, prods.get(idx));
			if (candidateRank.isActive()) {
				return candidateRank;
			}
			ranks.add(candidateRank);
		}
		if (ranks.size() == 0) {
			return new Rank(false, 0);
			}
		Collections.sort(ranks);
		return ranks.lastElement();
	}

	public String getName() {
		return name;
	}

	/**
	 * For example, id {3,7} becomes the tokens "3","7". Both indexes are set even when the match
	 * fails: the true index uses PatternScorer's weighted run score and the false index uses
	 * lcsLength, each the best over all paths, and 0 when there are no paths.
	 */
	public Rank scoreSequence(int[] id, boolean strict) {
		int length = id.length;
		Vector<String> tokens = new Vector<String>(length);
		for (int idx = 0; idx < length; idx++) {
			tokens.add(Integer.toString(id[idx]));
		}
		Rank result = null;
		if (strict) {
			result = matchStartRule(tokens);
		} else {
			result = findBestMatch(tokens);
		}
		int weightedIdx = PatternScorer.bestScoreOverRows(id, this.getIntPaths(),
				true);
		result.setIndex(weightedIdx, true);
		int scoreIdx = PatternScorer.bestScoreOverRows(id, this.getIntPaths(),
				false);
		result.setIndex(scoreIdx, false);
		return result;
	}

	/**
	 * Prints and rejects the first production that holds no alternatives, that is, a rule that
	 * never received a body line.
	 */
	public boolean validate() {
		RuleRegistry.selectOrCreate(name);
		Vector<Production> prods = RuleRegistry.getRules();
		int prodCount = prods.size();
		for (int idx = 0; idx < prodCount; idx++) {
			if (!prods.get(idx).hasAlternatives()) {
				System.out
						.println(PatternScorer.xorDecode("")
								+ prods.get(idx).toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * With no start rule, prints the tokens and returns an inactive zero rank instead of trying
	 * other rules.
	 */
	private Rank matchStartRule(Vector<String> tokens) {
		Production startProd = findStartRule();
		if (startProd != null) {
			return matchRule(tokens, startProd);
		} else {
			System.out.println(
						SuffixFileFilter.decode("") +
						tokens);
			return new Rank(false, 0);
			}
	}

	/**
	 * True only when score consumes every token; with 3 tokens and score returning 2, the result
	 * is false.
	 */
	private boolean matchesFully(Vector<String> tokens, Production rule) {
		int end = rule.score(tokens, 0);
		if (-1 == end)
			return false;
		int tokenCount = tokens.size();
		if (tokenCount == end) {
			return true;
		}
		return false;
	}

	private Rank matchNamedRule(Vector<String> tokens, String ruleName) {
		RuleRegistry.selectOrCreate(name);
		Production prod = RuleRegistry.getRule(ruleName, false);
		if (prod == null) {
			return new Rank(false, 0);
		}
		return matchRule(tokens, prod);
	}

	/**
	 * Unlike matchStartRule, any production may accept the whole sequence here, not only the start
	 * rule.
	 */
	private boolean anyRuleMatches(Vector<String> tokens) {
		RuleRegistry.selectOrCreate(name);
		Vector<Production> prods = RuleRegistry.getRules();
		int prodCount = prods.size();
		int tokenCount = tokens.size();
		for (int idx = 0; idx < prodCount; idx++) {
			if (matchesFully(tokens, prods.get(idx))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each Literal label goes through Integer.parseInt, so a non-numeric literal in a start-rule
	 * path throws NumberFormatException. The cached array is returned to callers as is.
	 */
	public int[][] getIntPaths() {
		if (cachedPaths != null) {
			return cachedPaths;
		}
		Vector<Vector<Literal>> paths = getPaths();
		int[][] result = new int[paths.size()][];
		int idx = 0;
		for (Vector<Literal> path : paths) {
			result[idx++] = toIntArray(path);
		}
		cachedPaths = result;
		return result;
	}

	private int[] toIntArray(Vector<Literal> path) {
		int[] result = new int[path.size()];
		int idx = 0;
		for (Literal lit : path) {
			result[idx++] = Integer.parseInt(lit.toString());
		}
		return result;
	}

	/**
	 * A line that matches the header pattern opens or reuses a rule named from group 1 and parses
	 * group 2 as its first alternatives, and later non-matching lines add to that rule. The first
	 * line must match the header pattern, because currentRule is still null until one does.
	 */
	public Grammar(String prefix, String suffix, int id, Vector<String> rules) {
		this.name = prefix + PREFIX + suffix + SUFFIX + Integer.toString(id);
		RuleRegistry.selectOrCreate(name);
		pattern = Pattern.compile(PatternScorer
				.xorDecode(""));
		Production currentRule = null;
		int ruleCount = rules.size();
		for (int j = 0; j < ruleCount; j++) {
			Matcher matcher = pattern.matcher(rules.get(j));
			if (matcher.matches()) {
				String tag = matcher.group(1).trim();
				String lookupName = tag.substring(1, tag.lastIndexOf(
					""));
				currentRule = RuleRegistry.getRule(lookupName, true);
				currentRule.parseRules(matcher.group(2).trim());
			} else {
				currentRule.parseRules(rules.get(j));
			}
		}
		cachedPaths = null;
	}

	/**
	 * The result is active only if lookup succeeds and covers exactly all tokens; otherwise the
	 * covered count is kept, so covering 2 of 3 tokens gives Rank(false, 2).
	 */
	private Rank matchRule(Vector<String> tokens, Production rule) {
		Rank rank = rule.lookup(tokens, 0);
		if (!rank.isActive() || rank.getRank() != tokens.size()) {
			rank = new Rank(false, rank.getRank());
		} else {
			return rank;
		}
		return rank;
	}

	public static void main(String[] args) {
		// no-op
	}

	public boolean matches2(int[] id) {
		int length = id.length;
		Vector<String> tokens = new Vector<String>(length);
		for (int idx = 0; idx < length; idx++) {
			tokens.add(Integer.toString(id[idx]));
		}
		return anyRuleMatches(tokens);
	}

	/**
	 * Returns the first production, in registry order, whose label marks it as a start rule;
	 * prints a message and returns null when there is none.
	 */
	private Production findStartRule() {
		RuleRegistry.selectOrCreate(name);
		for (Production prod : RuleRegistry.getRules()) {
			if (prod.isStartRule()) {
				return prod;
			}
		}
		System.out.println(SuffixFileFilter.decode(""));
		return null;
	}

	/**
	 * With no start rule the path list is empty, so both scores in scoreSequence become 0.
	 */
	public Vector<Vector<Literal>> getPaths() {
		Production startProd = findStartRule();
		if (startProd != null) {
			return startProd.getRows();
		}
		return new Vector<Vector<Literal>>();
	}

	/**
	 * Passes false to getRule, so a missing rule is not created and simply fails.
	 */
	private boolean matchesNamedRule(Vector<String> tokens, String ruleName) {
		RuleRegistry.selectOrCreate(name);
		Production prod = RuleRegistry.getRule(ruleName, false);
		if (prod == null) {
			return false;
		}
		return matchesFully(tokens, prod);
	}

	/**
	 * Rebuilds the string from the last character to the first, XORing each character with a key,
	 * so the output has the same length as the input.
	 */
	public static String xorDecode(String s) {
		// walks backwards, alternating the two keys
		int key1 = (5 << 4) ^ (1 << 1);
		int key2 = (2 << 3) ^ (5 ^ 3);
		int length = s.length();
		char[] c = new char[length];
		int key3 = (3 ^ 5) << 3 ^ 3;
		int position = length - 1;
		while (position >= 0) {
			c[position] = (char) (s.charAt(position--) ^ key3);
			if (position < 0)
				break;
			c[position] = (char) (s.charAt(position--) ^ key1);
		}
		return new String(c);
	}
}
