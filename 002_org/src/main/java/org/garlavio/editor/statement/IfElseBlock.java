package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import org.garlavio.script.ExerciseContext;
import org.garlavio.filter.SourceScanner;

/**
 * the if-else statement
 */
public class IfElseBlock extends Statement2 {

    
    private boolean ifBraced;
    
    private boolean elseBraced;

    private Statement2 ifClause;

    private Statement2 elseClause;

    private static void printSections(final Statement2 current) {
        final String[] t = {"Shell", "Condition", "if-clause", "else-clause",};
        for (int i = 0; i < t.length; i++) {
            final String contents;
            if ((contents = current.convertTo(t[i])).startsWith("Ask again for ")) {
                System.out.println(StringDecoder.decode(""));
                printSections(current);
            } else {
                System.out.println(">>>" + t[i] + StringDecoder.decode("") + contents);
            }
        }
    }

    /**
     * The start of the else section: just past the else keyword, or the
     * opening brace of the else clause when it is braced.
     * 
     * @return int - index where the else clause begins
     */
    private int elseEnd() {
        int result = conditionEnd();
        if (ifBraced) {
            result = SourceScanner.findClosingBracket_helper(code, result, true);
            result = code.indexOf("else", result + 1);
        } else {
            result = code.lastIndexOf("else");
        }
        result += 4;
        if (elseBraced) {
            result = code.indexOf("{", result + 1);
        }
        return result;
    }

    private boolean isNestedIfElse(final String s) {
        if (s.startsWith("")
            && s.substring(2).trim().startsWith(StringDecoder.decode(""))
            && s.indexOf("else") != -1) {
            return true;
        }
        return false;
    }

    /**
     * Find where the statement is ended with a ";", or "}".
     */
    private int findStatementEnd(final int start) {
        if (elseBraced) {
            return SourceScanner.findClosingBracket_helper(code, start, true);
        }
        return code.lastIndexOf(";") + 1;
    }

    /**
     * Parse the statement.
     */
    @Override
    protected void init() {
        int e = 0;
        // keep the leading section as None
        if (source.trim().startsWith(StringDecoder.decode(""))) {
            e = source.indexOf(StringDecoder.decode("")) + 2;
            values.put("None", source.substring(0, e).trim());
            flags.put("None", false);
        }
        e = source.indexOf("", e) + 2;
        e = source.indexOf(StringDecoder.decode(""), e);
        
        final int end = SourceScanner.findClosingBracket_helper(source, e, true);
        values.put("Condition", source.substring(e + 1, end).trim());
        flags.put("Condition", false);
        e = end + 1;
        
        // find the if-clause and else-clause
        if (source.substring(e).trim().startsWith("{")) {
            ifBraced = true;
            // The if clause is braced so the statement can be found between
            // the matching braces
            e = source.indexOf("{", e);
            final int eEnd = SourceScanner.findClosingBracket_helper(source, e, true);
            String sub = source.substring(e + 1, eEnd).trim();
            // Check if the string is another if-else statement
            if (isNestedIfElse(sub)) {
                ifClause = new IfElseBlock(context, sub, position + 2);
            }
            values.put("if-clause", sub);
            flags.put("if-clause", false);
            // The else clause starts after this statement
            e = source.indexOf("else", eEnd + 1);

        } else {
            ifBraced = false;
            // The if clause is not braced so it ends at else
            final int elseStart = source.lastIndexOf("else");

            String sub = source.substring(e, elseStart).trim();
            // Check if the string is another if-else statement
            if (isNestedIfElse(sub)) {
                ifClause = new IfElseBlock(context, sub, position + 1);
            }
            values.put("if-clause", sub);
            flags.put("if-clause", false);
            e = elseStart;
        }

        // Code to extract the else clause by finding where the next
        // statement ends.
        e = e + 4;
        // determine if the else section is braced
        if (source.substring(e).trim().startsWith("{")) {
            elseBraced = true;
            // get the location of the matching closing brace
            e = source.indexOf("{", e);
            int eEnd = SourceScanner.findClosingBracket_helper(source, e, true);
            String sub = source.substring(e + 1, eEnd).trim();
            // Check if the string is another if-else statement
            if (isNestedIfElse(sub)) {
                elseClause = new IfElseBlock(context, sub, position + 2);
            }
            values.put("else-clause", sub);
            flags.put("else-clause", false);
        } else {
            elseBraced = false;
            // The else section is not braced, so it runs to the last
            // semicolon.
            final int semicolon = source.lastIndexOf(";");
            String sub = source.substring(e, semicolon + 1).trim();
            if (isNestedIfElse(sub)) {
                elseClause = new IfElseBlock(context, sub, position + 2);
            }
            values.put("else-clause", sub);
            flags.put("else-clause", false);
        }

        // Construct the shell
        String shell = StringDecoder.decode("");
        if (ifBraced) {
            shell = shell + StringDecoder.decode("");
        } else {
            shell += "";
        }
        shell = shell + StringDecoder.decode("");
        if (elseBraced) {
            shell = shell + StringDecoder.decode("");
        } else {
            shell += "";
        }
        values.put("Shell", shell);
        flags.put("Shell", false);
        
        System.out.println(StringDecoder.decode(""));
        System.out.println(StringDecoder.decode("")
                               + values.get("None"));
        System.out.println(StringDecoder.decode("")
                               + values.get("Shell"));
        System.out.println(StringDecoder.decode("")
                               + values.get("Condition"));
        System.out.println(StringDecoder.decode("") + ifBraced);
        
        System.out.println(StringDecoder.decode("")
                               + values.get("if-clause"));
        System.out.println(StringDecoder.decode("") + elseBraced);
        
        System.out.println(StringDecoder.decode("")
                               + values.get("else-clause"));
    }

