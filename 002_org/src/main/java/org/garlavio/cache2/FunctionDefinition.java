/*
 * Models a function definition in the parsed program. collectItem reads the header line into
 * returnType, a functionName chosen through WordBank, and the parameter list, and registers each
 * parameter in the scope. emitNested turns items into numbered Label lines and attaches
 * missing-return errors. evaluateNested, popOnFailure, popFrame and unwindContext pop NodeStack
 * frames and record Text and Header messages, returning a SourceLocation whose first value is 5 on
 * normal flow and -5 when an error was reported. emitNested and evaluateNested read the fields
 * that collectItem fills, while findFunction, setCaller, connectCaller and bindToCaller link call
 * sites to function scopes.
 */
package org.garlavio.cache2;

import java.lang.reflect.Array;
import java.util.Vector;
import org.garlavio.array.DelegatingEvaluator;
import org.garlavio.cache.ErrorType;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.search.Cell;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.c.a.values.StringValueType;

public class FunctionDefinition extends ActionHandler {
	public static final String ARRAY_DIMENSION_ERROR = "Syntax Error: Dimension of the array passed as actual parameter not the same as dimension of the formal parameter array";
	public static final String VALUE_IGNORED_WARNING = "Warning: Value returned by the function is ignored by the caller";
	public static final String TYPE_MISMATCH_ERROR = "Syntax Error: Data type of the actual parameter in the call is incompatible with the data type of the formal parameter in the definition";
	public static final String VOID_VALUE_ERROR = "Syntax Error: Caller tries to use the value returned by a function with void return type";
	public static final String REDECLARED_PARAM_ERROR = "Syntax Error: Formal parameter is re-declared as a local variable in the function";
	public static final String NOT_DEFINED_ERROR = "Syntax Error: Function is called before it is defined/prototyped";
	public static final String ARG_COUNT_ERROR = "Syntax Error: Number of actual parameters in the call not equal to the number of formal parameters in the definition";
	public static final String RETURN_VALUE_TYPE_ERROR = "Syntax Error: Data type of the value returned by the function call is incompatible with the expected data type in the caller";
	public static final String RETURN_TYPE_ERROR = "Syntax Error: Data type of the value in the return statement is incompatible with the return type of the function";
	public static final String RETURN_MISSING_ERROR = "Syntax Error: return statement missing in the definition of a function with non-void return type";
	public static final String RETURN_NOT_LAST_ERROR = "Syntax Error: return statement is not the last statement in the function";
	public static final String EMPTY = "";

	public static final int STEP_LIMIT = 2200;

	/**
	 * Walks from the top of the stack downward, casting each element to Scope, and stops at the
	 * first scope owned by a ProgramEntity. Such a scope must be on the stack: otherwise index
	 * goes below zero and Vector.elementAt throws. The post-decrement means the stop test runs on
	 * the element just read.
	 */
	public void connectCaller( NodeStack stack ) {
		int index = stack.size() - 1;
		Scope curr = null;

		// Walk down the stack to the nearest
		// scope owned by a program entity.
		while( !( ( curr = (Scope)stack.elementAt( index-- ) ).getOwner() instanceof ProgramEntity ) ) {
		}

		// caller is only assigned in setCaller, so that must have run first.
		curr.resetAgainst( caller );
	}

	/**
	 * Returns the string array containing the names that can be used
	 * as default values for this element type.
	 *
	 * @return a copy of the default names
	 */

	public static final String[] getDefaultNames() {
		// Cloning the array keeps callers from swapping entries in the shared DEFAULT_NAMES table.
		return (String[]) DEFAULT_NAMES.clone();
	}

	/**
	 * Scope of the call site, set by setCaller and used by connectCaller.
	 */
	protected Scope caller;

	/**
	 * Trimmed parameter strings in declaration order, set from collectItem through
	 * parseParameters; null until a header item has been collected.
	 */
	protected Vector parameters;
	protected String functionName;
	protected String returnType;

