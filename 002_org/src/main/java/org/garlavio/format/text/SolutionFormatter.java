/*
 * Compares a student's attempt with an expected sequence of solution steps, and turns the result
 * into ErrorCode entries and summary lines. `analyze` lines up each expected step with the entries
 * recorded by the shared AttemptTracker and gives every step an outcome code. It then builds
 * ErrorCode entries per step, per pair of steps and per neighbouring formula steps, and adds
 * precedence-based entries through `addDecisions`. Duplicates are dropped, each remaining entry
 * goes to the tracker, and an AttemptStats entry plus summary lines are written. `describe`,
 * `collectLeaves`, `collectLeaf` and `render` build text lines for an Expression's node groups,
 * and `collectLeaf` feeds a formula element's parser back into `describe`.
 */
package org.garlavio.format.text;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.bkt.Topic;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.command.response.LogicalOperator;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.completion.parse.StepOperator;
import org.garlavio.console.StringUtils;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.feedback.SessionConfig;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.ErrorCode;
import org.garlavio.view.items.ExprNode;
import org.garlavio.bitwise.ValueChecker;
import org.garlavio.query.tree.BaseChecker;

public class SolutionFormatter
implements SessionConfig {
    /**
     * Supplies the recorded entries that `analyze` copies. It then receives every surviving
     * ErrorCode through handleCommand, a restoreContent call, and the final AttemptStats entry.
     */
    private AttemptTracker grid;
    /**
     * Receives the expected steps (tag 13), the recorded entries (tag 12) and the summary lines
     * (tag 3) from `analyze`.
     */
    private ActivityRecorder sink;

    /*
     * Classifies the entry at index n by comparing its position with the
     * positions of the entries before and after it (-1 marks a missing entry).
     */
    private int classify(int[] iArray0, int n) {
        // A missing entry always classifies as 4, whatever its neighbours hold.
        if (-1 == iArray0[n]) {
            return 4;
        }
        // n2 ends as the largest position among earlier present entries. bl2 stays true only when
        // no earlier entry is -1.
        int n2 = -1;
        boolean bl2 = true;
        int n3 = 0;
        while (n3 < n) {
            if (-1 == iArray0[n3]) {
                bl2 = false;
            } else if (n2 < iArray0[n3]) {
                n2 = iArray0[n3];
            }
            ++n3;
        }
        // An earlier entry placed after this one gives 3. For example, positions {0, 5, 2} at n =
        // 2 give n2 = 5 > 2, so the result is 3.
        if (n2 > iArray0[n]) {
            return 3;
        }
        // bl3 stays true only when every entry after n is -1, and then the later-position test
        // below is skipped.
        int n4 = -1;
        boolean bl3 = true;
        // Array.getLength on an int[] is the same as iArray0.length.
        int n5 = Array.getLength(iArray0);
        int n6 = n + 1;
        while (n6 < n5) {
            if (-1 != iArray0[n6]) {
                bl3 = false;
                if (n4 > iArray0[n6]) {
                    n4 = iArray0[n6];
                }
            }
            ++n6;
        }
        if (!bl3 && n4 < iArray0[n]) {
            return 3;
        }
        // With no earlier gaps the result is 1, except when the later scan reports an out-of-order
        // value.
        if (bl2) {
            if (bl3) {
                return 1;
            }
            if (n2 > n4) {
                return 3;
            }
            return 1;
        }
        // An earlier gap with nothing present after n gives 4. For example, {-1, 2} at n = 1 has
        // bl2 false and bl3 true, so the result is 4. Any other mix gives 3.
        if (bl3) {
            return 4;
        }
        return 3;
    }

    /**
     * Joins the text of each ExpressionNode, putting two spaces before each one. Nodes "a" and "b"
     * give "  a  b", and an empty vector gives "". Any element that is not an ExpressionNode
     * throws ClassCastException.
     */
    private static String render(Vector vector) {
        String string = "";
        int n = vector.size();
        int n2 = 0;
        while (n2 < n) {
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(string)).append("  ");
            String string2 = ((ExpressionNode)vector.elementAt(n2++)).getText();
            string = stringBuilder.append(string2).toString();
        }
        return string;
    }

    /**
     * Runs `describe` on the element's parser into a scratch vector, then copies its lines into
     * vector, each prefixed with a fixed text.
     */
    private void collectLeaf(FormulaElement formulaElement, Vector vector, String string) {
        Vector vector2 = new Vector(2, 1);
        this.describe(formulaElement.getParser(), vector2);
        String string2 = Topic.xorDecode("");
        int n = vector2.size();
        // When `describe` produced no lines, nothing is added.
        if (n > 0) {
            String string3 = (String)vector2.firstElement();
            // When the first line starts with a marker, replaceFirst (a regular-expression
            // replace) puts the label before the replacement text. This is how ordinal labels from
            // `collectLeaves` reach the first line.
            if (string3.startsWith(QuestionFactory.unscramble(""))) {
                string3 = string3.replaceFirst(Topic.xorDecode(""), String.valueOf(string) + QuestionFactory.unscramble(""));
                vector2.setElementAt(string3, 0);
            }
            // the last collected line is not copied
            int n2 = 0;
            while (n2 < n - 1) {
                vector.addElement(String.valueOf(string2) + vector2.elementAt(n2++));
            }
        }
    }

    /**
     * Wraps each message string as an ErrorCode with the step description and code n. `analyze`
     * calls this once with 0 and once with the step's outcome code, so every message gets both
     * entries.
     */
    private void addSteps(Vector vector, Vector vector2, String string, int n) {
        int n2 = vector2.size();
        int n3 = 0;
        while (n3 < n2) {
            String string2 = (String)vector2.elementAt(n3++);
            vector.addElement(new ErrorCode(string, string2, n));
        }
    }

    /**
     * Picks out the FormulaElement items of a group and describes each one. The result is false
     * only when the group has none, which lets `describe` keep looking in later groups.
     */
    private boolean collectLeaves(Vector vector, Vector vector2) {
        String string;
        int n = vector.size();
        int n2 = 0;
        Vector vector3 = new Vector(2, 1);
        int n3 = 0;
        while (n3 < n) {
            if (vector.elementAt(n3) instanceof FormulaElement) {
                ++n2;
                vector3.addElement(vector.elementAt(n3));
            }
            ++n3;
        }
        if (0 == n2) {
            return false;
        }
        // A single formula element gets no label. Several get labels from
        // StringUtils.ordinalSuffix for 1, 2, 3, … in group order.
        if (1 == n2) {
            this.collectLeaf((FormulaElement)vector3.firstElement(), vector2, "");
            return true;
        }
        int n4 = 0;
        while (n4 < n2) {
            string = StringUtils.ordinalSuffix(n4 + 1);
            this.collectLeaf((FormulaElement)vector3.elementAt(n4), vector2, string);
            ++n4;
        }
        return true;
    }

    /**
     * Both collaborators are stored as given and used on every `analyze` call.
     */
    public SolutionFormatter(AttemptTracker attemptTracker, ActivityRecorder activityRecorder) {
        this.grid = attemptTracker;
        this.sink = activityRecorder;
    }

    /**
     * Adds ErrorCode entries that depend on which precedence levels occur among the steps. n is
     * the length of the aligned prefix and n2 is the recorded entry count. Lists with fewer than
     * two steps add nothing.
     */
    public void addDecisions(Vector vector, int n, int n2, Vector vector2) {
        int n3 = vector.size();
        if (n3 <= 1) {
            return;
        }
        // The counters are indexed by precedence minus one, so every step's precedence must lie in
        // 1..18 or an ArrayIndexOutOfBoundsException is thrown.
        int[] nArray = new int[18];
        int[] nArray2 = new int[18];
        int n4 = 0;
        while (n4 < nArray.length) {
            nArray[n4] = 0;
            int n5 = n4++;
            nArray2[n5] = 0;
        }
        // count the steps per precedence level, overall and within the first n steps
        n4 = 0;
        while (n4 < n3) {
            // Each step's state must be a BaseChecker.
            int n6 = ((BaseChecker)((ExprNode)vector.elementAt(n4)).getState()).getPrecedence() - 1;
            int n7 = n6;
            ++nArray[n7];
            if (n4 < n) {
                n7 = n6;
                ++nArray2[n7];
            }
            ++n4;
        }
        String string = Topic.xorDecode("");
        String string2 = QuestionFactory.unscramble("");
        // Precedence 7 (index 6) is checked before precedence 6 (index 5). Within each, precedence
        // 10 (index 9) is checked before precedence 9 (index 8) to pick the message.
        if (nArray[6] > 0) {
            if (nArray[9] > 0) {
                string2 = Topic.xorDecode("");
            } else if (nArray[8] > 0) {
                string2 = QuestionFactory.unscramble("");
            }
        } else if (nArray[5] > 0) {
            if (nArray[9] > 0) {
                string2 = Topic.xorDecode("");
            } else if (nArray[8] > 0) {
                string2 = QuestionFactory.unscramble("");
            }
        }
        // Entries are added only when a message other than the default was selected.
        if (!string2.equals(Topic.xorDecode(""))) {
            vector2.addElement(new ErrorCode(string, string2, 0));
            // Nothing recorded gives 5. If every precedence-7 and precedence-6 step lies inside
            // the aligned prefix, the code is 1, otherwise 3. For example, precedence-7 steps at
            // indices 0 and 4 with n = 3 give counts 2 and 1, so the code is 3.
            if (n2 <= 0) {
                vector2.addElement(new ErrorCode(string, string2, 5));
            } else if (nArray[6] == nArray2[6] && nArray[5] == nArray2[5]) {
                vector2.addElement(new ErrorCode(string, string2, 1));
            } else {
                vector2.addElement(new ErrorCode(string, string2, 3));
            }
        }
    }

    /**
     * Expects vector to hold ExprNode steps whose state is a BaseChecker. Summary lines are
     * appended to vector2.
     */
    public void analyze(Vector vector, Vector vector2) {
        int n6;
        AttemptStats attemptStats = new AttemptStats();
        Vector vector3 = new Vector(2, 1);
        int n12 = vector.size();
        // The total starts at two points per expected step and is raised later for assignment
        // steps.
        attemptStats.setTotalCount(n12 * 2);
        // Vector.clone is a shallow copy, so the analysis walks a separate list holding the
        // tracker's entries.
        Vector vector4 = (Vector)this.grid.getEntries().clone();
        int n13 = vector4.size();
        attemptStats.setEndTime(n13 * 2);
        this.sink.addLines(vector, 13);
        this.sink.addLines(vector4, 12);
        // nArray holds each step's outcome code and nArray2 the index of the recorded entry it
        // matched. Both start at -1, meaning unset.
        int[] nArray = new int[n12];
        int[] nArray2 = new int[n12];
        int n11;
        for (n11 = 0; n11 < n12; nArray2[n11] = -1, nArray[n11++] = -1) {
        }
        // leading recorded items that are valid keep their own position
        n11 = 0;
        while (n11 < n13 && ((ExprNode)vector4.elementAt(n11)).isValid()) {
            nArray[n11] = 1;
            nArray2[n11] = n11++;
        }
        // n14 is the length of the aligned prefix, that is, the steps counted as given in order.
        int n14 = n11;
        // When formula elements are not inline they have no recorded entry of their own. Each one
        // is slotted in next to the step before it.
        if (!FormulaElement.inline) {
            n11 = 0;
            while (n11 < n14) {
                // The arrays shift one place right and the formula step copies the previous step's
                // recorded index, so the prefix and the recorded count each grow by one. For steps
                // [A, F, B] with valid entries [A, B], nArray2 becomes [0, 0, 1] and n14 = 3.
                if (((ExprNode)vector.elementAt(n11)).getState() instanceof FormulaElement) {
                    n6 = n12 - 2;
                    while (n6 >= n11) {
                        nArray[n6 + 1] = nArray[n6];
                        nArray2[n6 + 1] = nArray2[n6];
                        --n6;
                    }
                    nArray[n11] = 1;
                    nArray2[n11] = nArray2[n11 - 1];
                    ++n14;
                    ++n13;
                }
                ++n11;
            }
            // Formula steps directly after the prefix join it in the same way.
            while (n11 < n12 && ((ExprNode)vector.elementAt(n11)).getState() instanceof FormulaElement) {
                nArray[n11] = 1;
                nArray2[n11] = nArray2[n11 - 1];
                ++n14;
                ++n11;
                ++n13;
            }
            // The end time is recomputed because n13 may have grown.
            attemptStats.setEndTime(n13 * 2);
        }
        // Each step outside the prefix is searched for among all recorded entries. Not found gives
        // 4, and found out of place gives 3.
        if (n14 < n12) {
            n6 = n14;
            while (n6 < n12) {
                ExprNode exprNode = (ExprNode)vector.elementAt(n6);
                nArray2[n6] = exprNode.indexOfChild(vector4);
                if (-1 == nArray2[n6]) {
                    nArray[n6] = 4;
                } else {
                    nArray[n6] = 3;
                }
                ++n6;
            }
        }
        // All tail formula positions are filled in first, so `classify` then sees final positions
        // on both sides of each formula step.
        if (!FormulaElement.inline) {
            n6 = n14;
            while (n6 < n12) {
                ExprNode exprNode = (ExprNode)vector.elementAt(n6);
                if (exprNode.getState() instanceof FormulaElement) {
                    nArray2[n6] = nArray2[n6 - 1];
                }
                ++n6;
            }
            n6 = n14;
            while (n6 < n12) {
                ExprNode exprNode = (ExprNode)vector.elementAt(n6);
                if (exprNode.getState() instanceof FormulaElement) {
                    // Replaces the tail formula step's code with one derived from where its
                    // neighbours were found.
                    nArray[n6] = this.classify(nArray2, n6);
                }
                ++n6;
            }
        }
        // Diagnostic output names each code through DEFAULT_NAMES, so every code used must be a
        // valid index there.
        if (TutorSettings.diagnosisFlag) {
            n6 = 0;
            while (n6 < n12) {
                System.out.println(QuestionFactory.unscramble("") + n6 + Topic.xorDecode("") + nArray2[n6] + QuestionFactory.unscramble("") + DEFAULT_NAMES[nArray[n6]]);
                ++n6;
            }
            System.out.println(String.valueOf(Topic.xorDecode("")) + n13 + QuestionFactory.unscramble("") + n14);
        }
        // n6 counts correct steps. n16 counts matched assignments and n17 counts all assignment
        // steps. n18 counts formula steps seen so far.
        n6 = 0;
        int n16 = 0;
        int n17 = 0;
        int n18 = 0;
        int n5 = 0;
        while (n5 < n12) {
            ExprNode exprNode = (ExprNode)vector.elementAt(n5);
            BaseChecker baseChecker = (BaseChecker)exprNode.getState();
            String string = baseChecker.describe();
            if (baseChecker instanceof FormulaElement) {
                // A formula step counts as correct only when something was recorded and its code
                // is 1.
                if (n13 > 0 && 1 == nArray[n5]) {
                    ++n6;
                }
                if (!FormulaElement.inline) {
                    ++n18;
                }
            } else {
                if (baseChecker instanceof AssignmentOperator) {
                    ++n17;
                }
                Vector vector5 = new Vector(2, 1);
                baseChecker.addMessages(vector5);
                // Every message first gets a code-0 entry, then one carrying the step's outcome.
                this.addSteps(vector3, vector5, string, 0);
                if (n13 <= 0) {
                    this.addSteps(vector3, vector5, string, 5);
                } else {
                    switch (nArray[n5]) {
                        case 1: {
                            // Subtracting n18 skips the formula steps that have no recorded entry.
                            // For steps [A, F, B], B at index 2 maps to recorded index 1.
                            boolean bl = ((ExprNode)vector4.elementAt(n5 - n18)).isEnabled();
                            boolean bl2 = ((ExprNode)vector4.elementAt(n5 - n18)).isMatched();
                            // An aligned step that is not enabled gets 3. An aligned assignment
                            // also needs isMatched for 1, and both tests count toward the totals.
                            if (bl) {
                                ++n6;
                            }
                            if (baseChecker instanceof AssignmentOperator && bl2) {
                                ++n16;
                            }
                            if (bl) {
                                if (baseChecker instanceof AssignmentOperator) {
                                    if (bl2) {
                                        this.addSteps(vector3, vector5, string, 1);
                                        break;
                                    }
                                    this.addSteps(vector3, vector5, string, 3);
                                    break;
                                }
                                this.addSteps(vector3, vector5, string, 1);
                                break;
                            }
                            this.addSteps(vector3, vector5, string, 3);
                            break;
                        }
                        case 3: {
                            this.addSteps(vector3, vector5, string, 3);
                            break;
                        }
                        case 4: {
                            this.addSteps(vector3, vector5, string, 4);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            ++n5;
        }
        // compare every pair of steps and record the order in which they were given
        n5 = 0;
        // n4 and n5 hold the codes for the first and second step of each pair. They are not reset
        // per pair, so pairs whose combination sets neither keep the previous pair's codes. n2 is
        // the index of the last formula step seen, or -1.
        int n4 = 0;
        int n2 = -1;
        int n = 0;
        while (n < n12) {
            ExprNode exprNode = (ExprNode)vector.elementAt(n);
            BaseChecker baseChecker = (BaseChecker)exprNode.getState();
            String string = baseChecker.describe();
            if (!(baseChecker instanceof FormulaElement)) {
                int n19 = n + 1;
                while (n19 < n12) {
                    ExprNode exprNode2 = (ExprNode)vector.elementAt(n19);
                    BaseChecker baseChecker2 = (BaseChecker)exprNode2.getState();
                    String string2 = baseChecker2.describe();
                    if (!(baseChecker2 instanceof FormulaElement)) {
                        String string3;
                        String string4;
                        // Steps of equal precedence share one label. For different precedence, the
                        // label gains parts according to whether either step is a LogicalOperator
                        // or ValueChecker, and the first step's type decides the branch.
                        if (baseChecker.getPrecedence() == baseChecker2.getPrecedence()) {
                            string3 = string4 = Topic.xorDecode("");
                            if (baseChecker instanceof StepOperator) {
                                string = string.substring(0, string.lastIndexOf(""));
                                string2 = string2.substring(0, string2.lastIndexOf(""));
                            }
                        } else {
                            string3 = string4 = QuestionFactory.unscramble("");
                            if (baseChecker instanceof LogicalOperator) {
                                if (baseChecker2 instanceof LogicalOperator) {
                                    string3 = String.valueOf(string3) + Topic.xorDecode("");
                                    string4 = String.valueOf(string4) + QuestionFactory.unscramble("");
                                } else {
                                    string3 = String.valueOf(string3) + Topic.xorDecode("");
                                }
                            } else if (baseChecker instanceof ValueChecker) {
                                if (baseChecker2 instanceof ValueChecker) {
                                    string3 = String.valueOf(string3) + QuestionFactory.unscramble("");
                                    string4 = String.valueOf(string4) + Topic.xorDecode("");
                                } else {
                                    string3 = String.valueOf(string3) + QuestionFactory.unscramble("");
                                }
                            } else if (baseChecker2 instanceof LogicalOperator) {
                                string4 = String.valueOf(string4) + Topic.xorDecode("");
                            } else if (baseChecker2 instanceof ValueChecker) {
                                string4 = String.valueOf(string4) + QuestionFactory.unscramble("");
                            }
                        }
                        // When both descriptions are identical, only the first step's entries are
                        // added.
                        boolean bl4 = string.equals(string2);
                        vector3.addElement(new ErrorCode(string, string3, 0));
                        if (!bl4) {
                            vector3.addElement(new ErrorCode(string2, string4, 0));
                        }
                        if (n13 <= 0) {
                            vector3.addElement(new ErrorCode(string, string3, 5));
                            if (!bl4) {
                                vector3.addElement(new ErrorCode(string2, string4, 5));
                            }
                        } else {
                            // If the first step's code is 1, both get 1, unless the second step's
                            // is 4, which gives 1 and 4. If both are 3, both get 1 when their
                            // recorded positions ascend, otherwise both get 3. For example,
                            // positions 2 and 5 give 1 and 1.
                            switch (nArray[n]) {
                                case 1: {
                                    switch (nArray[n19]) {
                                        case 1: {
                                            n5 = 1;
                                            n4 = 1;
                                            break;
                                        }
                                        case 3: {
                                            n5 = 1;
                                            n4 = 1;
                                            break;
                                        }
                                        case 4: {
                                            n4 = 1;
                                            n5 = 4;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 3: {
                                    switch (nArray[n19]) {
                                        case 1: {
                                            // A 3 followed by a 1 only prints a diagnostic line
                                            // and sets no codes.
                                            System.out.println(Topic.xorDecode(""));
                                            break;
                                        }
                                        case 3: {
                                            if (nArray2[n] < nArray2[n19]) {
                                                n5 = 1;
                                                n4 = 1;
                                                break;
                                            }
                                            n5 = 3;
                                            n4 = 3;
                                            break;
                                        }
                                        case 4: {
                                            n4 = 1;
                                            n5 = 4;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    break;
                                }
                                // A 4 followed by 3 gives 4 and 3, and both 4 give 4 and 4. A 4
                                // followed by 1 only prints.
                                case 4: {
                                    switch (nArray[n19]) {
                                        case 1: {
                                            System.out.println(QuestionFactory.unscramble(""));
                                            break;
                                        }
                                        case 3: {
                                            n4 = 4;
                                            n5 = 3;
                                            break;
                                        }
                                        case 4: {
                                            n5 = 4;
                                            n4 = 4;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            vector3.addElement(new ErrorCode(string, string3, n4));
                            if (!bl4) {
                                vector3.addElement(new ErrorCode(string2, string4, n5));
                            }
                        }
                    }
                    ++n19;
                }
            } else {
                // A formula step reports its own code, or 5 when nothing was recorded.
                vector3.addElement(new ErrorCode(string, Topic.xorDecode(""), 0));
                if (n13 <= 0) {
                    vector3.addElement(new ErrorCode(string, QuestionFactory.unscramble(""), 5));
                } else {
                    vector3.addElement(new ErrorCode(string, Topic.xorDecode(""), nArray[n]));
                }
                // compare with the previous formula step, if any
                if (n2 != -1) {
                    vector3.addElement(new ErrorCode(string, QuestionFactory.unscramble(""), 0));
                    if (n13 <= 0) {
                        vector3.addElement(new ErrorCode(string, Topic.xorDecode(""), 5));
                    } else if (4 == nArray[n2]) {
                        if (4 == nArray[n]) {
                            vector3.addElement(new ErrorCode(string, QuestionFactory.unscramble(""), 4));
                        } else {
                            vector3.addElement(new ErrorCode(string, Topic.xorDecode(""), 3));
                        }
                    } else if (4 == nArray[n]) {
                        vector3.addElement(new ErrorCode(string, QuestionFactory.unscramble(""), 4));
                    } else if (nArray2[n2] < nArray2[n]) {
                        vector3.addElement(new ErrorCode(string, Topic.xorDecode(""), 1));
                    } else {
                        vector3.addElement(new ErrorCode(string, QuestionFactory.unscramble(""), 3));
                    }
                }
                // Later formula steps are compared with this one.
                n2 = n;
            }
            ++n;
        }
        // The decision entries use the aligned prefix length and the possibly adjusted recorded
        // count.
        this.addDecisions(vector, n14, n13, vector3);
        if (TutorSettings.diagnosisFlag) {
            int n20 = vector3.size();
            int n21 = 0;
            while (n21 < n20) {
                ErrorCode errorCode = (ErrorCode)vector3.elementAt(n21++);
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(errorCode.qualifiedName())).append(Topic.xorDecode(""));
                printStream.println(stringBuilder.append(DEFAULT_NAMES[errorCode.getLine()]).toString());
            }
        }
        // drop duplicate entries
        n11 = vector3.size();
        // Later duplicates are set to null rather than removed, so indices and the loop bound stay
        // valid. The first occurrence under sameAs is kept.
        int n21 = 0;
        while (n21 < n11) {
            ErrorCode errorCode = (ErrorCode)vector3.elementAt(n21);
            if (errorCode != null) {
                int n15 = n21 + 1;
                while (n15 < n11) {
                    ErrorCode errorCode2 = (ErrorCode)vector3.elementAt(n15);
                    if (errorCode2 != null && errorCode.sameAs(errorCode2)) {
                        vector3.setElementAt(null, n15);
                    }
                    ++n15;
                }
            }
            ++n21;
        }
        int n22 = vector3.size();
        int n9 = 0;
        // Each surviving entry goes to the tracker in list order with its qualified name and code.
        while (n9 < n22) {
            ErrorCode errorCode = (ErrorCode)vector3.elementAt(n9);
            if (errorCode != null) {
                this.grid.handleCommand(errorCode.qualifiedName(), errorCode.getLine());
                if (TutorSettings.diagnosisFlag) {
                    System.out.println(QuestionFactory.unscramble("") + errorCode.qualifiedName() + Topic.xorDecode("") + DEFAULT_NAMES[errorCode.getLine()]);
                }
            }
            ++n9;
        }
        // Called once, after all commands have been handled.
        this.grid.restoreContent();
        // Each summary figure produces one line in one of four forms: all steps, none, exactly
        // one, or a count. The figures are the aligned prefix, then the correct steps.
        if (n14 == n12) {
            if (1 == n14) {
                vector2.addElement(QuestionFactory.unscramble(""));
            } else {
                vector2.addElement(String.valueOf(Topic.xorDecode("")) + n14 + QuestionFactory.unscramble(""));
            }
        } else if (0 == n14) {
            vector2.addElement(Topic.xorDecode(""));
        } else if (1 == n14) {
            vector2.addElement(QuestionFactory.unscramble(""));
        } else {
            vector2.addElement(String.valueOf(Topic.xorDecode("")) + n14 + QuestionFactory.unscramble(""));
        }
        if (n6 == n12) {
            if (1 == n6) {
                vector2.addElement(Topic.xorDecode(""));
            } else {
                vector2.addElement(String.valueOf(QuestionFactory.unscramble("")) + n6 + Topic.xorDecode(""));
            }
        } else if (0 == n6) {
            vector2.addElement(QuestionFactory.unscramble(""));
        } else if (1 == n6) {
            vector2.addElement(Topic.xorDecode(""));
        } else {
            vector2.addElement(String.valueOf(QuestionFactory.unscramble("")) + n6 + Topic.xorDecode(""));
        }
        // The assignment line appears only when the steps include at least one assignment.
        if (n17 > 0) {
            if (n16 == n17) {
                if (1 == n16) {
                    vector2.addElement(QuestionFactory.unscramble(""));
                } else {
                    vector2.addElement(String.valueOf(Topic.xorDecode("")) + n16 + QuestionFactory.unscramble(""));
                }
            } else if (0 == n16) {
                vector2.addElement(Topic.xorDecode(""));
            } else if (1 == n16) {
                vector2.addElement(QuestionFactory.unscramble(""));
            } else {
                vector2.addElement(String.valueOf(Topic.xorDecode("")) + n16 + QuestionFactory.unscramble(""));
            }
            // Each assignment adds one point. For example, 4 steps with 1 assignment give a total
            // of 9.
            attemptStats.setTotalCount(n12 * 2 + n17);
        }
        // For example, a prefix of 3, 2 correct steps and 1 matched assignment give 6.
        attemptStats.setCorrectCount(n14 + n6 + n16);
        this.grid.addEntry(attemptStats);
        this.sink.addLines(vector2, 3);
    }

    /**
     * Builds description lines for an expression from its node groups. The two flags from
     * hasChildNamed decide whether a flag line is added and what text it carries.
     */
    public void describe(Expression expression, Vector vector) {
        boolean bl = expression.hasChildNamed("");
        boolean bl2 = expression.hasChildNamed("");
        String string = "";
        boolean bl3 = false;
        if (bl) {
            string = bl2 ? Topic.xorDecode("") : "";
        } else if (bl2) {
            string = "";
        }
        Vector vector2 = expression.cloneNodeGroups();
        int n2 = vector2.size();
        String string2 = String.valueOf(QuestionFactory.unscramble("")) + expression.describeChildren();
        // For a single group, the header is followed by the first checker's text (only when there
        // are several children), then the optional flag line, then the group's formula elements.
        if (1 == n2) {
            vector.addElement(string2);
            Vector vector3 = (Vector)vector2.firstElement();
            if (expression.getChildCount() > 1) {
                vector.addElement(String.valueOf(Topic.xorDecode("")) + ((BaseChecker)vector3.firstElement()).getText());
                if (bl || bl2) {
                    vector.addElement(String.valueOf(QuestionFactory.unscramble("")) + string + Topic.xorDecode(""));
                }
            } else if (bl || bl2) {
                vector.addElement(String.valueOf(QuestionFactory.unscramble("")) + string + Topic.xorDecode(""));
            }
            this.collectLeaves(vector3, vector);
        } else if (n2 > 1) {
            vector.addElement(string2);
            vector.addElement(bl || bl2 ? QuestionFactory.unscramble("") : Topic.xorDecode(""));
            int n3 = 0;
            while (n3 < n2) {
                Vector vector4 = (Vector)vector2.elementAt(n3);
                String string3 = "";
                if (n3 == 0) {
                    string3 = String.valueOf(string3) + QuestionFactory.unscramble("");
                } else if (n2 - 1 == n3) {
                    string3 = String.valueOf(string3) + Topic.xorDecode("");
                }
                if (vector4.size() > 1) {
                    string3 = String.valueOf(string3) + QuestionFactory.unscramble("") + ((BaseChecker)vector4.firstElement()).getText() + Topic.xorDecode("");
                }
                vector.addElement(String.valueOf(SolutionFormatter.render(vector4)) + string3);
                // Formula elements are described only for the first group that contains any.
                if (!bl3) {
                    bl3 = this.collectLeaves(vector4, vector);
                }
                ++n3;
            }
            if (bl || bl2) {
                vector.addElement(String.valueOf(QuestionFactory.unscramble("")) + string + Topic.xorDecode(""));
            }
        }
        // A closing element is added in every case, even when the expression has no node groups.
        vector.addElement("");
    }
}
