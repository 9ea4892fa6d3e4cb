package org.garlavio.flowchart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

// Scanner2 reads the program text of a flowchart node, passing over comments.
class Scanner2Test {

    @Test
    void aCommentOnTheLastLineEndsTheText() {
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            assertEquals("a = 1;", Scanner2.stripComments("a = 1; // one"));
            assertEquals(-1, Scanner2.indexOfOutside("a = 1; // one", ':', 0));
        });
    }
}
