/*
 * Base view for one Variable. It draws a label, built from the variable's name and resolved name,
 * across the top border, and places an ItemPager holding the value history below it. Subclasses
 * must assign itemView before layout or onClick runs, because both use it directly.
 */
package org.garlavio.view.node;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.evaluation.Concept;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Marker;

public abstract class AbstractNodeView extends Marker {
    protected static final int MARGIN = 10;

    protected static final int SMALL_GAP = 4;

    protected static final int GAP = 5;

    protected Variable node;

    protected String label, prefix;

    protected ItemPager itemView;

    @Override
    public int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {

        super.layout(g, fnt, fm, x, y, width);

        // The pager is inset by GAP on each side and starts one third of the ascent below the gap
        // under the top edge.
        int iheight = itemView.layout(g, fnt, fm, this.x + GAP, this.y + GAP + ascent/3, this.value - 2 * GAP);

        String ans = prefix + StringDecoder.decode("") + label;

        int awidth = fm.stringWidth(ans);
        g.setColor(palette[0]);
        // A palette[0] line, SMALL_GAP wider than the label on each side, breaks the border behind
        // the text.
        g.drawLine(this.x + MARGIN - SMALL_GAP, this.y, this.x + MARGIN + awidth + SMALL_GAP, this.y);

        // Marked variables draw the label in the foreground colour, and all others use the muted
        // colour.
        if (node.isMarked()) g.setColor(foreground);
        else g.setColor(mutedColor);
        g.drawString(ans, this.x + MARGIN, this.y + (int) (ascent/3));

        // The height is the pager's height plus MARGIN and a third of the ascent.
        column = iheight + MARGIN +  ascent/3;
        return column;
    }

    public AbstractNodeView(Variable n) {
        node = n;
        label = node.getResolvedName();
        prefix = node.getName();
    }

    public Variable getNode() {
        return node;
    }

    public int centerY() {
        // Vertical midpoint from the last layout; for example, y 100 and height 40 give 120.
        return y + (int) (column/2);
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        itemView.onClick(xPoint, yPoint);
    }
}
