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
        syncItems();
        int index = 0;
        for (int len = items.size(); index < len; ++index) {
            ((LeafNodeView)items.elementAt(index)).createTextComponent();
        }
    }

    @Override
    public AbstractNodeView find(Variable variable) {
        AbstractNodeView view;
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
        Vector entry = (Vector)source.snapshot().clone();
        int index = 0;
        int len;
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
        for (len = entry.size(); index < len;) {
            EntryField field;
            if ((field = (EntryField)entry.elementAt(index)).isMarked()) {
                items.addElement(new LeafNodeView(field));
            }
            index++;
        }

    }

    @Override
    public AbstractNodeView getItemFor(Variable variable) {
        int index = 0;
        for (int len = items.size(); index < len; index++) {
            AbstractNodeView view;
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
        items = new Vector(2, 1);
        syncItems();
    }

    @Override
    public int layout(Graphics g, Font font, FontMetrics fm, int initX, int initY, int maxSpace) {
        super.layout(g, font, fm, initX, initY, maxSpace);
        int h = 0;
        int y = top + GAP + 2 * (lineHeight / 3);
        int index;
        LeafNodeView item;
        for (index = items.size() - 1; index >= 0; y += h + GAP + lineHeight / 3) {
            item = (LeafNodeView)items.elementAt(index);
            h = item.layout(g, font, fm, x + GAP, y, width - 10);
            index--;
        }

        g.setColor(palette[depth]);
        g.drawRoundRect(x, top, width, y - top, 10, 10);
        g.fillRoundRect(x, top, 5, y - top, 10, 10);
        g.fillRoundRect((x + width) - 5, top, 5, y - top, 10, 10);
        g.fillRoundRect(x, top, width, 5, 10, 10);
        g.fillRoundRect(x, y - 5, width, 5, 10, 10);
        String label = PageCache.decodeString("");
        index = g.getFontMetrics().stringWidth(label);
        g.setColor(palette[0]);
        g.drawLine((x + 10) - 4, top, x + 10 + index + 4, top);
        g.fillRect((x + 10) - 4, top, index + 8, 5);
        g.setColor(textColor);
        g.drawString(label, x + 10, top + lineHeight / 3);
        height = y - top;
        return height;
    }

    private EntryCache source;
    private Vector items;
    private static final int GAP = 5;
}
