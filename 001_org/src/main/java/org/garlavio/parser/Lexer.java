/*
 * Static helpers that read the start of a source string and turn it into result objects: quoted
 * strings, numbers, words, keywords and symbols. Other helpers check a written name against an
 * expected one, split text into Template segments, and test quote and parenthesis nesting.
 * parseToken looks at the first character and hands off to the quoted, number or alpha parser. The
 * symbol, keyword and name lookups read their lists from ComponentFactory.getDefault() on every
 * call. matchName and compareName record a numeric kind and message items on a Template when the
 * check fails, and set its prefix when it succeeds. No state is kept between calls, and the print
 * methods and main only run sample inputs to the console.
 */
package org.garlavio.parser;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.cache2.TextParser;
import org.garlavio.data.DbAccess;
import org.garlavio.text.TextUtil;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.model.Template;
import org.garlavio.outline2.Codes;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;

public class Lexer implements Codes {
    public static Template parse(String msg, String string) {
        // Passes a decrypted label to matchName, so every problem it reports on the Template
        // carries that fixed label.
        return matchName(msg, string, Scanner2.decryptString(""));
    }

    /**
     * Cuts one delimited block out of the string. If the closing mark is found, the block
     * including its two-character closer goes into seg's prefix and the trimmed remainder is
     * returned. If only the opening mark exists, seg gets kind 1053 and two items, the string
     * comes back unchanged and the prefix is left untouched. If there is no opening mark, the
     * prefix is set empty, which ends the loop in splitItems.
     */
    private static String extractBracket(String msg, String string, Template seg) {
        int start = string.indexOf(DbAccess.decode(""));
        String prefix = "";
        if (start != -1) {
            String op2;
            int close = string.indexOf(Scanner2.decryptString(""), start + 2);
            if (close != -1) {
                String bracket;
                // When the closer ends the string there is no text after it, so the block runs to
                // the end and only the text before the opening mark remains.
                if (close + 2 < string.length()) {
                    bracket = string.substring(start, close + 2);
                    String restc = string.substring(0, start) + string.substring(close + 2);
                    op2 = restc;
                } else {
                    bracket = string.substring(start);
                    op2 = string.substring(0, start);
                }
                String op1 = op2 = op2.trim();
                seg.setPrefix(bracket);
                return op1;
            }
            seg.setKindText(1053, DbAccess.decode(""));
            seg.addItem(Scanner2.decryptString(""));
            seg.addItem(DbAccess.decode(""));
            return string;
        }
        seg.setPrefix(prefix);
        return string;
    }

    private static String extractLeading(String msg, String string, Template seg) {
        // Everything from the found index onward becomes the trimmed prefix, and the part before
        // it is trimmed and handed back as the new working string.
        int start = string.indexOf("");
        String prefix = "";
        if (start != -1) {
            prefix = string.substring(start).trim();
            string = string.substring(0, start).trim();
        }
        seg.setPrefix(prefix);
        return string;
    }

    /**
     * Console driver: splits one decrypted message against six decrypted inputs and prints each
     * resulting Vector through TextUtil.printBlock.
     */
    public static void checkAll() {
        String string = Scanner2.decryptString("");
        String[] encrypted = new String[]{DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString("")};
        int length = Array.getLength(encrypted);
        int m = 0;
        while (m < length) {
            String ext = encrypted[m++];
            TextUtil.printBlock(DbAccess.decode(""), Lexer.splitItems(string, ext));
        }
    }

    /**
     * Fills seg with kind 306 and two message items, then returns that same seg so matchName can
     * return the call's result directly.
     */
    private static Template reportPrefix(Template seg, String text, String metric, String label) {
        seg.setKindText(306, Scanner2.decryptString("") + label + DbAccess.decode(""));
        seg.addItem(Scanner2.decryptString("") + text + DbAccess.decode(""));
        seg.addItem(Scanner2.decryptString("") + metric + DbAccess.decode("") + text + Scanner2.decryptString(""));
        return seg;
    }

