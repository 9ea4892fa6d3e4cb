/*
 * Models a loop whose body runs before its condition is tested, for a tool that lays a program out
 * as numbered lines and then steps through it. The constructor splits the statement into a body,
 * compiled as a GroupNode or LiteralNode, and a condition held as an Expression. addChildren
 * writes the head label, the body's lines and the tail label into the line list and sets index and
 * depth; the instance parse reads both fields to place its entries. The static parse and
 * parseWithOffset check statement text and return a Template.
 */
package org.garlavio.codegen.stmt;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.TutorSettings;
import org.garlavio.format.text.Expression;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.GroupNode;
import org.garlavio.cache2.LiteralNode;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

/**
 * Loop statement that runs its body first and then checks its condition.
 */
public class DirectiveParser extends AbstractStatement {

    /**
     * Body source after trimming and the two replacements; a grouped body also loses its first and
     * last characters before it is compiled.
     */
    private String bodyText;

    /**
     * Both the body and the condition are cut from name, not from text directly, and maxLoops and
     * limit get fixed values here.
     */
    public DirectiveParser(Scope parentScope, HistoryList history, String text, int index)
    {
        super(text);
        maxLoops = 100;
        separator = "";
        bodyText = extractBody(name);
        bodyText = bodyText.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        bodyText = bodyText.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        body = extractArguments(name);
        // A body starting with the group mark is compiled as a GroupNode once its first and last
        // characters are cut off; any other body becomes a single LiteralNode.
        if (bodyText.startsWith("")) {
            bodyText = bodyText.substring(1, bodyText.length() - 1);
            bodyCompiler = new GroupNode(parentScope, history, bodyText);
        }
        else {
            bodyCompiler = new LiteralNode(parentScope, history, bodyText);
        }
        // The condition Expression is built in the body compiler's scope, not in parentScope.
        scope = bodyCompiler.getScope();
        // With no condition text a default Expression is built; when the text starts with the
        // excluded mark no Expression is made here, and expression keeps the value it already had.
        if (body != null) {
            if (!body.startsWith(StringDecoder.decode("")))
                expression = new Expression(body, scope);
        }
        else
            expression = new Expression(StringDecoder.decode(""), scope);
        limit = 1600;
    }

    // The body stands between the opening mark and the last closing mark
    private String extractBody(String text)
    {
        // The body runs from two characters past the first opening mark up to the last closing
        // mark, so any closing marks before that one stay inside it; a missing mark or a body that
        // is blank after trimming gives null.
        int start = text.indexOf("");
        if (start == -1)
            return null;
        int end = text.lastIndexOf("");
        if (end == -1)
            return null;
        String found = text.substring(start + 2, end).trim();
        if (found.length() < 1)
            found = null;
        return found;
    }

    // The condition follows the body
    @Override
    protected String extractArguments(String text)
    {
        // Only the text from the last occurrence of the mark onward goes to the inherited
        // extraction, so the condition is taken from the end of the statement and matching marks
        // inside the body are passed over.
        int start = text.lastIndexOf("");
        if (start == -1)
            return null;
        return super.extractArguments(text.substring(start));
    }

    @Override
    protected int plusOne(int in) {
        return in + 1;
    }

    @Override
    protected int identity(int in) {
        return in + depth - 1;
    }

