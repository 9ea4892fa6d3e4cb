package org.garlavio.compiler.eval;

import org.garlavio.outline2.AbstractDiagnostic;

public abstract class Variable extends AbstractDiagnostic implements Cloneable {
    public Variable(String s) {
    }
}
