package org.garlavio.bkt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.garlavio.ConsoleRun;
import org.garlavio.evaluation.Pedigree;
import org.junit.jupiter.api.Test;

// BktModel (002) and its twin Pedigree (001) ask for the prior, the learning rate, the guess and slip rates and
// the outcome of one attempt, and print the knowledge estimate after the attempt.
class BktModelTest {

    // each prompt reads through a reader of its own, as a terminal feeds one line at a time
    private static InputStream typed(String... lines) {
        return new InputStream() {
            private int next;

            @Override
            public int read() {
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (next >= lines.length) {
                    return -1;
                }
                byte[] line = (lines[next++] + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        };
    }

    private static double estimate(ConsoleRun.Main main, String... typed) throws Exception {
        InputStream old = System.in;
        System.setIn(typed(typed));
        try {
            List<String> out = ConsoleRun.lines(main);
            return Double.parseDouble(out.get(out.size() - 1));
        } finally {
            System.setIn(old);
        }
    }

    @Test
    void bothTwinsUpdateTheKnowledgeEstimateAfterAnAttempt() throws Exception {
        // a right answer: 0.3 * 0.9 / (0.27 + 0.7 * 0.2), then learning closes a tenth of the gap
        assertEquals(0.69268, estimate(BktModel::main, "0.3", "0.1", "0.2", "0.1", "1"), 1e-5);
        assertEquals(0.69268, estimate(Pedigree::main, "0.3", "0.1", "0.2", "0.1", "1"), 1e-5);
        // a wrong answer: 0.3 * 0.1 / (0.03 + 0.7 * 0.8), then the same learning step
        assertEquals(0.14576, estimate(BktModel::main, "0.3", "0.1", "0.2", "0.1", "0"), 1e-5);
        assertEquals(0.14576, estimate(Pedigree::main, "0.3", "0.1", "0.2", "0.1", "0"), 1e-5);
    }
}
