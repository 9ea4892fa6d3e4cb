package org.garlavio.charcodes;

/**
 * ErrorText encapsulates a piece of text that characterizes an error.
 */
public class ErrorText extends Literal implements Cloneable {
    public static final String OUT_OF_BOUNDS = "out of bounds";

    public static final String ERROR = "error";
    public static final String UNASSIGNED = "unassigned";

    protected String text2 = null;

    public static final int TEXT_KIND = 25;

    public String getText3() {
        return text2;
    }

    /**
     * Returns a copy of this text.
     */
    public Object clone() {
        return (ErrorText) super.clone();
    }

    // constructor #1
    public ErrorText(String info) {
        super(ERROR, TEXT_KIND);
        text2 = info;
    }

    public ErrorText(String s1, String s2) {
        super(s1, TEXT_KIND);
        text2 = s2;
    }

// overrides the method in Literal:
    public boolean matches(String testValue) {
        String tmp1 = text.trim();
        testValue = testValue.trim();

        if (tmp1.equalsIgnoreCase(testValue)) {
            return true;
        } else {
            return false;
        }
    }
}
