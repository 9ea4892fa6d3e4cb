/*
 * Read-side view of a section: child nodes, marking, label and names, with getContext narrowed to
 * return Section.
 */
package org.garlavio.messages;

import java.util.Vector;

public interface SectionView extends ExpressionResolver {
	public boolean hasSubNodes();

	public Vector getChildNodes();

	public boolean hasMarkedChildren();

	public String getLabel();

	public String getQualifiedName();

	public String getTypeName();

	@Override
	public Section getContext();

}
