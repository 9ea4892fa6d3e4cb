package org.garlavio.b.a.b.option;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

// The grid stacks one button row per option; the size it reports adds up the rows and the gap of 10 below each.
class OptionGridPanelTest {

    @Test
    void reportedHeightCoversEveryOption() {
        Vector<String> options = new Vector<>();
        options.add("a");
        options.add("b");
        options.add("c");
        OptionGridPanel grid = new OptionGridPanel(e -> { }, options, "Delete");
        int rows = 0;
        for (int i = 0; i < grid.getComponentCount(); i++) {
            rows += grid.getComponent(i).getHeight() + 10;
        }
        assertEquals(3, grid.getComponentCount());
        assertEquals(rows, grid.getSize().height);
    }
}
