/*
 * Represents a parsed page section whose heading names a target expression and whose remaining
 * tokens form an optional body. The constructor turns the target text from the first token into an
 * Expression. scanHeaders then joins the following lines into a body: an ActionHandler when the
 * body is one enclosed unit, a GroupNode otherwise. addChildren appends a Label and notices to the
 * shared scope vector and lets the body append its own entries; the count it stores in depth is
 * later used by parse to place error reports. The createEntry overload taking titles, and
 * matchesPattern, compare title strings against the target expression's result type.
 */
package org.garlavio.cache.parse;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.feedback.AnswerSelector;
import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.ActionHandler;
import org.garlavio.cache2.GroupNode;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

public class PageNode extends Token
{
	/**
	 * getTokenNames always returns these names; the secondary names are appended only at feedback
	 * level 3.
	 */
	private static final String[] primaryNames =
		{ "",
		"", };
	private Expression pattern = null;
	protected GroupNode body = null;

	private static final String groupTag = "";
	private static final String emptyMarker = "";
	private static final String suffixTag = "";

	/**
	 * Set by scanHeaders when it reaches certain marker lines; while true, the extra
	 * feedback-level-3 output in addChildren and parse is skipped.
	 */
	protected boolean continued = false;
	/**
	 * Trimmed text found between the heading markers; parseTarget sets it and accepts rebuilds the
	 * pattern from it.
	 */
	protected String target;

	private static final String[] secondaryNames =
		{ "",
	};


	@Override
	public void addChildren( Vector scopes, Session session )
	{
		// Remembers the scope count before anything is added, so the entries added by this call
		// can be counted at the end; index is the 1-based position the new label takes.
		depth = scopes.size();
		index = depth + 1;

		Label help_card = createEntry( index );

		scopes.addElement( help_card );

		// Add notices describing the pattern
		if(  pattern !=  null  ) {
			// Only one notice is added for the pattern: an expression with operands wins, and
			// otherwise the root description must be a keyword known to the default dialog.
			if( pattern.hasOperands() ) {
				Notice info = new Notice( getCloseToken(), getSeparator(), "", index );

				help_card.addUnique( info );
				String modifier = StringDecoder.decode("");
				if( pattern.isTypedNode() ) {
					modifier = AnswerSelector.xorTransform("");
				}

				Text helper = new Text( this, 93,
						StringDecoder.decode("") + pattern.getSource() + AnswerSelector.xorTransform("") + index +
								StringDecoder.decode("") +
								modifier + AnswerSelector.xorTransform(""),	index );
				info.addChild( helper );

			} else if( DialogFactory.getDefaultDialog().containsKeyword( pattern.describeRoot() ) ) {
				Notice info = new Notice( getCloseToken(), getSeparator(), "", index );

				help_card.addUnique( info );
				Text helper = new Text( this, 93,
						StringDecoder.decode("") + pattern.getSource() + AnswerSelector.xorTransform("") + index + StringDecoder.decode("") + pattern.describeRoot()  + AnswerSelector.xorTransform(""),
						index );

				info.addChild( helper );
			}
		}

		if(  TutorSettings.feedbackAmountLevel == 3 && ! continued ) {
			Notice notice = new Notice( getCloseToken(), getSeparator(), "", index );

			help_card.addUnique( notice );

			String entry = StringDecoder.decode("") + index + AnswerSelector.xorTransform("") + StringDecoder.decode("");
			notice.addChild( new Text( this, 93, entry, index ));
		}

		// Add the body

		if(  null  != body ) {
			// The Label counter is raised only for the span of the body's own addChildren call, so
			// the body's entries are built at one level deeper than this label.
			Label.incrementCounter();
			body.addChildren( scopes, session );
			Label.decrementCounter();
		}

		// depth now holds how many scope entries this call added, the label included; for example,
		// a size of 4 on entry (index 5) and 8 on exit gives depth 4.
		depth = scopes.size()- depth;
	}

	protected Expression parseTarget( Scope scope, String heading )
	{
		// The +4 skips the four-character marker; the target runs from there up to the next
		// closing marker and is trimmed before becoming an Expression.
		int pattern_start = heading.indexOf( AnswerSelector.xorTransform(""), 0 ) + 4;
		int pattern_end = heading.indexOf( "" , pattern_start );
		target  = heading.substring( pattern_start, pattern_end ).trim();
		return new Expression( target, scope );
	}

