/*
 * Holds a selected line range and grades it against a list of accepted blocks, producing one of
 * the public feedback strings. The range is set through the constructor, setStart/setEnd or
 * extendRange. compare then reads the first and last blocks of the list and stores the result, an
 * adjusted flag and possibly a widened range. getResultBlock reports the range afterwards.
 */
package org.garlavio.blockfeedback;

import java.util.Vector;

import org.garlavio.pair.Pair;
import org.garlavio.quiz.sequence.Node;

public class BlockComparison
{
  private Pair lastBlock;
  private boolean computed;
  public static final String OVERLAP_BEFORE_MAX = "Overlap, extra lines before max block";
  private String result = "";
  private int start;
  public static final String INCORRECT_AFTER_MIN = "Incorrect, after min block";
  public static final String OVERLAP_AFTER_MAX = "Overlap, extra lines after max block";
  private Pair firstBlock;
  public static final String OVERLAP_BEFORE_MIN = "Overlap, extra lines before min block";
  private int end;
  public static final String SUBSET_MISS_START = "Subset, miss start of block";
  public static final String INCORRECT_BEFORE_MAX = "Incorrect, before max block";
  public static final String SUBSET_MISS_END = "Subset, miss end of block";
  public static final String INCORRECT_AFTER_MAX = "Incorrect, after max block";
  public static final String INCORRECT_ANSWER = "Incorrect answer";
  public static final String SUPERSET_BEFORE = "Superset, extra lines before block";
  public static final String OVERLAP_AFTER_MIN = "Overlap, extra lines after min block";
  public static final String INCORRECT_BEFORE_MIN = "Incorrect, before min block";
  public static final String ANSWER_ADJUSTED = "Answer adjusted";
  public static final String SUPERSET_EXTRA_AFTER = "Superset, extra lines after block";
  private boolean adjusted = false;
  
  public String getResult()
  {
    return this.result;
  }
  
  public String toString()
  {
    return AnswerResult.unscramble("") + this.start + Node.decodeString("") + this.end;
  }
  
  public boolean isComputed()
  {
    return this.computed;
  }
  
  public void setStart(int s)
  {
    this.start = s;
  }
  
  public Pair getFirstBlock()
  {
    return this.firstBlock;
  }
  
  public Pair getLastBlock()
  {
    return this.lastBlock;
  }
  
  /**
   * Grows the range to include the given line. A line already inside [start, end] changes nothing
   * but still marks the range as computed.
   */
  public void extendRange(int newline)
  {
    if (newline < this.start) {
      this.start = newline;
    }
    if (newline > this.end) {
      this.end = newline;
    }
    this.computed = true;
  }
  
  public void setEnd(int e)
  {
    this.end = e;
  }
  
  public Pair getResultBlock()
  {
    return new Pair(this.start, this.end);
  }
  
  // Classifies the selected range against the first (outermost) and last (innermost) accepted blocks.
  public void compare(Vector<Pair> correctBlocks)
  {
    this.firstBlock = ((Pair)correctBlocks.firstElement());
    this.lastBlock = ((Pair)correctBlocks.lastElement());
    int x1 = this.start;
    int y1 = this.end;
    int x2 = this.firstBlock.getFirst();
    int y2 = this.firstBlock.getSecond();
    int x3 = this.lastBlock.getFirst();
    int y3 = this.lastBlock.getSecond();
    
    // Checks run in order and the first match wins, so the later overlap and superset tests only
    // see ranges the earlier tests rejected. A range matching none keeps "Incorrect answer".
    this.adjusted = false;
    this.result = "Incorrect answer";
    // An exact match with the first block gives an empty result and counts as adjusted without
    // changing the range.
    if ((x1 == x2) && (y1 == y2))
    {
      this.adjusted = true;
      this.result = "";
      return;
    }
    // A range lying between the two blocks is snapped out to the first block. For example, 4-8
    // with first block 3-9 and last block 5-7 becomes start 3, end 9, with result "Answer
    // adjusted".
    if ((x2 <= x1) && (x1 <= x3) && (y3 <= y1) && (y1 <= y2))
    {
      this.adjusted = true;
      this.result = "Answer adjusted";
      this.start = x2;
      this.end = y2;
      return;
    }
    if (y1 < x2)
    {
      this.result = "Incorrect, before max block";return;
    }
    if (x1 > y2)
    {
      this.result = "Incorrect, after max block";return;
    }
    // Catches a range inside the outer block that ends at or before the inner block's start. For
    // example, 3-5 fails the adjustment test because 7 <= 5 is false, then lands here.
    if ((x1 >= x2) && (y1 <= x3))
    {
      this.result = "Incorrect, before min block";return;
    }
    if ((x1 >= y3) && (y1 <= y2))
    {
      this.result = "Incorrect, after min block";return;
    }
    if ((x1 > x3) && (y1 <= y3))
    {
      this.result = "Subset, miss start of block";return;
    }
    if ((x1 >= x3) && (y1 < y3))
    {
      this.result = "Subset, miss end of block";return;
    }
    if ((x1 >= x2) && (y1 < y3))
    {
      this.result = "Overlap, extra lines before min block";return;
    }
    if ((x1 > x3) && (y1 <= y2))
    {
      this.result = "Overlap, extra lines after min block";return;
    }
    // With blocks 3-9 and 5-7, a range 1-8 passes none of the earlier tests and is reported here:
    // it starts before the outer block and ends inside it.
    if ((x1 < x2) && (y1 < y2))
    {
      this.result = "Overlap, extra lines before max block";return;
    }
    if ((x1 > x2) && (y1 > y2))
    {
      this.result = "Overlap, extra lines after max block";return;
    }
    if ((x1 < x2) && (y1 >= y2))
    {
      this.result = "Superset, extra lines before block";return;
    }
    if ((x1 <= x2) && (y1 > y2)) {
      this.result = "Superset, extra lines after block";
    }
  }
  
  /**
   * The first argument becomes end and the second becomes start, which is why main passes
   * answers[x][1] before answers[x][0]. Both blocks stay null until compare runs.
   */
  public BlockComparison(int e, int f)
  {
    this.start = f;
    this.end = e;
    this.computed = false;
    this.lastBlock = null;
    this.firstBlock = null;
  }
  
  /**
   * Builds outer block 3-9 first and inner block 5-7 second, since compare takes the first element
   * as the outer block. With an empty answers table, the loop body never runs.
   */
  public static void main(String[] args)
  {
    Pair block1 = new Pair(3, 9);
    Pair block2 = new Pair(5, 7);
    Vector blocks = new Vector(2);
    blocks.add(block1);
    blocks.add(block2);
    int[][] answers = {};
    
    System.out.println(AnswerResult.unscramble(""));
    
    for (int x = 0; x < answers.length; x++)
    {
      BlockComparison testComparison = new BlockComparison(answers[x][1], answers[x][0]);
      testComparison.compare(blocks);
      System.out.println(testComparison.getResultBlock().getFirst() + " - " + testComparison.getResultBlock().getSecond() + Node.decodeString("") + testComparison.getResult());
    }
  }
  
  public boolean isAdjusted()
  {
    return this.adjusted;
  }
}
