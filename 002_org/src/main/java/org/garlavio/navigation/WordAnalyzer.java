/*
 * Checks an entered word or phrase against expected words and returns a Template that carries a
 * numeric feedback code, message text and hint fragments. Expected words sit in four static lists,
 * and the second character of the scan code picks which one is used. analyzeInput sends the call
 * on by scan-code prefix to analyzeBySubwords or analyzeTokens, and analyzeTokens then picks
 * analyzeSuffixed or analyzeWord. Accepted matches are queued as scan-code/word pairs in
 * pendingPairs until flushPairs writes them into the chosen list at the number parsed from the
 * scan code. All state is static and shared, so resetLists and flushPairs change what every later
 * call sees.
 */
package org.garlavio.navigation;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.naming.Finding;
import org.garlavio.naming.Hint;
import org.garlavio.naming.NameChecker;
import org.garlavio.naming.TextParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;
import org.garlavio.console.StringUtils;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;

/**
 * All members are static, so the class is used as a shared analyzer and never through instances.
 * The unqualified list helpers valueAt, indexOf2 and insertValue are inherited through SlotList.
 */
public class WordAnalyzer extends SlotList {

    private static final int MIN_STEM_LENGTH = 4;

    /**
     * Chosen once at class load from the feedback level in effect then; a later change to
     * TutorSettings.feedbackAmountLevel, such as the one in printSamples, does not replace this
     * scanner.
     */
    private static BaseScanner lexicon;

    /**
     * Keyword array taken from lexicon at class load; it is not refreshed when the lists are
     * reset.
     */
    private static String[] suffixes;

    /**
     * Word list selected by scan codes whose second character is 'f' or 'F'; it starts with one
     * entry added in the static block.
     */
    private static Vector fixedWords;

    private static Vector templates;

    /**
     * Word list selected by scan codes whose second character is 'v' or 'V'.
     */
    private static Vector rootWords;

    /**
     * Word list selected by scan codes whose second character is 'p' or 'P'.
     */
    private static Vector prefixes;

    /**
     * Flat queue of pairs: an even index holds a scan code and the next odd index holds the word
     * accepted for it. flushPairs and lookupPairedReplacement both depend on this strict
     * alternation.
     */
    private static Vector<String> pendingPairs;

    /**
     * Flat list of pairs, a key at each even index and its fixed term right after it, both already
     * cut by textBeforeHash when stored.
     */
    private static Vector<String> replacements;

    static {
        prefixes = new Vector(5);
        rootWords = new Vector(5);
        fixedWords = new Vector(5);
        templates = new Vector(5);
        pendingPairs = new Vector(5, 2);
        replacements = new Vector(5, 2);
        // fixedWords holds this one entry from class load onward, so inserts from flushPairs land
        // beside it; resetLists later replaces the list with an empty Vector that lacks it.
        fixedWords.addElement(SourceLocation.decodeString(""));

        // The scanner is picked by the current feedback level, and its keywords fill suffixes on
        // the next line, so both reflect that level only.
        lexicon = DialogFactory.getDialog(TutorSettings.feedbackAmountLevel);
        suffixes = lexicon.getKeywords();
    }

    /**
     * Builds feedback code 306, used when the input matches the expected text only when case is
     * ignored. The second fragment is added only when a non-empty note is given, so callers that
     * pass an empty note get a single fragment.
     */
    private static Template addLookupNotes(Template template, String word,
                                           String note) {

        template.assign(306, NodeStack.xorText(""));
        template
            .addFragment(SourceLocation.decodeString("") + word + NodeStack.xorText(""));

        if (!note.equals("")) {
            template.addFragment(SourceLocation.decodeString("") + word
                                 + NodeStack.xorText("") + note
                                 + SourceLocation.decodeString(""));
        }

        return template;
    }

