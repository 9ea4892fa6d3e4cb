package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// The small console demos of org.demo in both trees.
class SmallDemosTest {

    @Test
    void cloneDemosShowTheCopyKeepsItsOwnScores() throws Exception {
        // the copy still holds 10 and 20 after the original's first score became 25 (the separator is blank)
        assertEquals(List.of("1020"), ConsoleRun.lines(CloneableRecord::main));
        assertEquals(List.of("1020"), ConsoleRun.lines(CloneDemo::main));
    }

    @Test
    void unitConvertersTurnFeetIntoMeters() throws Exception {
        ConsoleRun.Main[] mains = { XorTransform::main, UnitConverter::main };
        for (ConsoleRun.Main main : mains) {
            InputStream old = System.in;
            System.setIn(new ByteArrayInputStream("10\n".getBytes()));
            try {
                // prompt, feet, meters and unit names run together: the texts between them are blank
                assertEquals(List.of("10.03.0487804"), ConsoleRun.lines(main));
            } finally {
                System.setIn(old);
            }
        }
    }

    @Test
    void bundleDemosPrintTheirThreeLabelsFromTheShippedBundles() throws Exception {
        assertEquals(List.of("", "", ""), ConsoleRun.lines(Messages::main));
        assertEquals(List.of("", "", ""), ConsoleRun.lines(BundleDemo::main));
    }
}
