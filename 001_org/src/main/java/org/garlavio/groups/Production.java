/*
 * Nonterminal grammar symbol holding alternatives, each a sequence of child parsers (productions
 * or literals taken from RuleRegistry). parseRules fills the alternatives from text. score finds
 * the first alternative that matches and returns an end offset, while lookup returns a Rank that
 * also reports partial progress. getRows expands every alternative into flat literal sequences.
 */
package org.garlavio.groups;

import org.demo.StringDecoder;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

import org.garlavio.engine.ResultCache;
import org.garlavio.net.client.ProtocolClient;

public class Production extends Parser {

	/**
	 * Vector of Vector<Parser>, kept in text order, which decides which alternative wins in score
	 * and lookup.
	 */
	private Vector alternatives = new Vector(2, 1);
	private Pattern tokenPattern;

	public static void main(String[] args) {
		// no-op
	}

	/**
	 * Passes the advancing token index through each child in turn and returns -1 as soon as one
	 * fails.
	 */
	private int matchSequence(Vector<Parser> alternative,
			Vector<String> tokens, int tokenIndex) {
		int alternativeSize = alternative.size();
		for (int idx = 0; idx < alternativeSize; idx++) {
			tokenIndex = alternative.get(idx).score(tokens, tokenIndex);
			if (-1 == tokenIndex) {
				return -1;
			}
		}
		return tokenIndex;
	}

	/**
	 * Terms starting with "<" are rule references, named by the text between it and the last ">",
	 * and are created in the current chapter if absent; other terms become literals. Each split
	 * piece adds an alternative, even one with no terms.
	 */
	public void parseRules(String streamUnit) {
		String[] splitRules = streamUnit.split(ProtocolClient.decode(""));
		for (int idx = 0; idx < splitRules.length; idx++) {
			Vector<Parser> sequence = new Vector<Parser>(10, 2);
			String[] terms = splitRules[idx].split(StringDecoder.decode(""));
			for (int j = 0; j < terms.length; j++) {
				String term = terms[j].trim();
				if (!term.equals("")) {
					if (term.startsWith("<")) {
						term = term.substring(1, term
								.lastIndexOf(">"));
						sequence.add(RuleRegistry.getRule(term, true));
					} else {
						sequence.add(RuleRegistry.getLiteral(term, true));
					}
				}
			}
			alternatives.add(sequence);
		}
	}

	public boolean isStartRule() {
		// start rules are named with the "start-" prefix
		return label.startsWith("<start-".substring("<start-".indexOf("<") + 1));
	}

	public Production(String name) {
		super(name);
	}

	/**
	 * On failure the result is inactive with the tokens matched so far plus the failing child's
	 * partial rank; two one-token children followed by a failing one with rank 0 give Rank(false,
	 * 2).
	 */
	private Rank matchSequenceResult(Vector<Parser> alternative,
			Vector<String> tokens, int tokenIndex) {
		int alternativeSize = alternative.size();
		int start = tokenIndex;
		for (int idx = 0; idx < alternativeSize; idx++) {
			Rank rank = alternative.get(idx).lookup(tokens, tokenIndex);
			if (!rank.isActive()) {
				rank = new Rank(false, tokenIndex - start + rank.getRank());
				return rank;
			}
			tokenIndex += rank.getRank();
		}
		Rank rank = new Rank(true, tokenIndex - start);
		return rank;
	}

	@Override
	public Vector<Vector<Literal>> getRows() {
		Vector<Vector<Literal>> rows = new Vector<Vector<Literal>>(5, 2);
		for (Object alt : alternatives) {
			Vector<Vector<Literal>> altRow = new Vector<Vector<Literal>>(4, 2);
			Vector<Vector<Literal>> build = new Vector<Vector<Literal>>(4, 2);
			for (Parser parser : (Vector<Parser>) alt) {
				Vector<Vector<Literal>> inner = parser.getRows();
				for (Vector<Literal> row : inner) {
					if (altRow.size() == 0) {
						build.add((Vector<Literal>) row.clone());
					} else {
						// cart prod
						for (Vector<Literal> subRow : altRow) {
							Vector<Literal> clonedRow = (Vector<Literal>) subRow
									.clone();
							clonedRow.addAll(row);
							build.add(clonedRow);
						}
					}
				}
				altRow = build;
				build = new Vector<Vector<Literal>>(4, 2);
			}
			rows.addAll(altRow);
		}
		return rows;
	}

	@Override
	public int score(Vector<String> tokens, int tokenIndex) {
		int altCount = alternatives.size();
		for (int idx = 0; idx < altCount; idx++) {
			Vector<Parser> alternative = (Vector<Parser>) alternatives.get(idx);
			int alternativeSize = alternative.size();
			int tokensAvailable = tokens.size() - tokenIndex;
			int result = -1;
			if (alternativeSize <= tokensAvailable) {
				result = matchSequence(alternative, tokens, tokenIndex);
				if (result != -1) {
					return result;
				}
			}
		}
		int rank = -1;
		return rank;
	}

	@Override
	public Rank lookup(Vector<String> tokens, int tokenIndex) {
		int altCount = alternatives.size();
		int alternative2Size = 0;
		Vector<Rank> ranks = new Vector<Rank>(altCount);
		for (int idx = 0; idx < altCount; idx++) {
			Vector<Parser> alternative2 = (Vector<Parser>) alternatives.get(idx);
			alternative2Size = alternative2.size();
			int tokensAvailable = tokens.size() - tokenIndex;
			if (alternative2Size <= tokensAvailable) {
				Rank rankObj = matchSequenceResult(alternative2, tokens,
						tokenIndex);
				if (rankObj.isActive()) {
					return rankObj;
				}
				ranks.add(rankObj);
			}
		}
		if (ranks.size() == 0)
			return new Rank(false, 0);
		Collections.sort(ranks);
		return ranks.lastElement();
	}

	public boolean hasAlternatives() {
		if (alternatives.isEmpty()) {
			return false;
		}
		return true;
	}
}
