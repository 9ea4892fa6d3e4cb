package org.garlavio.command.response;

import org.garlavio.c.a.values.TextValue;
import org.garlavio.cache.FlaggedText;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.settings.TutorSettings;

public class LogicalOperator extends BaseChecker
{
	public final static int PRECEDENCE =3;
  private static final String TYPE_NAME = "Logical";

	protected LogicalOperator(String keyword, int priority, String mapKey, int symbol)
  {
		super(TYPE_NAME, keyword, priority, mapKey, symbol);
	}

	@Override
	public String getDisplayText()
  {
		return FlaggedText.unscramble("") + REDECLARED_PARAM_ERROR;
	}

  /**
   * determines if expression can be short circuited.
   *
   * Always true when bailout is off; otherwise true only when the left
   * operand's value equals the given value (never for a non-boolean left
   * operand at feedback levels 2 and 3).
   */
  public boolean canShortCircuit(boolean value)
  {
    boolean result = false;
    if ( leftOperand != null)
        {
      if (leftOperand.getResult() instanceof TextValue )
        {
          if ( leftOperand.getResult().isLiteral() == value )
            result = true;
          else if (  ! TutorSettings.bailoutFlag )
            result = true;

        }
      else if (
        ( 3 == TutorSettings.feedbackAmountLevel ) ||
        (2 == TutorSettings.feedbackAmountLevel) )
      {
          if (  ! TutorSettings.bailoutFlag )
            result = true;
      }
      else {
        if ( leftOperand.getResult().isLiteral() == value)
          result = true;
        else if (  ! TutorSettings.bailoutFlag )
          result = true;
      }
    }
    return result;
  }
}
