/*
 * Wraps one character held in the inherited text and turns it into an integer code, a truth value
 * and a double, all through toInt, which reads the character at index 1 of the text. The char
 * constructor and randomPChar both build that text by putting a character between two decoded
 * strings, and main feeds randomPChar's result straight into the String constructor. createEntry
 * checks a learner's test text against this character: it validates first, lexes the text, and
 * fills a Template with a kind number and message items chosen by how the lexed word compares with
 * the stored text.
 */
package org.garlavio.charcodes;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;
import org.garlavio.evaluation.Topic;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.EscapedLiteral;
import org.garlavio.parser.Lexer;
import org.garlavio.data.Context;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;

/**
 * PrintableChar corresponds to a single keyboard-based character, printable or
 * not (so includes 'space' at least).
 */
public class PrintableChar extends IntValue implements Cloneable {

    public static final int CHAR_KIND = 5;

    /**
     * MIN_CHAR and MAX_CHAR bound randomPChar inclusively, giving 126 - 32 + 1 = 95 possible
     * codes.
     */
    public static final int MAX_CHAR = 126;  // highest printable character

    public static final int MIN_CHAR = 32;

    /**
     * Codes listed here are redrawn by randomPChar; while the array is empty every first draw is
     * kept.
     */
    private static final int[] usedCodes = {};

    public static void main(String args[]) {
        PrintableChar prototype = new PrintableChar(' ');
        System.out.println(prototype.getText() + Topic.xorDecode("") + prototype.toInt());
        
        prototype = new PrintableChar(StringDecoder.decode(""));
        System.out.println(prototype.getText() + Topic.xorDecode("") + prototype.toInt());
        
        for (int i = 0; i < 8; i++) {
            prototype = new PrintableChar(PrintableChar.randomPChar());
            System.out.println(prototype.getText() + StringDecoder.decode("") +
                    prototype.toInt());
        }
    }

    /**
     * Standard Java -- see Object.java.
     */
    public Object clone() {
        return (PrintableChar) super.clone();
    }

    // constructor #1:
    public PrintableChar(String s) {
        super(s, CHAR_KIND);
    }

    // constructor #2:
    public PrintableChar(char c) {
        super(Topic.xorDecode("") + c + StringDecoder.decode(""), CHAR_KIND);
    }

// return integer code for character:
    public int toInt() {
        // the character sits after the opening delimiter of the text
        char c = text.charAt(1);

        // Each letter and digit formula simplifies to the character's own code, for example 'C'
        // gives 67 - 65 + 65 = 67; this also holds for any non-ASCII character Character.getType
        // puts in these categories.
        switch (Character.getType(c)) {
            case Character.UPPERCASE_LETTER:
                return c - 'A' + 65;

            case Character.LOWERCASE_LETTER:
                return c - 'a' + 97;

            case Character.DECIMAL_DIGIT_NUMBER:
                return c - '0' + 48;
        }

        // Punctuation and space return their own code; a character matched by neither switch falls
        // through to 0.
        switch (c) {
            case '`':
                return '`';
            case '!':
                return '!';
            case '\"':
                return '\"';
            case '#':
                return '#';

            case '$':
                return '$';
            case '%':
                return '%';
            case '&':
                return '&';
            case '\'':
                return '\'';

            case '(':
                return '(';
            case ')':
                return ')';
            case '*':
                return '*';
            case '+':
                return '+';

            case ',':
                return ',';
            case '-':
                return '-';
            case '.':
                return '.';
            case '/':
                return '/';
//special within range:
            case ' ':
                return ' ';  // > 0 value

            case ':':
                return ':';
            case ';':
                return ';';
            case '<':
                return '<';
            case '=':
                return '=';

            case '>':
                return '>';
            case '?':
                return '?';
            case '@':
                return '@';
            case '[':
                return '[';

            case '\\':
                return '\\';
            case ']':
                return ']';
            case '^':
                return '^';
            case '_':
                return '_';

            case '{':
                return '{';
            case '|':
                return '|';
            case '}':
                return '}';
            case '~':
                return '~';
        }

        // A zero result also makes isTrue return false, so an unrecognised character counts as
        // false.
        return 0;  // failed to identify value
    }

    public Template createEntry(String testName, String testText,
            Context C) {
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(Topic.xorDecode("") + testName + StringDecoder.decode("") + testText);
        }

