package org.garlavio.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

// The catalog keeps the names of the problem's types as text and their definitions as statements; a member name is
// looked up in the definitions.
class TextCatalogTest {

    @Test
    void aMemberIsLookedUpInTheDefinitionsNotInTheNames() {
        // at startup the name list holds its text placeholder and no type is defined
        assertEquals(List.of(), TextCatalog.findMatches("x"));
    }
}
