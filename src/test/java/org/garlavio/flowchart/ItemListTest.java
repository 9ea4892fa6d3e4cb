package org.garlavio.flowchart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

// An item list lays its case items out side by side, each 20 to the right of the one before and 20 down.
class ItemListTest {

    @Test
    void aRefreshKeepsTheItemsWhereTheyAre() {
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics();
        ItemList list = new ItemList(0, 0, "case 1: x = 1; default: y = 2;", fm);
        assertEquals(2, list.count());
        int left = list.getItem(1).getLeft(), top = list.getItem(1).getTop();
        list.refresh();
        assertEquals(left, list.getItem(1).getLeft());
        assertEquals(top, list.getItem(1).getTop());
    }
}
