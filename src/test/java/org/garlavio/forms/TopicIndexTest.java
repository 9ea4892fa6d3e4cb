package org.garlavio.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.garlavio.settings.TutorSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// TopicIndex reads the topic index (categories, entries and their blocks) and keeps, for a learner, only the
// entries whose filters accept the learner's properties.
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TopicIndexTest {

    private final boolean timed = TutorSettings.timedFlag;

    @AfterEach
    void restore() {
        TutorSettings.timedFlag = timed;
    }

    private TopicIndex read() {
        // read from the class path rather than from the server
        TutorSettings.timedFlag = false;
        return new TopicIndex("/org/garlavio/forms/", "topic-index.txt");
    }

    private static Vector<?> filtered(TopicIndex index, Map<String, String> properties) throws Exception {
        // a filter naming a property the learner lacks is reported and passed
        ConsoleRun.lines(args -> index.filter(new Hashtable<>(properties)));
        return index.getRoot();
    }

    @Test
    void categoriesLeadTheirBlocksAndEntriesKeepTheirBodies() {
        TopicIndex index = read();
        // a block that follows no entry is passed over
        assertEquals(List.of(List.of("Basics", List.of("intro.txt"), "Variables", "Loops"),
                List.of("Advanced", "Recursion", "Pointers")), index.getRoot());
        assertEquals(List.of("filter: level: intermediate", "loops.txt"), index.getTopic("Loops"));
        assertEquals(List.of("pointers.txt"), index.getTopic("Pointers"));
    }

    @Test
    void filtersDropEntriesAndLoneEntriesReplaceTheirCategory() throws Exception {
        // values are compared ignoring case; a category left with one entry is replaced by it
        assertEquals(List.of("Variables", "Pointers"), filtered(read(), Map.of("level", "Beginner", "course", "cs1")));
        assertEquals(List.of(List.of("Basics", "Variables", "Loops"), "Pointers"),
                filtered(read(), Map.of("level", "intermediate", "course", "cs1")));
        // an emptied category goes; a single remaining category becomes the root
        assertEquals(List.of("Advanced", "Recursion", "Pointers"), filtered(read(), Map.of("level", "expert")));
    }

    @Test
    void collapseDropsSingletonsAndKeepsTheValueOfPairs() {
        Vector<Object> block = new Vector<>(List.of("A", new Vector<>(List.of("B")),
                new Vector<>(List.of("t", "x.txt")), new Vector<>(List.of(new Vector<>(List.of("q", "r")), "s"))));
        TopicIndex.collapse(block);
        assertEquals(List.of("A", "x.txt", "s"), block);
    }
}
