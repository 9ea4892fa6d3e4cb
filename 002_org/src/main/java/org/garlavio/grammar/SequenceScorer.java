/*
 * Scores how closely one int sequence follows another. countMatches keeps, for each element of the
 * first array, only the earliest equal element of the second, then either sums diagonal runs of
 * those pairs through sumRuns and runScore or uses lcsLength. maxCount takes the best such score
 * over many candidate arrays, and runs of length 1 add nothing in either measure.
 */
package org.garlavio.grammar;

import org.garlavio.cache.FlaggedText;
import org.garlavio.layout.TreeNode;

public class SequenceScorer {
  
  public SequenceScorer() {
  }

  /**
   * Each row keeps only its first equal column; a diagonal extension of length 2 or more stores
   * its length in column N and clears the previous row's entry, so only the end of each run is
   * summed. Example {1,2,3} against {1,2,3}: the diagonal holds 1, 2, 3, column N ends as 0, 0, 3,
   * and the result is 3. If exactly one array is empty, reading element 0 of the other throws.
   */
  public static int lcsLength(int[] test1, int[] test2) {
    int M = test1.length;
    int N = test2.length;
    int[][] lcs = new int[M][N + 1];
    int m = 0;
    int n = 0;

    for (m = 0; m < M; m++) {
      for (n = 0; n < N + 1;) {
        lcs[m][n++] = 0;
      }
    }
    for (n = 0; n < N; n++) {
      if (test1[0] == test2[n]) {
        lcs[0][n] = 1;
        break;
      }
    }
    for (m = 0; m < M; m++) {
      if (test1[m] == test2[0]) {
        lcs[m][0] = 1;
        break;
      }
    }
    for (m = 1; m < M; m++) {
      for (n = 1; n < N; n++) {
        if (test1[m] == test2[n]) {
          lcs[m][n] = 1 + lcs[m - 1][n - 1];
          if (lcs[m][n] > 1) {
            lcs[m][N] = lcs[m][n];
            lcs[m - 1][N] = 0;
          }
          break;
        }
      }
    }
    int lclen = 0;
    for (m = 0; m < M; m++) {
      lclen += lcs[m][N];
    }
    return lclen;
  }

  public static void main(String[] argv) {
    int[] string1 = {};
    int[][] test2 = {};

    for (int i = 0; i < test2.length; i++) {
      System.out.println(formatArray(test2[i]) + 
           
      TreeNode.decodeText("")
           + countMatches(test2[i], string1, false) + 
             FlaggedText.unscramble("") + lcsLength(test2[i], string1) + 
             TreeNode.decodeText("") + 
        countMatches(test2[i], string1, true));

    }
  }

  /**
   *  Decodes a scrambled string, working from the last character backwards.
   *
   * @param  s  the scrambled string
   * @return    the decoded string
   */
  public static String decode(String s) {
    // Same scheme as Grammar.decode with its own key pair: XOR alternately from the last
    // character, which takes firstKey.
    int seed = 1 << 3 ^ 1;
    int length = s.length();
    char[] output = new char[length];
    int secondKey = (3 ^ 5) << 4 ^ 3 << 1;
    int firstKey = 5 << 3 ^ (2 ^ 5);
    for (int j = length - 1; j >= 0;) {
      output[j] = (char) (s.charAt(j) ^ firstKey);
      j--;
      if (j < 0) {
        break;
      }
      output[j] = (char) (s.charAt(j) ^ secondKey);
      j--;
    }
    return new String(output);
  }

  private static String formatArray(int[] a) {
    String s = "[";
    for (int i = 0; i < a.length; i++) {
      s += a[i] + ",";
    }
    s = s.substring(0, s.length() - 1) + "]";
    return s;
  }

  /**
   * Returns 0 when others is empty or no score is above 0.
   */
  public static int maxCount(int[] test1, int[][] others, boolean sequence) {
    int n = 0;
    int maxN = 0;
    for (int i = 0; i < others.length; i++) {
      if ((n = countMatches(test1, others[i], sequence)) > maxN) {
        maxN = n;
      }
    }
    return maxN;
  }

