/*
 * Grades a student's answer for one slot and builds a Template of feedback: a kind code, message
 * text and hint items, or an accepted prefix when the answer passes. checkEntry routes on the slot
 * name's leading marker to checkSpelledWord for type slots or to checkWordSpelling, which then
 * uses checkMismatch when the context supplies an expected name and checkCandidate otherwise;
 * checkGeneral grades against a stored replacement. All state is static and shared by every
 * caller: four word lists chosen by the slot name's second character through vectorFor, a flat
 * key/value list of replacements, and a pending list of accepted slot/value pairs. Accepted
 * answers are queued with addPendingEntry and only reach the word lists when flushPendingEntries
 * runs.
 */
package org.garlavio.cache;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.groups.Chapter;
import org.garlavio.groups.Rank;
import org.garlavio.text.TextUtil;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Lexer;
import org.garlavio.parser.AbbreviationMatcher;
import org.garlavio.parser.Operator;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

/**
 * setSlot, getSlot and indexOrAppend are called unqualified below and are not defined here, so
 * they are inherited from SlotList.
 */
public class SpellChecker extends SlotList {

    /**
     * Word list returned by vectorFor when the slot name's second character is 't' in either case;
     * the index searches (indexOfWord, indexOfIgnoreCase, findCompletion) do not scan it.
     */
    private static Vector tokens;

    /**
     * Flat list of pairs: each even index holds a key and the next odd index holds its value, both
     * passed through stripComment. addReplacementPair always appends two elements, so the pairs
     * stay aligned.
     */
    private static Vector<String> replacements;

    /**
     * Alternating slot name and accepted answer text, appended by addPendingEntry during grading.
     * The pairs are written into the word lists and then discarded by flushPendingEntries;
     * lookupPairValue reads them newest first.
     */
    private static Vector<String> pendingEntries;

    /**
     * List for slot names whose second character is 'f'; the static initializer seeds it with one
     * entry, and clearCaches replaces it with an empty list without that entry.
     */
    private static Vector fixedWords;
    /**
     * Tokenizer for the language set in TutorSettings at class-load time. It is not rebuilt if
     * that setting changes later, as runDemo does.
     */
    private static AbstractTokenizer lexicon;
    private static final int DEFAULT_LIMIT = 4;
    /**
     * Filled once from the lexicon when the class loads.
     */
    private static String[] lexiconNames;
    /**
     * Lists for slot names whose second character is 'v' and 'p'. The index searches scan variants
     * first, then prefixes, then fixedWords, so a word found in more than one list reports the
     * earliest.
     */
    private static Vector variants = new Vector<String>(5);
    private static Vector prefixes = new Vector<String>(5);

    static {
        // A capacity increment of 2 suits the pair lists, which always grow by two elements at a
        // time.
        fixedWords = new Vector<String>(5);
        tokens = new Vector<String>(5);
        pendingEntries = new Vector<String>(5, 2);
        replacements = new Vector<String>(5, 2);
        fixedWords.addElement(Chapter.xorChars(""));
        // ComponentFactory.getInstance is used here, while the grading methods below mostly use
        // ComponentFactory.getDefault(), so the blank-answer candidates in checkSpelledWord can
        // come from a different tokenizer than the later checks.
        lexicon = ComponentFactory
                .getInstance(TutorSettings.defaultProgrammingLanguage);
        lexiconNames = lexicon.getNames();
    }

    /**
     * Assigns new vectors instead of clearing the old ones, so a list already fetched through
     * vectorFor keeps its old contents. pendingEntries is left as it is.
     */
    public static void clearCaches() {
        variants = new Vector<String>(5);
        prefixes = new Vector<String>(5);
        fixedWords = new Vector<String>(5);
        tokens = new Vector<String>(5);
        replacements = new Vector<String>(5, 2);
    }

