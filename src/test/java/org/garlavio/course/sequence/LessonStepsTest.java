/*
 * Checks LessonSequencer.parseSteps, which turns stages-file lines into LessonBase objects, and
 * the LessonBase constructor used on its own.
 */
package org.garlavio.course.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// A stages file lists, after its treatment header, one group per learning objective: the objective's name up to
// its proficiency line, then its pretest, practice and posttest lines. A practice of "*" stands for any problem
// and leaves the practice list empty.
class LessonStepsTest {

    private static Vector<String> lines(String... ls) {
        return new Vector<>(List.of(ls));
    }

    @Test
    void stagesFileSplitsIntoOneLessonPerObjective() {
        // The first objective's name lines Lo and ops are joined with no space into Loops. Section
        // headers are matched in any case, as the lowercase second objective shows.
        Vector parsed = LessonSequencer.parseSteps(lines(
                "Course", "Treatment:", "intro",
                "Learning Objective: one", "Lo", "ops", "Proficiency: 2", "Pretest:", "p1", "p2",
                "Practice:", "q1", "Posttest:", "t1", "t2",
                "learning objective: two", "Arrays", "proficiency:", "pretest:", "a1",
                "practice:", "q2", "*", "q3", "posttest:", "b1"));
        assertEquals(2, parsed.size());

        LessonBase loops = (LessonBase) parsed.get(0);
        assertEquals("Loops", loops.getName());
        // getLines takes the section name without its colon.
        assertEquals(List.of("p1", "p2"), loops.getLines("Pretest"));
        assertEquals(List.of("q1"), loops.getLines("Practice"));
        assertEquals(List.of("t1", "t2"), loops.getLines("Posttest"));

        LessonBase arrays = (LessonBase) parsed.get(1);
        assertEquals("Arrays", arrays.getName());
        assertEquals(List.of("a1"), arrays.getPretestLines());
        // Not only the * line but also q2 and q3 are gone.
        assertTrue(arrays.getLines("Practice").isEmpty());
        assertEquals(List.of("b1"), arrays.getLines("Posttest"));
        // An unknown section gives an empty list, not null.
        assertTrue(arrays.getLines("Other").isEmpty());
    }

    @Test
    void filesWithoutTreatmentOrObjectiveGiveNoLessons() {
        // An objective with no treatment line before it gives nothing, and so does a treatment
        // with no objective after it.
        assertTrue(LessonSequencer.parseSteps(lines("Course", "learning objective:", "x")).isEmpty());
        assertTrue(LessonSequencer.parseSteps(lines("treatment:", "intro")).isEmpty());
    }

    @Test
    void lessonWithoutSectionsKeepsItsWholeTextAsName() {
        LessonBase lesson = new LessonBase(lines("only", "name"));
        // With no proficiency line every line belongs to the name, joined with no space.
        assertEquals("onlyname", lesson.getName());
        assertTrue(lesson.getLines("Pretest").isEmpty());
        assertTrue(lesson.getLines("Posttest").isEmpty());
    }
}
