/*
 * Specialises the evaluator for Header answers matched one to one against the session's sorted
 * entries; other entries count as rejected. classifyAnswers pairs each student header with the
 * first remaining source header it matches. Leftovers on each side become partial and null
 * matches. recordEntries sends those groups to the tracker under fixed ops, plus the rule's
 * expanded texts that the relevant group does not cover. filterUnmatched decides coverage by
 * case-insensitive comparison after the default dialog's echo.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Header;
import org.garlavio.model2.Item;
import org.garlavio.model2.Notice;
import org.garlavio.cache.Session;
import org.garlavio.filter.Rule;
import org.garlavio.grammar.TableSet;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.TutorSettings;

public class MatchingEvaluator extends AnswerEvaluator {

    @Override
    public boolean accepts(Item m) {
        return false;
    }

    @Override
    protected void classifyAnswers(Vector sourceItems, Vector studentItems, Vector positiveMatches, Vector partialMatches, Vector nullMatches) {
        // Works on clones so the caller's vectors keep their contents; only the three result
        // vectors are filled.
        sourceItems = (Vector) sourceItems.clone();
        studentItems = (Vector) studentItems.clone();
        int numSource = sourceItems.size();
        int numStudent = studentItems.size();
        // Greedy pairing uses each source header at most once, e.g. student [A, B] against source
        // [A, C] gives positive [A], partial [B] and null [C].
        for (int m = 0; m < numStudent; m++) {
            for (int n = 0; n < numSource; n++) {
                Header sub = (Header) studentItems.elementAt(m);
                Header src = (Header) sourceItems.elementAt(n);
                if (sub.matches(src)) {
                    positiveMatches.addElement(studentItems.elementAt(m));
                    // m steps back so the next outer pass reads the element that moved into slot
                    // m; break ends the inner loop because that student item is used.
                    studentItems.removeElementAt(m--);
                    numStudent--;

                    sourceItems.removeElementAt(n--);
                    numSource--;
                    break;
                }
            }
        }
        // Every unpaired student item becomes a partial match, in order.
        numStudent = studentItems.size();
        for (int x = 0; x < numStudent; x++) {
            partialMatches.addElement(studentItems.elementAt(x));
            studentItems.removeElementAt(x--);
            numStudent--;
        }
        // Every unpaired source item becomes a null match, in order.
        numSource = sourceItems.size();
        for (int x = 0; x < numSource; x++) {
            nullMatches.addElement(sourceItems.elementAt(x));
            sourceItems.removeElementAt(x--);
            numSource--;
        }
    }

    @Override
    protected void recordEntries(Rule a, Vector v, Vector w, Vector x, Vector y, Vector z, int code) {
        emitMessages(v, 0);
        w = Rule.expandAll(a.getText());
        w = filterUnmatched(w, v);
        // Case 5, with no student items, sends the sources again with the code, plus the uncovered
        // rule texts.
        if (code == 5) {
            emitMessages(v, code);
            // super is used for string vectors because this class's emitMessages expects Header
            // items.
            super.emitMessages(w, 0);
            super.emitMessages(w, code);
        } else {
            // Positive, partial and null matches go out under ops 1, 3 and 4.
            emitMessages(x, 1);
            emitMessages(y, 3);
            emitMessages(z, 4);
            if (code == 1) {
                super.emitMessages(w, 0);
                super.emitMessages(w, code);
                w = Rule.expandAll(a.getAuthor());
                // Author strings are checked against the positive matches; url strings are checked
                // against the partial ones.
                w = filterUnmatched(w, x);
                super.emitMessages(w, 0);
                super.emitMessages(w, code);
            } else if (code == 3) {
                w = Rule.expandAll(a.getUrl());
                w = filterUnmatched(w, y);
                super.emitMessages(w, 0);
                super.emitMessages(w, code);
            }
        }
    }

    @Override
    protected Vector collectItems() {
        Vector candidates = new Vector(5, 2);
        Vector session = this.session.getSortedEntries();
        int n = session.size();
        for (int x = 0; x < n; x++) {
            if (session.elementAt(x) instanceof Notice) {
                Notice vp = (Notice) session.elementAt(x);
                candidates.addAll(vp.getChildren());
            }
        }
        if (candidates.size() > 0) {
            return candidates;
        }
        return super.collectItems();
    }

    /**
     * Returns the source strings, unchanged, whose echoed form matches no item's echoed value
     * text, ignoring case. Empty input on either side gives an empty vector. itemsToMatch must
     * hold Header items.
     */
    protected Vector filterUnmatched(Vector sourceItems, Vector itemsToMatch) {
        Vector missing = new Vector(2, 1);
        if (sourceItems.size() <= 0) {
            return missing;
        }
        if (itemsToMatch.size() <= 0) {
            return missing;
        }
        BaseScanner dialog = DialogFactory.getDefaultDialog();
        Vector extended = new Vector(2, 1);
        for (int n = 0, sz = sourceItems.size(); n < sz; n++) {
            String s = dialog.echo((String) sourceItems.elementAt(n));
            int loc = s.lastIndexOf("");
            s = s.substring(loc + 1);
            extended.addElement(s);
        }
        Vector<String> toMatch = new Vector(2, 1);
        for (int m = 0, ln = itemsToMatch.size(); m < ln; m++) {
            String d = ((Header) itemsToMatch.elementAt(m)).getValueText();
            d = dialog.echo(d);
            toMatch.addElement(d);
        }
        for (int n = 0, mArr = extended.size(); n < mArr; n++) {
            boolean present = false;
            String Pn = (String) extended.elementAt(n);
            for (int m = 0, mArr2 = toMatch.size(); m < mArr2; m++) {
                if (Pn.equalsIgnoreCase((String) toMatch.elementAt(m)) == true) {
                    present = true;
                    break;
                }
            }
            if (present == false) {
                missing.addElement(sourceItems.elementAt(n));
            }
        }
        return missing;
    }

    @Override
    protected boolean isApplicable(Item m) {
        return (m instanceof Header);
    }

    public static void main(String arg[]) {
    }

    @Override
    protected void emitMessages(Vector w, int op) {
        int n = w.size();
        for (int x = 0; x < n; x++) {
            String raw = ((Header) w.elementAt(x)).getValueText();
            raw = DialogFactory.getDefaultDialog().normalize(raw);
            context.handleCommand(raw, op);
            if (TutorSettings.diagnosisFlag) {
                System.out.println(((Header) w.elementAt(x)).getValueText() + TableSet.unscramble("") + op);
            }
        }
    }

    public MatchingEvaluator(AttemptTracker dls, Session psa, ActivityRecorder sh) {
        super(dls, psa, sh);
    }

    @Override
    protected Vector collectCandidates(NodeTree collection) {
        return this.session.getSortedEntries();
    }
}
