/*
 * Builds a LinkResolver from a MemberAccess's target, keeps the access, and always reports itself
 * nested.
 */
package org.garlavio.lookup;

import org.garlavio.arrayaccess.member.MemberAccess;

public class ParamNode extends LinkResolver
{
	protected MemberAccess symbol;

	public ParamNode(MemberAccess ref) {
		super(ref.getTarget());
		this.symbol = ref;
	}
	
	@Override
	public boolean isNested() {
		return true;
	}
}
