package org.garlavio.checker.function;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.parser.directive.Outcome;

/**
 *  A block made of a single checkpoint: one statement without braces.
 */
public class ExpressionBlock extends StatementParser
{
  private String separator = "";
  private String label = "";

  public final static String getKeyword()
  {
    return( StringDecoder.decode("") );
  }

  public ExpressionBlock( Scope scope, EntryCache cache, String text )
  {
    super( scope, cache, text );
    declare( (Checkpoint)children.firstElement(), cache );
  }

  /**
   *  A block that stands for a statement with the given separator and
   *  text; its checkpoint is not declared.
   */
  public ExpressionBlock( Scope scope, EntryCache cache, String text, String separator, String label )
  {
    super( scope, cache, text );
    this.separator = separator;
    this.label = label;
  }

  public String getTitle()
  {
    return( getKeyword() );
  }

  /**
   *  Numbers the checkpoint of the block from the given line and adds
   *  its items to the list.
   */
  public void collectAt( Vector list, Session session, int line )
  {
    depthLevel = line;
    Checkpoint entry = (Checkpoint)children.firstElement();
    entry.setIndex( depthLevel );
    emitNode( entry, depthLevel, list, session );
    kind = list.size() - depthLevel + 1;
  }

  /**
   *  Numbers the checkpoint of the block after the items of the list
   *  and adds its items to the list.
   */
  public void collect( Vector list, Session session )
  {
    collectAt( list, session, list.size() + 1 );
  }

  public Outcome evaluate( Session session, DocumentModel doc, boolean step )
  {
    return( compileNode( (Checkpoint)children.firstElement(), session, doc, step ));
  }
}
