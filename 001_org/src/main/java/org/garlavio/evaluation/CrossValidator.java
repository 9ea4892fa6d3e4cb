package org.garlavio.evaluation;

import org.demo.StringDecoder;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.garlavio.input.view.Token;
import org.garlavio.text.TextUtil;

public class CrossValidator
{
    private Vector<Template> samples;          // database of templates to learn from

    private String dataset;                    // training on this dataset


    /**
     * Count the score of outcomes.
     *
     * @param results the current set of results to compute
     *
     * @return the counts and sums gathered from the outcomes
     */
    private FoldStats computeStats(final Vector<Outcome> results)
    {
        int pos = 0, neg = 0, unknown = 0, steps = 0, retries = 0, okCount = 0;

        // tally all positive and negative match values
        for (final Outcome row : results)
        {
            switch (row.getStatus())
            {
            case 0:
                okCount++;
                break;

            case 1:
                pos++;
                steps += row.getSteps();
                retries += row.getTotal();
                break;

            case 2:
                neg++;
                break;

            case 3:
                unknown++;
                break;

            default:
                break;
            }
        }

        // total leaves out the outcomes with status 0
        final int total = results.size() - okCount;

        return new FoldStats(pos, neg, unknown, total, steps, retries);
    }


    /**
     * Write the per-fold rows and their averages.
     *
     * @param results the list of results to concatenate for file
     * @param outfile the first location argument passed to the writer
     * @param name    the second location argument passed to the writer
     */
    private void writeReport(final Vector<FoldStats> results, final String outfile, final String name)
    {
        final Vector<String> text = new Vector<String>(results.size(), 5);

        text.add(FoldStats.getHeader());

        double samplecount = 0, correctcount = 0, misscount = 0, totalfp = 0, totalfn = 0;

        // show results in rows
        for (final FoldStats single : results)
        {
            // ignore empty tests
            if (!single.hasSamples())
            {
                continue;
            }

            text.add(single.toCsvRow());

            samplecount += single.getPositives();
            correctcount += single.getNegatives();
            misscount += single.getMisses();
            totalfp += single.getFalsePositiveRate();
            totalfn += single.getFalseNegativeRate();
        }

        samplecount/=results.size();
        correctcount/=results.size();
        misscount/=results.size();
        totalfp/=results.size();
        totalfn/=results.size();

        // separator line before the averages
        text.add(StringDecoder.decode(""));
        text.add(Token.decode("") + TextUtil.formatDecimal(samplecount, 2));
        text.add(StringDecoder.decode("") + TextUtil.formatDecimal(correctcount, 2));
        text.add(Token.decode("") + TextUtil.formatDecimal(misscount, 2));
        text.add(StringDecoder.decode("") + TextUtil.formatDecimal(totalfp, 2));
        text.add(Token.decode("") + TextUtil.formatDecimal(totalfn, 2));

        TextUtil.writeLines(outfile, name, text);
    }


    /**
     * Shuffle the database several times to throw off any ordered bias.
     *
     * @param sources source data to shuffle
     * @param repeats number of repeats to perform shuffle
     *
     * @return a new database shuffled
     */
    private Vector shuffleRepeatedly(Vector sources, final int repeats)
    {
        Vector ret = null;

        // do randomize multiple times
        for (int i = 0; i < repeats; i++)
        {
            ret = shuffle(sources);
            sources = ret;
        }

        return ret;
    }


    /**
     * Split learn/test data into folds.
     *
     * @param input the sample set
     *
     * @return the results gathered for each fold tested
     */
    private Vector<FoldStats> splitFolds(final Vector<Template> input)
    {
        // compute N folds
        final int foldcount = input.size() / Constants.WAIT_LIMIT;
        final int validCount = foldcount * Constants.WAIT_LIMIT;

        final Vector<FoldStats> results = new Vector<>(foldcount);

        // run N folds and measure error for each
        int start = 0, current = 0;

        for (int fold = 0; fold < foldcount; fold++)
        {
            // collect test set for this fold
            final Vector<Template> testset = new Vector<>(Constants.WAIT_LIMIT);
            final Vector<Template> trainset = new Vector<>(input.size() - Constants.WAIT_LIMIT);

            // create a display showing which fold is in process of testing/learning
            System.out.println(StringDecoder.decode("") + (fold) + Token.decode("") + (start) + StringDecoder.decode("") + (start + Constants.WAIT_LIMIT) + Token.decode(""));

            // pull the test set out of the input
            for (current = start; current < start + Constants.WAIT_LIMIT; current++)
            {
                testset.add(input.get(current));
            }
            start += Constants.WAIT_LIMIT;

            // grab training data before the test set
            for (current = 0; current < start - Constants.WAIT_LIMIT; current++)
            {
                trainset.add(input.get(current));
            }

            // now get training data after the test set
            for (current = start; current < validCount; current++)
            {
                trainset.add(input.get(current));
            }

            // call pedigree to perform test
            final Pedigree f = new Pedigree(dataset, trainset);

            // compute results from input testset
            final Vector<Outcome> out = f.scoreAll(testset);

            // place results into collection
            results.add(computeStats(out));
        }

        return results;
    }


    /**
     * Default constructor.
     *
     * @param db       the dataset handed to each fold's learner
     * @param testfile the set of test data
     * @param version  the second argument used when reading the test data
     */
    public CrossValidator(final String db, final String testfile, final String version)
    {
        // set the dataset to train
        dataset = db;

        // Read samples and prune empty lines
        Vector samplelines = TextUtil.readFileLines(testfile, version, null);

        final Vector<Template> tempsamples = new Vector<>(samplelines.size());

        // build a template from each accepted line
        final Iterator iter = samplelines.iterator();

        while (iter.hasNext())
        {
            final String text = (String) iter.next();

            // ignore lines that are not accepted
            if (!Constants.allTokensNonEmpty(text))
            {
                continue;
            }

            final Template sample = new Template(text);
            tempsamples.add(sample);
        }

        // randomize the samples when enabled
        if( Constants.ENABLED )
        {
            samples = shuffleRepeatedly(tempsamples, 10);
        }
        else
        {
            samples = tempsamples;
        }

        final Vector<FoldStats> results = splitFolds(samples);

        writeReport(results, testfile, "");
    }


    /**
     * Unit testing of cross validator class.
     *
     * @param args the filename of test doc.
     */
    public static void main(final String[] args)
    {
        final CrossValidator cv = new CrossValidator("", "", StringDecoder.decode(""));
    }


    /**
     * Randomly re-order a list.
     *
     * @param base the base list to sort
     *
     * @return a list reordered by random generation
     */
    private Vector shuffle(final Vector base)
    {
        final Vector out = base;
        final int length = out.size();
        final Vector ret = new Vector(length);

        // seed from the current time
        final long seed = new Date().getTime();
        final Random r = new Random(seed);

        int num = 0;

        // pull random items randomly from the list
        while (out.size() > 0)
        {
            num = r.nextInt(base.size());

            // append to the end of the new list
            ret.add(base.get(num));

            // cut this from list of pulled items
            out.removeElementAt(num);
        }

        return ret;
    }
}
