/*
 * Draws a problem and the steps recorded against it from top to bottom: header lines, the host's
 * expression, footer segments, the host layout, then for each row a bracket under its x range, the
 * row's text centred below it and any result cells under that. paintComponent advances cursorY as
 * the running baseline and stores contentBottom, and SelectionPanel reads both when drawing and
 * clamping selections. setupFont creates the font, metrics and indentWidth on its first call, and
 * paintComponent calls it before drawing anything. How rows are marked depends on
 * TutorSettings.problemSequenceIndex.
 */
package org.garlavio.trial.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.view.items.CellPainter;
import org.garlavio.view.items.ExprNode;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

/**
 * Panel that draws the problem, its footer lines and the recorded steps.
 */
public class StepPanel extends BasePanel implements Fonts {
    /**
     * Value returned by host.computeWidth on each paint; SelectionPanel uses it as the right limit
     * of a selection.
     */
    protected int contentBottom;
    /**
     * Left x of every text line and the left clamp for selection brackets.
     */
    protected static final int MARGIN = 20;
    public static final int LINE_HEIGHT = 25;
    /**
     * Lines drawn at the top, one per LINE_HEIGHT; emptied by resetLists.
     */
    protected Vector headerLines;
    /**
     * Six times the width of a string from StringUtils.xorCharPairs, set on the first setupFont
     * call; 0 before the first paint.
     */
    protected int indentWidth;
    private static final int ARC_RADIUS = 6;
    protected ExpressionTable host;
    protected FontMetrics fontMetrics;
    protected static final int DEFAULT_HEIGHT = 400;
    protected boolean showFooter;
    private Font font;
    /**
     * ExprNode entries drawn below the problem; SelectionPanel replaces this with the session's
     * entries before each paint.
     */
    protected Vector rows;
    /**
     * Near-black with alpha 20 out of 255, giving faint grid lines.
     */
    protected static final Color SHADE_COLOR = new Color(25, 25, 25, 20);
    protected static final int TOP_MARGIN = 30;
    protected static final int PREFERRED_WIDTH = 1200;
    protected boolean showGrid;
    /**
     * Running text baseline; after a paint it lies below the last drawn row.
     */
    protected int cursorY;

    /**
     * resetLists makes the row and header lists non-null before the first paint.
     */
    protected StepPanel(ExpressionTable figure, int height) {
        this.showGrid = false;
        this.showFooter = true;
        this.host = figure;

        this.resetLists();
        this.setPreferredSize(new Dimension(PREFERRED_WIDTH, height));
    }

    /**
     * The font, metrics, white background and indentWidth are set only on the first call; later
     * calls just select the font.
     */
    public void setupFont(Graphics canvas) {
        if (this.font == null) {
            this.font = new Font(TutorSettings.fontName, Font.PLAIN, 14);
            this.fontMetrics = canvas.getFontMetrics(this.font);
            this.setBackground(Color.white);
            canvas.setColor(Color.black);
            this.indentWidth = this.fontMetrics.stringWidth(StringUtils.xorCharPairs("")) * 6;
        }

        canvas.setFont(this.font);
    }

    /**
     * Fresh lists with capacity 2, growing by 1.
     */
    private void resetLists() {
        this.headerLines = new Vector(2, 1);
        this.rows = new Vector(2, 1);
    }

    public static void drawPlainBracket(Graphics graphics, int left, int right, int y) {
        drawBracket(graphics, normalColor, left, right, y);
    }

    public static void drawHighlightBracket(Graphics graphics, int xMin, int xMax, int y) {
        drawBracket(graphics, highlightColor, xMin, xMax, y);
    }

    protected int rowCount() {
        return this.rows.size();
    }

    /**
     * Only "PROBLEM STARTED" is handled, by emptying the row and header lists.
     */
    public void actionPerformed(ActionEvent event) {
        event.getSource();
        String action = event.getActionCommand();

        if (action.equals("PROBLEM STARTED")) {
            this.resetLists();
        }
    }

    /**
     * Draws a brace from four 6-pixel quarter arcs: a hook at each end and two arcs meeting at the
     * midpoint one radius lower. When wider than 12, two lines join them, e.g. left 100, right
     * 200, y 50 gives lines from 103 to 147 and 153 to 197 at y 56. A null colour draws black, and
     * the colour is reset to black afterwards.
     */
    public static void drawBracket(Graphics graphics, Color color, int left, int right, int y) {
        int arcRadius = 6;

        if (color == null) {
            graphics.setColor(Color.black);
        } else {
            graphics.setColor(color);
        }

        graphics.drawArc(left, y, arcRadius, arcRadius, 180, 90);
        graphics.drawArc(((left + right) / 2) - arcRadius, y + arcRadius, arcRadius, arcRadius, 90, -90);
        graphics.drawArc((left + right) / 2, y + arcRadius, arcRadius, arcRadius, 90, 90);
        graphics.drawArc(right - arcRadius, y, arcRadius, arcRadius, 0, -90);

        if ((right - left) > 12) {
            graphics.drawLine(left + 3, y + arcRadius, ((left + right) - arcRadius) / 2, y + arcRadius);
            graphics.drawLine(((left + right) + arcRadius) / 2, y + arcRadius, right - 3, y + arcRadius);
        }

        graphics.setColor(Color.black);
    }

