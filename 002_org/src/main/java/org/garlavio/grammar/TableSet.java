/*
 * Loads a set of Grammar tables from text lines and hands them out by integer key. Both
 * constructors split their lines into blocks, each beginning at a marker line whose leading text
 * holds the key. A Grammar is built per block, reported if it fails validation, and stored in the
 * shared Hashtable. getTable selects the key in Registry2 before returning the table, so every
 * lookup has that effect. The static print helpers load tables and write match results, counts or
 * terminal sequences to standard output, and main runs printGroups.
 */
package org.garlavio.grammar;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;

public class TableSet {
    /**
     * Maps Integer keys, autoboxed from the parsed marker numbers, to Grammar objects. A later
     * table with the same key replaces the earlier one.
     */
    private Hashtable tables = new Hashtable(10);
    private static final String startMarker = "";
    public static final String endMarker = "";
    public static final String separator = "";

    /**
     * Each value except the last is followed by one decrypted string, and the last by another. The
     * array needs at least one element, since an empty array makes the final access throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String joinInts(int[] array) {
        String phrase = org.garlavio.parser.Record.decrypt("");

        for (int n = 0; n < array.length - 1; n++)
            phrase += array[n] + org.garlavio.parser.Record.decrypt("");

        phrase += array[array.length - 1] + org.garlavio.parser.Record.decrypt("");

        return phrase;
    }

    public static void main(String[] args) {
        printGroups();
    }

    /**
     * Builds tables from in-memory lines, matches each data row against one table and prints the
     * row with its matched length and its own length.
     */
    private static void printTables() {
        String[] lines = new String[] {
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt(""), 
            org.garlavio.parser.Record.decrypt("") };

        TableSet tableSet = new TableSet (StringUtils.toVector(lines), "", org.garlavio.parser.Record.decrypt(""));
        Grammar grammar = tableSet.getTable(2000);
        int[][] data = new int[][] {};

        System.out.println(org.garlavio.parser.Record.decrypt(""));
        int i;
        for (int i1 = i = 0; i < data.length; i = i1) {
            Match match = grammar.matchTokens(data[i], true);
            String suffix = "";
            // Both cases print the match length and the row length. Only the decrypted wording
            // around them differs.
            if (match.isMatched())
                suffix = org.garlavio.parser.Record.decrypt("") + match.getLength() + org.garlavio.parser.Record.decrypt("") + data[i].length;
            else
                suffix = org.garlavio.parser.Record.decrypt("") + match.getLength() + org.garlavio.parser.Record.decrypt("") + data[i].length;

            System.out.println(joinInts(data[i]) + org.garlavio.parser.Record.decrypt("") + suffix);
            i1++;
        }
    }

    public TableSet(String dir, String dialect, String version, String name) {
        // Lines come from a location formed from dir, the lowercased dialect and version, and
        // name. Each Grammar still receives the dialect and version as given.
        Vector lines = StringUtils.readLinesSkipping(dir + "" + dialect.toLowerCase() + "" + version.toLowerCase(), name, "");
        int lineCount = lines.size();
        int line = 0;
        int start = lineCount; // stays past the end when no table marker is found

        while (true) {
            // Moves line to the first marker line so that collecting starts there. Lines before it
            // belong to no table.
            while (line < lineCount)
                if (!((String) lines.get(line)).startsWith(""))
                    line++;
                else {
                    start = line;
                    break;
                }

            // each table runs from its marker line up to the next marker line
            while (start < lineCount) {
                Vector tableLine = new Vector(10, 2);
                String tableStart;
                // The do-while always takes the current marker line first, then collects lines up
                // to the next marker or the end, so each block's first line carries its key.
                do {
                    tableLine.add((String) lines.get(line++));
                } while (line < lineCount && !((String) lines.get(line)).startsWith(""));

                tableStart = (String)tableLine.firstElement();
                // The key is the trimmed text after the marker prefix and before a delimiter.
                // Non-numeric text throws NumberFormatException, and a missing delimiter makes
                // substring throw. Either way the whole load is aborted.
                int key = Integer.parseInt(tableStart.substring("".length(), tableStart.indexOf("")).trim());
                Grammar grammar = new Grammar(dialect, version, key, tableLine);

                // A table that fails validate is only reported, then stored like any other.
                if (!grammar.validate())
                    System.out.println(org.garlavio.parser.Record.decrypt("") + grammar.getKey() + org.garlavio.parser.Record.decrypt(""));
                tables.put(key, grammar);
                start = line;
            }

            // The outer loop body runs once, so construction ends after a single pass over the
            // lines.
            return;
        }
    }

