/*
 * A string literal token; both constructors pass straight to the literal base.
 */
package org.garlavio.parser;

/** A string literal token. */
public class Item extends LiteralBase {

    public Item(String text) {
        super(text);
    }

    public Item(String text, int state, String result) {
        super(text, state, result);
    }
}