    /**
     * Checks the student's answer for a type slot against the model type and
     * returns the feedback template.
     */
    private static Template checkSpelledWord(String str1, String str2,
                                             Context context) {
        // Debug trace of the answer and slot name to standard output.
        System.out.println(Rank.decode("") + str2
                + Chapter.xorChars("") + str1);
        Template template = new Template(str1, str2);
        // The first word of the slot name is its abbreviation; TextCatalog.expand turns it into
        // the model type the answer is graded against.
        String abbreviation = TextParser.readWord(str1, 0);
        String variableType = abbreviation;
        String modelType = TextCatalog.expand(abbreviation);

        // A stored replacement takes the place of the model type
        String str3 = normalizeReplacement(abbreviation);
        boolean isReplacement = false;

        if (!str3.equals("")) {
            isReplacement = true;
            modelType = str3;
        }

        System.out.println(Rank.decode("") + str2
                + Chapter.xorChars("") + modelType
                + Rank.decode("") + str3 +
                Chapter.xorChars("") + isReplacement);

        // the student has given no answer yet
        if ((str2 = str2.trim()).length() == 0) {
            // Blank-answer path. It sets kind 201 with text built from one context value,
            // optionally adds a hint item from another, and then lists the lexicon's candidate
            // tokens for the model type.
            String spelling;
            if (!(spelling = context.lookup("")).equals(""))
                spelling = Rank.decode("") + spelling;
            template.setKindAndText(201, Chapter.xorChars("")
                    + spelling);
            if (!(spelling = context.lookup("")).equals(""))
                template.addItem(Rank.decode("") + spelling
                        + Chapter.xorChars(""));
            // No candidates adds nothing, one candidate is quoted alone, and several are shown
            // through Vector.toString; every branch ends in the same return.
            Vector candidates = lexicon.collectTokens(modelType);
            switch (candidates.size()) {
                case 0:
                    break;
                case 1:
                    template.addItem(Rank.decode("")
                            + (String) candidates.firstElement()
                            + Chapter.xorChars(""));
                    return template;
                default:
                    template.addItem(Rank.decode("")
                            + candidates.toString()
                            + Chapter.xorChars(""));
                    break;
            }
            return template;
        }
        // The answer and the model type go through the same normalizeWords step, so the prefix
        // tests below compare text in the same form.
        String str6 = TextUtil.normalizeWords(str2);
        String str7 = TextUtil.normalizeWords(modelType);
        if (str6.startsWith(str7)) {
            System.out.println(Rank.decode(""));
            // The answer starts with the model type but keeps going without whitespace. For
            // example, model "int" and answer "integer x": charAt(3) is 'e', so the answer gets
            // kind 309 instead of being accepted.
            if (str6.length() > str7.length()
                    && !Character.isWhitespace(str6.charAt(str7
                    .length()))) {
                template.setKindText(309, Chapter.xorChars(""));
                template.addItem(Rank.decode("")
                        + modelType + Chapter.xorChars(""));
                return template;
            }
            // Only answers graded against the catalogue type are queued; an answer matching a
            // stored replacement is not recorded again.
            if (!isReplacement) {
                addPendingEntry(variableType, modelType);
            }
            // Accepted: the template carries the model type as its prefix and no error kind.
            template.setPrefix(modelType);
            return template;
        }
        // The prefix matches only when case is ignored. The hint quotes the student's own spelling
        // of that prefix; for example, model "String" and answer "string s" give substring(0, 6) =
        // "string".
        if (str6.toLowerCase().startsWith(str7.toLowerCase())) {
            return appendCaseHint(template, str6.substring(0, str7.length()), modelType);
        }
        // Fallback candidates come from the default tokenizer for the raw abbreviation rather than
        // the expanded type. Each one goes through the same exact, run-on, case and similarity
        // cascade, and the first candidate that hits in any way decides the result.
        AbstractTokenizer abstractTokenizer;
        Vector vector2 = (abstractTokenizer = ComponentFactory
                .getDefault())
                .collectTokens(variableType);
        int i = vector2.size();
        for (int b = 0; b < i; b++) {
            String str9 = (String) vector2
                    .elementAt(b);
            String str8 = TextUtil.normalizeWords(str9);
            if (str6.startsWith(str8)) {
                System.out.println(Rank.decode(""));
                if (str6.length() > str8.length()
                        && !Character.isWhitespace(str6.charAt(str8
                        .length()))) {
                    template.setKindText(309, Chapter.xorChars(""));
                    template.addItem(Rank.decode("")
                            + str9 + Chapter.xorChars(""));
                    return template;
                }
                // When a replacement is active, a candidate match is not accepted outright;
                // appendOptions reports both the replacement and the matched candidate.
                if (isReplacement) {
                    return appendOptions(template, context, str3, str9);
                }
                addPendingEntry(variableType, str9);
                template.setPrefix(str9);
                return template;
            }
            if (str6.toLowerCase().startsWith(
                    str8.toLowerCase())) {
                return appendCaseHint(template, str6.substring(0,
                        str8.length()), str9);
            }
            // takeWordsLike cuts from the answer a piece comparable to the candidate, and
            // isSimilar judges whether that piece is a near miss worth a suggestion (kind 308).
            String str10 = TextUtil.takeWordsLike(str6, str8);
            if (TextUtil.isSimilar(str8.toLowerCase(),
                    str10.toLowerCase())) {
                return appendSuggestion(template, str10, str9);
            }
        }
        // No candidate matched, so the answer is compared for similarity with the model type
        // itself.
        String str4 = TextUtil.takeWordsLike(str6, str7);
        if (TextUtil.isSimilar(str7.toLowerCase(),
                str4.toLowerCase())) {
            return appendSuggestion(template, str4, modelType);
        }
        String str5;
        // matchBlock works on the raw trimmed answer, not the normalized one. An empty result
        // means no type expression could be read, which produces kind 201 and a candidate list
        // like the blank path but taken from the default tokenizer.
        if ((str5 = Lexer.matchBlock(str2, true,
                TutorSettings.defaultProgrammingLanguage))
                .equals("")) {
            String str;
            if (!(str = context.lookup("")).equals(""))
                str = Rank.decode("") + str;
            template.setKindAndText(201,
                    Chapter.xorChars("") + str2
                            + Rank.decode("") + str);
            if (!(str = context.lookup("")).equals(""))
                template.addItem(Chapter.xorChars("") + str
                        + Rank.decode(""));
            Vector candidates = abstractTokenizer.collectTokens(modelType);
            switch (candidates.size()) {
                case 0:
                    break;
                case 1:
                    template.addItem(Chapter.xorChars("")
                            + (String) candidates.firstElement()
                            + Rank.decode(""));
                    return template;
                default:
                    template.addItem(Chapter.xorChars("")
                            + candidates.toString()
                            + Rank.decode(""));
                    break;
            }
            return template;
        }
        // Same run-on test as above, applied to the block matchBlock read from the answer.
        if (str2.length() > str5.length()
                && !Character.isWhitespace(str2
                .charAt(str5.length()))) {
            template.setKindText(309, Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str5
                    + Chapter.xorChars(""));
            return template;
        }
        // Word-wise equality with the model type accepts the block; a case-only difference gives a
        // case hint, and similarity gives a suggestion.
        if (TextUtil.sameWords(modelType, str5)) {
            if (!isReplacement) {
                addPendingEntry(variableType, str5);
            }
            template.setPrefix(str5);
            return template;
        }
        if (TextUtil.sameWords(modelType.toLowerCase(), str5
                .toLowerCase())) {
            return appendCaseHint(template, str5, str3);
        }
        if (TextUtil.isSimilar(modelType
                .toLowerCase(), str5.toLowerCase())) {
            return appendSuggestion(template, str5, modelType);
        }
        // The tokenizer relates the block to the model type under the false flag, and the block is
        // treated like a candidate hit. With the true flag the result is a case hint that quotes
        // the tokenizer's own spelling from findIgnoreCase.
        if (abstractTokenizer.matchesLiteral(str5, modelType,
                false)) {
            System.out.println(Rank.decode(""));
            if (isReplacement) {
                return appendOptions(template, context, str3,
                        str5);
            }
            addPendingEntry(variableType, str5);
            template.setPrefix(str5);
            return template;
        }
        if (abstractTokenizer.matchesLiteral(str5, modelType,
                true)) {
            return appendCaseHint(template, str5, abstractTokenizer
                    .findIgnoreCase(str5));
        }
        // A context value is quoted in the final messages; when the lookup is empty a fixed text
        // takes its place.
        String str;
        if ((str = context.lookup("")).equals("")) {
            str = Chapter.xorChars("");
        }
        // Kind 202 covers a block the tokenizer knows, either exactly or by findIgnoreCase (each
        // with its own text); anything else is kind 204. The candidate list for the model type is
        // then added as in the earlier paths.
        if (abstractTokenizer.containsName(str5)) {
            template
                    .setKindText(
                            202,
                            Rank.decode("")
                                    + str5
                                    + Chapter
                                    .xorChars("")
                                    + str
                                    + Rank.decode(""));
        } else if (!abstractTokenizer
                .findIgnoreCase(str5).equals(
                        "")) {
            template
                    .setKindText(
                            202,
                            Chapter
                                    .xorChars("")
                                    + str5
                                    + Rank.decode("")
                                    + str
                                    + Chapter
                                    .xorChars(""));
        } else {
            template
                    .setKindAndText(
                            204,
                            Rank.decode("")
                                    + str5
                                    + Chapter
                                    .xorChars("")
                                    + str
                                    + Rank.decode(""));
        }
        Vector candidates = abstractTokenizer.collectTokens(modelType);
        switch (candidates.size()) {
            case 0:
                break;
            case 1:
                template.addItem(Chapter.xorChars("")
                        + str
                        + Rank.decode("")
                        + (String) candidates.firstElement()
                        + Chapter.xorChars(""));
                return template;
            default:
                template
                        .addItem(Rank.decode("")
                                + str
                                + Chapter
                                .xorChars("")
                                + candidates.toString()
                                + Rank
                                .decode(""));
                break;
        }
        return template;
    }

