/*
 * Finds a common subsequence of two vectors, comparing elements by their toString text, and
 * reports which positions on each side are left out of it. buildMatrix gives every matching pair
 * of positions a Sequence holding the lengths of common subsequences that start there. solve picks
 * a starting cell from that matrix, walks forward collecting Cells, then marks each index not
 * covered. indicesOf turns those marks into index arrays and prints them, and printSelection
 * prints the elements the arrays name. main runs this on two fixed string lists.
 */
package org.garlavio.search;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.tree2.Fingerprint;

public class LcsSolver {

    /**
     * Linear scan that returns true as soon as any cell uses this right-hand index, and false for
     * an empty vector.
     */
    private static boolean containsSecondIndex(Vector<Cell> cells, int secondIndex) {
        boolean retval = false;
        for (Cell cell : cells) {
            if (secondIndex == cell.getSecondIndex()) {
                return true;
            }
        }
        return retval;
    }

    /**
     * Keeps the positions whose flag is true, in ascending order, shifted by one when oneBased is
     * true; e.g. flags false,true,true give {1,2} or {2,3}. A null oneBased throws
     * NullPointerException on unboxing once there is an index to convert.
     */
    private static int[] indicesOf(Vector<Boolean> bools, Boolean oneBased) {
        int size = bools.size();
        Vector<Integer> temp = new Vector(size);
        for (int i = 0; i < size; i++) {
            if (bools.get(i)) {
                temp.add(new Integer(i));
            }
        }
        int returnSize = temp.size();
        int[] retval = new int[returnSize];
        int index = 0;
        for (int i = 0; i < returnSize; i++) {
            index = temp.get(i);
            retval[i] = oneBased ? index + 1 : index;
        }
        // The chosen indices are echoed to standard output on one line before being returned, so
        // every solve call prints twice.
        System.out.print(Fingerprint.xorReverse(""));
        for (int i = 0; i < returnSize; i++) {
            System.out.print(retval[i] + StringDecoder.decode(""));
        }
        System.out.println("");

        return retval;
    }

    /**
     * Prints the header, then the toString of each element at the given indices in array order; an
     * index outside the vector throws ArrayIndexOutOfBoundsException.
     */
    public static void printSelection(Vector vector, int[] indices, String header) {
        System.out.println(Fingerprint.xorReverse("") + header + "");
        for (int i = 0; i < indices.length; i++) {
            System.out.println(vector.get(indices[i]).toString());
        }

    }

