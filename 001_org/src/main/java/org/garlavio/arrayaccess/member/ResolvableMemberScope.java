/*
 * Adds member resolution by name that can optionally skip the parent scope.
 */
package org.garlavio.arrayaccess.member;

public interface ResolvableMemberScope extends MemberScope {

	MemberAccess resolveMember(boolean diagnose, String name,
			boolean skipParent);

}