	/**
	 * Handles header, start and end items and returns the next free line index. Every Label built
	 * with index++ takes the current index and moves the counter on by one. Any other item is
	 * passed to ActionHandler.
	 */
	@Override
	protected int emitNested( Item item, int index, Vector results, Session session ) {
		String text = item.getName();
		String format = "";

		// Records the item's first line index, which evaluateNested later reads back with
		// getIndex.
		item.setIndex( index );

		// Gathers the error items produced while rendering arguments, so they can be attached to
		// the prototype label.
		Vector messages = new Vector( 2, 1 );

		// Parse the prototype declaration for the function.

		if ( SourceScanner.isIfElseChain( text, 0 ) ) {

			// Get the first segment of the text, which is the function prototype.

			Label prototype = new Label( EMPTY, EMPTY, index++, this );
			// This empty placeholder takes one index, so the formatted prototype label lands one
			// line later. For example, starting at 7, the placeholder gets 7 and the prototype
			// gets 8, and 9 is returned.
			results.addElement( prototype );

			// The argument list starts at the first occurrence of the decrypted delimiter;
			// parseArgumentList then strips its first and last character.
			int pos = text.indexOf( Cell.decrypt( "" ) );
			String full = parseArgumentList( text.substring( pos ).trim(), index, messages );

			full = new StringBuilder(Walker.xorText("")).append( full ).append( Cell.decrypt( "" ) ).toString();

			// Levels 2 and 3 of feedback amount pass 5 to formatWith and all other levels pass 1.
			int feedbackLevel = 1;

			if ( ( TutorSettings.feedbackAmountLevel == 2 ) || ( TutorSettings.feedbackAmountLevel == 3 ) ) {
				feedbackLevel = 5;
			}

			// Set the text value of the label to be this string.

			text = (DialogFactory.getDefaultDialog()).formatWith( 1, EMPTY, returnType, functionName, full, feedbackLevel );

			if ( session.isNamed() ) {
				feedbackLevel = TutorSettings.feedbackAmountLevel;
			}

			// The rendered prototype keeps the item's original name as its source text.
			prototype = new Label( text, item.getName(), index++, this );

			prototype.addAllUnique( messages );
			results.addElement( prototype );

		} else if ( text.equals( EMPTY ) ) {
			String line;

			// Only level 4 yields a non-empty line, and the label is added only when the line is
			// non-empty, so other levels emit no label here.
			switch ( TutorSettings.feedbackAmountLevel ) {
			case 4:
				line = Walker.xorText( "" );
				break;
			case 5:
			case 6:
				line = EMPTY;
				break;
			default:
				line = EMPTY;
			}

			if ( !line.equals( EMPTY ) ) {
				results.addElement( new Label( line, item.getName(), index++, this ) );
			}

			// Counterpart of Label.decrementCounter in the end-line branch.
			Label.incrementCounter();

			// Level 2 also gets a Scanner on standard input.

			if ( ( SourceScanner.endsWithBlockTerminator( name ) || Metadata.analysisType.equalsIgnoreCase( "Problem-Solving" ) ) &&
			        ( ( TutorSettings.feedbackAmountLevel == 2 ) ) ) {
				// The Scanner declaration is emitted only at feedback level 2, and only when the
				// name ends with a block terminator or the analysis type is Problem-Solving,
				// compared case-insensitively.
				results.addElement
				    ( new Label( "Scanner stdin = new Scanner( System.in );",
				                 "<SYSTEM>", index++, this ) );
			}

		} else if ( text.equals( EMPTY ) ) {

			// With Parsons problems enabled, level 4 wraps the function name, level 5 uses a fixed
			// text, level 6 an empty one, and other levels append the suffix and the name.
			if ( TutorSettings.enableParsons ) {
				switch ( TutorSettings.feedbackAmountLevel ) {
				case 4:
					text = new StringBuilder( Cell.decrypt( "" ) ).append( functionName ).append(Walker.xorText("")).toString();
					break;
				case 5:
					text = Cell.decrypt( "" );
					break;
				case 6:
					text = EMPTY;
					break;
				default:
					text = new StringBuilder(Walker.xorText("")).append( getSuffix() ).append(Cell.decrypt("")).append(functionName).toString();
				}
			} else {
				switch ( TutorSettings.feedbackAmountLevel ) {
				case 4:
					text = Walker.xorText( "" );
					break;
				case 5:
					text = Cell.decrypt( "" );
					break;
				case 6:
					text = EMPTY;
					break;
				default:
					text = EMPTY;
				}
			}

			Label.decrementCounter();

			Label end = new Label( text, item.getName(), index++, this );

				end.addUnique( new ErrorType( functionName, 
				               DialogFactory.getDefaultDialog().echo( RETURN_MISSING_ERROR ), index - 1 ) );

			// Registers the end label's error items with the scope.
			scope.collectLinks( end.getItems() );
			results.addElement( end );
		} else {
			index = super.emitNested( item, index, results, session );
		}

		return index;
	}

