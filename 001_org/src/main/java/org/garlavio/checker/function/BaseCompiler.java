/*
 * Builds a function definition that is a member of a structure. The constructor links the member
 * to its holding ContainerNode and that node's structure definition, wraps the outer scope in a
 * LocalScope, and declares every child checkpoint. A declaration line sets the return type, member
 * name, structure-decorated name and parameter list. emitNode turns such a line into two numbered
 * Elements whose display text ComponentFactory formats with a style picked by the member's kind.
 * bindTo clones a member for another holder and gives the copy its own scope.
 */
package org.garlavio.checker.function;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.MemberRef;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.LocalScope;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;
import org.garlavio.format.ComponentFactory;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.TutorSettings;

/**
 *  A function definition that is a member of a structure.
 */
public class BaseCompiler extends FunctionDefinition implements MemberRef, Cloneable
{
  protected boolean quoted;
  protected ContainerNode current;
  protected Statement2 structure;
  private String memberName;
  protected int level;

  public BaseCompiler( Scope scope, EntryCache cache, String text, ContainerNode current, boolean quoted, int level )
  {
    super( text );
    this.current = current;
    // structure is read here, before the declare loop, because declare decorates the member name
    // through it.
    structure = current.getStructureDef();
    this.quoted = quoted;
    this.level = level;
    this.scope = new LocalScope( scope, this, current );
    for( int i = 0, len = children.size(); i < len; i++ )
      declare( (Checkpoint)children.elementAt( i ), cache );
  }

  /**
   *  Creates the member of the kind that the text declares.
   */
  public static BaseCompiler create( Scope scope, EntryCache cache, String text, ContainerNode holder, boolean quoted, int level )
  {
    // The second word of the text is read, starting at the length of the first word; when
    // TextParser marks that word as disabled, a CallCompiler is built instead of a plain member.
    String kind = TextParser.readWord( text, TextParser.readWord( text, 0 ).length() );
    if( TextParser.isDisabled( kind ))
      return( new CallCompiler( scope, cache, text, holder, quoted, level ));
    return( new BaseCompiler( scope, cache, text, holder, quoted, level ));
  }

  public int getLevel()
  {
    return( level );
  }

  public ContainerNode getOwnerRef()
  {
    return( current );
  }

  public ContainerNode getContainer()
  {
    return( getOwnerRef() );
  }

  public Statement2 getNode()
  {
    return( structure );
  }

  public boolean isHidingSection()
  {
    return( false );
  }

  public boolean isTerminal()
  {
    return( false );
  }

  /**
   *  Returns a copy of this member that belongs to the given holder.
   */
  public BaseCompiler bindTo( ContainerNode holder )
  {
    // The copy gets the new holder and a LocalScope copied for the copy and that holder, so the
    // original keeps its own holder and scope.
    BaseCompiler copy = (BaseCompiler)super.clone();
    copy.current = holder;
    copy.scope = ((LocalScope)scope).copyWith( copy, holder );
    return( copy );
  }

  @Override
  protected void declare( Checkpoint state, EntryCache cache )
  {
    String body = state.getName();
    if( TextParser.isDeclaration( body, 0 ))
    {
      String token = TextParser.readTypeToken( body, 0 );
      int offset = token.length();
      returnType = TextCatalog.expand( token );
      memberName = TextParser.readTypeToken( body, offset );
      // Dotted and undotted member names are both decorated with the structure; the undotted case
      // goes through the overridable setSymbol instead of assigning the name directly.
      if( memberName.indexOf( '.' ) != -1 )
        name = structure.decorate( memberName );
      else setSymbol( structure );
      // The parameter list is the text that follows the type token and the member name, trimmed.
      parameters = parseList( body.substring( offset + memberName.length() ).trim() );
    }
    else super.declare( state, cache );
  }

  /**
   *  Takes the name of the member from the structure that holds it.
   */
  protected void setSymbol( Statement2 structure )
  {
    name = structure.decorate( memberName );
  }

  @Override
  protected int emitNode( Checkpoint state, int line, Vector list, Session session )
  {
    String syntax = state.getName();
    state.setIndex( line );
    Vector tags = new Vector( 2, 1 );
    if( TextParser.isDeclaration( syntax, 0 ))
    {
      list.addElement( new Element( "", "", line, this ));
      line++;
      String signature = syntax.substring( syntax.indexOf( StringDecoder.decode("") ) ).trim();
      String call = StringDecoder.decode("") + parseArgs( signature, line, tags ) + StringDecoder.decode("");
      // Style 4 is the default. 2 is picked for a hiding section, 3 for a terminal, and 5 when the
      // holder is a Statement2. Here isHidingSection and isTerminal both return false, so only 5
      // or 4 result unless a subclass overrides them.
      int style = 4;
      if( isHidingSection() )
        style = 2;
      else if( isTerminal() )
        style = 3;
      else if( current instanceof Statement2 )
        style = 5;
      String text = ComponentFactory.getDefault().formatByType( current.rank( this ), structure.describe(), returnType, name, call, style );
      // The prefix is added only when the language setting is 1 and the member is quoted.
      if( TutorSettings.defaultProgrammingLanguage == 1 && quoted )
        text = StringDecoder.decode("") + text;
      Element item = new Element( text, syntax, line, this );
      line++;
      item.addTags( tags );
      list.addElement( item );
      return( line );
    }
    return( super.emitNode( state, line, list, session ));
  }

  @Override
  protected String getIndent()
  {
    // Members are indented by the holder's description followed by a dot.
    return( current.describe() + "." );
  }
}
