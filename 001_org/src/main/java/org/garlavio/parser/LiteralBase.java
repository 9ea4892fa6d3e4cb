package org.garlavio.parser;

/** A literal token: a character, string or number written in the source. */
public class LiteralBase extends FormattedTextBlock {

    public LiteralBase(String text) {
        super(text);
    }

    public LiteralBase(String text, int state, String result) {
        super(text, state, result);
    }
}
