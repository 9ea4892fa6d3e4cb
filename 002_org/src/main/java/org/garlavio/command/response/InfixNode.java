/*
 * Formats step-by-step feedback for a two-operand, commutative logical operator. gather writes the
 * left operand's buffers, optional notes about the left value, an optional comparison note, the
 * right operand's buffers and notes, and a closing summary line. It then wraps them in one
 * ItemList added to outStr, and several operand cases return early with a shorter list. Which
 * notes appear depends on both operands' value types and on TutorSettings.feedbackAmountLevel and
 * bailoutFlag, and some notes also add a Header to the shared header vector.
 */
package org.garlavio.command.response;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.template.PlaceholderEditor;
import org.garlavio.grammar.Grammar;
import org.garlavio.format.text.Expression;
import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.c.a.values.ShortCircuitType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.settings.TutorSettings;

public class InfixNode extends BinaryLogicalOperator
{
  private static final int ARITY = 2;
  private static final String SYMBOL = "";
  private static final int PRECEDENCE2 = 14;
  public static final String LEFT_DELIM = "";
  public static final String RIGHT_DELIM = "";


  @Override
  public boolean isCommutative()
  {
    return true;
  }


  @Override
  public Value evaluate()
  {
    Value v = super.resolve( false );

    return v;
  }


