package org.garlavio.messages.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// generateCode takes the first character of each lookup as a code character; its buffer template is a blank hidden
// string, so a run stops before the lookups and they are asked directly.
class ReferenceCodeBuilderTest {

    @Test
    void aNameOrCategoryInNoTableGetsTheWildcardCode() {
        ReferenceCodeBuilder builder = new ReferenceCodeBuilder(null);
        assertEquals("*", builder.lookupCharByPrefix("Hill College Evening Class"));
        assertEquals("*", builder.prefixFromTriple("midterm"));
    }
}
