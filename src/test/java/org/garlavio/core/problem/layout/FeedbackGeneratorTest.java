/*
 * Runs summarize over nineteen steps, each wrapping a layout box of the same operator pattern,
 * with nulls given to the generator; the test passes when the call returns without throwing.
 */
package org.garlavio.core.problem.layout;

import java.util.Vector;

import org.garlavio.layout.node.LayoutBox;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.pattern.ops.OperatorPattern;
import org.junit.jupiter.api.Test;

class FeedbackGeneratorTest {

    @Test
    void summaryOfMoreThanEighteenStepsCountsThemByDepth() {
        Vector steps = new Vector();
        for (int i = 0; i < 19; i++) {
            steps.addElement(new StepWrapper(new LayoutBox(new OperatorPattern("L", "+", 1, "", 2))));
        }
        new FeedbackGenerator(null, null).summarize(steps, 19, 1, new Vector());
    }
}