    /**
     * Runs an ordered chain of checks on the leading name of the input, and the first check that
     * fires returns. No name gives 101, a leading digit 104, a contained marker 107, a reserved
     * keyword 126, an exact list hit at another slot 124, a hit ignoring case 125, and a similar
     * entry at another slot 123. When all of these pass, the word is queued as a pending pair,
     * stored as the template extra, and given notes for upper case, short or long length, and
     * abbreviation.
     */
    private static Template analyzeWord(String scanCode, String word,
                                        HelpBlock block) {

        System.out.println(NodeStack.xorText("") + scanCode
                           + SourceLocation.decodeString("") + word);
        Template template = new Template(scanCode, word);
        final int stemLength = 12;
        // An empty category results when the scan code's second character is not P, F or V, so
        // messages built from it then have no category text.
        String category = classifyWordStart(scanCode);
        Vector wordList = selectWordList(scanCode);
        String trimmed;
        trimmed = extractLeadingWord(word);
        trimmed = trimmed.trim();

        String suffix = "";
        // Suffix text from the help block is optional; an empty result leaves the messages without
        // suffix text.
        suffix = block.lookup("");

        if (trimmed.equals("")) {

            /** No name was found. */
            template.assignPlain(
                101,
                NodeStack.xorText("") + word
                + SourceLocation.decodeString("") + category
                + NodeStack.xorText(""));

            // The separator is added only in front of a non-empty suffix, so an empty suffix adds
            // nothing to the fragment below.
            if (!suffix.equals("")) {
                suffix = SourceLocation.decodeString("") + suffix;
            }

            template.addFragment(NodeStack.xorText("") + category + suffix
                                 + SourceLocation.decodeString("") + word
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + category
                                 + NodeStack.xorText("") + category + suffix);

            return template;
        }

        // charAt(0) cannot fail here, because the empty case has already returned above.
        if (Character.isDigit(trimmed.charAt(0)) == true) {

            /** A digit was found instead of a name. */
            template.assign(104, SourceLocation.decodeString("") + category
                            + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + category
                                 + NodeStack.xorText("") + trimmed
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + trimmed
                                 + SourceLocation.decodeString(""));

            return template;
        }

        if (trimmed.indexOf(NodeStack.xorText("")) != -1) {
            template.assign(107, SourceLocation.decodeString("") + category
                            + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + category
                                 + NodeStack.xorText("") + trimmed
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + category
                                 + SourceLocation.decodeString("") + trimmed
                                 + NodeStack.xorText("")
                                 + StringUtils.joinSplitParts(trimmed)
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // The check uses the default dialog's keywords, not lexicon, so it does not depend on the
        // feedback level.
        if (DialogFactory.getDefaultDialog().matchesKeyword(trimmed) == true) {

            /** A potential reserved word was found. */
            template.assign(126, NodeStack.xorText("") + category + "");
            template.addFragment(SourceLocation.decodeString("") + trimmed
                                 + NodeStack.xorText("") + category + "");
            template
                .addFragment(SourceLocation.decodeString("") + trimmed
                             + NodeStack.xorText("") + category + suffix
                             + "");

            return template;
        }

        // The number at the start of the scan code is the slot this word is expected at. A list
        // hit at any other slot means the word belongs to a different item.
        int startIndex = SourceScanner.parseLeadingInt(scanCode);

        // An exact match in the list counts as a clash only when its index differs from this scan
        // code's own slot.
        if (wordList.contains(trimmed) == true
        && indexInList(scanCode, trimmed) != startIndex) {
            return addAlternativeNotes(template, trimmed, category, suffix);
        }

        int matchPos;
        matchPos = StringUtils.indexOfIgnoreCase(wordList, trimmed);

        if (matchPos != -1) {
            return addSplitNotes(template, trimmed,
                                 (String) wordList.elementAt(matchPos),
                                 category, suffix);
        }

        // The search result is kept in matchPos so the matching entry can be quoted in the hint.
        if ((matchPos = StringUtils.indexOfSimilar(wordList, trimmed)) != -1
            && matchPos != startIndex) {
            template.assign(123, SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + trimmed
                                 + SourceLocation.decodeString("")
                                 + (String) wordList.elementAt(matchPos)
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + trimmed
                                 + NodeStack.xorText("") + category
                                 + SourceLocation.decodeString("") + suffix);

            return template;
        }

        // All rejection checks passed, so the word is queued for the next flushPairs and becomes
        // the template extra.
        addPendingPair(scanCode, trimmed);
        template.setExtra(trimmed);

        // A word equals its upper-case form when it has no lower-case letters, so an input without
        // any letters also gets this note.
        if (trimmed.equals(trimmed.toUpperCase()) == true) {
            template.appendText(NodeStack.xorText("") + category
                                + SourceLocation.decodeString(""));
        }

        // A word of 1 to 3 characters gets the short-word note, and one of 13 or more characters
        // gets the long-word note below; lengths from 4 to 12 get neither.
        if (trimmed.length() < 4) {
            template.appendText(NodeStack.xorText("") + category
                                + SourceLocation.decodeString("") + trimmed
                                + NodeStack.xorText(""));
        }

        if (trimmed.length() > 12) {
            template.appendText(SourceLocation.decodeString("") + category);
        }

        // category is reused to hold the text returned by NameChecker.abbreviate, and that text is
        // appended only when it is non-empty.
        if (!(category = NameChecker.abbreviate(trimmed, suffix)).equals("")) {
            template.appendText(category);
        }

        addPendingPair(scanCode, trimmed);

        return template;
    }

    /**
     * Maps the scan code's second character, ignoring case, to a category text for P, F or V; any
     * other character gives an empty string. A scan code shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String classifyWordStart(String scanCode) {

        String category = "";

        switch (Character.toUpperCase(scanCode.charAt(1))) {

        case 'P':
            return SourceLocation.decodeString("");

        case 'F':
            return NodeStack.xorText("");

        case 'V':
            return NodeStack.xorText("");
        }

        return category;
    }

    /**
     * Compares the parsed name of the input with key, the root found from the scan code's first
     * word, and returns at the first rule that fires. Empty input or no leading name gives 101; an
     * exact match gives 109 when text follows it, otherwise plain acceptance. Matching ignoring
     * case gives 106, matching after joining split parts 107, similarity or a prefix relation
     * either way 108, and list membership or the plain fallback 102. Acceptance here only sets the
     * extra and queues no pending pair.
     */
    public static Template analyzeTerm(String scanCode, String word,
                                       HelpBlock block) {

        // The diagnostic print runs only when TutorSettings.diagnosisFlag is set.
        if (TutorSettings.diagnosisFlag == true) {
            System.out.println(SourceLocation.decodeString("") + scanCode
                               + NodeStack.xorText("") + word
                               + SourceLocation.decodeString("")
                               + WordBank.expandToken(SourceScanner
                                   .readNextWord(scanCode, 0)));

        }

        Template template = new Template(scanCode, word);
        // Slot 2 of the template receives the help block's name, wrapped in the surrounding texts.
        template.setSlot(NodeStack.xorText("") + block.getBlockName()
                         + SourceLocation.decodeString(""), 2);

        String firstWord = SourceScanner.readNextWord(scanCode, 0);
        // key stays empty unless extractRoot finds a root for the first word, and the comparisons
        // below then work against that empty key.
        String key = extractRoot(firstWord);

        if (word.equals("")) {
            template.assignPlain(101,
                                 NodeStack.xorText("") + Template.TOKENS[0]);
            template
                .addFragment(SourceLocation.decodeString("") + key
                             + NodeStack.xorText("") + Template.TOKENS[0]);
            template.addFragment(SourceLocation.decodeString("") + key
                                 + NodeStack.xorText("")
                                 + Template.TOKENS[0]);

            return template;
        }

        String testWord = extractLeadingWord(word);

        if (testWord.equals("") == true) {
            template.assignPlain(101,
                                 SourceLocation.decodeString("")
                                 + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + word
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("")
                                 + Template.TOKENS[0]);

            return template;
        }

        String result = TextParser.parseName(word).getText();

        if (result.equals(key)) {
            // restText is whatever follows the first occurrence of the parsed name in the input.
            // For the input "total x" with result "total", restText is "x", so code 109 is
            // produced; for "total" it is empty and the input is accepted.
            String restText = word.substring(word.indexOf(result)
                                             + result.length()).trim();

            if (!restText.equals("")) {
                template.assignWithExtra(109, result,
                                         NodeStack.xorText(""));
                template.addFragment(SourceLocation.decodeString("")
                                     + result + NodeStack.xorText(""));
                template.addFragment(SourceLocation.decodeString("") + restText
                                     + NodeStack.xorText("") + result
                                     + SourceLocation.decodeString(""));
            } else {
                template.setExtra(result);
            }

            return template;
        }

        if (result.equalsIgnoreCase(key)) {
            template.assign(106, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));

            return template;
        }

        if (StringUtils.joinSplitParts(testWord).equalsIgnoreCase(key)) {
            template.assign(107, SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + testWord
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + testWord
                                 + NodeStack.xorText(""));

            return template;
        }

        if (StringUtils.isSimilar(key.toLowerCase(), result.toLowerCase())) {
            template.assign(108, SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + result
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));

            return template;
        }

        if (key.toLowerCase().startsWith(result.toLowerCase())
            || result.toLowerCase().startsWith(key.toLowerCase())) {
            template.assign(108, SourceLocation.decodeString("") + result);
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));