  @Override
  public void gather( Vector outStr, Vector header )
  {
    // Two spaces separate operand and operator text in every summary line below.
    String white = "  ";

    // With no left operand, one summary line holds the operator text, followed by the right value
    // when a right operand exists, and one header is added before returning.
    if (leftOperand == null)
    {
      if (right == null)
      {
        outStr.addElement
          ( new NullTextBuffer( text, position, result.getText() ) );
      }
      else
      {
        String space = white;

        outStr.addElement
          ( new NullTextBuffer( text + space + right.getValue().getText(), position, result.getText() ) );
      }
      header.addElement( new Header
        ( getTextValue(), getTextValue(), StringDecoder.decode( "" ), 0 ) );
      return;
    }
    // With no right operand, the summary is the left value followed by the operator text.
    if (right == null)
    {
      String space = white;

      outStr.addElement( new NullTextBuffer
        ( leftOperand.getValue().getText() + space + text, position, result.getText() ) );

      header.addElement( new Header
        ( getTextValue(), getTextValue(), PlaceholderEditor.unscramble( "" ), 
          0 ) );
      return;
    }

    Vector inits = new Vector( 3, 1 );

    leftOperand.gather( inits, header );
    // A checker operand's buffers are sorted. For a resolver, the last buffer gets this node's
    // position as its level, so gather must have added at least one buffer, because lastElement
    // throws on an empty vector.
    if (leftOperand instanceof BaseChecker)
      Expression.sortByPriority( inits );
    else
    if (leftOperand instanceof BaseResolver)
      ((TextBuffer) inits.lastElement()).setLevel( position );

    Value vl = leftOperand.getValue(), vr = right.getValue();

    // A string-valued left operand ends the output here: the right operand is never gathered, and
    // only its label appears in the summary.
    if (vl instanceof StringValueType)
    {
      inits.addElement( new NullTextBuffer
        ( vl.getText() + white + text + white + right.getLabel(), position, result.getText() ) );
      outStr.addElement( new ItemList
        ( text, position, result.getText(), inits ) );
      return;
    }
    else
    if ( (vl instanceof ShortCircuitType) && !TutorSettings.bailoutFlag )
    {
      Vector offsInits = new Vector( 3, 1 );

      if (right instanceof BaseChecker)
      {
        right.gather( offsInits, header );
        Expression.sortByPriority( offsInits );
      }

      Vector listBuilder = new Vector( 3, 1 );

      listBuilder.addAll( inits );
      listBuilder.addAll( offsInits );
      listBuilder.addElement( new TextBuffer( getLabel(), position, result.getText() ) );

      outStr.addElement
        ( new ItemList( text, position, result.getText(), listBuilder ) );
      return;
    }

    boolean leftOk = true;

    // A left value that is not a TextValue gets a note. Levels 2 and 3 add a note and a header and
    // clear leftOk, which suppresses the comparison note, and with bailoutFlag set they return at
    // once. Levels 0 and 1 add a note with the value text and its literal flag, and any other
    // level adds nothing.
    if ( !(vl instanceof TextValue) )
    {
      if (3 == TutorSettings.feedbackAmountLevel
        || 2 == TutorSettings.feedbackAmountLevel)
      {
        String ss = StringDecoder.decode( "" );

        // A note starts a new buffer when the left operand produced none; otherwise it is appended
        // to the tail of the last buffer.
        if (inits.size() == 0)
          inits.addElement( new TextBuffer
            ( ss + PlaceholderEditor.unscramble( "" ) + vl + "", position ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( StringDecoder.decode( "" ) + ss + "" );

        header.addElement( new Header
          ( getTextValue(), getTextValue(), PlaceholderEditor.unscramble( "" ), 0 ) );

        if (TutorSettings.bailoutFlag)
        {
          inits.addElement( new NullTextBuffer
            ( vl.getText() + white + text + white + right.getLabel(), position, result.getText() ) );
          outStr.addElement( new ItemList
            ( text, position, result.getText(), inits ) );
          return;
        }
        leftOk = false;
      }
      else
      if ( ( TutorSettings.feedbackAmountLevel == 0 )
        || ( 1 == TutorSettings.feedbackAmountLevel ) )
      {
        String ss = StringDecoder.decode( "" ) + vl.getText() 
          + PlaceholderEditor.unscramble( "" ) + vl.isLiteral() + "";

        if (inits.size() == 0)
          inits.addElement( new TextBuffer( ss, position ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( StringDecoder.decode( "" ) + ss );
      }
    }
    
    if ( leftOk )
    {
      String cmpStr = "";
      boolean hasCmp = false;

      // A comparison note is added only when the right operand is a checker or resolver, with one
      // text for a literal left value and another for a non-literal one.
      if (vl.isLiteral())
      {
        if ( (right instanceof BaseChecker)
          || (right instanceof BaseResolver))
        {
          hasCmp = true;
          cmpStr = PlaceholderEditor.unscramble( "" );
        }
      }
      else
      {
        if ( (right instanceof BaseChecker)
          || (right instanceof BaseResolver))
        {
          hasCmp = true;
          cmpStr = StringDecoder.decode( "" );
        }
      }
      if (hasCmp)
      {
        if (inits.size() == 0)
          inits.addElement( new TextBuffer( cmpStr, position ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( PlaceholderEditor.unscramble( "" ) + cmpStr );
      }
    }

    Vector argInits = new Vector( 3, 1 );

    // For a checker, right operand buffers go into argInits. For a resolver, they are written
    // straight into outStr ahead of the final ItemList, unless the left operand is a resolver with
    // the same rule object (compared by reference), in which case the right side is not gathered.
    if (right instanceof BaseChecker)
    {
      right.gather( argInits, header );
      Expression.sortByPriority( argInits );
    }
    else
    if (right instanceof BaseResolver)
    {
      if ( (leftOperand instanceof BaseResolver)
      && (((BaseResolver) leftOperand).getRule()
        == ((BaseResolver) right).getRule()

       ) )
      {
      }
      else
      {
        right.gather( outStr, header );
        ((TextBuffer) outStr.lastElement()).setLevel( position );
      }
    }

    Value vr2 = vr;

    // A string-valued right operand always includes argInits and returns, bypassing the
    // short-circuit check below.
    if (vr2 instanceof StringValueType)
    {
      argInits.addElement( new NullTextBuffer
        ( vl.getText() + white + text + white + vr.getText(), position, result.getText() ) );
      inits.addAll( argInits );
      outStr.addElement
        ( new ItemList( text, position, result.getText(), inits ) );
      return;
    }
    else
    if ( (vr2 instanceof TextValue) || (vr2 instanceof ShortCircuitType) )
    {
    }
    else
    if (3 == TutorSettings.feedbackAmountLevel
      || 2 == TutorSettings.feedbackAmountLevel)
    {
      String ss = StringDecoder.decode( "" );

      if (argInits.size() == 0)
        argInits.addElement( new TextBuffer
          ( ss + PlaceholderEditor.unscramble( "" ) + vr2 + "", position ) );
      else
        ((TextBuffer) argInits.lastElement()).appendToTail
          ( StringDecoder.decode( "" ) + ss + "" );

      header.addElement( new Header
        ( getTextValue(), getTextValue(), PlaceholderEditor.unscramble( "" ), 0 ) );
    }
    else
    if ( ( TutorSettings.feedbackAmountLevel == 0 )
      || ( 1 == TutorSettings.feedbackAmountLevel ) )
    {
      String ss = StringDecoder.decode( "" ) + vr2.getText() 
        + PlaceholderEditor.unscramble( "" ) + vr2.isLiteral() + "";

      if (argInits.size() == 0)
        argInits.addElement( new TextBuffer( ss, position ) );
      else
        ((TextBuffer) argInits.lastElement()).appendToTail
          ( StringDecoder.decode( "" ) + ss );
    }

    Vector listBuilder = new Vector( 3, 1 );

    listBuilder.addAll( inits );
    // Right operand buffers appear only when canShortCircuit(true) holds.
    if (canShortCircuit( true ))
      listBuilder.addAll( argInits );

    // A string-valued result gets a NullTextBuffer summary; any other result gets a TextBuffer.
    if (result instanceof StringValueType)
    {
      String s = vr.getText();

      // An empty right value text falls back to the right operand's label.
      if (s.equals( "" )) { s = right.getLabel(); }
      listBuilder.addElement( new NullTextBuffer
        ( vl.getText() + white + text + white + s, position, result.getText() ) );
      outStr.addElement
        ( new ItemList( text, position, result.getText(), listBuilder ) );
    }
    else
    {
      String s = vr.getText();

      if (s.equals( "" )) { s = right.getLabel(); }
      listBuilder.addElement( new TextBuffer
        ( vl.getText() + white + text + white + s, position, result.getText() ) );
      outStr.addElement
        ( new ItemList( text, position, result.getText(), listBuilder ) );
    }
  }


  public InfixNode()
  {
    // Passes the symbol, precedence 14, an empty string and arity 2 to the base operator.
    super( SYMBOL, PRECEDENCE2, "", ARITY );
  }


  @Override
  public String describe()
  {
    // Needs both operands to be non-null.
    return leftOperand.describe() + PlaceholderEditor.unscramble( "" ) + right.describe();
  }


  @Override
  protected String getErrorMessage()
  {
    return SYMBOL;
  }
}
