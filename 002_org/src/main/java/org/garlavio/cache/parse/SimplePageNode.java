/*
 * Variant of PageNode with no target expression: parseTarget leaves target empty and the pattern
 * null, accepts takes any value, and the label, pattern text and description are fixed. Because
 * PageNode's constructor calls parseTarget, this override runs during construction. Its label
 * override never reads the pattern, and PageNode.addChildren skips the pattern notices when the
 * pattern is null.
 */
package org.garlavio.cache.parse;

import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.Scope;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.traversal.SiblingGrouper;
import org.garlavio.element.HelpBlock;

// A page node that has no target pattern and accepts any value.
public class SimplePageNode extends PageNode
{

	public SimplePageNode( Scope scope, HistoryList sc, String heading, Vector tokens )
	{
		super( scope, sc, heading, tokens );
	}
	@Override
	public boolean accepts(NodeStack rcontext, Value rvalue) {
		return true;
	}
	/** parseTarget --- there is no pattern, so the target is empty. */
	@Override
	protected Expression parseTarget( Scope scope, String heading )
	{
		// The null result is stored as PageNode's pattern field.
		target = "";
		return null;
	}

	/** createEntry --- creates the label entry for this page */
	@Override
	protected Label createEntry( int topicnum )
	{
		// Unlike PageNode, the label uses the dialog's blank key and registers neither this node
		// nor a pattern.
		String key = DialogFactory.getDefaultDialog().getBlank();
		Label help = new Label( key, "", topicnum, this );
		return help;
	}
	@Override
	public String getPatternText()
	{
		return "";
	}


	/** resolve() --- compares the title against the title name and builds
	 *                the resulting template.
	 */
	@Override
	public Template createEntry( String titlename , String title, HelpBlock helper)
	{
		Template resolved = new Template( titlename,  title );

		String valid = "";
		/* The title with all separator tokens removed. */
		String searl_rest_title = "";
		// Strips every separator character by joining the remaining tokens; this joined form is
		// what is compared with titlename.
		StringTokenizer string_tokenize = new StringTokenizer( title , Counter.xorText(""));
		while( string_tokenize.hasMoreTokens() ) {
			searl_rest_title += string_tokenize.nextToken();
		}
		if( searl_rest_title.equals( titlename )) {
			resolved.setExtra( title );
			return resolved;

		} else if( searl_rest_title.endsWith( "" )) {

			// valid is the text before the first closing marker; the template gets code 306 or
			// 308, depending on a case-insensitive comparison of valid, and two fragments.
			valid = searl_rest_title.substring( 0, searl_rest_title.indexOf( "", 0 ));

			if( valid.equalsIgnoreCase( "" )) {
				resolved.assign( 306, SiblingGrouper.xorText("") + valid + Counter.xorText("") );
				resolved.addFragment( SiblingGrouper.xorText("") );
				resolved.addFragment( new StringBuilder( Counter.xorText("") ).append( valid ).append( SiblingGrouper.xorText("") ).toString() );
			} else {
				resolved.assign( 308, Counter.xorText("") );
				resolved.addFragment( new StringBuilder( SiblingGrouper.xorText("") ).append( valid ).append( Counter.xorText("") ).toString() );
				resolved.addFragment( new StringBuilder( SiblingGrouper.xorText("") ).append( valid ).toString() );
			}
		} else {

			// A title that neither equals titlename nor ends with the marker gets code 351 and two
			// fixed fragments.
			resolved.assign( 351, Counter.xorText(""));
			resolved.addFragment( SiblingGrouper.xorText(""));
			resolved.addFragment( Counter.xorText(""));
		}

		return resolved;
	}


	@Override
	public String describe()
	{
		return SiblingGrouper.xorText( "" );
	}

}
