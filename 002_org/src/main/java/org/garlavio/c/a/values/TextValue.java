/*
 * Holds a text value of type TEXT_TYPE whose normalized form, kept in the text field, drives
 * numeric conversion, answer matching and feedback. The string constructor maps any input onto a
 * small set of fixed strings through normalize. getNumericValue and getMissingValue then turn one
 * of those strings into 1 and everything else into 0. matchesText checks answers, and createEntry
 * first checks the source expression with TextFormatter and then uses matchesText to choose which
 * Template to return. matchesText, toBits and formatMinimal depend on the shared static
 * TutorSettings.feedbackAmountLevel.
 */
package org.garlavio.c.a.values;

import java.util.Vector;

import org.garlavio.format.text.TextFormatter;
import org.garlavio.view.items.Token;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.element.HelpBlock;

public class TextValue extends IntegerCastValue implements Cloneable
{
    public TextValue(final String text)
    {
        super(text, TextValue.TEXT_TYPE);
        this.text = this.normalize(text);
    }
    
    public TextValue(final boolean text) {
        super(Boolean.toString(text), TextValue.TEXT_TYPE);
    }
    
    /**
     * Compares the input, ignoring case, with two fixed strings in turn and then checks for an
     * empty string. Every path, including the fallback, returns a fixed string, so the stored text
     * never keeps the caller's own wording. A null text throws NullPointerException at the first
     * comparison.
     */
    private String normalize(final String text) {
        // result is not used
        Walker.xorText("");
        if (text.equalsIgnoreCase(Token.decrypt(""))) {
            return Walker.xorText("");
        }
        if (text.equalsIgnoreCase(Token.decrypt(""))) {
            return Walker.xorText("");
        }
        if (text.equals("")) {
            return Token.decrypt("");
        }
        return Walker.xorText("");
    }
    
    public static String randomBooleanText() {
        // Math.random is in [0,1), so doubling and truncating gives 0 or 1 with equal chance: 1
        // becomes "true" and 0 becomes "false".
        final int numeric_value = (short)(Math.random() * 2.0);
        return Boolean.toString(numeric_value != 0);
    }
    
