/*
 * Link pairs a ValueNodeView source with a target view. It counts as connected only while both
 * views' nodes are marked and the source node, as a CommandNode, holds the target node as its
 * value. Callers use isConnected to decide whether a link is kept and drawn.
 */
package org.garlavio.ui.callout.link;

import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.view.node.AbstractNodeView;
import org.garlavio.view.node.ValueNodeView;
import org.garlavio.flowchart.Scanner2;

public class Link {

    @Override
    public String toString() {
        // The text is the two resolved node names, each preceded by a decoded separator string.
        return new StringBuilder(SuffixFileFilter.decode("")).append(from.getNode().getResolvedName()).append(Scanner2.decryptString("")).append(to.getNode().getResolvedName()).toString();
    }

    public AbstractNodeView getTo() {
        return to;
    }

    public boolean isConnected() {
        // The source node must be a CommandNode or the cast fails; the value is compared by
        // identity.
        if(from.getNode().isMarked() && to.getNode().isMarked() && ((CommandNode)from.getNode()).getValue() == to.getNode()) {
            return true;
        } else {
            return false;
        }
    }

    public ValueNodeView getFrom() {
        return from;
    }

    public Link(ValueNodeView fromView, AbstractNodeView toView) {
        from = fromView;
        to = toView;
    }

    private ValueNodeView from;
    private AbstractNodeView to;
}
