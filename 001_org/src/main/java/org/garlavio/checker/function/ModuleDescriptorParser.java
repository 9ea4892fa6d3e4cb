/*
 * Checks a descriptor given as a full name and a short text, and leaves the verdict in a Template
 * that getResult returns. The constructor splits the pair with Lexer.splitItems and stops at the
 * first disabled piece. It then runs validateSpec on the final piece and passes that piece's
 * prefix to the supplied AbstractDiagnostic's createEntry. Any stage that yields a disabled
 * Template makes that Template the result at once. When every stage passes, the enabled Templates,
 * collected in order, are joined under a new Template prefixed with the short name.
 */
package org.garlavio.checker.function;

import java.util.Vector;

public class ModuleDescriptorParser implements org.garlavio.outline2.Codes {
	
	/**
	 * Context kept from the constructor; within this class it is only passed on to createEntry.
	 */
	private org.garlavio.data.Context loader;
	
	/**
	 * Assigned by the constructor before each of its returns, so it is set once construction
	 * completes normally.
	 */
	private org.garlavio.model.Template result;
	
	/**
	 * Returns a Template that carries either a kind code set through setKindText plus message
	 * items, or just a prefix. The constructor treats it as a failure when isEnabled is false and
	 * otherwise reads getPrefix.
	 */
	private org.garlavio.model.Template validateSpec( String identityName, String shortName ) {
		org.garlavio.model.Template result = new org.garlavio.model.Template( identityName, shortName );
		String partial = shortName;
		// len counts the trimming passes made on shortName below, and later branches treat zero,
		// one and more than one pass differently.
		int len = 0;
		while ( partial.endsWith( "" ) ) {
			partial = shortName = shortName.substring( 0, shortName.length() - 1 ).trim();
			len += 1;
		}
		String fqName = identityName.trim();
		while ( fqName.endsWith( "" ) ) {
			fqName = fqName.substring( 0, fqName.length() - 1 ).trim();
		}
		int next = 0;
		int opPos = shortName.indexOf( ';' );
		// Cursor into keywords, so each search resumes after the previous match and no entry is
		// matched twice.
		int lastWordIndex = -1;
		Vector<String> keywords = org.garlavio.cache2.TextParser.splitTokens( fqName );
		// Report the first ';' that is neither quoted nor matched by a keyword
		while ( opPos != - 1 ) {
			// Because of short-circuiting, the keyword search runs only when both quote checks
			// fail, so only unquoted semicolons advance the cursor. Example: with two unquoted
			// semicolons and one matching entry in keywords, the first semicolon consumes that
			// entry and the second is reported as kind 1021 with the text that follows it.
			if ( ! org.garlavio.parser.Lexer.isQuotedChar( shortName, ';', next ) &&
			     ! org.garlavio.parser.Lexer.hasQuotedChar( shortName, ';', next ) &&
			     ( lastWordIndex = keywords.indexOf( "", lastWordIndex + 1 ) ) == - 1 ) {
				result.setKindText( 1021, org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) +
					shortName.substring( opPos + 1 ).trim() + org.garlavio.batch.TreeWalker.decode( "" ) +
					org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				return result;
			}
			next = opPos + 1;
			opPos = shortName.indexOf( ';', next );
		}
		// With no trimming pass the descriptor is rejected as kind 1051. Otherwise the trimmed
		// short name becomes the prefix, and more than one pass also appends text.
		if ( identityName.endsWith( "" ) ) {
			if ( len == 0 ) {
				result.setKindText( 1051, org.garlavio.batch.TreeWalker.decode( "" ) );
				return result;
			}
			result.setPrefix( shortName );
			if ( len > 1 ) {
				result.appendText( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				return result;
			}
		} else {
			if ( len == 0 ) {
				result.setPrefix( shortName );
				return result;
			}
			// fqName is reused here to hold the first keyword of shortName in lower case. The
			// chain below is tested in order, so the first equal branch picks the kind code and
			// follow-up items; for example, "for" gives 1360 with two items. A keyword matching
			// none returns the Template with only its constructor values.
			fqName = org.garlavio.parser.Lexer.parseKeyword( shortName ).getText().toLowerCase();
			if ( fqName.equals( "" ) ) {
				result.setPrefix( shortName );
				if ( len > 0 ) {
					result.appendText( org.garlavio.batch.TreeWalker.decode( "" ) );
					return result;
				}
			} else if ( fqName.equals( "" ) ) {
				result.setKindText( 1160,
				org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
			} else if ( fqName.equals( "" ) ) {
				result.setKindText( 1210,
				org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
			} else if ( fqName.equals( "" ) ) {
				result.setKindText( 1260,
				org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
			} else if ( fqName.equals( "" ) ) {
				result.setKindText( 1110,
				org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
			} else if ( fqName.equals( "" ) ) {
				result.setKindText( 1310,
					org.garlavio.batch.TreeWalker.decode( "" ) );
				result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
				result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
			} else if ( fqName.equals( "for" ) ) {
					result.setKindText( 1360,
					org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
					result.addItem( org.garlavio.batch.TreeWalker.decode( "" ) );
					result.addItem( org.garlavio.services.KnowledgeAttributes.unscramble( "" ) );
			}
		}
		return result;
	}
	
	public org.garlavio.model.Template getResult() {
		return result;
	}
	
	/**
	 * All checks run once, here; callers read the outcome through getResult. A disabled Template
	 * from any stage ends construction, so later stages, including createEntry, do not run.
	 */
	public ModuleDescriptorParser( org.garlavio.data.Context loader, String identityName, String shortName, org.garlavio.outline2.AbstractDiagnostic processDecomposer, org.garlavio.cache.Scope scope ){
		this.loader = loader;
		org.garlavio.model.Template entry = new org.garlavio.model.Template( identityName, shortName );
		Vector<org.garlavio.model.Template> reso = new Vector<org.garlavio.model.Template>(2, 1); // resolvedDefn
		// Writes a trace line with both inputs and the decomposer's class name to standard output.
		System.out.println(new StringBuilder(org.garlavio.batch.TreeWalker.decode("")).append(shortName).append(org.garlavio.services.KnowledgeAttributes.unscramble("")).append(identityName).append(org.garlavio.batch.TreeWalker.decode("")).append(processDecomposer.getClass().getName()).toString());
		Vector testS = org.garlavio.parser.Lexer.splitItems( identityName, shortName );
		// testE leaves out the final piece, which validateSpec checks instead. An empty split sets
		// testE to -1 and makes lastElement below throw NoSuchElementException.
		int testE = testS.size() - 1;
		int count;
		for (	count = 0;
			count < testE;
			count += 1 )
		if ( ! ( ( org.garlavio.model.Template ) testS.elementAt( count ) ).isEnabled() ) {
			result = ( org.garlavio.model.Template ) testS.elementAt( count );
			return;
		} else
			reso.addElement( ( org.garlavio.model.Template ) testS.elementAt( count ) );                        
        
		org.garlavio.model.Template v = validateSpec( identityName, (String)testS.lastElement() );
		if ( v.isEnabled() )
			reso.addElement( v );
		else {
			result = v;
			return;
		}
		// createEntry receives the prefix chosen by validateSpec, not the raw piece, along with
		// the loader.
		String lastS = v.getPrefix();
		while ( identityName.endsWith( "" ) )
			identityName = identityName.substring( 0, identityName.length() - 1 );
		v = processDecomposer.createEntry( identityName, lastS, loader );
		if ( ! v.isEnabled() ) {
			result = v;
			return;
		}
		reso.addElement( v );
		// Reached only when every stage passed. The split pieces, then the validateSpec result,
		// then the createEntry result are joined under the short name.
		entry.setPrefix( shortName );
		entry.joinItems( reso );
		result = entry;
	}

	
	public static void main( String[] args ) {
	}
}
