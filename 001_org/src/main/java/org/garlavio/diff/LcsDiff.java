/*
 * Compares two Vectors element by element through toString and reports which indices of each are
 * not part of one chosen common subsequence. buildMatrix fills a DiffCell grid from the
 * bottom-right corner up. Each cell holding an equal pair lists the lengths of the chains that can
 * start there. diff picks the longest start in the first row that has any match, then walks down
 * rows, taking in each row the first cell to the right of the last match that holds the next
 * shorter length. Rows and columns left outside that chain come back as two int arrays, first for
 * sequence1 and then for sequence2.
 */
package org.garlavio.diff;

import java.util.Iterator;
import java.util.Vector;

import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.data.ConfigParser;

public class LcsDiff {
	/**
	 * Prints the message, then the element at each given index; the indices must be zero-based, so
	 * arrays made with isPrompter true are off by one here.
	 */
	public static void printLines(Vector lines, int[] indices, String message) {
		System.out.println(RegexCaseRunner.xorDecode("")
				+ message + "");
		for (int i = 0; i < indices.length; i++)
			System.out.println(lines.get(indices[i]).toString());
	}

	/**
	 * Collects, in ascending order, the positions whose flag is true, adds one to each when
	 * isPrompter is true, prints the list and returns it.
	 */
	private static int[] selectedIndices(Vector<Boolean> lines, Boolean isPrompter) { //true shifts every index by one
		int[] indices;
		int size = lines.size();
		Vector indicesVector = new Vector(size);
		for (int i = 0; i < size; i++) {
			if (((Boolean) lines.get(i)).booleanValue())
				indicesVector.add(new Integer(i));
		}
		indices = new int[indicesVector.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = ((Integer) indicesVector.get(i)).intValue();
			if(isPrompter.booleanValue()) indices[i]++; 
		}
		System.out.print(ConfigParser.decodeText(""));
		for (int i = 0; i < indices.length; i++)
			System.out.print("" + indices[i] + RegexCaseRunner.xorDecode(""));
		System.out.println("");
		return indices;
	}

	private static boolean sameText(String a, String b) {
		return a.equals(b);
	}

	/**
	 * Linear scan; true when any match lies in the given row of sequence1.
	 */
	private static boolean containsRow(Vector<Match> matches, int row) {
		Iterator it = matches.iterator(); // get iterator
		while (it.hasNext()) {
			Match match = (Match) it.next(); // get element
			int r = match.getRow();
			if (row == r)
				return true;
		}
		return false;
	}

	public static Vector diff(Vector sequence1, Vector sequence2, boolean isPrompter) {
		DiffCell[][] matrix;
		int row, column, sequence1Length, sequence2Length, currentMatchLength, maximumLength;
		Match match;
        //get size of both lines
		sequence1Length = ((Vector) sequence1).size();
		sequence2Length = ((Vector) sequence2).size();
		Vector promptMatches = new Vector(sequence1Length);
		for (int i = 0; i < sequence1Length; i++)
			promptMatches.add(new Boolean(false));
		Vector responseMatches = new Vector(sequence2Length);
		for (int i = 0; i < sequence2Length; i++)
			responseMatches.add(new Boolean(false));
		// The matrix must be complete before the scan, because each cell's lengths depend on every
		// cell below and to the right of it.
		matrix = buildMatrix(sequence1, sequence2);
		Vector matches = new Vector();
		// Until a cell with a positive length is found, this empty match has length 0, row 0 and
		// column 0.
		match = new Match();
		maximumLength = 0;
		// Within a row, a later column replaces the best only on a strictly greater length, so
		// ties keep the leftmost cell.
		for (row = 0; row < sequence1Length; row++) {
			for (column = 0; column < sequence2Length; column++) {
				currentMatchLength = matrix[row][column].maxLength();
				if (currentMatchLength > maximumLength) {
					maximumLength = currentMatchLength;
					match = new Match(row, column, maximumLength);
				}
			}
			// Stops at the first row that has any match; later rows are not searched, even if a
			// longer chain starts there.
			if (match.getMatchLength() > 0) {
				break;
			}
		}
		// With no equal pair at all, nothing is added, and the chain search below finds nothing,
		// since no cell ever holds length -1; every index is then reported as unmatched.
		if (match.getMatchLength() > 0) matches.addElement(match);
		// Each later match must lie strictly right of the previous one, which keeps the chain
		// increasing in both sequences.
		int startColumn = match.getColumn() + 1;
		for (row = match.getRow() + 1; row < sequence1Length; row++) {
			for (column = startColumn; column < sequence2Length; column++) {
				// A cell holding maximumLength - 1 continues the chain; a row without one is
				// skipped. Once the length reaches 1 the search looks for 0, which cells never
				// hold, so the chain ends.
				if (matrix[row][column].containsLength(maximumLength - 1)) {
					matches.addElement(new Match(row, column, maximumLength - 1));
					maximumLength--;
					startColumn = column + 1;
					break;
				}
			}
		}
		// Flags in both vectors start false; true marks an index that no match in the chain uses.
		for (int i = 0; i < sequence1Length; i++) {
			if (!containsRow(matches, i)) {
				promptMatches.setElementAt(new Boolean(true), i);
			}
		}
		for (int i = 0; i < sequence2Length; i++) {
			if (!containsColumn(matches, i))
				responseMatches.setElementAt(new Boolean(true), i);
		}
		// Element 0 holds the unmatched indices of sequence1 and element 1 those of sequence2,
		// both shifted by one when isPrompter is true.
		Vector result = new Vector(2, 1);
		result.add(selectedIndices(promptMatches, new Boolean(isPrompter)));
		result.add(selectedIndices(responseMatches, new Boolean(isPrompter)));
		return result;
	}

