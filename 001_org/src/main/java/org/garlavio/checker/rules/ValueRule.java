/*
 * Checks a student's combined declaration-and-assignment answer against a reference solution and
 * builds feedback for it, then renders and labels the result. createEntry first asks the
 * superclass. If that check fails, it splits the answer at the inherited delimiter into a variable
 * part and a value part. It then tries leftOperand and rightOperand checks in a fixed order and
 * maps each failure kind to a Template kind code and feedback items. showAndRead sets the shared
 * status field from the two operands. collectMatches uses that status, the operands and the
 * inherited depth to add TextBuffer lines and Element entries to the caller's vectors.
 */
package org.garlavio.checker.rules;

import java.util.Vector;

import org.garlavio.cache.SpellChecker;
import org.garlavio.cache2.TextParser;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.c.a.c.a.a.layout.ChainedValue;
import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.data.Context;
import org.garlavio.engine.Solver;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.lookup.DeclNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.LiteralBase;
import org.garlavio.parser.Unit;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.OperatorPattern;

/**
 * Combines a declared-variable operand (leftOperand) with an assigned-value operand
 * (rightOperand); delimiter, escape, status and depth come from AssignmentOperator.
 */
public class ValueRule extends AssignmentOperator {
    private static final int ERROR_CODE = 17;
    public static final String EMPTY_PREFIX = "";
    private static final int SEPARATOR_LENGTH = 2;
    private static final String EMPTY_TEXT = "";

    public ValueRule() {
        // Passes an empty first argument, then ERROR_CODE, EMPTY_TEXT and SEPARATOR_LENGTH, to the
        // AssignmentOperator constructor; their meaning is defined there.
        super("", ERROR_CODE, EMPTY_TEXT, SEPARATOR_LENGTH);
    }

