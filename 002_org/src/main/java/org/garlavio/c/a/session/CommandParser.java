/*
 * Checks the text of a variable declaration against an expected pattern and then runs declare,
 * read, write, release and similar commands for one variable inside a stepping interpreter.
 * createEntry splits the pattern into type, name and initializer. It matches each part against the
 * user's text and hands the initializer to one of four private checkers; each of these returns a
 * Template carrying a numeric code and message fragments. execute is the runtime entry: it updates
 * the inherited declared, used and assigned flags and appends Text lines to the NodeTree's current
 * level. It then passes the same command to evaluate, which adds follow-up lines and Header
 * entries and picks the returned SourceLocation. When TutorSettings.feedbackAmountLevel is 6,
 * execute hands the whole command to emitStatement, which ends in emitOperation instead.
 */
package org.garlavio.c.a.session;

import java.util.Vector;

import org.demo.UnitConverter;
import org.garlavio.layout.TreeNode;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;
import org.garlavio.naming.TextParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;
import org.garlavio.console.StringUtils;
import org.garlavio.format.text.TextFormatter;
import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.navigation.WordBank;
import org.garlavio.answer.Choice;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;

/**
 * Adds pattern checking and command handling to Variable. It reads and writes the inherited fields
 * name, label, current, declared, used, assigned, category, candidates and limit, so the order in
 * which commands arrive decides which messages appear.
 */
public class CommandParser extends Variable implements Cloneable
{
    /**
     * Candidate list that initialize stores when the constructor gets a null argument array.
     * copyDefaults hands out a copy of the array, so a caller that edits the returned array leaves
     * this one unchanged.
     */
    private static final String[] defaultValues = {
        UnitConverter.xorTransform(""), TreeNode.decodeText(""), UnitConverter.xorTransform(""),
        TreeNode.decodeText(""), UnitConverter.xorTransform(""), TreeNode.decodeText(""),
        UnitConverter.xorTransform(""), TreeNode.decodeText(""), UnitConverter.xorTransform(""),
        TreeNode.decodeText(""), UnitConverter.xorTransform(""), TreeNode.decodeText(""),
        UnitConverter.xorTransform(""), TreeNode.decodeText(""), UnitConverter.xorTransform(""),
        TreeNode.decodeText(""), UnitConverter.xorTransform(""), TreeNode.decodeText(""),
        UnitConverter.xorTransform("")
    };
    /**
     * Token names returned by getTokenNames at every feedback level except 6.
     */
    private static final String[] fallbackNames = {
        "",
        "",
        "",
        "",
        ""
    };
    public static final String EMPTY_VALUE_A = "";
    public static final String EMPTY_VALUE_B = "";
    public static final String EMPTY_VALUE_C = "";
    /**
     * Token names returned by getTokenNames only when TutorSettings.feedbackAmountLevel equals 6.
     */
    private static final String[] flagNames = {
        ""
    };
    public static final String EMPTY_VALUE_D = "";

    /**
     * Checks an initializer that is not wrapped like the expected expression. Every branch calls
     * assign, so unlike checkSingleValue a blank value is reported too (code 131). A text that
     * parses as a Reference gets code 133 when WordAnalyzer finds a non-empty word for it, and
     * otherwise code 107 naming the reference. A text that parses as an Operator keyword gets code
     * 602, and anything else gets 133. s is the declared name text that goes into the fragments.
     */
    private Template errorForEmptyValue(String alias, String str, String s) {
        Template result = new Template(alias, str);
        // The template was built from the untrimmed str; only the checks below see the trimmed
        // copy.
        if ((str = str.trim()).equals("")) {
            result.assign(131, UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + s + UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + s + UnitConverter.xorTransform(""));
            return result;
        }
        // The name parse runs first, so the keyword parse is tried only when the text does not
        // come back as a Reference.
        Finding ti = TextParser.parseName(str);
        if (ti instanceof Reference) {
            String match = WordAnalyzer.indexOfWordIgnoreCase(ti.getText());
            // A non-empty match means the reference text equals a known word, ignoring case; that
            // case is reported separately from an ordinary unknown reference.
            if (!match.equals("")) {
                result.assign(133,
                    TreeNode.decodeText(""));
                result.addFragment(UnitConverter.xorTransform("")
                        + s + TreeNode.decodeText(""));
                result.addFragment(UnitConverter.xorTransform("")
                        + s + TreeNode.decodeText(""));
                return result;
            }
            result.assign(107,
                UnitConverter.xorTransform("")
                + s + TreeNode.decodeText("")
                + ti.getText()
                + UnitConverter.xorTransform("")
                + TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                + s + TreeNode.decodeText("")
                + ti.getText()
                + UnitConverter.xorTransform(""));
            return result;
        }
        Finding ti1 = TextParser.parseKeyword(str);
        if (ti1 instanceof Operator) {
            result.assign(602,
                TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                + ti1.getText()
                + TreeNode.decodeText("")
                + s + UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                + ti1.getText() + UnitConverter.xorTransform("")
                + s + TreeNode.decodeText(""));
            return result;
        }
        result.assign(133, UnitConverter.xorTransform(""));
        result.addFragment(TreeNode.decodeText("")
            + s + UnitConverter.xorTransform(""));
        result.addFragment(TreeNode.decodeText("")
            + s + UnitConverter.xorTransform(""));
        return result;
    }

