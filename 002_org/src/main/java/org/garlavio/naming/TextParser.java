/*
 * Splits and checks command text. Parse methods read the front of an expression as a quoted
 * literal, a number, a name or a keyword and return the piece as a Finding, while analyzeMatch and
 * checkConversion compare typed text with an expected command and fill a Template with a number, a
 * message and fragments. Keyword lists come from DialogFactory.getDefaultDialog() afresh on each
 * call, so results follow whatever that dialog holds at the time. splitCommands peels marked
 * pieces off a command into Templates and ends its Vector with the leftover command String. The
 * print methods run sample strings through these checks to standard output, and main runs only the
 * parenthesis check.
 */
package org.garlavio.naming;

import static org.garlavio.layout2.TokenScanner.transformText;
import static org.garlavio.c.a.c.a.a.input.dialog.NumberBase.unscramble;

import java.lang.reflect.Array;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.cache.Codes;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Template;
import org.garlavio.filter.SourceScanner;

public class TextParser implements Codes
{
//--------------------------------------------------------------------------------
// Static Methods
//--------------------------------------------------------------------------------
    public static Vector splitCommands(String text, String command)
    {
        // The returned Vector holds Template entries for the split-off pieces and then, as its
        // last element, the remaining command String, so callers must cast the final element
        // differently from the rest.
        command = command.trim();
        Vector parsedCommands = new Vector(2, 1);
        Template parsed = new Template(text, command);
        Template errorInformation;

        // splitAtMarker moves the part from its marker onward into parsed's extra and hands back
        // only the part before it for further splitting.
        command = splitAtMarker(text, command, parsed);

        parsedCommands.addElement(parsed);

        // Each pass cuts one marked section out of the command into a new Template; the loop ends
        // when a Template reports isEnabled() false or holds an empty extra, and
        // extractParenthetical sets an empty extra once no marker is left.
        do
        {
            // Note to self: Extract the extra part eg (args) from
            // the command stemp eg. (~fn ~args) ==> (cmd ~args)

            errorInformation = new Template(text, command);
            command = extractParenthetical(text, command, errorInformation);
            parsedCommands.addElement(errorInformation);
        }
        while (errorInformation.isEnabled() && !errorInformation.getExtra().equals(""));

        int size = parsedCommands.size();

        // Drops Templates with neither an extra nor rendered text; counter and size step back
        // after each removal so the entry that shifts into the freed slot is still checked, e.g.
        // with four entries and index 1 empty, the old index 2 moves to 1 and is rechecked with
        // size 3.
        for (int counter = 0; counter < size; counter++)
        {
            Template temp;

            temp = (Template)parsedCommands.elementAt(counter);

            if (temp.getExtra().equals("") && temp.render().equals(""))
            {
                parsedCommands.removeElementAt(counter);
                counter--;
                size--;
            }
        }

        // Appended after the filtering loop, so the leftover command is never removed and is
        // always last.
        parsedCommands.addElement(command);

        return parsedCommands;
    }


    public static void printExamples()
    {
        String[] examples = new String[] {transformText(""),
                                                  unscramble(""),
                                                  transformText(""),
                                                  unscramble(""),
                                                  transformText(""),
                                                  unscramble(""),
                                                  transformText(""),
                                                  unscramble("")
                                                 };

        // Prints isCharLiteralAt's verdict for a semicolon joined directly to the front of each
        // sample, e.g. true followed by the sample text.
        for (int i = 0, u = Array.getLength(examples); i < u; i++)
            System.out.println(isCharLiteralAt(examples[i], ';', 0) + "" + examples[i]);
    }
	

