/*
 * Shows the variables collected from one Scope as a vertical list of node views: a ValueNodeView
 * for each CommandNode and a LeafNodeView for any other Variable. Layout, text refresh and clicks
 * are passed to every child view in list order. Lookups of a Variable's view and overlay requests
 * go to the TreeNode this list was built with, and lookups fall back to that node's parent through
 * findNodeAt.
 */
package org.garlavio.ui.callout;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.cache.Scope;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Marker;
import org.garlavio.ui.callout.link.Link;
import org.garlavio.view.node.AbstractNodeView;
import org.garlavio.view.node.LeafNodeView;
import org.garlavio.view.node.ValueNodeView;
import org.garlavio.ui.treeview.TreeNode;

public class ChildListView extends Marker {
    private final static int VIEW_GAP = 5;
    private final static int TOP_MARGIN = 20;
    private TreeNode stackView;
    private Scope source;
    /**
     * Child views in the order collectAliases returned the variables; the list is filled once, in
     * the constructor.
     */
    private Vector views;
    boolean visible;
    boolean enabled;

    @Override
    public void createTextComponent() {
        for (int i = 0, count = views.size(); i < count; i++) {
            ((AbstractNodeView) views.elementAt(i)).createTextComponent();
        }
    }

    public AbstractNodeView findView(Variable n) {
        AbstractNodeView result;
        // The TreeNode's own views are searched first, and only when none matches does the lookup
        // go to its parent's findNodeAt.
        if ((result = stackView.findViewFor(n)) != null) return result;
        return stackView.getParent().findNodeAt(n);
    }

    public void showOverlay(Link text) {
        stackView.hideOverlay(text);
    }

    @Override
    public int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        super.layout(g, fnt, fm, x, y, width);
        // The first child starts below the top edge by the gap plus two thirds of the ascent; with
        // an ascent of 12 that is y + 5 + 8 = y + 13.
        int yoffset = this.y + VIEW_GAP + 2 * (ascent/3);
        for (int i = 0, count = views.size(); i < count; i++) {
            AbstractNodeView next = (AbstractNodeView) views.elementAt(i);
            // Children are inset by VIEW_GAP on both sides, so each gets 10 pixels less width than
            // this view's value.
            int vheight = next.layout(g, fnt, fm, this.x + VIEW_GAP, yoffset, this.value - 2 * VIEW_GAP);
            yoffset += vheight + VIEW_GAP + ascent/3;
        }

        // The height runs from the top edge to below the last child's trailing gap.
        column = yoffset - this.y;
        return column;
    }

    public ChildListView(Scope d, TreeNode v) {
        //Embed entry views
        this.source = d;
        this.stackView = v;

        views = new Vector(2, 1);
        Vector elements = new Vector(5, 1);
        // collectAliases fills the vector, and the loop below casts every element to Variable.
        source.collectAliases(elements);
        for (int i = 0, count = elements.size(); i < count; i++) {
            Variable n = (Variable) elements.elementAt(i);
            // A CommandNode gets a ValueNodeView that keeps this list as its owner, so it can find
            // other views and register links through it.
            if (n instanceof CommandNode) views.addElement(new ValueNodeView(n, this));
            else views.addElement(new LeafNodeView(n));
        }
    }

    public void hideOverlay(Link text) {
        stackView.showOverlay(text);
    }

    public AbstractNodeView findViewFor(Variable n) {
        for (int i = 0, count = views.size(); i < count; i++) {
            AbstractNodeView view;
            // Views are matched by identity, not equals; the first view whose node is n is
            // returned, and null means no match.
            if ((view = (AbstractNodeView) views.elementAt(i)).getNode() == n) return view;
        }
        return null;
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        for (int i = 0, count = views.size(); i < count; i++) {
            ((AbstractNodeView) views.elementAt(i)).onClick(xPoint, yPoint);
        }
    }

    public static void main(String[] args) {
    }
}
