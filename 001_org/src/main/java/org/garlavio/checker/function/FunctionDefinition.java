/*
 * Models one function definition for the checker. declare reads a declaration line: it sets the
 * return type, picks a name through the position-to-name map in TextCatalog, and declares each
 * parameter in the inherited scope. emitNode turns the function's lines into display Elements and
 * numbers them. compileNode and the outcome handlers append TextItems to the current frame of the
 * DocumentModel, record error Elements in its marks, and pop or unwind scopes on the session's
 * HistoryStack. The instance fields name, returnType, parameters and node are shared by these
 * steps, so declare must run before emitNode or compileNode can use name or returnType.
 */
package org.garlavio.checker.function;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;
import org.garlavio.outline2.TextNode;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.ArrayVariable;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.input.view.Cell;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Inherits the scope, the pending list and the declaration parsing that parseLine, evaluateArg and
 * findScope rely on.
 */
public class FunctionDefinition extends ThrowStatement
{

  public static final String ARG_TYPE_MISMATCH_ERROR = "Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition";    
  
  public static final String MISSING_RETURN_ERROR = "Syntax Error: return statement missing in the definition of a function with non-void return type"; 
  
  public static final String REFERENCE_ARG_ERROR = "Syntax Error: Constant or expression is passed by reference";
  
  public static final String RETURN_NOT_LAST_ERROR = "Syntax Error: return statement is not the last statement in the function";  
  
  public static final String ARRAY_DIMENSION_ERROR = "Syntax Error: Dimension of the array passed as actual parameter not the same as dimension of the formal parameter array";  
  
  public static final String RETURN_TYPE_MISMATCH_ERROR = "Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller";
  
  public static final String IGNORED_RETURN_WARNING = "Warning: Value returned by the function is ignored by the caller";  
  
  public static final int LIMIT = 2200;
  
  /**
   * Holds the raw parameter strings in declaration order, as split by parseList during declare; it
   * stays null until a declaration line is declared.
   */
  protected Vector parameters;
    
  public static final String UNDEFINED_FUNCTION_ERROR = "Syntax Error: Function is called before it is defined/prototyped";
      
  public static final String RETURN_VALUE_TYPE_ERROR = "Syntax Error: Data type of the value in the return statement is incompatible with the return type of the function";    
  
  /**
   * Only these two messages are offered by getOptions.
   */
  private static final String[] RETURN_ERROR_MESSAGES = {RETURN_VALUE_TYPE_ERROR, RETURN_NOT_LAST_ERROR};
  
  public static final String VOID_VALUE_USED_ERROR = "Syntax Error: Caller tries to use the value returned by a function with void return type";  
  
  public static final String PARAM_REDECLARED_ERROR = "Syntax Error: Formal parameter is re-declared as a local variable in the function";
  
  public static final String ARG_COUNT_MISMATCH_ERROR = "Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition"; 

  /**
   * Returns a copy of the array, so a caller that writes into it does not change the pool that
   * assignName draws from.
   */
  public static final String[] getCandidateNames()
  {
    return (String[]) candidateNames.clone();    
  }
  
  /**
   * Reads the first type token of id and parses its leading integer as a position; a name already
   * stored for that position wins.
   */
  public static String resolveName( String id )
  {
    String token;
    int pos = TextParser.parseLeadingInt( token = TextParser.readTypeToken( id, 0 ) );
    String func;
    // The "Unknown!" sentinel is the catalog's reply for a free position; it is also what this
    // method returns when nothing can be resolved.
    if( !( func = TextCatalog.lookupAt( "", pos ) ).equals( "Unknown!" ) ) return( func );
    String[] candidate;
    if(( candidate = TextParser.parseHashList( token )) != null )
    {
      // Storing the first parsed candidate makes the next call for the same position return it
      // from the lookup above, without parsing again.
      TextCatalog.assign( "", candidate[ 0 ], pos );
      return( candidate[ 0 ] );
    }
    else return( "Unknown!" );
  }
    
  public FunctionDefinition( Scope scope, EntryCache state, String text )
  {
    super( scope, state, text );
  }
  
