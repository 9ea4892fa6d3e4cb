/*
 * Analysis result that passes its text, and optionally a match length and head start, straight to
 * AnalysisResult.
 */
package org.garlavio.parser;

public class FormattedTextBlock extends AnalysisResult {

    public FormattedTextBlock(String str) {
        super(str);
    }

    public static void main(String[] args) {

    }

    public FormattedTextBlock(String str, int matchLength, String headStart) {
        super(str, matchLength, headStart);
    }
}
