/*
 * Evaluates the bitwise exclusive or of two integer operands and appends one fixed explanation
 * line when the result is not an error; collectMatches reads the status that showAndRead sets.
 */
package org.garlavio.calc.operator;

import java.util.Vector;

import org.garlavio.diff.DiffCell;
import org.garlavio.quiz.view.LessonIndex;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;

public class XorOperator extends BinaryOperator {
	public static final String symbol = "";
	
    private static final int precedence = 12;
    private static final String associativity = "Left to Right";
    private static final int arity = 2;
    
    public XorOperator() {
        super(symbol, precedence, associativity, arity);
    }
    
    @Override
    public String getNameValue() {
        return LessonIndex.xorDecode("") + leftOperand.getNameValue() + DiffCell.decodeString("") + rightOperand.getNameValue();
    }
    
    @Override
    public boolean isSymmetric() {
        // a ^ b always equals b ^ a, so swapping the operands gives the same result.
        return true;
    }
    
    @Override
    public Literal showAndRead() {
        Literal result;
        if ((result = super.showAndRead()) instanceof BooleanType) {
            // Each bit is set where exactly one operand has it, e.g. 6 ^ 3 = 110 ^ 011 = 101 = 5.
            result = status = new Sample(leftOperand.getStatus().toInt() ^ rightOperand.getStatus().toInt());
        }
        return result;
    }
    
    @Override
    public void collectMatches(Vector corrections, Vector lines) {
        super.collectMatches(corrections, lines);
        // Any evaluation error ends the explanation here; otherwise the line goes to the last
        // element of corrections, which must be a TextBuffer.
        if (status instanceof ErrorText) {
            return;
        }
        // remaining code not error relevant
        String firstLine = LessonIndex.xorDecode("");
        ((TextBuffer) corrections.lastElement()).appendToTail(firstLine);
    }
}
