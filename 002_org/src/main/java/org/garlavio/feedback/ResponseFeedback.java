/*
 * Adds pattern-based feedback for a direction problem to the answer table. resolve first looks for
 * a tagged pattern inside the answer, then for a tagged pattern that contains the answer, then for
 * an exact known answer. Each hit goes to a fixed key whose Vector of messages advances on
 * repeated hits; any other answer takes the plain table lookup. The matched pattern or answer is
 * stored with replaceValue before the lookup. currentMatch keeps the last pattern, so a change of
 * pattern restarts the message sequence.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.cache.FlaggedText;
import org.garlavio.script.DirectionProblem;
import org.garlavio.timer.ui.StageTimer;

public class ResponseFeedback extends AnswerTable {

    protected Vector<String> knownAnswers;
    private static final String SUPERSTRING = "Superstring";
    private static final String SUBSTRING = "Substring";
    protected String currentMatch;
    protected Vector<String> superstringPatterns;
    protected Vector<String> substringPatterns;

    /**
     * Returns the first pattern that occurs inside answer, or null.
     */
    private String findContainedIn(String answer, Vector<String> patterns) {
        int n = patterns.size();
        for (int x = 0; x < n; x++) {
            String key = patterns.get(x);
            if (answer.indexOf(key) != -1) {
                return key;
            }
        }
        return null;
    }

    public static void main(String arg[]) {
    }

    @Override
    public String resolve(String answer) {
        String key;
        // Order matters: an answer that both contains a pattern and is contained in one takes the
        // SUPERSTRING route.
        if ((key = findContainedIn(answer, superstringPatterns)) != null) {
            // A new pattern restarts at the first message; the same pattern again lets the base
            // class advance the count.
            if (!key.equals(currentMatch)) {
                attemptIndex = 0;
                currentMatch = key;
                super.replaceValue("", key);
            }
            return super.resolve(SUPERSTRING);
        }
        if ((key = findMatchContaining(answer, superstringPatterns)) != null) {
            if (!key.equals(currentMatch)) {
                attemptIndex = 0;
                currentMatch = key;
                super.replaceValue("", key);
            }
            return super.resolve(SUBSTRING);
        }
        // An exact known answer maps to DUPLICATE, which has two messages; its count does not pass
        // through the currentMatch check.
        if (knownAnswers.contains(answer)) {
            super.replaceValue("", answer);
            return super.resolve(DUPLICATE);
        }
        return super.resolve(answer);
    }

    /**
     * Returns the first pattern that contains answer as a substring, or null.
     */
    private String findMatchContaining(String answer, Vector<String> patterns) {
        int n = patterns.size();
        for (int x = 0; x < n; x++) {
            String key = patterns.get(x);
            if (key.indexOf(answer) != -1) {
                return key;
            }
        }
        return null;
    }

    private static final String DUPLICATE = "Duplicate";

    /**
     * Both pattern lists come from the problem. The three fixed keys get Vectors so resolve walks
     * them: three messages each for SUPERSTRING and SUBSTRING, and two for DUPLICATE.
     */
    public ResponseFeedback(int size, DirectionProblem problem) {
        super(size);
        superstringPatterns = problem.getTaggedTexts();
        knownAnswers = problem.getKnownAnswers();
        currentMatch = "";
        super.replaceValue("", FlaggedText.unscramble(""));
        Vector<String> substituteSuperstring = new Vector(3);
        substituteSuperstring.add(StageTimer.decrypt(""));
        substituteSuperstring.add(FlaggedText.unscramble(""));
        substituteSuperstring.add(StageTimer.decrypt(""));
        put(SUPERSTRING, substituteSuperstring);
        Vector<String> substituteSubstring = new Vector(3);
        substituteSubstring.add(FlaggedText.unscramble(""));
        substituteSubstring.add(StageTimer.decrypt(""));
        substituteSubstring.add(FlaggedText.unscramble(""));
        put(SUBSTRING, substituteSubstring);
        Vector<String> substituteDuplicate = new Vector(2);
        substituteDuplicate.add(StageTimer.decrypt(""));
        substituteDuplicate.add(FlaggedText.unscramble(""));
        put(DUPLICATE, substituteDuplicate);
    }
}