    /**
     * Runs as a do-while: each pass emits the body, rebuilds the condition and adds its entry. A
     * body result of -2 leaves at once through emitLoopExit. A result of -3 is noted and the pass
     * goes on. Any other non-positive line closes this statement's level and is passed up
     * unchanged.
     */
    @Override
    public SourceLocation parse(Session session, NodeTree tree, boolean flag)
    {
        Vector currentNodes = tree.pushLevel();
        int line = index;
        // The opening Text goes on line index, and the post-increment then moves line to index +
        // 1, the first line after the head.
        currentNodes.addElement(new Text(this, 29,
                new StringBuilder(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(line).append(StringDecoder.decode("")).toString(), line++));
        counter = 0;
        // checkLine is the tail label's line. With index 5 and depth 6, line is 6, identity gives
        // 11, and checkLine is 10, the number addChildren gave the tail.
        int checkLine = identity(line) - 1;
        while (true) {
            // counter is 0 on the first run, so the body is emitted once before the condition is
            // first checked.
            SourceLocation result = emitStatement(session, tree, flag, counter, line);
            if (result.getLine() <= 0) {
                if (-2 == result.getLine()) {
                    currentNodes.addElement(new Text(this, 51,
                            new StringBuilder(StringDecoder.decode("")).append(index)
                            .append(StringDecoder.decode("")).toString(), line));
                    return emitLoopExit(session, tree, line);
                }
                // Every non-positive line other than -2 and -3 closes this statement's node level
                // into a Compound before the result goes back to the caller.
                if (-3 != result.getLine()) {
                    tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
                    return result;
                }
                currentNodes.addElement(new Text(this, 51,
                        new StringBuilder(StringDecoder.decode("")).append(index)
                        .append(StringDecoder.decode("")).toString(), line));
            }
            counter++;

            // The condition is rebuilt from the session's node stack after each body run rather
            // than reused from the previous pass.
            expression = createPrimaryOperand(session.getNodeStack(), body, exprCompiler);

            // A non-positive result from the condition entry also ends the loop here, after the
            // level is closed into a Compound.
            result = emitEntry(tree, counter, checkLine);
            if (result.getLine() <= 0) {
                tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
                return result;
            }

            collectNames(leftItems, rightItems);

            // The loop goes on only while the condition's root value is literal. With maxLoops at
            // 100, the cap stops it after the pass that brings counter to 101.
            if (!expression.getRoot().getValue().isLiteral())
                break;
            if (counter > maxLoops)
                return emitLoopExit(session, tree, line);
        }
        return emitLoopExit(session, tree, line);
    }

    private SourceLocation emitLoopExit(Session session, NodeTree tree, int line)
    {
        line = identity(line) - 1;
        if (maxLoops == 3) {
            Vector currentNodes = tree.currentLevel();
            tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
            return new SourceLocation(-10);
        }
        reportError(session, tree, line, separator);
        line++;
        String text = new StringBuilder(StringDecoder.decode("")).append(line)
                .append(StringDecoder.decode("")).toString();
        Vector currentNodes = tree.currentLevel();
        currentNodes.addElement(new Text(this, 51, text, line));
        tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
        return new SourceLocation(5);
    }

    /**
     * Appends this statement's display lines and sets the fields parse needs: index becomes the
     * 1-based line number of the head label, and depth ends as the count of lines added. For
     * example, with 4 lines before, index is 5. A grouped two-line body adds the head, an opening
     * label, two lines, a closing label and the tail, so depth ends as 6.
     */
    @Override
    public void addChildren(Vector lines, Session session)
    {
        depth = lines.size();
        index = depth + 1;
        int line = index;

        Label head = new Label("", "", line, this);
        lines.addElement(head);
        head.addUnique(this);

        // Without a condition the head carries a Notice with one fixed Text child.
        if (body == null) {
            Notice node = new Notice(getCloseToken(), getSeparator(), "", index);
            head.addUnique(node);
            node.addChild(new Text(this, 93, StringDecoder.decode(""), line));
        }

        // A grouped body gets its own opening label on the line after the head and a closing label
        // after its last line. Label's counter is raised only while the body adds its lines, in
        // both branches.
        if (bodyCompiler instanceof GroupNode) {
            lines.addElement(new Label("", "", line + 1, this));
            Label.incrementCounter();
            bodyCompiler.addChildren(lines, session);
            Label.decrementCounter();
            // The closing label's number depends on how many lines the body just added, so it is
            // read from lines.size() rather than computed from line.
            lines.addElement(new Label("", "", lines.size() + 1, this));
        }
        else {
            Label.incrementCounter();
            bodyCompiler.addChildren(lines, session);
            Label.decrementCounter();
        }

        // last is the line number the tail label gets, one past every line written so far, head
        // and body included.
        int last = lines.size() + 1;
        if (body != null) {
            String text = new StringBuilder(StringDecoder.decode("")).append(expression.getSource()).toString();
            // With TutorSettings.enableParsons on, the tail text ends with this statement's index;
            // otherwise it ends with a fixed suffix.
            if (TutorSettings.enableParsons)
                text = new StringBuilder(text).append(StringDecoder.decode("")).append(index).toString();
            else
                text = new StringBuilder(text).append(StringDecoder.decode("")).toString();
            Label tail = new Label(text,
                    new StringBuilder("").append(body).append(StringDecoder.decode("")).toString(), last, this);
            // The tail label holds the condition Expression and all of its children, followed by
            // the feedback for index.
            tail.addUnique(expression);
            tail.addAllUnique(expression.getAllChildren());
            addFeedback(tail, index);
            lines.addElement(tail);
        }
        else {
            lines.addElement(new Label(StringDecoder.decode(""), StringDecoder.decode(""), last, this));
        }
        // depth held the starting size of lines, so this leaves the number of lines this statement
        // appended, the value identity relies on.
        depth = lines.size() - depth;
    }

    public static String getKeyword() {
        return StringDecoder.decode("");
    }

    // Checks the statement token by token and records the first problem found
    public static Template parse(String token, String text, HelpBlock errList)
    {
        Template term = new Template(token, text);
        String rest = text.trim();
        // Blank text is the only case given code 1301.
        if (rest.equals("")) {
            term.assign(1301, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }
        String word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals("")) {
            if (word.equalsIgnoreCase("")) {
                term.assign(1306, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            // A word that StringUtils.isSimilar matches gets code 1308, with the word appended to
            // its fragment.
            if (StringUtils.isSimilar("", word)) {
                term.assign(1308, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
                return term;
            }
            if (word.equalsIgnoreCase("")) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                        .append(StringDecoder.decode("")).toString());
                return term;
            }
            term.assign(1302, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                    .append(StringDecoder.decode("")).toString());
            return term;
        }

        rest = rest.substring(2).trim();
        if (rest.equals("")) {
            term.assign(1303, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals("")) {
            if (word.equals("")) {
                term.assign(1310, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            if (SourceScanner.startsWithBracket(word)) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
                return term;
            }
            term.assign(1310, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                    .append(StringDecoder.decode("")).toString());
            return term;
        }

        rest = rest.substring(rest.indexOf(word) + word.length()).trim();
        if (rest.equals("")) {
            term.assign(1303, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals("")) {
            if (word.equalsIgnoreCase("")) {
                term.assign(1303, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            if (SourceScanner.startsWithBracket(word)) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
                return term;
            }
            term.assign(1310, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                    .append(StringDecoder.decode("")).toString());
            return term;
        }

        rest = rest.substring(rest.indexOf(word) + word.length()).trim();
        if (rest.equals("")) {
            term.assign(1303, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals("")) {
            if (word.equalsIgnoreCase("")) {
                term.assign(1306, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            if (StringUtils.isSimilar("", word)) {
                term.assign(1308, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
                return term;
            }
            if (word.equals(StringDecoder.decode(""))) {
                term.assign(1303, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            term.assign(1302, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                    .append(StringDecoder.decode("")).toString());
            return term;
        }

        rest = rest.substring(rest.indexOf(word) + word.length()).trim();
        if (rest.equals("")) {
            term.assign(1303, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals(StringDecoder.decode(""))) {
            if (word.equals(StringDecoder.decode(""))) {
                term.assign(1303, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            if (SourceScanner.startsWithBracket(word)) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
                return term;
            }
            if (word.equals("")) {
                term.assign(1303, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            term.assign(1302, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
            return term;
        }

        rest = rest.substring(rest.indexOf(word) + word.length()).trim();
        if (rest.equals("")) {
            term.assign(1303, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (!word.equals(StringDecoder.decode(""))) {
            if (word.equals("")) {
                term.assign(1303, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return term;
            }
            if (SourceScanner.startsWithBracket(word)) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                        .append(StringDecoder.decode("")).toString());
                return term;
            }
            term.assign(1310, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word).toString());
            return term;
        }

        rest = rest.substring(rest.indexOf(word) + word.length()).trim();
        if (rest.equals("")) {
            // Text that runs out after every stage is accepted: no code is assigned and the
            // original, untrimmed text is kept as extra.
            term.setExtra(text);
            return term;
        }

        word = SourceScanner.readNextWord(rest, 0);
        if (word.equals("")) {
            word = rest.substring(1).trim();
            if (!word.startsWith("") && !word.startsWith(StringDecoder.decode(""))) {
                term.assign(1302, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                        .append(StringDecoder.decode("")).toString());
                return term;
            }
            term.setExtra(text);
            return term;
        }
        if (!rest.startsWith("") && !rest.startsWith(StringDecoder.decode(""))) {
            term.assign(1302, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(word)
                    .append(StringDecoder.decode("")).toString());
            return term;
        }
        term.assign(1303, StringDecoder.decode(""));
        term.addFragment(StringDecoder.decode(""));
        return term;
    }

    // Checks a statement split at the given offset into its two parts
    public static Template parseWithOffset(String token, String text, HelpBlock errList, int offset)
    {
        Template term = new Template(token, text);
        // An offset of 0 leaves no head, and an offset at or past the end leaves no tail. Both
        // fail with 1302 before any substring call, and substring would throw for an offset past
        // the end.
        if (offset == 0 || offset >= text.length()) {
            term.assign(1302, StringDecoder.decode(""));
            if (offset == 0)
                term.addFragment(StringDecoder.decode(""));
            else
                term.addFragment(StringDecoder.decode(""));
            return term;
        }
        String head = text.substring(0, offset).trim();
        String tail = text.substring(offset).trim();
        if (head.equals("") || tail.equals("")) {
            term.assign(1302, StringDecoder.decode(""));
            if (head.equals(""))
                term.addFragment(StringDecoder.decode(""));
            else
                term.addFragment(StringDecoder.decode(""));
            return term;
        }

        // If removing the first word empties the head, it holds a single word and fails with 1302.
        String word = SourceScanner.readNextWord(head, 0);
        head = head.substring(head.indexOf(word) + word.length()).trim();
        if (head.equals("")) {
            term.assign(1302, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return term;
        }

        word = SourceScanner.readNextWord(head, 0);
        head = head.substring(head.indexOf(word) + word.length()).trim();
        // If the head is empty after the second word, the text is accepted and kept as extra;
        // anything still left after it fails with 1302.
        if (head.equals("")) {
            term.setExtra(text);
            return term;
        }

        term.assign(1302, StringDecoder.decode(""));
        term.addFragment(StringDecoder.decode(""));
        term.addFragment(StringDecoder.decode(""));
        return term;
    }
}
