/*
 * Evaluates one student attempt against the expected items of the current problem and records the
 * outcome. initialize builds the node snapshot that analyze reads later, so it must run first.
 * analyze gathers expected items from the subclass and copies the tracker's entries. It sets aside
 * the entries isApplicable rejects and lets the subclass split the rest into positive, partial and
 * null matches. The counts then become a case code that indexes messages and drives the output
 * lines, the logger, the elapsed-time reporter, the tracker commands, the stored AttemptStats and
 * the filtered result queue.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.template.Match;
import org.garlavio.navigation.NodeTree;
import org.garlavio.model2.Item;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.Rule;
import org.garlavio.history.ui.ActivityRecorder;

public abstract class AnswerEvaluator implements SessionConfig {

    protected Session session;
    private ElapsedReporter persister;
    protected Vector pendingItems;
    protected ActivityRecorder logger;
    protected AnswerSelector selector;
    protected Vector results;
    protected AttemptTracker context;

    public static final String EMPTY = "";

    protected Vector output;
    /**
     * Indexed by the case code from classifyCase, so it needs one entry for each code 0 to 5.
     */
    private static final String[] messages = new String[] {Match.unscramble(""), StringDecoder.decode(""), Match.unscramble(""), StringDecoder.decode(""), Match.unscramble(""), StringDecoder.decode("")};

    /**
     * Set by initialize; analyze and the base collectItems dereference it, so they must not run
     * before initialize.
     */
    protected NodeTree snapshot;

    protected Vector collectItems() {
        return snapshot.currentLevel();
    }

    protected int countSegments(Vector items) {
        return items.size();
    }

    protected int countTokens(Vector items) {
        return items.size();
    }

    /**
     * Logs the student items on channel 12 when v is true; otherwise logs a single EMPTY line
     * there, so the channel still gets an entry. analyze passes false only for case 5.
     */
    protected void flushMessages(Vector items, boolean v) {
        if (v) {
            logger.addLines(items, 12);
        } else {
            Vector<String> temp = new Vector(2, 1);
            temp.addElement(EMPTY);
            logger.addLines(temp, 12);
        }
    }

    // Picks the index into messages from the source, student and match counts.
    protected int classifyCase(int a, int b, int c, int d, int e, int f) {
        // Case 5 means there are no student entries at all; it is tested first, so the later tests
        // never see b of zero.
        if (b <= 0) {
            return 5;
        }
        // Any entry that isApplicable rejected forces case 3 before the match counts are compared.
        if (f > 0) {
            return 3;
        }
        // Case 1 needs every student entry matched and equal source and student counts, e.g. a=3,
        // b=3, c=3. With a=3, b=2, c=2 this test fails and the result is 2 unless d is 2.
        if ((c == b) && (c == a)) {
            return 1;
        }
        // Case 3 also applies when the partial count equals the student count, e.g. b=2, d=2.
        if (b == d) {
            return 3;
        }
        return 2;
    }

    /**
     * True only when the debug setting is on and items is non-empty.
     */
    protected boolean hasContent(Vector items) {
        if (!TutorSettings.debugFlag) {
            return false;
        }
        if (items.size() <= 0) {
            return false;
        }
        return true;
    }

    // Moves the items that are not applicable out of src and returns them.
    private Vector extractUnmatched(Vector src) {
        Vector<Item> residue = new Vector(3, 2);
        int n = src.size();
        // x and n step back after each removal so the element that slides into slot x is not
        // skipped; src ends with only the applicable items, in their order.
        for (int x = 0; x < n; x++) {
            Item m = (Item) src.elementAt(x);
            if (!isApplicable(m)) {
                residue.addElement(m);
                src.removeElementAt(x--);
                n--;
            }
        }
        return residue;
    }

    /**
     * The selector and the elapsed-time reporter share the tracker given here; snapshot stays null
     * until initialize.
     */
    public AnswerEvaluator(AttemptTracker sm, Session session, ActivityRecorder sh) {
        this.context = sm;
        this.session = session;
        this.logger = sh;
        selector = new AnswerSelector(context);
        persister = new ElapsedReporter(context, session, logger);
    }

    /**
     * Sends the working model's rule texts to the tracker with empty item lists, then restores the
     * tracker's content, the same closing order analyze uses.
     */
    public void runAnalysis(int mode) {
        recordEntries(session.getWorkingModel(), new Vector(), new Vector(), new Vector(), new Vector(), new Vector(), mode);
        context.restoreContent();
    }

    public static void main(String arg[]) {
    }

    public Vector getOutput() {
        return output;
    }

    protected abstract void classifyAnswers(Vector source, Vector student, Vector result, Vector missing, Vector excess);

    public Vector evaluateAll() {
        return collectCandidates(snapshot);
    }

    protected boolean isApplicable(Item m) {
        return true;
    }

    protected abstract Vector collectCandidates(NodeTree args);

    /**
     * Expands the rule text and sends every resulting string twice, first with op 0 and then with
     * the case code; codes 1 and 3 repeat this for the author and url texts.
     */
    protected void recordEntries(Rule a, Vector sourceItems, Vector studentItems, Vector positiveMatches, Vector partialMatches, Vector nullMatches, int code) {
        Vector matches = Rule.expandAll(a.getText());

        emitMessages(matches, 0);
        emitMessages(matches, code);
        if (1 == code) {
            matches = Rule.expandAll(a.getAuthor());
            emitMessages(matches, 0);
            emitMessages(matches, code);
        } else if (3 == code) {
            matches = Rule.expandAll(a.getUrl());
            emitMessages(matches, 0);
            emitMessages(matches, code);
        }
    }

    public Vector getResults() {
        return results;
    }

    /**
     * Resets the tracker state, then lets the session fill a fresh NodeTree; this must precede
     * analyze.
     */
    public void initialize() {
        context.initState();
        snapshot = new NodeTree();
        session.execute(snapshot);
    }

    public abstract boolean accepts(Item m);

    protected void prepareBuckets(Vector v, Vector w, Vector x) {
    }

    protected Vector fetchEntries(AttemptTracker a) {
        return a.getEntries();
    }

    /**
     * Each element must be a String; each is sent with the same op and echoed to standard output
     * when the diagnosis flag is set.
     */
    protected void emitMessages(Vector w, int op) {
        int n = w.size();
        for (int x = 0; x < n; x++) {
            context.handleCommand((String) w.elementAt(x), op);
            if (TutorSettings.diagnosisFlag) {
                System.out.println((String) w.elementAt(x) + Match.unscramble("") + op);
            }
        }
    }

    public void analyze() {
        Vector sourceItems = collectCandidates(snapshot);
        Vector studentItems = fetchEntries(context);
        Vector positiveMatches = new Vector(2, 1);
        Vector partialMatches = new Vector(2, 1);
        Vector nullMatches = new Vector(2, 1);
        // Cloned so removing non-applicable entries leaves the tracker's own vector untouched;
        // studentItems keeps the full list for counts and output.
        Vector deficitEntries = (Vector) studentItems.clone();
        Vector deficitItems = extractUnmatched(deficitEntries);
        classifyAnswers(sourceItems, deficitEntries, positiveMatches, partialMatches, nullMatches);
        int code = classifyCase(sourceItems.size(), studentItems.size(), positiveMatches.size(), partialMatches.size(), nullMatches.size(), deficitItems.size());
        output = new Vector(3, 1);
        output.addElement(messages[code]);
        // Cases 5 and 4 skip the student line, so output then has two lines instead of three.
        if ((code != 5) && (code != 4)) {
            output.addElement(StringDecoder.decode("") + joinItems(studentItems));
        }
        output.addElement(Match.unscramble("") + joinItems(sourceItems));
        logger.addLines(sourceItems, 13);
        flushMessages(studentItems, code != 5);
        Vector a = new Vector(1);
        a.addElement(messages[code]);
        logger.addLines(a, 3);
        persister.reportTimes(output, code);
        Rule tracker = session.getWorkingModel();
        recordEntries(tracker, sourceItems, deficitEntries, positiveMatches, partialMatches, nullMatches, code);
        context.restoreContent();
        // The partial count folds in the rejected entries, e.g. 1 partial match plus 2 rejected
        // entries is stored as 3.
        AttemptStats stat = new AttemptStats(tracker.getScore(), countSegments(sourceItems), countTokens(studentItems), positiveMatches.size(), partialMatches.size() + deficitItems.size(), nullMatches.size(), code);
        context.addEntry(stat);
        prepareBuckets(sourceItems, deficitEntries, output);
        // The queue comes from collectItems, which subclasses may override, and is filtered by the
        // current feedback type; getResults returns it.
        Vector outputQueue = collectItems();
        DialogFactory.applyDialog(outputQueue);
        results = selector.applyMode(outputQueue);
    }

    /**
     * Appends the same separator after each item's toString, so a non-empty result ends with a
     * separator; an empty vector gives EMPTY.
     */
    protected String joinItems(Vector src) {
        String sr = EMPTY;
        int n = src.size();
        for (int x = 0; x < n; x++) {
            sr += ((Item) src.elementAt(x)).toString() + StringDecoder.decode("");
        }
        return sr;
    }
}