    /**
     * Picks the longest list entry the string starts with. Because of the >= test, a tie keeps the
     * earlier entry. For example, with entries "<" and "<=", the input "<=x" yields a Unit for
     * "<=". If nothing matches, an Operator with kind 601 is returned instead.
     */
    private static AnalysisResult matchPrefix(String string, Vector list) {
        int size = list.size();
        String op;
        String longest = op = "";
        int i = 0;
        while (i < size) {
            op = (String)list.elementAt(i++);
            if (!string.startsWith(op) || longest.length() >= op.length()) continue;
            longest = op;
        }
        if (longest.equals("")) {
            return new Operator("", 601, DbAccess.decode("") + string);
        }
        return new Unit(longest);
    }

    public static void main(String[] args) {
        Lexer.printTable();
    }

    /**
     * Single-quoted literal: the token runs from index 0 through the first closing mark found from
     * index 1 on. A lone character, or a missing closer, gives an EscapedLiteral flagged with kind
     * 824 that holds the whole input.
     */
    private static AnalysisResult parseQuoted(String str) {
        if (1 == str.length()) {
            return new EscapedLiteral(str, 824, Scanner2.decryptString(""));
        }
        int pos = str.indexOf(DbAccess.decode(""), 1);
        if (-1 == pos) {
            return new EscapedLiteral(str, 824, Scanner2.decryptString(""));
        }
        return new EscapedLiteral(str.substring(0, pos + 1));
    }

    /**
     * Returns a Vector whose elements are Template segments followed by one final String: the text
     * left after every segment was cut away. The first segment comes from extractLeading, and the
     * next ones come from repeated extractBracket calls on the shrinking string.
     */
    public static Vector splitItems(String msg, String str) {
        int size;
        str = str.trim();
        Vector tmp = new Vector(2, 1);
        Template seg = new Template(msg, str);
        str = Lexer.extractLeading(msg, str, seg);
        tmp.addElement(seg);
        // Keeps cutting blocks while the last segment is enabled and actually captured a prefix.
        // An empty prefix means no further opening mark was found.
        do {
            seg = new Template(msg, str);
            str = Lexer.extractBracket(msg, str, seg);
            tmp.addElement(seg);
        } while (seg.isEnabled() && !seg.getPrefix().equals(""));
        // drop segments that carry neither prefix nor title
        int i = 0;
        // After a removal, i is stepped back and size reduced, so the element that moved into slot
        // i is checked too and the loop never reads past the end.
        for (size = tmp.size(); i < size; ++i) {
            seg = (Template)tmp.elementAt(i);
            if (!seg.getPrefix().equals("") || !seg.getTitle().equals("")) continue;
            tmp.removeElementAt(i--);
            --size;
        }
        // The remaining text is appended last, so callers must treat the final element as a
        // String, not a Template.
        tmp.addElement(str);
        return tmp;
    }

    // true when the first occurrence of mark sits inside a single-quoted character literal
    public static boolean isQuotedChar(String str, char mark, int start) {
        int pos = mark;
        if ((pos = str.indexOf(pos, start)) == -1) {
            return false;
        }
        // 39 is the apostrophe's code point, and the nearest one at or before pos is taken as the
        // opening quote.
        int lpos = str.lastIndexOf(39, pos);
        if (lpos == -1) {
            return false;
        }
        if (lpos > 0 && str.charAt(lpos - 1) == '\\') {
            return false;
        }
        int rpos = str.indexOf(39, pos);
        if (rpos == -1) {
            return false;
        }
        if (str.charAt(rpos - 1) == '\\') {
            return false;
        }
        // An opening and closing quote at most three apart allow a literal of one character, or of
        // two when the first is a backslash. Example: in "x = ';'", pos is 5, lpos is 4 and rpos
        // is 6, so the difference is 2 and the result is true. In "'\;'" the difference is 3, but
        // index 1 holds a backslash, so it is also true.
        if (rpos - lpos > 3) {
            return false;
        }
        if (rpos - lpos == 3 && str.charAt(lpos + 1) != '\\') {
            return false;
        }
        return true;
    }

