/*
 * Two-option radio question that hands a fixed pair of labels to RadioChoiceField, with a white
 * background by default. The third constructor also writes its labels into the static array the
 * other constructors pass, so instances built afterwards show those labels.
 */
package org.garlavio.browser.topics;

import java.awt.Color;

import org.garlavio.cache2.Checkpoint;
import org.garlavio.regex.RegexCaseRunner;

public class BinaryChoiceQuestion extends RadioChoiceField {

    public BinaryChoiceQuestion(String question) {
        super(question, options, Color.white, true);
    }

    public BinaryChoiceQuestion(String question, Color bgcolor) {
        super(question, options, bgcolor, true);
    }

    public BinaryChoiceQuestion(String question, String truth, String falsehood, Color bgcolor) {
        super(question, new String[] { truth, falsehood }, bgcolor, true);
        options[0] = truth;
        options[1] = falsehood;
    }

    private static String[] options = { RegexCaseRunner.xorDecode(""), Checkpoint.unscramble("") };

    private static final long serialVersionUID = 1L;
}
