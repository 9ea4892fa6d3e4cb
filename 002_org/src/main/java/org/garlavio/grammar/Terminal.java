/*
 * Leaf rule that matches exactly one token equal to its text and expands to a single sequence
 * holding only itself.
 */
package org.garlavio.grammar;

import java.util.Vector;

public class Terminal extends Rule {
    @Override
    public int matchLength(Vector<String> tokens, int pos) {
        // Returns pos + 1, the next position, as matchLength callers expect. pos must be below
        // tokens.size(), or Vector.get throws ArrayIndexOutOfBoundsException.
        if (text.equals(tokens.get(pos)))
            return pos + 1;
        else
            return -1;
    }

    @Override
    public Match matchAt(Vector<String> tokens, int position) {
        if (text.equals(tokens.get(position)))
            return new Match(true, 1);
        else
            return new Match(false, 0);
    }

    public Terminal(String name) {
        super(name);
    }

    public static void main(String[] args) {}

    @Override
    public Vector<Vector<Terminal>> getTokens() {
        // A single one-terminal sequence, which lets Alternation.getTokens append it to every
        // prefix.
        Vector terminal = new Vector(1);
        terminal.add(this);
        Vector tables = new Vector(1);
        tables.add(terminal);
        return tables;
    }
}
