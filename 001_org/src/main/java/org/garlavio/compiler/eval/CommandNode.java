/*
 * Binds a command to a scope variable or a cached entry field named in its argument text, and
 * writes TextItem lines about each evaluation stage into the document model's current frame. The
 * Session-level evaluate dispatches on a numeric stage code. For some codes it first runs
 * emitCode, which parses the argument, binds the target through pushValue and returns a rewritten
 * code. All of its paths then hand that code to the HistoryStack-level evaluate, which adds report
 * lines and caption Elements and returns an Outcome. addItem, buildItem and parseInto parse the
 * same kind of argument text to fill the inherited entries list and to build display Elements. The
 * value, previousValue, assigned, marked, enabled and finished flags carry state between these
 * calls, so binding and markDone must come before the stages that report on them.
 */
package org.garlavio.compiler.eval;

import java.util.Vector;

import org.garlavio.cache2.TextParser;
import org.garlavio.text.TextUtil;
import org.garlavio.answers.Answer;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.demo.StringDecoder;

/**
 * Extends EntryPanel, so label, name, value, entries, enabled, marked, assigned, category,
 * candidates and limit are inherited fields used throughout. Cloneable is declared so that clone
 * can delegate to the superclass copy.
 */
public class CommandNode extends EntryPanel
    implements Cloneable {
    public static final String PREFIX_ONE = "";
    public static final String PREFIX_TWO = "";
    public static final String PREFIX_THREE = "";
    public static final String PREFIX_FOUR = "";
    /**
     * Four-entry array filled in by the static initializer below and returned as is by
     * getBaseNames.
     */
    private static final String[] defaultArgs;
    /**
     * StatementParser taken from the current scope when a value is bound through pushValue;
     * initFields resets it to null and getContext exposes it.
     */
    private StatementParser context;
    /**
     * Set by markDone once emitCode has bound an entry field, and checked in stage 24 to decide
     * whether to close that entry; clearDone, clearFlags and initFields reset it.
     */
    private boolean finished;
    /**
     * Holds whatever value was replaced by pushValue, setValue or clearValue. The second evaluate
     * checks whether it is an EntryField to report an invalid earlier field.
     */
    private Object previousValue;
    private static final String BLANK = "";
    /**
     * Ten decoded keywords that resolve installs as the inherited candidates list; getKeywords
     * hands out a clone so callers cannot change this array.
     */
    private static final String[] KEYWORDS = {
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    };
    public static final String PREFIX_FIVE = "";

    static {
        defaultArgs = new String[] {"",
            "",
            "",
            ""};
    }

    /**
     * Saves the current value into previousValue before overwriting it, then marks the node
     * assigned and records the parser context. emitCode calls it for both variable and entry-field
     * bindings.
     */
    public void pushValue(Variable anObject, StatementParser with) {
        previousValue = value;
        value = anObject;
        assigned = true;
        context = with;
    }

    /**
     * Resolves the argument text of a command to a model variable in the scope on top of the
     * history stack. It returns null when the marker is missing or the first token does not match
     * the variable pattern. The second evaluate uses it to name an unmarked referenced variable in
     * its reports.
     */
    private Variable parseRef(HistoryStack es, String m) {
        Variable var = null;
        // The top of the history stack must be a Scope, or the cast throws ClassCastException.
        Scope scope = (Scope) es.peek();
        int at = m.indexOf("");
        if (-1 == at) {
            return var;
        }
        m = m.substring(at + 1).trim();
        String pattern = TextParser.readFirstToken(m);
        if (pattern.equals("")) {
            // The type token at position 1 is read, its leading digits become the model index, and
            // findModel looks that index up in the scope with both flags true.
            int index = TextParser.parseLeadingInt(TextParser.readTypeToken(m, 1));
            return scope.findModel(index, true, true);
        }
        return null;
    }

    /**
     * Appends one item per call to the inherited entries list. Variable references add the scope
     * model found at the parsed index. Keyword references add a new EntryField for the catalog
     * key, with an optional literal value. Text without the marker, or with any other first token,
     * adds nothing.
     */
    @Override
    public void addItem(String m, Scope scope) {
        int at = m.indexOf("");
        if (-1 == at) {
            return;
        }
        m = m.substring(at + 1).trim();
        // Drops a single trailing terminator character, so the last token is not read with it
        // attached.
        if (m.endsWith("")) {
            m = m.substring(0, m.length() - 1);
        }
        String pattern = TextParser.readFirstToken(m);
        if (pattern.equals("")) {
            int index = TextParser.parseLeadingInt(TextParser.readTypeToken(m, 1));
            Variable var = scope.findModel(index, true, true);
            entries.addElement(var);
            return;
        }
        if (pattern.equals(StringDecoder.decode(""))) {
            // Skips the first three characters of the keyword reference, then reads the numeric
            // token that follows as the catalog index.
            String xx = m.substring(3).trim();
            String sc = TextParser.readFirstToken(xx);
            int index = TextParser.parseLeadingInt(sc);
            String key = TextCatalog.lookupAt(StringDecoder.decode(""), index);
            String ss = xx.substring(sc.length()).trim();
            // In this form the method returns before creating an EntryField, so nothing is added
            // to entries.
            if (ss.startsWith("")) {
                m = ss.substring(1, ss.indexOf(""));
                return;
            }
            EntryField entry = new EntryField(key);
            if (ss.startsWith(StringDecoder.decode(""))) {
                // The literal text is taken from after the first character up to the last closing
                // marker, trimmed by TemplateParser, and parsed into a Literal for the field's
                // value.
                String inner = ss.substring(1, ss.lastIndexOf(StringDecoder.decode("")));
                entry.setValue(Literal.parse(new TemplateParser(inner).getTrimmedSource()));
            }
            entries.addElement(entry);
        }
    }

    /**
     * Sets category and candidates before delegating, so the superclass resolve works with this
     * class's keyword list; swapping the order would let it see the old values.
     */
    @Override
    protected void resolve(int type) {
        category = new String(StringDecoder.decode(""));
        candidates = KEYWORDS;
        super.resolve(type);
    }

    /**
     * Entry point for one stage of evaluation. It fetches the current frame, history and cache,
     * builds a line-number suffix, and writes stage-specific items. It may rewrite the stage code
     * through emitCode and always finishes by calling the HistoryStack overload with aHeader true.
     */
    @Override
    public Outcome evaluate(Session session, DocumentModel dc, String p,
                            int aThreadId, int aLineNumber) {
        Vector buf = dc.currentFrame();
        HistoryStack es = session.getHistory();
        EntryCache ec = session.getCache();

        // Wraps the line number in decoded text for the end of each message; a line number of -1
        // means no line, so the suffix becomes empty.
        String lineNum = new String(new StringBuilder(StringDecoder.decode(""))
                                    .append(aLineNumber).append(StringDecoder.decode("")).toString());
        if (aLineNumber == -1) {
            lineNum = "";
        }

        // Stages 3 and 6 start afresh: clearFlags resets finished, enable sets both enabled and
        // marked, and emitCode with aN true returns 3 when there is no argument and 6 otherwise.
        // That code goes straight to the second evaluate.
        switch (aThreadId) {
            case 3:
            case 6:
                clearFlags();
                enable();
                aThreadId = emitCode(es, ec, buf, p, aLineNumber, true);
                return evaluate(es, ec, dc, p, aThreadId, aLineNumber, true);
            // Stages 9, 18 and 21 re-parse the argument with aN false. emitCode then returns 3, 6,
            // 9, 18 or 21, which replaces aThreadId before the call to the second evaluate at the
            // end.
            case 9:
            case 18:
            case 21:
                aThreadId = emitCode(es, ec, buf, p, aLineNumber, false);
                break;
            case 12:
                // Reports the bound variable's resolved name only when the node is both marked and
                // assigned; otherwise it emits a code-90 item with just the label.
                if (marked && assigned) {
                    buf.addElement(new TextItem(this, aThreadId,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label).append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(""))
                        .append(((Variable) value).getResolvedName())
                        .append(StringDecoder.decode("")).append(lineNum).toString(),
                        aLineNumber));
                    break;
                }
                buf.addElement(new TextItem(this, 90,
                    new StringBuilder(StringDecoder.decode(""))
                    .append(label).append(StringDecoder.decode("")).append(lineNum).toString(),
                    aLineNumber));
                break;
            case 15:
                // When enabled and marked, this clears marked before writing. The second evaluate
                // then takes its not-marked branch, which checks a bound EntryField's validity for
                // stage 15. Control then falls into default, which only breaks.
                if (enabled && marked) {
                    marked = false;
                    buf.addElement(new TextItem(this, aThreadId,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label)
                        .append(StringDecoder.decode(""))
                        .append(lineNum).toString(),
                        aLineNumber));
                }
            default:
                break;
            case 24:
                // When markDone has run, the stage closes the entry in the cache, writes an item
                // and calls clearDone. For example, stage 24 after emitCode bound a field closes
                // it once; a second stage 24 finds finished false and emits the code-90 item
                // instead.
                if (finished) {
                    ec.closeEntry(this);
                    buf.addElement(new TextItem(this, aThreadId,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label).append(StringDecoder.decode(""))
                        .append(lineNum).toString(),
                        aLineNumber));
                    clearDone();
                    break;
                }
                buf.addElement(new TextItem(this, 90,
                    new StringBuilder(StringDecoder.decode(""))
                    .append(label).append(StringDecoder.decode("")).append(lineNum).toString(),
                    aLineNumber));
                break;
            case 27:
                // Requires both this node and its bound variable to be marked and assigned. The
                // variable's data is then written out as text together with its resolved name.
                if (marked && assigned && ((Variable) value).isMarked()
                    && ((Variable) value).isAssigned()) {
                    String chunk = ((Variable) value).getData().toString();
                    buf.addElement(new TextItem(this, aThreadId,
                        new StringBuilder(StringDecoder.decode("")).append(label)
                        .append(StringDecoder.decode(""))
                        .append(chunk)
                        .append(StringDecoder.decode(""))
                        .append(((Variable) value).getResolvedName())
                        .append("").append(lineNum).toString(),
                        aLineNumber));
                    break;
                }
                buf.addElement(new TextItem(this, 90,
                    new StringBuilder(StringDecoder.decode(""))
                    .append(label).append(StringDecoder.decode("")).append(lineNum).toString(),
                    aLineNumber));
                break;
            case 63:
                // The same four-way test as stage 27, but the variable's name comes first in the
                // message, and the data text is also recorded as an Answer with the line number in
                // the session engine.
                if (marked && assigned && ((Variable) value).isMarked()
                    && ((Variable) value).isAssigned()) {
                    String chunk = ((Variable) value).getData().toString();
                    buf.addElement(new TextItem(this, aThreadId,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(((Variable) value).getResolvedName())
                        .append(StringDecoder.decode(""))
                        .append(label).append(StringDecoder.decode(""))
                        .append(StringDecoder.decode("")).append(chunk)
                        .append(StringDecoder.decode(""))
                        .append(lineNum).toString(),
                        aLineNumber));
                    session.getEngine().addAnswer(new Answer(chunk, aLineNumber));
                    break;
                }
                buf.addElement(new TextItem(this, 90,
                    new StringBuilder(StringDecoder.decode(""))
                    .append(label).append(StringDecoder.decode("")).append(lineNum).toString(),
                    aLineNumber));
                break;
        }

        // Every stage that did not return above passes the possibly rewritten code on with aHeader
        // true.
        return evaluate(es, ec, dc, p, aThreadId, aLineNumber, true);
    }

    @Override
    protected String[] getBaseNames() {
        return defaultArgs;
    }

    /**
     * Returns the raw value, which may be a Variable, a Literal set through setValue, or null
     * after clearValue.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Unlike the int constructor, this one does not call resolve, so category and candidates keep
     * whatever the superclass set.
     */
    public CommandNode(String label, String name) {
        super(name);
        this.label = label;
        initFields();
    }

    @Override
    public Literal getData() {
        if (value instanceof Variable) {
            return ((Variable) value).getData();
        }
        return (Literal) value;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Builds one display Element for argument text m. Its caption starts with the label, and with
     * the name in front when isName is true. The Element is always tagged with this node. Variable
     * references and keyword references with an entry field also create a Variable. When such a
     * Variable exists, the earlier entry before a matching variable in entries is tagged too.
     */
    private Element buildItem(String m, Scope scope, int size,
                              boolean isName) {
        String prefix = new StringBuilder(String.valueOf(label)).append(StringDecoder.decode("")).toString();
        if (isName) {
            prefix = new StringBuilder(String.valueOf(name)).append(StringDecoder.decode(""))
                .append(prefix).toString();
        }

        // Keeps only the trimmed text after the marker and removes one trailing terminator,
        // matching what addItem and emitCode parse.
        String source = m.substring(m.indexOf("") + 1).trim();
        if (source.endsWith("")) {
            source = source.substring(0, source.length() - 1);
        }
        String pattern = TextParser.readFirstToken(source);
        Variable var = null;
        Element e;
        if (pattern.equals("")) {
            int index = TextParser.parseLeadingInt(TextParser.readTypeToken(source, 1));
            // The index read from the type token selects the catalog key. That key feeds the
            // caption and a new ExpressionParser, whose reference is kept in var for the linking
            // loop below.
            String key = TextCatalog.lookupAt("", index);
            e = new Element(new StringBuilder(String.valueOf(prefix)).append("").append(key)
                            .append("").toString(), m, size, this);
            e.addTag(this);
            e.addTag(var = new ExpressionParser(key, name));
        }
        else if (pattern.equals(StringDecoder.decode(""))) {
            String xx = source.substring(3).trim();
            String sc = TextParser.readFirstToken(xx);
            int index = TextParser.parseLeadingInt(sc);
            String key = TextCatalog.lookupAt(StringDecoder.decode(""), index);
            String ss = xx.substring(sc.length()).trim();
            // In this form no Variable is created and var stays null, so the linking loop below
            // cannot match anything.
            if (ss.startsWith("")) {
                ss.substring(1, ss.indexOf(""));
                e = new Element(new StringBuilder(String.valueOf(prefix))
                                .append(StringDecoder.decode("")).append(key).append(ss).append("")
                                .toString(), m, size, this);
                e.addTag(this);
            }
            else {
                String caption = new StringBuilder(String.valueOf(prefix)).append(StringDecoder.decode(""))
                    .append(key).toString();
                // A new EntryField for the catalog key becomes var. When a literal part follows,
                // its trimmed text is both appended to the caption and parsed as the field's
                // value.
                var = new EntryField(key);
                if (ss.startsWith(StringDecoder.decode(""))) {
                    String inner = ss.substring(1, ss.lastIndexOf(StringDecoder.decode("")));
                    String trimmed = new TemplateParser(inner, scope).getTrimmedSource();
                    caption = new StringBuilder(String.valueOf(caption)).append(StringDecoder.decode(""))
                        .append(trimmed).append(StringDecoder.decode("")).toString();
                    var.setValue(Literal.parse(trimmed));
                }
                e = new Element(new StringBuilder(String.valueOf(caption)).append("").toString(),
                                m, size, this);
                e.addTag(this);
                e.addTag(var);
            }
        }
        else {
            // Any other first token is treated as a whole template. Only its trimmed source goes
            // into the caption, and no variable is linked.
            TemplateParser t = new TemplateParser(source, scope);
            e = new Element(new StringBuilder(String.valueOf(prefix)).append(t.getTrimmedSource())
                            .append("").toString(), m, size, this);
            e.addTag(this);
        }

        // link the entry that precedes an earlier matching variable
        for (int i = entries.size() - 1; i > 0; i--) {
            Variable test;
            // The loop scans from the last entry down to index 1, because a match needs a
            // predecessor at i - 1. The cast runs only when var is non-null. For example, entries
            // [EntryField A, Variable x] where x has var's resolved name and same data gives a
            // match at i = 1, so A is tagged onto e.
            if (var != null
                && (test = (Variable) entries.elementAt(i)).getResolvedName().equals(var.getResolvedName())
                && test.getData().sameAs(var.getData())
                && entries.elementAt(i - 1) instanceof EntryField) {
                e.addTag(entries.elementAt(i - 1));
                return e;
            }
        }

        return e;
    }

    public static final String[] getKeywords() {
        // Returns a copy so that changes by the caller cannot alter the shared keyword list.
        return (String[]) KEYWORDS.clone();
    }

    @Override
    public void enable() {
        enabled = true;
        marked = true;
    }

    @Override
    public void parseInto(Vector foray, Scope scope, String label,
                          String p, int size) {
        Element e = new Element();
        if (!label.equalsIgnoreCase(StringDecoder.decode(""))
            && !label.equalsIgnoreCase("")) {
            if (label.equalsIgnoreCase("")) {
                e = buildItem(p, scope, size, false);
            }
            else if (label.equalsIgnoreCase(StringDecoder.decode(""))) {
                e = new Element(new StringBuilder(StringDecoder.decode("")).append(this.label)
                                .append("").toString(), p, size, this);
                e.addTag(this);
                for (int i = 0; i < entries.size(); i++) {
                    e.addTag(entries.elementAt(i));
                }
            }
            else if (label.equalsIgnoreCase(StringDecoder.decode(""))) {
                String caption = new StringBuilder(StringDecoder.decode("")).append(this.label).toString();
                // Skips the first six characters of p before reading the pattern token that
                // decides whether the caption gets an extra decoded suffix.
                String pattern = TextParser.readFirstToken(p.substring(6).trim());
                if (pattern.startsWith("")) {
                    caption = new StringBuilder(String.valueOf(caption)).append(StringDecoder.decode(""))
                        .toString();
                }
                e = new Element(new StringBuilder(String.valueOf(caption)).append("").toString(),
                                p, size, this);
                e.addTag(this);
                // Tags the current value, which is null if nothing has been bound or clearValue
                // has run.
                e.addTag(value);
            }
        }
        else if (-1 == p.indexOf("")) {
            e = new Element(new StringBuilder(String.valueOf(name)).append(StringDecoder.decode(""))
                            .append(this.label).append("").toString(), p, size, this);
            e.addTag(this);
        }
        else {
            e = buildItem(p, scope, size, true);
        }
        foray.addElement(e);
    }

    public static void main(String[] args) {
    }

    @Override
    public String getLabel() {
        return StringDecoder.decode("");
    }

    /**
     * Setting assigned here as well as finished lets the stage-24 check in the Session evaluate
     * close the entry opened by emitCode.
     */
    public void markDone() {
        finished = true;
        assigned = true;
    }

    @Override
    public String getTitle() {
        // This decoded title is the caption text for the Elements that the second evaluate adds to
        // the marks list when it reports this node itself.
        return StringDecoder.decode("");
    }

    @Override
    public Outcome evaluate(HistoryStack es, EntryCache ec, DocumentModel dc,
                       String db, int aT, int aLinenumber, boolean aHeader) {
        Vector buf = dc.currentFrame();
        Vector captions = dc.getMarks();
        // Default result; the reports that mark a failed stage replace it with -5.
        Outcome result = new Outcome(5, aLinenumber);
        Vector temp = new Vector<>(5);
        // Queues one code-87 header line per known stage code; stages 15 and unknown codes queue
        // nothing here.
        switch (aT) {
            case 3:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 6:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 9:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 12:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 18:
            case 21:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 24:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 27:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            case 63:
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                break;
            default:
                break;
        }
        // A missing argument (stage 3) ends here with result 5; emitCode has already written its
        // report.
        if (3 == aT) {
            return result;
        }
        // A disabled node reports itself with code 93 and -5 for every stage except 6. For stage 9
        // it also checks the referenced variable: if that variable exists and is unmarked, a
        // second report and caption are added and -5 is returned at once.
        if (!enabled) {
            if (!aHeader) {
                TextUtil.copyAll(temp, buf);
            }
            if (3 != aT && 6 != aT) {
                buf.addElement(new TextItem(this, 93,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .toString(), aLinenumber));
                captions.addElement(new Element(getTitle(), label, "", aLinenumber));
                result = new Outcome(-5, aLinenumber);
            }
            Variable var;
            if (9 == aT && (var = parseRef(es, db)) != null && !var.isMarked()) {
                buf.addElement(new TextItem(this, 93,
                    new StringBuilder(StringDecoder.decode(""))
                    .append(label)
                    .append(StringDecoder.decode(""))
                    .append(var.getResolvedName())
                    .append(StringDecoder.decode(""))
                    .append(var.getResolvedName())
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .toString(), aLinenumber));
                captions.addElement(new Element(var.getLabel(), var.getResolvedName(), "", aLinenumber));
                return new Outcome(-5, aLinenumber);
            }
        }
        else {
            temp.addElement(new TextItem(this, 87,
                new StringBuilder(StringDecoder.decode("")).append(label)
                .append(StringDecoder.decode("")).toString(), -1));
            // Not marked means either stage 15 has just cleared the flag, or the node was never
            // enabled for this pass. Stage 15 validates a bound, marked EntryField; every other
            // stage reports the node and returns -5.
            if (!marked) {
                if (15 == aT) {
                    if (assigned && value instanceof EntryField && ((EntryField) value).isMarked()) {
                        // An invalid field yields a code-99 report and a caption for the field,
                        // yet the result stays 5. A valid field queues a line with its first label
                        // and returns only when aHeader is false.
                        if (!((EntryField) value).isAllValid()) {
                            if (!aHeader) {
                                TextUtil.copyAll(temp, buf);
                            }
                            buf.addElement(new TextItem(this, 99,
                                new StringBuilder(StringDecoder.decode("")).append(label)
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode(""))
                                .toString(), aLinenumber));
                            captions.addElement(new Element(((EntryField) value).getLabel(),
                                ((EntryField) value).getResolvedName(), "", aLinenumber));
                            return result;
                        }
                        temp.addElement(new TextItem(this, 87,
                            new StringBuilder(StringDecoder.decode(""))
                            .append(label).append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(""))
                            .append(((EntryField) value).findFirstLabel())
                            .append(StringDecoder.decode(""))
                            .toString(), aLinenumber));
                        if (!aHeader) {
                            TextUtil.copyAll(temp, buf);
                            return result;
                        }
                    }
                }
                else {
                    if (!aHeader) {
                        TextUtil.copyAll(temp, buf);
                    }
                    buf.addElement(new TextItem(this, 93,
                        new StringBuilder(StringDecoder.decode("")).append(label)
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(""))
                        .toString(), aLinenumber));
                    captions.addElement(new Element(getTitle(), label, "", aLinenumber));
                    result = new Outcome(-5, aLinenumber);
                    Variable var;
                    if (9 == aT && (var = parseRef(es, db)) != null && !var.isMarked()) {
                        buf.addElement(new TextItem(this, 93,
                            new StringBuilder(StringDecoder.decode(""))
                            .append(label)
                            .append(StringDecoder.decode(""))
                            .append(var.getResolvedName())
                            .append(StringDecoder.decode(""))
                            .append(var.getResolvedName())
                            .append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(""))
                            .toString(), aLinenumber));
                        captions.addElement(new Element(var.getLabel(), var.getResolvedName(), "",
                            aLinenumber));
                        return new Outcome(-5, aLinenumber);
                    }
                }
            }
            else {
                temp.addElement(new TextItem(this, 87,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode("")).toString(), aLinenumber));
                // Marked but unbound: stage 63 reports with code 96 and returns -5. Its wording
                // depends on whether an EntryField was replaced earlier. Stages 6 and 9 report an
                // unmarked referenced variable with a stage-specific kind text.
                if (!assigned) {
                    if (63 == aT) {
                        if (!aHeader) {
                            TextUtil.copyAll(temp, buf);
                        }
                        if (previousValue instanceof EntryField) {
                            buf.addElement(new TextItem(this, 96,
                                new StringBuilder(StringDecoder.decode(""))
                                .append(label)
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode("")).append(label)
                                .append(StringDecoder.decode(""))
                                .toString(), aLinenumber));
                            captions.addElement(new Element(getTitle(), label, "", aLinenumber));
                            return new Outcome(-5, aLinenumber);
                        }
                        buf.addElement(new TextItem(this, 96,
                            new StringBuilder(StringDecoder.decode("")).append(label)
                            .append(StringDecoder.decode(""))
                            .append(StringDecoder.decode("")).append(label)
                            .append(StringDecoder.decode(""))
                            .toString(), aLinenumber));
                        captions.addElement(new Element(getTitle(), label, "", aLinenumber));
                        return new Outcome(-5, aLinenumber);
                    }
                    Variable var;
                    if ((9 == aT || 6 == aT) && (var = parseRef(es, db)) != null && !var.isMarked()) {
                        String kind;
                        if (9 == aT) {
                            kind = StringDecoder.decode("");
                        }
                        else {
                            kind = StringDecoder.decode("");
                        }
                        if (!aHeader) {
                            TextUtil.copyAll(temp, buf);
                        }
                        buf.addElement(new TextItem(this, 93,
                            new StringBuilder(StringDecoder.decode("")).append(label)
                            .append(StringDecoder.decode(""))
                            .append(kind).append(StringDecoder.decode("")).append(var.getResolvedName())
                            .append(StringDecoder.decode(""))
                            .append(var.getResolvedName())
                            .append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(""))
                            .toString(), aLinenumber));
                        captions.addElement(new Element(var.getLabel(), var.getResolvedName(), "",
                            aLinenumber));
                        return new Outcome(-5, aLinenumber);
                    }
                }
                else {
                    // Bound and marked: value must hold a Variable here. An unmarked variable is
                    // reported only in stage 63; otherwise the checks below run.
                    Variable var = (Variable) value;
                    temp.addElement(new TextItem(this, 87,
                        new StringBuilder(StringDecoder.decode("")).append(label)
                        .append(StringDecoder.decode(""))
                        .append(var.getResolvedName()).append(StringDecoder.decode("")).toString(),
                        aLinenumber));
                    if (!var.isMarked()) {
                        if (63 == aT) {
                            if (!aHeader) {
                                TextUtil.copyAll(temp, buf);
                            }
                            buf.addElement(new TextItem(this, 96,
                                new StringBuilder(StringDecoder.decode(""))
                                .append(var.getResolvedName())
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode(""))
                                .append(label)
                                .append(StringDecoder.decode(""))
                                .toString(), aLinenumber));
                            captions.addElement(new Element(getTitle(), label, "", aLinenumber));
                            return new Outcome(-5, aLinenumber);
                        }
                    }
                    else {
                        temp.addElement(new TextItem(this, 87,
                            new StringBuilder(StringDecoder.decode(""))
                            .append(var.getResolvedName()).append(StringDecoder.decode(""))
                            .toString(), aLinenumber));
                        // Tracks whether temp was already copied into buf by the invalid-field
                        // report, so the later reports do not copy the same header lines a second
                        // time.
                        boolean copied = false;
                        // In stages 9, 21 and 24, a replaced EntryField that is not all valid is
                        // reported with code 99. This does not return or change the result, so the
                        // checks below still run.
                        if ((9 == aT || 24 == aT || 21 == aT) && previousValue instanceof EntryField
                            && !((EntryField) previousValue).isAllValid()) {
                            if (!aHeader) {
                                TextUtil.copyAll(temp, buf);
                                copied = true;
                            }
                            buf.addElement(new TextItem(this, 99,
                                new StringBuilder(StringDecoder.decode("")).append(label)
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode(""))
                                .append(StringDecoder.decode(""))
                                .toString(), aLinenumber));
                            captions.addElement(new Element(((EntryField) previousValue).getLabel(),
                                ((EntryField) previousValue).getResolvedName(), "", aLinenumber));
                        }
                        // Stage 24 skips the remaining checks. For other stages, an unassigned
                        // variable is reported in stages 63 and 27 with a caption, returning 5. An
                        // assigned one adds a line naming the stage category when aHeader is
                        // false.
                        if (24 != aT) {
                            if (!var.isAssigned()) {
                                String name = var.getResolvedName();
                                if (63 == aT || 27 == aT) {
                                    if (!aHeader && !copied) {
                                        TextUtil.copyAll(temp, buf);
                                    }
                                    buf.addElement(new TextItem(this, 96,
                                        new StringBuilder(StringDecoder.decode("")).append(name)
                                        .append(StringDecoder.decode(""))
                                        .append(StringDecoder.decode(""))
                                        .append(StringDecoder.decode(""))
                                        .toString(), aLinenumber));
                                    if (var instanceof ExpressionParser) {
                                        captions.addElement(new Element(var.getLabel(), name, "",
                                            aLinenumber));
                                        return result;
                                    }
                                    captions.addElement(new Element(var.getLabel(), name, "",
                                        aLinenumber));
                                    return result;
                                }
                            }
                            else {
                                if (!aHeader && !copied) {
                                    TextUtil.copyAll(temp, buf);
                                }
                                if (!aHeader) {
                                    buf.addElement(new TextItem(this, 87,
                                        new StringBuilder(StringDecoder.decode(""))
                                        .append(categoryName(aT)).append(StringDecoder.decode(""))
                                        .append(label)
                                        .append(StringDecoder.decode(""))
                                        .toString(), aLinenumber));
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object clone() {
        return (CommandNode) super.clone();
    }

    @Override
    public void clearFlags() {
        super.clearFlags();
        finished = false;
    }

    // Parses the command argument and records the variable or entry it refers to.
    private int emitCode(HistoryStack es, EntryCache ec,
                         Vector aB, String m, int aM, boolean aN) {
        // The scope on top of the history supplies both the model lookup and the parser context
        // stored by pushValue.
        Scope scope = (Scope) es.peek();
        StatementParser with = scope.getContext();
        // ao is the line number wrapped in decoded text, and prefix combines the label with it;
        // the aN forms of the messages start with prefix.
        String ao = new String(new StringBuilder(StringDecoder.decode("")).append(aM)
                               .append(StringDecoder.decode("")).toString());

        String prefix = new StringBuilder(StringDecoder.decode("")).append(label)
                        .append(StringDecoder.decode("")).append(ao).append(StringDecoder.decode("")).toString();
        // Without the marker there is no argument, so the method writes a code-3 item and returns
        // 3 regardless of aN.
        int at = m.indexOf("");
        if (-1 == at) {
            aB.addElement(new TextItem(this, 3,
                                       new StringBuilder(String.valueOf(prefix))
                                       .append(StringDecoder.decode("")).toString(),
                                       aM));
            return 3;
        }
        m = m.substring(at + 1).trim();
        if (m.endsWith("")) {
            m = m.substring(0, m.length() - 1);
        }
        String pattern = TextParser.readFirstToken(m);
        // The return code is 6 when aN is true. Otherwise it depends on the branch: 9 for a
        // variable or template, and 18 or 21 for a keyword entry. For example, aN false with a
        // keyword reference that has a literal part moves from 6 to 18 to 21.
        int result = 6;
        if (pattern.equals("")) {
            if (!aN) {
                result = 9;
            }
            int index = TextParser.parseLeadingInt(TextParser.readTypeToken(m, 1));
            // The model found at the index must be an ExpressionParser, or the cast throws
            // ClassCastException.
            ExpressionParser var = (ExpressionParser) scope.findModel(index, true, true);
            // The variable is bound only when this node and the variable are enabled and the
            // variable is marked. Otherwise a code-93 item names it and value stays unchanged,
            // though the same return code is used.
            if (enabled && var.isEnabled() && var.isMarked()) {
                pushValue(var, with);
                if (aN) {
                    aB.addElement(new TextItem(this, result,
                        new StringBuilder(String.valueOf(prefix))
                        .append(StringDecoder.decode(""))
                        .append(var.getResolvedName())
                        .append(StringDecoder.decode("")).toString(), aM));
                    return result;
                }
                aB.addElement(new TextItem(this, result,
                    new StringBuilder(StringDecoder.decode("")).append(label)
                    .append(StringDecoder.decode(""))
                    .append(var.getResolvedName())
                    .append(StringDecoder.decode(""))
                    .append(ao).toString(), aM));
                return result;
            }
            if (aN) {
                aB.addElement(new TextItem(this, 93,
                    new StringBuilder(String.valueOf(prefix))
                    .append(StringDecoder.decode(""))
                    .append(var.getResolvedName())
                    .append(StringDecoder.decode("")).toString(), aM));
                return result;
            }
            aB.addElement(new TextItem(this, 93,
                new StringBuilder(StringDecoder.decode(""))
                .append(var.getResolvedName()).append(StringDecoder.decode(""))
                .append(label)
                .append(StringDecoder.decode("")).append(ao).toString(), aM));
            return result;
        }
        if (pattern.equals(StringDecoder.decode(""))) {
            if (!aN) {
                result = 18;
            }
            String xx = m.substring(3).trim();
            String sc = TextParser.readFirstToken(xx);
            int index = TextParser.parseLeadingInt(sc);
            String key = TextCatalog.lookupAt(StringDecoder.decode(""), index);
            String ss = xx.substring(sc.length()).trim();
            // In the template form an enabled node only evaluates the inner template's status;
            // nothing is bound, but markDone below still runs.
            if (ss.startsWith("")) {
                if (!enabled) {
                    aB.addElement(new TextItem(this, 93,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label).append(StringDecoder.decode("")).append(ao).toString(), aM));
                    return result;
                }
                String inner = ss.substring(1, ss.lastIndexOf(""));
                TemplateParser newparser = new TemplateParser(inner, scope);
                newparser.getStatus().toInt();
            }
            else {
                if (!enabled) {
                    aB.addElement(new TextItem(this, 93,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label).append(StringDecoder.decode("")).append(ao).toString(), aM));
                    return result;
                }
                // The cached entry is opened for the key and reset before it is bound. It is
                // registered back to this node before any literal value is assigned to it.
                EntryField e = (EntryField) ec.openEntry(key);
                e.reset();
                pushValue(e, with);
                e.addEntry(this);
                if (ss.startsWith(StringDecoder.decode(""))) {
                    if (!aN) {
                        result = 21;
                    }
                    String inner = ss.substring(1, ss.lastIndexOf(StringDecoder.decode("")));
                    // The literal part is evaluated by TemplateParser and its status becomes the
                    // field's value, which is then echoed in the item text.
                    e.setValue(new TemplateParser(inner, scope).getStatus());
                    if (aN) {
                        aB.addElement(new TextItem(this, result,
                            new StringBuilder(String.valueOf(prefix))
                            .append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(""))
                            .append(e.getData().toString()).toString(), aM));
                    }
                    else {
                        aB.addElement(new TextItem(this, result,
                            new StringBuilder(StringDecoder.decode("")).append(label)
                            .append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(""))
                            .append(e.getData().toString()).toString(), aM));
                    }
                }
                else if (aN) {
                    aB.addElement(new TextItem(this, result,
                        new StringBuilder(String.valueOf(prefix))
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode("")).toString(), aM));
                }
                else {
                    aB.addElement(new TextItem(this, result,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(label)
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode("")).toString(), aM));
                }
            }
            // Sets finished and assigned for either enabled keyword form, so a later stage 24
            // closes the entry.
            markDone();
            return result;
        }
        // Any other token is evaluated as a template. The status text is reported with code 93,
        // and no value is bound.
        if (!aN) {
            result = 9;
        }
        TemplateParser newparser = new TemplateParser(m);
        if (aN) {
            aB.addElement(new TextItem(this, 93,
                new StringBuilder(String.valueOf(prefix))
                .append(StringDecoder.decode(""))
                .append(newparser.getStatus().getText().toString()).toString(), aM));
            return result;
        }
        aB.addElement(new TextItem(this, 93,
            new StringBuilder(StringDecoder.decode(""))
            .append(newparser.getStatus().getText().toString()).append(StringDecoder.decode(""))
            .append(label)
            .append(StringDecoder.decode("")).toString(), aM));
        return result;
    }

    /**
     * Calls resolve before initFields, so the keyword list is installed as candidates before the
     * node's own fields are reset.
     */
    public CommandNode(int type, String name) {
        super(name);
        resolve(type);
        initFields();
    }

    @Override
    public void update() {
        String s = describe();
        System.out.println(new StringBuilder(String.valueOf(name)).append(StringDecoder.decode(""))
            .append(label).append("").append(s).toString());
    }

    /**
     * Shared reset for both constructors; the inherited limit is set to 600.
     */
    private void initFields() {
        finished = false;
        context = null;
        limit = 600;
        previousValue = null;
    }

    /**
     * Keeps the old value in previousValue, so the second evaluate can still report an invalid
     * earlier EntryField after the value is cleared.
     */
    public void clearValue() {
        previousValue = value;
        value = null;
    }

    @Override
    public void setValue(Object anObject) {
        previousValue = value;
        value = anObject;
        System.out.println(StringDecoder.decode(""));
    }

    public StatementParser getContext() {
        return context;
    }

    public void clearDone() {
        // Resets both flags that markDone set; stage 24 calls this right after closing the entry,
        // so the close happens once per markDone.
        finished = false;
        assigned = false;
    }
}
