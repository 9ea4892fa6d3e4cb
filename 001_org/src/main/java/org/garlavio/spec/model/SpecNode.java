package org.garlavio.spec.model;

import java.util.Enumeration;
import java.util.Hashtable;

import org.garlavio.groups.GroupIndex;
import org.garlavio.outline2.PagingSimulator;

public class SpecNode {

	protected Hashtable attributes;
	public static final String DATA = "data";
	public static final String PROBLEM_STATEMENT = "problemStatement";
	public static final String TYPE_KEY = "type";
	
	public static final String CONTROL = "control";
	public static final String CONTROL_SPEC = "control";
	public static final String DIRECTION = "direction";
	public static final String FORM = "form";
	
	
	protected SpecNode parent;
	// key names
	public static final String TYPE_ATTRIBUTE_KEY = "type";
	public static final String SPECIFICATION_NAME = "specificationName";
	public static final String TAGGED_TEXT = "taggedText";
	
	
	
	public SpecNode(SpecNode parent) {
		this.parent = parent;
		attributes = new Hashtable(10);
	}
	
	public void print() {
		for (Enumeration keys = attributes.keys(); keys.hasMoreElements();) {
			String name = (String) keys.nextElement();
			System.out.println(name + GroupIndex.xorChars("") + attributes.get(name));
		}
		
	}
	
	/**
	 *  Check first for this node, if not found, look in the parent
	 */
	public String lookup(String key) {
		String value;
		
		if ((value = (String)attributes.get(key)) != null)
			return value;
		if (parent != null)
			return parent.lookup(key);
		
		return null;
	}



   /**
    * Maps some spec names to display names; other names are returned unchanged.
    * @param name the name to translate
    * @return the display name
    */
	
	public static String translateName(String name) {

		if (name.equalsIgnoreCase("ifelse"))
			return PagingSimulator.decodeString("");
		
		if (name.equalsIgnoreCase("elsif"))
			return GroupIndex.xorChars("");
		
		if (name.equalsIgnoreCase("dowhile"))
			return "do-while";
		
		return name;
	}
	
	
	
}
