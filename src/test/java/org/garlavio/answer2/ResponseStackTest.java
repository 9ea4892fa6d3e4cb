package org.garlavio.answer2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// A check with its prefix flag set is added to the stack; one without it takes back the equal check added before.
class ResponseStackTest {

    @Test
    void takingBackACheckThatWasNeverAddedLeavesTheStackAsItIs() {
        ResponseStack stack = new ResponseStack();
        stack.addClonedEntry(new ResponseCheck());
        assertEquals(0, stack.size());

        stack.addClonedEntry(new ResponseCheck("12", "x", "x: 12", 2));
        stack.addClonedEntry(new ResponseCheck());
        assertEquals(1, stack.size());

        ResponseCheck back = new ResponseCheck("12", "x", "x: 12", 2);
        back.setWithPrefix(false);
        stack.addClonedEntry(back);
        assertEquals(0, stack.size());
    }
}
