/*
 * Copies both path vectors at construction; getNames returns the live names vector, so addName and
 * callers share it.
 */
package org.garlavio.model;

import java.util.Vector;

public class ItemPair

{
	private Vector names,left;
	public ItemPair(Vector namePath,Vector leftPath)
	{
		names = (Vector)(namePath.clone());
		left = (Vector)(leftPath.clone());
	}
	public Vector getNames()
	{return names;}
	public static void main(String[] args)
	{}
	public void addName(String name)
	{names.addElement(name);}
}
