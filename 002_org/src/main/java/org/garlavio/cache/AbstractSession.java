/*
 * Base class for cloneable objects that carries integer codes, error label texts and a step limit,
 * and also inherits the constants of Durations and Codes. describeCode turns a code into text:
 * three codes map to fixed words, the other listed codes are handed to one of two decodeText
 * helpers, and any other code gives "unknown". Subclasses must supply getValues and
 * getDisplayName. getText, createEntry and clone have defaults that subclasses may override or
 * call.
 */
package org.garlavio.cache;

import org.garlavio.answer2.ResponseStack;
import org.garlavio.element.HelpBlock;
import org.garlavio.layout.TreeNode;
import org.garlavio.model2.Template;

public abstract class AbstractSession implements Cloneable, Durations, Codes {
    public static final int CODE_24 = 24;
    public static final int CODE_39 = 39;
    public static final int CODE_22 = 22;
    public static final int CODE_6 = 6;
    public static final String WARNING_LABEL = "Warning";
    public static final int CODE_33 = 33;
    public static final String SYNTAX_ERROR_LABEL = "Syntax Error";
    public static final int CODE_18 = 18;
    public static final int CODE_30 = 30;
    public static final int CODE_26 = 26;
    public static final int CODE_7 = 7;
    public static final int CODE_3 = 3;
    public static final String SEMANTIC_ERROR_LABEL = "Semantic Error";
    public static final int CODE_99 = 99;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_15 = 15;
    public static final int CODE_21 = 21;
    public static final int CODE_25 = 25;
    public static final int CODE_45 = 45;
    /**
     * Same value as CODE_15, as CODE_12_2 is for CODE_12 and CODE_21_2 for CODE_21; describeCode
     * uses the second names, since two case labels cannot share a value.
     */
    public static final int CODE_15_2 = 15;
    public static final int CODE_23 = 23;
    public static final String BREAKPOINT_TEXT = "breakpoint;";
    public static final String RUNTIME_ERROR_LABEL = "Runtime Error";
    public static final int CODE_29 = 29;
    public static final int CODE_16 = 16;
    public static final int CODE_90 = 90;
    public static final int CODE_63 = 63;
    public static final int CODE_5 = 5;
    public static final int CODE_48 = 48;
    public static final int CODE_13 = 13;
    /**
     * Returned by getMaxSteps; it defaults to 1000 and is protected, so subclasses can change it.
     */
    protected int limit = 1000;
    public static final int CODE_75 = 75;
    public static final int CODE_93 = 93;
    public static final int CODE_27 = 27;
    public static final int CODE_51 = 51;
    public static final int CODE_96 = 96;
    public static final int CODE_9 = 9;
    public static final int CODE_12_2 = 12;
    public static final int CODE_36 = 36;
    public static final int CODE_1 = 1;
    public static final int CODE_17 = 17;
    public static final int CODE_42 = 42;
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_60 = 60;
    public static final int CODE_87 = 87;
    public static final int CODE_21_2 = 21;

    public Template createEntry(String s, String s1, HelpBlock parent)
    {
        // parent is not used; only the two strings reach the Template.
        return new Template(s, s1);
    }
    

    public int getMaxSteps()   {
        return limit;   }

    public abstract String[] getValues();

    public String describeCode(int code)
    {
        String description = "unknown";
        // For example describeCode(60) returns "input", while describeCode(1) matches no case and
        // falls through to "unknown".
        switch (code) {
        case CODE_18: // '\022'
            return ResponseStack.decodeText("");

        case CODE_6: // '\006'
            return ResponseStack.decodeText("");

        case CODE_24: // '\030'
            return ResponseStack.decodeText("");

        case CODE_45: // '-'
            return TreeNode.decodeText("");

        case CODE_90: // 'Z'
            return "error";

        case CODE_42: // '*'
            return ResponseStack.decodeText("");

        case CODE_60: // '<'
            return "input";

        case CODE_12_2: // '\f'
            return ResponseStack.decodeText("");

        case CODE_15_2: // '\017'
            return TreeNode.decodeText("");

        case CODE_99: // 'c'
            return ResponseStack.decodeText("");

        case CODE_9: // '\t'
            return TreeNode.decodeText("");

        case CODE_3: // '\003'
            return TreeNode.decodeText("");

        case CODE_36: // '$'
            return ResponseStack.decodeText("");

        case CODE_21_2: // '\025'
            return TreeNode.decodeText("");

        case CODE_39: // '''
            return TreeNode.decodeText("");

        case CODE_27: // '\033'
            return TreeNode.decodeText("");

        case CODE_48: // '0'
            return ResponseStack.decodeText("");

        case CODE_51: // '3'
            return TreeNode.decodeText("");

        case CODE_63: // '?'
            return "output";

        case CODE_33: // '!'
            return TreeNode.decodeText("");

        case CODE_93: // ']'
            return ResponseStack.decodeText("");

        case CODE_87: // 'W'
            return TreeNode.decodeText("");

        case CODE_30: // '\036'
            return ResponseStack.decodeText("");

        case CODE_75: // 'K'
            return ResponseStack.decodeText("");

        case CODE_96: // '`'
            return TreeNode.decodeText("");
        }
        return description;
    }

    public abstract String getDisplayName();

    @Override
    public Object clone()
    {
        AbstractSession session;
        try {
            // Object.clone copies every field shallowly, so subclasses that hold mutable
            // collections must copy them themselves, as Variable does with its values.
            session = (AbstractSession) super.clone();
        }
        catch (CloneNotSupportedException cloneexception) {
            // The exception cannot occur because the class implements Cloneable; it is turned into
            // an unchecked error so subclass clone methods can call super.clone without a try
            // block.
            throw new InternalError();
        }
        return session;
    }

    public String getText()
    {
        // A default that subclasses such as Variable and ErrorType override with their own text.
        return TreeNode.decodeText("");
    }
}
