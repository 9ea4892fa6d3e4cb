/*
 * Parses the source text of an if/else statement and then rewrites a working copy of it one part
 * at a time. setup splits the source into an optional prefix, a condition, an if-clause and an
 * else-clause, and stores each under an attribute key with a false flag. It also records whether
 * each clause is braced, and makes a nested IfElseNode for any clause that passes applyLoopPart.
 * getRawText(kind) depends on those brace flags to find the region for a part, replaces it in text
 * with a caret-delimited marker plus the stored attribute, and flags the part done. For a nested
 * clause, calls are routed through the child until it reports complete, and its output is spliced
 * in.
 */
package org.garlavio.dowhile;

import org.demo.StringDecoder;
import org.garlavio.cache2.TextParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.spec.script.ExerciseData;

public class IfElseNode extends Statement2
{
    /**
     * Child node for the else-clause when its text passes applyLoopPart; otherwise null, which is
     * also what initFields resets it to.
     */
    private Statement2 elseClause;
    /**
     * Decides whether splices keep the opening brace and whether the else region ends at the
     * matching brace or at the last semicolon.
     */
    private boolean elseBraced;
    private Statement2 ifClause;
    private boolean ifBraced;

    /**
     * The depth argument is handed to the superclass unchanged; the print only reports the stored
     * source and kind.
     */
    public IfElseNode(ExerciseData model, String text, int depth) {
        super(model, text, depth);
        System.out.println(StringDecoder.decode("")
                + this.source + LayoutBox.decode("") + this.kind);
    }

    /**
     * Builds a node with a null model and depth 10, then dumps every part.
     */
    public static void main(String[] args) {
        String source = StringDecoder.decode("");
        IfElseNode ifElse = new IfElseNode(null, source, 10);
        dumpTree(ifElse);
    }

    // Splits the source into its optional prefix, condition, if-clause and
    // else-clause, creating nested nodes for clauses that are if-else themselves.
    @Override
    protected void setup() {
        int i = 0;
        // With the optional prefix present, i moves two characters past the second marker's index,
        // and the text before it is stored under "None".
        if (this.source.trim().startsWith(StringDecoder.decode(""))) {
            i = this.source.indexOf(LayoutBox.decode("")) + 2;
            attributes.put("None", this.source.substring(0, i).trim());
            flags.put("None", false);
        }

        // The condition is the span between the bracket at open and its matching closer, located
        // by TextParser.findClosingIndex.
        int start = this.source.indexOf("",i)+2;
        int open =
                this.source.indexOf(StringDecoder.decode(""),start);
        int end =
                TextParser.findClosingIndex(this.source, open, true);
        attributes.put("Condition",
                this.source.substring(open + 1, end).trim());
        flags.put("Condition", false);

        // Steps past the closing bracket so the brace test looks only at what follows the
        // condition.
        end++;
        if (this.source.substring(end).trim().startsWith("{")) {
            ifBraced = true;
            start = this.source.indexOf("{", end);
            end = TextParser.findClosingIndex(this.source, start, true);
            String token = this.source.substring(start+1, end).trim();
            if (applyLoopPart(token)) {
                ifClause = new IfElseNode(exercise, token, kind+2);
            }
            attributes.put("if-clause", token);
            flags.put("if-clause", false);
            // Searching for "else" only after the if-body's closing brace skips any "else" nested
            // inside that body.
            start = this.source.indexOf("else", end + 1);
        }
        else {
            ifBraced = false;
            // An unbraced if-clause runs up to the last "else" in the whole source, so a nested
            // unbraced if/else keeps its own "else" inside this clause.
            int elseIndex = this.source.lastIndexOf("else");
            String token = this.source.substring(end, elseIndex).trim();
            if (applyLoopPart(token)) {
                ifClause = new IfElseNode(exercise, token, kind+1);
            }
            attributes.put("if-clause", token);
            flags.put("if-clause", false);
            start = elseIndex;
        }

        // Skip past the "else" keyword.
        start += 4;
        // The same brace test decides how the else body is bounded.
        if (this.source.substring(start).trim().startsWith("{")) {
            elseBraced = true;
            start = this.source.indexOf("{", start);
            end = TextParser.findClosingIndex(this.source, start, true);
            String token = this.source.substring(start+1, end).trim();
            if (applyLoopPart(token)) {
                elseClause = new IfElseNode(exercise, token, kind+2);
            }
            attributes.put("else-clause", token);
            flags.put("else-clause", false);
        }
        else {
            elseBraced = false;
            // An unbraced else-clause ends at the last semicolon, which the +1 below keeps in the
            // token.
            end = this.source.lastIndexOf(";");
            String token = this.source.substring(start, end+1).trim();
            if (applyLoopPart(token)) {
                elseClause = new IfElseNode(exercise, token, kind+2);
            }
            attributes.put("else-clause", token);
            flags.put("else-clause", false);
        }

        // The Shell attribute is assembled from decoded pieces, chosen by the two brace flags.
        String text = LayoutBox.decode("");
        if (ifBraced) {
            text = text + StringDecoder.decode("");
        }
        else {
            text = text + "";
        }
        text = text + LayoutBox.decode("");
        if (elseBraced) {
            text = text + StringDecoder.decode("");
        }
        else {
            text = text + "";
        }
        attributes.put("Shell", text);
        flags.put("Shell", false);

        // Debug output of every parsed part.
        System.out.println(LayoutBox.decode(""));
        System.out.println(StringDecoder.decode("")
                + attributes.get("None"));
        System.out.println(LayoutBox.decode("")
                + attributes.get("Shell"));
        System.out.println(StringDecoder.decode("")
                + attributes.get("Condition"));
        System.out.println(LayoutBox.decode("")
                + ifBraced);
        System.out.println(StringDecoder.decode("")
                + attributes.get("if-clause"));
        System.out.println(LayoutBox.decode("")
                + elseBraced);
        System.out.println(StringDecoder.decode("")
                + attributes.get("else-clause"));
    }

