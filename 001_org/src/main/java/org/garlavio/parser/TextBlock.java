package org.garlavio.parser;

import org.garlavio.text.TextUtil;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.editor.Feedback;

public class TextBlock extends AnalysisResult {

    public TextBlock(String str) {
        super(str);

        if (TextUtil.sameContent(source.getBody(), content, false)) {
            matched = true;
        } else {
            matched = false;
            if (source.hasSource()) {
                value = Feedback.unscramble("") + content + DialogFactory
                        .decodeString("");
            } else {
                value = Feedback.unscramble("") + content + DialogFactory
                        .decodeString("");
            }
        }
    }

    public static void main(String[] args) {
    }
}
