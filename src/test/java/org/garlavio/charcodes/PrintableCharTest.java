package org.garlavio.charcodes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// A character value's code is the code of the character between its quotes.
class PrintableCharTest {

    private static int code(String text) {
        PrintableChar value = new PrintableChar(text);
        value.setText(text);
        return value.toInt();
    }

    @Test
    void theBacktickAndTheApostropheGiveTheirOwnCodes() {
        assertEquals(96, code("'`'"));
        assertEquals(39, code("'''"));
        assertEquals(65, code("'A'"));
    }
}