  /**
   * Walks the history from the top downward to the nearest scope whose context is a
   * ProgramCompiler, then clears that scope from node onward; node must already be set through
   * setNode.
   */
  public void linkToProgram( HistoryStack past )
  {    
    int pos = (past.size()-1);
    Scope last;
    do
    {
      // If no such scope exists, the index drops below zero and elementAt throws
      // ArrayIndexOutOfBoundsException.
      last = (Scope)past.elementAt( pos-- );
    }while( !((last.getContext()) instanceof ProgramCompiler ));    
    last.clearFrom( node );
   }
  
  public static final String defaultName()
  {    
    return( StringDecoder.decode("") );
  }
  
  /**
   *  A continue statement reached the function level outside of any loop.
   */
  @Override
  protected Outcome handleReturn( Outcome result, Session config, DocumentModel code )
  {  
    HistoryStack past = config.getHistory();
    // The scope of the statement that raised the outcome is dropped before the error is recorded.
    past.pop();    
    int nextLineNo = result.getLineNumber();
    code.currentFrame().addElement( new TextItem( this, 51, ( StringDecoder.decode("") + Integer.toString(nextLineNo) + Cell.decode("") ), nextLineNo ));      
    code.getMarks().addElement( new Element( ExpressionBlock.getKeyword(), StringDecoder.decode(""), "Syntax Error: continue statement not inside a loop", nextLineNo ));
    // Every error path in this class returns outcome code -5, and normal completion returns 5.
    return( new Outcome( -5, nextLineNo ));
  }
  
  /**
   *  A break statement reached the function level outside of any loop or switch.
   */
  @Override
  protected Outcome unwindFrame( Outcome result, Session config, DocumentModel code )
  {
    HistoryStack past = config.getHistory();
    // The scope is popped first, as in handleReturn; the recorded item and mark then carry the
    // line number taken from the outcome.
    past.pop();
    int nextLineNo = result.getLineNumber();
    code.currentFrame().addElement( new TextItem( this, 51, ( Cell.decode("") + Integer.toString(nextLineNo) + StringDecoder.decode("")), nextLineNo ));      
    code.getMarks().addElement( new Element( ExpressionBlock.getKeyword(), Cell.decode(""), "Syntax Error: break statement not inside a loop or switch statement", nextLineNo ));
    return( new Outcome( -5, nextLineNo ));
  }
  
  @Override
  protected Outcome handleContinue( Outcome result, Session config, DocumentModel code )
  {
    HistoryStack past = config.getHistory();
    Scope last = (Scope)past.peek();
    int nextLineNo = result.getLineNumber();
    Vector codeDoc = code.currentFrame();
    // A depth of -1 takes the path that checks the carried value's kind against the declared
    // return type; any other depth simply closes the function at the outcome's line.
    if( result.getDepth() == -1 )
    {      
      AbstractTokenizer symbols = ComponentFactory.getInstance( TutorSettings.defaultProgrammingLanguage );
      // The return type is classified by the tokenizer of the configured language, and its rank is
      // compared with the kind of the outcome's source; a failed comparison is a return type
      // mismatch.
      if( !symbols.compareRanks( symbols.classifyToken( returnType ), result.getSource().getKind() ).isSuccess() )
      {          
        // The last item of the current frame is extended in place, so the frame must not be empty;
        // on an empty Vector, lastElement throws NoSuchElementException.
        TextItem target = (TextItem)codeDoc.lastElement();
        target.appendText( StringDecoder.decode("") + returnType + Cell.decode("") + StringDecoder.decode("") );
        code.getMarks().addElement( new Element( getTitle(), name, RETURN_VALUE_TYPE_ERROR, nextLineNo ));
        return( new Outcome( -5, nextLineNo, new ErrorText( RETURN_VALUE_TYPE_ERROR )));
      }
      else 
      {
        String token = Cell.decode("") + getPrefix() + StringDecoder.decode("") + getIndent() + name + Cell.decode("");
        int nextItem = 51;
        codeDoc.addElement( new TextItem( this, nextItem, token, nextLineNo ));
        // Example: for a history of program, function, loop and if, the loop dispatches code 15 to
        // if and pops it, then does the same for loop, and stops with the function's scope on top.
        Scope post = last;
        // unwind the nested scopes up to the enclosing function
        while( true )
        {
          if( !( post.getContext() instanceof FunctionDefinition ) )
          {
            last.dispatch( config, code, "", 15, nextLineNo  );
            past.pop();
            last = (Scope)past.peek(); 
            post = last;
          } 
          else break;
        }
      }
      // After unwinding, the function scope's final dispatch receives -1 instead of a real line
      // number.
      nextLineNo = -1;
    }
    else
    {
      String token = StringDecoder.decode("") + getPrefix() + Cell.decode("") + getIndent() + name + StringDecoder.decode("") + nextLineNo + Cell.decode("");
      int nextItem = 51;
      codeDoc.addElement( new TextItem( this, nextItem, token, nextLineNo ));
    }
    // Dispatches code 15 to the function's own scope and pops it, so control returns to the scope
    // that holds the function; the returned outcome keeps the original line number and source.
    last.dispatch( config, code, "", 15, nextLineNo  );
    past.pop();
    return(new Outcome( 5, result.getLineNumber(), result.getSource() ));
  }
  
