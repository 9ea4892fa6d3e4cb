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
  public boolean isAtomic()
  {
    return true;
  }


  @Override
  public Value getLayout()
  {
    Value v = super.resolve( false );

    return v;
  }


  @Override
  public void emit( Vector outStr, Vector header )
  {
    String white = "  ";

    if (source == null)
    {
      if (nodes == null)
      {
        outStr.addElement
          ( new NullTextBuffer( nodesByKind, depth, root.getText() ) );
      }
      else
      {
        String space = white;

        outStr.addElement
          ( new NullTextBuffer( nodesByKind + space + nodes.getValue().getText(), depth, root.getText() ) );
      }
      header.addElement( new Header
        ( hasOperands(), hasOperands(), StringDecoder.decode( "" ), 0 ) );
      return;
    }
    if (nodes == null)
    {
      String space = white;

      outStr.addElement( new NullTextBuffer
        ( source.getValue().getText() + space + nodesByKind, depth, root.getText() ) );

      header.addElement( new Header
        ( hasOperands(), hasOperands(), PlaceholderEditor.unscramble( "" ), 
          0 ) );
      return;
    }

    Vector inits = new Vector( 3, 1 );

    source.emit( inits, header );
    if (source instanceof BaseChecker)
      Expression.sortByPriority( inits );
    else
    if (source instanceof BaseResolver)
      ((TextBuffer) inits.lastElement()).setLevel( depth );

    Value vl = source.getValue(), vr = nodes.getValue();

    if (vl instanceof StringValueType)
    {
      inits.addElement( new NullTextBuffer
        ( vl.getText() + white + nodesByKind + white + nodes.getLabel(), depth, root.getText() ) );
      outStr.addElement( new ItemList
        ( nodesByKind, depth, root.getText(), inits ) );
      return;
    }
    else
    if ( (vl instanceof ShortCircuitType) && !TutorSettings.bailoutFlag )
    {
      Vector offsInits = new Vector( 3, 1 );

      if (nodes instanceof BaseChecker)
      {
        nodes.emit( offsInits, header );
        Expression.sortByPriority( offsInits );
      }

      Vector listBuilder = new Vector( 3, 1 );

      listBuilder.addAll( inits );
      listBuilder.addAll( offsInits );
      listBuilder.addElement( new TextBuffer( getLabel(), depth, root.getText() ) );

      outStr.addElement
        ( new ItemList( nodesByKind, depth, root.getText(), listBuilder ) );
      return;
    }

    boolean leftOk = true;

    if ( !(vl instanceof TextValue) )
    {
      if (3 == TutorSettings.feedbackAmountLevel
        || 2 == TutorSettings.feedbackAmountLevel)
      {
        String ss = StringDecoder.decode( "" );

        if (inits.size() == 0)
          inits.addElement( new TextBuffer
            ( ss + PlaceholderEditor.unscramble( "" ) + vl + "", depth ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( StringDecoder.decode( "" ) + ss + "" );

        header.addElement( new Header
          ( hasOperands(), hasOperands(), PlaceholderEditor.unscramble( "" ), 0 ) );

        if (TutorSettings.bailoutFlag)
        {
          inits.addElement( new NullTextBuffer
            ( vl.getText() + white + nodesByKind + white + nodes.getLabel(), depth, root.getText() ) );
          outStr.addElement( new ItemList
            ( nodesByKind, depth, root.getText(), inits ) );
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
          inits.addElement( new TextBuffer( ss, depth ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( StringDecoder.decode( "" ) + ss );
      }
    }
    
    if ( leftOk )
    {
      String cmpStr = "";
      boolean hasCmp = false;

      if (vl.isLiteral())
      {
        if ( (nodes instanceof BaseChecker)
          || (nodes instanceof BaseResolver))
        {
          hasCmp = true;
          cmpStr = PlaceholderEditor.unscramble( "" );
        }
      }
      else
      {
        if ( (nodes instanceof BaseChecker)
          || (nodes instanceof BaseResolver))
        {
          hasCmp = true;
          cmpStr = StringDecoder.decode( "" );
        }
      }
      if (hasCmp)
      {
        if (inits.size() == 0)
          inits.addElement( new TextBuffer( cmpStr, depth ) );
        else
          ((TextBuffer) inits.lastElement()).appendToTail
            ( PlaceholderEditor.unscramble( "" ) + cmpStr );
      }
    }

    Vector argInits = new Vector( 3, 1 );

    if (nodes instanceof BaseChecker)
    {
      nodes.emit( argInits, header );
      Expression.sortByPriority( argInits );
    }
    else
    if (nodes instanceof BaseResolver)
    {
      if ( (source instanceof BaseResolver)
      && (((BaseResolver) source).getMode()
        == ((BaseResolver) nodes).getMode()

       ) )
      {
      }
      else
      {
        nodes.emit( outStr, header );
        ((TextBuffer) outStr.lastElement()).setLevel( depth );
      }
    }

    Value vr2 = vr;

    if (vr2 instanceof StringValueType)
    {
      argInits.addElement( new NullTextBuffer
        ( vl.getText() + white + nodesByKind + white + vr.getText(), depth, root.getText() ) );
      inits.addAll( argInits );
      outStr.addElement
        ( new ItemList( nodesByKind, depth, root.getText(), inits ) );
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
          ( ss + PlaceholderEditor.unscramble( "" ) + vr2 + "", depth ) );
      else
        ((TextBuffer) argInits.lastElement()).appendToTail
          ( StringDecoder.decode( "" ) + ss + "" );

      header.addElement( new Header
        ( hasOperands(), hasOperands(), PlaceholderEditor.unscramble( "" ), 0 ) );
    }
    else
    if ( ( TutorSettings.feedbackAmountLevel == 0 )
      || ( 1 == TutorSettings.feedbackAmountLevel ) )
    {
      String ss = StringDecoder.decode( "" ) + vr2.getText() 
        + PlaceholderEditor.unscramble( "" ) + vr2.isLiteral() + "";

      if (argInits.size() == 0)
        argInits.addElement( new TextBuffer( ss, depth ) );
      else
        ((TextBuffer) argInits.lastElement()).appendToTail
          ( StringDecoder.decode( "" ) + ss );
    }

    Vector listBuilder = new Vector( 3, 1 );

    listBuilder.addAll( inits );
    if (canShortCircuit( true ))
      listBuilder.addAll( argInits );

    if (root instanceof StringValueType)
    {
      String s = vr.getText();

      if (s.equals( "" )) { s = nodes.getLabel(); }
      listBuilder.addElement( new NullTextBuffer
        ( vl.getText() + white + nodesByKind + white + s, depth, root.getText() ) );
      outStr.addElement
        ( new ItemList( nodesByKind, depth, root.getText(), listBuilder ) );
    }
    else
    {
      String s = vr.getText();

      if (s.equals( "" )) { s = nodes.getLabel(); }
      listBuilder.addElement( new TextBuffer
        ( vl.getText() + white + nodesByKind + white + s, depth, root.getText() ) );
      outStr.addElement
        ( new ItemList( nodesByKind, depth, root.getText(), listBuilder ) );
    }
  }


  public InfixNode()
  {
    super( SYMBOL, PRECEDENCE2, "", ARITY );
  }


  @Override
  public String describe()
  {
    return source.describe() + PlaceholderEditor.unscramble( "" ) + nodes.describe();
  }


  @Override
  protected String getSymbol()
  {
    return SYMBOL;
  }
}