    @Override
    public boolean matchesText(String answer) {
        // Both sides are trimmed and compared ignoring case, so " Yes " and "yes" count as the
        // same answer.
        final String expected_answer = this.text.trim();
        answer = answer.trim();
        if (expected_answer.equalsIgnoreCase(answer)) {
            return true;
        }
        // At feedback levels 2 and 3 only a text match counts. At every other level an integer
        // answer is accepted: 0 is checked against one fixed string, any other integer such as 5
        // or -1 is checked against another, and non-numeric input fails.
        switch (TutorSettings.feedbackAmountLevel) {
            case 3:
            case 2: {
                return false;
            }
            default: {
                try {
                    final int numeric_answer = Integer.parseInt(answer);
                    if (numeric_answer == 0) {
                        return expected_answer.equalsIgnoreCase(Walker.xorText(""));
                    }
                    return expected_answer.equalsIgnoreCase(Token.decrypt(""));
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }
        }
    }
    
    @Override
    public String getSymbol() {
        // Returns a fixed string whatever the stored text is.
        return Walker.xorText("");
    }
    
    @Override
    public int getMissingValue() {
        // Only a match with one fixed string, ignoring case, yields 1. The second check and the
        // fallback both yield 0.
        if (this.text.equalsIgnoreCase(Walker.xorText(""))) {
            return 1;
        }
        if (this.text.equalsIgnoreCase(Token.decrypt(""))) {
            return 0;
        }
        return 0;
    }
    
    @Override
    public double getNumericValue() {
        // Same mapping as getMissingValue, as a double: 1.0 for the one matching string and 0.0
        // otherwise.
        if (this.text.equalsIgnoreCase(Walker.xorText(""))) {
            return 1.0;
        }
        if (this.text.equalsIgnoreCase(Token.decrypt(""))) {
            return 0.0;
        }
        return 0.0;
    }
    
    @Override
    public boolean isLiteral() {
        // True only when the text matches this fixed string. The second expression ends in &&
        // false, so it is always false.
        if (this.text.equalsIgnoreCase(Token.decrypt(""))) {
            return true;
        }
        return !this.text.equalsIgnoreCase(Walker.xorText("")) && false;
    }
    
    @Override
    public Template createEntry(final String pre_expression, final String post_expression, final HelpBlock helpers) {
        // With diagnosis on, prints both expressions to standard output before any checking.
        if (TutorSettings.diagnosisFlag) {
            System.out.println(Token.decrypt("") + pre_expression + Walker.xorText("") + post_expression);
        }
        // The inherited check runs first. A disabled result from it is returned unchanged and
        // skips every case below.
        final Template child_template = this.check(pre_expression, post_expression, helpers);
        if (!child_template.isEnabled()) {
            return child_template;
        }
        final Template self_template = new Template(pre_expression, post_expression);
        // Initial capacity 2 and growth step 2. The vector only carries the child template into
        // the matching case.
        final Vector child_templates = new Vector(2, 2);
        child_templates.add(child_template);
        final TextFormatter source_node = new TextFormatter(pre_expression, post_expression, null);
        final Template source_value = source_node.getSource2();
        // A disabled source template is itself returned, after three fragments naming
        // post_expression and the expected text are added to it.
        if (!source_value.isEnabled()) {
            source_value.addFragment(Token.decrypt(""));
            source_value.addFragment(Walker.xorText("") + post_expression + Token.decrypt(""));
            source_value.addFragment(Walker.xorText("") + this.text + Token.decrypt("") + post_expression + Walker.xorText(""));
            return source_value;
        }
        // Typed nodes and nodes with operands each get code 721 with their own message and two
        // fragments. Both return before the result type is inspected.
        if (source_node.isTypedNode()) {
            self_template.assign(721, Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + post_expression + Token.decrypt("") + Walker.xorText(""));
            self_template.addFragment(Token.decrypt("") + this.text + Walker.xorText("") + post_expression + Token.decrypt(""));
            return self_template;
        }
        if (source_node.hasOperands()) {
            self_template.assign(721, Walker.xorText(""));
            self_template.addFragment(Token.decrypt("") + post_expression + Walker.xorText("") + Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + this.text + Token.decrypt("") + post_expression + Walker.xorText(""));
            return self_template;
        }
        final Value value = source_node.getResultType();
        // A string result type gets code 709. Its message includes the string only when that
        // string is non-empty.
        if (value instanceof StringValueType) {
            String str = ((StringValueType)value).getStringValue();
            if (str.equals("")) {
                self_template.assign(709, Token.decrypt("") + post_expression + Walker.xorText(""));
            }
            else {
                self_template.assign(709, Token.decrypt("") + post_expression + Walker.xorText("") + str);
            }
            self_template.addFragment(Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + post_expression + Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + this.text + Token.decrypt("") + post_expression + Walker.xorText(""));
            return self_template;
        }
        // On a match, the template carries post_expression as extra plus the child template. It
        // adds one note for a non-literal source and another for integer-cast results that are not
        // themselves TextValue.
        if (this.matchesText(value.getText())) {
            self_template.setExtra(post_expression);
            self_template.appendAll(child_templates);
            if (!source_node.isLiteral()) {
                self_template.appendText(Token.decrypt("") + post_expression + Walker.xorText("") + this.text + Token.decrypt(""));
            }
            if (value instanceof IntegerCastValue && !(value instanceof TextValue)) {
                self_template.appendText(Walker.xorText("") + value + Token.decrypt("") + (value.isLiteral() ? Walker.xorText("") : Token.decrypt("")) + Walker.xorText(""));
            }
            return self_template;
        }
        // Both remaining branches assign code 852 with the same fragment pattern, so literal and
        // non-literal mismatches produce identical templates.
        if (source_node.isLiteral()) {
            self_template.assign(852, Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + post_expression + Token.decrypt(""));
            self_template.addFragment(Walker.xorText("") + this.text + Token.decrypt("") + post_expression + Walker.xorText(""));
            return self_template;
        }
        self_template.assign(852, Token.decrypt(""));
        self_template.addFragment(Walker.xorText("") + post_expression + Token.decrypt(""));
        self_template.addFragment(Walker.xorText("") + this.text + Token.decrypt("") + post_expression + Walker.xorText(""));
        return self_template;
    }
    
    @Override
    public Object clone() {
        return (TextValue) super.clone();
    }
    
    @Override
    public String toBits() {
        // Only levels 0 and 1 return one of two fixed strings, chosen by whether the text equals a
        // fixed one ignoring case. All other levels return null, which callers must handle.
        switch (TutorSettings.feedbackAmountLevel) {
            case 0:
            case 1: {
                final String expText = Token.decrypt("");
                if (this.text.equalsIgnoreCase(expText)) {
                    return Walker.xorText("");
                }
                return Token.decrypt("");
            }
            default: {
                return null;
            }
        }
    }
    
    @Override
    public String formatMinimal(final boolean colorize) {
        // Makes the same choice as toBits. The colorize flag does not affect the result.
        switch (TutorSettings.feedbackAmountLevel) {
            case 0:
            case 1: {
                final String expText = Token.decrypt("");
                if (this.text.equalsIgnoreCase(expText)) {
                    return Walker.xorText("");
                }
                return Token.decrypt("");
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Type code passed to the superclass by both constructors.
     */
    public static final int TEXT_TYPE = 1;
    public static final int MIN_LIMIT = -10000;
    public static final int MAX_LIMIT = 10000;
}