	/**
	 * Steps through one item and returns where control goes next. A header item jumps to pos + 1.
	 * An end item of a non-void function reports RETURN_MISSING_ERROR and returns -5. For a void
	 * function it hands off to popOnFailure, which pops the function's frame.
	 */
	@Override
	protected SourceLocation evaluateNested( Item item, Session session, NodeTree graph, boolean inLoop ) {
		// Messages added here land in the tree's current level.
		Vector messages = graph.currentLevel();
		String text = item.getName();
		int pos = item.getIndex();
		NodeStack stack = session.getNodeStack();

		if( SourceScanner.isIfElseChain( text, 0 ) ) {
			return new SourceLocation( 5, pos + 1 );
		} else if ( text.equals( EMPTY ) ) {

			// Code 45 message, tied to the line before the item, where control also returns.
			Text errorMsg =
			    new Text( this, 45,
			              new StringBuilder(Walker.xorText("")).append( getSuffix() ).append(Cell.decrypt("")).append( getQualifier() ).append( functionName ).append(Walker.xorText(""))
			              .append( pos - 1 ).append(Cell.decrypt("")).toString(), pos - 1 );

			messages.addElement( errorMsg );
			return new SourceLocation( 5, pos - 1 );
		} else if ( text.equals( EMPTY ) ) {

			// A function with a non-void return type must not end without a return.

			if ( !returnType.equals( "void" ) ) {
				// Builds a code 51 message naming the function and its declared return type.
				String message =
				    new StringBuilder(Walker.xorText("")).append( getQualifier() )
				    .append( functionName ).append(Cell.decrypt("")).append( returnType ).append(Walker.xorText("")).append( getSuffix() )
				    .append(Cell.decrypt("")).append(Walker.xorText(""))
				    .toString();
				messages.addElement( new Text( this, 51, message, pos ) );
				graph.getOptions().addElement
				( new Header( ErrorType.defaultName() ,
				              functionName, RETURN_MISSING_ERROR, pos ) );
				// The -5 result carries the echoed error text as its value, so the caller can see
				// why the call failed.
				return new SourceLocation( -5, pos, new StringValueType( (DialogFactory.getDefaultDialog()).echo(RETURN_MISSING_ERROR) ) );
			} else {
				return popOnFailure( new SourceLocation( 5, pos ), session, graph );
			}
		} else {
			return super.evaluateNested( item, session, graph, inLoop );
		}
	}

	/**
	 * For a header item, pos adds up the lengths of the return-type token and the header token, so
	 * the remaining substring starts after both. That remainder, trimmed, is the parameter list.
	 * parseHeader picks functionName, and parseParameters registers each parameter with the scope.
	 */
	@Override
	protected void collectItem( Item candidate, HistoryList historyList ) {
		String text = candidate.getName();

		// Calculate the function header info.

		if ( SourceScanner.isIfElseChain( text, 0 ) ) {
			String word = SourceScanner.readTypeName( text, 0 );
			returnType = WordBank.expandToken( word );

			int pos = word.length();
			String header = SourceScanner.readTypeName( text, pos );

			parseHeader( header );
			pos += header.length();

			parameters = parseParameters( text.substring( pos ).trim() );
		} else if ( !text.equals( EMPTY ) && !text.equals( EMPTY ) ) {
			// Items other than the header are collected by ActionHandler unless they match one of
			// the two excluded texts.
			super.collectItem( candidate, historyList );
		}
	}

