/*
 * Models one directive statement that repeats a body while a condition holds. The constructor
 * splits the statement text into a header (`keyword`), a condition parser and an inner generator
 * for the body. `collect` flattens the node into numbered `Element` entries, and `evaluate` runs
 * the loop, writing trace items into `DocumentModel` frames. The static `parseValue` and
 * `parseSegment` check raw directive text and return a `Template` that carries either an error
 * code with message items or, on success, the source set as its prefix. `kind` and `depthLevel`
 * are set by `collect` and later read by `emitResult`, so `collect` must run before `evaluate`.
 */
package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.FlagValue;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

public class DirectiveNode extends BaseStatement {

    /**
     * Scope created by the header expression block. It stays null unless the keyword starts with
     * the expression prefix, and when set it replaces the outer scope for the condition and the
     * body.
     */
    private Scope context2;
    /**
     * Body source cut from the statement after the header. It is rewritten by two replacements
     * and, for block bodies, loses its first and last character.
     */
    private String body;

    public static String getDirectiveName() {
        return FlagValue.swapXor("");
    }

    /**
     * Steps one line past the header, so `buildStatement` in `evaluate` starts at `line + 1`.
     */
    @Override
    protected int nextOffset(int offset) {
        return offset + 1;
    }

    // Walks the directive token by token and records the first problem found.
    public static Template parseValue(String name, String text, Context context) {
        // Every failing branch below calls `setKindText` with a numeric code and adds one or two
        // message items, some with the offending token appended, and then returns at once.
        Template template = new Template(name, text);
        String value;
        // Blank or all-whitespace input is reported with code 1251 before any word is read.
        if ((value = text.trim()).equals("")) {
            template.setKindText(1251, StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor(""));
            return template;
        }
        String tok1;
        // Any word that differs from the comparison string ends the check here. Only a matching
        // word lets the scan go on to the next stage.
        if (!(tok1 = TextParser.readWord(value, 0)).equals("")) {
            if (tok1.equalsIgnoreCase("")) {
                template.setKindText(1256, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor(""));
                return template;
            }
            if (TextUtil.isSimilar("", tok1)) {
                template.setKindText(1258, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor("") + tok1);
                return template;
            }
            if (tok1.equals(StringDecoder.decode(""))) {
                template.setKindText(1253, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode(""));
                return template;
            }
            template.setKindText(1252, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode("") + tok1);
            return template;
        }
        String rest1;
        // Past the first stage, the first five characters of the trimmed text are dropped. A
        // remainder that is blank is reported as missing with code 1253.
        if ((rest1 = value.substring(5).trim()).equals("")) {
            template.setKindText(1253, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor(""));
            return template;
        }
        String tok2;
        // Each later stage follows the same shape. It reads a word, reports a mismatching one, and
        // otherwise skips one character and trims before the next stage.
        if (!(tok2 = TextParser.readWord(rest1, 0)).equals(StringDecoder.decode(""))) {
            if (tok2.equals(FlagValue.swapXor(""))) {
                template.setKindText(1253, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor(""));
                return template;
            }
            if (TextParser.startsWithBracket(tok2)) {
                template.setKindText(1252, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor("") + tok2);
                return template;
            }
            if (tok2.equals("")) {
                template.setKindText(1253, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor(""));
                return template;
            }
            template.setKindText(1252, StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor("") + tok2);
            return template;
        }
        String rest2;
        // Skips the single character after the second stage and trims. Nothing left means the
        // directive ends too early.
        if ((rest2 = rest1.substring(1).trim()).equals("")) {
            template.setKindText(1253, StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor(""));
            return template;
        }
        String tok3;
        if (!(tok3 = TextParser.readWord(rest2, 0)).equals(StringDecoder.decode(""))) {
            if (tok3.equals("")) {
                template.setKindText(1253, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode(""));
                return template;
            }
            if (TextParser.startsWithBracket(tok3)) {
                template.setKindText(1252, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode("") + tok3 + FlagValue.swapXor(""));
                return template;
            }
            template.setKindText(1260, StringDecoder.decode(""));
            // Code 1260 adds two items here, a fixed message followed by a second message with the
            // third token appended.
            template.addItem(FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode("") + tok3);
            return template;
        }
        String rest3;
        if ((rest3 = rest2.substring(1).trim()).equals("")) {
            template.setKindText(1253, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor(""));
            return template;
        }
        String tok4;
        if (!(tok4 = TextParser.readWord(rest3, 0)).equals("")) {
            if (tok4.equals("")) {
                template.setKindText(1260, StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode(""));
                return template;
            }
            if (tok4.equals("")) {
                template.setKindText(1253, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode(""));
                return template;
            }
            if (TextParser.startsWithBracket(tok4)) {
                template.setKindText(1252, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode("") + tok4);
                return template;
            }
            if (tok4.equalsIgnoreCase("")) {
                template.setKindText(1253, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode(""));
                template.addItem(FlagValue.swapXor(""));
                return template;
            }
            template.setKindText(1260, StringDecoder.decode(""));
            template.addItem(FlagValue.swapXor("") + tok4 + StringDecoder.decode(""));
            return template;
        }
        String rest4;
        if ((rest4 = rest3.substring(1).trim()).equals("")) {
            template.setKindText(1253, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode(""));
            return template;
        }
        String tok5;
        if (!(tok5 = TextParser.readWord(rest4, 0)).equals("")) {
            if (TextParser.startsWithBracket(tok5)) {
                template.setKindText(1252, FlagValue.swapXor(""));
                template.addItem(StringDecoder.decode("") + tok5);
                return template;
            }
            template.setKindText(1260, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode("") + tok5 + FlagValue.swapXor(""));
            return template;
        }
        String rest5;
        // After all five stages, an empty remainder is accepted and the untrimmed original text is
        // stored as the prefix.
        if ((rest5 = rest4.substring(1).trim()).equals("")) {
            template.setPrefix(text);
            return template;
        }
        // A leftover tail is accepted only if it starts with one of two prefixes. Otherwise it is
        // echoed back inside the code 1252 message.
        if (!rest5.startsWith("") && !rest5.startsWith(StringDecoder.decode(""))) {
            template.setKindText(1252, FlagValue.swapXor(""));
            template.addItem(StringDecoder.decode("") + rest5 + FlagValue.swapXor(""));
            return template;
        }
        template.setPrefix(text);
        return template;
    }

