/*
 * Implements a Variable subtype that turns a declaration line into tagged Element entries, checks
 * an entered line against a template line, and reports evaluation messages step by step.
 * createEntry runs SpellChecker checks first and then exactly one of checkLiteral, checkReference,
 * checkArgument or checkSpec; it collects the partial Template results and records a spelling
 * replacement pair when the entry matches. The two evaluate entry points read and update the
 * inherited flags enabled, marked and assigned and the inherited value for step codes 3, 6, 9, 12,
 * 15, 60 and 63, and append TextItem messages to the model's current frame. They then pass control
 * to a final checking pass: evaluate with a HistoryStack, or dispatchNodeChecked when
 * TutorSettings.defaultProgrammingLanguage is 6. That pass may add an error item to the frame and
 * an Element to the model's marks, and it returns an Outcome of 5 or -5.
 */
package org.garlavio.compiler.eval;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.SpellChecker;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.TextParser;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.groups.Rank;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.TemplateParser2;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.answers.Answer;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;
import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.data.Context;

/**
 * Holds no fields of its own beyond the static tables; label, name, value, limit, category,
 * candidates and the enabled, marked and assigned flags all come from Variable. Every message this
 * class builds is a TextItem that points back at this instance.
 */
public class ExpressionParser extends Variable implements Cloneable {

    /**
     * Nineteen entries, alternating between the two decode helpers and starting and ending with
     * decodeXor. init uses this array as the default candidates, and getTokenTable hands out a
     * copy of it.
     */
    private static final String[] tokenTable = {
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
            Rank.decode(""),
            BoardMouseHandler.decodeXor(""),
    };
    /**
     * Five entries, returned by getBaseNames for every language setting except 6.
     */
    private static final String[] fallbackTable = {
            "",
            "",
            "",
            "",
            "",
    };
    /**
     * One entry, returned by getBaseNames only when the language setting is 6.
     */
    private static final String[] altTable = { "", };
    public static final String OPEN_TAG = "";
    public static final String CLOSE_TAG = "";
    public static final String NAME_PREFIX = "";
    public static final String SUFFIX = "";

    //=========================================================================
    // + getBaseNames() 获取基本名称表
    //=.........................................................................
    @Override
    protected String[] getBaseNames() {
        // 语言设置为 6 时使用备用表
        if (TutorSettings.defaultProgrammingLanguage == 6) {
            // The static array itself is returned, not a copy, so a caller that writes into it
            // changes the table for every instance; getTokenTable clones instead.
            return altTable;
        }
        return fallbackTable;
    }

    //=========================================================================
    // + getTokenTable() : String[]  获取token表
    //=.........................................................................
    public static final String[] getTokenTable() {
        // Array clone is shallow, but the elements are immutable Strings, so callers may reorder
        // or overwrite slots of the copy without touching tokenTable.
        return (String[]) (tokenTable.clone());
    }

    @Override
    public void update() {
        // Prints one line to standard output: the inherited name, label and value, joined by
        // decoded separators and followed by the describeMode() text.
        String str4 = describeMode();
        System.out.println(new StringBuilder(String.valueOf(name))
                .append(BoardMouseHandler.decodeXor(""))
                .append(label).append(Rank.decode(""))
                .append(value).append("").append(str4)
                .toString());
    }

    @Override
    public void parseInto(Vector vector, Scope scope, String key, String tail, int id) {
        Element element = new Element();
        String str1 = "";
        String name = "";
        if (key.equalsIgnoreCase(BoardMouseHandler.decodeXor("")) || key.equalsIgnoreCase("")) {

            // If the marker occurs in tail, the text after it is parsed as an expression; if it
            // does not occur, the entry name is built from the name and label alone.
            int start = tail.indexOf("");
            if (-1 != start) {

                // The key parameter is reused to hold the expression text, starting one character
                // past the matched marker.
                key = tail.substring(start + 1).trim();

                if (key.endsWith("")) {
                    // Removes exactly one trailing character when key ends with the end marker
                    // tested on the line above; further trailing characters stay.
                    key = key.substring(0, key.length() - 1);
                }
                // The scope passed in is used to resolve the expression; the trimmed source and
                // every item the parser found become part of the Element.
                TemplateParser parser = new TemplateParser(key, scope);
                str1 = parser.getTrimmedSource();
                // The entry name joins the instance's own name, its label and the trimmed
                // expression source through the default ComponentFactory.
                name = ComponentFactory.getDefault().joinParts(this.name, label, str1);
                String name2 = name;
                element = new Element(name2, tail, id, this);
                // Every item collected by the parser is attached as a tag, so later lookups can
                // find the Element through any name the expression mentions.
                element.addTags(parser.getAllItems());
            } else {
                // Passing null as the third part tells joinParts there is no expression to include
                // in the name.
                name = ComponentFactory.getDefault().joinParts(this.name, label, (String) null);
                String name2 = name;
                element = new Element(name2, tail, id, this);
            }
            // The Element is always tagged with this instance as well, in both branches.
            element.addTag(this);
            // An empty joined name means joinParts produced nothing usable; such an Element is
            // built but never added to the vector.
            if (!name.equals("")) {
                vector.addElement(element);
            }
        }
    }