    /**
     * Builds two fixed lists of 24 and 22 strings, solves them with zero-based indices, and prints
     * the left and right elements that fall outside the common subsequence.
     */
    public static void main(String[] args) {
        Vector left = new Vector(10, 2);
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));
        left.add("");
        left.add(Fingerprint.xorReverse(""));
        left.add("");
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add("");
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add("");
        left.add("");
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));
        left.add(Fingerprint.xorReverse(""));
        left.add(StringDecoder.decode(""));


        Vector right = new Vector(10, 2);
        right.add(Fingerprint.xorReverse(""));
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add("");
        right.add(StringDecoder.decode(""));
        right.add("");
        right.add(Fingerprint.xorReverse(""));
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add("");
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add("");
        right.add("");
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        right.add(StringDecoder.decode(""));
        right.add(Fingerprint.xorReverse(""));
        // Element 0 of the result is the left-side array and element 1 the right-side one,
        // matching the two printSelection calls below.
        Vector result = solve(left, right, false);
        printSelection(left, (int[]) result.get(0), StringDecoder.decode(""));
        printSelection(right, (int[]) result.get(1), Fingerprint.xorReverse(""));
    }

    /**
     * Throws NullPointerException when string1 is null; a null string2 just yields false.
     */
    private static boolean equalStrings(String string1, String string2) {
        boolean retval;
        retval = string1.equals(string2);
        return retval;
    }

    /**
     * Only cells whose two elements are equal receive values; all others keep an empty Sequence.
     * Rows are filled bottom up and columns right to left, so every cell below and to the right of
     * (i,j) is complete before (i,j) reads it.
     */
    private static Sequence[][] buildMatrix(Vector left, Vector right) {
        int leftSize = left.size();
        int rightSize = right.size();
        Sequence[][] sequences = new Sequence[leftSize][rightSize];
        for (int i = 0; i < leftSize; i++) {
            for (int j = 0; j < rightSize; j++) {
                sequences[i][j] = new Sequence(i, j);
            }
        }
        String leftComponent;
        String rightComponent;
        for (int i = leftSize - 1; i >= 0; i--) {
            leftComponent = left.elementAt(i).toString();
            for (int j = rightSize - 1; j >= 0; j--) {
                rightComponent = right.elementAt(j).toString();
                if (equalStrings(leftComponent, rightComponent)) {
                    // A match in the last row has nothing below it and can only start a
                    // subsequence of length 1.
                    if (i == (leftSize - 1)) {
                        sequences[i][j].add(1);
                    } else { // add incremented subsequences from the quadrant
                        // to the lower right
                        for (int k = i + 1; k < leftSize; k++) {
                            for (int l = j + 1; l < rightSize; l++) {
                                // Each length L stored further down and right becomes L+1 here,
                                // since this match can precede that subsequence; e.g. if
                                // matrix[2][3] holds 1 and 2, a match at (1,1) gains 2 and 3
                                // before its own 1. Duplicates are kept, because only maxValue and
                                // contains read the list.
                                sequences[i][j].appendIncremented(sequences[k][l]);
                            }
                        }
                        sequences[i][j].add(1);
                    }
                }
            }
        }
        return sequences;
    }

    // Returns two int arrays holding the indices of the left and right elements
    // that are not part of the found common subsequence
    public static Vector solve(Vector left, Vector right, boolean oneBasedReturn) {
        int sizeLeft = left.size();
        int sizeRight = right.size();
        // Flags start false and are set true below for each index the found sequence does not
        // cover.
        Vector unmatchedLeft = new Vector(sizeLeft);
        for (int i = 0; i < sizeLeft; i++) {
            unmatchedLeft.add(new Boolean(false));
        }
        Vector unmatchedRight = new Vector(sizeRight);
        for (int i = 0; i < sizeRight; i++) {
            unmatchedRight.add(new Boolean(false));
        }
        Sequence[][] matrix = buildMatrix(left, right);
        Cell cell = new Cell();
        int indexLeftMax = 0;
        int indexRightMax = 0;
        int valueMax = 0;
        Vector sequence = new Vector();
        // Scans rows top to bottom and stops after the first row that has any match; within that
        // row the strictly-greater test keeps the leftmost column with the largest value. E.g. if
        // row 0 has no match and row 1 has maxima 0,3,3, the start is (1,1) with value 3.
        for (int i = 0; i < sizeLeft; i++) {
            for (int j = 0; j < sizeRight; j++) {

                int max = matrix[i][j].maxValue();
                if (max > valueMax) {
                    valueMax = max;
                    indexLeftMax = i;
                    indexRightMax = j;
                    cell = new Cell(indexLeftMax, indexRightMax, valueMax);
                }
            }
            if (cell.getValue() > 0) {
                break;
            }
        }
        // With no match at all the sequence stays empty and valueMax stays 0, so the trace below
        // looks for -1, which no Sequence holds, and every index ends up unmatched.
        if (cell.getValue() > 0) sequence.addElement(cell);
        // The trace starts one row and one column past the start cell, since the next element must
        // lie strictly below and to the right.
        indexLeftMax++;
        indexRightMax++;
        // For each later row, takes the leftmost cell at or past the current column that contains
        // valueMax-1, then continues one column to its right with valueMax lowered; rows without
        // such a cell are skipped. Once valueMax reaches 1 the target is 0, which add and
        // appendIncremented never store, so nothing more is added.
        for (int i = indexLeftMax; i < sizeLeft; i++) {
            for (int j = indexRightMax; j < sizeRight; j++) {
                // indexLeftMax advances in step with i, so this reads row i.
                if (matrix[indexLeftMax][j].contains(valueMax - 1) == true) {
                    Cell cell1 = new Cell(i, j, valueMax - 1);
                    sequence.addElement(cell1);
                    valueMax--;
                    indexRightMax = j;
                    indexRightMax++;
                    break;
                }
            }
            indexLeftMax++;
        }
        // An index counts as matched when any recorded Cell uses it on that side.
        for (int i = 0; i < sizeLeft; i++) {
            if (!containsFirstIndex(sequence, i)) {
                unmatchedLeft.setElementAt(new Boolean(true), i);
            }
        }
        for (int i = 0; i < sizeRight; i++) {
            if (!containsSecondIndex(sequence, i)) {
                unmatchedRight.setElementAt(new Boolean(true), i);
            }
        }
        Vector result = new Vector(2, 1);
        result.add(indicesOf(unmatchedLeft, oneBasedReturn));
        result.add(indicesOf(unmatchedRight, oneBasedReturn));
        return result;
    }

    private static boolean containsFirstIndex(Vector<Cell> cells, int firstIndex) {
        boolean retval = false;
        for (Cell cell : cells) {
            if (firstIndex == cell.getFirstIndex()) {
                return true;
            }
        }
        return retval;
    }

}
