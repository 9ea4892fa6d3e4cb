/*
 * Node view for a plain Variable: it shows its data's toString text, adds each new text to the
 * pager on refresh, and marks the pager selected while the variable is marked.
 */
package org.garlavio.view.node;

import org.garlavio.compiler.eval.Variable;

public class LeafNodeView extends AbstractNodeView {

    public static void main(String[] args) {
    }

    @Override
    public void createTextComponent() {
        String txt = node.getData().toString();
        itemView.addItem(txt);
        itemView.setSelected(node.isMarked());
    }

    public LeafNodeView(Variable n) {
        super(n);
        String txt = node.getData().toString();
        itemView = new ItemPager(txt);
    }
}
