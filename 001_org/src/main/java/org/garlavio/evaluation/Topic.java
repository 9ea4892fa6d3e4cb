/*
 * Aggregates the same two ratios as Concept for a named topic and owns a list of Concept objects
 * keyed by id. The list-based constructor parses a topic header, then splits the remaining lines
 * into blocks that start at each concept marker and hands each block to Concept's parser.
 * exportLines writes the name, rate, total, rate, total, followed by each concept's own lines.
 * Response data arrives as Marker lists through applyResponses, tallyResponses and updateConcepts,
 * which read marker types, thetas or loci. addConcept seeds a new concept with the mean rates of
 * the ones already held.
 */
package org.garlavio.evaluation;

import java.util.Vector;

import org.garlavio.batch.TreeWalker;
import org.garlavio.quiz2.StringDecoder;

public class Topic
{
    /**
     * Weighted count of correct responses (scaled by SCALE).
     */
    private int weightedCorrect;
    private String name;
    /**
     * Unweighted count of correct responses (scaled by SCALE).
     */
    private int correctCount;
    private int totalCount;
    private int weightedTotal;
    /**
     * Concept ids are searched linearly. addConcept and updateConcepts append to the end, and
     * neither checks for an existing id before adding.
     */
    private Vector<Concept> concepts;

