package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.AbstractSession;
import org.garlavio.cache.Session;
import org.garlavio.navigation.NodeTree;
import org.garlavio.editor.statement.TokenAligner;
import org.garlavio.model2.Item;
import org.garlavio.model2.Request;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.grammar.TableSet;
import org.garlavio.history.ui.ActivityRecorder;

/** Classifies the current answers as accepted or as errors. An answer is
 * accepted if it matches its pattern or if the checker of its scope
 * accepts it. */

public class AnswerFilter extends AnswerEvaluator {
    /** Given an array of candidate answers and an array of previous ones, it classifies
     * them with respect to correctness. */

    @Override
    protected void classifyAnswers(Vector candidates, Vector expected, Vector accepted,
                            Vector errors, Vector rejected) {
        rejected = ((Vector) candidates.clone());

        int i = 0;
        candidates = filterMatching(candidates, expected);

        for (; i < candidates.size(); i++) {
            Request item = (Request) candidates.elementAt(i);

            if (isAccepted(item))
                accepted.addElement(item);
            else
                errors.addElement(item);
        }

        System.out.println(AnswerResult.unscramble("") + accepted.size() + "" +
                rejected.size() + StringDecoder.decode("") + errors.size() +
                AnswerResult.unscramble(""));
    } // classify


    /** Extracts all the requests as candidates for evaluation. */

    @Override
    protected Vector collectCandidates(NodeTree page) {
        return TokenAligner.collectNodes(session);
    }


    public static void main(String args[]) {
    } // main


    /** Removes duplicates from the given answers, keeping the last
     * occurrence of each. */

    private Vector extractUnmatched(Vector answers) {
        int j = 0, i = 0, k = 0;
        Vector filtered = new Vector(answers.size());

        for (i = answers.size() - 1; i >= 0; i--) {
            Request singleAnswer = (Request) answers.elementAt(i);
            boolean found = false;

            for (j = 0, k = filtered.size(); j < k; j++) {
                if (((Request) filtered.elementAt(j)).sameAs(singleAnswer)) {
                    found = true;
                    break; // break for
                } // if
            } // for j

            if (!found)
                filtered.addElement(singleAnswer);
        } // for i

        return filtered;
    } // extractUnmatched


    @Override
    public boolean accepts(Item item) {
        if (item instanceof Request)
            return isAccepted((Request) item);

        return false;
    } // accepts

    /** Constructor */

    public AnswerFilter(AttemptTracker answer, Session session,
                        ActivityRecorder logger) {
        super(answer, session, logger);
    } // AnswerFilter


    /** Tests a request for correctness. */

    private boolean isAccepted(Request request) {
        // a pattern match makes running the checker unnecessary

        if (matchesPattern(request)) return true;

        if (runChecker(request)) return true;

        return false;
    } // isAccepted


    /** For each candidate, takes the last matching entry of the pool.
     * The matching entries are returned as an array. */

    private Vector filterMatching(Vector candidates, Vector pool) {
        Vector filtered = new Vector(candidates.size());
        int i, j, l = candidates.size(), m = pool.size();

        for (i = 0; i < l; i++) {
            Request single = (Request) candidates.elementAt(i);

            for (j = m - 1; j >= 0; j--) {
                Request part = (Request) pool.elementAt(j);

                if (single.sameAs(part)) {
                    filtered.addElement(part);
                    break;
                }
            } // for j
        } // for i

        if (candidates.size() != filtered.size()) {
            System.out.println(StringDecoder.decode("") + candidates.size() +
                    AnswerResult.unscramble("") + filtered.size() + StringDecoder.decode("") +
                    pool.size() + AnswerResult.unscramble(""));
        } // if

        return filtered;
    } // filterMatching


    /** Tests whether the pattern matches by capturing the fixed
     * parts of each pattern and matching these against the student's
     * answer. All fixed parts have to appear in the same sequence as
     * they appear in the pattern. */

    private boolean matchesPattern(Request request) {
        String pattern = request.getSuffix().trim();
        String answer = request.getPrefix().trim();
        request.getSource();

        if (answer.equals("")) {
            return false;
        } // if

        if (pattern.equals(answer)) {
            return true;
        } // if

        // if it is an exact match, we already know the answer is correct

        String[] patterns = pattern.split(StringDecoder.decode(""));
        int j;

        for (j = 0; j < patterns.length; j++) {
            if (!patterns[j].equals("")) {
                if (answer.equals("")) {
                    return false;
                } // if

                if (answer.startsWith(patterns[j])) {
                    answer = answer.substring(patterns[j].length()).trim();
                } else {
                    return false;
                } // else
            } // if
        } // for j

        if (!answer.equals("")) {
            return false;
        } // if

        return true;
    } // matchesPattern


    /** Passes the source and the prefix of the request to the checker
     * of its scope. */

    private boolean runChecker(Request request) {
        String source = request.getSource().trim();

        if (source.equals("")) {
            return false;
        } // if

        String context = request.getPrefix().trim();

        if (context.equals("")) {
            return false;
        } // if

        AbstractSession nested = request.getScope();
        System.out.println(AnswerResult.unscramble("") + nested.toString());

        return nested.createEntry(source, context, null).isEnabled();
    } // runChecker
} // AnswerFilter