    public static String leadingClause(String exp, boolean appendHint, int surround)
    {
        // Empty means exp starts with no keyword, even after the case-insensitive retry inside
        // longestPrefixMatch.
        String longestPrefix = longestPrefixMatch(exp, true);

        if (longestPrefix.equals(""))
            return longestPrefix;

        // Only surround values 0 and 1 try to extend the match with further clauses; any other
        // value returns the bare keyword prefix.
        switch (surround)
        {
            case 0:
            case 1:
                {
                    String remainder = exp.substring(longestPrefix.length());

                    // A keyword followed by nothing but whitespace is a complete clause.
                    if (remainder.trim().equals(""))
                        return longestPrefix;

                    // Text after the keyword that does not begin with the transformText string
                    // rejects the whole expression with an empty string, not the prefix.
                    if (!remainder.startsWith(transformText("")))
                        return "";

                    // Recurses on the trimmed remainder with the same surround, so a chain of
                    // joined keywords is consumed clause by clause.
                    String clause = leadingClause(remainder.trim(), true, surround);

                    if (clause.equals(""))
                        return longestPrefix;

                    remainder = remainder.trim();
                    remainder = remainder.substring(clause.length());

                    // The nested clause used up everything after the keyword, so the whole
                    // original expression is the clause.
                    if (remainder.equals(""))
                        return exp;

                    // The result then ends one character past the end of the first place the
                    // clause text occurs in exp, found by indexOf from the start.
                    if (remainder.startsWith(unscramble("")))
                        longestPrefix = exp.substring(0, exp.indexOf(clause) + clause.length() + 1);

                    return longestPrefix;
                }
        }

        return longestPrefix;
    }


    public static boolean isCharLiteralAt(String text, char charToMatch, int offset)
    {
        // Decides whether the first charToMatch at or after offset sits in a single-quoted
        // literal: the nearest quote before it and the next quote after it must be unescaped and
        // at most three apart. In a';'b the semicolon at 2 has quotes at 1 and 3, two apart, so
        // the answer is true.
        int matchIndex = text.indexOf(charToMatch, offset);

        if (matchIndex == -1)
            return false;

        int leftQuoteIndex = text.lastIndexOf('\'', matchIndex);

        if (leftQuoteIndex == -1)
            return false;

        // A quote at index 0 has no preceding character and cannot be escaped.
        if (leftQuoteIndex > 0)
        {
            if (text.charAt(leftQuoteIndex - 1) == '\\')
                return false;
        }

        int rightQuoteIndex = text.indexOf('\'', matchIndex);

        if (rightQuoteIndex == -1)
            return false;

        if (text.charAt(rightQuoteIndex - 1) == '\\')
            return false;

        // More than three apart means more than two characters between the quotes, which is too
        // long for one literal.
        if ((rightQuoteIndex - leftQuoteIndex) > 3)
            return false;

        // Exactly three apart is accepted only as an escape pair, e.g. '\;' with quotes at 0 and 3
        // and a backslash at 1.
        if ((rightQuoteIndex - leftQuoteIndex) == 3)
        {
            if (text.charAt(leftQuoteIndex + 1) != '\\')
                return false;
        }

        return true;
    }

    public static Finding lookupUnit(String exp)
    {
        // Finds the longest keyword that occurs anywhere in exp, not only at its start; only a
        // strictly longer keyword replaces the current one, so among equal lengths the first in
        // Vector order is kept.
        Vector currentKeywords = DialogFactory.getDefaultDialog().asVector();
        int numKeywords = currentKeywords.size();
        String longest = "";

        for (int i = 0; i < numKeywords; i++)
        {
            String s = (String)currentKeywords.elementAt(i);
            if (exp.indexOf(s) != -1 && longest.length() < s.length())
                longest = s;
        }

        // No keyword found: a Hint with 601 and a message ending in the expression is returned.
        if (longest.equals(""))
            return new Hint("", 601, transformText("") + exp);

        return new Operator(longest);
    }


    private static Finding matchPrefix(String exp, Vector prefixList)
    {
        // Same longest-wins rule as lookupUnit, but the keyword must start exp; with keywords a
        // and ab and exp abc the result is an Operator for ab.
        int numKeywords = prefixList.size();
        String longest = "";

        for (int i = 0; i < numKeywords; i++)
        {
            String keyWord



                    = (String)prefixList.elementAt(i);

            if (exp.startsWith(keyWord) && (longest.length() < keyWord.length()))
                longest = keyWord;
        }

        if (longest.equals(""))
        {
            return new Hint("", 601, unscramble("") + exp);
        }

        return new Operator(longest);
    }


