/*
 * Shared tuning values, keys and file names for the knowledge-tracing model, plus small checks on
 * weights and comma-separated lines. MASTERY_THRESHOLD, MAX_HISTORY and ENABLED are not final, so
 * changing them at run time affects every class that reads them.
 */
package org.garlavio.bkt;

public final class BktConstants {

    /**
     * Read by both BktModel.predictConcept and PredictionResult.status, so one change moves the
     * mastery cut-off in both places.
     */
    public static double MASTERY_THRESHOLD = 0.98;
    public static final String TOPIC_PREFIX = BktConstants.EMPTY_KEY;
    public static final String LABEL_PREFIX = BktConstants.EMPTY_KEY;
    public static final double DEFAULT_EPSILON = 0.01;
    private static final double MAX_PROBABILITY = 1.;
    public static int MAX_HISTORY = 300;
    public static final int MIN_COUNT =1;
    public static final int MAX_ITEMS =1000;
    public static final int DEFAULT_CAPACITY = 10;
    public static final int MIN_SKILLS = 2;
    public static final int SPLIT_LIMIT = 2;
    public static final String CONCEPT_TAG = "Concept";
    public static final String TOPIC_TAG = "Topic";
    public static final String HEADER_PREFIX = BktConstants.EMPTY_KEY;
    public static final int ERROR_VALUE = 9999;
    public static final String TEMPLATE_KEY = "Template";
    public static final String SUFFIX_TAG = BktConstants.EMPTY_KEY;
    public static final String KEY_SEPARATOR = ":";
    private static final double ONE = 1.;
    public static boolean ENABLED = true;
    public static final String EMPTY_KEY ="";
    public static final String BLANK = "";
    public static final String MODEL_FILE_NAME = "BKTModel.txt";
    public static final String VALIDATION_FILE_NAME = "BKTxValidation.txt";
    public static final int DEFAULT_ORDER = 3;
    public static final boolean VERBOSE = false;

   /*
    true if weight is below one
    */
    public static boolean isIncomplete(double weight) {
        // Together with isComplete this splits every number at one; NaN fails both comparisons, so
        // it is neither incomplete nor complete.
        if (weight < ONE) {
            return true;
            }
        return false;
        }

    /*
    true if weight has reached one
    */
    public static boolean isComplete(double weight) {
        if (weight >= ONE) {
            return true;
            }
        return false;
    }

    // true when none of the comma-separated fields is empty
    public static boolean hasEmptyToken(String line) {
        // String.split drops trailing empty strings, so "a,,b" returns false here, but "a,b,"
        // yields only two fields and returns true.
        String[] test = line.split(",");
        int length = test.length;
        int iter = 0;
        int n = iter;
        while (iter < length) {
            if (test[n].equals(EMPTY_KEY)) {
                return false;
            }
            iter++;
            n = iter;
            }
        return true;
        }
}
