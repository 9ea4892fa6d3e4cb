/*
 * Top-level step that stacks three panels for a DocumentSession, the global scope, the call stack
 * and the local cache view, and draws connector links over them. depth() builds the panels and the
 * link painter, and it must run before createTextComponent, onClick or layout, which use them;
 * clearViews drops them all again. showOverlay adds links to a LinkList and hideOverlay removes
 * them, and a ConnectorSet paints that list after the panels are laid out.
 */
package org.garlavio.ui.callout;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Step;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.ui.callout.link.Link;
import org.garlavio.ui.callout.link.LinkList;
import org.garlavio.view.node.AbstractNodeView;

public class ScopeView extends Step {

    private DocumentSession model;

    private GlobalScopeView globalView;

    private StackView stackView;

    private Callout localView;

    /**
     * Paints the links held in renderer and is built around that same list.
     */
    private ConnectorSet painter;

    private LinkList renderer;

    public static void main(String[] args) {
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        globalView.onClick(xPoint, yPoint);
        stackView.onClick(xPoint, yPoint);
        localView.onClick(xPoint, yPoint);
    }

    @Override
    public void hideOverlay(Link text) {
        renderer.removeLink(text);
    }

    public ScopeView(DocumentSession r2) {
        super(null);
        model = r2;
    }

    public void depth() {
        Session se;
        // The session's history supplies both the stack frames and the entry used for the global
        // scope.
        HistoryStack st3 = (se = model.getStackContext()).getHistory();
        stackView = new StackView(st3, this);
        Vector states = st3.getNavigableEntries();
        // The first navigable entry is taken as the global Scope; if the vector is empty,
        // firstElement throws NoSuchElementException.
        globalView = new GlobalScopeView((Scope) states.firstElement(), this);
        localView = new Callout(se.getCache(), this);
        // Renderer
        renderer = new LinkList();
        painter = new ConnectorSet(renderer);
    }

    public void clearViews() {
        globalView = null;
        stackView = null;
        localView = null;
        renderer = null;
        painter = null;
    }

    @Override
    public void createTextComponent() {
        localView.createTextComponent();
        globalView.createTextComponent();
        stackView.createTextComponent();
    }

    @Override
    public AbstractNodeView findViewFor(Variable n) {
        // ScopeView holds no node views itself, so lookups go through findGlobalView,
        // findLocalView and findStackView instead.
        return null;
    }

    @Override
    public AbstractNodeView findNodeAt(Variable n) {
        return null;
    }

    public AbstractNodeView findGlobalView(Variable n) {
        return globalView.findViewFor(n);
    }

    public AbstractNodeView findLocalView(Variable n) {
        return localView.findViewFor(n);
    }

    public AbstractNodeView findStackView(Variable n) {
        return stackView.findViewFor(n);
    }

    @Override
    public void showOverlay(Link view) {
        renderer.addLink(view);
    }

    @Override
    protected int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        super.layout(g, fnt, fm, x, y, width);
        int xoffset = 0;
        int yoffset = 0;
        int noffset = 0;
        // Panels are placed top to bottom with 10-pixel gaps, and xoffset holds the global panel's
        // height. For example, heights 40, 60 and 30 put the stack at y + 50, the local view at y
        // + 120, and give a column of 160.
        if (globalView != null) {
            xoffset = globalView.layout(g, fnt, fm, this.x, this.y, value);
        }
        if (stackView != null) {
            yoffset = stackView.layout(g, fnt, fm, this.x, this.y + xoffset + 10, value);
        }
        if (localView != null) {
            noffset = localView.layout(g, fnt, fm, this.x, this.y + xoffset + 10 + yoffset + 10, value);
        }

        // Connectors are refreshed and painted only after all three panels have been laid out in
        // this pass.
        this.painter.update();
        painter.paint(g, fnt, fm, this.x, this.y, value);

        column = xoffset + 10 + yoffset + 10 + noffset + 10;
        return column;
    }

    public int drawOffset(Graphics g, Font fnt, FontMetrics fm, int x1, int y1, int width) {
        // The width is reduced by 30 pixels before layout, so 400 becomes 370, and the laid-out
        // height is returned.
        int height = layout(g, fnt, fm, x1, y1, width - 3 * 10);
        return height;
    }
}