  /**
   *  Builds the display items for the header, the opening and the closing
   *  line of the function; returns the next free line number.
   */
  @Override
  protected int emitNode( Checkpoint state, int nextLineNo, Vector<Element> items, Session config )
  {
    String syntax = state.getName();
    // The checkpoint records the first line that this node takes, and compileNode later reads it
    // back through getIndex.
    state.setIndex( nextLineNo );
    Vector tags = new Vector( 2, 1 );
    // A declaration takes two lines: a blank element, then the formatted header. Example: called
    // with 10, the blank goes at 10 and the header at 11, and 12 is returned.
    if( TextParser.isDeclaration( syntax, 0 ) )
    {
      items.addElement( new Element( "", "", nextLineNo, this ));
      nextLineNo++;
      // The argument text starts at the first match of the decoded marker, and parseArgs collects
      // any tags that the arguments produce into tags.
      String actual = parseArgs( syntax.substring( syntax.indexOf( StringDecoder.decode("") ) ).trim(), nextLineNo, tags );
      String call = Cell.decode("") + actual + StringDecoder.decode("");
      int style = 1;
      // The header format style is 5 when the configured language code is 2 or 3, and 1 otherwise.
      if( TutorSettings.defaultProgrammingLanguage == 2 || TutorSettings.defaultProgrammingLanguage == 3 )
      {
        style = 5;
      }
      String text = ComponentFactory.getDefault().formatByType( 1, "", returnType, name, call, style );
      if( config.hasInput() )
      {
        int lang = TutorSettings.defaultProgrammingLanguage;
      }
      Element item = new Element( text, syntax, nextLineNo, this );
      nextLineNo++;
      // The tags from parseArgs are attached to the header element so that they stay with that
      // line.
      item.addTags( tags );
      items.addElement( item );
      return( nextLineNo );
    }
    else if( syntax.equals( "" ) )
    {
      String text;
      String source;
      switch( TutorSettings.defaultProgrammingLanguage )
      {
        case 4:
          text = Cell.decode("");
          source = text;
          break;
        case 5:
        case 6:
          text = "";
          source = text;
          break;
        default:
          text = "";
          source = text;
          break;
      }
      // Only a non-empty text takes a line of its own; otherwise the next line number is returned
      // unchanged.
      if( !text.equals( "" ) )
      {
        items.addElement( new Element( source, syntax, nextLineNo, this ));
        nextLineNo++;
      }
      // Bumps the shared Element counter for this kind of line.
      Element.incrementCount();
      // When the language code is 2, and either the function's name ends with a statement end or
      // the report category is Problem-Solving, a Java Scanner declaration is added as an extra
      // line owned by this node.
      if(( TextParser.endsWithStatementEnd( super.name ) || ReportInfo.category.equalsIgnoreCase( "Problem-Solving" ))
          && TutorSettings.defaultProgrammingLanguage == 2 )
      {
        items.addElement( new Element( "Scanner stdin = new Scanner( System.in );", "<SYSTEM>", nextLineNo, this ));
        nextLineNo++;
      }
      return( nextLineNo );
    }
    else if( syntax.equals( "" ) )
    {
      String text;
      if( TutorSettings.traceEnabled )
      {
        switch( TutorSettings.defaultProgrammingLanguage )
        {
          case 4:
            text = StringDecoder.decode("") + name + Cell.decode("");
            break;
          case 5:
            text = StringDecoder.decode("");
            break;
          case 6:
            text = "";
            break;
          default:
            text = Cell.decode("") + getPrefix() + StringDecoder.decode("") + name;
            break;
        }
      }
      else
      {
        switch( TutorSettings.defaultProgrammingLanguage )
        {
          case 4:
            text = Cell.decode("");
            break;
          case 5:
            text = StringDecoder.decode("");
            break;
          case 6:
            text = "";
            break;
          default:
            text = "";
            break;
        }
      }
      Element.decrementCount();
      Element item = new Element( text, syntax, nextLineNo, this );
      nextLineNo++;
      item.addTag( new TextNode( name, ComponentFactory.getDefault().passThrough( MISSING_RETURN_ERROR ), nextLineNo - 1 ));
      scope.collectAliases( item.getTags() );
      items.addElement( item );
      return( nextLineNo );
    }
    // Any other kind of line falls back to ThrowStatement's handling.
    return( super.emitNode( state, nextLineNo, items, config ));
  }
  
