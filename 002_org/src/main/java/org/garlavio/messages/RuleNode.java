/*
 * Holds one node in a tree of rules: its child declarations and its property declarations are
 * parsed from its source lines, and names are resolved by searching its own lists before asking
 * its parent. The lines vector must be filled before parseRules or parseVariables runs, since both
 * read it from its second entry on. parseRules fills children with AccessCheckedVariable wrappers
 * and parseVariables fills variables with PropertyAccess objects. Lookups such as
 * createIdentifier, createLiteral and canAssign climb the parent chain unless told to stay local,
 * and getPrecedence climbs the same chain to find the target's position.
 */
package org.garlavio.messages;

import java.util.Vector;

import org.garlavio.cache2.PropertyAccess;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.BaseArrayError;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.demo.StringDecoder;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;

/**
 * Subclasses supply the context section, type name, name resolution and error count that the
 * lookups and level logic here rely on.
 */
public abstract class RuleNode extends BaseArrayError implements ExpressionResolver {
    public static final int KIND_NONE = 0;

    public static final int KIND_LITERAL = 1;

    public static final int KIND_GROUP = 2;

    public static final int KIND_REF = 3;

    /**
     * Holds the same array object as BaseScanner.templates, so a change to an element through
     * either name is seen through both.
     */
    public static final String[] KIND_LABELS = BaseScanner.templates;

    /**
     * Source lines as Item objects; both parsers skip entry 0, so the first line is never read as
     * a declaration.
     */
    protected Vector lines;

    /**
     * Children in declaration order; lookups return the first match by name, so an earlier
     * duplicate hides a later one.
     */
    protected Vector children;

    /**
     * PropertyAccess entries, matched by function name in createLiteral.
     */
    protected Vector variables;

    public static final int MAX_DEPTH = 100;

    /**
     * Null at the root, which is where every upward lookup stops.
     */
    protected RuleNode parent;

    protected String label3;

    /**
     * Same and older versions map to the context name, the older one wrapped by the default
     * dialog; other texts build a token from the numbers in them.
     */
    @Override
    public String formatTypeName(String text) {
        if (SourceScanner.isVersionSame(text))
            return getContext().getName();
        else if (SourceScanner.isVersionOlder(text))
            return DialogFactory.getDefaultDialog().wrapText(getContext().getName());
        // Char 46 is a dot; text with one is split into integers and the second, numbers[1], goes
        // into the token that the word bank expands.
        if (text.indexOf(46) != (-1)) {
            int[] numbers = SourceScanner.parseIntegers(text, 3);
            String token = WordBank.expandToken(StringDecoder.decode("") + numbers[1] + "");
            // substring(0, 1) requires the expanded token to be non-empty.
            token = token.substring(0, 1).toUpperCase() + token.substring(1);
            if (SourceScanner.isVersionDifferent(text))
                token = StringDecoder.decode("") + token;
            else
                token = StringDecoder.decode("") + token;
            return token;
        } else {
            // Without a dot, the text's leading integer picks a word bank token by index.
            int index = SourceScanner.parseLeadingInt(text);
            return WordBank.tokenAt(StringDecoder.decode(""), index);
        }
    }

    /**
     * The target's own node answers with the target's position; any other node takes its parent's
     * answer and passes it through pickLevel with its own error count, and a root that is not the
     * target gives 0. With a parent answer of 1 and 2 errors, the result is 2.
     */
    @Override
    public int getPrecedence(Target target) {
        if (target.getTarget() == this)
            return target.getPosition();
        else if (parent != null) {
            int level;
            level = parent.getPrecedence(target);
            level = pickLevel(getErrorCount(), level);
            return level;
        } else {
            return 0;
        }
    }

    /**
     * One kind searches properties and another searches children; both lookups pass false, so they
     * already climb the parent chain before the explicit parent call below.
     */
    @Override
    public boolean canAssign(String kind, String name) {
        Object found = null;
        if (kind.equals(StringDecoder.decode(""))) {
            found = createLiteral(false, name);
            if (found != null)
                return true;
        } else if (kind.equals("") || kind.equals(StringDecoder.decode("")))
            if ((found = createIdentifier(false, name)) != null)
                return true;
        // A kind matching neither branch is still passed up, so at the root it yields false.
        if (parent != null)
            return parent.canAssign(kind, name);
        else
            return false;
    }

    public String toDebugString(boolean withName) {
        String empty = "";
        String text = "";
        // More than one child gets a different header from zero or one child; the node name is
        // added only when withName is set.
        int size = children.size();
        if (size > 1) {
            text += StringDecoder.decode("");
            text += withName ? (StringDecoder.decode("") + name) : "";
            text += StringDecoder.decode("");
        } else
            text = StringDecoder.decode("") + (withName ? (StringDecoder.decode("") + name) : "")
                    + StringDecoder.decode("");
        for (int i = 0; i < size; i++) {
            // CommandParser delegates add their description and text, TreeNode delegates only
            // their description, and any other delegate adds nothing.
            Variable child = ((AccessCheckedVariable) children.elementAt(i)).getDelegate();
            if (child instanceof CommandParser) {
                text += StringDecoder.decode("") + child.describe() + StringDecoder.decode("")
                        + child.getText().toString() + StringDecoder.decode("");
            } else if (child instanceof TreeNode) {
                text += StringDecoder.decode("") + child.describe() + StringDecoder.decode("");
            }
        }
        return text;
    }

