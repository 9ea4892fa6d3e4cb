/*
 * Titled tree node for the outermost scope, labelled Global with an empty title. Its findNodeAt
 * looks a Variable up first in the parent ScopeView's stack view and then in its local view,
 * returning null when neither has it.
 */
package org.garlavio.ui.callout;

import org.garlavio.cache.Scope;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.ui.animation.Step;
import org.garlavio.view.node.AbstractNodeView;
import org.garlavio.ui.treeview.TitledTreeNode;

public class GlobalScopeView extends TitledTreeNode {

    public static void main(String[] args) {
    }

    @Override
    public AbstractNodeView findNodeAt(Variable n) {
        AbstractNodeView result;
        if ((result = ((ScopeView) parent).findStackView(n)) != null) return result;
        return ((ScopeView) parent).findLocalView(n);
    }

    @Override
    protected String buildLabel() {
        return label;
    }

    public GlobalScopeView(Scope s, Step p) {
        super(s, p);
        label = "Global";
        title = "";
    }
}
