/*
 * An identifier token whose value is the known name it matches. The field initializer looks the
 * text up before the constructor body runs; with no exact match the token is rejected, then a
 * case-insensitive match (state 106) and a completion (state 108) are tried in turn, and failing
 * both the state is 105. Each failure branch appends one message.
 */
package org.garlavio.parser;

import org.demo.StringDecoder;
import org.garlavio.cache.SpellChecker;

/** An identifier token, with the known name it stands for. */
public class Word extends FormattedTextBlock {
    /**
     * Runs after super has set text and before the constructor body, so the body sees this first
     * lookup.
     */
    private String value = SpellChecker.indexOfWord(text);

    public Word(String text) {
        super(text);
        if (value.equals("")) {
            accepted = false;
            // a wrong capitalization
            value = SpellChecker.indexOfIgnoreCase(text);
            if (!value.equals("")) {
                appendMessage(text + StringDecoder.decode(""));
                state = 106;
                return;
            }
            // a misspelt known name
            value = SpellChecker.findCompletion(text);
            if (!value.equals("")) {
                appendMessage(text + StringDecoder.decode("") + value + "");
                state = 108;
                return;
            }
            appendMessage(text + StringDecoder.decode(""));
            state = 105;
        }
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
