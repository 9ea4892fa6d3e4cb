package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Item;
import org.garlavio.filter.Rule;
import org.garlavio.search.Sequence;
import org.garlavio.history.ui.ActivityRecorder;

/** This class runs a student's attempt to the question and compares his
 * answers against the expected ones, then logs and records the result. */

public abstract class ProblemRunner implements SessionConfig {
    /** Holds the session information. */

    protected AttemptTracker session;

    /** Holds the logger that receives the lines of a run. */

    protected ActivityRecorder logger;

    /** The empty string. */

    public static final String EMPTY = "";

    /** Holds messages that
     * the logger could pick up. */

    protected Vector messages;

    /** Holds the result selector. */

    protected AnswerSelector merger;

    /** Holds the node tree of the last run. */

    protected NodeTree input;

    /** Holds the results kept by the selector. */

    protected Vector merged;

    /** Holds the string labels for each state. */

    private final static String labels[] = {
            StringDecoder.decode(""),
            Sequence.decrypt(""),
            StringDecoder.decode(""),
            Sequence.decrypt(""),
            StringDecoder.decode(""),
            Sequence.decrypt("")
    }; // labels

    /** Holds the current session for which we execute the problem. */

    protected org.garlavio.cache.Session context;


    protected boolean isReportable(Vector entries) {
        if (!TutorSettings.debugFlag) return false;
        if (entries.size() <= 0) return false;

        return true;
    } // isReportable


    /** Returns the candidates collected from the given node tree. */

    protected abstract Vector collectItems(NodeTree page);


    public void setContext(org.garlavio.cache.Session aContext) {
        context = aContext;
    } // setContext


    /** Given a collection of answers, this method loads these also
     * into the collection of correctly and incorrectly solved
     * problems. */

    protected abstract void classify(Vector candidates, Vector expected,
                                     Vector right, Vector wrong, Vector rejected);


    protected Vector loadAttempts(AttemptTracker answer) {
        return answer.getEntries();
    } // loadAttempts


    protected void flushMessages(Vector previous, boolean timeouts) {
        if (timeouts) {
            logger.addLines(previous, 12);
        } // if
        else {
            previous = new Vector(2, 1);
            previous.addElement(EMPTY);
            logger.addLines(previous, 12);
        } // else
    } // flushMessages


    /** Runs the current context into a new node tree and returns the
     * items collected from it. */

    public Vector loadItems() {
        NodeTree input = new NodeTree();
        context.execute(input);

        return collectItems(input);
    } // loadItems


    /** Merges the current level of the last run into the kept results. */

    public Vector mergeResults() {
        Vector results = input.currentLevel();
        merged = merger.select(results, merged);

        return merged;
    } // mergeResults


    /** Constructor. */

    public ProblemRunner(AttemptTracker tracker, ActivityRecorder recorder) {
        session = tracker;
        logger = recorder;
        merger = new AnswerSelector(tracker);
    } // ProblemRunner


    public Vector getMessages() {
        return messages;
    } // getMessages


    /** Takes the currently stored answers and the current answers and
     * computes an appropriate code. */

    protected int pickStatus(int answer, int previous, int right, int timeouts, int errors) {
        if (previous <= 0) {
            return 5;
        }

        if (right == answer && right == previous) {
            return 1;
        }

        if (previous == timeouts) {
            return 3;
        }

        return 2;
    } // pickStatus


    public static void main(String args[]) {
    } // main


    /** Runs the current context, classifies the collected items against
     * the stored attempts, computes the state of the attempt, logs the
     * messages and records the statistics in the session. */

    public void run() {
        input = new NodeTree();
        context.execute(input);

        Vector expected = collectItems(input);
        Vector submitted = loadAttempts(session);
        Vector correct = new Vector(2, 1);
        Vector incorrect = new Vector(2, 1);
        Vector rejected = new Vector(2, 1);

        // (2) for each element classify it as correct, incorrect, or unhandled.

        classify(expected, submitted, correct, incorrect, rejected);

        // (3) compute the state of the attempt.

        int state = pickStatus(expected.size(), submitted.size(), correct.size(),
                incorrect.size(), rejected.size());

        messages = new Vector(3, 1);
        messages.addElement(labels[state]);

        if (state != 5) {
            messages.addElement(Sequence.decrypt("") + joinItems(submitted));
        } // if

        // (4) display the values for each condition by filling the appropriate
        //     lines.

        messages.addElement(StringDecoder.decode("") + joinItems(expected));
        logger.addLines(expected, 13);
        flushMessages(submitted, state != 5);

        Vector display = new Vector(1);
        display.addElement(labels[state]);
        logger.addLines(display, 3);

        Rule rule;
        emitResults(rule = context.getWorkingModel(),
                expected, submitted, correct, incorrect, rejected, state);

        // (6) clean up all information sources.

        session.restoreContent();

        // (7) collect all information in a single value for output.

        AttemptStats message = new AttemptStats(rule.getScore(),
                expected.size(), submitted.size(), correct.size(),
                incorrect.size(), rejected.size(), state);
        session.addEntry(message);
        onPrepare(expected, submitted, messages);

        // (9) record the result in the answer tracker object.

        Vector answers = input.currentLevel();
        merged = merger.applyMode(answers);
        session.finishSession();
    } // run


    /** Allows a subclass to make changes at this point. */

    protected void onPrepare(Vector merged, Vector previous,
                             Vector messages) {
    }

    /** Converts the list of actual requests into a single string. */

    protected String joinItems(Vector answers) {
        String result = EMPTY;
        int i, j;

        for (i = 0, j = answers.size(); i < j; i++) {
            Item single = (Item) answers.elementAt(i);
            result += single.toString() + Sequence.decrypt("");
        } // for i

        return result;
    } // joinItems

    protected void submitLines(Vector lines, int code) {
        int i, j = lines.size();

        for (i = 0; i < j; i++) {
            session.handleCommand((String) lines.elementAt(i), code);
            if (TutorSettings.diagnosisFlag) {
                System.out.println(lines.elementAt(i) + StringDecoder.decode("") +
                        code);
            } // if
        } // for i
    } // submitLines

    /** Expands the texts of the rule into lines and submits them
     * with code 0 and with the given state. */

    protected void emitResults(Rule session, Vector merged, Vector correct,
                               Vector right, Vector wrong,
                               Vector timeouts, int score) {
        Vector bullets = Rule.expandAll(session.getText());
        submitLines(bullets, 0); // ensure that it is there regardless the code
        submitLines(bullets, score);

        if (1 == score) {
            bullets = Rule.expandAll(session.getAuthor());
            submitLines(bullets, 0);
            submitLines(bullets, score);
        } else if (3 == score) {
            bullets = Rule.expandAll(session.getUrl());
            submitLines(bullets, 0);
            submitLines(bullets, score);
        } // if
    } // emitResults
} // ProblemRunner
