/*
 * Paints each element of a clickable panel with its depth as a number inside a filled circle in
 * the left gutter, but only when line numbering is on in the tutor settings. The circle and the
 * element's text share one color, which becomes the selected color for highlighted depths. The
 * number is drawn in the background color so that it shows against the circle.
 */
package org.garlavio.editor.panel;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorSettings;

public class NumberedTemplatePanel extends ClickablePanel {

    protected static final int CIRCLE_WIDTH = 25;

    public static void main(String[] args) {

    }

    protected void paintItem(Graphics g, Element e, int y) {
        Color circleColor = textColor;
        int depth = e.getDepth();
        if (isHighlighted(depth)) {
            circleColor = selectedColor;
        }

        if (TutorSettings.defaultCodeLineNumbered) {
            // draw a circle
            g.setColor(circleColor);
            // The oval fills one row band: its top is ITEM_HEIGHT above the text baseline y, moved
            // down by ROW_PADDING. For example, y=38 gives a top of 25 and a height of 18.
            g.fillOval(0, y - ITEM_HEIGHT + ROW_PADDING, CIRCLE_WIDTH, ITEM_HEIGHT);
            // draw a line number for the above circle

            String depthString = Integer.toString(depth);
            String leader = "";

            // Single-digit depths get a two-space leader to move them toward the circle's middle,
            // so depth 7 is drawn as "  7".
            if (depth < 10) {
                leader = "  ";
            } else if (depth < 100) {
                leader = StringDecoder.decode("");
            }

            g.setColor(background);
            g.drawString(leader + depthString, 0, y);

        }

        g.setColor(circleColor);
        // Text always starts at x=CIRCLE_WIDTH, so the text column stays in the same place whether
        // numbering is on or off.
        e.drawText(g, CIRCLE_WIDTH, 20, y);

    }

    public NumberedTemplatePanel(DocumentSession session, QuizModel model, Solver controller,
                                 SessionRecorder display, ActionListener listener) {
        super(session, model, controller, display, listener);
    }

    public NumberedTemplatePanel(Vector items, SessionRecorder display, ActionListener listener) {
        super(items, display, listener);
    }
}