	/**
	 * Scans items in order and returns deepCopy of the scope of the first FunctionDefinition whose
	 * name matches, or null. With forwardOnly, reaching owner returns null, so only definitions
	 * placed before owner are found. Every item must be a Compiler, or the cast throws.
	 */
	public Scope findFunction( Compiler owner, String targetName, boolean forwardOnly ) {
		int len = items.size();

		for ( int index = 0; index < len; index++ ) {
			Compiler nextItem;

			if ( ( nextItem = (Compiler)items.elementAt( index ) ) instanceof FunctionDefinition ) {
				if ( forwardOnly && ( nextItem == owner ) ) {
					return null;
				}

				if ( targetName.equals( ( (FunctionDefinition) nextItem ).getFunctionName() ) ) {
					return nextItem.getScope().deepCopy();
				}
			}
		}

		return null;
	}

	/**
	 * Reports a continue outside a loop. It pops the current frame, adds a code 51 Text and a
	 * Header at the result's column, and returns -5 at that column.
	 */
	@Override
	protected SourceLocation popFrame( SourceLocation result, Session session, NodeTree tree ) {
		NodeStack stack = session.getNodeStack();

		stack.pop();

		int index = result.getColumn();

		tree.currentLevel().addElement(
		    new Text( this, 51,
		              new StringBuilder(Cell.decrypt("")).append( index ).append(Walker.xorText("")).toString(),
		              index ) );

		tree.getOptions().addElement(
		    new Header( LiteralNode.getTitle(), Cell.decrypt(""),
		                "Syntax Error: continue statement not inside a loop", index ) );

		return new SourceLocation( -5, index );
	}

	/**
	 * Same flow as popFrame, but it reports a break outside a loop or switch.
	 */
	@Override
	protected SourceLocation unwindContext( SourceLocation result, Session session, NodeTree tree ) {
		NodeStack stack = session.getNodeStack();

		stack.pop();

		int index = result.getColumn();

		tree.currentLevel().addElement
		( new Text( this, 51,
		            new StringBuilder(Walker.xorText("")).append( index ).append(Cell.decrypt("")).toString(), index ) );

		tree.getOptions().addElement
		( new Header( LiteralNode.getTitle(), Walker.xorText(""), 
		              "Syntax Error: break statement not inside a loop or switch statement", index ) );

		return new SourceLocation( -5, index );
	}

	/**
	 * Ends the current function call. A line of -1 marks a returned value, whose mode is compared
	 * with the classified returnType. On a mismatch it records RETURN_TYPE_ERROR and returns -5
	 * without popping. Otherwise each inner scope is sent event 15 and popped until the function's
	 * own scope is on top. Other lines just add a message. Finally the top scope gets event 15 and
	 * is popped.
	 */
	@Override
	protected SourceLocation popOnFailure( SourceLocation result, Session session, NodeTree tree ) {
		NodeStack stack = session.getNodeStack();

		// Pop all elements in the head (current) frame on the stack.

		Scope top = (Scope) stack.peek();
		int lineNum = result.getColumn();
		// The mismatch branch appends to the last element of this list, so the list must end with
		// a Text.
		Vector errorList = tree.currentLevel();

		if ( result.getLine() == -1 ) {
			BaseScanner report = DialogFactory.getDialog( TutorSettings.feedbackAmountLevel );
			boolean matches = report.compare( report.classify( returnType ), result.getScope().getMode() ).isNotError();

			if ( !matches ) {
				((Text) errorList.lastElement()).append2( new StringBuilder(Walker.xorText("")).append( returnType ).append(Cell.decrypt("")).append(Walker.xorText("")).toString() );
				// The Header ties the return-type error to this function's name and line.
				tree.getOptions().addElement(
				    new Header( getDisplayName(), functionName,
				                FunctionDefinition.RETURN_TYPE_ERROR, lineNum ) );
				return new SourceLocation( -5, lineNum, new StringValueType( RETURN_TYPE_ERROR ) );
			} else {
				errorList.addElement( new Text( this, 51,
				                                new StringBuilder(Cell.decrypt("")).append(getSuffix()).append(Walker.xorText("")).append(getQualifier()).append(functionName).append(Cell.decrypt("")).toString(), lineNum ) );

				Scope lookUp = top;

				// A scope owned by a FunctionDefinition must be below the top; each inner scope is
				// notified before it is popped.
				while ( !( lookUp.getOwner() instanceof FunctionDefinition ) ) {
					lookUp.dispatchEvent( session, tree, EMPTY, 15, lineNum );
					stack.pop();
					lookUp = (Scope) stack.peek();
					top = lookUp;
				}

				// After a value-carrying return, the final event is dispatched with line -1, not
				// the return's line.
				lineNum = -1;
			}
		} else {
			errorList.addElement
			( new Text( this, 51,
			            new StringBuilder(Walker.xorText("")).append(getSuffix()).append(Cell.decrypt("")).append(getQualifier())
			            .append(functionName).append(Walker.xorText("")).append(lineNum).append(Cell.decrypt("")).toString(), lineNum ) );
		}

		// At this point, a function start scope, or global scope.

		top.dispatchEvent( session, tree, EMPTY, 15, lineNum );
		stack.pop();

		// Uses result.getColumn(), not lineNum, so the caller keeps the original column even when
		// lineNum was set to -1.
		return new SourceLocation( 5, result.getColumn(), result.getScope() );
	}

