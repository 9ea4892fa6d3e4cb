/*
 * Models a parameter entry of a call whose value can be bound to an ExpressionParser. parseInto
 * builds the display item for a statement: it parses the argument text with TemplateParser,
 * records each parsed variable once in entries, and tags the item with them. The session evaluate
 * first writes one message chosen by the code and this entry's flags, then calls the stack
 * evaluate with quiet set. The stack evaluate runs a fixed chain of checks: code-specific steps,
 * early returns for codes 3 and 15, code 6, then enabled, marked, assigned and the kind of value.
 * Failures add an error message, usually a mark too, and return outcome -5; otherwise 5 or a bound
 * parser's outcome comes back.
 */
package org.garlavio.compiler.eval;

import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.answers.Answer;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.text.TextUtil;

/** A parameter entry of a call, declared at a given index, whose argument expression is parsed into the scope. */
public class IncludeNode extends EntryPanel {
    /**
     * getOptions lists these three base names first, followed by any extra names.
     */
    private static final String[] defaultArgs = {"", "", ""};

    /**
     * Eleven candidate names that Variable.resolve draws from at random when the catalog has no
     * name at the index.
     */
    private static final String[] names = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    public IncludeNode(int index, String name) {
        super(name);
        // Only this constructor resolves the display name through the catalog at the given index.
        resolve(index);
        limit = 800;
    }

