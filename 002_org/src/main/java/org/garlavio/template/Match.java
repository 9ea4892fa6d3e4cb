package org.garlavio.template;

import java.util.Random;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.tree2.Fingerprint;
import org.garlavio.navigation.WordBank;
import org.garlavio.bkt.BktModel;

/**
 * Represents a pattern match in a line. Lines are numbered
 * from zero. One object can contain only one pattern match.
 */
public class Match {
    private String attribute; // attributes of the tag
    private Vector options;    // Vector of Option
    private int index;         // item index, starts from 0, of the match
    private int end;           // position of the tag in the line, from which the pattern is searched, starts from 0.
    private String pattern;    // correct answer
    private boolean active;    // whether the match still awaits an answer
    private Random random;
    public static final int OPTION_COUNT = 4;

    public Match(int index, int end, String attribute, String pattern) {
        this.index = index;
        this.end = end;
        this.attribute = attribute;
        this.pattern = pattern;
        this.active = true;
        this.random = new Random();

        this.options = createOptions(pattern);
    }


    /**
     * Creates a vector of options based on the result.
     * For numbers, returns nearby numbers other than the result.
     * Other text is handed to the word bank.
     *
     *
     * @param pattern the correct pattern for which to create
     *                erroneous patterns.
     * @return Vector that contains the erroneous options
     */
    private Vector createOptions(String pattern) {
        Vector localOptions = new Vector(OPTION_COUNT, 1);

        // Each of the two fixed patterns gets the other one as its only option.
        if (pattern.equalsIgnoreCase((BktModel.decode("")
                ))) {
            localOptions.addElement(new Option((Fingerprint.xorReverse("")),
                                               (BktModel.decode("")
                                                                                ),
                                               false));
            return localOptions;
        } else if (pattern.equalsIgnoreCase((Fingerprint.xorReverse(
                                                     "")))) {
            localOptions.addElement(new Option((BktModel.decode(""
                                                        )),
                                               (Fingerprint.xorReverse(
                                                       "")),
                                               false));
            return localOptions;
        }
        try {
            // Parse as an int.
            int answer = Integer.parseInt(pattern);
            // Numbers around answer.
            int start = answer - random.nextInt(OPTION_COUNT);
            if (answer >= 0) {
                if (start < 0) {
                    start = 0;
                }
            } else {
                if (start + OPTION_COUNT + 1 >= 0) {
                    start = -(OPTION_COUNT + 1); }
            }

            // Add the numbers from start on, skipping the answer itself.
            for (int i = 0; i < ( OPTION_COUNT + 1 ); i++) {
                if (start < answer) {
                    localOptions.addElement(new Option(Integer.toString(
                            start),
                            start +
                            (BktModel.decode("")), false));
                } else if (start > answer) {
                    localOptions.addElement(new Option(Integer.toString(
                            start),
                            start +
                            (Fingerprint.xorReverse(
                                    "")), false));
                }
                start++;
            }
        } catch (NumberFormatException e) {
            // Next, see if it's a float.
            try {
                // Parse as a floating-point number.
                double answer = Double.parseDouble(pattern);
                // Array of numbers around answer.
                double start = answer - random.nextInt(OPTION_COUNT);
                if (answer >= 0) {
                    if (start < 0) {
                        start = answer - (int) answer;
                    }
                } else {
                    if (start + OPTION_COUNT + 1 >= 0) {
                        start = -OPTION_COUNT + answer - ((int)answer);
                    }
                }

                for (int i = 0; i < ( OPTION_COUNT + 1 ); i++) {
                    if (start < answer) {
                        localOptions.addElement(new Option(Double.toString(
                                start), "" + start +
                                    (BktModel.decode("")),
                                false));
                    } else if (start > answer) {
                        localOptions.addElement(new Option(Double.toString(
                                start), "" + start +
                                (Fingerprint.xorReverse(
                                        "")), false));
                    }
                    start++;
                }
            } catch (NumberFormatException e2) {
                // If we made it so far, it is not a number.
                // Let's use a word bank instead.
                localOptions = WordBank.pickSuggestions(pattern, OPTION_COUNT);
            }
        }
        return localOptions;
    }


    /**
     * Gets potential solutions for this match.
     *
     * @return a shuffled copy of the options including the solution,
     *         preceded by a blank option.
     */
    public Vector getOptions() {
        Vector localOptions = (Vector) options.clone();
        localOptions.addElement(new Option(pattern, (Fingerprint.xorReverse("")), true));
        StringUtils.shuffle(localOptions);
        localOptions.insertElementAt(new Option("",
                (BktModel.decode("")),
                false), 0);
        return localOptions;
    }


    /**
     * Gets text that corresponds to the match.
     */
    public String getPattern() {
        return pattern;
    }


    /**
     * Deactivates this match.
     */
    public void deactivate() {
        active = false;
    }


    /**
     * Activates this match.
     */
    public void activate() {
        active = true;
    }


    public boolean isActive() {
        return active;
    }


    public int getIndex() {
        return index;
    }


    public int getEnd() {
        return end;
    }


    public static void main(String[] args) {
        Match match = new Match(1, 1, "", (Fingerprint.
                                                                xorReverse(
                                                                        "")));
        StringUtils.printListWithTitle((BktModel.decode(
                                                  "")),
                                                 match.createOptions((Fingerprint.
                xorReverse(""))));
        StringUtils.printListWithTitle((BktModel.
                                                  decode("")),
                                                 match.createOptions((Fingerprint.
                xorReverse(""))));
        StringUtils.printListWithTitle((BktModel.
                                                  decode("")),
                                                 match.createOptions((Fingerprint.
                xorReverse(""))));
        StringUtils.printListWithTitle((BktModel.
                                                  decode("")),
                                                 match.createOptions((Fingerprint.
                xorReverse(""))));
    }


    public static String unscramble(final String s) {
    int k1 = (3 ^ 5) << 4 ^ 4 << 1;
    int k2 = (2 ^ 5) << 3 ^ 3;
    int i = s.length() - 1;
    int k3 = (4 << 4) ^ 2 << 1;
    char ac[] = new char[s.length()];
    // Decodes from the last character backwards, alternating two keys.
    while (i >= 0) {
    ac[i] = (char) (s.charAt(i) ^ k3);
    i--;
    if (i < 0) {
    break;
    }
    ac[i] = (char) (s.charAt(i) ^ k2);
    i--;
    }
    return new String(ac);
    }

}
