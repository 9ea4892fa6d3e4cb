/*
 * Models an operator node in a LayoutNode tree, whose inherited leftOperand and rightOperand hold
 * its optional operands, and matches input text against a grammar built around the node's
 * delimiter. createEntry splits the grammar with findDelimiter and the element with indexOfWord,
 * then hands each side to the matching operand's createEntry. When that fails, it walks a fixed
 * chain of diagnostic attempts that fill one Template. setText and showAndRead recurse through the
 * operands and set each node's status, which collectMatches later reads to build TextBuffer
 * entries, so one of them must run first. matchesDepth compares two trees by name down to a given
 * depth.
 */
package org.garlavio.pattern.ops;

import java.util.Vector;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.text.TextUtil;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.DeclNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.cache.SpellChecker;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.ui.callout.link.LinkList;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.Operator;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;
import org.garlavio.data.Context;

public class OperatorPattern extends LayoutNode implements Cloneable {

    /**
     * Text searched for in both the grammar and the element; the five-argument constructor sets it
     * to the same text as name.
     */
    protected String delimiter;

    /**
     * Set by both constructors and only read back through getLabel.
     */
    private String label;
    protected static final String BLANK = "";


    /**
     * Search-direction flag. When it equals EMPTY, findDelimiter and indexOfWord take the last
     * acceptable occurrence, otherwise the first. It must be non-null before findDelimiter or
     * createEntry runs, since both call equalsIgnoreCase on it.
     */
    protected String escape;
    /**
     * Level taken from the constructor's lev argument and returned by getDepth; it is separate
     * from the inherited depth that collectMatches stamps on entries and that copy resets.
     */
    protected int depth2;
    /**
     * Number of operands the node expects. showAndRead flags an error when the present count
     * differs, createEntry picks between two message forms when it is 1, and adjustSpacing only
     * acts when it is 2.
     */
    protected int mode;
    public static final String EMPTY = "";


    /**
     * createEntry reads this vector two elements at a time: element j is a trigger substring and
     * j+1 is a pattern text to parse. This version returns an empty vector (capacity 2, increment
     * 1), so that loop does nothing unless a subclass overrides the method.
     */
    protected Vector createPairs(String l, String r) {
        Vector v = new Vector(2, 1);
        return v;
    }

