/*
 * Extends ProgramCompiler's emitNode for two node names. One emits a pair of elements and the
 * other emits none. Every other name goes to the parent class.
 */
package org.garlavio.checker.function;

import java.util.Vector;

 public class ReturnStatement extends ProgramCompiler {
		
	public static void main(String[] args) {
	}
	
	@Override
	protected int emitNode( org.garlavio.cache2.Checkpoint current, int count, Vector documentStack, 
                                                             org.garlavio.cache.Session session ) {
		String fqName = current.getName();
		current.setIndex( count );
		// Example: with count 10 this emits elements at 10 and 11, the first tagged with this
		// compiler, and returns 13, leaving index 12 unused.
		if ( fqName.equals( "" ) ) {
			org.garlavio.model.Element element = new org.garlavio.model.Element( org.garlavio.compare.IntRingBuffer.decode( "" ),
				fqName, count, this );
			count += 1;
			element.addTag( this );
			documentStack.addElement( element );
			documentStack.addElement( new org.garlavio.model.Element( org.garlavio.text.TextUtil.swapXorChars( "" ), "", count, this ) );
			count += 1;
			return count + 1;
		} else if ( fqName.equals( "" ) ) {
			return count + 1;
		} else {
			return super.emitNode( current, count, documentStack, session );
		}
	}
		
   public ReturnStatement( org.garlavio.cache.Scope encapsulatingScope,
													org.garlavio.cache.EntryCache globalEntries, String identityName ) {
		super( encapsulatingScope, globalEntries, identityName );
	}
}
