package org.garlavio.format;

import java.util.Iterator;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache.Scope;
import org.garlavio.cache.SpellChecker;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.BoundedIntValue;
import org.garlavio.charcodes.Diagnostic;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.IntegerOperand;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.charcodes.Sample;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.input.view.StreamParser;
import org.garlavio.layout.TemplateParser;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ModuloOperator;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.model.Template;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.parser.Lexer;
import org.garlavio.data.Context;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.quiz.view.LessonIndex;

/**
 * The constructor hands TOKENS and DEFAULT_TOKENS to AbstractTokenizer, so both static tables are
 * fully built before any instance exists; every instance receives the same two array objects.
 */
public class SignatureParser extends AbstractTokenizer {
    public static final String EMPTY_VALUE  = "";
    /**
     * Returned by supportsNesting, so this one constant decides nesting support for every
     * instance.
     */
    public static final boolean ENABLED     = true;
    public static final String DEFAULT_VALUE= "";
    /**
     * Six-entry table passed as the second constructor argument; it is final and static, so all
     * parsers share it.
     */
    private static final String[] DEFAULT_TOKENS = {
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
            ConnectorSet.unscramble(""), LessonIndex.xorDecode("")};
    /**
     * Passed as the first constructor argument; it is static but not final, so reassigning it
     * affects only parsers constructed afterwards.
     */
    private static String[] TOKENS = {
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""), "", "",
            LessonIndex.xorDecode(""), "", ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), "", ConnectorSet.unscramble(""), "",
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), "", ConnectorSet.unscramble(""),
            LessonIndex.xorDecode(""), ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
            ConnectorSet.unscramble(""), LessonIndex.xorDecode(""), "",
            ConnectorSet.unscramble(""), ""};

    /**
     * Joins the base, the bound with the pattern removed and the start marker.
     * In alt mode the end marker follows, or the base and the raw bound when
     * the end marker is empty.
     */
    private String composeName(String signatureBase, String markerStart,
                               String signatureBound, String markerEnd,
                               boolean altMode) {
        String checkedBase = signatureBase;
        // replaceAll takes a regular expression, so every regex match of the pattern is removed
        // from the bound, not only literal occurrences.
        String checkedBound = signatureBound.replaceAll(LessonIndex.xorDecode(""), "");

        // The cleaned bound sits between two fixed pieces, and the start marker always comes last
        // in the non-alt layout.
        String checked = checkedBase + ConnectorSet.unscramble("") + checkedBound +
                         LessonIndex.xorDecode("") + markerStart;

        // formatToken passes true and formatDefault passes false, so only formatToken output can
        // carry the end marker or the repeated base and bound.
        if (altMode) {
            if (!markerEnd.equals("")) {
                checked += (ConnectorSet.unscramble("") + markerEnd);
            } else {
                // The fallback uses signatureBound as it was passed in, before pattern removal, so
                // the raw bound may appear next to its cleaned copy.
                checked += (LessonIndex.xorDecode("") + signatureBase + signatureBound);
            }
        }
        checked += "";

        return checked;
    }

    /**
     * Matches a fixed name at the start of interval with Lexer.matchName and returns a successful
     * match as is. On failure the lexer's kind decides the result: 301 gets one extra message item
     * on the lexer's own template, 309 is replaced by a fresh template for source and interval
     * quoting the prefix the lexer reached, and any other kind passes through unchanged.
     * createRight applies the same logic to another name.
     */
    private Template createLeft(String source, String interval, Context context){
        ConnectorSet.unscramble("");
        Template matchLeft = Lexer.matchName(LessonIndex.xorDecode(""),interval,ConnectorSet.unscramble(""));
        Template exp = new Template(source,interval);
        if(matchLeft.isEnabled()){
            return matchLeft;
        }
        // Only 301 and 309 are reshaped; every other failure kind is returned exactly as
        // Lexer.matchName built it.
        switch (matchLeft.getKind()){
            case 301:
                matchLeft.addItem(ConnectorSet.unscramble(""));
                return matchLeft;
            // interval is reused to hold the lexer's prefix, so the kind-309 template and both of
            // its items quote that prefix instead of the original text.
            case 309:interval = matchLeft.getPrefix();
                exp.setAll(309,interval,LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+interval+LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+interval+LessonIndex.xorDecode(""));
                return exp;
            default:
                return matchLeft;
        }
    }

    @Override
    public String concat(String text, String append){
        // Wraps text between a fixed leading piece and a fixed trailing piece after a regex
        // replacement on text.
        return LessonIndex.xorDecode("")+text.replaceAll("","")+ConnectorSet.unscramble("");
    }

    @Override
    public boolean isIdentifierStart(char let){
        // '$' is accepted as the first character of an identifier in addition to whatever the base
        // tokenizer allows; isWordChar does the same for later characters, so a name such as $x
        // lexes as one word.
        if(let == '$'){
            return true;
        }
        return super.isIdentifierStart(let);
    }

    @Override
    public String[] identityNames(String[] texts){
        // The array is rewritten in place through passThrough and then returned, so a caller still
        // holding the argument sees the changed entries.
        for(int i = 0; i < texts.length; i++){
            texts[i] = passThrough(texts[i]);
        }
        return texts;
    }

    @Override
    public String formatToken(String signatureBase, String markerStart,
                               String signatureBound, String markerEnd)
    {
        // Alt mode is on here, so the end marker, or the fallback base and raw bound when the
        // marker is empty, follows the start marker.
        return composeName(signatureBase, markerStart, signatureBound, markerEnd, true);
    }

    @Override
    public ProgramCompiler createLiteral(Scope scope, EntryCache cache, ItemRecord record){
        // The compiler is built from the record's explanation text; scope and cache go straight to
        // the ProgramCompiler constructor.
        return new ProgramCompiler(scope, cache, record.getExplanationText());
    }

    @Override
    public boolean supportsNesting(){
        return ENABLED;
    }

    /**
     * Registers two pending spell-checker entries and flushes them before any parsing, so
     * createTemplate runs with them in place. Each sample then goes through createTemplate with
     * one fixed source; a failure prints its rendered text and every rendered item, and a success
     * prints the rendered text only when the template has text.
     */
    private static void runDemo() {
        SpellChecker.addPendingEntry(LessonIndex.xorDecode(""), ConnectorSet.unscramble(""));
        SpellChecker.addPendingEntry(LessonIndex.xorDecode(""), ConnectorSet.unscramble(""));
        SpellChecker.flushPendingEntries();

        SignatureParser parser = new SignatureParser();
        Context context = new Context(LessonIndex.xorDecode(""));
        String interval = ConnectorSet.unscramble("");
        String[] samples = {LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble("")};
        // index++ inside the print concatenation uses the current value and then increments it, so
        // samples are numbered from 1 in array order.
        int index=1;
        for(String order:samples){
                System.out.println(LessonIndex.xorDecode("")+index+++ConnectorSet.unscramble("")+order+LessonIndex.xorDecode(""));
                Template exp = parser.createTemplate(interval, order,context);
                // A disabled template is a failure, and its message items are printed one per line
                // after the main text.
                if(!exp.isEnabled()){
                        System.out.println(exp.render());
                        if(exp.hasItems()){
                                for(Iterator it =exp.getRenderedItems().iterator();it.hasNext();){
                                        String line = (String)it.next();
                                        System.out.println(ConnectorSet.unscramble("")+line);
                                }
                        }
                }else{
                        if(exp.hasText()){
                                System.out.println(LessonIndex.xorDecode("")+exp.render());
                        }
                }
        }
    }

    @Override
    public boolean isValidName(String name){
        // Exactly two fixed names pass, compared with case-sensitive equals; a name differing only
        // in letter case is rejected.
        if(name.equals(ConnectorSet.unscramble("")) || name.equals(LessonIndex.xorDecode(""))){
            return true;
        }
        return false;
    }

    @Override
    public String getTail(){
        return ConnectorSet.unscramble("");
    }

    @Override
    public String getDialect(){
        return "";
    }

    @Override
    public String formatFully(String maxBound, String minBound,
                                String marker,
                                String maxType, String minType, int format){
        String result;
        // The format code picks the layout: 0 ignores every argument, 2 uses the max bound and
        // both types, 3 uses the max bound with fixed pieces, 4 adds the marker before the types,
        // and every other code, including 1 and negatives, takes the default layout with the
        // marker between two fixed pieces.
        switch(format){
            case 0:result = ConnectorSet.unscramble(""); break;
            case 2:result = maxBound+ LessonIndex.xorDecode("")+maxType+minType; break;
            case 3: result = maxBound+ConnectorSet.unscramble("")+ LessonIndex.xorDecode(""); break;
            case 4: result = maxBound+ConnectorSet.unscramble("")+marker+ LessonIndex.xorDecode("")+maxType+minType;
                break;
            default: result = maxBound+ LessonIndex.xorDecode("")+ConnectorSet.unscramble("")+marker+
                                                        LessonIndex.xorDecode("")+maxType+minType;
        }
        return result;
    }

    @Override
    public void addLiterals(Vector tokens){
        // Both literals are appended to the caller's vector in place; earlier elements stay in
        // front of them.
        tokens.addElement(ConnectorSet.unscramble(""));
        tokens.addElement(LessonIndex.xorDecode(""));
    }

    @Override
    public String typeName(int typeMask) {
        // getSymbolEnd() is the fallback, kept for codes without a case here, such as 11-13 and
        // 23.
        String result = getSymbolEnd();
        // Every code that classifyToken can return (1, 5, 7, 15, 16, 17, 21, 22, 25) has a case,
        // so a classified term maps back to a name.
        switch (typeMask) {
            case 1:
                result = LessonIndex.xorDecode("");
                break;
            case 5:
                result = ConnectorSet.unscramble("");
                break;
            case 7:
                result = LessonIndex.xorDecode("");
                break;
            case 15:
                result = ConnectorSet.unscramble("");
                break;
            case 16:
                result = LessonIndex.xorDecode("");
                break;
            case 17:
                result = ConnectorSet.unscramble("");
                break;
            case 21:
                result = LessonIndex.xorDecode("");
                break;
            case 22:
                result = ConnectorSet.unscramble("");
                break;
            case 25:
                result = "";
                break;
        }
        return result;
    }

    @Override
    public boolean isCaseSensitive(){
        // Reports case-insensitive matching; classifyToken still compares all its terms with
        // case-sensitive equals except the code-7 test.
        return false;
    }

    @Override
    public String getOpenDelimiter(){
        return ConnectorSet.unscramble("");
    }

    @Override
    public int classifyToken(String term){
        // Terms are tested in a fixed order and the first match wins; only the code-7 test ignores
        // case, and an unmatched term, including an empty one, gets the catch-all code 25.
        if(term.equals(LessonIndex.xorDecode(""))){
            return 15;
        }else if(term.equals(ConnectorSet.unscramble(""))){
            return 16;
        }else if(term.equals(LessonIndex.xorDecode(""))){
            return 17;
        }else if(term.equals(ConnectorSet.unscramble(""))){
            return 21;
        }else if(term.equals(LessonIndex.xorDecode(""))){
            return 22;
        }else if(term.equals(ConnectorSet.unscramble(""))){
            return 1;
        }else if(term.equals(LessonIndex.xorDecode(""))){
            return 5;
        }else if(term.equalsIgnoreCase("")){
            return 7;
        }else{
            return 25;
        }
    }

    @Override
    public String getCloseDelimiter(){
        return ConnectorSet.unscramble("");
    }

    @Override
    public String normalizeText(String text){
        // Two regex passes in order: the first deletes matches of one pattern and the second
        // rewrites matches of another pattern in the already stripped text, so the second pattern
        // never sees what the first removed.
        return (text.replaceAll(LessonIndex.xorDecode(""),"")).
                                replaceAll(ConnectorSet.unscramble(""),
                                           LessonIndex.xorDecode(""));
    }

    @Override
    public ExponentOperatorBase createParser(){
        // No ExponentOperatorBase is built for this dialect; callers receive null and must handle
        // it.
        return null;
    }

    @Override
    public String joinWithSeparator(String txt, String sep, String options){
        // When options equals a fixed word ignoring case, txt is dropped and only sep is wrapped;
        // for any other options value txt comes first, followed by a fixed piece and sep.
        if(options.equalsIgnoreCase(ConnectorSet.unscramble(""))){
            return LessonIndex.xorDecode("")+sep+ConnectorSet.unscramble("");
        }else{
            return txt+LessonIndex.xorDecode("")+sep+ConnectorSet.unscramble("");
        }
    }

    @Override
    public String normalizeName(String signature){
        // Reads the trimmed signature word by word with TextParser.readWord, cutting each word and
        // the following spaces off the front until nothing is left. Words starting with either of
        // two prefixes become catalog entries, and other words add text only when they are blank.
        String items = "";
        // first starts false and flips on the first prefixed word, so the leading piece is emitted
        // once, before the first catalog entry only.
        boolean first = false;
        String arg;
        String next = signature.trim();
        while(next.length() > 0){
            arg = TextParser.readWord(next,0);
            next = next.substring(arg.length()).trim();
            if(!(arg.startsWith(LessonIndex.xorDecode("")) || arg.startsWith(ConnectorSet.unscramble("")))){
                if(arg.trim().equals("")){
                    items += ConnectorSet.unscramble("");
                }
            }else{
                if(!first){
                    items += LessonIndex.xorDecode("");
                    first = true;
                }
                // The number TextParser.parseLeadingInt reads from the word picks the entry
                // TextCatalog.lookupAt returns under a fixed key, and a fixed separator follows
                // each entry.
                items += ""+ TextCatalog.lookupAt(ConnectorSet.unscramble(""), TextParser.parseLeadingInt(arg))+
                LessonIndex.xorDecode("");
            }
        }
        return items;
    }

    /**
     * Matches the text twice and decides by the error kinds which of the two
     * results is reported; {@code special} prefers the first one.
     */
    private Template parseAlternative(String source, String interval, Context context,
                                boolean special){
        LessonIndex.xorDecode("");
        ConnectorSet.unscramble("");
        // Both attempts run on the same interval, and the left match is tried first, so when both
        // would succeed the left one is returned.
        Template matchLeft = Lexer.matchName(LessonIndex.xorDecode(""),
                interval,ConnectorSet.unscramble(""));
        if(matchLeft.isEnabled()){
            return matchLeft;
        }
        Template template = Lexer.matchName(LessonIndex.xorDecode(""),
                interval,ConnectorSet.unscramble(""));
        if(template.isEnabled()){
            return template;
        }
        // When both fail, the precedence is: 306 on the left, then 306 on the right, then 308 on
        // the right, then 308 on the left.
        int leftKind = matchLeft.getKind();
        if(306 == leftKind){
           return matchLeft;
        }

        int kind = template.getKind();
        if(306 == kind){
            return template;
        }
        if(308 == kind){
            return template;
        }
        if(308 == leftKind){
            return matchLeft;
        }

        // With no 301 on either side, a 309 is rebuilt as a fresh template quoting that side's
        // prefix, with the left side checked first. If neither side has 302, a 303 is preferred
        // (right before left), and only then does special break the tie. For example, left 303 and
        // right 302 skip the 303 preference, so special=true returns the left result with kind
        // 303.
        if(301 != leftKind && 301 != kind){
            Template copy = new Template(source,interval);
            if(309 == leftKind){
                String delim = matchLeft.getPrefix();
                copy.setAll(309,delim,LessonIndex.xorDecode(""));
                copy.addItem(""+ConnectorSet.unscramble("")+delim+LessonIndex.xorDecode(""));
                copy.addItem(""+ConnectorSet.unscramble("")+ delim+LessonIndex.xorDecode(""));
                return copy;
            }
            if(309 == kind){
               String delim = template.getPrefix();
               copy.setAll(309,delim,
                       ConnectorSet.unscramble(""));
               copy.addItem(""+LessonIndex.xorDecode("")+delim+
                       ConnectorSet.unscramble(""));
               copy.addItem(""+LessonIndex.xorDecode("")+ delim+
                       ConnectorSet.unscramble(""));
               return copy;
            }
            if(302 != leftKind && 302 != kind){
                if(303 == kind){
                    return template;
                }
                if(303 == leftKind){
                    return matchLeft;
                }
                if(special){
                    return matchLeft;
                }
                return template;
            }
            if(special){
                return matchLeft;
            }
            return template;
        }

        // At least one side reported 301; special adds a message item to the left result,
        // otherwise the right result gets one. createTemplate always passes true.
        if(special){
            matchLeft.addItem(LessonIndex.xorDecode(""));
            return matchLeft;
        }
        template.addItem(ConnectorSet.unscramble(""));
        return template;
    }

    @Override
    public RemainderOperatorBase createTreeBuilder(){
        // A new ModuloOperator is built on every call, so tree builders are never shared between
        // callers.
        return new ModuloOperator();
    }

    /**
     * Checks the character that must open or close a part of the signature;
     * an empty, blank or alphabetic start is reported as error 303.
     */
    private Template parseSpecial(String source, String interval,
                                          String name, String delim1){
        Template exp = new Template(source,interval);
        // An empty interval is reported as 303, quoting delim1 in the main text and name in both
        // items.
        if(interval.equals("")){
            exp.setKindText(303, LessonIndex.xorDecode("")+delim1);
            exp.addItem(""+ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            exp.addItem(""+ConnectorSet.unscramble("")+ name+LessonIndex.xorDecode(""));
            return exp;
        }
        if(interval.startsWith("")){
            exp.setPrefix("");
            return exp;
        }
        // Leading whitespace is also 303; it can only appear when a caller passes untrimmed text,
        // since createTemplate trims before calling.
        if(Character.isWhitespace(interval.charAt(0))){
            exp.setKindText(303, ConnectorSet.unscramble("")+delim1);
            exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
            exp.addItem(""+LessonIndex.xorDecode("")+ name+ ConnectorSet.unscramble(""));
            return exp;
        }
        // Only the first character is inspected, and both callers skip exactly one character after
        // a success, so the delimiter is a single character.
        char next = interval.charAt(0);
        if(Character.isAlphabetic(next)){
            exp.setKindText(303, LessonIndex.xorDecode("")+delim1);
            exp.addItem(""+ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            exp.addItem(""+ConnectorSet.unscramble("")+ name+LessonIndex.xorDecode(""));
            return exp;
        }

        // Any other non-letter start is reported as 303, with the offending character quoted
        // beside delim1 and, in the second item, beside name.
        exp.setKindText(303, ConnectorSet.unscramble("")+delim1);
        exp.addItem(""+LessonIndex.xorDecode("")+next+
                ConnectorSet.unscramble("")+delim1);
        exp.addItem(""+LessonIndex.xorDecode("")+next+
                ConnectorSet.unscramble("")+ name+LessonIndex.xorDecode(""));
        return exp;
    }

    /**
     * The same driver as runDemo, but for createLocation. It registers four pending entries and
     * flushes them, then adds two replacement pairs before parsing, so the replacement lookups
     * made by createLocation run with them in place.
     */
    private static void runLocationDemo() {
        SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));
        SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));
        SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));
        SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));
        SpellChecker.flushPendingEntries();
        SpellChecker.addReplacementPair(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));
        SpellChecker.addReplacementPair(ConnectorSet.unscramble(""), LessonIndex.xorDecode(""));

        SignatureParser parser = new SignatureParser();
        Context context = new Context(ConnectorSet.unscramble(""));
        String interval = LessonIndex.xorDecode("");
        String[] samples = {ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""), LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""), ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode(""),
                ConnectorSet.unscramble(""),
                LessonIndex.xorDecode("")};
        // Numbering works as in runDemo: index++ prints the current value first, so samples count
        // from 1.
        int index=1;
        for(String order:samples){
                System.out.println(ConnectorSet.unscramble("")+index+++LessonIndex.xorDecode("")+order+ConnectorSet.unscramble(""));
                Template exp = parser.createLocation(interval, order,context);
                if(!exp.isEnabled()){
                        System.out.println(exp.render());
                        if(exp.hasItems()){
                                for(Iterator it =exp.getRenderedItems().iterator();it.hasNext();){
                                        String line = (String)it.next();
                                        System.out.println(LessonIndex.xorDecode("")+line);
                                }
                        }
                }else{
                        if(exp.hasText()){
                                System.out.println(ConnectorSet.unscramble("")+exp.render());
                        }
                }
        }
    }

    /**
     * Returns the leading argument of expr. If expr opens with a fixed opener, the text runs up to
     * and including the position TextParser.findMatching returns, and the whole of expr is
     * returned when that position is -1. Otherwise the result is whatever
     * TextParser.substringBefore gives. createTemplate cuts part.length() characters off args,
     * which it has already trimmed, so the trim here does not shift that cut.
     */
    private String firstToken(String expr){
        expr = expr.trim();
        if(expr.startsWith(LessonIndex.xorDecode(""))){
            int where = TextParser.findMatching(expr, 0);
            if(-1 == where){
                return expr;
            }else{
                return expr.substring(0,where+1);
            }
        }else{
            return TextParser.substringBefore(expr, "");
        }
    }

    @Override
    public String passThrough(String text){
        // Two regex replacements run in order, so the second sees the output of the first;
        // identityNames runs every array entry through this method.
        return text.replaceAll("", ConnectorSet.unscramble("")).replaceAll(LessonIndex.xorDecode(""),
                                                                         ConnectorSet.unscramble(""));
    }

    @Override
    public String wrapText(String text){
        return LessonIndex.xorDecode("");
    }

    @Override
    public String describeSource(StreamParser context, Variable variable){
        // Starts with the variable's resolved name, then appends the context name plus a suffix
        // picked by the variable's name index. Codes 11/15, 12/16, 13/17 and 22/23 share a suffix,
        // and any unlisted code takes the default suffix.
        String result= variable.getResolvedName()+ConnectorSet.unscramble("");
        switch(variable.getNameIndex()){
            case 1:
                result += context.getName()+ConnectorSet.unscramble("");
                break;
            case 7:
                result += context.getName()+LessonIndex.xorDecode("");
                break;
            case 11:
            case 15:
                result += context.getName()+LessonIndex.xorDecode("");
                break;
            case 12:
            case 16:
                result += context.getName()+ConnectorSet.unscramble("");
                break;
            case 13:
            case 17:
                result += context.getName()+LessonIndex.xorDecode("");
                break;
            case 21:
                result += context.getName()+ConnectorSet.unscramble("");
                break;
            case 22:
            case 23:
                result += context.getName()+LessonIndex.xorDecode("");
                break;
            default:
                result += context.getName()+ConnectorSet.unscramble("");
        }
        return result;
    }

    @Override
    public Diagnostic compareRanks(int target, int source){
        // The initial warning is the result for every target code outside the listed groups and
        // for any source code an inner switch does not list.
        Diagnostic result = Diagnostic.warning();
        // The outer switch picks the target's group and the inner one the source's group. Equal
        // groups give a plain warning, and a target in 11-13 is always an error. For example,
        // target 5 with source 16 gives warningWithText, while target 16 with source 5 gives only
        // a note.
        switch(target){
            case 1:
                switch(source){
                    case 1: result = Diagnostic.warning(); break;
                    case 5: return Diagnostic.error("");
                    case 11: case 12: case 13: return Diagnostic.error("");
                    case 15: case 16: case 17: return Diagnostic.error("");
                    case 21: case 22: case 23: return Diagnostic.error("");
                    default: break;
                }
                break;
            case 5:
                switch(source){
                    case 1: result = Diagnostic.error(""); break;
                    case 5: return Diagnostic.warning();
                    case 11: case 12: case 13: return Diagnostic.error("");
                    // The only pairing that returns warningWithText: a target of 5 with a source
                    // in 15-17.
                    case 15: case 16: case 17: return Diagnostic.warningWithText(ConnectorSet.unscramble(""));
                    case 21: case 22: case 23: return Diagnostic.error("");
                    default: break;
                }
                break;
            case 11: case 12: case 13:
                return Diagnostic.error("");
            // Targets 15-17 take a source of 5 with a note and reject 1, 11-13 and 21-23 as
            // errors.
            case 15: case 16: case 17:
                switch(source){
                    case 1: result = Diagnostic.error(""); break;
                    case 5: return Diagnostic.note("");
                    case 11: case 12: case 13: return Diagnostic.error("");
                    case 15: case 16: case 17: return Diagnostic.warning();
                    case 21: case 22: case 23: return Diagnostic.error("");
                    default: break;
                }
                break;
            // Targets 21-23 take sources 5 and 15-17 with notes, the most permissive row of the
            // table.
            case 21: case 22: case 23:
                switch(source){
                    case 1: result = Diagnostic.error(""); break;
                    case 5: return Diagnostic.note(LessonIndex.xorDecode(""));
                    case 11: case 12: case 13: return Diagnostic.error("");
                    case 15: case 16: case 17: return Diagnostic.note("");
                    case 21: case 22: case 23: return Diagnostic.warning();
                    default: break;
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean isReservedWord(String word){
        // Three fixed words, compared case-sensitively; any other word is not reserved.
        if(word.equals(LessonIndex.xorDecode("")) || word.equals(ConnectorSet.unscramble("")) || word.equals(LessonIndex.xorDecode(""))){
            return true;
        }
        return false;
    }

    @Override
    public Template createTemplate(String source, String interval, Context context) {
        // Validates a declaration-like text piece by piece, trimming after each consumed piece.
        // Each check either adds its template to copy or returns a template describing the
        // failure, so the first failure decides the result.
        Template exp = new Template(source, interval);
        // copy holds the successful sub-templates in parse order; it is joined into exp only when
        // every check has passed.
        Vector copy = new Vector(2, 1);
        // interval is replaced by its trimmed form, so the success prefix and the 302 message
        // quote the trimmed text, not the caller's original.
        interval = interval.trim();
        // Blank or all-space input is reported as kind 770 before any lexing.
        if (interval.length() == 0) {
            exp.setKindText(770, ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble(""));
            return exp;
        }
        LessonIndex.xorDecode("");
        String remainder;
        Template matchLeft = Lexer.matchName(ConnectorSet.unscramble(""),interval,LessonIndex.xorDecode(""));
        if(matchLeft.isEnabled()) {
            remainder = interval;
            copy.addElement(matchLeft);
        }else{
            // Of the failed name matches, only kind 309 is tolerated here; any other kind is
            // returned exactly as Lexer.matchName built it.
            if(matchLeft.getKind() != 309){
                return matchLeft;
            }
            if(!interval.substring(ConnectorSet.unscramble("").length()).trim().startsWith("")) {
                // On this branch a 309 failure is rebuilt as a fresh 309 template quoting the
                // prefix the lexer reached.
                String prefix = matchLeft.getPrefix();
                exp.setAll(309,prefix,LessonIndex.xorDecode("")+prefix+ConnectorSet.unscramble(""));
                exp.addItem(LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+prefix+LessonIndex.xorDecode(""));
                return exp;
            }
            // On the tolerated path remainder is still the whole interval, so the fixed name is
            // cut off by its length below just as after a success.
            remainder = interval;
        }

        // The fixed name is skipped by its own length, not by the length actually matched, so the
        // text at this point is taken to begin with that name.
        String afterName = remainder.substring(ConnectorSet.unscramble("").length()).trim();
        // parseSpecial checks the single opening character; after a success exactly one character
        // is dropped.
        Template open = parseSpecial(source,afterName,LessonIndex.xorDecode(""),ConnectorSet.unscramble(""));
        if(!open.isEnabled()) {
            return open;
        }
        copy.addElement(open);
        String afterOpen = afterName.substring(1).trim();
        LessonIndex.xorDecode("");
        String rightRest;
        Template matchRight = Lexer.matchName(ConnectorSet.unscramble(""),afterOpen,LessonIndex.xorDecode(""));
        if(matchRight.isEnabled()){
            rightRest = afterOpen;
            copy.addElement(matchRight);
        }else{
            // For the second name, 302 gets its own message quoting the whole trimmed interval,
            // 309 is handled like the first name, and any other kind is returned unchanged.
            switch (matchRight.getKind()){
                case 302:
                    exp.setKindText(302, ConnectorSet.unscramble("")+interval+LessonIndex.xorDecode(""));
                    exp.addItem(ConnectorSet.unscramble(""));
                    exp.addItem(LessonIndex.xorDecode(""));
                    return exp;
                case 309:
                    if(!afterOpen.substring(ConnectorSet.unscramble("").length()).trim().startsWith("")){
                        String prefix = matchRight.getPrefix();
                        exp.setAll(309,prefix,LessonIndex.xorDecode("")+prefix+ConnectorSet.unscramble(""));
                        exp.addItem(LessonIndex.xorDecode(""));
                        exp.addItem(""+ConnectorSet.unscramble("")+prefix+LessonIndex.xorDecode(""));
                        return exp;
                    }
                    rightRest = afterOpen;
                    break;
                default: return matchRight;
            }
        }
        // The second fixed name is skipped by length and the closing character is checked the same
        // way as the opening one.
        String afterRight = rightRest.substring(ConnectorSet.unscramble("").length()).trim();
        Template close = parseSpecial(source,afterRight,LessonIndex.xorDecode(""),ConnectorSet.unscramble(""));
        if(!close.isEnabled()){
            return close;
        }
        copy.addElement(close);
        // The one-character closing delimiter is dropped and the rest goes to parseAlternative.
        String params = afterRight.substring(1).trim();
        // special is true, so on ties between parseAlternative's two attempts the first match
        // wins.
        Template alternative = parseAlternative(source,params,context,true);
        Template matched = alternative;
        String delim = alternative.getPrefix();
        if(!alternative.isEnabled()){
            return matched;
        }
        copy.addElement(matched);
        // The chosen alternative's prefix is cut off params, so a longer match leaves less text
        // for the argument list.
        String after = params.substring(delim.length()).trim();
        // Nothing after the alternative is an error of kind 303 whose second item quotes the
        // alternative's prefix.
        if(after.equals("")){
            exp.setKindText(303, LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode("")+delim+ConnectorSet.unscramble(""));
            return exp;
        }
        // If the text does not open the argument list, the first character picks the message: ')'
        // and the brackets '<', '>', '[', ']', '{', '}' each quote that character, and anything
        // else gets a generic pair of items; all three cases stay kind 303.
        if(!after.startsWith(LessonIndex.xorDecode(""))){
            exp.setKindText(303,ConnectorSet.unscramble(""));
            char check = after.charAt(0);
            switch (check){
                case ')':
                    exp.addItem(""+LessonIndex.xorDecode("")+check+ConnectorSet.unscramble(""));
                    exp.addItem(""+LessonIndex.xorDecode("")+check+ConnectorSet.unscramble("")+delim+LessonIndex.xorDecode("")
                    );
                    return exp;
                case '<':
                case '>':
                case '[':
                case ']':
                case '{':
                case '}':
                    exp.addItem(""+ConnectorSet.unscramble("")+check+LessonIndex.xorDecode(""));
                    exp.addItem(""+ConnectorSet.unscramble("")+check+LessonIndex.xorDecode("")+delim+ConnectorSet.unscramble("")
                    );
                    return exp;
                default:
                    exp.addItem(LessonIndex.xorDecode(""));
                    exp.addItem(""+ConnectorSet.unscramble("")+delim+LessonIndex.xorDecode(""));
                    return exp;
            }
        }
        String list = after.substring(1).trim();
        if(list.endsWith("")){
            list = list.substring(0, list.length()-1).trim();
        }
        // An empty argument list between the delimiters is kind 303, reported before any parameter
        // is read.
        if(list.equals("")){
            exp.setKindText(303, ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble(""));
            return exp;
        }
        // A list that does not end in the fixed closer is kind 303, reported before any argument
        // is paired; depending on the ending test, the last character may be quoted with the rest
        // of the list shown without it.
        if (!list.endsWith(LessonIndex.xorDecode(""))){
            exp.setKindText(303, ConnectorSet.unscramble(""));
            if(!list.endsWith(LessonIndex.xorDecode("")) && !list.endsWith("") && !list.endsWith("") &&
               !list.endsWith("") && !list.endsWith("") && !list.endsWith("")){
                exp.addItem(LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+list+LessonIndex.xorDecode(""));
                return exp;
            }
            exp.addItem(""+ConnectorSet.unscramble("")+list.charAt(list.length() - 1)+
                LessonIndex.xorDecode(""));
            exp.addItem(""+ConnectorSet.unscramble("")+list.charAt(list.length() - 1)+
                LessonIndex.xorDecode("")+list.substring(0,list.length() - 1).trim() +
                ConnectorSet.unscramble("")
            );
            return exp;
        }

        // args is the list without its closer, and callText joins a fixed word with the
        // alternative's prefix so that the count-mismatch messages can quote the call.
        String args = list.substring(0, list.length()-1).trim();
        String callText = ""+ConnectorSet.unscramble("")+delim;
        source = source.trim();
        // The first two characters of the trimmed source are skipped before the parameters are
        // read, so source needs at least two characters after trimming, or substring throws
        // StringIndexOutOfBoundsException.
        String pending = source.substring(2).trim();
        source = pending;
        // pair each declared parameter with the next argument
        while(!pending.equals("") && !args.equals("")){
            // left is the next declared parameter, taken from the front of source, and
            // TemplateParser classifies it so that it can check the matching argument.
            String left = TextParser.substringBefore(source,"").trim();
            source = source.substring(left.length()).trim();
            TemplateParser matcher = new TemplateParser(left);
            if(args.equals("")){
                exp.setKindText(772, LessonIndex.xorDecode(""));
                exp.addItem(ConnectorSet.unscramble(""));
                if(matcher.isDirect()){
                    String name = SpellChecker.normalizeReplacement(left);
                    exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
                    exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble("")+callText+LessonIndex.xorDecode("")
                    );
                    return exp;
                }
                if(matcher.isTerminal()){
                    String name = matcher.getTrimmedSource();
                    exp.addItem(""+ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
                    exp.addItem(""+ConnectorSet.unscramble("")+name+LessonIndex.xorDecode("")+callText+ConnectorSet.unscramble("")
                    );
                    return exp;
                }
                String name = context.lookup("");
                if(!name.equals("")){
                    name = ""+LessonIndex.xorDecode("")+name;
                }
                exp.addItem(""+ConnectorSet.unscramble("")+name+LessonIndex.xorDecode("")+callText+ConnectorSet.unscramble("")
                );
                return exp;
            }
            // part is the next argument as firstToken delimits it, and tail is everything after
            // it, trimmed.
            String part = firstToken(args);
            String tail = args.substring(part.length()).trim();
            // The parameter's TemplateParser checks the argument in context; a success adds the
            // entry to copy and keeps tail as the remaining text.
            Template entry = matcher.createEntry(left,part,context);
            String matchedText;
            String remaining;
            if(entry.isEnabled()){
                matchedText = entry.getPrefix();
                remaining = tail;
                copy.addElement(entry);
            }else{
                // Kinds 109, 739 and 829 are tolerated: the matched prefix is kept and the text of
                // part after its first occurrence is pushed back in front of tail. For example,
                // part "ab" with matched "a" puts "b" back at the front. Any other kind returns
                // the entry.
                switch (entry.getKind()){
                    case 109:
                    case 739:
                    case 829:
                        matchedText = entry.getPrefix();
                        String extra = part.substring(part.indexOf(matchedText)+matchedText.length());
                        remaining = tail = extra+tail;
                        break;
                    default: return entry;
                }
            }
            // remaining and tail hold the same text on both paths; a ';' at its start, with more
            // than one character left, is reported as kind 1052 quoting the argument.
            if(remaining.length()> 1  && tail.charAt(0) == ';'){
                exp.setKindText(1052,LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+part+LessonIndex.xorDecode(""));
                return exp;
            }
            args = tail.trim();
            if(source.startsWith("")){
                if(args.startsWith("")){
                    // Both sides advance past their separators, two characters of source and one
                    // of args, and the loop retries with the next parameter and argument pair.
                    source = source.substring(2).trim();
                    args = args.substring(1).trim();
                    pending = source;
                    continue;
                }
                exp.setKindText(771,ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+matchedText+ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+matchedText+ConnectorSet.unscramble(""));
                return exp;
            }
            if(args.startsWith("")){
                exp.setKindText(902,LessonIndex.xorDecode(""));
                exp.addItem(""+ConnectorSet.unscramble("")+args+LessonIndex.xorDecode(""));
                return exp;
            }
            // pending follows source, so the loop ends once every declared parameter has been
            // consumed or the arguments run out.
            pending = source;
        }
        // Parameters remain but the arguments are used up, which is kind 903. The message names
        // the next parameter: SpellChecker.normalizeReplacement gives the name for a direct
        // parameter, the parser's trimmed source gives it for a terminal one, and a context lookup
        // gives it otherwise.
        if(!source.equals("") && args.equals("")){
            exp.setKindText(903,ConnectorSet.unscramble(""));
            if(source.startsWith("")){
                source = source.substring(2).trim();
            }
            String left;
            if(source.indexOf("") != -1){
                left = TextParser.substringBefore(source,"").trim();
            }else{
                left = source;
            }
            TemplateParser matcher = new TemplateParser(left);
            if(matcher.isDirect()){
                String name = SpellChecker.normalizeReplacement(left);
                exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble("")
                );
                return exp;
            }else if(matcher.isTerminal()){
                String name = matcher.getTrimmedSource();
                exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+name+ConnectorSet.unscramble("")
                );
                return exp;
            }
            // A non-empty looked-up name gets a fixed lead-in; an empty result is quoted bare in
            // both items.
            String name = context.lookup("");
            if(!name.equals("")){
                name = ""+LessonIndex.xorDecode("")+name;
            }
            exp.addItem(""+ConnectorSet.unscramble("")+name);
            exp.addItem(""+LessonIndex.xorDecode("")+name);
            return exp;
        }
        // Arguments are left over after every parameter has been paired. Unless they match one of
        // two fixed word sequences under TextUtil.sameWords, this is kind 902 quoting them; a
        // match counts as success.
        if(source.equals("") && !args.equals("")){
            if(!TextUtil.sameWords(args,ConnectorSet.unscramble(""))  && !TextUtil.sameWords(args,LessonIndex.xorDecode(""))){
                exp.setKindText(902,ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+args+ConnectorSet.unscramble(""));
                return exp;
            }
            exp.setPrefix(interval);
            exp.joinItems(copy);
            return exp;
        }

        // Success: the template's prefix is the whole trimmed interval and its items are all the
        // collected sub-templates in parse order.
        exp.setPrefix(interval);
        exp.joinItems(copy);
        return exp;
    }

    /**
     * Command-line entry point; runs the demo.
     */
    public static void main(String[] args) {
        runDemo();
    }

    @Override
    public String formatDefault(String source, String name, String maxBound, String maxType){
        // Maps source, name and maxBound to base, start marker and bound; alt mode is off, so the
        // output ends with name and maxType is not placed in it.
        return composeName(source, name, maxBound, maxType, false);
    }

    @Override
    public Template createLocation(String source, String interval, Context context){
        // Validates a location text. Words from source form a chain, each checked against rest and
        // followed by a bound; then a fixed name, a one-character mark, the place word, an opener
        // and a closer must follow, and nothing may trail. Failures return at once, and success
        // joins the collected pieces.
        Template exp = new Template(source, interval);
        Vector copy = new Vector(2,1);
        String rest = interval.trim();
        // first is true only on the first pass of the loop; that pass derives delim and place,
        // which the later messages and the place match rely on.
        boolean first = true;
        String delim = "";
        String place = "";
        for(String remainder = source; remainder.startsWith(""); remainder = source){
            // Each pass drops two leading characters of source, reads one word, and leaves the
            // rest of source for the next pass.
            String arg = source.substring(2).trim();
            source = arg;
            String word = TextParser.readWord(arg, 0);
            source = arg.substring(word.length()).trim();
            String arg1 = SpellChecker.normalizeReplacement(word);
            if(first){
                // delim is the normalized replacement registered for the first word; place is a
                // fixed lead plus delim with its first letter upper-cased, so delim "size" yields
                // the lead followed by "Size".
                delim = SpellChecker.normalizeReplacement(SpellChecker.lookupReplacement(word));
                place = LessonIndex.xorDecode("");
                // An empty delim leaves place as the lead alone, which also keeps charAt(0) from
                // running on an empty string.
                if(!delim.equalsIgnoreCase("")){
                    place = place + Character.toUpperCase(delim.charAt(0)) + delim.substring(1);
                }
            }
            // Running out of rest while words remain is kind 720; the first pass and later passes
            // report it with their own messages, each naming the normalized word.
            if(rest.equals("")){
                if(first){
                    exp.setKindText(720, ConnectorSet.unscramble(""));
                    exp.addItem(LessonIndex.xorDecode(""));
                    exp.addItem(ConnectorSet.unscramble("")+arg1+LessonIndex.xorDecode(""));
                    exp.addItem(ConnectorSet.unscramble("")+arg1+LessonIndex.xorDecode(""));
                    return exp;
                }
                exp.setKindText(720, ConnectorSet.unscramble(""));
                exp.addItem(LessonIndex.xorDecode(""));
                exp.addItem(ConnectorSet.unscramble("")+arg1+LessonIndex.xorDecode(""));
                exp.addItem(ConnectorSet.unscramble("")+arg1+LessonIndex.xorDecode(""));
                return exp;
            }
            // Kind 109 is tolerated and the loop goes on without collecting that template; any
            // other failure is returned as checkGeneral built it.
            Template matchLeft = SpellChecker.checkGeneral(word,rest,context);
            if(!matchLeft.isEnabled()){
                if(matchLeft.getKind() != 109){
                    return matchLeft;
                }
            }else{
                copy.addElement(matchLeft);
            }
            first = false;
            // The checked prefix decides where the bound starts; parseBound must succeed, and then
            // one character is skipped before the next word.
            String name = matchLeft.getPrefix();
            String after = rest.substring(name.length()).trim();
            Template bound = parseBound("",after,name);
            if(!bound.isEnabled()){
                return bound;
            }
            copy.addElement(bound);
            rest = after.substring(1).trim();
        }
        // Nothing left after the word chain is kind 703.
        if(rest.equals("")){
            exp.setKindText(703,ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble(""));
            return exp;
        }

        // As in createTemplate, a 309 from the name match is tolerated and only a success is
        // collected.
        Template matchLeft = Lexer.matchName("",rest,LessonIndex.xorDecode(""));
        if (!matchLeft.isEnabled()){
            if (matchLeft.getKind() != 309) {
                return matchLeft;
            }
        } else {
            copy.addElement(matchLeft);
        }
        String afterName = rest.substring("".length()).trim();
        // Lexer.compareName must succeed on the text after the name; its one-character mark is
        // then skipped.
        Template mid = Lexer.compareName("",afterName,ConnectorSet.unscramble(""));
        if(!mid.isEnabled()){
            return mid;
        }
        copy.addElement(mid);
        String afterMid = afterName.substring(1).trim();
        // Nothing after the mark is kind 703, with messages quoting delim and then place.
        if(afterMid.equals("")){
            exp.setKindText(703,LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+delim+LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+delim+ LessonIndex.xorDecode("")+place+ConnectorSet.unscramble(""));
            return exp;
        }
        // place, built from the first word, is the name expected here. A 309 failure is tolerated
        // unless the character of afterMid at place's length is a letter, in which case it is
        // reported as 309 quoting the prefix and place.
        Template describe = Lexer.matchName(place,afterMid,LessonIndex.xorDecode(""));
        if(!describe.isEnabled()){
            if(describe.getKind() != 309){
                return describe;
            }
            String prefix = describe.getPrefix();
            if(Character.isAlphabetic(afterMid.charAt(place.length()))){
                exp.setAll(309, prefix,ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+prefix+ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+place+ConnectorSet.unscramble("")+prefix+LessonIndex.xorDecode(""));
                return exp;
            }
        }else{
            copy.addElement(describe);
        }
        // place's length is cut off whether or not it matched, in the same way as the fixed names
        // in createTemplate.
        String afterPlace = afterMid.substring(place.length()).trim();
        if(afterPlace.equals("")){
            exp.setKindText(601,ConnectorSet.unscramble("")+place+LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+place+LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+place+LessonIndex.xorDecode(""));
            return exp;
        }
        // A missing or wrong opener after place is kind 601; ')' and the brackets quote the
        // offending character, and anything else gets a generic pair of items.
        if(!afterPlace.startsWith(ConnectorSet.unscramble(""))){
            exp.setKindText(601,LessonIndex.xorDecode("")+place+ConnectorSet.unscramble(""));
            char check = afterPlace.charAt(0);
            switch(check){
                case ')':
                case '<':
                case '>':
                case '[':
                case ']':
                case '{':
                case '}':
                    exp.addItem(""+LessonIndex.xorDecode("")+check+ConnectorSet.unscramble("")+place+LessonIndex.xorDecode("")
                    );
                    exp.addItem(""+ConnectorSet.unscramble("")+check+LessonIndex.xorDecode("")+place+ConnectorSet.unscramble("")
                    );
                    return exp;
                default:
                    exp.addItem(LessonIndex.xorDecode("")+place+ConnectorSet.unscramble(""));
                    exp.addItem(LessonIndex.xorDecode("")+place+ConnectorSet.unscramble(""));
                    return exp;
            }
        }
        String inner = afterPlace.substring(1).trim();
        // A missing or wrong closer is kind 603; here '(' replaces ')' among the quoted
        // characters, because at this point an opener has already been consumed.
        if(inner.equals("")){
            exp.setKindText(603,LessonIndex.xorDecode("")+
                    place+ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode("")+place+ConnectorSet.unscramble("")
            );
            exp.addItem(LessonIndex.xorDecode("")+place+ConnectorSet.unscramble("")
            );
            return exp;
        }
        if(!inner.startsWith(LessonIndex.xorDecode(""))){
            exp.setKindText(603,ConnectorSet.unscramble("")+place+
                    LessonIndex.xorDecode(""));
            char check = inner.charAt(0);
            switch(check){
                case '(':
                case '<':
                case '>':
                case '[':
                case ']':
                case '{':
                case '}':
                    exp.addItem(ConnectorSet.unscramble("")+check+
                            LessonIndex.xorDecode("")+place+ConnectorSet.unscramble("")
                    );
                    exp.addItem(LessonIndex.xorDecode("")+check+
                    ConnectorSet.unscramble("")+place+LessonIndex.xorDecode("")
                    );
                    return exp;
                default:
                    exp.addItem(ConnectorSet.unscramble("")+place+
                            LessonIndex.xorDecode(""));
                    exp.addItem(ConnectorSet.unscramble("")+place+ LessonIndex.xorDecode(""));
                    return exp;
            }
        }
        String trailing = inner.substring(1).trim();
        // Any text after the closer is kind 902, quoting the trailing text.
        if(!trailing.equals("")){
            exp.setKindText(902,ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode("")+trailing+ConnectorSet.unscramble(""));
            return exp;
        }
        // The prefix is the interval as passed in, untrimmed, unlike createTemplate, which stores
        // its trimmed copy.
        exp.setPrefix(interval);
        exp.joinItems(copy);
        return exp;
    }

    public SignatureParser(){
        // Both static tables go to AbstractTokenizer unchanged, so every instance shares the same
        // arrays.
        super(TOKENS, DEFAULT_TOKENS);
    }

    private Template parseBound(String source, String interval, String name){
        // Checks the text that must follow a checked word. Empty text is kind 721, and so is text
        // for which Lexer.leadingSymbols returns an empty result. Otherwise the found symbols
        // decide the outcome, and name is quoted in every message.
        Template exp = new Template(source,interval);
        if(interval.equals("")){
            exp.setKindText(721,LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            return exp;
        }

        // interval is replaced by the leading symbols Lexer.leadingSymbols extracts, so all later
        // tests and messages see only those symbols.
        interval = Lexer.leadingSymbols(interval);
        if(interval.equals("")){
            exp.setKindText(721,ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode("")+name + ConnectorSet.unscramble(""));
            exp.addItem(LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
            return exp;
        }

        String delim = "";
        if (interval.equals(delim)){
            exp.setPrefix(delim);
            return exp;
        }else if (interval.equals("")) {
            exp.setKindText(722, LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            exp.addItem(ConnectorSet.unscramble("")+name+LessonIndex.xorDecode(""));
            return exp;
        } else {
            // Unexpected symbols are kind 722, quoting them together with name; only this branch
            // goes on to the two items added below.
            exp.setKindText(722, ConnectorSet.unscramble("") +interval+
                    LessonIndex.xorDecode("") + name +  ConnectorSet.unscramble(""));
        }

        exp.addItem(LessonIndex.xorDecode("")+name+ConnectorSet.unscramble(""));
        exp.addItem(LessonIndex.xorDecode("")+interval+
                ConnectorSet.unscramble("")+name+ LessonIndex.xorDecode(""));
        return exp;
    }

    @Override
    protected Literal errorFor(int typeMask){
        Literal result = new ErrorText("","");
        // Gives the zero literal of the code's type (false, '\0', 0 or 0.0F/0.0); any other code,
        // including 7, 11-13, 23 and 25, gets an ErrorText with two fixed arguments.
        switch(typeMask){
            case 1:result = new BooleanType(false); break;
            case 5:result = new PrintableChar('\0'); break;
            case 15:result = new Sample(0); break;
            case 16:result = new IntegerOperand(0); break;
            case 17:result = new BoundedIntValue(0); break;
            case 21: result = new FloatValue(0.0F); break;
            case 22:result = new DoubleType(0.0); break;
        }
        return result;
    }

    @Override
    public Vector getSymbolList(){
        // Appends two entries to the vector the base class returns and returns that same vector.
        Vector extended = super.getSymbolList();
        extended.addElement("");
        extended.addElement("");
        return extended;
    }

    @Override
    public Literal matchValue(OperatorContext expression,Literal value, boolean cast){
        // The target code comes from the operator's name index and the source code from the
        // literal's kind, and the pair is decided by a group table like compareRanks. Sources
        // 11-13, targets 11-13 and unlisted codes are never accepted and leave describe empty. For
        // example, target 16 with a source of kind 22 is accepted only when cast is set.
        int target = expression.getOperator().getNameIndex();
        int source = value.getKind();
        boolean accept= false;
        String describe = "";
        switch(target){
            case 1:
                switch(source){
                    case 1: accept= true; break;
                    case 5: describe = ""; break;
                    case 11: case 12: case 13: break;
                    case 15: case 16: case 17: describe = ""; break;
                    case 21: case 22: case 23: describe = ""; break;
                }
                break;
            case 5:
                switch(source){
                    case 1: describe = ""; break;
                    case 5: accept= true; break;
                    case 11: case 12: case 13: break;
                    case 15: case 16: case 17:
                        // A source in 15-17 fits target 5 only when toInt() is zero or more; a
                        // value of -1, for instance, is refused with a description.
                        if(value.toInt() < 0){
                            describe = "";
                        }else{
                            accept= true;
                        }
                        break;
                    case 21: case 22: case 23:
                        // Sources 21-23 become targets 5 or 15-17 only through an explicit cast;
                        // without one a description is returned.
                        if(cast){
                            accept= true;
                        }else{
                            describe = "";
                        }
                        break;
                }
                break;
            case 11: case 12: case 13:
                break;
            case 15: case 16: case 17:
                switch(source){
                    case 1: describe = ""; break;
                    case 5: accept= true; break;
                    case 11: case 12: case 13: break;
                    case 15: case 16: case 17: accept= true; break;
                    case 21: case 22: case 23:
                        if(cast){
                            accept= true;
                        }else{
                            describe = "";
                        }
                        break;
                }
                break;
            // Targets 21-23 accept sources 5, 15-17 and 21-23 with no cast needed, and refuse only
            // 1 among the listed codes.
            case 21: case 22: case 23:
                switch(source){
                    case 1: describe = ""; break;
                    case 5: accept= true; break;
                    case 11: case 12: case 13: break;
                    case 15: case 16: case 17: accept= true; break;
                    case 21: case 22: case 23: accept= true; break;
                }
                break;
        }
        // An accepted value is reparsed from its text together with the operator's name through
        // Literal.parseWithUnit, not returned as it was passed in.
        if(accept){
            String optName = expression.getOperator().getName();
            return Literal.parseWithUnit(value.getText(), optName);
        }else{
            return new ErrorText(describe);
        }
    }

    @Override
    public boolean isWordChar(char let){
        // '$' is also allowed inside words, matching isIdentifierStart, so '$' never splits a
        // name.
        if(let == '$'){
            return true;
        }
        return super.isWordChar(let);
    }

    @Override
    public Vector getAllTypes(){
        // Appends one extra type name to the vector from the base class and returns that same
        // vector.
        Vector extended = super.getAllTypes();
        extended.addElement("");
        return extended;
    }

    /**
     * Mirrors createLeft with its own fixed name and messages: a success is returned as is, 301
     * gets one added item, 309 is rebuilt as a fresh template quoting the lexer's prefix, and any
     * other kind passes through unchanged.
     */
    private Template createRight(String source, String interval, Context context){
        LessonIndex.xorDecode("");
        Template matchLeft = Lexer.matchName(ConnectorSet.unscramble(""),interval,LessonIndex.xorDecode(""));
        Template exp = new Template(source,interval);
        if(matchLeft.isEnabled()){
            return matchLeft;
        }
        switch (matchLeft.getKind()){
            case 301:
                matchLeft.addItem(LessonIndex.xorDecode(""));
                return matchLeft;
            // As in createLeft, interval now holds the lexer's prefix, so the rebuilt template and
            // both items quote the prefix, not the input.
            case 309:interval = matchLeft.getPrefix();
                exp.setAll(309,interval,ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+interval+ConnectorSet.unscramble(""));
                exp.addItem(""+LessonIndex.xorDecode("")+interval+ConnectorSet.unscramble(""));
                return exp;
            default:
                return matchLeft;
        }
    }
}
