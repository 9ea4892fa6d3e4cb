package org.garlavio.format.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.Message;
import org.junit.jupiter.api.Test;

// Expression splits a learner's expression into tokens and orders the feedback messages it gathers.
class ExpressionTest {

    @Test
    void tokenizeSplitsNamesNumbersStringsAndOperators() {
        assertEquals(List.of("total", "=", "-42", "+", "3.5", "*", "count"),
                Expression.tokenize("total = -42 + 3.5*count"));
        // a quoted string stays one token, spaces included; a leading '.' belongs to the number
        assertEquals(List.of("print", "(", "\"a b\"", ")", ">=", "x1", ".5"),
                Expression.tokenize("print(\"a b\") >= x1 .5"));
        // a '-' straight before a digit is read as the sign of the number
        assertEquals(List.of("a", "-1"), Expression.tokenize("a-1"));
        assertEquals(List.of("a", "-", "b"), Expression.tokenize("a - b"));
    }

    @Test
    void sortByPriorityOrdersByLevelStablyAndOpensGroups() {
        Message c = new Message(3, "c");
        Message a1 = new Message(1, "a1");
        Message a2 = new Message(1, "a2");
        Message g1 = new Message(5, "g1");
        Message g2 = new Message(0, "g2");
        ItemList group = new ItemList("", 2, "g", new Vector<>(List.of(g1, g2)));
        Vector<Message> items = new Vector<>(List.of(c, a1, group, a2));
        Expression.sortByPriority(items);
        // the group is placed by its own level, then replaced by its steps in their order
        assertEquals(List.of(a1, a2, g1, g2, c), items);
    }
}
