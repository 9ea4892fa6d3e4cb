/*
 * Keeps the state of one quiz session and turns it into report text. A Solver holds the ordered
 * steps and answers, a ScoreReport holds recorded scores and label lists, and questionList holds
 * one Score per question; most public methods forward to one of these. The summary methods count
 * questions by hint count and by correct against total, then join decoded text pieces around those
 * numbers through formatCount. A hint counter and three timestamps are kept alongside, and
 * notifyAnswer tells Observable listeners whenever a checked answer is added.
 */
package org.garlavio.quiz3;

import java.util.Date;
import java.util.Observable;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.model.Element;
import org.garlavio.model.Notice;
import org.garlavio.model.Record;
import org.garlavio.nav.NodeLocator;
import org.garlavio.nav.ScoreReport;
import org.garlavio.answers.Answer;
import org.garlavio.cache.HistoryStack;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.engine.TutorConstants;
import org.garlavio.evaluation.Outcome;
import org.garlavio.services.ServiceApplet;

public class QuizModel extends Observable implements TutorConstants {

    public final static String EMPTY = "";
    /**
     * Prints formatCount for the count in the first argument and the text in the second; a
     * non-numeric first argument makes parseInt throw NumberFormatException, and fewer than two
     * arguments an ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        System.out.println(formatCount(Integer.parseInt(args[0]), args[1],
                HistoryStack.decodeString("")));
    }

    private Solver solver;
    /**
     * Label list read from the store at construction and returned as is by getOriginalAnswers.
     */
    private Vector originalAnswers;
    /**
     * One Score per question in the order added; isFinished and getLastAnswer look only at its
     * last element.
     */
    private Vector questionList;
    private ScoreReport resultStore;

    /**
     * Starts as a clone of originalAnswers, so adding or removing keys here leaves originalAnswers
     * unchanged; countMatches checks each entry against the store's labeled names.
     */
    private Vector selectedKeys;
    private int hintCount;

    /**
     * Epoch milliseconds from Date.getTime, all set to one instant by initTimes.
     */
    private long sessionStart;
    private long lastEditTime;
    private long endTime;

    public int getAnsweredCount() {
        return solver.size();
    }

    /**
     * The score is recorded first in every case; only action 1 (updateAll with true) and action 3
     * (with false) then reach the application context.
     */
    public void applyAction(String reportName, int dbAction) {
        resultStore.addScore(reportName, dbAction);

        switch (dbAction) {
            case 1: {
                ServiceApplet.appContext.updateAll(reportName,
                        true);

                break;
            }

            case 3: {
                ServiceApplet.appContext.updateAll(reportName,
                        false
                );

                break;
            }

            default: //do nothing.
        }
    }

    public Vector getSubmittedAnswers() {
        return resultStore.toSnapshots();
    }

    /**
     * An empty question list returns a single piece before any header is built; otherwise a header
     * with the total is followed by one label per question, numbered from 1.
     */
    public String summarise() {
        String result = "";

        int tot = questionList.size();

        if (tot == 0) {
            return Outcome.decode("");
        }

        result = HistoryStack.decodeString("");
        result += formatCount(tot, Outcome.decode(""),
                HistoryStack.decodeString(""));

        for (int j = 0; j < tot; j++) {
            Score current = (Score) questionList.elementAt(j);
            String labels = Outcome.decode("") + (j + 1) + HistoryStack
                    .decodeString("");

            // A Score with zero hints gets its own label without correct or total being read;
            // otherwise full, zero and partial correctness pick one of three labels, e.g. 2 of 2
            // is full, 0 of 3 zero, 1 of 3 partial.
            if (current.getHints() == 0) {
                labels += Outcome.decode("");
            } else {
                int corr;

                if ((corr = current.getCorrect()) == current.getTotal()) {
                    labels += HistoryStack.decodeString("");
                } else if (corr == 0) {
                    labels += Outcome.decode("");
                } else {
                    labels += HistoryStack.decodeString("");
                }
            }

            result += labels;
        }

        return result;
    }

    public void addStep(StepWrapper step) {
        solver.addStep(step);
    }

