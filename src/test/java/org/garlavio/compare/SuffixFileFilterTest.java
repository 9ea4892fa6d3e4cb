/*
 * Checks that SuffixFileFilter accepts a file by the text after its last dot, ignoring case.
 */
package org.garlavio.compare;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class SuffixFileFilterTest {

    @Test
    void filesAreAcceptedByTheirExtensionInAnyCase() {
        SuffixFileFilter logs = new SuffixFileFilter("log");
        assertTrue(logs.accept(new File("dir/session.log")));
        assertTrue(logs.accept(new File("SESSION.LOG")));
        // Only the final extension counts, so .bak after .log is rejected.
        assertFalse(logs.accept(new File("session.log.bak")));
        // the extension follows a dot
        assertFalse(logs.accept(new File("changelog")));
    }
}