  @Override
  protected Outcome compileNode( Checkpoint state, Session config, DocumentModel code, boolean simulate )
  { 
    Vector codeDoc = code.currentFrame();
    String syntax = state.getName();
    int nextLineNo = state.getIndex();
    HistoryStack past = config.getHistory();
    if( TextParser.isDeclaration( syntax, 0 ) ) 
    {
      return( new Outcome( 5, nextLineNo+1));
    }
    else if( syntax.equals( "" ) ) 
    {
      int nextItem = 45;
      // The item and the outcome refer to the line before the saved index.
      String token = StringDecoder.decode("") + getPrefix() + Cell.decode("") + getIndent() + name + StringDecoder.decode("") + (nextLineNo -1) + Cell.decode("");
      codeDoc.addElement( new TextItem( this, nextItem, token, (nextLineNo -1) ));
      return( new Outcome( 5, (nextLineNo -1)));
    }
    else if( syntax.equals( ""))
    {     
      if( !returnType.equals( "void" ))
      {
        int nextItem = 51;
        String token = StringDecoder.decode("") + getIndent() + name + Cell.decode("") + returnType + StringDecoder.decode("") + getPrefix() + Cell.decode("") + StringDecoder.decode("");        
        codeDoc.addElement( new TextItem( this, nextItem, token, nextLineNo ));
        code.getMarks().addElement( new Element( TextNode.defaultTitle(), name, MISSING_RETURN_ERROR, nextLineNo ));
        return( new Outcome( -5, nextLineNo, new ErrorText( ComponentFactory.getDefault().passThrough( MISSING_RETURN_ERROR ))));
      }
      else return( handleContinue( new Outcome( 5, nextLineNo ), config, code ));
    }
    else
    {
      // Other kinds of line are compiled by ThrowStatement.
      return( super.compileNode( state, config, code, simulate ));
    }           
  }
  
  /**
   * Scans the pending statements in order and returns a deep copy of the scope of the first
   * FunctionDefinition whose text equals name, or null when none matches.
   */
  public Scope findScope( StatementParser whoAsks, String name, boolean strict )
  {   
    StatementParser defn;
    int size = pending.size();
    for( int step=0; step<size; step++ )
    {
      if( ( defn = (StatementParser)pending.elementAt( step ) ) instanceof FunctionDefinition )
      {
        // In strict mode the search stops at the asker itself, so only definitions listed before
        // it can match. Example: with pending f, g, h and g asking for h, the result is null.
        if( strict && defn == whoAsks ) return( null );
        if( name.equals( ((FunctionDefinition)defn).getText() ))
        {
          // Callers receive a deep copy, so changes made through it do not reach the definition's
          // own scope.
          return( defn.getScope().deepCopy() );
        }
      }
    }
    return( null );
  }

