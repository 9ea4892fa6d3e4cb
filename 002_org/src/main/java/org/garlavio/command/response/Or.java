/*
 * Defines the or operator. evaluate resolves with true as the short-circuit value, so a true left
 * operand skips the right one. gather turns the evaluated tree into display items: it gathers the
 * left operand into a local list and branches on the left result (error, ShortCircuitType with
 * bailout off, or anything else). It adds feedback that depends on
 * TutorSettings.feedbackAmountLevel, gathers the right operand, and wraps the pieces in one
 * ItemList appended to messageList, while Header steps go to stepList. It reads results left by
 * evaluation, so evaluate must run first.
 */
package org.garlavio.command.response;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.ShortCircuitType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.format.text.Expression;
import org.garlavio.grammar.Grammar;
import org.garlavio.model2.Header;
import org.garlavio.parser.RecordSet;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;

public class Or extends BinaryLogicalOperator
{
	/**
	 * These constants feed the constructor's keyword, priority, mapKey and symbol parameters, in
	 * that order.
	 */
	private static final String PREFIX ="";
	private static final int WIDTH =15;
	public static final String SUFFIX ="";
	public static final String LABEL_TEXT ="";
	private static final int ARITY =2;

	/**
	 * Joins both operands' descriptions around a decoded separator, so both operands must be
	 * non-null.
	 */
	@Override
	public String describe()
  {
		String l = leftOperand.describe();
		String r = right.describe();
	String value =l+StringDecoder.decode("") +r;
		return value;
	}
	
    /**
     * Passing true makes resolve return true after a true left operand without evaluating the
     * right operand.
     */
    @Override
    public Value evaluate() 
  {
    Value value = super.resolve(true);
    return value;
  }

	public Or()
  {
		super(PREFIX, WIDTH, SUFFIX, ARITY);
	}

	@Override
	protected String getErrorMessage()
  {
		return StringDecoder.decode("");
	}