	public PageNode( Scope scope, HistoryList sc, String heading, Vector tokens )
	{
		super( heading );
		depth = 0;
		// parseTarget is overridable and runs here, during construction, so a subclass version
		// sees its own fields before they are initialized.
		pattern = parseTarget( scope, tokens.firstElement().toString() );
		scanHeaders( scope, sc, tokens );
	}


	/** resolve() --- compares the title against the target's result type
	 *                and builds the resulting template.
	 */
	@Override
	public Template createEntry( String titlename, String title,  HelpBlock helper )
	{
		Template resolved = new Template( titlename,  title );

		String message = "";
		String type = "";
		String tempTitle = "";
		String previousPart = "";

		// Reduces titlename to the text between the markers, the same way parseTarget does, before
		// taking the expression's result type.
		int pattern_start = titlename.indexOf( StringDecoder.decode(""), 0 ) + 4;
		int pattern_end   = titlename.indexOf( "" , pattern_start );
		titlename     = titlename.substring( pattern_start, pattern_end ).trim();

		/* figure out expression result type */
		Expression expr = new Expression( titlename );
		Value value = expr.getResultType();

		tempTitle = AnswerSelector.xorTransform("") + value + "";

		/* The first token is kept apart, the rest is joined together. */
		StringTokenizer string_tokenize = new StringTokenizer( title , StringDecoder.decode(""));
		// The outer loop runs at most once: the first token goes to previousPart and the inner
		// loop joins every remaining token into type. An empty title leaves both empty.
		while( string_tokenize.hasMoreTokens() ) {
			previousPart = string_tokenize.nextToken();
			while( string_tokenize.hasMoreElements() ) {
				type = new StringBuilder( String.valueOf( type ) ).append( string_tokenize.nextToken()).toString();
			}
		}

		// An exact match with the built cast string returns the template with the title as its
		// extra and no assigned code.
		if( tempTitle.equals( title )) {
			resolved.setExtra( title );
			return resolved;
		
		}else if( previousPart.equals( AnswerSelector.xorTransform("") )) {

			System.out.println(StringDecoder.decode(""));
			if( type.endsWith( "" )) {
				System.out.println( AnswerSelector.xorTransform("") );
				Template causeResolved;
				// Delegates to the expression's own createEntry, using type cut at the first
				// closing marker; its template is returned only when it is not enabled.
				causeResolved = expr.createEntry( titlename, type.substring( 0, type.indexOf( "", 0 )), null );
				if( causeResolved.isEnabled() ) {
					resolved.setExtra( title );
					return resolved;
				}
				return causeResolved;
			}

			resolved.assign( 351, StringDecoder.decode("") );
			resolved.addFragment( AnswerSelector.xorTransform(""));
			resolved.addFragment( new StringBuilder( StringDecoder.decode("") ).append( title ).toString());

		} else if( previousPart.equalsIgnoreCase(  AnswerSelector.xorTransform("") )) {
			resolved.assign( 306, StringDecoder.decode("") + previousPart + AnswerSelector.xorTransform(""));
			resolved.addFragment( StringDecoder.decode(""));
			resolved.addFragment( AnswerSelector.xorTransform("") + previousPart + StringDecoder.decode(""));
		} else {
			resolved.assign( 308, AnswerSelector.xorTransform(""));
			resolved.addFragment( StringDecoder.decode("") + previousPart + AnswerSelector.xorTransform(""));

			resolved.addFragment( StringDecoder.decode("") + previousPart );
		}
		return resolved;
	}

	/**
	 * Builds the page's Label from the normalized pattern text and the target, registering this
	 * node and, unless the pattern is a literal, the pattern too.
	 */
	protected Label createEntry( int topicnum )
	{
		String key = DialogFactory.getDefaultDialog().normalize( getPatternText() );

		Label help = new Label( key, new StringBuilder( AnswerSelector.xorTransform("") ).append( target ).append("").toString(), topicnum, this );
		help.addUnique( this );
		if(  ! pattern.isLiteral() ) {
			help.addUnique( pattern );
		}
		return help;
	}


	/** Get the list of type names for nodes managed by this node.
	 */
	@Override
	public String[] getTokenNames()
	{
		// At level 3 the result is a new array, primary names first then secondary ones, three
		// entries in all.
		if( TutorSettings.feedbackAmountLevel == 3 ) {
			int length1 = Array.getLength( primaryNames );
			int length2 = Array.getLength( secondaryNames );
			String[] names = new String[ length1 + length2 ];
			int k = 0;
			for( int i = 0; i < length1; ++ i )
				names[ k ++ ] = primaryNames[ i ];
			for( int i = 0; i < length2; ++i )
				names[ k++ ] = secondaryNames[ i ];
			return names;
		} else {
			// Returns the static array itself, not a copy.
			return primaryNames;
		}
	}

