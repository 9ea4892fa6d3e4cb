package org.garlavio.parser.directive;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Session;
import org.garlavio.outline2.AbstractDiagnostic;

/** Base of the directives a program is checked with: a named statement holding child statements at a nesting depth. */
public abstract class BaseDirective extends AbstractDiagnostic implements Resolver {
    public static final int RESULT_RETRY = 5;

    protected Vector children;
    protected int depthLevel;
    protected String name;
    protected int limit;
    protected int kind;

    public BaseDirective(String name) {
        this.name = name;
        limit = 0;
    }

    public int getDepth() {
        return depthLevel;
    }

    /** The text the directive was made from. */
    public String getText() {
        return name;
    }

    public int getChildCount(int depth) {
        return children.size();
    }

    public int getKind() {
        return kind;
    }

    /** The number of lines the last collect added. */
    public int getChildCount() {
        return kind;
    }

    public void collect(Vector lines, Session session) {
    }

    public Outcome evaluate(Session session, DocumentModel model, boolean flag) {
        return new Outcome(RESULT_RETRY);
    }
}
