package org.garlavio.pattern.ops;

import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;

public class ExpressionNode extends LayoutBox {
    public ExpressionNode(LayoutNode node) {
        super(node);
    }
}