    /**
     * @return int the end of the condition section
     */
    private int conditionEnd() {
        int start = 0;
        if (code.trim().startsWith(StringDecoder.decode(""))) {
            // skip the leading section
            start = code.indexOf(StringDecoder.decode(""))+2;
        }
        start = code.indexOf("", start)+2;
        //find the start of the condition
        start = code.indexOf(StringDecoder.decode(""), start);
        int result = SourceScanner.findClosingBracket_helper(code, start, true);
        if (ifBraced) {
            result = code.indexOf("{", result + 1);
        }
        return result;
    }

    /**
     * For testing purposes
     * 
     * @param args
     */
    public static void main(final String[] args) {
        final String test = StringDecoder.decode("");
        final IfElseBlock statement = new IfElseBlock(null, test, 10);

        printSections(statement);

    }

    /**
     * Get the code associated with the specified section.
     * 
     * @param section
     * @return String
     */
    @Override
    protected String getCodeFor(final String section) {
        
        System.out.println(StringDecoder.decode("")
                               + section);
        
        if (self == ifClause) {
            // convert the nested statement
            String subStatement;
            if ((subStatement = self.convertTo(section)).startsWith("Ask again for ")) {
                return subStatement;
            }
            // check if the if-clause statement is done
            if (self.allFlagsSet()) {
                self = this;
                flags.put("if-clause", true);
            }
            int e = conditionEnd();
            final int b = elseIndex(e);
            // if the clause is braced, skip past the opening brace
            if (ifBraced) {
                e = e + 1;
            }
            code = new StringBuilder().append(code.substring(0, e)).append(subStatement).append(code.substring(b)).toString();
            return code;
        } else if (self == elseClause) {
            // convert the nested statement
            String subStatement;
            if ((subStatement = self.convertTo(section)).startsWith("Ask again for ")) {
                return subStatement;
            }
            // check if the else-clause statement is done
            if (self.allFlagsSet()) {
                self = this;
                flags.put("else-clause", true);
            }
            int e = elseEnd();
            final int b = findStatementEnd(e);
            // if the clause is braced, skip past the opening brace
            if (elseBraced) {
                e = e + 1;
            }
            code = new StringBuilder().append(code.substring(0, e)).append(subStatement).append(code.substring(b)).toString();
            return code;
        }
        if (section.equalsIgnoreCase("Shell")) {

            int end = 0;
            if (code.startsWith(StringDecoder.decode(""))) {
                end = code.indexOf(StringDecoder.decode(""))+2;
            }
            code = new StringBuilder().append(code.substring(0, end)).append("^").append(StringDecoder.decode("")).append("^").append(values.get(section)).append("^").toString();
        } else if (section.equalsIgnoreCase("Condition")) {
            int end = 0;
            if (code.trim().startsWith(StringDecoder.decode(""))) {
                // skip the leading section
                end = code.indexOf(StringDecoder.decode(""))+2;
            }
            end = code.indexOf("", end)+2;
            //find the start of the condition
            end = code.indexOf(StringDecoder.decode(""), end);
            final int temp = SourceScanner.findClosingBracket_helper(code, end, true);
            code = new StringBuilder().append(code.substring(0, end + 1)).append("^").append(StringDecoder.decode("")).append("^").append(values.get(section)).append("^").append(code.substring(temp)).toString();
        } else if (section.equalsIgnoreCase("if-clause")) {
            // modify the if-clause
            if (ifClause != null) {
                self = ifClause;
                return new StringBuilder().append(StringDecoder.decode("")).append(ifClause.getType()).toString();
            }
            int end = conditionEnd();
            final int temp = elseIndex(end);
            if (ifBraced) {
                end = end + 1;
            }
            code = new StringBuilder().append(code.substring(0, end)).append("^").append(StringDecoder.decode("")).append("^").append(values.get(section)).append("^").append(code.substring(temp)).toString();
            // Debugging
            System.out.println(StringDecoder.decode(""));
            System.out.println(StringDecoder.decode("") + code);
            
            System.out.println(StringDecoder.decode("") + ifBraced);
            System.out.println(code.substring(0, end + 1));
            System.out.println(values.get(section));
            System.out.println(code.substring(temp));
        } else if (section.equalsIgnoreCase("else-clause")) {
            if (elseClause != null) {
                self = elseClause;
                return new StringBuilder().append(StringDecoder.decode("")).append(elseClause.getType()).toString();
            }
            int end = elseEnd();
            final int temp = findStatementEnd(end);
            if (elseBraced) {
                end = end + 1;
            }
            code = new StringBuilder().append(code.substring(0, end)).append("^").append(StringDecoder.decode("")).append("^").append(values.get(section)).append("^").append(code.substring(temp)).toString();
        }
        flags.put(section, true);
        return code;
    }

    /**
     * Constructor
     */
    public IfElseBlock(final ExerciseContext context,
                       final String s,
                       final int pos) {
        super(context, s, pos);
        System.out.println(StringDecoder.decode("")
                               + source
                               + StringDecoder.decode("")
                               + position);
        
    }

    /**
     * initializes the different tables.
     */
    @Override
    protected void initTables() {
        super.initTables();
        // set the type
        type = "";
        ifClause = null;
        elseClause = null;
    }

    /**
     * Index where the if clause ends: its closing brace when braced,
     * otherwise the last else keyword.
     * 
     * @param start
     * @return
     */
    private int elseIndex(final int start) {
        if (ifBraced) {
            return SourceScanner.findClosingBracket_helper(code, start, true);
        }
        return code.lastIndexOf("else");
    }
}
