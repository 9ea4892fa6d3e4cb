/*
 * Element subtype that only forwards key, label, address and optional level to superclass
 * constructors.
 */
package org.garlavio.model;

public class LinkEntry extends Element

{
	
	public LinkEntry(String key,String label,String address,int level)
	{super(key,label,address,level);}
	public LinkEntry(String key,String label,String address)
	{super(key,label,address);}
	
	public static void main(String[] args)
	{}

}
