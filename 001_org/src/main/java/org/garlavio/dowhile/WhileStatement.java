/*
 * Splits the source of a while loop into parts that are asked for one by one. setup stores the
 * condition, the body and a shell value in attributes, each flagged false as not yet given.
 * getRawText marks the requested part in text, placing carets around a marker and its stored
 * value, and flags that part true. prepare asks for the shell and then the body.
 */
package org.garlavio.dowhile;

import org.demo.StringDecoder;
import org.garlavio.codegen.statement.DirectiveNode;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.cache2.TextParser;

// A while loop whose shell, condition and body are asked for in turn.
public class WhileStatement extends Statement2
{
    @Override
    protected void initFields() {
        super.initFields();
        type = "while";
    }

    @Override
    protected void setup() {
        int lastExtra = 0;
        // When the trimmed source starts with a given prefix, everything up to two characters past
        // a marker is kept under "None", and later searches begin after it.
        if (source.trim().startsWith(StringDecoder.decode(""))) {
            int openCurlyIndex = source.indexOf(StringDecoder.decode(""));
            lastExtra = openCurlyIndex + 2;
            attributes.put("None", source.substring(0, lastExtra).trim());
            flags.put("None", false);
        }

        // Isolate the condition
        int startIdx = source.indexOf("while", lastExtra) + 5;
        // The + 5 skips the word "while". The condition runs from its "(" to the matching close
        // that findClosingIndex finds.
        int openSmaIndex = source.indexOf("(", startIdx);
        int closeSmaIndex = TextParser.findClosingIndex(source, openSmaIndex, true);
        attributes.put("Condition", source.substring(openSmaIndex + 1, closeSmaIndex).trim());
        flags.put("Condition", false);

        // The body search begins after the condition's closing parenthesis, so the brace taken is
        // the one that opens the loop body.
        int openCurlyIndex = source.indexOf("{", closeSmaIndex + 1);
        int closeCurlyIndex = TextParser.findClosingIndex(source, openCurlyIndex, true);
        attributes.put("Body", source.substring(openCurlyIndex + 1, closeCurlyIndex).trim());
        flags.put("Body", false);

        // Shell holds the directive name rather than text from the source.
        attributes.put("Shell", DirectiveNode.getDirectiveName());
        flags.put("Shell", false);
    }

    public WhileStatement(ExerciseData data, String source, int kind) {
        super(data, source, kind);
    }

    @Override
    protected String getRawText(String key) {
        int lastExtra = 0;
        if (text.trim().startsWith(StringDecoder.decode(""))) {
            lastExtra = text.indexOf(StringDecoder.decode("")) + 2;
        }

        if (key.equalsIgnoreCase("Shell")) {
            // For the shell, everything after the leading part is replaced with the marked stored
            // value.
            text = text.substring(0, lastExtra) + "^" + StringDecoder.decode("")
                    + "^" + attributes.get(key) + "^";
        }
        else if (key.equalsIgnoreCase("Condition")) {
            int startIdx = text.indexOf("while", lastExtra) + 5;
            int openSmaIndex = text.indexOf("(", startIdx);
            int closeSmaIndex = TextParser.findClosingIndex(text, openSmaIndex, true);
            // Keeps everything up to "(" and from the matching ")" on, with the marked condition
            // between them. The body case works the same way with the braces.
            text = text.substring(0, openSmaIndex + 1) + "^" + StringDecoder.decode("") + "^"
                    + attributes.get(key) + "^" + text.substring(closeSmaIndex);
        }
        else if (key.equalsIgnoreCase("Body")) {
            int startIdx = text.indexOf("while", lastExtra) + 5;
            int openSmaIndex = text.indexOf("(", startIdx);
            int closeSmaIndex = TextParser.findClosingIndex(text, openSmaIndex, true);
            int openCurlyIndex = text.indexOf("{", closeSmaIndex + 1);
            int closeCurlyIndex = TextParser.findClosingIndex(text, openCurlyIndex, true);
            text = text.substring(0, openCurlyIndex + 1) + "^" + StringDecoder.decode("") + "^"
                    + attributes.get(key) + "^" + text.substring(closeCurlyIndex);
        }

        // The part is flagged as given for any key, including keys that match no branch and leave
        // text as it was.
        flags.put(key, true);
        return text;
    }

    @Override
    public void prepare() {
        // The condition is not asked for here.
        getTextFor("Shell");
        getTextFor("Body");
    }
}
