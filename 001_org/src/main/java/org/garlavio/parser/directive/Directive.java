/*
 * Helpers for directives whose header in parentheses comes before the body text. cutAfter and its
 * wrappers slice the text after a marker or past the matching bracket, and extractArgs pulls out
 * the bracketed arguments. resolveTarget picks the scope a header target is parsed in and pushes a
 * deep copy of the block's scope for prefixed targets only; emitLine always pops the top scope
 * after dispatching on it, and evaluateTarget evaluates the block only for those same prefixed
 * targets.
 */
package org.garlavio.parser.directive;

import org.demo.StringDecoder;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache2.TextParser;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.TextItem;

/** A directive with a header in parentheses followed by its body text. */
public class Directive extends BaseDirective {
    private static final String[] NO_OPTIONS = {""};
    public static final String EMPTY = "";

    protected String cutAfterMarker(String text, String marker) {
        return cutAfter(text, marker, false);
    }

    // skipOpen: also drop the opening delimiter of the remaining text
    private String cutAfter(String text, String marker, boolean skipOpen) {
        String rest;
        if (marker != null) {
            // The cut starts just past the first occurrence of the marker: text "if (x) y" with
            // marker "if" leaves "(x) y", and skipOpen then leaves "x) y".
            int pos = text.indexOf(marker) + marker.length();
            rest = text.substring(pos).trim();
            if (skipOpen) {
                // Drops the first character of what remains, taken as the opening delimiter.
                rest = rest.substring(1);
            }
        } else {
            rest = text.trim();
            if (skipOpen) {
                // With no marker, skips past the position findMatching returns for the bracket at
                // index 0 and trims what follows.
                int pos = TextParser.findMatching(rest, 0);
                rest = rest.substring(pos + 1).trim();
            }
        }
        return rest;
    }

    protected String extractArgs(String text) {
        String args = null;
        int open = text.indexOf('(');
        if (open != -1) {
            int close = TextParser.findMatching(text, open);
            // Arguments are taken only when the matched character is ')', so "f( a )" gives "a";
            // blank arguments, or text with no '(', give null.
            if (text.charAt(close) == ')') {
                args = text.substring(open + 1, close).trim();
                if (args.length() < 1) {
                    args = null;
                }
            }
        }
        return args;
    }

    protected String cutAfterChar(String text, String marker, char start) {
        // The start character must occur, since indexOf would give -1 and substring would throw.
        text = text.substring(text.indexOf(start));
        return cutAfter(text, marker, true);
    }

    protected TemplateParser resolveTarget(HistoryStack history, String target, StatementParser block) {
        Scope scope = (Scope) history.peek();
        // A null target gets a parser over a fixed text in the current top scope, with nothing
        // pushed.
        if (target == null) {
            return new TemplateParser(StringDecoder.decode(""), scope);
        }
        if (target.endsWith("")) {
            target = target.substring(0, target.length() - 1);
        }
        if (!target.startsWith(StringDecoder.decode(""))) {
            return new TemplateParser(target, scope);
        }
        // Prefixed targets are parsed in a deep copy of the block's scope, pushed on the history
        // so that a later pop in emitLine removes it.
        scope = block.getScope().deepCopy();
        history.pushEntry(scope);
        return new TemplateParser(target.substring(target.indexOf(StringDecoder.decode(""))), scope);
    }

    // qualifier telling what kind of value the operand of the header yields
    protected String describe(String header, TemplateParser operand) {
        String text = "";
        // Comparisons and logical operands get no qualifier; otherwise the first test that holds
        // among header prefix, assignment, terminal, direct, and arithmetic or bitwise picks the
        // text wrapped around the value, and a non-boolean value then gets a suffix chosen by its
        // truth.
        if (!operand.isComparison() && !operand.isLogical()) {
            Literal value = operand.getRootNode().getStatus();
            String valueText = value.getText();
            if (header.startsWith(StringDecoder.decode(""))) {
                text += StringDecoder.decode("") + valueText + StringDecoder.decode("");
            } else if (operand.isAssignment()) {
                text += StringDecoder.decode("") + valueText + StringDecoder.decode("");
            } else if (operand.isTerminal()) {
                // literals get no qualifier
            } else if (operand.isDirect()) {
                text += StringDecoder.decode("") + valueText + StringDecoder.decode("");
            } else if (operand.isArithmetic() || operand.isBitwise()) {
                text += StringDecoder.decode("") + valueText + StringDecoder.decode("");
            }
            if (!(value instanceof BooleanType)) {
                if (value.isTrue()) {
                    text += StringDecoder.decode("");
                } else {
                    text += StringDecoder.decode("");
                }
            }
        }
        return text;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public String[] getOptions() {
        return NO_OPTIONS;
    }

    public Directive(String name) {
        super(name);
    }

    protected void emitLine(Session session, DocumentModel model, int line, String text) {
        HistoryStack history = session.getHistory();
        // An empty text adds no message, but the top scope is still dispatched on and popped.
        if (!text.equals("")) {
            String message = StringDecoder.decode("") + text + StringDecoder.decode("") + line + StringDecoder.decode("");
            model.currentFrame().addElement(new TextItem(this, 51, message, line));
        }
        Scope scope = (Scope) history.peek();
        scope.dispatch(session, model, "", 15, line);
        history.pop();
    }

    protected Outcome evaluateTarget(Session session, DocumentModel model, boolean flag, String target, StatementParser block) {
        Outcome outcome = new Outcome(RESULT_RETRY);
        // Only a prefixed target has its block evaluated; any other target, or null, yields the
        // retry outcome.
        if (target != null && target.startsWith(StringDecoder.decode(""))) {
            outcome = block.evaluate(session, model, flag);
        }
        return outcome;
    }

    public static void main(String[] args) {
    }
}
