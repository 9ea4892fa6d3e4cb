package org.garlavio.data;

import java.util.Vector;

import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.TextParser;
import org.garlavio.outline2.AbstractDiagnostic;

/**
 * A block of text read as keys with values. The default key holds the
 * whole text of the block.
 */
public class Context extends AbstractDiagnostic {

    public static final String COLON = ":";
    public static final String DEFAULT_KEY = "default";

    private String blockName;
    protected Vector keys;
    protected Vector values;

    /**
     * Returns the given text with each word reference (a word that starts
     * with "<") expanded.
     */
    public static String normalize(String text) {
        String result = "";
        String rest = text;
        while (!rest.trim().equals("")) {
            String word = TextParser.readWord(rest, 0);
            int start = rest.indexOf(word);
            if (word.length() == 0 || start == -1) {
                result += rest;
                break;
            }
            if (start > 0) {
                result += rest.substring(0, start);
            }
            result += word.startsWith("<") ? TextCatalog.expand(word) : word;
            rest = rest.substring(start + word.length());
        }
        return result;
    }

    /** Returns the value of the given key, or "" if there is none. */
    public String lookup(String key) {
        int index = indexOfKey(key);
        if (index == -1 || index >= values.size()) {
            return "";
        }
        String value = (String) values.elementAt(index);
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    /** Returns the default value of the block. */
    public String getText() {
        return lookup(DEFAULT_KEY);
    }

    public String getName() {
        return blockName;
    }

    @Override
    public String[] getOptions() {
        return null;
    }

    @Override
    public String getTitle() {
        return blockName;
    }

    protected Vector getKeys() {
        Vector vector = new Vector();
        vector.addElement(DEFAULT_KEY);
        return vector;
    }

    /** Whether the line is a key, that is a known name followed by a colon. */
    protected boolean isKey(String line) {
        line = line.trim();
        if (!line.endsWith(COLON)) {
            return false;
        }
        line = line.substring(0, line.length() - 1).trim().toLowerCase();
        return keys.contains(line);
    }

    protected int indexOfKey(String key) {
        key = key.trim().toLowerCase();
        if (key.endsWith(COLON)) {
            key = key.substring(0, key.length() - 1);
        }
        return keys.indexOf(key);
    }

    protected Context(String type, String block) {
        blockName = type;
        block = block.trim();
        keys = getKeys();
        int count = keys.size();
        values = new Vector(count);
        for (int i = 0; i < count; i++) {
            values.addElement("");
        }
        values.setElementAt(normalize(block), indexOfKey(DEFAULT_KEY));

        String[] lines = block.split("\n");
        int i = 0;
        while (i < lines.length) {
            while (i < lines.length && !isKey(lines[i])) {
                i++;
            }
            if (i >= lines.length) {
                break;
            }
            int index = indexOfKey(lines[i++]);
            String value = "";
            while (i < lines.length && !isKey(lines[i])) {
                value += lines[i++] + "\n";
            }
            values.setElementAt(normalize(value), index);
        }
    }

    public Context(String block) {
        this("", block);
    }
}
