/*
 * Parses one comma-separated line into a name and a list of Marker items, four tokens per item. It
 * then offers filtered views of those items by Marker type. The filter methods build new vectors
 * in the original order, while getItems hands out the live list itself.
 */
package org.garlavio.evaluation;

import java.util.Vector;

public class Template
{
    /**
     * The vector starts with room for DEFAULT_COUNT items and grows by 4 at a time.
     */
    private Vector<Marker> items = new Vector<Marker>(Constants.DEFAULT_COUNT, 4);
    private String name;

    /**
     * Returns false at the first TYPE_TWO or TYPE_THREE item. An empty list or a list with only
     * TYPE_ONE or unknown types returns true.
     */
    public boolean isClean()
    {
        byte testByte;

        testByte = (byte) 1;
        for (Marker entry : items)
        {
            switch (entry.getType())
            {
            case Constants.TYPE_ONE:
                break;
            case Constants.TYPE_TWO:
            case Constants.TYPE_THREE:
                testByte = 0;
                break;
            default:
                break;
            }
            if (0 == testByte)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps TYPE_ONE and TYPE_THREE items and skips TYPE_TWO and any other code.
     */
    public Vector<Marker> getScoredItems()
    {
        boolean flag;
        Vector<Marker> candidates;

        candidates = new Vector<Marker>(4, 2);
        for (Marker entry : items)
        {
            switch (entry.getType())
            {
            case Constants.TYPE_ONE:
            case Constants.TYPE_THREE:
                flag = true;
                break;
            default:
                flag = false;
                break;
            }
            if (flag)
            {
                candidates.add(entry);
            }
        }
        return candidates;
    }

    public Template(String line)
    {
        String[] parts;
        int count;
        int index;
        Marker entry;

        // Token 0 is the name, and each following group of four tokens builds one Marker. The
        // token count after the name must be a multiple of four, or parts[index + 3] runs past the
        // array and throws ArrayIndexOutOfBoundsException.
        parts = line.split(",");
        name = parts[0];
        index = 1;
        count = parts.length;
        while (index < count)
        {
            entry = new Marker(parts[index], parts[index + 1],
                    parts[index + 2], parts[index + 3]);
            index += 4;
            items.add(entry);
        }
    }

    /*
     * XORs the characters from the end of the string backwards, alternating
     * between two masks.
     */
    public static String xorDecode(String word)
    {
        int firstMask;
        int secondMask;
        int count;
        char[] value;

        value = new char[word.length()];
        // Uses the same backward alternating scheme as Concept.xorDecode but with a different pair
        // of masks, so output from one is not interchangeable with the other.
        secondMask = ((2 ^ 5) << 4) ^ (2 << 1);
        count = value.length - 1;
        firstMask = ((3 ^ 5) << 4) ^ (4 << 1);
        while (count >= 0)
        {
            value[count] = (char) (word.charAt(count) ^ firstMask);
            --count;
            if (count < 0)
            {
                break;
            }
            value[count] = (char) (word.charAt(count) ^ secondMask);
            --count;
        }
        return new String(value);
    }

    /**
     * Returns only TYPE_ONE items, in the same order they appear in the template.
     */
    public Vector<Marker> getTypeOneItems()
    {
        Vector<Marker> candidates;

        candidates = new Vector<Marker>(Constants.PAIR_WIDTH,
                Constants.PAIR_WIDTH);
        for (Marker entry : items)
        {
            switch (entry.getType())
            {
            case Constants.TYPE_ONE:
                candidates.add(entry);
                break;
            default:
                break;
            }
        }
        return candidates;
    }

    public Vector<Marker> getItems()
    {
        // Callers get the internal vector, so adding or removing entries changes this template.
        return items;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Keeps TYPE_ONE and TYPE_TWO items; testByte is reset on every item, so each item is judged
     * on its own.
     */
    public Vector<Marker> getTypeOneAndTwoItems()
    {
        byte testByte;
        Vector<Marker> candidates;

        candidates = new Vector<Marker>(4, 4);
        for (Marker entry : items)
        {
            switch (entry.getType())
            {
            case Constants.TYPE_ONE:
            case Constants.TYPE_TWO:
                testByte = 1;
                break;
            default:
                testByte = 0;
                break;
            }
            if (1 == testByte)
            {
                candidates.add(entry);
            }
        }
        return candidates;
    }
}