    /**
     * Counts as done each Score whose hint count is not zero; with no questions one piece is
     * returned, and with nothing done the done count is not formatted.
     */
    public String describeProgress() {
        int sz = questionList.size();
        int done = 0;

        for (int i = 0; i < sz; i++) {
            Score s = (Score) questionList.elementAt(i);

            if (s.getHints() != 0) {
                done += 1;
            }
        }

        String dialogString = "";

        if (false) {
            if (sz == 0) {
                return Outcome.decode("");
            } else {
                dialogString = HistoryStack.decodeString("");
                dialogString += formatCount(sz, Outcome.decode(""),
                        HistoryStack.decodeString(""));

                if (done == 0) {
                    return dialogString + Outcome.decode("");
                } else {
                    return dialogString + HistoryStack.decodeString("")
                            + formatCount(done,
                            Outcome.decode(""), "");
                }
            }
        } else {
            if (sz == 0) {
                return HistoryStack.decodeString("");
            } else {
                dialogString = Outcome.decode("");
                dialogString += formatCount(sz,
                        HistoryStack.decodeString(""),
                        Outcome.decode(""));

                if (done == 0) {
                    return dialogString + HistoryStack.decodeString("");
                } else {
                    return dialogString + Outcome.decode("")
                            + formatCount(done,
                            HistoryStack.decodeString(""),
                            Outcome.decode(""));
                }
            }
        }
    }

    /**
     * Same call as closeStore: both only refresh the store's labels.
     */
    public void refreshStore() {
        resultStore.refreshLabels();
    }

    /**
     * Adds the whole vector as one group; QuizPanel passes DocumentModel.keepPlain of its
     * questions on the first attempt.
     */
    public void setAnswers(Vector answers) {
        solver.addGroup(answers);
    }

    public void resetHints() {
        hintCount = 0;
    }

    /**
     * Filters a shallow clone, so the solver's own list keeps every step. After a removal i is
     * decremented and len re-read, so the element that shifted into slot i is checked too:
     * [Answer, X, Answer] leaves [Answer, Answer].
     */
    public Vector getUserAnswers() {
        Vector result = (Vector) solver.getSteps().clone();

        for (int i = 0, len = result.size(); i < len;
                i++, len = result.size()) {
            if (!(result.elementAt(i) instanceof Answer)) {
                result.removeElementAt(i--);
            }
        }

        return result;
    }

    /**
     * A clone, so callers can change the result without touching the store's vector.
     */
    public Vector getKeys() {
        return (Vector) resultStore.getExpected().clone();
    }

    /**
     * One reading for all three fields, so getElapsedTime is 0 until markEndTime runs.
     */
    private void initTimes() {
        lastEditTime = new Date().getTime();
        endTime = lastEditTime;
        sessionStart = lastEditTime;
    }

    public void incrementHints() {
        hintCount += 1;
    }

    public Vector getAnswers() {
        return solver.getSteps();
    }

    public void markEndTime() {
        endTime = new Date().getTime();
    }

    public void markEditTime() {
        lastEditTime = new Date().getTime();
    }

    /**
     * Spans the last markStartTime, or construction, to the last markEndTime; markStartTime after
     * markEndTime gives a negative value.
     */
    public long getElapsedTime() {
        return endTime - sessionStart;
    }

    /**
     * An empty list counts as finished after printing a decoded message; otherwise only the last
     * Score decides, finished when its stage is 1.
     */
    public boolean isFinished() {
        if (questionList.size() == 0) {
            System.out.println(HistoryStack.decodeString(""));

            return true;
        }

        Score laa = (Score) questionList.lastElement();

        if (laa.getStage() == 1) {
            return true;
        }

        return false;
    }

    public int getHintCount() {
        return hintCount;
    }

    /**
     * Same filtering as getUserAnswers but keeps Element entries, shrinking len by one per removal
     * instead of re-reading it.
     */
    public Vector getTypedAnswers() {
        Vector result = (Vector) solver.getSteps().clone();

        for (int i = 0, len = result.size();
                i < len; i++) {
            if (!(result.elementAt(i) instanceof Element)) {
                result.removeElementAt(i--);
                len -= 1;
            }
        }

        return result;
    }

    /**
     * The store must exist before its labels are read, and initQuestions and resetState create
     * questionList and solver, which many other methods dereference.
     */
    public QuizModel(NodeLocator nl) {
        resultStore = new ScoreReport(nl);
        originalAnswers = resultStore.getLabels();
        selectedKeys = (Vector) originalAnswers.clone();

        initQuestions();
        resetState();
        initTimes();
    }

    public void storeAnswers(int posn, Vector supplied,
            Vector userInputs) {
        solver.applyUpdates(posn, supplied, userInputs);
    }

    public Vector getAnswersFor(int posn) {
        return solver.getStepsAt(posn);
    }

    public Object getRawState() {
        return solver.peek();
    }

