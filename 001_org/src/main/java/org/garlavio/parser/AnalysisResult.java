package org.garlavio.parser;

import org.demo.StringDecoder;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.outline2.Codes;

/** What the lexer found at the start of a text: the token, whether it is acceptable, and why not. */
public class AnalysisResult implements Codes {
    protected AbstractTokenizer escapes;
    protected String text;
    protected int state;
    protected boolean accepted;
    protected String result;

    /** An acceptable token until shown otherwise. */
    protected AnalysisResult(String text) {
        this.text = text;
        this.accepted = true;
        this.result = "";
        this.state = 0;
        this.escapes = ComponentFactory.getDefault();
    }

    protected AnalysisResult(String text, int state, String result) {
        this.text = text;
        this.accepted = false;
        this.result = result;
        this.state = state;
        this.escapes = ComponentFactory.getDefault();
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public int getCode() {
        return state;
    }

    public boolean isValid() {
        return accepted;
    }

    public String getMessage() {
        return result;
    }

    public void appendMessage(String m) {
        if (result.equals("")) {
            result = m;
            return;
        }
        if (result.endsWith(StringDecoder.decode(""))) {
            result += m;
            return;
        }
        result += StringDecoder.decode("") + m;
    }

    /** Marks the token as not acceptable and adds the message. */
    public void reportProblem(String m) {
        accepted = false;
        appendMessage(m);
    }

    /** The simple class name, less any suffix after the separator. */
    protected String getTypeName() {
        String t = getClass().getName();
        int n = t.lastIndexOf("");
        if (n != -1) {
            t = t.substring(n + 1);
        }
        n = t.indexOf(StringDecoder.decode(""));
        if (n != -1) {
            t = t.substring(0, n);
        }
        return t;
    }

    /** The token, whether it is acceptable, its kind and the message. */
    public String describe() {
        return text + StringDecoder.decode("")
            + (accepted ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode("")
            + getTypeName() + "" + StringDecoder.decode("")
            + result;
    }
}