    public Topic(Vector<String> lines)
    {
        String text;
        int index;
        int start;
        int size;
        Vector<String> block;

        // The list is created before any early return, so a topic parsed from incomplete input
        // still has an empty, non-null concept list.
        concepts = new Vector<Concept>(Constants.DEFAULT_COUNT, 5);

        /*
         * Locate the topic name marker within the import buffer.
         */
        index = 0;
        size = lines.size();
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.TOPIC_NAME_PREFIX))
            {
                break;
            }
            ++index;
        }
        if (index >= size)
        {
            System.out.println(StringDecoder.decode(""));
            return;
        }

        /*
         * Extract the topic name that follows the marker.
         */
        text = (String) lines.get(index);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        // The index moves past the name line so the next marker search cannot match that line
        // again.
        ++index;
        name = text.substring(start).trim();

        /*
         * Locate the weighted counts marker within the import buffer.
         */
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        // A missing first pair defaults both pairs to 10/1000, giving 0.01 for each rate.
        if (index >= size - 1)
        {
            System.out.println(new StringBuilder()
                    .append(TreeWalker.decode(""))
                    .append(name).toString());
            weightedCorrect = Constants.DEFAULT_COUNT;
            weightedTotal = Constants.SCALE;
            correctCount = Constants.DEFAULT_COUNT;
            totalCount = Constants.SCALE;
            return;
        }

        /*
         * Extract the weighted counts that follow the marker.
         */
        text = (String) lines.get(index + Constants.PAIR_WIDTH - 1);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        weightedTotal = Integer.parseInt(text);
        text = (String) lines.get(index);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        weightedCorrect = (int) (Double.parseDouble(text) * weightedTotal);
        // Skips the rate line and its denominator line before looking for the second pair.
        index += Constants.PAIR_WIDTH;

        /*
         * Locate the unweighted counts marker within the import buffer.
         */
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        // If only the second pair is missing, the parsed weighted values stay and only
        // correctCount/totalCount default.
        if (index >= size - 1)
        {
            System.out.println(new StringBuilder().append(StringDecoder
                    .decode("")).append(name).toString());
            correctCount = Constants.DEFAULT_COUNT;
            totalCount = Constants.SCALE;
            return;
        }

        /*
         * Extract the unweighted counts that follow the marker.
         */
        text = (String) lines.get(index + Constants.PAIR_WIDTH - 1);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        totalCount = Integer.parseInt(text);
        text = (String) lines.get(index);
        start = text.indexOf(Constants.VALUE_PREFIX) + 1;
        text = text.substring(start).trim();
        correctCount = (int) (Double.parseDouble(text) * totalCount);
        index += Constants.PAIR_WIDTH;

        /*
         * Locate the concept marker within the import buffer.
         */
        while (index < size)
        {
            if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
            {
                break;
            }
            ++index;
        }
        // Without a further marker, the topic keeps its header values and an empty concept list.
        if (index >= size)
        {
            System.out.println(new StringBuilder().append(TreeWalker
                    .decode("")).append(name)
                    .toString());
            return;
        }

        /*
         * Create each Concept object.
         */
        while (true)
        {
            // Each block starts with the marker line at index and collects the lines after it up
            // to the next marker or the end of input. Every pass consumes at least one line, so
            // the outer loop always reaches index >= size.
            block = new Vector<String>(Constants.DEFAULT_COUNT, 5);
            block.add((String) lines.get(index));
            ++index;
            /*
             * Add each line of text to the current Concept block, and
             * continue with the next line until the next concept marker is
             * encountered. Processing then terminates when end of input is
             * reached.
             */
            while (index < size)
            {
                if (lines.get(index).startsWith(Constants.CONCEPT_PREFIX))
                {
                    break;
                }
                block.add((String) lines.get(index));
                ++index;
            }

            /*
             * Create a new Concept object from the current block of text.
             */
            concepts.add(new Concept(block));
            if (index >= size)
            {
                break;
            }
        }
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
        secondMask = (5 << 4) ^ ((2 ^ 5) << 1);
        firstMask = (4 << 4) ^ (2 ^ 5);
        --count;
        while (count >= 0)
        {
            word[count] = (char) (operand.charAt(count) ^ firstMask);
            --count;
            if (count < 0)
            {
                break;
            }
            word[count] = (char) (operand.charAt(count) ^ secondMask);
            --count;
        }
        return new String(word);
    }

    public void addWeightedCorrect(double rate)
    {
        int increment = (int) (rate * Constants.SCALE);
        weightedCorrect += increment;
        weightedTotal += Constants.SCALE;
    }

    public void addCorrectSample(double rate)
    {
        int increment = (int) (rate * Constants.SCALE);
        correctCount += increment;
        totalCount += Constants.SCALE;
    }

    /**
     * The first TYPE_ONE item gives the before theta and the first TYPE_THREE item gives the after
     * theta. Pre 0.6 and post 1.0 add one to both correctCount and totalCount, while pre 1.2 and
     * post 1.5 add only to totalCount; these are unscaled single steps.
     */
    public void applyResponses(Vector<Marker> items)
    {
        Marker entry;
        int position;
        int length;
        double preTheta = 0;
        double postTheta = 0;

        length = items.size();
        position = 0;
        while (position < length)
        {
            entry = items.get(position);
            if (Constants.TYPE_ONE == entry.getType())
            {
                preTheta = entry.getTheta();
                break;
            }
            ++position;
        }
        // With no TYPE_ONE item, a message is printed and the counters stay unchanged.
        if (position >= length)
        {
            System.out.println(new StringBuilder().append(StringDecoder
                    .decode(""))
                    .append(name).toString());
            return;
        }
        position = 0;
        while (position < length)
        {
            entry = items.get(position);
            if (Constants.TYPE_THREE == entry.getType())
            {
                postTheta = entry.getTheta();
                break;
            }
            ++position;
        }
        // With no TYPE_THREE item, the method returns silently without counting.
        if (position >= length)
        {
            return;
        }
        if (Constants.isBelowOne(preTheta)
                && Constants.isAtLeastOne(postTheta))
        {
            ++correctCount;
        }
        ++totalCount;
    }

    public double getWeightedRate()
    {
        double value;

        if (0 == weightedTotal)
        {
            return Constants.MIN_PROBABILITY;
        }
        value = weightedCorrect / (double) weightedTotal;
        if (value < Constants.MIN_PROBABILITY)
        {
            return Constants.MIN_PROBABILITY;
        }
        return value;
    }

    public Topic(String name)
    {
        this.name = name;
        concepts = new Vector<Concept>(Constants.DEFAULT_COUNT, 5);
        weightedCorrect = 0;
        weightedTotal = 0;
        correctCount = 0;
        totalCount = 0;
    }

    /**
     * Walks consecutive marker pairs and credits each pair to the concept named by the later
     * marker's locus. For loci [3, 3, 5] and thetas [0.5, 1.0, 0.2], concept 3 records (0.5, 1.0)
     * and a new concept 5 records (1.0, 0.2). A list of n markers gives n - 1 calls, and none for
     * zero or one marker.
     */
    public void updateConcepts(Vector<Marker> items)
    {
        Marker previous;
        Marker oriented;
        Concept step;
        int position;
        int location;
        int size;

        size = items.size();
        position = 1;
        while (position < size)
        {
            previous = items.get(position - 1);
            oriented = items.get(position);
            step = null;
            location = 0;
            while (location < concepts.size())
            {
                step = concepts.get(location);
                if (step.getConceptId() == oriented.getLocus())
                {
                    break;
                }
                ++location;
            }
            // When the scan finds nothing, step still holds the last concept checked, or null if
            // the list is empty, so it must be replaced here before use.
            if (location >= concepts.size())
            {
                step = new Concept(oriented.getLocus());
                concepts.add(step);
            }
            step.recordResponse(previous.getTheta(), oriented.getTheta());
            ++position;
        }
    }

    /**
     * Returns the first concept with a matching id, or null when none exists.
     */
    public Concept findConcept(int conceptId)
    {
        for (Concept oriented : concepts)
        {
            if (oriented.getConceptId() == conceptId)
            {
                return oriented;
            }
        }
        return null;
    }

    /**
     * Each item raises weightedTotal by one, and only items with theta of at least 1.0 raise
     * weightedCorrect; these are unscaled steps.
     */
    public void tallyResponses(Vector<Marker> items)
    {
        for (Marker entry : items)
        {
            if (Constants.isAtLeastOne(entry.getTheta()))
            {
                ++weightedCorrect;
            }
            ++weightedTotal;
        }
    }

    /**
     * With fewer than three existing concepts, the newcomer gets MIN_PROBABILITY for both rates.
     * Otherwise it gets the mean of the existing floored rates: rates 0.2, 0.4 and 0.6 average to
     * 0.4, which adds 400/1000. The mean is taken before the append, so the new concept is not
     * counted in it.
     */
    public void addConcept(Concept other)
    {
        double averageWeighted;
        double averageCorrect;
        double total;
        double correct;
        int conceptCount;

        total = 0;
        correct = 0;
        conceptCount = concepts.size();
        if (conceptCount < 3)
        {
            averageWeighted = Constants.MIN_PROBABILITY;
            averageCorrect = Constants.MIN_PROBABILITY;
        }
        else
        {
            for (Concept step : concepts)
            {
                total += step.getWeightedRate();
                correct += step.getCorrectRate();
            }
            averageWeighted = total / conceptCount;
            averageCorrect = correct / conceptCount;
        }
        other.addWeightedCorrect(averageWeighted);
        other.addCorrectSample(averageCorrect);
        concepts.add(other);
    }

    /**
     * Same floor rule as getWeightedRate, applied to the correctCount/totalCount pair.
     */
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

    /**
     * Prints the topic's five lines and then each concept's report, all with the same indent.
     */
    public void printReport(String indent)
    {
        System.out.println(new StringBuilder().append(indent)
                .append(Constants.ANSWER_PREFIX).append(Constants.VALUE_PREFIX)
                .append(name).toString());
        System.out.println(new StringBuilder().append(indent)
                .append(TreeWalker.decode(""))
                .append(Constants.ANSWER_PREFIX)
                .append(Constants.VALUE_PREFIX).append(getWeightedRate())
                .toString());
        System.out.println(new StringBuilder().append(indent)
                .append(StringDecoder.decode("")).append(Constants.ANSWER_PREFIX)
                .append(Constants.VALUE_PREFIX).append(weightedTotal).toString());
        System.out.println(new StringBuilder().append(indent)
                .append(TreeWalker.decode("")).append(Constants.ANSWER_PREFIX)
                .append(Constants.VALUE_PREFIX).append(getCorrectRate())
                .toString());
        System.out.println(new StringBuilder().append(indent)
                .append(StringDecoder.decode("")).append(Constants.ANSWER_PREFIX)
                .append(Constants.VALUE_PREFIX).append(totalCount).toString());
        for (Concept step : concepts)
        {
            step.printReport(indent);
        }
    }

    /**
     * Appends the topic header lines and then each concept's lines in list order. Rates are
     * written through the getters, so floored values are stored.
     */
    public void exportLines(Vector<String> lines)
    {
        String head;

        head = TreeWalker.decode("");
        lines.add(new StringBuilder().append(head).append(name).toString());
        head = StringDecoder.decode("");
        lines.add(new StringBuilder().append(head)
                .append(getWeightedRate()).toString());
        head = TreeWalker.decode("");
        lines.add(new StringBuilder().append(head).append(weightedTotal)
                .toString());
        head = StringDecoder.decode("");
        lines.add(new StringBuilder().append(head).append(getCorrectRate())
                .toString());
        head = TreeWalker.decode("");
        lines.add(new StringBuilder().append(head).append(totalCount)
                .toString());
        for (Concept step : concepts)
        {
            step.exportLines(lines);
        }
    }

    public String getName()
    {
        return name;
    }
}