    /**
     * Accepts the occurrence at pos unless the character just before it, joined with the
     * delimiter, is a stop word. Whitespace and identifier characters are tested first, so they
     * always accept. For example, with "<=" in the stop list, "a<=b" rejects "=" at 2, but "a=b"
     * accepts "=" at 1 because 'a' is an identifier part.
     */
    private boolean isBoundaryBefore(String text, int pos, String termin, Vector stopWords) {
        char before;
        if (pos == 0) {
            // delim is at the beginning
            return true;
        } else if (Character.isWhitespace(before = text.charAt(pos - 1))) {
            // character preceding the delim is a white space
            return true;
        } else if (Character.isJavaIdentifierPart(before)) {
            // character preceding the delim is an identifier character
            return true;
        } else if (stopWords.contains("" + before + termin)) {
            // the preceding character and the delim together form a stop word
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null status is not an ErrorText either, so an entry is still added when no status has been
     * set.
     */
    public void appendIfNotLiteral(Vector v) {
        if (!(status instanceof ErrorText))
            v.addElement(IntRingBuffer.decode(EMPTY));
    }

    /**
     * Emits one triple per stop-word token: the tokens before it joined, the stop word itself, and
     * the tokens after it joined. Every triple therefore covers the whole input, and the result
     * size is always a multiple of three. For tokens x, and, y, or, z with "and" and "or" as stop
     * words, the first triple splits at "and" and the second at "or"; with no stop words the
     * vector is empty.
     */
    protected Vector splitAtKeywords(String input) {
        Vector tokens = TemplateParser.tokenize(input);
        Vector stopWords = ComponentFactory.getDefault().getSymbolList();
        Vector segments = new Vector(3, 3);
        int n = tokens.size();
        String segment;
        String before;
        String after;
        int right = 0;
        while (right < n) {
            segment = (String) tokens.elementAt(right);
            if (stopWords.contains(segment)) {
                // a stop word was found; record words in front of and after
                before = TextUtil.joinRange(tokens, 0, right, LinkList.unscramble(""));
                segments.addElement(before);
                segments.addElement(segment);
                after = TextUtil.joinRange(tokens, right + 1, n, IntRingBuffer.decode(""));
                segments.addElement(after);
            }
            right++;
        }
        return segments;
    }

    /**
     * Appends entries for this subtree to v. Nested OperatorPattern operands are walked first,
     * leaf operands of type LinkResolver or DeclNode next, and this node's own entry last, so in v
     * a node follows everything beneath it.
     */
    @Override
    public void collectMatches(Vector v, Vector spellingVector) {
        if (leftOperand instanceof OperatorPattern) {
            leftOperand.collectMatches(v, spellingVector);
        }
        if (rightOperand instanceof OperatorPattern) {
            rightOperand.collectMatches(v, spellingVector);
        }
        if (leftOperand instanceof LinkResolver ||
                leftOperand instanceof DeclNode) {
            leftOperand.collectMatches(v, spellingVector);
            // The entry the child just appended is re-levelled to this node's depth, which assumes
            // the child call added at least one element to v.
            TextBuffer entry = (TextBuffer) v.lastElement();
            entry.setLevel(depth);
        }
        if (rightOperand instanceof DeclNode) {
            rightOperand.collectMatches(v, spellingVector);
            TextBuffer entry = (TextBuffer) v.lastElement();
            entry.setLevel(depth);
        } else if (rightOperand instanceof LinkResolver &&
                (!(leftOperand instanceof LinkResolver) ||
                        ((LinkResolver) leftOperand).getOperator() !=
                                ((LinkResolver) rightOperand).getOperator())) {
            // Reached only when the right operand is a LinkResolver and the left one is not a
            // LinkResolver with the same getOperator value. A chain of two LinkResolvers sharing
            // an operator therefore contributes only the left one's entry.
            rightOperand.collectMatches(v, spellingVector);
            TextBuffer entry = (TextBuffer) v.lastElement();
            entry.setLevel(depth);
        }

        Literal l = null;
        if (leftOperand != null) {
            l = leftOperand.getStatus();
        }
        Literal r = null;
        if (rightOperand != null) {
            r = rightOperand.getStatus();
        }
        String separator = EMPTY;

        // If either operand's status is an ErrorText, nothing is appended for this node. An error
        // status on this node itself yields a NullTextBuffer instead of a TextBuffer, and the
        // method returns at once.
        if (!(l instanceof ErrorText) && !(r instanceof ErrorText)) {
            if (status instanceof ErrorText) {
                if (leftOperand == null) {
                    // Without a left operand the text is the name followed by the right text, with
                    // a null right status contributing EMPTY. For example, name "-" and right text
                    // "x" give "-x", since separator is EMPTY.
                    v.addElement(new NullTextBuffer(name + separator + (r == null ? EMPTY : r.getText()), depth, status.getText()));
                    return;
                } else if (rightOperand == null) {
                    v.addElement(new NullTextBuffer(l.getText() + separator + name, depth, status.getText()));
                    return;
                } else {
                    v.addElement(new NullTextBuffer(l.getText() + separator + name + separator + r.getText(), depth,
                            status.getText()));
                    return;
                }
            } else if (leftOperand == null) {
                v.addElement(new TextBuffer(name + separator + r.getText(), depth, status.getText()));
            } else if (rightOperand == null) {
                v.addElement(new TextBuffer(l.getText() + separator + name, depth, status.getText()));
            } else {
                // Both operands present: left text, name and right text are concatenated, so "a",
                // "+" and "b" give "a+b", stored with this node's depth and status text.
                v.addElement(new TextBuffer(l.getText() + separator + name + separator + r.getText(), depth,
                        status.getText()));
            }
        }
    }

    /**
     * Returns the index of word in input where both boundary checks pass, or -1. A rejected
     * occurrence is retried recursively on a shorter piece of input. The two branches search from
     * opposite ends: an empty spellingVector selects the last occurrence, anything else the first.
     */
    private int findWordIndex(String input, String word, String spellingVector, Vector stopWords) {
        if (spellingVector.equalsIgnoreCase(EMPTY)) {
            int retval = -1;
            // Backward search. For "a=b<=c" with stop word "<=", the "=" at 4 is rejected, the
            // recursion searches "a=b" (the prefix ending one character before 4), and it returns
            // 1. A rejected match at index 0 ends the search with -1.
            retval = input.lastIndexOf(word);
            if (-1 == retval) {
                // delim not found
                return retval;
            } else if (isBoundaryBefore(input, retval, word, stopWords)
                    && isBoundaryAfter(input, retval, word, stopWords)) {
                return retval;
            } else if (retval > 0) {
                return findWordIndex(input.substring(0, retval - 1), word,
                        spellingVector, stopWords);
            } else {
                return -1;
            }
        } else {
            int indexRelative = -1;
            int result = -1;
            // Forward search. For "a<=b=c" with stop word "<=", the "=" at 2 is rejected, the
            // search resumes on the text from index 2+1+1=4, finds "=" at 0 there, and returns
            // 4+0=4.
            indexRelative = input.indexOf(word);
            if (-1 == indexRelative) {
                // delim not found
                return indexRelative;
            } else if (isBoundaryBefore(input, indexRelative, word, stopWords)
                    && isBoundaryAfter(input, indexRelative, word, stopWords)) {
                return indexRelative;
            } else if ((indexRelative + word.length() + 1) < input.length()) {
                result = findWordIndex(
                        input.substring(indexRelative + word.length() + 1),
                        word, spellingVector, stopWords);
                if (result == -1)
                    return result;
                else {
                    // The offset of the skipped prefix is added back, so the result indexes the
                    // caller's input and not the substring.
                    return indexRelative + word.length() + 1 + result;
                }
            } else {
                return -1;
            }
        }
    }

    @Override
    public void setText(String input) {
        // Parses this node's status from input and forwards the same input to each present
        // operand.
        status = Literal.parse(input);
        if (leftOperand != null)
            leftOperand.setText(input);
        if (rightOperand != null)
            rightOperand.setText(input);
    }

    public static void main(String[] args) {
        runTests();
    }

    public String getSymbol() {
        return LinkList.unscramble("");
    }

    /**
     * Applies findWordIndex with the current stop-word list from ComponentFactory; the third
     * argument only selects the direction.
     */
    protected int indexOfWord(String input, String word, String spellingVector) {
        return findWordIndex(input, word,
                spellingVector, ComponentFactory.getDefault().getSymbolList());
    }

    /**
     * Names must match via sameText; depth 0 then accepts without looking further. Each level down
     * costs one from depth, so depth 1 checks this node and the names of its direct operands.
     * Operand slots must be null on both sides or match recursively.
     */
    @Override
    public boolean matchesDepth(LayoutNode node, int depth) {
        if (!sameText(node)) {
            return false;
        }
        if (depth == 0) {
            return true;
        }
        LayoutNode left = this;
        boolean trace = false;
        // A ParenthesisNode on either side is replaced by its operand's root node, and the
        // comparison continues one level down without checking this node's operand slots.
        if (this instanceof ParenthesisNode) {
            trace = true;
            left = ((ParenthesisNode) this).getOperand().getRootNode();
        }
        LayoutNode right = node;
        if (node instanceof ParenthesisNode) {
            trace = true;
            right = ((ParenthesisNode) node).getOperand().getRootNode();
        }
        if (trace) {
            return (left.matchesDepth(right, depth - 1));
        }
        LayoutNode leftOfNode = node.getLeftOperand();
        if (leftOperand == null) {
            if (leftOfNode != null)
                return false;
        } else if (!leftOperand.matchesDepth(leftOfNode, depth - 1)) {
            return false;
        }
        LayoutNode rightOfNode = node.getRightOperand();
        if (rightOperand == null) {
            if (rightOfNode != null)
                return false;
        } else if (!rightOperand.matchesDepth(rightOfNode, depth - 1)) {
            return false;
        }

        return true;
    }

    /**
     * Returns depth2, not the inherited depth.
     */
    public int getDepth() {
        return depth2;
    }

    /**
     * Sets only label. delimiter and escape stay null, so this form suits the static demos, whose
     * split helpers and indexOfWord read neither field, but not findDelimiter or createEntry.
     */
    public OperatorPattern() {
        label = new String(IntRingBuffer.decode(""));
    }

    public String getLabel() {
        return label;
    }

    /**
     * Clone detached from the tree: status, depth and both operands are cleared, while the
     * remaining fields keep whatever clone left in them.
     */
    @Override
    public LayoutNode copy() {
        OperatorPattern copy = (OperatorPattern) this.clone();
        copy.status = null;
        copy.depth = -1;
        copy.leftOperand = null;
        copy.rightOperand = null;
        return copy;
    }

    public String getEscape() {
        return escape;
    }

    /**
     * Matches element against grammar and returns a Template. Blank elements, parentheses and a
     * found delimiter are handled first. Without a delimiter, the method tries pair patterns, a
     * single operand on the whole element, stop-word splits, adjacent-word splits and
     * operator-word checks, in that order. The first attempt that decides returns, and the others
     * share the same result object.
     */
    @Override
    public Template createEntry(String grammar, String element, Context enabled) {
        // Diagnostic print, gated by TutorSettings.defaultOpenStudentModel.
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + LinkList.unscramble("") + grammar + IntRingBuffer.decode("") + LinkList.unscramble("") + element);
        }
        Template result = new Template(grammar, element);
        int location;
        int j, k;
        int begin, end;

        // findDelimiter returns -1 when the delimiter is absent, and substring(0, -1) would then
        // throw, so grammar must contain the delimiter outside '#' pairs.
        location = findDelimiter(grammar);
        String left = grammar.substring(0, location).trim();
        String right = grammar.substring(location + delimiter.length()).trim();

        // Blank element: the left operand gets it with its own sub-grammar, else the right operand
        // does. Only a node with no operands builds kind 661 here, with the context name as
        // replacement at position 2.
        if (element.trim().equals(EMPTY)) {
            Template d;
            if (leftOperand != null) {
                d = leftOperand.createEntry(left, element, enabled);
                return d;
            } else if (rightOperand != null) {
                d = rightOperand.createEntry(right, element, enabled);
                return d;
            } else {
                result.setKindText(661, IntRingBuffer.decode("") + Template.delimiters[0]);
                result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + Template.delimiters[0]);
                result.setReplacement(LinkList.unscramble("") + enabled.getName(), 2);
                return result;
            }
        }
        // Each pass keeps the trimmed text strictly between the first and last marker positions,
        // until Lexer.isParenthesized no longer holds.
        while (Lexer.isParenthesized(element)) {
            begin = element.indexOf(IntRingBuffer.decode(""));
            end = element.lastIndexOf(LinkList.unscramble(""));
            element = element.substring(begin + 1, end).trim();
        }
        // An element with unbalanced parentheses is reported as kind 626 before any splitting is
        // tried.
        if (Lexer.hasUnmatchedParen(element)) {
            result.setKindText(626, IntRingBuffer.decode("") + element + LinkList.unscramble(""));
            result.addItem(IntRingBuffer.decode("") + element + LinkList.unscramble(""));
            return result;
        }
        // With escape equal to EMPTY the last acceptable delimiter wins, so "a-b-c" with "-"
        // splits into "a-b" and "c"; otherwise it would split into "a" and "b-c".
        k = indexOfWord(element, delimiter, escape);
        if (-1 != k) {
            // split the element at the delimiter and match each side with its operand
            String lhs = element.substring(0, k).trim();
            String rhs = element.substring(k + delimiter.length()).trim();
            // No left operand: the delimiter acts as a prefix, so only an empty text before it is
            // matched (by the right operand). Any text there is reported as kind 662.
            if (leftOperand == null) {
                if (lhs.equals(BLANK)) {
                    Template d = rightOperand.createEntry(right, rhs, enabled);
                    return d;
                } else {
                    result.setKindText(662,
                            IntRingBuffer.decode("") + lhs + LinkList.unscramble("") + delimiter + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + lhs + IntRingBuffer.decode("")
                            + delimiter + LinkList.unscramble(""));
                    return result;
                }
            } else if (rightOperand == null) {
                // No right operand, the mirror case: only an empty text after the delimiter is
                // accepted.
                if (rhs.equals(BLANK)) {
                    Template d = leftOperand.createEntry(left, lhs, enabled);
                    return d;
                } else {
                    result.setKindText(662,
                            IntRingBuffer.decode("") + rhs + LinkList.unscramble("") + delimiter + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + rhs + IntRingBuffer.decode("")
                            + delimiter + LinkList.unscramble(""));
                    return result;
                }
            } else {
                // -- general pattern with left & right operands --
                Template dForward1 = leftOperand.createEntry(left, lhs, enabled);
                Template dForward2 = rightOperand.createEntry(right, rhs, enabled);
                // When both operands match in the written order, the joined pair becomes the
                // result, with the whole element as prefix.
                if (dForward1.isEnabled() && dForward2.isEnabled()) {
                    result.setPrefix(element);
                    Vector v = new Vector(2);
                    v.addElement(dForward1);
                    v.addElement(dForward2);
                    result.joinItems(v);
                    return result;
                }
                // continue to try reversing.
                Template dReverse1 = leftOperand.createEntry(left, rhs, enabled);
                Template dReverse2 = rightOperand.createEntry(right, lhs, enabled);
                // The reversed templates are built in every case, but isSymmetric decides their
                // use. A symmetric node accepts the reversed order, or returns the single failing
                // reversed template marked at position 1. If both reversed templates fail, it
                // falls through to the forward reports below.
                if (isSymmetric()) {
                    if (dReverse1.isEnabled() && dReverse2.isEnabled()) {
                        result.setPrefix(element);
                        Vector v = new Vector(2);
                        v.addElement(dReverse1);
                        v.addElement(dReverse2);
                        result.joinItems(v);
                        return result;
                    }
                    if (!dReverse1.isEnabled() && dReverse2.isEnabled()) {
                        dReverse1.setReplacement(IntRingBuffer.decode("")
                                + delimiter + LinkList.unscramble(""), 1);
                        return dReverse1;
                    }
                    if (!dReverse2.isEnabled() && dReverse1.isEnabled()) {
                        dReverse2.setReplacement(IntRingBuffer.decode("")
                                + delimiter + LinkList.unscramble(""), 1);
                        return dReverse2;
                    }

                } else if (dReverse1.isEnabled() && dReverse2.isEnabled()) {
                    // A non-symmetric node whose operands match only in reversed order gets kind
                    // 621, with the swapped terms as the second item.
                    result.setKindText(621, IntRingBuffer.decode("") + element + LinkList.unscramble("") + delimiter
                            + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode(""));// forward failure message
                    result.addItem(LinkList.unscramble("") + rhs + IntRingBuffer.decode("") + delimiter
                            + LinkList.unscramble("") + lhs + IntRingBuffer.decode(""));// reversed terms
                    return result;
                }
                // report the forward operand that failed
                if (!dForward1.isEnabled()) {
                    dForward1.setReplacement(LinkList.unscramble("")
                            + delimiter + IntRingBuffer.decode(""), 1);
                    return dForward1;
                }
                // Reached with at least one forward template disabled, since both enabled returned
                // earlier; the failing one is returned with a replacement at position 1.
                if (!dForward2.isEnabled()) {
                    dForward2.setReplacement(LinkList.unscramble("")
                            + delimiter + IntRingBuffer.decode(""), 1);
                    return dForward2;
                }
                result.setKindText(709, LinkList.unscramble("") + element + IntRingBuffer.decode(""));
                return result;
                // -----end general operator pattern with left & right operands
            }
        }