    @Override
    public void collect(Vector items, Session session) {
        AbstractTokenizer factory = ComponentFactory.getDefault();
        // Saves the size of the shared list on entry. The final subtraction turns it into the
        // number of entries this node added.
        kind = items.size();
        // The header element's 1-based position in `items`. For example, 4 existing entries give
        // `depthLevel` 5.
        depthLevel = kind + 1;
        String text = "";
        int line = depthLevel;
        Element pathElement;
        if (keyword != null) {
            Element element;
            // Header form with an expression prefix. The body generator's first collected element
            // supplies the header text.
            if (keyword.startsWith(StringDecoder.decode(""))) {
                Vector cachedVector = new Vector(2, 1);
                ((ExpressionBlock) bodyGenerator).collectAt(cachedVector, session, line);
                String script;
                // Drops the last character of the collected text. The emptiness check keeps
                // `substring(0, -1)` from being called on empty text.
                if (!(script = ((Element) cachedVector.firstElement()).getText()).equals("")) {
                    script = script.substring(0, script.length() - 1);
                }
                String quoted = factory.bracket(script);
                pathElement = element = new Element(quoted, "" + keyword + FlagValue.swapXor(""), line, this);
                element.addTags(condition.getAllItems());
                items.addElement(element);
            } else {
                // Plain header form: the trimmed condition source is bracketed and tagged with the
                // condition and all of its items.
                String quoted = factory.bracket(condition.getTrimmedSource());
                pathElement = element = new Element(quoted, "" + keyword + StringDecoder.decode(""), line, this);
                element.addTag(condition);
                element.addTags(condition.getAllItems());
                emitJump(element, line);
                items.addElement(element);
            }
            // Both keyword branches tag the header element with this node, so the element can be
            // traced back to it.
            pathElement.addTag(this);
        } else {
            // With no keyword, the header element carries a `LinkEntry` built from title and
            // label, holding one `TextItem` of kind 93.
            String quoted = factory.bracket("");
            Element element = new Element(quoted, FlagValue.swapXor(""), line, this);
            items.addElement(element);
            LinkEntry linkEntry = new LinkEntry(getTitle(), getLabel(), "", depthLevel);
            element.addTag(linkEntry);
            String tok3 = StringDecoder.decode("");
            linkEntry.addEntry(new TextItem(this, 93, tok3, depthLevel));
            pathElement = element;
            pathElement.addTag(this);
        }
        // The language setting decides whether closing and opening marker elements surround the
        // body's entries.
        switch (TutorSettings.defaultProgrammingLanguage) {
            case 5:
                // `incrementCount` and `decrementCount` are paired around every inner collect, so
                // the counter returns to its earlier value.
                Element.incrementCount();
                if (0 == 0) {
                    innerGenerator.collect(items, session);
                    Element.decrementCount();
                }
                if (TutorSettings.traceEnabled) {
                    items.addElement(new Element(FlagValue.swapXor("") + depthLevel, "", items.size() + 1, this));
                } else {
                    items.addElement(new Element(StringDecoder.decode(""), "", items.size() + 1, this));
                }
                // This case leaves early, so it repeats the count update that the other cases
                // reach at the end.
                kind = items.size() - kind;
                return;
            // Case 6 adds no closing element. Only the body's own entries follow the header.
            case 6:
                Element.incrementCount();
                innerGenerator.collect(items, session);
                Element.decrementCount();
                break;
            default:
                if (innerGenerator instanceof BlockCompiler) {
                    // Block bodies get an opening element numbered just after the header, and a
                    // closing element after the body.
                    items.addElement(new Element("", "", line + 1, this));
                    Element.incrementCount();
                    innerGenerator.collect(items, session);
                    Element.decrementCount();
                    if (TutorSettings.traceEnabled) {
                        items.addElement(new Element(FlagValue.swapXor("") + depthLevel, "", items.size() + 1, this));
                    } else {
                        items.addElement(new Element("", "", items.size() + 1, this));
                    }
                } else {
                    Element.incrementCount();
                    innerGenerator.collect(items, session);
                    Element.decrementCount();
                }
                break;
        }
        // Changes `kind` from the starting size to the number of entries added. For example,
        // starting at 4 and ending at 9 gives 5, which `emitResult` later uses to find the last
        // line.
        kind = items.size() - kind;
    }

