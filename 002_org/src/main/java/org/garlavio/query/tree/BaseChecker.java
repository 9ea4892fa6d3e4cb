package org.garlavio.query.tree;

import org.garlavio.layout.box.ExpressionNode;

public class BaseChecker extends ExpressionNode implements Cloneable {
    public BaseChecker() {
    }
}