    public void setSelectedKeys(Vector selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

    public void addResponse(Item index) {
        solver.update(index);
    }

    public void setView(Record newPanel) {
        solver.addRecord(newPanel);
    }

    public void addNotice(Notice mN) {
        solver.addNotice(mN);
    }

    public int[] getCounts() {
        return resultStore.totalCounts();
    }

    /**
     * Runs computeScores into a six-slot array; numberCompleted is the total minus the unfinished
     * count in slot 5, so 4 questions with 1 still at zero hints give 3. An empty list or zero
     * completed stops after one piece, but the countMatches text is appended in every case.
     */
    public String buildReport(boolean dialogIsShowing) {
        int[] result = new int[6];
        double intResult = computeScores(result);
        int total = result[0];
        int completeCount = result[1];
        int partialsCount = result[2];
        int zeroCount = result[3];
        // A sum of getAccuracy over completed scores, not an average.
        double accuracy = intResult;
        int numberCompleted = total - result[5];
        String reportString = EMPTY;

        if (dialogIsShowing) {
            if (total == 0) {
                reportString = Outcome.decode("");
            } else {
                reportString = HistoryStack.decodeString("");
                reportString += formatCount(total,
                        Outcome.decode(""),
                        HistoryStack.decodeString(""));

                if (numberCompleted == 0) {
                    reportString += Outcome.decode("");
                } else {
                    reportString += HistoryStack.decodeString("");
                    reportString += formatCount(numberCompleted,
                            Outcome.decode(""),
                            HistoryStack.decodeString(""));

                    // concat becomes the separator only after a segment was written, so the first
                    // printed segment never starts with it; zero completes with some partials puts
                    // partials first without a separator.
                    boolean seenAlready = false;
                    String concat = EMPTY;

                    if (completeCount != 0) {
                        reportString += Outcome.decode("") + formatCount(completeCount,
                                HistoryStack
                                .decodeString(""),
                                Outcome
                                .decode(""));
                        seenAlready = true;
                    }

                    if (seenAlready) {
                        concat = HistoryStack.decodeString("");
                    }

                    if (partialsCount != 0) {
                        reportString += concat + Outcome.decode("") + formatCount(partialsCount,
                                HistoryStack
                                .decodeString(""),
                                Outcome
                                .decode(""));
                        seenAlready = true;
                    }

                    if (seenAlready) {
                        concat = HistoryStack.decodeString("");
                    }

                    if (zeroCount != 0) {
                        reportString += concat + Outcome.decode("") + formatCount(zeroCount,
                                HistoryStack
                                .decodeString(""),
                                Outcome
                                .decode(""));
                    }

                    reportString += HistoryStack.decodeString("");
                    reportString += TextUtil.formatDecimal(accuracy, 2);
                    reportString += Outcome.decode("");
                    reportString += formatCount(numberCompleted,
                            HistoryStack.decodeString(""),
                            "");
                }
            }
        } else {
            if (total == 0) {
                reportString = Outcome.decode("");
            } else {
                reportString = HistoryStack.decodeString("");
                reportString += formatCount(total,
                        Outcome.decode(""),
                        HistoryStack.decodeString(""));

                if (numberCompleted == 0) {
                    reportString += Outcome.decode("");
                } else {
                    reportString += HistoryStack.decodeString("");
                    reportString += formatCount(numberCompleted,
                            Outcome.decode(""),
                            HistoryStack.decodeString(""));

                    // Here each segment starts with its own fixed piece and no separator state is
                    // kept.
                    if (completeCount != 0) {
                        reportString += Outcome.decode("") + formatCount(completeCount,
                                HistoryStack
                                .decodeString(""),
                                Outcome
                                .decode(""));
                    }

                    if (partialsCount != 0) {
                        reportString += HistoryStack.decodeString("") + formatCount(partialsCount,
                                Outcome
                                .decode(""),
                                HistoryStack
                                .decodeString(""));
                    }

                    if (zeroCount != 0) {
                        reportString += Outcome.decode("") + formatCount(zeroCount,
                                HistoryStack
                                .decodeString(""),
                                Outcome
                                .decode(""));
                    }

                    reportString += HistoryStack.decodeString("");
                    reportString += TextUtil.formatDecimal(accuracy, 2);
                    reportString += Outcome.decode("");
                    reportString += formatCount(numberCompleted,
                            HistoryStack.decodeString(""),
                            Outcome.decode(""));
                }
            }
        }

        reportString += HistoryStack.decodeString("");
        reportString += countMatches();

        return reportString;
    }

    public boolean hasStarted() {
        return solver.hasSteps();
    }

    public Vector getOriginalAnswers() {
        return originalAnswers;
    }

    public void clearState() {
        solver.removeLast();
    }

    /**
     * answered is the number of selected keys, matched or not; correct counts keys found by
     * Vector.contains, which uses equals, so duplicate keys each count. Keys [a, b, c] against
     * names [b, c, d] give 2 and 3.
     */
    private String countMatches() {
        Vector storedAnswers = resultStore.getLabeledNames();
        Vector copyOfKeys = (Vector) selectedKeys.clone();
        int answered = copyOfKeys.size();
        int correct = 0;
        int i = 0;

        for (int len = copyOfKeys.size(); i < len;
                i++, len = copyOfKeys.size()) {
            String candidate = (String) copyOfKeys.elementAt(i);

            if (storedAnswers.contains(candidate)) {
                correct += 1;
            }
        }

        return Outcome.decode("") + correct + HistoryStack
                .decodeString("")
                + answered + Outcome.decode("");
    }

    public void addAnswer(Answer newLevel) {
        solver.addAnswer(newLevel);
    }

    public void markStartTime() {
        sessionStart = new Date().getTime();
    }

    /**
     * Replaces the solver, dropping every step, answer, record and notice; QuizPanel calls this
     * when no question is answered.
     */
    public void resetState() {
        solver = new Solver();
    }

    /**
     * Returns null rather than letting lastElement throw on an empty Vector.
     */
    public Score getLastAnswer() {
        if (questionList.size() > 0) {
            return (Score) questionList.lastElement();
        }

        return null;
    }

    /**
     * Three forms: 0 omits the number, 1 puts the number and a separator before s and e, and any
     * other value, negatives included, also adds a piece between s and e; formatCount(3, s, e)
     * takes the last form.
     */
    private static String formatCount(int i, String s, String e) {
        switch (i) {
            case 0:
                return new StringBuilder(
                        HistoryStack.decodeString(""))
                        .append(s).append(e).toString();
            case 1:
                return new StringBuilder(Outcome.decode(""))
                        .append(i).append(
                        HistoryStack.decodeString(""))
                        .append(s).append(e).toString();
        }

        return new StringBuilder(Outcome.decode(""))
                .append(i).append(
                HistoryStack.decodeString(""))
                .append(s).append(Outcome.decode(""))
                .append(e).toString();
    }

    public Vector getSourceItems() {
        return resultStore.getNames();
    }

    public void clearAnswers() {
        solver.reset();
    }

    public void restoreAnswers(Vector answers) {
        solver.sync(answers);
    }

    /**
     * Capacity 2, growing by one; calling it again discards every added Score.
     */
    public void initQuestions() {
        questionList = new Vector(2, 1);
    }

    public void addQuestion(Score newQuestion) {
        questionList.addElement(newQuestion);
    }

    public void closeStore() {
        resultStore.refreshLabels();
    }

    public final ScoreReport getStore() {
        return resultStore;
    }

    /**
     * Only Scores with nonzero hints are completed, each classed by correct against total with
     * equality tested first, so 0 of 0 is all correct. Scores 2/2, 0/3 and 1/3 with hints plus one
     * without give data[0] 4, data[1] 1, data[2] 1, data[3] 1, data[5] 1. data needs at least six
     * slots.
     */
    public double computeScores(int[] data) {
        int tot = questionList.size();
        int done = 0;
        int allCorr = 0;
        int partial = 0;
        int nocorr = 0;
        double accuracy = 0;

        for (int i = 0; i < tot; i++) {
            Score sc = (Score) questionList.elementAt(i);

            if (sc.getHints() != 0) {
                done += 1;

                int tt;
                int ot = sc.getCorrect();

                if (ot == (tt = sc.getTotal())) {
                    allCorr += 1;
                } else if (ot == 0) {
                    nocorr += 1;
                } else {
                    partial += 1;
                }

                accuracy += sc.getAccuracy();
            }
        }

        data[0] = tot;
        data[1] = allCorr;
        data[2] = partial;
        data[3] = nocorr;
        data[5] = tot - done;

        return accuracy;
    }

    public void flushState() {
        solver.removeAnswers();
    }

    /**
     * setChanged must precede notifyObservers, since Observable notifies only while its changed
     * flag is set; observers receive response2, not the checked answer.
     */
    public void notifyAnswer(Answer response, Vector inputs,
            Object response2) {
        solver.addAnswerChecked(response, inputs);
        setChanged();
        notifyObservers(response2);
    }
}