        // try the alternative patterns whose trigger occurs in the element
        Vector choices = createPairs(left, right);
        // Pairs are read as trigger and pattern: the first trigger found in the element has its
        // pattern parsed and matched, and is returned only if enabled.
        int choiceCount = choices.size();
        for (j = 0; j < choiceCount; j += 2) {
            if (element.indexOf((String) choices.elementAt(j)) != -1) {
                String pattern = (String) choices.elementAt(j + 1);
                System.out.println(LinkList.unscramble("") + pattern);
                Template d = new TemplateParser(pattern).getRootNode().createEntry(pattern, element, enabled);
                if (d.isEnabled()) {
                    return d;
                }
            }
        }

        // The delimiter is absent, but the left operand alone matches the whole element, so kind
        // 601 is reported. The item wording depends on whether mode is 1.
        if (leftOperand != null) {
            Template dLHSMatch = leftOperand.createEntry(left, element, enabled);
            if (dLHSMatch.isEnabled()) {
                if (1 == mode) {
                    result.setKindText(601, IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + element + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + element + LinkList.unscramble(""));
                    return result;
                } else {
                    result.setKindText(601, IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + element + IntRingBuffer.decode("")
                            + element + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("")
                            + element + IntRingBuffer.decode("") + enabled.lookup(BLANK));
                    return result;
                }
            }
        }
        // Same check for the right operand when the left one did not match alone.
        if (rightOperand != null) {
            Template dRightOnly = rightOperand.createEntry(right, element, enabled);
            if (dRightOnly.isEnabled()) {
                if (1 == mode) {
                    result.setKindText(601, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + element + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("") + element + IntRingBuffer.decode(""));
                    return result;
                } else {
                    result.setKindText(601, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + element + LinkList.unscramble("") + element + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + element + LinkList.unscramble("") + enabled.lookup(BLANK) + IntRingBuffer.decode("")
                            + delimiter + LinkList.unscramble(""));
                    return result;
                }
            }
        }

