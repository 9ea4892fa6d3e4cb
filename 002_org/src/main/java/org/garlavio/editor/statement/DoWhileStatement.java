/*
 * Parses the text of a do-while statement into named parts and writes edited parts back into it.
 * init splits source into an optional leading prefix, the braced body, the bracketed condition
 * after the trailing while, and a shell keyword. It stores each part in values with a false flag.
 * getCodeFor rebuilds the code string around one edited part, wraps inserted text in ^ markers and
 * sets flags so the condition and its negated forms are marked together. Both methods find the
 * parts by the same sequence of searches, so they must change in step.
 */
package org.garlavio.editor.statement;

import org.garlavio.codegen.stmt.DirectiveParser;
import org.garlavio.filter.SourceScanner;
import org.garlavio.parser.RecordSet;
import org.garlavio.script.ExerciseContext;

public class DoWhileStatement extends Statement2 {

    @Override
    protected void initTables(){
      super.initTables();
      // The type string matches the name StatementFactory.create checks for when it picks this
      // class.
      type = "dowhile";
    }

    public static void main(String[] argv) {
        String s = StatementFactory.decode("");
        // Builds a statement with no shell and a fixed position of 10, then prints each named part
        // through printFields.
        DoWhileStatement dws = new DoWhileStatement(null, s, 10);

        printFields(dws);
    }

    @Override
    protected void init(){
        int loc0 = 0;
        int loc1 = 0;
        // When the trimmed source begins with the prefix marker, everything up to two characters
        // past the marker is kept as the None part, and the later searches start after it;
        // otherwise loc1 stays 0.
        if(source.trim().startsWith(RecordSet.decrypt(""))){
             loc1 = source.indexOf(StatementFactory.decode("")) + 2;
            values.put("None", source.substring(0, loc1).trim());
            flags.put("None", false);

        }

        int loc4 = source.indexOf("", loc1);
        int loc5 = source.indexOf("{", loc4+2);
        int loc6 = SourceScanner.findClosingBracket_helper(source, loc5, true);
        // The body is the trimmed text strictly between the opening brace at loc5 and the index
        // returned for its closing bracket.
        values.put("Body", source.substring(loc5+1, loc6).trim());
        flags.put("Body", false);
        String temp = null;
        // The while keyword is searched only after the body's closing bracket, so a while inside
        // the body is not taken; the bracket search then starts at loc7 + 5, just past the five
        // letters of while.
        int loc7 = source.indexOf("while",loc6+1);
        int loc8 = source.indexOf(RecordSet.decrypt(""),loc7+5);
        int loc9 = SourceScanner.findClosingBracket_helper(source,loc8, true);
        String condition = source.substring(loc8+1,loc9).trim();
        values.put("Condition",condition);
        flags.put("Condition",false);
        // For a condition such as !(a > b), dropping the ! leaves (a > b), and trimming one
        // character from each end gives a > b; the full condition is kept as the negated form, and
        // both keys are added here only when this branch runs.
        if(condition.startsWith("!")){
            temp = condition.substring(1).trim();
            temp = temp.substring(1, temp.length() - 1).trim();
            // the condition without the negation and its enclosing parentheses
            values.put("Condition before negation", temp);
            flags.put("Condition before negation", false);
            values.put("Negated condition", condition);
            flags.put("Negated condition",  false);
        }

        temp = DirectiveParser.getKeyword();
        values.put("Shell", temp);
        flags.put("Shell", false);

        System.out.println(StatementFactory.decode(""));
        System.out.println((new StringBuilder(RecordSet.decrypt("")).append(values.get("None"))).toString());
        System.out.println((new StringBuilder(StatementFactory.decode("")).append(values.get("Shell"))).toString());
        System.out.println((new StringBuilder(RecordSet.decrypt("")).append(values.get("Condition"))).toString());
        System.out.println((new StringBuilder(StatementFactory.decode("")).append(values.get("Body"))).toString());
    }

    private static void printFields(Statement2 statement) {
        String obj[] = {"Shell", "Body", "Condition", "Condition before negation", "Negated condition"};
        for (int i = 0; i < obj.length; i++) {
            String value = statement.convertTo(obj[i]);
        System.out.println((new StringBuilder(">>>")).append(obj[i]).append(RecordSet.decrypt("")).append(value).toString());

        }
    }

    public DoWhileStatement(ExerciseContext shell, String source, int position) {
        super(shell, source, position);
        System.out.println((new StringBuilder(StatementFactory.decode("")))
            .append(this.source).append(RecordSet.decrypt("")).append(this.position).toString());
    }

