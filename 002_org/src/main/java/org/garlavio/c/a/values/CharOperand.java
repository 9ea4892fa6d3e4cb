/*
 * Represents a single-character operand whose stored text holds the character at index 1, and
 * grades a typed answer against that text. getMissingValue maps the character to its code, and
 * isLiteral and getNumericValue both build on that code. createEntry first runs the inherited
 * check. Only if that result stays enabled does it parse the answer with TextParser and fill a
 * Template with a code and fragments for an exact match, a case-only match or a wrong answer.
 * randomPrintable draws printable codes for new operands, and main prints a few operands with
 * their codes.
 */
package org.garlavio.c.a.values;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.element.HelpBlock;
import org.garlavio.model2.Template;
import org.garlavio.naming.CharLiteral;
import org.garlavio.naming.Finding;
import org.garlavio.naming.TextParser;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;

public class CharOperand extends IntegerCastValue implements  Cloneable {

    /**
     * MIN_CHAR and MAX_CHAR match the 32 to 126 range that randomPrintable draws from, and
     * CHAR_SCALE matches the 5 that the constructors pass to the superclass.
     */
    public static final int MIN_CHAR = 32;
    public static final int CHAR_SCALE = 5;
    public static final int MAX_CHAR = 126;
    /**
     * Codes that randomPrintable rejects and redraws. The table is declared empty, so every draw
     * is accepted.
     */
    private static final int EXCLUDED_CODES[] = {
    };

    @Override
    public String getSymbol() {
        return "";
    }

