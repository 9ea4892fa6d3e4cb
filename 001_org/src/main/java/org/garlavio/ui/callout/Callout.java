/*
 * Callout is an animation step that shows one LeafNodeView for each marked entry in an EntryCache
 * snapshot. syncItems keeps the items Vector matched to that snapshot; it runs once in the
 * constructor and again on every createTextComponent call. Variable lookups go to the parent
 * ScopeView, while findViewFor searches only this callout's own items. layout stacks the items
 * inside a rounded frame with a label on the top edge and returns the frame's height.
 */
package org.garlavio.ui.callout;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.page.PageCache;
import org.garlavio.cache.EntryCache;
import org.garlavio.compiler.eval.EntryField;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Step;
import org.garlavio.view.node.AbstractNodeView;
import org.garlavio.view.node.LeafNodeView;

public class Callout extends Step {

    @Override
    public void createTextComponent() {
        // Resyncing first ensures that entries marked since the last call get a view and that
        // unmarked ones lose theirs before text components are built.
        syncItems();
        int index = 0;
        for (int len = items.size(); index < len; ++index) {
            ((LeafNodeView)items.elementAt(index)).createTextComponent();
        }
    }

    @Override
    public AbstractNodeView findNodeAt(Variable variable) {
        AbstractNodeView view;
        // The parent must be a ScopeView; its stack views take priority, and the global views are
        // searched only when the stack lookup returns null.
        if ((view = ((ScopeView)parent).findStackView(variable)) != null) {
            return view;
        } else {
            view = ((ScopeView)parent).findGlobalView(variable);
            return view;
        }
    }

    public static void main(String args[]) {
    }

    // Drops items whose variable is no longer marked and adds views for newly marked entries.
    private void syncItems() {
        // A clone is used so that removing already-shown entries below leaves the Vector returned
        // by snapshot() untouched.
        Vector entry = (Vector)source.snapshot().clone();
        int index = 0;
        int len;
        // index advances only when an item is kept, and len shrinks on each removal, so the
        // element that shifts into index is still checked. Every visited variable is dropped from
        // entry, kept or not, so the second loop sees only entries that have no view.
        for (len = items.size(); index < len;) {
            Variable value;
            if (!(value = ((LeafNodeView)items.elementAt(index)).getNode()).isMarked()) {
                len--;
                items.removeElementAt(index);
            } else {
                index++;
            }
            entry.removeElement(value);
        }

        index = 0;
        // Only marked entries get a new view, appended at the end; every remaining element must be
        // an EntryField or the cast fails.
        for (len = entry.size(); index < len;) {
            EntryField field;
            if ((field = (EntryField)entry.elementAt(index)).isMarked()) {
                items.addElement(new LeafNodeView(field));
            }
            index++;
        }

    }

    @Override
    public AbstractNodeView findViewFor(Variable variable) {
        int index = 0;
        for (int len = items.size(); index < len; index++) {
            AbstractNodeView view;
            // Matching is by identity, not equals; null is returned when no item holds the
            // variable.
            if ((view = (AbstractNodeView)items.elementAt(index)).getNode() == variable) {
                return view;
            }
        }

        return null;
    }

    @Override
    public void onClick(int i, int j) {
        int index = 0;
        for (int len = items.size(); index < len; index++) {
            LeafNodeView item;
            (item = (LeafNodeView)items.elementAt(index)).onClick(i, j);
        }

    }

    public Callout(EntryCache cache, ScopeView scope) {
        super(scope);
        source = cache;
        // items must exist before syncItems runs, because syncItems reads and fills it.
        items = new Vector(2, 1);
        syncItems();
    }

    @Override
    public int layout(Graphics g, Font font, FontMetrics fm, int initX, int initY, int maxSpace) {
        super.layout(g, font, fm, initX, initY, maxSpace);
        int h = 0;
        // The first item starts GAP plus two thirds of the ascent below the frame's top.
        int y = this.y + GAP + 2 * (ascent / 3);
        int index;
        LeafNodeView item;
        // Items are laid out from last to first, so the most recently added appears at the top.
        // After each item, y grows by its height plus GAP plus a third of the ascent; with no
        // items, the frame height is GAP + 2*(ascent/3), e.g. 5 + 8 = 13 for ascent 12.
        for (index = items.size() - 1; index >= 0; y += h + GAP + ascent / 3) {
            item = (LeafNodeView)items.elementAt(index);
            h = item.layout(g, font, fm, x + GAP, y, value - 10);
            index--;
        }

        // depth must be a valid index into palette.
        g.setColor(palette[depth]);
        g.drawRoundRect(x, this.y, value, y - this.y, 10, 10);
        // Filled 5-pixel strips thicken the left, right, top and bottom edges of the outline.
        g.fillRoundRect(x, this.y, 5, y - this.y, 10, 10);
        g.fillRoundRect((x + value) - 5, this.y, 5, y - this.y, 10, 10);
        g.fillRoundRect(x, this.y, value, 5, 10, 10);
        g.fillRoundRect(x, y - 5, value, 5, 10, 10);
        String label = PageCache.decodeString("");
        // index is reused to hold the label width, which sizes a palette[0] patch padded 4 pixels
        // on each side so the label reads over the top edge.
        index = g.getFontMetrics().stringWidth(label);
        g.setColor(palette[0]);
        g.drawLine((x + 10) - 4, this.y, x + 10 + index + 4, this.y);
        g.fillRect((x + 10) - 4, this.y, index + 8, 5);
        g.setColor(foreground);
        g.drawString(label, x + 10, this.y + ascent / 3);
        // The frame height is stored in column and also returned to the caller.
        column = y - this.y;
        return column;
    }

    private EntryCache source;
    private Vector items;
    private static final int GAP = 5;
}