    @Override
    protected String getCodeFor(String item) {
        System.out.println((new StringBuilder(StatementFactory.decode("")))
            .append(item).toString());
        int loc0 = 0;
        // The shell rewrite keeps the code only up to the end of the prefix, or none of it when
        // the marker is absent, and the new code ends after the shell value.
        if (item.equalsIgnoreCase("Shell")) {
            if (code.startsWith(RecordSet.decrypt(""))) {
                loc0 = code.indexOf(StatementFactory.decode("")) + 2;
            }
            code = (new StringBuilder(String.valueOf(code.substring(0, loc0)))
                    .append("^").append(RecordSet.decrypt("")).append("^").append(values.get(item)).
                    append("^")).toString();
        } else if (item.equalsIgnoreCase("Condition") || item.equalsIgnoreCase("Condition before negation") || item.equalsIgnoreCase("Negated condition")) {
            if (code.trim().startsWith(StatementFactory.decode(""))) {
                loc0 = code.indexOf(RecordSet.decrypt("")) + 2;
            }
            // skip the body to find the condition after it
            int bodyKeyword = code.indexOf("", loc0) + 2;
            int bodyOpen = code.indexOf("{", bodyKeyword);
            int bodyClose = SourceScanner.findClosingBracket_helper(code, bodyOpen, true);
            // These searches mirror the ones in init, starting from loc0 as init starts from loc1,
            // so pos2 and pos3 bound the condition's brackets.
            int pos1 = code.indexOf("while", bodyClose);
            int pos2 = code.indexOf(StatementFactory.decode(""), pos1+5);
            int pos3 = SourceScanner.findClosingBracket_helper(code, pos2, true);
            String s1 = "";
            if (item.equalsIgnoreCase("Condition")) {
                s1 = RecordSet.decrypt("");
            } else {
                if (item.equalsIgnoreCase("Condition before negation")) {
                    s1 = StatementFactory.decode("");
                } else {
                    if (item.equalsIgnoreCase("Negated condition")) {
                        s1 = RecordSet.decrypt("");
                    }
                }
            }
            // The negated form is rebuilt from the stored Condition before negation value rather
            // than from its own entry, with fixed marker text around it; both branches keep the
            // opening bracket at pos2 and everything from pos3 onward.
            if (item.equalsIgnoreCase("Negated condition")) {
                code = (new StringBuilder(String.valueOf(code.substring(0, pos2 +1))).append("^")
                        .append(s1).append("^").append(StatementFactory.decode("")).append("^")
                        .append(values.get("Condition before negation")).append("^")
                        .append("  ").append("^")
                        .append(RecordSet.decrypt("")).append("^")
                        .append(code.substring(pos3)).toString());
            } else {
                code = (new StringBuilder(String.valueOf(code.substring(0, pos2+1))).append("^")
                        .append(s1).append("^")
                        .append(values.get(item)).append("^")
                        .append(code.substring(pos3)).toString());
            }
            // Editing either negated form also marks Condition as written, and editing Condition
            // marks both negated forms, but only when init created their flags.
            if (!item.equalsIgnoreCase("Condition")) {
                flags.put("Condition", true);
            } else if (flags.get("Condition before negation") != null) {
                flags.put("Condition before negation", true);
                flags.put("Negated condition", true);
            }
        } else if (item.equalsIgnoreCase("Body")) {
            if (code.trim().startsWith(StatementFactory.decode(""))) {
                loc0 = code.indexOf(RecordSet.decrypt("")) + 2;
            }
            int pos1 = code.indexOf("", loc0);
            int pos2 = code.indexOf("{", pos1 + 2);
            int pos3 = SourceScanner.findClosingBracket_helper(code, pos2, true);
            code = (new StringBuilder(String.valueOf(code.substring(0, pos2+1))).append("^")
                    .append(StatementFactory.decode("")).append("^")
                    .append(values.get(item)).append("^")
                    .append(code.substring(pos3)).toString());
            System.out.println(RecordSet.decrypt(""));
            System.out.println((StatementFactory.decode("")).concat(code));
            System.out.println(code.substring(0, pos2+1));
            System.out.println(values.get(item));
            System.out.println(code.substring(pos3));
        }
        // The item's own flag is set whichever branch ran, including names that match none of
        // them.
        flags.put(item, true);

        return code;
    }

    @Override
    public void reset() {
        convertTo("");
        convertTo("");
    }
}
