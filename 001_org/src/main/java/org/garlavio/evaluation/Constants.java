/*
 * Holds shared numeric limits, labels, file names and type codes, plus two threshold tests on a
 * theta value and one check on comma-separated lines. WAIT_LIMIT, ENABLED and DEFAULT_RATE are not
 * final and can change at run time.
 */
package org.garlavio.evaluation;

public final class Constants
{
    public static final String CONCEPT_LABEL = "Concept";
    public static final String PREFIX_SEPARATOR = "";
    /**
     * LOWER_BOUND and UPPER_BOUND are both 1.0, so every non-NaN value satisfies exactly one of
     * isBelowOne and isAtLeastOne. NaN satisfies neither.
     */
    private static final double LOWER_BOUND = 1.0;

    public static final int TYPE_TWO = 2;
    public static boolean ENABLED;

    private static final double UPPER_BOUND = 1.0;

    public static final String VALUE_PREFIX = "";
    public static final boolean VERBOSE = false;
    /**
     * Together with SCALE this gives the 10/1000 = 0.01 fallback ratio used when a parser finds no
     * stored pair.
     */
    public static final int DEFAULT_COUNT = 10;
    public static final int TYPE_THREE = 3;
    public static final String TOPIC_NAME_PREFIX = "";
    public static final int PAIR_WIDTH = 2;
    public static final String CONCEPT_PREFIX = "";
    /**
     * Fixed-point factor: each add call scales a rate r into (int)(r * 1000).
     */
    public static final int SCALE = 1000;
    public static final String VALIDATION_FILE = "BKTxValidation.txt";
    public static final String ITEM_PREFIX = "";
    public static final String KEY_VALUE_SEPARATOR = ":";
    public static final double MIN_PROBABILITY = 0.01;
    public static int WAIT_LIMIT;
    public static final String TEMPLATE_LABEL = "Template";
    public static final int TYPE_ONE = 1;
    public static final String ANSWER_PREFIX = "";
    public static final int SENTINEL = 9999;
    public static final String TOPIC_LABEL = "Topic";
    public static double DEFAULT_RATE = 0.98;
    public static final String MODEL_FILE = "BKTModel.txt";

    /**
     * These two fields are not final, so they are set here at class load.
     */
    static
    {
        WAIT_LIMIT = 300;
        ENABLED = true;
    }

    public static boolean isBelowOne(double rate)
    {
        if (rate < LOWER_BOUND)
        {
            return true;
        }
        return false;
    }

    public static boolean allTokensNonEmpty(String line)
    {
        String[] tokens;

        // split drops trailing empty tokens, so "a,b," returns true while "a,,b" returns false. An
        // empty line splits to one empty token and returns false.
        tokens = line.split(",");
        for (String entry : tokens)
        {
            if (entry.equals(""))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isAtLeastOne(double rate)
    {
        if (rate >= UPPER_BOUND)
        {
            return true;
        }
        return false;
    }
}
