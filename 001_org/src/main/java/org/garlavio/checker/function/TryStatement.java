/*
 * Extends ProgramCompiler's emitNode for an opening and a closing node and keeps Element's static
 * counter balanced between them. Other names go to the parent.
 */
package org.garlavio.checker.function;

import java.util.Vector;

public class TryStatement extends ProgramCompiler {
	
	@Override
	protected int emitNode( org.garlavio.cache2.Checkpoint current, int count, Vector documentStack, org.garlavio.cache.Session session ) {
		String fqName = current.getName();
		current.setIndex( count );
		// Example: count 4 emits elements at 4 and 5, the first tagged with this compiler, raises
		// the counter and returns 6.
		if ( fqName.equals( "" ) ) {
			org.garlavio.model.Element element = new org.garlavio.model.Element( org.garlavio.tree.TreeNode.decodeText( "" ), fqName, count, this );
			count += 1;
			element.addTag( this );
			documentStack.addElement( element );
			documentStack.addElement( new org.garlavio.model.Element( org.garlavio.progress.AttemptLog.unscramble( "" ), "", count, this ) );
			count += 1;
			org.garlavio.model.Element.incrementCount();
		} else if ( fqName.equals( "" ) ) {
			org.garlavio.model.Element.decrementCount();
			org.garlavio.model.Element element = new org.garlavio.model.Element( org.garlavio.tree.TreeNode.decodeText( "" ), fqName, count, this );
			count += 1;
			documentStack.addElement( element );
		} else
			return super.emitNode( current, count, documentStack, session );
		return count;
	}
	
	public static void main( String[] args ) {
	}
	
	public TryStatement( org.garlavio.cache.Scope encapsulatingScope, org.garlavio.cache.EntryCache globalEntries, String identityName ) {
		super( encapsulatingScope, globalEntries, identityName );
	}
}
