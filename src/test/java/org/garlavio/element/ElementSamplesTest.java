package org.garlavio.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// The help-block mains parse sample blocks of an exercise file. Their samples, keys and block markers are blank
// hidden strings.
class ElementSamplesTest {

    @Test
    void helpBlockFindsNoPurposeKeyInItsSamples() throws Exception {
        // each sample followed by whether it holds the purpose key (the separator is blank)
        assertEquals(List.of("Sectionfalse", "false", "false", "false", "false", "false"),
                ConsoleRun.lines(HelpBlock::main));
    }

    @Test
    void elementsStopStrippingTheBlockMarkersOffTheBlankSample() {
        // a blank sample starts with the blank marker, and three characters in front and two behind are cut off
        ConsoleRun.Main[] mains = { PromptBlock::main, OutputElement::main, InputElement::main,
            DeclareElement::main, ComputeElement::main };
        for (ConsoleRun.Main main : mains) {
            assertThrows(StringIndexOutOfBoundsException.class, () -> ConsoleRun.lines(main));
        }
    }
}
