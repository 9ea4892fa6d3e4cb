/*
 * Holds child nodes in its own shallow copy of the child Vector, so later edits to the caller's
 * list, or to the copy getChildren returns, leave it unchanged. dump prints depth, the child list,
 * each child's dump in order, then the secondary depth; toString joins each child's text with a
 * separator.
 */
package org.garlavio.model;

import java.util.Vector;

import org.garlavio.diff.DiffCell;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.page.PageCache;

public class CompositeNode extends Node

{
	private Vector children;
	
	public CompositeNode(AbstractDiagnostic owner,int position,Vector children,int depth)
	{
		this.owner = owner;
		this.position = position;
		this.children = (Vector)(children.clone());
		// Any negative depth becomes -1, so -5 is stored as -1 while 0 or 3 are kept.
		if(depth >= 0)
		this.depth = depth;
		else this.depth = -1;
	}
	
	public Vector getChildren()
	{return (Vector)(children.clone());}
	
	@Override
	public void dump()
	{
		System.out.println(PageCache.decodeString("")+depth);
		System.out.println(DiffCell.decodeString("")+children);
		int i;
		for(i = 0;i<children.size();i++)
		((Node)children.elementAt(i)).dump();
		System.out.println(PageCache.decodeString("")+secondaryDepth);
	}
	public void setChildren(Vector children)
	{this.children = (Vector)(children.clone());}
	
	@Override
	public String toString()
	{
		int i ;
		String result = "";
		for(i = 0; i<children.size(); i++)
		result += (((Node)(children.elementAt(i))).toString())+DiffCell.decodeString("");
		return result;
	}
}
