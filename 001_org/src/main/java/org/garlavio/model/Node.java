/*
 * Abstract tree node carrying an owner, a position and a secondary depth; subclasses must supply
 * dump and toString.
 */
package org.garlavio.model;

import org.garlavio.outline2.AbstractDiagnostic;

public abstract class Node extends BaseItem

{
	protected AbstractDiagnostic owner;
	protected int position;
	protected int secondaryDepth;
	
	
	
	@Override
	public abstract void dump();
	public int getPosition()
	{return position;}
	@Override
	public abstract String toString();
	public void setSecondaryDepth(int depth)
	{secondaryDepth = depth;}
	public int getSecondaryDepth()
	{return secondaryDepth;}
	
	/**
	 * Returns the owner's limit value as an int, not a boolean.
	 */
	public int isOwnerEnabled()
	{return owner.getLimitValue();}
}