    public String joinChildNames() {
        String joined = "";
        int size = children.size();
        // A separator goes between names but not after the last; no children give an empty string.
        for (int i = 0; i < size; i++) {
            joined += ((AccessCheckedVariable) children.elementAt(i)).getName();
            if (i < size - 1)
                joined += StringDecoder.decode("");
        }
        return joined;
    }

    // Reads the property declarations from the source lines, starting after the first line.
    protected void parseVariables(String text, Scope scope, HistoryList historyList, RuleNode owner, int kind,
            boolean marked) {
        // Marker lines switch the kind for the lines that follow to 1, 2 or 3 and are not parsed
        // themselves; before the first marker the caller's kind applies.
        int currentKind = kind;
        int index = 1;
        while (index < lines.size()) {
            String line = ((Item) lines.get(index)).getName();
            index++;
            int length = line.length();
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                currentKind = 1;
                continue;
            }
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                currentKind = 2;
                continue;
            }
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                currentKind = 3;
                continue;
            }
            int pos = 0;
            boolean prefixed = false;
            // An optional prefix sets prefixed and a second optional prefix forces strict; pos
            // moves past each, so word reading starts after them.
            if (line.startsWith(StringDecoder.decode(""))) {
                prefixed = true;
                pos += StringDecoder.decode("").length();
            }
            // Without the strict prefix, strictness follows the default dialog's setting.
            boolean strict = DialogFactory.getDefaultDialog().isStrict();
            if (line.startsWith(StringDecoder.decode(""))) {
                strict = true;
                pos += StringDecoder.decode("").length();
            }
            // Only lines whose prefix state equals marked are kept, so marked and unmarked
            // declarations are read in separate passes.
            if (prefixed != marked) {
                continue;
            }
            while (pos < length && Character.isWhitespace(line.charAt(pos))) {
                pos++;
            }
            int start = pos;
            String word = SourceScanner.readNextWord(line, pos);
            // next lands just after the first word and any whitespace; the line is used only when
            // the following word starts with the required text.
            int next = line.indexOf(word, pos) + word.length();
            while (next < length && Character.isWhitespace(line.charAt(next))) {
                next++;
            }
            if (!SourceScanner.readNextWord(line, next).startsWith(StringDecoder.decode(""))) {
                continue;
            }
            // Char 123 is an opening brace; the declaration runs from the first word through the
            // brace's matching close, trimmed.
            int end = SourceScanner.findMatchingClose(line, line.indexOf(123));
            String declaration = line.substring(start, end + 1).trim();
            PropertyAccess access = PropertyAccess.create(scope, historyList, declaration, owner,
                    strict, currentKind);
            variables.add(access);
        }
    }

    // Reads the child declarations from the source lines, starting after the first line.
    protected void parseRules(int kind, Scope scope, HistoryList historyList, boolean marked) {
        // Uses the same kind markers and prefix filter as parseVariables, but overwrites the kind
        // parameter as markers are met.
        int index = 1;
        while (index < lines.size()) {
            String line = ((Item) lines.get(index)).getName();
            index++;
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                kind = 1;
                continue;
            }
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                kind = 2;
                continue;
            }
            if (line.indexOf(StringDecoder.decode("")) != (-1)) {
                kind = 3;
                continue;
            }
            int pos = 0;
            boolean prefixed = false;
            if (line.startsWith(StringDecoder.decode(""))) {
                prefixed = true;
                pos += StringDecoder.decode("").length();
            }
            DialogFactory.getDefaultDialog().isStrict();
            if (line.startsWith(StringDecoder.decode(""))) {
                int strictFlag = 1;
                pos += StringDecoder.decode("").length();
            }
            if (prefixed != marked) {
                continue;
            }
            // The first word is the type name; the second, read just after it, is the spec whose
            // start chooses the child type.
            String typeName = SourceScanner.readNextWord(line, pos);
            String spec = SourceScanner.readNextWord(line, pos + typeName.length());
            if (spec.startsWith(StringDecoder.decode(""))) {
                // This spec form clones a tree node from the word bank's section at the spec's
                // leading integer.
                Section section = WordBank.wordFor(typeName);
                TreeNode node = section.cloneAt(SourceScanner.parseLeadingInt(spec));
                // Each child is wrapped with this node as owner and the kind current at its line.
                children.add(new AccessCheckedVariable(node, this, kind));
                continue;
            }
            if (spec.startsWith(StringDecoder.decode(""))) {
                // This spec form builds an array node when the line has a value part, otherwise a
                // command parser from the spec's hash list; both use the spec's leading integer as
                // size.
                int size = SourceScanner.parseLeadingInt(spec);
                String expanded = WordBank.expandToken(typeName);
                int valueStart = line.indexOf("");
                if (valueStart != -1) {
                    String token = SourceScanner.readBracketedList(line.substring(valueStart), 0);
                    String value = line.substring(valueStart + token.length()).trim();
                    if (value.endsWith("")) {
                        value = value.substring(0, value.length() - 1).trim();
                    }
                    ArrayNode arrayNode = new ArrayNode(size, expanded, token, value, scope);
                    children.add(new AccessCheckedVariable(arrayNode, this, kind));
                    continue;
                }
                CommandParser parser = new CommandParser(size, expanded, SourceScanner.parseHashList(spec));
                children.add(new AccessCheckedVariable(parser, this, kind));
            }
        }
    }

    protected void releaseChildren() {
        for (int i = 0; i < children.size(); i++) {
            AccessCheckedVariable child = (AccessCheckedVariable) children.elementAt(i);

            // Tree-node children are left as they are; every other delegate is marked declared.
            if (!(child.getDelegate() instanceof TreeNode)) {
                child.getDelegate().markDeclared();
            }
        }
    }

    public int childCount() {
        return children.size();
    }

    protected int pickLevel(int errors, int level) {
        if (level != 3) {
            if (errors == 2)
                level = 2;
            else if (errors == 3)
                level = 3;
        }
        return level;
    }

    public static void main(String[] args) {
    }

    public RuleNode(String name, String label) {
        super(name);
        this.label3 = label;
        // Both vectors start with capacity 2 and grow by 1.
        this.children = new Vector(2, 1);
        this.variables = new Vector(2, 1);
        this.parent = null;
    }

    /**
     * Linear search by name, first match wins; with localOnly false the parent is searched next,
     * and the flag is passed on unchanged.
     */
    @Override
    public AccessCheckedVariable createIdentifier(boolean localOnly,
                                                  String name) {
        for (int i = 0; i < children.size(); i++) {
            if (((AccessCheckedVariable) children.get(i))
                    .getName().equals(name)) {
                return (AccessCheckedVariable) children.get(i);
            }
        }

        if ((parent != null) && !localOnly)
            return parent.createIdentifier(localOnly, name);
        else
            return null;
    }

    @Override
    public abstract Section getContext();

    @Override
    public abstract String getTypeName();

    @Override
    public abstract int resolveName(String first, String second);

    @Override
    public abstract int getErrorCount();

    public RuleNode getParent() {
        return parent;
    }

    /**
     * Same search order as createIdentifier, but over properties by function name.
     */
    @Override
    public PropertyAccess createLiteral(boolean localOnly,
                                        String name) {
        for (int i = 0; i < variables.size(); i++) {
            if (((PropertyAccess) variables.get(i)).getFunctionName().equals(name)) {
                return (PropertyAccess) variables.get(i);
            }
        }
        if ((parent != null) && !localOnly)
            return parent.createLiteral(localOnly, name);
        else
            return null;
    }

    @Override
    public AccessCheckedVariable createMember(String name, int index, boolean localOnly) {
        // The name is replaced by the word bank token at index before the child lookup.
        name = WordBank.tokenAt(name, index);
        return createIdentifier(localOnly, name);

    }

    public boolean isAncestorOf(RuleNode other) {
        RuleNode current;
        RuleNode node = current = this;
        // Returns true when other is this node or any node on its parent chain; node and current
        // move together and the loop ends after the root's null parent.
        while (node != null) {
            if (current == other) {
                return true;
            }
            node = current.getParent();
            current = current.getParent();
        }
        return false;
    }

    /**
     * Prints the name, then each child's summary, then each property's function name, with header
     * lines between the groups.
     */
    @Override
    public void printSummary() {
        System.out.println(StringDecoder.decode("") + name);
        System.out.println(StringDecoder.decode(""));
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ((Variable) children.elementAt(i)).printSummary();
        }

        System.out.println(StringDecoder.decode(""));
        size = variables.size();
        for (int i = 0; i < size; i++) {
            System.out.println(((PropertyAccess) variables.elementAt(i))
                    .getFunctionName());
        }
    }

    public String lookupValue(int index) {
        // The key comes from the word bank at index and is searched up the parent chain; if
        // absent, the key is printed and a fixed fallback string is returned instead of the
        // delegate's name.
        String key = WordBank.tokenAt("", index);
        AccessCheckedVariable found = createIdentifier(false, key);
        if (found == null) {
            System.out.println(StringDecoder.decode("") + key);
            return StringDecoder.decode("");
        }
        return found.getDelegate().getName();
    }
}