    @Override
    public Outcome evaluate(org.garlavio.cache.HistoryStack stack, EntryCache cache, DocumentModel model, String source, int lineNo, int id, boolean flag) {
        Vector marks = model.currentFrame();
        Vector marks2 = model.getMarks();
        Vector model2 = new Vector(5);
        Outcome outcome = new Outcome(5, id);

        // Picks the lead-in item: step codes 3 and 6 name the label, while 9, 12 and 63 name the
        // resolved name. Any other code starts with an empty buffer.
        switch (lineNo) {
            case 3:
            case 6:
                model2.addElement(new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor("")).toString(), id));
                break;
            case 9:
                model2.addElement(new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).toString(), id));
                break;

            case 12:

                model2.addElement((Object) new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).toString(), id));
                break;
            case 63:

                model2.addElement((Object) new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).toString(), id));
                break;
            default:
                break;
        }
        // Codes 3 and 15 stop here with Outcome(5). Nothing is written for them, so the item built
        // above for code 3 is discarded.
        if (3 == lineNo || 15 == lineNo) {
            return outcome;
        }

        // An instance that was never enabled is reported only for codes 9, 12 and 63. For those it
        // gets an item of kind 93 plus an Element carrying the label, and the result is
        // Outcome(-5). Other codes fall through to Outcome(5).
        if (!enabled) {
            if (!flag) {
                TextUtil.copyAll(model2, marks);
            }

            if (9 == lineNo || 12 == lineNo || 63 == lineNo) {
                marks.addElement(new TextItem(this, 93, new StringBuilder(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor("")).append(Rank.decode("")).toString(), id));
                marks2.addElement(new Element(getTitle(), label, "", id));

                Outcome outcome2 = new Outcome(-5, id);
                return outcome2;
            }
        } else {
            // Once enabled, a second lead-in item naming the label is buffered before the marked
            // flag is examined.
            model2.addElement(new TextItem(this, 87, new StringBuilder(BoardMouseHandler.decodeXor(""))
                    .append(label).append(Rank.decode("")).toString(), id));

            // Enabled but not marked: same reporting as the not-enabled case, except the message
            // uses getLabel2() and the Element uses the resolved name.
            if (!marked) {
                if (!flag) {
                    TextUtil.copyAll(model2, marks);
                }

                if (9 == lineNo || 12 == lineNo || 63 == lineNo) {
                    marks.addElement(new TextItem(this, 93,
                            new StringBuilder(BoardMouseHandler.decodeXor(""))
                                    .append(getLabel2())
                                    .append(Rank.decode(""))
                                    .append(BoardMouseHandler.decodeXor(""))
                                    .toString(), id));
                    marks2.addElement(
                            new Element(getTitle(), getResolvedName(), "", id));

                    Outcome outcome2 = new Outcome(-5, id);
                    return outcome2;
                }
            } else {
                // Enabled and marked: a third lead-in item naming getLabel2() is buffered before
                // the assigned flag decides what else to write.
                model2.addElement(new TextItem(
                        this, 87,
                        new StringBuilder(Rank.decode(""))
                                .append(getLabel2())
                                .append(BoardMouseHandler.decodeXor(""))
                                .toString(),
                        id));

                // Without an assignment only codes 63 and 12 produce an error, of kind 96. For
                // codes 6, 9 and 60 nothing is written, not even the buffered lead-in, and
                // Outcome(5) is returned.
                if (!assigned) {
                    if (63 == lineNo || 12 == lineNo) {
                        if (!flag) {
                            TextUtil.copyAll(model2, marks);
                        }
                        marks.addElement(
                                new TextItem(this, 96,
                                        new StringBuilder(Rank.decode(""))
                                                .append(getLabel2())
                                                .append(BoardMouseHandler.decodeXor(""))
                                                .append(Rank.decode(""))
                                                .append(BoardMouseHandler.decodeXor(""))
                                                .toString(), id));

                        marks2.addElement(
                                new Element(getTitle(), getResolvedName(), "", id));

                        return outcome;
                    }
                } else {

                    // An assigned value that is an ErrorText is reported according to the step
                    // code. Codes 63 and 12 write an error item and an Element but still return
                    // the default Outcome(5). Codes 9 and 6 return Outcome(-5) carrying the error.
                    if (value instanceof ErrorText) {
                        if (63 == lineNo || 12 == lineNo) {
                            if (!flag) {
                                TextUtil.copyAll(model2, marks);
                            }
                            marks.addElement(
                                    new TextItem(this, 96,
                                            new StringBuilder(Rank.decode(""))
                                                    .append(getLabel2())
                                                    .append(BoardMouseHandler.decodeXor(""))
                                                    .append(Rank.decode(""))
                                                    .toString(), id));

                            marks2.addElement(
                                    new Element(getTitle(), getResolvedName(), "", id));

                            return outcome;
                        }

                        if (9 == lineNo) {

                            if (!flag) {
                                TextUtil.copyAll(model2, marks);
                            }

                            marks.addElement(
                                    new TextItem(
                                            this, 96,
                                            new StringBuilder(BoardMouseHandler.decodeXor(""))
                                                    .append(getLabel2())
                                                    .append(Rank.decode(""))
                                                    .toString(),
                                            id));
                            // The ErrorText is passed into the Outcome so the caller receives the
                            // compile error itself, not just the code -5.
                            Outcome outcome2 = new Outcome(-5, id, (ErrorText) value);
                            return outcome2;
                        } else if (6 == lineNo) {
                            if (!flag) {
                                TextUtil.copyAll(model2, marks);
                            }

                            marks.addElement(
                                    new TextItem(this, 96,
                                            new StringBuilder(BoardMouseHandler.decodeXor(""))
                                                    .append(label)
                                                    .append(Rank.decode(""))
                                                    .toString(), id));

                            Outcome outcome2 = new Outcome(-5, id, (ErrorText) value);
                            return outcome2;
                        }

                    } else {
                        // A normal assigned value produces a summary item with the label, the
                        // value, categoryName(lineNo) and the resolved name. The whole buffer is
                        // then copied unless flag is set, and the default Outcome(5) is returned.
                        model2.addElement(new TextItem(this, 87,
                                new StringBuilder(BoardMouseHandler.decodeXor(""))
                                        .append(getLabel2()).append(Rank.decode("")).append(value)
                                        .append(BoardMouseHandler.decodeXor(""))
                                        .append(categoryName(lineNo))
                                        .append(Rank.decode("")).append(getResolvedName())
                                        .append(BoardMouseHandler.decodeXor(""))
                                        .toString(),
                                id));

                        if (!flag) {
                            TextUtil.copyAll(model2, marks);
                        }
                    }
                }
            }
        }

        return outcome;
    }

    //=========================================================================
    // + createEntry(s:String,t:String,ctx:Context) : Template
    //=.........................................................................
    @Override
    public Template createEntry(String s, String t, Context ctx) {

        Template t4 = new Template(s, t);

        Vector vector = new Vector(2, 1);

        // An entry that does not open with the expected keyword is rejected with an empty prefix
        // and no kind text, and no spelling checks run.
        if (!s.startsWith(Rank.decode(""))) {
            t4.setPrefix("");
            return t4;
        }

        // keyword is the first word of s, suffix is everything after it, and offender is the first
        // word of that suffix; input keeps the keyword for the replacement pair recorded at the
        // end.
        String keyword = TextParser.readWord(s, 0);
        String input = keyword;
        String suffix = s.substring(keyword.length()).trim();

        // 检查拼写
        Template t2 = SpellChecker.checkEntry(keyword, t, ctx);
        String offender = TextParser.readWord(suffix, 0);

        if (!t2.isEnabled()) {
            // When the keyword fails, the next word is checked as well. If that word passes, the
            // keyword's failure text is replaced, which marks the case where only the first word
            // is wrong.
            Template t5 = SpellChecker.checkWordSpelling(offender, t, ctx);
            if (t5.isEnabled()) {
                t2.setText(BoardMouseHandler.decodeXor(""));
            }
            return t2;
        }

        vector.addElement(t2);

        String str2 = t2.getPrefix();

        // Both strings are normalized the same way, so the normalized prefix length can be cut
        // from the normalized template. For example, a 12-character normalized t with a
        // 5-character normalized prefix leaves characters 5 to 11, trimmed, in s9. This relies on
        // the normalized prefix being no longer than the normalized template text.
        String str4 = TextUtil.normalizeWords(t);
        String str5 = TextUtil.normalizeWords(str2);
        String s9 = str4.substring(str5.length()).trim();

        // Nothing left in the template after its prefix yields kind 101 with two hint items naming
        // the prefix and the expanded offender. This result skips the later checks.
        if (s9.length() == 0) {
            t4.setKindText(101, Rank.decode(""));
            t4.addItem(new StringBuilder(BoardMouseHandler.decodeXor("")).append(str2).append(Rank.decode("")).toString());
            t4.addItem(new StringBuilder(BoardMouseHandler.decodeXor("")).append(TextCatalog.expand(offender))
                    .append(Rank.decode("")).append(str2).append(BoardMouseHandler.decodeXor("")).toString());
            return t4;
        }
        Template t3 = SpellChecker.checkWordSpelling(offender, s9, ctx);
        if (!t3.isEnabled()) {
            return t3;
        }

        vector.addElement(t3);

        // 取当前模版名称的剩下部分
        String rest = suffix.substring(offender.length()).trim();
        String suffix2 = t3.getPrefix();
        String offender2 = s9.substring(suffix2.length()).trim();

        // 如果两个剩下的模版名称部分相同
        if (rest.equals(offender2) || TextUtil.sameWords(rest, offender2)) {
            t4.setPrefix(t);
            t4.joinItems(vector);
            // 更新名称规约拼写修正检查表
            String str10 = new StringBuilder(Rank.decode(""))
                    .append(keyword).append(BoardMouseHandler.decodeXor("")).append(offender).toString();
            System.out.println(str10);
            SpellChecker.addReplacementPair(offender, input);
            return t4;
        }

        // A tail opening with the marker is treated as a bracketed argument: one leading character
        // is dropped and at most one trailing end marker is removed.
        if (rest.startsWith("")) {

            rest = rest.substring(1).trim();
            // 只去掉一个结尾字符
            if (rest.endsWith("") || rest.endsWith("")) {
                rest = rest.substring(0, rest.length() - 1).trim();
            }

            // If the template tail also opens with the marker, the argument is checked as a
            // literal. Here trailing end markers are removed repeatedly, unlike the single removal
            // from rest.
            if (offender2.startsWith("")) {
                offender2 = offender2.substring(1).trim();
                while (offender2.endsWith("") || offender2.endsWith("")) {
                    offender2 = offender2.substring(0, offender2.length() - 1).trim();
                }
                // 检查字面量形式的参数
                Template t6 = checkLiteral(rest, offender2, suffix2);

                if (!t6.isEnabled()) {
                    return t6;
                }

                vector.addElement(t6);
            } else {
                // Otherwise the template tail is compared as a reference, after all of its
                // trailing end markers are stripped.
                while (offender2.endsWith("") || offender2.endsWith("")) {
                    offender2 = offender2.substring(0, offender2.length() - 1).trim();
                }
                // 检查引用形式的参数
                Template t6 = checkReference(rest, offender2, suffix2);

                if (!t6.isEnabled()) {
                    return t6;
                }

                vector.addElement(t6);
            }

            t4.setPrefix(t);
            t4.joinItems(vector);

            // 更新名称规约拼写修正检查表
            SpellChecker.addReplacementPair(offender, input);
            return t4;
        }

        // The entry tail has no opening marker but the template tail does. checkArgument then also
        // receives str2, the prefix matched by the first check, and the header becomes s with the
        // argument's title appended.
        if (offender2.startsWith("")) {
            // 检查参数声明部分
            Template t6 = checkArgument(rest, offender2, str2, suffix2);

            if (!t6.isEnabled()) {
                return t6;
            }

            vector.addElement(t6);

            String str15 = new StringBuilder(String.valueOf(s)).append(t6.getTitle()).toString();
            t4.setHeader(t, str15);
            t4.joinItems(vector);

            // 更新名称规约拼写修正检查表
            SpellChecker.addReplacementPair(offender, input);
            return t4;
        }

        // When neither tail opens with the marker, only offender2 is checked; rest is not passed
        // on to checkSpec.
        while (offender2.endsWith("") || offender2.endsWith("")) {
            offender2 = offender2.substring(0, offender2.length() - 1).trim();
        }
        // 检查参数规格
        Template t6 = checkSpec("", offender2, suffix2);

        if (!t6.isEnabled()) {
            return t6;
        }

        vector.addElement(t6);

        t4.setPrefix(t);
        t4.joinItems(vector);

        // 更新名称规约拼写修正检查表
        SpellChecker.addReplacementPair(offender, input);
        return t4;
    }

    //=========================================================================
    // + getTagName() : String   获取标签名称
    //=.........................................................................
    @Override
    public final String getTypeName() {
        // getTitle returns this same value, so every Element this class adds to the marks carries
        // it as its title.
        return Rank.decode("");
    }

    /**
     * Evaluation path used when the language setting is 6. It sets flags and value per step code,
     * writes messages to the current frame, and always finishes with dispatchNodeChecked(...,
     * true), passing the step code as it stands after this switch.
     */
    public Outcome evaluateLegacy(Session session, DocumentModel model, String fragment, int lnum, int pos) {

        EntryCache cache = session.getCache();
        Vector vector = model.currentFrame();
        HistoryStack history = session.getHistory();
        Scope scope = (Scope) history.peek();

        // s2 and s3 wrap the position into two differently formatted suffixes. A position of -1
        // means there is no position, so both become empty below.
        String s2 = new String(new StringBuilder(BoardMouseHandler.decodeXor(""))
                .append(pos).append(Rank.decode("")).toString());
        String s3 = new StringBuilder(BoardMouseHandler.decodeXor(""))
                .append(pos).append(Rank.decode("")).toString();

        if (pos == -1) {
            s2 = "";
            s3 = "";
        }

        // The root of the scope on top of the history stack must carry a FunctionDefinition as its
        // context; any other type throws ClassCastException here.
        FunctionDefinition definition = (FunctionDefinition) scope.getRoot().getContext();

        String str1 = definition.getLabel();
        String str2 = "";
        // str2 describes the enclosing function by its label and return type, except when the
        // label equals the value tested here; in that case it stays empty.
        if (!str1.equals(BoardMouseHandler.decodeXor(""))) {
            str2 = new StringBuilder(Rank.decode(""))
                    .append(str1)
                    .append(BoardMouseHandler.decodeXor(""))
                    .append(definition.getReturnType()).toString();
        }

        switch (lnum) {
            case 3:
            case 6:
                // Steps 3 and 6 start the item afresh: flags are cleared and enable() sets enabled
                // and marked, but not assigned.
                clearFlags();
                enable();

                int i1 = fragment.indexOf("", 0);
                if (-1 != i1) {

                    // Finding the marker switches the step code to 6, and dispatchNodeChecked
                    // receives 6 instead of the original 3.
                    lnum = 6;

                    // The expression lies between one character after the marker and the last
                    // occurrence of character 59. If that character is missing or comes before the
                    // marker, substring throws StringIndexOutOfBoundsException.
                    String content = fragment.substring(i1 + 1, fragment.lastIndexOf(59)).trim();
                    TemplateParser parser = new TemplateParser(content, scope);
                    // The compiled result becomes the value. An ErrorText result is reported with
                    // the s2 suffix; a normal result is reported with s3, the function description
                    // and the value.
                    setValue(parser.compile(session, model, pos, false));
                    if (value instanceof ErrorText) {
                        String title4 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(label).append(Rank.decode(""))
                                .append(s2).append("").toString();
                        vector.addElement(new TextItem(this, lnum, title4, pos));
                    } else {
                        String str16 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor(""))
                                .append(value).append(s3).append(str2).append("").toString();
                        vector.addElement(new TextItem(this, lnum, str16, pos));
                    }
                }
                break;
            case 9:
                // Step 9 re-enables an instance that is not both enabled and marked, then hands
                // the fragment, cut at its last character 59, to TemplateParser.process.
                if (!enabled || !marked) {
                    clearFlags();
                    enable();
                }

                String str1b = fragment.substring(0, fragment.lastIndexOf(59)).trim();
                TemplateParser parser2 = new TemplateParser(str1b, scope);
                parser2.process(session, model, fragment, lnum, pos, true);
                break;
            case 12:
                // Step 12 reports the value only when all three flags are set; otherwise it writes
                // an item of kind 96 naming the resolved name.
                if (enabled && marked && assigned) {

                    String title2 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(getLabel2()).append(Rank.decode("")).append(value).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                    vector.addElement(new TextItem(this, lnum, title2, pos));
                    break;
                }

                String title3 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(getResolvedName()).append(Rank.decode("")).append(s2).toString();
                vector.addElement(new TextItem(this, 96, title3, pos));
                break;
            case 15:
                // Step 15 clears only the marked flag, and only on an instance that is enabled and
                // marked; enabled and assigned keep their state.
                if (enabled && marked) {
                    marked = false;
                    String title6 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                    vector.addElement(new TextItem(this, lnum, title6, pos));
                }
                break;
            case 60:
                // Step 60 always leaves the instance enabled and marked, and the message starts
                // with the current value, which may still be unassigned.
                if (!enabled || !marked) {
                    clearFlags();
                    enable();
                }
                String title = value + Rank.decode("") + getSeparator() + BoardMouseHandler.decodeXor("") + label + Rank.decode("") + s2;
                vector.addElement(new TextItem(this, lnum, title, pos));
                break;
            case 63:
                // With all flags set and a non-error value, step 63 reports the value and
                // registers it as an Answer at this position with the session's engine. With an
                // ErrorText value it writes nothing.
                if (enabled && marked && assigned) {
                    if (!(value instanceof ErrorText)) {
                        String str5 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(getLabel2()).append(BoardMouseHandler.decodeXor("")).append(value).append(Rank.decode("")).append(s2).toString();
                        vector.addElement(new TextItem(this, lnum, str5, pos));
                        Answer answer = new Answer(value.toString(), pos);
                        session.getEngine().addAnswer(answer);
                    }
                    break;
                }

                String title5 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                vector.addElement(new TextItem(this, 96, title5, pos));
                break;

            default:
                break;
        }

        return dispatchNodeChecked(history, cache, model, fragment, lnum, pos, true);
    }

    /**
     * Checks a bracketed argument part. str1 is the entry tail, str2 the template tail, str3 the
     * template prefix whose rank the argument must match, and s4 the name used in hint texts. A
     * passing result has a header and no kind text; every failure sets a kind code.
     */
    private Template checkArgument(String str1, String str2, String str3, String s4) {

        Template template = new Template(str1, str2);
        String str4 = str2.trim();
        // A tail that still opens with the marker tested here is rejected with kind 623 before
        // anything is removed from it.
        if (str4.startsWith("")) {
            template.setKindText(623, Rank.decode(""));
            template.addItem(BoardMouseHandler.decodeXor(""));
            template.addItem(Rank.decode(""));
            return template;
        }
        // One leading character is dropped; a tail that leaves nothing inside gives kind 132 with
        // two hints naming s4.
        str4 = str4.substring(1).trim();
        if (str4.equals("")) {
            template.setKindText(132,
                    BoardMouseHandler.decodeXor(""));
            template.addItem(new StringBuilder(Rank.decode("")).append(s4).append(BoardMouseHandler.decodeXor("")).toString());
            template.addItem(new StringBuilder(Rank.decode("")).append(s4).append(BoardMouseHandler.decodeXor("")).toString());
            return template;
        }
        while (str4.endsWith("") || str4.endsWith("")) {
            str4 = str4.substring(0, str4.length() - 1).trim();
        }
        // The entry tail is parsed against the template expression, and a failing tree is returned
        // as it stands.
        TemplateParser2 parser = new TemplateParser2(str1, str4, null);
        Template tree = parser.getTree();
        if (!tree.isEnabled()) {
            return tree;
        }

        Literal  test2 = parser.getStatus();
        if (test2 instanceof ErrorText) {
            String str6 = ((ErrorText) test2).getText3();
            // An ErrorText status gives kind 709. Its detail text is appended only when getText3()
            // differs from the value compared here.
            if (str6.equals("")) {

                template.setKindText(709,
                        new StringBuilder(Rank.decode("")).append(str4).append(BoardMouseHandler.decodeXor("")).toString());
                return template;
            }

            template.setKindText(709,
                    new StringBuilder(Rank.decode("")).append(str4).append(BoardMouseHandler.decodeXor("")).append(str6).toString());
            return template;
        }

        AbstractTokenizer lx = ComponentFactory.getDefault();

        // The rank of the template prefix, classified by the default tokenizer, must be compatible
        // with the kind of the parsed expression. If it is, the argument passes with a header
        // built from the cleaned tail and the tree's title.
        if (lx.compareRanks(lx.classifyToken(str3), test2.getKind()).isSuccess()) {
            template.setHeader(str4, tree.getTitle());

            return template;
        }

        // A rank mismatch gives kind 221 with two hints: one naming the argument and s4, one
        // naming the argument and the template prefix.
        template.setKindText(221,
                Rank.decode(""));
        template.addItem(new StringBuilder(BoardMouseHandler.decodeXor("")).append(str4).append(Rank.decode("")).append(s4).append(BoardMouseHandler.decodeXor("")).toString());
        template.addItem(new StringBuilder(Rank.decode("")).append(str4).append(BoardMouseHandler.decodeXor("")).append(str3).append(Rank.decode("")).toString());
        return template;
    }

    //=========================================================================
    // + evaluate(s:Session, m:DocumentModel, str:String, lnum:int,pos:int) : Outcome
    //=.........................................................................
    @Override
    public Outcome evaluate(Session session, DocumentModel model, String fragment, int lnum, int pos) {

        // 语言设置为 6 时走旧的求值流程
        if (TutorSettings.defaultProgrammingLanguage == 6) {
            return evaluateLegacy(session, model, fragment, lnum, pos);
        }

        EntryCache cache = session.getCache();
        Vector vector = model.currentFrame();
        HistoryStack history = session.getHistory();
        Scope scope = (Scope) history.peek();

        String s2 = new String(new StringBuilder(BoardMouseHandler.decodeXor(""))
                .append(pos).append(Rank.decode("")).toString());
        String s3 = new StringBuilder(BoardMouseHandler.decodeXor(""))
                .append(pos).append(Rank.decode("")).toString();

        if (pos == -1) {
            s2 = "";
            s3 = "";
        }

        FunctionDefinition definition = (FunctionDefinition) scope.getRoot().getContext();

        String str1 = definition.getLabel();
        String str2 = "";
        if (!str1.equals(BoardMouseHandler.decodeXor(""))) {
            str2 = new StringBuilder(Rank.decode(""))
                    .append(str1)
                    .append(BoardMouseHandler.decodeXor(""))
                    .append(definition.getReturnType()).toString();
        }

        switch (lnum) {

            case 3:
            case 6:

                // Steps 3 and 6 on an instance that is already enabled count as a repeat. They
                // write an item of kind 93, add an Element carrying the label to the marks, and
                // return Outcome(-5) with a new ErrorText, without calling the final pass.
                if (enabled) {

                    String str3 = "";

                    str3 = new StringBuilder(Rank.decode(""))
                            .append(getSeparator())
                            .append(BoardMouseHandler.decodeXor(""))
                            .append(label)
                            .append(Rank.decode(""))
                            .append(s2)
                            .append(BoardMouseHandler.decodeXor(""))
                            .append(label)
                            .append(Rank.decode("")).
                            append(BoardMouseHandler.decodeXor(""))
                            .append(Rank.decode("")).toString();

                    vector.addElement(new TextItem(this, 93, str3, pos));
                    Vector marks2 = model.getMarks();

                    marks2.addElement(new Element(getTitle(), label, "", pos));
                    Outcome outcome = new Outcome(-5, pos, new ErrorText(""));
                    return outcome;

                } else {
                    // First occurrence: clear the flags and enable, which also sets marked.
                    clearFlags();

                    enable();
                    int i1 = fragment.indexOf("", 0);
                    // Without the marker there is no initial value; the message carries s3 and the
                    // function description, and the final pass runs with the original step code.
                    if (-1 == i1) {
                        String title7 = new StringBuilder(BoardMouseHandler.decodeXor(""))
                                .append(getSeparator())
                                .append(Rank.decode(""))
                                .append(label)
                                .append(BoardMouseHandler.decodeXor(""))
                                .append(s3).append(str2)
                                .append(Rank.decode("")).toString();
                        vector.addElement(new TextItem(this, lnum, title7, pos));

                        return evaluate(history, cache, model, fragment, lnum, pos, true);
                    } else {
                        // With the marker, the step code becomes 6 and the text up to the last
                        // character 59 is compiled into the value. The same index precondition as
                        // in evaluateLegacy applies.
                        lnum = 6;
                        String str18 = fragment.substring(i1 + 1, fragment.lastIndexOf(59)).trim();
                        TemplateParser parser2 = new TemplateParser(str18, scope);
                        setValue(parser2.compile(session, model, pos, false));
                        if (value instanceof ErrorText) {

                            String title = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor("")).toString() + s2 + str2 + Rank.decode("");
                            vector.addElement(new TextItem(this, lnum, title, pos));
                        } else {
                            String str4 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(label).append(BoardMouseHandler.decodeXor("")).append(s3).append(str2).append(Rank.decode("")).toString();
                            vector.addElement(new TextItem(this, lnum, str4 + value, pos));
                        }
                    }
                    return evaluate(history, cache, model, fragment, lnum, pos, true);

                }
            case 9:
                // Unlike the legacy path, step 9 does not enable the instance: an instance that is
                // not enabled and marked gets an item of kind 93 naming the value and the resolved
                // name, and no processing.
                if (enabled && marked) {
                    String str1b = fragment.substring(0, fragment.lastIndexOf(59)).trim();
                    TemplateParser parser2 = new TemplateParser(str1b, scope);
                    parser2.process(session, model, fragment, lnum, pos, true);
                    break;
                }

                String title8 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(value).append(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(getResolvedName()).append(Rank.decode("")).append(s2).toString();
                vector.addElement(new TextItem(this, 93, title8, pos));
                break;

            case 12:
                if (enabled && marked && assigned) {
                    String title4 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(getLabel2()).append(BoardMouseHandler.decodeXor("")).append(value).append(Rank.decode("")).append(s2).toString();
                    vector.addElement(new TextItem(this, lnum, title4, pos));
                    break;
                }

                String title9 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getSeparator()).append(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                vector.addElement(new TextItem(this, 96, title9, pos));
                break;

            case 15:
                if (enabled && marked) {
                    marked = false;
                    String title3 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(label).append(Rank.decode("")).append(s2).toString();
                    vector.addElement(new TextItem(this, lnum, title3, pos));

                }
                break;

            case 60:
                // Step 60 writes the value-leading message only on an enabled and marked instance;
                // otherwise it writes an item of kind 93 with the resolved name and does not
                // change any flag.
                if (enabled && marked) {

                    String str13 = value + BoardMouseHandler.decodeXor("");

                    String title5 = str13 + getSeparator() + Rank.decode("") + label + BoardMouseHandler.decodeXor("") + s2;
                    vector.addElement(new TextItem(this, lnum, title5, pos));

                    break;
                }

                String title10 = new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                vector.addElement(new TextItem(this, 93, title10, pos));
                break;

            case 63:
                if (enabled && marked && assigned) {
                    if (!(value instanceof ErrorText)) {

                        String str5 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(getLabel2()).append(Rank.decode("")).append(value).append(BoardMouseHandler.decodeXor("")).append(s2).toString();
                        vector.addElement(new TextItem(this, lnum, str5, pos));
                        Answer answer = new Answer(value.toString(), pos);
                        session.getEngine().addAnswer(answer);
                    }
                    break;
                }

                String title6 = new StringBuilder(Rank.decode("")).append(getSeparator()).append(BoardMouseHandler.decodeXor("")).append(getResolvedName()).append(Rank.decode("")).append(s2).toString();
                vector.addElement(new TextItem(this, 96, title6, pos));
                break;

            default:
                break;
        }

        // Every case that breaks out of the switch ends here. The HistoryStack overload receives
        // true, so the lead-in items it buffers are not copied into the frame.
        return evaluate(history, cache, model, fragment, lnum, pos, true);
    }

    public ExpressionParser(String str1, String str2) {
        // The second argument goes to the superclass and the first becomes the label; limit is set
        // to 500 afterwards.
        super(str2);
        label = str1;
        limit = 500;
    }

    public ExpressionParser(int i, String str1, String[] srr1) {
        super(str1);
        // init resolves the index against the candidate table before limit is assigned, so limit
        // is not yet 500 while resolve runs.
        init(i, srr1);
        limit = 500;
    }

    @Override
    public Object clone() {
        // Narrows the inherited clone result to this type so callers get an ExpressionParser.
        return (ExpressionParser) super.clone();
    }

    //=========================================================================
    // -checkReference(str1:String,str2:String,s3:String):Template
    //=.........................................................................
    private Template checkReference(String str1, String str2, String s3) {

        Template template = new Template(str1, str2);

        String str4 = str2.trim();
        // An empty template tail gives kind 131 with two hints naming s3.
        if (str4.equals("")) {

            template.setKindText(
                    131,
                    BoardMouseHandler.decodeXor(""));
            template.addItem(
                    new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
            template.addItem(
                    new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
            return template;
        }

        AnalysisResult r2 = Lexer.parseIdentifier(str4);
        // The tail parses as a single identifier. If SpellChecker knows a completion for it, kind
        // 133 is set; otherwise kind 107 names the identifier. In neither case is the completion
        // text put into the message.
        if (r2 instanceof Word) {
            // 拼写检查
            String correction = SpellChecker.findCompletion(r2.getText());
            if (!correction.equals("")) {
                template.setKindText(
                        133,
                        Rank.decode(""));

                template.addItem(
                        new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());

                template.addItem(
                        new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());

                return template;
            }

            template.setKindText(
                    107,
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).append(r2.getText()).append(BoardMouseHandler.decodeXor("")).append(Rank.decode("")).toString());
            template.addItem(
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).append(r2.getText()).append(BoardMouseHandler.decodeXor("")).toString());
            return template;
        }

        AnalysisResult r3 = Lexer.parseContained(str4);
        // A tail that parses as a Unit gives kind 602, with hints that pair the unit text with s3.
        if (r3 instanceof Unit) {
            template.setKindText(
                    602,
                    Rank.decode(""));

            template.addItem(
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(r3.getText()).append(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());

            template.addItem(
                    new StringBuilder(Rank.decode("")).append(r3.getText()).append(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());

            return template;
        }

        // Anything else falls back to the same kind 133 used for a known completion, with two
        // generic hints naming s3.
        template.setKindText(
                133,
                BoardMouseHandler.decodeXor(""));
        template.addItem(
                new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
        template.addItem(
                new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
        return template;
    }

    @Override
    public String getTitle() {
        // Elements titled by this instance therefore carry the type name, not the label.
        return getTypeName();
    }

    @Override
    public void enable() {
        // Setting marked together with enabled is why a fresh enable() satisfies every later
        // "enabled && marked" test, while assigned stays as clearFlags left it.
        super.enable();
        marked = true;
    }

    //=========================================================================
    // -checkLiteral(str1:String,str2:String,s3:String):Template
    //=.........................................................................
    private Template checkLiteral(String str1, String str2, String s3) {

        Template template = new Template(str1, str2);
        // 如果表达式是空串
        if (str2.equals("")) {
            template.setKindText(
                    132,
                    Rank.decode(""));
            template.addItem(
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());
            return template;
        }
        // A template literal that opens with the marker tested here is rejected with kind 623 and
        // two hints.
        if (str2.startsWith("")) {

            template.setKindText(
                    623,
                    BoardMouseHandler.decodeXor(""));

            template.addItem(
                    new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());

            template.addItem(
                    new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
            return template;
        }
        // Word-for-word equal texts pass at once, without any expression parsing.
        if (TextUtil.sameWords(str1, str2)) {
            template.setPrefix(str2);
            return template;
        }

        TemplateParser2 parser2 = new TemplateParser2(str1, str2, null);
        Template tree = parser2.getTree();
        if (!tree.isEnabled()) {
            return tree;
        }

        // x parses the entry text alone, and parser2 parses it against the template; their two
        // statuses are compared next.
        TemplateParser x = new TemplateParser(str1, null);
        Literal  t1 = parser2.getStatus();
        Literal t2 = x.getStatus();
        String str4;

        // A template parse error gives kind 709, with the detail text prefixed when it is not
        // empty.
        if (t1 instanceof ErrorText) {

            str4 = ((ErrorText) t1).getText3();
            if (!str4.equals("")) {
                str4 = new StringBuilder(Rank.decode(""))
                        .append(str4).toString();
            }
            template.setKindText(709, new StringBuilder(BoardMouseHandler.decodeXor("")).append(str2).append(Rank.decode("")).append(str4).toString());

            Vector vt = parser2.getVariables();

            int i1 = vt.size();
            int i2 = 0;
            // Appends one extra hint for every variable of the template expression whose resolved
            // name equals s3, so the same hint can appear several times.
            for (int i3 = 0; i3 < i1; i3++) {

                i2 = i3;
                Variable v2 = (Variable) vt.elementAt(i2);

                String str1c = v2.getResolvedName();

                if (str1c.equals(s3)) {

                    template.appendText(new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());

                }
            }

            return template;
        }

        // When the entry's status differs from the template's, kind 135 is set and the hint shows
        // the entry's status.
        if (!t2.sameAs(t1)) {

            template.setKindText(135, BoardMouseHandler.decodeXor(""));
            template.addItem(new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).append(t2.toString()).toString());
            return template;
        }

        template.setPrefix(str2);

        // Both statuses agree and the literal passes. Extra text is added only when exactly one
        // side is terminal: the entry's trimmed source when only the entry is terminal, or the
        // first variable name of the entry when only the template is.
        if (x.isTerminal()) {

            if (!parser2.isTerminal()) {

                String str4e = new StringBuilder(Rank.decode("")).append(str2).append(BoardMouseHandler.decodeXor("")).append(x.getTrimmedSource()).toString();
                template.appendText(str4e);
                return template;
            }
        } else if (parser2.isTerminal()) {

            String str5 = "";
            Vector vector3 = x.getVariables();
            if (vector3.size() > 0) {
                Variable v3 = (Variable) vector3.firstElement();

                str5 = v3.getResolvedName();
            }
            if (!str5.equals("")) {
                String str16;

                str16 = new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).append(Rank.decode("")).append(str5).append(BoardMouseHandler.decodeXor("")).toString();

                template.appendText(str16);
            }
        }
        return template;
    }

    //=========================================================================
    // #init(i:int,c:String[]):void
    //=.........................................................................
    protected void init(int i, String[] srr2) {
        // category is reset on every init. A null array selects the shared tokenTable as
        // candidates; it is not copied, so both refer to the same array.
        category = "";
        if (srr2 != null) {
            candidates = srr2;
        } else {
            candidates = tokenTable;
        }
        // resolve runs after candidates is set, so the index is looked up in the table chosen
        // above.
        super.resolve(i);
    }

    //=========================================================================
    // -checkSpec(str1:String,str2:String,s3:String):Template
    //=.........................................................................
    private Template checkSpec(String str1, String str2,  String s3) {

        Template template = new Template(str1, str2);
        String str4 = str2.trim();

        if (str4.equals("")) {
            template.setPrefix(str4);
            return template;
        }
        // 检查拼写
        AnalysisResult lr1 = Lexer.parseIdentifier(str4);
        // Same identifier handling as checkReference: kind 133 when a completion exists, otherwise
        // kind 107 naming the identifier.
        if (lr1 instanceof Word) {

            String correction = SpellChecker.findCompletion(lr1.getText());
            if (!correction.equals("")) {
                template.setKindText(
                        133,
                        Rank.decode(""));

                template.addItem(
                        new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());

                template.addItem(
                        new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());
                return template;
            }
            template.setKindText(
                    107,
                    new StringBuilder(BoardMouseHandler.decodeXor(""))
                            .append(s3).append(Rank.decode("")).
                            append(lr1.getText()).
                            append(BoardMouseHandler.decodeXor(""))
                            .append(Rank.decode("")).toString());

            template.addItem(
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).append(lr1.getText()).append(BoardMouseHandler.decodeXor("")).toString());
            return template;
        }

        AnalysisResult lr2 = Lexer.parseContained(str4);
        // A Unit gives kind 134 here, where checkReference uses 602 for the same parse result.
        if (lr2 instanceof Unit) {

            template.setKindText(
                    134,
                    Rank.decode(""));

            template.addItem(
                    new StringBuilder(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).append(lr2.getText()).append(BoardMouseHandler.decodeXor("")).toString());
            template.addItem(
                    new StringBuilder(Rank.decode("")).append(lr2.getText()).append(BoardMouseHandler.decodeXor("")).append(s3).append(Rank.decode("")).toString());
            return template;
        }
        template.setKindText(
                133,
                BoardMouseHandler.decodeXor(""));
        template.addItem(
                new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
        template.addItem(
                new StringBuilder(Rank.decode("")).append(s3).append(BoardMouseHandler.decodeXor("")).toString());
        return template;
    }

    //=========================================================================
    // + dispatchNodeChecked(s:HistoryStack, c:EntryCache, m:DocumentModel,  str:String, lnum:int, pos:int, b:boolean):Outcome
    //=.........................................................................
    public Outcome dispatchNodeChecked(HistoryStack history, EntryCache cache, DocumentModel model, String fragment, int lnum, int pos, boolean b) {

        Vector vector = model.currentFrame();
        Vector marks = model.getMarks();
        Vector model2 = new Vector(5);
        Outcome outcome = new Outcome(5, pos);

        // Codes 6 and 9 and codes 12 and 63 build the same lead-in item from the resolved name;
        // any other code leaves the buffer empty.
        switch (lnum) {
            case 6:
            case 9:
                model2.addElement(new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).toString(), pos));
                break;

            case 12:
            case 63:
                model2.addElement(new TextItem(this, 87, new StringBuilder(Rank.decode("")).append(getResolvedName()).append(BoardMouseHandler.decodeXor("")).toString(), pos));
                break;

            default:
                break;
        }

        // Codes 3 and 15 return Outcome(5) at once and write nothing.
        if (3 == lnum || 15 == lnum) {
            return outcome;
        }

        if (marked && assigned) {
            // A marked and assigned item whose value is an ErrorText fails only for codes 6 and 9.
            // The item of kind 96 is written and the -5 Outcome carries the error, but no Element
            // is added. Codes 12 and 63 with an error value return Outcome(5).
            if (value instanceof ErrorText && (6 == lnum || 9 == lnum)) {
                if (!b) {
                    TextUtil.copyAll(model2, vector);
                }

                // 更新错误条目
                String str2 = new StringBuilder(BoardMouseHandler.decodeXor("")).append(getLabel2()).append(Rank.decode("")).toString();
                vector.addElement(new TextItem(this, 96, str2, pos));
                outcome = new Outcome(-5, pos,
                        (ErrorText) value);
            }
        } else if (63 == lnum || 12 == lnum) {
            if (!b) {
                TextUtil.copyAll(model2, vector);
            }
            // 更新错误条目
            String str2 = new StringBuilder(Rank.decode("")).append(getLabel2()).append(BoardMouseHandler.decodeXor("")).append(Rank.decode("")).toString();
            vector.addElement(new TextItem(this, 96, str2, pos));

            // 更新代码修正项
            Element t = new Element(getTitle(), getResolvedName(), "", pos);

            marks.addElement(t);
            Outcome outcome2 = new Outcome(-5, pos,
                    value instanceof ErrorText ? (ErrorText) value : null);
            return outcome2;
        }
        return outcome;
    }

    public static void main(String[] args) {

    }

    @Override
    public String getLabel2() {
        // Returns the label unchanged, so in this class getLabel2() and label name the same text
        // in every message.
        return label;
    }
}
