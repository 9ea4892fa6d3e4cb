/*
 * Abstract base for operand values that are graded as plain tokens. createEntry runs the inherited
 * check and returns early when that result comes back disabled. Otherwise it parses the trimmed
 * answer with TextParser and records a code and fragments in a new Template. A case-insensitive
 * match, or a match after matchIgnoringQuotes trims and strips edge characters, counts as correct,
 * and trailing input is reported separately. Any other token is reported as wrong. create chooses
 * the concrete subclass from TutorSettings.feedbackAmountLevel, and subclasses decide isLiteral.
 */
package org.garlavio.c.a.values;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.element.HelpBlock;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.model2.Template;
import org.garlavio.naming.Finding;
import org.garlavio.naming.PlainToken;
import org.garlavio.naming.TextParser;
import org.garlavio.settings.TutorSettings;

public abstract class Operator extends Value{

    /**
     * Passed to Value as the second constructor argument for every operator.
     */
    public static final int DEFAULT_PRECISION = 7;

    @Override
    public Template createEntry(String user, String input, HelpBlock helpblock) {
        if (TutorSettings.diagnosisFlag) {
            System.out.println(new StringBuilder(QuestionFactory.unscramble("")).append(user).append(HandlerList.decodeString("")).append(input).toString());
        }
        Template template;
        if (!(template = check(user, input, helpblock)).isEnabled()) {
            return template;
        }
        Template template2 = new Template(user, input);
        Vector<Template> stored = new Vector<Template>(2, 2);
        stored.add(template);
        // The answer is trimmed before parsing, but the remainder below is cut from the untrimmed
        // input, after the first occurrence of the token.
        Finding finding1 = TextParser.parseToken(input.trim());
        if (finding1 instanceof PlainToken) {
            if (finding1.isOk()) {
                String value = finding1.getText();
                String remainder = input.substring(input.indexOf(value) + value.length()).trim();
                // Case does not matter for a direct match, so an upper-case token counts as the
                // same as the expected text.
                if(value.equalsIgnoreCase(text)) {
                    if(remainder.length() > 0) {
                        template2.assignWithExtra(739, value, 
                        QuestionFactory.unscramble(""));
                        template2.addFragment(new StringBuilder(
                        HandlerList.decodeString("")).append(value).append(
                        QuestionFactory.unscramble("")).toString());
                        template2.addFragment(new StringBuilder(
                        HandlerList.decodeString("")).append(remainder).append(
                        QuestionFactory.unscramble("")).toString());
                    } else {
                        // A clean match keeps the full input as extra and carries over the check
                        // result held in stored.
                        template2.setExtra(input);
                        template2.appendAll(stored);
                    }
                } else {
                	// Second chance: both sides are lowercased and compared after stripping edge
                	// characters. A clean match here sets a label instead of carrying over the
                	// check result.
                	if(matchIgnoringQuotes(value.toLowerCase(), text.toLowerCase())) {
                        if(remainder.length() > 0) {
                            template2.assignWithExtra(739, value, 
                            HandlerList.decodeString(""));
                            template2.addFragment(new StringBuilder(
                            QuestionFactory.unscramble("")).append(value).append(
                            HandlerList.decodeString("")).toString());
                            template2.addFragment(new StringBuilder(
                            QuestionFactory.unscramble("")).append(remainder).append(
                            HandlerList.decodeString("")).toString());
                        } else {
                            template2.setExtra(input);                        
                            template2.setLabel(QuestionFactory.unscramble(""));
                        }
                	} else {
                        // Neither comparison matched, so the token is reported as wrong, with
                        // fragments for the typed text and the expected text.
                        template2.assign(732, 
                        HandlerList.decodeString(""));
                        template2.addFragment(new StringBuilder(
                        QuestionFactory.unscramble("")).append(value).append(
                        HandlerList.decodeString("")).toString());
                        template2.addFragment(new StringBuilder(
                        QuestionFactory.unscramble("")).append(text).append(
                        HandlerList.decodeString("")).append(value).append(
                        QuestionFactory.unscramble("")).toString());
                	}
                }
            } else {
                // A parser error keeps the finding's line and message, and adds the raw input as a
                // fragment.
                template2.assign(finding1.getLine(), finding1.getMessage());
                template2.addFragment(new StringBuilder(
                QuestionFactory.unscramble("")).append(input).append(
                HandlerList.decodeString("")).toString());
            }
        } else {
            // A token that is not a plain token gets its own code and three fragments, two of
            // which are built around the input.
            template2.assign(731, 
            QuestionFactory.unscramble(""));
            template2.addFragment(new StringBuilder(HandlerList.decodeString("")).append(
            input).append(QuestionFactory.unscramble("")).toString());
            template2.addFragment(HandlerList.decodeString(""));
            template2.addFragment(new StringBuilder(
            QuestionFactory.unscramble("")).append(input).append(
            HandlerList.decodeString("")).toString());
        }
        return template2;
    }

    @Override
    public abstract boolean isLiteral();

    public Operator(String initialValue) {
        super(initialValue, DEFAULT_PRECISION);
    }

    /**
     * Trims both strings. It drops one leading character when a string starts with the given
     * prefix and one trailing character when it ends with the given suffix, then compares the
     * results with StringUtils.equalsNormalized.
     */
    public static boolean matchIgnoringQuotes(String input, String ideal) {
    	if((input = input.trim()).startsWith("")) {
    		input = input.substring(1);
    	}
    	if(input.endsWith("")) {
    		input = input.substring(0, input.length() - 1);
    	}
    	if((ideal = ideal.trim()).startsWith("")) {
    		ideal = ideal.substring(1);
    	}
    	if(ideal.endsWith("")) {
    		ideal = ideal.substring(0, ideal.length() - 1);
    	}
    	return StringUtils.equalsNormalized(input, ideal);
    }
    
    /**
     * Feedback level 2 yields a BooleanType. Every other level, including unknown ones, yields a
     * TextValue2.
     */
    public static Operator create(String text) { 
        switch (TutorSettings.feedbackAmountLevel) {
            case 2: 
                return new BooleanType(text);
            default:
                return new TextValue2(text);
        }
    }
    
    public static String defaultPrefix() {
        return "";
    }
    
    @Override
    public String getSymbol() {
        return "";
    }

    public static void main(String[] args) {
    }
}
