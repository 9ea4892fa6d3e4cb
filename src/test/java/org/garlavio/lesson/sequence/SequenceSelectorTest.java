package org.garlavio.lesson.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.garlavio.ConsoleRun;
import org.garlavio.course.sequence.LessonSequencer;
import org.junit.jupiter.api.Test;

// SequenceSelector (001) and its twin LessonSequencer (002) run a lesson plan over the knowledge model. The model
// KnowledgeModel.txt is read from a URL whose base is a blank hidden string, so it comes back empty and the
// concept tree built from it fails before any lesson starts.
class SequenceSelectorTest {

    @Test
    void bothStopOnTheUnreadableKnowledgeModel() {
        ConsoleRun.Main[] mains = { SequenceSelector::main, LessonSequencer::main };
        for (ConsoleRun.Main main : mains) {
            PrintStream old = System.out;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            System.setOut(new PrintStream(buf, true));
            try {
                assertThrows(ArrayIndexOutOfBoundsException.class, () -> main.run(new String[0]));
            } finally {
                System.setOut(old);
            }
            assertEquals("java.net.MalformedURLException: no protocol: KnowledgeModel.txt" + System.lineSeparator(),
                    buf.toString());
        }
    }
}