    /**
     * `name` is read after `super(text)`, so the base constructor must have set it before
     * `extractArgs` runs.
     */
    public DirectiveNode(Scope scope, EntryCache childBlock, String text, int lineNumber2) {
        super(text);
        variable = "";
        // Caps the loop in `evaluate`. With `lineNumber <= maxLoops`, the counter runs through
        // 0..100, at most 101 iterations.
        maxLoops = 100;
        keyword = extractArgs(name);
        context2 = null;
        if (keyword != null) {
            // An expression-prefixed header becomes its own `ExpressionBlock`. Its scope
            // (`context2`) is where the condition, parsed from the marker onward, is resolved.
            if (keyword.startsWith(StringDecoder.decode(""))) {
                bodyGenerator = new ExpressionBlock(scope, childBlock, keyword + "");
                context2 = bodyGenerator.getScope();
                String args;
                condition = new TemplateParser(args = keyword.substring(keyword.indexOf(FlagValue.swapXor(""))), context2);
            } else {
                condition = new TemplateParser(keyword, scope);
            }
        } else {
            // With no keyword, the condition is still parsed from a fixed string, so `condition`
            // is never left null.
            condition = new TemplateParser(StringDecoder.decode(""), scope);
        }
        body = cutAfterChar(name, keyword, '(');
        body = body.replace(FlagValue.swapXor(""), StringDecoder.decode(""));
        body = body.replace(FlagValue.swapXor(""), StringDecoder.decode(""));
        text = null;
        // The body resolves names in the header's scope when one exists, so names declared in the
        // header are visible inside the body.
        Scope scope2 = context2 != null ? context2 : scope;
        // A body with the block prefix loses its enclosing first and last characters and is
        // compiled as a block. Any other body is treated as an expression.
        if (body.startsWith("")) {
            body = body.substring(1, body.length() - 1);
            innerGenerator = new BlockCompiler(scope2, childBlock, body);
        } else {
            innerGenerator = new ExpressionBlock(scope2, childBlock, body);
        }
        limit = 1500;
    }

