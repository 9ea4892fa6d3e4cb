package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.question.entry.RegexTester;
import org.garlavio.format.text.Expression;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.completion.parse.ShiftLeftAssignOperator;
import org.garlavio.completion.parse.SignedShiftAssign;
import org.garlavio.bitwise.ShiftLeft;
import org.garlavio.bitwise.ShiftOperator;
import org.garlavio.bitwise.UnsignedShiftRight;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

/**
 * Input dialog for a bitwise operation question.
 * Displays one or two operand panels, the operation and an answer row.
 */
public class QuestionFrame extends InputDialog implements ActionListener
{
	/** The bitwise-operation question rendered in this dialog. */
	private BaseChecker question;
    
    /** Digit array for the first operand. */
    private int[] firstOperand;
    
    /** Digit array for the second operand (may be null). */
    private int[] secondOperand;
    
    /** Decimal value of the first operand. */
    private int firstValue;
    
    /** Decimal value of the second operand. */
    private int secondValue;
    
    /** Panel showing the first operand's digits. */
    private DigitPanel firstPanel;
    
    /** Label showing the first operand's decimal value. */
    private JLabel firstPrompt;
    
    /** Label showing the second operand's decimal value. */
    private JLabel secondPrompt;
    
    /** Panel showing the second operand's digits (null when not shown). */
    private DigitPanel secondPanel;
    
    /** Label showing the operation. */
    private JLabel prompt;
    
    /** Label that displays the answer line. */
    private JLabel answerLabel;
    
