/*
 * Splits the source of a do-while statement into named sections and later rebuilds text with one
 * section swapped for a caret-delimited segment. setup finds the body's braces, then the
 * condition's parentheses after the following "while", and stores each piece in attributes with a
 * false flag. For a condition starting with "!", it also stores the inner expression and the full
 * negated form. getRawText finds the same braces and parentheses again in text, splices in the
 * stored attribute, and sets that key's flag to true. prepare requests Shell then Body, and main
 * prints every section of one instance.
 */
package org.garlavio.dowhile;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.codegen.statement.TaskParser;
import org.garlavio.evaluation.Topic;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.cache2.TextParser;

public class DoWhileParser extends Statement2
{
    @Override
    protected void initFields() {
        super.initFields();
        // type is assigned after the parent's initFields has run, so this method leaves "dowhile"
        // as the final value.
        type = "dowhile"; 
    }

    @Override
    protected void setup() {
        int lastExtra = 0;
                if (source.trim().startsWith(ItemFactory.unscramble(""))) {
                    // When the trimmed source starts with the prefix, the text up to two
                    // characters past the found index is kept as the "None" attribute, and later
                    // searches start after it.
                    int openCurlyIndex = source.indexOf(Topic.xorDecode(""));
                    lastExtra = openCurlyIndex + 2;
                    attributes.put("None", source.substring(0, lastExtra).trim());
                    flags.put("None", false);
                }    
                
                int startIdx = source.indexOf("", lastExtra) + 2;
                int openCurlyIndex = source.indexOf("{", startIdx);
                // findClosingIndex gives the brace matching the opening one, and Body is the
                // trimmed text between them; with "{" at 3 and its match at 10, Body is
                // substring(4, 10) trimmed.
                int closeCurlyIndex = TextParser.findClosingIndex(source, openCurlyIndex, true);
                attributes.put("Body", source.substring(openCurlyIndex + 1, closeCurlyIndex).trim());
                flags.put("Body", false);
                
                // Isolate the condition
                startIdx = source.indexOf("while", closeCurlyIndex + 1) + 5;
                // The search for "while" starts after the body's closing brace, so a "while"
                // inside the body is not matched, and adding 5 skips the keyword before the
                // opening parenthesis is looked for.
                int openSmaIndex = source.indexOf(ItemFactory.unscramble(""), startIdx);
                int closeSmaIndex = TextParser.findClosingIndex(source, openSmaIndex, true); 
                // The condition is the trimmed text inside the matched parentheses, so "(x < 3)"
                // yields "x < 3".
                String condition = source.substring(openSmaIndex + 1, closeSmaIndex).trim();
                attributes.put("Condition", condition);
                flags.put("Condition", false);
                
                lastExtra = closeSmaIndex + 1;
                
                // For a condition of "!(done)", dropping the "!" and trimming gives "(done)", and
                // removing its first and last characters gives "done" as the condition before
                // negation.
                if (condition.startsWith("!")) {
                    String inner = condition.substring(1).trim();
                    inner = inner.substring(1, inner.length() - 1).trim();
                    attributes.put("Condition before negation", inner);
                    flags.put("Condition before negation", false);
                    
                    attributes.put("Negated condition", condition);
                    flags.put("Negated condition", false);
                }
                
                // The Shell attribute holds the marker from TaskParser rather than text taken from
                // the source.
                String marker = TaskParser.getMarker();
                attributes.put("Shell", marker);
                flags.put("Shell", false);
                
                System.out.println(Topic.xorDecode(""));
                System.out.println(ItemFactory.unscramble("") + attributes.get("None"));
                System.out.println(Topic.xorDecode("") + attributes.get("Shell"));
                System.out.println(ItemFactory.unscramble("") + attributes.get("Condition"));
                System.out.println(Topic.xorDecode("") + attributes.get("Body"));
    }

    /**
     * main calls this with null data, so what source and kind hold at this point depends on what
     * Statement2's constructor sets.
     */
    public DoWhileParser(ExerciseData data, String kind, int numTasks) {
        super(data, kind, numTasks);
        System.out.println(ItemFactory.unscramble("") + source + Topic.xorDecode("") + this.kind);
    }