        // try splitting around stop words, in both orders when symmetric
        Vector chunks = splitAtKeywords(element);
        // Triples from splitAtKeywords go to tryPairing as before text, stop word and after text.
        // Symmetric nodes retry each triple with before and after swapped.
        int chunkSize = chunks.size();
        for (j = 0; j < chunkSize; j += 3) {
            if (tryPairing(left, right, (String) chunks.elementAt(j), (String) chunks.elementAt(j + 1),
                    (String) chunks.elementAt(j + 2), enabled, result)) {
                return result;
            }
            // tryPairing only writes into result when it returns true, so failed attempts leave
            // result clean for the next one.
            if (isSymmetric() && tryPairing(left, right, (String) chunks.elementAt(j + 2),
                    (String) chunks.elementAt(j + 1), (String) chunks.elementAt(j), enabled, result)) {
                return result;
            }
        }

        // try splitting between adjacent words, in both orders when symmetric
        Vector pairs = splitAroundWords(element);
        // Pairs from splitAroundWords go to tryOneSided, with the halves swapped for symmetric
        // nodes.
        int pairSize = pairs.size();
        for (j = 0; j < pairSize; j += 2) {
            if (tryOneSided(left, right, (String) pairs.elementAt(j), (String) pairs.elementAt(j + 1), enabled,
                    result)) {
                return result;
            }
            if (isSymmetric() && tryOneSided(left, right, (String) pairs.elementAt(j + 1),
                    (String) pairs.elementAt(j), enabled, result)) {
                return result;
            }
        }