    public IncludeNode(String name) {
        super(name);
        limit = 800;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public String getLabel() {
        return StringDecoder.decode("");
    }

    @Override
    protected String[] getBaseNames() {
        return defaultArgs;
    }

    @Override
    protected void resolve(int index) {
        // category and candidates must be set before super.resolve, which reads both.
        category = new String("");
        candidates = names;
        super.resolve(index);
    }

    @Override
    public Literal getData() {
        // The data comes from the bound ExpressionParser; any other value gives a fresh ErrorText,
        // not the stored one.
        if (value instanceof ExpressionParser) {
            return ((ExpressionParser) value).getData();
        }
        return new ErrorText("");
    }

    @Override
    public void enable() {
        // Unlike the base enable, this also marks the entry, so an enabled entry passes both the
        // enabled and the marked checks of the stack evaluate.
        enabled = true;
        marked = true;
    }

    @Override
    public void update() {
        String arguments = describe();
        // Prints the name, label, value and the describe text to standard output.
        System.out.println(String.valueOf(name) + "" + label + StringDecoder.decode("") + value + "" + arguments);
    }

    @Override
    public void addItem(String text, Scope scope) {
        // Without the marker the method leaves everything as it is. Otherwise the text after the
        // marker is trimmed, loses one trailing character when it ends with the suffix, and is
        // handed with the scope to a new TemplateParser, which is not kept.
        int at = text.indexOf("");
        if (-1 == at) {
            return;
        }
        text = text.substring(at + 1).trim();
        if (text.endsWith("")) {
            text = text.substring(0, text.length() - 1);
        }
        new TemplateParser(text, scope);
    }

    @Override
    public void parseInto(Vector items, Scope scope, String keyword, String source, int line) {
        // When the keyword matches neither form, this empty Element is still tagged and added, so
        // each call adds exactly one item.
        Element action = new Element();
        if (keyword.equalsIgnoreCase(StringDecoder.decode("")) || keyword.equalsIgnoreCase("")) {
            int at = source.indexOf("");
            if (-1 != at) {
                // the argument expression is parsed while the original text stays on the item
                String text = source.substring(at + 1).trim();
                if (text.endsWith("")) {
                    text = text.substring(0, text.length() - 1);
                }
                TemplateParser parser = new TemplateParser(text, scope);
                action = new Element(String.valueOf(name) + "" + label + StringDecoder.decode("") + parser.getSource() + "",
                        source, line, this);
                // Each parsed variable is added to entries at most once. All of them, including
                // ones entries already held, become tags on the item.
                Vector operands = parser.getVariables();
                for (int i = 0, size = operands.size(); i < size; i++) {
                    Object operand = operands.elementAt(i);
                    if (!entries.contains(operand)) {
                        entries.addElement(operand);
                    }
                }
                action.addTags(operands);
            } else {
                // Without the marker the item shows only the name and label.
                action = new Element(String.valueOf(name) + "" + label + "", source, line, this);
            }
        }
        action.addTag(this);
        items.addElement(action);
    }

    @Override
    public Outcome evaluate(HistoryStack stack, EntryCache cache, DocumentModel model, String source, int code,
            int line, boolean quiet) {
        // Both vectors belong to the model; the checks below append messages and marks to them
        // directly.
        Vector messages = model.currentFrame();
        Vector marks = model.getMarks();
        // 5 is the outcome of a passed check; every failure path returns -5.
        Outcome result = new Outcome(5, line);
        Vector steps = new Vector(5);

        // Codes 3, 6, 9, 12 and 63 each queue one kind-87 step; other codes queue none. Queued
        // steps reach messages only where TextUtil.copyAll runs, which is when quiet is false.
        switch (code) {
            case 3:
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                break;
            case 6:
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                break;
            case 9:
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                break;
            case 12:
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                break;
            case 63:
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                break;
            default:
                break;
        }

        // Codes 3 and 15 return right away with outcome 5, and their queued steps are dropped.
        if (3 == code || 15 == code) {
            return result;
        }
        // For code 6, a bound ExpressionParser adds a step naming the parser and ends with outcome
        // 5 whether or not quiet is set. Any other value fails with -5, a kind-93 message and a
        // mark, whatever quiet says.
        if (6 == code) {
            if (value instanceof ExpressionParser) {
                steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + ((Variable) value).getResolvedName() + StringDecoder.decode("") + categoryName(code)
                        + StringDecoder.decode("") + label + StringDecoder.decode(""), line));
                if (!quiet) {
                    TextUtil.copyAll(steps, messages);
                    return result;
                }
            } else {
                String kind;
                // The message text depends on whether the value is a CommandNode, another
                // IncludeNode or anything else.
                if (value instanceof CommandNode) {
                    kind = StringDecoder.decode("");
                } else if (value instanceof IncludeNode) {
                    kind = StringDecoder.decode("");
                } else {
                    kind = StringDecoder.decode("");
                }
                messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + kind + StringDecoder.decode(""), line));
                marks.addElement(new Element(getTitle(), label, "", line));
                result = new Outcome(-5, line);
            }
            return result;
        }

        // A disabled entry fails codes 9, 12 and 63 with -5 and a mark; other codes pass with 5.
        if (!enabled) {
            if (!quiet) {
                TextUtil.copyAll(steps, messages);
            }
            if (9 == code || 12 == code || 63 == code) {
                messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + StringDecoder.decode(""), line));
                marks.addElement(new Element(getTitle(), label, "", line));
                return new Outcome(-5, line);
            }
            return result;
        }

        steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
        // An unmarked entry is checked the same way as a disabled one.
        if (!marked) {
            if (!quiet) {
                TextUtil.copyAll(steps, messages);
            }
            if (9 == code || 12 == code || 63 == code) {
                messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + StringDecoder.decode(""), line));
                marks.addElement(new Element(getTitle(), label, "", line));
                return new Outcome(-5, line);
            }
            return result;
        }

        steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode(""), line));
        // Code 9 needs a bound ExpressionParser and fails with -5 but no mark otherwise. With a
        // parser it returns 5 without calling it, because the else-if chain below is skipped.
        if (9 == code) {
            if (!(value instanceof ExpressionParser)) {
                messages.addElement(new TextItem(this, 93, StringDecoder.decode(""), line));
                return new Outcome(-5, line);
            }
        } else if (!assigned) {
            if (63 == code || 12 == code) {
                if (!quiet) {
                    TextUtil.copyAll(steps, messages);
                }
                messages.addElement(new TextItem(this, 96, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + StringDecoder.decode("") + StringDecoder.decode(""), line));
                return result;
            }
        } else if (value instanceof ErrorText) {
            if (63 == code || 12 == code) {
                if (!quiet) {
                    TextUtil.copyAll(steps, messages);
                }
                messages.addElement(new TextItem(this, 96, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + StringDecoder.decode(""), line));
                return result;
            }
        } else if (value instanceof ExpressionParser) {
            // the parser produces the remaining steps itself
            ExpressionParser parser = (ExpressionParser) value;
            steps.addElement(new TextItem(this, 87, StringDecoder.decode("") + label + StringDecoder.decode("")
                    + parser.getResolvedName() + StringDecoder.decode(""), line));
            // The bound parser runs with the same code and quiet setting, and its outcome becomes
            // this entry's result; the queued steps are copied only after it has run.
            result = parser.evaluate(stack, cache, model, source, code, line, quiet);
            if (!quiet) {
                TextUtil.copyAll(steps, messages);
            }
        }
        return result;
    }

    @Override
    public Outcome evaluate(Session session, DocumentModel model, String source, int code, int line) {
        Vector messages = model.currentFrame();
        model.getMarks();
        HistoryStack stack = session.getHistory();
        EntryCache cache = session.getCache();

        // A line of -1 means no line is known, so no line text is added to the messages.
        String lineText = new String(StringDecoder.decode("") + line + StringDecoder.decode(""));
        if (line == -1) {
            lineText = "";
        }

        // Each case writes at most one message, with the code as its kind on success and 93 or 96
        // on failure. Every path then ends in the stack evaluate with quiet set, so its queued
        // steps are never copied from here.
        switch (code) {
            case 3:
                messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + lineText + StringDecoder.decode(""), line));
                return evaluate(stack, cache, model, source, code, line, true);
            case 6:
                if (value instanceof ExpressionParser) {
                    Variable parser = (Variable) value;
                    // A parser that is not both enabled and marked gets a message and is evaluated
                    // quietly with code 12; that outcome is ignored.
                    if (parser.isEnabled() && parser.isMarked()) {
                        messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                                + lineText + StringDecoder.decode("") + parser.getResolvedName() + StringDecoder.decode(""), line));
                        break;
                    }
                    messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                            + lineText + StringDecoder.decode("") + parser.getResolvedName() + StringDecoder.decode(""), line));
                    parser.evaluate(stack, cache, model, source, 12, line, true);
                    break;
                }
                if (value instanceof Variable) {
                    messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                            + lineText + StringDecoder.decode("") + ((Variable) value).getResolvedName() + StringDecoder.decode(""), line));
                    break;
                }
                messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                        + lineText + StringDecoder.decode("") + value, line));
                break;
            case 9:
                if (value instanceof Variable) {
                    messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("")
                            + ((Variable) value).getResolvedName() + StringDecoder.decode("") + lineText, line));
                    break;
                }
                messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + value + StringDecoder.decode("") + label
                        + StringDecoder.decode("") + lineText, line));
                break;
            case 12:
                // Code 12 passes only when this entry and its parser are each enabled, marked and
                // assigned. A failing parser, or a value that is not an ExpressionParser, gives
                // kind 93; a failing entry gives kind 96.
                if (enabled && marked && assigned) {
                    if (value instanceof ExpressionParser) {
                        Variable parser = (Variable) value;
                        if (parser.isEnabled() && parser.isMarked() && parser.isAssigned()) {
                            String parserName = parser.getResolvedName();
                            messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                                    + StringDecoder.decode("") + label + StringDecoder.decode("") + parserName + StringDecoder.decode("")
                                    + parserName + StringDecoder.decode("") + parser.getData().toString()
                                    + StringDecoder.decode("") + lineText, line));
                            break;
                        }
                        messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("")
                                + parser.getResolvedName() + StringDecoder.decode("") + lineText, line));
                        break;
                    }
                    messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("") + lineText, line));
                    break;
                }
                messages.addElement(new TextItem(this, 96, StringDecoder.decode("") + label + StringDecoder.decode("") + lineText, line));
                break;
            case 15:
                // Code 15 clears the mark of an enabled, marked entry and falls into default; the
                // stack evaluate then returns 5 at once.
                if (enabled && marked) {
                    marked = false;
                    messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("") + lineText, line));
                }
                // falls through
            default:
                break;
            // Code 63 checks the same things as code 12 and, on success, also records an Answer
            // holding the parser's data text and line in the session's engine.
            case 63:
                if (enabled && marked && assigned) {
                    if (value instanceof ExpressionParser) {
                        Variable parser = (Variable) value;
                        if (parser.isEnabled() && parser.isMarked() && parser.isAssigned()) {
                            String parserName = parser.getResolvedName();
                            messages.addElement(new TextItem(this, code, StringDecoder.decode("") + label + StringDecoder.decode("")
                                    + parserName + StringDecoder.decode("") + parserName + StringDecoder.decode("")
                                    + parser.getData().toString() + StringDecoder.decode("") + lineText, line));
                            session.getEngine().addAnswer(new Answer(parser.getData().toString(), line));
                            break;
                        }
                        messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("")
                                + parser.getResolvedName() + StringDecoder.decode("") + lineText, line));
                        break;
                    }
                    messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + label + StringDecoder.decode("") + lineText, line));
                    break;
                }
                messages.addElement(new TextItem(this, 96, StringDecoder.decode("") + label + StringDecoder.decode("") + lineText, line));
                break;
        }

        // Codes other than 3 reach this call, and its outcome is what the caller gets.
        return evaluate(stack, cache, model, source, code, line, true);
    }
}
