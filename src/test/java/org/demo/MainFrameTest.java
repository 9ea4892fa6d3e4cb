/*
 * Starts MainFrame through main, picks out the new window, and drives its drag answer panel with
 * synthetic mouse presses and releases. The drags move a line between rows and change its indent.
 * The line order is read through reflection after each drag. Windows open before the test are
 * recorded, so the finally block disposes only the ones this test opened.
 */
package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.answer.panel.ItemListPanel;
import org.garlavio.model2.Label;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    @Test
    void mainShowsTheReorderPanelWhoseDragsMoveAndIndentLines() {
        // This snapshot lets both the window search and the cleanup ignore windows left by other
        // tests.
        List<Window> before = Arrays.asList(Window.getWindows());
        try {
            assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
                MainFrame.main(new String[0]);
                MainFrame frame = (MainFrame) Arrays.stream(Window.getWindows())
                        .filter(window -> window instanceof MainFrame && !before.contains(window)).findFirst().get();
                assertTrue(frame.isVisible());
                DragAnswerPanel panel = assertInstanceOf(DragAnswerPanel.class, frame.getContentPane());
                assertEquals(5, panel.getRowAt(4000));

                Label first = (Label) lines(panel).elementAt(0);
                int indent = first.getIndent();
                // The first line object is tracked by identity, so its new index and indent can be
                // checked after it moves.
                drag(panel, 10, 5, 10, 45);          // row 1 onto row 3
                assertEquals(2, lines(panel).indexOf(first));
                // Sixty pixels for three steps puts one indent step at every 20 pixels of
                // horizontal movement.
                drag(panel, 10, 40, 70, 40);         // 60 pixels right within row 3: three steps in
                assertEquals(indent + 3, first.getIndent());
                // A 190 pixel move to the left is far more than the indent + 3 steps the line has,
                // so only the lower bound decides the result.
                drag(panel, 200, 40, 10, 40);        // far left: never less than 1
                assertEquals(1, first.getIndent());
            });
        } finally {
            Arrays.stream(Window.getWindows()).filter(window -> !before.contains(window)).forEach(Window::dispose);
        }
    }

    private static Vector lines(DragAnswerPanel panel) throws Exception {
        // getDeclaredField finds only fields declared in that exact class, so the lookup must name
        // ItemListPanel, where items is declared, not DragAnswerPanel.
        Field items = ItemListPanel.class.getDeclaredField("items");
        items.setAccessible(true);
        return (Vector) items.get(panel);
    }

    private static void drag(DragAnswerPanel panel, int x1, int y1, int x2, int y2) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // invokeAndWait runs the listeners on the event thread and waits for them, so the next
            // assertion sees the result. No drag events come between press and release, so the
            // panel must work from the two end points alone.
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
        });
    }
}
