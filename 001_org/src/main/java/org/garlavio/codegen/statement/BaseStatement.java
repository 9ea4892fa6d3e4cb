/*
 * Builds the teaching text for a conditional or loop statement and adds it to a document model.
 * buildExpression picks one message from the condition's truth status, the first-pass flag and the
 * shared static variable, then adds it to the current frame. buildStatement adds a header item,
 * saves the inner generator's scope on the first pass, and hands evaluation to that generator.
 * Subclasses supply prevOffset and nextOffset, which set the line offset quoted in the messages.
 * getOptions and emitJump change their output with TutorSettings.defaultProgrammingLanguage.
 */
package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Directive;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

public abstract class BaseStatement
extends Directive {
    protected String label;
    protected StatementParser bodyGenerator;
    public static final String STATUS_TEXT = "";
    protected static final int MAX_ITERATIONS = 100;
    public static final String FEEDBACK_TEXT = "";
    protected TemplateParser condition;
    protected String text;
    public static final String JUMP_TEXT = "";
    protected static final String VALUE_TEXT = "";
    protected static final int DEFAULT_LOOP_LIMIT = 3;
    public static final String OUTPUT_TEXT = "";
    public static final String UPDATE_TEXT = "";
    public static final String BODY_TEXT = "";
    protected StatementParser initGenerator;
    public static final String ANSWER_TEXT = "";
    /**
     * Holds the loop's code lines; subclasses pass it with stepCode to
     * SequenceComparator.buildDifferenceReport after evaluation.
     */
    protected Vector loopCode;
    public static final String NOTE_TEXT = "";
    protected String keyword;
    protected Scope context;
    protected int lineNumber;
    protected Vector stepCode;
    /**
     * Base entries that getOptions copies, in order, to the front of every array it returns.
     */
    private static final String[] names = new String[]{"", "", ""};
    protected StatementParser innerGenerator;
    /**
     * Static, so one value is shared by every instance; each constructor call resets it to null
     * for all of them.
     */
    protected static String variable;
    /**
     * Stays 0 here; the for and while subclasses set it to 3 in their constructors.
     */
    protected int maxLoops = 0;
    protected String prefix = "";

    /**
     * Every branch adds exactly one TextItem of kind 30, positioned at n2, to the current frame
     * and returns the same Outcome(5); the branches differ only in the text they build.
     */
    protected Outcome buildExpression(DocumentModel documentModel, int n, int n2) {
        String string;
        Vector vector = documentModel.currentFrame();
        Outcome outcome = new Outcome(5);
        // With a keyword, the condition's source goes into the text and the condition's truth
        // status chooses between two sets of messages; without one, only the shared variable is
        // used.
        if (this.keyword != null) {
            if (this.condition.getRootNode().getStatus().isTrue()) {
                if (n == 0) {
                    string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + variable + StringDecoder.decode("");
                    // On the first pass the message also names a target offset: n2 +
                    // nextOffset(n2) - prevOffset(n2). For IfStatement (next n+1, prev n) with n2
                    // = 4 this is 4 + 5 - 4 = 5.
                    string = string + (n2 + this.nextOffset(n2) - this.prevOffset(n2)) + StringDecoder.decode("");
                    vector.addElement(new TextItem(this, 30, string, n2));
                    return outcome;
                }
                // Only checked after n == 0 fails, so this case covers n == 1 with a matching
                // variable; every other n falls through to the general message.
                if (variable.equalsIgnoreCase("") && n == 1) {
                    string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + variable + StringDecoder.decode("");
                    vector.addElement(new TextItem(this, 30, string, n2));
                    return outcome;
                }
                string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + variable + StringDecoder.decode("");
                vector.addElement(new TextItem(this, 30, string, n2));
                return outcome;
            }
            if (n == 0) {
                string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + variable + StringDecoder.decode("");
                vector.addElement(new TextItem(this, 30, string, n2));
                return outcome;
            }
            if (variable.equalsIgnoreCase("") && n == 1) {
                string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + variable + StringDecoder.decode("");
                vector.addElement(new TextItem(this, 30, string, n2));
                return outcome;
            }
            string = StringDecoder.decode("") + variable + StringDecoder.decode("") + this.condition.getNormalizedSource() + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + variable + StringDecoder.decode("");
            vector.addElement(new TextItem(this, 30, string, n2));
            return outcome;
        }
        // No keyword: the branch depends only on whether the shared variable matches, and the
        // offset is added only when it does.
        if (variable.equalsIgnoreCase("")) {
            if (n == 0) {
                string = StringDecoder.decode("") + variable + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
                string = string + (n2 + this.nextOffset(n2) - this.prevOffset(n2)) + StringDecoder.decode("");
                vector.addElement(new TextItem(this, 30, string, n2));
                return outcome;
            }
            string = StringDecoder.decode("") + variable + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("");
            string = string + (n2 + this.nextOffset(n2) - this.prevOffset(n2)) + StringDecoder.decode("");
            // Also prints the message to standard output before adding it to the frame.
            System.out.println(StringDecoder.decode("") + string);
            vector.addElement(new TextItem(this, 30, string, n2));
            return outcome;
        }
        string = StringDecoder.decode("") + variable + StringDecoder.decode("") + StringDecoder.decode("") + n2 + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + variable + StringDecoder.decode("");
        vector.addElement(new TextItem(this, 30, string, n2));
        return outcome;
    }

    public static void main(String[] stringArray) {
    }

    /**
     * Acts only for language settings 2 to 4; for any other setting it adds nothing to element.
     */
    protected void emitJump(Element element, int n) {
        switch (TutorSettings.defaultProgrammingLanguage) {
            case 2:
            case 3:
            case 4: {
                // A link is added only for a condition that is neither a comparison nor a logical
                // expression and whose value is not 1; in that case one LinkEntry, holding one
                // TextItem of kind 93, becomes a child of element.
                if (!this.condition.isComparison() && !this.condition.isLogical() && 1 != this.condition.getValue()) {
                    LinkEntry linkEntry = new LinkEntry(this.getTitle(), this.getLabel(), "", n);
                    element.addChild(linkEntry);
                    String string = StringDecoder.decode("") + variable + StringDecoder.decode("") + StringDecoder.decode("") + this.condition.toString() + StringDecoder.decode("") + this.condition.getTypeLabel() + StringDecoder.decode("");
                    linkEntry.addEntry(new TextItem(this, 93, string, n));
                }
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Adds exactly one status to each of the two vectors, so they stay parallel and equally long.
     */
    public void collectOperands(Vector vector, Vector vector2) {
        String string = this.condition.getRootNode().getPlainText();
        // With a keyword and any of the four markers present in the root's plain text, the left
        // and right operands are recorded separately.
        if (this.keyword != null && (string.indexOf("") != -1 || string.indexOf("") != -1 || string.indexOf("") != -1 || string.indexOf("") != -1)) {
            vector.addElement(this.condition.getRootNode().getLeftOperand().getStatus());
            vector2.addElement(this.condition.getRootNode().getRightOperand().getStatus());
            return;
        }
        // Otherwise the root's own status goes into both vectors.
        vector.addElement(this.condition.getRootNode().getStatus());
        vector2.addElement(this.condition.getRootNode().getStatus());
    }

    public Vector newCodeList() {
        return new Vector(2);
    }

    /**
     * Subtracted when buildExpression computes the target offset; see the worked example there.
     */
    protected abstract int prevOffset(int n);

    @Override
    public int getChildCount(int n) {
        // Child counts come entirely from the inner generator, so innerGenerator must be set
        // before this is called.
        return this.innerGenerator.getChildCount(n);
    }

    /**
     * Both code vectors start with capacity 2 and grow by one element at a time.
     */
    public BaseStatement(String string) {
        super(string);
        this.keyword = "";
        this.text = "";
        variable = null;
        this.label = "";
        this.loopCode = new Vector(2, 1);
        this.stepCode = new Vector(2, 1);
    }

    /**
     * Adds a header TextItem of kind 75 at n2, then returns the inner generator's outcome
     * unchanged.
     */
    protected Outcome buildStatement(Session session, DocumentModel documentModel, boolean bl, int n, int n2) {
        String string = StringDecoder.decode("");
        documentModel.currentFrame().addElement(new TextItem(this, 75, string, n2));
        // Only the first pass (n == 0) pushes a deep copy of the inner scope onto the session
        // history; later passes add no snapshots.
        if (n == 0) {
            session.getHistory().pushEntry(this.innerGenerator.getScope().deepCopy());
        }
        return this.innerGenerator.evaluate(session, documentModel, bl);
    }

    /**
     * Returns the base names, then the tag name, then language-specific entries: with the three
     * base names the array has 6 entries for settings 0 and 1, 5 for settings 2 to 4, and 4
     * otherwise.
     */
    @Override
    public String[] getOptions() {
        String[] stringArray = names;
        int n = Array.getLength(stringArray);
        // room for the tag name plus the language-specific entries
        int n2 = 1;
        switch (TutorSettings.defaultProgrammingLanguage) {
            case 0:
            case 1: {
                n2 += 2;
                break;
            }
            case 2:
            case 3:
            case 4: {
                n2++;
                break;
            }
            default: {
                break;
            }
        }
        // Sized exactly from n2, so the second switch must fill the same number of slots as the
        // first reserved.
        String[] stringArray2 = new String[n + n2];
        int n3 = 0;
        while (n3 < n) {
            stringArray2[n3] = stringArray[n3];
            n3++;
        }
        stringArray2[n3++] = this.getTagName();
        switch (TutorSettings.defaultProgrammingLanguage) {
            case 0:
            case 1: {
                stringArray2[n3++] = "";
                stringArray2[n3++] = "";
                return stringArray2;
            }
            case 2:
            case 3:
            case 4: {
                stringArray2[n3++] = "";
                return stringArray2;
            }
            default: {
                break;
            }
        }
        // Any other language setting returns only the base names and the tag name.
        return stringArray2;
    }

    protected String getTagName() {
        return "";
    }

    /**
     * Added when buildExpression computes the target offset.
     */
    protected abstract int nextOffset(int n);
}
