package org.garlavio.tutor.lang.text.node.box;

import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;

public class BinaryBox extends ActionText {
    public BinaryBox(ExpressionNode node) {
        super(node);
    }
}