    /**
     * Returns the first feedback Template that applies, so the order of the checks below decides
     * which message a student sees when several would match.
     */
    @Override
    public Template createEntry(String inputExpression, String referenceSolution, Context context) {
        Template superEntry, tmp;
        // Prints diagnostic text to standard output; it has no effect on the returned entry.
        System.out.println(Solver.decodeString("") + delimiter + SuffixFileFilter.decode("") + Solver.decodeString("")
                + inputExpression + SuffixFileFilter.decode("") + Solver.decodeString("") + referenceSolution);
        // An enabled superclass entry is returned unchanged, so everything below runs only when
        // the superclass check did not pass.
        if ((superEntry = super.createEntry(inputExpression, referenceSolution, context)).isEnabled()) {
            return superEntry;
        }
        // Kind 621 from the superclass is also passed through without further analysis.
        if (superEntry.getKind() == 621) {
            return superEntry;
        }
        Template r = new Template(inputExpression, referenceSolution);
        // variableName comes from the context and is used only in the feedback text of the 624 and
        // 102 branches.
        String variableName = context.lookup("");
        String tsol = inputExpression;

        // findDelimiter must return a position inside tsol, because both substrings below use it;
        // e.g. a two-character delimiter at position 6 gives originalVarName from chars 0 to 5 and
        // tmp2 from index 8 on, both trimmed.
        int operatorPos = findDelimiter(tsol);
        String originalVarName = tsol.substring(0, operatorPos).trim();
        String tmp2 = tsol.substring(operatorPos + delimiter.length()).trim();

        // The normalized name is used only in message text, while originalVarName is what the
        // operand checks receive.
        String varName = SpellChecker.normalizeReplacement(originalVarName);

        // the reference solution itself has to be valid code
        String status = Lexer.matchBlock(referenceSolution, true, TutorSettings.defaultProgrammingLanguage);
        // A non-empty status means the reference failed matchBlock; kind 127 is returned with that
        // status embedded in the second item.
        if (!status.equals("")) {
            r.setKindText(127, SuffixFileFilter.decode(""));
            r.addItem(Solver.decodeString(""));
            r.addItem(SuffixFileFilter.decode("") + status + Solver.decodeString(""));
            return r;
        }
        // Searches the reference for the delimiter as a whole word, honouring escape; -1 sends
        // control into the branch that explains answers written against a reference without a
        // delimiter.
        int separatorPos = indexOfWord(referenceSolution, delimiter, escape);
        if (-1 == separatorPos) {
            int altPos;
            // If the student's variable part matches the reference text before this alternative
            // word, kind 623 is reported.
            if ((altPos = indexOfWord(referenceSolution, "", escape)) != -1) {
                String rightHand = referenceSolution.substring(0, altPos).trim();
                tmp = leftOperand.createEntry(originalVarName, rightHand, context);
                if (tmp.isEnabled()) {
                    r.setKindText(623, Solver.decodeString(""));
                    r.addItem(SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + varName + SuffixFileFilter.decode(""));
                    return r;
                }
            }
            // Each candidate word is tried in array order; the first one whose preceding reference
            // text matches the variable part produces kind 602 with that word in both items.
            String[] hands = {"", "", "", "", "", "", "", "", "", ""};
            for (int i = 0; i < hands.length; i++) {
                int handPos;
                if ((handPos = indexOfWord(referenceSolution, hands[i] + "", escape)) != -1) {
                    String rightHand = referenceSolution.substring(0, handPos).trim();
                    tmp = leftOperand.createEntry(originalVarName, rightHand, context);
                    if (tmp.isEnabled()) {
                        r.setKindText(602, Solver.decodeString(""));
                        r.addItem(SuffixFileFilter.decode("") + hands[i] + Solver.decodeString("") + varName
                                + SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + hands[i] + SuffixFileFilter.decode("") + varName
                                + Solver.decodeString(""));
                        return r;
                    }
                }
            }

            // Next the student's value part is checked against the whole reference; success gives
            // kind 702 with a label chosen by the runtime class of rightOperand.
            tmp = rightOperand.createEntry(tmp2, referenceSolution, context);
            if (tmp.isEnabled()) {
                String kindName;
                if (rightOperand instanceof OperatorPattern) {
                    kindName = SuffixFileFilter.decode("");
                } else if (rightOperand instanceof LinkResolver) {
                    kindName = Solver.decodeString("");
                } else {
                    kindName = SuffixFileFilter.decode("");
                }
                r.setKindText(702, Solver.decodeString("") + kindName + SuffixFileFilter.decode(""));
                r.addItem(Solver.decodeString("") + referenceSolution + SuffixFileFilter.decode(""));
                r.addItem(Solver.decodeString("") + referenceSolution + SuffixFileFilter.decode(""));
                return r;
            }
            // Last, the variable part is checked against the whole reference; on failure, the kind
            // in tmp selects the message below.
            tmp = leftOperand.createEntry(originalVarName, referenceSolution, context);
            System.out.println(Solver.decodeString("") + tmp.render() + SuffixFileFilter.decode("") + tmp.getKind());
            if (tmp.isEnabled()) {
                r.setKindText(601, Solver.decodeString(""));
                r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString(""));
                r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString(""));
                return r;
            }
            // The switch reacts to the failure kind that leftOperand reported for the whole
            // reference.
            switch (tmp.getKind()) {
                case 101: {
                    r.setKindText(624, SuffixFileFilter.decode("") + variableName);
                    String expected = Solver.decodeString("") + referenceSolution + SuffixFileFilter.decode("");
                    // A blank reference gets a fixed expected text instead of the reference
                    // wrapped in the surrounding text.
                    if (referenceSolution.trim().equals("")) {
                        expected = Solver.decodeString("");
                    }
                    r.addItem(SuffixFileFilter.decode("") + expected + Solver.decodeString("") + variableName);
                    r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString("") + expected);
                    return r;
                }
                case 102:
                    r.setKindText(102, SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + variableName + SuffixFileFilter.decode("") + variableName
                            + Solver.decodeString(""));
                    r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString(""));
                    return r;
                // Kinds 106 to 108 return leftOperand's own entry, so its message is shown as is.
                case 106:
                case 107:
                case 108:
                    return tmp;
                case 109: {
                    // Parses the reference text after the first occurrence of varName; if varName
                    // is absent, indexOf gives -1 and the start becomes varName.length() - 1, e.g.
                    // 0 for a one-character name, so the whole reference is parsed.
                    AnalysisResult st = Lexer.parseContained(referenceSolution.substring(
                            referenceSolution.indexOf(varName) + varName.length()).trim());
                    System.out.println(SuffixFileFilter.decode("") + st.getText());
                    // Parse code 601 is reported as kind 601 with the same two items as a
                    // successful match above.
                    if (st.getCode() == 601) {
                        r.setKindText(601, Solver.decodeString(""));
                        r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString(""));
                        r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString(""));
                        return r;
                    }
                    String attemptedVarName;
                    // attemptedVarName holds the parsed text; the test on it chooses kind 623 or
                    // kind 602, each with three items.
                    if ((attemptedVarName = st.getText()).equals("")) {
                        r.setKindText(623, SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + varName + SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + attemptedVarName + SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + attemptedVarName + SuffixFileFilter.decode("") + varName
                                + Solver.decodeString(""));
                        return r;
                    }
                    r.setKindText(602, SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + varName + SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + attemptedVarName + SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + attemptedVarName + SuffixFileFilter.decode("") + varName
                            + Solver.decodeString(""));
                    return r;
                }
                default:
                    return superEntry;
            }
        }
        // With the delimiter present, rightHand is the reference text before it and rightConstant
        // the text after it.
        String rightHand = referenceSolution.substring(0, separatorPos).trim();
        String rightConstant = referenceSolution.substring(separatorPos + delimiter.length()).trim();
        // The variable part is checked against the text before the delimiter; only a failure
        // enters the switch, and success falls through to the value checks.
        if (!(tmp = leftOperand.createEntry(originalVarName, rightHand, context)).isEnabled()) {
            switch (tmp.getKind()) {
                case 101:
                    r.setKindText(624, SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString(""));
                    r.addItem(SuffixFileFilter.decode("") + variableName + Solver.decodeString("") + variableName
                            + SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + varName + SuffixFileFilter.decode(""));
                    return r;
                case 102:
                    r.setKindText(102, Solver.decodeString(""));
                    r.addItem(SuffixFileFilter.decode("") + variableName + Solver.decodeString("") + variableName
                            + SuffixFileFilter.decode(""));
                    r.addItem(Solver.decodeString("") + varName + SuffixFileFilter.decode("") + rightHand
                            + Solver.decodeString(""));
                    return r;
                case 109: {
                    // Kind 109 first tests whether rightHand ends with any candidate word,
                    // reporting kind 607 for the first in array order.
                    String[] hands = {"", "", "", "", "", "", "", "", "", ""};
                    for (int i = 0; i < hands.length; i++) {
                        if (rightHand.trim().endsWith(hands[i])) {
                            r.setKindText(607, Solver.decodeString(""));
                            r.addItem(SuffixFileFilter.decode("") + hands[i] + Solver.decodeString(""));
                            r.addItem(SuffixFileFilter.decode("") + hands[i] + Solver.decodeString(""));
                            return r;
                        }
                    }
                    // Otherwise, a rightHand that parses to a single Unit token yields kind 624;
                    // any other case returns leftOperand's entry.
                    if (Lexer.parseToken(rightHand) instanceof Unit) {
                        r.setKindText(624, SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + rightHand + SuffixFileFilter.decode(""));
                        r.addItem(Solver.decodeString("") + variableName + SuffixFileFilter.decode("") + variableName
                                + Solver.decodeString(""));
                        r.addItem(SuffixFileFilter.decode("") + varName + Solver.decodeString("") + rightHand
                                + SuffixFileFilter.decode(""));
                        return r;
                    }
                    return tmp;
                }
                default:
                    return tmp;
            }
        }
        // When the value part starts with the tested text, kind 607 is returned and the value
        // itself is never checked.
        if (rightConstant.trim().startsWith("")) {
            r.setKindText(607, SuffixFileFilter.decode(""));
            r.addItem(Solver.decodeString(""));
            r.addItem(SuffixFileFilter.decode(""));
            return r;
        }
        // the declared part is fine, so check the assigned value
        if (!(tmp = rightOperand.createEntry(tmp2, rightConstant, context)).isEnabled()) {
            // When both conditions hold, both setReplacement calls on index 1 run, in this order.
            if (rightConstant.trim().equals("")) {
                tmp.setReplacement(Solver.decodeString(""), 1);
            }
            if (tmp.getKind() == 661) {
                tmp.setReplacement(SuffixFileFilter.decode(""), 1);
            }
            return tmp;
        }
        // When both parts pass, the superclass entry from the first step is returned.
        return superEntry;
    }

    /**
     * Adds hint strings to input only when rightOperand has no error status and leftOperand is a
     * nested OperatorContext whose operator is enabled and marked.
     */
    @Override
    public void appendIfNotLiteral(Vector input) {
        if (rightOperand.getStatus() instanceof ErrorText) {
            return;
        }
        if (leftOperand instanceof OperatorContext &&
                ((OperatorContext) leftOperand).isNested()) {
            Variable f;
            if ((f = ((OperatorContext) leftOperand).getOperator()).isEnabled() &&
                    f.isMarked()) {
                String temp = ((OperatorContext) leftOperand).getOperator().getResolvedName();
                // Picks one of two hints by whether the right operand's plain text contains the
                // operator's resolved name.
                if (rightOperand.getPlainText().indexOf(temp) == -1) {
                    input.addElement(Solver.decodeString(""));
                } else {
                    input.addElement(SuffixFileFilter.decode(""));
                }
                Literal tr = rightOperand.getStatus();
                String lt = ((OperatorContext) leftOperand).getOperator().getName();

                // These checks use the operator's plain name, not the resolved name; a valid name
                // with an IntValue status adds one hint and returns before the reserved-word test.
                AbstractTokenizer fcp = ComponentFactory.getDefault();
                if (fcp.isValidName(lt) && tr instanceof IntValue) {
                    input.addElement(SuffixFileFilter.decode(""));
                    return;
                }
                if (fcp.isReservedWord(lt) &&
                        tr instanceof RoundingDemo) {
                    input.addElement(Solver.decodeString(""));
                }
            }
        }
    }

    /**
     * Puts the right operand's name value first and the left operand's last, with a separator
     * between them.
     */
    @Override
    public String getNameValue() {
        return rightOperand.getNameValue() + SuffixFileFilter.decode("") +
                leftOperand.getNameValue();
    }

    /**
     * Changes the result only when the superclass yields a BooleanType; it is then replaced by
     * hasTerminal and stored in status.
     */
    @Override
    public Literal showAndRead() {
        Literal lt;
        if ((lt = super.showAndRead()) instanceof BooleanType) {
            // For a ChainedValue, the left operand's right operand must be a LinkResolver, or the
            // cast throws ClassCastException; otherwise leftOperand itself must be one.
            if (leftOperand instanceof ChainedValue) {
                Literal opTemp;
                lt = opTemp = hasTerminal((LinkResolver) leftOperand.getRightOperand(),
                        rightOperand.getStatus());

                return status = opTemp;
            }
            lt = status = hasTerminal((LinkResolver) leftOperand,
                    rightOperand.getStatus());
        }
        return lt;
    }

    /**
     * Returns the symbol text for this rule.
     */
    @Override
    public String getSymbol() {
        return Solver.decodeString("");
    }

    /**
     * Returns extra pairs only when the first word of refSol equals the trimmed userSol; refSol
     * must then split into at least two words, or articles[1] throws.
     */
    @Override
    protected Vector createPairs(String userSol, String refSol) {
        Vector vs = new Vector(2, 1);
        String[] articles = TextParser.splitWords(refSol);
        userSol = userSol.trim();
        if (articles[0].equals(userSol)) {
            String type = articles[1];
            // part of the reference solution after the type
            String refSol1 = refSol = refSol.substring(refSol.indexOf(type) +
                    type.length()).trim();
            vs.addElement(type + "");
            vs.addElement(userSol + SuffixFileFilter.decode("") + type +
                    Solver.decodeString("") + refSol);
            // Either type match appends the same four entries; the first branch returns early, and
            // the second reaches the same return at the end.
            if (refSol1.equals(SuffixFileFilter.decode(""))) {
                if (type.equals("")) {
                    vs.addElement("");
                    vs.addElement(userSol + "");
                    vs.addElement("");
                    vs.addElement("" + userSol);
                    return vs;
                }
                if (type.equals("")) {
                    vs.addElement("");
                    vs.addElement(userSol + "");
                    vs.addElement("");
                    vs.addElement("" + userSol);
                }
            }
        }
        return vs;
    }

    /**
     * After the superclass adjusts spacing, the element at operatorPos must be a Unit, or the cast
     * throws.
     */
    @Override
    public void adjustSpacing(Vector input, int operatorPos) {
        super.adjustSpacing(input, operatorPos);
        Unit wordOut = (Unit) (input.elementAt(operatorPos));
        if (operatorPos >= 1) {
            AnalysisResult wordLeft;
            // With no element before the operator (operatorPos 0), only the superclass adjustment
            // applies.
            if ((wordLeft = (AnalysisResult) (input.elementAt(operatorPos - 1))) instanceof Unit) {
                // a type name directly followed by the delimiter
                Vector validTypes = ComponentFactory.getDefault().getAllTypes();
                validTypes.addElement("");
                validTypes.addElement("");
                validTypes.addElement("");
                validTypes.addElement("");
                String concatenation = wordLeft.getText() + delimiter;
                if (validTypes.contains(concatenation)) {
                    wordOut.setText(Solver.decodeString("") + concatenation + SuffixFileFilter.decode("")
                            + wordLeft.getText() + Solver.decodeString("") + delimiter + SuffixFileFilter.decode(""));
                    return;
                }
            } else if (wordLeft instanceof LiteralBase) {
                wordOut.setText(Solver.decodeString(""));
            }
        }
    }

    public static void main(String[] args) {
    }

    /**
     * Writes this rule's feedback into rCheck and elements; result gathers sub-steps that are
     * joined into the head of the final line, and write records whether that final line is still
     * owed.
     */
    @Override
    public void collectMatches(Vector rCheck, Vector elements) {
        Vector result = new Vector(3, 1);
        boolean write = true;
        // A nested OperatorContext whose operator is disabled or unmarked writes its own lines and
        // takes over the final line; if the operator is enabled and marked, nothing is written
        // here.
        if (leftOperand instanceof OperatorContext &&
                ((OperatorContext) leftOperand).isNested()) {
            Variable f;
            if (!(f = ((OperatorContext) leftOperand).getOperator()).isEnabled() ||
                    !f.isMarked()) {
                // The operand must add at least one element to rCheck, since lastElement throws on
                // an empty vector.
                leftOperand.collectMatches(rCheck, elements);
                ((TextBuffer) rCheck.lastElement()).setLevel(depth);
                write = false;
            }
        } else if (leftOperand instanceof ChainedValue) {
            leftOperand.collectMatches(result, elements);
        } else {
            // Any other left operand gets a placeholder line and element, and this rule writes no
            // line of its own.
            rCheck.addElement(new NullTextBuffer(SuffixFileFilter.decode(""),
                    depth, ""));
            elements.addElement(new Element(getLabel(),
                    getLabel(), Solver.decodeString(""), 0));
            write = false;
        }
        // An OperatorPattern writes straight into rCheck, and its error status suppresses this
        // rule's line.
        if (rightOperand instanceof OperatorPattern) {
            rightOperand.collectMatches(rCheck, elements);

            if (rightOperand.getStatus() instanceof ErrorText) {
                write = false;
            }
        }
        // A failing LinkResolver or DeclNode writes its own lines at this depth; otherwise its
        // lines become sub-steps in result.
        if (rightOperand instanceof LinkResolver || rightOperand instanceof DeclNode) {
            if (rightOperand.getStatus() instanceof ErrorText) {
                rightOperand.collectMatches(rCheck, elements);
                ((TextBuffer) rCheck.lastElement()).setLevel(depth);
                write = false;
            } else {
                rightOperand.collectMatches(result, elements);
                ((TextBuffer) result.lastElement()).setLevel(depth);
            }
        }

        String rs = "  ";
        if (write) {
            // On an error status, one error line and element are written and the step list is
            // dropped.
            if (status instanceof ErrorText) {
                String desc = ((ErrorText) status).getText3();
                String prefix = "";
                int pos;
                // A description holding the marker is split: e.g. pos 5 gives a prefix of the
                // first five characters and a description from index 7 on.
                if (!desc.equals("") &&
                        (pos = desc.indexOf("")) != -1) {
                    prefix = desc.substring(0, pos);
                    desc = desc.substring(pos + 2);
                }
                rCheck.addElement(new NullTextBuffer(desc, depth, prefix));
                String tmp = SuffixFileFilter.decode("") + rightOperand.getStatus().getText() +
                        Solver.decodeString("") + leftOperand.getName() +
                        SuffixFileFilter.decode("");
                ((TextBuffer) rCheck.lastElement()).appendToHead(tmp);
                elements.addElement(new Element(getLabel(), getLabel(),
                        prefix + Solver.decodeString("") + desc, 0));
                return;
            }
            // Without an error, result receives a status line and the assignment step, then the
            // final rCheck line carries name and status, with the joined steps prepended to its
            // head.
            result.addElement(new TextBuffer(status.getText() +
                    SuffixFileFilter.decode("") + leftOperand.getName(),
                    depth));
            addAssignmentStep(result, (OperatorContext) leftOperand,
                    rightOperand.getStatus(), depth);
            rCheck.addElement(new TextBuffer(leftOperand.getName() + rs + "" +
                    rs + status.getText(),
                    depth, status.getText()));

            ((TextBuffer) rCheck.lastElement()).appendToHead(joinSteps(result));
        }
    }
}
