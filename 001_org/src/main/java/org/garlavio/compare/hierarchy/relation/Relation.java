/*
 * Holds one entry of a hierarchy comparison: a key, the value expected for it and the value
 * currently found. isMatched judges whether the two agree, and describeDifference turns a
 * disagreement into text.
 */
package org.garlavio.compare.hierarchy.relation;

import org.demo.XorTransform;
import org.garlavio.editor.Feedback;

public class Relation {

	private String key = null;
	private String expectedValue = null;
	private String currentValue = null;

	public Relation(String key, String expectedChild, String currentChild) {
		this.key = key;
		this.expectedValue = expectedChild;
		this.currentValue = currentChild;
	}
	
	public String getExpectedValue() {
        return expectedValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Returns null when the values agree or both are null. Otherwise it picks one of three
     * messages, checked in this order: current missing, expected missing, then both present but
     * unequal.
     */
    private String describeDifference() {
	    String description = null;
	    
	    if(currentValue == null && expectedValue != null) {
	        description = new StringBuilder
	           (Feedback.unscramble("")).append(
	                key).append(XorTransform.xorChars("")).
	                append(expectedValue).append("").toString();
	        return description;
	    }
	    if(currentValue != null && expectedValue == null) {
	        description = new StringBuilder
	           (Feedback.unscramble("")).append(
	                key).append(XorTransform.xorChars("")).
	                append(currentValue).append(Feedback.unscramble(""))
	                .toString();
	        return description;
	    }
	    if(currentValue != null && !currentValue.equals(expectedValue)) {
	        description = new StringBuilder(XorTransform.xorChars("")).
	                append(key).append(Feedback.unscramble("")). 
	                append(currentValue).append(XorTransform.xorChars(""))
	                .append(expectedValue).append("").toString();
	        return description;
	    }
	    return description;
	    
	}

	public String getKey() {
		return key;
	}

	/**
	 * Both values null counts as matched, and a null current with a non-null expected does not.
	 * Otherwise String.equals decides, so a non-null current against a null expected gives false.
	 */
	public boolean isMatched() {
		if (currentValue==null) {
			if (expectedValue!=null) {
				return false;
			}
			return true;
		}
		if (currentValue.equals(expectedValue)) {
			return true;
		}
		else {
			return false;
		}
	}

	public String getCurrentValue() {
		return currentValue;
	}
	
	public static void main(String[] args) {
	}

}