  /**
   * Stores the scope that linkToProgram later clears from the program scope.
   */
  public void setNode( Scope node )
  {
    this.node = node;
    // With the student-model flag on, the name is printed together with the full contents of the
    // scope.
    if( TutorSettings.defaultOpenStudentModel )
    {
      System.out.println(StringDecoder.decode("")+name+Cell.decode(""));
      this.node.printAll();    }
  }
      
  @Override
  public String getTitle()
  {
    return( defaultName() );
  }
  
  /**
   * The header's leading integer gives the catalog position; candidates parsed from the header
   * take precedence over the built-in pool.
   */
  protected void applyName( String header )
  {
    int pos = TextParser.parseLeadingInt( header );
    String[] candidate;
    if(( candidate = TextParser.parseHashList( header )) != null )
    {
      assignName( pos, candidate );
    }
    else assignName( pos, candidateNames );    
  }
  
  /**
   *  Uses the name stored for the position, or picks a random
   *  unused candidate and stores it.
   */
  private void assignName( int pos, String[] candidate )
  {
    // A position that already has a name keeps it, so declaring the same function again gives the
    // same name.
    name = TextCatalog.lookupAt( "", pos );
    if( name.equals( "Unknown!" ))
    {          
      int size = candidate.length;
      // Keeps drawing until a name the catalog has not listed yet turns up. The loop only ends if
      // at least one candidate is unlisted, and an empty array makes the indexing throw.
      do
      {
        // Math.random lies in [0,1), so roll runs from 0 to size-1. Example: 0.97 times 20 is
        // 19.4, which gives index 19.
        int roll = (int)(Math.random()*size);
        name = candidate[ roll ];
      }
      while( TextCatalog.isListed( "", name ));
      // Recording the chosen name keeps it unique and reusable for later lookups of this position.
      TextCatalog.assign( "", name, pos );
    }
  }
  
  private void pickName( int pos )
  {
    name = TextCatalog.lookupAt( "", pos );
    if( name.equals( "Unknown!" ))
    {
      int size = Array.getLength( candidateNames );
      do
      {
        int roll = (int)(Math.random()*size);
        name = new String( candidateNames[ roll ] );
      }
      while( TextCatalog.isListed( "", name ));
      TextCatalog.assign( "", name, pos );
    }
  }
    
  public String getReturnType()
  {
    return( returnType );
  }
  
  /**
   * Drops the first and last characters, normally the enclosing brackets, before splitting, so
   * docText needs at least two characters or substring throws.
   */
  protected String parseArgs( String docText, int nextLineNo, Vector tags )
  {    
    String actual = "";
    docText = docText.substring(1, docText.length()-1).trim();
    if( docText.equals( "" )) return( actual );
    boolean done = false;
    do
    {
      String nextArg;
      int nextParm = docText.indexOf( "" );
      // A piece with no further separator is the last one, and it ends the loop.
      if( -1 == nextParm )
      {
        nextArg = docText.trim();
        done = true;
      }
      else
      {
        nextArg = docText.substring( 0, nextParm ).trim();
        docText = docText.substring( nextParm+1 ).trim();
      }
      // Each argument is converted on its own by evaluateArg, and the results are joined in the
      // original order with the decoded separator.
      if( actual.equals( "" )) actual = evaluateArg( nextArg, nextLineNo, tags );
      else{
	actual = actual + Cell.decode("") + evaluateArg( nextArg, nextLineNo, tags );
      }
    }
    while( !done );
    return( actual );
  }
  