    /**
     * Returns the value paired with {@code letter}, or {@code null} when
     * there is none.
     */
    public static String lookupReplacement(String letter) {
        // Keys are stored after stripComment in addReplacementPair, so the query is stripped the
        // same way before comparing.
        letter = TextParser.stripComment(letter);
        // Steps by two over the keys only; the first matching key wins, so an earlier duplicate
        // hides later ones. Returns null when no key matches, so callers must check for it.
        for (int i = replacements.size(), j = 0; j < i; j += 2) {
            if (replacements.elementAt(j).equals(letter)) {
                return replacements.elementAt(j + 1);
            }
        }
        return null;
    }

    /**
     * For each pending pair, the slot name picks the list and supplies the position, and the
     * trimmed answer is stored there with setSlot. For example, a name whose parseLeadingInt is 2
     * stores the answer at position 2 of its list.
     */
    public static void flushPendingEntries() {
        for (int i = pendingEntries.size(), j = 0; j < i; j += 2) {
            String str1;
            Vector vector = vectorFor(str1 = pendingEntries
                    .elementAt(j));
            String str2 = pendingEntries.elementAt(j + 1)
                    .trim();
            int b;
            // Names without a leading number give -1 and are skipped; these pairs are still
            // dropped by the reset below.
            if (-1 != (b = TextParser.parseLeadingInt(str1))) {
                setSlot(vector, str2, b, true);
                System.out.println(Chapter.xorChars("")
                        + str2 + Rank.decode("") + b);
            }
        }
        // Every pending pair is discarded once the loop ends, so each pair is flushed at most
        // once.
        pendingEntries = new Vector<String>(5, 2);
    }

    /**
     * Returns the prefixed position of the entry equal to {@code str}, or an
     * empty string when no stored entry matches.
     */
    public static String indexOfWord(String str) {
        // The searches run over variants, prefixes and then fixedWords, and the first equal entry
        // wins. The result is that list's marker followed by the decimal index: a hit at index 3
        // of prefixes gives the prefixes marker then "3". tokens is never searched.
        Vector vector;
        int i = (vector = variants).size();
        for (int b = 0; b < i; b++) {
            if (str.equals((String) vector.elementAt(b))) {
                return Chapter.xorChars("") + b + "";
            }
        }
        i = (vector = prefixes).size();
        for (int b = 0; b < i; b++) {
            if (str.equals((String) vector.elementAt(b))) {
                return Rank.decode("") + b + "";
            }
        }
        i = (vector = fixedWords).size();
        for (int b = 0; b < i; b++) {
            if (str.equals((String) vector.elementAt(b))) {
                return Chapter.xorChars("") + b + "";
            }
        }
        return "";
    }

