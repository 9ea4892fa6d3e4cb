package org.garlavio.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

// The word bank keeps the names of the problem's types as text and their sections apart; a member name is looked
// up in the sections.
class WordBankTest {

    @Test
    void aMemberIsLookedUpInTheSectionsNotInTheNames() {
        // at startup the category names hold their text placeholder and no section is defined
        assertEquals(List.of(), WordBank.findCategories("x"));
    }
}
