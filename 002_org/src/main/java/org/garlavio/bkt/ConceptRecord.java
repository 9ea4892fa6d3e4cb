/*
 * Parses one comma-separated line into a concept name and its list of attempts, and offers views
 * of those attempts filtered by type. Filtering relies on switch fall-through, so one attempt can
 * fall in several views: type 1 is in the correct, train and test views, type 3 only in train, and
 * type 2 only in test.
 */
package org.garlavio.bkt;

import java.util.Iterator;
import java.util.Vector;

public class ConceptRecord {

    private String conceptName;
    /**
     * Filled only by the constructor, in line order.
     */
    private Vector<Attempt> entries = new Vector<Attempt>(10, 4);


    public Vector<Attempt> getTrainItems() {
        Vector<Attempt> trainItems = new Vector<Attempt>(4,2);
        Iterator<Attempt> iter = entries.iterator();
        while (iter.hasNext()) {
            Attempt attempt = iter.next();
            boolean include = false;
            switch (attempt.getType()) {
                // With no break, type 1 falls into case 3, so both types set include.
                case 1: {
                    include = true;
                }
                case 3: {
                    include = true;
                }
            }
            if (include) {
                trainItems.add(attempt);
            }
        }
        return trainItems;
    }

    /**
     * Returns the internal vector itself, so changes made by a caller change this record.
     */
    public Vector<Attempt> getEntries() {
        return entries;
    }


    public Vector<Attempt> getCorrectItems() {
        Vector<Attempt> correctItems = new Vector<Attempt>(2,2);
        Iterator<Attempt> iter = entries.iterator();
        while (iter.hasNext()) {
            Attempt attempt = iter.next();
            boolean include = false;
            switch (attempt.getType()) {
                case 1: {
                    include = true;
                }
            }
            if (include) {
                correctItems.add(attempt);
            }
        }
        return correctItems;
    }


    // the concept name is followed by groups of four fields, one per attempt
    public ConceptRecord(String line) {
        // After the name, the field count must be a multiple of four, otherwise tokens[start+3]
        // runs past the end and throws ArrayIndexOutOfBoundsException. Example:
        // "name,1,2,3,4,5,6,7,8" gives two attempts, built from fields 1 to 4 and 5 to 8.
        String[] tokens = line.split(",");
        conceptName = tokens[0];
        Attempt entry;
        int length = tokens.length;
        int start = 1;
        while (start < length) {
            entry = new Attempt(tokens[start], tokens[start+1],
                    tokens[start+2], tokens[start+3]);
            start +=4;
            entries.add(entry);
        }
        }

    public Vector<Attempt> getTestItems() {
        Vector<Attempt> testItems = new Vector<Attempt>(4,4);
        Iterator<Attempt> iter = entries.iterator();
        while (iter.hasNext()) {
            Attempt attempt = iter.next();
            boolean include = false;
            switch (attempt.getType()) {
                // Type 1 falls through into case 2, so it is included along with type 2.
                case 1: {
                    include = true;
                }
                case 2: {
                    include = true;
                }
            }
            if (include) {
                testItems.add(attempt);
            }
        }
        return testItems;
        }
    public String getName() {
        return conceptName;
        }
    /**
     * True when no attempt has type 2 or 3, which includes a record with no attempts; predictAll
     * skips such records.
     */
    public boolean allAllowed() {
        Iterator<Attempt> iter = entries.iterator();
        while (iter.hasNext()) {
            Attempt attempt = iter.next();
            switch (attempt.getType()) {
                case 3: 
                case 2: {
                    return false;
                }
            }
        }
        return true;
        }
    // XORs the characters from the end with two alternating keys
    public static String decode(String name) {
        int val = 5 << 4 ^ (3 ^ 5) << 1;
        int length = name.length();
        char[] out = new char[length];
        int mask = 2 << 3 ^ 5;
        // Same backward pairwise scheme as BktModel.decode, with different keys.
        int iter = length-1;
        int next = 4 << 4 ^ 2 << 1;

                while (iter >= 0) {
            out[iter] = (char) 
                    (name.charAt(iter--)^next);
            if (iter < 0) {
                break;
            }
            out[iter] = (char) 
                    (name.charAt(iter--)^mask);

        }
        return new String(out);
        }
}
