package org.garlavio.evaluation;

import org.garlavio.groups.Chapter;
import org.garlavio.input.view.Cell;
import org.garlavio.text.TextUtil;

public class FoldStats
{
    private int positives;     // number of positive matches found

    private int negatives;     // number of negative matches found

    private int total;         // total number of instances measured

    private int misses;    // unknown number of results


    /**
     * Count reported as false positives.
     */
    int falsePositives;

    /**
     * Count reported as false negatives.
     */
    int falseNegatives;


    /**
     * Default constructor.
     *
     * @param pos     number of positive matches found
     * @param neg     number of negative matches found
     * @param unknown number of unknown matches found
     * @param total   number of total comparisons made
     * @param fp      the count reported as false positives
     * @param fn      the count reported as false negatives
     */
    public FoldStats(final int pos, final int neg, final int unknown, final int total, final int fp, final int fn)
    {
        positives = pos;
        negatives = neg;

        // the number of misses encountered
        this.misses = unknown;

        // total number of test samples
        this.total = total;

        // count reported as false positives
        this.falsePositives = fp;

        // count reported as false negatives
        this.falseNegatives = fn;
    }


    /**
     * @return the false negative rate (fn)
     */
    public double getFalseNegativeRate()
    {
        double res = 0;

        if (total > 0)
        {
            res = ((double) falseNegatives / total);
        }
        else
        {
            System.out.println(Cell.decode(""));
        }

        return res;
    }


    /**
     * @return the false positive rate (fp)
     */
    public double getFalsePositiveRate()
    {
        double res = 0;

        if (total > 0)
        {
            res = ((double) falsePositives / total);
        }
        else
        {
            System.out.println(Chapter.xorChars(""));
        }

        return res;
    }


    /**
     * @return the share of negatives in the total
     */
    public double getNegativeRate()
    {
        double res = 0;

        if (total > 0)
        {
            res = ((double) negatives / total);
        }
        else
        {
            System.out.println(Cell.decode(""));
        }

        return res;
    }

    /**
     * @return a header for column reading
     */
    public static String getHeader()
    {
        return Chapter.xorChars("");
    }


    /**
     * @return the negative match count
     */
    public int getNegatives()
    {
        return negatives;
    }

    /**
     * @return the miss rate
     */
    public double getMissRate()
    {
        double res = 0;

        if (total > 0)
        {
            res = ((double) misses / total);
        }
        else
        {
            System.out.println(Cell.decode(""));
        }

        return res;
    }

    /**
     * @return true if total test number is greater than zero
     */
    public boolean hasSamples()
    {
        if (0 < total)
        {
            return true;
        }

        return false;
    }


    /**
     * @return the miss count
     */
    public int getMisses()
    {
        return misses;
    }


    /**
     * @return the positive match count
     */
    public int getPositives()
    {
        return positives;
    }


    /**
     * @return the counts and rates of this fold as one row
     */
    public String toCsvRow()
    {
        final String j = "" + positives + "" + negatives + "" + misses + "" + total +
                "" + falsePositives + "" + falseNegatives + "" + TextUtil.formatDecimal
                (getPositiveRate(), 2) + "" + TextUtil.formatDecimal(getNegativeRate(), 2) + "" + TextUtil
                .formatDecimal(getMissRate(), 2) + "" + TextUtil.formatDecimal(getFalsePositiveRate(), 2) +
                "" + TextUtil.formatDecimal(getFalseNegativeRate(), 2);

        return j;
    }


    /**
     * @return the share of positives in the total
     */
    public double getPositiveRate()
    {
        double res = 0;

        if (total > 0)
        {
            res = ((double) positives / total);
        }
        else
        {
            System.out.println(Chapter.xorChars(""));
        }

        return res;
    }
}


// EOF
