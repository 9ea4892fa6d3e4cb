/*
 * Holds one check for a tag: a name and an expected value kept in the inherited attributes table
 * under two fixed keys, plus a negated flag that can be changed after construction.
 */
package org.garlavio.spec.model;

import org.garlavio.groups.Chapter;
import org.garlavio.nav.ScoreSnapshot;

public class AttributeCheck extends SpecNode {
	
	// key names
	private static final String ATTRIBUTE_NAME = "attributeName";
	private static final String EXPECTED_VALUE = "expectedValue";
	
	private boolean negated;
	
	public boolean isNegated() {
		return negated;
	}
	public void setNegated(boolean negated) {
		this.negated = negated;
	}
	@Override
	public void print() {
		System.out.println("     " + attributes.get(ATTRIBUTE_NAME) 
				+ Chapter.xorChars("") 
				+ attributes.get(EXPECTED_VALUE)
				+ ScoreSnapshot.lookupText("")
				+ negated);
	}
	
	public String getExpectedValue() {
		return (String) attributes.get(EXPECTED_VALUE);
	}
	
	public AttributeCheck(SpecNode parent, String attributeName, String expectedValue, boolean negated) {
		super(parent);
		// Hashtable rejects null values, so a null name or expected value makes this constructor
		// throw NullPointerException.
		attributes.put(ATTRIBUTE_NAME, attributeName);
		attributes.put(EXPECTED_VALUE,expectedValue);
		this.negated = negated;
	}
	
	/**
	 * Check for case-insensitive match
	 * @return true if the name matches this check object's name
	 */
	public boolean matchesName(String name) {
		// A null argument gives false rather than an exception.
		return ((String)attributes.get(ATTRIBUTE_NAME)).equalsIgnoreCase(name);
	}
	
	public String getAttributeName() {
		return (String) attributes.get(ATTRIBUTE_NAME);
	}
}
