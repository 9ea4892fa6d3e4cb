/*
 * Measures how well an integer sequence lines up with reference rows. maxScore builds a boolean
 * matrix in which each element of the first sequence marks only its first equal position in the
 * second, then either sums diagonal runs through regionScore (weighted) or calls lcsLength.
 * bestScoreOverRows keeps the highest score over all rows, and Grammar uses it for both of its
 * indexes. clampPositive makes a run of length 1 score nothing.
 */
package org.garlavio.groups;

import org.garlavio.editor.Feedback;
import org.garlavio.net.client.ProtocolClient;

public class PatternScorer {

	/**
	 * Recursive search: on a matching cell it follows the diagonal run and adds its clamped length
	 * to the score of the rest; on a miss it takes the larger of skipping the row and restarting
	 * at the row's first matching column. A column past the end wraps to 0.
	 */
	private static int maxRegionScore(boolean[][] matchMatrix, int row, int col,
			final int rowCount, final int colCount) {
		if (row >= rowCount)
			return 0;
		if (col >= colCount)
			col = 0;
		int diagonalScore = 0;
		int skipScore = 0;
		int trimScore = 0;
		if (matchMatrix[row][col]) {
			int matchLen = 0;
			boolean[][] localGrid = matchMatrix;
			while (row < rowCount && col < colCount &&
				localGrid[row][col]) {
				matchLen++;
				row++;
				col++;
			}
			trimScore = clampPositive(matchLen) + 
				maxRegionScore(matchMatrix, row, col,
					rowCount, colCount);
		} else {
			int advanceRow = row + 1;
			skipScore = maxRegionScore(matchMatrix, advanceRow, col,
					rowCount, colCount);
			// first matching column in this row
			int advanceCol = 0;
			while (advanceCol < colCount && !matchMatrix[row][advanceCol])
				advanceCol++;
			if (advanceCol < colCount)
				diagonalScore = maxRegionScore(matchMatrix, row,
					advanceCol, rowCount, colCount);
		}
		if (trimScore >= skipScore) {
			if (trimScore >= diagonalScore)
				return trimScore;
			else
				return diagonalScore;
		} else {
			if (skipScore >= diagonalScore)
				return skipScore;
			else
				return diagonalScore;
		}
	}

	/**
	 * Returns 0 for an empty rowData, since only scores above the starting 0 replace it.
	 */
	public static int bestScoreOverRows(int[] primaryData,
			int[][] rowData, boolean weightedScoring) {
		int topScore = 0;
		for (int idx = 0; idx < rowData.length; idx++) {
			int candidateScore = maxScore(primaryData, rowData[idx],
					weightedScoring);
			if (candidateScore > topScore)
				topScore = candidateScore;
		}
		return topScore;
	}

	/**
	 * The extra last column holds, for each row, the length of the longest diagonal run ending
	 * there, and each row uses only its first matching column. Extending a run clears the previous
	 * row's entry, so each run is counted once, at its end. For {1,2} against {1,2}:
	 * table[0][0]=1, then row 1 gives 2 and the sum is 2. Runs of length 1 are never recorded, and
	 * both arrays must be non-empty.
	 */
	public static int lcsLength(int[] seqA, int[] seqB) {
		int seqAMax = seqA.length;
		int seqBMax = seqB.length;
		int scoreAccum = 0;
		int[][] table = new int[seqAMax][seqBMax + 1];

		for (int row = 0; row < seqAMax; row++) {
			for (int col = 0; col < seqBMax + 1; col++)
				table[row][col] = 0;
		}

		for (int col = 0; col < seqBMax; col++) {
			if (seqA[0] == seqB[col]) {
				table[0][col] = 1;
				break;
			}
		}

		for (int row = 0; row < seqAMax; row++) {
			if (seqA[row] == seqB[0]) {
				table[row][0] = 1;
				break;
			}
		}

		for (int row = 1; row < seqAMax; row++) {
			for (int col = 1; col < seqBMax; col++) {
				if (seqA[row] == seqB[col]) {
					table[row][col] = 1 + table[row - 1][col - 1];
					if (table[row][col] > 1) {
						table[row][seqBMax] = table[row][col];
						table[row - 1][seqBMax] = 0;
					}
					break;
				}
			}
		}

		for (int[] rowRef : table) {
			scoreAccum += rowRef[seqBMax];
		}
		return scoreAccum;
	}