    /**
     * Returns the working text with the requested part replaced by a marker, or a child's reply
     * while a nested clause is being handled.
     */
    @Override
    protected String getRawText(String kind) {
        System.out.println(LayoutBox.decode(
                "") + kind);

        // A nested if-clause is being expanded: splice its text into ours.
        if (parent == ifClause) {
            String data;
            // A reply beginning with the retry prefix is passed up unchanged, so the caller asks
            // again.
            if ((data = parent.getTextFor(kind)).startsWith("Ask again for ")) {
                return data;
            }

            // Once the child is complete, routing returns to this node and the if-clause is
            // flagged; the child's final text is still spliced below.
            if (parent.isComplete()) {
                parent = this;
                flags.put("if-clause", true);
            }
            int start = findConditionEnd();
            int end = findIfEnd(start);
            // For a braced clause the start index points at '{'. Adding one keeps the brace, so
            // with '{' at 12 the prefix is text[0..13).
            start = ifBraced ? start + 1 : start;
            // The region [start, end) is replaced; for a braced clause end is the closing brace's
            // index, so both braces survive.
            text = text.substring(0,  start) + data + text.substring(end);
            return text;
        }
        // A nested else-clause is being expanded: splice its text into ours.
        else if (parent == elseClause) {
            String data;
            if ((data = parent.getTextFor(kind)).startsWith("Ask again for ")) {
                return data;
            }

            if (parent.isComplete()) {
                parent = this;
                flags.put("else-clause", true);
            }
            int start = findElseBody();
            int end = findElseEnd(start);
            start = elseBraced ? start + 1 : start;
            text = text.substring(0,  start) + data + text.substring(end);
            return text;
        }
        else if (kind.equalsIgnoreCase("Shell")) {
            // Shell keeps only the optional prefix and replaces everything after it with the
            // marker and the stored attribute.
            int start = 0;
            if (text.startsWith(StringDecoder.decode(""))) {
                start = text.indexOf(LayoutBox.decode("")) + 2;
            }
            text = text.substring(0, start) + "^" + StringDecoder.decode("") + "^"
                    + attributes.get(kind) + "^";
        } else if (kind.equalsIgnoreCase("Condition")) {
            int start = 0;
            if (text.trim().startsWith(LayoutBox.decode(""))) {
                start = text.indexOf(StringDecoder.decode("")) + 2;
            }
            start = text.indexOf("",start) + 2;
            int open = text.indexOf(LayoutBox.decode(""), start);
            int end = TextParser.findClosingIndex(text, open, true);

            // The opening bracket stays and the text from the closing bracket on is kept, so only
            // the condition's inside is replaced.
            text = text.substring(0, open + 1) + "^" + StringDecoder.decode("") + "^"
                    + attributes.get(kind) + "^"+ text.substring(end);
        } else if (kind.equalsIgnoreCase("if-clause")) {
            // On the first request for a nested clause, later calls are routed to the child and
            // its type is returned. The clause flag stays false until the child completes.
            if (ifClause != null) {
                parent = ifClause;
                return LayoutBox.decode("") + ifClause.getType();
            }

            int start = findConditionEnd();
            int end = findIfEnd(start);
            start = ifBraced ? start + 1 : start;
            text = text.substring(0, start
                    ) + "^" + StringDecoder.decode("") + "^"
                    + attributes.get(kind) + "^" + text.substring(end);
            System.out.println(LayoutBox.decode(""));
            System.out.println(StringDecoder.decode(""
                    ) + text);
            System.out.println(LayoutBox.decode(""
                    ) + ifBraced);
            System.out.println(text.substring(0, start + 1));
            System.out.println(attributes.get(kind));
            System.out.println(text.substring(end));
        } else if (kind.equalsIgnoreCase("else-clause")) {
            if (elseClause != null) {
                parent = elseClause;
                return StringDecoder.decode("") + elseClause.getType();
            }

            int start = findElseBody();
            int end = findElseEnd(start);
            start = elseBraced ? start + 1 : start;
            text = text.substring(0, start
                    ) + "^" + LayoutBox.decode("") + "^"
                    + attributes.get(kind) + "^" + text.substring(end);
        }
        // Only the direct replacement branches reach this point; nested branches return earlier
        // and set their flag only on completion.
        this.flags.put(kind, true);
        return text;
    }

