/*
 * Tracks two success ratios for one concept id, each kept as an int numerator and an int
 * denominator. Rates fed through the add methods count as one whole sample scaled by SCALE, while
 * recordResponse adds single unscaled steps from a pair of theta values. Both ratios are read back
 * with a floor of MIN_PROBABILITY. exportLines writes the id and both ratio/denominator pairs as
 * text lines, and the list-based constructor rebuilds a numerator by multiplying a stored ratio by
 * its stored denominator.
 */
package org.garlavio.evaluation;

import java.util.Vector;

import org.garlavio.cache.Tracker;
import org.garlavio.quiz2.Record;

public class Concept
{
    /**
     * Weighted count of correct responses (scaled by SCALE).
     */
    private int weightedCorrect;
    /**
     * Unweighted count of correct responses (scaled by SCALE).
     */
    private int correctCount;
    /**
     * Denominator for correctCount; it grows by SCALE per added sample or by one per
     * recordResponse call.
     */
    private int totalCount;
    /**
     * Denominator for weightedCorrect, kept in the same units as weightedCorrect.
     */
    private int weightedTotal;
    /**
     * Matched against a Marker's locus by Topic.updateConcepts to find the concept a response
     * belongs to.
     */
    private int conceptId;

    public void addWeightedCorrect(double rate)
    {
        int increment;

        // Fixed-point conversion with truncation: a rate of 0.756 adds (int)(756.0) = 756 to the
        // numerator, and the denominator grows by 1000, so one call is one sample with partial
        // credit.
        increment = (int) (rate * Constants.SCALE);
        weightedCorrect += increment;
        weightedTotal += Constants.SCALE;
    }

    public double getWeightedRate()
    {
        double value;

        // With no samples the floor is returned instead of dividing by zero.
        if (0 == weightedTotal)
        {
            return Constants.MIN_PROBABILITY;
        }
        value = weightedCorrect / (double) weightedTotal;
        // Only a lower clamp is applied: 5/1000 = 0.005 reports as 0.01, while a numerator above
        // its denominator passes through above 1.
        if (value < Constants.MIN_PROBABILITY)
        {
            return Constants.MIN_PROBABILITY;
        }
        return value;
    }

    public double getCorrectRate()
    {
        double value;

        if (0 == totalCount)
        {
            return Constants.MIN_PROBABILITY;
        }
        value = correctCount / (double) totalCount;
        if (value < Constants.MIN_PROBABILITY)
        {
            return Constants.MIN_PROBABILITY;
        }
        return value;
    }

    /*
     * XORs the characters from the end of the string backwards, alternating
     * between two masks.
     */
    public static String xorDecode(String operand)
    {
        int firstMask;
        int secondMask;
        int count;
        char[] word;

        count = operand.length();
        word = new char[count];
        secondMask = 2 ^ 5;
        firstMask = (4 << 3) ^ 3;
        // The walk starts at the last index, so the last character always takes firstMask and
        // masks alternate toward index 0; for length 3, indices 2 and 0 use firstMask and index 1
        // uses secondMask. An empty string returns an empty string.
        --count;
        while (count >= 0)
        {
            word[count] = (char) (operand.charAt(count) ^ firstMask);
            --count;
            // Stops an odd-length string from reading index -1 on the second half of a pass.
            if (count < 0)
            {
                break;
            }
            word[count] = (char) (operand.charAt(count) ^ secondMask);
            --count;
        }
        return new String(word);
    }

    public Concept(int id)
    {
        // All counters start at zero, so both rates report MIN_PROBABILITY until samples arrive.
        conceptId = id;
        weightedCorrect = 0;
        weightedTotal = 0;
        correctCount = 0;
        totalCount = 0;
    }

    public void addCorrectSample(double rate)
    {
        int increment;

        // Same fixed-point scheme as addWeightedCorrect, applied to the correctCount/totalCount
        // pair.
        increment = (int) (rate * Constants.SCALE);
        correctCount += increment;
        totalCount += Constants.SCALE;
    }

    public void recordResponse(double preTheta, double postTheta)
    {
        // Pre 0.5 and post 1.0 raises weightedCorrect, pre 1.0 and post 0.2 raises correctCount,
        // and pre 1.2 and post 1.5 raises neither. Both denominators still grow by one on every
        // call.
        if (Constants.isBelowOne(preTheta)
                && Constants.isAtLeastOne(postTheta))
        {
            ++weightedCorrect;
        }
        else if (Constants.isAtLeastOne(preTheta)
                && Constants.isBelowOne(postTheta))
        {
            ++correctCount;
        }
        ++weightedTotal;
        ++totalCount;
    }

