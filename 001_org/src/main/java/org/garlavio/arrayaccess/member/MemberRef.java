/*
 * Exposes a member's access level and its owning container node.
 */
package org.garlavio.arrayaccess.member;

public interface MemberRef {
	public int getLevel();
	public ContainerNode getOwnerRef();

}
