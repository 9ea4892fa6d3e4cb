package org.garlavio.summary;

import java.io.File;
import java.io.FileFilter;

public class FileSuffixFilter implements FileFilter {

    private String suffix;

    /**
     * Prepare to filter files by extension.
     * 
     * @param newSuffix
     *            extension, without a dot
     */
    public FileSuffixFilter(String newSuffix) {
        suffix = "." + newSuffix;
    }

    public static String decode(String input) {
        String chars = input;
        // XORs characters from the end, alternating between two keys
        int rand1 = 1 << 3 ^ 4, rand2 = 4 << 3 ^ 5, rand3 = (3 ^ 5) << 4 ^ 5;
        int len = chars.length();
        char[] cs = new char[len];
        int j = len - 1;
        int i;
        while (j >= 0) {
            i = j;
            char c = chars.charAt(j--);
            c = (char) (c ^ rand3);
            cs[i] = c;
            if (j < 0)
                break;
            i = j;
            c = chars.charAt(j--);
            c = (char) (c ^ rand2);
            cs[i] = c;
        }
        return new String(cs);
    }

    /**
     * Check whether a file has the filtered extension.
     * 
     * @param file
     *            possibly interesting file
     * @return whether that file is interesting
     */
    @Override
    public boolean accept(File file) {
        if (file.getName().toLowerCase().endsWith(suffix)) {
            return (true);
        } else {
            return (false);
        }
    }

} // end class FileSuffixFilter