	@Override
	public String getSeparator()
	{
		return  StringDecoder.decode("" );
	}



	/** isSingleToken --- true when the whole body is enclosed by one matching pair. */
	private boolean isSingleToken( String body )
	{
		body = body.trim();
		if(  body.startsWith("") ) {
			if( body.endsWith("" )) {
				// The body counts as one unit only when the opener at index 0 closes at the last
				// character; for a trimmed body of length 10 whose first opener closes at 4, the
				// result is false.
				int find = SourceScanner.findMatchingClose( body, 0 );
				if( find == body.length() - 1 )
					return true;
				else
					return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/** matchesPattern --- compares the debug title against the pattern built
	 *                     from the case title, printing the outcome.
	 */
	public static boolean matchesPattern( String caseTitle, String debugTitle )
	{
		int find = 0;
		int typelength = 0;

		Value value = null;

		String cast = "";
		String patternString =  "";
		Expression expr;

		/* figure out expression result type */
		if( caseTitle.startsWith( AnswerSelector.xorTransform("")) ) {
			// Only a caseTitle starting with the first prefix gets a result type; a null type
			// stops the match at once with false.
			int start = caseTitle.indexOf( StringDecoder.decode(""), 0 ) + 4;
			int end = caseTitle.indexOf( "" , start );
			patternString = AnswerSelector.xorTransform("");
			String name = caseTitle.substring( start, end ).trim();
			expr = new Expression(name);
			value = expr.getResultType(); 
			cast = AnswerSelector.xorTransform("") + value +"";

			if(value == null ) {
				System.out.println( StringDecoder.decode("") );
				return false;
			}
		} else {
			// For any other caseTitle, cast stays empty, so only an empty debugTitle can match.
			if(  caseTitle.startsWith( "" ) ) {
				cast = "";
				patternString = "";
			}
		}

		if( cast.equals( debugTitle ) ) {
			System.out.println( StringDecoder.decode(""));
			return true;
		}

		char[] patternchar = debugTitle.toCharArray();
		char[] titlechar = cast.toCharArray();

		// A debugTitle longer than cast fails, so from here on nomessage is always debugTitle's
		// length; for example 5 against 9 compares 5 characters.
		if(  patternchar.length > titlechar.length ) {
			System.out.println( new StringBuilder(String.valueOf( patternString )).append(AnswerSelector.xorTransform("")).toString());
			return false;
		}

		int nomessage = 0;
		if( patternchar.length < titlechar.length ) {
			nomessage = patternchar.length;
		} else {
			nomessage = titlechar.length;
		}

		String finalcondition = "";


		System.out.println(StringDecoder.decode("") + debugTitle + AnswerSelector.xorTransform("") + cast );

		// The first 4 characters (or 7, for the second prefix) must match exactly. Past that
		// prefix, a ':' in cast must also appear in debugTitle, and a ')' in debugTitle ends the
		// comparison; other differences are tolerated.
		for(int cond1 = 0; cond1 < nomessage; cond1++  ) {

			/* The leading characters must match exactly. */
			if((caseTitle.startsWith( StringDecoder.decode("")) && cond1 <= 3)
					|| (caseTitle.startsWith(  "" ) && cond1 <= 6) ) {
				if( patternchar[ cond1 ] != titlechar[ cond1 ] ) {
					System.out.println( patternString + AnswerSelector.xorTransform("") + patternchar[ cond1 ] + StringDecoder.decode("") );
					return false;
				}
				continue;

			} else if((  caseTitle.startsWith( AnswerSelector.xorTransform("")) && cond1 > 3) 
					|| (  caseTitle.startsWith( ""  ) && cond1 > 6) ) {

				if (( titlechar[cond1 ] == ':' && patternchar[cond1 ] != ':' )) {
					System.out.println( StringDecoder.decode(""));
					return false;

				} else if( patternchar[ cond1 ] != titlechar[ cond1 ] ) {

					if( patternchar[ cond1 ] == ')' ) {
						break;
					}
					finalcondition +=  patternchar[ cond1 ];
				}
				continue;
			}
		}

		System.out.println( AnswerSelector.xorTransform("") + value + StringDecoder.decode("") + cast );
		// Reaching the end of the loop without an early return counts as a match.
		return true;
	}


	public String getPatternText()
	{
		return pattern.getDescription();
	}

	public String getDisplayText()
	{
		return target;
	}

	protected void scanHeaders( Scope scope, HistoryList sc, Vector tokens )
	{
		// scan through the node identifiers until we find the beginning of
		// the node body.
		Iterator iter = tokens.iterator();

		String bodyString = "";
		String line = "";

		// The first token is the heading already given to parseTarget, so it is consumed before
		// the loop starts.
		for( iter.next() ; iter.hasNext(); ) {
			line = (String) iter.next() ;
			if( line.startsWith( AnswerSelector.xorTransform("") ) ) {
				break;
			} else if( line.startsWith(  "" ) ) {
				break;
			} else if( line.toLowerCase().startsWith( StringDecoder.decode(""))) {
				continued = true;
				bodyString += line;
				break;
			}

			// Remember what we see
			if( line.startsWith( "" ) && line.toLowerCase().indexOf( AnswerSelector.xorTransform("") ) != -1 ) {
				if( line.indexOf( "" ) == -1 ) {
					continued = true;
					bodyString += line;
					break;
				}

				int cur = 0;
				int find = 0;
				// skip over enclosed sections before looking for the marker
				for( int i = 0; i < line.length(); ) {
					find = line.indexOf(  "" ,  line.indexOf( "" , cur ));
					if(  find != -1 ) {
						cur = SourceScanner.findMatchingClose( line, find ) + 1;
						i = cur;
					} else {
						find = line.toLowerCase().indexOf( StringDecoder.decode(""), cur );
						if( find != -1 && find > cur )
							continued = true;
						break;
					}
				}
			}


			bodyString = bodyString + line;
		}

		// The body type depends on isSingleToken: one enclosed unit becomes a single action,
		// anything else a group of nodes.
		if( bodyString != "" ) {
			if( isSingleToken( bodyString ) ) {
				body = new ActionHandler( scope, sc, bodyString );
			} else {
				body = new GroupNode( scope, sc, bodyString );
			}
		}
	}



	/** describe() - describe this node */
	public String describe()
	{
		String result = getPatternText();
		return  new StringBuilder(AnswerSelector.xorTransform("")).append(result).toString();
	}

	/** accepts --- does the value match the result type of the pattern? */
	public boolean accepts( NodeStack rcontext, Value rvalue )
	{
		// Rebuilds the pattern from target in the given context on every call, replacing the one
		// made at construction, then compares result types.
		pattern = createPrimaryOperand( rcontext, target, null );
		return rvalue.isSameAs( pattern.getResultType() );
	}

	@Override
	public String getCloseToken()
	{
		return StringDecoder.decode( "" );
	}


	@Override
	public SourceLocation parse( Session session, NodeTree lexer, boolean report )
	{
		SourceLocation error = new SourceLocation( 5 );

		// Every path below pops this level exactly once and appends a Compound to the level
		// beneath it.
		Vector v = lexer.pushLevel();
		lexer.getOptions();
		// At feedback level 3 a non-continued page only emits its description and returns line -5
		// with its index; the body is not parsed.
		if( TutorSettings.feedbackAmountLevel == 3 && ! continued ) {
			String declaration  = new StringBuilder( String.valueOf( describe() )).append( AnswerSelector.xorTransform("")).toString();
			v.addElement( new Text( this, 75, declaration, index ));
			Compound compound2 =  new Compound( this, 75, v, index );
			lexer.popLevel().addElement( compound2 );
			return  new SourceLocation( -5, index );

		} else if( null != body ) {
			// The body parses against a deep copy of its scope pushed onto the session's node
			// stack.
			session.getNodeStack().pushNode( body.getScope().deepCopy());
			error = body.parse( session, lexer, report );
			// A positive line, -2 or -3 counts as an error. It is reported at index + depth - 1,
			// the last scope entry addChildren added (with index 5 and depth 4, entry 8), if that
			// ran first.
			if( error.getLine() > 0 || ( -2 == error.getLine() ) || ( -3 == error.getLine())) {
				reportError( session, lexer, index + depth - 1, "" );

			} else {
				Compound compound =  new Compound( this, 75, v, index );
				lexer.popLevel().addElement( compound );
				return error;
			}
		} else {
			Text text = new Text( this, 75, StringDecoder.decode( "" ), index );
			v.addElement( text );
		}
		// Reached after a body error or when there is no body; the error location is still
		// returned.
		Compound compound = new Compound( this, 75, v, index );
		lexer.popLevel().addElement( compound );

		return error;
	}
}
