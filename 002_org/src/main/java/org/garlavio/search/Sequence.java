/*
 * Holds, for one cell (row, column) of the matrix LcsSolver builds, the lengths of common
 * subsequences that begin at that cell, stored unsorted and possibly repeated. appendIncremented
 * extends a cell from a later one, maxValue and contains answer the solver's queries, and
 * printSequence dumps the cell for inspection. An XOR string routine sits alongside and is
 * unrelated to the stored lengths.
 */
package org.garlavio.search;

import java.util.Vector;

import org.garlavio.template.PlaceholderEditor;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;

public class Sequence {
    private int row;
    private int column;
    private Vector<Integer> values;

    /**
     * Adds each nonzero value of the other sequence plus one; zeros are dropped, and an empty
     * other sequence adds nothing.
     */
    public void appendIncremented(Sequence sequence) {
        for (Integer i : sequence.values) {
            if (i != 0) {
                values.add(i + 1);
            }
        }
    }

    // XOR-decodes the string from its end, alternating between two keys
    public static String decrypt(String encrypted) {
        char key1 = (char) ((2 ^ 5) << 4 ^ (2 << 2 ^ 3));
        char key2 = (char) (1 << 3 ^ 1);

        int length = encrypted.length();
        char[] decrypted = new char[length];
        int i = length - 1;
        while (i >= 0) {
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key1));
            i--;
            if (i < 0) {
                break;
            }
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key2));

            i--;
        }
        return new String(decrypted);
    }

    /**
     * Row and column are printed one-based; an empty cell prints on a single line, otherwise its
     * values follow in insertion order.
     */
    public void printSequence() {
        if (values.size() == 0) {
            System.out.println(PlaceholderEditor.unscramble("") + (row + 1) + NumberBase.unscramble("") + (column + 1)
                    + PlaceholderEditor.unscramble(""));
        } else {
            System.out.print(NumberBase.unscramble("") + (row + 1) + PlaceholderEditor.unscramble("") + (column + 1)
                    + NumberBase.unscramble(""));
            for (int i = 0; values.size() > i; i++) {
                System.out.print(values.get(i) + "");
            }
            System.out.println();
        }
    }

    public boolean contains(int x) {
        boolean retval = false;
        for (Integer i : values) {
            if (i == x) {
                return true;
            }
        }
        return retval;
    }

    public void add(int i) {
        values.addElement(i);
    }

    /**
     * Returns 0 for an empty sequence, which LcsSolver treats as no match.
     */
    public int maxValue() {
        Integer max = 0;
        for (Integer i : values) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    public Sequence(int row, int column) {
        this.row = row;
        this.column = column;
        values = new Vector<Integer>();
    }

    public static void main(String[] args) {
    }

}