  /**
   * Reads two type tokens: the second selects how the argument is resolved, and its leading
   * integer gives the position looked up in the scope.
   */
  private String evaluateArg( String docText, int nextLineNo, Vector tags )
  {
    Vector tears = new Vector( 2, 1 );
    String formalName = TextParser.readTypeToken( docText, 0 );
    String formalText = TextParser.readTypeToken( docText, formalName.length() ); 
    String actualName = "";
    // The prefix tests run in order and the first match wins; each one resolves a different kind
    // of scope member and lets it render the argument into tears.
    if( formalText.startsWith( Cell.decode("") ))
    {
      int pos = TextParser.parseLeadingInt( formalText );
      CommandNode instr = scope.findEntry( pos, true, true );
      instr.parseInto( tears, scope, ( actualName + StringDecoder.decode("") ), docText, nextLineNo );  
    }
    else if( formalText.startsWith( Cell.decode("") ))
    {
      int pos = TextParser.parseLeadingInt( formalText );
      Variable varOrValue = scope.findModel( pos, true, true );
      varOrValue.parseInto( tears, scope, ( actualName + StringDecoder.decode("") ), docText, nextLineNo );  
    }
    else if( formalText.startsWith( Cell.decode(""))) 
    {
      int pos = TextParser.parseLeadingInt( formalText );
      Variable varOrValue = (Variable)scope.findSlot( pos, true, true );
      varOrValue.parseInto( tears, scope, ( actualName + StringDecoder.decode("") ), docText, nextLineNo );  
    }
    else if( formalText.equals( "" ))
    {
      int pos = TextParser.parseLeadingInt( TextParser.readTypeToken( docText, docText.indexOf( formalText )+1 ));
      Variable varOrValue = scope.findModel( pos, true, true );
      varOrValue.parseInto( tears, scope, Cell.decode(""), docText, nextLineNo );  
    }
    // When no branch matched, tears stays empty and firstElement throws NoSuchElementException.
    Element tear = (Element) tears.firstElement();
    String text = tear.getText();
    text = text.trim();
    // The trimmed rendering loses its last character before it becomes the argument text, and the
    // element's tags are passed on to the caller's list.
    actualName = text.substring(0, text.length()-1);
    tags.addAll( tear.getTags() );
    return( actualName );    
  }
  
  public static void main( String[] args )
  {
    
  }
  
  public Vector getParameters()
  {
    return( parameters );
  }  

  /**
   * Reattaches the scope on top of the history to the nearest earlier scope whose function has the
   * same name as the prototype found through that scope's parent.
   */
  protected void linkDefinition( HistoryStack past )
  {   
    Scope defn =  (Scope)past.peek();
    // The parent's context is cast to FunctionDefinition, so any other context type throws
    // ClassCastException.
    StatementParser prototype = defn.getParent().getContext();
    String name = ((FunctionDefinition)prototype).getText();
    boolean found = false;
    // The search starts one below the top, because the top is the scope being relinked. Example: a
    // history of size 5 is checked from index 3 down to 0.
    int marker = past.size()-2;
    while( marker >= 0 && !found )
    {
      StatementParser candidate = ((Scope)past.elementAt(marker)).getContext();
      if( candidate instanceof FunctionDefinition )
      {
        found = (((FunctionDefinition)candidate).getText()).equals( name );
        if( found )
        {
          defn.setParent( (Scope) past.elementAt(marker));
          break;
        }
      }
      marker--;
    }
    if( !found )
    {
      // When no match is found, a message is printed and the parent is left unchanged.
      System.out.println( Cell.decode("") );
    }
  }

  /**
   * This text is inserted before the name in the tokens that compileNode and handleContinue build.
   */
  protected String getIndent()
  {
    return( "" );
  }
    
  @Override
  public String[] getOptions()
  {
    return( ComponentFactory.getDefault().identityNames( RETURN_ERROR_MESSAGES ));
  }
  
  /**
   * findScope and linkDefinition match functions by this value, which is the name chosen in
   * applyName.
   */
  @Override
  public String getText()
  {
    return( name );
  }
  
  @Override
  public String getLabel()
  {
    return( name );
  }

  protected FunctionDefinition( String text )
  {
    super( text );
  }
  