    /**
     * Computes the answer digits by evaluating the question's text with the
     * operand values filled in. Also stores the operands' decimal values.
     *
     * @param question    the bitwise operation to compute
     * @param firstOperand  digit array for the first operand (may be null)
     * @param secondOperand digit array for the second operand (may be null)
     * @param size        size of the generated result
     * @return the array of digits for the result of the operation
     */
    private int[] computeAnswer( BaseChecker question, int[] firstOperand, int[] secondOperand, int size )
    {
    	if(!(firstOperand == null))
    	{
    		if(question.getLeftOperand() != null)
    		{
    			firstValue = question.getLeftOperand().getValue().getMissingValue();
    		}
    		else
    		{
    			firstValue = model.digitsToValue( firstOperand, true );
    		}    		
    	}
    	
    	if(!(secondOperand == null))
    	{
    		if(question.getRight() != null)
    		{
    			secondValue = question.getRight().getValue().getMissingValue();
    		}
    		else
    		{
    			secondValue = model.digitsToValue( secondOperand, true );
    		}
    	}
    	String operation = question.getText();
    	if(question instanceof AssignmentOperator)
    	{
    		operation = operation.substring(0,operation.indexOf("="));
    	}
    	
    	if(firstOperand != null)
    	{
    		operation = model.digitsToValue(firstOperand,true) + StringDecoder.decode("") + operation;
    	}
    	if(secondOperand != null)
    	{
    		operation += RegexTester.unscramble("") + model.digitsToValue(secondOperand,true);
    	}
    	Expression calc = new Expression(operation, null);
    	int intAnswer = calc.getResultType().getMissingValue();
    	int[] answer = model.toDigits( intAnswer ,size);

    	return answer;
    }
    
    
    /**
     * Loads a new bitwise operation into this dialog,
     * replacing the previous one.
     *
     * @param question    the bitwise operation
     * @param firstOperand  digit array for the first operand (may be null)
     * @param secondOperand digit array for the second operand (may be null)
     * @param show        passed on when building the answer line
     */
    public void setQuestion( BaseChecker question, int[] firstOperand, int[] secondOperand, boolean show )
    {
        this.question = question;
        this.firstOperand = firstOperand;
        this.secondOperand = secondOperand;
        
        int[] answer = this.computeAnswer( question, firstOperand, secondOperand,this.cellCount);
        if(!(this.firstOperand == null))
        {
        	firstPrompt.setText(firstValue+StringDecoder.decode(""));
        	int[] expected = model.toDigits(question.getLeftOperand().getValue().getMissingValue(), this.cellCount );
            firstPanel.setDigits( this.firstOperand, expected );
        	
        }
        if(!(this.secondOperand == null) && !(secondPanel == null))
        {
        	secondPrompt.setText(secondValue+RegexTester.unscramble(""));
        	int[] expected = model.toDigits(question.getRight().getValue().getMissingValue(), this.cellCount );
            secondPanel.setDigits( this.secondOperand, expected );
        }
        
        String promptString = "";
        if(!(this.firstOperand == null))
        {
        	promptString += firstValue+StringDecoder.decode("");
        }
        promptString += question.getText()+RegexTester.unscramble("");
        if(!(this.secondOperand == null))
        {
        	promptString += secondValue;
        }
        prompt.setText(promptString);
        
        grid.setValues(answer);	
        answerLabel.setText( this.buildAnswerText( promptString, show ) );
        
        if (TutorSettings.problemSequenceIndex  == 2) {
        	submitButton.setEnabled(false);
        }
    }
    
    
    /**
     * Checks whether the entered digits match the value of the
     * rendered {@link BaseChecker}.
     *
     * @return {@code true} if the entered digits match
     */
    @Override
    protected boolean isAcceptable(){
		
    	int questionValue =  ((BaseChecker)this.question.clone()).evaluate().getMissingValue();
    	int[] digits = model.toDigits( questionValue, this.cellCount);
    	if( model.compareDigits( digits, this.readValues() ) == 1 ) 
    		return true;
    	else{
    		return false;
    	}
    }
    
    
    /**
     * Builds the text of the answer line.
     *
     * @param qString the prompt text of the operation
     * @param show    if {@code false}, an extra part is appended
     * @return the answer line text
     */
    private String buildAnswerText(String qString, boolean show) {
    	
    	String plusStr = null;
    	String str = "";
    	
    	if( !show ) {
    		if( TutorSettings.problemSequenceIndex == 1)
    			plusStr = StringDecoder.decode("")+StringDecoder.decode("");
    		else
    			plusStr = RegexTester.unscramble("")+StringDecoder.decode("");
    	}

    	str = RegexTester.unscramble("")+Expression.normalize(qString)+":";
    	
    	if(!show)
    		str += StringDecoder.decode("")+plusStr;
    	
    	str+= RegexTester.unscramble("");
    	return str;
    }
    
    
    /**
     * Builds the panel layout for the question dialog.
     *
     * @param show passed on when building the answer line
     */
    private void buildLayout( boolean show )
    {
    	JPanel pane = ( JPanel ) getContentPane( );
    	SpringLayout layout= new SpringLayout( );
    	pane.setLayout( layout );
    	
    	int df = 80;
    	int frameWidth = (df * this.cellCount) + 50;
    	int frameHeight = 350;
    	setSize( frameWidth, frameHeight );
   
    	String qText = question.getText();
    	
    	String promptText = "";
    	
    	answerLabel = new JLabel( );
    	answerLabel.setFont( Fonts.LABEL_FONT );
    	pane.add( answerLabel );
    	
    	firstPrompt = null;
    	firstPanel = null;
    	
    	if(!(this.firstOperand == null))
    	{
	    	firstPrompt = new JLabel( firstValue+StringDecoder.decode("") );
	    	firstPrompt.setFont( Fonts.LABEL_FONT);
	    	pane.add( firstPrompt );
	    	int [] digits = model.toDigits(question.getLeftOperand().getValue().getMissingValue(), this.cellCount );
	    	firstPanel = new DigitPanel( this.firstOperand, digits, this.cellCount );
	    	pane.add( firstPanel );
	    	
	    	promptText += firstValue+RegexTester.unscramble("");
    	}
    	
    	promptText += qText +StringDecoder.decode("");
    	
    	secondPrompt = null;
    	secondPanel = null;
    	
    	if(!(this.secondOperand == null))
    	{
    		// shift operations show no panel for their second operand
    		if(!(question instanceof ShiftLeft) && !(question instanceof ShiftLeftAssignOperator) &&
    				!(question instanceof ShiftOperator) && !(question instanceof SignedShiftAssign) && 
    				!(question instanceof UnsignedShiftRight))
    		{
    			secondPrompt = new JLabel( secondValue+RegexTester.unscramble("") );
    			secondPrompt.setFont( Fonts.LABEL_FONT);
    			pane.add( secondPrompt );
    			int [] digits = model.toDigits(question.getRight().getValue().getMissingValue(), this.cellCount );
    			secondPanel = new DigitPanel( this.secondOperand, digits, this.cellCount );
    			pane.add( secondPanel );
    		}
    		
	    	promptText += secondValue;
    	}
    	
    	prompt = new JLabel(promptText+StringDecoder.decode("")); 
    	prompt.setFont( Fonts.LABEL_FONT);
    	pane.add(prompt);
    	
    	answerLabel.setText( this.buildAnswerText( promptText,show ));

    	pane.add( grid );
		pane.add( submitButton);
		pane.add( cancelButton );

		int y = 10, prevY = 70, step = 20;
		
		layout.putConstraint(SpringLayout.WEST, answerLabel, step/2, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, answerLabel, step/2, SpringLayout.NORTH, this);
		
		prevY = 70;
		
		if(!(firstOperand == null))
		{
			layout.putConstraint(SpringLayout.WEST, firstPrompt, step, SpringLayout.WEST, this );
			layout.putConstraint(SpringLayout.NORTH, firstPrompt, prevY+step, SpringLayout.NORTH, this);
			
			layout.putConstraint(SpringLayout.WEST, firstPanel, (int)( step*4.8 ), SpringLayout.WEST, this );
			layout.putConstraint(SpringLayout.NORTH, firstPanel, -y, SpringLayout.NORTH, firstPrompt );
			
			prevY = layout.getConstraint(SpringLayout.SOUTH, firstPrompt).getValue();
		}
		
		if(!(secondOperand == null) && !(question instanceof ShiftLeft) && !(question instanceof ShiftLeftAssignOperator) &&
				!(question instanceof ShiftOperator) && !(question instanceof SignedShiftAssign) && 
				!(question instanceof UnsignedShiftRight))
		{
			layout.putConstraint(SpringLayout.WEST, secondPrompt, step, SpringLayout.WEST, this);
			layout.putConstraint(SpringLayout.NORTH, secondPrompt, prevY+step, SpringLayout.NORTH, this );

			layout.putConstraint(SpringLayout.WEST, secondPanel, (int)(step*4.8), SpringLayout.WEST, this);
			layout.putConstraint(SpringLayout.NORTH, secondPanel, -y, SpringLayout.NORTH, secondPrompt);
			
			prevY = layout.getConstraint(SpringLayout.SOUTH, secondPrompt).getValue();
		}
		
		layout.putConstraint(SpringLayout.WEST, prompt, step, SpringLayout.WEST, this );
		layout.putConstraint(SpringLayout.NORTH, prompt, prevY+step+10, SpringLayout.NORTH, this);

		layout.putConstraint(SpringLayout.WEST, grid, (int)( step*4.5 ), SpringLayout.WEST, this );
		layout.putConstraint(SpringLayout.NORTH, grid, (int)( -step*1.5 ), SpringLayout.NORTH, prompt );

		layout.putConstraint(SpringLayout.EAST, submitButton, frameWidth/2-step, SpringLayout.WEST, this );
		layout.putConstraint(SpringLayout.NORTH, submitButton, y/2, SpringLayout.SOUTH, grid );
		layout.putConstraint(SpringLayout.WEST, cancelButton, frameWidth/2-y, SpringLayout.WEST, this );
		layout.putConstraint(SpringLayout.NORTH, cancelButton, y/2, SpringLayout.SOUTH, grid );
    }
    
    
    /**
     * Creates the dialog for a question with the given operand digits.
     *
     * @param question    the bitwise operation
     * @param firstOperand  digit array for the first operand (may be null)
     * @param secondOperand digit array for the second operand (may be null)
     * @param size        number of digit cells per operand
     * @param show        passed on when building the answer line
     */
    public QuestionFrame(BaseChecker question, int firstOperand[], int secondOperand[], int size, boolean show)
    {
    	super(2, size);
    	
    	this.question = question;
        this.firstOperand = firstOperand;
        this.secondOperand = secondOperand;
        int[] answer =  this.computeAnswer(question, firstOperand, secondOperand, size);
    	grid = new ResultRow( model, answer, size, true, this );
        this.buildLayout(show);
    }
    
    
    public QuestionFrame(BaseChecker question, int first, int second, int size, boolean show)
    {
    	super(2, size);
    	
    	this.question = question;
    	this.firstValue = first;
    	this.secondValue = second;

    	firstOperand = model.toDigits(first, size);
        secondOperand = model.toDigits(second, size);
        int[] answer =  model.toDigits(((BaseChecker)question.clone()).evaluate().getMissingValue(), size);
    	grid = new ResultRow( model, answer, size, true, this );
        this.buildLayout(show);
    }
    
}