    @Override
    public Template createEntry(String name, String text, Context context) {
        System.out.println(FlagValue.swapXor(""));
        // Requests for this directive's own name go to the static validator, and every other name
        // is handed to the condition parser.
        if (name.equals(DirectiveNode.getDirectiveName())) {
            return DirectiveNode.parseValue(name, text, context);
        }
        return condition.createEntry(name, text, context);
    }

    @Override
    public Vector newCodeList() {
        Vector vector = new Vector(2);
        vector.addElement(StringDecoder.decode(""));
        vector.addElement("");
        return vector;
    }

    @Override
    public String getTitle() {
        return FlagValue.swapXor("");
    }

    /**
     * Checks text split at `index` into a caption before it and a header after it. For example,
     * "ab cd" with index 2 gives caption "ab" and header "cd".
     */
    public static Template parseSegment(String name, String text, Context context, int index) {
        Template template = new Template(name, text);
        // An index of 0 or equal to the text length leaves one side empty. The message depends on
        // which end it is.
        if (!(index != 0 && text.length() != index)) {
            template.setKindText(1252, StringDecoder.decode(""));
            if (index == 0) {
                template.addItem(FlagValue.swapXor(""));
            } else {
                template.addItem(StringDecoder.decode(""));
            }
            return template;
        }
        String caption = text.substring(0, index).trim();
        String header = text.substring(index).trim();
        // The caption is checked first, so when both sides trim to blank, the caption's message is
        // the one reported.
        if (caption.equals("") || header.equals("")) {
            template.setKindText(1252, FlagValue.swapXor(""));
            if (caption.equals("")) {
                template.addItem(StringDecoder.decode(""));
            } else {
                template.addItem(FlagValue.swapXor(""));
            }
            return template;
        }
        // Only a header that matches the expected form, ignoring spaces, is accepted. The full
        // untrimmed text becomes the prefix.
        if (TextUtil.matchIgnoringSpaces(header, "")) {
            template.setPrefix(text);
            return template;
        }
        template.setKindText(1252, StringDecoder.decode(""));
        template.addItem(FlagValue.swapXor(""));
        template.addItem(StringDecoder.decode(""));
        return template;
    }

    @Override
    protected int prevOffset(int offset) {
        return offset;
    }