    /**
     * Appends the key and the value together so that even indexes are always slot names;
     * duplicates are not filtered.
     */
    public static void addPendingEntry(String str1, String str2) {
        pendingEntries.addElement(str1);
        pendingEntries.addElement(str2);
    }

    private static Template checkCandidate(String str1, String modelType,
                                           Context context) {
        System.out.println(Rank.decode("") + str1
                + Chapter.xorChars("") + modelType);

        Template template = new Template(str1, modelType);

        // Names longer than this many characters get an extra remark: a 13-character name triggers
        // it and a 12-character name does not.
        int threshold = 12;
        // A label word chosen by the slot name's second character, quoted in the messages below.
        String str4 = checkGeneralText(str1);
        // slot list selected by the entry name
        Vector vector = vectorFor(str1);
        // leading identifier of the student input
        String str5 = extractLeadingWord(modelType).trim();
        // Context value appended to several hints; it may be empty.
        String str2 = context.lookup("");

        // No identifier could be read from the start of the answer, so the answer gets kind 101
        // and two hint items.
        if (str5.equals("")) {
            template.setKindAndText(101, Rank.decode("")
                    + modelType + Chapter.xorChars("") + str4
                    + Rank.decode(""));
            if (!str2.equals("")) {
                str2 = Chapter.xorChars("") + str2;
            }
            template.addItem(Rank.decode("") + str4 + str2
                    + Chapter.xorChars("") + modelType
                    + Rank.decode(""));
            template.addItem(Chapter.xorChars("")
                    + str4
                    + Rank.decode("")
                    + str4 + str2);
            return template;
        }
        // the answer starts with a digit
        if (Character.isDigit(str5.charAt(0))) {
            // Kind 104; the items quote the offending leading word.
            template
                    .setKindText(
                            104,
                            Chapter.xorChars("") + str4
                                    + Rank.decode(""));

            template.addItem(Chapter.xorChars("") + str4
                    + Rank.decode("") + str5
                    + Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str5
                    + Chapter.xorChars(""));
            return template;
        }
        // The leading word contains a specific marker string, so the answer gets kind 107, and one
        // item offers TextUtil.joinPieces of the word as a rewrite.
        if (!(str5.indexOf(Rank.decode("")) == -1)) {

            template.setKindText(107, Chapter.xorChars("")
                    + str4 + Rank.decode(""));
            template.addItem(Chapter.xorChars("") + str4
                    + Rank.decode("") + str5
                    + Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str4
                    + Chapter.xorChars("") + str5
                    + Rank.decode("")
                    + TextUtil.joinPieces(str5) + Chapter.xorChars(""));
            return template;
        }

        // The name collides with a keyword of the default tokenizer, which gives kind 126.
        if (ComponentFactory.getDefault().isKeyword(str5)) {

            template.setKindText(126, Rank.decode("")
                    + str4 + "");
            template.addItem(Chapter.xorChars("") + str5
                    + Rank.decode("") + str4 + "");
            template.addItem(Chapter.xorChars("") + str5
                    + Rank.decode("") + str4 + str2 + "");
            return template;
        }
        // Position this slot owns in its list; a match found at this same position is the slot's
        // own earlier entry, not a clash.
        int j = TextParser.parseLeadingInt(str1);
        int b;

        // Is there an item in vector matching the raw text provided by the student?
        if (vector.contains(str5) && indexInVector(str1, str5) != j) {
            // Exact clash with an entry stored under another position of the same list, reported
            // as kind 124.
            return appendDetailsThree(template, str5, str4, str2);
        }
        // Now ignore cases
        if ((b = TextUtil.indexOfTextIgnoreCase(vector, str5)) != -1) {
            // Unlike the exact test, this one does not compare the hit's index with j; any
            // case-insensitive hit yields kind 125, with the stored spelling quoted.
            return appendDetailsWithPair(template, str5, (String) vector
                    .elementAt(b), str4, str2);
        }
        // Now are they similar?
        if ((b = TextUtil.indexOfSimilar(vector, str5)) != -1
                && b != j) {
            // A near-miss of another stored entry is reported as kind 123.
            template.setKindText(123, Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str5
                    + Chapter.xorChars("")
                    + (String) vector.elementAt(b)
                    + Rank.decode(""));
            template.addItem(Chapter.xorChars("") + str5
                    + Rank.decode("") + str4
                    + Chapter.xorChars("") + str2);
            return template;
        }

        // The name is accepted; add general hints about its form
        addPendingEntry(str1, str5);
        // The answer is accepted from here on; the appended texts are advice, not errors.
        template.setPrefix(str5);
        // True for an all-capitals name such as "MAX", which at length 3 also gets the short-name
        // remark from the next test.
        if (str5.equals(str5.toUpperCase())) {
            template.appendText(Rank.decode("") + str4
                    + Chapter.xorChars(""));
        }
        if (str5.length() < 4) {
            template.appendText(Rank.decode("") + str4
                    + Chapter.xorChars("") + str5
                    + Rank.decode(""));
        }
        if (str5.length() > threshold) {
            template.appendText(Chapter.xorChars("") + str4);
        }
        // The abbreviation hint is added only when AbbreviationMatcher returns non-empty text, and
        // str2 is overwritten with that result.
        if (!(str2 = AbbreviationMatcher.abbreviate(str5, str2)).equals("")) {
            template.appendText(str2);
        }
        addPendingEntry(str1, str5);
        return template;
    }