	public void setCaller( Scope value ) {
		caller = value;

		// With diagnosisFlag set, prints the function name and the caller scope's hierarchy to
		// standard output.
		if (TutorSettings.diagnosisFlag) {
			System.out.println(new StringBuilder(Cell.decrypt("")).append(functionName).append(Walker.xorText("")).toString());
			caller.printHierarchy();
		}
	}

	@Override
	public String getFunctionName() {
		return functionName;
	}

	@Override
	public String[] getValues() {
		// Renders the two return-related messages in returnErrors through the default dialog.
		return ( DialogFactory.getDefaultDialog() ).toList( returnErrors );
	}

	public FunctionDefinition( Scope enclosingTable, HistoryList list, String text ) {
		super( enclosingTable, list, text );
	}

	@Override
	public String getDisplayName() {
		return getTitle();
	}

	/**
	 * Looks up the name under "function" by the leading integer id of the first token. When
	 * WordBank gives "Unknown!", it falls back to the first name in the token's hash list and
	 * registers that name at the same id. It returns "Unknown!" only when neither source gives a
	 * name.
	 */
	public static String resolveName( String text ) {
		String word = SourceScanner.readTypeName( text, 0 );
		int id = SourceScanner.parseLeadingInt( word );
		String wbName;

		if ( !( wbName = WordBank.tokenAt( "function", id ) ).equals( "Unknown!" ) ) {
			return wbName;
		}

		String proposal[] = SourceScanner.parseHashList( word );

		if ( null != proposal ) {
			WordBank.addWordAt( EMPTY, proposal[ 0 ], id );
			return proposal[ 0 ];
		}

		return "Unknown!";
	}

	public static final String getTitle() {
		return Cell.decrypt( "" );
	}

	/**
	 * Fallback candidate names, which parseHeader uses when the header has no hash list.
	 */
	private static final String[] DEFAULT_NAMES = { Walker.xorText(""),
	                                                  EMPTY,
	                                                  Cell.decrypt(""),
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  EMPTY,
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  EMPTY,
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  EMPTY,
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt(""),
	                                                  Walker.xorText(""),
	                                                  Cell.decrypt("")
	                                                };

	public static void main( String arguments[] ) {}

	/**
	 * Returns the field itself, which is null before a header has been collected.
	 */
	public Vector getParameters() {
		return parameters;
	}

	/**
	 * Returns the kind of definition this is.
	 *
	 * @return the kind
	 */
	public String getKind() {
		return getDisplayName();
	}