    /**
     * Only symbols starting with a letter are compared. An exact match gives a plain Unit, and a
     * case-only difference gives a Unit flagged with kind 606. The first symbol in list order that
     * matches either way decides the result.
     */
    public static AnalysisResult lookupKeyword(String str) {
        String w;
        AbstractTokenizer tools = ComponentFactory.getDefault();
        Vector keys = tools.getSymbolList();
        int size = keys.size();
        int i = 0;
        while (i < size) {
            w = (String)keys.elementAt(i++);
            if (Character.isLetter(w.charAt(0))) {
                if (str.equals(w)) {
                    return new Unit(str);
                }
                if (str.equalsIgnoreCase(w)) {
                    return new Unit(str, 606, str + DbAccess.decode(""));
                }
            }
        }
        return new Operator("", 601, Scanner2.decryptString("") + str);
    }

    /**
     * Console driver: prints parseDoubleQuoted's description for each of four decrypted samples.
     */
    public static void printSamples() {
        String[] samples = new String[]{DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString("")};
        int ch = 59;
        int length = Array.getLength(samples);
        int i = 0;
        while (i < length) {
            String s = samples[i++];
            System.out.println(Lexer.parseDoubleQuoted(s).describe());
        }
    }

    /**
     * Skips the first four characters, or five when the lowercase text starts with the decrypted
     * sign, then collects word characters. If nothing follows the skipped part, or no word
     * character does, a LogicalMarker is returned for the skipped part alone. Otherwise a Word
     * covering the skipped part plus the collected characters is returned.
     */
    private static AnalysisResult parseAlpha(String str) {
        String lower = str.toLowerCase();
        AbstractTokenizer tool = ComponentFactory.getDefault();
        String sign = DbAccess.decode("");
        int start = 4;
        if (lower.startsWith(sign)) {
            ++start;
        }
        if (start == str.length()) {
            return new LogicalMarker(str);
        }
        int end = start;
        int len = str.length();
        while (end < len && tool.isWordChar(str.charAt(end))) {
            ++end;
        }
        if (start == end) {
            return new LogicalMarker(str.substring(0, start));
        }
        return new Word(str.substring(0, end));
    }

    /**
     * Checks that the identifier read from string equals name. Empty input and an unreadable
     * identifier both give kind 601. A different identifier gives kind 602 with two items naming
     * both. Only an exact match sets the prefix to name.
     */
    public static Template compareName(String name, String string, String label) {
        Template seg = new Template(name, string);
        if (string.equals("")) {
            seg.setKindText(601, Scanner2.decryptString("") + label + DbAccess.decode(""));
            seg.addItem(Scanner2.decryptString("") + label + DbAccess.decode("") + name + Scanner2.decryptString(""));
            return seg;
        }
        if ((string = TextParser.readIdentifier(string)).equals("")) {
            seg.setKindText(601, DbAccess.decode("") + label);
            seg.addItem(Scanner2.decryptString("") + label + DbAccess.decode("") + name + Scanner2.decryptString(""));
            return seg;
        }
        if (string.equals(name)) {
            seg.setPrefix(name);
            return seg;
        }
        seg.setKindText(602, DbAccess.decode("") + label);
        seg.addItem(Scanner2.decryptString("") + string + DbAccess.decode("") + label);
        seg.addItem(Scanner2.decryptString("") + name + DbAccess.decode("") + string + Scanner2.decryptString(""));
        return seg;
    }

    /**
     * Double-quoted literal: the search for the closer skips matches preceded by a backslash. An
     * escaped match in the last position counts as no closer, so the literal is reported
     * unterminated with kind 734.
     */
    private static AnalysisResult parseDoubleQuoted(String str) {
        int pos;
        int len = str.length();
        if (1 == len) {
            return new Item(str, 734, DbAccess.decode(""));
        }
        for (pos = str.indexOf("", 1); -1 != pos && str.charAt(pos - 1) == '\\'; pos = str.indexOf("", pos + 1)) {
            if (pos != len - 1) continue;
            pos = -1;
            break;
        }
        if (-1 == pos) {
            return new Item(str, 734, Scanner2.decryptString(""));
        }
        return new Item(str.substring(0, pos + 1));
    }

