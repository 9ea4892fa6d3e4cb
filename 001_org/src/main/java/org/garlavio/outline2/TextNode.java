package org.garlavio.outline2;

import org.garlavio.quiz2.Converter;

/**
 * Diagnostic which outputs a single text
 *
 */
public class TextNode
    extends AbstractDiagnostic
{
    /** identifies this diagnostic */
    private String    label;

    /** array of strings to be output to user */
    private String[]  values;

    /** response code given at construction */
    private int       code;

    /** string(s) to be output to user */
    @Override
    public String[] getOptions()
    {
        return values;
    }

    /** identifies this node */
    @Override
    public String getLabel()
    {
        return label;
    }

    public TextNode(String nodeName, String text, int responseCode)
    {
        label  = nodeName;
        values = new String[1];
        values[0] = text;
        code      = responseCode;
    }

    public static final String defaultTitle()
    {
        return Converter.decode("");
    }

    @Override
    public String getTitle()
    {
        return defaultTitle();
    }

    public static void main(String[] args)
    {
    }
}
