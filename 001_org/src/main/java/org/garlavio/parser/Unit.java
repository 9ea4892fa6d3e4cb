/*
 * An operator token whose kind (unary, binary or ternary) comes from its leading characters, and
 * whose shown form, the spacing, can be grown on either side. The text constructor copies the text
 * into spacing and turns the arity from arityOf into a kind word. getValue reports the spacing, so
 * prepend, append and setText change the value while getText keeps the token text. getTypeName
 * adds the kind to the name that describe prints.
 */
package org.garlavio.parser;

import org.demo.StringDecoder;

/** An operator token, with its arity and the spacing text it is shown with. */
public class Unit extends AnalysisResult {
    /**
     * Empty until arityOf finds an arity of 1, 2 or 3 or setKind accepts a word.
     */
    private String kind;
    private String spacing;

    public Unit(String text) {
        super(text);
        // Spacing starts as the token itself, so getValue equals getText until the spacing is
        // edited.
        this.spacing = this.text;
        kind = "";
        // An arity of 0 matches no case, so kind stays empty, as for a lone '+' or '('.
        switch (arityOf(this.text)) {
            case 1:
                kind = "unary";
                break;
            case 2:
                kind = "binary";
                break;
            case 3:
                kind = "ternary";
                break;
        }
    }

    public Unit(String text, int state, String result) {
        // A rejected token gets neither spacing nor kind, so getValue returns an empty string.
        super(text, state, result);
        spacing = "";
        kind = "";
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        // This assigns the parameter, not the field; the field changes only when the trimmed,
        // lower-cased word is one of the accepted ones, else the old kind stays.
        kind = kind.toLowerCase().trim();
        if (kind.equals("unary") || kind.equals("binary") || kind.equals(StringDecoder.decode(""))
                || kind.equals(StringDecoder.decode("")) || kind.equals(StringDecoder.decode(""))) {
            this.kind = kind;
        }
    }

    public String getSpacing() {
        return spacing;
    }

    /**
     * Replaces only the spacing; the token text returned by getText is unchanged.
     */
    public void setText(String spacing) {
        this.spacing = spacing;
    }

    public void prepend(String s) {
        spacing = s + spacing;
    }

    public void append(String s) {
        spacing = spacing + s;
    }

    @Override
    public String getValue() {
        return spacing;
    }

    /** The type name with the kind, if any, appended. */
    @Override
    protected String getTypeName() {
        String name = super.getTypeName();
        // An empty kind leaves the plain name; kind "binary" adds "Binary" after the separator.
        if (!kind.equals("")) {
            name += StringDecoder.decode("") + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        }
        return name;
    }

    /** The arity of the operator, 0 when it depends on the context. */
    private int arityOf(String op) {
        int key = 0;
        // The text must be non-empty, since charAt(0) throws on an empty string; a one-character
        // operator gets a space as its second character, which matches no inner case.
        char first = op.charAt(0);
        char second = ' ';
        if (op.length() > 1) {
            second = op.charAt(1);
        }
        switch (first) {
            case '%':
            case '^':
            case '|':
            case '/':
            case '<':
            case '=':
            case '>':
            case '.':
            case ',':
                key = 2;
                break;
            case '~':
                key = 1;
                break;
            // A lone '+' or '-' is left at 0 because it depends on context; '++' gives 1 and '+='
            // gives 2, and '-' also gives 2 for '-='  and '->'.
            case '+':
                key = 0;
                switch (second) {
                    case '+':
                        key = 1;
                        break;
                    case '=':
                        key = 2;
                        break;
                }
                break;
            case '-':
                key = 0;
                switch (second) {
                    case '-':
                        key = 1;
                        break;
                    case '=':
                    case '>':
                        key = 2;
                        break;
                }
                break;
            // A lone '&' or '*' gives 0; '&&', '&=' and '*=' give 2.
            case '&':
                key = 0;
                switch (second) {
                    case '&':
                    case '=':
                        key = 2;
                        break;
                }
                break;
            case '*':
                key = 0;
                switch (second) {
                    case '=':
                        key = 2;
                        break;
                }
                break;
            case '?':
                key = 3;
                break;
            // '!' is unary unless followed by '=', so '!=' gives 2.
            case '!':
                key = 1;
                switch (second) {
                    case '=':
                        key = 2;
                        break;
                }
                break;
            // A colon and the opening brackets depend on context and give 0.
            case ':':
                key = 0;
                break;
            case '(':
            case '[':
                key = 0;
                break;
        }
        return key;
    }
}
