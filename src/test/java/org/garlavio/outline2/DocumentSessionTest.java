package org.garlavio.outline2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garlavio.cache2.ItemRecord;
import org.junit.jupiter.api.Test;

// A session built with saving off keeps no result state. With the blank hidden strings no document can be loaded,
// so the session skips loading (setDocument), which leaves it with no result state in the same way.
class DocumentSessionTest {

    @Test
    void aSessionWithNoResultStateDescribesNoItems() {
        DocumentSession session = new DocumentSession(null) {
            @Override
            public void setDocument(ItemRecord document) {
            }
        };
        assertEquals("", session.describeItems());
    }
}
