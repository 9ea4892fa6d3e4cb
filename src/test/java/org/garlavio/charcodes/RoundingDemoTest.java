package org.garlavio.charcodes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.garlavio.ConsoleRun;
import org.garlavio.c.a.values.DecimalValue;
import org.junit.jupiter.api.Test;

// RoundingDemo (001) and its twin DecimalValue (002) round float, double and long double operands to 1, 2 and 3
// places and print the text the tutor shows for each.
class RoundingDemoTest {

    @Test
    void bothRoundHalfUpAndKeepTheShortestText() throws Exception {
        List<String> expected = List.of("1.2", "1.3", "1.3", "1.0", "123.0",
                "1.23", "1.24", "1.24", "1.2", "123.0",
                "1.234", "1.235", "1.235", "1.23", "123.0");
        assertEquals(expected, ConsoleRun.lines(RoundingDemo::main));
        assertEquals(expected, ConsoleRun.lines(DecimalValue::main));
    }
}
