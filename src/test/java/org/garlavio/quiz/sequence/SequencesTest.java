package org.garlavio.quiz.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.garlavio.ConsoleRun;
import org.garlavio.player.CyclingPlaylist;
import org.garlavio.player.OneShotQuestion;
import org.garlavio.player.SequentialPlaylist;
import org.junit.jupiter.api.Test;

// The question sequences and playlists of both trees hand out the problems of a pool in a set order.
// Pool and playlist are read from URLs whose base is a blank hidden string: they come back empty.
class SequencesTest {

    private static final String NO_URL = "java.net.MalformedURLException: no protocol: ";

    @Test
    void sequencesOverTheEmptyPoolHandOutNothingAndCountZero() throws Exception {
        assertEquals(List.of(NO_URL, "0"), ConsoleRun.lines(InOrderSequence::main));
        assertEquals(List.of(NO_URL, "0"), ConsoleRun.lines(SequentialPlaylist::main));
        // the pool is named by the first argument, the playlist by both
        assertEquals(List.of(NO_URL + "lesson", NO_URL + "lessonorder", "0"),
                ConsoleRun.lines(QuestionSequence::main, "Lesson", "Order"));
        assertEquals(List.of(NO_URL + "lesson", NO_URL + "lessonorder", "0"),
                ConsoleRun.lines(CyclingPlaylist::main, "Lesson", "Order"));
    }

    @Test
    void singleProblemSequencesFailOnTheEmptyPool() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ConsoleRun.lines(SingleSequence::main));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ConsoleRun.lines(OneShotQuestion::main));
    }
}