    public void printReport(String indent)
    {
        // Prints the id, then each rate followed by its denominator. The rates go through the
        // getters, so they show the floored values.
        System.out.println(new StringBuilder().append(indent)
                .append(Constants.PREFIX_SEPARATOR)
                .append(Constants.VALUE_PREFIX).append(conceptId).toString());
        System.out.println(new StringBuilder().append(indent)
                .append(Record.decode("")).append(Constants.PREFIX_SEPARATOR)
                .append(Constants.VALUE_PREFIX).append(getWeightedRate())
                .toString());
        System.out.println(new StringBuilder().append(indent)
                .append(Tracker.decodeString("")).append(Constants.PREFIX_SEPARATOR)
                .append(Constants.VALUE_PREFIX).append(weightedTotal).toString());
        System.out.println(new StringBuilder().append(indent)
                .append(Record.decode("")).append(Constants.PREFIX_SEPARATOR)
                .append(Constants.VALUE_PREFIX).append(getCorrectRate())
                .toString());
        System.out.println(new StringBuilder().append(indent)
                .append(Tracker.decodeString("")).append(Constants.PREFIX_SEPARATOR)
                .append(Constants.VALUE_PREFIX).append(totalCount).toString());
    }

    /**
     * Writes five lines in a fixed order: id, weighted rate, weighted total, correct rate, total
     * count. A rate that was floored on export reloads as 0.01 times its total, not as zero.
     */
    public void exportLines(Vector<String> lines)
    {
        String head;

        head = Record.decode("");
        lines.add(new StringBuilder().append(head).append(conceptId)
                .toString());
        head = Tracker.decodeString("");
        lines.add(new StringBuilder().append(head)
                .append(getWeightedRate()).toString());
        head = Record.decode("");
        lines.add(new StringBuilder().append(head).append(weightedTotal)
                .toString());
        head = Tracker.decodeString("");
        lines.add(new StringBuilder().append(head).append(getCorrectRate())
                .toString());
        head = Record.decode("");
        lines.add(new StringBuilder().append(head).append(totalCount)
                .toString());
    }

    /**
     * Rebuilds a concept from lines. Each value is read from the marker line it follows, and each
     * denominator from the line PAIR_WIDTH - 1 after its rate line.
     */
    public Concept(Vector<String> lines)
    {
        String text;
        int index;
        int start;
        int size;

        index = 0;
        size = lines.size();
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        if (index >= size)
        {
            System.out.println(Tracker.decodeString(""));
            return;
        }
        text = (String) lines.get(index);
        // The value starts one character past the first VALUE_PREFIX; if indexOf finds nothing it
        // returns -1, start becomes 0, and the whole line is parsed.
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        ++index;
        // Integer.parseInt throws NumberFormatException on text that is not a whole number.
        conceptId = Integer.parseInt(text);
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        // The size - 1 bound makes sure both the rate line and the following denominator line
        // exist. Otherwise both pairs default to 10/1000 = 0.01, the same value as
        // MIN_PROBABILITY.
        if (index >= size - 1)
        {
            System.out.println(new StringBuilder().append(Record.decode(""))
                    .append(conceptId).toString());
            correctCount = Constants.DEFAULT_COUNT;
            weightedCorrect = Constants.DEFAULT_COUNT;
            totalCount = Constants.SCALE;
            weightedTotal = Constants.SCALE;
            return;
        }
        text = (String) lines.get(index + Constants.PAIR_WIDTH - 1);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        weightedTotal = Integer.parseInt(text);
        text = (String) lines.get(index);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        // The numerator is the stored rate times the denominator, truncated: 0.4 with a total of
        // 2500 gives 1000.
        weightedCorrect = (int) (Double.parseDouble(text) * weightedTotal);
        // Skips past the rate line and its denominator line before searching for the second pair.
        index += Constants.PAIR_WIDTH;
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        // If only the second pair is missing, the first pair keeps its parsed values and only
        // correctCount/totalCount take the 10/1000 default.
        if (index >= size - 1)
        {
            System.out.println(new StringBuilder().append(Tracker.decodeString(""))
                    .append(conceptId).toString());
            correctCount = Constants.DEFAULT_COUNT;
            totalCount = Constants.SCALE;
            return;
        }
        text = (String) lines.get(index + Constants.PAIR_WIDTH - 1);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        totalCount = Integer.parseInt(text);
        text = (String) lines.get(index);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        correctCount = (int) (Double.parseDouble(text) * totalCount);
    }

    public int getConceptId()
    {
        return conceptId;
    }
}