    @Override
    protected String getRawText(String key) {
        System.out.println(ItemFactory.unscramble("") + key);
        
        // For Shell, text is cut to the optional prefix and followed by caret-separated pieces
        // ending with the stored marker, so the rest of the statement is dropped.
        if (key.equalsIgnoreCase("Shell")) {
            int lastExtra = 0;
            if (text.startsWith(Topic.xorDecode(""))) {
                int openCurlyIndex = text.indexOf(ItemFactory.unscramble(""));
                lastExtra = openCurlyIndex + 2;
            }
            text = text.substring(0, lastExtra) + "^" + Topic.xorDecode("") 
                    + "^" + attributes.get(key) + "^";
        }
        else if (key.equalsIgnoreCase("Condition") 
                || key.equalsIgnoreCase("Condition before negation") 
                || key.equalsIgnoreCase("Negated condition")) {
            
            int lastExtra = 0;
            if (text.trim().startsWith(ItemFactory.unscramble(""))) {
                int openCurlyIndex = text.indexOf(Topic.xorDecode(""));
                lastExtra = openCurlyIndex + 2;
            }    
            
            // These searches repeat setup's, but on text, which earlier calls may already have
            // rewritten.
            int startIdx = text.indexOf("", lastExtra) + 2;
            int openCurlyIndex = text.indexOf("{", startIdx);
            int closeCurlyIndex = TextParser.findClosingIndex(text, openCurlyIndex, true);
            
            startIdx = text.indexOf("while", closeCurlyIndex) + 5;
            int openSmaIndex = text.indexOf(ItemFactory.unscramble(""), startIdx);
            int closeSmaIndex = TextParser.findClosingIndex(text, openSmaIndex, true); 
            
            String extra = "";
            if (key.equalsIgnoreCase("Condition")) {
                extra = Topic.xorDecode("");
            }
            else if (key.equalsIgnoreCase("Condition before negation")) {
                extra = ItemFactory.unscramble("");
            }
            else if (key.equalsIgnoreCase("Negated condition")) {
                extra = Topic.xorDecode("");
            }
            
            // The negated form keeps text up to and including the opening parenthesis and from the
            // closing one onward, and splices the stored inner condition between caret-separated
            // pieces.
            if (key.equalsIgnoreCase("Negated condition")) {
                text = text.substring(0, openSmaIndex + 1) + "^" 
                        + extra + "^" + ItemFactory.unscramble("")
                        + "^" + attributes.get("Condition before negation")  
                        + "^" + "  " + "^" + Topic.xorDecode("") 
                        + "^" + text.substring(closeSmaIndex);
            }
            else text = text.substring(0, openSmaIndex + 1) + "^" + extra + "^" 
                    + attributes.get(key) + "^" + text.substring(closeSmaIndex);
            
            // Asking for either negation key marks Condition as produced, and asking for Condition
            // marks both negation keys only when setup created their flags, which happens only for
            // a "!" condition.
            if (!key.equalsIgnoreCase("Condition")) {
                flags.put("Condition", true);
            }
            else {
                if (flags.get("Condition before negation") != null) {
                    flags.put("Condition before negation", true);
                    flags.put("Negated condition", true);
                }
            }
        }
        else if (key.equalsIgnoreCase("Body")) {
            int lastExtra = 0;
            if (text.trim().startsWith(ItemFactory.unscramble(""))) {
                int openCurlyIndex = text.indexOf(Topic.xorDecode(""));
                lastExtra = openCurlyIndex + 2;
            }    
            
            int startIdx = text.indexOf("", lastExtra) + 2;
            int openCurlyIndex = text.indexOf("{", startIdx);
            int closeCurlyIndex = TextParser.findClosingIndex(text, openCurlyIndex, true);
            // The braces themselves are kept, and only the content between them is replaced by the
            // caret-delimited body segment.
            text = text.substring(0, openCurlyIndex + 1) + "^" 
            + ItemFactory.unscramble("") + "^" +
            attributes.get(key) + "^" +
            text.substring(closeCurlyIndex);
            
            System.out.println(Topic.xorDecode(""));
            System.out.println(ItemFactory.unscramble("") + text);
            System.out.println(text.substring(0, openCurlyIndex + 1));
            System.out.println(attributes.get(key));
            System.out.println(text.substring(closeCurlyIndex));
        }
        
        // Every request ends by flagging its key, even a key that matched none of the branches
        // above, and text is returned whether or not it changed.
        flags.put(key, true);
        return text;
    }

    public static void main(String[] args) {
        Statement2 statement;
        statement = new DoWhileParser(null, Topic.xorDecode(""), 10);
        printSections(statement);
    }
    
    private static void printSections(Statement2 s) {
        // Sections are requested in this order, so each call sees the text left by the calls
        // before it.
        String[] keys = {"Shell","Body","Condition","Condition before negation","Negated condition"};

        for (int i = 0; i < keys.length; i++) {
            String rawText = s.getTextFor(keys[i]);
            System.out.println(">>>" + keys[i] + ItemFactory.unscramble("")
                    + rawText);
        }
    }

    @Override
    public void prepare() {
        // Shell is requested before Body, so the Body rewrite searches the text that the Shell
        // rewrite produced.
        getTextFor("Shell");
        getTextFor("Body");
    }
}
