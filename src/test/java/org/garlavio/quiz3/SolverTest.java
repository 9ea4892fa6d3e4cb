/*
 * Checks the Solver's list of steps: answers marked as they are added, re-marked by sync and
 * applyUpdates, and items and answers added, found by depth and removed. The states helper casts
 * every step to AnswerStatus, so it is only used where each step is one.
 * RuleBasedTutor.strictMatch is a global static, so the test that changes it restores it in
 * finally.
 */
package org.garlavio.quiz3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.engine.RuleBasedTutor;
import org.junit.jupiter.api.Test;

// The solver keeps the student's steps. Answers are marked against the template line by line: the leading ones that
// agree count as started (1), everything from the first disagreement on as completed (3).
class SolverTest {

    /**
     * Builds a template with every line at depth 0, the depth that all the answers in the marking
     * tests use.
     */
    static Vector<Answer> template(String... texts) {
        Vector<Answer> template = new Vector<>();
        for (String text : texts) template.add(new Answer(text, 0));
        return template;
    }

    static List<Integer> states(Solver solver) {
        List<Integer> states = new ArrayList<>();
        for (Object step : solver.getSteps()) states.add(((AnswerStatus) step).getState());
        return states;
    }

    @Test
    void answersAreMarkedAgainstTheTemplateLineByLine() {
        boolean old = RuleBasedTutor.strictMatch;
        try {
            RuleBasedTutor.strictMatch = true;
            Vector<Answer> template = template("x = 1", "y = 2");
            Solver solver = new Solver();
            // The padded answer agrees once its blanks are ignored and is marked 1. "y=2" differs
            // from "y = 2" inside the text and gets 3. "z = 3" also gets 3 because it comes after
            // that first disagreement.
            solver.addAnswerChecked(new AnswerStatus(" x = 1 ", 0), template);
            solver.addAnswerChecked(new AnswerStatus("y=2", 0), template);
            solver.addAnswerChecked(new AnswerStatus("z = 3", 0), template);
            assertEquals(List.of(1, 3, 3), states(solver));

            // without strict matching the blanks around the text count
            RuleBasedTutor.strictMatch = false;
            Solver loose = new Solver();
            // Without strict matching, the same padded answer disagrees with the first template
            // line and is marked 3 at once.
            loose.addAnswerChecked(new AnswerStatus(" x = 1 ", 0), template);
            assertEquals(List.of(3), states(loose));
        } finally {
            RuleBasedTutor.strictMatch = old;
        }
    }

    @Test
    void syncingMarksEverythingAfterTheFirstWrongAnswerCompleted() {
        Solver solver = new Solver();
        for (String text : new String[] { "a", "b", "x", "d" }) solver.addAnswer(new AnswerStatus(text, 0));
        // The third answer, x, differs from c, so both it and the matching d after it are marked
        // 3.
        solver.sync(template("a", "b", "c", "d"));
        assertEquals(List.of(1, 1, 3, 3), states(solver));

        // replacing the answers at a depth resyncs them; a null element drops its answer
        Vector<Answer> replacements = new Vector<>();
        replacements.add(new AnswerStatus("a", 0));
        replacements.add(null);
        replacements.add(new AnswerStatus("c", 0));
        replacements.add(new AnswerStatus("d", 0));
        // The null drops b, leaving a, c and d, which agree with the three-line template at every
        // place, so each is marked 1.
        solver.applyUpdates(0, replacements, template("a", "c", "d"));
        assertEquals(List.of(1, 1, 1), states(solver));
    }

    @Test
    void itemsComeAndGoAndStepsAreFoundByDepth() {
        Solver solver = new Solver();
        Item item = new Item("int", "count", "main:1", 2);
        solver.update(item);
        solver.addAnswer(new Answer("x", 2));
        solver.addAnswer(new Answer("y", 1));
        // The item counts as a step, so one item and two answers make three.
        assertEquals(3, solver.size());

        Vector atTwo = solver.getStepsAt(2);
        assertEquals(2, atTwo.size());
        assertNotSame(solver.getSteps().get(0), atTwo.get(0));

        solver.removeAnswers();
        assertEquals(1, solver.size());
        // This item is written INT rather than int and still withdraws the first one, so the case
        // of that field does not block the match.
        Item withdrawn = new Item("INT", "count", "main:1", 2);
        withdrawn.setEnabled(false);
        solver.update(withdrawn);
        assertEquals(0, solver.size());
    }

    @Test
    void withdrawingAnItemThatWasNeverAddedLeavesTheStepsAsTheyAre() {
        Solver solver = new Solver();
        Item withdrawn = new Item("int", "count", "main:1", 2);
        withdrawn.setEnabled(false);
        solver.update(withdrawn);
        assertEquals(0, solver.size());

        solver.update(new Item("int", "total", "main:2", 2));
        // Only the total item remains: withdrawing count finds no match and removes nothing.
        solver.update(withdrawn);
        assertEquals(1, solver.size());
    }
}
