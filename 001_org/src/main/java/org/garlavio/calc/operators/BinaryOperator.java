/*
 * Shared base for two-operand operators. It picks the literal type of a result, blocks evaluation
 * when a boolean operand meets certain language settings, and appends explanation text to a vector
 * of steps. Subclasses call super.showAndRead() and compute only when the value it returns is
 * still a BooleanType, so an ErrorText set here stops their arithmetic. collectMatches and
 * addOperandSteps write into the TextBuffer at the end of steps, so that vector must be non-empty
 * and end in a TextBuffer. markGrouping works on a separate vector of parsed units and words.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.BoundedIntValue;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.IntegerType;
import org.garlavio.charcodes.ThousandValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.LongDoubleType;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.charcodes.Sample;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.model.Element;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;

public class BinaryOperator extends OperatorPattern
{
    public static final String DESCRIPTION = "";
    private static final String SEPARATOR = "";
    public static final int DEFAULT_PRECEDENCE = 5;
    
    // Picks the result literal type from the kinds of both operands
    public Literal createResult(Literal left, Literal right, String result)
    {
        int leftType = left.getKind();
        int rightType = right.getKind();
        
        // Kinds are tested in a fixed order, 23, 22, 21, 13, 17, 12, and the first one held by
        // either operand decides. For example, a left kind of 13 and a right kind of 22 yield a
        // DoubleType. If neither kind is listed, the text becomes a Sample.
        if(23 == leftType || 23 == rightType)
        {
            return new LongDoubleType(result);
        }
        else if(22 == leftType || 22 == rightType)
        {
            return new DoubleType(result);
        }
        else if(21 == leftType || 21 == rightType)
        {
            return new FloatValue(result); 
        }
        else if(13 == leftType || 13 == rightType)
        {
            return new IntegerType(result);
        }
        else if(17 == leftType || 17 == rightType)
        {
            return new BoundedIntValue(result);
        }
        else if(12 == leftType || 12 == rightType)
        {
            return new ThousandValue(result);
        }
        
        return new Sample(result);
    }   

    public void appendIfNotLiteral(Vector steps)
    {
        // An ErrorText status adds nothing. Otherwise steps are added only in mode 2, with a
        // second step when one operand is an IntValue and the other a RoundingDemo, in either
        // order.
        if(status instanceof ErrorText)
        {
        }
        else
        {
            if(2 == mode)
            {            
                steps.addElement(StringDecoder.decode(""));
                
                Literal left = leftOperand.getStatus();
                Literal right = rightOperand.getStatus();
                
                if((left instanceof RoundingDemo && right instanceof IntValue) ||
                (left instanceof IntValue && right instanceof RoundingDemo))
                {
                    steps.addElement(StringDecoder.decode(""));
                }
            }
        }    
    }

    protected BinaryOperator(String symbol, 
                                int precedence,
                                String associativity,
                                int rank)
    {
        super(DESCRIPTION, symbol, precedence, associativity, rank);
    }

    public String getSymbol()
    {
        // The symbol is a decoded prefix followed by this operator's delimiter.
        return StringDecoder.decode("") + delimiter;
    }     

    // Marks a unit that repeats the text of the unit right before it
    protected void markGrouping(Vector mapper, int index)
    {
        // The first item has no predecessor, so it is never marked.
        if(index == 0)
            return;
    
        // The item at index must be a Unit, or the cast throws ClassCastException. Work continues
        // only when the item before it is also a Unit with equal text.
        Unit item = (Unit)mapper.elementAt(index);
        AnalysisResult prior;

        if((prior = (AnalysisResult)mapper.elementAt(index-1)) instanceof Unit)
        {
            String  itemText = item.getText();
            
            if(prior.getText().equals(itemText))                    
            {
                // The flags describe the neighbours. onRight means the pair opens the vector, and
                // leftRightmost or leftmostLeft record whether the item two back is a Unit or a
                // Word. onLeft means the item is last, and rightRight or rightLeft record whether
                // the next item is a Unit or a Word. The variable prior is reused to hold each
                // neighbour.
                boolean  onRight = (1 == index);
                boolean  leftRightmost = false;
                boolean  leftmostLeft = false;
                
                if(index > 1)
                {
                    if((prior = (AnalysisResult)mapper.elementAt(index-2)) instanceof Unit)
                    {
                        leftRightmost = true;
                    }
                    else if(prior instanceof Word)
                    {
                        leftmostLeft = true;
                    }
                }
                
                int   itemCount = mapper.size();
                boolean  onLeft = (index == (itemCount-1));
                boolean  rightRight = false;
                boolean  rightLeft = false;
                
                if(index+1 < itemCount)
                {
                    if((prior = (AnalysisResult)mapper.elementAt(index+1)) instanceof Unit)
                    {
                        rightRight = true;
                    }
                    else if(prior instanceof Word)
                    {
                        rightLeft = true;
                    }
                }
                
                // adjustment is the item text twice, so "x" gives "xx". For [Unit x, Unit x, Word]
                // at index 1, onRight and rightLeft hold and the text is appended. For [Word, Unit
                // x, Unit x] at index 2, leftmostLeft and onLeft hold, the first test fails
                // because there is no next item, and the text is prepended.
                String  adjustment = itemText + itemText;
                    
                if(((onRight || leftRightmost) && rightLeft) ||
                   (leftmostLeft && rightRight)) 
                {
                    item.append(StringDecoder.decode("") + adjustment + 
                        StringDecoder.decode("") + 
                           StringDecoder.decode("") + 
                        itemText + StringDecoder.decode("") + 
                        itemText + StringDecoder.decode("") + 
                        StringDecoder.decode(""));
                }  
                else if(leftmostLeft && (onLeft || rightRight))
                {
                    item.prepend(StringDecoder.decode("") + adjustment + 
                    StringDecoder.decode("") + 
                       StringDecoder.decode("") + 
                    itemText + StringDecoder.decode("") + 
                    itemText + StringDecoder.decode(""));
                }                  
            }
        }
    }
        
    public Literal showAndRead()
    {
        Literal  returnValue = super.showAndRead();
        
        // This applies only under language settings 3 or 2, and only when the superclass result is
        // a BooleanType. Then an operand whose status is a BooleanType turns this operator's
        // status into an ErrorText. Both checks write the same error, so one boolean operand is
        // enough, and null operands are skipped.
        if((returnValue instanceof BooleanType) &&
           ((3 == TutorSettings.defaultProgrammingLanguage) ||
            (2 == TutorSettings.defaultProgrammingLanguage)))
        {
            if((leftOperand != null) &&
               (leftOperand.getStatus() instanceof BooleanType))
            {
                returnValue = status = new ErrorText("");
            }
            if((rightOperand != null) &&
               (rightOperand.getStatus() instanceof BooleanType))
            {
                returnValue = status = new ErrorText("");
            }
        }
        
        return returnValue;
    }
    
    protected void addOperandSteps(Literal left, 
                                        Literal right,
                                        Vector steps) 
    {
        String  text = "";
        
        // This runs only for a mixed pair, one IntValue and one RoundingDemo, in either order; any
        // other pair leaves steps untouched.
        if((left instanceof IntValue && right instanceof RoundingDemo) ||
           (left instanceof RoundingDemo && right instanceof IntValue)) 
        {
            String  separator = "";
            String  realValue = "";
            
            // realValue is the RoundingDemo operand's text, while intValue and realDouble both
            // come from the IntValue operand.
            if(left instanceof RoundingDemo)
            {
                realValue = left.getText();
            }
            else
            {
                realValue = right.getText();
            }
            
            String  intValue = "";
            double  realDouble = 0;
            
            if(left instanceof IntValue)
            {
                intValue = left.getText();
                realDouble = left.toDouble();
            }
            else
            {
                intValue = right.getText();
                realDouble = right.toDouble();
            }

            // Nothing is appended when the IntValue operand's double value is 0. Otherwise the
            // text goes onto the tail of the last step, which must be a TextBuffer.
            if(realDouble != 0)
            {			
                text = StringDecoder.decode("") + realValue + 
                       StringDecoder.decode("") + intValue + 
                       StringDecoder.decode("") + 
                       realDouble + 
                       StringDecoder.decode("");

                ((TextBuffer)steps.lastElement()).appendToTail(text);
            }
	    }
	}       

    public void collectMatches(Vector steps, Vector notes)
    {
        // The superclass runs first, so the text added below attaches to whatever step is last
        // once it has finished.
        super.collectMatches(steps,notes);

        if(status instanceof ErrorText)
        {            
            // An error caused by a boolean operand under language settings 3 or 2 gets an extra
            // message on the last step, plus an Element note named after this operator. Other
            // errors add nothing here.
            if(((3 == TutorSettings.defaultProgrammingLanguage) ||
                (2 == TutorSettings.defaultProgrammingLanguage)) &&
               (((leftOperand != null) && 
                 (leftOperand.getStatus() instanceof BooleanType)) ||
                ((rightOperand != null) && 
                 (rightOperand.getStatus() instanceof BooleanType))))
            {
                String  optionalMessage = StringDecoder.decode("");

                ((TextBuffer)steps.lastElement()).appendToTail(optionalMessage);
                notes.addElement(new Element(getName(),
                                                   getName(),
                                                   StringDecoder.decode(""),
                                                   0));
            }
        }
        else
        {
            // Mixed-operand detail is added only for a non-empty delimiter in mode 2.
            if(!(delimiter.equals("")) && 
                 2 == mode)
            {
                Literal left = leftOperand.getStatus();
                Literal right = rightOperand.getStatus();

                addOperandSteps(left, right, steps);
            }
    
            // Each boolean operand adds a summary of its text and its toInt value, left before
            // right.
            if((leftOperand != null) && 
               (leftOperand.getStatus() instanceof BooleanType))
            {
                String   valueSummary = StringDecoder.decode("")+ 
                                       leftOperand.getStatus().getText() +
                                       StringDecoder.decode("") +
                                       leftOperand.getStatus().toInt();
                ((TextBuffer)steps.lastElement()).appendToTail(valueSummary);
            }
            if((rightOperand != null) && 
               (rightOperand.getStatus() instanceof BooleanType))
            {
                String   valueSummary = 
                    StringDecoder.decode("")+ 
                                       rightOperand.getStatus().getText() +
                                       StringDecoder.decode("") +
                    rightOperand.getStatus().toInt();
                ((TextBuffer)steps.lastElement()).appendToTail(valueSummary);
            }
        }
    }
}
