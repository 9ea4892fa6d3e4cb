package org.garlavio.scheduling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.garlavio.ConsoleRun;
import org.garlavio.ConsoleRun.Main;
import org.junit.jupiter.api.Test;

// The scheduler mains group a problem pool by category and draw from the groups until every category is done.
// The pool is read from a URL whose base is a blank hidden string, so it comes back empty and they draw nothing.
class SchedulersTest {

    @Test
    void schedulersFindNoPoolAndDrawNoProblem() throws Exception {
        Object[][] runs = {
            { (Main) ScheduleRunner::main, "", "" },
            { (Main) GroupScheduler::main, "", "" },
            { (Main) SelectionSimulator::main, "arithmetic", "Skip" },
            { (Main) ArithmeticRunner::main, "arithmetic", "Skip" },
        };
        for (Object[] run : runs) {
            List<String> out = ConsoleRun.lines((Main) run[0]);
            assertEquals("java.net.MalformedURLException: no protocol: " + run[1], out.get(0));
            List<String> shown = out.subList(1, out.size()).stream().filter(l -> !l.isEmpty())
                    .collect(Collectors.toList());
            // the count of problems drawn, then the category list as the main left it
            assertEquals(run[2].equals("") ? List.of("0") : List.of("0", "Skip"), shown, out.toString());
        }
    }
}