	@Override
	public void gather(Vector messageList, Vector  stepList) 
  {
		Vector newMessageList = null;
		String extraSpace = "  ";
		String separator = null;
  // With an operand missing, a single NullTextBuffer shows whichever side exists next to the
  // operator text, and one Header step is added; no subtree is gathered.
  if ( leftOperand == null ){
			if (right == null) {
        messageList.addElement(new NullTextBuffer(text, position, result.getText()));
      }
      else {
        String subExpr = text + extraSpace + right.getResult().getText();
        messageList.addElement(new NullTextBuffer(subExpr, position, result.getText()));
      }
      stepList.addElement(new Header(getTextValue(), getTextValue(), RecordSet.decrypt(""), 0));
    }
    else if (right == null) {
			String subExpr = leftOperand.getResult().getText() + extraSpace + text;
      messageList.addElement(new NullTextBuffer(subExpr, position, result.getText()));
      stepList.addElement(new Header(getTextValue(), getTextValue(), StringDecoder.decode(""), 0));
    }
    else {
      // The left subtree is gathered into its own list so this operator's items can be wrapped
      // around it. A BaseChecker left is sorted by priority, while a BaseResolver left has its
      // last buffer re-levelled to this operator's position.
      newMessageList = new Vector(3,1);
      leftOperand.gather(newMessageList, stepList);
  if ( leftOperand instanceof BaseChecker )
        Expression.sortByPriority(newMessageList);
      else if (leftOperand instanceof BaseResolver) ((TextBuffer)newMessageList.lastElement()).setLevel(position);
      Value leftResult = leftOperand.getResult();
      Value rightResult = right.getResult();
    // An error from the left operand ends the walk; the right operand is not gathered, and only
    // its raw text is shown.
    if (leftResult instanceof StringValueType) {
				String subExpr = leftResult.getText() + extraSpace +
					text + extraSpace + right.getTextValue();
        newMessageList.addElement(new NullTextBuffer(subExpr, position, result.getText()));
        ItemList itemList = new ItemList(text, position, result.getText(), newMessageList);
        messageList.addElement(itemList);
      }
      else if (leftResult instanceof ShortCircuitType &&
        ! TutorSettings.bailoutFlag) {
        // A short-circuited left with bailout off still gathers a BaseChecker right operand, then
        // appends this operator's own TextBuffer after both lists.
        Vector subStepList = new Vector(3,1);
        if (right instanceof BaseChecker) {
          right.gather(subStepList, stepList);
          Expression.sortByPriority(subStepList);
        }
        Vector tmpList = new Vector(3,1);
        tmpList.addAll(newMessageList);
        tmpList.addAll(subStepList);
	TextBuffer textBuffer = new TextBuffer(getTextValue(), position, result.getText());
        tmpList.addElement(textBuffer);
        ItemList itemList = new ItemList(text, position, result.getText(), tmpList);
        messageList.addElement(itemList);
      }
      else {
        // Cleared only when a non-boolean left result at levels 2 or 3 suppresses the hint about
        // the right operand.
        boolean displayLeftTree = true;
        if  (! (leftResult instanceof TextValue )) {
          if (
            ( 3 == TutorSettings.feedbackAmountLevel ) ||
            (2 == TutorSettings.feedbackAmountLevel) ) {
            String feedback = RecordSet.decrypt("");
            // If the left subtree produced no buffers, the feedback starts a new TextBuffer;
            // otherwise it is appended to the tail of the last buffer. The right-side feedback
            // below repeats this pattern.
            if(newMessageList.size() == 0 ){
          TextBuffer textBuffer = new TextBuffer(feedback + StringDecoder.decode("")+
           leftResult + "", position);
              newMessageList.addElement(textBuffer);
            }
            else{
              TextBuffer textBuffer = (TextBuffer)newMessageList.lastElement();
              feedback = RecordSet.decrypt("") + feedback + "";
              textBuffer.appendToTail(feedback);
            }
            stepList.addElement(new Header(getTextValue(), getTextValue(), StringDecoder.decode(""), 0));
		// With bailout on, a bad left type ends the walk before the right operand is gathered.
		if (TutorSettings.bailoutFlag) {
        String subExpr = leftResult.getText() + extraSpace +
                text + extraSpace + right.getTextValue();
              newMessageList.addElement(new NullTextBuffer(subExpr, position, result.getText()));
              ItemList itemList = new ItemList(text, position, result.getText(), newMessageList);
              messageList.addElement(itemList);
              return;
            }
            displayLeftTree = false;
          }
          else if (  ( TutorSettings.feedbackAmountLevel == 0 )
              || ( 1 == TutorSettings.feedbackAmountLevel) ) {
            // At levels 0 and 1, the feedback includes the left result's text and literal flag and
            // is also printed to standard output; displayLeftTree stays true.
            String feedback =
                RecordSet.decrypt("") +
          leftResult.getText() +
                  StringDecoder.decode("") +
          leftResult.isLiteral() + "";
            System.out.println(RecordSet.decrypt(""));
            if(newMessageList.size() == 0 ){
              TextBuffer textBuffer = new TextBuffer(feedback, position);
              newMessageList.addElement(textBuffer);
            }
            else{
              TextBuffer textBuffer = (TextBuffer)newMessageList.lastElement();
              feedback = StringDecoder.decode("") + feedback;
              textBuffer.appendToTail(feedback);
            }
      System.out.println(((TextBuffer)newMessageList.lastElement()).getTail());
          }
        }
        if (displayLeftTree)
        {
  // A hint is added only when the right operand is a BaseChecker or BaseResolver; the left literal
  // picks which decoded hint is used.
  boolean generateStepList = false;
          String feedback = "";
          if  (leftResult.isLiteral())
            if( (right instanceof BaseChecker)  ||
              (right instanceof BaseResolver) ) {
              generateStepList = true;
              feedback = StringDecoder.decode("");
            }
            else
              generateStepList = false;
          else
            if ( (right instanceof BaseChecker)  ||
            (right instanceof BaseResolver) ) {
            generateStepList = true;
            feedback = RecordSet.decrypt("");
          }
          else
            generateStepList = false;
          if (generateStepList){
            if(newMessageList.size() == 0 ) {
              TextBuffer textBuffer = new TextBuffer(feedback, position);
              newMessageList.addElement(textBuffer);
            }
            else{
              TextBuffer textBuffer = (TextBuffer)newMessageList.lastElement();
              feedback = RecordSet.decrypt("") + feedback;
              textBuffer.appendToTail(feedback );
            }
          }
        }
      // Reached for every left result not handled above, including the level 2 and 3 case with
      // bailout off; a BaseChecker right operand is gathered into subStepList and sorted.
      Vector subStepList = new Vector(3,1); 
      if (right instanceof BaseChecker) {
          right.gather(subStepList, stepList);
          Expression.sortByPriority(subStepList);
      }
      else if (right instanceof BaseResolver) {
          // A BaseResolver right operand is gathered straight into messageList, and its last
          // buffer is re-levelled. This is skipped when the left operand is a BaseResolver with
          // the same rule.
          boolean doNotGenerateSubTree = false;
          if ((leftOperand instanceof BaseResolver) &&
          (((BaseResolver)leftOperand).getRule() ==
                 ((BaseResolver)right).getRule())) {
             doNotGenerateSubTree = true;
          }
          if ( ! doNotGenerateSubTree) {
            right.gather(messageList, stepList);
            ((TextBuffer)messageList.lastElement()).setLevel(position);
          }
    }
          // A right error ends the walk: subStepList gets this operator's NullTextBuffer and is
          // merged into the left list, which is wrapped in one ItemList.
          if (rightResult instanceof StringValueType) {
            String subExpr = leftResult.getText() + extraSpace +
          		text + extraSpace + rightResult.getText();
            subStepList.addElement(new NullTextBuffer(subExpr, position, result.getText()));
              newMessageList.addAll(subStepList);
            ItemList itemList = new ItemList(text, position, result.getText(), newMessageList);
            messageList.addElement(itemList);
            return;
           }
          else if  (! (rightResult instanceof TextValue) && 
            ! (rightResult instanceof ShortCircuitType)) {
            // A right result that is neither boolean nor ShortCircuitType gets feedback in
            // subStepList. At levels 2 and 3 it also adds a Header step; at levels 0 and 1 it
            // includes the right text and literal flag.
            if (
              ( 3 == TutorSettings.feedbackAmountLevel ) ||
              (2 == TutorSettings.feedbackAmountLevel) ) {
              String feedback = StringDecoder.decode("");
              if(subStepList.size() == 0 ){
                TextBuffer textBuffer = new TextBuffer(feedback +
                RecordSet.decrypt("") + rightResult + "", position);
                subStepList.addElement(textBuffer);
              }
              else{
                TextBuffer textBuffer = (TextBuffer)subStepList.lastElement();
                feedback = StringDecoder.decode("") + feedback + "";
          textBuffer.appendToTail(feedback);
              }
              stepList.addElement(new Header(getTextValue(), getTextValue(), RecordSet.decrypt(""), 0));
            }
          else if (
              ( TutorSettings.feedbackAmountLevel == 0 ) ||
              (1 == TutorSettings.feedbackAmountLevel) )
          {
              String feedback =
                StringDecoder.decode("") +
                  rightResult.getText() +
            RecordSet.decrypt("")+
                    rightResult.isLiteral() + "";
              if(subStepList.size() == 0 ){
                TextBuffer textBuffer = new TextBuffer(feedback, position);
                subStepList.addElement(textBuffer);
              }
              else{
                TextBuffer textBuffer = (TextBuffer)subStepList.lastElement();
                feedback = StringDecoder.decode("") + feedback;
                textBuffer.appendToTail(feedback);
              }
            }
      }
  // Holds the left items, then the right items only when canShortCircuit(false) holds, then this
  // operator's own line.
  Vector lastToDisplay = new Vector(3,1);
        lastToDisplay.addAll(newMessageList);
      if ( canShortCircuit(false) )
          lastToDisplay.addAll(subStepList);
        // An error result draws the final line as a NullTextBuffer and any other result as a
        // TextBuffer; both show the left text, the operator and the right side.
        if (result instanceof StringValueType){
          // An empty right result text falls back to the right operand's source text as the right
          // side of the line.
          if (rightResult.getText().equals(""))
            separator = right.getTextValue();
          else separator = rightResult.getText();
          String subExpr = leftResult.getText() + extraSpace +
          		text + extraSpace + separator;
          lastToDisplay.addElement(new NullTextBuffer(subExpr, position, result.getText()));
      messageList.addElement(new ItemList(text, position, result.getText(), lastToDisplay));
        }
     else  {
          if (rightResult.getText().equals(""))
            separator = right.getTextValue();
          else separator = rightResult.getText();
          String subExpr = leftResult.getText() + extraSpace +
          		text + extraSpace + separator;
          lastToDisplay.addElement(new TextBuffer (subExpr, position, result.getText()));
      messageList.addElement(new ItemList(text, position, result.getText(), lastToDisplay));
        }
      }
    }
  }

	/**
	 * Marks or as commutative.
	 */
	@Override
	public boolean isCommutative()
  {
		return true;
	}

}