	/**
	 * Looks at the token after the type and, by its prefix, looks up a component, binding or port
	 * by its numeric id in scope and lets it add nodes. The first added node must be a Label, or
	 * the cast fails. If nothing was added, firstElement throws. The Label's text is trimmed, its
	 * last character dropped and the result returned, and its items are added to messages.
	 */
	private String parseArgument( String arg, int lineNum, Vector messages ) {
		String type = SourceScanner.readTypeName( arg, 0 );

		String trailer =
		    SourceScanner.readTypeName( arg, type.length() );

		Vector personalMessages = new Vector( 2, 1 );
		String value = EMPTY;

		if ( trailer.startsWith( Cell.decrypt( "" ) ) ) {
			int uid = SourceScanner.parseLeadingInt( trailer );
			ElementNode handler = scope.findComponent( uid, true, true );

			handler.addNodes( personalMessages, scope, Walker.xorText(""), arg, lineNum );

		} else if ( trailer.startsWith( Cell.decrypt( "" ) ) ) {
			int id = SourceScanner.parseLeadingInt( trailer );
			Variable var = scope.findBinding( id, true, true );

			var.addNodes( personalMessages, scope, Walker.xorText(""), arg, lineNum );
		} else if ( trailer.startsWith( Cell.decrypt( "" ) ) ) {

			int aid = SourceScanner.parseLeadingInt( trailer );

			Variable arrayDef = (Variable) scope.findPort( aid, true, true );

			arrayDef.addNodes( personalMessages, scope, Walker.xorText(""), arg, lineNum );
		} else if ( trailer.equals( EMPTY ) ) {
			// The index token is read one position past where the trailer first appears in arg.
			String indexStr = SourceScanner.readTypeName( arg, arg.indexOf( trailer ) + 1 );
			int aiid = SourceScanner.parseLeadingInt( indexStr );
			Variable columnDef = scope.findBinding( aiid, true, true );
			columnDef.addNodes( personalMessages, scope, Cell.decrypt( "" ), arg, lineNum );
		}

		Label localLabel = (Label) personalMessages.firstElement();
		value = localLabel.getText();

		// Drop the trailing character of the rendered value.

		String displayValue = value.trim();
		String strippedValue = displayValue.substring( 0, displayValue.length() - 1 );

		messages.addAll( localLabel.getItems() );

		return strippedValue;
	}

	/**
	 * Strips the first and last character, then splits on the separator until none is left. Each
	 * piece is rendered with parseArgument and the results are joined with the xorText separator.
	 * For example, pieces a, b and c give ra, sep, rb, sep, rc. An empty list returns EMPTY
	 * without calling parseArgument.
	 */
	protected String parseArgumentList( String args, int lineNum, Vector messages ) {
		String value = EMPTY;
		args = args.substring( 1, args.length() - 1 ).trim();

		if ( args.equals( EMPTY ) ) {
			return value;
		}

		boolean found = false;

		while ( !found ) {
			int pos = args.indexOf( EMPTY );
			String arg;

			if ( -1 == pos ) {
				found = true;
				arg = args.trim();
			} else {
				arg = args.substring( 0, pos ).trim();
				args = args.substring( pos + 1 ).trim();
			}

			// No separator is added before the first rendered value.
			if ( value.equals( EMPTY ) ) {
				value = parseArgument( arg, lineNum, messages );
			} else {
				value = new StringBuilder( value ).append( Walker.xorText("") ).append( parseArgument( arg, lineNum, messages ) ).toString();
			}
		}

		return value;
	}

	/**
	 * The header's leading integer is the WordBank id. Names from its hash list are tried first,
	 * and otherwise the DEFAULT_NAMES pool is used.
	 */
	protected void parseHeader( String header ) {
		int id = SourceScanner.parseLeadingInt( header );

		String proposal[] = SourceScanner.parseHashList( header );

		if ( null != proposal ) {
			initFromNames( id, proposal );
		} else {
			initFromNames( id, DEFAULT_NAMES );
		}
	}

	/**
	 * The local Vector shadows the field, and collectItem stores the return value. Each piece is
	 * kept trimmed and also registered through addParameter, in source order.
	 */
	protected Vector parseParameters( String args ) {
		Vector parameters = new Vector( 2, 1 );
		args = args.substring( 1, args.length() - 1 ).trim();

		if ( args.equals( EMPTY ) ) {
			return parameters;
		}

		boolean found = false;

		while ( !found ) {
			int pos = args.indexOf( EMPTY );
			String parm;

			if ( -1 == pos ) {
				found = true;
				parm = args.trim();
			} else {
				parm = args.substring( 0, pos ).trim();
				args = args.substring( pos + 1 ).trim();
			}

			parameters.addElement( parm );
			addParameter( parm );
		}

		return parameters;
	}

	public String getReturnType() {
		return returnType;
	}

	/**
	 * Text placed before the function name in messages; a subclass may override it.
	 */
	protected String getQualifier() {
		return EMPTY;
	}

	@Override
	public String getSeparator() {
		return functionName;
	}

