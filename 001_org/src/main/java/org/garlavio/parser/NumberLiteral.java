package org.garlavio.parser;

import org.garlavio.text.TextUtil;

/** A number literal token; it is flagged when it holds a decimal point. */
public class NumberLiteral extends LiteralBase {
    private boolean flagged;

    public NumberLiteral(String text) {
        super(text);
        switch (TextUtil.countChar(this.text, '.')) {
            case 0:
                flagged = false;
                break;
            case 1:
                flagged = true;
                break;
            default:
                // more than one decimal point
                accepted = false;
                state = 794;
                flagged = true;
                result = "A number cannot contain more than one decimal point";
                break;
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** Puts a minus sign in front of the number. */
    public void negate() {
        text = "-" + text;
    }
}
