package org.garlavio.navigation;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.garlavio.ConsoleRun;
import org.garlavio.c.a.session.ElementNode;
import org.junit.jupiter.api.Test;

// Scopes hold their components by position and look them up in the scope itself, the enclosing scopes or the
// nested ones.
class ScopeTest {

    @Test
    void aPositionPastTheEndOfAShorterScopeIsLookedUpInTheOthers() throws Exception {
        Scope outer = new Scope(null, null);
        Scope inner = new Scope(outer, null);
        ElementNode far = new ElementNode("int", "n");
        outer.addComponent(far, 12);
        // the nested scope still has its ten first positions only
        assertSame(far, inner.findComponent(12, true, true));
        Object[] missing = new Object[1];
        ConsoleRun.lines(args -> missing[0] = outer.findComponent(11, false, true));
        assertNull(missing[0]);
    }
}
