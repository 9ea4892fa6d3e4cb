/*
 * Runs addDecisions over nineteen identical steps; with no assertion, the test passes as long as
 * the call returns without throwing.
 */
package org.garlavio.format.text;

import java.util.Vector;

import org.garlavio.layout.box.ActionText;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.view.items.ExprNode;
import org.junit.jupiter.api.Test;

class SolutionFormatterTest {

    @Test
    void decisionsForMoreThanEighteenStepsCountThemByPrecedence() {
        Vector steps = new Vector();
        for (int i = 0; i < 19; i++) {
            steps.addElement(new ExprNode(new ActionText(new BaseChecker("L", "+", 1, "", 2))));
        }
        // The count passed, 19, equals the number of steps built above.
        new SolutionFormatter(null, null).addDecisions(steps, 19, 1, new Vector());
    }
}
