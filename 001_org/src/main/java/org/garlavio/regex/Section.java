package org.garlavio.regex;

import java.util.Vector;

import org.garlavio.input.view.Token;
import org.garlavio.parsons.support.Labels;
import org.garlavio.text.TextUtil;

public class Section
{
    private String       name;            // the name of this section

    private int          count;           // count parsed from the section marker line

    private Vector       mappings;        // array of mappings for the current section

    private Vector       replacements;    // array of replacements for the current section

    private String       version;         // version data for this content

    private String       author;          // author for this section

    private Vector       allowedValues;   // the values allowed for this section

    private Vector       includedValues;  // the values included in this section

    private String       description;     // description text of this section

    /**
     * Constructor gets header information for a section.
     */
    public Section(final Vector<String> data)
    {
        int markerIndex = 0;
        final int rows = data.size();

        // scan over document to find this section marker
        while (markerIndex < rows && !data.elementAt(markerIndex).startsWith(""))
        {
            markerIndex++;
        }

        // cannot scan further
        if (markerIndex >= rows)
        {
            return;
        }

        // set template count for this section
        try
        {
            count = Integer.parseInt(data.elementAt(markerIndex).substring(1).trim());

        }
        catch (final NumberFormatException nfe)
        {
            // default to zero if the parse failed
            count = 0;
        }
        markerIndex++;

        name = "";
        // get header for the section (first line after count)
        while (markerIndex < rows && !data.elementAt(markerIndex).startsWith(""))
        {
            name += data.elementAt(markerIndex++);
        }
        markerIndex++;

        // cannot scan further
        if (markerIndex >= rows)
        {
            return;
        }

        description = "";
        // the lines following the header are the description
        while (markerIndex < rows && !data.elementAt(markerIndex).startsWith(""))
        {
            description += data.elementAt(markerIndex++);
        }
        markerIndex++;

        // cannot scan further
        if (markerIndex >= rows)
        {
            return;
        }

        author = "";
        // get author text for the section
        while (markerIndex < rows && !data.elementAt(markerIndex).startsWith(""))
        {
            author += data.elementAt(markerIndex++);
        }
        markerIndex++;

        // cannot scan further
        if (markerIndex >= rows)
        {
            return;
        }

        version = "";
        // get version text for the section
        while (markerIndex < rows && !data.elementAt(markerIndex).startsWith(""))
        {
            version += data.elementAt(markerIndex++);
        }
        markerIndex++;

        // cannot scan further
        if (markerIndex >= rows)
        {
            return;
        }

        // get included values text for the section
        final String includedTag = Section.decodeString("");
        includedValues = new Vector<String>(2, 2);

        // see if the included tag is on the next line
        if (markerIndex < rows && data.elementAt(markerIndex).startsWith(includedTag))
        {
            final String[] fields = data.elementAt(markerIndex++).substring(includedTag.length()).trim().split("");

            for (int tok = 0; tok < fields.length; tok++)
            {
                includedValues.addElement(fields[tok].toLowerCase().trim());
            }
        }
        else
        {
            // set a default value for included tag
            includedValues.addElement("");
        }

        final String allowedTag = Token.decode("");
        allowedValues = new Vector<String>(2, 2);

        // see if the allowed tag is on the next line
        if (markerIndex < rows && data.elementAt(markerIndex).startsWith(allowedTag))
        {
            final String unparsedAllowed = data.elementAt(markerIndex++);

            // dissect the allowed values
            final String[] fields = unparsedAllowed.substring(allowedTag.length()).trim().split("");

            for (int tok = 0; tok < fields.length; tok++)
            {
                allowedValues.addElement(fields[tok].toLowerCase().trim());
            }
        }
        else
        {
            // set a default value for allowed values
            allowedValues.addElement("");
        }

        // get replacement strings for the section
        final String replacementsTag = Section.decodeString("");
        replacements = new Vector<String>(2, 2);

        // see if the replacements tag is on the next line
        if (markerIndex < rows && data.elementAt(markerIndex).startsWith(replacementsTag))
        {
            final String[] fields = data.elementAt(markerIndex++).substring(replacementsTag.length()).trim().split("");

            for (int tok = 0; tok < fields.length; tok++)
            {
                final String pair = fields[tok].toLowerCase();

                final int slotIndex = pair.indexOf("");
                replacements.addElement(pair.substring(0, slotIndex).trim());
                replacements.addElement(pair.substring(slotIndex + 1).trim());
            }
        }
        else
        {
            // set a default value for replacements
            replacements.addElement("");
            replacements.addElement(Token.decode(""));
        }

        // get mapping rules for the section
        final String mappingTag = Section.decodeString("");
        mappings = new Vector<String>(2, 2);

        // see if the mappings value is on the next line
        if (markerIndex < rows && data.elementAt(markerIndex).startsWith(mappingTag))
        {
            final String[] fields = data.elementAt(markerIndex++).substring(mappingTag.length()).trim().split("");

            for (int tok = 0; tok < fields.length; tok++)
            {
                final String pair = fields[tok].toLowerCase();

                final int slotIndex = pair.indexOf("");
                mappings.addElement(pair.substring(0, slotIndex).trim());
                mappings.addElement(pair.substring(slotIndex + 1).trim());
            }
        }
        else
        {
            // set a default value for mappings
            mappings.addElement("");
            mappings.addElement(Token.decode(""));
        }
    }

