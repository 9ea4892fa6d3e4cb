/*
 * Draws the call stack as a framed box titled Stack, holding one tree node for each history entry
 * after the first. Entries whose context is a FunctionDefinition become separate titled nodes, and
 * other entries are chained as children of the node added just before them. createTextComponent
 * keeps the node list in step with the HistoryStack by adding or removing at most one frame per
 * call, then refreshes every node's text.
 */
package org.garlavio.ui.callout;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Step;
import org.garlavio.view.node.AbstractNodeView;
import org.garlavio.ui.treeview.TitledTreeNode;
import org.garlavio.ui.treeview.TreeNode;

public class StackView extends Step {
    private final static int INDENT = 10;
    protected HistoryStack stack;
    Vector children;//Collection of TreeNodes or TitledTreeNodes
    /**
     * Stack size seen at the last sync; it is compared with the live size to detect a push or a
     * pop.
     */
    private int count;
    private final String title = "Stack";

    public static void main(String[] args) {
    }

    @Override
    public int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        super.layout(g, fnt, fm, x, y, width);
        //leave room for the title
        int yoffset = this.y + INDENT + 2 * (ascent/3);
        for (int i = 0, sz = children.size(); i < sz; i++) {
            // Children are inset by INDENT and narrowed by 20 pixels, and each is followed by a
            // 10-pixel gap.
            int len = ((TreeNode) children.elementAt(i)).layout(g, fnt, fm, this.x + INDENT, yoffset, value - 2 * INDENT);
            yoffset += len + INDENT;
        }

        g.setColor(palette[depth]);
        // The frame reaches from the top edge down to the end of the last child's gap.
        g.draw3DRect(this.x, this.y, this.value, yoffset - this.y, true);

        //title over the border
        int awidth = g.getFontMetrics().stringWidth(title);
        g.setColor(palette[0]);
        // A palette[0] line, 4 pixels wider than the title on each side, breaks the frame where
        // the text is drawn.
        g.drawLine(this.x + INDENT - 4, this.y, this.x + INDENT + awidth + 4, this.y);
        g.setColor(foreground);
        g.drawString(title, this.x + INDENT, this.y + (int) (ascent/3));

        column = yoffset + ascent/3 - this.y;
        return column;
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        for (int i = 0, sz = children.size(); i < sz; i++) {
            ((TreeNode) children.elementAt(i)).onClick(xPoint, yPoint);
        }
    }

    private void addView(Scope ss, Vector v) {
        // A function frame starts a new titled node with this view as its parent instead of
        // joining the chain.
        if (ss.getContext() instanceof FunctionDefinition) {
            v.add(new TitledTreeNode(ss, this));
        } else {
            TreeNode tn = null;
            // tn is the last node in the list, which may be a titled node; a non-function frame is
            // attached beneath it.
            if (v.size() > 0) tn = (TreeNode) v.lastElement();
            TreeNode tne = new TreeNode(ss, tn);
            v.add(tne);
            if (tn != null) tn.addChild(tne);
        }
    }

    public StackView(HistoryStack st3, ScopeView pp) {
        super(pp);

        stack = st3;
        count = stack.size();
        children = new Vector(2, 1);
        // The loop starts at index 1, so the bottom entry of the stack gets no node here.
        for (int i = 1; i < count; i++) addView((Scope) stack.elementAt(i), children);
    }

    @Override
    public void createTextComponent() {
        int nn = stack.size();
        if (count < nn) {
            count = nn;
            addView((Scope) stack.lastElement(), children);
        } else {
            // A pop is handled only while the stack is non-empty. The last node is dropped, and if
            // a node remains its last child is removed as well, mirroring addChild in addView.
            if ((count > nn) && (nn > 0)) {
                count = nn;
                children.removeElementAt(children.size() - 1);
                if (children.size() > 0) {
                    ((TreeNode) children.lastElement()).removeLastChild();
                }
            }
        }
        for (int i = 0; i < children.size(); i++) ((TreeNode) children.elementAt(i)).createTextComponent();
    }

    @Override
    public AbstractNodeView findViewFor(Variable n) {
        // Only the top frame's node is searched, and lastElement throws on an empty list.
        return ((TreeNode) children.lastElement()).findViewFor(n);
    }

    @Override
    public AbstractNodeView findNodeAt(Variable n) {
        AbstractNodeView result;
        // The fallback lookup goes to the local view first and then to the global one, both
        // through the parent ScopeView.
        if ((result = ((ScopeView) parent).findLocalView(n)) != null) return result;
        return ((ScopeView) parent).findGlobalView(n);
    }
}
