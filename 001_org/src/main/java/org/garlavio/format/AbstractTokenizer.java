/*
 * Provides the shared base for dialect-specific tokenizers: it holds a reserved-word list and a
 * name list fixed at construction and answers character, keyword and escape-sequence questions
 * against them. Subclasses supply `classifyToken`, `typeName`, `formatFully` and the other
 * abstract hooks. The concrete methods turn the integer kind codes returned by `classifyToken`
 * into token lists, literal matches and category compatibility answers. The kind codes these
 * methods act on are 1, 5, 7, 11 to 13, 15 to 17 and 21 to 23, and they are grouped the same way
 * in each switch. Running the class directly checks escape sequences on a fixed set of probe
 * strings using a `MarkupRules` instance.
 */
package org.garlavio.format;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.Codes;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.Diagnostic;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.expr.relational.Equal;
import org.garlavio.expr.relational.NotEqual;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.checker.rules.OperatorNode;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.codegen.statement.ForLoop;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.member.ClassMemberError;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.input.view.StreamParser;
import org.garlavio.model.Template;
import org.garlavio.data.Context;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.evaluation.Outcome;
import org.garlavio.quiz3.Score;

public abstract class AbstractTokenizer implements Codes {
    /**
     * Category codes; `TYPE_BIT` and the literal 5 (the same value as `TYPE_WIDE`) appear as cases
     * in `isCompatible`, while `formatByType` uses a category as an index into the four-entry
     * `typeLabels`.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_BIT = 1;
    public static final int TYPE_SMALL = 2;
    public static final int TYPE_MEDIUM = 3;
    public static final int TYPE_LARGE = 4;
    public static final int TYPE_WIDE = 5;

    /**
     * Fixed symbol entries that `getSymbolList` hands out in the same order, as a new `Vector` on
     * each call.
     */
    protected static final String[] symbolTable = {
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", StringDecoder.decode(""), Outcome.decode(""), "", ""
    };

    /**
     * Labels indexed by category in `formatByType`; only indices 0 to 3 exist.
     */
    public static final String[] typeLabels = {
            StringDecoder.decode(""),
            Outcome.decode(""),
            StringDecoder.decode(""),
            Outcome.decode("")
    };

    protected static final String escapeText = "";
    protected static final String prefixText = "";
    protected static final String suffixText = "";
    protected static final String separatorText = "";
    protected static final String quoteText = "";
    protected static final String lineText = "";
    protected static final String blankText = "";
    protected static final String commentText = "";

    /**
     * Accepts any Unicode letter as reported by `Character.isLetter`, plus underscore; digits are
     * rejected, so 'a' and '_' give true and '9' gives false.
     */
    public boolean isIdentifierStart(char symbol) {
        return !Character.isLetter(symbol) ? (symbol == '_' ? true : false)
                : true;
    }

    /**
     * Succeeds only when the operator's name index equals the kind of `alias`; the alias text is
     * then reparsed with the operator's name as its unit, and any other pairing yields an
     * `ErrorText`.
     */
    public Literal matchValue(OperatorContext label, Literal alias,
                              boolean flag) {
        int formatCat = label.getOperator().getNameIndex();

        if (formatCat == alias.getKind()) {
            String canonical = label.getOperator().getName();

            Literal token = Literal.parseWithUnit(alias.getText(),
                    canonical);
            return token;
        }

        ErrorText error = new ErrorText("");
        return error;
    }

    public void fillEmpty(Vector frag) {
    }

    /**
     * Set once in the constructor from the length of `names`.
     */
    public int getNameCount() {
        return nameCount;
    }

    public Equal createFrame() {
        Equal node = new Equal();
        return node;
    }

    /**
     * `cat` must be 0 to 3 or the `typeLabels` lookup throws `ArrayIndexOutOfBoundsException`.
     * When `id` equals the decoded value, the count handed to `formatFully` is forced to 0;
     * because `int` is passed by value, the caller's variable is untouched.
     */
    public String formatByType(int cat, String literal, String token,
                               String id, String label, int catCount) {
        String tag = typeLabels[cat];

        if (id.equals(StringDecoder.decode(""))) {
            catCount = 0;
        }

        return formatFully(tag, literal, token, id, label, catCount);
    }