    /**
     * Writes one diagnostic line to standard output. The line joins name, label, the current value
     * and the text from statusText; since name goes through String.valueOf, a null name prints as
     * "null".
     */
    @Override
    public void printSummary() {
        String s = statusText();
        System.out.println(String.valueOf(name)
            + TreeNode.decodeText("")
            + label + UnitConverter.xorTransform("")
            + current
            + ""
            + s);
    }

    public static void main(String[] args) {
    }

    /**
     * Builds a variable from a type code and a candidate list. limit is set to 500 after
     * initialize returns, so any limit set during initialization is overwritten.
     */
    public CommandParser(int type, String classname, String[] args) {
        super(classname);
        initialize(type, args);
        limit = 500;
    }

    /**
     * Clears category, picks the candidate list and then lets the inherited assignRandomValue use
     * parseType. With a null args the shared defaultValues array itself is stored, not a copy, so
     * writing through candidates would change it for every instance.
     */
    protected void initialize(int parseType, String[] args) {
        category = "";
        if (null == args)
            candidates = defaultValues;
        else
            candidates = args;
        super.assignRandomValue(parseType);
    }

    /**
     * The display name is the fixed type name from getTypeName. It does not depend on the
     * variable's own name or label.
     */
    @Override
    public String getDisplayName() {
        return getTypeName();
    }

    /**
     * Compares an initializer the user wrapped like the expected expression (str) with the
     * expected expression text (alias). Blank input gets code 132, and text with the rejected
     * prefix gets code 623. Text that equals the expected one after StringUtils normalization is
     * accepted at once. In all other cases str is run through a TextFormatter and alias through an
     * Expression, and the two result types are compared. s is the declared name; it is used to
     * spot the variable referring to itself.
     */
    private Template checkTypeAnnotation(String alias, String str, String s) {
        Template result = new Template(alias, str);
        if (str.equals("")) {
            result.assign(132,
                TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                    + s + TreeNode.decodeText(""));
            return result;
        }
        if (str.startsWith("")) {
            result.assign(623,
                    UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + s + UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + s + UnitConverter.xorTransform(""));
            return result;
        }
        // This shortcut accepts the text without building a formatter, so no type or literal hints
        // are added for text that matches exactly.
        if (StringUtils.equalsNormalized(alias, str)) {
            result.setExtra(str);
            return result;
        }
        TextFormatter c = new TextFormatter(alias, str, null);
        Template result1 = c.getSource2();
        // A formatter that fails returns its own template, so the caller gets the formatter's code
        // and message rather than one built here.
        if (!result1.isEnabled()) {
            return result1;
        }
        Expression expr = new Expression(alias, null);
        Value c1 = c.getResultType();
        Value c2 = expr.getResultType();
        String s3;
        // A StringValueType result from the formatter produces code 709 with the offending text
        // and the string value. The value is prefixed by a separator piece only when it is
        // non-empty.
        if (c1 instanceof StringValueType) {
            s3 = ((StringValueType) c1).getStringValue();
            if (!s3.equals("")) {
                s3 = TreeNode.decodeText("") + s3;
            }
            result.assign(709,
                UnitConverter.xorTransform("")
                    + str + TreeNode.decodeText("")
                    + s3);
            // Each operand must be a Variable or the cast throws ClassCastException. Each operand
            // whose name equals s adds one more piece of text, so a name used twice adds two.
            Vector tdll = c.collectOperands();
            int n = tdll.size();
            for (int i = 0; i < n; i++) {
                if (((Variable) tdll.elementAt(i)).getName().equals(s)) {
                    result.appendText(UnitConverter.xorTransform("")
                            + s + TreeNode.decodeText(""));
                }
            }
            return result;
        }
        // The two types are compared with c2, the expected expression's type, as the receiver. A
        // mismatch gives code 135 and puts the expected type's text in the fragment.
        if (!c2.isSameAs(c1)) {
            result.assign(135, UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + s + UnitConverter.xorTransform("")
                    + c2.toString());
            return result;
        }
        // The extra is set before the literal checks below, so a template that gets a hint
        // appended still counts as accepted.
        result.setExtra(str);
        // Hints only when exactly one side is a literal. An expected literal with a computed
        // answer shows the expected source. A literal answer where an expression was expected
        // names the first operand of the expected expression, if it has one.
        if (expr.isLiteral()) {
            if (!c.isLiteral()) {
                result.appendText(TreeNode.decodeText("")
                    + str + UnitConverter.xorTransform("")
                    + expr.getSource());
                return result;
            }
        } else if (c.isLiteral()) {
            Vector tdll = expr.collectOperands();
            s3 = "";
            if (tdll.size() > 0) {
                s3 = ((Variable) tdll.firstElement()).getName();
            }
            if (!s3.equals("")) {
                result.appendText(TreeNode.decodeText("")
                        + s + UnitConverter.xorTransform("")
                        + TreeNode.decodeText("") + s3
                        + UnitConverter.xorTransform(""));
            }
        }
        return result;
    }

