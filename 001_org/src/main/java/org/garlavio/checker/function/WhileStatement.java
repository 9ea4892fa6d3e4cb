/*
 * Extends ProgramCompiler's emitNode with one name that emits a run of three elements and one that
 * emits none. Other names go to the parent.
 */
package org.garlavio.checker.function;

import java.util.Vector;

public class WhileStatement extends ProgramCompiler {
	
	public WhileStatement( org.garlavio.cache.Scope encapsulatingScope, org.garlavio.cache.EntryCache globalEntries, String identityName ) {
		super( encapsulatingScope, globalEntries, identityName );
	}
	
	public static void main( String[] args ) {
	}
	
	@Override
	protected int emitNode( org.garlavio.cache2.Checkpoint current, int count, Vector documentStack, org.garlavio.cache.Session session ) {
		String fqName = current.getName();
		current.setIndex( count );
		// Example: count 7 emits elements at 7, 8 and 9, only the first tagged with this compiler,
		// and returns 11, leaving index 10 unused.
		if ( fqName.equals( "" ) ) {
			org.garlavio.model.Element element = new org.garlavio.model.Element( org.garlavio.data.ConfigParser.decodeText( "" ), fqName, count, this );
			count += 1;
			element.addTag( this );
			documentStack.addElement( element );
			documentStack.addElement( new org.garlavio.model.Element( org.garlavio.diff.Match.decodeString( "" ), "", count, this ) );
			count += 1;
			documentStack.addElement( new org.garlavio.model.Element( org.garlavio.data.ConfigParser.decodeText( "" ), "", count, this ) );
			count += 1;
			return count + 1;
		} else if ( fqName.equals( "" ) ) {
			return count + 1;
		} else {
			return super.emitNode( current, count, documentStack, session );
		}
	}
}
