/*
 * Drives a PagedTextRenderer by setting its items and paging mode, painting into an off-screen
 * image, and clicking at arrow positions read from private fields. A recording Graphics reveals
 * which lines a paint shows; an arrow position of -1 means that arrow is not shown. JUnit makes a
 * new test instance for each method, so each test starts with a fresh renderer.
 */
package org.garlavio.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

// The paged renderer shows three feedback lines at a time, with arrows above and below to page through the rest.
class PagedTextRendererTest {

    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

    // keeps the texts drawn
    private static class Recording extends DebugGraphics {
        /**
         * Only drawString is overridden, because DebugGraphics forwards every other call to the
         * wrapped graphics unchanged.
         */
        final List<String> drawn = new ArrayList<>();

        Recording(Graphics g) {
            super(g);
        }

        @Override
        public void drawString(String text, int x, int y) {
            // Trimming lets padded texts compare equal to the plain line names.
            drawn.add(text.trim());
            super.drawString(text, x, y);
        }
    }

    private final PagedTextRenderer renderer = new PagedTextRenderer();

    /**
     * Returns the distinct non-empty texts in the order they were first drawn, for example [line3,
     * line4, line5].
     */
    private List<String> paint() {
        Recording g = new Recording(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
        renderer.paintPage(g, 20, 100, 300, FONT);
        // lined feedback draws every second line again over its background
        return g.drawn.stream().filter(text -> !text.isEmpty()).distinct().toList();
    }

    /**
     * Reads a private int of the renderer by name, here the top y of the up or down arrow.
     */
    private int arrow(String name) throws Exception {
        Field field = PagedTextRenderer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(renderer);
    }

    private static Vector<String> lines(int count) {
        Vector<String> lines = new Vector<>();
        for (int i = 1; i <= count; i++)
            lines.add("line" + i);
        return lines;
    }

    @Test
    void theLastThreeLinesShowFirstAndTheArrowsPageThroughTheRest() throws Exception {
        renderer.setItems(lines(5));
        assertEquals(List.of("line3", "line4", "line5"), paint());
        assertEquals(-1, arrow("downArrowTop"));

        // Aiming 5 pixels below an arrow's top puts the click inside it; one click up moves the
        // page from line3..5 to line2..4.
        renderer.handleClick(30, arrow("upArrowTop") + 5);
        assertEquals(List.of("line2", "line3", "line4"), paint());
        renderer.handleClick(30, arrow("downArrowTop") + 5);
        assertEquals(List.of("line3", "line4", "line5"), paint());

        // Two up clicks reach the top. After that the up arrow reports -1, so later clicks land at
        // y 4, and the page is expected to stay at line1..3; the view is painted between clicks.
        for (int i = 0; i < 4; i++) {
            renderer.handleClick(30, arrow("upArrowTop") + 5);
            paint();
        }
        assertEquals(List.of("line1", "line2", "line3"), paint());
        assertEquals(-1, arrow("upArrowTop"));
        // a click beside the arrows changes nothing
        renderer.handleClick(30, 390);
        assertEquals(List.of("line1", "line2", "line3"), paint());
    }

    @Test
    void theFirstModeStartsAtTheTopAndShortListsHaveNoArrows() throws Exception {
        // Mode 7 is set after mode 1, and the list still starts at the top.
        renderer.setPagingMode(1);
        renderer.setPagingMode(7);
        renderer.setItems(lines(5));
        assertEquals(List.of("line1", "line2", "line3"), paint());

        // Two items fit on a three-line page, so both arrows are expected to report -1.
        renderer.setPagingMode(2);
        renderer.setItems(lines(2));
        assertEquals(List.of("line1", "line2"), paint());
        assertEquals(-1, arrow("upArrowTop"));
        assertEquals(-1, arrow("downArrowTop"));
    }
}
