/*
 * Evaluates an unsigned right shift of two integer operands and builds explanation text for the
 * result. showAndRead stores the value in the inherited status once the superclass evaluation
 * yields a BooleanType. collectMatches then reads that status and both operand statuses, so it
 * must run after showAndRead. Both methods depend on the global
 * TutorSettings.defaultProgrammingLanguage: the shift is only evaluated when it is 2; otherwise an
 * ErrorText carrying label5 is stored, and collectMatches later recognizes it to explain the
 * failure.
 */
package org.garlavio.calc.operator;

import java.util.Vector;

import org.garlavio.evaluation.Concept;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.input.view.Token;
import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.TutorSettings;

public class ShiftOperator extends BinaryOperator {
	public static final String symbol = "";
	/**
	 * Serves both as the error text stored by showAndRead and as the marker collectMatches
	 * compares against to detect that error.
	 */
	public static final String label5 = "";
	
    private static final int precedence = 8;
    private static final String associativity = "";
    private static final int arity = 2;
    
    public ShiftOperator() {
        super(symbol, precedence, associativity, arity);
    }

    @Override
    public Literal showAndRead() {
        Literal result;
        // Only a BooleanType result from the superclass leads to the shift; any other result, such
        // as an error, is returned unchanged.
        if ((result = super.showAndRead()) instanceof BooleanType) {
            // only supported for programming language 2
            if (TutorSettings.defaultProgrammingLanguage != 2) {
                return (status = new ErrorText(label5));
            }
            Literal leftOperand = this.leftOperand.getStatus();
            int shiftDistance;

            // Distances above 32 are reduced modulo 32 first, e.g. 256 with distance 40 becomes
            // 256 >>> 8 = 1; Java's >>> itself uses only the low five bits, so a negative distance
            // such as -1 acts as 31.
            if ((shiftDistance = rightOperand.getStatus().toInt()) > 32) {
                return (status = new Sample(
                                 leftOperand.toInt() >>> (shiftDistance % 32)));
            }
            // The unsigned shift fills with zeros, so -8 >>> 1 gives 2147483644 rather than -4.
            result = status = new Sample(
                             leftOperand.toInt() >>> shiftDistance);
        }
        return result;
    }
    
    @Override
    public void collectMatches(Vector corrections, Vector lines) {
        super.collectMatches(corrections, lines);
        if (status instanceof ErrorText) {
            String mess3 = ((ErrorText) status).getText3();
            // Only the language error gets an extra note, naming the current language through
            // Labels.languageNames; every error returns before the numeric explanations.
            if (mess3.equals(label5)) {
                String firstLine = Concept.xorDecode("") + Labels.languageNames[TutorSettings.defaultProgrammingLanguage] + Token.decode("");
                ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
            }
            return;
        }
        // remaining code does not require an error
        Literal lValue = leftOperand.getStatus(), rValue = rightOperand.getStatus();
        // Assumes corrections already ends with a TextBuffer and that the left operand and the
        // result are IntValue, since both are cast to format their bits.
        int leftInt = lValue.toInt(), rightInt = rValue.toInt();
        String firstLine;
        // The bit-pattern line is skipped for a zero left operand or a negative distance; the
        // negative case has its own line below.
        if (leftInt != 0  &&  rightInt >= 0) {
            firstLine = Token.decode("") +
            leftInt + Concept.xorDecode("") +
            ((IntValue)lValue).formatBits( true ) + Token.decode("") +
            rightInt + Concept.xorDecode("") +
            Token.decode("") +
            ((IntValue)status).formatBits( true ) +
            Concept.xorDecode("") +
            status.toInt() +
            Token.decode("");
            ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
        }
        if (rightInt > 32) {
            firstLine = Concept.xorDecode("") + rightInt +
            Token.decode("") + 32 +
            Concept.xorDecode("") + leftInt +
            Token.decode("") +
            ((IntValue)lValue).formatBits( true ) +
            Concept.xorDecode("") + rightInt +
            Token.decode("") + 32 +
            Concept.xorDecode("") + rightInt % 32 +
            Token.decode("");
            String secondLine = "";
            // show first case of modulo limiting
            if (leftInt > 0  &&  leftInt / (int)Math.pow(2, rightInt % 32) == status.toInt()) {
                secondLine = Concept.xorDecode("") + leftInt +
                Token.decode("") +
                shiftAmountText(rightInt % 32);
            }
            firstLine += secondLine + Concept.xorDecode("");
            ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
        }
        else if (rightInt > 0) {
            // simplified second shift amount
            if (leftInt > 0  &&  leftInt / (int)Math.pow(2, rightInt) == status.toInt()) {
                firstLine = Token.decode("") +
                leftInt + Concept.xorDecode("") +
                shiftAmountText(rightInt) +
                Token.decode("");
                ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
            }
        }
        else if (rightInt < 0  &&  leftInt != 0) { // right negative
            // For a negative distance the text shows the effective distance distance % 32 + 32,
            // e.g. -3 % 32 = -3, so the shift uses 29.
            firstLine = Concept.xorDecode("") +
            Token.decode("") +
            leftInt + Concept.xorDecode("") +
            ((IntValue)lValue).formatBits( true ) +
            Token.decode("") +
            Concept.xorDecode("") + rightInt +
            Token.decode("") +
            Concept.xorDecode("") + leftInt +
            Token.decode("") +
            Concept.xorDecode("") + rightInt +
            Token.decode("") + 32 +
            Concept.xorDecode("") + 32 +
            Token.decode("") +
            (rightInt % 32 + 32) +
            Concept.xorDecode("") +
            Token.decode("") +
            ((IntValue)status).formatBits( true ) +
            Concept.xorDecode("") +
            status.toInt() +
            Token.decode("");
            ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
        }
    }
    
    @Override
    public String getNameValue() {
        // Joins both operand names with a separator between them.
        return leftOperand.getNameValue() + Concept.xorDecode("") + rightOperand.getNameValue();
    }
}