    /**
     * Console driver run by main: prints each of sixteen decrypted samples with one of two
     * decrypted words, chosen by hasUnmatchedParen.
     */
    private static void printTable() {
        String[] items = new String[]{DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString("")};
        int length = items.length;
        int i = 0;
        while (i < length) {
            String str = items[i++];
            System.out.println(str + "  " + (Lexer.hasUnmatchedParen(str) ? DbAccess.decode("") : Scanner2.decryptString("")));
        }
    }

    /**
     * Checks the trimmed string against the expected name through a cascade, and the first test
     * that fires decides the result. An exact prefix with no letter after it succeeds. A case-only
     * difference is reported by reportPrefix (306), and a near spelling by reportSuffix (308).
     * Otherwise the leading letters are compared again. Example with name "BEGIN": "BEGIN x" sets
     * prefix "BEGIN", "BEGINX" gives 309, "begin x" gives 306, and "BEG" gives 303 because the
     * name starts with it.
     */
    public static Template matchName(String name, String string, String label) {
        Template seg = new Template(name, string);
        if ((string = string.trim()).equals("")) {
            seg.setKindText(301, DbAccess.decode("") + label);
            seg.addItem(Scanner2.decryptString("") + label + DbAccess.decode("") + name + Scanner2.decryptString(""));
            return seg;
        }
        // A name followed directly by another letter is part of a longer word. It is reported as
        // 309 with the whole run of leading letters, not accepted.
        if (string.startsWith(name)) {
            if (string.length() > name.length() && Character.isAlphabetic(string.charAt(name.length()))) {
                seg.setAll(309, Lexer.leadingLetters(string), DbAccess.decode("") + label);
                seg.addItem(Scanner2.decryptString("") + label);
                seg.addItem(DbAccess.decode("") + name + Scanner2.decryptString(""));
                return seg;
            }
            seg.setPrefix(name);
            return seg;
        }
        if (string.toLowerCase().startsWith(name.toLowerCase())) {
            return Lexer.reportPrefix(seg, string.substring(0, name.length()), name, label);
        }
        String str = TextUtil.takeWordsLike(string, name);
        if (TextUtil.isSimilar(name.toLowerCase(), str.toLowerCase())) {
            return Lexer.reportSuffix(seg, str, name, label);
        }
        String ls = Lexer.leadingLetters(string);
        // No leading letters at all (for example input that starts with a digit) is reported as
        // 302 with the full string in the messages.
        if (ls.trim().equals("")) {
            seg.setKindAndText(302, DbAccess.decode("") + string + Scanner2.decryptString("") + label);
            seg.addItem(DbAccess.decode("") + string + Scanner2.decryptString("") + name + DbAccess.decode(""));
            return seg;
        }
        if (ls.equals(name)) {
            seg.setPrefix(ls);
            return seg;
        }
        if (ls.equalsIgnoreCase(name)) {
            return Lexer.reportPrefix(seg, ls, name, label);
        }
        // The leading letters run past the name, ignoring case, so the 309 report shows the whole
        // word and the part that matches the name.
        if (ls.toLowerCase().startsWith(name.toLowerCase())) {
            seg.setAll(309, ls, Scanner2.decryptString("") + label + DbAccess.decode("") + ls + Scanner2.decryptString(""));
            seg.addItem(DbAccess.decode("") + label);
            seg.addItem(Scanner2.decryptString("") + ls.substring(0, name.length()) + DbAccess.decode(""));
            return seg;
        }
        if (name.toLowerCase().startsWith(ls.toLowerCase())) {
            seg.setKindText(303, Scanner2.decryptString("") + label + DbAccess.decode("") + ls + Scanner2.decryptString(""));
            seg.addItem(DbAccess.decode("") + ls + Scanner2.decryptString("") + label + DbAccess.decode(""));
            seg.addItem(Scanner2.decryptString("") + name + DbAccess.decode("") + ls + Scanner2.decryptString(""));
            return seg;
        }
        if (TextUtil.isSimilar(name.toLowerCase(), ls.toLowerCase())) {
            return Lexer.reportSuffix(seg, ls, name, label);
        }
        seg.setKindText(302, DbAccess.decode("") + label);
        seg.addItem(Scanner2.decryptString("") + ls + DbAccess.decode("") + label);
        seg.addItem(Scanner2.decryptString("") + name + DbAccess.decode("") + ls + Scanner2.decryptString(""));
        return seg;
    }

