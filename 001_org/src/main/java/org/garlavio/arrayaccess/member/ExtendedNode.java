package org.garlavio.arrayaccess.member;

import java.util.Vector;

/** A node that has a structure definition, children and display attributes.
 * @see   MemberScope
 */
public interface ExtendedNode extends MemberScope {

	/** returns the structure definition for this extended node.
	 * @return the structure definition for this extended node.
	 */
	@Override
	public abstract Statement2 getStructureDef() ;
	/** returns the children.
	 * @return the children.
	 */
	public abstract Vector getChildren();
	/** returns true if this node is a leaf, i.e. if has no more children.
	 * @return true if this node is a leaf, i.e. if has no more children.
	 */
	public abstract boolean isLeaf();
	/** returns the display name of this node.
	 * @return the display name of this node.
	 */
	public abstract String getLabel2();
	/** returns true if this node is hidden.
	 * @return true if this node is hidden.
	 */
	public abstract boolean isHidden();
	public abstract String getPath();
	/** returns the type of the structure definition.
	 * @return the type of the structure definition.
	 */
	public abstract String getTypeName();


}
