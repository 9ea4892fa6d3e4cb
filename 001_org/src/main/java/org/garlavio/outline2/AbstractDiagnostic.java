/*
 * Base class for response nodes: subclasses supply the output strings and the title, and it
 * provides a default label, a template factory and a shallow clone. categoryName turns a numeric
 * code into a category name through a switch over the CODE_ constants. It also holds a limit
 * field, 1000 unless a subclass changes it, which getLimitValue returns. The class also implements
 * Thresholds and Codes, so their constants are in scope here and in subclasses.
 */
package org.garlavio.outline2;

import org.demo.StringDecoder;
import org.garlavio.cache.Scope;
import org.garlavio.data.Context;
import org.garlavio.data.DbAccess;
import org.garlavio.model.Template;

/**
 * Abstract base class for concrete response node classes.
 *
 */
public abstract class AbstractDiagnostic
    implements Cloneable, Thresholds, Codes
{
    /**
     * Each constant is named after its value. CODE_21_B, CODE_15_B and CODE_12_B repeat the values
     * of CODE_21, CODE_15 and CODE_12, and a switch can use only one constant of each pair,
     * because duplicate case labels do not compile.
     */
    public static final int CODE_17 = 17;
    public static final int CODE_16 = 16;
    public static final int CODE_9 = 9;
    public static final int CODE_15 = 15;
    public static final int CODE_96 = 96;
    public static final String RUNTIME_ERROR = "Runtime Error";
    public static final int CODE_48 = 48;
    public static final int CODE_90 = 90;
    public static final int CODE_13 = 13;
    public static final int CODE_42 = 42;
    public static final int CODE_45 = 45;
    public static final int CODE_60 = 60;
    public static final int CODE_12 = 12;
    public static final int CODE_5 = 5;
    public static final int CODE_18 = 18;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_7 = 7;
    public static final String BREAKPOINT = "breakpoint;";
    public static final int CODE_1 = 1;
    public static final int CODE_21 = 21;
    public static final int CODE_3 = 3;
    public static final String SEMANTIC_ERROR = "Semantic Error";
    public static final int CODE_99 = 99;
    public static final int CODE_30 = 30;
    public static final int CODE_25 = 25;
    public static final int CODE_75 = 75;
    public static final int CODE_33 = 33;
    public static final String WARNING = "Warning";
    public static final int CODE_11 = 11;
    /**
     * -1 lies outside the 0 to 99 code range, so categoryName gives it the default name.
     */
    public static final int NO_CODE = -1;
    public static final int CODE_39 = 39;
    public static final int CODE_22 = 22;
    public static final int CODE_21_B = 21;
    public static final int CODE_63 = 63;
    public static final int CODE_6 = 6;
    public static final int CODE_15_B = 15;
    public static final int CODE_29 = 29;
    public static final String SYNTAX_ERROR = "Syntax Error";
    public static final int CODE_93 = 93;
    public static final int CODE_51 = 51;
    public static final int CODE_87 = 87;
    public static final int CODE_12_B = 12;
    public static final int CODE_36 = 36;

    /** string(s) to be output to user */
    public abstract String[] getOptions();

    /**
     * String token describing the category of variable codes
     * (in the range 0 thru 99)
     *
     * @param code code identifying a specific value within a category
     * @return category of code value
     */
    public String categoryName(int code)
    {
        // Kept for any code without a case, for example 4, 100 or NO_CODE.
        String  name = "unknown";

        // The cases are every multiple of 3 from 3 to 51, plus 60, 63, 75, 87, 90, 93, 96 and 99.
        // Only 60, 63 and 90 have literal names; the rest take names from the two decoders in
        // turn.
        switch (code)
        {
        case CODE_3:
            name = StringDecoder.decode("");
            break;

        case CODE_6:
            name = DbAccess.decode("");
            break;

        case CODE_9:
            name = StringDecoder.decode("");
            break;

        case CODE_12:
            name = DbAccess.decode("");
            break;

        case CODE_15:
            name = StringDecoder.decode("");
            break;

        case CODE_18:
            name = DbAccess.decode("");
            break;

        case CODE_21:
            name = StringDecoder.decode("");
            break;

        case CODE_24:
            name = DbAccess.decode("");
            break;

        case CODE_27:
            name = StringDecoder.decode("");
            break;

        case CODE_30:
            name = DbAccess.decode("");
            break;

        case CODE_33:
            name = StringDecoder.decode("");
            break;

        case CODE_36:
            name = DbAccess.decode("");
            break;

        case CODE_39:
            name = StringDecoder.decode("");
            break;

        case CODE_42:
            name = DbAccess.decode("");
            break;

        case CODE_45:
            name = StringDecoder.decode("");
            break;

        case CODE_48:
            name = DbAccess.decode("");
            break;

        case CODE_51:
            name = StringDecoder.decode("");
            break;

        case CODE_60:
            name = "input";
            break;

        case CODE_63:
            name = "output";
            break;

        case CODE_75:
            name = DbAccess.decode("");
            break;

        case CODE_87:
            name = StringDecoder.decode("");
            break;

        case CODE_90:
            name = "error";
            break;

        case CODE_93:
            name = DbAccess.decode("");
            break;

        case CODE_96:
            name = StringDecoder.decode("");
            break;

        case CODE_99:
            name = DbAccess.decode("");
            break;
        }
        return name;
    }

    /**
     * Returns node title text
     *
     * @return title
     */
    public abstract String getTitle();

    /**
     * Returns label text
     *
     * @return name
     */
    public String getLabel()
    {
        // Default for subclasses that do not override it; TextNode returns its own stored label
        // instead.
        return StringDecoder.decode("");
    }

    /**
     * Return limit value
     *
     * @return limit
     */
    public int getLimitValue() { return limit; }

    /**
     * Creates a template from the given identifier and text
     *
     * @param identifier identifier of the template
     * @param text text of the template
     * @param context context of the call; not used here
     */
    public Template createEntry(String identifier,
        String text, Context context)
    {
        // The context is ignored, so the template depends only on the identifier and the text.
        return new Template(identifier, text);
    }

    /**
     * Create and return a shallow copy of this diagnostic.
     * 
     * @return clone diagnostic
     */
    @Override
    public Object clone()
    {
        try
        {
            // Because the class implements Cloneable, Object.clone does not throw here. Fields
            // that refer to objects are shared between the copy and the original.
            return (AbstractDiagnostic) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The checked exception is turned into an unchecked error, so callers need no catch.
            throw new InternalError();
        }
    }

    /**
     * Protected, so subclasses can change it; getLimitValue reads it.
     */
    protected int    limit = 1000;
}