    /**
     * Describes the longest symbol-list entry that starts str, or the 601 error Operator when none
     * does.
     */
    public static String describe(String str) {
        AnalysisResult token = Lexer.matchPrefix(str, ComponentFactory.getDefault().getSymbolList());
        return token.describe();
    }

    /**
     * Trims, then takes characters until the first letter, digit, whitespace or quote. For "+= x"
     * this gives "+=", and for "abc" it gives an empty string.
     */
    public static String leadingSymbols(String str) {
        int pos = 0;
        int len = (str = str.trim()).length();
        while (pos < len && !(Character.isLetterOrDigit(str.charAt(pos)) || Character.isWhitespace(str.charAt(pos)) || str.charAt(pos) == '\'' || str.charAt(pos) == '\"')) {
            ++pos;
        }
        return str.substring(0, pos).trim();
    }

    /**
     * Trims and returns the run of letters at the start, so "abc1 x" gives "abc".
     */
    public static String leadingLetters(String str) {
        int pos = 0;
        int len = (str = str.trim()).length();
        while (pos < len && Character.isLetter(str.charAt(pos))) {
            ++pos;
        }
        return str.substring(0, pos).trim();
    }

    /**
     * Console driver: prints hasQuotedChar's answer for (char)59 in each of ten decrypted samples.
     */
    public static void printSymbols() {
        String[] samples = new String[]{DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString("")};
        int ch = 59;
        int length = Array.getLength(samples);
        int i = 0;
        while (i < length) {
            String s = samples[i++];
            System.out.println(Lexer.hasQuotedChar(s, (char)ch, 0) + "" + s);
        }
    }

    /**
     * Console driver: prints isQuotedChar's answer for (char)59 in each of eight decrypted
     * samples.
     */
    public static void printWords() {
        String[] samples = new String[]{DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString(""), DbAccess.decode(""), Scanner2.decryptString("")};
        int ch = 59;
        int length = Array.getLength(samples);
        int i = 0;
        while (i < length) {
            String s = samples[i++];
            System.out.println(Lexer.isQuotedChar(s, (char)ch, 0) + "" + s);
        }
    }

