/*
 * Builds operators with an operand left unset and evaluates them, so each records an ErrorText. It
 * then asks for their explanation lines, which must come out without touching the absent operand.
 * The NOT case depends on the global language setting, which is set to 1 and restored afterwards.
 */
package org.garlavio.expression.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.parsons.support.TutorSettings;
import org.junit.jupiter.api.Test;

// An operator of an incomplete expression reports that an operand is missing; explaining it must not need the
// missing operand.
class LogicalOperatorsTest {

    @Test
    void anAndWithoutLeftOperandAddsNoOperandTypeLines() {
        AndOperator and = new AndOperator();
        LayoutNode right = new LayoutNode();
        right.setValue(new BooleanType(true));
        and.setRightOperand(right);
        // Evaluating first puts the operator into its error state before its lines are gathered.
        assertTrue(and.showAndRead() instanceof ErrorText);
        Vector lines = new Vector();
        and.appendIfNotLiteral(lines);
        // Only the left operand is missing, yet no line is added at all.
        assertTrue(lines.isEmpty());
    }

    @Test
    void aNotWithoutOperandListsItsLineWithoutTheOperand() {
        int language = TutorSettings.defaultProgrammingLanguage;
        TutorSettings.defaultProgrammingLanguage = 1;
        try {
            LogicalOperation not = new LogicalOperation();
            assertTrue(not.showAndRead() instanceof ErrorText);
            Vector lines = new Vector();
            not.collectMatches(lines, new Vector());
            // One line for the operator itself and none for its missing operand.
            assertEquals(1, lines.size());
        } finally {
            TutorSettings.defaultProgrammingLanguage = language;
        }
    }
}