    /**
     * Adds at most one Label to v for this variable, and only when type matches one of two
     * accepted values, ignoring case. When cmdText contains the separator, the text after it
     * (minus one trailing character when it matches) is parsed as an Expression in root. Its
     * source becomes the third part of the label name and its child nodes are attached. This
     * variable is always attached last through addUnique, so it appears once even if the
     * expression already listed it.
     */
    @Override
    public void addNodes(Vector v, Scope root,
            String type, String cmdText, int senId) {
        new Label();
        if (type.equalsIgnoreCase(TreeNode.decodeText(""))
                || type.equalsIgnoreCase(""))
        {
            String parName;
            Label g;
            Label added;
            int n = cmdText.indexOf("");
            if (n != -1) {
                String scopeName = cmdText.substring(n + 1).trim();
                if (scopeName.endsWith("")) {
                    scopeName = scopeName.substring(0, scopeName.length() - 1);
                }
                Expression expr = new Expression(scopeName, root);
                String scopeParam = expr.getSource();
                parName = DialogFactory.getDefaultDialog().appendParts(name,
                        label, scopeParam);
                g = new Label(parName, cmdText, senId, this);
                added = g;
                g.addAllUnique(expr.getAllChildren());
            }
            else
            {
                parName = DialogFactory.getDefaultDialog().appendParts(name,
                        label, (String) null);
                g = new Label(parName, cmdText, senId, this);
                added = g;
            }
            g.addUnique(this);
            // A Label whose combined name comes out empty is built but not added to v.
            if (!parName.equals("")) {
                v.addElement(added);
            }
        }
    }

