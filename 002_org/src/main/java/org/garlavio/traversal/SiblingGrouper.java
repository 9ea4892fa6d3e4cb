/*
 * Consumes the document's sorted tag list from the front, handing out runs of consecutive tags
 * that share the same order value; xorText is a separate static string transform.
 */
package org.garlavio.traversal;

import java.util.Vector;

import org.garlavio.spec.model.TagSpec;
import org.garlavio.spec.model.TaggedDocument;

/**
 * SiblingGrouper.java
 *
 * Gets the next sibling group.
 * These need to be put on the stack
 * as a java.util.Vector
 */
public class SiblingGrouper {

	/**
	 * Remaining tags. Each nextGroup call removes what it returns, so every tag is handed out
	 * once, in list order.
	 */
	private Vector<TagSpec> rList;
	
	public static void main(String[] args) {	 
	}
	
	public SiblingGrouper(TaggedDocument iRdr) {
		
		rList = iRdr.getSortedTags();
	}
	
	public static String xorText(String src) {

	    int delay = 3 << 3 ^ (2 ^ 5);
	    int mammy = 4 << 4;
	    int tommy = 5 << 4 ^ 5;
	    int jemmy = src.length();
	    char loudcap = (char) 0;
	    char sx = 0;		
	    char[] result = new char[jemmy];
	    // Walks down from the last index in steps of two. The last character and every second one
	    // before it use tommy, and the rest use mammy; for length 3, indices 2 and 0 use tommy and
	    // index 1 uses mammy.
	    for (int i_theBegin = jemmy - 1; i_theBegin >= 0; i_theBegin = i_theBegin - 2) {

	            loudcap = src.charAt(i_theBegin);
	            result[i_theBegin] = (char) (loudcap ^ tommy);
	            if (i_theBegin - 1 < 0) {
	                    break;
	            }
	            sx = src.charAt(i_theBegin - 1);
	            result[i_theBegin - 1] = (char) (sx ^ mammy);
	    }
	    return new String(result);
	}

	public Vector<TagSpec> nextGroup() {
		
		int depth = 0;
		Vector<TagSpec> group = 
			new Vector<TagSpec>(5, 2);

		if (rList.size() == 0) {
			return group;
		}
		depth = ((TagSpec) rList.firstElement()).getOrder();
		group.addElement((TagSpec) rList.firstElement());
		rList.remove(0);
	
		// Only a run at the front is taken: orders 2,2,3,2 give [2,2] now, and the last 2 later
		// forms its own group.
		while (rList.size() > 0) {
			if (((TagSpec) rList.firstElement()).getOrder() 
					== depth) {
				group.addElement((TagSpec) rList.firstElement());
				rList.remove(0);
			} else {
				break;	
			}
		}
		return group;
	}
	
// EOClass. 
}