    public static Finding parseName(String exp)
    {
        int length = exp.length();

        // Checked first so that charAt(0) below never runs on an empty string.
        if (length == 0)
            return new Hint("", 101, transformText(""));

        BaseScanner baseScanner = DialogFactory.getDefaultDialog();

        // Reads a name from the start: the first character must pass isNameStart and later ones
        // isNameChar, and scanning stops at the first that fails; for a1b+c, if letters and digits
        // are name characters, the Reference holds a1b.
        if (baseScanner.isNameStart(exp.charAt(0)))
        {
            int indexNew = 1;

            while (indexNew < length)
            {
                if (baseScanner.isNameChar(exp.charAt(indexNew)))
                    indexNew++;
                else
                    break;
            }

            return new Reference(exp.substring(0, indexNew));
        }

        // A bad first character gives a Hint with 104 whose message embeds that character.
        return new Hint("", 104, unscramble("") + exp.charAt(0) + transformText(""));
    }


    public static Finding parseKeyword(String exp)
    {
        BaseScanner baseScanner = DialogFactory.getDefaultDialog();
        // Public form of the prefix search over the dialog's keyword Vector.
        return matchPrefix(exp, baseScanner.asVector());
    }


    private static Finding parseSingleQuoted(String exp)
    {
        // exp starts with a single quote when reached from parseToken; a lone quote or no closing
        // string after index 1 gives a CharLiteral with 824 over the whole input.
        if (1 == exp.length())
            return new CharLiteral(exp, 824, unscramble(""));

        int secondQuote = exp.indexOf(transformText(""), 1);

        if (-1 == secondQuote)
            return new CharLiteral(exp, 824, unscramble(""));


        // Otherwise the literal runs through the character at the found index and anything after
        // it is left to the caller.
        return new CharLiteral(exp.substring(0, secondQuote + 1));
    }

    private static Finding parseDoubleQuoted(String exp)
    {
        // Looks for a closing position after index 1, passing over any whose preceding character
        // is a backslash, and returns the text through that position; a lone opener or no
        // acceptable close gives a PlainToken with 734.
        int length = exp.length();

        if (1 == length)
            return new PlainToken(exp, 734, transformText(""));

        int index = exp.indexOf("", 1);

        while ((-1 != index) && (exp.charAt(index - 1) == '\\'))
        {
            // An escaped candidate on the last index ends the search as not found, since no later
            // position exists to try.
            if (index == (length - 1))
            {
                index = -1;
                break;
            }

            index = exp.indexOf("", index + 1);
        }

        if (-1 == index)
            return new PlainToken(exp, 734, unscramble(""));


        return new PlainToken(exp.substring(0, index + 1));
    }


    public static boolean hasQuotedCharAt(String expression, char subChar, int start)
    {
        // Reports whether the first subChar at or after start lies strictly between an unescaped
        // pair of double quotes. Pairs are taken left to right, each search resuming after the
        // previous closing quote; in a"b;c"d the semicolon at 3 lies between quotes at 1 and 5, so
        // the result is true.
        int foundIndex = expression.indexOf(subChar, start);

        if (foundIndex == -1)
            return false;

        int leftIndex;
        int rightIndex = -1;

        // Walk the unescaped quote pairs until one encloses the found character
        do
        {
            leftIndex = expression.indexOf('"', rightIndex + 1);

            // leftIndex > 0 keeps charAt(leftIndex - 1) in range; a quote at index 0 cannot be
            // escaped and is taken as an opener.
            while (leftIndex > 0)
            {
                if (expression.charAt(leftIndex - 1) == '\\')
                    leftIndex = expression.indexOf('"', leftIndex + 1);
                else
                    break;
            }

            if (leftIndex == -1)
                return false;

            // The next opening quote lies past the character, so no later pair can enclose it.
            if (foundIndex < leftIndex)
                return false;

            rightIndex = expression.indexOf('"', leftIndex + 1);

            while (rightIndex > 0)
            {
                if (expression.charAt(rightIndex - 1) == '\\')
                    rightIndex = expression.indexOf('"', rightIndex + 1);
                else
                    break;
            }

            // An opening quote with no unescaped partner ends the search with false.
            if (rightIndex == -1)
                return false;
        }
        while (!(leftIndex < foundIndex && foundIndex < rightIndex));

        return true;
    }


