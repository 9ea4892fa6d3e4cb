package org.garlavio.gui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// generate takes the first character of each lookup as a code character; its buffer template is a blank hidden
// string, so a run stops before the lookups and they are asked directly.
class CodeGeneratorTest {

    @Test
    void aNameOrAnalysisTypeInNoTableGetsTheWildcardCode() {
        CodeGenerator generator = new CodeGenerator(null);
        assertEquals("*", generator.lookupByPrefix("Hill College Evening Class"));
        assertEquals("*", generator.reverseLookup("midterm"));
    }
}
