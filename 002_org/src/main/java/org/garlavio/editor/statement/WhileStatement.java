/*
 * Splits a while statement's source into named items and later rewrites the code one item at a
 * time. init scans the source for an optional leading part, the parenthesised condition and the
 * braced body, and stores each under a key in the inherited values map with its flag set to false.
 * getCodeFor repeats the same scan on the current code, splices the item's value between caret
 * marks and sets that item's flag to true.
 */
package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import org.garlavio.codegen.stmt.DirectiveParser;
import org.garlavio.filter.SourceScanner;
import org.garlavio.script.ExerciseContext;

// A while loop whose shell, condition and body are asked for in turn.
public class WhileStatement extends Statement2 {

    @Override
    protected void initTables() {
        super.initTables();
        type = "while";
    }

    @Override
    protected void init() {
        int loc1 = 0;
        if (source.trim().startsWith(StringDecoder.decode(""))) {
            // The leading part runs to two characters past the decoded prefix and is kept under
            // "None", so later searches start after it.
            loc1 = source.indexOf(StringDecoder.decode("")) + 2;
            values.put("None", source.substring(0, loc1).trim());
            flags.put("None", false);
        }

        // the condition between the parentheses after the keyword
        int loc2 = source.indexOf("while", loc1) + 5;
        // For "while (x < 3) { x++; }" this gives loc2 = 5 and loc3 = 6; with the match at 12, the
        // condition is "x < 3".
        int loc3 = source.indexOf("(", loc2);
        int loc4 = SourceScanner.findClosingBracket_helper(source, loc3, true);
        values.put("Condition", source.substring(loc3 + 1, loc4).trim());
        flags.put("Condition", false);

        // The search for '{' starts after the condition's closing bracket, so a brace inside the
        // condition is never taken for the body.
        int loc5 = source.indexOf("{", loc4 + 1);
        int loc6 = SourceScanner.findClosingBracket_helper(source, loc5, true);
        values.put("Body", source.substring(loc5 + 1, loc6).trim());
        flags.put("Body", false);

        // Unlike the other items, the shell value comes from DirectiveParser rather than from the
        // source.
        values.put("Shell", DirectiveParser.getKeyword());
        flags.put("Shell", false);
    }

    public WhileStatement(ExerciseContext shell, String source, int position) {
        super(shell, source, position);
    }

    @Override
    protected String getCodeFor(String item) {
        int loc0 = 0;
        // The same prefix skip as in init keeps the keyword search off the leading part.
        if (code.trim().startsWith(StringDecoder.decode(""))) {
            loc0 = code.indexOf(StringDecoder.decode("")) + 2;
        }
        if (item.equalsIgnoreCase("Shell")) {
            // Shell keeps only the prefix and replaces everything after it, body included, with
            // the marked value.
            code = new StringBuilder(code.substring(0, loc0)).append("^").append(StringDecoder.decode(""))
                    .append("^").append(values.get(item)).append("^").toString();
        } else if (item.equalsIgnoreCase("Condition")) {
            int pos1 = code.indexOf("while", loc0) + 5;
            int pos2 = code.indexOf("(", pos1);
            int pos3 = SourceScanner.findClosingBracket_helper(code, pos2, true);
            // The code is kept up to and including '(' and from the closing bracket on, so the
            // parentheses survive around the marked value.
            code = new StringBuilder(code.substring(0, pos2 + 1)).append("^").append(StringDecoder.decode(""))
                    .append("^").append(values.get(item)).append("^").append(code.substring(pos3)).toString();
        } else if (item.equalsIgnoreCase("Body")) {
            int pos1 = code.indexOf("while", loc0) + 5;
            int pos2 = code.indexOf("(", pos1);
            int pos3 = SourceScanner.findClosingBracket_helper(code, pos2, true);
            int pos4 = code.indexOf("{", pos3 + 1);
            int pos5 = SourceScanner.findClosingBracket_helper(code, pos4, true);
            code = new StringBuilder(code.substring(0, pos4 + 1)).append("^").append(StringDecoder.decode(""))
                    .append("^").append(values.get(item)).append("^").append(code.substring(pos5)).toString();
        }
        // The flag is set even when the item matches none of the three names.
        flags.put(item, true);
        return code;
    }

    @Override
    public void reset() {
        // Only Shell and then Body are converted, in that order.
        convertTo("Shell");
        convertTo("Body");
    }
}