    public static Template analyzeMatch(String commandAlias, String command, String lineNumberString)
    {
        // Tries exact prefix, case-insensitive prefix, a similar word group and then
        // leading-letter checks in that order; the first that applies fills parsed and returns it.
        // On a match only the extra is set, while other outcomes call assign with a number and a
        // message built around lineNumberString and add fragments.
        Template parsed = new Template(commandAlias, command);

        command = command.trim();

        // A blank command gets 301 and no comparison with the alias runs.
        if (command.equals(""))
        {
            parsed.assign(301, transformText("") + lineNumberString);
            parsed.addFragment(unscramble("") + lineNumberString + transformText("") + commandAlias + unscramble(""));
            return parsed;
        }

        if (command.startsWith(commandAlias))
        {
            // A letter right after the alias means the command only begins with it: alias run and
            // command runx gives 309 with extra runx.
            if (command.length() > commandAlias.length() && Character.isAlphabetic(command.charAt(commandAlias.length())))
            {
                parsed.assignWithExtra(309, leadingLetters(command), transformText("") + lineNumberString);
                parsed.addFragment(unscramble("") + lineNumberString);
                parsed.addFragment(transformText("") + commandAlias + unscramble(""));
                return parsed;
            }

            // The alias followed by the end or a non-letter, as in run(1), is accepted with the
            // alias as extra.
            parsed.setExtra(commandAlias);
            return parsed;
        }

        // Same letters in another case; the slice of alias length is passed on so
        // annotateMatchCase can show what was typed.
        if (command.toLowerCase().startsWith(commandAlias.toLowerCase()))
            return annotateMatchCase(parsed, command.substring(0, commandAlias.length()), commandAlias, lineNumberString);

        // A StringUtils-chosen substring of the command is compared with the alias by isSimilar,
        // both lower-cased, before the leading-letter checks run.
        String commandSubstring = StringUtils.takeWordsMatchingLength(command, commandAlias);
        if (StringUtils.isSimilar(commandAlias.toLowerCase(), commandSubstring.toLowerCase()))
            return annotateDifference(parsed, commandSubstring, commandAlias, lineNumberString);

        // Later checks look only at the run of letters at the start of the trimmed command.
        commandSubstring = leadingLetters(command);

        // No leading letters, e.g. a command starting with a digit, gives 302 with the full
        // command in the message.
        if (commandSubstring.trim().equals(""))
        {
            parsed.assignPlain(302, transformText("") + command + unscramble("") + lineNumberString);
            parsed.addFragment(transformText("") + command + unscramble("") + commandAlias + transformText(""));
            return parsed;
        }

        if (commandSubstring.equals(commandAlias))
        {
            parsed.setExtra(commandSubstring);
            return parsed;
        }

        if (commandSubstring.equalsIgnoreCase(commandAlias))
            return annotateMatchCase(parsed, commandSubstring, commandAlias, lineNumberString);

        if (commandSubstring.toLowerCase().startsWith(commandAlias.toLowerCase()))
        {
            parsed.assignWithExtra(309, commandSubstring, unscramble("") + lineNumberString + transformText("") + commandSubstring + unscramble(""));
            parsed.addFragment(transformText("") + lineNumberString);
            parsed.addFragment(unscramble("") + commandSubstring.substring(0, commandAlias.length()) + transformText(""));
            return parsed;
        }

        // Typed letters that form only the start of the alias, such as ru for run, give 303 with
        // fragments naming what was typed.
        if (commandAlias.toLowerCase().startsWith(commandSubstring.toLowerCase()))
        {
            parsed.assign(303, unscramble("") + lineNumberString + transformText("") + commandSubstring + unscramble(""));
            parsed.addFragment(transformText("") + commandSubstring + unscramble("") + lineNumberString + transformText(""));
            parsed.addFragment(unscramble("") + commandAlias + transformText("") + commandSubstring + unscramble(""));
            return parsed;
        }

        if (StringUtils.isSimilar(commandAlias.toLowerCase(), commandSubstring.toLowerCase()))
            return annotateDifference(parsed, commandSubstring, commandAlias, lineNumberString);

        // Nothing matched closely, so 302 is assigned and the fragments name both the typed
        // letters and the alias.
        parsed.assign(302, transformText("") + lineNumberString);
        parsed.addFragment(unscramble("") + commandSubstring + transformText("") + lineNumberString);
        parsed.addFragment(unscramble("") + commandAlias + transformText("") + commandSubstring + unscramble(""));

        return parsed;
    }


