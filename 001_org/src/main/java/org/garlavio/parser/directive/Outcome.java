package org.garlavio.parser.directive;

import org.garlavio.charcodes.Literal;

/** The result of evaluating a directive: a status code, the line reached and the value produced, if any. */
public class Outcome {
    private int depth;
    private int lineNumber;
    private Literal source;

    public Outcome(int depth) {
        this(depth, -1, null);
    }

    public Outcome(int depth, int lineNumber) {
        this(depth, lineNumber, null);
    }

    public Outcome(int depth, int lineNumber, Literal source) {
        this.depth = depth;
        this.lineNumber = lineNumber;
        this.source = source;
    }

    public int getDepth() {
        return depth;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public Literal getSource() {
        return source;
    }
}