    // Index of the condition's closing bracket, or of the if-clause's opening
    // brace when the if-clause is braced.
    private int findConditionEnd() {
        int start = 0;
        if (text.trim().startsWith(LayoutBox.decode(""))) {
            start = text.indexOf(StringDecoder.decode("")) + 2;
        }
        start = text.indexOf("",start) + 2;

        int end = text.indexOf(LayoutBox.decode(""),start);
        int cIdx = TextParser.findClosingIndex(text, end, true);

        // For a braced if-clause, the result moves to the first '{' after the condition's closer.
        if (ifBraced) {
            cIdx = text.indexOf("{",cIdx+1);
        }
        return cIdx;
    }

    /**
     * Braced: the matching closing brace of the '{' at cIdx. Unbraced: the last "else" in text.
     */
    private int findIfEnd(int cIdx) {
        int end;
        if (ifBraced) {
            end = TextParser.findClosingIndex(text,
                    cIdx,
                    true);
        }
        else {
            end = text.lastIndexOf("else");
        }
        return end;
    }

    /**
     * Locates the else body by walking the same way setup did: past the if-body, then past "else",
     * then to '{' if braced.
     */
    private int findElseBody() {
        int start = findConditionEnd();
        if (ifBraced) {
            start = TextParser.findClosingIndex(text, start, true);
            start = text.indexOf("else", start + 1);
        }
        else {
            start = text.lastIndexOf("else");
        }
        // Skips the four characters of "else".
        start += 4;
        if (elseBraced) {
            start = text.indexOf("{", start+1);
        }

        return start;
    }

    /**
     * Returns true only if the token, after its first two characters, starts with the decoded
     * marker and also contains "else".
     */
    private boolean applyLoopPart(String token) {
        return (token.startsWith("") &&
                token.substring(2).trim().startsWith(
                        StringDecoder.decode(""))
                && token.indexOf("else") != -1);
    }

    /**
     * For the unbraced case the +1 puts the final semicolon inside the replaced region.
     */
    private int findElseEnd(int start) {
        int end;
        if (elseBraced) {
            end = TextParser.findClosingIndex(text, start, true);
        }
        else {
            end = text.lastIndexOf(";") + 1;
        }
        return end;
    }

    /**
     * Runs the superclass setup first, then fixes the type to "elsif" and clears both child
     * references.
     */
    @Override
    protected void initFields() {
        super.initFields();
        type = "elsif";
        ifClause = elseClause = null;
    }

    /**
     * Asks for the four parts in a fixed order. On a retry reply it recurses on the same root,
     * which restarts from Shell; once that returns, the outer loop goes on to the next kind.
     */
    private static void dumpTree(Statement2 root) {
        String[] kinds = { "Shell", "Condition", "if-clause", "else-clause" };

        for (int i = 0, len = kinds.length; i < len; i++) {
            String kind = kinds[i];
            String text;
            if ((text = root.getTextFor(kind)).startsWith("Ask again for ")) {
                System.out.println(StringDecoder.decode
                        (""));
                dumpTree(root);
            } else {
                System.out.println(">>>" + kind + LayoutBox.decode("") + text);
            }
        }
    }
}