    public static Finding parseNumber(String exp)
    {
        int length = exp.length();
        int index = 0;

        // Digits and dots are taken in any mix, so 1.2.3x yields the text 1.2.3; parseToken calls
        // this only after seeing a digit or a dot first.
        while (index < length && (Character.isDigit(exp.charAt(index)) || exp.charAt(index) == '.'))
            index++;

        return new NumericLiteral(exp.substring(0, index));
    }


    private static Finding parseWordToken(String exp)
    {
        String lowerExp = exp.toLowerCase();
        BaseScanner baseScanner = DialogFactory.getDefaultDialog();
        // Skips a fixed word prefix of 4 characters, or 5 when the lower-cased text starts with
        // the transformText string, then reads name characters after it.
        int wordLength = 4;

        if (lowerExp.startsWith(transformText("")))
            wordLength = 5;

        // A bare prefix with nothing after it becomes an Error over the whole input.
        if (wordLength == exp.length())
            return new Error(exp);

        int index = wordLength;
        int length = exp.length();

        // With a four-character prefix, abcdx1+ reads x1 and stops at +, giving a Reference to
        // abcdx1 if x and 1 are name characters.
        while (index < length && baseScanner.isNameChar(exp.charAt(index)))
            index++;

        // A prefix followed at once by a non-name character gives an Error over the prefix alone.
        if (wordLength == index)
            return new Error(exp.substring(0, wordLength));

        return new Reference(exp.substring(0, index));
    }


    public static Finding parseUnitSymbol(String expression)
    {
        BaseScanner baseScanner = DialogFactory.getDefaultDialog();
        // Primary entries are matched case-insensitively at the start of the trimmed expression,
        // tried in array order, and the first that fits wins, not the longest.
        String[] primitiveEntries = baseScanner.getPrimary();
        expression = expression.trim();
        String lowerExpression = expression.toLowerCase();

        int numEntries = Array.getLength(primitiveEntries);

        for (int i = 0; i < numEntries; i++)
            if (lowerExpression.startsWith(primitiveEntries[i].toLowerCase()))
            {
                int len = primitiveEntries[i].length();
                // An entry counts only when the text ends or a non-name character follows it, so
                // an entry ab does not match abc; the Identifier keeps the caller's original case.
                if (lowerExpression.length() == len || !baseScanner.isNameChar(lowerExpression.charAt(len)))
                    return new Identifier(expression.substring(0, len));
            }

        return new Hint("", 301, unscramble("") + expression);
    }


    private static Template annotateDifference(Template template, String commandSubString, String commandAlias, String lineNumberString)
    {
        // Fills and returns the same Template it was given, with 308 and fragments naming the
        // typed substring and the alias.
        template.assign(308, transformText("") + lineNumberString + unscramble(""));
        template.addFragment(transformText("") + commandSubString + unscramble("") + lineNumberString);
        template.addFragment(transformText("") + commandAlias + unscramble("") + commandSubString + transformText(""));
        return template;
    }


