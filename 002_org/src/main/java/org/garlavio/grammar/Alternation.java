/*
 * Represents a grammar rule made of alternative branches, each branch a sequence of sub-rules that
 * parse builds from a description by looking up tokens and phrases in Registry2. Matching walks a
 * branch rule by rule, passing the token position from each sub-rule to the next, and tries the
 * branches in stored order. matchAt and matchLength use different result conventions and choose
 * branches differently. Until parse runs there are no branches, so matchAt gives an unmatched
 * zero-length Match, matchLength gives -1 and getTokens gives an empty list.
 */
package org.garlavio.grammar;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class Alternation extends Rule {
    /**
     * Each element is a Vector of Rule objects forming one branch, kept in the order parse reads
     * them.
     */
    private Vector branches = new Vector(2, 1);
    private Pattern pattern;

    /**
     * Each rule matches at the position the previous one left. On failure the result covers the
     * tokens consumed before the failing rule plus that rule's own partial length: rules consuming
     * 2 and 1, then one failing with partial length 1, give an unmatched Match of length 4.
     */
    private Match matchSequence(Vector<Rule> sequence, Vector<String> tokens, int pos) {
        int sequenceLen = sequence.size();
        int seqPos = 0;
        Match match;
        int curPos = pos;
        int i = seqPos;
        
        while (i < sequenceLen) {
            if (!(match = ((Rule) sequence.get(seqPos++)).matchAt(tokens, curPos)).isMatched())
                return new Match(false, (curPos - pos) + match.getLength());
            
            curPos += match.getLength();
            i = seqPos;
        }

        return new Match(true, curPos - pos);
    }

    // expands every branch into all the terminal sequences it can produce
    @Override
    public Vector<Vector<Terminal>> getTokens() {
        Vector tables = new Vector(5, 2);
        Iterator iterator = branches.iterator();

        while (iterator.hasNext()) {
            Vector branch = (Vector)iterator.next();
            Vector tableIds = new Vector(4, 2);
            Vector newTableIds = new Vector(4, 2);
            Iterator iterator1 = branch.iterator();

            while (iterator1.hasNext()) {
                Rule rule = (Rule)iterator1.next();
                Iterator iterator2 = rule.getTokens().iterator();
                while (iterator2.hasNext()) {
                    Vector curTableIds = (Vector)iterator2.next();
                    // The first rule that yields sequences seeds the list. A rule that yields none
                    // leaves the list empty, so the next rule starts afresh.
                    if (tableIds.size() == 0)
                        newTableIds.add((Vector) curTableIds.clone());
                    else
                        for (Iterator iterator3 = tableIds.iterator(); iterator3.hasNext(); ) {
                            // Each later sequence is appended to a copy of every prefix, so
                            // prefixes [a],[b] with [c],[d] give [a,c],[b,c],[a,d],[b,d]. Cloning
                            // keeps the combinations and the rule's own vectors from sharing
                            // storage.
                            Vector listIds = (Vector) ((Vector) iterator3.next()).clone();
                            listIds.addAll(curTableIds);
                            newTableIds.add(listIds);
                        }
                }

                tableIds = newTableIds;
                newTableIds = new Vector(4, 2);
            }

            tables.addAll(tableIds);
        }

        return tables;
    }

    // returns the first full match, else the longest partial one
    @Override
    public Match matchAt(Vector<String> tokens, int pos) {
        int size = branches.size();
        Vector<Match> results = new Vector<Match>(size);

        for (int i = 0; i < size; i++) {
            Vector table = (Vector) branches.get(i);

            // A branch with more rules than tokens left from pos is skipped without a result, so
            // when every branch is skipped the method returns an unmatched zero-length Match.
            if (table.size() > tokens.size() - pos)
                continue;

            Match match = matchSequence(table, tokens, pos);
            if (match.isMatched())
                return match;

            results.add(match);
        }

        if (results.size() == 0)
            return new Match(false, 0);
        else {
            // The sort is by length and stable, so the last element is the longest partial match
            // and, among equal lengths, the one from the branch tried last.
            Collections.sort(results);
            return results.lastElement();
        }
    }

    public boolean hasBranches() {
        if (!branches.isEmpty())
            return true;
        else
            return false;
    }

    public static void main(String[] args) {}

    public void parse(String target) {
        
        // Each call appends new branches, so parsing twice duplicates them. Blank parts are
        // dropped.
        String[] sequences = target.split(Match.unscramble(""));

        for (int s = 0; s < sequences.length; s++) {
            Vector rules = new Vector(10, 2);
            String[] table_s = sequences[s].split(TableSet.unscramble(""));

            for (int t = 0; t < table_s.length; t++) {    
                String part = table_s[t].trim();
                if (!part.equals("")) {
                    // A part starting with < names a phrase, taken up to its last >. If the part
                    // has no >, substring throws StringIndexOutOfBoundsException. Any other part
                    // is looked up as a token.
                    if (part.startsWith("<")) {
                        rules.add(Registry2.getPhrase(part.substring(1, part.lastIndexOf(">")), true));
                    } else {
                        rules.add(Registry2.getToken(part, true));
                    }
                }
            }

            branches.add(rules);
        }
    }

    public Alternation(String description) {
        super(description);
    }

    @Override
    public int matchLength(Vector<String> tokens, int pos) {
        // This returns the first branch that matches rather than the longest. The value is the
        // token index just past the match, or -1 when no branch matches.
        int size = branches.size();

        for (int i = 0; i < size; i++) {
            Vector table = (Vector)branches.get(i);

            if (table.size() > tokens.size() - pos)
                continue;

            int used = matchParts(table, tokens, pos);
            if (-1 != used) {
                return used;
            }
        }
        return -1;
    }

    /**
     * pos is reused as the running position: each rule receives the index returned by the one
     * before, so two terminals matched from 3 return 5.
     */
    private int matchParts(Vector<Rule> branch, Vector<String> tokens, int pos) {
        int len = branch.size();

        for (int i = 0; i < len; i++) {
            pos = branch.get(i).matchLength(tokens, pos);

            if (-1 == pos)
                return -1;
        }

        return pos;
    }
   
    /**
     * The expression reduces to the prefix start- because indexOf finds < at index 0, so text such
     * as start-query returns true.
     */
    public boolean isStartRule() {
        if (text.startsWith("<start-".substring("<start-".indexOf("<") + 1)))
            return true;
        else
            return false;
    }
}
