/*
 * Walks through the indices in order and wraps around. It holds each index for maxSteps calls and
 * passes over entries that start with "Skip". It returns -1 once every entry is marked.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.services.Session;

/**
 * This class selects a value from 0 to k-1, where k is
 a given integer, in a sequential fashion.
 
 */

public class SequentialSelector extends Selector {

		public SequentialSelector(Vector items) {
				super(items);
		}
			

		public int next() {
				stepCount++;
				// A draw happens when the hold runs out or the current entry has just been marked
				// Skip; stepCount is then reset to 1.
				if (stepCount > maxSteps 
						|| ((String)items.elementAt(index)).startsWith("Skip") ) {
						index = findNext(index+1);
						stepCount = 1;
				}
				return index;
		}

		/**
		 * Scans from start to the end, then from 0 up to start-1, so the current index is checked
		 * last. For [+, *, Skip] with start 2, position 2 is skipped and 0 is returned.
		 */
		private int findNext(int start) {
				int i = start;
				while(i < size && ((String)items.elementAt(i)).startsWith("Skip") ) {
						i++;
				}
				if (i < size) {
						return i;
				} 

				i = 0;
				while(i < start && ((String)items.elementAt(i)).startsWith("Skip")) {
						i++;
				}
				if (i < start) {
						return i;
				}
				// All items are flagged to be skipped.
				System.out.println(Session.unscramble(""));
				return -1;
		} 

    public static void main(String []args) {
	Vector items = new Vector(2,1);
	items.addElement("+");
	items.addElement("*");
	items.addElement("/");
	SequentialSelector s = new SequentialSelector(items);
	int i = 1;
	items.setElementAt("Skip",2);
	while(i <=25) {
	    int k = s.next();
	    System.out.println(k);
	    switch(i) {
	      case 5:
		      items.setElementAt("Skip", 1);
		      break;
	      case 13:
		      items.setElementAt("*", 1);
		      break;
	      case 8:
		      items.setElementAt("/", 2);
		      break;
	      // Case 10 has no break and falls into the empty default.
	      case 10:
		      items.setElementAt("Skip", 0);
	    default:{}
					}
		if (-1 == k) {
			return; 
			}// Go to finish.
	    i++;
			} // Loop
    }
    
} // SequentialSelector Class.