	/**
	 * Elements are equal when their toString results are equal.
	 */
	private static DiffCell[][] buildMatrix(Vector sequence1, Vector sequence2) {
		DiffCell[][] matrix;
		int row, column, sequence1Length, sequence2Length;
		int row1, column1;
		String currentElementOne;
		sequence1Length = ((Vector) sequence1).size();
		sequence2Length = ((Vector) sequence2).size();
		matrix = new DiffCell[sequence1Length][sequence2Length];
		for (row = 0; row < sequence1Length; row++)
			for (column = 0; column < sequence2Length; column++)
				matrix[row][column] = new DiffCell(row, column);
		// Going from the last row and last column backwards ensures that every cell below and to
		// the right is already filled before a cell copies from it.
		for (row = sequence1Length - 1; row >= 0; row--) {
			currentElementOne = ((Object) sequence1.elementAt(row)).toString();
			for (column = sequence2Length - 1; column >= 0; column--) {
				if (sameText(currentElementOne, sequence2.elementAt(column).toString())) { //same string one
					// In the last row there is no later cell to extend, so the equal pair alone
					// gives length 1.
					if (row != sequence1Length - 1) {
						for (row1 = row + 1; row1 < sequence1Length; row1++) {
							// Copies from every cell with a greater row and column, not only from
							// the next diagonal cell. For A,B against A,B, cell (1,1) holds {1}
							// and cell (0,0) copies it as 2 and then adds 1, giving {2,1}.
							for (column1 = column + 1; column1 < sequence2Length;) {
								matrix[row][column].copyLengthsFrom(matrix[row1][column1++]);
							}
						}
						// Adds the run made of this equal pair alone, so a matched cell always
						// holds at least 1.
						matrix[row][column].addLength(1);
					} else {
						matrix[row][column].addLength(1);
					}
				}
			}
		}
		return matrix;
	}
	/**
	 * Builds two fixed sample sequences, diffs them with zero-based indices and prints the
	 * unmatched lines of each.
	 */
	public static void main(String[] args) {
		Vector sequence1, sequence2;
		Vector results;
		sequence1 = new Vector(10, 2);
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add("");
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add("");
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add("");
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add("");
		sequence1.add("");
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence1.add(RegexCaseRunner.xorDecode(""));
		sequence1.add(ConfigParser.decodeText(""));
		sequence2 = new Vector(10, 2);
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add("");
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add("");
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add("");
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add("");
		sequence2.add("");
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		sequence2.add(ConfigParser.decodeText(""));
		sequence2.add(RegexCaseRunner.xorDecode(""));
		results = diff(sequence1, sequence2, false);
		printLines(sequence1, (int[]) results.get(0), ConfigParser.decodeText(""));
		printLines(sequence2, (int[]) results.get(1), RegexCaseRunner.xorDecode(""));

	}

	/**
	 * Linear scan; true when any match lies in the given column of sequence2.
	 */
	private static boolean containsColumn(Vector<Match> matches, int column) {
		Iterator it = matches.iterator(); // get iterator
		while (it.hasNext()) {
			Match match = (Match) it.next(); // get element
			int c = match.getColumn();
			if (column == c)
				return true;
		}
		return false;
	}
}
