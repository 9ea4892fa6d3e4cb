/*
 * Resolver node for a statement: it passes the statement's delegate to BaseResolver, keeps the
 * statement itself, and always reports itself active.
 */
package org.garlavio.resolve;

import org.garlavio.messages.AccessCheckedVariable;

public class StatementNode extends BaseResolver {

	public StatementNode(AccessCheckedVariable statement) {
		super(statement.getDelegate());
		this.statement = statement;
	}
	protected AccessCheckedVariable statement;
	@Override
	public boolean isActive() {
		
		return true;
	}
	
}
