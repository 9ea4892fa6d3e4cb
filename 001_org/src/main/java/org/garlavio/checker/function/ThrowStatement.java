/*
 * Compiles a block construct that keeps a scope snapshot on the session's history stack while its
 * body is compiled. At the opening node, compileNode pushes a deep copy of the scope. At the
 * closing node, it peeks that copy, dispatches through it and pops it. evaluate pops one further
 * frame when the inherited evaluation ends with depth -1, -2 or -3. emitNode keeps Element's
 * static counter balanced across an opening and a closing node, and declare skips two names.
 */
package org.garlavio.checker.function;

import java.util.Vector;

import org.garlavio.compare.SuffixFileFilter;
import org.demo.StringDecoder;

public class ThrowStatement extends BlockCompiler {
	
	public static final int OPCODE_BASE = 2100;
	
	protected ThrowStatement( String identityName ) {
		super( identityName );
	}
	
	/**
	 * Accepts any short name: it prints a trace line and returns a Template whose prefix is the
	 * short name unchanged, with no kind code set.
	 */
	@Override
	public org.garlavio.model.Template createEntry( String identityName, String shortName, org.garlavio.data.Context loader ) {
		System.out.println(SuffixFileFilter.decode(""));
		org.garlavio.model.Template result = new org.garlavio.model.Template( identityName, shortName );
		result.setPrefix( shortName );
		return result;
	}
	
	/**
	 * Each of the three handlers pops exactly one history frame and returns the outcome unchanged.
	 * They differ only in which depth evaluate routes to them.
	 */
	protected org.garlavio.parser.directive.Outcome unwindFrame( org.garlavio.parser.directive.Outcome result, org.garlavio.cache.Session session, org.garlavio.cache.DocumentModel documentModel ) {
		org.garlavio.cache.HistoryStack history = session.getHistory();
		history.pop();
		return result;
	}
	
	protected org.garlavio.parser.directive.Outcome handleContinue( org.garlavio.parser.directive.Outcome result, org.garlavio.cache.Session session, org.garlavio.cache.DocumentModel documentModel ) {
		org.garlavio.cache.HistoryStack history = session.getHistory();
		history.pop();
		return result;
	}
	
	protected org.garlavio.parser.directive.Outcome handleReturn( org.garlavio.parser.directive.Outcome result, org.garlavio.cache.Session session, org.garlavio.cache.DocumentModel documentModel ) {
		org.garlavio.cache.HistoryStack history = session.getHistory();
		history.pop();
		return result;
	}
	
	@Override
	protected int emitNode( org.garlavio.cache2.Checkpoint current, int count, Vector<org.garlavio.model.Element> documentStack, org.garlavio.cache.Session session ) {
		String fqName = current.getName();
		current.setIndex( count );
		// Each handled name consumes one index, so count comes back one higher. The opening name
		// raises Element's static counter and the closing name lowers it, so the two must come in
		// pairs.
		if ( fqName.equals( "" ) ) {
			documentStack.addElement( new org.garlavio.model.Element( "", "", count, this ) );
			count += 1;
			org.garlavio.model.Element.incrementCount();
			return count;
		} else if ( fqName.equals( "" ) ) {
			org.garlavio.model.Element.decrementCount();
			org.garlavio.model.Element element = new org.garlavio.model.Element( StringDecoder.decode( "" ), "", count, this );
			count += 1;
			// Aliases are collected from the new element's tags into this compiler's scope before
			// the element is pushed.
			scope.collectAliases( element.getTags() );
			documentStack.addElement( element );
			return count;
		} else
			return super.emitNode( current, count, documentStack, session );
	}
	
	public ThrowStatement( org.garlavio.cache.Scope encapsulatingScope, org.garlavio.cache.EntryCache globalEntries, String identityName ) {
		super( encapsulatingScope, globalEntries, identityName );
	}
	
	@Override
	protected void declare( org.garlavio.cache2.Checkpoint current, org.garlavio.cache.EntryCache globalEntries ) {
		String name;
		// These two names return without declaring anything and never reach the parent's declare.
		if (  ( name = current.getName() ).equals( "" ) || name.equals( "" ) )
			return;
		super.declare( current, globalEntries );
	}
	
	public static void main( String[] args ) {
	}
	
	@Override
	public org.garlavio.parser.directive.Outcome evaluate( org.garlavio.cache.Session session, org.garlavio.cache.DocumentModel documentModel, boolean demand ) {
		org.garlavio.parser.directive.Outcome result = super.evaluate( session, documentModel, demand );
		// Only depths -1, -2 and -3 cause a pop. Any other depth returns the parent's outcome as
		// it is.
		switch ( result.getDepth() ) {
			case -3: {
				return handleReturn( result, session, documentModel );
			}
			case -1: {
				return handleContinue( result, session, documentModel );
			}
			case -2: {
				return unwindFrame( result, session, documentModel );
			}
			default: {
				break;
			}
		}
		return result;
	}
	
	@Override
	protected org.garlavio.parser.directive.Outcome compileNode( org.garlavio.cache2.Checkpoint current, org.garlavio.cache.Session session, org.garlavio.cache.DocumentModel documentModel, boolean demand ) {
		org.garlavio.cache.HistoryStack history = session.getHistory();
		Vector validationStack = documentModel.currentFrame();
		String fqName = current.getName();
		int count = current.getIndex();
		// The opening branch pushes the copy that the closing branch later peeks. Its text item,
		// code 45, records the node index.
		if ( fqName.equals( "" ) ) {
			history.push( scope.deepCopy() );
			validationStack.addElement( new org.garlavio.model.TextItem( this,
				45, SuffixFileFilter.decode( "" ) + count + StringDecoder.decode( "" ), count ) );
			// Both handled branches return an Outcome of 5 carrying the node index.
			return new org.garlavio.parser.directive.Outcome( 5, count );
		} else if ( fqName.equals( "" ) ) {
			// Depends on the frame pushed by the opening branch: it is read with peek, dispatch
			// runs with code 15 and the current index, and only then is the frame popped.
			org.garlavio.cache.Scope encapsulatingScope = ( org.garlavio.cache.Scope )( history.peek() );
			validationStack.addElement( new org.garlavio.model.TextItem( this,
				51, SuffixFileFilter.decode( "" ) + count +
                                                         StringDecoder.decode( "" ), count ) );
			encapsulatingScope.dispatch( session, documentModel, fqName, 15, count );
			history.pop();
			return new org.garlavio.parser.directive.Outcome( 5, count );
		} else
			return super.compileNode( current, session, documentModel, demand );
	}
}
