/*
 * Analysis result that decides acceptance in its constructor: text matching one of the inherited
 * escapes' reserved words is accepted, and any other text is rejected and stored as result wrapped
 * between decoded pieces, using either case-sensitivity branch.
 */
package org.garlavio.parser;

import org.garlavio.text.TextUtil;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.editor.Feedback;

public class TextBlock extends AnalysisResult {

    public TextBlock(String str) {
        super(str);

        if (TextUtil.containsOption(escapes.getReservedWords(), text, false)) {
            accepted = true;
        } else {
            accepted = false;
            if (escapes.isCaseSensitive()) {
                result = Feedback.unscramble("") + text + DialogFactory
                        .decodeString("");
            } else {
                result = Feedback.unscramble("") + text + DialogFactory
                        .decodeString("");
            }
        }
    }

    public static void main(String[] args) {
    }
}
