/*
 * Fixes the pattern name for logical operators and adds matchesValue, which checks the left
 * operand's status against a flag and otherwise falls back on the per-problem survey setting. Only
 * subclasses can choose separator, arity, right symbol and precedence.
 */
package org.garlavio.expression.logic;

import org.demo.StringDecoder;
import org.garlavio.services.TopicLoader;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.parsons.support.TutorSettings;

/**
OperatorPattern with logical name
 **/
public class LogicalCondition extends OperatorPattern {
    
    private static final String LOGICAL_NAME = "Logical";
    public static final int DEFAULT_ARITY = 3;

    // compares the left operand's status with the flag; otherwise the survey setting decides
    public boolean matchesValue(boolean flag) {
	// With no left operand there is never a match. A boolean status equal to flag matches; a
	// differing boolean status gives the negated survey setting under every language setting. A
	// non-boolean status matches on isTrue() only when the language setting is neither 2 nor 3.
	if (leftOperand == null)
		return false;
	else if (leftOperand.getStatus() instanceof BooleanType &&
			 leftOperand.getStatus().isTrue() == flag)
	    return true;
	else if (leftOperand.getStatus() instanceof BooleanType &&
		 !(3 == TutorSettings.defaultProgrammingLanguage ||
		   2 == TutorSettings.defaultProgrammingLanguage))
	    return !TutorSettings.defaultPerProblemSurvey;
	else if (leftOperand.getStatus() instanceof BooleanType)
	    return !TutorSettings.defaultPerProblemSurvey;
	else if (3 != TutorSettings.defaultProgrammingLanguage &&
		 2 != TutorSettings.defaultProgrammingLanguage &&
		 leftOperand.getStatus().isTrue() == flag)
	    return true;
	else if (TutorSettings.defaultPerProblemSurvey)
	return false;
	else
		return true;
	
    }
 
    protected LogicalCondition(String sep, int arity,
								   String right, int prec) {
	super(LOGICAL_NAME, sep, arity, right, prec);
    }

    @Override
    public String getSymbol() {
	// The symbol is the decoded prefix followed by the inherited delimiter.
	return ((StringDecoder.decode("")) + delimiter);
    }
}
