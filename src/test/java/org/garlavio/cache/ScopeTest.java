package org.garlavio.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.garlavio.compiler.eval.CommandNode;
import org.junit.jupiter.api.Test;

// Scopes of a program run hold its entries by position and look them up in the scope itself, in the enclosing
// scopes or in the nested ones.
class ScopeTest {

    private final Scope outer = new Scope(null, null);
    private final Scope inner = new Scope(outer, null);
    private final Scope sibling = new Scope(outer, null);
    private final CommandNode first = new CommandNode("int", "i");
    private final CommandNode far = new CommandNode("int", "n");
    private final CommandNode nested = new CommandNode("int", "j");

    ScopeTest() {
        outer.addEntry(first, 0);
        outer.addEntry(far, 12);
        sibling.addEntry(nested, 1);
    }

    @Test
    void positionsAreTakenOnceAndFarPositionsPadTheScope() {
        assertFalse(outer.addEntry(new CommandNode("int", "k"), 0));
        assertTrue(outer.hasChildren());
        assertFalse(inner.hasChildren());
        Vector added = new Vector();
        outer.collectAliases(added);
        assertEquals(List.of(first, far), added);
        assertSame(far, outer.findEntry(12, false, false));
    }

    @Test
    void entriesAreFoundUpwardsDownwardsOrBoth() throws Exception {
        assertSame(first, inner.findEntry(0, true, false));
        assertSame(nested, outer.findEntry(1, false, true));
        assertSame(nested, outer.findEntry(1, true, true));
        Object[] missing = new Object[3];
        ConsoleRun.lines(args -> {
            // only the scope itself
            missing[0] = inner.findEntry(0, false, false);
            // searching both ways, an enclosing scope is not searched downwards into its other scopes
            missing[1] = inner.findEntry(1, true, true);
            missing[2] = outer.findEntry(1, false, false);
        });
        assertNull(missing[0]);
        assertNull(missing[1]);
        assertNull(missing[2]);
    }

    @Test
    void aPositionPastTheEndOfAShorterScopeIsLookedUpInTheOthers() throws Exception {
        // the outer scope holds position 12; the nested scopes still have their ten first positions only
        assertSame(far, inner.findEntry(12, true, true));
        Object[] missing = new Object[1];
        ConsoleRun.lines(args -> missing[0] = outer.findEntry(11, false, true));
        assertNull(missing[0]);
    }
}