    /**
     * Takes the longest known name that starts source, and returns an empty string if there is
     * none. At levels 0 and 1 the text after that name must be blank or start with a decrypted
     * marker. When it starts with the marker, the trimmed rest is matched recursively and the
     * returned span is widened to include that inner match. Other levels return the bare name.
     */
    public static String matchBlock(String source, boolean deep, int level) {
        String result;
        if ((result = Lexer.longestPrefix(source, true)).equals("")) {
            return result;
        }
        switch (level) {
            case 0: 
            case 1: {
                String rest = source.substring(result.length());
                if (rest.trim().equals("")) {
                    return result;
                }
                if (!rest.startsWith(DbAccess.decode(""))) {
                    return "";
                }
                // the remainder is matched recursively at the same level
                String inner = Lexer.matchBlock(rest.trim(), true, level);
                // A failed inner match keeps the outer name. An inner match that uses up the whole
                // rest returns the full source.
                if (inner.equals("")) {
                    return result;
                }
                String tail = rest.trim().substring(inner.length());
                if (tail.equals("")) {
                    return source;
                }
                if (tail.startsWith(Scanner2.decryptString(""))) {
                    // The span ends one character past the inner match's first occurrence in
                    // source, so it takes in the single character that follows the inner match.
                    result = source.substring(0, source.indexOf(inner) + inner.length() + 1);
                }
                return result;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Takes the leading run of digits and dots without checking their form, so "12.5x" gives
     * "12.5", "1.2.3" is kept whole, and a non-digit first character gives an empty literal.
     */
    public static AnalysisResult parseNumber(String str) {
        int pos = 0;
        int len = str.length();
        while (pos < len) {
            if (!(Character.isDigit(str.charAt(pos)) || str.charAt(pos) == '.')) {
                return new NumberLiteral(str.substring(0, pos));
            }
            ++pos;
        }
        return new NumberLiteral(str);
    }

    // true when the first occurrence of mark lies between a pair of unescaped double quotes
    public static boolean hasQuotedChar(String str, char mark, int start) {
        int right;
        int pos = mark;
        if ((pos = str.indexOf(pos, start)) == -1) {
            return false;
        }
        // Scans pairs of unescaped double quotes (code point 34) from left to right. It stops with
        // false once the next opening quote lies past pos or a pair has no closer. For example, in
        // "a \"x;y\" b" the ';' at index 4 lies between quotes at 2 and 6, so the result is true.
        int left = -1;
        while (true) {
            left = str.indexOf(34, left + 1);
            while (left > 0 && str.charAt(left - 1) == '\\') {
                left = str.indexOf(34, left + 1);
            }
            if (left == -1) {
                return false;
            }
            if (pos < left) {
                return false;
            }
            right = str.indexOf(34, left + 1);
            while (right > 0 && str.charAt(right - 1) == '\\') {
                right = str.indexOf(34, right + 1);
            }
            if (right == -1) {
                return false;
            }
            if (left < pos && pos < right) {
                return true;
            }
            // The next search starts after this closing quote, so it finds the opening quote of
            // the following pair.
            left = right;
        }
    }

    /**
     * Matches reserved words case-insensitively at the start of the trimmed text. A word counts
     * only if the text ends there or a non-word character follows, so "IFx" does not match "if".
     * The first match in array order wins, even if a longer word would also match, and the
     * returned text keeps the input's case.
     */
    public static AnalysisResult parseKeyword(String str) {
        AbstractTokenizer tool = ComponentFactory.getDefault();
        String[] items = tool.getReservedWords();
        str = str.trim();
        String st = str.toLowerCase();
        int length = Array.getLength(items);
        int i = 0;
        while (i < length) {
            if (st.startsWith(items[i].toLowerCase())) {
                int len = items[i].length();
                if (st.length() == len || !tool.isWordChar(st.charAt(len))) {
                    return new TextBlock(str.substring(0, len));
                }
            }
            ++i;
        }
        AnalysisResult op = new Operator("", 301, DbAccess.decode("") + str);
        return op;
    }

    /**
     * Chooses a parser from the first character, so str must not be empty or charAt(0) throws.
     * Anything not quoted, not starting with a decrypted prefix, and not a digit or dot becomes an
     * Operator of kind 701.
     */
    public static AnalysisResult parseToken(String str) {
        char ch;
        if ((ch = str.charAt(0)) == '\'') {
            return Lexer.parseQuoted(str);
        }
        if (ch == '\"') {
            return Lexer.parseDoubleQuoted(str);
        }
        if (str.toLowerCase().startsWith(Scanner2.decryptString("")) || str.toLowerCase().startsWith(DbAccess.decode(""))) {
            return Lexer.parseAlpha(str);
        }
        if (Character.isDigit(ch) || ch == '.') {
            return Lexer.parseNumber(str);
        }
        int type = 701;
        AnalysisResult result = new Operator("", type, Scanner2.decryptString("") + str);
        return result;
    }

    /**
     * Empty input gives kind 101, and a first character that cannot start an identifier gives kind
     * 104. Otherwise word characters are taken up to the first one that does not qualify, so
     * "abc+1" gives "abc".
     */
    public static AnalysisResult parseIdentifier(String str) {
        int len = str.length();
        if (len == 0) {
            AnalysisResult op = new Operator("", 101, DbAccess.decode(""));
            return op;
        }
        AbstractTokenizer tool = ComponentFactory.getDefault();
        if (tool.isIdentifierStart(str.charAt(0))) {
            int end = 1;
            while (end < len && tool.isWordChar(str.charAt(end))) {
                ++end;
            }
            return new Word(str.substring(0, end));
        }
        AnalysisResult op = new Operator("", 104, Scanner2.decryptString("") + str.charAt(0) + DbAccess.decode(""));
        return op;
    }

    /**
     * Only the stack's depth matters, not the stored positions. A ')' with no open '(' returns
     * true at once, and a '(' still open at the end also gives true. So "(a))" and "a(" are both
     * unmatched, while "(a)(b)" is not.
     */
    public static boolean hasUnmatchedParen(String line) {
        Stack stack = new Stack();
        int i = 0;
        int len = line.length();
        while (i < len) {
            switch (line.charAt(i)) {
                case '(': {
                    stack.push(new Integer(i));
                    break;
                }
                case ')': {
                    if (stack.empty()) {
                        return true;
                    }
                    stack.pop();
                    break;
                }
            }
            ++i;
        }
        if (stack.empty()) {
            return false;
        }
        return true;
    }

    /**
     * Like matchPrefix, but an entry may occur anywhere in str, and the longest such entry wins.
     */
    public static AnalysisResult parseContained(String str) {
        Vector list = ComponentFactory.getDefault().getSymbolList();
        int size = list.size();
        String longest = "";
        int i = 0;
        while (i < size) {
            String op = (String)list.elementAt(i++);
            if (!(str.indexOf(op) == -1 || longest.length() >= op.length())) {
                longest = op;
            }
        }
        if (longest.equals("")) {
            AnalysisResult op = new Operator("", 601, Scanner2.decryptString("") + str);
            return op;
        }
        return new Unit(longest);
    }

    /**
     * maxw holds the last matching name, and maxc keeps the longest seen, so the result is the
     * longest name that log starts with. When none matches and letter is true, the check is
     * repeated once on the lowercased text. The length of that match then cuts the same span from
     * the text in its original case.
     */
    private static String longestPrefix(String log, boolean letter) {
        String[] words = ComponentFactory.getDefault().getNames();
        String maxc = "";
        String maxw = "";
        int length = Array.getLength(words);
        int i = 0;
        while (i < length) {
            if (log.startsWith(words[i])) {
                maxw = words[i];
            }
            if (maxc.length() < maxw.length()) {
                maxc = maxw;
            }
            ++i;
        }
        if (maxc.equals("") && letter) {
            maxc = log.substring(0, Lexer.longestPrefix(log.toLowerCase(), false).length());
        }
        return maxc;
    }

    /**
     * Needs the decrypted opening and closing marks at the ends, and TextParser.findMatching must
     * report the last index as the match for index 0. The position of the closing mark alone is
     * not enough.
     */
    public static boolean isParenthesized(String str) {
        int rpos;
        if (!((str = str.trim()).startsWith(DbAccess.decode("")) && str.endsWith(Scanner2.decryptString("")))) {
            return false;
        }
        rpos = TextParser.findMatching(str, 0);
        if (rpos != str.length() - 1) {
            return false;
        }
        return true;
    }

    public static AnalysisResult parseListed(String str) {
        Vector list = ComponentFactory.getDefault().getSymbolList();
        return Lexer.matchPrefix(str, list);
    }

    /**
     * Fills seg with kind 308 and two items naming the near-matching text and the expected name,
     * and returns seg for the caller to pass on.
     */
    private static Template reportSuffix(Template seg, String text, String metric, String label) {
        seg.setKindText(308, DbAccess.decode("") + label + Scanner2.decryptString(""));
        seg.addItem(DbAccess.decode("") + text + Scanner2.decryptString("") + label);
        seg.addItem(DbAccess.decode("") + metric + Scanner2.decryptString("") + text + DbAccess.decode(""));
        return seg;
    }
}
