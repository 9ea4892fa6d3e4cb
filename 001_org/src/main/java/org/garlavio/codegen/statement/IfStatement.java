/*
 * An if statement built on ForLoop that reads extra parts from its header text and turns them into
 * condition parsers. parseHeader splits the keyword into an optional catalog prefix and a
 * bracketed body, and takes an else part from the tail of the text. The constructor then wraps
 * those strings in TemplateParser objects, and collect uses the parsers to build one header
 * element. The header is followed by the inner generator's elements and a closing element. kind is
 * first set to the list size at entry and then to the number of elements added.
 */
package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache2.TextParser;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.Element;

public class IfStatement
extends ForLoop {
    private String bodyText;
    private TemplateParser bodyCondition;
    private String prefixText;
    private String elseText;
    private TemplateParser elseCondition;

    @Override
    public void parseHeader(String string) {
        super.parseHeader(string);
        this.prefixText = "";
        this.bodyText = "";
        this.elseText = "";
        string = this.keyword;
        String string2 = TextParser.readTypeToken(string, 0);
        // A leading type token with the marker prefix picks prefixText from TextCatalog by its
        // leading integer and is then removed from the keyword.
        if (!string2.equals("") && string2.startsWith(StringDecoder.decode(""))) {
            this.prefixText = TextCatalog.lookupAt("", TextParser.parseLeadingInt(string2));
            string = string.substring(string.indexOf(string2) + string2.length()).trim();
        }
        if (!string.startsWith("") && !string.startsWith("")) {
            System.out.println(StringDecoder.decode("") + this.keyword);
        } else {
            // Drops the two-character opener and the last character, then trims; the rest becomes
            // bodyText.
            string = string.substring(2).trim();
            this.bodyText = string.substring(0, string.length() - 1).trim();
        }
        String string3 = this.text;
        String string4 = TextParser.readTypeToken(string3, 0);
        // Skips the first token of text, then expects a specific token next; any mismatch only
        // prints a message and leaves elseText empty.
        if (!string4.equals("")) {
            string3 = string3.substring(string3.indexOf(string4) + string4.length()).trim();
        }
        string = TextParser.readTypeToken(string3, 0);
        if (!string.equals("") && string.equals("")) {
            String string5 = string3.substring(string3.indexOf(string) + string.length()).trim();
            String string6 = TextParser.readTypeToken(string5, 0);
            if (!string6.equals("")) {
                String string7 = string5.substring(string5.indexOf(string6) + string6.length()).trim();
                if (!string7.equals("") && (string7.startsWith("") || string7.startsWith(""))) {
                    // For the first marker only, one leading character is dropped before trimming;
                    // the other marker stays in elseText.
                    if (string7.startsWith("")) {
                        string7 = string7.substring(1);
                    }
                    this.elseText = string7.trim();
                    return;
                }
                System.out.println(StringDecoder.decode("") + this.text);
                return;
            }
            System.out.println(StringDecoder.decode("") + this.text);
            return;
        }
        System.out.println(StringDecoder.decode("") + this.text);
    }

    public static void main(String[] stringArray) {
    }

    @Override
    public void collect(Vector vector, Session session) {
        // kind first holds the list size at entry. With 4 entries, depthLevel becomes 5, the
        // header is added at index 4, and if the inner generator adds 3 elements the closing
        // element makes the size 9, so kind ends as 9 - 4 = 5.
        this.kind = vector.size();
        this.depthLevel = this.kind + 1;
        int n = this.depthLevel;
        // Collects tag objects that are attached to the header element once it is built.
        Vector vector2 = new Vector(2, 1);
        String string;
        if (this.prefix != null) {
            String string2;
            if (this.prefix.startsWith(StringDecoder.decode(""))) {
                Vector vector3 = new Vector(2, 1);
                ((ExpressionBlock)this.initGenerator).collectAt(vector3, session, this.depthLevel);
                String string3 = ((Element)vector3.firstElement()).getText();
                // Removes the last character of the first collected element's text.
                string2 = string3.substring(0, string3.length() - 1);
            } else {
                string2 = this.exprPart.getTrimmedSource().trim();
            }
            string = StringDecoder.decode("") + string2;
            vector2.addElement(this.exprPart.getAllItems());
            // exprPart itself is tagged only when the prefix was not read through initGenerator.
            if (!this.prefix.startsWith(StringDecoder.decode(""))) {
                vector2.addElement(this.exprPart);
            }
        } else {
            string = StringDecoder.decode("");
        }
        String string4 = "";
        if (this.keyword != null) {
            if (this.keyword.startsWith(StringDecoder.decode(""))) {
                Vector vector3 = new Vector(2, 1);
                ((ExpressionBlock)this.bodyGenerator).collectAt(vector3, session, n + 1);
                String string3 = StringDecoder.decode("") + ((Element)vector3.firstElement()).getText();
                string4 = string3.substring(0, string3.length() - 1);
                vector2.addElement(this.condition.getAllItems());
            } else if (this.elseCondition != null) {
                string4 = StringDecoder.decode("") + this.elseCondition.getTrimmedSource().trim();
                vector2.addElement(this.condition.getAllItems());
            }
        }
        String string5 = "";
        if (this.text != null && this.bodyCondition != null) {
            string5 = StringDecoder.decode("") + this.bodyCondition.getTrimmedSource();
            vector2.addElement(this.conditionParts.firstElement());
        }
        // Header text joins the prefix, keyword and else parts; its source text joins prefix,
        // keyword and text.
        Element element = new Element(string + string4 + string5, this.prefix + this.keyword + this.text, n, this);
        int n2 = vector2.size();
        int n3 = 0;
        while (n3 < n2) {
            element.addTag(vector2.elementAt(n3++));
        }
        vector.addElement(element);
        // The increment and decrement of the Element counter surround only the inner collection.
        Element.incrementCount();
        this.innerGenerator.collect(vector, session);
        Element.decrementCount();
        // The closing element names prefixText and depthLevel and gets position size+1 as measured
        // before it is added.
        vector.addElement(new Element(StringDecoder.decode("") + this.prefixText + StringDecoder.decode("") + this.depthLevel, "", vector.size() + 1, this));
        this.kind = vector.size() - this.kind;
    }

    @Override
    protected int adjustTwo(int n) {
        return n;
    }

    @Override
    protected int prevOffset(int n) {
        // With nextOffset returning n+1, buildExpression's target offset is always n2 + 1.
        return n;
    }

    public IfStatement(Scope scope, EntryCache entryCache, String string, int n) {
        super(scope, entryCache, string, n);
        // Parsers use initScope if it is set and fall back to the given scope otherwise.
        Scope scope2 = this.initScope != null ? this.initScope : scope;
        this.elseCondition = null;
        // Relies on bodyText and elseText not being null once the superclass constructor returns;
        // an empty string means no parser is created.
        if (!this.bodyText.equals("")) {
            this.elseCondition = new TemplateParser(this.bodyText, scope2);
        }
        this.bodyCondition = null;
        if (!this.elseText.equals("")) {
            // The text-tail part becomes bodyCondition, and the keyword part above becomes
            // elseCondition.
            this.bodyCondition = new TemplateParser(this.elseText, scope2);
        }
    }

    @Override
    protected int nextOffset(int n) {
        return n + 1;
    }
}
