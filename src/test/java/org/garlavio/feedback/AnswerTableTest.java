package org.garlavio.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// AnswerTable maps an answer to its feedback: a fixed text, or a list of texts that steps on each time the same
// answer is given again and stays at the last one; answers it does not know get the default feedback.
class AnswerTableTest {

    private static AnswerTable table() {
        AnswerTable t = new AnswerTable(8);
        t.replaceValue("default", "try again");
        t.put("12", "right");
        t.put("21", new Vector<>(List.of("digits swapped?", "read it right to left", "it is 12")));
        return t;
    }

    @Test
    void repeatedAnswersStepThroughTheirHints() {
        AnswerTable t = table();
        assertEquals("digits swapped?", t.resolve("21"));
        assertEquals("read it right to left", t.resolve("21"));
        assertEquals("it is 12", t.resolve("21"));
        assertEquals("it is 12", t.resolve("21"));
        // another answer in between starts the hints over
        assertEquals("right", t.resolve("12"));
        assertEquals("digits swapped?", t.resolve("21"));
        assertEquals("read it right to left", t.nextAnswer());
        assertEquals("it is 12", t.nextAnswer());
        assertEquals("it is 12", t.nextAnswer());
    }

    @Test
    void fixedAndUnknownAnswers() {
        AnswerTable t = table();
        assertEquals("right", t.resolve("12"));
        assertEquals("right", t.resolve("12"));
        assertEquals("try again", t.resolve("13"));
        t.replaceValue("12", "correct");
        assertEquals("correct", t.resolve("12"));
        // the default feedback is a blank hidden string until one is set
        assertEquals("", new AnswerTable(2).resolve("x"));
    }

    @Test
    void dollarKeysInAFeedbackAreReplacedByTheirValues() {
        AnswerTable t = table();
        t.replaceValue(AnswerTable.STUDENT_ANSWER_KEY, "s = \\$1");
        t.put("3", "You chose: $studentAnswer");
        assertEquals("You chose: s = \\$1", t.resolve("3"));
    }
}