        // Collect the operator words that are not stop words
        Vector operators = collectOperators(element);
        // Non-stop operator words are wrapped as Word objects. Each of the following passes visits
        // indices 0 to n-1 once, because begin is reset to j after each step. The passes run in a
        // fixed priority: code 105, then a word absent from grammar (632), then 106, then 108.
        int n = operators.size();
        Vector operandList = new Vector(n);
        for (begin = j = 0; begin < n; begin = j) {
            String operation = (String) operators.elementAt(j);
            Word w = new Word(operation);
            j += 1;
            operandList.addElement(w);
        }
        for (begin = j = 0; begin < n; begin = j) {
            Word w = (Word) operandList.elementAt(j);
            if (w.getCode() == 105) {
                result.setKindText(105, IntRingBuffer.decode(""));
                result.addItem(LinkList.unscramble("") + element + IntRingBuffer.decode(""));
                result.addItem(LinkList.unscramble("") + w.getText() + IntRingBuffer.decode("")
                        + element + LinkList.unscramble(""));
                return result;
            }
            j += 1;
        }
        for (begin = j = 0; begin < n; begin = j) {
            Word w = (Word) operandList.elementAt(j);
            // An operator word whose value does not appear in grammar at all yields kind 632,
            // naming that word.
            if (grammar.indexOf(w.getValue()) == -1) {
                result.setKindText(632, IntRingBuffer.decode(""));
                result.addItem(LinkList.unscramble("") + w.getText() + IntRingBuffer.decode("")); // offending op
                result.addItem(LinkList.unscramble("") + w.getText() + IntRingBuffer.decode(""));
                return result;
            }
            j += 1;
        }
        for (begin = j = 0; begin < n; begin = j) {
            Word w = (Word) operandList.elementAt(j);
            if (w.getCode() == 106) {
                result.setKindText(106, LinkList.unscramble(""));
                result.addItem(IntRingBuffer.decode("") + w.getText() + LinkList.unscramble(""));
                result.addItem(IntRingBuffer.decode("") + w.getText() + LinkList.unscramble("") + SpellChecker.normalizeReplacement(w.getValue()) + IntRingBuffer.decode(""));
                return result;
            }
            j += 1;
        }
        for (begin = j = 0; begin < n; begin = j) {
            Word w = (Word) operandList.elementAt(j);
            if (w.getCode() == 108) {
                result.setKindText(108, LinkList.unscramble(""));
                result.addItem(IntRingBuffer.decode("") + w.getText() + LinkList.unscramble(""));
                result.addItem(IntRingBuffer.decode("") + w.getText() + LinkList.unscramble("") + SpellChecker.normalizeReplacement(w.getValue()) + IntRingBuffer.decode(""));
                return result;
            }
            j += 1;
        }