    /**
     * Searched case-sensitively by `containsName` and case-insensitively by `findIgnoreCase`;
     * `reservedWords` backs `isKeyword`.
     */
    protected String[] names;
    protected String[] reservedWords;
    protected int nameCount;

    public abstract RemainderOperatorBase createTreeBuilder();

    /**
     * Prints each probe string followed by the result of `isEscapeSequence` from a `MarkupRules`
     * tokenizer, one line per probe.
     */
    private static void runSelfTest() {
        String[] probe = {
                Outcome.decode(""),
                StringDecoder.decode(""),
                Outcome.decode(""),
                StringDecoder.decode(""),
                Outcome.decode(""),
                StringDecoder.decode(""),
                Outcome.decode(""),
                StringDecoder.decode(""),
                Outcome.decode("")
        };

        AbstractTokenizer tokenBuilder = new MarkupRules();

        int limit = Array.getLength(probe);

        for (int index = 0; index < limit; ++index) {
            System.out.println(probe[index] + StringDecoder.decode("")
                    + tokenBuilder.isEscapeSequence(probe[index]));
        }
    }

    /**
     * Appends three fixed entries to the caller's vector; `collectTokens` calls this for kinds 11
     * to 13 and 15 to 17.
     */
    public void addSymbols(Vector collection) {
        collection.addElement(Outcome.decode(""));
        collection.addElement(StringDecoder.decode(""));
        collection.addElement(Outcome.decode(""));
    }

    /**
     * Subclass hook; `formatDefault` reaches it with an empty fourth argument.
     */
    public abstract String formatToken(String literal, String id, String text,
                                       String print);

    /**
     * Returns the kind code that drives `collectTokens`, `matchesLiteral` and `tokenFor`; codes
     * outside the grouped cases lead to an empty vector or a false match there.
     */
    public abstract int classifyToken(String token);

    public Vector getSymbolList() {
        return TextUtil.toVector(symbolTable);
    }

    public String getOpenDelimiter() {
        return "";
    }

    public String getCloseDelimiter() {
        return "";
    }

    public boolean supportsNesting() {
        return false;
    }

    /**
     * Picks one of two texts depending only on whether the statement is a `ClassMemberError`.
     */
    public String describeNode(Statement2 expr) {
        return expr instanceof ClassMemberError
                ? StringDecoder.decode("")
                : Outcome.decode("");
    }

    /**
     * Builds previous + separator + label, then appends a second separator and `current` only when
     * `current` is not null. Reassigning the parameter changes only the local copy, so the
     * caller's string stays as it was.
     */
    public String joinParts(String previous, String label, String current) {
        previous += StringDecoder.decode("") + label;

        if (current != null) {
            previous += Outcome.decode("") + current;
        }

        previous += "";

        return previous;
    }

    /**
     * Called by `collectTokens` with kinds 1, 5 or 7 to produce the single entry for those kinds.
     */
    public abstract String typeName(int kind);

    /**
     * Classifies the text first, then maps the resulting kind to a literal through the overridable
     * `errorFor`.
     */
    public Literal tokenFor(String literal) {
        return errorFor(classifyToken(literal));
    }

    public NotEqual createBuilder() {
        NotEqual owner = new NotEqual();

        return owner;
    }

    public Vector getAllTypes() {
        return TextUtil.toVector(OperatorNode.placeholders);
    }

    public String getSeparator() {
        return "";
    }

    public String wrapText(String content) {
        return "" + content;
    }

    public String getSuffix() {
        return "";
    }

    /**
     * Builds the template from the two names only; the context argument is not consulted.
     */
    public Template createLocation(String sourceName, String fileName,
                                   Context sourceStack) {
        Template logical = new Template(sourceName, fileName);

        return logical;
    }

    protected Literal errorFor(int kind) {
        return new ErrorText("", "");
    }

    /**
     * Entry point that runs only the escape-sequence self test.
     */
    public static void main(String[] args) {
        runSelfTest();
    }

    public void addKeywords(Vector collection) {
        collection.addElement(StringDecoder.decode(""));
        collection.addElement(Outcome.decode(""));
    }

    /**
     * Returns the field itself, so element changes made by a caller are seen by `containsName` and
     * `findIgnoreCase`.
     */
    public final String[] getNames() {
        return names;
    }

