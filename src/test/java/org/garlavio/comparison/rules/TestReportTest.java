package org.garlavio.comparison.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.junit.jupiter.api.Test;

// A test report holds the learner's lines and the model lines of one run; before comparing, both are grouped by
// nesting level, the groups are lined up, and lines that match nothing on the other side are dropped.
class TestReportTest {

    private static Answer line(String text, int level) {
        return new Answer(text, level);
    }

    private static List<List<String>> texts(Vector groups) {
        return ((List<?>) groups).stream()
                .map(group -> ((List<?>) group).stream().map(a -> ((Answer) a).getText()).toList()).toList();
    }

    private static TestReport report(List<Answer> items, List<Answer> answers) {
        return new TestReport(0, new Vector(), new Vector(items), new Vector(answers));
    }

    @Test
    void linesAreGroupedByTheirLevel() {
        TestReport report = report(List.of(), List.of());
        Vector grouped = report.groupByLevel(new Vector(List.of(line("a", 0), line("b", 2), line("c", 1), line("d", 2))));
        assertEquals(List.of(List.of("a"), List.of("c"), List.of("b", "d")), texts(grouped));
        // lines all at the top make one group; no lines make none
        assertEquals(List.of(List.of("a", "b")), texts(report.groupByLevel(new Vector(List.of(line("a", 0), line("b", 0))))));
        assertEquals(List.of(), texts(report.groupByLevel(new Vector())));
    }

    @Test
    void groupsAreLinedUpAndLevelsEmptyOnBothSidesLeftOut() {
        TestReport report = report(List.of(line("i0", 0), line("i2", 2)), List.of(line("a0", 0), line("a2", 2), line("a3", 3)));
        Vector items = new Vector(), answers = new Vector();
        report.appendLists(items, answers);
        assertEquals(List.of(List.of("i0"), List.of("i2"), List.of()), texts(items));
        assertEquals(List.of(List.of("a0"), List.of("a2"), List.of("a3")), texts(answers));
    }

    @Test
    void linesWithoutACounterpartAreRemoved() {
        TestReport report = report(List.of(), List.of());
        Vector groups = new Vector(List.of(new Vector(List.of(line("x", 0), line("y", 0))),
                new Vector(List.of(line("z", 1), line("x", 1)))));
        report.removeUnmatched(groups, new Vector(List.of(line("x", 0), line("z", 1))));
        assertEquals(List.of(List.of("x"), List.of("z")), texts(groups));
    }

    @Test
    void runsAreSplitWhenTheLearnerGaveNoLines() {
        // the last item's level stands alone, and no answers
        TestReport report = report(List.of(line("x", 0), line("y", 1), line("z", 2)), List.of());
        Vector items = new Vector(), answers = new Vector();
        report.trimEmptyPairs(report, items, answers);
        assertEquals(List.of(List.of("x", "y")), texts(items));
        assertEquals(List.of(List.of()), texts(answers));
        // the first item's level stands alone, and no answers
        report = report(List.of(line("x", 0), line("y", 1), line("z", 1)), List.of());
        items = new Vector();
        answers = new Vector();
        report.trimEmptyPairs(report, items, answers);
        assertEquals(List.of(List.of("y"), List.of("z")), texts(items));
        assertEquals(List.of(List.of(), List.of()), texts(answers));
    }
}