        // fall back to the operands with the whole input
        if (leftOperand != null) {
            // No diagnostic applied, so the first present operand gets the full grammar and
            // element. A node without operands ends with kind 709 and the context name.
            Template dIgnoreParen = leftOperand.createEntry(grammar, element, enabled);
            return dIgnoreParen;
        } else if (rightOperand != null) {
            Template dIgnoreParen = rightOperand.createEntry(grammar, element, enabled);
            return dIgnoreParen;
        } else {
            result.setKindText(709, LinkList.unscramble("") + element + IntRingBuffer.decode(""));
            result.addItem(LinkList.unscramble("") + enabled.getName());
            result.addItem(IntRingBuffer.decode("") + element + LinkList.unscramble("")
                    + delimiter + IntRingBuffer.decode(""));
            return result;
        }
    }

    /**
     * Prints each demo input followed by its segments two at a time, matching the pair layout
     * splitAroundWords produces.
     */
    private static void printSplitWordsDemo() {
        String[] testData = {
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble("")
        };
        Vector segments;
        OperatorPattern p = new OperatorPattern();
        for (int i = 0; i < testData.length; i += 1) {
            segments = p.splitAroundWords(testData[i]);
            System.out.println(IntRingBuffer.decode("") + testData[i]);
            if (segments.size() != 0) {
                System.out.println(IntRingBuffer.decode(""));
                for (int j = 0; j < segments.size(); j += 2) {
                    System.out.println(LinkList.unscramble("") + (String) segments.elementAt(j));
                    System.out.println(IntRingBuffer.decode("") + (String) segments.elementAt(j + 1));
                }
                System.out.println(LinkList.unscramble(""));
            } else {
                System.out.println(LinkList.unscramble(""));
            }
        }
    }

    /**
     * Same demo for splitAtKeywords, reading segments three at a time to match its triples.
     */
    private static void printSplitKeywordsDemo() {
        String[] testData = {
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble(""),
                IntRingBuffer.decode(""),
                LinkList.unscramble("")
        };
        Vector segments;
        OperatorPattern p = new OperatorPattern();
        for (int i = 0; i < testData.length; i += 1) {
            segments = p.splitAtKeywords(testData[i]);
            System.out.println(IntRingBuffer.decode("") + testData[i]);
            if (segments.size() != 0) {
                System.out.println(IntRingBuffer.decode(""));
                for (int j = 0; j < segments.size(); j += 3) {
                    System.out.println(LinkList.unscramble("") + (String) segments.elementAt(j));
                    System.out.println(IntRingBuffer.decode("") + (String) segments.elementAt(j + 1));
                    System.out.println(LinkList.unscramble("") + (String) segments.elementAt(j + 2));
                }
                System.out.println(IntRingBuffer.decode(""));
            } else {
                System.out.println(LinkList.unscramble(""));
            }
        }
    }

    /**
     * Compares this node and the names of its immediate operands only.
     */
    @Override
    public boolean matchesDepthOne(LayoutNode node) {

        return matchesDepth(node, 1);

    }

    /**
     * Reads each present operand first, so the whole subtree is read before this node decides its
     * own status. status is only assigned on error; a clean read returns BooleanType(true) and
     * leaves status as it was.
     */
    @Override
    public Literal showAndRead() {
        // mark an error if the number of operands differs from the mode
        int count = 0;
        Literal l = null;
        if (leftOperand != null) {
            count += 1;
            l = leftOperand.showAndRead();
        }

        Literal r = null;
        if (rightOperand != null) {
            count += 1;
            r = rightOperand.showAndRead();
        }
        Literal result = new BooleanType(true);
        // Example: mode 2 with only a left operand gives count 1, so status becomes an ErrorText.
        if (count != mode) {
            result = status = new ErrorText(EMPTY);
        }
        // A left operand error takes precedence over a count error and a right operand error: its
        // clone becomes the status and is returned at once.
        if (l instanceof ErrorText) {
            ErrorText error = (ErrorText) l.clone();
            status = error;
            return error;
        }
        // A right operand error, if there is no left error, replaces any count error.
        if (r instanceof ErrorText) {
            result = status = (ErrorText) r.clone();
        }
        return result;
    }

    /**
     * Keeps tokens in input order, duplicates included, when they are not stop words and
     * Lexer.parseToken yields an Operator.
     */
    protected Vector collectOperators(String input) {
        Vector tokens = TemplateParser.tokenize(input);
        Vector stopWords = ComponentFactory.getDefault().getSymbolList();
        Vector segments = new Vector(3, 1);
        int n = tokens.size();
        String word;
        for (int right = 0; right < n; ) {
            word = (String) tokens.elementAt(right);
            if (!stopWords.contains(word) && Lexer.parseToken(word) instanceof Operator) {
                segments.addElement(word);
            }
            right += 1;
        }
        return segments;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Finds the delimiter outside pairs of '#' marks, searching from the end
     * when no escape is set and from the start otherwise.
     */
    public int findDelimiter(String grammar) {
        grammar = grammar.trim();
        int j;
        int pairCount = 0;
        int length = grammar.length();
        // Every '#' flips a quoted region, and a delimiter counts only at even parity. In "#a+b# +
        // c" with "+", both directions return 6, skipping the "+" at 2. The index refers to the
        // trimmed grammar.
        if (escape.equalsIgnoreCase(EMPTY)) {
            for (j = length - 1; j >= 0; j -= 1) {
                if (grammar.charAt(j) == '#') { // count '#' marks
                    pairCount++;
                    continue;
                } else if (grammar.substring(j).startsWith(delimiter) && pairCount % 2 == 0) {
                    return j;
                }
            }
            return -1;
        } else {
            for (j = 0; j < length; j += 1) {
                if (grammar.charAt(j) == '#') { // count '#' marks
                    pairCount++;
                    continue;
                } else if (grammar.substring(j).startsWith(delimiter) && pairCount % 2 == 0) {
                    return j;
                }
            }
            return -1;
        }
    }

    @Override
    public Object clone() {
        return (OperatorPattern) super.clone();
    }

    /**
     * Mirror of isBoundaryBefore for the character after the occurrence. With stop word "<=", "<"
     * in "a<=b" is rejected because "<" followed by "=" forms it; an occurrence at the end of text
     * is always accepted.
     */
    private boolean isBoundaryAfter(String text, int pos, String termin, Vector stopWords) {
        int len = termin.length();
        char after;
        if (pos + len >= text.length()) {
            // delim is at end
            return true;
        } else if (Character.isWhitespace(after = text.charAt(pos + len))) {
            // character following the delim is a white space
            return true;
        } else if (Character.isJavaIdentifierPart(after)) {
            return true;
        } else if (stopWords.contains(termin + after)) {
            // the delim and the following character together form a stop word
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returning false here disables every reversed-order attempt in createEntry and the swapped
     * retries after the splitting steps.
     */
    public boolean isSymmetric() {
        return false;

    }

    /**
     * Argument mapping: sim becomes both name and delimiter, lev becomes depth2, and m becomes
     * mode. escape must not be null, since new String(null) throws. depth starts at -1.
     */
    public OperatorPattern(String label, String sim, int lev, String escape, int m) {
        // mode is the number of operands that must be present
        name = sim;
        delimiter = new String(sim);
        this.depth2 = lev;
        this.escape = new String(escape);
        mode = m;
        depth = -1;
        this.label = new String(label);
    }


    /**
     * A depth of 100 compares the full trees only when they are shallower than that.
     */
    public boolean matchesUnbounded(LayoutNode node) {
        return matchesDepth(node, 100);
    }


    /**
     * Sets the text of the operator unit at index j for two-operand operators.
     */
    public void adjustSpacing(Vector result, int j) {
        Unit worm = (Unit) result.elementAt(j);
        // Only two-operand nodes are adjusted. The first two checks handle an operator unit at
        // either end of result, or next to a marker unit, and return before the j - 1 lookup. That
        // lookup is therefore reached only when j is greater than zero.
        if (2 == mode) {
            if (j == 0 || ((AnalysisResult) result.elementAt(j - 1)).getText().equals(LinkList.unscramble(""))) {
                worm.setText(delimiter + IntRingBuffer.decode("") + LinkList.unscramble(""));
                return;
            }
            if (j + 1 == result.size() || ((AnalysisResult) result.elementAt(j + 1)).getText().equals(IntRingBuffer.decode(""))) {
                worm.setText(delimiter + LinkList.unscramble("") + IntRingBuffer.decode(""));
                return;
            }
            // The preceding element's spacing decides the text. An EMPTY spacing always sets it,
            // and any other spacing sets it unless it equals the second marker.
            AnalysisResult n = (AnalysisResult) result.elementAt(j - 1);
            if (n instanceof Unit && !n.getText().equals(LinkList.unscramble(""))) {
                String nleftSpacing = ((Unit) n).getSpacing();
                if (nleftSpacing.equalsIgnoreCase(EMPTY)) {
                    worm.setText(IntRingBuffer.decode("") + n.getText() + LinkList.unscramble("") + delimiter + IntRingBuffer.decode(""));
                    return;
                }
                if (!nleftSpacing.equalsIgnoreCase(LinkList.unscramble(""))) {
                    worm.setText(IntRingBuffer.decode("") + n.getText() + LinkList.unscramble("") + delimiter + IntRingBuffer.decode(""));
                }
            }
        }
    }

    /**
     * Splits the input between every pair of adjacent non-stop words, yielding (prefix, rest)
     * pairs. For tokens a, b, c without stop words it gives splits after a and after b. For tokens
     * a, and, b, c it gives only the split after b, because a is followed by a stop word.
     */
    protected Vector splitAroundWords(String input) {
        Vector tokens = TemplateParser.tokenize(input);
        Vector stopWords = ComponentFactory.getDefault().getSymbolList();
        Vector segments = new Vector(2, 2);
        int size;
        // With one token or none there is no adjacent pair, so the vector stays empty.
        if ((size = tokens.size()) <= 1) {
            // two words aren't adjacent in a string with one or fewer elements
            return segments;
        }
        String leftWordString, rightWordString;
        int left = 0;
        // find the leftmost non-stop word
        while (left < size && stopWords.contains((String) tokens.elementAt(left))) {
            left += 1;
        }
        // Moving past a stop word skips both the word before it and the stop word, then any
        // further stop words.
        while (left < size - 1) {
            if (stopWords.contains((String) tokens.elementAt(left + 1))) {
                // the words aren't adjacent; continue at the next non-stop word
                // after the stop word
                left += 2;
                while (left < size && stopWords.contains((String) tokens.elementAt(left))) {
                    left += 1;
                }
                continue;
            }
            // split between the two adjacent words
            leftWordString = TextUtil.joinRange(tokens, 0, left + 1, LinkList.unscramble(""));
            segments.addElement(leftWordString);
            rightWordString = TextUtil.joinRange(tokens, left + 1, size, IntRingBuffer.decode(""));
            segments.addElement(rightWordString);
            // Advancing by one lets each adjacent pair produce its own split.
            left += 1;
        }
        return segments;
    }

    /**
     * createEntry passes its left and right sub-grammars as grammar and element. The left operand
     * is matched with grammar against the text before the stop word, and the right operand with
     * element against the text after it. A true return means result now holds kind 602.
     */
    protected boolean tryPairing(String grammar, String element, String left, String operator, String right, Context enabled, Template result) {
        Template d;
        // One-operand nodes accept only when the side without an operand is blank.
        if (leftOperand == null) {
            if (left.trim().equals(EMPTY)) {
                d = rightOperand.createEntry(element, right, enabled);
                if (d.isEnabled()) {
                    result.setKindText(602, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + operator + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("") + operator + IntRingBuffer.decode("")
                            + right + LinkList.unscramble(""));
                    return true;
                }
            }
        } else if (rightOperand == null) {
            if (right.trim().equals(EMPTY)) {
                d = leftOperand.createEntry(grammar, left, enabled);
                if (d.isEnabled()) {
                    result.setKindText(602, IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + operator + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + operator + LinkList.unscramble("")
                            + left + IntRingBuffer.decode(""));
                    return true;
                }
            }
        } else {
            d = leftOperand.createEntry(grammar, left, enabled);
            if (d.isEnabled()) {
                Template dRight = rightOperand.createEntry(element, right, enabled);
                // The left side must match. The right side may also be disabled if its kind is one
                // of the listed codes, so a right template that was itself reported with one of
                // those kinds still lets the pairing report 602.
                if (dRight.isEnabled() || dRight.getKind() == 601
                        || dRight.getKind() == 602
                        || dRight.getKind() == 621
                        || dRight.getKind() == 106
                        || dRight.getKind() == 108
                        || dRight.getKind() == 109) {
                    result.setKindText(602, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + operator + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("") + operator + IntRingBuffer.decode("") + left
                            + LinkList.unscramble(""));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads testCases three at a time as text, word and direction flag. For each hit it prints
     * padding repeated once per index position, then the index; otherwise it prints the word with
     * a not-found message.
     */
    public static void runTests() {
        String[] testCases = {
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "", "",
                IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "",
                "", IntRingBuffer.decode(""), "",
                "", LinkList.unscramble(""),
                "", "", IntRingBuffer.decode(""), "",
                "", LinkList.unscramble(""),
                "", "", IntRingBuffer.decode(""), "", "", LinkList.unscramble(""), "",
                "", IntRingBuffer.decode(""), "", "", LinkList.unscramble(""),
                "", ""
        };
        String inside;
        int j;

        OperatorPattern o = new OperatorPattern();
        for (int i = 0; i < testCases.length; i += 3) {
            inside = EMPTY;
            System.out.println(IntRingBuffer.decode("") + testCases[i + 1] + LinkList.unscramble("") + testCases[i + 2] + IntRingBuffer.decode(""));
            System.out.println(testCases[i]);
            if ((j = o.indexOfWord(testCases[i], testCases[i + 1], testCases[i + 2])) != -1) {
                for (int k = 0; k < j; k += 1) {
                    inside = inside + IntRingBuffer.decode("");
                }
                System.out.println(inside + LinkList.unscramble("") + j + IntRingBuffer.decode(""));
            } else {
                System.out.println(testCases[i + 1] + LinkList.unscramble(""));
            }
            System.out.println(EMPTY);
        }
    }

    /**
     * Compares names, using the text of a ParenthesisNode on either side instead of its name. A
     * null node never matches.
     */
    @Override
    protected boolean sameText(LayoutNode node) {
        if (node == null) {
            return false;
        }
        boolean trace = false;
        boolean otherTrace = false;
        String left = this.name;
        if (this instanceof ParenthesisNode) {
            trace = true;
            left = ((ParenthesisNode) this).getText();
        }
        String right = node.getName();
        if (node instanceof ParenthesisNode) {
            otherTrace = true;
            right = ((ParenthesisNode) node).getText();
        }

        // While ParenthesisNode.trace is set, a parenthesized node never matches an
        // unparenthesized one, even with equal text.
        if (ParenthesisNode.trace && (trace != otherTrace)) {
            return false;
        }
        if (left.equals(right)) {
            return true;
        }
        return false;
    }


    public String getDelimiter() {
        return delimiter;
    }

    /**
     * True when at least one of the two literals is a RoundingDemo; two nulls give false.
     */
    public boolean hasTerminal(Literal left, Literal right) {
        boolean result = false;
        int j = 0;
        j += (left instanceof RoundingDemo) ? 1 : 0;
        j += (right instanceof RoundingDemo) ? 1 : 0;

        if (0 != j) {
            result = true;
        }
        return result;

    }

    /**
     * Called with the halves from splitAroundWords, so operator holds the right-hand text rather
     * than an operator word. It is matched by the right operand using element as its grammar, and
     * a true return means result holds kind 601.
     */
    protected boolean tryOneSided(String grammar, String element, String left, String operator, Context enabled, Template result) {
        Template d;
        // A one-operand node accepts only when the side without an operand is blank.
        if (leftOperand == null) {
            if (left.trim().equals(EMPTY)) {
                d = rightOperand.createEntry(element, operator, enabled);
                if (d.isEnabled()) {
                    result.setKindText(601, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + operator + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("") + operator + IntRingBuffer.decode(""));
                    return true;
                }
            }
        } else if (rightOperand == null) {
            if (operator.trim().equals(EMPTY)) {
                d = leftOperand.createEntry(grammar, left, enabled);
                if (d.isEnabled()) {
                    result.setKindText(601, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + left + LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + delimiter + LinkList.unscramble("") + left +
                            IntRingBuffer.decode(""));
                    return true;
                }
            }
        } else {

            // Same relaxed acceptance as tryPairing: a match on the left plus a right template
            // that is enabled or carries one of the listed kinds.
            d = leftOperand.createEntry(grammar, left, enabled);
            if (d.isEnabled()) {
                Template dRight = rightOperand.createEntry(element, operator, enabled);
                if (dRight.isEnabled() || dRight.getKind() == 601
                        || dRight.getKind() == 602
                        || dRight.getKind() == 621
                        || dRight.getKind() == 106
                        || dRight.getKind() == 108
                        || dRight.getKind() == 109) {
                    result.setKindText(601, LinkList.unscramble(""));
                    result.addItem(IntRingBuffer.decode("") + left + LinkList.unscramble("") + operator + IntRingBuffer.decode(""));
                    result.addItem(LinkList.unscramble("") + delimiter + IntRingBuffer.decode("") + left + LinkList.unscramble("") + operator + IntRingBuffer.decode(""));
                    return true;
                }
            }
        }
        return false;
    }
}