        // If validation disables its Template, that Template is returned as is and no lexing
        // happens.
        Template prefix = validate(testName, testText, C);
        if (!prefix.isEnabled()) {
            return prefix;
        }

        Template entry =
                new Template(testName, testText);

        // The vector holding the validation Template is joined into the entry only in the
        // exact-match, no-suffix branch below.
        Vector<Template> sub =
                new Vector<Template>(2, 2);

        sub.add(prefix);

        AnalysisResult result = Lexer.parseToken(testText);  // token analysis

        // Any token other than an EscapedLiteral gets kind 821 with three message items.
        if (!(result instanceof EscapedLiteral)) {
            entry.setKindText(821, Topic.xorDecode(""));

            entry.addItem(StringDecoder.decode("") + testText + Topic.xorDecode(""));
            entry.addItem(StringDecoder.decode(""));
            entry.addItem(Topic.xorDecode(""));
        } else {
            if (result.isValid()) {  // name of var

                String word = result.getText();

                if (word.equals(text)) {
                    // The suffix starts after the first occurrence of the word, so for test text
                    // "ab cd" and word "ab" the rest is "cd".
                    String rest = testText.substring(testText.indexOf(word) +
                            word.length()).trim();
                    if (rest.length() > 0) {  // suffix

                        entry.setAll(829, word,
                                StringDecoder.decode(""));
                        entry.addItem(Topic.xorDecode("") + word + StringDecoder.decode(""));
                        entry.addItem(Topic.xorDecode("") + rest + StringDecoder.decode(""));
                        // A correct character followed by extra text returns kind 829 with the
                        // word and the leftover as items.
                        return entry;  // code incomplete
                    } else {
                        entry.setPrefix(testText);
                        entry.joinItems(sub);
                        return entry;
                    }
                } else if (word.equalsIgnoreCase(text)) {
                    entry.setKindText(826, Topic.xorDecode(""));
                    entry.addItem(StringDecoder.decode("") + word + Topic.xorDecode(""));
                    if (Character.isUpperCase(word.charAt(0))) {  // capital
                        entry.addItem(StringDecoder.decode("") + word + Topic.xorDecode(""));
                    } else {
                        entry.addItem(StringDecoder.decode("") + word + Topic.xorDecode(""));
                    }

                    entry.addItem(StringDecoder.decode("") + text + Topic.xorDecode("") + word +
                            StringDecoder.decode(""));
                    return entry;
                } else {
                    // A valid token that differs from the stored text gets kind 822 and falls
                    // through to the final return.
                    entry.setKindText(822, Topic.xorDecode(""));

                    entry.addItem(StringDecoder.decode("") + word + Topic.xorDecode(""));

                    entry.addItem(StringDecoder.decode("") + text + Topic.xorDecode("") + word +
                            StringDecoder.decode(""));
                }
            } else {
                // An invalid token copies the lexer's own code and message into the entry.
                entry.setKindText(result.getCode(), result.getMessage());
            }
        }

        return entry;
    }

    /**
     * Gets a random character from the printable range.
     */
    public static String randomPChar() {
        int limit = Array.getLength(PrintableChar.usedCodes);

        int code;
        boolean inRange = false;
        do {
            // Math.random() lies in [0, 1), so the product floors to 0..94 and adding 32 gives
            // 32..126; for example 0.5 gives 47 + 32 = 79.
            code = (int) (Math.random() * (MAX_CHAR - MIN_CHAR + 1)) + MIN_CHAR;
            System.out.println(Topic.xorDecode("") + code);

            inRange = false;

            // The whole array is scanned even after a match; any match forces another draw.
            for (int i = 0; i < limit; ++i) {
                if (code == PrintableChar.usedCodes[i]) {
                    inRange = true;
                }
            }
        } while (inRange);  // already used

        return StringDecoder.decode("") + (char) code + Topic.xorDecode("");
    }

    /**
     * A nonzero character code counts as true.
     */
    public boolean isTrue() {
        // Only a toInt result of 0 gives false, whether from an unrecognised character or
        // otherwise.
        return (toInt() == 0) ? false : true;
    }

    public String describe() {
        return "";
    }

    /**
     * The code is widened unchanged, so 'A' yields 65.0.
     */
    public double toDouble() {
        return toInt();
    }

}