    public static void printTokens()
    {
        String[] examples = new String[] {unscramble(""),
                                transformText(""),
                                unscramble(""),
                                transformText(""),
                                unscramble(""),
                                transformText(""),
                                unscramble(""),
                                transformText(""),
                                unscramble(""),
                                transformText("")
                               };

        for (int i = 0, u = Array.getLength(examples); i < u; i++)
            System.out.println(hasQuotedCharAt(examples[i], ';', 0) + "" + examples[i]);
    }

    // Returns true when a ')' has no opening match or a '(' is left open
    public static boolean isBalanced(String expression)
    {
        // Each '(' pushes its index; only the stack's size matters, as popped values are never
        // read.
        Stack stack = new Stack();

        for (int i = 0, u = expression.length(); i < u; i++)
        {
            switch (expression.charAt(i))
            {
                case '(':
                    {
                        stack.push(new Integer(i));
                        break;
                    }

                case ')':
                    {
                        // An unmatched ')' ends the scan at once with true, before any later
                        // characters are looked at.
                        if (stack.empty())
                            return true;

                        stack.pop();
                    }
            }
        } // for

        // Entries left over are unclosed '(': for (a) the stack ends empty and the result is
        // false, for (a)(b one entry remains and it is true.
        if (stack.empty())
            return false;

        return true;
    }


    public static Finding parseAlphaWord(String exp)
    {
        // Checks exp as a whole word against keywords that start with a letter; an exact match
        // gives a plain Operator and a case-only match an Operator with 606 and a message. The
        // first keyword in Vector order matching either way decides, so an exact match listed
        // after a case-only one is never reached.
        Vector currentKeywords = DialogFactory.getDefaultDialog().asVector();
        int numKeywords = currentKeywords.size();

        for (int i = 0; i < numKeywords; i++)
        {
            String s = (String)currentKeywords.elementAt(i);

            if (Character.isLetter(s.charAt(0)))
            {
                if (exp.equals(s))
                    return new Operator(exp);

                if (exp.equalsIgnoreCase(s))
                {
                    String explanation = exp + unscramble("");
                    return new Operator(exp, 606, explanation);
                }
            }
        }

        return new Hint("", 601, transformText("") + exp);
    }

    public static String resolveKeyword(String exp)
    {
        BaseScanner baseScanner = DialogFactory.getDefaultDialog();
        // When no keyword starts exp, this returns the text of the Hint that matchPrefix builds
        // rather than a keyword.
        Finding finding = matchPrefix(exp, baseScanner.asVector());
        return finding.getText();
    }

    public static boolean isParenthesized(String expression)
    {
        // True only when the trimmed text begins and ends with the expected strings and
        // SourceScanner's closing index for the group opened at 0 is the last character, so two
        // groups side by side are rejected because the first closes early.
        expression = expression.trim();

        if (!expression.startsWith(unscramble("")))
            return false;

        if (!expression.endsWith(transformText("")))
            return false;

        int max = SourceScanner.findClosingBraceIndex(expression, 0);
        if (max != (expression.length() - 1))
            return false;

        return true;
    }

    private static Template annotateMatchCase(Template template, String commandSubString, String commandAlias, String lineNumberString)
    {
        // Fills and returns the passed Template with 306 and fragments showing the typed text and
        // the alias, for analyzeMatch's case-only mismatch paths.
        template.assign(306, unscramble("") + lineNumberString + transformText(""));
        template.addFragment(unscramble("") + commandSubString + transformText(""));
        template.addFragment(unscramble("") + commandAlias + transformText("") + commandSubString + unscramble(""));
        return template;
    }

