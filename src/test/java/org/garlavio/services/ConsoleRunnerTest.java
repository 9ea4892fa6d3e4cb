/*
 * Runs ConsoleRunner.main with console output captured and checks what it prints.
 */
package org.garlavio.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ConsoleRunnerTest {

    /**
     * Swaps System.out for an autoflushing buffer and restores it in finally, even when the body
     * fails or runs past 20 seconds. assertTimeoutPreemptively runs the body on another thread,
     * which still writes to this global stream.
     */
    static String run(Executable body) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            assertTimeoutPreemptively(Duration.ofSeconds(20), body);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void unknownSequencePrintsAnEmptyReport() throws Throwable {
        String printed = run(() -> ConsoleRunner.main(new String[] {"Loops", "1"}));
        // Splitting with limit -1 keeps trailing empty strings, so five empty strings mean exactly
        // four line breaks and no text.
        assertEquals(Arrays.asList("", "", "", "", ""), Arrays.asList(printed.split("\\R", -1)));
    }

    @Test
    void arithmeticStopsWhereItsDataUrlIsBlank() throws Throwable {
        String printed = run(() -> assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> ConsoleRunner.main(new String[] {"Arithmetic", "1"})));
        // The URL error is printed, not thrown; the run then ends in the expected
        // ArrayIndexOutOfBoundsException.
        assertTrue(printed.startsWith("java.net.MalformedURLException: no protocol: arithmetic"), printed);
    }
}