    public void paintComponent(Graphics canvas) {
        // Font and metrics must exist before any text is measured below.
        this.setupFont(canvas);
        super.paintComponent(canvas);

        // The debug grid draws a vertical line every 10 pixels over a fixed 1000 by 1000 area.
        if (this.showGrid) {
            int width = 1000;
            int height = 1000;
            Color currentColor = canvas.getColor();

            canvas.setColor(SHADE_COLOR);

            for (int x = 0; x < width; x += 10) {
                canvas.drawLine(x, 0, x, height);
            }

            canvas.setColor(currentColor);
        }

        this.cursorY = TOP_MARGIN;

        int hCount = this.headerLines.size();

        for (int index = 0; index < hCount; index++) {
            canvas.drawString((String) this.headerLines.elementAt(index), MARGIN, this.cursorY);
            this.cursorY += LINE_HEIGHT;
        }

        // The host lays out its expression from the current baseline; the result becomes
        // contentBottom, and cursorY is not moved by this call.
        this.contentBottom = this.host.computeWidth(canvas, this.fontMetrics, MARGIN, this.cursorY, this.indentWidth);

        if (this.showFooter) {
            Vector footers = this.host.getSegments();
            int fCount = footers.size();

            for (int index = 0; index < fCount; index++) {
                canvas.drawString((String) footers.elementAt(index), MARGIN, this.cursorY);
                this.cursorY += LINE_HEIGHT;
            }

            this.host.getLayout().draw(canvas, this.cursorY);

            // Once a row is invalid every later row is drawn plain with a cross, e.g. valid,
            // invalid, valid rows give check, cross, cross.
            boolean allValid = true;

            for (int index = 0; index < this.rowCount(); index++) {
                ExprNode exprNode = (ExprNode) this.rows.elementAt(index);
                ExprNode tmp = exprNode;

                // A 12-pixel gap above each bracket.
                this.cursorY += 12;

                final int xMin = exprNode.getIndex3();
                final int xMax = exprNode.getDepth2();

                // Sequence 0 draws a black bracket with no check or cross marks.
                if (TutorSettings.problemSequenceIndex == 0) {
                    drawBracket(canvas, null, xMin, xMax, this.cursorY);
                } else {
                    allValid = allValid && tmp.isValid();

                    if (allValid) {
                        drawHighlightBracket(canvas, xMin, xMax, this.cursorY);
                        drawCheck(canvas, highlightColor, xMax + 1, this.cursorY);
                    } else {
                        drawPlainBracket(canvas, xMin, xMax, this.cursorY);
                        drawCross(canvas, normalColor, xMax + 1, this.cursorY);
                    }
                }

                // The row's text sits one line below its bracket.
                this.cursorY += LINE_HEIGHT;

                String text = tmp.getText();

                if (TutorSettings.problemSequenceIndex == 0) {
                    // Centre the text under the bracket, e.g. span 100 to 200 with text 40 wide
                    // starts at 130.
                    canvas.drawString(text, (xMin + xMax - this.fontMetrics.stringWidth(text)) / 2, this.cursorY);
                } else {
                    Color currentColor = canvas.getColor();

                    // Here the text colour and mark follow the row's own isEnabled, not allValid;
                    // a blank text gets no mark.
                    if (tmp.isEnabled()) {
                        canvas.setColor(highlightColor);
                    } else {
                        canvas.setColor(normalColor);
                    }

                    canvas.drawString(text, (xMin + xMax - this.fontMetrics.stringWidth(text)) / 2, this.cursorY);

                    if (!text.trim().equals("")) {
                        if (tmp.isEnabled()) {
                            drawCheck(canvas, highlightColor, ((xMin + xMax) + this.fontMetrics.stringWidth(text)) / 2, this.cursorY - (this.fontMetrics.getHeight() / 2));
                        } else {
                            drawCross(canvas, normalColor, ((xMin + xMax) + this.fontMetrics.stringWidth(text)) / 2, this.cursorY - (this.fontMetrics.getHeight() / 2));
                        }
                    }

                    canvas.setColor(currentColor);
                }

                // Result cells each get their own line starting at the text's left x; the final
                // subtraction undoes the last advance.
                if (tmp.hasResult()) {
                    this.cursorY += LINE_HEIGHT;
                    Vector cells = tmp.getInner().getDrawables();

                    int cCount = cells.size();
                    int indentX = (xMin + xMax - this.fontMetrics.stringWidth(text)) / 2;

                    for (int i = 0; i < cCount; i++) {
                        CellPainter painter = (CellPainter) cells.elementAt(i);
                        painter.paintCell(canvas, this.fontMetrics, indentX, this.cursorY, LINE_HEIGHT);
                        this.cursorY += LINE_HEIGHT;
                    }

                    this.cursorY -= LINE_HEIGHT;
                }
            }

            // One extra line of space after all rows.
            this.cursorY += LINE_HEIGHT;
        }
    }
}