            return template;
        }

        // The list is picked from the first word of the scan code, so its second character decides
        // which list is searched.
        Vector wordList = selectWordList(firstWord);

        if (wordList.contains(result)) {
            template.assign(102, SourceLocation.decodeString("")
                            + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + result
                                 + SourceLocation.decodeString("")
                                 + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));

            return template;
        }

        int matchPos;

        if ((matchPos = StringUtils.indexOfIgnoreCase(wordList, result)) != -1) {
            template.assign(102, SourceLocation.decodeString("")
                            + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + result
                                 + SourceLocation.decodeString("")
                                 + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + Template.TOKENS[0]);

            return template;
        }

        // This search uses testWord, the raw leading word, rather than the parsed result used in
        // the two checks above.
        if ((matchPos = StringUtils.indexOfSimilar(wordList, testWord)) != -1) {
            template.assign(102, SourceLocation.decodeString("")
                            + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + result
                                 + SourceLocation.decodeString("")
                                 + Template.TOKENS[0]);
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + Template.TOKENS[0]);

            return template;
        }

        // None of the rules matched, so a plain 102 message is built that shows both the expected
        // key and the typed result.
        template.assignPlain(102,
                             SourceLocation.decodeString("") + result
                             + NodeStack.xorText(""));
        template.addFragment(SourceLocation.decodeString("") + key
                             + NodeStack.xorText(""));
        template.addFragment(SourceLocation.decodeString("") + key
                             + NodeStack.xorText("") + result
                             + SourceLocation.decodeString(""));

        return template;
    }

    /**
     * Always appends both elements, scan code first and then word, which keeps the even/odd
     * pairing that flushPairs and lookupPairedReplacement read.
     */
    public static void addPendingPair(String scanCode, String word) {

        pendingPairs.addElement(scanCode);
        pendingPairs.addElement(word);
    }

    /**
     * Returns the first entry, in list order, whose lower-case form begins word, or null when none
     * does. word itself is not lower-cased, so for entry "Get" the word "getter" matches but
     * "Getter" does not.
     */
    private static String matchPrefix(Vector list, String word) {

        int size = list.size();

        for (int index = 0; index < size; index++) {
            String entry = (String) list.elementAt(index);

            if (word.startsWith(entry.toLowerCase())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Command-line entry point that only prints the sample analyses.
     */
    public static void main(String[] argv) {

        printSamples();
    }

    /**
     * Returns the shared static list itself, not a copy, so anything that changes the returned
     * Vector changes the list. A second character other than p, v, f or t, in either case, gives a
     * fresh empty Vector, never null. A scan code shorter than two characters throws.
     */
    private static Vector selectWordList(String scanCode) {

        Vector wordList = new Vector(1);

        char firstChar = Character.toLowerCase(scanCode.charAt(1));

        switch (firstChar) {
        case 'p':

            wordList = prefixes;

            break;

        case 'v':

            wordList = rootWords;

            break;

        case 'f':

            wordList = fixedWords;

            break;

        case 't':

            wordList = templates;

            break;
        }

        return wordList;
    }

    /**
     * Builds feedback code 222, pairing the parsed root with the matched word. When the help block
     * yields no separator, a fixed default text is used in its place.
     */
    private static Template addSuffixNotes(Template template,
                                           HelpBlock block, String base,
                                           String word) {

        template.assign(222, NodeStack.xorText(""));
        String separator = block.lookup("");

        if (separator.equals("")) {
            separator = SourceLocation.decodeString("");
        }

        template.addFragment(NodeStack.xorText("") + separator
                             + SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + base
                             + SourceLocation.decodeString("") + word
                             + NodeStack.xorText(""));

        return template;
    }

    /**
     * The scan code is cut by textBeforeHash in the same way addReplacement cut the stored keys,
     * so both sides compare in the same form. Only even indices are tested, and the first key
     * stored wins; null means no replacement was registered.
     */
    public static String getReplacement(String scanCode) {

        scanCode = SourceScanner.textBeforeHash(scanCode);

        int size = replacements.size();

        for (int index = 0; index < size; index += 2) {
            if (replacements.elementAt(index).equals(scanCode) == true) {
                return (String) replacements.elementAt(index + 1);
            }
        }

        return null;
    }

    /**
     * Uses TextParser.parseName to classify the input. A Hint result gives 101 with one of two
     * messages chosen by length, 6 or fewer characters against more. A failed finding copies the
     * finding's line and message, and a good finding is compared with the expanded key: an exact
     * match is queued and accepted, anything else gets 102. A prefix relation or similarity adds
     * an extra hint.
     */
    private static Template analyzeWithLexicon(String scanCode,
                                               String word,
                    HelpBlock block) {

        System.out.println(SourceLocation.decodeString("") + scanCode
                           + NodeStack.xorText("") + word
                           + SourceLocation.decodeString("")
                           + WordBank.expandToken(SourceScanner
                               .readNextWord(scanCode, 0)));

        Template template = new Template(scanCode, word);
        Finding finding = TextParser.parseName(word);

        if (finding instanceof Hint) {
            if (word.length() <= 6) {
                template.assignPlain(
                    101,
                    NodeStack.xorText("") + word
                    + SourceLocation.decodeString(""));
            } else {
                template.assignPlain(
                    101,
                    NodeStack.xorText("") + word
                    + SourceLocation.decodeString(""));
            }

            // Only the Hint branch returns here; the other two branches reach the shared return at
            // the end.
            return template;
        } else if (!finding.isOk()) {
            template.assign(finding.getLine(), finding.getMessage());
        } else {

            /** A name was found. Now the key must be verified. */
            word = finding.getText();

            // The key is the scan code's first word as expanded by WordBank, the same form
            // analyzeSuffixed compares against.
            String key = WordBank.expandToken(SourceScanner.readNextWord(scanCode,
                    0));

            if (word.equals(key) == true) {
                addPendingPair(scanCode, word);
                template.setExtra(key);

                return template;
            }

            template.assignPlain(
                102, NodeStack.xorText("") + word
                + SourceLocation.decodeString(""));

            // The hint is added when either word is a case-insensitive prefix of the other or the
            // two are similar. For key "Counter" and word "count", "counter" starts with "count",
            // so the hint appears.
            if (word.toLowerCase().startsWith(key.toLowerCase())
                || key.toLowerCase().startsWith(word.toLowerCase())
                || StringUtils.isSimilar(key, word)) {
                template.appendText(NodeStack.xorText("") + word
                                    + SourceLocation.decodeString("") + key
                                    + NodeStack.xorText(""));
            }
        }

        return template;
    }

    /**
     * Sets the global feedback level to 3 before the samples run; the change stays after the
     * method returns and affects every later use of the level.
     */
    private static void printSamples() {

        TutorSettings.feedbackAmountLevel = 3;

        String[] sample =
            { SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString(""), NodeStack.xorText(""),
              SourceLocation.decodeString("") };

        // Each sample goes through TextParser.leadingClause with the level just set, and its
        // result is printed beside the input.
        for (int index = 0, length = Array.getLength(sample); index < length; index++) {
            System.out.println(NodeStack.xorText("")
                               + sample[index] + SourceLocation.decodeString("")
                               + TextParser.leadingClause(sample[index],
                                   true,
                                   TutorSettings.feedbackAmountLevel));
        }
    }

    /**
     * Searches rootWords, then prefixes, then fixedWords for an exact match and returns the index
     * with a list-specific prefix text. The first list that holds the key wins, and the templates
     * list is not searched. An empty string means not found.
     */
    public static String indexOfWord(String key) {

        Vector wordList = rootWords;
        int size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equals((String) wordList.elementAt(index)) == true) {
                return NodeStack.xorText("") + index + "";
            }
        }

        wordList = prefixes;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equals((String) wordList.elementAt(index)) == true) {
                return SourceLocation.decodeString("") + index + "";
            }
        }

        wordList = fixedWords;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equals((String) wordList.elementAt(index)) == true) {
                return NodeStack.xorText("") + index + "";
            }
        }

        return "";
    }

    /**
     * The scan code is trimmed first. Only when it passes the start and end test is a list chosen
     * by its second character and read with valueAt at the number parsed from it; otherwise the
     * root is empty.
     */
    public static String extractRoot(String scanCode) {

        String root = "";
        scanCode = scanCode.trim();

        if (scanCode.startsWith("")
            && scanCode.endsWith("")) {
            Vector wordList = selectWordList(scanCode);
            root = valueAt(wordList, SourceScanner.parseLeadingInt(scanCode));
        }

        return root;
    }

    /**
     * Used by analyzeTokens when the help block supplies a suffix. Empty input gives 101 and a
     * leading non-name gives 104. An exact match is queued and accepted, and a match ignoring case
     * gives 106 with extra notes for all-capital or capitalised input. Joined split parts give 107
     * and similarity gives 108. The typed word being a prefix of the key gives 121, the key being
     * a prefix of the typed word gives 122, and anything else gives 102.
     */
    private static Template analyzeSuffixed(String scanCode, String word,
                                            HelpBlock block) {

        Template template = new Template(scanCode, word);
        word = word.trim();

        /** Extract the relevant words. */
        String key = SourceScanner.readNextWord(scanCode, 0);
        key = WordBank.expandToken(key);

        if (word.equals("")) {
            template.assignPlain(101, SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // result is empty when the input does not start with a name character, for example when it
        // starts with a digit or a symbol.
        String result = extractLeadingWord(word);

        if (result.equals(""))

        /** Since the term is not empty, the input might be a number. */
        {
            template.assignPlain(104, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + word
                                 + NodeStack.xorText(""));

            String prefix = SourceLocation.decodeString("");

            // word is trimmed and was checked to be non-empty above, so charAt(0) is in range; a
            // leading digit swaps the message prefix.
            if (Character.isDigit(word.charAt(0))) {
                prefix = NodeStack.xorText("");
            }

            template.addFragment(SourceLocation.decodeString("") + prefix);
            template.addFragment(NodeStack.xorText("") + word
                                 + SourceLocation.decodeString("") + prefix);

            return template;
        }

        /** Compare the two words. */
        if (result.equals(key)) {
            addPendingPair(scanCode, result);
            template.setExtra(result);

            return template;
        }

        // This check comes after the exact test, so it fires only when the words differ in case
        // alone.
        if (result.equalsIgnoreCase(key)) {
            template.assign(106, NodeStack.xorText(""));

            if (StringUtils.isAllUpperCase(result)) {
                template.appendText(SourceLocation.decodeString(""));
            } else if (Character.isUpperCase(result.charAt(0))) {
                template.appendText(NodeStack.xorText(""));
            }

            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        if (StringUtils.joinSplitParts(result).equalsIgnoreCase(key)) {
            template.assign(107, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // Similarity is tested before the two prefix rules, so a word that is both similar to and
        // a prefix of the key gets 108, not 121 or 122.
        if (StringUtils.isSimilar(key.toLowerCase(), result.toLowerCase())
        == true) {
            template.assign(108, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // The typed word is a leading part of the key, so it is too short: for key "counter" and
        // result "count" this gives 121.
        if (key.toLowerCase().startsWith(result.toLowerCase())) {
            template.assign(121, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // The key is a leading part of the typed word, so it runs too long: for key "count" and
        // result "counter" this gives 122.
        if (result.toLowerCase().startsWith(key.toLowerCase())) {
            template.assign(122, NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText(""));
            template.addFragment(SourceLocation.decodeString("") + result
                                 + NodeStack.xorText("") + key
                                 + SourceLocation.decodeString(""));

            return template;
        }

        template.assignPlain(102, NodeStack.xorText("") + result
                             + SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + block.lookup("")
                             + SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("")
                             + block.lookup("")
                             + SourceLocation.decodeString("") + result
                             + NodeStack.xorText(""));

        return template;
    }

    /**
     * Walks pendingPairs from the end so that the most recently queued pair wins. index always
     * points at a word slot and index - 1 at its scan code, which is compared ignoring case. With
     * four elements it checks index 3 against the code at 2, then index 1 against the code at 0,
     * and stops at 0. Returns an empty string when no code matches.
     */
    private static String lookupPairedReplacement(String key) {

        int size = pendingPairs.size();

        for (int index = size - 1; index > 0; index -= 2) {
            if (((String) pendingPairs.elementAt(index - 1))
                    .equalsIgnoreCase(key)) {
                return (String) pendingPairs.elementAt(index);
            }
        }

        return "";
    }

    /**
     * Builds code 124 for a word that exists in the list but under a different slot; alternative
     * is the suffix text passed in by analyzeWord.
     */
    private static Template addAlternativeNotes(Template template,
                                                String word,
                                                String category,
                                                String alternative) {

        template.assign(124, SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + word
                             + SourceLocation.decodeString("") + category
                             + NodeStack.xorText("") + alternative);
        template.addFragment(SourceLocation.decodeString("") + word
                             + NodeStack.xorText("") + category + alternative);

        return template;
    }

    /**
     * Same three-list search and order as indexOfWord, but comparing while ignoring case.
     */
    public static String indexOfWordIgnoreCase(String key) {

        Vector wordList = rootWords;
        int size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equalsIgnoreCase((String) wordList.elementAt(index))
            == true) {
                return SourceLocation.decodeString("") + index + "";
            }
        }

        wordList = prefixes;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equalsIgnoreCase((String) wordList.elementAt(index))
            == true) {
                return NodeStack.xorText("") + index + "";
            }
        }

        wordList = fixedWords;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (key.equalsIgnoreCase((String) wordList.elementAt(index))
            == true) {
                return SourceLocation.decodeString("") + index + "";
            }
        }

        return "";
    }

    /**
     * Finds the expected root, from extractRoot when that yields one and from the expanded
     * scan-code word otherwise, and compares the input with it step by step. The steps are the
     * token-joined input, then each token the default scanner lists for the scan code, then the
     * input's leading clause. isParsedRoot decides whether an accepted match is queued as a
     * pending pair or answered with suffix notes. Rejections give 201 (empty or no clause), 309
     * (match runs into more word characters), 306 (case only), 308 (similar), or 202/204, along
     * with the expected tokens.
     */
    private static Template analyzeBySubwords(String scanCode,
                                              String word,
                          HelpBlock block) {

        System.out.println(NodeStack.xorText("") + word + SourceLocation.decodeString("") + scanCode);

        Template template = new Template(scanCode, word);
        String key = SourceScanner.readNextWord(scanCode, 0);

        String key2 = key;
        // root starts as the expanded scan-code word and is replaced by parsedRoot when
        // extractRoot finds one; key2 keeps the raw word for queuing and token lookup.
        String root = WordBank.expandToken(key);

        String parsedRoot = extractRoot(key);

        boolean isParsedRoot = false;
        if (!parsedRoot.equals("")) {
            isParsedRoot = true;
            root = parsedRoot;
        }

        System.out.println(NodeStack.xorText("") + word + SourceLocation.decodeString("") + root +
        NodeStack.xorText("") + parsedRoot + SourceLocation.decodeString("") +
                           isParsedRoot);

        word = word.trim();

        int wordLen;
        // wordLen keeps the trimmed length for the run-on check against the clause further down.
        if ((wordLen = word.length()) == 0) {

            String blockPrefix = block.lookup("");
            if (!blockPrefix.equals("")) {
                blockPrefix = NodeStack.xorText("") + blockPrefix;
            }
            template.assignPlain(201, SourceLocation.decodeString("") + blockPrefix);
            String keyword = block.lookup("");
            if (!keyword.equals(""))
                template.addFragment(NodeStack.xorText("") + keyword + SourceLocation.decodeString(""));
            // Expected tokens come from lexicon, the level-based scanner, in this branch only; the
            // later branches ask the default dialog instead.
            Vector words = WordAnalyzer.lexicon.tokensFor(root);
            switch (words.size()) {
                case 0:
                    return template;
                case 1:
                    template.addFragment(NodeStack.xorText("") + (String) words.firstElement() + SourceLocation.decodeString(""));
                    return template;
            }
            // With two or more tokens the whole Vector is shown in its toString form, for example
            // "[a, b]".
            String list = words.toString();
            template.addFragment(NodeStack.xorText("") + list + SourceLocation.decodeString(""));
            return template;
        }

        String shortInput = StringUtils.joinTokens(word);
        String shortKey = StringUtils.joinTokens(root);

        if (shortInput.startsWith(shortKey)) {

            System.out.println(NodeStack.xorText(""));

            // A prefix match counts only when the key ends at a blank or at the end of the input.
            // If shortKey is "print" and shortInput is "printer", the character at index 5 is 'e',
            // so code 309 results; with "print x" it is a blank and the match is accepted.
            if ((shortInput.length() > shortKey.length())
                && !Character.isWhitespace(shortInput
                    .charAt(shortKey.length()))) {
                template.assign(309, SourceLocation.decodeString(""));
                template.addFragment(NodeStack.xorText("") + root
                                     + SourceLocation.decodeString(""));

                return template;
            }

            // A root read through extractRoot is already stored in a list, so only a root taken
            // from the expanded scan-code word is queued.
            if (isParsedRoot == false) {
                addPendingPair(key2, root);
            }

            template.setExtra(root);

            return template;
        }

        // Reached only when the case-sensitive test failed, so this catches a match that differs
        // in case alone and reports it with code 306.
        if (shortInput.toLowerCase().startsWith(shortKey.toLowerCase())) {
            return addLookupNotes(template, shortInput
                                  .substring(0, shortKey.length()), root);
        }

        BaseScanner scanner = DialogFactory.getDefaultDialog();

        /* Try each token the scanner lists for the scan code. */
        Vector rootEntries = scanner.tokensFor(key2);
        int size = rootEntries.size();

        // Each alternative token goes through the same three tests as the root: exact prefix,
        // prefix ignoring case, and similarity with an input slice from takeWordsMatchingLength.
        // The loop returns at the first token that passes any test, so later tokens are not tried.
        for (int index = 0; index < size; index++) {
            String entry = (String) rootEntries.elementAt(index);
            String entryKey = StringUtils.joinTokens(entry);

            if (shortInput.startsWith(entryKey) == true) {

                System.out.println(NodeStack.xorText(""));

                if ((shortInput.length() > entryKey.length())
                    && !Character.isWhitespace(shortInput
                        .charAt(entryKey.length()))) {
                    template.assign(309, SourceLocation.decodeString(""));
                    template.addFragment(NodeStack.xorText("") + entry
                                         + SourceLocation.decodeString(""));

                    return template;
                }

                // With a root from extractRoot, a match on an alternative token is answered with
                // suffix notes, code 222, instead of being accepted.
                if (isParsedRoot == true) {
                    template = addSuffixNotes(template, block, parsedRoot, entry);
                    return template;
                }

                addPendingPair(key2, entry);
                template.setExtra(entry);

                return template;
            }

            if (shortInput.toLowerCase().startsWith(entryKey.toLowerCase())) {
                return addLookupNotes(template, shortInput
                                      .substring(0, entryKey.length()), entry);
            }

            String otherShortInput = StringUtils.takeWordsMatchingLength(shortInput,
                    entryKey);

            if (StringUtils.isSimilar(entryKey.toLowerCase(),
                    otherShortInput.toLowerCase())) {
                return addSimpleNotes(template, otherShortInput, entry);
            }
        }

        // Last check on the token-joined forms before falling back to the leading clause of the
        // raw input.
        String otherPart = StringUtils.takeWordsMatchingLength(shortInput, shortKey);

        if (StringUtils.isSimilar(shortKey.toLowerCase(), otherPart
                .toLowerCase())) {
            return addSimpleNotes(template, otherPart, root);
        }

        String clause = TextParser.leadingClause(word, true,
                TutorSettings.feedbackAmountLevel);

        // No clause could be read from the input, so the answer matches the empty-input case but
        // also quotes the input.
        if (clause.equals("") == true) {

            String blockPrefix = block.lookup("");

            if (!blockPrefix.equals("")) {
                blockPrefix = NodeStack.xorText("") + blockPrefix;
            }

            template.assignPlain(201,
                                 SourceLocation.decodeString("") + word
                                 + NodeStack.xorText("") + blockPrefix);

            String keyword = block.lookup("");

            if (!keyword.equals("")) {
                template.addFragment(SourceLocation.decodeString("") + keyword
                                     + NodeStack.xorText(""));
            }

            Vector words = scanner.tokensFor(root);

            switch (words.size()) {
            case 0:
                return template;

            case 1:
                template.addFragment(SourceLocation.decodeString("")
                                     + (String) words.firstElement()
                                     + NodeStack.xorText(""));

                return template;
            }

            String list = words.toString();
            template.addFragment(SourceLocation.decodeString("") + list
                                 + NodeStack.xorText(""));

            return template;
        }

        // The clause is followed by a non-blank character, so the input runs on past a complete
        // word; this is reported as 309 before any comparison.
        if ((wordLen > clause.length()) && !Character.isWhitespace(word.charAt(clause.length()))) {
            
            template.assign(309, SourceLocation.decodeString(""));
            template.addFragment(NodeStack.xorText("") + clause
                                 + SourceLocation.decodeString(""));

            return template;
        }

        // A normalized equal match is accepted and, as above, is queued only when the root did not
        // come from extractRoot.
        if (StringUtils.equalsNormalized(root, clause) == true) {

            if (isParsedRoot == false) {
                addPendingPair(key2, clause);
            }

            template.setExtra(clause);

            return template;
        }

        if (StringUtils.equalsNormalized(root.toLowerCase(), clause
                .toLowerCase()) == true) {
            // The note here is parsedRoot, which is empty when the root came from the expanded
            // word, so addLookupNotes then adds only one fragment.
            return addLookupNotes(template, clause, parsedRoot);
        }

        if (StringUtils.isSimilar(root.toLowerCase(),
                                  clause.toLowerCase()) == true) {
            return addSimpleNotes(template, clause, root);
        }

        // The third argument is false for this scanner match and true for the next one, which
        // leads there to the case-only answer 306.
        if (scanner.matches(clause, root, false) == true) {

            System.out.println(NodeStack.xorText(""));

            if (isParsedRoot == true) {
                template = addSuffixNotes(template, block, parsedRoot, clause);

                return template;
            }

            addPendingPair(key2, clause);
            template.setExtra(clause);

            return template;
        }

        if (scanner.matches(clause, root, true) == true) {
            return addLookupNotes(template, clause,
                                  scanner.findKeyword(clause));
        }

        String blockPrefix = block.lookup("");

        if (blockPrefix.equals("")) {
            blockPrefix = SourceLocation.decodeString("");
        }

        // Three fallbacks: 202 when the clause is a keyword, 202 with different wording when a
        // keyword can be found inside it, and plain 204 otherwise.
        if (scanner.containsKeyword(clause)) {
            template.assign(202, NodeStack.xorText("") + clause
                            + SourceLocation.decodeString("") + blockPrefix
                            + NodeStack.xorText(""));
        } else if (!scanner.findKeyword(clause).equals("")) {
            template.assign(202, SourceLocation.decodeString("") + clause
                            + NodeStack.xorText("") + blockPrefix
                            + SourceLocation.decodeString(""));
        } else {
            template.assignPlain(204,
                                 NodeStack.xorText("") + clause
                                 + SourceLocation.decodeString("")
                                 + blockPrefix + NodeStack.xorText(""));
        }

        // The expected tokens for the root are listed after the error in the same way as in the
        // empty cases above: none, one, or the whole list.
        Vector words = scanner.tokensFor(root);

        switch (words.size()) {
        case 0:
            return template;

        case 1:
            template.addFragment(SourceLocation.decodeString("") + blockPrefix
                                 + NodeStack.xorText("")
                                 + (String) words.firstElement()
                                 + SourceLocation.decodeString(""));

            return template;
        }

        String list = words.toString();
        template.addFragment(NodeStack.xorText("") + blockPrefix
                             + SourceLocation.decodeString("") + list
                             + NodeStack.xorText(""));

        return template;
    }

    /**
     * Public entry point. The subword prefix is tested before the token prefix, so a scan code
     * that starts with both goes to analyzeBySubwords. Any other scan code returns a template
     * whose extra is an empty string, with no check made.
     */
    public static Template analyzeInput(String scanCode, String word,
                                        HelpBlock block) {

        if (TutorSettings.diagnosisFlag == true) {

            System.out.println(SourceLocation.decodeString("") + word + NodeStack.xorText("") + scanCode);
        }

        Template template = new Template(scanCode, word);

        if (scanCode.startsWith(SourceLocation.decodeString(""))) {
            return analyzeBySubwords(scanCode, word, block);
        }

        if (scanCode.startsWith(NodeStack.xorText(""))) {
            return analyzeTokens(scanCode, word, block);
        }

        template.setExtra("");

        return template;
    }

    /**
     * Both parts are cut by textBeforeHash and appended as a pair. Duplicate keys are kept, but
     * getReplacement returns the earliest one.
     */
    public static void addReplacement(String key, String fixedTerm) {

        replacements.add(SourceScanner.textBeforeHash(key));
        replacements.add(SourceScanner.textBeforeHash(fixedTerm));
    }

    /**
     * Builds code 308 for input that is similar to, but not the same as, the expected part, and
     * quotes both.
     */
    private static Template addSimpleNotes(Template template,
                                           String wrongPart,
                                           String correctPart) {

        template.assign(308, SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + wrongPart
                             + SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + wrongPart
                             + SourceLocation.decodeString("") + correctPart
                             + NodeStack.xorText(""));

        return template;
    }

    /**
     * Returns -1 unless indexOf2 finds the word in the list picked by the scan code.
     * selectWordList returns an empty list, not null, for unknown codes, so the search is then
     * made in that empty list.
     */
    public static int indexInList(String scanCode, String word) {

        Vector wordList;
        int value = -1;

        if ((wordList = selectWordList(scanCode)) != null) {
            value = indexOf2(wordList, word);
        }

        return value;
    }

    /**
     * Returns the leading name of the trimmed term, or an empty string when the term is empty or
     * its first character is not a name start. Later characters are taken while they are name
     * characters or blanks, and trailing blanks are trimmed. With a scanner that treats letters as
     * name characters and '+' as not, "max value+1" yields "max value".
     */
    private static String extractLeadingWord(String term) {

        int length = (term = term.trim()).length();
        int index;

        if (length == 0) {
            return "";
        }

        BaseScanner scanner = DialogFactory.getDefaultDialog();

        if (scanner.isNameStart(term.charAt(0)) == false) {
            return "";
        }

        for (index = 1; index < length; index++) {

            /* Blanks are kept as part of the name. */
            char ch = term.charAt(index);

            if (scanner.isNameChar(ch) == false && ch != ' ') {
                break;
            }
        }

        return term.substring(0, index).trim();
    }

    /**
     * Writes every queued pair into the list picked by its scan code, at the number parsed from
     * that code; a pair whose number is -1 is skipped. The word is trimmed before insertion. The
     * queue is then replaced with an empty Vector, so each pair is written once and skipped pairs
     * are dropped.
     */
    public static void flushPairs() {

        int size = pendingPairs.size();

        for (int index = 0; index < size; index += 2) {
            String scanCode = (String) pendingPairs.elementAt(index);
            Vector wordList = selectWordList(scanCode);
            String word = ((String) pendingPairs.elementAt(index + 1)).trim();
            int lineNo = SourceScanner.parseLeadingInt(scanCode);

            if (-1 != lineNo) {
                insertValue(wordList, word, lineNo, true);

                System.out.println(NodeStack.xorText("") + word
                        + SourceLocation.decodeString("") + lineNo);
            }
        }

        pendingPairs = new Vector(5, 2);
    }

    /**
     * Builds code 125 for input that matches a list entry only when case is ignored; correct is
     * the entry as stored.
     */
    private static Template addSplitNotes(Template template, String right,
                                          String correct, String prefix,
                                          String suffix) {

        template.assign(125, NodeStack.xorText(""));
        template.addFragment(SourceLocation.decodeString("") + right
                             + NodeStack.xorText("") + correct
                             + SourceLocation.decodeString(""));
        template.addFragment(NodeStack.xorText("") + right
                             + SourceLocation.decodeString("") + prefix
                             + suffix);

        return template;
    }

    /**
     * Replaces the four word lists and the replacement pairs with empty Vectors. pendingPairs and
     * lexicon are kept, so a later flushPairs still writes pairs queued before the reset.
     */
    public static void resetLists() {

        rootWords = new Vector(5);
        prefixes = new Vector(5);
        fixedWords = new Vector(5);
        templates = new Vector(5);
        replacements = new Vector(5, 2);
    }

    /**
     * Returns the first entry in list order that equals the word, equals it ignoring case, or is
     * similar to it. A similar entry earlier in the list therefore wins over an exact match
     * further on. An empty string means no entry matched.
     */
    public static String findMatchingEntry(String scanCode, String word) {

        Vector wordList = selectWordList(scanCode);
        int size = wordList.size();

        for (int index = 0; index < size; index++) {
            String entry = (String) wordList.elementAt(index);

            if (word.equals(entry)) {
                return entry;
            } else if (word.equalsIgnoreCase(entry)) {
                return entry;
            } else if (StringUtils.isSimilar(entry, word)) {
                return entry;
            }
        }

        return "";
    }

    /**
     * Empty input after trimming gives 101. When the help block yields a non-empty value, the
     * suffix-aware analyzeSuffixed runs; otherwise analyzeWord does.
     */
    public static Template analyzeTokens(String scanCode, String word,
                                         HelpBlock block) {

        System.out.println(NodeStack.xorText("") + word
                           + SourceLocation.decodeString("") + scanCode);
        Template template = new Template(scanCode, word);
        word = word.trim();

        if (word.length() == 0) {
            template.assignPlain(101, NodeStack.xorText(""));

            return template;
        }

        if (block.lookup("").equals("") == false) {
            return analyzeSuffixed(scanCode, word, block);
        }

        return analyzeWord(scanCode, word, block);
    }

    /**
     * Searches rootWords, prefixes and fixedWords in that order and returns the first similar
     * entry with a list-specific prefix text, or an empty string when none is similar.
     */
    public static String findRelatedWord(String word) {

        Vector wordList = rootWords;
        int size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (StringUtils.isSimilar((String) wordList.elementAt(index), word)
            == true) {
                return SourceLocation.decodeString("") + (String) wordList.elementAt(index);
            }
        }

        wordList = prefixes;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (StringUtils.isSimilar((String) wordList.elementAt(index), word)
            == true) {
                return NodeStack.xorText("") + (String) wordList.elementAt(index);
            }
        }

        wordList = fixedWords;
        size = wordList.size();

        for (int index = 0; index < size; index++) {
            if (StringUtils.isSimilar((String) wordList.elementAt(index), word)
            == true) {
                return SourceLocation.decodeString("") + (String) wordList.elementAt(index);
            }
        }

        return "";
    }
}
