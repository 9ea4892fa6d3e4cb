package org.garlavio.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// A session built with saving off, or from an input text, keeps no output tree.
class SessionTest {

    @Test
    void aSessionWithNoOutputDescribesNoItems() {
        assertEquals("", new Session("").describe());
    }
}