    /**
     * Returns an empty string for a blank string or one whose first character cannot start an
     * identifier.
     */
    private static String extractLeadingWord(String str) {
        int i;
        if ((i = (str = str.trim()).length()) == 0) {
            return "";
        }
        AbstractTokenizer abstractTokenizer;
        if (!(abstractTokenizer = ComponentFactory
                .getDefault()).isIdentifierStart(str
                .charAt(0))) {
            return "";
        }
        int b = 1;
        // Consumes word characters and spaces: "count = 0" stops at '=' with b = 6, and
        // substring(0, 6) trimmed gives "count". Because spaces are accepted, "my var = 1" yields
        // "my var".
        for (int b1 = b; b1 < i; b1 = b) {
            char c;
            if (abstractTokenizer.isWordChar(c = str.charAt(b1))
                    || c == ' ') {
                b1 = ++b;
            } else
                break;
        }
        return str.substring(0, b).trim();
    }

    private static Template appendCaseHint(Template template, String str1, String str2) {
        // Kind 306 quotes the student's spelling; the second item, naming the expected spelling,
        // is added only when str2 is non-empty.
        template.setKindText(306, Rank.decode(""));
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode(""));
        if (!str2.equals(""))
            template.addItem(Chapter.xorChars("") + str1
                    + Rank.decode("") + str2
                    + Chapter.xorChars(""));
        return template;
    }

    /**
     * Returns the stored entry that the slot name {@code str} refers to, or
     * an empty string.
     */
    public static String normalizeReplacement(String str) {
        // The name is trimmed before its delimiters are checked; a name that fails the check
        // yields an empty string. Otherwise its leading number indexes the list picked by its
        // second character.
        str = str.trim();
        if (str.startsWith("") && str.endsWith("")) {
            int b = TextParser.parseLeadingInt(str);
            return getSlot(vectorFor(str), b);
        }
        return "";
    }

    private static Template appendDetailsWithPair(Template template, String str1, String str2, String str3, String str4) {
        // Kind 125; the items quote the student's word next to the stored entry it matches when
        // case is ignored, followed by the label and context text.
        template.setKindText(125, Rank.decode(""));
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode("") + str2
                + Chapter.xorChars(""));
        template.addItem(Rank.decode("") + str1
                + Chapter.xorChars("") + str3 + str4);
        return template;
    }

    /**
     * Returns the prefixed position of the entry equal to {@code str},
     * ignoring case, or an empty string when no stored entry matches.
     */
    public static String indexOfIgnoreCase(String str) {
        // Same three-list order and marker-plus-index format as indexOfWord, but compared with
        // equalsIgnoreCase.
        Vector vector;
        int i = (vector = variants).size();
        for (int b = 0; b < i; b++) {
            if (str.equalsIgnoreCase((String) vector
                    .elementAt(b))) {
                return Rank.decode("") + b + "";
            }
        }
        i = (vector = prefixes).size();
        for (int b = 0; b < i; b++) {
            if (str.equalsIgnoreCase((String) vector
                    .elementAt(b))) {
                return Chapter.xorChars("") + b + "";
            }
        }
        i = (vector = fixedWords).size();
        for (int b = 0; b < i; b++) {
            if (str.equalsIgnoreCase((String) vector
                    .elementAt(b))) {
                return Chapter.xorChars("") + b + "";
            }
        }
        return "";
    }

    private static Template appendOptions(Template template, Context context,
                                          String str1, String str2) {
        // Kind 222; a fixed text stands in when the context lookup is empty, and the second item
        // pairs the replacement with the matched answer.
        template.setKindText(222, Chapter.xorChars(""));
        String str;
        if ((str = context.lookup(""))
                .equals("")) {
            str = Rank.decode("");
        }
        template.addItem(Chapter.xorChars("") + str
                + Rank.decode(""));
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode("") + str2
                + Chapter.xorChars(""));
        return template;
    }

    public static String findMatchingEntry(String str1, String str2) {
        Vector vector;
        int i = (vector = vectorFor(str1)).size();
        // The exact, case-insensitive and similarity tests run on each entry in turn, so an
        // earlier entry that is only similar beats a later exact one. Returns an empty string when
        // nothing matches.
        for (int b = 0; b < i; b++) {
            String str;
            if (str2.equals(str = (String) vector
                    .elementAt(b)))
                return str;
            if (str2.equalsIgnoreCase(str))
                return str;
            if (TextUtil.isSimilar(str, str2))
                return str;
        }
        return "";
    }

    /**
     * Checks the student's answer for a name slot and returns the feedback
     * template.
     */
    public static Template checkWordSpelling(String str1, String str2,
                                             Context context) {
        System.out.println(Rank.decode("") + str2
                + Chapter.xorChars("") + str1);
        Template template = new Template(str1, str2);
        // A blank or whitespace-only answer gets kind 101 right away.
        if ((str2 = str2.trim()).length() == 0) {
            template.setKindAndText(101, Rank.decode(""));
            return template;
        }
        // When the context supplies an expected value, checkMismatch compares the answer with it;
        // otherwise checkCandidate judges the name on its own against the stored lists.
        if (!context.lookup("")
                .equals("")) {
            return checkMismatch(str1, str2, context);
        }
        return checkCandidate(str1, str2, context);
    }

    /**
     * Only the list entry is lower-cased, so str must already be lower case for a match. The
     * result is the first entry in list order, or null.
     */
    private static String findPrefixMatch(Vector vector, String str) {
        for (int i = vector.size(), j = 0; j < i; j++) {
            String str1 = (String) vector.elementAt(j);
            if (str.startsWith(str1.toLowerCase()))
                return str1;
        }
        return null;
    }

    private static Template checkSimpleWord(String str1, String str2,
                                            Context context) {
        System.out.println(Rank.decode("") + str1
                + Chapter.xorChars("") + str2
                + Rank.decode("")
                + TextCatalog.expand(TextParser.readWord(str1, 0)));
        Template template = new Template(str1, str2);
        AnalysisResult analysisResult;
        // An Operator result from parseIdentifier gives kind 101, with one of two texts chosen by
        // whether the answer is at most 6 characters long.
        if ((analysisResult = Lexer.parseIdentifier(str2)) instanceof Operator) {
            if (str2.length() <= 6) {
                template.setKindAndText(101, Chapter
                        .xorChars("")
                        + str2 + Rank.decode(""));
            } else {
                template.setKindAndText(101, Chapter
                        .xorChars("")
                        + str2 + Rank.decode(""));
            }
        } else {
            String str;
            // An invalid analysis passes its own code and message straight through.
            if (!analysisResult.isValid()) {
                template.setKindText(analysisResult.getCode(),
                        analysisResult.getMessage());
            } else if ((str2 = analysisResult.getValue()).equals(str = TextCatalog
                    .expand(TextParser.readWord(str1, 0)))) {
                // The parsed identifier equals the expanded slot type: it is queued and accepted.
                addPendingEntry(str1, str2);
                template.setPrefix(str);
            } else {
                template.setKindAndText(102, Chapter.xorChars("")
                        + str2 + Rank.decode(""));
                // The mismatch hint is added when either word is a case-insensitive prefix of the
                // other or isSimilar holds; for example, expected "count" and answer "counter".
                if (str2.toLowerCase().startsWith(str.toLowerCase())
                        || str.toLowerCase().startsWith(
                        str2.toLowerCase())
                        || TextUtil.isSimilar(str, str2)) {
                    template
                            .appendText(Chapter.xorChars("")
                                    + str2 + Rank.decode("")
                                    + str + Chapter.xorChars(""));
                }
            }
        }
        return template;
    }

    private static Vector vectorFor(String str) {
        // Fallback is a fresh empty vector that no field holds, so anything added to it is lost.
        // The method never returns null, and str must have at least two characters or charAt(1)
        // throws StringIndexOutOfBoundsException.
        Vector vector = new Vector(1);
        switch (Character.toLowerCase(str.charAt(1))) {
            case 'f':
                vector = fixedWords;
                break;
            case 'p':
                vector = prefixes;
                break;
            case 't':
                vector = tokens;
                break;
            case 'v':
                vector = variants;
                break;
        }
        return vector;
    }

    private static void runDemo() {
        // Overwrites the shared language setting for the whole process; the lexicon built at class
        // load is not rebuilt.
        TutorSettings.defaultProgrammingLanguage = 3;
        String[] arrayOfString;
        int i = Array
                .getLength(arrayOfString = new String[]{Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode(""),
                        Chapter.xorChars(""), Rank.decode("")});
        // Prints each sample string alongside what matchBlock reads from it.
        for (int b = 0; b < i; b++) {
            System.out.println(Chapter.xorChars("")
                    + arrayOfString[b] + Rank.decode("")
                    + Lexer.matchBlock(arrayOfString[b], true, TutorSettings.defaultProgrammingLanguage));
        }
    }

    private static Template appendDetailsThree(Template template, String str1, String str2,
                                               String str3) {
        // Kind 124; the items quote the clashing name with the label and context text.
        template.setKindText(124, Chapter.xorChars(""));
        template.addItem(Rank.decode("") + str1
                + Chapter.xorChars("") + str2
                + Rank.decode("") + str3);
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode("") + str2 + str3);
        return template;
    }

    public static void main(String[] paramArrayOfString) {
        runDemo();
    }

    /**
     * @param str1 slot name that selects the list
     * @param str2 text to look up
     * @return index of {@code str2} in the list selected by {@code str1}, or -1
     */
    public static int indexInVector(String str1, String str2) {
        int b = -1;
        Vector vector;
        if ((vector = vectorFor(str1)) != null) {
            // The position comes from indexOrAppend on the list chosen by the slot name's second
            // character.
            b = indexOrAppend(vector, str2);
        }
        return b;
    }

    /**
     * Checks the student's answer against the stored replacement of the slot
     * and returns the feedback template.
     */
    public static Template checkGeneral(String str1, String str2,
                                        Context context) {
        // The trace is printed only when the open-student-model setting is on.
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(Chapter.xorChars("")
                    + str1 + Rank.decode("") + str2
                    + Chapter.xorChars("")
                    + TextCatalog.expand(TextParser.readWord(str1, 0)));
        }
        Template template = new Template(str1, str2);
        template.setReplacement(Rank.decode("")
                + context.getName() + Chapter.xorChars(""), 2);
        // From here str1 is only the slot name's first word, and vectorFor below reads that word's
        // second character.
        str1 = TextParser.readWord(str1, 0);
        String str = normalizeReplacement(str1);
        // Only an exactly empty answer takes this path. A whitespace-only answer falls to the next
        // test, where extractLeadingWord trims it to nothing.
        if (str2.equals("")) {
            template.setKindAndText(101, Rank.decode("")
                    + Template.delimiters[0]);
            template.addItem(Chapter.xorChars("") + str
                    + Rank.decode("") + Template.delimiters[0]);
            template.addItem(Chapter.xorChars("") + str + Rank.decode("")
                    + Template.delimiters[0]);
        } else {
            String str3;
            if ((str3 = extractLeadingWord(str2)).equals("")) {
                template.setKindAndText(101, Chapter.xorChars("")
                        + Template.delimiters[0]);
                template.addItem(Rank.decode("") + str2
                        + Chapter.xorChars(""));
                template.addItem(Rank.decode("") + str
                        + Chapter.xorChars("") + Template.delimiters[0]);
            } else // it is not blank
            {
                String str4;
                // The parsed identifier equals the stored replacement. Any text after it gives
                // kind 109: if parseIdentifier returns "total" for "total extra", the rest is
                // "extra". Otherwise the identifier is accepted.
                if ((str4 = Lexer.parseIdentifier(str2).getValue()).equals(str)) {
                    String rest;
                    if (!(rest = str2.substring(str2.indexOf(str4) + str4.length()).trim()).equals("")) {
                        template
                                .setAll(109, str4,
                                        Rank.decode(""));
                        template.addItem(Chapter.xorChars("") + str4
                                + Rank.decode(""));
                        template.addItem(Chapter.xorChars("") + rest
                                + Rank.decode("") + str4
                                + Chapter.xorChars(""));
                    } else {
                        template.setPrefix(str4);
                    }
                    return template;
                }
                // Case-only difference gives kind 106, with three hint items.
                if (str4.equalsIgnoreCase(str)) {
                    template.setKindText(106, Rank.decode(""));
                    template.addItem(Chapter.xorChars("") + str4
                            + Rank.decode(""));
                    template.addItem(Chapter.xorChars("") + str4
                            + Rank.decode("") + str
                            + Chapter.xorChars(""));
                    template.addItem(Rank.decode("") + str
                            + Chapter.xorChars("") + str4
                            + Rank.decode(""));
                } else {
                    // joinPieces applies to the raw leading word, not the parsed identifier; when
                    // the joined form equals the expected name ignoring case, the answer gets kind
                    // 107.
                    if (TextUtil.joinPieces(str3)
                            .equalsIgnoreCase(str)) {
                        template.setKindText(107, Chapter
                                .xorChars(""));
                        template.addItem(Rank.decode("") + str3
                                + Chapter.xorChars(""));
                        template.addItem(Rank.decode("") + str
                                + Chapter.xorChars("") + str3
                                + Rank.decode(""));
                    } else if (TextUtil.isSimilar(str
                            .toLowerCase(), str4.toLowerCase())) {
                        template.setKindText(108, Chapter
                                .xorChars(""));
                        template.addItem(Rank.decode("") + str4
                                + Chapter.xorChars(""));
                        template.addItem(Rank.decode("") + str
                                + Chapter.xorChars("") + str4
                                + Rank.decode(""));
                    } else if (str.toLowerCase().startsWith(
                            str4.toLowerCase())
                            || str4.toLowerCase().startsWith(
                            str.toLowerCase())) {
                        template.setKindText(108, Chapter
                                .xorChars("") + str4);
                        template.addItem(Rank.decode("") + str
                                + Chapter.xorChars(""));
                        template.addItem(Rank.decode("") + str
                                + Chapter.xorChars("") + str4
                                + Rank.decode(""));
                    } else {
                        Vector vector;
                        // Otherwise the answer is checked against the slot's list by exact match,
                        // then case-insensitive match, then similarity. Each hit gives kind 102
                        // quoting the stored word; the similarity test uses the leading word str3
                        // rather than the parsed identifier.
                        if ((vector = vectorFor(str1)).contains(str4)) {
                            template.setKindText(102, Chapter
                                    .xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("") + str4
                                    + Chapter.xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("")
                                    + str + Chapter.xorChars("") + str4
                                    + Rank.decode(""));
                        } else if (TextUtil.indexOfTextIgnoreCase(vector, str4) != -1) {
                            template.setKindText(102, Chapter
                                    .xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("") + str4
                                    + Chapter.xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("")
                                    + str + Chapter.xorChars("") + str4
                                    + Rank.decode("") + Template.delimiters[0]);
                        } else if (TextUtil.indexOfSimilar(vector, str3) != -1) {
                            template.setKindText(102, Chapter
                                    .xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("") + str4
                                    + Chapter.xorChars("") + Template.delimiters[0]);
                            template.addItem(Rank.decode("")
                                    + str + Chapter.xorChars("") + str4
                                    + Rank.decode("") + Template.delimiters[0]);
                        } else {
                            // No relation to the expected name or to the list: kind 102 is set
                            // with setKindAndText and names the identifier.
                            template.setKindAndText(102, Chapter
                                    .xorChars("") + str4 + Rank.decode(""));
                            template.addItem(Chapter.xorChars("") + str
                                    + Rank.decode(""));
                            template.addItem(Chapter.xorChars("") + str
                                    + Rank.decode("") + str4
                                    + Chapter.xorChars(""));
                        }
                    }
                }
            }
        }
        return template;
    }

    private static String lookupPairValue(String str) {
        int i;
        Vector<String> vector;
        // Walks pairs from the newest: i is the value index and i - 1 its key, so with pairs [a,
        // x, A, y] a query "a" returns "y". An empty list starts at i = -1 and never enters the
        // loop.
        for (i = (vector = pendingEntries).size() - 1; i > 0; i -= 2)
            if (vector.elementAt(i - 1).equalsIgnoreCase(str))
                return vector.elementAt(i);
        return "";
    }

    public static Template checkEntry(String str1, String str2,
                                      Context context) {
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(Rank.decode("") + str2
                    + Chapter.xorChars("") + str1);
        }
        Template template = new Template(str1, str2);
        // The first marker test that matches decides the route. A slot name carrying neither
        // marker falls through to an empty prefix.
        if (str1.startsWith(Rank.decode(""))) {
            return checkSpelledWord(str1, str2, context);
        }
        if (str1.startsWith(Chapter.xorChars(""))) {
            return checkWordSpelling(str1, str2, context);
        }
        template.setPrefix("");
        return template;
    }

    private static Template appendSuggestion(Template template, String str1, String str2) {
        // Kind 308; the items quote the student's near-miss text and the expected spelling.
        template.setKindText(308, Rank.decode(""));
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode(""));
        template.addItem(Chapter.xorChars("") + str1
                + Rank.decode("") + str2
                + Chapter.xorChars(""));
        return template;
    }

    private static String checkGeneralText(String str) {
        String str1 = "";
        // Requires at least two characters. V and F each pick a label, P returns its own directly,
        // and any other letter yields an empty string.
        switch (Character.toUpperCase(str.charAt(1))) {
            case 'V':
                str1 = Rank.decode("");
                break;
            case 'F':
                str1 = Rank.decode("");
                break;
            case 'P':
                return str1 = Chapter.xorChars("");
        }
        return str1;
    }

    private static Template checkMismatch(String str1, String str2,
                                          Context context) {
        Template template = new Template(str1, str2);
        String str4 = str2.trim();
        // Expected name: the catalogue expansion of the slot name's first word.
        String str5 = TextCatalog.expand(TextParser.readWord(str1, 0));
        if (str4.equals("")) {
            template.setKindAndText(101, Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str5
                    + Chapter.xorChars(""));
            template.addItem(Rank.decode("") + str5
                    + Chapter.xorChars(""));
        } else if ((str2 = extractLeadingWord(str2)).equals("")) {
            // No identifier at the start gives kind 104; the note text changes when the answer
            // starts with a digit.
            template.setKindAndText(104, Rank.decode(""));
            template.addItem(Chapter.xorChars("") + str4
                    + Rank.decode(""));
            String str3 = Chapter.xorChars("");
            if (Character.isDigit(str4.charAt(0)))
                str3 = Rank.decode("");
            template.addItem(Chapter.xorChars("") + str3);
            template.addItem(Rank.decode("") + str4
                    + Chapter.xorChars("") + str3);
        } else if (str2.equals(str5)) {
            addPendingEntry(str1, str2);
            template.setPrefix(str2);

        } else {
            // Case-only difference gives kind 106. An all-capitals answer gets one extra note, and
            // one starting with a capital gets another instead.
            if (str2.equalsIgnoreCase(str5)) {
                template.setKindText(106, Rank.decode(""));
                if (TextUtil.isUpperLetters(str2))
                    template.appendText(Chapter.xorChars(""));
                else if (Character.isUpperCase(str2.charAt(0))) {
                    template.appendText(Rank.decode(""));
                }
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode("") + str5
                        + Chapter.xorChars(""));
            } else if (TextUtil.joinPieces(str2)
                    .equalsIgnoreCase(str5)) {
                template.setKindText(107, Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode("") + str5
                        + Chapter.xorChars(""));
            } else if (TextUtil.isSimilar(str5
                    .toLowerCase(), str2.toLowerCase())) {
                // Similarity is tested before the prefix tests, so a near prefix that isSimilar
                // already accepts is reported as kind 108 rather than 121 or 122.
                template.setKindText(108, Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode("") + str5
                        + Chapter.xorChars(""));
            } else if (str5.toLowerCase().startsWith(
                    str2.toLowerCase())) {
                // The expected name continues past the answer (kind 121), or the answer continues
                // past it (kind 122): expected "total" with "tot" gives 121 and with "totals"
                // gives 122, unless similarity caught them first.
                template.setKindText(121, Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode("") + str5
                        + Chapter.xorChars(""));
            } else if (str2.toLowerCase().startsWith(
                    str5.toLowerCase())) {
                template.setKindText(122, Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode(""));
                template.addItem(Chapter.xorChars("") + str2
                        + Rank.decode("") + str5
                        + Chapter.xorChars(""));
            } else {
                // Unrelated name gives kind 102; the hints quote two context values.
                template
                        .setKindAndText(102, Rank.decode("")
                                + str2 + Chapter.xorChars(""));
                template.addItem(Rank.decode("")
                        + context.lookup("")
                        + Chapter.xorChars(""));
                template.addItem(Rank.decode("")
                        + context.lookup("")
                        + Chapter.xorChars("") + str2
                        + Rank.decode(""));
            }

        }
        return template;
    }

    public static String findCompletion(String str1) {
        Vector vector;
        int i = (vector = variants).size();
        // Returns the first entry isSimilar accepts, scanning variants, then prefixes, then
        // fixedWords, with that list's marker in front. Returns an empty string when none is
        // similar.
        for (int b = 0; b < i; b++) {
            if (TextUtil.isSimilar((String) vector
                    .elementAt(b), str1)) {
                return Chapter.xorChars("")
                        + (String) vector.elementAt(b);
            }
        }
        i = (vector = prefixes).size();
        for (int b = 0; b < i; b++) {
            if (TextUtil.isSimilar((String) vector
                    .elementAt(b), str1)) {
                return Rank.decode("")
                        + (String) vector.elementAt(b);
            }
        }
        i = (vector = fixedWords).size();
        for (int b = 0; b < i; b++) {
            if (TextUtil.isSimilar((String) vector
                    .elementAt(b), str1)) {
                return Chapter.xorChars("")
                        + (String) vector.elementAt(b);
            }
        }
        return "";
    }

    public static void addReplacementPair(String str1, String str2) {
        // Both halves are stripped and appended in turn, which keeps key/value alignment. Repeated
        // keys are kept, and lookupReplacement returns the earliest.
        replacements.add(TextParser.stripComment(str1));
        replacements.add(TextParser.stripComment(str2));
    }

}