    public static void runSplitTests()
    {
        String lineNumberString = transformText("");
        String[] commandList = new String[] { unscramble(""),
                                                      transformText(""),
                                                      unscramble(""),
                                                      transformText(""),
                                                      unscramble(""),
                                                      transformText("") };

        // Runs splitCommands on each sample command with the same text argument and prints each
        // resulting Vector under a title.
        for (int i = 0, u = Array.getLength(commandList); i < u; i++)
        {
            Vector moreliketest = TextParser.splitCommands(lineNumberString, commandList[i]);
            StringUtils.printListWithTitle(unscramble(""), moreliketest);
        }

    }

    public static Template analyzeWith(String line, String testCommand)
    {
        // line is passed as analyzeMatch's commandAlias and testCommand as the command, with a
        // fixed line-number string.
        return TextParser.analyzeMatch(line, testCommand, transformText(""));
    }

    public static void printParsedSamples()
    {
        String[] samples = new String[] {unscramble(""),
                                                 transformText(""),
                                                 unscramble("")
                                                ,
                                                 transformText("")
                                                };

        for (int i = 0, u = Array.getLength(samples); i < u; i++)
            System.out.println(TextParser.parseDoubleQuoted(samples[i]).getText());
    }
    

    private static String extractParenthetical(String mainLine, String command, Template errorInformation)
    {
        // Finds the transformText marker, then looks for the unscramble string from two characters
        // further on; the slice from the marker to argsIndex + 2 becomes the extra and is cut out
        // of the returned command.
        int markerIndex = command.indexOf(transformText(""));

        if (markerIndex != -1)
        {
            int argsIndex = command.indexOf(unscramble(""), markerIndex + 2);

            // No closing string: the Template gets 1053 and two fragments, and the command comes
            // back unchanged.
            if (argsIndex == -1)
            {
                errorInformation.assign(1053, transformText(""));
                errorInformation.addFragment(unscramble(""));
                errorInformation.addFragment(transformText(""));

                return command;
            }

            String localExtra;
            String localCommand;

            // With a command of length 20, marker at 5 and close at 10, the extra is characters 5
            // to 11 and the command becomes characters 0 to 4 joined to 12 to 19, then trimmed.
            if ((argsIndex + 2) < command.length())
            {
                localExtra = command.substring(markerIndex, argsIndex + 2);
                localCommand = command.substring(0, markerIndex) + command.substring(argsIndex + 2);
                command = localCommand;
            }
            else
            {
                // The slice reaches the end, so only the text before the marker is kept.
                localExtra = command.substring(markerIndex);
                localCommand = command.substring(0, markerIndex);
            }

            command = localCommand.trim();

            errorInformation.setExtra(localExtra);

            return command;
        }

        // No marker leaves an empty extra, which is what ends the splitCommands loop.
        errorInformation.setExtra("");

        return command;
    }


    private static void printBalanceCheck()
    {
        String[] fargs = new String[] {unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText(""),
                                               unscramble(""),
                                               transformText("")
                                              };

        int limit = fargs.length;

        for (int i = 0; i < limit; i++)
        {
            String element = fargs[i];
            // Prints each sample followed by one of two labels chosen by isBalanced; main calls
            // only this method.
            System.out.println(element + "  " + (isBalanced(element) ? unscramble("") : transformText("")));
        }
    }


    private static String splitAtMarker(String normalLine, String command, Template errorInformation)
    {
        // Moves the trimmed text from the marker onward into the Template's extra and returns the
        // trimmed text before it; when indexOf finds no marker the extra stays empty and the
        // command is returned as given.
        String marker = "";
        String extra = "";
        int markerIndex = command.indexOf(marker);

        if (markerIndex != -1)
        {
            extra = command.substring(markerIndex).trim();
            command = command.substring(0, markerIndex).trim();
        }

        errorInformation.setExtra(extra);

        return command;
    }