    @Override
    public boolean isLiteral() {
        if (getMissingValue() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object clone() {
        return (CharOperand) super.clone();
    }

    @Override
    public double getNumericValue() {
        return (double) getMissingValue();
    }

    /**
     * Stores the text as given. getMissingValue later reads its second character, so s needs at
     * least two characters.
     */
    public CharOperand(String s) {
        super(s, 5);
    }

    @Override
    public Template createEntry(String inline, String user, HelpBlock helpblock) {
        if (TutorSettings.diagnosisFlag) {
            System.out.println(new StringBuilder(RegexTester.unscramble("")).append(inline).append(Walker.xorText("")).append(user).toString());
        }
        Template template;
        // An answer that the inherited check disables is returned unchanged, so none of the
        // parsing below runs for it.
        if (!(template = check(inline, user, helpblock)).isEnabled()) {
            return template;
        }
        Template template2 = new Template(inline, user);
        // Holds the check result so that it can be attached to the new template, which happens
        // only in the clean exact-match case.
        Vector<Template> stored = new Vector<Template>(2, 2);
        stored.add(template);
        // Parses the answer as a token. The branches below separate a valid char literal, a
        // literal with a parse error and any other token.
        Finding finding1 = TextParser.parseToken(user);
        if (finding1 instanceof CharLiteral) {
            if (finding1.isOk()) {
                String value = finding1.getText();
                // Exact match: the text after the first occurrence of the literal in the answer
                // decides whether extra input follows it.
                if (value.equals(text)) {
                    String remainder = user.substring(
                            user.indexOf(value) + value.length()).trim();
                    // Trailing input after a correct literal is reported with the literal and the
                    // remainder as separate fragments. For example, if the answer has ';' after
                    // the literal, the remainder is ';'.
                    if (remainder.length() > 0) {
                        template2.assignWithExtra(829,
                                value, Walker.xorText(""));
                        template2.addFragment(new StringBuilder(
                                RegexTester.unscramble("")).append(value).append(Walker.xorText("")).toString());
                        template2.addFragment(new StringBuilder(
                                RegexTester.unscramble("")).append(remainder).append(Walker.xorText("")).toString());
                    } else {
                        // A clean exact answer keeps the whole input as extra and carries over the
                        // check result.
                        template2.setExtra(user);
                        template2.appendAll(stored);
                    }
                } else if (value.equalsIgnoreCase(text)) {
                    template2.assign(826,
                            RegexTester.unscramble(""));
                    template2.addFragment(new StringBuilder(
                            Walker.xorText("")).append(value).append(RegexTester.unscramble("")).toString());
                    if (Character.isUpperCase(value.charAt(0))) {
                        template2.addFragment(new StringBuilder(
                                Walker.xorText("")).append(value).append(RegexTester.unscramble("")).toString());
                        template2.addFragment(new StringBuilder(
                                Walker.xorText("")).append(text).append(RegexTester.unscramble("")).append(value).append(
                                Walker.xorText("")).toString());
                    } else {
                        template2.addFragment(new StringBuilder(
                                Walker.xorText("")).append(value).append(RegexTester.unscramble("")).toString());
                        template2.addFragment(new StringBuilder(
                                Walker.xorText("")).append(text).append(RegexTester.unscramble("")).append(value).append(
                                Walker.xorText("")).toString());
                    }
                } else {
                    // Any other literal is reported as wrong, with fragments that hold the typed
                    // text and the expected text.
                    template2.assign(822,
                            RegexTester.unscramble(""));
                    template2.addFragment(new StringBuilder(
                            Walker.xorText("")).append(value).append(RegexTester.unscramble("")).toString());
                    template2.addFragment(new StringBuilder(
                            Walker.xorText("")).append(text).append(RegexTester.unscramble("")).append(value).append(
                            Walker.xorText("")).toString());
                }
            } else {
                // A malformed literal reuses the parser's own line and message.
                template2.assign(finding1.getLine(), finding1.getMessage());
            }
        } else {
            // A token that is not a char literal at all gets its own code, with the raw answer in
            // the first fragment.
            template2.assign(821,
                    RegexTester.unscramble(""));
            template2.addFragment(new StringBuilder(
                    Walker.xorText("")).append(user).append(RegexTester.unscramble("")).toString());
            template2.addFragment(Walker.xorText(""));
            template2.addFragment(RegexTester.unscramble(""));
        }
        return template2;
    }

    public CharOperand(char c) {
        // Builds the text by concatenation, with c placed between the two helper results.
        super(new StringBuilder(RegexTester.unscramble("")).append(c).append(Walker.xorText("")).toString(), 5);
    }

    public static String randomPrintable() {
        int k = Array.getLength(EXCLUDED_CODES);
        boolean flag1;
        do {
            // Math.random is in [0,1), so the product truncates to 0..94 and i lies in 32..126,
            // the MIN_CHAR to MAX_CHAR range.
            int i = 32 + (int) (Math.random() * 95D);
            flag1 = false;
            // Each draw is printed, including draws that are later rejected.
            System.out.println(new StringBuilder(
                    RegexTester.unscramble("")).append(i).toString());
            int l = 0;
            // j counts the loop and l indexes the table. Both advance together, so every excluded
            // code is compared.
            for (int j = 0; j < k; j++) {
                if (i == EXCLUDED_CODES[l]) {
                    flag1 = true;
                }
                l++;
            }

            // A match restarts the do-while with a fresh draw, and the loop runs until an allowed
            // code appears.
            if (flag1) {
                continue;
            }

            return new StringBuilder(Walker.xorText("")).append((char) i).append(RegexTester.unscramble("")).toString();
        } while (true);
    }

    @Override
    public int getMissingValue() {
        // Reads the character at index 1 of text, so a text shorter than two characters throws
        // StringIndexOutOfBoundsException.
        char c = text.charAt(1);
        // For digits and letters, each arithmetic form cancels out to c itself, so 'Q' gives 81
        // and '7' gives 55. Letters outside ASCII, such as 'é', also pass through as their own
        // code.
        switch (Character.getType(c)) {
            case 9: // Character.DECIMAL_DIGIT_NUMBER
                return (48 + c) - 48;

            case 1: // Character.UPPERCASE_LETTER
                return (65 + c) - 65;

            case 2: // Character.LOWERCASE_LETTER
                return (97 + c) - 97;
        }
        // Other characters are mapped only if listed. Each listed punctuation mark, and the space,
        // returns its own code, e.g. '#' gives 35. Anything else, such as a tab, gives 0.
        switch (c) {
            default:
                return 0;

            case 32: // ' '
                return 32;

            case 34: // '"'
                return 34;

            case 37: // '%'
                return 37;

            case 42: // '*'
                return 42;

            case 40: // '('
                return 40;

            case 41: // ')'
                return 41;

            case 91: // '['
                return 91;

            case 92: // '\\'
                return 92;

            case 93: // ']'
                return 93;

            case 60: // '<'
                return 60;

            case 61: // '='
                return 61;

            case 62: // '>'
                return 62;

            case 63: // '?'
                return 63;

            case 64: // '@'
                return 64;

            case 123: // '{'
                return 123;

            case 124: // '|'
                return 124;

            case 125: // '}'
                return 125;

            case 43: // '+'
                return 43;

            case 126: // '~'
                return 126;

            case 33: // '!'
                return 33;

            case 95: // '_'
                return 95;

            case 39: // '\''
                return 39;

            case 44: // ','
                return 44;

            case 45: // '-'
                return 45;

            case 46: // '.'
                return 46;

            case 47: // '/'
                return 47;

            case 58: // ':'
                return 58;

            case 59: // ';'
                return 59;

            case 94: // '^'
                return 94;

            case 35: // '#'
                return 35;

            case 38: // '&'
                return 38;

            case 96: // '`'
                return 96;

            case 36: // '$'
                return 36;
        }
    }

    public static void main(String args[]) {
        // Prints the text and code of a space operand, of one operand built from a helper string
        // and of eight random printable ones.
        CharOperand charvalue = new CharOperand(' ');
        System.out.println(new StringBuilder(String.valueOf(charvalue.getText())).append(Walker.xorText("")).append(charvalue.getMissingValue()).toString());
        charvalue = new CharOperand(RegexTester.unscramble(""));
        System.out.println(new StringBuilder(String.valueOf(charvalue.getText())).append(Walker.xorText("")).append(charvalue.getMissingValue()).toString());
        for (int i = 0; i < 8; i++) {
            charvalue = new CharOperand(randomPrintable());
            System.out.println(new StringBuilder(String.valueOf(charvalue.getText())).append(RegexTester.unscramble("")).append(charvalue.getMissingValue()).toString());
        }

    }
}