    private static void printCounts() {
        // Loads a table set, takes every token-id sequence of one fixed table, and prints each
        // with a running index starting at 1 and the count SequenceScorer reports against
        // parameters.
        TableSet tableSet = new TableSet(org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""));
        Grammar testTable = tableSet.getTable(2005);
        int[][] tests = testTable.getTokenIds();
        int[] parameters = new int[] { };
        int index = 1;

        for (int j = 0; j < tests.length; j++) {
            int[] query = tests[j];
            System.out.print(index++ + org.garlavio.parser.Record.decrypt(""));

            for (int i = 0; i < query.length; i++)
                System.out.print(query[i] + org.garlavio.parser.Record.decrypt(""));

            System.out.println(org.garlavio.parser.Record.decrypt("") + SequenceScorer.countMatches(parameters, query, false));
        }

    }

    private static void printGroups() {
        TableSet tableSet = new TableSet(org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""), org.garlavio.parser.Record.decrypt(""));
        // The user chooses the table by number. A key with no table makes getTable return null, so
        // the getTokens call throws NullPointerException.
        int tableId = StringUtils.promptInt(org.garlavio.parser.Record.decrypt(""));
        Grammar testTable = tableSet.getTable(tableId);
        Vector tables = testTable.getTokens();
        Iterator iterator = tables.iterator();

        while (iterator.hasNext()) {
            Vector tableLine = (Vector)iterator.next();
            // The number comes from indexOf, so a sequence equal to an earlier one prints that
            // earlier number.
            System.out.print(1 + tables.indexOf(tableLine) + org.garlavio.parser.Record.decrypt(""));
            Iterator iterator1 = tableLine.iterator();

            while (iterator1.hasNext()) {
                Terminal terminal = (Terminal)iterator1.next();
                System.out.print(terminal.toString() + org.garlavio.parser.Record.decrypt(""));
            }

            System.out.println();
        }
    }

    /**
     * Uses the same block splitting as the file-based constructor, but over lines already in
     * memory.
     */
    public TableSet(Vector<String> lines, String dialect, String version) {
        int lineCount = lines.size();
        int line = 0;
        int start = lineCount; // stays past the end when no table marker is found

        while (true) {
            while (line < lineCount)
                if (!((String) lines.get(line)).startsWith(""))
                    line++;
                else {
                    start = line;
                    break;
                }

            // each table runs from its marker line up to the next marker line
            while (start < lineCount) {
                Vector tableLine = new Vector(10, 2);
                String tableStart;
                do {
                    tableLine.add((String) lines.get(line++));
                } while (line < lineCount && !((String) lines.get(line)).startsWith(""));

                tableStart = (String) tableLine.firstElement();
                // A parse failure here propagates out of the constructor, so no TableSet is
                // created.
                int key = Integer.parseInt(tableStart.substring("".length(), tableStart.indexOf("")).trim());
                Grammar grammar = new Grammar(dialect, version, key, tableLine);

                if (!grammar.validate())
                    System.out.println(org.garlavio.parser.Record.decrypt("") + grammar.getKey() + org.garlavio.parser.Record.decrypt(""));
                tables.put(key, grammar);
                start = line;
            }

            return;
        }
    }

    // XORs the characters, from the last one backwards, alternately with two keys
    public static String unscramble(String scramble) {
        int mask = 5 << 4 ^ (2 ^ 5);
        int len = scramble.length();
        char[] chs = new char[len];
    
        int ch0 = 4 << 4 ^ (3 << 2 ^ 3);
        int i = len - 1;
    
        // Follows the same alternating pattern as Match.unscramble, starting from the end, but
        // with its own ch0 and ch1.
        int ch1 = 4 << 4 ^ 1 << 1;
        
        while (i >= 0) {
            chs[i] = (char)(scramble.charAt(i--) ^ ch1);
            if (i < 0)
                break;
            chs[i] = (char)(scramble.charAt(i--) ^ ch0);
        }
    
        return new String(chs);
    }

    public Grammar getTable(int key) {
        // The select call runs with the key's decimal string even when no table exists for it. In
        // that case the Hashtable lookup returns null.
        Registry2.select(Integer.toString(key));

        return (Grammar) tables.get(key);
    }
}