  /**
   * Declares one formal parameter. The leading integer of the first token is a catalog position
   * that gives the parameter's type text.
   */
  protected void parseLine( String docText )
  {
    docText = docText.trim();
    String formalName = TextParser.readTypeToken( docText, 0 );
    int pos = TextParser.parseLeadingInt( formalName );
    String formalText = TextCatalog.lookupAt( StringDecoder.decode(""), pos );
    int offset = formalName.length();
    String token = TextParser.readTypeToken( docText, offset );
    token = token.trim();
   if( token.startsWith( Cell.decode("") ))
    {
      // decl is what follows the second token; in the array case its attribute supplies the size
      // for the ArrayVariable.
      int from = docText.indexOf( token ) + token.length();
      String decl = docText.substring( from ).trim();
      if( decl.startsWith( "" ))
      {
        int pos2 = TextParser.parseLeadingInt( token );
        String size = TextParser.readAttribute( decl, 0 ); 
        ArrayVariable obj = new ArrayVariable( pos2, formalText, size, scope, false );
        // The array is registered in the scope under the position parsed from its own token, so
        // later lookups by that position find it.
        scope.addModel( obj, pos2 );
      }
      else super.parseDeclaration( docText );
    }
    else if( token.startsWith( StringDecoder.decode("") ))
    {
      // Any other token is handed to ThrowStatement's directive or declaration parsing.
      super.parseDirective( docText );
    }
    else super.parseDeclaration( docText );
  }    
  
  @Override
  protected void declare( Checkpoint state, EntryCache config )
  {       
    String nextLine = state.getName();
    // For a declaration line, the three parts are read in sequence: return type, then name header,
    // then parameter list.
    if( TextParser.isDeclaration( nextLine, 0 ))
    {
       String token = TextParser.readTypeToken( nextLine, 0 );
       returnType = TextCatalog.expand( token );
       // nextOff adds up the token lengths, so each read starts just after the previous token.
       int nextOff = token.length();
       String header = TextParser.readTypeToken( nextLine, nextOff );
       // Setting the name here is what emitNode, compileNode and the lookups by getText depend on.
       applyName( header );
       nextOff += header.length();
       parameters = parseList( nextLine.substring( nextOff ).trim());
    }
    else if( !nextLine.equals( "" ) && !nextLine.equals( "" ))
    {
      super.declare( state, config );
    }
  }
  
  /**
   * Splits the bracketed list like parseArgs, but stores each raw piece and declares it through
   * parseLine, so parameters enter the scope in order; empty brackets give an empty Vector.
   */
  protected Vector parseList( String nextLine )
  {
    Vector items = new Vector( 2, 1 );
    nextLine = nextLine.substring(1, nextLine.length()-1).trim();
    if( nextLine.equals(""))
    {
      return( items );
    }
    else{
      boolean done = false;
      do
      {
        int nextComma = nextLine.indexOf( "" );
        String next;
        if( -1 == nextComma )
        {
          next = nextLine.trim();
          done = true;
        }
        else
        {
          next = nextLine.substring( 0, nextComma ).trim();
          nextLine = nextLine.substring( nextComma+1 ).trim();
        }
        items.addElement( next );
        parseLine( next );
      }
      while( !done );
      
    }
    return( items );
  }
  
    /**
     * The scope handed over by setNode; linkToProgram clears from it.
     */
    protected Scope node;

    /**
     * Chosen by applyName and used as the match key by findScope and linkDefinition.
     */
    protected String name;
    /**
     * Expanded from the first token by declare; compileNode compares it with "void", and
     * handleContinue classifies it for the rank check.
     */
    protected String returnType;
    
    /**
     * The default pool of 20 names that assignName draws from when the header offers none;
     * getCandidateNames hands out copies of it.
     */
    private static final String[] candidateNames = {
      StringDecoder.decode(""), 
        "",
      Cell.decode(""),      
      StringDecoder.decode(""), 
        Cell.decode(""),      
      "",
      StringDecoder.decode(""), 
        Cell.decode(""),
      "",
      StringDecoder.decode(""), 
        Cell.decode(""),
      StringDecoder.decode(""), 
        Cell.decode(""),      
      StringDecoder.decode(""), 
        Cell.decode(""),      
      "",
      StringDecoder.decode(""), 
        Cell.decode(""),      
      StringDecoder.decode(""), 
        Cell.decode("")
      };
}
