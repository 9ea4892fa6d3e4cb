/*
 * Scores one answered question against the stored answers and reports the result. evaluate is the
 * main path: it loads the student's document state through questionSource, lets subclasses collect
 * and compare items, turns the counts into an outcome code, and then sends labelled lines to the
 * reporter and to the engine. It records a Score, filters the final frame through resultCache, and
 * resets the engine. setSource must be called before evaluate or runEvaluation, since the
 * constructor leaves questionSource unset.
 */
package org.garlavio.engine;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model.BaseItem;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;

abstract public class AbstractQuestionProcessor implements TutorConstants {
	public static final String EMPTY_TEXT = "";
	/**
	 * Only assigned by evaluate, so refreshResult fails with a NullPointerException if called
	 * before the first evaluate.
	 */
	protected DocumentModel answerState;

	// Indexed by the outcome code from computeOutcome.
	private static final String[] labels = {StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")};
	/**
	 * Last filtered frame, kept so that resultCache can hand it back unchanged when the feedback
	 * setting has not moved.
	 */
	protected Vector result;
	protected QuizModel engine;

	protected ResultCache resultCache;
	protected DocumentSession questionSource;
	protected SessionRecorder reporter;
	/**
	 * Rebuilt by each evaluate: the outcome label, then the joined session items (left out when
	 * the outcome is 5), then the joined student items.
	 */
	protected Vector outputLines;

	public Vector refreshResult() {
		Vector items;
		items = answerState.currentFrame();
		// resultCache refilters the current frame only if the feedback setting changed, and
		// otherwise returns the previous result.
		result = resultCache.selectResult(items, result);
		return result;
	}


	protected abstract Vector collectItems(DocumentModel documentmodel);




	/**
	 * Each element must be a BaseItem, or the cast throws; an empty vector gives an empty string.
	 */
	protected String joinRows(Vector vector) {
		String text = "";
		int i = 0;
		for (int size = vector.size(); i < size; i++) {
			text = new StringBuilder(String.valueOf(text)).append(
					((BaseItem) vector
							.elementAt(i)).toString()).append(
					StringDecoder.decode("")).toString();
		}

		return text;
	}

	protected void prepareRows(Vector items, Vector sessionItems, Vector rows) {
	}

	/**
	 * Sends the record's text at mode 0 and then at the given mode. For mode 1 it also sends the
	 * code lines, and for mode 3 the subject lines, each twice in the same way.
	 */
	protected void appendDetails(ItemRecord record, Vector unused1, Vector unused2, Vector unused3, Vector unused4, Vector unused5, int mode) {
         Vector lines = ItemRecord.splitAndExpand(record.getText());
         sendLines(lines, 0);
		 sendLines(lines, mode);
		if (1 == mode) {
            lines = ItemRecord.splitAndExpand(record.getCode());
            sendLines(lines, 0);
            sendLines(lines, mode);
            return;
		}
		if (3 == mode) {
            lines = ItemRecord.splitAndExpand(record.getSubject());
            sendLines(lines, 0);
            sendLines(lines, mode);
        }
    }

	public Vector getOutputLines() {
		return outputLines;
	}

    /**
     * Collects the student's items from a fresh model without comparing, scoring or touching
     * answerState; cache and documentmodel are the same object.
     */
    public Vector runEvaluation() {
        DocumentModel documentmodel;
        DocumentModel cache;
        cache = documentmodel = new DocumentModel();
        questionSource.applyState(documentmodel);
        return collectItems(cache);
    }




    public AbstractQuestionProcessor(QuizModel engine,
                                     SessionRecorder reporter) {
        this.engine = engine;
        this.reporter = reporter;
        resultCache = new ResultCache(engine);
    }

    protected abstract void compareAnswers(Vector items,
                                           Vector sessionItems, Vector matched, Vector mismatched, Vector unmatched);

    /**
     * evaluate passes the item count, session count, matched count, mismatched count and unmatched
     * count in that order, so the last parameter is never read. Example: items 3, session 3,
     * matched 3 gives 1; items 3, session 2, matched 1, mismatched 2 gives 3; an empty session
     * gives 5.
     */
    protected int computeOutcome(int numItems, int size, int sessionCount, int matched, int mismatched) {
        if (size <= 0)
            return 5;
        else if (sessionCount == numItems && sessionCount == size)
            return 1;
        else if (size == matched)
            return 3;
        else
            return 2;
    }

    protected Vector loadGroups(QuizModel engine) {
        return engine.getAnswers();
    }

    public void evaluate() {
        answerState = new DocumentModel();
        questionSource.applyState(answerState);
        Vector items = collectItems(answerState);

        Vector sessionItems = loadGroups(engine);
        
        Vector matched = new Vector(2, 1);
        Vector mismatched = new Vector(2, 1);
        Vector unmatched = new Vector(2, 1);
        compareAnswers(items, sessionItems, matched, mismatched, unmatched);

        int outcome = computeOutcome(items.size(), sessionItems.size(), matched.size(), mismatched.size()
                , unmatched.size());
        outputLines = new Vector(3, 1);
        // labels must have an entry at every code computeOutcome can return.
        outputLines.addElement(labels[(outcome)]);
        if (outcome != 5) {
            outputLines.addElement(new StringBuilder(StringDecoder.decode("")).append(joinRows(sessionItems)).toString());
        }
        outputLines.addElement(new StringBuilder(StringDecoder.decode("")).append(joinRows(items)).toString());

        // Reporter channel 13 receives the student's items, 12 the session items (through report)
        // and 3 the outcome label.
        reporter.addLines(items, 13);

        report(sessionItems, outcome != 5);

        Vector header = new Vector(1);
        header.addElement(labels[outcome]);
        reporter.addLines(header, 3);
        ItemRecord record = questionSource.getWorkingDoc();


        appendDetails(record, items, sessionItems, matched, mismatched, unmatched, outcome);
        // The store is closed before the Score is added and before the final frame is filtered.
        engine.closeStore();
        Score score = new Score(record.getPoints(), items.size(), sessionItems.size(),
                matched.size(), mismatched.size(), unmatched.size(), outcome);

        engine.addQuestion(score);
        prepareRows(items, sessionItems, outputLines);
        Vector finalFrame = answerState.currentFrame();
        result = resultCache.refreshCache(finalFrame);
        engine.resetState();
    }

    protected boolean isReportable(Vector sessionItems) {
        // True only when the reflection setting is on and there is at least one session item.
        if (!TutorSettings.defaultReflection)
            return false;

        if (sessionItems.size() <= 0)
            return false;
        return true;
    }

    protected void report(Vector sessionItems, boolean correct) {
        if (correct) {
            reporter.addLines(sessionItems, 12);
            return;
        } else {
            // When the answer is not correct, a single empty line goes out on channel 12 in place
            // of the session items.
            sessionItems = new Vector(2, 1);
            sessionItems.addElement(EMPTY_TEXT);
            reporter.addLines(sessionItems, 12);
            return;
        }
    }

    public static void main(String[] strings) {
    }

    public void setSource(DocumentSession source) {
        questionSource = source;
    }

    protected void sendLines(Vector lines, int mode) {
        int i = 0;
        for (int size = lines.size(); i < size; i++) {
            engine.applyAction((String) lines.elementAt(i),mode);

            // Echoes each line and its mode to standard output when the open student model setting
            // is on.
            if(TutorSettings.defaultOpenStudentModel)System.out.println(((String) lines.elementAt(i))+StringDecoder.decode("")+mode);
        }
    }


}