    public String passThrough(String token) {
        return token;
    }

    public boolean isCaseSensitive() {
        return true;
    }

    public ForLoop newMatcher(Scope table, EntryCache buf,
                              String symbol, int depth) {
        ForLoop entry = new ForLoop(table, buf, symbol, depth);

        return entry;
    }

    /**
     * Linear scan returning the first entry that matches without regard to case, in the list's own
     * spelling; with no match, or a null name, the result is the empty string, which
     * `matchesLiteral` treats as "not found".
     */
    public final String findIgnoreCase(String name) {
        String[] tokens = getNames();

        int count = Array.getLength(tokens);

        for (int index = 0; index < count; ++index) {
            if (tokens[index].equalsIgnoreCase(name)) {
                return tokens[index];
            }
        }

        return "";
    }

    public String getLineStart() {
        return StringDecoder.decode("");
    }

    public String getLineEnd() {
        return "";
    }

    public String quote(String token) {
        String result = Outcome.decode("") + token
                + StringDecoder.decode("");

        return result;
    }

    public String getBlockEnd() {
        return "";
    }

    /**
     * Case-sensitive linear search; an empty list gives false, and a null `name` throws on the
     * first comparison.
     */
    protected boolean containsExact(String name, String[] list) {
        int total = Array.getLength(list);

        for (int index = 0; index < total; ++index) {
            if (name.equals(list[index])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates to `formatToken` with an empty string as the last argument.
     */
    public String formatDefault(String literal, String label, String name,
                                String alias) {
        return formatToken(literal, label, name, "");
    }

    /**
     * Appends three fixed entries to the caller's vector.
     */
    public void addLiterals(Vector collection) {
        collection.addElement(Outcome.decode(""));
        collection.addElement(StringDecoder.decode(""));
        collection.addElement(Outcome.decode(""));
    }

    public Template createTemplate(String source, String filename,
                                   Context currentContext) {
        Template loc = new Template(source, filename);

        return loc;
    }

    public abstract boolean isReservedWord(String word);

    public abstract String normalizeName(String original);

    public String getSymbolEnd() {
        return StringDecoder.decode("");
    }

    public String getTail() {
        return "";
    }

    public abstract String getDialect();

    public String describeSource(StreamParser source, Variable symbol) {
        String suffix = Outcome.decode("") + symbol.getResolvedName()
                + "";

        return suffix;
    }

    public String joinWithSeparator(String first, String token, String second) {
        return first + StringDecoder.decode("") + token
                + Outcome.decode("");
    }

    /**
     * Leading character that `isEscapeSequence` requires; subclasses can override it to change
     * which strings count as escapes.
     */
    public char getEscapeChar() {
        return '\\';
    }

    public String normalizeText(String original) {
        return original;
    }

    public String getNullText() {
        return "";
    }

    public String[] identityNames(String[] search) {
        return search;
    }

    public String getDefaultText() {
        return StringDecoder.decode("");
    }

    /**
     * Accepts letters, digits and underscore, so unlike `isIdentifierStart` a digit such as '9'
     * gives true here.
     */
    public boolean isWordChar(char symbol) {
        return !Character.isLetter(symbol) ? (!Character.isDigit(symbol) ? (symbol == '_' ? true
                : false)
                : true)
                : true;
    }

    /**
     * The base version returns null, so a caller that does not know the subclass must check the
     * result.
     */
    public ProgramCompiler createLiteral(Scope context, EntryCache module,
                                         ItemRecord inputItem) {
        ProgramCompiler literal = null;

        return literal;
    }

    public String bracket(String text) {
        return Outcome.decode("") + text
                + StringDecoder.decode("");
    }

    /**
     * Kinds 1, 5 and 7 add one entry from `typeName`; kinds 11 to 13 and 15 to 17 add the three
     * `addSymbols` entries; kinds 21 to 23 add the two `addKeywords` entries. Any other kind
     * returns an empty vector.
     */
    public Vector collectTokens(String tokenText) {
        int tokenKind = classifyToken(tokenText);

        // Initial capacity 2, growing by one element at a time.
        Vector fragment = new Vector(2, 1);

        switch (tokenKind) {
            case 1:
            case 5:
            case 7:
                fragment.addElement(typeName(tokenKind));
                break;
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
                addSymbols(fragment);
                break;
            case 21:
            case 22:
            case 23:
                addKeywords(fragment);
                break;
        }

        return fragment;
    }

    public String wrapTokenText(String tokenText) {
        String id = Outcome.decode("") + tokenText
                + StringDecoder.decode("");

        return id;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns a warning or a fatal diagnostic. Example: ranks 7 and 7 warn, while 7 and 8 are
     * fatal. Ranks 105 and 203 look up catalog entries 5 and 3 and warn only if the first entry is
     * an ancestor of the second.
     */
    public Diagnostic compareRanks(int primaryRank, int secondaryRank) {
        int localRank = 100;

        // ranks below 100 must be equal; ranks from 100 up are compared by their catalog entries
        if (primaryRank < localRank && secondaryRank < localRank) {
            if (primaryRank == secondaryRank) {
                return Diagnostic.warning();
            }

            return Diagnostic.fatal(Outcome
                    .decode(""));
        }

        if (primaryRank >= localRank && secondaryRank >= localRank) {
            // The remainder by 100 selects the catalog position, so 105 and 305 both map to
            // position 5 in their catalog.
            Statement2 tblA = TextCatalog.entryAt(StringDecoder.decode(""), primaryRank % localRank);

            Statement2 tblB = TextCatalog
                    .entryAt(Outcome
                            .decode(""), secondaryRank
                            % localRank);

            if (tblA.isAncestorOf(tblB)) {
                return Diagnostic.warning();
            }

            return Diagnostic.fatal(StringDecoder.decode(""));
        }

        // Reached only when one rank is below 100 and the other is 100 or more.
        return Diagnostic.fatal(Outcome.decode(""));
    }

    public abstract boolean isValidName(String name);

    public String prefixWith(String text) {
        return StringDecoder.decode("") + text + "";
    }

    public String getDefaultLabel() {
        return "";
    }

    /**
     * Looks up whether category `testCat` may accompany `cat`. Pairs from the same group give
     * false, and any code not listed (7, for instance) leaves the result false. Order matters:
     * (11, 15) is true but (15, 11) is false, and (5, 11) and (11, 5) are both false.
     */
    public boolean isCompatible(int cat, int testCat) {
        boolean flag = false;

        switch (cat) {
            case TYPE_BIT:
                switch (testCat) {
                    case TYPE_BIT:
                        flag = false;
                        break;
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                        flag = true;
                        break;
                    case 15:
                    case 16:
                    case 17:
                        flag = true;
                        break;
                    case 21:
                    case 22:
                    case 23:
                        flag = true;
                        break;
                }
                break;
            case 5:
                switch (testCat) {
                    case TYPE_BIT:
                        flag = true;
                        break;
                    case 5:
                        flag = false;
                        break;
                    case 11:
                    case 12:
                    case 13:
                        flag = false;
                        break;
                    case 15:
                    case 16:
                    case 17:
                        flag = true;
                        break;
                    case 21:
                    case 22:
                    case 23:
                        flag = true;
                        break;
                }
                break;
            case 11:
            case 12:
            case 13:
                switch (testCat) {
                    case TYPE_BIT:
                        flag = true;
                        break;
                    case 5:
                        flag = false;
                        break;
                    case 11:
                    case 12:
                    case 13:
                        flag = false;
                        break;
                    case 15:
                    case 16:
                    case 17:
                        flag = true;
                        break;
                    case 21:
                    case 22:
                    case 23:
                        flag = true;
                        break;
                }
                break;
            case 15:
            case 16:
            case 17:
                switch (testCat) {
                    case TYPE_BIT:
                        flag = true;
                        break;
                    case 5:
                        flag = true;
                        break;
                    case 11:
                    case 12:
                    case 13:
                        flag = false;
                        break;
                    case 15:
                    case 16:
                    case 17:
                        flag = false;
                        break;
                    case 21:
                    case 22:
                    case 23:
                        flag = true;
                        break;
                }
                break;
            case 21:
            case 22:
            case 23:
                switch (testCat) {
                    case TYPE_BIT:
                        flag = true;
                        break;
                    case 5:
                        flag = true;
                        break;
                    case 11:
                    case 12:
                    case 13:
                        flag = true;
                        break;
                    case 15:
                    case 16:
                    case 17:
                        flag = true;
                        break;
                    case 21:
                    case 22:
                    case 23:
                        flag = false;
                        break;
                }
                break;
        }

        return flag;
    }

    /**
     * Receives the label chosen from `typeLabels` and the possibly reset count from
     * `formatByType`.
     */
    protected abstract String formatFully(String category, String literal,
                                          String symbol, String token, String text, int type);

    /**
     * When `noCase` is set, the text is first replaced by its stored spelling from `names` if one
     * exists. Both strings are then classified, and the pattern's kind decides which text kinds
     * match. Example: a pattern of kind 12 accepts text of kind 16, but a pattern of kind 16
     * rejects text of kind 12.
     */
    public boolean matchesLiteral(String text, String pattern,
                                  boolean noCase) {
        String canonical = text;

        if (noCase) {
            canonical = findIgnoreCase(canonical);

            // An empty result means no name matched, so the text keeps its original spelling.
            if (!canonical.equals("")) {
                text = canonical;
            }
        }

        // `patternType` holds the kind of the text and `symbolType` holds the kind of the pattern.
        int patternType = classifyToken(text);
        int symbolType = classifyToken(pattern);

        boolean match = false;

        // Kinds 1, 5 and 7 match only themselves; 11 to 13 accept anything in 11 to 17; 15 to 17
        // and 21 to 23 accept only their own group; any other pattern kind never matches.
        switch (symbolType) {
            case 1:
                match = patternType == 1;
                break;
            case 5:
                match = patternType == 5;
                break;
            case 7:
                match = patternType == 7;
                break;
            case 11:
            case 12:
            case 13:
                switch (patternType) {
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                        match = true;

                        break;
                }

                break;
            case 15:
            case 16:
            case 17:
                switch (patternType) {
                    case 15:
                    case 16:
                    case 17:
                        match = true;

                        break;
                }

                break;
            case 21:
            case 22:
            case 23:
                switch (patternType) {
                    case 21:
                    case 22:
                    case 23:
                        match = true;

                        break;
                }

                break;
        }

        return match;
    }

    /**
     * Requires at least two characters and the escape character first. Single-letter escapes must
     * be exactly two characters long, so a backslash followed by "n" is true but with a third
     * character it is false. Any second character not listed gives false.
     */
    public boolean isEscapeSequence(String escapeCode) {
        if (escapeCode.length() < 2) {
            return false;
        }

        if (escapeCode.charAt(0) != getEscapeChar()) {
            return false;
        }

        boolean status = false;

        switch (escapeCode.charAt(1)) {
            case 'b':
            case 'f':
            case 'n':
            case 't':
            case 'r':
            case '\\':
            case '\'':
            case '"':
            case '0':
                status = escapeCode.length() == 2;
                break;
            case 'u':
            case 'U':
                // Everything after the two lead characters, with surrounding spaces removed, is
                // what `TextUtil.isHexString` must accept.
                escapeCode = escapeCode.substring(2).trim();

                status = TextUtil.isHexString(escapeCode);
                break;
        }

        return status;
    }

    /**
     * Exact, case-sensitive lookup in the reserved-word list.
     */
    public boolean isKeyword(String name) {
        return containsExact(name, reservedWords);
    }

    public boolean allowsEmpty() {
        return false;
    }

    /**
     * Both arrays are stored as given, not copied. `names` must not be null, since
     * `Array.getLength` throws on null. `nameCount` is fixed here even if the array's contents are
     * later changed through `getNames`.
     */
    protected AbstractTokenizer(String[] keywords, String[] tokens) {
        reservedWords = keywords;
        names = tokens;
        nameCount = Array.getLength(names);
    }

    public final String[] getReservedWords() {
        return reservedWords;
    }

    public String getTerminator() {
        return "";
    }

    /**
     * Bounded by `nameCount` from construction; a null `name` simply never matches, because
     * `String.equals` returns false for null.
     */
    public boolean containsName(String name) {
        for (int index = 0; index < nameCount; ++index) {
            if (names[index].equals(name)) {
                return true;
            }
        }

        return false;
    }

    public String concat(String first, String second) {
        String formatted = Outcome.decode("") + first;

        return formatted;
    }

    public abstract ExponentOperatorBase createParser();
}
