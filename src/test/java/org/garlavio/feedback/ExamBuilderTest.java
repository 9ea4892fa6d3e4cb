/*
 * Sets up an ExamBuilder by hand, giving it its program lines and an answer area that holds two
 * placed lines. It then checks that validate accepts an exact match and rejects the answer once a
 * third line is placed.
 */
package org.garlavio.feedback;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// validate compares the placed lines with the program's lines in order.
class ExamBuilderTest {

    static LineFeedback line(String text) {
        return new LineFeedback(new Element(text, "", 1, null));
    }

    @Test
    void moreLinesPlacedThanTheProgramHasAreNoSolution() {
        ExamBuilder b = new ExamBuilder(null) {};
        b.originals = new Vector<>(List.of(line("a = 1;"), line("b = 2;")));
        // The overridden setDocument fills items with two lines whose texts match the program's
        // lines.
        b.questions = new AnswerArea(null) {
            @Override
            public void setDocument(ItemRecord document) {
                items = new Vector<>(List.of(line("a = 1;"), line("b = 2;")));
            }
        };
        assertTrue(b.validate(false));
        // Index -1 is used to add the extra line; after this the placed lines outnumber the
        // program's lines.
        b.questions.addItemAt(line("c = 3;"), -1);
        assertFalse(b.validate(false));
    }
}