	/**
	 * Drops the trailing comma; for an empty array the substring removes "[" instead, giving "]".
	 */
	private static String formatArray(int[] arr) {
		String result = "[";
		for (int idx = 0; idx < arr.length; idx++) {
			result += arr[idx] + ",";
		}
		result = result.substring(0, result.length() - 1);
		result += "]";
		return result;
	}

	/**
	 * At a match it follows the diagonal run, adds the clamped length and continues from the cell
	 * after the run. At a miss it jumps right to the next match in the row, or down a row at the
	 * same column. A 3x3 all-true diagonal gives a run of 3, then 0, for a total of 3.
	 */
	private static int regionScore(boolean[][] mask, int row, int col,
			int maxRow, int maxCol) {
		if (row >= maxRow || col >= maxCol)
			return 0;
		if (mask[row][col]) {
			int runLen = 0;
			boolean[][] tmpRow = mask;
			while (true) {
				if (tmpRow[row][col]) {
					runLen++;
					row++;
					if (row >= maxRow)
						break;
					col++;
					if (col >= maxCol)
						break;
					tmpRow = mask;
				} else {
					break;
				}
			}
			int continued = regionScore(mask, row, col, maxRow, maxCol);
			return clampPositive(runLen) + continued;
		}
		int skipCol = col;
		// next matching column to the right in this row
		int newCol = col + 1;
		for (; newCol < maxCol; newCol++) {
			if (mask[row][newCol])
				break;
		}
		if (newCol >= maxCol)
			return regionScore(mask, row + 1, skipCol, maxRow, maxCol);
		else
			return regionScore(mask, row, newCol, maxRow, maxCol);
	}

	/**
	 * Same backward walk as Grammar.xorDecode, XORing each character with a key; the output keeps
	 * the input's length.
	 */
	public static String xorDecode(String input) {
		int xorA = 5 << 4 ^ (2 ^ 5) << 1;
		int charCount = input.length();
		char[] buf = new char[charCount];
		int idx = charCount - 1;
		int xorB = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
		int xorC = (2 ^ 5) << 3 ^ 4;

		// walks backwards, alternating the two keys
		while (idx >= 0) {
			buf[idx] = (char) (input.charAt(idx--) ^ xorC);
			if (idx < 0)
				break;
			buf[idx] = (char) (input.charAt(idx--) ^ xorB);
		}
		return new String(buf);
	}

	/**
	 * Both inputs are empty, so the loop body never runs.
	 */
	public static void main(String[] args) {
		int[] input1 = {};
		int[][] input2 = {};
		for (int idx = 0; idx < input2.length; idx++) {
			System.out.println(formatArray(input2[idx])
					+ Feedback.unscramble("")
					+ PatternScorer.maxScore(input2[idx], input1, false)
					+ ProtocolClient.decode(
						"")
					+ PatternScorer.lcsLength(input2[idx], input1)
					+ Feedback.unscramble("")
					+ PatternScorer.maxScore(input2[idx], input1, true));
			}
	}

	/**
	 * Each element of row marks only its first equal entry in col; row {5,5} against col {5} marks
	 * column 0 in both matrix rows.
	 */
	public static int maxScore(int[] row, int[] col, boolean weighted) {
		int rowCount = row.length;
		int colCount = col.length;
		boolean[][] isMatch = new boolean[rowCount][colCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++)
				isMatch[i][j] = false;
		}
		for (int m = 0; m < rowCount; m++) {
			for (int n = 0; n < colCount; n++) {
				if (row[m] == col[n]) {
					isMatch[m][n] = true;
					break;
				}
			}
		}
		if (weighted) {
			return regionScore(isMatch, 0, 0, rowCount, colCount);
		}
		return lcsLength(row, col);
	}

	/**
	 * Lengths of 1 or less count as 0, so isolated single matches add nothing.
	 */
	private static int clampPositive(int val) {
		if (val > 1)
			return val;
		else
			return 0;
	}
}