    /**
     * Adds the follow-up lines for a command that execute has already handled and chooses the
     * SourceLocation to return. A status line for the command type is prepared first. Types 3 and
     * 15 then return the default location (5, senId). Otherwise the flags are checked in order:
     * declared, then used, then assigned, then whether current is a StringValueType. The first
     * failing check for a read-like type (9, 12 or 63) appends an error Text and records a Header
     * in dfs.getOptions(). For example, when declared is false and cmdType is 12, Text code 93 and
     * a Header with label are added, and the method returns (-5, senId).
     */
    @Override
    public SourceLocation evaluate(NodeStack ctx, HistoryList regb, NodeTree dfs,
            String cmdText, int cmdType, int senId, boolean nl) {
        Vector curList = dfs.currentLevel();
        Vector misconceptions = dfs.getOptions();
        // feedLines reaches curList only through StringUtils.appendAll when nl is false; every
        // call made inside this class passes true.
        Vector feedLines = new Vector(5);
        SourceLocation result = new SourceLocation(5, senId);

        switch (cmdType) {
            case 3:
                feedLines.addElement(new Text(this, 87,
                    UnitConverter.xorTransform("") + label
                        + TreeNode.decodeText(""), senId));
                break;
            case 6:
                feedLines.addElement(new Text(this, 87,
                    UnitConverter.xorTransform("") + label
                        + TreeNode.decodeText(""), senId));
                break;
            case 9:
                feedLines.addElement(new Text(this, 87,
                    UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText(""), senId));
                break;
            case 12:
                feedLines.addElement(new Text(this, 87,
                    UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText(""), senId));
                break;
            case 63:
                feedLines.addElement(new Text(this, 87,
                    UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText(""), senId));
                break;
            default:
                break;
        }

        if (3 != cmdType && 15 != cmdType) {
            if (!declared) {
                if (!nl) {
                    StringUtils.appendAll(feedLines, curList);
                }
                if (9 == cmdType || 12 == cmdType || 63 == cmdType) {
                    curList.addElement(new Text(this, 93,
                        UnitConverter.xorTransform("") + label
                            + TreeNode.decodeText("")
                            + UnitConverter.xorTransform(""), senId));
                    misconceptions.addElement(new Header(getDisplayName(), label,
                        "", senId));
                    return new SourceLocation(-5, senId);
                }
            } else {
                feedLines.addElement(new Text(this, 87,
                    TreeNode.decodeText("") + label
                        + UnitConverter.xorTransform(""), senId));
                if (!used) {
                    if (!nl) {
                        StringUtils.appendAll(feedLines, curList);
                    }
                    if (9 == cmdType || 12 == cmdType || 63 == cmdType) {
                        curList.addElement(new Text(this, 93,
                            TreeNode.decodeText("") + getLabel()
                                + UnitConverter.xorTransform("")
                                + TreeNode.decodeText(""), senId));
                        misconceptions.addElement(new Header(getDisplayName(), getName(),
                            "", senId));
                        return new SourceLocation(-5, senId);
                    }
                } else {
                    feedLines.addElement(new Text(this, 87,
                        UnitConverter.xorTransform("") + getLabel()
                            + TreeNode.decodeText(""), senId));
                    // Declared and used but never assigned: only types 63 and 12 report here, with
                    // Text code 96. They return the default location (5, senId), not -5.
                    if (!assigned) {
                        if (63 == cmdType || 12 == cmdType) {
                            if (!nl) {
                                StringUtils.appendAll(feedLines, curList);
                            }
                            curList.addElement(new Text(this, 96,
                                UnitConverter.xorTransform("") + getLabel()
                                    + TreeNode.decodeText("")
                                    + UnitConverter.xorTransform("")
                                    + TreeNode.decodeText(""), senId));
                            misconceptions.addElement(new Header(getDisplayName(), getName(),
                                "", senId));
                            return result;
                        }
                    } else if (current instanceof StringValueType) {
                        if (63 == cmdType || 12 == cmdType) {
                            if (!nl) {
                                StringUtils.appendAll(feedLines, curList);
                            }
                            curList.addElement(new Text(this, 96,
                                UnitConverter.xorTransform("") + getLabel()
                                    + TreeNode.decodeText("")
                                    + UnitConverter.xorTransform(""), senId));
                            misconceptions.addElement(new Header(getDisplayName(), getName(),
                                "", senId));
                            return result;
                        }
                        if (9 == cmdType) {
                            if (!nl) {
                                StringUtils.appendAll(feedLines, curList);
                            }
                            curList.addElement(new Text(this, 96,
                                TreeNode.decodeText("")
                                    + getLabel() + UnitConverter.xorTransform(""), senId));
                            return new SourceLocation(-5, senId, (StringValueType) current);
                        }
                        if (6 == cmdType) {
                            if (!nl) {
                                StringUtils.appendAll(feedLines, curList);
                            }
                            curList.addElement(new Text(this, 96,
                                TreeNode.decodeText("")
                                    + label + UnitConverter.xorTransform(""), senId));
                            return new SourceLocation(-5, senId, (StringValueType) current);
                        }
                    } else {
                        feedLines.addElement(new Text(this, 87,
                            TreeNode.decodeText("") + getLabel()
                                + UnitConverter.xorTransform("") + current
                                + TreeNode.decodeText("") + describeCode(cmdType)
                                + UnitConverter.xorTransform("") + getName()
                                + TreeNode.decodeText(""), senId));
                        if (!nl) {
                            StringUtils.appendAll(feedLines, curList);
                        }
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Returns a new array with the same strings, so callers can edit it without touching
     * defaultValues.
     */
    public static final String[] copyDefaults() {
        return (String[]) defaultValues.clone();
    }

    @Override
    public final String getTypeName() {
        return UnitConverter.xorTransform("");
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * The array chosen depends on the global feedback level at call time, not when the object was
     * built.
     */
    @Override
    protected String[] getTokenNames() {
        if (TutorSettings.feedbackAmountLevel == 6) {
            return flagNames;
        }
        return fallbackNames;
    }

    /**
     * Lighter counterpart of evaluate, reached only from emitStatement. Unlike evaluate it never
     * checks declared. With used and assigned both true, a StringValueType current for type 6 or 9
     * adds Text code 96. The result then becomes (-5, senId, current). Without both flags, types
     * 63 and 12 add Text code 96 and a Header. They return -5, carrying current only when it is a
     * StringValueType and null otherwise.
     */
    public SourceLocation emitOperation(NodeStack ctx, HistoryList regb, NodeTree dfs,
            String cmdText, int cmdType, int senId, boolean nl) {
        Vector curList = dfs.currentLevel();
        Vector misconceptions = dfs.getOptions();
        Vector feedLines = new Vector(5);
        SourceLocation result = new SourceLocation(5, senId);

        switch (cmdType) {
            case 6:
            case 9:
                feedLines.addElement(new Text(this, 87,
                    TreeNode.decodeText("")
                        + getName() + UnitConverter.xorTransform(""), senId));
                break;
            case 12:
                feedLines.addElement(new Text(this, 87,
                    TreeNode.decodeText("")
                        + getName() + UnitConverter.xorTransform(""), senId));
                break;
            case 63:
                feedLines.addElement(new Text(this, 87,
                    TreeNode.decodeText("")
                        + getName() + UnitConverter.xorTransform(""), senId));
                break;
            default:
                break;
        }
        if (3 != cmdType && 15 != cmdType) {
            if (used && assigned) {
                if (current instanceof StringValueType && (6 == cmdType || 9 == cmdType)) {
                    if (!nl) {
                        StringUtils.appendAll(feedLines, curList);
                    }
                    curList.addElement(new Text(this, 96,
                        UnitConverter.xorTransform("") + getLabel()
                            + TreeNode.decodeText(""), senId));
                    result = new SourceLocation(-5, senId, (StringValueType) current);
                }
            } else if (63 == cmdType || 12 == cmdType) {
                if (!nl) {
                    StringUtils.appendAll(feedLines, curList);
                }
                curList.addElement(new Text(this, 96,
                    TreeNode.decodeText("") + getLabel()
                        + UnitConverter.xorTransform("")
                        + TreeNode.decodeText(""), senId));
                misconceptions.addElement(new Header(getDisplayName(), getName(),
                    "", senId));
                return new SourceLocation(-5, senId, current instanceof StringValueType ? (StringValueType) current : null);
            }
            return result;
        }
        return result;
    }

    /**
     * The cast requires super.clone() to return a CommandParser; anything else throws
     * ClassCastException.
     */
    @Override
    public Object clone() {
        return (CommandParser) super.clone();
    }

    /**
     * Builds a variable from a label and a class name without calling initialize, so category and
     * candidates keep whatever Variable's constructor leaves in them.
     */
    public CommandParser(String name, String value) {
        super(value);
        label = name;
        limit = 500;
    }

    /**
     * Checks the declaration the user typed (str) against the expected pattern (alias). An alias
     * without the required prefix is accepted at once with an empty extra. Otherwise the type and
     * the name are read from alias and matched one after the other against str. WordAnalyzer
     * checks each, and the text each match used is cut off before the next step. The initializer
     * goes to checkTypeAnnotation, errorForEmptyValue, checkSubscript or checkSingleValue,
     * depending on the prefixes of the expected remainder and of the user's value. The first
     * failing step's template is returned unchanged. Success appends every step template in order
     * and registers the name with WordAnalyzer.addReplacement.
     */
    @Override
    public Template createEntry(String alias, String str, HelpBlock s) {
        Template result = new Template(alias, str);
        // Collects the templates of the passing steps in order; it starts with room for two and
        // grows by one at a time.
        Vector results = new Vector(2, 1);
        if (!alias.startsWith(TreeNode.decodeText(""))) {
            result.setExtra("");
            return result;
        }
        String type = SourceScanner.readTypeName(alias, 0);
        String originalType = type;
        Template result1 = WordAnalyzer.analyzeInput(type, str, s);
        String rest = alias.substring(type.length()).trim();
        String name = SourceScanner.readTypeName(rest, 0);
        // A failed type match is returned either way. When the name still matches in str, the
        // failure's label is replaced first, so the message differs from one where both parts are
        // wrong.
        if (!result1.isEnabled()) {
            Template result2 = WordAnalyzer.analyzeTokens(name, str, s);
            if (result2.isEnabled()) {
                result1.setLabel(UnitConverter.xorTransform(""));
            }
            return result1;
        }
        results.addElement(result1);
        String s1 = result1.getExtra();
        // The value is measured on the joined tokens. For example, if the joined str has 12
        // characters and the joined type match has 3, value is characters 3 to 11, trimmed. The
        // joined match must not be longer than the joined input, or substring throws.
        String value = StringUtils.joinTokens(str)
                .substring(StringUtils.joinTokens(s1).length()).trim();
        // A declaration that stops after the type gets code 101. Its second fragment names the
        // expected name expanded by WordBank.
        if (value.length() == 0) {
            result.assign(101,
                TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("") + s1
                    + TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                    + WordBank.expandToken(name) + TreeNode.decodeText("")
                    + s1 + UnitConverter.xorTransform(""));
            return result;
        }
        Template result2 = WordAnalyzer.analyzeTokens(name, value, s);
        if (!result2.isEnabled()) {
            return result2;
        }
        results.addElement(result2);
        // This assumes rest begins with name and value begins with the matched name text s2, since
        // both are cut by length alone.
        String remainder = rest.substring(name.length()).trim();
        String s2 = result2.getExtra();
        value = value.substring(s2.length()).trim();
        // The rest of the pattern equals the rest of the input, either exactly or after
        // normalization. The declaration is accepted, a line naming the type and name goes to
        // standard output, and the name is registered.
        if (remainder.equals(value) || StringUtils.equalsNormalized(remainder, value)) {
            result.setExtra(str);
            result.appendAll(results);
            System.out.println(
                TreeNode.decodeText("") + originalType
                + UnitConverter.xorTransform("") + name);
            WordAnalyzer.addReplacement(name, originalType);
            return result;
        }
        if (remainder.startsWith("")) {
            // The expected text loses its first character and at most one trailing delimiter. The
            // user's text further down loses every trailing delimiter in a loop.
            String expected = remainder.substring(1).trim();
            if (expected.endsWith("") || expected.endsWith("")) {
                expected = expected.substring(0, expected.length() - 1).trim();
            }
            if (value.startsWith("")) {
                String valueCopy = value.substring(1).trim();
                // strip trailing delimiters
                while (valueCopy.endsWith("") || valueCopy.endsWith("")) {
                    valueCopy = valueCopy.substring(0, valueCopy.length() - 1).trim();
                }
                // s2, the matched name, is passed so that checkTypeAnnotation can flag the
                // initializer when it refers to the variable being declared.
                Template result3 = checkTypeAnnotation(expected, valueCopy, s2);
                if (!result3.isEnabled()) {
                    return result3;
                }
                results.addElement(result3);
            } else {
                String valueCopy = value;
                while (valueCopy.endsWith("") || valueCopy.endsWith("")) {
                    valueCopy = valueCopy.substring(0, valueCopy.length() - 1).trim();
                }
                Template result3 = errorForEmptyValue(expected, valueCopy, s2);
                if (!result3.isEnabled()) {
                    return result3;
                }
                results.addElement(result3);
            }
        } else {
            if (value.startsWith("")) {
                // The subscript path returns from here. The combined subtitle is alias plus the
                // subscript template's subtitle, and setExtra is never called on this path.
                Template result3 = checkSubscript(remainder, value, s1, s2);
                if (!result3.isEnabled()) {
                    return result3;
                }
                results.addElement(result3);
                result.setWithSubtitle(str, alias + result3.getSubtitle());
                result.appendAll(results);
                WordAnalyzer.addReplacement(name, originalType);
                return result;
            }
            String valueCopy = value;
            while (valueCopy.endsWith("") || valueCopy.endsWith("")) {
                valueCopy = valueCopy.substring(0, valueCopy.length() - 1).trim();
            }
            // An unprefixed value with an unprefixed pattern is checked against an empty alias, so
            // only the value's own form is judged.
            Template result3 = checkSingleValue("", valueCopy, s2);
            if (!result3.isEnabled()) {
                return result3;
            }
            results.addElement(result3);
        }
        // Shared success exit for the two prefixed-pattern branches and the plain-value branch.
        // Each passing step template is attached in the order it was produced.
        result.setExtra(str);
        result.appendAll(results);
        WordAnalyzer.addReplacement(name, originalType);
        return result;
    }

    /**
     * Checks a plain initializer against no expected form. Unlike errorForEmptyValue, blank input
     * is accepted with the trimmed text as extra. A Reference gets code 133 when WordAnalyzer
     * finds a non-empty word for it and 107 otherwise. An Operator keyword gets code 134, and the
     * operator's fragment lists the name before the keyword. Anything else gets 133.
     */
    private Template checkSingleValue(String alias, String str, String s) {
        Template result = new Template(alias, str);
        if ((str = str.trim()).equals("")) {
            result.setExtra(str);
            return result;
        }
        Finding ti = TextParser.parseName(str);
        if (ti instanceof Reference) {
            String match = WordAnalyzer.indexOfWordIgnoreCase(ti.getText());
            if (!match.equals("")) {
                result.assign(133,
                    TreeNode.decodeText(""));
                result.addFragment(UnitConverter.xorTransform("")
                        + s + TreeNode.decodeText(""));
                result.addFragment(UnitConverter.xorTransform("")
                        + s + TreeNode.decodeText(""));
                return result;
            }
            result.assign(107,
                UnitConverter.xorTransform("")
                + s + TreeNode.decodeText("")
                + ti.getText()
                + UnitConverter.xorTransform("")
                + TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                + s + TreeNode.decodeText("")
                + ti.getText()
                + UnitConverter.xorTransform(""));
            return result;
        }
        Finding ti1 = TextParser.parseKeyword(str);
        if (ti1 instanceof Operator) {
            result.assign(134,
                TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                    + s + TreeNode.decodeText("")
                    + ti1.getText() + UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText("")
                    + ti1.getText() + UnitConverter.xorTransform("")
                    + s + TreeNode.decodeText(""));
            return result;
        }
        result.assign(133,
            UnitConverter.xorTransform(""));
        result.addFragment(TreeNode.decodeText("")
                + s + UnitConverter.xorTransform(""));
        result.addFragment(TreeNode.decodeText("")
                + s + UnitConverter.xorTransform(""));
        return result;
    }

    /**
     * Declaring also marks the variable as used, so every path that calls markDeclared leaves used
     * true. Command 15 is the only place shown that sets it back to false.
     */
    @Override
    public void markDeclared() {
        super.markDeclared();
        used = true;
    }

    /**
     * Runs a command at feedback level 6, where execute hands over completely. Types 3 and 6
     * always reset and re-declare, even when the variable is already declared; a declaration
     * without an initializer adds no line. Types 9 and 60 declare the variable first when it is
     * not declared or not used, rather than reporting an error. Every path ends in emitOperation
     * with nl set to true.
     */
    public SourceLocation emitStatement(Session ses, NodeTree dfs,
            String cmdText, int cmdType, int senId) {
        NodeStack ctx = ses.getNodeStack();
        HistoryList regb = ses.getRegistry();

        Vector curList = dfs.currentLevel();
        // The top of the node stack must be a Scope whose root owner is a FunctionDefinition;
        // otherwise the casts throw ClassCastException.
        Scope vi = (Scope) ctx.peek();
        String slab = new String(TreeNode.decodeText("")
                + senId + UnitConverter.xorTransform(""));
        String snl = TreeNode.decodeText("")
                + senId + UnitConverter.xorTransform("");
        // A senId of -1 blanks both suffixes, so the lines carry no statement reference.
        if (senId == -1) {
            slab = "";
            snl = "";
        }

        FunctionDefinition owner = (FunctionDefinition) vi.getRootScope().getOwner();
        String ownerName = owner.getFunctionName();
        String type = "";
        // The owner's function name and return type go into the appended text, except when the
        // name equals one fixed value.
        if (!ownerName.equals(TreeNode.decodeText(""))) {
            type = UnitConverter.xorTransform("") + ownerName
                    + TreeNode.decodeText("")
                    + owner.getReturnType();
        }

        switch (cmdType) {
            case 3:
            case 6:
                reset();
                markDeclared();
                // Finding the separator switches cmdType to 6, so a type 3 command that has an
                // initializer is logged and passed on as type 6. The value text runs from just
                // after the separator up to the last ';'. For example, with the separator at index
                // 2 and the last ';' at index 6, it is characters 3 to 5, trimmed. Text with no
                // ';' makes the end index -1, and substring then throws.
                int n = cmdText.indexOf("", 0);
                if (-1 != n) {
                    cmdType = 6;
                    String valueText = cmdText.substring(n + 1, cmdText.lastIndexOf(';')).trim();
                    // The initializer is resolved in the current scope with the final flag set to
                    // false, and the result becomes current before its type decides which line is
                    // written.
                    setValue(new Expression(valueText, vi).resolve(ses, dfs, senId, false));
                    if (current instanceof StringValueType) {
                        curList.addElement(new Text(this, cmdType,
                            UnitConverter.xorTransform("")
                                + getPrefix() + TreeNode.decodeText("") + label
                                + UnitConverter.xorTransform("") + slab + "", senId));
                        break;
                    }
                    curList.addElement(new Text(this, cmdType,
                        TreeNode.decodeText("") + getPrefix() + UnitConverter.xorTransform("")
                            + label + TreeNode.decodeText("")
                            + current + snl + type + "", senId));
                }
                break;
            case 9:
                if (!declared || !used) {
                    reset();
                    markDeclared();
                }
                String statementText = cmdText.substring(0, cmdText.lastIndexOf(';')).trim();
                Expression expr = new Expression(statementText, vi);
                // Type 9 passes the statement without its final ';' to the Expression, which
                // renders the lines itself; this method adds none here.
                expr.render(ses, dfs, cmdText, cmdType, senId, true);
                break;
            case 12:
                if (declared && used && assigned) {
                    curList.addElement(new Text(this, cmdType,
                        UnitConverter.xorTransform("") + getPrefix() + TreeNode.decodeText("")
                            + getLabel() + UnitConverter.xorTransform("") + current
                            + TreeNode.decodeText("") + slab, senId));
                    break;
                }
                curList.addElement(new Text(this, 96,
                    UnitConverter.xorTransform("")
                        + getPrefix() + TreeNode.decodeText("") + getName()
                        + UnitConverter.xorTransform("") + slab, senId));
                break;
            case 15:
                // Release clears used but leaves declared and assigned alone. Later reads then
                // take the not-used paths until the variable is declared again.
                if (declared && used) {
                    used = false;
                    curList.addElement(new Text(this, cmdType,
                        TreeNode.decodeText("") + getPrefix() + UnitConverter.xorTransform("")
                            + label + TreeNode.decodeText("")
                            + slab, senId));
                }
                break;
            case 60:
                if (!declared || !used) {
                    reset();
                    markDeclared();
                }
                curList.addElement(new Text(this, cmdType,
                    current + UnitConverter.xorTransform("") + getPrefix()
                        + TreeNode.decodeText("") + label
                        + UnitConverter.xorTransform("") + slab, senId));
                break;
            case 63:
                if (declared && used && assigned) {
                    // Only values that are not StringValueType are printed and offered as an
                    // answer choice through the session renderer.
                    if (!(current instanceof StringValueType)) {
                        curList.addElement(new Text(this, cmdType,
                            TreeNode.decodeText("") + getPrefix()
                                + UnitConverter.xorTransform("") + getLabel()
                                + TreeNode.decodeText("")
                                + current + UnitConverter.xorTransform("") + slab, senId));
                        ses.getRenderer().addChoice(new Choice(current.toString(), senId));
                    }
                    break;
                }
                curList.addElement(new Text(this, 96,
                    TreeNode.decodeText("")
                        + getPrefix() + UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText("") + slab, senId));
                break;
            default:
                break;
        }
        return emitOperation(ctx, regb, dfs, cmdText, cmdType, senId, true);
    }

    /**
     * Runtime entry for a command on this variable. Unless the feedback level is 6, it writes the
     * command's own line and updates the flags by cmdType, then passes the same command to
     * evaluate with nl set to true. A second declaration (3 or 6 while declared) is refused with
     * Text code 93 and a Header. It returns (-5, senId) carrying a new StringValueType and skips
     * evaluate.
     */
    @Override
    public SourceLocation execute(Session ses, NodeTree dfs,
            String cmdText, int cmdType, int senId) {
        if (TutorSettings.feedbackAmountLevel == 6) {
            return emitStatement(ses, dfs, cmdText, cmdType, senId);
        }
        NodeStack ctx = ses.getNodeStack();
        HistoryList regb = ses.getRegistry();

        Vector curList = dfs.currentLevel();
        Scope vi = (Scope) ctx.peek();
        String slab = new String(UnitConverter.xorTransform("")
                + senId + TreeNode.decodeText(""));
        String snl = UnitConverter.xorTransform("")
                + senId + TreeNode.decodeText("");
        if (senId == -1) {
            slab = "";
            snl = "";
        }

        FunctionDefinition owner = (FunctionDefinition) vi.getRootScope().getOwner();
        String ownerName = owner.getFunctionName();
        String type = "";
        if (!ownerName.equals(UnitConverter.xorTransform(""))) {
            type = TreeNode.decodeText("") + ownerName
                    + UnitConverter.xorTransform("") + owner.getReturnType();
        }

        switch (cmdType) {
            case 3:
            case 6:
                if (declared) {
                    curList.addElement(new Text(this, 93,
                        TreeNode.decodeText("")
                            + getPrefix() + UnitConverter.xorTransform("") + label
                            + TreeNode.decodeText("")
                            + slab + UnitConverter.xorTransform("") + label
                            + TreeNode.decodeText("")
                            + UnitConverter.xorTransform("")
                            + TreeNode.decodeText(""), senId));
                    Vector misconceptions = dfs.getOptions();
                    misconceptions.addElement(new Header(getDisplayName(), label,
                        "", senId));
                    return new SourceLocation(-5, senId, new StringValueType(""));
                }
                // A first declaration resets the variable and calls markDeclared, which sets both
                // declared and used. The evaluate that follows therefore starts from the used
                // branch.
                reset();
                markDeclared();
                int n = cmdText.indexOf("", 0);
                // Without a separator the declaration line is written with the function suffix,
                // and cmdType is left as it arrived before evaluate runs.
                if (-1 == n) {
                    curList.addElement(new Text(this, cmdType,
                        UnitConverter.xorTransform("") + getPrefix() + TreeNode.decodeText("")
                            + label + UnitConverter.xorTransform("") + snl + type
                            + TreeNode.decodeText(""), senId));
                    return evaluate(ctx, regb, dfs, cmdText, cmdType, senId, true);
                }
                // The same rules for the value text as in emitStatement apply here: cmdType
                // becomes 6, and the text between the separator and the last ';' must exist.
                cmdType = 6;
                String valueText = cmdText.substring(n + 1, cmdText.lastIndexOf(';')).trim();
                setValue(new Expression(valueText, vi).resolve(ses, dfs, senId, false));
                if (current instanceof StringValueType) {
                    curList.addElement(new Text(this, cmdType,
                        UnitConverter.xorTransform("") + getPrefix() + TreeNode.decodeText("")
                            + label + UnitConverter.xorTransform("") + slab + type
                            + TreeNode.decodeText(""), senId));
                    return evaluate(ctx, regb, dfs, cmdText, cmdType, senId, true);
                }
                curList.addElement(new Text(this, cmdType,
                    UnitConverter.xorTransform("") + getPrefix() + TreeNode.decodeText("")
                        + label + UnitConverter.xorTransform("") + snl + type
                        + TreeNode.decodeText("")
                        + current, senId));
                return evaluate(ctx, regb, dfs, cmdText, cmdType, senId, true);
            case 9:
                // Unlike emitStatement, this method does not declare a variable on type 9. Without
                // declared and used it writes Text code 93, showing current and the name, and then
                // falls through to evaluate.
                if (declared && used) {
                    String statementText = cmdText.substring(0, cmdText.lastIndexOf(';')).trim();
                    Expression expr = new Expression(statementText, vi);
                    expr.render(ses, dfs, cmdText, cmdType, senId, true);
                    break;
                }
                curList.addElement(new Text(this, 93,
                    UnitConverter.xorTransform("") + current
                        + TreeNode.decodeText("") + getPrefix() + UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText("") + slab, senId));
                break;
            case 12:
                if (declared && used && assigned) {
                    curList.addElement(new Text(this, cmdType,
                        UnitConverter.xorTransform("") + getPrefix() + TreeNode.decodeText("")
                            + getLabel() + UnitConverter.xorTransform("") + current
                            + TreeNode.decodeText("") + slab, senId));
                    break;
                }
                curList.addElement(new Text(this, 96,
                    UnitConverter.xorTransform("")
                        + getPrefix() + TreeNode.decodeText("") + getName()
                        + UnitConverter.xorTransform("") + slab, senId));
                break;
            case 15:
                if (declared && used) {
                    used = false;
                    curList.addElement(new Text(this, cmdType,
                        TreeNode.decodeText("") + getPrefix() + UnitConverter.xorTransform("")
                            + label + TreeNode.decodeText("")
                            + slab, senId));
                }
                break;
            case 60:
                // Type 60 writes its line only for a declared, used variable. Otherwise it reports
                // code 93 with the name instead of declaring the variable as emitStatement does.
                if (declared && used) {
                    curList.addElement(new Text(this, cmdType,
                        current + UnitConverter.xorTransform("") + getPrefix()
                            + TreeNode.decodeText("") + label
                            + UnitConverter.xorTransform("") + slab, senId));
                    break;
                }
                curList.addElement(new Text(this, 93,
                    TreeNode.decodeText("")
                        + getName() + UnitConverter.xorTransform("") + slab, senId));
                break;
            case 63:
                // Only an assigned value that is not a StringValueType is printed and offered as
                // an answer choice. A StringValueType value adds nothing here and is left to
                // evaluate.
                if (declared && used && assigned) {
                    if (!(current instanceof StringValueType)) {
                        curList.addElement(new Text(this, cmdType,
                            TreeNode.decodeText("") + getPrefix()
                                + UnitConverter.xorTransform("") + getLabel()
                                + TreeNode.decodeText("") + current
                                + UnitConverter.xorTransform("") + slab, senId));
                        ses.getRenderer().addChoice(new Choice(current.toString(), senId));
                    }
                    break;
                }
                curList.addElement(new Text(this, 96,
                    TreeNode.decodeText("")
                        + getPrefix() + UnitConverter.xorTransform("") + getName()
                        + TreeNode.decodeText("") + slab, senId));
                break;
            default:
                break;
        }
        return evaluate(ctx, regb, dfs, cmdText, cmdType, senId, true);
    }

    /**
     * Checks a prefixed initializer given where the pattern expects a plain value. s is the
     * matched type text and s1 the matched name text, as passed by createEntry. The rejected
     * prefix gives code 623. A value that is blank once its first character is dropped gives code
     * 132. Otherwise trailing delimiters are stripped and the text is run through a TextFormatter.
     * A StringValueType result gives code 709. For any other result, its mode must be compatible
     * with the classification of s under the default dialog's scanner. A compatible mode is
     * accepted with the formatter's subtitle; an incompatible one gives code 221, naming the
     * value, the variable and the type.
     */
    private Template checkSubscript(String alias, String str, String s, String s1) {
        Template result = new Template(alias, str);
        // The prefix test runs on the trimmed text before the first character is dropped, and the
        // template keeps the original, untrimmed str.
        if ((str = str.trim()).startsWith("")) {
            result.assign(623,
                UnitConverter.xorTransform(""));
            result.addFragment(TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform(""));
            return result;
        }
        if ((str = str.substring(1).trim()).equals("")) {
            result.assign(132,
                TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                    + s1 + TreeNode.decodeText(""));
            result.addFragment(UnitConverter.xorTransform("")
                    + s1 + TreeNode.decodeText(""));
            return result;
        }
        // strip trailing delimiters
        while (str.endsWith("") || str.endsWith("")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        TextFormatter c = new TextFormatter(alias, str, null);
        Template result1 = c.getSource2();
        if (!result1.isEnabled()) {
            return result1;
        }
        Value c1 = c.getResultType();
        if (c1 instanceof StringValueType) {
            String s3 = ((StringValueType) c1).getStringValue();
            if (s3.equals("")) {
                result.assign(709,
                    UnitConverter.xorTransform("")
                        + str + TreeNode.decodeText(""));
                return result;
            }
            result.assign(709,
                UnitConverter.xorTransform("")
                    + str + TreeNode.decodeText("") + s3);
            return result;
        }
        BaseScanner sc = DialogFactory.getDefaultDialog();
        // Acceptance depends only on the scanner's compare result not being an error, not on the
        // two modes being the same.
        if (sc.compare(sc.classify(s), c1.getMode()).isNotError()) {
            result.setWithSubtitle(str, result1.getSubtitle());
            return result;
        }
        result.assign(221,
            UnitConverter.xorTransform(""));
        result.addFragment(TreeNode.decodeText("") + str
            + UnitConverter.xorTransform("") + s1
            + TreeNode.decodeText(""));
        result.addFragment(UnitConverter.xorTransform("") + str
            + TreeNode.decodeText("") + s
            + UnitConverter.xorTransform(""));
        return result;
    }
}