    public static Finding parseToken(String exp)
    {
        // exp must be non-empty, since charAt(0) runs before any check; dispatch goes by single
        // quote, double quote, two word prefixes compared in lower case, then digit or dot.
        char initialChar = exp.charAt(0);

        if (initialChar == '\'')
            return parseSingleQuoted(exp);

        if (initialChar == '"')
            return parseDoubleQuoted(exp);

        if (exp.toLowerCase().startsWith(unscramble("")) || exp.toLowerCase().startsWith(transformText("")) )
            return parseWordToken(exp);

        // Anything else gives a Hint with 701 and a message ending in the expression.
        if (!(Character.isDigit(initialChar) || (initialChar == '.')))
            return new Hint("", 701, unscramble("") + exp);

        return parseNumber(exp);
    }

    public static void main(String[] args)
    {
        printBalanceCheck();
    }

    private static String longestPrefixMatch(String exp, boolean attemptIgnoreCase)
    {
        // Scans getKeywords for entries that start exp; longest holds the latest match, but match
        // only grows when that is longer, so the result is the longest match and the first of
        // equal-length matches is kept.
        String match = "";
        String[] keywords;
        BaseScanner baseScanner = DialogFactory.getDefaultDialog();
        keywords = baseScanner.getKeywords();

        int numKeywords = Array.getLength(keywords);
        String longest = "";

        for (int i = 0; i < numKeywords; i++)
        {
            if (exp.startsWith(keywords[i]))
                longest = keywords[i];

            if (match.length() < longest.length())
                match = longest;
        }

        // With no hit, one retry runs on the lower-cased text with case folding turned off, so the
        // recursion stops after that call.
        if (match.equals("") && attemptIgnoreCase)
        {
            match = longestPrefixMatch(exp.toLowerCase(), false);
            // The length comes from the lower-case match but the characters from exp, so the
            // caller's own case is returned; an empty inner match keeps the result empty.
            match = exp.substring(0, match.length());
        }

        return match;
    }

    public static String leadingLetters(String exp)
    {
        char currentChar;

        // Trims, then returns the run of letters at the start: abc12 gives abc and 12abc gives an
        // empty string.
        exp = exp.trim();

        int length = exp.length();
        int index = 0;

        while (index < length)
        {
            currentChar = exp.charAt(index);

            if (!Character.isLetter(currentChar))
                break;

            index++;
        }

        return exp.substring(0, index).trim();
    }


    public static Template checkConversion(String commandStem, String anotherPart, String lineNumberString)
    {
        Template template = new Template(commandStem, anotherPart);

        // Empty anotherPart gets 601 before SourceScanner reads anything from it.
        if (anotherPart.equals(""))
        {
            template.assign(601, unscramble("") + lineNumberString + transformText(""));
            template.addFragment(unscramble("") + lineNumberString + transformText("") + commandStem + unscramble(""));
            return template;
        }

        // The identifier SourceScanner takes from anotherPart is compared with commandStem: none
        // found gives 601, an equal one sets extra, and any other gives 602.
        String clause = SourceScanner.readIdentifier(anotherPart);

        if (clause.equals(""))
        {
            template.assign(601, transformText("") + lineNumberString);
            template.addFragment(unscramble("") +
                                 lineNumberString + transformText("") +
                                 commandStem + unscramble(""));
            return template;
        }

        if (clause.equals(commandStem))
        {
            template.setExtra(commandStem);
            return template;
        }

        // Fragments name both the identifier that was found and the expected commandStem.
        template.assign(602, transformText("") + lineNumberString);
        template.addFragment(unscramble("") +
                             clause + transformText("") +
                             lineNumberString);
        template.addFragment(unscramble("") + commandStem + transformText("") +
                             clause + unscramble(""));

        return template;
    }


    public static String leadingSymbols(String exp)
    {
        // Returns the leading run of characters that are not letters, digits, whitespace or
        // quotes: += x gives +=, and text starting with a letter gives an empty string.
        exp = exp.trim();

        int length = exp.length();
        int index = 0;

        while (index < length)
        {
            char currentChar = exp.charAt(index);

            if (Character.isLetterOrDigit(currentChar) ||
                    Character.isWhitespace(currentChar) ||
                    currentChar == '\'' ||
                    currentChar == '\"')
                break;

            index++;
        }

        return exp.substring(0, index).trim();
    }

}