  /**
   * Marks, for each row m, only the first n holding an equal value; sequence true scores that
   * matrix with sumRuns, false delegates to lcsLength on the raw arrays.
   */
  public static int countMatches(int[] test1, int[] test2, boolean sequence) {
    int M = test1.length;
    int N = test2.length;
    boolean[][] match = new boolean[M][N];
    int m = 0;
    int n = 0;

    for (m = 0; m < M; m++) {
      for (n = 0; n < N;) {
        match[m][n++] = false;
      }
    }
    for (m = 0; m < M; m++) {
      for (n = 0; n < N; n++) {
        if (test1[m] == test2[n]) {
          match[m][n] = true;
          break;
        }
      }
    }
    if (sequence) {
      return sumRuns(match, 0, 0, M, N);
    }
    else {
      return lcsLength(test1, test2);
    }
  }

  /**
   * Walks the matrix from (m,n). On a false cell it jumps right to the next true cell in the row,
   * or to the next row at the original column if there is none; on a true cell it follows the
   * diagonal while cells stay true and adds runScore of that run. Example: {5,1,2} against {1,2}
   * marks (1,0) and (2,1); row 0 has no true cell, so the walk drops to (1,0) and finds a run of
   * 2, scoring 2.
   */
  private static int sumRuns(boolean[][] match, int m, int n, int M, int N) {
    if (m >= M) {
      return 0;
    }
    if (n >= N) {
      return 0;
    }
    int result = 0;
    int run = 0;
    int saven = n;
    boolean[][] data = match;
    if (!match[m][n]) {
      for (n++; n < N; n++) {
        if (match[m][n]) {
          break;
        }
      }
      if (n >= N) {
        m = m + 1;
        n = saven;
      }
      result = sumRuns(match, m, n, M, N);
    }
    else {
      while (data[m][n]) {
        run++;
        n++;
        m++;
        if (m >= M) {
          break;
        }
        if (n >= N) {
          break;
        }
      }
      result = runScore(run) + sumRuns(match, m, n, M, N);
      run = 0;
    }
    return result;
  }

  /** Only runs longer than one count toward the score. */
  private static int runScore(int runlen) {
    int score = runlen > 1 ? runlen : 0;
    return score;
  }

  /**
   * Returns the best of three paths from (m,n): following a diagonal run, dropping one row, or
   * jumping to row m's first true cell; a column past N wraps back to 0.
   */
  private static int longestRun(boolean[][] data, int m, int n, int M, int N) {

    int runlen = 0;
    int runlen1 = 0;
    int runlen2 = 0;
    int runlen3 = 0;
    int runlen4 = 0;
    if (m >= M) {
      return 0;
    }
    if (n >= N) {
      n = 0;
    }
    if (data[m][n]) {
      boolean[][] z = data;
      while (z[m][n]) {
        runlen++;
        n++;
        m++;
        if (m >= M) {
          break;
        }
        if (n >= N) {
          break;
        }
        z = data;
      }
      runlen1 = runScore(runlen) + longestRun(data, m, n, M, N);
      runlen = 0;
    }
    else {
      runlen2 = longestRun(data, m + 1, n, M, N);
      int cursor = 0;
      for (int i = 0; i < N; i++) {
        if (data[m][cursor]) {
          break;
        }
        cursor++;
      }
      if (cursor >= N) {
        runlen3 = 0;
      }
      else {
        runlen3 = longestRun(data, m, cursor, M, N);
      }
    }
    if (runlen1 >= runlen2) {
      if (runlen1 >= runlen3) {
        runlen4 = runlen1;
      }
      else {
        runlen4 = runlen3;
      }
    }
    else {
      if (runlen2 >= runlen3) {
        runlen4 = runlen2;
      }
      else {
        runlen4 = runlen3;
      }
    }
    return runlen4;
  }
  
  
}
