package org.garlavio.dowhile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.garlavio.ConsoleRun;
import org.garlavio.editor.statement.DoWhileStatement;
import org.garlavio.editor.statement.IfElseBlock;
import org.junit.jupiter.api.Test;

// The if-else and do-while statement parsers of both trees split a sample statement into its sections.
// The sample and the keyword it may start with are blank hidden strings: every text starts with the blank
// keyword, and cutting the keyword and its brace (two characters) out of the blank sample fails.
class StatementSamplesTest {

    @Test
    void parsersStopCuttingTheKeywordOutOfTheBlankSample() {
        ConsoleRun.Main[] mains = { IfElseNode::main, DoWhileParser::main, IfElseBlock::main, DoWhileStatement::main };
        for (ConsoleRun.Main main : mains) {
            StringIndexOutOfBoundsException e = assertThrows(StringIndexOutOfBoundsException.class,
                    () -> ConsoleRun.lines(main));
            assertEquals("begin 0, end 2, length 0", e.getMessage());
        }
    }
}