    /**
     * @return the name of this section
     */
    public String getName()
    {
        return name;
    }

    /**
     * Empty entry point.
     *
     * @param args command line arguments.
     */
    public static void main(final String[] args)
    {
    }

    /**
     * Print a summary to console of data stored in this class.
     */
    public void printSummary()
    {
        System.out.println(Section.decodeString("") + count);
        System.out.println(Token.decode("") + name);
        System.out.println(Section.decodeString("") + description);
        System.out.println(Token.decode("") + author);
        System.out.println(Section.decodeString("") + version);
        System.out.println(Token.decode("") + TextUtil.concatAll(includedValues));
        System.out.println(
                Section.decodeString("") + TextUtil.concatAll(allowedValues));
        System.out.println(Token.decode("") + TextUtil.concatAll(replacements));
        System.out.println(
                Section.decodeString("") + TextUtil.concatAll(mappings));
        System.out.println(Token.decode(""));
    }

    /**
     * @return the text description of this section
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param questindex the question index to check for allowed
     * @return true if question number is allowed on page
     */
    public boolean isAllowedIndex(final int questindex)
    {
        return isAllowed(Labels.questionLabels[questindex]);
    }

    /**
     * @return the author text of this section
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * @param check the check string to match against this section's allowed values
     * @return true if string is allowed value
     */
    public boolean isAllowed(final String check)
    {
        // a blank entry here means all are allowed
        if (allowedValues.firstElement().equals(""))
        {
            return true;
        }

        final String cmpval = check.toLowerCase().trim();
        return allowedValues.contains(cmpval);
    }

    /**
     * @param check the check string to match against this section's included values
     * @return true if string is included value
     */
    public boolean isIncluded(final String check)
    {
        // a blank entry here means all are included
        if (includedValues.firstElement().equals(""))
        {
            return true;
        }

        final String cmpval = check.toLowerCase().trim();
        return includedValues.contains(cmpval);
    }

    /**
     * Lookup the current value in the mapping table.
     *
     * @param text the current text to map
     * @return a score value derived from the mapped value
     */
    public int lookupMapping(String text)
    {
        final String key = text.toLowerCase().trim();

        // check to see if mapping exists in this section data
        final int id = mappings.indexOf(key);

        // found in unique mapping table
        if (-1 != id)
        {
            return TextUtil.parseIntOrMinusOne((String) mappings.elementAt(id + 1));
        }

        // use the default mapping score
        final int defaultid = mappings.indexOf("");
        return TextUtil.parseIntOrMinusOne((String) mappings.elementAt(defaultid + 1));
    }

    /**
     * @return the version text of this section
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * @return the count parsed for this section
     */
    public int getCount()
    {
        return count;
    }

    /**
     * @param index the index value to search for in looking up a replacement string
     * @return the string from the replacement table
     */
    public String getReplacementAt(final int index)
    {
        return lookupReplacement(Labels.questionLabels[index]);
    }

    /**
     * @param text the string to scan against the replacement data
     * @return the replaced string
     */
    public String lookupReplacement(final String text)
    {
        final String key = text.toLowerCase().trim();

        // check to see if replacement exists in this section data
        final int id = replacements.indexOf(key);

        // found in unique replacement table
        if (-1 != id)
        {
            return (String) replacements.elementAt(id + 1);
        }

        // use the default replacement
        final int defaultid = replacements.indexOf("");
        return (String) replacements.elementAt(defaultid + 1);
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters, from the end,
     * alternately with two fixed keys.
     *
     * @param base the obfuscated text to decode.
     * @return the decoded string.
     */
    public static String decodeString(final String base)
    {
        int i = (2 ^ 5) << 3 ^ 1;
        final int max = base.length();
        final char[] buf = new char[max];
        int whileloop = 3 << 3 ^ 3;
        int j = max - 1;
        int forloop = (3 ^ 5) << 4;

        while (j >= 0)
        {
            buf[j] = (char)(forloop ^ base.charAt(j));
            j--;

            if (j < 0)
            {
                break;
            }

            buf[j] = (char)(whileloop ^ base.charAt(j));
            j--;
        }
        return new String(buf);
    }
}