    @Override
    public Outcome evaluate(Session session, DocumentModel structureCache, boolean flag) {
        // Each return path below pops this frame and adds a `CompositeNode` of kind 75 wrapping it
        // to the vector `popFrame` returns, either here or inside `emitResult`.
        Vector top = structureCache.pushFrame();
        int line = depthLevel;
        String text = "";
        String name = FlagValue.swapXor("");
        String value = name + StringDecoder.decode("") + line + FlagValue.swapXor("");
        top.addElement(new TextItem(this, 29, value, line));
        // `lineNumber` counts completed iterations from zero, and `emitResult` reads it to decide
        // whether the body ran.
        lineNumber = 0;
        // The condition is resolved again from session history before each evaluation, so state
        // changed by the body is seen.
        condition = resolveTarget(session.getHistory(), keyword, bodyGenerator);
        Outcome outcome;
        // A depth of zero or less from any step stops evaluation and closes the frame.
        if ((outcome = this.evaluateTarget(session, structureCache, flag, keyword, bodyGenerator)).getDepth() <= 0) {
            structureCache.popFrame().addElement(new CompositeNode(this, 75, top, depthLevel));
            return outcome;
        }
        if ((outcome = this.buildExpression(structureCache, lineNumber, line)).getDepth() <= 0) {
            structureCache.popFrame().addElement(new CompositeNode(this, 75, top, depthLevel));
            return outcome;
        }
        // The loop continues while the condition's root status is true, but stops once the counter
        // passes `maxLoops`, even if the condition stays true.
        while (condition.getRootNode().getStatus().isTrue() && lineNumber <= maxLoops) {
            collectOperands(loopCode, stepCode);
            if ((outcome = this.buildStatement(session, structureCache, flag, lineNumber, nextOffset(line))).getDepth() <= 0) {
                // A depth of -2 from the body ends the loop at once. It records a trace item and
                // reports as though at least one iteration ran.
                if (-2 == outcome.getDepth()) {
                    top.addElement(new TextItem(this, 51, StringDecoder.decode("") + depthLevel + FlagValue.swapXor(""), line));
                    return this.emitResult(session, structureCache, true, line);
                }
                // A depth of -3 is recorded but does not stop the loop. Control falls through to
                // the counter increment and the next condition check.
                if (-3 == outcome.getDepth()) {
                    top.addElement(new TextItem(this, 51, StringDecoder.decode("") + depthLevel + FlagValue.swapXor(""), line));
                } else {
                    structureCache.popFrame().addElement(new CompositeNode(this, 75, top, depthLevel));
                    return outcome;
                }
            }
            // The counter goes up before the condition is checked again, so the loop limit is
            // tested against completed iterations.
            ++lineNumber;
            condition = resolveTarget(session.getHistory(), keyword, bodyGenerator);
            if ((outcome = this.evaluateTarget(session, structureCache, flag, keyword, bodyGenerator)).getDepth() <= 0) {
                structureCache.popFrame().addElement(new CompositeNode(this, 75, top, depthLevel));
                return outcome;
            }
            if ((outcome = this.buildExpression(structureCache, lineNumber, line)).getDepth() <= 0) {
                structureCache.popFrame().addElement(new CompositeNode(this, 75, top, depthLevel));
                return outcome;
            }
        }
        // Runs the operand step once more after the loop exits, whether the condition turned false
        // or the limit was reached.
        this.collectOperands(loopCode, stepCode);
        flag = false;
        // The result flag is true only if the body ran at least once.
        if (lineNumber > 0) {
            flag = true;
        }
        return this.emitResult(session, structureCache, flag, line);
    }

    private Outcome emitResult(Session session, DocumentModel context, boolean flag, int lineNumber2) {
        lineNumber2 += kind - 1;
        if (flag) {
            // With `maxLoops` equal to 3, the frame is closed early and -10 is returned without
            // emitting the loop variable line.
            if (this.maxLoops == 3) {
                Vector top = context.currentFrame();
                context.popFrame().addElement(new CompositeNode(this, 75, top, this.depthLevel));
                return new Outcome(-10);
            }
            this.emitLine(session, context, lineNumber2, variable);
        }
        // When the keyword contains the marker, an extra line with an empty variable is emitted,
        // whether or not the body ran.
        if (keyword != null && keyword.indexOf(StringDecoder.decode("")) != -1) {
            this.emitLine(session, context, lineNumber2, "");
        }
        ++lineNumber2;
        String value = FlagValue.swapXor("") + lineNumber2 + StringDecoder.decode("");
        Vector top = context.currentFrame();
        top.addElement(new TextItem(this, 51, value, lineNumber2));
        context.popFrame().addElement(new CompositeNode(this, 75, top, this.depthLevel));
        // Depth 5 is returned on normal completion. `evaluate` treats any depth above zero as
        // success.
        return new Outcome(5);
    }

    @Override
    public String getLabel() {
        return "";
    }

    public static void main(String[] args) {
    }
}
