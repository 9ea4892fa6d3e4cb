package org.garlavio.ui.treeview;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.cache.Scope;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Step;
import org.garlavio.ui.callout.ChildListView;
import org.garlavio.view.node.AbstractNodeView;

/**
 * One frame of the stack view: the views of a scope's entries, framed,
 * with the frames of the scopes nested in it.
 */
public class TreeNode extends Step {

    protected static final int INSET = 5;

    protected Scope context;
    protected boolean expanded;
    protected ChildListView entries;
    private Vector children;

    public TreeNode(Scope context, Step parent) {
        super(parent);
        this.context = context;
        entries = new ChildListView(this.context, this);
        children = new Vector(2, 1);
        expanded = hasItems();
    }

    @Override
    public int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        super.layout(g, fnt, fm, x, y, width);
        int bottom = entries.layout(g, fnt, fm, this.x, this.y, this.value);
        bottom += this.y + INSET;
        if (isExpanded()) {
            g.setColor(palette[depth]);
            g.drawRoundRect(this.x, this.y, this.value, bottom - this.y, 10, 10);
            g.fillRoundRect(this.x, this.y, INSET, bottom - this.y, 10, 10);
            g.fillRoundRect(this.x + this.value - INSET, this.y, INSET, bottom - this.y, 10, 10);
            g.fillRoundRect(this.x, this.y, this.value, INSET, 10, 10);
            g.fillRoundRect(this.x, bottom - INSET, this.value, INSET, 10, 10);
            g.setColor(foreground);
            column = bottom - this.y;
        } else {
            column = 0;
        }
        return column;
    }

    @Override
    public void createTextComponent() {
        entries.createTextComponent();
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        entries.onClick(xPoint, yPoint);
    }

    /** A frame is shown while it or one of its nested frames has entries. */
    protected boolean isExpanded() {
        if (expanded)
            return true;
        for (int i = 0, count = children.size(); i < count; i++) {
            if (((TreeNode) children.elementAt(i)).isExpanded())
                return true;
        }
        return false;
    }

    protected boolean hasItems() {
        Vector aliases = new Vector(2, 1);
        context.collectAliases(aliases);
        return aliases.size() > 0;
    }

    /** Nests the frame of a scope whose parent is this frame's scope. */
    public void addChild(TreeNode child) {
        if (child.context.getParent() == context)
            children.addElement(child);
    }

    public void removeLastChild() {
        int count = children.size();
        if (count > 0)
            children.removeElementAt(count - 1);
    }

    /** The view of the variable in this frame or in a frame nested in it. */
    public AbstractNodeView findViewFor(Variable n) {
        AbstractNodeView view = entries.findViewFor(n);
        if (view != null)
            return view;
        for (int i = 0, count = children.size(); i < count; i++) {
            view = ((TreeNode) children.elementAt(i)).findViewFor(n);
            if (view != null)
                return view;
        }
        return null;
    }

    /** The view of the variable in this frame, else as the enclosing step finds it. */
    public AbstractNodeView findNodeAt(Variable n) {
        AbstractNodeView view = entries.findViewFor(n);
        if (view != null)
            return view;
        return parent.findNodeAt(n);
    }
}