	/**
	 * The parameter's type id is resolved to a WordBank name. If the next token has the first
	 * prefix and is followed by a bracketed list, a DelegatingEvaluator is bound under the token's
	 * id. Otherwise the parameter is compiled as a declaration, or as a member declaration for the
	 * second prefix.
	 */
	protected void addParameter( String parm ) {
		String text = parm.trim();
		// parm is reassigned to the trimmed text so the indexOf search below runs on the same
		// string the tokens came from.
		parm = text;

		String typeName = SourceScanner.readTypeName( text, 0 );

		int id = SourceScanner.parseLeadingInt( typeName );
		String name = WordBank.tokenAt( Cell.decrypt( "" ), id );
		int pos = typeName.length();

		String token = SourceScanner.readTypeName( text, pos ).trim();

		if ( token.startsWith( Walker.xorText( "" ) ) ) {

			// Lets' see if there is a bracketed list next to the variable.

			int offset = parm.indexOf( token ) + token.length();
			// offset is the end of the token's first occurrence, so remaining is what follows it.
			String remaining = parm.substring( offset ).trim();

			if ( remaining.startsWith( EMPTY ) ) {
				int blockId = SourceScanner.parseLeadingInt( token );
				String descriptor = SourceScanner.readBracketedList( remaining, 0 );

				DelegatingEvaluator block = new DelegatingEvaluator
				( blockId, name, descriptor, scope, false );

				scope.addBinding( block, blockId );
			} else {
				super.compileDeclaration( parm );
			}
		} else if ( token.startsWith( Cell.decrypt( "" ) ) ) {
			super.compileMemberDeclaration( parm );
		} else {
			super.compileDeclaration( parm );
		}
	}

	/**
	 * Picks a random DEFAULT_NAMES entry until WordBank does not contain it. For example, with 20
	 * entries and Math.random() at 0.37, pos is 7. At least one entry must be free, since the loop
	 * exits only on an unused name. The chosen name is then stored at id, so later lookups for id
	 * find it.
	 */
	private void initFromTokens( int id ) {
		functionName = WordBank.tokenAt( "function", id );

		if ( functionName.equals( "Unknown!" ) ) {
			int lim = Array.getLength( DEFAULT_NAMES );

			int pos;

			do {
				pos = ( int ) ( lim * Math.random() );
				functionName = new String( DEFAULT_NAMES[ pos ] );
			}

			while ( WordBank.containsWord( EMPTY, functionName ) );

			WordBank.addWordAt( EMPTY, functionName, id );
		}
	}

	/**
	 * Same selection as initFromTokens, but it draws from the given proposal array. That array
	 * must have at least one name that WordBank does not already contain.
	 */
	private void initFromNames( int id, String proposal[] ) {
		functionName = WordBank.tokenAt( "function", id );

		if ( functionName.equals( "Unknown!" ) ) {
			int lim = proposal.length;
			int pos;

			do {
				pos = (int) ( lim * Math.random() );
				functionName = proposal[ pos ];
			}

			while ( WordBank.containsWord( EMPTY, functionName ) );

			WordBank.addWordAt( EMPTY, functionName, id );
		}
	}

	protected FunctionDefinition( String theName ) {
		super( theName );
	}

	/**
	 * The messages exposed by getValues.
	 */
	private static final String[] returnErrors = {
	            RETURN_TYPE_ERROR, RETURN_NOT_LAST_ERROR
	        };

	/**
	 * Takes the name of the function that owns the parent of the top scope. It then searches from
	 * the second scope from the top down to the bottom for the nearest scope owned by a
	 * FunctionDefinition with that name, and makes it the top scope's parent. If none matches, it
	 * prints a message and leaves the parent unchanged.
	 */
	protected void bindToCaller( NodeStack stack ) {
		Scope topScope = (Scope)stack.peek();
		String name = ( (FunctionDefinition) topScope.getParent().getOwner() ).getFunctionName();
		// size - 2 skips the top scope itself.
		int last = stack.size() - 2;

		for ( int pos = last; pos >= 0; pos-- ) {
			Compiler element = ( (Scope) stack.elementAt( pos ) ).getOwner();

			if ( ( element instanceof FunctionDefinition ) &&
			        ( ( FunctionDefinition ) element ).getFunctionName().equals( name ) ) {
				topScope.setParent( (Scope) stack.elementAt( pos ) );
				return;
			}
		}

		System.out.println( Walker.xorText("") );
	}
}
